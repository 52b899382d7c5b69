/*
 * Builds the teacher-side REST paths for a message group and sends them through
 * HttpBusinessBaseReq, passing results to a callback interface. Each path takes the user,
 * classroom and current desktop ids from ClassRoomConfig, in that order, followed by the group id.
 * The list request returns the reply body as a raw String and leaves parsing to the caller. The
 * mark request turns a reply code other than 200 into a failure.
 */
package com.xh.business_module.leaveingmsg.tea.model.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.leaveingmsg.tea.bean.GetLeavingMsgReqBean;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseResBean;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.Locale;

/**
 * @function: 教师端 留言请求类
 *
 */
public class TeaLeavingMsgTask {
    private static final String TAG = "TeaLeavingMsgTask" ;
    /**
     *  获取留言列表
     * @param wordGroupId
     * @param  getLeavingMsgReqBean
     * @param leavingMsgListListener
     */
    public static void getLeavingMsgList( String wordGroupId,GetLeavingMsgReqBean getLeavingMsgReqBean, final OnLeavingMsgListListener leavingMsgListListener){
        String serviceUrl ;
        // 刷新数据时，调用分页获取最近消息展开列表
        if (getLeavingMsgReqBean.getMsgIdBegin() == 0) {
            serviceUrl =  "/api/v1/users/%s/classrooms/%s/desktops/%s/wordsGroups/%s/recent";

        } else {
            // 分页加载时，调用分页获取消息展开列表
            serviceUrl =  "/api/v1/users/%s/classrooms/%s/desktops/%s/wordsGroups/%s";
        }
        // The four %s placeholders are filled in order: user id, classroom id, the desktop id for
        // the current view pager page, then the group id.
        serviceUrl = String.format(Locale.getDefault(),serviceUrl, ClassRoomConfig.getInstance().getUserId()
                ,ClassRoomConfig.getInstance().getClassRoomId()
                ,ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition()
                ,wordGroupId);
        HLog.d(TAG,"分页获取留言列表 url: " + serviceUrl);
        // The request bean goes along as the GET parameters. The reply reaches the caller unparsed
        // as a String.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, serviceUrl, getLeavingMsgReqBean, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String bean) {
                if (leavingMsgListListener != null) {
                    leavingMsgListListener.onSuccess(bean);
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                if (leavingMsgListListener != null) {
                    leavingMsgListListener.onFailed(code,msg);
                }
            }
        });
    }

    /**
     * 标记 ／取消标记留言
     * @param wordsGroupId  留言group 的id
     * @param wordsId 留言内容 的id
     * @param markedStatus 标记状态， 标记／取消标记
     * @param hasFiredBullets 是否有弹幕已发过
     */
    public static void markedLeavingMsg( String wordsGroupId, long  wordsId, int markedStatus, int hasFiredBullets, final OnMarkedLeavingMsgListListener listListener){

        String serviceUrl ="/api/v1/users/%s/classrooms/%s/desktops/%s/wordsGroups/%s/marked";
        serviceUrl = String.format(Locale.getDefault(),serviceUrl,
                                    ClassRoomConfig.getInstance().getUserId(),
                                    ClassRoomConfig.getInstance().getClassRoomId() ,
                                    ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                                    wordsGroupId) ;
        // The query is appended after String.format, so its values are not read as format text.
        // Example: wordsId 57, markedStatus 1 and hasFiredBullets 0 give
        // "?wordsId=57&markedStatus=1&hasFiredBullets=0".
        serviceUrl += "?wordsId=" + wordsId + "&markedStatus=" + markedStatus + "&hasFiredBullets=" + hasFiredBullets;
        // This is a PUT with no body; all the inputs travel in the path and the query string.
        HttpBusinessBaseReq.baseHttpMapRequest(CommonConstant.APP_SERVICE_ID, HttpRequest.RequestMethod.PUT, serviceUrl,null, true,new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean bean) {
                HLog.d(TAG,"标记／取消标记成功: " + bean.toString());
                // A transport success whose body code is not 200 goes to onFailed with the
                // server's code and msg.
                if (bean.getCode() == 200){
                    if (listListener != null) {
                        // Reports the status that was requested, not a value read from the reply.
                        listListener.onSuccess(markedStatus);
                    }
                }else{
                    if (listListener != null) {
                        listListener.onFailed(bean.getCode(),bean.getMsg());
                    }
                }
                
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG,"标记／取消标记失败: code: " + code + " msg: " + msg);
                if (listListener != null) {
                    listListener.onFailed(code,msg);
                }
            }
        });
    }

    /**
     * 留言列表请求 监听
     */
    public interface OnLeavingMsgListListener {
        void onSuccess(String requestJson);
        void onFailed(int code, String msg);
    }
    /**
     * 标记留言 监听
     */
    public interface OnMarkedLeavingMsgListListener {
        void onSuccess(int status) ;
        void onFailed(int code, String msg);
    }
}
