/*
 * Loads and shows one simple-question sync item for either the teacher or a student.
 * getSingleStudentAnswer stores the mode, task and student, loads the task material on the first
 * call, and always requests the chosen student's answer through a reused request bean.
 * getCollectStudentAnswer shows a saved favourite answer, taken from the cached collection page or
 * fetched from the model. The answer and collection success callbacks fill the view and then call
 * notifyTeaOrStu, which signals the other side of the sync. Failures show a toast and a reload
 * dialog that resends the last request from the stored fields.
 */
package com.xh.business_module.synchronous.presenter.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.synchronous.model.ISynSimpleTopicModel;
import com.xh.business_module.synchronous.model.impl.SynSimpleTopicModel;
import com.xh.business_module.synchronous.presenter.ISynSimpleTopicPresenter;
import com.xh.business_module.synchronous.ui.ISynSimpleTopicView;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.common.util.ToastUtils;
import com.xh.tea.bean.req.CollectListReqBean;
import com.xh.tea.bean.res.CollectionResBean;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

/**
 * 议题：简单题目
 */
public class SynSimpleTopicPresenter extends XhBasePresenter<ISynSimpleTopicView> implements ISynSimpleTopicPresenter {
    /**
     * Log tag used for the sync trace messages in notifyTeaOrStu.
     */
    private static final String TAG = "SynSimpleTopicPresenter";
    /**
     * Created in the constructor with this presenter as its callback target.
     */
    private ISynSimpleTopicModel mModel;

    /**
     * Used to read the material entity and to retry the material load.
     */
    private String mTaskId;
    /**
     * The latest student. The material retry sends it again.
     */
    private int mSynStuId;
    /**
     * Decides whether material is loaded, and what notifyTeaOrStu sends.
     */
    private boolean mIsFirstGet;
    private boolean mIsTeacher;
    /**
     * Built on the first call and reused afterwards. Later calls change only the student id, so
     * the classroom, desktop and task ids stay as they were first set.
     */
    private QuerySingleAnswerReqBean mSingleAnswerReqBean;
    private CollectListReqBean mCollectListReqBean;
    /**
     * The cached favourite page. It is reused by later getCollectStudentAnswer calls before any
     * request is made.
     */
    private List<CollectAnswerBean> mCollectStuAnswerList;
    private String mFavoId;

    public SynSimpleTopicPresenter() {
        mModel = new SynSimpleTopicModel(this);
    }

    @Override
    public void getSingleStudentAnswer(boolean mIsTeacher, String mTaskId, int mStuId, boolean mIsFirstGet) {
        this.mTaskId = mTaskId;
        this.mSynStuId = mStuId;
        this.mIsTeacher = mIsTeacher;
        this.mIsFirstGet = mIsFirstGet;
        if (null != mView) {
            mView.showProgress();
            // Material is loaded only on the first call. Switching students later refreshes only
            // the answer.
            if(this.mIsFirstGet) {
                //1.先获取本地的数据库
                mModel.getMaterialTask(mTaskId, mIsTeacher, mStuId);
            }
            //2.请求数据
            if (mIsTeacher) {
                if(null == mSingleAnswerReqBean) {
                    int interactionId = ClassRoomConfig.getInstance().getUserId();
                    // The teacher's user id is passed in two parameter slots of the request.
                    mSingleAnswerReqBean = new QuerySingleAnswerReqBean(ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), mTaskId, interactionId, mStuId, interactionId);
                } else {
                    mSingleAnswerReqBean.setStuId(mStuId);
                }
            } else {
                if(null == mSingleAnswerReqBean) {
                    // The student side fills the request with its own classroom and desktop ids,
                    // the teacher id and the student's own id.
                    mSingleAnswerReqBean = new QuerySingleAnswerReqBean(StudentClassRoomConfig.getInstance().getClassRoomId(), StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), mTaskId, StudentClassRoomConfig.getInstance().getTeacherId(), mStuId, StudentClassRoomConfig.getInstance().getStudentId());
                } else {
                    mSingleAnswerReqBean.setStuId(mStuId);
                }
            }
            // Unlike the image presenter, the answer is requested in every case, so both requests
            // can run together on the first call.
            mModel.getSingleStudentAnswer(mSingleAnswerReqBean);
        }
    }


    @Override
    public void getMaterialTaskSuccess(int subjectId) {
        if (mView != null) {
            // Progress is not hidden here; it is left for the answer callbacks. A null entity is
            // skipped without any message.
            MaterialInfoEntity infoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
            if (infoEntity != null) {
                mView.showMaterialInfo(infoEntity);
            }
        }
    }

    @Override
    public void getMaterialFailed(int errorCode, String message) {
        if (null != mView) {
            mView.hideProgress();
            ToastUtils.showShort("msg: " + message + " code: " + errorCode);
            DialogUnifiedManager.getInstance().showReLoadDataDialog(new DialogUnifiedManager.ReLoadDataDialogClickObserver() {
                @Override
                public void onConfirmClick() {//重新请求
                    // Repeats the last material load with the stored task, mode and student.
                    mModel.getMaterialTask(mTaskId, mIsTeacher, mSynStuId);
                }

                @Override
                public void onCancelClick() {
                    if(null != mView) {
                        mView.reLoadDataFailed();
                    }
                }
            });
        }
    }

    @Override
    public void getCollectStudentAnswer(boolean isTea, String favoId, boolean isFirstGet) {
        // This also overwrites the mode that notifyTeaOrStu relies on.
        this.mIsTeacher = isTea;
        this.mFavoId = favoId;
        this.mIsFirstGet = isFirstGet;
        if (null != mView) {
            mView.showProgress();
            // On a cache hit the favourite is shown and the notification sent at once, with no
            // network call.
            if(getCollectListResBean()){
                notifyTeaOrStu();
                mView.hideProgress();
            }else {
                if(isTea) {
                    // The teacher request leaves out the teacher and classroom ids that the
                    // student request sends.
                    mCollectListReqBean = new CollectListReqBean(0,1000, 10);
                } else {
                    mCollectListReqBean = new CollectListReqBean(StudentClassRoomConfig.getInstance().getTeacherId(), StudentClassRoomConfig.getInstance().getClassRoomId(), 0, 1000, 10);
                }
                mModel.getCollectListByTea(mCollectListReqBean);
            }
        }
    }

    @Override
    public void getSingleStudentAnswerSuccess(List<SimpleAnswerInfoBean> beans) {
        if (null != mView) {
            ((ISynSimpleTopicView) mView).initDataLayoutByTea(beans);
            // The notification is sent only after the answer layout has been built.
            notifyTeaOrStu();
            mView.hideProgress();
        }
    }

    @Override
    public void getSingleStudentAnswerFailed(int errorCode, String message) {
        if (null != mView) {
            mView.hideProgress();
            ToastUtils.showShort("msg: " + message + " code: " + errorCode);
            DialogUnifiedManager.getInstance().showReLoadDataDialog(new DialogUnifiedManager.ReLoadDataDialogClickObserver() {
                @Override
                public void onConfirmClick() {
                    // Resends the shared request bean, which holds the latest student id.
                    mModel.getSingleStudentAnswer(mSingleAnswerReqBean);
                }

                @Override
                public void onCancelClick() {
                    if(null != mView) {
                        mView.reLoadDataFailed();
                    }
                }
            });
        }
    }

    /**
     * 提取已经收藏了的学生答案
     */
    private boolean getCollectListResBean() {
        // A null list gives false. With a non-null list, mFavoId must be non-null because its
        // equals method is called.
        if (null != mCollectStuAnswerList) {
            for (CollectAnswerBean collectStuAnswer : mCollectStuAnswerList) {
                if (mFavoId.equals(collectStuAnswer.getFavoId())) {
                    if(null != mView) {
                        mView.initCollectDataLayoutByTea(collectStuAnswer);
                    }
                    // The first entry whose favourite id matches is shown, and the search stops
                    // there.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getTeaCollectListSuccess(CollectionResBean data) {
        if(null != mView){
            mView.hideProgress();
            CollectionResBean.DataBean dataBean = data.getData();
            // If the response data is null, progress is hidden but nothing is shown and no
            // notification is sent.
            if(dataBean != null) {
                mCollectStuAnswerList = dataBean.getPage();
                // The match result is ignored, so the notification is sent even when no favourite
                // matches.
                getCollectListResBean();
                notifyTeaOrStu();
            }
        }
    }

    @Override
    public void getTeaCollectListFailed(int errorCode, String message) {
        if(null != mView) {
            mView.hideProgress();
            ToastUtils.showShort("msg: " + message + " code: " + errorCode);
            DialogUnifiedManager.getInstance().showReLoadDataDialog(new DialogUnifiedManager.ReLoadDataDialogClickObserver() {
                @Override
                public void onConfirmClick() {//重新请求
                    // Resends the stored collect-list request unchanged.
                    mModel.getCollectListByTea(mCollectListReqBean);
                }

                @Override
                public void onCancelClick() {
                    if(null != mView) {
                        mView.reLoadDataFailed();
                    }
                }
            });
        }
    }

    private void notifyTeaOrStu() {
        if(null != mView) {
            // The teacher notifies students on every load, passing whether it is the first one. A
            // student notifies the teacher only on its first load.
            if(mIsTeacher) {
                HLog.d(TAG, "DEV 同步: 老师通知学生 " + (mIsFirstGet ? "开始同步了" : "切换学生答案"));
                mView.notifyStuSyn(mIsFirstGet);
            } else {
                if(mIsFirstGet) {//学生第一次进入通知老师就行
                    HLog.d(TAG, "DEV 同步: 学生通知老师 我加载完了数据 给我发之前的笔迹还有当前的位置吧！");
                    mView.notifyTeaComeIn();
                }
            }
        }
    }
}
