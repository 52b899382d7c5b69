/*
 * View contract shared by cloud-bean PDF pages, extending IPdfView with separate teacher and
 * student stroke layers that are set from serialized strings or cleared, countdown text and finish
 * state, the rate-comment list, a rate value and the view's width and height.
 */
package com.xh.pdf.ui;

import com.xh.pdf.http.bean.res.CloudBeanCommentBean;
import com.xh.pdf.ui.impl.IPdfView;

import java.util.List;

public interface ICloudBeanView extends IPdfView {

    void initCloudBeanHandWritingView();

    /**
     * 设置老师批注的笔迹数据
     * @param strokesString 笔迹序列化数据
     */
    void setTeacherHandWritingStrokes(String strokesString);

    /**
     * 清除老师批注的笔迹
     */
    void clearTeaHandWritingStrokes();

    /**
     * 设置学生作答的笔迹数据
     * @param strokesString 笔迹序列化数据
     */
    void setStudentHandWritingStrokes(String strokesString);

    /**
     * 清除学生作答笔迹
     */
    void clearStudentHandWritingStrokes();

    /**
     * 刷新倒计时的时间
     * @param time 显示的计时时间
     */
    void refreshTimeCount(String time);

    void showRateMessage(List<CloudBeanCommentBean> commentList);

    void updateTimeCountStatus(boolean isFinish);

    int getWidth();

    int getHeight();

    void updateRate(float rate);
}
