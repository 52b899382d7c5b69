/*
 * Builds and places an on-screen log panel: a ScrollView wrapping a vertical LinearLayout, created
 * on the first show and reused after that. show first hides the panel, then adds it to the
 * activity's content view through ViewUtil at HIGH level; hide takes it out of its parent. addLog
 * appends one LogTextView row to the inner layout, and does nothing until a show call has built
 * that layout.
 */
package com.xh.log;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.xh.common.base.BaseActivity;

import frame.utils.ViewUtil;

public class LogLayout {

    private Context mContext;
    private LinearLayout llMain;
    private View contentView;
    private boolean isShow;

    public LogLayout(Context context) {
        this.mContext = context;
    }

    public void addLog(String text) {
        // llMain exists only after genContentView, so logs arriving before the first show are
        // dropped.
        if (mContext == null || llMain == null) {
            return;
        }

        LogTextView logTextView = new LogTextView(mContext);
        logTextView.setText(text);
        logTextView.addView(llMain);
    }

    public void show(BaseActivity activity) {
        try {
            // Hiding first detaches the panel from any previous activity before it is added to the
            // new container.
            hide();
            if (contentView == null) {
                contentView = genContentView(activity);
            }

            isShow = true;
            ViewGroup container = (ViewGroup) activity.getContentView();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentView.setLayoutParams(lp);

            ViewUtil.addView(container, contentView, ViewUtil.ViewLevel.HIGH);
        } catch (Exception e) {
            Log.e("LogLayout", "show: e = " + e);
        }
    }

    public boolean isShow() {
        return this.isShow;
    }

    public void hide() {
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    private View genContentView(Context context) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // The inner layout is kept in a field because addLog appends rows to it, not to the
        // ScrollView.
        llMain = new LinearLayout(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.addView(llMain, lp);
        llMain.setOrientation(LinearLayout.VERTICAL);

        return scrollView;
    }

    public void clear() {

    }
}
