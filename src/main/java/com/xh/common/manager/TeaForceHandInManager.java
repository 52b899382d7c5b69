/*
 * Sends the teacher's collect-all request for an answer-sheet task as a POST to the force-hand-in
 * endpoint. The current activity shows a progress indicator until a response or failure arrives.
 * The three-argument overload also broadcasts a socket message to the classroom when the server
 * answers with code 200, while the two-argument overload only reports the result. Both overloads
 * store the listener in a shared field that the response callbacks read.
 */
package com.xh.common.manager;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class TeaForceHandInManager {

    private final String TAG = TeaForceHandInManager.class.getSimpleName();

    private static TeaForceHandInManager instance;
    /**
     * Each doTeaForceHandIn call overwrites this field, and the response callbacks read the field
     * rather than their own argument. So if a second call is made before an earlier one completes,
     * the earlier response reports to the newer listener.
     */
    private TeaForceHandInListener mHandInListener;


    private TeaForceHandInManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TeaForceHandInManager getInstance() {
        if (instance == null) {
            synchronized (TeaForceHandInManager.class) {
                if (instance == null) {
                    instance = new TeaForceHandInManager();
                }
            }
        }
        return instance;
    }

    /**
     * type is used only in the broadcast message; the request body is baseTeaReqBean as given.
     */
    public void doTeaForceHandIn(int type, BaseTeaReqBean baseTeaReqBean, TeaForceHandInListener listener) {
        mHandInListener = listener;
        // The activity is captured once, so the same activity hides its progress indicator in
        // either callback.
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        baseActivity.showProgress();
        String basePath = "";
        HttpBusinessBaseReq.baseHttpBusinessRequest(basePath, HttpRequest.RequestMethod.POST, "/api/v1/answerSheets/forceHandIn", baseTeaReqBean, new BaseRequestCallBack<CommonResBean>() {

            @Override
            public void successCallBack(CommonResBean resBean) {
                int code = resBean.getCode();
                HLog.d(TAG, "全部收取成功! code: " + code);
                baseActivity.hideProgress();
                // Only code 200 counts as success; any other code in a delivered response goes to
                // onFailed with the response's message.
                if (code == 200) {

                    //发送全部收取socket指定班级
                    ChannelForceHandInBean channelForceHandInBean = new ChannelForceHandInBean(
                            ClassRoomConfig.getInstance().getClassRoomId(),
                            ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                            baseTeaReqBean.getTaskId(),
                            type);
                    // The broadcast carries the classroom id, the desktop id for the current
                    // view-pager position, the task id and type. It goes to all clients before the
                    // listener hears of the success.
                    SocketMessage socketMessage = SocketMessage
                            .getInstance()
                            .setDataBean(channelForceHandInBean)
                            .setMessageType(ISocketCode.CODE_TEACHER_FORCE_HAND_IN)
                            .setMessageCreateByWwz();
                    StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);

                    if (mHandInListener != null) {
                        mHandInListener.onSuccess(resBean.getData());
                    }

                } else {
                    if (mHandInListener != null) {
                        // getHttpMsg comes from the callback object and is passed along with the
                        // server's own code and message.
                        mHandInListener.onFailed(code, resBean.getMsg(), getHttpMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // A request failure ends the same way as a non-200 response: the progress
                // indicator is hidden, then onFailed is called.
                HLog.d(TAG, "全部收取失败： code: " + code + " msg: " + msg);
                baseActivity.hideProgress();
                if (mHandInListener != null) {
                    mHandInListener.onFailed(code, msg, getHttpMsg());
                }
            }
        });

    }

    /**
     * 教师端点击全部收取接口请求
     */
    public void doTeaForceHandIn(BaseTeaReqBean baseTeaReqBean, TeaForceHandInListener listener) {
        // Sends the same request and handles the result the same way as the three-argument
        // overload, but makes no socket broadcast on success.
        mHandInListener = listener;
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        baseActivity.showProgress();
        String basePath = "";
        HttpBusinessBaseReq.baseHttpBusinessRequest(basePath, HttpRequest.RequestMethod.POST, "/api/v1/answerSheets/forceHandIn", baseTeaReqBean, new BaseRequestCallBack<CommonResBean>() {

            @Override
            public void successCallBack(CommonResBean resBean) {
                int code = resBean.getCode();
                HLog.d(TAG, "全部收取成功! code: " + code);
                baseActivity.hideProgress();
                if (code == 200) {
                    if (mHandInListener != null) {
                        mHandInListener.onSuccess(resBean.getData());
                    }
                } else {
                    if (mHandInListener != null) {
                        mHandInListener.onFailed(code, resBean.getMsg(), getHttpMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "全部收取失败： code: " + code + " msg: " + msg);
                baseActivity.hideProgress();
                if (mHandInListener != null) {
                    mHandInListener.onFailed(code, msg, getHttpMsg());
                }
            }
        });

    }


    /**
     * onSuccess receives the response's data object as is. onFailed receives either the server's
     * code and message or the request failure's, plus the callback's HTTP message.
     */
    public interface TeaForceHandInListener {

        void onSuccess(Object data);

        void onFailed(int code, String msg, String httpMsg);
    }
}
