/*
 * Backs the image view's three requests: material info, one student's short answer, and the
 * teacher's collection list. Each call goes to a singleton request manager with an anonymous
 * observer that forwards the outcome to the presenter. Material info is first stored through
 * MaterialInfoEntityDaoHelper, and only its id is passed on, so the presenter receives the id
 * rather than the entity.
 */
package com.xh.business_module.synchronous.model.impl;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.synchronous.model.ISynImageModel;
import com.xh.business_module.synchronous.presenter.ISynImagePresenter;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.manager.CommonReqManager;
import com.xh.tea.bean.req.CollectListReqBean;
import com.xh.tea.bean.res.CollectionResBean;
import com.xh.tea.manager.CollectReqManager;

public class SynImageModel implements ISynImageModel {
    /**
     * Receives every success and failure; it is set once in the constructor.
     */
    private ISynImagePresenter mPresenter;

    public SynImageModel(ISynImagePresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void getMaterial(String materialInfoId, boolean isCollect, int materialId) {
        CommonReqManager.getInstance().getMaterialInfo(materialInfoId,
                isCollect, materialId, new CommonReqManager.GetMaterialInfoObserver() {
                    @Override
                    public void successCallBack(MaterialInfoEntity materialInfoEntity, int materialId) {
                        // The insert runs before the presenter is notified; swapping these lines
                        // would notify the presenter before the entity is stored.
                        MaterialInfoEntityDaoHelper.newInstance().insert(materialInfoEntity, materialId);
                        mPresenter.getMaterialSuccess(materialId);
                    }

                    @Override
                    public void failedCallBack(int pageId, String msg) {
                        // The failure id is named pageId here and is passed through unchanged.
                        mPresenter.getMaterialFailed(pageId, msg);
                    }
                });
    }

    @Override
    public void getSingleStudentAnswer(QuerySingleAnswerReqBean reqBean) {
        CommonReqManager.getInstance().querySingleStudentAnswer(reqBean, new CommonReqManager.GetSingleStuAnswerObserver() {
            @Override
            public void successCallBack(ShortAnswerSheetBean shortAnswerSheetBean) {
                // Only the answers2 part of the student's own answer reaches the presenter; the
                // rest of the sheet is dropped.
                mPresenter.getSingleStudentAnswerSuccess(shortAnswerSheetBean.getMyAnswer().getAnswers2());
            }

            @Override
            public void failedCallBack(int pageID, String message) {
                mPresenter.getSingleStudentAnswerFailed(pageID, message);
            }
        });
    }

    @Override
    public void getCollectListByTea(CollectListReqBean reqBean) {
        // On failure the result code fills the presenter's first argument, where the other two
        // requests pass a page id.
        CollectReqManager.getInstance().getCollectList(reqBean, new CollectReqManager.GetCollectListObserver() {
            @Override
            public void successCallBack(CollectionResBean collectionResBean) {
                // The whole collection response bean is forwarded without filtering.
                mPresenter.getTeaCollectListSuccessCallBack(collectionResBean);
            }

            @Override
            public void failedCallBack(int code, String msg) {
                mPresenter.getTeaCollectListFailedCallBack(code, msg);
            }
        });
    }
}
