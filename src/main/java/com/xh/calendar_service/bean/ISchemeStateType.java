package com.xh.calendar_service.bean;

/**
 * Values are the type field of SchemeStateBean; 3 is not assigned here.
 */
public interface ISchemeStateType {
    int DEFAULT_TYPE = 0;
    /*微课*/
    int VIDEO_TYPE = 1;

    /*问答*/
    int ASK_TYPE = 2;
    /*护眼任务*/
    int EYE_TYPE = 4;
    /*结束签到*/
    int SIGN_TYPE = 5;
    /*布置云豆作业*/
    int CLOUD_BEAN_TYPE = 6;
    /*材料集合体*/
    int MATERIAL_TYPE = 7;


    /**
     * Secondary state types continue the numbering from 8 so they do not overlap the primary ones.
     */
    public interface ISecondSchemeStateType {
        /*快速发言*/
        int QUICK_ANSWER_TYPE = 8;
        /*快速写字*/
        int QUICK_WRITE_TYPE = 9;
        /*快速选择*/
        int QUICK_CHOICE_TYPE = 10;
        /*讲解*/
        int EXPLAIN_TYPE = 11;
        /*文件分发*/
        int FILE_TYPE = 12;
        /*暂停播放*/
        int PAUSE_PLAYER_TYPE = 13;
        /*恢复播放*/
        int RESUME_PLAYER_TYPE = 14;
        /*朗读*/
        int READING_TYPE = 15;
        /*恢复默认*/
        int RESET_TYPE = 16;

    }


}
