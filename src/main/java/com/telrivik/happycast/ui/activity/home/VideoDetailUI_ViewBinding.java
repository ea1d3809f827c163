/*
 * Connects VideoDetailUI to its layout. Each bound field gets the view found by id under a source
 * view, and the back and cast views route taps to target.onClick. unbind reverses this by nulling
 * the fields and removing the two click listeners, which ivBackView and ltCastView keep for that
 * purpose.
 */
package com.telrivik.happycast.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class VideoDetailUI_ViewBinding implements Unbinder {
  private VideoDetailUI target;

  private View ivBackView;

  private View ltCastView;

  public VideoDetailUI_ViewBinding(VideoDetailUI target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailUI_ViewBinding(final VideoDetailUI target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    target.videoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoview'", VideoView.class);
    target.seekVoice = Utils.findRequiredViewAsType(source, R.id.seek_voice, "field 'seekVoice'", SeekBar.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
    target.seekTime = Utils.findRequiredViewAsType(source, R.id.seek_time, "field 'seekTime'", SeekBar.class);
  }

  @Override
  public void unbind() {
    VideoDetailUI target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ltCast = null;
    target.videoview = null;
    target.seekVoice = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.seekTime = null;

    // Removing the listeners releases the anonymous classes that still hold the old target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ltCastView.setOnClickListener(null);
    ltCastView = null;
  }
}
