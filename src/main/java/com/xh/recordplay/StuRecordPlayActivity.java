/*
 * Opens a web page that lists recorded videos for the current student and classroom, and shows it
 * in a full-screen WebView. The static play method builds the page URL and starts this activity
 * with it in the PLAY_KEY extra. onCreate reads that extra, finds the WebView, then configures it
 * and loads the page only when a network is available. The page can write to the app log and close
 * the activity through a script bridge. The back key steps through the page history before it
 * closes the activity, and onDestroy tears down the WebView.
 */
package com.xh.recordplay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.log.HLog;
import com.xh.common.util.NetWorkUtil;
import com.xh.common.util.Utils;
import com.xh.dns.DnsManager;
import com.xh.smartclassstu.R;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import frame.activity.FrameActivity;
import frame.toast.UnifiedToast;
import frame.utils.PLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StuRecordPlayActivity extends FrameActivity {
    /**
     * 预发布地址
     */
    public static final String PRE_DEFAULT_IP = "http://203.0.113.1/";
    /**
     * 生产地址
     */
    public static final String PRODUCTION_DEFAULT_IP = "http://203.0.113.2/";

    /**
     * 开发测试环境
     */
    public static final String DEFAULT_IP = "http://192.168.80.223/record/";
    /**
     * 日志tag
     */
    private static final String TAG = "StuRecordPlayActivity";

    /**
     * webView
     */
    private WebView webView;
    /**
     * 点播地址
     */
    private String playUrl;
    /**
     * 点播key
     */
    public static final String PLAY_KEY = "PLAY_KEY";

    /**
     * 跳转点播界面
     */
    public static void play(Activity activity) {
        // Both ids are read from the shared classroom config at the moment play is called.
        int userId = StudentClassRoomConfig.getInstance().getStudentId();
        String classroomId = StudentClassRoomConfig.getInstance().getClassRoomId();

        // A host returned by DnsManager takes precedence, and the environment fallback runs only
        // when it is null or empty. The host is joined directly before index.html, so it must end
        // in a slash, as all three constants do.
        String ip = DnsManager.getInstance().getIp("录屏");
        if (TextUtils.isEmpty(ip)) {
            CPVDUser user = CPVDUserData.getUser(Utils.getContext());
            // Environment 1 selects PRODUCTION_DEFAULT_IP and environment 4 selects
            // PRE_DEFAULT_IP. Any other value, or no stored user, selects DEFAULT_IP; for example,
            // a user with environment 2 gets DEFAULT_IP.
            if (user == null || user.getEnvironment() != 1) {
                if (user != null && user.getEnvironment() == 4) {
                    ip = StuRecordPlayActivity.PRE_DEFAULT_IP;
                } else {
                    ip = StuRecordPlayActivity.DEFAULT_IP;
                }
            } else {
                ip = StuRecordPlayActivity.PRODUCTION_DEFAULT_IP;
            }
        }
        // Everything after # is a client-side route with a query; for example, userId 12 and
        // classroomId c7 give host + index.html#/video-list?userId=12&classroomId=c7.
        String playUrl = ip + "index.html" + "#/video-list?userId=" + userId + "&classroomId="
                + classroomId;
        Intent intent = new Intent(activity, StuRecordPlayActivity.class);
        intent.putExtra(PLAY_KEY, playUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: playUrl must be read before initWebView loads it, and the view must
        // be found before it is configured.
        initIntent();
        findView();
        initWebView();
        initListener();
    }

    @Override
    public int getLayoutResId() {
        // This layout must contain a WebView with id web_main, which findView casts and
        // initWebView configures.
        return R.layout.recordplay_activity;
    }

    private void initIntent(){
        Intent intent = this.getIntent();
        if (intent != null) {
            // playUrl stays null if the activity was started without PLAY_KEY, that is, not
            // through play.
            playUrl = intent.getStringExtra(PLAY_KEY);
        }
    }

    /**
     *  获取控件
     */
    private void findView() {
        webView = (WebView) findViewById(R.id.web_main);
    }

    /**
     * 初始化webView
     */
    protected void initWebView() {
        //设置背景
        webView.setBackgroundColor(0xFFFFFF);
        // Page scripts reach this activity as RecordPlay, and only the methods annotated with
        // @JavascriptInterface (log and toFinish) are callable from them.
        webView.addJavascriptInterface(this, "RecordPlay");
        //支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        webView.requestFocus();
        // Network state is checked once, here; the page load, the WebViewClient and the back-key
        // handling are all set up only in this branch.
        if (NetWorkUtil.isNetworkAvailable()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            PLog.d(TAG, "initWebView: 有网");
            // 支持H5的localStorage
            webView.getSettings().setDomStorageEnabled(true);
            // 数据库开启
            webView.getSettings().setDatabaseEnabled(true);
            // 启用应用缓存
            webView.getSettings().setAppCacheEnabled(true);
            Log.d(TAG, "initWebView: playUrl = " + playUrl);
            webView.loadUrl(playUrl);
            //设置第三方浏览器或者跳转界面
            webView.setWebViewClient(new WebViewClient() {
                // Returning true stops the WebView from loading any URL the page navigates to, so
                // such navigations are only logged in decoded form.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        PLog.d(TAG, "shouldOverrideUrlLoading: decodeUrl = " + URLDecoder.decode(url, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        PLog.e(TAG, "shouldOverrideUrlLoading: e = " + e);
                    }
                    return true;
                }

                // Progress is shown at every page start and hidden when the page finishes or a
                // load error is reported.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.d(TAG, "onPageStarted: ");
                    showProgress();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.d(TAG, "onPageFinished: ");
                    hideProgress();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    Log.d(TAG, "onReceivedError: 加载有异常");
                    hideProgress();
                }
            });
            // The back key first walks the WebView history and closes the activity only when there
            // is no history left. Returning true consumes the key-down so the default back
            // handling does not also run. The listener only receives keys while the WebView has
            // focus, which requestFocus above gives it.
            webView.setOnKeyListener((v, keyCode, event) -> {
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){        //监听按键
                    if(webView.canGoBack()){
                        webView.goBack();
                    }else {
                        finish();
                    }
                    return true;
                }
                return false;
            });
        } else {
            // Without a network, only the cache mode is switched to cache-only and an error toast
            // is shown.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            UnifiedToast.showError("没有网络！");
            PLog.d(TAG, "initWebView: 没网");
        }
    }

    /**
     * H5调用的log方法
     */
    @JavascriptInterface
    public void log(String msg) {
        // Called from page script; Android runs bridge methods on a WebView background thread, not
        // the UI thread.
        HLog.d(TAG, "H5 log: " + msg);
    }

    /**
     * H5调用的关闭
     */
    @JavascriptInterface
    public void toFinish() {
        Log.d(TAG, "toFinish: ");
        // Closes the activity at the page's request, which leads to onDestroy and the WebView
        // teardown.
        this.finish();
    }

    /**
     * 内存泄漏(防止，安全起见)
     */
    @Override
    protected void onDestroy() {
        // Any exception from destroying the WebView is caught so that super.onDestroy still runs.
        try {
            destroyWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     *  销毁WebView内存泄漏
     */
    public void destroyWebView(){
        if (webView != null){
            webView.destroy();
        }
    }

    /**
     * 初始化事件
     */
    private void initListener() {
    }

    /**
     * 有无网路监听
     *
     * @param isAvailable 有无网
     * @param networkType 网络类型
     */
    @Override
    protected void netWorkChange(boolean isAvailable, int networkType) {

    }
}
