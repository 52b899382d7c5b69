/*
 * Runs the teacher's screen for picking questions to review in a classroom: it fetches the list,
 * preselects entries with a positive star count, keeps the selected count and bottom bar in step,
 * and submits the chosen entries as a review task. Selection lives in each DataBean's select flag,
 * on a list the view owns and passes back in, so every change must be followed by
 * calculateSelectedCount.
 */
package com.xh.pdf.presenter.impl;

import com.xh.common.base.BaseResBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.pdf.http.bean.res.CloudBeanTeaReviewListResBean;
import com.xh.pdf.http.manager.CloudBeanReqManager;
import com.xh.pdf.presenter.ISelectCloudBeanReviewListPresenter;
import com.xh.pdf.ui.ISelectCloudBeanReviewListView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class SelectCloudBeanReviewListPresenter extends XhBasePresenter<ISelectCloudBeanReviewListView> implements ISelectCloudBeanReviewListPresenter {
    @Override
    public void fetchCloudBeanReviewList(String classRoomId) {
        CommonDialogHelper.getInstance().showProgress(false);
        CloudBeanReqManager.getInstance().teaGetReviewList(classRoomId, new CloudBeanReqManager.CloudBeanCallBack<CloudBeanTeaReviewListResBean>() {
            @Override
            public void onSuccess(CloudBeanTeaReviewListResBean bean) {
                CommonDialogHelper.getInstance().hideProgress();

                // Entries with starNum above zero are forced selected; others keep the flag the
                // response carried.
                for (CloudBeanTeaReviewListResBean.DataBean item : bean.getData()) {
                    if (item.getStarNum() > 0) {
                        item.setSelect(true);
                    }
                }
                // calculateSelectedCount dereferences mView, so it must stay inside this check.
                if (mView != null) {
                    mView.onReviewListUpdate(bean.getData());
                    calculateSelectedCount(bean.getData());
                }
            }

            @Override
            public void onFails(int code, String message) {
                if (mView != null) {
                    CommonDialogHelper.getInstance().hideProgress();
                    mView.showToast(message);
                }
            }
        });
    }

    /**
     * Counts selected entries, shows the bottom bar only when at least one is selected, then
     * reports the count. Example: flags true, false, true give 2 and a visible bar. Needs a
     * non-null mView.
     */
    private void calculateSelectedCount(List<CloudBeanTeaReviewListResBean.DataBean> data) {
        int count = 0;
        for (CloudBeanTeaReviewListResBean.DataBean item : data) {
            count += item.isSelect() ? 1 : 0;
        }
        mView.setBottomBarVisible(count > 0);
        mView.onSelectCountChanged(count);
    }

    @Override
    public void cancelAll(List<CloudBeanTeaReviewListResBean.DataBean> data) {
        for (CloudBeanTeaReviewListResBean.DataBean item : data) {
            item.setSelect(false);
        }
        // All flags are cleared, so the count is 0 and the bar is hidden.
        calculateSelectedCount(data);
    }

    @Override
    public void invertSelect(int position, List<CloudBeanTeaReviewListResBean.DataBean> data) {
        // position must be a valid index into data. Entries with no stars cannot be toggled and
        // trigger no update.
        CloudBeanTeaReviewListResBean.DataBean item = data.get(position);
        if(item.getStarNum() > 0){
            item.setSelect(!item.isSelect());
            calculateSelectedCount(data);
        }
    }

    @Override
    public void generateReviewList(List<CloudBeanTeaReviewListResBean.DataBean> data) {
        List<CloudBeanTeaReviewListResBean.DataBean> reviewQuestions = new ArrayList<>();
        for (CloudBeanTeaReviewListResBean.DataBean item : data) {
            if (item.isSelect()) {
                reviewQuestions.add(item);
            }
        }
        // Nothing selected means no request and no progress dialog.
        if(reviewQuestions.isEmpty()){
            return;
        }

        CommonDialogHelper.getInstance().showProgress(false);
        CloudBeanReqManager.getInstance().createReviewTask(reviewQuestions, new CloudBeanReqManager.CloudBeanCallBack<BaseResBean>() {
            @Override
            public void onSuccess(BaseResBean bean) {
                CommonDialogHelper.getInstance().hideProgress();
                // The broadcast goes out even if the view has detached, so other receivers still
                // learn a task was created.
                ContextMessage.sendMsg("action_tea_cloud_bean_create_review", null);
                if (mView != null) {
                    mView.onTaskCreated();
                }
            }

            @Override
            public void onFails(int code, String message) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mView != null) {
                    mView.showToast(message);
                }
            }
        });
    }
}
