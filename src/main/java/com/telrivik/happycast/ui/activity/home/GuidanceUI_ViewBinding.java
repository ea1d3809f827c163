/*
 * Finds GuidanceUI's back button by id, stores it in ivBack, and sends its clicks to onClick
 * through a debouncing listener that ignores repeats until the next frame.
 */
package com.telrivik.happycast.ui.activity.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class GuidanceUI_ViewBinding implements Unbinder {
  private GuidanceUI target;

  private View ivBackView;

  public GuidanceUI_ViewBinding(GuidanceUI target) {
    // Binds against the window's decor view, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public GuidanceUI_ViewBinding(final GuidanceUI target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    GuidanceUI target = this.target;
    // Unbind works once: a second call finds target null and throws. The listener is removed so
    // the view no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
