/*
 * Performs the feedback network calls and reports each result to the presenter given at
 * construction. The question configuration is fetched with a GET, and its callback is posted to
 * the main handler before it reaches the presenter. Uploads go through the batch upload helper,
 * and its success and failure callbacks call the presenter directly.
 */
package com.xh.feedback.model.impl;

import com.xh.business_module.app.BusinessApp;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.OkHttpUtil;
import com.xh.common.http.RequestCallBack;
import com.xh.feedback.model.IFeedBackModel;
import com.xh.feedback.presenter.IFeedBackPresenter;

import java.util.Arrays;
import java.util.List;

public class FeedBackModel implements IFeedBackModel {

    private IFeedBackPresenter mPresenter;

    public FeedBackModel(IFeedBackPresenter presenter) {
        mPresenter = presenter;
    }


    /**
     * 获取问题问题配置
     */
    @Override
    public void getChoiceQuestion(String url) {
        // The success flag, error code and raw content are passed on unparsed.
        OkHttpUtil.performGet(url, "", (isSuccess, errorCode, content) -> {
            BusinessApp.mMainHandler.post(() -> {
                mPresenter.choiceQuestionCallBack(isSuccess, errorCode, content);
            });
        });
    }

    @Override
    public void uploadFile(List<String> picLists) {
        String url = "http://files.example/FileServer/file/upload/CA104004";
        HttpBaseUpload.batchUpload(url, picLists, "", "", new RequestCallBack.UploadListener() {
            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                // Only the varargs array of URLs is forwarded, wrapped by Arrays.asList as a
                // fixed-size list backed by that array.
                mPresenter.doUpFileSuccess(Arrays.asList(fileNetUrls));
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                mPresenter.doUploadFileFailed(errorCode, errorStr);
            }

            @Override
            public void onProgress(double percent) {

            }
        });
    }


}
