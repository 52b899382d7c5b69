/*
 * Pages through the collected-answer list. queryFirstPageCollectList resets the page counter and
 * then calls queryNextPageCollectList, which asks the model for the page at mPageIndex. Results
 * come back through the two query callbacks, which forward to the view only while one is attached.
 */
package com.xh.tea.simpletopic.presenter.impl;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.log.HLog;
import com.xh.tea.bean.req.CollectListReqBean;
import com.xh.tea.simpletopic.model.ITotalCollectModel;
import com.xh.tea.simpletopic.model.impl.TotalCollectModel;
import com.xh.tea.simpletopic.presenter.ITotalCollectPresenter;
import com.xh.tea.simpletopic.ui.ITotalCollectView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

public class TotalCollectPresenter extends XhBasePresenter<ITotalCollectView> implements ITotalCollectPresenter {
    private static final String TAG = "TotalCollectPresenter";
    private ITotalCollectModel mModel;
    /**
     * Zero-based index of the next page to request. It advances only on success, so after a
     * failure the next queryNextPageCollectList asks for the same page again.
     */
    private int mPageIndex;


    public TotalCollectPresenter() {
        mModel = new TotalCollectModel(this);
    }


    @Override
    public void queryOnePageCollectListSuccess(List<CollectAnswerBean> beanList) {
        HLog.d(TAG, "成功： " + beanList.toString());
        if (mView != null) {
            // isFirstPage is computed before the increment below, so the first successful page
            // after a reset reports true.
            mView.queryOnePageCollectListSuccess(mPageIndex == 0, beanList);
        }

        mPageIndex++;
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
        // The page index comes from mPageIndex, so calls made before a success arrives reuse the
        // same index.
        CollectListReqBean reqBean = new CollectListReqBean(mPageIndex, 1000, 10);
        mModel.queryOnePageCollectList(reqBean);
    }
}
