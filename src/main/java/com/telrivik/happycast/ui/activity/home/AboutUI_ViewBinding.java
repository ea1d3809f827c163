/*
 * Binds AboutUI's version label and back button to views by id and routes back-button clicks to
 * AboutUI.onClick. Unbind clears those references and the listener, and may be called only once.
 */
package com.telrivik.happycast.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class AboutUI_ViewBinding implements Unbinder {
  private AboutUI target;

  private View ivBackView;

  public AboutUI_ViewBinding(AboutUI target) {
    // Uses the window's decor view as the root, so the activity's content must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AboutUI_ViewBinding(final AboutUI target, View source) {
    this.target = target;

    View view;
    target.tvVeison = Utils.findRequiredViewAsType(source, R.id.tv_veison, "field 'tvVeison'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until the next frame, so a double tap
    // finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AboutUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVeison = null;
    target.ivBack = null;

    // Removing the listener drops the view's reference to the activity held through the anonymous
    // listener.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
