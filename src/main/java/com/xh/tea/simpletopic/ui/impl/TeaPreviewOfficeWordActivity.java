/*
 * Word-document preview screen registered as an ARouter route; it reuses the base preview activity
 * and, whenever the base calls the visibility hook, makes the ask-question button visible.
 */
package com.xh.tea.simpletopic.ui.impl;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.comm.simple.ui.impl.BasePreviewOfficeWordActivity;

@Route(path = "/business/TeaPreviewWordActivity")
public class TeaPreviewOfficeWordActivity extends BasePreviewOfficeWordActivity {
    /**
     * 控制按钮是否显示
     */
    @Override
    protected void setBtnDocAskQuestionVisibility() {
        mBtnDocAskQuestion.setVisibility(View.VISIBLE);
    }
}
