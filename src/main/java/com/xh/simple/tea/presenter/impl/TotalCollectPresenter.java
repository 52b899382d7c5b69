/*
 * Pages through the collect list with a model that gets this presenter as its callback.
 * queryFirstPageCollectList sets the page index to 0 and asks for that page, and each later call
 * asks for the current index. Each success passes the list to the view, flagged as the first page
 * when the index is still 0, and then moves the index on. A failure leaves the index as it is, so
 * the next request asks for the same page again.
 */
package com.xh.simple.tea.presenter.impl;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.common.log.HLog;
import com.xh.simple.tea.model.ITotalCollectModel;
import com.xh.simple.tea.model.impl.TotalCollectModel;
import com.xh.simple.tea.presenter.ITotalCollectPresenter;
import com.xh.simple.tea.ui.ITotalCollectView;
import com.xh.tea.bean.req.CollectListReqBean;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

public class TotalCollectPresenter extends XhBasePresenter<ITotalCollectView> implements ITotalCollectPresenter {
    private static final String TAG = TotalCollectPresenter.class.getSimpleName();

    private ITotalCollectModel mModel;
    /**
     * Zero-based page number sent in the next request. Only a success moves it on, and
     * queryFirstPageCollectList sets it back to 0.
     */
    private int mPageIndex;

    public TotalCollectPresenter() {
        mModel = new TotalCollectModel(this);
    }


    @Override
    public void queryOnePageCollectListSuccess(List<CollectAnswerBean> collectAnswerBeanList) {
        HLog.d(TAG, "成功： " + collectAnswerBeanList.toString());
        if (mView != null) {
            // The flag is read before the increment below, so the reply to page 0 arrives as the
            // first page and every later page as false.
            mView.queryOnePageCollectListSuccess(mPageIndex == 0, collectAnswerBeanList);
        }
        ++mPageIndex;
    }

    @Override
    public void queryOnePageCollectListFail(int code, String msg) {
        if (mView != null) {
            mView.hideProgress();
            mView.queryOnePageCollectListFail(mPageIndex == 0);
        }
    }

    @Override
    public void queryFirstPageCollectList() {
        mPageIndex = 0;
        queryNextPageCollectList();
    }


    @Override
    public void queryNextPageCollectList() {
        CollectListReqBean bean = new CollectListReqBean(mPageIndex, 1000, 10);
        mModel.queryOnePageCollectList(bean);
    }
}
