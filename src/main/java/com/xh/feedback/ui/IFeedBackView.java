/*
 * Callbacks the feedback presenter delivers to its screen: image URLs after a successful upload,
 * and the choice-question response.
 */
package com.xh.feedback.ui;

import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

public interface IFeedBackView extends IBaseView {

    void doUpFileSuccess(List<String> asList);
    void choiceQuestionCallBack(boolean isSuccess, int code, String content);
}
