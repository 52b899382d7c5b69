/*
 * Splits a teacher's student sign-in list into signed and unsigned groups inside an
 * AbstractRxAsyncTask, then passes both lists to the view. An empty list produces a log entry and
 * a toast and returns without building a task or touching the view.
 */
package com.xh.online_module.tea.sign.presenter.impl;

import com.xh.business_module.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;
import com.xh.online_module.tea.sign.bean.StudentSignOrUnSign;
import com.xh.online_module.tea.sign.model.ITeaSignTabModel;
import com.xh.online_module.tea.sign.model.impl.TeaSignTabModel;
import com.xh.online_module.tea.sign.presenter.ITeaSignTabPresenter;
import com.xh.online_module.tea.sign.ui.ITeaSignTabView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;

public class TeaSignTabPresenter extends XhBasePresenter<ITeaSignTabView> implements ITeaSignTabPresenter {

    private final String TAG = TeaSignTabPresenter.class.getSimpleName();
    private ITeaSignTabModel mSignTabModel;

    public TeaSignTabPresenter() {
        super();
        mSignTabModel = new TeaSignTabModel(this);
    }


    @Override
    public void handData(ArrayList<StudentSignInfo> stuInfo) {
        if (Utils.isListEmpty(stuInfo)) {
            HLog.d(TAG, "学生信息为空!");
            ToastUtils.showShort("学生信息为空!");
            return;
        }

        // call() builds the grouping and onResult receives its return value; the view is checked
        // there because it may have detached in the meantime.
        new AbstractRxAsyncTask<StudentSignOrUnSign>() {
            @Override
            protected StudentSignOrUnSign call() {
                StudentSignOrUnSign stu = new StudentSignOrUnSign();
                for (StudentSignInfo studentSignInfo : stuInfo) {
                    int isSign = studentSignInfo.getIsSign();
                    // Only isSign 1 counts as signed. Any other value goes to the unsigned list,
                    // and input order is kept within each list.
                    if (isSign == 1) { //签到
                        stu.mHaveSignStuList.add(studentSignInfo);
                    } else { //未签到
                        stu.mUnSignStuList.add(studentSignInfo);
                    }
                }
                return stu;
            }

            @Override
            protected void onResult(StudentSignOrUnSign stuData) {
                if (mView != null) {
                    mView.showStuList(stuData.mHaveSignStuList, stuData.mUnSignStuList);
                }
            }
        }.execute();
    }
}
