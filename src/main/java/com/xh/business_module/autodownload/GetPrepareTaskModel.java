/*
 * Fetches the current classroom's backup task list in a single GET and hands the page to a
 * Callback. Before the callback runs, each type-4 task gets a sourceId built from its content by
 * mockAudioSourceId and is stored with TaskDetailDaoHelper. Those tasks then have a sourceId like
 * other tasks, so AutoDownloadManager's empty-sourceId filter keeps them. A non-200 code goes to
 * an empty failedCallBack, so the callback is never called.
 */
package com.xh.business_module.autodownload;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.TaskDetailResponseBean;

import java.util.List;
import java.util.Locale;

/**
 * desc   : 获取自动下载列表的Model
 *
 */

public class GetPrepareTaskModel {

    /**
     * 获取预下载列表
     */
    public void getPrepareTask(final Callback callback) {
        // The classroom id from StudentClassRoomConfig fills the path; page 0 with size 1000 asks
        // for at most the first 1000 tasks in one request.
        String task_url = String.format(Locale.getDefault(), "/api/v1/classrooms/%s/desktop_backup/tasks",
                StudentClassRoomConfig.getInstance().getClassRoomId());
        String param = "?page=0&size=1000";
        task_url = task_url + param;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                task_url, null, new BaseRequestCallBack<TaskDetailResponseBean>() {

                    @Override
                    public void successCallBack(TaskDetailResponseBean object) {
                        // The callback runs only for code 200, a non-null callback and non-null
                        // data; otherwise it is not called at all.
                        if (object.getCode() == 200) {
                            if (callback != null && object.getData() != null) {
                                for (TaskDetail detail : object.getData().getPage()) {
                                    // Only audio tasks are changed and saved here; other tasks go
                                    // to the callback as the server sent them.
                                    if (detail.getTaskType() == 4L) {
                                        String sourceId = MyResourceHelper.mockAudioSourceId(detail.getContent());
                                        detail.setSourceId(sourceId);
                                        TaskDetailDaoHelper.getInstance().insert(detail);
                                    }
                                }
                                callback.onSuccess(object.getData().getPage());
                            }
                        } else {
                            // Routes server errors to the empty failedCallBack, so they end
                            // without notice.
                            failedCallBack(object.getCode(), object.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String errorMsg) {
                    }
                });
    }

    interface Callback {
        /**
         * 获取成功
         *
         * @param list 预下载列表
         */
        void onSuccess(List<TaskDetail> list);

    }
}
