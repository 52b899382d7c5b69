/*
 * Static senders that package eye-exercise commands as SocketMessage objects and hand them to
 * StartServiceHelper for teacher-to-student delivery. Every method follows the same steps: log,
 * build, set the payload, set a numeric type, apply the creation default, then send. Open and
 * close carry a fixed data string and go to all students. The two multi-student recoveries send an
 * EyeRecoverBean to its userIds, and the sign-in recovery sends it to the single stuId.
 */
package come.xh.eye.manager;

import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.log.HLog;
import com.xh.ws.socketrelation.bean.SocketMessage;

import come.xh.eye.bean.EyeRecoverBean;

public class EyeChannelManager {
    private static final String TAG = "EyeChannelManager";


    //老师打开保健操
    public static final void sendOpenEyeMsg() {
        HLog.d(TAG, "sendOpenEye");
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataString("openEyeDialog");
        // Types 5001 to 5005 here are the same values EyeStuReceiveManager switches on, so a
        // change must be made on both sides.
        socketMessage.setMessageType(5001);
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    //老师关闭保健操
    public static final void sendCloseEyeMsg() {
        HLog.d(TAG, "sendCloseEye");
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataString("closeEyeDialog");
        socketMessage.setMessageType(5002);
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    //老师非同步恢复学生进度
    public static final void sendNonSynRecoverEye(EyeRecoverBean bean) {
        HLog.d(TAG, "nonSynRecoverEye");
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(bean);
        socketMessage.setMessageType(5003);
        socketMessage.setMessageCreateBDefault();
        // BFYTeaEyeManager fills userIds before calling this.
        StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, bean.getUserIds());
    }

    //老师同步恢复学生进度
    public static final void sendSynRecoverEye(EyeRecoverBean bean) {
        HLog.d(TAG, "SynRecoverEye");
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(bean);
        socketMessage.setMessageType(5004);
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, bean.getUserIds());
    }

    //学生签到后恢复该学生进度
    public static final void sendSinRecoverEye(EyeRecoverBean bean) {
        HLog.d(TAG, "SynRecoverEye");
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(bean);
        socketMessage.setMessageType(5005);
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, bean.getStuId());
    }

}
