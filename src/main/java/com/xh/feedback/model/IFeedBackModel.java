/*
 * Declares the feedback data operations: loading the question configuration from a URL and
 * uploading picture files.
 */
package com.xh.feedback.model;

import java.util.List;

public interface IFeedBackModel {

    /**
     * 获取问题问题配置
     */
    void getChoiceQuestion(String url);

    void uploadFile(List<String> picLists);
}
