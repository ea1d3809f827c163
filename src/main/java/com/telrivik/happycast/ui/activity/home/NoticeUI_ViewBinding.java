/*
 * Binds the LinearLayout with id llt into a NoticeUI activity and clears that field on unbind;
 * because unbind nulls its target reference first, a second call throws.
 */
package com.telrivik.happycast.ui.activity.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class NoticeUI_ViewBinding implements Unbinder {
  private NoticeUI target;

  /**
   * Searches the window's decor view, so the activity's content view must be set before this runs.
   */
  public NoticeUI_ViewBinding(NoticeUI target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeUI_ViewBinding(NoticeUI target, View source) {
    this.target = target;

    target.llt = Utils.findRequiredViewAsType(source, R.id.llt, "field 'llt'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NoticeUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llt = null;
  }
}
