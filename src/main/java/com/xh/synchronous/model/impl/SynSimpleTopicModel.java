/*
 * Connects three requests to the presenter: the teacher's collect list, a task's material info,
 * and one student's answer. Material info is written to the local store before the presenter hears
 * of it. For a teacher, the student's answer is first saved into the teacher answer-sheet store
 * and then read back before reporting. For a student, the answer is reported straight from the
 * response.
 */
package com.xh.synchronous.model.impl;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.manager.CommonReqManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.synchronous.model.ISynSimpleTopicModel;
import com.xh.synchronous.presenter.ISynSimpleTopicPresenter;
import com.xh.tea.bean.req.CollectListReqBean;
import com.xh.tea.bean.res.CollectionResBean;
import com.xh.tea.manager.CollectReqManager;

public class SynSimpleTopicModel implements ISynSimpleTopicModel {

    private ISynSimpleTopicPresenter mPresenter;

    public SynSimpleTopicModel(ISynSimpleTopicPresenter simpleSchemePresenter) {
        this.mPresenter = simpleSchemePresenter;
    }

	@Override
	public void getCollectListByTea(CollectListReqBean collectListReqBean) {
		// Both collect-list outcomes are forwarded to the presenter without change.
		CollectReqManager.getInstance().getCollectList(collectListReqBean,new CollectReqManager.GetCollectListObserver() {
			@Override
			public void successCallBack(CollectionResBean collectionResBean) {
				mPresenter.getTeaCollectListSuccessCallBack(collectionResBean);
			}

			@Override
			public void failedCallBack(int code, String msg) {
				mPresenter.getTeaCollectListFailedCallBack(code, msg);
			}
		});
	}

	@Override
	public void queryMaterialTask(String taskId, boolean isTeacher, int synStuId) {
		CommonReqManager.getInstance().getMaterialInfo(taskId, isTeacher, synStuId, new CommonReqManager.GetMaterialInfoObserver() {
			@Override
			public void successCallBack(MaterialInfoEntity materialInfoEntity, int materialType) {
				// setUrlIndexs runs before insert, so the stored entity carries whatever it sets.
				// The presenter receives only materialType and must read the material from the
				// store.
				MaterialInfoEntityDaoHelper.newInstance().setUrlIndexs(materialInfoEntity);
				MaterialInfoEntityDaoHelper.newInstance().insert(materialInfoEntity, materialType);
				mPresenter.getMaterialTaskSuccess(materialType);
			}

			@Override
			public void failedCallBack(int code, String msg) {
				mPresenter.getMaterialTaskFailed(code, msg);
			}
		});
	}

	@Override
	public void querySingleStudentAnswer(final boolean isTeacher, final QuerySingleAnswerReqBean singleAnswerReqBean) {
		CommonReqManager.getInstance().querySingleStudentAnswer(singleAnswerReqBean,new CommonReqManager.GetSingleStuAnswerObserver() {
			@Override
			public void successCallBack(ShortAnswerSheetBean answerSheetBean) {
				// Both branches below read from this answer, so answerSheetBean is assumed
				// non-null.
				final SimpleStuAnswersBean stuAnswer = answerSheetBean.getMyAnswer();
				if (isTeacher) {
					// call() performs the store update, and onResult runs after it finishes. The
					// read-back therefore sees the saved row, and the presenter gets the stored
					// answers and local final score instead of the raw response.
					new AbstractRxAsyncTask<String>() {
						@Override
						protected String call() {
							TeacherAnswerSheetDaoHelper.getInstance().updateSingleStudentAnswer(singleAnswerReqBean.getTaskId(),stuAnswer);
							return "";
						}

						@Override
						protected void onResult(String result) {
							SimpleStuAnswersBean bean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(singleAnswerReqBean.getTaskId(), stuAnswer.getStuId());
							mPresenter.querySingleStudentAnswerSuccess(true, bean.getAnswers(), bean.getStuId(), bean.getStuName(), bean.getClassName(), answerSheetBean.getFinalScoreStart(), bean.getLocalFinalScore());
						}
					}.execute();
				} else {
					// The student branch stores nothing and reports answers from getAnswers2,
					// together with false so the presenter knows it is the student view.
					mPresenter.querySingleStudentAnswerSuccess(false, stuAnswer.getAnswers2(), stuAnswer.getStuId(), stuAnswer.getStuName(), stuAnswer.getClassName(), answerSheetBean.getFinalScoreStart(), stuAnswer.getLocalFinalScore());
				}
			}

			@Override
			public void failedCallBack(int code, String msg) {
				mPresenter.querySingleStudentAnswerFailed(code, msg);
			}

			// The case where no answer exists is reported on its own path, carrying only a message
			// and no code.
			@Override
			public void canNotFoundStudentAnswerCallBack(String msg) {
				mPresenter.canNotFoundStudentAnswerCallBack(msg);
			}
		});
	}

}
