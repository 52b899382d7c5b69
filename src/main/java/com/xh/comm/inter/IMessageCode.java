/*
 * Shared message keys that senders and receivers must agree on. MA_ACTION_CLEAR is a negative int
 * code; every other key is a String. Since the keys are plain strings, any code comparing them
 * sees the value, not the constant's name. Two values do not simply spell their constant's name:
 * the material audio key and the key for switching to a student answer. A new key needs a value no
 * other key uses, or two messages become indistinguishable.
 */
package com.xh.comm.inter;

/**
 * Interface fields are implicitly public static final, so every key is a compile-time constant
 * copied into the code that uses it. A changed value reaches other modules only after they are
 * recompiled.
 */
public interface IMessageCode {

    /**
     *  凡是包含下课 图片 语音  点赞 提交 修改 切换页面 清屏等会更新粒子笔的消息统一定义为MA_ACTION_CLEAR
     */
    public static final int MA_ACTION_CLEAR = -100;

    /**
     * 回执文件全部下载成功
     */
    public static final String ACTION_REPLY_FILE_ALL_DOWNLOAD_SUCCESS = "action_reply_file_all_download_success";


    /**
     * No description is given here. Like its neighbours, the value is the constant name in lower
     * case, so searching for either string finds its uses.
     */
    public static final String ACTION_STUDENT_CHANGE_SIMPLE_FRAGMENT = "action_student_change_simple_fragment";

    /**
     * 学生端提交作业成功
     */
    public static final String ACTION_STUDENT_SUBMIT_SUCCESS = "action_student_submit_success";

    /**
     * 学生端开始修改作业
     */
    public static final String ACTION_STUDENT_START_MODIFY = "action_student_start_modify";


    /**
     * 学生端修改作业成功
     */
    public static final String ACTION_STUDENT_MODIFY_SUCCESS = "action_student_modify_success";

    /**
     * 学生端更新第一个页面头部点赞人数
     */
    public static final String ACTION_STUDENT_UPDATE_FIRST_HEAD_LIKE_NUM = "action_student_update_first_head_like_num";

    /**
     * Also undocumented, with a value equal to its lower-cased name. Check its senders before
     * relying on a payload.
     */
    public static final String ACTION_STUDENT_UPDATE_FRAGMENT_HEAD = "action_student_update_fragment_head";

    /**
     * 学生端更新列表点赞人数
     */
    public static final String ACTION_STUDENT_UPDATE_LIST_LIKE_NUM = "action_student_update_list_like_num";

    /**
     * 当非第一次进入答题页面，需强制切换到手写页
     */
    public static final String ACTION_STUDENT_RESET_INPUT_TYPE = "action_student_reset_input_type";

    /**
     * 学生端二级窗口是否启动
     */
    public static final String ACTION_STUDENT_SECOND_ACTIVITY_IS_START = "action_student_second_activity_is_start";

    /**
     * 关闭一级页面
     */
    public static final String ACTION_STUDENT_CLOSE_FIRST_FRAGMENT = "action_student_close_first_fragment";

    /**
     * 一次绘制进入cache方法
     */
    public static final String ACTION_CREATE_CALLBACK_SUC = "action_create_callback_suc";

    /**
     * 通道action接收
     */
    public static final String ACTION_SYN_CHANNEL_ACTION = "action_syn_channel_action";

    /**
     * 通道ppt动作行为
     */
    public static final String ACTION_SYN_CHANNEL_PPT_ACTION = "action_syn_channel_ppt_action";

    /**
     * 同步课件如果需要下载 则下载
     */
    public static final String ACTION_SYN_CHANNEL_ACTION_SYN_MATERIAL = "action_syn_channel_action_syn_material";

    /**
     * 课件资源需要下载完 进行数据重新加载
     */
    public static final String ACTION_DOWN_MATERIAL_AUDIO_SUCCESS = "action_action_down_audio_success";

    /**
     * 学生数据同步
     */
    public static final String ACTION_SYN_STU_CHANNEL_ACTION = "action_syn_stu_channel_action";

    ////////////////////以下为学生端专用消息---////////////////////////////////

    /**
     * 批阅老师为学生批阅答案
     */
    public static final String ACTION_TEA_DO_SOMETHING_TO_STUDENT_ANSWER = "action_tea_do_something_to_student_answer";

    /**
     * 选择了某个学生答案，支持老师让学生端也跟着切换一下
     */
    public static final String ACTION_TEA_SUPPORT_CHANGE_STUDENT_ANSWER = "action_tea_support_change_to_student_answer";

    /**
     * 学生端接受老师所需学生的回执答案
     */
    public static final String ACTION_TEA_SEND_STU_SUBMIT_ANSWER  = "action_tea_send_stu_submit_answer";

    /**
     * 学生端取消收藏
     */
    public static final String ACTION_TEA_CANCEL_COLLECT  = "action_tea_cancel_collect";

    /**
     * 下载教师回执答案
     */
    public static final String ACTION_STU_DOWNLOAD_TEACHER_ANSWER  = "action_stu_download_teacher_answer";

    /**
     * 学生点击查看新任务按钮
     */
    public static final String ACTION_STU_CLICK_WATCH_NEW_TASK_BUTTON  = "action_stu_click_watch_new_task_button";

    /**
     * 更新私有点赞和采集标签
     */
    public static final String ACTION_TEA_UPDATE_TAG = "action_tea_update_tag";


    ////////////////////以上为学生端专用消息---////////////////////////////////

    /**
     *  预加载批改信息
     */
    public static final String ACTION_PRE_START_QUICK_WRITE = "action_pre_start_quick_write";


    /**
     * 单个回执文件上传结束
     */
    public static final String ACTION_TEACHER_SINGLE_UPLOAD_REPLY_FILES_END = "action_teacher_single_upload_reply_files_end";

    /**
     * 同步单个回执文件上传结束
     */
    public static final String ACTION_TEACHER_SYN_SINGLE_UPLOAD_REPLY_FILES_END = "action_teacher_syn_single_upload_reply_files_end";

    /**
     * 全部回执文件上传结束
     */
    public static final String ACTION_TEACHER_TOTAL_UPLOAD_REPLY_FILES_END = "action_teacher_total_upload_reply_files_end";

    /**
     * 当老师进行防重复提交操作
     */
    public static final String ACTION_TEACHER_OPEN_FORCE_SUBMIT_ANSWER = "action_teacher_open_force_submit_answer";


    /**
     * 清除图片缓存后重新加载图片
     */
    public static final String ACTION_RELOAD_IMAGE_AFTER_CLEAR_IMAGE_CACHE  = "action_reload_image_after_clear_image_cache";

    /**
     * 临时笔画文件全部上传成功
     */
    public static final String ACTION_TEMP_STROKES_FILE_ALL_UPLOAD_SUCCESS  = "action_temp_strokes_file_all_upload_success";

}
