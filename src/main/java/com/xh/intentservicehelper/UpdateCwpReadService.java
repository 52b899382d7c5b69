/*
 * Adds a user to the comma-separated viewed-id list of a task, but only when the task belongs to
 * the current classroom. It saves the updated task and sends "update_content_remarkes_task" only
 * when the list actually changed. Any exception is caught, including one from a null intent.
 */
package com.xh.intentservicehelper;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.common.util.ContextMessage;

import java.util.Arrays;

public class UpdateCwpReadService extends IntentService {
    public UpdateCwpReadService(String name) {
        super(name);
    }

    public UpdateCwpReadService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String taskId = intent.getStringExtra("taskId");
            // A missing userId defaults to 0 and is recorded as "0".
            int userId = intent.getIntExtra("userId", 0);

            TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);

            if (taskDetail == null) {
                return;
            }
            // Tasks from another classroom are left untouched.
            if (!taskDetail.getClassroomId().equals(ClassRoomConfig.getInstance().getClassRoomId())) {
                return;
            }

            String viewedIds = taskDetail.getViewedIds();

            if (TextUtils.isEmpty(viewedIds)) {
                // An empty or null list becomes the single id, for example "34".
                taskDetail.setViewedIds(userId + "");
                TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                ContextMessage.sendMsg("update_content_remarkes_task", taskDetail);
            } else {
                // viewedIds为逗号分隔的用户id列表
                if (!Arrays.asList(viewedIds.split(",")).contains(userId + "")) {
                    viewedIds = viewedIds + "," + userId + "";
                    taskDetail.setViewedIds(viewedIds);
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                    ContextMessage.sendMsg("update_content_remarkes_task", taskDetail);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
