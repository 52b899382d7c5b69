/*
 * Loads a class record and one student's answers through a subclass-supplied model, and forwards
 * the results to the attached view. Each request shows progress on the view before calling the
 * model. The model answers through the ClassRecordCallback methods, which hide progress and pass
 * data or failure to the view. Every callback returns early once the view has been detached.
 */
package com.xh.business_module.classtrack.common;

import com.xh.business_module.classtrack.common.bean.ClassRecordBean;
import com.xh.business_module.classtrack.common.manager.ThreadManager;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.common.util.ToastUtils;
import com.xh.xhcore.common.base.XhBasePresenter;

public abstract class BaseClassRecordPresenter<T extends IClassRecordView> extends XhBasePresenter<T> implements BaseClassRecordModel.ClassRecordCallback {

    private String mTaskId;

    /**
     * The task id is stored even when no view is attached, but the model is only asked for data
     * while a view exists.
     */
    public void getTaskDetail(String taskId) {
        mTaskId = taskId;
        if (mView != null) {
            mView.showProgress();
            getClassRecordModel().getTaskDetail(mTaskId);
        }
    }


    public void getStuDetail(String eventId, int status,boolean isOpenEyeGroup) {
        if (viewIsNull()) {
            return;
        }
        mView.showProgress();
        getClassRecordModel().getStuDetail(eventId, status,isOpenEyeGroup);
    }

    /**
     * Only msg is toasted; code and errorMsg are ignored here.
     */
    @Override
    public void getTaskFailed(int code,String msg, String errorMsg) {
        if(viewIsNull()){
            return;
        }
        mView.hideProgress();
        mView.getClassRecordBeanFail();
        ToastUtils.showShort(msg);

    }

    /**
     * A null result returns before the view is touched.
     */
    @Override
    public void getTaskSuccess(ClassRecordBean.Data dataBean) {
        if(dataBean==null){
            return;
        }
        if (viewIsNull()) {
            return;
        }
        mView.hideProgress();
        mView.setClassRecordBean(dataBean);
    }


    @Override
    public void getStuClassRecord(StuClassRecordDetailBean.Data dataBean,boolean isOpenEyeGroup) {
        // mView is cast to IClassRecordView before the calls.
        if (viewIsNull()) {
            return;
        }
        ((IClassRecordView)mView).hideProgress();
        ((IClassRecordView)mView).setStuClassRecordDetail(dataBean,isOpenEyeGroup);
    }

    protected boolean viewIsNull(){
        if(mView==null){
            return true;
        }
        return false;
    }


    /**
     * 更新数据库未阅数量
     * @param taskId
     * @param unscoreCount
     */
    public void updateDateBaseUnscore(String taskId,int unscoreCount){
        // The database write runs on the ThreadManager executor, so this returns before the unread
        // count is stored.
        ThreadManager.getInstance().execute(() -> TaskDetailDaoHelper.getInstance().updateUnscoreCount(taskId,unscoreCount));
    }


    /**
     * Called on each request, so a subclass may return the same model every time or build a new
     * one.
     */
    public abstract BaseClassRecordModel getClassRecordModel();
}
