/*
 * Loads one page of a teacher's collected answers from the server, stores them in the local
 * database and hands the same list to the presenter. The page list is taken from the response,
 * inserted, then passed on, in that order. Server failures go to the presenter with their code and
 * message.
 */
package com.xh.tea.simpletopic.model.impl;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.dbhelper.CollectAnswerDaoHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.tea.bean.req.CollectListReqBean;
import com.xh.tea.bean.res.CollectionResBean;
import com.xh.tea.manager.CollectReqManager;
import com.xh.tea.simpletopic.model.ITotalCollectModel;
import com.xh.tea.simpletopic.presenter.ITotalCollectPresenter;

import java.util.List;

public class TotalCollectModel implements ITotalCollectModel {
    private static final String TAG = "TotalCollectModel";
    private ITotalCollectPresenter mPresenter;

    public TotalCollectModel(ITotalCollectPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void queryOnePageCollectList(CollectListReqBean reqBean) {
        CollectReqManager.getInstance().getCollectList(reqBean, new CollectReqManager.GetCollectListObserver() {
            @Override
            public void successCallBack(final CollectionResBean collectionResBean) {
                new AbstractRxAsyncTask<String>() {
                    // Carries the page list from call() to onResult(); it is written in call() and
                    // read after it finishes.
                    private List<CollectAnswerBean> mCollectAnswerBeanList;

                    @Override
                    protected String call() {
                        // The page is taken from the response data. The same list object is both
                        // inserted and later sent to the presenter.
                        mCollectAnswerBeanList = collectionResBean.getData().getPage();
                        // 插入数据库
                        CollectAnswerDaoHelper.getInstance().insertCollectAnswerBeans(mCollectAnswerBeanList);
                        return "";
                    }

                    @Override
                    protected void onResult(String result) {
                        // The presenter receives the list only after the insert has run, so the
                        // database already holds these rows.
                        mPresenter.queryOnePageCollectListSuccess(mCollectAnswerBeanList);
                    }
                }.execute();

            }

            @Override
            public void failedCallBack(int code, String msg) {
                mPresenter.queryOnePageCollectListFail(code, msg);
            }
        });
    }
}
