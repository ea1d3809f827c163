/*
 * Binds SplashUI's llt field to the layout view with that id. Binding fails at once if the view is
 * missing or is not a LinearLayout, and unbind clears the field again and may be called only once.
 */
package com.telrivik.happycast.ui.activity.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class SplashUI_ViewBinding implements Unbinder {
  private SplashUI target;

  public SplashUI_ViewBinding(SplashUI target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashUI_ViewBinding(SplashUI target, View source) {
    this.target = target;

    target.llt = Utils.findRequiredViewAsType(source, R.id.llt, "field 'llt'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SplashUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llt = null;
  }
}
