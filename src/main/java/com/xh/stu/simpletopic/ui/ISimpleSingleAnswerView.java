package com.xh.stu.simpletopic.ui;

import android.support.v4.app.Fragment;

/**
 * Screen-level contract for viewing one student's answer; it does not extend IBaseView, unlike the
 * fragment-level views.
 */
public interface ISimpleSingleAnswerView {
    /**
     * set 学生答案title等
     *
     * @param taskId       id of task of current fragment
     * @param stuId
     * @param isMine       是否是查看自己的答案
     * @param answerStatus 作答状态
     */
    void setNewStuAnswerData(String taskId, int stuId, boolean isMine, int answerStatus);

    /**
     * 设置键盘输入，手写输入等
     *
     * @param visible
     */
    void setWriteTypeVisibility(boolean visible);

    /**
     * 设置键盘输入，手写输入view等，供老师点评
     *
     * @param b
     */
    void setTeaAnswerVisibility(boolean b);

    /**
     * 设置提交按钮是否可见
     *
     * @param visible
     */
    void setSubmitBtnVisibility(boolean visible);

    /**
     * 设置保存答案按钮是否可见
     *
     * @param visible
     */
    void setSaveAnswerVisibility(boolean visible);

    /**
     * Shows or hides the adjust control.
     */
    void setAdjustVisibility(boolean visible);

    /**
     * Shows or hides the invite control.
     */
    void setInviteVisibility(boolean visible);

    /**
     * 更新音频题信息
     *
     * @param audioUrl
     * @param duration
     */
    void openAudioMaterialTask(String audioUrl, int duration);

    /**
     * 是否开启音频作答
     *
     * @param visible
     */
    void openAudioMaterialTask(boolean visible);


    /**
     * 控制手写相关工具图标是否显示
     *
     * @param isEdit
     */
    void setHandWritingToolVisibility(boolean visible, int pictureResId, boolean isEdit);

    /**
     * 根据是否我的答案，切换上一份，下一份答案视图的显隐
     *
     * @param isLastVisible 是否可见
     * @param isNextVisible 是否可见
     */
    void setLastAndNextAnswerBtnVisibility(boolean isLastVisible, boolean isNextVisible);

    /**
     * 题目删除
     */
    void showTaskDeleteDialog();

    /**
     * app禁用拍照，屏蔽摄像图标
     *
     * @param hasTakePhotoPermission
     */
    void updateTakePicturePermission(boolean hasTakePhotoPermission);

    /**
     * 添加悬浮图片
     *
     * @param imgPath
     */
    void addFloatingPicView(String imgPath);

    /**
     * 改变裁剪模式状态
     *
     * @param isCropping
     */
    void changeCropStateUI(boolean isCropping);

    /**
     * 获取每道题目答案截图
     */
    void getScreenAnswerShots(boolean isMine, boolean isAnsweringOrModifying);

    /**
     * 显示是否跳转到我的答案
     */
    void showJumpMyAnswer();

    /**
     * 切换下一份答案
     *
     * @param isShowNext 是否显示下一份 false:显示上一份
     */
    void changeStudentAnswer(boolean isShowNext);

    /**
     * 设置答案的LikeNum
     *
     * @param isLike
     * @param isAllSuccess
     * @param curLikeNum
     */
    void setLikeNum(boolean isLike, boolean isAllSuccess, int curLikeNum);

    /**
     * @param isLike
     * @param curLikeNum
     * @param isAllSuccess
     */
    void confirmOrCancelLike(boolean isLike, boolean isAllSuccess, int curLikeNum);

    /**
     * 提交答案失败
     */
    void submitAnswerFailed();

    /**
     * 保存本地临时答案
     */
    void saveLocalTempAnswer();

    /**
     * 设置具体的Fg
     */
    void setSingleFragment(Fragment fragment, boolean isForIncrease);

    /**
     * 设置答案和材料信息
     *
     * @param answerUrl   答案url
     * @param uiHeight    拍摄出来图像的目的高度
     * @param targetWidth 拍摄出来图像的目的宽度
     */
    void setMaterialInfo(String answerUrl, int uiHeight, int targetWidth);

    /**
     * 重置状态，临时答案，多媒体附件卡片,提交置灰等
     */
    void resetState();

    /**
     * 临时答案保存成功
     */
    void saveTempAnswerSuccess();
}
