/*
 * Drives paging for one tab of the student question-and-answer list. It reads the tab index and
 * task id from the fragment arguments, builds a request for the current page with 12 items and the
 * shared classroom ids, and sends it through the model while a progress dialog shows. A reply is
 * applied only when its type equals this presenter's tab. It then goes to the view, page 1 also
 * broadcasts the tab counts, and the page counter advances. A page-selected message for this tab
 * restarts loading from page 1.
 */
package com.xh.wenda.record.stu.presenter.impl;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.wenda.record.common.bean.TabNumChannelBean;
import com.xh.wenda.record.common.ui.impl.SingleQuestionAnswerActivity;
import com.xh.wenda.record.stu.bean.StuGetTotalQuestionDetailBean;
import com.xh.wenda.record.stu.bean.StuGetTotalQuestionReqBean;
import com.xh.wenda.record.stu.model.IStuTotalQuestionAnswerModel;
import com.xh.wenda.record.stu.model.impl.StuTotalQuestionAnswerModel;
import com.xh.wenda.record.stu.presenter.IStuTotalQuestionAnswerPresenter;
import com.xh.wenda.record.stu.ui.IStuTotalQuestionAnswerView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class StuTotalQuestionAnswerPresenter extends XhBasePresenter<IStuTotalQuestionAnswerView> implements IStuTotalQuestionAnswerPresenter {
    private static final String TAG = "StuTotalQuestionAnswerPresenter";
    //获取参数
    private int mTabIndex;
    private String mTaskId;
    //请求参数
    private int mPageIndex = 1;

    private int mTotalCount;
    private final IStuTotalQuestionAnswerModel mModel = new StuTotalQuestionAnswerModel(this);

    /**
     * 解析基本参数
     *  @param bundle
     */
    @Override
    public void getBundleData(Bundle bundle) {
        if (bundle != null) {
            mTabIndex = bundle.getInt("tab_index");
            mTaskId = bundle.getString("taskId");
        }
    }

    /**
     * 请求第一页数据
     *
     */
    @Override
    public void queryFirstPageQuestionAnswerList() {
        mPageIndex = 1;
        queryNextPageQuestionAnswerList();
    }

    /**
     * 请求后续的页数
     */
    @Override
    public void queryNextPageQuestionAnswerList() {
        CommonDialogHelper.getInstance().showProgress(false);
        StuGetTotalQuestionReqBean stuGetTotalQuestionReqBean =
                new StuGetTotalQuestionReqBean(StudentClassRoomConfig.getInstance().getStudentId(),
                        StudentClassRoomConfig.getInstance().getClassRoomId(),StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), mTaskId,"",
                        mTabIndex, mPageIndex, 12);
        mModel.queryOnePageQuestionAnswerList(stuGetTotalQuestionReqBean);
    }

    /**
     * 回调获取接口信息
     * @param totalQuestionDetailBean
     */
    @Override
    public void queryOnePageQuestionAnswerListSuccess(int type,int pageIndex, StuGetTotalQuestionDetailBean totalQuestionDetailBean) {
        // The request type is the tab index, so this check drops replies meant for another tab;
        // the progress dialog below is hidden in either case.
        if(type == mTabIndex) {
            //更新页数
            mPageIndex = pageIndex;
            if (mView != null && totalQuestionDetailBean != null) {
                //刷新UI最新数据
                mTotalCount = totalQuestionDetailBean.getTotalCount();
                // isFirst comes from the page just received: page 1 replaces the list, and page 2
                // or later appends to it.
                mView.addOnePageAnswerList(mPageIndex == 1, mTotalCount, totalQuestionDetailBean);
                if (mPageIndex == 1) {
                    //第一页，增加提醒更新tab的广播
                    ContextMessage.sendMsg("action_change_tab_num", new TabNumChannelBean(totalQuestionDetailBean.getMyAskAnswerCount(), totalQuestionDetailBean.getSchoolmateCount()));
                }
                //自增，请求下一页
                mPageIndex++;
            }
        }
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void queryOnePageQuestionAnswerListFail(int code, String msg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("获取失败 code=" + code + " msg=" + msg);
        //回调
        if (mView != null) {
            // The counter is not advanced on failure, so it still names the failed page. A value
            // of 1 makes the view stop the refresh spinner, and any other value marks load-more as
            // failed.
            mView.queryQuestionAnswerFail(mPageIndex == 1);
        }
    }

    /**
     * 查看详情
     * @param pageBean
     */
    @Override
    public void startSingleQuestionDetailActivity(StuGetTotalQuestionDetailBean.PageBean pageBean) {
        SingleQuestionAnswerActivity.startSingleActivity((Fragment) mView, mTaskId, pageBean.getAskAnswerId(), pageBean.getPicId(), pageBean.getUserId(), mTabIndex);
    }


    @Override
    public void onMsgEvent(String key, Object object) {
        if(TextUtils.equals("action_view_pager_on_page_selected", key)){
            //切换了Tab视图，刷新当前可见的板块
            int groupChoose = (int) object;
            if(mTabIndex == groupChoose){
                queryFirstPageQuestionAnswerList();
            }
        }
    }
}
