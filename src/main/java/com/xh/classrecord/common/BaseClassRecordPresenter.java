/*
 * Drives the class-record model and relays its callbacks to the view: each request shows progress
 * first, and each callback hides it before passing data on or, on failure, telling the view and
 * toasting the message. Callbacks that arrive after the view is detached are dropped. The
 * unscored-count update runs its database write on a ThreadManager thread.
 */
package com.xh.classrecord.common;

import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.classrecord.common.bean.ClassRecordBean;
import com.xh.common.helper.ThreadManager;
import com.xh.common.util.ToastUtils;
import com.xh.xhcore.common.base.XhBasePresenter;

public abstract class BaseClassRecordPresenter<T extends IClassRecordView> extends XhBasePresenter<T> implements BaseClassRecordModel.ClassRecordCallback {

    private String mTaskId;

    public abstract BaseClassRecordModel getClassRecordModel();

    public void getTaskDetail(String mTaskId) {
        this.mTaskId = mTaskId;
        // Without an attached view the request is not sent at all; getStuDetail makes the same
        // check through viewIsNull.
        if (mView != null) {
            mView.showProgress();
            getClassRecordModel().getTaskDetail(mTaskId);
        }
    }

    public void getStuDetail(String taskId, int stuId,boolean isScore) {
        if (viewIsNull()) {
            return;
        }


        mView.showProgress();
        getClassRecordModel().getStuDetail(taskId, stuId,isScore);

    }

    @Override
    public void getTaskFailed(int code, String msg, String httpMsg) {
        if (viewIsNull()) {
            return;
        }
        mView.hideProgress();

        mView.getClassRecordBeanFail();

        ToastUtils.showShort(msg);
    }

    @Override
    public void getTaskSuccess(ClassRecordBean.Data data) {
        // A null payload returns before the view is touched, so nothing is hidden or set; the
        // model already reports null task data as a failure.
        if (data == null) {
            return;
        }
        if (viewIsNull()) {
            return;
        }

        mView.hideProgress();

        mView.setClassRecordBean(data);
    }

    @Override
    public void getStuClassRecord(StuClassRecordDetailBean.Data data, boolean isScore) {
        if (viewIsNull()) {
            return;
        }

        mView.hideProgress();


        mView.setStuClassRecordDetail(data,isScore);

    }


    protected boolean viewIsNull() {
        return mView == null;
    }

    /**
     * 在后台线程中更新数据库里的未批改份数
     */
    public void updateDateBaseUnscore(String taskId, final int numUnscored) {
        // taskId and numUnscored are captured by the lambda, so the write uses the values from
        // this call even if it runs later.
        ThreadManager.getInstance().execute(() -> TaskDetailDaoHelper.getInstance().updateUnscoreCount(taskId, numUnscored));
    }
}
