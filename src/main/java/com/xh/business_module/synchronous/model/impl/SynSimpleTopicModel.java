/*
 * Serves short-answer topics with the same three requests as the image model: material info, one
 * student's answer, and the teacher's collection list. Each request goes to a singleton request
 * manager with an anonymous observer that relays the result to the presenter. Fetched material is
 * stored through MaterialInfoEntityDaoHelper before the presenter is notified, and only the
 * material id is forwarded. All results travel through presenter callbacks, never through return
 * values.
 */
package com.xh.business_module.synchronous.model.impl;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.synchronous.model.ISynSimpleTopicModel;
import com.xh.business_module.synchronous.presenter.ISynSimpleTopicPresenter;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.manager.CommonReqManager;
import com.xh.tea.bean.req.CollectListReqBean;
import com.xh.tea.bean.res.CollectionResBean;
import com.xh.tea.manager.CollectReqManager;

public class SynSimpleTopicModel implements ISynSimpleTopicModel {
    /**
     * Receives every callback; it is assigned once in the constructor.
     */
    private ISynSimpleTopicPresenter mPresenter;

    public SynSimpleTopicModel(ISynSimpleTopicPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * 获取简答题的材料信息，成功后存入数据库
     */
    @Override
    public void getMaterialTask(String materialInfoId, boolean isCollect, int materialId) {
        CommonReqManager.getInstance().getMaterialInfo(materialInfoId,
                isCollect, materialId, new CommonReqManager.GetMaterialInfoObserver() {
                    @Override
                    public void successCallBack(MaterialInfoEntity materialInfoEntity, int materialId) {
                        // The storing must come first, so that the presenter is called only after
                        // the insert has run.
                        MaterialInfoEntityDaoHelper.newInstance().insert(materialInfoEntity, materialId);
                        mPresenter.getMaterialTaskSuccess(materialId);
                    }

                    @Override
                    public void failedCallBack(int pageId, String msg) {
                        // The failure id and message pass through unchanged.
                        mPresenter.getMaterialFailed(pageId, msg);
                    }
                });
    }

    /**
     * 查询单个学生提交的答案
     */
    @Override
    public void getSingleStudentAnswer(QuerySingleAnswerReqBean reqBean) {
        CommonReqManager.getInstance().querySingleStudentAnswer(reqBean, new CommonReqManager.GetSingleStuAnswerObserver() {
            @Override
            public void successCallBack(ShortAnswerSheetBean shortAnswerSheetBean) {
                // Only the answers2 list of the student's own answer is forwarded; the rest of the
                // answer sheet stays here.
                mPresenter.getSingleStudentAnswerSuccess(shortAnswerSheetBean.getMyAnswer().getAnswers2());
            }

            @Override
            public void failedCallBack(int pageID, String message) {
                mPresenter.getSingleStudentAnswerFailed(pageID, message);
            }
        });
    }

    /**
     * 获取收藏列表
     */
    @Override
    public void getCollectListByTea(CollectListReqBean reqBean) {
        CollectReqManager.getInstance().getCollectList(reqBean, new CollectReqManager.GetCollectListObserver() {
            @Override
            public void successCallBack(CollectionResBean collectionResBean) {
                // The collection response is handed over whole, with no filtering or paging in
                // this model.
                mPresenter.getTeaCollectListSuccess(collectionResBean);
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // The failure code goes where the other two requests pass a page id.
                mPresenter.getTeaCollectListFailed(code, msg);
            }
        });
    }
}
