/*
 * Shows a modal loading dialog with a spinning bar above a line of text. The dialog is built on
 * the first show and reused afterwards. show and setProgress change only the text, and
 * dismissDialog hides the dialog but keeps it, so a later show displays the same instance.
 */
package com.telrivik.happycast.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivik.happycast.R;

/**
 * 加载进度条
 *
 */
public class MProgressDialog {

    /**
     * Created by showMsg with the Context of the first call; later calls with another Context
     * still reuse it.
     */
    private Dialog progressDialog;
    /**
     * Null until the first show, so calling setProgress before any show throws
     * NullPointerException.
     */
    private TextView textView;
    final int pid = 1000001;

    //无参数方法
    public void show(Context context) {
        showMsg(context, "");
    }

    //手动输入参数方法
    public void show(Context mContext, String str) {
        showMsg(mContext, str);
    }

    /*进度条显示，私有方法*/
    private void showMsg(Context mContext, String str) {
        // Building happens once; on later calls this block is skipped and only the text and
        // visibility below are updated.
        if (progressDialog == null) {
            progressDialog = new Dialog(mContext, R.style.MProgressDialog);
            progressDialog.setCanceledOnTouchOutside(false);

            ProgressBar mprogressBar = new ProgressBar(mContext, null,
                    android.R.attr.progressBarStyleInverse);
            mprogressBar.setIndeterminateDrawable(mContext.getResources()
                    .getDrawable(R.drawable.view_progressbar_custom));
            mprogressBar.setId(pid);

            textView = new TextView(mContext);
            textView.setTextColor(Color.parseColor("#6e94cd"));
            textView.setTextSize(16f);
            if ("".equals(str)) {
                textView.setText("正在加载...");
            } else {
                textView.setText(str);
            }
            // A vertical LinearLayout with centered gravity stacks the bar at index 0 and the text
            // at index 1.
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundResource(R.drawable.view_progress_dialog_bg);

            RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.addView(mprogressBar, 0, loadingParams);

            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textParams.addRule(RelativeLayout.BELOW, android.R.id.progress);
            layout.addView(textView, 1, textParams);

            mprogressBar.setIndeterminate(true);

            // Not cancelable, so Back cannot close it; only dismissDialog does.
            progressDialog.setCancelable(false);
            progressDialog.setContentView(layout);
        }
        // show(context) passes an empty string and so gets the default text. Any other string
        // replaces it, null included, because only the empty string is matched.
        if ("".equals(str)) {
            textView.setText("正在加载...");
        } else {
            textView.setText(str);
        }
        // Calling show while the dialog is visible only changes the text; no second window opens.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /*设置显示框内容*/
    public void setProgress(String str) {
        textView.setText(str);
    }

    /*返回对话框显示状态*/
    public boolean isShowing() {
        // False before the first show, because no dialog exists yet.
        return progressDialog != null ? progressDialog.isShowing() : false;
    }

    /*取消对话框*/
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
