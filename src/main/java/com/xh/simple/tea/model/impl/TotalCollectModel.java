/*
 * Loads one page of collected answers from the server, saves it locally and then gives it to the
 * presenter. CollectReqManager makes the request. On success, an AbstractRxAsyncTask extracts the
 * page list and inserts it through CollectAnswerDaoHelper in call(), and onResult passes the same
 * list to queryOnePageCollectListSuccess. Request failures go straight to
 * queryOnePageCollectListFail with no local write.
 */
package com.xh.simple.tea.model.impl;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.dbhelper.CollectAnswerDaoHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.simple.tea.model.ITotalCollectModel;
import com.xh.simple.tea.presenter.ITotalCollectPresenter;
import com.xh.tea.bean.req.CollectListReqBean;
import com.xh.tea.bean.res.CollectionResBean;
import com.xh.tea.manager.CollectReqManager;

import java.util.List;

/**
 * 总收藏夹Model层实现类
 */
public class TotalCollectModel implements ITotalCollectModel{

    private ITotalCollectPresenter mPresenter;

    public TotalCollectModel(ITotalCollectPresenter presenter){
        mPresenter = presenter;
    }

    @Override
    public void queryOnePageCollectList(CollectListReqBean collectListReqBean) {
        CollectReqManager.getInstance().getCollectList(collectListReqBean, new CollectReqManager.GetCollectListObserver() {
            @Override
            public void successCallBack( final CollectionResBean collectionResBean) {
                new AbstractRxAsyncTask<String>() {
                    // This field is set in call() and read in onResult(), so the presenter
                    // receives exactly the list that was inserted.
                    private List<CollectAnswerBean> mCollectAnswerBeanList;

                    @Override
                    protected String call() {
                        mCollectAnswerBeanList = collectionResBean.getData().getPage();
                        CollectAnswerDaoHelper.getInstance().insertCollectAnswerBeans(mCollectAnswerBeanList);
                        // The returned value is ignored by onResult; the empty string only
                        // completes the task so onResult runs.
                        return "";
                    }

                    @Override
                    protected void onResult(String ret) {
                        mPresenter.queryOnePageCollectListSuccess(mCollectAnswerBeanList);
                    }
                }.execute();
            }

            @Override
            public void failedCallBack(int errorCode, String msg) {
                mPresenter.queryOnePageCollectListFail(errorCode, msg);
            }
        });
    }

}
