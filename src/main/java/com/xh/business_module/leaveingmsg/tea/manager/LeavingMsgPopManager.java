/*
 * Singleton for the teacher's pop-up (barrage) message view. init wires a PopTeaLeavingMsgLayout
 * and registers a mark callback with TeaLeavingMsgModel. Tapping an unmarked item asks the model
 * to mark it with status 1. When a mark succeeds the row's status is updated. For status 1 the
 * text or image also goes onto the local barrage and is broadcast to all students as a socket
 * message. isShow starts true and gates UI feedback: removeAllViews turns it off, showView turns
 * it on, and clear unregisters both listeners.
 */
package com.xh.business_module.leaveingmsg.tea.manager;

import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.bean.PopMsgBean;
import com.xh.business_module.leaveingmsg.common.BarrageManager;
import com.xh.business_module.leaveingmsg.tea.model.TeaLeavingMsgModel;
import com.xh.business_module.leaveingmsg.tea.ui.view.PopTeaLeavingMsgItemView;
import com.xh.business_module.leaveingmsg.tea.ui.view.PopTeaLeavingMsgLayout;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.util.ToastUtils;

/**
 * 弹幕留言
 */
public class LeavingMsgPopManager {
    private static final String TAG ="LeavingMsgPopManager";
    private static LeavingMsgPopManager instance;
    private PopTeaLeavingMsgLayout mPopTeaLeavingMsgLayout;

    public static LeavingMsgPopManager getInstance() {
        if (instance == null) {
            synchronized (LeavingMsgPopManager.class) {
                if (instance == null) {
                    instance = new LeavingMsgPopManager();
                }
            }
        }
        return instance;
    }
    private PopTeaLeavingMsgItemView.OnItemClickListener mOnItemClickListener = (data) -> {
        // Only unmarked items (status 0) react, so tapping an already sent item does nothing.
        // Position -1 is passed because rows here are found by words id.
        if(data.getMarkedStatus() == 0){
            //发送消息到学生
            TeaLeavingMsgModel.getInstance().markedLeavingMsg(-1, data, 1, 1);
        }
    };

    private TeaLeavingMsgModel.OnMarkedLeavingMsgListener mOnMarkedLeavingMsgListener = new TeaLeavingMsgModel.OnMarkedLeavingMsgListener() {
        @Override
        public void onSuccess(int position, LeavingMsgBean data, int markedType) {
            // The bean fields are read before the isShow check; the log and layout update below
            // need isShow.
            String wordsGroupId = data.getWordsGroupId();
            long wordsId = data.getWordsId();
            String msgContent = data.getMsgContent();
            int type = data.getType();
            if (!isShow) return;
            HLog.d(TAG, "LeavingMsgPopManager状态: " + markedType + " 留言： " + msgContent + " position: " + position);
            if (mPopTeaLeavingMsgLayout != null) {
                // The row is located by wordsId rather than position, matching the -1 position
                // sent on click.
                mPopTeaLeavingMsgLayout.setItemStatus(wordsId, markedType);
            }
            // Only a mark to 1 pushes content. Type 2 goes to the barrage as text and type 0 as an
            // image. Any other type skips the barrage but is still sent to students.
            if(markedType == 1){
                //弹幕上面添加数据
                if(type == 2) BarrageManager.getInstance().addItem(msgContent);
                if(type == 0) BarrageManager.getInstance().addImgItem(msgContent);
                //发送弹幕消息给学生
                sendPopInfoToStu(wordsGroupId,msgContent,data.getType());
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // Failures are always logged, but the toast only appears while shown.
            HLog.d(TAG, "设置留言状态失败code: " + code + " msg: " + msg);
            if (!isShow) return;
            ToastUtils.showShort("设置留言状态失败code: " + code + " msg: " + msg);
        }
    };


    /**
     * 发送弹幕消息给学生
     * @param wordsGroupId  消息id
     * @param msgContent 内容
     * @param type 消息类型
     */
    public void sendPopInfoToStu(String wordsGroupId, String msgContent,int type) {
        // Uses the task id stored by init, so init should come first or the bean carries a null
        // task id. The message goes to all students, not to one.
        SocketMessage popMessage = new SocketMessage();
        PopMsgBean popMsgBean = new PopMsgBean();
        popMsgBean.setMsgContent(msgContent);
        popMsgBean.setType(type);
        popMsgBean.setTaskId(mTaskId);
        popMsgBean.setWordsGroupId(wordsGroupId);
        popMessage.setDataBean(popMsgBean);
        popMessage.setMessageType(604);
        popMessage.setMessageCreateByWwz();
        HLog.d(TAG, "发送的消息："+popMessage);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(popMessage);
    }



    private String mTaskId;

    public void init(PopTeaLeavingMsgLayout popTeaLeavingMsgLayout, String taskId) {
        mTaskId =taskId;
        mPopTeaLeavingMsgLayout  = popTeaLeavingMsgLayout;
        // With a null layout the task id is still stored, but neither the click listener nor the
        // mark callback is registered.
        if(mPopTeaLeavingMsgLayout != null){
            mPopTeaLeavingMsgLayout.setOnItemClickListener(mOnItemClickListener);
            TeaLeavingMsgModel.getInstance().addMarkedListener(mOnMarkedLeavingMsgListener);
        }
    }

    public void addItem(LeavingMsgBean msgBean) {
        if(mPopTeaLeavingMsgLayout != null){
            mPopTeaLeavingMsgLayout.addItem(msgBean);
        }
    }

    /**
     * Starts true, so callbacks update the UI as soon as init has run.
     */
    private boolean isShow = true;

    public void removeAllViews() {
        // The flag is cleared before removal so late mark results skip the UI. The mark callback
        // stays registered until clear.
        isShow = false;
        if(mPopTeaLeavingMsgLayout != null){
            mPopTeaLeavingMsgLayout.removeView();
        }
    }

    public void showView() {
        // Only re-enables callback UI updates; it does not re-add any views.
        isShow = true;
    }

    public void clear() {
        // Detaches the click listener before releasing the layout and unregistering from the
        // model, so no further taps or mark results reach this manager.
        if(mPopTeaLeavingMsgLayout!= null){
            mPopTeaLeavingMsgLayout.setOnItemClickListener(null);
        }
        mPopTeaLeavingMsgLayout =null;
        TeaLeavingMsgModel.getInstance().removeMarkedListener(mOnMarkedLeavingMsgListener);
    }
}
