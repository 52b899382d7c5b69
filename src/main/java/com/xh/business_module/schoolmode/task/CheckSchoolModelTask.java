/*
 * Asks the server for classroom information that matches a server type and server class id, and
 * passes the result to a listener. checkSchoolModeClassRoom sends a GET through the school-mode
 * request helper. The response is turned into exactly one listener call: successInterClassRoom
 * with the response data when the code is 200, or errorCallBack for any other outcome.
 */
package com.xh.business_module.schoolmode.task;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.CheckSchoolModeChildResponseBean;
import com.xh.responsebean.CheckSchoolModeResponseBean;

public class CheckSchoolModelTask {

    private static final String TAG = "CheckSchoolModelTask";

    /**
     * 查询当前班级的教室id信息
     */

    public static void checkSchoolModeClassRoom(String serverType, int serverClassId, final ICheckoutSchoolModeClassRoomListener checkoutSchoolModeClassRoomListener) {
        // Both values go into the query string as they are. serverClassId is also passed to the
        // helper as its last argument.
        String url = "/api/v1/server/list?serverType=" + serverType + "&serverClassId=" + serverClassId;
        HLog.d(TAG, "checkSchoolModeClassRoom: 上报服务器id接口:" + url + " serverType = " + serverType);
        HttpBusinessBaseReq.baseHttpBusinessRequestSchoolMode(serverType, HttpRequest.RequestMethod.GET,
                url, null, new BaseRequestCallBack<CheckSchoolModeResponseBean>() {
                    @Override
                    public void successCallBack(CheckSchoolModeResponseBean bean) {
                        HLog.d(TAG, "successCallBack: bean = " + bean.getCode() + "  " + bean.getMsg());
                        // Only code 200 counts as success. Any other server code reaches the
                        // listener as -1 with a fixed message, so the server's own code and msg
                        // appear only in the log line above.
                        if (bean.getCode() == 200) {
                            if (checkoutSchoolModeClassRoomListener != null) {
                                checkoutSchoolModeClassRoomListener.successInterClassRoom(bean.getData());
                            }
                        } else {
                            if (checkoutSchoolModeClassRoomListener != null) {
                                checkoutSchoolModeClassRoomListener.errorCallBack(-1,"未知错误");
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "failedCallBack: code: " + code + " msg: " + msg);
                        if (checkoutSchoolModeClassRoomListener != null) {
                            checkoutSchoolModeClassRoomListener.errorCallBack(code, msg);
                        }
                    }
                }, serverClassId);
    }

    /**
     * For each request, the caller receives one of these two methods, and only when it passed a
     * non-null listener.
     */
    public interface ICheckoutSchoolModeClassRoomListener {

        void successInterClassRoom(CheckSchoolModeChildResponseBean data);

        void errorCallBack(int code, String msg);
    }
}
