/*
 * Connects PayRegiestUI to its layout. The constructor looks up four required views by id, stores
 * each in the activity's matching field, keeps its own reference, and gives each a debounced click
 * listener that forwards to the activity's single onClick. unbind nulls the activity's fields,
 * detaches the four listeners and drops the references; it can run once only, since a second call
 * finds target null and throws.
 */
package com.telrivik.happycast.ui.activity.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class PayRegiestUI_ViewBinding implements Unbinder {
  private PayRegiestUI target;

  private View ltOffClickView;
  private View monthClickView;
  private View halfYearClickView;
  private View yearClickView;

  /**
   * Searches the window's decor view, so the activity's content view must be set before this
   * constructor runs.
   */
  public PayRegiestUI_ViewBinding(PayRegiestUI target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayRegiestUI_ViewBinding(final PayRegiestUI target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, so any layout used with this
    // activity must contain all four views.
    view = Utils.findRequiredView(source, R.id.lt_off, "field 'ltOff' and method 'onClick'");
    target.ltOff = Utils.castView(view, R.id.lt_off, "field 'ltOff'", LinearLayout.class);
    ltOffClickView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'tvMonth' and method 'onClick'");
    target.tvMonth = Utils.castView(view, R.id.tv_month, "field 'tvMonth'", TextView.class);
    monthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_half_year, "field 'tvHalfYear' and method 'onClick'");
    target.tvHalfYear = Utils.castView(view, R.id.tv_half_year, "field 'tvHalfYear'", TextView.class);
    halfYearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_year, "field 'tvYear' and method 'onClick'");
    target.tvYear = Utils.castView(view, R.id.tv_year, "field 'tvYear'", TextView.class);
    yearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PayRegiestUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltOff = null;
    target.tvMonth = null;
    target.tvHalfYear = null;
    target.tvYear = null;

    // Removing the listeners stops the views from keeping the activity reachable through them
    // after unbind.
    ltOffClickView.setOnClickListener(null);
    ltOffClickView = null;
    monthClickView.setOnClickListener(null);
    monthClickView = null;
    halfYearClickView.setOnClickListener(null);
    halfYearClickView = null;
    yearClickView.setOnClickListener(null);
    yearClickView = null;
  }
}
