/*
 * Reports to the server which server class id and server type the current classroom uses.
 * reportBoxServerClassId sends a PUT request whose query carries the classroom id from
 * ClassRoomConfig, and it sets a 30000 timeout on the request before it is sent. The outcome
 * reaches the listener as exactly one of reportSuccess or reportErrorCallBack.
 */
package com.xh.business_module.schoolmode.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.AbstractTimeOutRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;

import frame.utils.PLog;

/**
 * 上报服务器id
 */
public class ReportBoxServerTask {

    /**
     * 上报服务器id
     * @param serverType 上报服务器类型
     * @param serverClassId 服务器idcode
     * @param reportServerClassIdListener 回调
     */
    public static void reportBoxServerClassId(int serverType, String serverClassId, final IReportServerClassIdListener reportServerClassIdListener) {
        // The classroom id is read from the ClassRoomConfig singleton when the call is made. All
        // three values are joined into the query as they are.
        String url = "/api/v1/classroom/serverclassid?classroomId=" + ClassRoomConfig.getInstance().getClassRoomId() + "&serverClassId=" + serverClassId + "&serverType=" + serverType;
        HLog.d("ReportBoxServerTask", "reportBoxServerClassId: 上报服务器id接口:" + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT,
                url, null, new AbstractTimeOutRequestCallBack<BaseResBean>() {
                    @Override
                    public void onRequestStart(XHRequestOkHttpProxy xhRequestOkHttpProxy) {
                        super.onRequestStart(xhRequestOkHttpProxy);
                        // The timeout is set on this request's proxy only, and only when the proxy
                        // is non-null.
                        if(xhRequestOkHttpProxy!=null){
                            xhRequestOkHttpProxy.setTimeout(30000);
                        }
                    }

                    @Override
                    public void successCallBack(BaseResBean bean) {
                        PLog.d("ReportBoxServerTask", "successCallBack: code = " + bean.getCode() + " msg = " + bean.getMsg());
                        // Codes other than 200 pass the server's own code and msg to the listener
                        // unchanged.
                        if (bean.getCode() == 200) {
                            if (reportServerClassIdListener != null) {
                                reportServerClassIdListener.reportSuccess();
                            }
                        }else {
                            if (reportServerClassIdListener != null) {
                                reportServerClassIdListener.reportErrorCallBack(bean.getCode(),bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        if (reportServerClassIdListener != null) {
                            reportServerClassIdListener.reportErrorCallBack(code, msg);
                        }
                    }
                });
    }

    /**
     * The listener is optional. When it is null, results are only logged or dropped.
     */
    public interface IReportServerClassIdListener {
        void reportSuccess();

        void reportErrorCallBack(int code, String msg);
    }
}
