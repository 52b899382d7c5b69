/*
 * Listens to socket messages through MessageHandleForWwzHelper and handles student reading
 * submissions. For those messages it parses the JSON payload into a StuReadingBean and passes it
 * to TeaReadingManager.addStuReadingNum. init registers the handler and clearAll removes that same
 * instance, so the two calls bracket the period during which submissions are counted.
 */
package com.xh.reading.tea.manager;

import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.MessageHandleForWwzHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ViewUtils;
import com.xh.reading.common.bean.StuReadingBean;

/**
 * 类描述： 教师端研读页面处理接收到的学生提交研读信息监听
 **/
public class TeacherReadingMsgReceiveManager {

    private final static String TAG = "TeacherReadingMsgReceiveManager";
    private static TeacherReadingMsgReceiveManager instance = null;

    private TeacherReadingMsgReceiveManager() {
    }

    public static TeacherReadingMsgReceiveManager getInstance() {
        if (instance == null) {
            instance = new TeacherReadingMsgReceiveManager();
        }
        return instance;
    }

    /**
     * 监听socket接收到的消息
     */
    private MessageHandleForWwzHelper.OnMessageHandlerListener mMessageHandlerListener = socketMessage -> {
        // A one-element array is used because the lambda can only capture effectively final
        // locals; the main-thread runnable records through it whether the message was handled.
        final boolean[] isConsume = {false};
        ViewUtils.runOnMain(() -> {
            // 612: 学生提交研读信息
            if (socketMessage.getType() == ISocketCode.CODE_STU_SEND_READING_LEVEL_TO_TEA) {
                isConsume[0] = true;
                HLog.d(TAG, "接收学生消息:StuReadingBean: " + socketMessage.getData());
                StuReadingBean bean = GsonUtil.fromJson(StuReadingBean.class, socketMessage.getData());
                // A payload that parses to null is ignored, but the message is still marked as
                // consumed.
                if (bean == null) {
                    return;
                }
                TeaReadingManager.getInstance().addStuReadingNum(bean);
            }
        });
        return isConsume[0];
    };

    public void init() {
        MessageHandleForWwzHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    public void clearAll() {
        MessageHandleForWwzHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }

}
