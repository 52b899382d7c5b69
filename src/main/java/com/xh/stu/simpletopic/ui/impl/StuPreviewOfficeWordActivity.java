/*
 * Registers a routed Word-document preview that reuses the base preview activity unchanged, except
 * that its ask-question button is always hidden.
 */
package com.xh.stu.simpletopic.ui.impl;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.comm.simple.ui.impl.BasePreviewOfficeWordActivity;

@Route(path = "/business/StuPreviewWordActivity")
public class StuPreviewOfficeWordActivity extends BasePreviewOfficeWordActivity {

    @Override
    protected void setBtnDocAskQuestionVisibility() {
        mBtnDocAskQuestion.setVisibility(View.GONE);
    }
}
