/*
 * Coordinates sending a student's messages. init registers a send callback with
 * StuLeavingMsgModel, creates the input layout and the pop layout, and routes status notices to
 * the pop layout. After a successful send of type 2, the input is hidden and reset, the listener
 * is told that sending is blocked, and a notice that sending is allowed again is posted for 60
 * seconds later. Type 0 blocks for 10 seconds instead. clear undoes init and cancels pending
 * notices.
 */
package com.xh.leaveingmsg.stu.manager;

import com.xh.business_module.log.HLog;
import com.xh.common.base.XHApplication;
import com.xh.common.util.ToastUtils;
import com.xh.leaveingmsg.bean.LeavingMsgBean;
import com.xh.leaveingmsg.stu.model.StuLeavingMsgModel;
import com.xh.leaveingmsg.stu.ui.view.StuLeavingMsgInputLayout;
import com.xh.leaveingmsg.stu.ui.view.StuPopLeavingLayout;

/**
 *   desc : 学生发送消息管理类
 */
public class StuSendLeavingMsgManager {

    private static final String TAG = "StuSendLeavingMsgManager";

    private static StuSendLeavingMsgManager instance;

    private StuLeavingMsgInputLayout mLeavingMsgInputLayout;
    private OnLeavingMsgStatusListener mOnLeavingMsgStatusListener;
    private StuPopLeavingLayout mPopLeavingLayout;

    /**
     * 课堂中：发送的留言显示在左下角的小窗（冷却结束的通知不带留言，不显示）
     */
    private OnLeavingMsgStatusListener mPopStatusListener = new OnLeavingMsgStatusListener() {
        @Override
        public void onStatus(boolean canSend, LeavingMsgBean data, int msgType) {
            if (data != null && mPopLeavingLayout != null) {
                mPopLeavingLayout.setLeavingMsgStatus(data, msgType);
            }
        }
    };

    /**
     * 文字留言发送后，一分钟后文字留言再次可用
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnLeavingMsgStatusListener != null) {
                mOnLeavingMsgStatusListener.onStatus(true, null, 2);
            }
        }
    };

    /**
     * 发送图片留言之后，十秒后图片留言再次可用
     */
    private Runnable mImgMsgRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnLeavingMsgStatusListener != null) {
                mOnLeavingMsgStatusListener.onStatus(true, null, 0);
            }
        }
    };

    private StuLeavingMsgModel.OnSendLeavingMsgListener mOnSendLeavingMsgListener = new StuLeavingMsgModel.OnSendLeavingMsgListener() {
        @Override
        public void onSendSuccess(LeavingMsgBean data) {
            // All handling depends on a status listener being set. With none, a success neither
            // hides the input nor starts a cooldown, and types other than 2 and 0 are ignored.
            if (mOnLeavingMsgStatusListener != null) {
                // Example: a type 2 success at time t sends onStatus(false, data, 2), then
                // mRunnable sends onStatus(true, null, 2) at t+60s. The pop listener shows the
                // first notice and skips the second because its data is null.
                if (data.getType() == 2) {
                    hideLayout();
                    if (mLeavingMsgInputLayout != null) {
                        mLeavingMsgInputLayout.restInputContent();
                        mLeavingMsgInputLayout.clearInputText();
                    }
                    mOnLeavingMsgStatusListener.onStatus(false, data, data.getType());
                    // Posting the same runnable while one is still pending adds a second run
                    // rather than moving the first, so the earlier notice still fires at its own
                    // time.
                    XHApplication.mMainHandler.postDelayed(mRunnable, 60 * 1000L);
                }
                if (data.getType() == 0) {
                    mOnLeavingMsgStatusListener.onStatus(false, data, data.getType());
                    XHApplication.mMainHandler.postDelayed(mImgMsgRunnable, 10 * 1000L);
                }
            }
        }

        @Override
        public void onSendFailed(int status, String msg) {
            // Failures are only logged and shown as a toast. No cooldown starts and the input
            // keeps its text.
            HLog.d(TAG, "留言发送失败 code： " + status + " msg: " + msg);
            ToastUtils.showShort("留言发送失败 code： " + status + " msg: " + msg);
        }
    };

    public static StuSendLeavingMsgManager getInstance() {
        if (instance == null) {
            synchronized (StuSendLeavingMsgManager.class) {
                if (instance == null) {
                    instance = new StuSendLeavingMsgManager();
                }
            }
        }
        return instance;
    }

    private StuSendLeavingMsgManager() {
    }

    /**
     * The model takes the nick name from the classroom config and sends no words group.
     */
    public void init() {
        // Calling init again replaces both layouts and resets the status listener to
        // mPopStatusListener, discarding any listener set through setOnLeavingMsgStatusListener.
        StuLeavingMsgModel.getInstance().setOnSendLeavingMsgListener(mOnSendLeavingMsgListener);
        mLeavingMsgInputLayout = new StuLeavingMsgInputLayout();
        mPopLeavingLayout = new StuPopLeavingLayout();
        setOnLeavingMsgStatusListener(mPopStatusListener);
    }

    public void showLeavingMsgLayout() {
        if (mLeavingMsgInputLayout != null) {
            mLeavingMsgInputLayout.show();
        }
    }

    public void hideLayout() {
        if (mLeavingMsgInputLayout != null) {
            mLeavingMsgInputLayout.hide();
        }
    }

    /**
     * 发送表情留言
     */
    public void sendEmojiMsg(String msg, int type) {
        // Passes text and type straight to the model. The outcome arrives through
        // mOnSendLeavingMsgListener, which is registered only by init.
        StuLeavingMsgModel.getInstance().sendLeavingMsg(msg, type);
    }

    public void setOnLeavingMsgStatusListener(OnLeavingMsgStatusListener listener) {
        // A listener set here replaces mPopStatusListener, so the pop layout stops receiving
        // status notices.
        this.mOnLeavingMsgStatusListener = listener;
    }

    public void clear() {
        StuLeavingMsgModel.getInstance().setOnSendLeavingMsgListener(null);
        mLeavingMsgInputLayout = null;
        mOnLeavingMsgStatusListener = null;
        // Removing both runnables keeps cooldown notices from firing after teardown.
        XHApplication.mMainHandler.removeCallbacks(mRunnable);
        XHApplication.mMainHandler.removeCallbacks(mImgMsgRunnable);
        if (mPopLeavingLayout != null) {
            mPopLeavingLayout.hide();
            mPopLeavingLayout = null;
        }
    }

    /**
     * 留言发送成功状态监听
     */
    public interface OnLeavingMsgStatusListener {
        void onStatus(boolean canSend, LeavingMsgBean data, int msgType);
    }
}
