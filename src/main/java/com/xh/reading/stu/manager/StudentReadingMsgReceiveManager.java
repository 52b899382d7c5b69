/*
 * A singleton socket listener for teacher reading status. init registers it with
 * MessageHandleForWwzHelper. A message is passed over, returning false, when the sync state is not
 * SYN, the student is temporarily signed out, or the class is over. Otherwise, on the main thread,
 * messages of type CODE_TEA_READING_PAUSE_OR_RESUME_TO_STU are parsed into SynReadingStatusBean
 * and handed to StuReadingManager.handleReadingStatus. This includes messages that
 * ReadingStuSendHelper injects.
 */
package com.xh.reading.stu.manager;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.MessageHandleForWwzHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ViewUtils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.reading.common.bean.SynReadingStatusBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * 接收研读状态消息管理类
 */

public class StudentReadingMsgReceiveManager {
    private static final String TAG = "StudentReadingMsgReceiveManager";

    private static StudentReadingMsgReceiveManager instance;
    /**
     * Written by StuReadingManager's sync status listener.
     */
    private boolean stuStartSyn = false;


    private StudentReadingMsgReceiveManager() {
    }

    public static StudentReadingMsgReceiveManager getInstance() {
        if (instance == null) {
            instance = new StudentReadingMsgReceiveManager();
        }

        return instance;
    }

    public void setStuStartSyn(boolean stuStartSyn){
        this.stuStartSyn = stuStartSyn;
    }

    public void init() {
        // Called from StuReadingManager.init; clearAll removes the same listener.
        MessageHandleForWwzHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    private MessageHandleForWwzHelper.OnMessageHandlerListener mMessageHandlerListener = new MessageHandleForWwzHelper.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(SocketMessage socketMessage) {
            if (OnSyncStatusHelper.getInstance().getSynState() != OnSyncStatusHelper.SynState.SYN
                    || StudentClassRoomConfig.getInstance().getSignOutTempStatus()
                    || StudentClassRoomConfig.getInstance().classIsOver()) {
                return false;
            }
            // A one-element array so the Runnable can write the result.
            final boolean[] isConsume = {false};
            ViewUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only this message type marks the message consumed; any other type leaves
                        // false.
                        if (ISocketCode.CODE_TEA_READING_PAUSE_OR_RESUME_TO_STU == socketMessage.getType()) {
                            isConsume[0] = true;
                            HLog.d(TAG,"接收到老师研读状态: " + socketMessage.getData());
                            SynReadingStatusBean synReadingStatusBean = GsonUtil.fromJson(SynReadingStatusBean.class,socketMessage.getData());
                            // A bean that parses to null still counts as consumed but is not
                            // handled.
                            if(synReadingStatusBean == null){
                                isConsume[0] = true;
                                return;
                            }
                            StuReadingManager.getInstance().handleReadingStatus(synReadingStatusBean);
                        }
                    } catch (Exception e) {
                        // Parse or handling errors are printed and not rethrown, so the consumed
                        // flag keeps whatever value it had before the throw.
                        e.printStackTrace();
                    }
                }
            });
            // Returns the flag as it stands once runOnMain returns.
            return isConsume[0];
        }
    };

    public void clearAll() {
        MessageHandleForWwzHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }
}
