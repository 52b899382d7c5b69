/*
 * Loads and saves a task's cover block list over HTTP. getCoverBlockList sends a GET and records
 * in the shared empty flag whether the server returned no blocks. uploadCoverBlockList reads that
 * flag to choose a POST to create or a PUT to update, and each successful upload resets the flag
 * from the list it sent. The flag starts true and belongs to each instance, so an upload before
 * any successful fetch on that instance goes to create. Results reach the caller only through
 * listener callbacks.
 */
package com.xh.pdf.http.manager;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.bean.CorrectTaskExtra;
import com.xh.common.base.BaseResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.pdf.http.bean.req.CoverReqBean;
import com.xh.pdf.http.bean.res.CoverResBean;
import com.xh.player.cover.model.CoverBlock;
import com.xh.stu.bean.request.BaseStuReqBean;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.bean.req.CorrectReqBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 遮盖接口管理类
 */
public class CoverBlockReqManager {

    //服务器上的遮盖是否为空 true 上传时走新增接口 false 上传时走更新接口
    private boolean empty = true;

    /**
     * The block list passed on success may be null, since the response handler checks only that
     * the data object is present.
     */
    public interface OnGetCoverBlockListListener {
        void onGetCoverBlockList(int width, int height, List<CoverBlock> coverBlockList);

        void onFail(String errorMsg);
    }

    /**
     * 获取遮盖列表
     */
    public void getCoverBlockList(String taskId, CorrectTaskExtra correctTaskExtra, OnGetCoverBlockListListener listener) {
        // A teacher client with a correction extra asks for the original task. The task ID is
        // swapped for the origin ID, so the URL uses it too, and the bean also carries the user
        // ID, the current desktop ID and the publishing classroom ID. Other cases send only the
        // task ID.
        Object reqBean;
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            if (null != correctTaskExtra) {
                taskId = correctTaskExtra.getOriginTaskId();
                reqBean = new CorrectReqBean(correctTaskExtra.getOriginTaskId(), correctTaskExtra.getUserId(), ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(), correctTaskExtra.getPublishClassroomId());
            } else {
                reqBean = new BaseTeaReqBean(taskId);
            }
        } else {
            reqBean = new BaseStuReqBean(taskId);
        }
        // For a task ID of "t1" this gives "/api/v1/cover/task/t1".
        String url = String.format("/api/v1/cover/task/%s", taskId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, reqBean, new BaseRequestCallBack<CoverResBean>() {
            @Override
            public void successCallBack(CoverResBean coverResBean) {
                if (null != coverResBean && null != coverResBean.getData()) {
                    // Set before the listener runs, so an upload started from inside
                    // onGetCoverBlockList already sees whether to create or update. A null or
                    // empty block list means the next upload creates.
                    empty = coverResBean.getData().getBlockList() == null || coverResBean.getData().getBlockList().isEmpty();
                    listener.onGetCoverBlockList(coverResBean.getData().getWidth(), coverResBean.getData().getHeight(), coverResBean.getData().getBlockList());
                } else {
                    // A missing response or missing data is reported as a failure and leaves the
                    // flag unchanged.
                    listener.onFail("遮盖下载失败, 返回为空");
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // Only the message reaches the listener; the error code is dropped and the flag
                // keeps its previous value.
                listener.onFail(msg);
            }
        });
    }

    public interface OnCoverBlockResultListener {
        void onSuccess();

        void onFail(String errorMsg);
    }

    /**
     * 上传遮盖列表
     */
    public void uploadCoverBlockList(String taskId, int width, int height, List<CoverBlock> coverBlockList, OnCoverBlockResultListener listener) {
        // A null list is sent as an empty one, so the success callbacks can call isEmpty on it
        // without a null check.
        List<CoverBlock> coverBlocks = coverBlockList == null ? new ArrayList<>() : coverBlockList;
        if (empty) {
            createCoverBlockList(taskId, width, height, coverBlocks, listener);
        } else {
            updateCoverBlockList(taskId, width, height, coverBlocks, listener);
        }
    }

    private void createCoverBlockList(String taskId, int width, int height, final List<CoverBlock> coverBlockList, OnCoverBlockResultListener listener) {
        CoverReqBean coverReqBean = new CoverReqBean(taskId, width, height, coverBlockList);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/cover/create", coverReqBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean baseResBean) {
                // After a create the flag turns true again only if the list sent was empty. The
                // next upload of a non-empty list then goes to create, not update.
                empty = coverBlockList.isEmpty();
                listener.onSuccess();
            }

            @Override
            public void failedCallBack(int code, String msg) {
                listener.onFail(msg);
            }
        });
    }

    private void updateCoverBlockList(String taskId, int width, int height, final List<CoverBlock> coverBlockList, OnCoverBlockResultListener listener) {
        CoverReqBean coverReqBean = new CoverReqBean(taskId, width, height, coverBlockList);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, "/api/v1/cover/update", coverReqBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean baseResBean) {
                // Uploading an empty list through update sets the flag to true, so the following
                // upload is sent to the create endpoint.
                empty = coverBlockList.isEmpty();
                listener.onSuccess();
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // A failed update leaves the flag unchanged, so a retry uses the update endpoint
                // again.
                listener.onFail(msg);
            }
        });

    }
}
