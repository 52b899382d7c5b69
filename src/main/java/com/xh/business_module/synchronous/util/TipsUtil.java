/*
 * Builds the hint text shown when the teacher updates answer material, based on the task detail
 * stored for a task id.
 */
package com.xh.business_module.synchronous.util;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;

public class TipsUtil {
    /**
     * 老师更新作答内容的提示文字
     * */
    public static String upDateMaterialTips(String taskId) {
        // An empty string is returned when no detail exists, or when an unrelated task has an item
        // type other than 2 or 3.
        String tips = "";
        TaskDetail detail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
        if (detail == null) {
            return tips;
        }
        int mTaskType = detail.getItemType();
        // Any nonzero related flag gives the stem-updated text, whatever the item type.
        if (detail.getIsRelated() == 0) {
            if (mTaskType == 2
                    || mTaskType == 3) {
                tips = "老师更新了内容!";
            }
        } else {
            tips = "老师更新了题干!";
        }
        return tips;
    }
}
