/*
 * Student-side view contract on top of ICloudBeanView: it exposes the student's own strokes,
 * restores teacher comment and geometry strokes both saved and live, and lets the presenter
 * control the timer, pen colour, scales, writability, submit button, tips and task state.
 */
package com.xh.pdf.ui;

import com.xh.comm.bean.channel.Ma;
import com.xh.handwritingtool.bean.InitialPenColor;

import java.util.List;

public interface IStuCloudBeanView extends ICloudBeanView{

    String getStuStrokes();

    /**
     * 移除老师先批注的图形笔迹笔迹
     */
    void cancelTeaGeometryView();

    /**
     * 还原批注笔迹
     * @param strokes 批注笔迹序列化数据
     */
    void restoreCommentStrokes(String strokes);

    void setTimeVisible(boolean visible);

    /**
     * 设置画笔颜色
     */
    void setPenColor(InitialPenColor penColor);

    void setTimeColor(int textColor);

    /**
     * 设置分数是否显示
     */
    void setScoreVisible(boolean isClassicClass);

    void setToolbarTip(String tip);

    void setPenToolsVisible(boolean visible);

    /**
     * 设置批注图层是否显示
     */
    void setRateAndCommentsVisible(final boolean visible);

    /**
     * Teacher and student layers take separate scale factors; ITeaCloudBeanView declares the same
     * pair.
     */
    void setTeaScale(float scale);

    void setStuScale(float scale);

    /**
     * 设置学生写作时是否可以写作
     */
    void setStuWritingViewWritable(boolean writable);

    /**
     * Lets the presenter queue work to run through the view.
     */
    void post(Runnable runnable);

    void bringStuWritingViewToFront(boolean front);

    void setToastEnable(boolean enable);

    /**
     * Also declared on ITeaCloudBeanView, but not on the shared ICloudBeanView.
     */
    boolean isReview();

    boolean isResume();

    void askForTaskInfo();

    /**
     * 恢复老师实时图形笔迹
     */
    void restoreRealtimeGeometryStrokes(String realtimeStrokes);

    /**
     * 设置互动写作按钮的文字
     */
    void setSubmitButtonText(String btnText);

    void onSubmitSuccess();

    void setRefreshStatusButtonVisible(boolean visible);

    /**
     * 设置互动写作按钮是否可见
     */
    void setSubmitButtonVisible(boolean visible);

    void onShowTip(String bodyString);

    void onHideTip();

    /**
     * taskState is a raw int code whose values are defined outside this interface.
     */
    void onStatusChanged(int taskState);

    /**
     * 恢复实时的老师批注笔迹
     * @param realTimeStrokePoints 笔迹点集合
     */
    void restoreRealTimeCommentStrokes(List<Ma> realTimeStrokePoints);

    /**
     * 批注开始
     */
    void onStartComment();

    /**
     * 批注结束
     */
    void onStopComment();
}
