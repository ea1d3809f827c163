/*
 * Connects MainActivity's annotated fields to views in its layout and routes clicks on ten of
 * those views to MainActivity.onClick. The constructor looks up every view in the given root and
 * fails with an exception when a view is absent or of another type. It keeps each clickable view
 * in its own field so unbind can detach its listener later. unbind nulls the activity's view
 * fields and these listeners, and may run only once.
 */
package com.telrivik.happycast;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding has already been
   * released.
   */
  private MainActivity target;

  /**
   * This field and the nine like it below each hold one clickable view, so unbind can still reach
   * it after the activity's own field is nulled.
   */
  private View view7f0800dd;

  private View view7f08015c;

  private View view7f08015d;

  private View view7f0800de;

  private View view7f080105;

  private View view7f08010a;

  private View view7f080108;

  private View view7f0800ff;

  private View view7f080100;

  private View view7f080107;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so every id is searched for across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup: found as a plain View, cast to the field's type, stored,
    // then given a listener.
    View view;
    // The string argument names the field in the exception thrown when the view is missing or has
    // the wrong type.
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    view7f0800dd = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners forward to the same onClick, which picks its action by the view id.
        target.onClick(v);
      }
    });
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    view = Utils.findRequiredView(source, R.id.rab_home, "field 'rabHome' and method 'onClick'");
    target.rabHome = Utils.castView(view, R.id.rab_home, "field 'rabHome'", RadioButton.class);
    view7f08015c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rab_transt, "field 'rabTranst' and method 'onClick'");
    target.rabTranst = Utils.castView(view, R.id.rab_transt, "field 'rabTranst'", RadioButton.class);
    view7f08015d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.drawlayout = Utils.findRequiredViewAsType(source, R.id.drawlayout, "field 'drawlayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_off, "field 'ivOff' and method 'onClick'");
    target.ivOff = Utils.castView(view, R.id.iv_off, "field 'ivOff'", ImageView.class);
    view7f0800de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.tvTranst = Utils.findRequiredViewAsType(source, R.id.tv_transt, "field 'tvTranst'", TextView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lt_pricy, "field 'ltPricy' and method 'onClick'");
    target.ltPricy = Utils.castView(view, R.id.lt_pricy, "field 'ltPricy'", LinearLayout.class);
    view7f080105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_use, "field 'ltUse' and method 'onClick'");
    target.ltUse = Utils.castView(view, R.id.lt_use, "field 'ltUse'", LinearLayout.class);
    view7f08010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_share, "field 'ltShare' and method 'onClick'");
    target.ltShare = Utils.castView(view, R.id.lt_share, "field 'ltShare'", LinearLayout.class);
    view7f080108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_about, "field 'ltAbout' and method 'onClick'");
    target.ltAbout = Utils.castView(view, R.id.lt_about, "field 'ltAbout'", LinearLayout.class);
    view7f0800ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_buy, "field 'ltBuy' and method 'onClick'");
    target.ltBuy = Utils.castView(view, R.id.lt_buy, "field 'ltBuy'", LinearLayout.class);
    view7f080100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_regiest, "field 'ltRegiest' and method 'onClick'");
    target.ltRegiest = Utils.castView(view, R.id.lt_regiest, "field 'ltRegiest'", LinearLayout.class);
    view7f080107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.icIcon = Utils.findRequiredViewAsType(source, R.id.ic_icon, "field 'icIcon'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws, so bindings are released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a later call fails at the check above.
    this.target = null;

    // Nulling the view fields drops the activity's references to the layout views.
    target.fragment = null;
    target.toolbar = null;
    target.ivMenu = null;
    target.navView = null;
    target.rabHome = null;
    target.rabTranst = null;
    target.drawlayout = null;
    target.ivOff = null;
    target.tvHome = null;
    target.tvTranst = null;
    target.llParent = null;
    target.ltPricy = null;
    target.ltUse = null;
    target.ltShare = null;
    target.ltAbout = null;
    target.ltBuy = null;
    target.ltRegiest = null;
    target.icIcon = null;
    target.tvText = null;

    // Listeners are removed through the kept views because the activity's fields are already null;
    // each kept view is then dropped.
    view7f0800dd.setOnClickListener(null);
    view7f0800dd = null;
    view7f08015c.setOnClickListener(null);
    view7f08015c = null;
    view7f08015d.setOnClickListener(null);
    view7f08015d = null;
    view7f0800de.setOnClickListener(null);
    view7f0800de = null;
    view7f080105.setOnClickListener(null);
    view7f080105 = null;
    view7f08010a.setOnClickListener(null);
    view7f08010a = null;
    view7f080108.setOnClickListener(null);
    view7f080108 = null;
    view7f0800ff.setOnClickListener(null);
    view7f0800ff = null;
    view7f080100.setOnClickListener(null);
    view7f080100 = null;
    view7f080107.setOnClickListener(null);
    view7f080107 = null;
  }
}
