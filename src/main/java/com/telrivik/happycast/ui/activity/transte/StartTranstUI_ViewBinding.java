/*
 * Binds StartTranstUI's back button, toolbar and code image into its fields and sends back clicks
 * to its onClick. All lookups happen in the constructor, and unbind clears them and the click
 * listener.
 */
package com.telrivik.happycast.ui.activity.transte;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class StartTranstUI_ViewBinding implements Unbinder {
  private StartTranstUI target;

  private View view7f0800d2;

  @UiThread
  public StartTranstUI_ViewBinding(StartTranstUI target) {
    // Searches the decor view, which covers the whole window's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartTranstUI_ViewBinding(final StartTranstUI target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0800d2 = view;
    // Debounced, so a fast double tap on back triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartTranstUI target = this.target;
    // Clearing target first makes any later unbind fail fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbar = null;
    target.ivCode = null;

    view7f0800d2.setOnClickListener(null);
    view7f0800d2 = null;
  }
}
