/*
 * Binds SearchImgUI's view fields from a layout root and routes clicks on the back, clear and cast
 * views to SearchImgUI.onClick. The constructor must run after the activity's content view is set
 * so that the required views exist. unbind then nulls every field and detaches the listeners, and
 * it may be called only once.
 */
package com.telrivik.happycast.ui.activity.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class SearchImgUI_ViewBinding implements Unbinder {
  private SearchImgUI target;

  /**
   * Kept so unbind can detach the click listeners it installed.
   */
  private View ivBackView;

  private View ivOffView;

  private View ivCastView;

  @UiThread
  public SearchImgUI_ViewBinding(SearchImgUI target) {
    // Uses the window's decor view as the root, so ids are looked up anywhere in the activity's
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchImgUI_ViewBinding(final SearchImgUI target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent, so a layout missing
    // any of these views fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
    // still pending, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_off, "field 'ivOff' and method 'onClick'");
    target.ivOff = Utils.castView(view, R.id.iv_off, "field 'ivOff'", ImageView.class);
    ivOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ltEmpty = Utils.findRequiredViewAsType(source, R.id.lt_empty, "field 'ltEmpty'", LinearLayout.class);
    target.mrvGooImg = Utils.findRequiredViewAsType(source, R.id.mrv_gooImg, "field 'mrvGooImg'", RecyclerView.class);
    target.mrvImg = Utils.findRequiredViewAsType(source, R.id.mrv_img, "field 'mrvImg'", RecyclerView.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.mWebview, "field 'mWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_cast, "field 'ivCast' and method 'onClick'");
    target.ivCast = Utils.castView(view, R.id.iv_cast, "field 'ivCast'", ImageView.class);
    ivCastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchImgUI target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.edtContent = null;
    target.ivOff = null;
    target.ltEmpty = null;
    target.mrvGooImg = null;
    target.mrvImg = null;
    target.mWebview = null;
    target.ivCast = null;

    // Clearing the listeners releases the anonymous listeners, which hold a reference to target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivOffView.setOnClickListener(null);
    ivOffView = null;
    ivCastView.setOnClickListener(null);
    ivCastView = null;
  }
}
