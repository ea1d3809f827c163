/*
 * Wraps a PopupWindow that holds an inflated layout and offers several ways to show it: below an
 * anchor, above a view, centered, or at the bottom. Subclasses pass a layout id to the constructor
 * and then call initLayout themselves to bind views on mView, because the base constructor does
 * not call it. Most show methods set background, touch and focus flags and end with update, so
 * flags changed around showing reach the open window. Dismissal is forwarded to an optional
 * outside listener unless a subclass replaces the popup's dismiss listener.
 */
package com.telrivik.happycast.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/*
 * Class 抽象类 PopupWindow 框架
 */
public abstract class CorePopUtil {

    //视图
    protected View mView;
    //上下文
    protected Context mContext;
    //声明一个PopupWindow对象的引用
    protected PopupWindow popupWindow;
    //监听
    protected PopupWindow.OnDismissListener onDismissListener;

    //构造方法
    public CorePopUtil(View mView, Context mContext, int layoutId) {
        this.mView = mView;
        // mView becomes the inflated layout root, inflated with no parent; subclasses look up
        // their views in it.
        this.mView = LayoutInflater.from(mContext).inflate(layoutId, null);
        // Both dimensions stay MATCH_PARENT until showAsDropDown sets a pixel height on API 24 and
        // up.
        popupWindow = new PopupWindow(this.mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //PopupWindow消失时通知外部监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        // Inflation above uses the mContext parameter, so this field is only assigned here.
        // Subclasses call initLayout after super returns, when the field is already set.
        this.mContext = mContext;

    }

    /*弹窗展示*/
    public void showAsDropDown(View anchor) {
        // On API 24 and later the height is cut to the space between the anchor's visible bottom
        // edge and the bottom of the display. For example, a display 2340 px high and an anchor
        // whose rect ends at 300 give a height of 2040; older versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(anchor, 0, 0);
        } else {
            popupWindow.showAsDropDown(anchor, 0, 0);
        }
        // These flags are set after the popup is already shown, and the update at the end applies
        // them to the open window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(anchor);
        popupWindow.update();
    }
    public void showPopUp(View view){
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        //获取当前控件的位置
        view.getLocationOnScreen(location);
        // y is the view's top on screen minus the popup's stored height. With the constructor's
        // MATCH_PARENT that height is -1, so a view at y 800 places the popup at 801. A pixel
        // height of 600 set by showAsDropDown would give 200.
        popupWindow.showAtLocation(view, Gravity.TOP,15,location[1]-popupWindow.getHeight());
        popupWindow.update();
    }

    /*弹窗展示*/
    public void showAsDropDownInstance() {
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Centered with outside touches turned off and no touch interceptor installed.
        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        popupWindow.update();
    }

    public void showAtLocation() {
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // This second background call replaces the first, so the popup ends with a transparent
        // ColorDrawable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // ACTION_OUTSIDE dismisses the popup and consumes the touch; returning false for other
        // events leaves them to normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        popupWindow.update();
    }

    /*弹窗展示*/
    public void showAtLocation(boolean isBool) {
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        // When isBool is false, the popup is shown without the trailing update call.
        if (isBool) {
            popupWindow.update();
        }
    }

    /*弹窗展示*/
    public void showAtBottom() {
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Here the final background is an empty BitmapDrawable, not a transparent color, and the
        // popup is placed at the bottom.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * 判断这个PopupWindow是否展示
     */
    public boolean isShow() {
        return popupWindow.isShowing();
    }

    /**
     * 关闭弹窗
     */
    public void dismissPop() {
        // Closing runs whichever dismiss listener is installed on the popup at that moment.
        popupWindow.dismiss();
    }

    /**
     * 初始化布局
     */
    public abstract void initLayout(View mView, Context mContext);

    /**
     * 设置是否可获取焦点
     */

    public void setFocusable(boolean flag) {
        // A change takes effect the next time the popup is shown or updated.
        popupWindow.setFocusable(flag);
    }

    /**
     * 设置隐藏监听事件
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        // Only stored here; the base dismiss listener calls it when the popup closes.
        this.onDismissListener = onDismissListener;
    }

}
