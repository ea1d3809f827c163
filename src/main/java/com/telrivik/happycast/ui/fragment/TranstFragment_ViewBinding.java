/*
 * Connects TranstFragment to its inflated layout. The constructor looks up both LinearLayout rows,
 * stores them in the fragment's fields and forwards their clicks to its onClick, and unbind
 * reverses all of it.
 */
package com.telrivik.happycast.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class TranstFragment_ViewBinding implements Unbinder {
  private TranstFragment target;

  private View ltStartView;
  private View ltReceiedView;

  public TranstFragment_ViewBinding(final TranstFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the description string goes into that error message.
    view = Utils.findRequiredView(source, R.id.lt_start, "field 'ltStart' and method 'onClick'");
    target.ltStart = Utils.castView(view, R.id.lt_start, "field 'ltStart'", LinearLayout.class);
    ltStartView = view;
    // The debouncing listener ignores a repeat click that arrives before the main thread has
    // processed the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_receied, "field 'ltReceied' and method 'onClick'");
    target.ltReceied = Utils.castView(view, R.id.lt_receied, "field 'ltReceied'", LinearLayout.class);
    ltReceiedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TranstFragment target = this.target;
    // A second unbind fails here instead of clearing references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ltStart = null;
    target.ltReceied = null;

    ltStartView.setOnClickListener(null);
    ltStartView = null;
    ltReceiedView.setOnClickListener(null);
    ltReceiedView = null;
  }
}
