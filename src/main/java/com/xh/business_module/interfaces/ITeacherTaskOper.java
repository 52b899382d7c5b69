package com.xh.business_module.interfaces;

/**教师端任务操作类型*/
public interface ITeacherTaskOper {

    /**
     * These codes start at 0 and are separate from the ITaskType values, which start at 1.
     */
    int TASK_CREATE_ABCD = 0;//ABCD任务
    int TASK_CREATE_INPUT = 1;//输入题
    int TASK_CREATE_BRIEF_ANSWER = 2;//简答题
    int TASK_CREATE_SCRAWL_ANSWER = 3;//手写题
    int TASK_CREATE_CLOUD_BEAN_HOMEWORK = 4;//系统云豆试题
}
