/*
 * Keeps one sign-out popup shared across the app and decides when it may appear over the current
 * page. init must run first, because it builds the page-change helper, the popup layout and the
 * message listener. Before that, show and addSignOutMsg do nothing. The helper asks isCanShow and
 * then calls showBtn or hideBtn. Bus messages change the sync flag, start the sign-out service
 * with a student name, or add a name to the popup. clear reverses init.
 */
package com.xh.business_module.sign.manager;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.signtip.SignTipTeaManager;

import frame.activity.PageChangeHelper;

public class TeaSignOutPopupManager {

    private static final String TAG = "TeaSignOutPopupManager";

    /**
     * Only the "prepare_tool_class_syn" message sets this, and clear resets it to false; while it
     * is false, isCanShow always returns false.
     */
    private boolean isSyncLock = false;
    private TeaSignPopLayout mBtnLayout;
    private PageChangeHelper mPageChangeHelper;



    /**
     * Matched exactly against the running activity's simple class name, so a subclass with a
     * different name does not qualify.
     */
    private String[] showBtnLayoutClass = {"TeaCloudBeanActivity"};
    private PageChangeHelper.BasePageChangeListener mPageChangeListener = new PageChangeHelper.BasePageChangeListener() {

        @Override
        public void showBtn(BaseActivity activity) {
            super.showBtn(activity);
            show(activity);
        }

        @Override
        public void hideBtn(boolean isMainPage) {
            super.hideBtn(isMainPage);
            hide();
        }

        @Override
        public boolean isCanShow(Class nowClass) {
            boolean isActivityUseful = false;
            for (String s : showBtnLayoutClass) {
                if (TextUtils.equals(s, nowClass.getSimpleName())) {
                    isActivityUseful = true;
                    break;
                }
            }
            Log.d(TAG, "isCanShow: isActivityUseful: "+ isActivityUseful + " isAttendClass: " + SignTipTeaManager.getInstance().isClassDoing());
            // All three must hold: for example, on TeaCloudBeanActivity with a class running but
            // no sync message yet, this returns false.
            return isActivityUseful && SignTipTeaManager.getInstance().isClassDoing() && isSyncLock;
        }
    };

    private static TeaSignOutPopupManager instance;
    public static TeaSignOutPopupManager getInstance() {
        if (instance == null) {
            synchronized (TeaSignOutPopupManager.class) {
                if (instance == null) {
                    instance = new TeaSignOutPopupManager();
                }
            }
        }
        return instance;
    }

    public void init(BaseActivity activity) {
        mPageChangeHelper = new PageChangeHelper(activity.getApplication(), "老师显示学生签退");
        mPageChangeHelper.setPageChangeListener(mPageChangeListener);
        mBtnLayout = new TeaSignPopLayout(activity);
        // Asks the helper to evaluate the current activity at once instead of waiting for the next
        // page change.
        mPageChangeHelper.showBtn(activity);
        // Registered here and removed in clear; without clear, the listener stays attached.
        ContextMessage.addMessageListener(msgListener);

    }

    public void show(BaseActivity activity) {
        HLog.d(TAG, "show: activity = " + activity + " mBtnLayout: " + mBtnLayout);
        if (mBtnLayout != null) {
            mBtnLayout.show(activity);
        }

    }

    /**
     * 刷新按钮显示
     */
    public void refreshBtn() {
        if (mPageChangeHelper != null) {
            mPageChangeHelper.refreshShowStatus();
        }
    }

    public void hide() {
        if (mBtnLayout != null) {
            mBtnLayout.hide();
        }
    }

    private void addSignOutMsg(String msg) {
        if (mBtnLayout != null) {
            mBtnLayout.addSignOutMsg(msg);
        }
    }
    private void startDelayPopMsgService(String name) {
        Intent intent = new Intent();
        // The student name travels as the "signOutName" extra, and the service is resolved by
        // action string within this app's own package.
        intent.putExtra("signOutName", name);
        intent.setAction("SignOutIntentService");
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    public void stopDelayPopMsgService() {
        // Failures from stopService are swallowed so that clear still completes.
        try {
            Intent intent = new Intent();
            intent.setAction("SignOutIntentService");
            intent.setPackage(Utils.getContext().getPackageName());
            Utils.getContext().stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void clear() {
        if (mBtnLayout != null) {
            mBtnLayout.clearAll();
        }
        if (mPageChangeHelper != null) {
            mPageChangeHelper.clearAll();
        }
        // Nulling the layout turns show, hide and addSignOutMsg into no-ops until init runs again;
        // the helper field is kept, so refreshBtn can still reach it.
        mBtnLayout = null;
        isSyncLock = false;
        ContextMessage.removeMessageListener(msgListener);
        stopDelayPopMsgService();

    }


    private ContextMessage.IMessageListener msgListener = new ContextMessage.IMessageListener() {
        public void onMessage(String action, Object o) {
            if (action.equals("prepare_tool_class_syn")) {
                // The payload is cast without a check; its isSyn value becomes the sync flag, and
                // refreshBtn then re-runs the show decision.
                PrePareToolAction.PrePareToolTaskModule prePareToolTaskModule = (PrePareToolAction.PrePareToolTaskModule) o;
                isSyncLock = prePareToolTaskModule.isSyn();
                refreshBtn();
                HLog.d(TAG, "isSyncing: " + "isSyncLock = " + isSyncLock);
            }else if ("action_stu_sign_out_success".equals(action)) {
                // Names that are not strings or are empty are ignored, so no service starts.
                if (o instanceof String) {
                   String name = (String) o;
                   if (!TextUtils.isEmpty(name)) {
                       startDelayPopMsgService(name);
                   }
                }
            } else if ("action_sign_before_hand_change".equals(action)) {
                // Here the payload is cast to String without a type check before it is forwarded
                // to the popup.
                String name = (String) o;
                addSignOutMsg(name);
            }
        }
    };

}
