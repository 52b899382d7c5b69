package com.xh.simple.comm;

/**
 * @desc   : 公共常用
 */
public class SimpleConstant {
    /**  教师文本最多插入图片数量 */
    public static final int TEACHER_INSERT_IMAGE_MAX_NUM=1;
    /**  学生端习题插入图片最大的数量  */
    public static final int STUDENT_INSERT_IMAGE_MAX_NUM=3;
    /** 刷题卡 用于在文本框内记录是否需要改事件  */
    public static final String IS_MODIFY="isModify";
    /**  是否允许滑动刷题分组*/
    public static final String SIMPLE_IS_CAN_FLING ="simple_is_can_fling";
    /**  刷题卡图片宽 */
    public static final String SIMPLE_FRAGMENT_WIDTH ="image_max_width";
    /**  刷题卡图片高 */
    public static final String SIMPLE_FRAGMENT_HEIGHT ="image_max_height";
}
