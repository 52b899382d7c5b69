/*
 * Contract for the feedback presenter: two requests, one to fetch choice-question config and one
 * to upload pictures, plus the callbacks that report their results.
 */
package com.xh.feedback.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface IFeedBackPresenter extends IBasePresenter {

    void getChoiceQuestion(String url);
    void uploadFile(List<String> picPaths);

    void doUpFileSuccess(List<String> asList);

    void doUploadFileFailed(int what, String msg);

    void choiceQuestionCallBack(boolean isSuccess, int code, String content);
}
