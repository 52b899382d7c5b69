package com.xh.new_wenda.stu.ui;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.xh.stu.weiget.FloatingImageView;
import com.xh.xhcore.common.base.IBaseView;

/**
 * @Description: 单个练习即时答疑，提一个问题接口
 */
public interface ISingleAskQuestionView extends IBaseView{

    /**
     * 添加拍照得到的图片
     * @param localImagePath
     */
    void addFloatingPicView(String localImagePath);

    /**
     * 添加贴图在画布上面，供拉扯，裁剪
     * @param scaleImagePath
     * @param screenWidth
     * @param screenHeight
     */
    void addFloatingScaleImageView(String scaleImagePath, int screenWidth, int screenHeight);

    /**
     * 添加bitmap到容器中
     * @param layoutParams
     * @param localImagePath
     * @param bitmap
     */
    void addImageViewToContainer(FrameLayout.LayoutParams layoutParams, String localImagePath, Bitmap bitmap);

    /**
     * 移除悬浮图
     * @param imageView
     */
    void removeFloatingPicView(FloatingImageView imageView);

    /**
     * 发送点击是否可以点击
     * @param isEnable
     */
    void setSendClickEnable(boolean isEnable);

    /**
     * 设置笔画
     * @param strokes
     */
    void restoreNoteStrokes(String strokes);

    /**
     * 跳转提问成功
     */
    void goToAskQuestionSuccess();
}
