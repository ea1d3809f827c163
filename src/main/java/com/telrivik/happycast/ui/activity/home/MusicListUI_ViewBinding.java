/*
 * Binds MusicListUI's back button, title, cast button, list and empty view by id, and sends clicks
 * on both buttons to the one onClick(View), which tells them apart by view id. The two clickable
 * views are kept in their own fields so unbind can remove their listeners. Unbind clears every
 * reference and throws if called twice.
 */
package com.telrivik.happycast.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class MusicListUI_ViewBinding implements Unbinder {
  private MusicListUI target;

  private View ivBackView;

  private View ltCastView;

  public MusicListUI_ViewBinding(MusicListUI target) {
    // Uses the decor view as root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public MusicListUI_ViewBinding(final MusicListUI target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on because MusicListUI.onClick switches on its id.
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lt_cast, "field 'ltCast' and method 'onClick'");
    target.ltCast = Utils.castView(view, R.id.lt_cast, "field 'ltCast'", LinearLayout.class);
    ltCastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mrvMusic and ltEmpty are required: a missing id throws here rather than failing later in
    // initData.
    target.mrvMusic = Utils.findRequiredViewAsType(source, R.id.mrv_music, "field 'mrvMusic'", RecyclerView.class);
    target.ltEmpty = Utils.findRequiredViewAsType(source, R.id.lt_empty, "field 'ltEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MusicListUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ltCast = null;
    target.mrvMusic = null;
    target.ltEmpty = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ltCastView.setOnClickListener(null);
    ltCastView = null;
  }
}
