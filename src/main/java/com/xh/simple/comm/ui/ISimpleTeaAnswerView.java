/*
 * Callbacks a teacher-answer screen implements to restore saved content, add a cropped picture and
 * react to a successful answer save.
 */
package com.xh.simple.comm.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface ISimpleTeaAnswerView extends IBaseView {

    void restoreContent(int imageMaxWidth, int imageMaxHeight, String resPathOrUrl, int[] position, String writeContent, int[] writeSize, String strokesURL);

    void addFloatingPicView(String cropImagePath);

    /**
     * 设置老师答案成功返回刷新UI
     */
    void setTeacherAnswerSuccess();
}
