/*
 * Maps an integer task type code to the drawable or mipmap resource id shown as that task's icon.
 * The switch returns one resource per recognised code. For type 18 it chooses between two cloud
 * icons, depending on whether RoleJudgmentHelper reports isYunKeTangApp. Any code without a case
 * falls to the default icon, including 1, 9, 17, 20 and 21.
 */
package com.xh.smartclassstu.adapter;

import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.smartclassstu.R;

/**
 * @describe:学生任务资源图片帮助
 */
public class LocalTaskResHelper {

    /**
     * Pure lookup with no state. StudentTaskListAdapter sets this icon for every row before its
     * own switch decides whether the image stays visible.
     */
    public static int getLocalTaskRes(int taskType) {
        switch (taskType) {
            case 2://拍照
                return R.mipmap.img_task_photo;
            case 3://白板
                return R.mipmap.img_task_white_board;
            case 4://录音
                return R.mipmap.img_task_voice;
            case 5: //选择
                return R.mipmap.img_task_choose;
            case 6:  //输入
                return R.mipmap.img_task_input;
            case 7:  //回答
                return R.mipmap.img_task_answer;
            case 8: //PPT
                return R.mipmap.img_task_ppt;
            case 10: //上传视频 课件
                return R.mipmap.img_task_xh_video;
            case 11: //文档
                return R.mipmap.img_task_doc;
            case 12://涂鸦
                return R.mipmap.img_task_scrawl;
            case 13://签到
                return R.mipmap.img_task_sign;
            case 14://PDF
                return R.mipmap.img_task_pdf;
            case 15://课堂记录
                return R.mipmap.img_task_classrecord;
            case 16://问答备课
                return R.mipmap.img_task_question_answer;
            case 18://云朵飞梁
                // This is the only case whose result depends on runtime state. The same type 18
                // yields a different drawable depending on which app build is running.
                return RoleJudgmentHelper.getInstance().isYunKeTangApp() ?R.drawable.icon_cloud_bean_ykt:R.drawable.icon_cloud_bean;
            case 19://云朵飞梁预览
                return R.drawable.icon_cloud_beam_preview;
            case 22://课堂评价
                return R.drawable.ic_class_evaluation;
            case 23://问答
                return R.drawable.ic_wenda_big;
            case 24://课件视频
                return R.mipmap.img_task_common_video;
            // For example, type 9 (hand raising) has no case here, so its rows show this default
            // icon.
            default: //未识别的任务类型
                return R.mipmap.task_defaut_icon;
        }
    }
}
