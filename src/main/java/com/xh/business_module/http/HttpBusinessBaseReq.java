/*
 * Builds the shared identity headers and hands business calls to HttpBaseReq. Every request method
 * calls getHeadMap, which reads the client role once. It then takes the user and classroom ids
 * from the teacher or student classroom config. It adds the package name, version code and version
 * name, each replaced by a built-in value when the runtime lookup returns empty. The overloads
 * differ in the service id, class id, cache key and request variant they pass to HttpBaseReq.
 */
package com.xh.business_module.http;

import android.text.TextUtils;

import com.xh.business_module.BuildConfig;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.log.ZhLog;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHAppUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpBusinessBaseReq {
    /**
     * A new map is built on each call, so the headers follow the current role and classroom config
     * at the time of the request. Its keys are UserId, ClassRoomId, PackageName, VersionCode and
     * VersionName.
     */
    public static Map<String, Object> getHeadMap() {
        Map<String, Object> headMap = new HashMap<>();
        // The role is read once so the ids and all three fallbacks use the same branch for one
        // request.
        final boolean teacherClient = RoleJudgmentHelper.getInstance().isTeacherClient();
        if(teacherClient){//老师端用教室信息
            headMap.put("UserId", ClassRoomConfig.getInstance().getUserId());
            headMap.put("ClassRoomId", ClassRoomConfig.getInstance().getClassRoomId());
        }else{//学生端用学生的教室信息
            headMap.put("UserId", StudentClassRoomConfig.getInstance().getStudentId());
            headMap.put("ClassRoomId", StudentClassRoomConfig.getInstance().getClassRoomId());
        }

        headMap.put("PackageName", getSafePackageName(teacherClient));
        headMap.put("VersionCode", getSafeVersionCode(teacherClient));
        headMap.put("VersionName", getSafeVersionName(teacherClient));
        return headMap;
    }
    /**
     * Returns the context's package name, or a fixed name chosen by role when it is null or empty
     * (TextUtils.isEmpty covers both). The chosen value is logged through logNoToSave.
     */
    private static String getSafePackageName(final boolean teacherClient){
        String curPkgName = Utils.getContext().getPackageName();
        if(TextUtils.isEmpty(curPkgName)){
            if(!teacherClient){
                curPkgName = "com.xh.ascstu";
            }else{
                curPkgName = "com.xh.smartclassstu";
            }
        }
        ZhLog.logNoToSave("PackageName:" + curPkgName);
        return curPkgName;
    }
    /**
     * Uses the same fallback pattern for the version code. When empty, it takes the student or
     * teacher code from BuildConfig and converts it with toString.
     */
    private static String getSafeVersionCode(final boolean teacherClient){
        String appVersionCode = Utils.getAppVersionCode();
        if(TextUtils.isEmpty(appVersionCode)){
            if(!teacherClient){
                appVersionCode = BuildConfig.app_stu_code.toString();
            }else{
                appVersionCode = BuildConfig.app_tea_code.toString();
            }
        }
        return appVersionCode;
    }

    /**
     * When the looked-up version name is null or empty, one fixed string is used for both roles.
     */
    private static String getSafeVersionName(final boolean teacherClient){
        String appVersionName = XHAppUtil.getVersionName();
        if(TextUtils.isEmpty(appVersionName)){
            appVersionName = "v5.4.2.20210707";
        }
        return appVersionName;
    }
    /**调用单北向业务接口*/
    public static <E, T> void baseHttpBusinessRequestOnly(String serviceId, HttpRequest.RequestMethod method
            , String path, E req, final BaseRequestCallBack<T> httpBaseCallBack) {
        // Sends to a fixed service id with class id 0.
        HttpBaseReq.baseHttpRequest("SA201003", method, 0, path, req,
                getHeadMap(), httpBaseCallBack);
    }

    /**调用北向业务接口*/
    public static <E, T> void baseHttpBusinessRequest(HttpRequest.RequestMethod method
            , String path, E req, final BaseRequestCallBack<T> httpBaseCallBack, String serviceId) {
        // Forwards the caller's serviceId together with the shared CommonConstant.CLASS_ID.
        HttpBaseReq.baseHttpRequest(serviceId, method, CommonConstant.CLASS_ID, path, req, getHeadMap(), httpBaseCallBack);
    }

    /**调用北向业务接口*/
    public static <E, T> void baseHttpBusinessRequest(String serviceId, HttpRequest.RequestMethod method
            , String path, E req, final BaseRequestCallBack<T> httpBaseCallBack) {
        // Sends to CommonConstant.APP_SERVICE_ID with CommonConstant.CLASS_ID.
        HttpBaseReq.baseHttpRequest(CommonConstant.APP_SERVICE_ID
                , method, CommonConstant.CLASS_ID, path, req, getHeadMap(), httpBaseCallBack);
    }

    /**调用北向业务接口*/
    public static <E, T> void baseHttpBusinessRequest(String serviceId, HttpRequest.RequestMethod method
            , String path, E req, final BaseRequestCallBack<T> httpBaseCallBack, String cacheKey) {
        // Matches the overload above, but also passes cacheKey through to HttpBaseReq.
        HttpBaseReq.baseHttpRequest(CommonConstant.APP_SERVICE_ID
                , method, CommonConstant.CLASS_ID, path, req, getHeadMap(), httpBaseCallBack, cacheKey);
    }

    /**
     * 调用北向业务接口
     *
     * @param serviceId        服务ID
     * @param method           请求方式
     * @param path             路径
     * @param req              请求
     * @param httpBaseCallBack 回调
     */
    public static <E, T> void baseHttpBusinessSyncRequest(String serviceId, HttpRequest.RequestMethod method
            , String path, E req, final BaseRequestCallBack<T> httpBaseCallBack) {
        // Routes through baseHttpSyncRequest, not baseHttpRequest, with APP_SERVICE_ID and
        // CLASS_ID.
        HttpBaseReq.baseHttpSyncRequest(CommonConstant.APP_SERVICE_ID
                , method, CommonConstant.CLASS_ID, path, req, getHeadMap(), httpBaseCallBack);
    }

    /**调用北向业务接口*/
    public static <E, T> void baseHttpBusinessRequestSchoolMode(String serviceId, HttpRequest.RequestMethod method
            , String path, E req, final BaseRequestCallBack<T> httpBaseCallBack, int classId) {
        // Lets the caller set both the service id and the class id.
        HttpBaseReq.baseHttpRequest(serviceId, method, classId, path, req, getHeadMap(), httpBaseCallBack);
    }

    /**
     * 接口请求-传输参数为Map请求
     */
    public static <T> int baseHttpMapRequest(String serviceId, HttpRequest.RequestMethod method, String apiName,
                                              Map<String, Object> reqBody, boolean isApplyThread,
                                              final BaseRequestCallBack<T> callBack) {
        // Sends a Map body to APP_SERVICE_ID with CLASS_ID and passes isApplyThread through. It
        // returns HttpBaseReq's int result, with null as the final argument.
        return HttpBaseReq.baseHttpMapRequest(CommonConstant.APP_SERVICE_ID, method, CommonConstant.CLASS_ID,
                apiName, reqBody, isApplyThread, getHeadMap(), callBack, null);
    }

    public static <T> int baseHttpMapRequestOutSchoolMode(String serviceId, HttpRequest.RequestMethod method, String apiName,
                                              Map<String, Object> reqBody, boolean isApplyThread,
                                              final BaseRequestCallBack<T> callBack) {
        // Forwards the caller's serviceId with class id -1 and otherwise matches
        // baseHttpMapRequest.
        return HttpBaseReq.baseHttpMapRequest(serviceId, method, -1,
                apiName, reqBody, isApplyThread, getHeadMap(), callBack, null);
    }
}
