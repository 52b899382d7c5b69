/*
 * Request parameters for paging group chat records; it adds a direction flag and a starting
 * message id to the session id and page size inherited from LatestMsgBean, and StuChatModel sends
 * it for both older and newer pages.
 */
package com.xh.online_module.stu.sign.bean.req;

/*获取群聊天记录*/
public class GroupMsgBean extends LatestMsgBean {

    /*是指定消息id向前获取还是向后获取而设定*/
    private boolean forward;

    /*指定从何处开始分页*/
    private long msgIdBegin;


    public boolean isForward() {
        return forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }


    public long getMsgIdBegin() {
        return msgIdBegin;
    }

    public void setMsgIdBegin(long msgIdBegin) {
        this.msgIdBegin = msgIdBegin;
    }

    @Override
    public String toString() {
        // Prints the forward flag under the label isBefore, for log output.
        return "sessionId:" + getSessionId() + ",isBefore:" + forward + ",msgIdBegin:" + msgIdBegin + ",msgSize:" + getMsgSize();
    }
}
