/*
 * Binds ReceviedTranstUI's views by resource ID into its fields and routes iv_back clicks to its
 * onClick. The constructor does all lookups at once, failing on any missing view, and unbind
 * undoes them, after which the target holds no view references.
 */
package com.telrivik.happycast.ui.activity.transte;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class ReceviedTranstUI_ViewBinding implements Unbinder {
  private ReceviedTranstUI target;

  private View view7f0800d2;

  @UiThread
  public ReceviedTranstUI_ViewBinding(ReceviedTranstUI target) {
    // Uses the window's decor view as the root, so every ID is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceviedTranstUI_ViewBinding(final ReceviedTranstUI target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0800d2 = view;
    // DebouncingOnClickListener drops clicks that follow too quickly after another, so repeated
    // taps on back call finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mrvList = Utils.findRequiredViewAsType(source, R.id.mrv_list, "field 'mrvList'", RecyclerView.class);
    target.ltEmpty = Utils.findRequiredViewAsType(source, R.id.lt_empty, "field 'ltEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceviedTranstUI target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbar = null;
    target.mrvList = null;
    target.ltEmpty = null;

    // Only the back view got a listener, so only it is cleared.
    view7f0800d2.setOnClickListener(null);
    view7f0800d2 = null;
  }
}
