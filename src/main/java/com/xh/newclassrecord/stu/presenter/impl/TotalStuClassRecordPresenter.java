/*
 * Presenter for a student's class-record list. It reads the task id, builds each page request from
 * the classroom configuration plus that id, and lets the model return pages through the Success
 * and Fail callbacks. mPageIndex tracks which page arrived so the view can tell a first page from
 * a later one. getDetailIntent packages the loaded list and the tapped position under the keys
 * SingleStuClassRecordPresenter reads.
 */
package com.xh.newclassrecord.stu.presenter.impl;

import android.content.Intent;
import android.os.Parcelable;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ToastUtils;
import com.xh.newclassrecord.stu.bean.StuTotalRecordListReqBean;
import com.xh.newclassrecord.stu.bean.StuTotalRecordListResBean;
import com.xh.newclassrecord.stu.model.impl.TotalStuClassRecordModel;
import com.xh.newclassrecord.stu.presenter.ITotalStuClassRecordPresenter;
import com.xh.newclassrecord.stu.ui.ITotalStuClassRecordView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class TotalStuClassRecordPresenter extends XhBasePresenter<ITotalStuClassRecordView> implements ITotalStuClassRecordPresenter {

    private TotalStuClassRecordModel mModel;
    private String mTaskId;
    private int mPageIndex;

    public TotalStuClassRecordPresenter() {
        mModel = new TotalStuClassRecordModel(this);
    }

    @Override
    public void initIntent(Intent intent) {
        mTaskId = intent.getStringExtra("taskId");
    }

    @Override
    public Intent getDetailIntent(List<StuTotalRecordListResBean.ClassRecordDataBean> classRecordDataBeanList, int position) {
        Intent intent = new Intent();
        intent.putExtra("taskId", mTaskId);
        // The cast needs the list to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra("class_record_data_bean", (ArrayList<? extends Parcelable>) classRecordDataBeanList);
        intent.putExtra("single_correct_student_position", position);
        return intent;
    }

    /**
     * 获取课堂记录列表（查询第一页）
     */
    @Override
    public void queryFirstPageClassRecordList() {
        // Set to 1 before the request so a failure on the first load is reported to the view as a
        // first-page failure.
        mPageIndex = 1;
        queryNextPageClassRecordList();
    }

    /**
     * 获取课堂记录列表（查询下一页）
     */
    @Override
    public void queryNextPageClassRecordList() {
        CommonDialogHelper.getInstance().showProgress(false);
        // The request carries no page number; the page that comes back is reported by the model as
        // pageIndex.
        StuTotalRecordListReqBean reqBean = new StuTotalRecordListReqBean(
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                StudentClassRoomConfig.getInstance().getStudentId() + "",
                mTaskId);
        mModel.queryOnePageClassRecordList(reqBean);
    }

    /**
     * 获取一页课堂记录列表成功
     *
     * @param pageIndex                   页码
     * @param classRecordDataBeanList 学生课堂记录列表
     */
    @Override
    public void queryOnePageClassRecordListSuccess(int pageIndex, List<StuTotalRecordListResBean.ClassRecordDataBean> classRecordDataBeanList) {
        // The model's page index replaces the local one. Example: page 1 arrives, the view is told
        // it is the first page, and mPageIndex becomes 2. The increment happens only while a view
        // is attached.
        mPageIndex = pageIndex;
        if (mView != null) {
            mView.addOnePageClassRecordList(mPageIndex == 1, classRecordDataBeanList.size(), classRecordDataBeanList);
            mPageIndex++;
        }
        CommonDialogHelper.getInstance().hideProgress();
    }

    /**
     * 获取一页课堂记录列表失败
     *
     * @param errorCode code
     * @param errorMsg  msg
     */
    @Override
    public void queryOnePageClassRecordListFail(int errorCode, String errorMsg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("获取失败 code=" + errorCode + " msg=" + errorMsg);
        if (mView != null) {
            // The view is told whether the failed load was the first page.
            mView.queryOnePageClassRecordListFail(mPageIndex == 1);
        }
    }
}
