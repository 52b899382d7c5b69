package com.xh.stu.simpletopic.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.xh.stu.bean.other.StudentTempImageBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * View contract for the handwriting answer screen; the stuId and answerState passed in decide
 * whose answer is shown and whether it can be edited.
 */
public interface ISimpleHandwritingView extends IBaseView {
    /**
     * 设置数据
     * @param taskId 题目id
     * @param stuId 学生id
     * @param answerState 作答状态
     * @param isMyAnswer  是否是我的答案
     */
    void setNewStuAnswerData(String taskId, int stuId, int answerState, boolean isMyAnswer);

    /**
     * 添加要显示的绘图的画布的布局
     *
     * @param layoutParams
     * @param pictureUrl
     */
    void addImageViewToContainer(FrameLayout.LayoutParams layoutParams, String pictureUrl, Bitmap pictureBitmap);

    /**
     * 判断是否超过最大插入图片数
     * @return
     */
    boolean checkInsertImageIsNotFull();

    /**
     * 批注是否是空或者笔迹是否是空
     * @return
     */
    boolean checkAnswerIsEmpty();

    /**
     * Switches between editing and read-only presentation of the current answer.
     */
    void changeEditState(boolean isEdit);

    /**
     * True selects handwriting input, false selects the alternative input mode.
     */
    void changeWriteType(boolean isHandWriting);

    /**
     * 存储一些临时答案数据片段
     */
    void prepareTempAnswerBean();

    /**
     * 添加选择图片
     * @param picUrl
     */
    void addFloatingImageView(String picUrl);

    /**
     * Adds a floating image sized to the given width and height instead of its natural size.
     */
    void addFloatingScaleImageView(String picUrl, int width, int height);

    /**
     * 添加临时图片信息
     * @param bean
     */
    void addStudentTempImageBeanList(StudentTempImageBean bean);

    /**
     * 单独去掉某张上传的图片信息
     * @param picUrl
     */
    void removeStudentTempImageBeanList(String picUrl);

    /**
     * 删除指定的子View图
     *
     * @param setImage
     */
    void removeFloatingPicView(View setImage);


    /**
     * 作答答案截图收取
     *
     * @param imgPath
     */
    void submitAnswerScreenShot(String imgPath);


    /**
     * 图片文件上传成功
     * @param tempImageList
     * @param fileTypeStr
     * @param isTask
     */
    void uploadFilesSuccess(List<StudentTempImageBean> tempImageList, String fileTypeStr, String isTask);

    /**
     * Receives the failure message when capturing the answer screenshot does not succeed.
     */
    void screenShotAnswerFailed(String msg);
}
