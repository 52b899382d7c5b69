/*
 * Wraps one TaskDetailLoss in data. TaskDetailLoss is a TaskDetail that also carries a
 * ClassDetailResponseDataBean, so it can be passed wherever a TaskDetail is expected while keeping
 * the classroom detail alongside.
 */
package com.xh.responsebean;

import com.xh.business_module.db.TaskDetail;
import com.xh.common.base.BaseResBean;

public class TaskDetailLossResponseBean extends BaseResBean {
    private TaskDetailLoss data;

    public TaskDetailLoss getData() {
        return data;
    }

    public void setData(TaskDetailLoss data) {
        this.data = data;
    }

    public static class TaskDetailLoss extends TaskDetail{
        private ClassDetailResponseDataBean classroomDetail;

        public ClassDetailResponseDataBean getClassroomDetail() {
            return classroomDetail;
        }

        public void setClassroomDetail(ClassDetailResponseDataBean classroomDetail) {
            this.classroomDetail = classroomDetail;
        }
    }
}
