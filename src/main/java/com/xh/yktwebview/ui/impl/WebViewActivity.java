/*
 * Concrete web view screen that adds JavaScript-callable actions to the base activity: toasts,
 * resource downloads through the presenter, back handling and reload. The page reports an open
 * selection through setOpenState, and the back key then closes that selection in the page instead
 * of leaving. The static starters launch this activity from the current activity with a "type"
 * extra, which BaseWebViewActivity reads to choose the page.
 */
package com.xh.yktwebview.ui.impl;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.xh.common.base.AppManager;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.yktwebview.ui.impl.base.BaseWebViewActivity;

public class WebViewActivity extends BaseWebViewActivity {

    boolean isOpen = false;

    public WebViewActivity() {
    }

    @Override
    public void baseOnClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void handlingRoleBusiness() {

    }

    @Override
    @JavascriptInterface
    public void showToast(String toast) {
        // JavaScript interface calls arrive off the UI thread, so UI work is posted with
        // runOnUiThread.
        runOnUiThread(() -> ToastUtils.showShort(toast));
    }

    @JavascriptInterface
    public void downLoadFile(String resourceId) {
        presenter.downLoadResource(resourceId);
    }

    @JavascriptInterface
    public void setOpenState(boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public void onBackPressed() {
        if (getX5WebView() == null) {
            super.onBackPressed();
        } else {
            // While the page reports an open selection, one back press only clears the flag and
            // calls the page's closeSelection; the next press leaves normally.
            if (isOpen) {
                isOpen = false;
                webView.loadUrl("javascript:closeSelection()");
            } else {
                super.onBackPressed();
            }
        }
    }

    @JavascriptInterface
    public void back() {
        if (isFinishing())
            return;
        runOnUiThread(() -> onBackPressed());
    }

    @JavascriptInterface
    public void refresh() {
        runOnUiThread(() -> {
            // The base class's chrome client hides this progress dialog again when loading
            // progress reaches 100.
            CommonDialogHelper.getInstance().showProgress();
            webView.reload();
        });
    }

    /**
     * 启动课问
     *
     * @param classroomId
     * @param desktopId
     */
    public static void startKewen(String classroomId, String desktopId) {
        Intent intent = new Intent();
        intent.putExtra("classroomId", classroomId);
        intent.putExtra("desktopId", desktopId);
        intent.putExtra("type", TYPE_KEWEN);
        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), WebViewActivity.class, intent);
    }

    public static void startKeShare(String currentCourse) {
        Intent intent = new Intent();
        intent.putExtra("currentCourse", currentCourse);
        intent.putExtra("type", TYPE_KE_SHARE);
        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), WebViewActivity.class, intent);
    }

    @Override
    protected void onDestroy() {
        // isShareRes is set only when the page calls shareRefresh; only then is the share refresh
        // message sent on close.
        if (isShareRes) {
            ContextMessage.sendMsg("action_share_refresh", "");
        }
        super.onDestroy();
    }
}
