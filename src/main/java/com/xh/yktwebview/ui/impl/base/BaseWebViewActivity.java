/*
 * Base activity that builds an X5WebView in code and configures it. It loads a page chosen by the
 * intent's "type" extra and exposes itself to page script under the name "webView". Most methods
 * are @JavascriptInterface getters that give the page app data: user and classroom ids, the access
 * token, versions, server addresses and cached class info. Subclasses supply click handling and
 * role-specific setup, and the presenter from initPresenter handles downloads. onDestroy tears the
 * web view down before the base destroy runs.
 */
package com.xh.yktwebview.ui.impl.base;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.xh.authority.AppPermissionManager;
import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.constants.CommonConstant;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.Utils;
import com.xh.common.widget.X5WebView;
import com.xh.webview_module.R;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.util.XHAppUtil;
import com.xh.yktwebview.presenter.impl.YktWebViewPresenter;
import com.xh.yktwebview.ui.IYktWebViewView;
import com.zalnerex.provider.core.db.CPVDUserData;

import java.util.Locale;

public abstract class BaseWebViewActivity extends BaseActivity<IYktWebViewView, YktWebViewPresenter> implements IYktWebViewView, View.OnClickListener {


    public static final int TYPE_KEWEN = 1;

    public static final int TYPE_RESOURCE_CENTER = 2;
    private RelativeLayout rlWebContainer;
    private View viewSpace;


    protected X5WebView webView;
    private String webViewUrl;

    @Override
    public X5WebView getX5WebView() {
        return webView;
    }

    @Override
    public String getWebViewUrl() {
        return webViewUrl;
    }


    public static final int TYPE_KE_SHARE = 3;

    protected static final int MAXPROGESS = 100;

    /**
     * TYPE_RESOURCE_CENTER is also the fallback when the intent has no "type" extra.
     */
    private int type = TYPE_RESOURCE_CENTER;
    private String currentCourse = "";
    protected boolean isShareRes;

    @Override
    public int getLayoutResId() {
        return R.layout.yktwebview_activity;
    }

    @Override
    public void initView() {
        rlWebContainer = (RelativeLayout) generateFindViewById(R.id.rlWebContainer);
        viewSpace = generateFindViewById(R.id.view_space);
        // The view is created with Utils.getContext() instead of this activity and added to the
        // container in code; destroyWebView removes it by clearing the container.
        webView = new X5WebView(Utils.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        rlWebContainer.addView(webView);
        type = getIntent().getIntExtra("type", TYPE_RESOURCE_CENTER);
        currentCourse = getIntent().getStringExtra("currentCourse");
        // Registered before loadUrl, so every @JavascriptInterface method of this object, subclass
        // ones included, is reachable as window.webView from the first page.
        webView.addJavascriptInterface(this, "webView");
        WebSettings webSettings = webView.getSettings();
        // 设置文字缩放
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String userAgentString = webSettings.getUserAgentString();
        // For example, a stock agent "Mozilla/5.0 ..." becomes "Mozilla/5.0 ... XH/YKT" in the YKT
        // app and "... XH/OTHER" otherwise.
        webSettings.setUserAgentString(userAgentString + " XH/" + (RoleJudgmentHelper.getInstance().isYunKeTangApp() ? "YKT" : "OTHER"));
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // Shown before loading; onProgressChanged hides it only when progress equals MAXPROGESS
        // (100), and the subclass's refresh shows it again.
        CommonDialogHelper.getInstance().showProgress();
        //不使用缓存，只从网络获取数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == MAXPROGESS) {
                    CommonDialogHelper.getInstance().hideProgress();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView does not follow navigations the page triggers,
                // such as link clicks. URLs passed to loadUrl are not affected.
                return true;
            }
        });
        webSettings.setDisplayZoomControls(false);
        // TYPE_KEWEN loads the bundled asset page, and TYPE_RESOURCE_CENTER resolves a URL from
        // XHMicroServer by service id. Any other type leaves webViewUrl unchanged.
        switch (type) {
            case TYPE_KEWEN:
                webViewUrl = "file:///android_asset/dist/kewen/index.html#/class-temp";
                break;
            case TYPE_RESOURCE_CENTER:
                webViewUrl = XHMicroServer.getInstance().getActualIp("WEB002011");
                break;
            default:
                break;
        }
        webView.loadUrl(webViewUrl);
        handlingRoleBusiness();
    }

    /**
     * 角色判断业务处理
     */
    public abstract void handlingRoleBusiness();


    @Override
    protected void netWorkChange(boolean isNetWorkConnected, int type) {

    }


    @JavascriptInterface
    public void success() {
    }

    @JavascriptInterface
    public int getAppType() {
        return 3;
    }

    @JavascriptInterface
    public String getType() {
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            return "ykt";
        } else {
            return "lyk";
        }
    }

    @JavascriptInterface
    public int getMyUserId() {
        return ClassRoomConfig.getInstance().getUserId();
    }

    @JavascriptInterface
    public void onJsErrorLog(String msg) {
        HLog.v("h5", msg);
    }

    @JavascriptInterface
    public String getBaseUrl() {
        return XHMicroServer.getInstance().getActualIp(CommonConstant.APP_SERVICE_ID, CommonConstant.CLASS_ID);
    }

    @JavascriptInterface
    public String getVersionName() {
        return XHAppUtil.getVersionName();
    }

    @JavascriptInterface
    public String getClassInfo() {
        // For example, user 42 and classroom "c7" give the key
        // "/api/v4/teachers/42/classrooms/c7". Locale.ROOT keeps %d in ASCII digits whatever the
        // device locale, and the cached text stored under that key is returned.
        String url = String.format(Locale.ROOT, "/api/v4/teachers/%d/classrooms/%s", ClassRoomConfig.getInstance().getUserId(), getClassroomId());
        return DiskLruCacheHelper.getInstance().getAsString(url);
    }

    @JavascriptInterface
    public boolean getVisibleResourceType() {
        return AppPermissionManager.getInstance().hasPermission(22);
    }

    @JavascriptInterface
    public String getCurrentCourse() {
        // Maps a missing extra (getStringExtra returns null, as after startKewen) to an empty
        // string for the page.
        return currentCourse == null ? "" : currentCourse;
    }

    @JavascriptInterface
    public int getVersionCode() {
        return XHAppUtil.getVersionCode();
    }


    @JavascriptInterface
    public String getClassroomId() {
        return ClassRoomConfig.getInstance().getClassRoomId();
    }


    @Override
    public YktWebViewPresenter initPresenter() {
        return new YktWebViewPresenter(this);
    }

    @JavascriptInterface
    public String getToken() {
        // Prefixes the stored access token, so token "abc" yields "Bearer abc", the form of an
        // HTTP Authorization header value.
        return "Bearer " + CPVDUserData.getUser(Utils.getContext()).getAccessToken();

    }


    @Override
    public void onClick(View v) {
        baseOnClick(v);
    }

    public abstract void baseOnClick(View v);

    @JavascriptInterface
    public void onPageLoaded() {
        ZhLog.logppt("onPageLoaded load finsh");
    }

    @JavascriptInterface
    public void shareRefresh() {
        HLog.d("cb", "shareRefresh");

        // Only sets a flag; the subclass's onDestroy reads it to decide whether to send the share
        // refresh message.
        isShareRes = true;
    }


    @Override
    protected void onDestroy() {
        // Wrapped so that a failure while tearing down the web view still lets super.onDestroy
        // run, which the activity lifecycle requires.
        try {
            destroyWebView();
        } catch (Exception e) {
            ZhLog.log(e.getMessage());
        }
        super.onDestroy();
    }

    public void destroyWebView() {
        // Detaches the view from the layout first, then releases it and drops the reference, so
        // later getX5WebView calls return null.
        rlWebContainer.removeAllViews();
        if (webView != null) {
            webView.destroy();
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.pauseTimers();
            webView = null;
        }
    }

}
