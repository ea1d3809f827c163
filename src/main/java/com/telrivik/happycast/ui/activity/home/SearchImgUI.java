/*
 * Lets the user search by keyword in one of two modes, chosen by the "flag" intent extra in
 * initData. Image mode fetches JSON results on a worker thread, parses them with Gson into
 * resultArrayList and shows them in a three-column grid whose taps open PhotoDownloadUI. Page mode
 * loads a search page in the WebView; each finished page hands its HTML back through the java_obj
 * JavaScript bridge, where Jsoup picks the first video's src into video_url, and the cast button
 * pushes that URL to the selected receiver via startPlay. mPushListener is registered with
 * CastManager in initView and removed in onDestroy, and it turns playback callbacks into the
 * progress dialog and error toasts.
 */
package com.telrivik.happycast.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrivik.happycast.PushConfig;
import com.telrivik.happycast.R;
import com.telrivik.happycast.adapter.ImagAdapter;
import com.telrivik.happycast.adapter.TubeListAdapter;
import com.telrivik.happycast.api.ServerHost;
import com.telrivik.happycast.base.SuperActivity;
import com.telrivik.happycast.bean.ImageListBean;
import com.telrivik.happycast.bean.TubeListBean;
import com.telrivik.happycast.manager.CastManager;
import com.telrivik.happycast.manager.DeviceManager;
import com.telrivik.happycast.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SearchImgUI extends SuperActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.iv_off)
    ImageView ivOff;
    @BindView(R.id.lt_empty)
    LinearLayout ltEmpty;
    @BindView(R.id.mrv_gooImg)
    RecyclerView mrvGooImg;
    /**
     * The base already ends in "?", so searchImg appends its first parameter without a leading
     * "&".
     */
    private String imgUrl = ServerHost.resolve("http://image.baidu.com/search/index?");
    private String tubeUrl = "https://www.googleapis.com/youtube/v3/search?part=snippet";
    private final String key = "YOUR_YOUTUBE_API_KEY";
    private int imgSize = 12;
    /**
     * Cleared and refilled in place rather than replaced, so the adapter built in initImgAdapter
     * and its click handler index the same list the latest search filled.
     */
    private List<ImageListBean.DataBean> resultArrayList = new ArrayList<>();
    private ImagAdapter imagAdapter;
    @BindView(R.id.mrv_img)
    RecyclerView mrvImg;
    private List<TubeListBean.ItemsBean> tubeListBeans = new ArrayList<>();
    @BindView(R.id.mWebview)
    WebView mWebview;

    /**
     * Called from initData with the DeviceManager selection; startPlay sends playback to whatever
     * receiver is stored here.
     */
    public void setSelectInfo(LelinkServiceInfo mSelectInfo) {
        this.mSelectInfo = mSelectInfo;
    }

    private LelinkServiceInfo mSelectInfo; // 已选中的设备信息
    @BindView(R.id.iv_cast)
    ImageView ivCast;
    /**
     * Playback callbacks for casts; start, pause, stop, completion, seek and error all dismiss the
     * dialog that onLoading opened, so whichever event arrives first closes it.
     */
    private final ILelinkPlayerListener mPushListener = new ILelinkPlayerListener() {
        @Override
        public void onLoading() {
            Log.e("kkkk", "mPushListener onLoading");

            // onLoading may be delivered off the main thread, so the dialog is shown through a
            // main-looper Handler; the inner Handler is created inside run() on the main thread,
            // so its 5 * 1000 = 5000 ms timeout also dismisses the dialog there even if no later
            // callback arrives.
            new Handler(Looper.getMainLooper()) {

            }.post(new Runnable() {
                @Override
                public void run() {
                    showMsgDialog("please wait...");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                        }
                    }, 5 * 1000);

                }
            });


        }

        @Override
        public void onInfo(int type, int extra) {
            Log.e("kkkk", "mPushListener onInfo:" + type + "/" + extra);
        }

        @Override
        public void onStart() {
            Log.e("kkkk", "mPushListener onStart");
            dismissProgressDialog();
        }

        @Override
        public void onVolumeChanged(float percent) {
        }

        @Override
        public void onPause() {
            Log.e("kkkk", "mPushListener onPause");
            dismissProgressDialog();
        }

        @Override
        public void onCompletion() {
            Log.e("kkkk", "mPushListener onCompletion");
            dismissProgressDialog();
        }

        @Override
        public void onSeekComplete(int position) {
            dismissProgressDialog();
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
        }

        // Picks a user-facing message from the extra code, with the default branch covering any
        // code not listed, then logs it and shows it as a toast.
        @Override
        public void onError(int what, int extra) {
            dismissProgressDialog();
            String errorMsg = null;
            switch (extra) {
                case 210011:
                    errorMsg = "网络通讯异常";
                    break;
                case 210004:
                    errorMsg = "接收端不在线";
                    break;
                case 211026:
                    errorMsg = "请输入密码";
                    break;
                case -2:
                case 0:
                    errorMsg =  "SDK认证失败";
                    break;
                default:
                    errorMsg = "未知异常";
                    break;
            }
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "推送 onError " + what + "/" + extra;
            }
            Log.e("kkkk", "mPushListener onError:" + errorMsg);
            ToastUtil.showMessage(SearchImgUI.this, errorMsg);
        }

        @Override
        public void onInfo(int type, String info) {
            Log.e("kkkk", "mPushListener onInfo:" + type + "/" + info);
        }

        @Override
        public void onStop() {
            Log.e("kkkk", "mPushListener onStop");
            dismissProgressDialog();
        }
    };

    @Override
    public void initView() {
        // Shows the clear button only while the field holds text; tapping it sets empty text,
        // which runs this watcher again and hides the button.
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    ivOff.setVisibility(View.VISIBLE);

                } else {
                    ivOff.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Paired with removePlayerListener in onDestroy so callbacks stop reaching this activity
        // once it is gone.
        CastManager.getInstance().addPlayerListener(mPushListener);

    }

    /**
     * Runs on the main thread, posted by searchImg after results land; it dismisses the loading
     * dialog, swaps the list view and empty view out for the grid and builds a fresh adapter for
     * each search.
     */
    private void initImgAdapter() {
        dismissProgressDialog();
        mrvImg.setVisibility(View.GONE);
        mrvGooImg.setVisibility(View.VISIBLE);
        ltEmpty.setVisibility(View.GONE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mrvGooImg.setLayoutManager(gridLayoutManager);
        imagAdapter = new ImagAdapter(this, resultArrayList);
        mrvGooImg.setAdapter(imagAdapter);
        imagAdapter.setOnItemClick(new ImagAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // The position indexes resultArrayList, the same list the adapter displays, and
                // the middle-size URL goes to PhotoDownloadUI as the "url" extra.
                String middleURL = resultArrayList.get(position).getMiddleURL();
                Intent intent = new Intent();
                intent.putExtra("url", middleURL);
                intent.setClass(SearchImgUI.this, PhotoDownloadUI.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Page-mode search: on the keyboard's search action it loads the keyword's results page in the
     * WebView and returns true to consume the action; any other action returns false so default
     * handling continues.
     */
    private TextView.OnEditorActionListener keySearch = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = edtContent.getText().toString();
                hideKeyBoard(edtContent);
                mrvImg.setVisibility(View.GONE);
                mWebview.setVisibility(View.VISIBLE);
                mWebview.getSettings().setJavaScriptEnabled(true);
                // The bridge name "java_obj" must match the window.java_obj call injected in
                // onPageFinished, or the page source never reaches showSource.
                mWebview.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
                // Uri.encode percent-encodes the keyword, so "red cat" becomes "red%20cat" in the
                // wd parameter.
                mWebview.loadUrl("http://www.baidu.com/s?wd=" + Uri.encode(keyword));
                mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
                mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);                  //设置js可以直接打开窗口，如window.open()，默认为false
                mWebview.getSettings().setJavaScriptEnabled(true);// 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
                mWebview.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
                mWebview.getSettings().setDomStorageEnabled(true);     //启用DOM存储
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//设置允许http/https
                }
                mWebview.getSettings().setUseWideViewPort(true);
                mWebview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        Log.e("jj", "onPageStarted: " + url);
                        // 新页面的视频地址要等它的源码解析完
                        video_url = null;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.e("jj", "shouldOverrideUrlLoading: " + url);
                        isShow = true;
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Log.e("jj", "onPageFinished: " + url);
                        // 把页面源码交给 InJavaScriptLocalObj 解析视频地址
                        view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                        // On the first results page, before any link is followed, isShow is false
                        // and the cast button stays hidden.
                        if (isShow == true) {
                            ivCast.setVisibility(View.VISIBLE);
                        } else {
                            ivCast.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }
                });
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
                return true;
            }
            return false;
        }
    };


    /**
     * Hides the soft keyboard for the window holding the given view; with HIDE_NOT_ALWAYS a
     * keyboard that was forced open stays up.
     */
    private void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        ///隐藏软键盘
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void searchTube(String keyword) {

        new Handler(Looper.getMainLooper()) {

        }.post(new Runnable() {
            @Override
            public void run() {
                showMsgDialog("Loading...");
            }
        });
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(tubeUrl).append("&key=").append(key).append("&q=").append(keyword).append("&maxResults=10").append("&type=video");
        try {
            URL url = new URL(stringBuffer.toString());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(isr);
            StringBuffer body = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                body.append(line);
            }
            String result = body.toString();
            TubeListBean listBean = new Gson().fromJson(result, TubeListBean.class);
            if (tubeListBeans != null) {
                tubeListBeans.clear();
            }
            tubeListBeans.addAll(listBean.getItems());

            new Handler(Looper.getMainLooper()) {

            }.post(new Runnable() {
                @Override
                public void run() {
                    initTubeAdapter();
                }
            });
            Log.e("kkkk", "searchTube: " + result);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void initTubeAdapter() {
        dismissProgressDialog();
        mrvImg.setVisibility(View.VISIBLE);
        mrvGooImg.setVisibility(View.GONE);
        ltEmpty.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mrvImg.setLayoutManager(manager);
        TubeListAdapter tubeListAdapter = new TubeListAdapter(this, tubeListBeans);
        mrvImg.setAdapter(tubeListAdapter);
        tubeListAdapter.setOnItemClick(new TubeListAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                Log.e("kkkk", "onClick: " + tubeListBeans.get(position).getSnippet().getThumbnails().getMedium().getUrl());
                mediaType = 102;
                mediaTypeStr = "NetVideo";
                PushConfig.getInstance().setNetVideo(tubeListBeans.get(position).getSnippet().getThumbnails().getMedium().getUrl());
                startPlay(tubeListBeans.get(position).getSnippet().getThumbnails().getMedium().getUrl(), mediaType, isLocalFile);
            }
        });
    }

    /**
     * Set before each startPlay call; isLocalFile is never assigned in this class, so it stays
     * false and startPlay takes the URL branch.
     */
    int mediaType;
    String mediaTypeStr;
    boolean isLocalFile;

    /**
     * Builds a LelinkPlayerInfo for the path (local path or URL by isLocalFile), attaches a media
     * asset whose duration PushConfig looks up for the same path, targets mSelectInfo and asks
     * LelinkSourceSDK to start; progress then comes back through player listeners such as
     * mPushListener.
     */
    private void startPlay(String path, int type, boolean isLocalFile) {
        LelinkPlayerInfo playInfo = new LelinkPlayerInfo();
        if (isLocalFile) {
            playInfo.setLocalPath(path);
        } else {
            playInfo.setUrl(path);
        }
        playInfo.setType(type);
        playInfo.setUrl(path);
        MediaAssetBean mediaAssetBean = new MediaAssetBean();
        mediaAssetBean.setName("测试资源");
        mediaAssetBean.setDuration(PushConfig.getInstance().getDuration(path));
        Log.i("kkkk", "startPlay duration:" + mediaAssetBean.getDuration());
        playInfo.setMediaAsset(mediaAssetBean);
        playInfo.setLelinkServiceInfo(mSelectInfo);
        LelinkSourceSDK.getInstance().startPlayMedia(playInfo);
    }

    /**
     * Does a blocking network fetch, so it must run off the main thread, and imgSearch starts a
     * Thread for it; all UI work (the loading dialog, the grid refresh and the failure toast) is
     * posted to the main looper.
     */
    private void searchImg(String keyword, int imgSize) throws UnsupportedEncodingException {
        new Handler(Looper.getMainLooper()) {

        }.post(new Runnable() {
            @Override
            public void run() {
                showMsgDialog("Loading...");
            }
        });
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(imgUrl);
        stringBuffer.append("tn=resultjson");
        // URLEncoder encodes form-style in UTF-8, so "red cat" becomes "red+cat"; its checked
        // exception is caught in imgSearch's thread.
        stringBuffer.append("&word=").append(URLEncoder.encode(keyword, "utf-8"));
        Log.e("kkkk", "searchImg: " + stringBuffer.toString());
        try {
            URL url = new URL(stringBuffer.toString());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(isr);
            StringBuffer body = new StringBuffer();
            String line = "";
            // Lines are joined without separators; the JSON body parses the same either way.
            while ((line = br.readLine()) != null) {
                body.append(line);
            }
            br.close();
            urlConnection.disconnect();
            String result = body.toString();
            Log.e("kkkk", "kkkk: " + result);
            // An empty body gives null; a page that is not JSON throws JsonParseException.
            ImageListBean listBean = new Gson().fromJson(result, ImageListBean.class);
            // If parsing yields no data, the previous results stay in the list and the grid is
            // rebuilt with them.
            if (listBean != null && listBean.getData() != null) {
                Log.e("kkkk", "555searchImg: " + listBean.getData().toString());
                if (resultArrayList != null) {
                    resultArrayList.clear();
                }
                resultArrayList.addAll(listBean.getData());
            }

            new Handler(Looper.getMainLooper()) {

            }.post(new Runnable() {
                @Override
                public void run() {
                    initImgAdapter();
                }
            });


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    ToastUtil.showMessage(SearchImgUI.this, "网络通讯异常");
                }
            });
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        if (flag.equals("tube")) {
            mWebview.setVisibility(View.VISIBLE);
            edtContent.setHint("搜索视频");
            edtContent.setOnEditorActionListener(keySearch);
        } else if (flag.equals("search")) {
            mWebview.setVisibility(View.GONE);
            edtContent.setHint("搜索图片");
            edtContent.setOnEditorActionListener(imgSearch);
        }
        setSelectInfo(DeviceManager.getInstance().getSelectInfo());

    }

    /**
     * Image-mode search: reads the keyword on the UI thread, then runs searchImg on a new Thread
     * because it does blocking network I/O.
     */
    private TextView.OnEditorActionListener imgSearch = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = edtContent.getText().toString();
                hideKeyBoard(edtContent);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            searchImg(keyword, imgSize);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                return true;
            }
            return false;
        }
    };


    /**
     * Read in onPageFinished to decide cast button visibility; only shouldOverrideUrlLoading sets
     * it.
     */
    private boolean isShow = false;

    /**
     * Handles the click bindings for back, clear and cast. Cast needs a video address found on the
     * current page: when none was found it shows a toast and stops, otherwise the URL is stored in
     * PushConfig and pushed to the selected receiver.
     */
    @OnClick({R.id.iv_back, R.id.iv_off, R.id.iv_cast})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_off:
                edtContent.setText("");
                break;
            case R.id.iv_cast:
                Log.e("kkkk", "onClick: " + video_url);
                if (video_url == null) {
                    ToastUtil.showMessage(this, "没有该视频资源");
                    break;
                }
                mediaType = 102;
                mediaTypeStr = "NetVideo";
                PushConfig.getInstance().setNetVideo(video_url);
                startPlay(video_url, mediaType, isLocalFile);
                break;
            default:
                break;
        }
    }

    /**
     * Written by showSource from the JavaScript bridge, cleared in onPageStarted for each new
     * page, and read by the cast click.
     */
    private String video_url = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_img;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CastManager.getInstance().removePlayerListener(mPushListener);
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // The html is parsed as a body fragment; the first <video> element's src becomes
            // video_url, and a page with no <video> leaves it at the null set in onPageStarted.
            Document document = Jsoup.parseBodyFragment(html);
            if (document != null) {
                Elements elements = document.select("video");
                Log.d("kkkk",
                        "onHtml: 解析document成功=====" + elements.html());
                if (elements != null && !elements.isEmpty()) {
                    video_url = elements.get(0).attr("src");
                }
            }
        }
    }
}
