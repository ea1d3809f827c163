/*
 * Binds PhotoDownloadUI's back, cast and cover views by id under a source view, which is the
 * window's decor view for the one-argument constructor, and sends clicks on back and cast to the
 * activity's onClick. unbind nulls the three fields, detaches both click listeners, and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.telrivik.happycast.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivik.happycast.R;

public class PhotoDownloadUI_ViewBinding implements Unbinder {
    private PhotoDownloadUI target;

    /**
     * Kept so that unbind can remove the back view's click listener.
     */
    private View view7f0800d2;

    /**
     * Kept so that unbind can remove the cast view's click listener.
     */
    private View view7f080101;

    @UiThread
    public PhotoDownloadUI_ViewBinding(PhotoDownloadUI target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoDownloadUI_ViewBinding(final PhotoDownloadUI target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f0800d2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lt_cast, "field 'ltCast' and method 'onClick'");
        target.ltCast = Utils.castView(view, R.id.lt_cast, "field 'ltCast'", LinearLayout.class);
        view7f080101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The cover takes no clicks, so it is found and cast in one step and keeps no view field.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoDownloadUI target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.ltCast = null;
        target.ivCover = null;

        view7f0800d2.setOnClickListener(null);
        view7f0800d2 = null;
        view7f080101.setOnClickListener(null);
        view7f080101 = null;
    }
}
