/*
 * Connects SignWebUI's view fields to the views in its layout and routes clicks on the back icon
 * to SignWebUI.onClick. unbind undoes all of this. The one-argument constructor searches from the
 * window's decor view, so the content view must be set first.
 */
package com.telrivik.happycast.ui.activity.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class SignWebUI_ViewBinding implements Unbinder {
  private SignWebUI target;

  /**
   * Held only so that unbind can detach the click listener.
   */
  private View backView;

  public SignWebUI_ViewBinding(SignWebUI target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignWebUI_ViewBinding(final SignWebUI target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one burst of taps
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.mWebview, "field 'mWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    SignWebUI target = this.target;
    // target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.mWebview = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
