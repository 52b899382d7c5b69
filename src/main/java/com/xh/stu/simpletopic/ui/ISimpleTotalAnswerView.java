package com.xh.stu.simpletopic.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xh.stu.bean.result.CommonResBean;

/**
 * Screen-level contract covering answering, marking and viewing, in addition to what the
 * single-answer view covers.
 */
public interface ISimpleTotalAnswerView {
    /**
     * 设置手写板输入or 键盘输入
     *
     * @param b4Boolean
     */
    void setWriteTypeVisibility(boolean b4Boolean);

    /**
     * 设置老师答案的相关view
     *
     * @param b
     */
    void setTeaAnswerVisibility(boolean b);

    /**
     * 设置提交答案相关
     *
     * @param visible
     */
    void setSubmitBtnVisibility(boolean visible);

    /**
     * 设置excellent visible
     * @param visible
     */
    void setMarkBtnVisibility(boolean visible);

    /**
     * 设置倒计时的可见性和时间
     *  @param visible
     * @param pauseTime 有倒计时
     */
    void setCountDownVisibility(boolean visible, int pauseTime);

    /**
     * 设置多媒体材料可见性
     *
     * @param audioUrl
     * @param duration
     */
    void openAudioMaterialTask(String audioUrl, int duration);

    /**
     * 是否开启音频作答
     * @param visible
     */
    void openAudioMaterialTask(boolean visible);

    /**
     * Parameters are an image URL followed by two resource ids.
     */
    void setMaterialInfo(String imgURL, int resId, int resId1);

    /**
     * 设置是否显示 上下交换 n/m 图标
     * @param visible
     */
    void setChangeSortBtnVisibility(boolean visible);

    /**
     * Overload with unnamed flags; see ISimpleSingleAnswerView.setLikeNum for the meaning of the
     * parameters.
     */
    void setLikeNum(boolean isLikeOperate, boolean b, int i);

    /**
     * Has no isAllSuccess flag, unlike the ISimpleSingleAnswerView version.
     */
    void confirmOrCancelLike(boolean isLikeOperate, int i);

    /**
     * isAnsweringOrModifying separates answering or correcting from read-only viewing when
     * screenshots are taken.
     */
    void getScreenAnswerShots(boolean isMine, boolean isAnsweringOrModifying);

    /**
     * @param isForIncrease
     * @param bundle
     */
    void setSimpleFragment(Fragment fragment, boolean isForIncrease, Bundle bundle);

    /**
     * app禁用拍照，屏蔽摄像图标
     *
     * @param haveTakePhotoPermission
     */
    void updateTakePicturePermission(boolean haveTakePhotoPermission);

    /**
     * Switches the UI between crop mode and normal mode.
     */
    void changeCropStateUI(boolean isCropping);

    /**
     * Adds a floating picture loaded from a local image path.
     */
    void addFloatingPicView(String imgPath);

    /**
     * 控制手写相关工具图标是否显示
     *
     * @param isEdit
     */
    void setHandWritingToolVisibility(boolean visible, int pictureResId, boolean isEdit);

    /**
     * 题目删除
     */
    void showTaskDeleteDialog();

    /**
     * 显示自评弹框对话框
     */
    void showSelfCommentDialog(boolean isForModify, boolean isModeFinishedModify);

    /**
     * 显示邀请
     *
     * @param visible
     */
    void setInviteVisibility(boolean visible);

    /**
     * 保存本地答案
     */
    void saveLocalTempAnswer();

    /**
     * 重置状态，临时答案，多媒体附件卡片,提交置灰等
     */
    void resetState();

    /**
     * 显示查看其他学生答案的对话框
     */
    void showLookOtherStuAnswersDialog(int mToBeWatchStuId);

    /**
     * @param imgPath
     */
    void setNewImageData(String imgPath);

    /**
     * 提交学生答案
     *
     * @param result
     */
    void submitAnswerSuccess(CommonResBean result);

    /**
     * 提交学生答案失败
     */
    void submitAnswerFailed();
}
