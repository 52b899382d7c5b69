/*
 * Sends one PUT request that sets a classroom task's attributes on the server and reports the
 * outcome through a callback the caller supplies. The path is filled from the teacher id stored in
 * preferences and from the classroom, desktop and task ids of a TaskDetail. The body carries the
 * auto-hand-to-student flag as a digit plus a duration.
 */
package com.xh.tea.manager;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.bean.req.CloudBeanAttributeBean;
import com.xh.xhcore.common.util.XHSPUtil;

public class CloudBeanPublicReqManager {

    private static final String TAG = "CloudBeanPublicReqManager";

    private static CloudBeanPublicReqManager instance;

    /**
     * Lazily creates the single instance; the second null check inside the class lock stops two
     * threads that both saw null from each creating a manager.
     */
    public static CloudBeanPublicReqManager getInstance() {
        if (null == instance) {
            synchronized (CloudBeanPublicReqManager.class) {
                if (null == instance) {
                    instance = new CloudBeanPublicReqManager();
                }
            }
        }
        return instance;
    }

    private CloudBeanPublicReqManager() {
    }

    /**
     * 设置作业属性接口
     */
    public void setAttribute(boolean autoHand2Student, long duration, TaskDetail taskDetail, CloudBeanCallBack cloudBeanCallBack) {
        String url = String.format("/api/v4/cloudBean/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/attribute", XHSPUtil.getInt("teacher_userId"),
                taskDetail.getClassroomId(), taskDetail.getDesktopId(), taskDetail.getTaskId());
        // The body takes the flag as a digit: true becomes 1 and false becomes 0.
        int autoDigit = autoHand2Student ? 1 : 0;
        CloudBeanAttributeBean bean = new CloudBeanAttributeBean(autoDigit, duration);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT,
                url, bean, new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean baseResBean) {
                        HLog.d(TAG, "设置作业属性，返回:" + baseResBean.getCode() + " " + baseResBean.getDesc() + " " + baseResBean.getMsg());
                        // onSuccess fires for every response delivered here, because the response
                        // code is only logged and never checked; cloudBeanCallBack must be
                        // non-null since it is called without a check.
                        cloudBeanCallBack.onSuccess();

                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d(TAG, "设置作业属性失败，返回:" + code + " " + msg);
                        cloudBeanCallBack.onFails(msg);
                    }
                });
    }

    /**
     * 云豆请求callback
     */
    public interface CloudBeanCallBack {
        void onSuccess();

        void onFails(String e);
    }
}
