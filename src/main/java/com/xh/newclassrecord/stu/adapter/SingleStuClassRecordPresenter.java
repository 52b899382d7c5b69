/*
 * Click listener presenter whose onClick does nothing.
 */
package com.xh.newclassrecord.stu.adapter;

import android.view.View;

import com.xh.xhcore.common.base.XhBasePresenter;

public class SingleStuClassRecordPresenter extends XhBasePresenter implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }


}
