/*
 * Drives paging for one tab of the teacher question-answer list: it builds a request from the tab
 * index, task id, class model and desktop id, sends it through the model, and on the model's
 * callback hands the page to the view and broadcasts the tab counts. mPageIndex holds the next
 * page to fetch and is reset to 0 by a first-page query or a class change. Broadcast messages
 * either switch class and reload, or reload when this tab becomes the current page.
 */
package com.xh.wenda.record.tea.presenter.impl;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.wenda.record.common.bean.SelectClassChannelBean;
import com.xh.wenda.record.common.bean.TabNumChannelBean;
import com.xh.wenda.record.common.ui.impl.SingleQuestionAnswerActivity;
import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionDetailBean;
import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionReqBean;
import com.xh.wenda.record.tea.model.ITeaTotalQuestionAnswerModel;
import com.xh.wenda.record.tea.model.impl.TeaTotalQuestionAnswerModel;
import com.xh.wenda.record.tea.presenter.ITeaTotalQuestionAnswerPresenter;
import com.xh.wenda.record.tea.ui.ITeaTotalQuestionAnswerView;
import com.xh.xhcore.common.base.XhBasePresenter;

public class TeaTotalQuestionAnswerPresenter extends XhBasePresenter<ITeaTotalQuestionAnswerView>
        implements ITeaTotalQuestionAnswerPresenter {

    private static final String TAG = "TeaTotalQuestionAnswerPresenter";
    /**
     * 数据Model
     */
    private ITeaTotalQuestionAnswerModel mModel = new TeaTotalQuestionAnswerModel(this);
    /**
     * Tab的index
     */
    private int mTabIndex;
    /**
     * 数据页码
     */
    private int mPageIndex;
    /**
     * 任务id
     */
    private String mTaskId;
    /**
     * 分班模式
     */
    private int mClassModel = 0;
    /**
     * 当前选中的桌面id
     */
    private String mSelectDesktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();

    @Override
    public void getBundleData(Bundle bundle) {
        // With a null bundle the tab index stays 0 and the task id stays null.
        if (bundle != null) {
            mTabIndex = bundle.getInt("tab_index");
            mTaskId = bundle.getString("taskId");
        }
    }

    @Override
    public void queryFirstPageQuestionAnswerList() {
        // Resets the page, then reuses the next-page path, so both share one request shape.
        mPageIndex = 0;
        queryNextPageQuestionAnswerList();
    }

    @Override
    public void queryNextPageQuestionAnswerList() {
        // Progress shown here is hidden in both the success and the failure callback.
        CommonDialogHelper.getInstance().showProgress(false);
        TeaGetTotalQuestionReqBean reqBean = new TeaGetTotalQuestionReqBean(ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(), mSelectDesktopId, mTaskId, mClassModel, mPageIndex, 12,
                mTabIndex);
        mModel.queryOnePageQuestionAnswerList(reqBean);
    }

    @Override
    public void queryOnePageQuestionAnswerListSuccess(int page,
                                                      TeaGetTotalQuestionDetailBean totalQuestionDetailBean) {
        // Example: a request for page 0 succeeds, the view gets isFirst true and mPageIndex
        // becomes 1, so the next request asks for page 1; if the view or bean is null the index
        // stays at the requested page and the next request repeats it.
        mPageIndex = page;
        if (mView != null && totalQuestionDetailBean != null) {
            mView.addOnePageAnswerList(mPageIndex == 0, totalQuestionDetailBean);
            ContextMessage.sendMsg("action_change_tab_num", new TabNumChannelBean(
                    totalQuestionDetailBean.getJudgeNum(), totalQuestionDetailBean.getAuditedNum(),
                    totalQuestionDetailBean.getOtherNum()));
            mPageIndex++;
        }
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void queryOnePageQuestionAnswerListFail(int errorCode, String errorMsg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("获取失败 code=" + errorCode + " msg=" + errorMsg);
        // Failure leaves mPageIndex unchanged, so a retry asks for the same page and the view
        // learns whether that was the first page.
        if (mView != null) {
            mView.queryQuestionAnswerFail(mPageIndex == 0);
        }
    }

    @Override
    public void onMsgEvent(String msg, Object object) {
        if (TextUtils.equals("action_select_class", msg)) {
            SelectClassChannelBean bean = (SelectClassChannelBean) object;
            mClassModel = bean.getClassModel();
            mSelectDesktopId = bean.getDesktopId();
            // Paging restarts at 0 for the new class; the view clears its list and reloads only if
            // it is visible.
            this.mPageIndex = 0;
            if (mView != null) {
                mView.queryFirstPageListWhenVisible();
            }
        } else if (TextUtils.equals("action_view_pager_on_page_selected", msg)) {
            int position = (int) object;
            // The position arrives boxed and is unboxed above; only the presenter whose tab
            // matches the selected page reloads its first page.
            if (mTabIndex == position) {
                queryFirstPageQuestionAnswerList();
            }
        }
    }

    @Override
    public void startSingleQuestionDetailActivity(TeaGetTotalQuestionDetailBean.PageBean pageBean) {
        // mView is cast to Fragment, so this works only while the view is a Fragment such as
        // TeaQuestionAnswerFragment.
        SingleQuestionAnswerActivity.startSingleActivity((Fragment) mView, mTaskId, pageBean.getAskAnswerId(),
                pageBean.getPicId(), pageBean.getUserId(), pageBean.getDesktopId(), mClassModel, mTabIndex);
    }
}
