/*
 * Adds a status check for the class business server to the base service. It asks the micro-service
 * URL for the server list, filtered by this service's type, and turns the answer into a
 * ServiceStatus for the class id. A missing URL or a failed request gives an unavailable status
 * with a reason. A successful reply is enabled only when its data says available.
 */
package com.zalnerex.basket;

import android.text.TextUtils;
import android.util.Log;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.zalnerex.service.BaseService;
import com.zalnerex.service.ServiceCallback;
import com.zalnerex.service.ServiceConfig;
import com.zalnerex.service.ServiceStatus;
import com.zalnerex.service.ServiceUrl;
import com.zalnerex.service.utils.ServiceJsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SmartClassService extends BaseService {
    private static final String TAG = "SmartClassService";

    public SmartClassService(ServiceConfig serviceConfig) {
        super(serviceConfig);
    }

    /**
     * Takes the class id from the ServiceUrl. Every path ends in callBack.onFinish, either at once
     * or from the HTTP callback.
     */
    @Override
    protected void checkStatus(ServiceUrl serviceUrl, final ServiceCallback.ServerCheck callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("serverType", getServiceType());
        final int classId = serviceUrl.getClassId();
        String url = serviceUrl.getMicroUrl("/api/v1/server/list");
        // With no address there is nothing to call, so an unavailable status is reported right
        // away and no request is made.
        if (TextUtils.isEmpty(url)) {
            callBack.onFinish(new ServiceStatus(classId, getServiceType(), false, "未获取到可用的课堂业务服务地址"));
            return;
        }
        Log.d(TAG, "SchoolModeConfig checkStatus: url: " + url + " classId : " + classId + " serverType: " + getServiceType());
        get(url)
                .setQueryParams(map)
                .setCallback(new XHRequestCallBack.HttpCallBack<String>() {
                    @Override
                    public void failed(int code, String msg) {
                        // The reason is the message followed by the code in parentheses; for
                        // example, msg "timeout" with code 504 gives "timeout(504)".
                        callBack.onFinish(new ServiceStatus(classId, getServiceType(), false, String.format("%s(%s)", msg, code)));
                    }

                    @Override
                    public void success(String result) {
                        Log.d(TAG, "success: s: " + result);
                        SmartClassResponse baseResponse = ServiceJsonUtil.parseJson(result, SmartClassResponse.class);
                        boolean enable = false;
                        // An unparseable body counts as unavailable. A response that holds no data
                        // object also counts as unavailable.
                        if (baseResponse != null && baseResponse.getData() != null) {
                            enable = baseResponse.getData().isAvailable();
                        }
                        // The raw response body is kept as the status message, whether or not it
                        // parsed.
                        ServiceStatus smartClassStatus = new ServiceStatus(classId, getServiceType(), enable, result);
                        callBack.onFinish(smartClassStatus);
                    }
                }).request();
    }

}
