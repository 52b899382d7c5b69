/*
 * Turns a server response of student ids into display entries and records a count on the stored
 * task. It subtracts the id count from the response's total and writes that number into the task's
 * row through TaskDetailDaoHelper. It then looks up each id in the local student table and copies
 * the name, user id and letters into a StudentAnswerInfo.
 */
package com.xh.common.helper;

import com.xh.business_module.db.Student;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.log.ZhLog;
import com.xh.responsebean.UnCompletedStudentResponseChildData;
import com.xh.responsebean.UnCompletedStudentResponseData;

import java.util.ArrayList;

public class UncompletedStudentDataHelper {

    /**
     * Returns an empty list without touching the task when the response has no child data or no id
     * list. Ids with no local student row are skipped, so the result can be shorter than the id
     * list.
     */
    public static ArrayList<StudentAnswerInfo> getUncompletedStudentList(String taskId, UnCompletedStudentResponseData data){
        ArrayList<StudentAnswerInfo> mUncompletedStudentList = new ArrayList<>();
        UnCompletedStudentResponseChildData childData = data.getData();
        if( childData != null ){
            //获取未完成任务的学生id列表
            ArrayList<Integer> finishedStudentList = childData.getUserIds();
            int totalNum = childData.getTotalNumber();
            if( finishedStudentList != null ){
                // For example, a total of 40 with 3 ids gives 37, which is the number stored on
                // the task below.
                int uncompletedNum = totalNum - finishedStudentList.size();
                ZhLog.log("新的人数是:"+uncompletedNum);

                TaskDetail taskDetail = TaskDetailDaoHelper.getInstance()
                        .queryTaskDetailById(taskId);
                if(taskDetail != null){
                    taskDetail.setCompletedNum(uncompletedNum);
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                }

                for (Integer uncompletedStudentId : finishedStudentList) {
                    Student student = StudentDaoHelper.getInstance().queryStudentByStudentId(uncompletedStudentId.intValue());
                    if(student != null){
                        StudentAnswerInfo studentAnswerInfo = new StudentAnswerInfo();
                        studentAnswerInfo.setStuName(student.getUserName());
                        studentAnswerInfo.setStuUserId(student.getUserId());
                        studentAnswerInfo.setLetters(student.getLetters());
                        mUncompletedStudentList.add(studentAnswerInfo);
                    }
                }

            }
        }

        return mUncompletedStudentList;
    }


}
