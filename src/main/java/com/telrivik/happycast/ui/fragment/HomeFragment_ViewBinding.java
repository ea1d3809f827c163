/*
 * Connects HomeFragment to its inflated layout. The constructor looks up each required view by id
 * and stores it in the matching fragment field. For eight of the views it also installs a
 * DebouncingOnClickListener that forwards to HomeFragment.onClick, and it keeps those views in its
 * own fields. unbind reverses this once: it nulls the fragment fields, removes the listeners and
 * drops its own references, and a second call throws.
 */
package com.telrivik.happycast.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already released.
   */
  private HomeFragment target;

  /**
   * Kept only so that unbind can detach this view's click listener; llParent has no such field
   * because it takes no clicks.
   */
  private View ltConnectView;

  private View ivPhotoView;

  private View ivVideoView;

  private View ivAudioView;

  private View ivTubeView;

  private View cameraView;

  private View ivSearchView;

  private View ltUseView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description when the id is absent
    // from source, so a layout that lacks the view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.lt_connect, "field 'ltConnect' and method 'onClick'");
    // castView checks the view against LinearLayout and fails with a message built from the same
    // description on a mismatch.
    target.ltConnect = Utils.castView(view, R.id.lt_connect, "field 'ltConnect'", LinearLayout.class);
    ltConnectView = view;
    // Debouncing listeners drop further clicks on any debouncing listener until the main thread's
    // next pass, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onClick'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    ivPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onClick'");
    target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    ivVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_audio, "field 'ivAudio' and method 'onClick'");
    target.ivAudio = Utils.castView(view, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
    ivAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tube, "field 'ivTube' and method 'onClick'");
    target.ivTube = Utils.castView(view, R.id.iv_tube, "field 'ivTube'", ImageView.class);
    ivTubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera, "field 'camera' and method 'onClick'");
    target.camera = Utils.castView(view, R.id.camera, "field 'camera'", ImageView.class);
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_use, "field 'ltUse' and method 'onClick'");
    target.ltUse = Utils.castView(view, R.id.lt_use, "field 'ltUse'", LinearLayout.class);
    ltUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_parent is bound as a field only and gets no listener, so unbind just nulls the field.
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Guards against a second unbind; target is cleared before the remaining steps, so the guard
    // trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields keeps it from holding on to the layout after unbind.
    target.ltConnect = null;
    target.ivPhoto = null;
    target.ivVideo = null;
    target.ivAudio = null;
    target.ivTube = null;
    target.camera = null;
    target.ivSearch = null;
    target.ltUse = null;
    target.llParent = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // anonymous listener.
    ltConnectView.setOnClickListener(null);
    ltConnectView = null;
    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    ivAudioView.setOnClickListener(null);
    ivAudioView = null;
    ivTubeView.setOnClickListener(null);
    ivTubeView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ltUseView.setOnClickListener(null);
    ltUseView = null;
  }
}
