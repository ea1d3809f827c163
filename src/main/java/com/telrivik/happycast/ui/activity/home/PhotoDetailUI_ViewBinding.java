/*
 * Binds PhotoDetailUI's six view fields to views found by id under a source view, and routes
 * clicks on the back, cast, size and play views to the activity's single onClick. The one-argument
 * constructor uses the window's decor view as the source, so the content view must already be set.
 * unbind reverses this work: it nulls the activity's fields, detaches the four click listeners,
 * and throws IllegalStateException if called a second time.
 */
package com.telrivik.happycast.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class PhotoDetailUI_ViewBinding implements Unbinder {
    private PhotoDetailUI target;

    /**
     * The four view fields keep the clickable views so that unbind can detach their listeners
     * after the activity's fields are cleared.
     */
    private View view7f0800d2;

    private View view7f080101;

    private View view7f0800e4;

    private View view7f0800e1;

    @UiThread
    public PhotoDetailUI_ViewBinding(PhotoDetailUI target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoDetailUI_ViewBinding(final PhotoDetailUI target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception if the id is not in the layout; the text
        // argument names the field and method for that message.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f0800d2 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before handing the view to
        // onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lt_cast, "field 'ltCast' and method 'onClick'");
        target.ltCast = Utils.castView(view, R.id.lt_cast, "field 'ltCast'", LinearLayout.class);
        view7f080101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_size, "field 'ivSize' and method 'onClick'");
        target.ivSize = Utils.castView(view, R.id.iv_size, "field 'ivSize'", ImageView.class);
        view7f0800e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        view7f0800e1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoDetailUI target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so a repeated unbind hits the check above
        // instead of touching views that are already nulled.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.ltCast = null;
        target.ivCover = null;
        target.ivSize = null;
        target.ivPlay = null;

        view7f0800d2.setOnClickListener(null);
        view7f0800d2 = null;
        view7f080101.setOnClickListener(null);
        view7f080101 = null;
        view7f0800e4.setOnClickListener(null);
        view7f0800e4 = null;
        view7f0800e1.setOnClickListener(null);
        view7f0800e1 = null;
    }
}
