package com.xh.business_module.arouter;

/**
 * ARouter 配置
 */
public interface ARouterParamConfig {

    /**学生端教师手势*/
    String HANDS_UP = "/handsup/manager";

    /**学生端兴趣创客测试*/
    String QUICK_WRITE_SMART_STU = "/quickwritesmartstu/manager";

    /**教师端兴趣创客测试*/
    String QUICK_WRITE_SMART_TEA = "/quickwritesmarttea/manager";

    /**
     * 心中有数管理
     */
    String NOTE_STU = "/notestu/manager";

    /**老师端离开专注处理*/
    String LEAVING_MANAGER = "/leaving/manager";

    /**老师端举手互动处理*/
    String TUTOR_HANDS_UP = "/tutorhandsup/manager";

    /**老师端预习处理*/
    String TUTOR_PREPARE_MANAGER = "/preparetask/manager";

    /**老师端互动测试处理*/
    String TUTOR_WENDA_MANAGER = "/wenda/manager";
    /**
     * 老师端抢答处理
     */
    String QUICK_WRITE = "/quickwrite/manager";
    /**老师端自由讲解处理*/
    String TUTOR_EXPLAIN_MANAGER = "/explain/manager";

    /**老师端录音处理*/
    String TUTOR_READING_MANAGER = "/reading/manager";

    /**
     * 老师端同屏预习处理
     */
    String TUTOR_SYN_PREPARE_MATERIAL = "/tutormaterial/manager";
}
