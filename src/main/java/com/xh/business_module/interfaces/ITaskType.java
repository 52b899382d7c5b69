package com.xh.business_module.interfaces;

/**任务类型*/
public interface ITaskType {

    /**单文本*/
    int WORD_TYPE = 1;
    /**图片*/
    int IMAGE_TYPE = 2;
    /**白板*/
    int WHITEBOARD_TYPE = 3;
    /**音频*/
    int AUDIO_TYPE = 4;
    /**abcd类型*/
    int ABCD_TYPE = 5;
    /**输入类型*/
    int INPUT_TYPE = 6;
    /**简述类型*/
    int BRIEF_ANSWER_TYPE = 7;
    /**PPT类型*/
    int PPT_TYPE = 8;
    /**举手类型*/
    int HANDUP_TYPE = 9;
    /**XH视频类型*/
    int XH_VIDEO_TYPE = 10;
    /**doc文档类型*/
    int DOC_TYPE = 11;
    /**手写题目类型*/
    int SCRAWL_TYPE = 12;
    /**签到类型*/
    int SIGN_TYPE = 13;

    /**PDF类型*/
    int PDF_TYPE = 14;

    /**课堂记录类型*/
    int CLASS_RECORD_TYPE = 15;

    /**一问一答*/
    int QUESTION_ANSWER_TYPE = 16;

    /**云豆资源*/
    int RECOURSE_TYPE = 17;

    /**云豆试题*/
    int CLOUD_BEAN_TYPE = 18;

    /** 云豆试题再做类型   */
    int CLOUD_BEAN_REVIEW = 19;

    /**课堂小结*/
    int END_UP_TIP = 20;

    /** 黑板 */
    int BLACKBOARD_TYPE = 21;

    /** 课堂评价*/
    int CLASS_EVALUATION_TYPE = 22;

    /** 随堂提问*/
    int ASK_TYPE = 23;

    /**普通视频类型*/
    int COMMON_VIDEO_TYPE = 24;

    /**云豆复制*/
    int COPY_TYPE = 25;
    /**护眼指南*/
    int EYE_TYPE = 26;
    /**教辅材料*/
    int ASIDE_MATERIAL_TYPE = -3;
    /**虚拟签退*/
    int VIRTUAL_SIGN_OUT_TYPE = -2;
    /**虚拟签到*/
    int VIRTUAL_SIGN_IN_TYPE = -1;
    /**工具类型*/
    int TOOLS_TYPE = 3001;
}
