/*
 * Switches the sync box between read and write for the current classroom. setBoxRead sends a GET
 * request with classroom, teacher, school, app and device details, and sets a 30000 timeout on it.
 * setBoxWrite sends a POST request with only the classroom id in the query. Both map code 200 to
 * onHandleSuccess, and any other server code to onHandleFailed with the server message and an
 * empty detail. Transport failures pass the text from getHttpMsg as the detail, so callers can
 * tell a server refusal from a failed request.
 */
package com.xh.business_module.schoolmode.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.AbstractTimeOutRequestCallBack;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.ws.service.IpGetUtil;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;
import com.xh.xhcore.common.util.XHDeviceUtil;

import frame.utils.PLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 业务文件管理设置盒子读写
 */
public class SyncBoxBusinessTask {

    public static void setBoxRead(final SchoolModeHandleListener schoolModeHandleListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("classroomId", ClassRoomConfig.getInstance().getClassRoomId());
        // The user id is sent twice: as a string under teacherId and as the raw value under
        // userId.
        map.put("teacherId", ClassRoomConfig.getInstance().getUserId() + "");
        map.put("schoolId", ClassRoomConfig.getInstance().getSchoolId() + "");
        map.put("appId", CommonConstant.APP_SERVICE_ID + "");
        // Joining with "" turns each value into a string, so a null value is sent as the text
        // "null".
        map.put("deviceIp", IpGetUtil.getInstance().getDefaultWsLocalIp() + "");
        map.put("deviceId", XHDeviceUtil.getUUID(Utils.getContext()) + "");
        map.put("userId", ClassRoomConfig.getInstance().getUserId());

        HLog.d("SyncBoxBusinessTask", "setBoxRead: 开启校内:" + map.toString());

        HttpBusinessBaseReq.baseHttpMapRequest(CommonConstant.APP_SERVICE_ID, HttpRequest.RequestMethod.GET,
                "/api/v1/sync/boxRead", map, true, new AbstractTimeOutRequestCallBack<BaseResBean>() {
                    @Override
                    public void onRequestStart(XHRequestOkHttpProxy xhRequestOkHttpProxy) {
                        super.onRequestStart(xhRequestOkHttpProxy);
                        // Only the read request sets this timeout. setBoxWrite uses a plain
                        // BaseRequestCallBack and keeps the helper's default.
                        if(xhRequestOkHttpProxy!=null){
                            xhRequestOkHttpProxy.setTimeout(30000);
                        }
                    }

                    @Override
                    public void successCallBack(BaseResBean resBean) {
                        PLog.d("SyncBoxBusinessTask", "successCallBack: 校外切换校内成功： " + resBean.toString());
                        int code = resBean.getCode();
                        if (code == 200) {
                            if (schoolModeHandleListener != null) {
                                schoolModeHandleListener.onHandleSuccess();
                            }
                        } else {
                            if (schoolModeHandleListener != null) {
                                // An empty detail marks an error reported by the server, not a
                                // transport failure.
                                schoolModeHandleListener.onHandleFailed(code, resBean.getMsg(),"");
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        PLog.d("SyncBoxBusinessTask", "failedCallBack: 校外切换校内失败： code： " + code + "  msg: " + msg);
                        if (schoolModeHandleListener != null) {
                            // getHttpMsg comes from the callback base class and carries details of
                            // the failed HTTP exchange.
                            schoolModeHandleListener.onHandleFailed(code, msg,getHttpMsg());
                        }
                    }
                });
    }

    public static void setBoxWrite(final SchoolModeHandleListener schoolModeHandleListener) {
        HttpBusinessBaseReq.baseHttpMapRequest(CommonConstant.APP_SERVICE_ID, HttpRequest.RequestMethod.POST,
                String.format(Locale.getDefault(), "/api/v1/sync/boxWrite?classroomId=%s", ClassRoomConfig.getInstance().getClassRoomId()), null, true, new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean resBean) {
                        PLog.d("SyncBoxBussinessTask", "校内切换校外成功： " + resBean.toString());
                        int code = resBean.getCode();
                        if (code == 200) {
                            if (schoolModeHandleListener != null) {
                                schoolModeHandleListener.onHandleSuccess();
                            }
                        } else {
                            if (schoolModeHandleListener != null) {
                                schoolModeHandleListener.onHandleFailed(code, resBean.getMsg(),"");
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        PLog.d("SyncBoxBussinessTask", "校内切换校外失败： code： " + code + "  msg: " + msg);
                        if (schoolModeHandleListener != null) {
                            schoolModeHandleListener.onHandleFailed(code, msg,getHttpMsg());
                        }
                    }
                });
    }

    /**
     * Each request produces one of these two calls, and only when the listener is non-null.
     */
    public interface SchoolModeHandleListener {
        void onHandleSuccess();

        void onHandleFailed(int code, String msg,String detailMsg);
    }


}
