/*
 * Reports the URL of an answer screenshot, or that taking it failed, by tag.
 */
package com.xh.simple.stu.ui;

import com.xh.xhcore.common.base.IBaseView;

public interface ISimpleHandwritingView extends IBaseView {
    void submitAnswerScreenShot(String imgUrl, String tag);
    void screenShotAnswerFailed(String tag);
}
