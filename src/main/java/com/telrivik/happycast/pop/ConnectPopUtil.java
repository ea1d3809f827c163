/*
 * Shows a popup that lists cast receivers found by the LelinkSourceSDK browse, lets the user pick
 * one, and connects to it. The constructor registers a browse listener and a connect listener on
 * the SDK singleton. Browse results are posted to the main thread and rebuild the list, and a tap
 * on a row stores the chosen device. The connect button then dismisses the popup and connects. Any
 * dismissal stops browsing, and connect and disconnect results are only shown as a toast or
 * written to the log.
 */
package com.telrivik.happycast.pop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivik.happycast.R;
import com.telrivik.happycast.adapter.ConnectListAdapter;
import com.telrivik.happycast.utils.ToastUtil;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * 设备连接 投屏地址弹框
 */
public class ConnectPopUtil extends CorePopUtil {

    private ImageView iv_off;
    private ImageView iv_empty;
    private RecyclerView mrv_connect;
    private TextView tv_connect;
    private ConnectListAdapter connectListAdapter;
    private TextView tv_title;
    /**
     * The device picked in the list; null until a row is tapped. Only a row tap assigns it, so an
     * earlier pick is kept when a later browse result arrives.
     */
    private LelinkServiceInfo lelinkServiceInfo = null;

    public ConnectPopUtil(View view, Context context) {
        super(view, context, R.layout.layout_choose_dialog);
        // Field initializers run after super() returns and before this body, so browserListener
        // and mConnectListener are already non-null when they are handed to the SDK here.
        LelinkSourceSDK.getInstance().setBrowseResultListener(browserListener);
        LelinkSourceSDK.getInstance().setConnectListener(mConnectListener);
        // initLayout runs here, not in the base constructor, so popupWindow and mView already
        // exist when it binds views and replaces the dismiss listener.
        initLayout(mView, mContext);
    }


    private IBrowseListener browserListener = new IBrowseListener() {
        @Override
        public void onBrowse(final int resultCode, final List<LelinkServiceInfo> list) {
            Log.e("TAG", "onUpdateDevices: " + list.toString());
            // Posting to the main looper makes the view changes in updateBrowseAdapter run on the
            // UI thread, whichever thread delivers the browse callback.
            Handler mainHandler = new Handler(Looper.getMainLooper()) {
            };
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateBrowseAdapter(list);
                }
            });

        }
    };

    /**
     * An empty list shows the empty image and hides the list. Otherwise a new layout manager and
     * adapter are built over the given list on every result.
     */
    private void updateBrowseAdapter(List<LelinkServiceInfo> list) {
        if (list.size() == 0) {
            tv_title.setText("No equipment nearby");
            iv_empty.setVisibility(View.VISIBLE);
            mrv_connect.setVisibility(View.GONE);
        } else {
            tv_title.setText("已发现到的设备");
            iv_empty.setVisibility(View.GONE);
            mrv_connect.setVisibility(View.VISIBLE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            mrv_connect.setLayoutManager(linearLayoutManager);
            connectListAdapter = new ConnectListAdapter(mContext, list);
            mrv_connect.setAdapter(connectListAdapter);
            connectListAdapter.setList(list);
            connectListAdapter.notifyDataSetChanged();
            // The click handler captures the same list the adapter was built from, so a tapped
            // position is looked up in that list.
            connectListAdapter.setOnItemClick(new ConnectListAdapter.OnItemClick() {
                @Override
                public void onClick(int pos) {
                    lelinkServiceInfo = list.get(pos);
                }
            });
        }
    }

    IConnectListener mConnectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo, int connectType) {
            Log.e("kkkk", "onConnect: ==== 连接成功");
            ToastUtil.showMessage(mContext, "连接成功");
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int code, int extra) {
            // Stays null when code matches none of the cases below, and the log line then prints
            // null.
            String disconnectStr = null;
            // 根据断开码和附加码拼接提示文字，仅记录日志
            switch (code) {
                case 212012:
                    disconnectStr = lelinkServiceInfo.getName() + "等待用户确认";
                    break;
                case 212000:
                    // For code 212000 the extra picks the message. For example, extra 212014 logs
                    // the device name with the timeout message, and an extra not listed falls to
                    // the default disconnect message.
                    switch (extra) {
                        case 212013:
                            disconnectStr = lelinkServiceInfo.getName() + "连接被拒绝";
                            break;
                        case 212014:
                            disconnectStr = lelinkServiceInfo.getName() + "防骚扰响应超时";
                            break;
                        case 212015:
                            disconnectStr = lelinkServiceInfo.getName() + "已被加入投屏黑名单";
                            break;
                        default:
                            disconnectStr = lelinkServiceInfo.getName() + "连接断开";
                            break;
                    }
                    break;
                case 212010:
                    // Under code 212010, only extra 212018 selects the offline message; any other
                    // extra gives the connection-failed message.
                    if (extra == 212018) {
                        disconnectStr = lelinkServiceInfo.getName() + "不在线";
                    } else {
                        disconnectStr = lelinkServiceInfo.getName() + "连接失败";
                    }
                    break;
            }
            Log.e("kkkk", "onDisconnect: " + disconnectStr);
        }
    };

    @Override
    public void initLayout(View mView, Context mContext) {
        iv_off = mView.findViewById(R.id.iv_off);
        mrv_connect = mView.findViewById(R.id.mrv_connect);
        tv_connect = mView.findViewById(R.id.tv_connect);
        iv_empty = mView.findViewById(R.id.iv_empty);
        tv_title = mView.findViewById(R.id.tv_title);
        iv_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LelinkSourceSDK.getInstance().stopBrowse();
                popupWindow.dismiss();
            }
        });

        // Replaces the dismiss listener the base constructor installed, so a listener given
        // through setOnDismissListener is not called for this popup. Every dismissal, including
        // the close icon and the connect button, stops browsing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LelinkSourceSDK.getInstance().stopBrowse();
            }
        });

        tv_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first stops browsing through the dismiss listener before connecting.
                // If no item was tapped yet, the popup stays open.
                if (lelinkServiceInfo == null) {
                    ToastUtil.showMessage(mContext, "请选择设备");
                    return;
                }
                popupWindow.dismiss();
                LelinkSourceSDK.getInstance().connect(lelinkServiceInfo);
            }
        });

    }
}
