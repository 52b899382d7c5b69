/*
 * Registers itself as a student-list socket message listener in initListener and removes itself in
 * clearListener. Its handler returns false for every message, so a subclass overrides
 * onMessageHandler to act on messages.
 */
package com.xh.studentlist.manager;

import com.xh.business_module.socketmsg.MessageHandleHelperForStudentList;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class BaseStudentListManager implements MessageHandleHelperForStudentList.OnMessageHandlerListener {
    public void initListener() {
        MessageHandleHelperForStudentList.getInstance().addOnMessageHandlerListener(this);
    }

    public void clearListener() {
        MessageHandleHelperForStudentList.getInstance().removeOnMessageHandlerListener(this);
    }

    @Override
    public boolean onMessageHandler(SocketMessage socketMessage) {
        return false;
    }
}
