package com.xh.leaveingmsg.stu.manager;

import com.xh.common.log.HLog;
import com.xh.leaveingmsg.bean.LeavingMsgBean;
import com.xh.leaveingmsg.stu.model.StuLeavingMsgModel;
import com.xh.leaveingmsg.stu.ui.view.StuLeavingMsgInputLayout;
import com.xh.leaveingmsg.stu.ui.view.StuPopLeavingLayout;

/**
 *   desc : 学生发送消息管理类
 *   The hover buttons open the text input (type 2) or send an emoji message (type 0); a sent
 *   message is shown in the small popup at the bottom left.
 */
public class StuSendLeavingMsgManager {

    private static final String TAG = "StuSendLeavingMsgManager";

    private static volatile StuSendLeavingMsgManager instance;

    private StuLeavingMsgInputLayout mLeavingMsgInputLayout;
    private StuPopLeavingLayout mPopLeavingLayout;

    private StuLeavingMsgModel.OnSendLeavingMsgListener mOnSendLeavingMsgListener = new StuLeavingMsgModel.OnSendLeavingMsgListener() {
        @Override
        public void onSendSuccess(LeavingMsgBean data) {
            // A text send hides the input and clears its text.
            if (data.getType() == 2) {
                hideLayout();
                if (mLeavingMsgInputLayout != null) {
                    mLeavingMsgInputLayout.restInputContent();
                    mLeavingMsgInputLayout.clearInputText();
                }
            }
            if (mPopLeavingLayout != null) {
                mPopLeavingLayout.setLeavingMsgStatus(data, data.getType());
            }
        }

        @Override
        public void onSendFailed(int status, String msg) {
            HLog.d(TAG, "留言发送失败 code： " + status + " msg: " + msg);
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

    public void init() {
        StuLeavingMsgModel.getInstance().setOnSendLeavingMsgListener(mOnSendLeavingMsgListener);
        // A new input layout is made on every init and replaces any earlier one.
        mLeavingMsgInputLayout = new StuLeavingMsgInputLayout();
        mPopLeavingLayout = new StuPopLeavingLayout();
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
        StuLeavingMsgModel.getInstance().sendLeavingMsg(msg, type);
    }

    /**
     * Detaches from the model and removes the popup.
     */
    public void clear() {
        StuLeavingMsgModel.getInstance().setOnSendLeavingMsgListener(null);
        hideLayout();
        mLeavingMsgInputLayout = null;
        if (mPopLeavingLayout != null) {
            mPopLeavingLayout.hide();
            mPopLeavingLayout = null;
        }
    }
}
