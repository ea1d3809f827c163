/*
 * Hosts two entry rows for screen transfer: one opens the receiving screen directly, the other
 * opens the sending screen only after checking stored preferences. A click on the start row reads
 * transtName and isTranst through DataUtil. Without a stored name it shows a notice dialog whose
 * agree button starts NoticeUI for a result, and onActivityResult then opens StartTranstUI.
 * onResume closes that dialog when the user comes back, and an EventBus subscription registered in
 * initData keeps the latest autoRenew value.
 */
package com.telrivik.happycast.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrivik.happycast.R;
import com.telrivik.happycast.base.SuperFragment;
import com.telrivik.happycast.bean.EventMsgBean;
import com.telrivik.happycast.ui.activity.home.NoticeUI;
import com.telrivik.happycast.ui.activity.transte.ReceviedTranstUI;
import com.telrivik.happycast.ui.activity.transte.StartTranstUI;
import com.telrivik.happycast.utils.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*传输投屏*/
public class TranstFragment extends SuperFragment {
    /**
     * Bound, together with ltReceied, by TranstFragment_ViewBinding, which routes clicks on both
     * ids to onClick.
     */
    @BindView(R.id.lt_start)
    LinearLayout ltStart;
    @BindView(R.id.lt_receied)
    LinearLayout ltReceied;
    /**
     * Holds the dialog most recently built by initDialog so onResume can dismiss it; null until
     * the first build.
     */
    private AlertDialog dialog;
    private int autoRenew;

    /**
     * Sticky, so the last EventMsgBean posted before register(this) is delivered at once on
     * registration, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(EventMsgBean data) {
        autoRenew = data.getAutoRenew();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transt;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Registering here delivers any pending sticky EventMsgBean to getData.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.lt_start, R.id.lt_receied})
    public void onClick(View mView) {
        Intent mIntent = new Intent();
        switch (mView.getId()) {
            case R.id.lt_start://开始传输
                String transtName = DataUtil.getStringData("transtName", null);
                Boolean isTranst = DataUtil.getBooleanData("isTranst", false);
                if (!TextUtils.isEmpty(transtName)) {
                    // With a stored name but isTranst unset or false, this click does nothing.
                    if (isTranst){
                        mIntent.setClass(getActivity(), StartTranstUI.class);
                        startActivity(mIntent);
                    }
                } else {
                    // With no stored name the notice dialog is shown instead. Agreeing goes
                    // through NoticeUI before StartTranstUI is opened.
                    initDialog("您好，在使用传输投屏功能前，会插播一个广告，帮我们收回一些开发成本，以用于更好的维护，望您理解，万分感谢！");
                }

                break;
            case R.id.lt_receied://接收传输
                mIntent.setClass(getActivity(), ReceviedTranstUI.class);
                startActivity(mIntent);

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from NoticeUI resumes this fragment, so the dialog that stayed open behind
        // it is closed here.
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /*open dialog*/
    private void initDialog(String content) {
        // Each call builds a fresh dialog and replaces the field that onResume dismisses.
        dialog = new AlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_notice_dialog, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        TextView tv_agree = view.findViewById(R.id.tv_agree);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.putExtra("tag","transt");
                mIntent.setClass(getActivity(), NoticeUI.class);
                // Request code 1000 is the one onActivityResult checks; this listener does not
                // close the dialog itself.
                startActivityForResult(mIntent,1000);
            }
        });
        tv_content.setText(content);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: only a non-null Intent for request 1000 whose tag extra
        // equals "transt" opens StartTranstUI.
        if (data!=null&&requestCode==1000){
            String tag = data.getStringExtra("tag");
            if(tag.equals("transt")){
                Intent mIntent=new Intent();
                mIntent.setClass(getActivity(),StartTranstUI.class);
                startActivity(mIntent);
            }
        }
    }
}
