/*
 * Loads and shows one image-type sync item for either the teacher or a student. getStudentAnswer
 * stores the mode, task and student. On the first call it asks the model for the task material,
 * and unless the item is an original-question image it also requests the chosen student's answer.
 * getCollectListByTea shows a saved favourite answer instead, taken from the cached collection
 * page or fetched from the model. Success callbacks fill the view and then call notifyTeaOrStu,
 * which signals the other side of the sync. Failures show a toast and a reload dialog that repeats
 * the last request using the stored fields.
 */
package com.xh.business_module.synchronous.presenter.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.synchronous.model.ISynImageModel;
import com.xh.business_module.synchronous.model.impl.SynImageModel;
import com.xh.business_module.synchronous.presenter.ISynImagePresenter;
import com.xh.business_module.synchronous.ui.ISynImageView;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.common.util.ToastUtils;
import com.xh.tea.bean.req.CollectListReqBean;
import com.xh.tea.bean.res.CollectionResBean;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

/**
 * 议题：图片同步
 */

public class SynImagePresenter extends XhBasePresenter<ISynImageView> implements ISynImagePresenter {

    /**
     * Created in the constructor with this presenter as its callback target.
     */
    private ISynImageModel mModel;
    /**
     * Used by getMaterialSuccess to query the local material entity, and by the material retry.
     */
    private String mTaskId;
    /**
     * The student shown most recently. The material retry sends it again.
     */
    private int mSynStuId;
    /**
     * Decides whether material is loaded, and what notifyTeaOrStu sends.
     */
    private boolean mIsFirstGet;
    //老师还是学生进入
    private boolean mIsTeacher;
    //判断图片是否是原题
    private boolean mIsMaterial;
    /**
     * Built on the first answer request and reused afterwards. Later calls change only the student
     * id, so the classroom, desktop and task ids stay as they were first set.
     */
    private QuerySingleAnswerReqBean mSingleAnswerReqBean;
    /**
     * Kept so the reload dialog can resend the same collect-list request.
     */
    private CollectListReqBean mCollectListReqBean;
    /**
     * The page from the last successful collect-list response. It stays cached, so later favourite
     * ids are looked up here first, without a request.
     */
    private List<CollectAnswerBean> mCollectionPageBeanList;
    /**
     * The favourite id that getCollectListResBean matches against the cached page.
     */
    private String mFavoId;
    private String mDeskTopId;

    public SynImagePresenter() {
        mModel = new SynImageModel(this);
    }

    /**
     * mIsFirstGet 是否是第一次获取
     * mStuId 显示的是哪个学生
     */
    @Override
    public void getStudentAnswer(boolean mIsTeacher, String mTaskId, int mStuId, boolean mIsFirstGet, int mSubjectId) {
        this.mIsTeacher = mIsTeacher;
        // Recomputed on every call, so it follows the current view pager page when the presenter
        // is on the teacher side.
        mDeskTopId = mIsTeacher ? ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition() : StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        this.mTaskId = mTaskId;
        this.mSynStuId = mStuId;
        this.mIsFirstGet = mIsFirstGet;
        // The subject id decides the mode. Subject 7 is treated as an original-question image:
        // only material is loaded and no student answer is requested.
        mIsMaterial = mSubjectId == 7;
        if (mView != null) {
            mView.showProgress();
            // Material is loaded only on the first call. Later calls that switch to another
            // student only refresh the answer.
            if (this.mIsFirstGet) {
                //1.先获取本地的数据库
                mModel.getMaterial(mTaskId, mIsTeacher, mStuId);
            }
            if (!mIsMaterial) {
                //2.请求数据
                if (mIsTeacher) {
                    // The teacher's user id is passed in two parameter slots of the request.
                    if (mSingleAnswerReqBean == null) {
                        int interactionId = ClassRoomConfig.getInstance().getUserId();
                        mSingleAnswerReqBean = new QuerySingleAnswerReqBean(ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), this.mTaskId, interactionId, mStuId, interactionId);
                    } else {
                        mSingleAnswerReqBean.setStuId(mStuId);
                    }
                } else {
                    if (mSingleAnswerReqBean == null) {
                        // The student side fills the request with its own classroom and desktop
                        // ids, the teacher id and the student's own id.
                        mSingleAnswerReqBean = new QuerySingleAnswerReqBean(StudentClassRoomConfig.getInstance().getClassRoomId(), StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), this.mTaskId, StudentClassRoomConfig.getInstance().getTeacherId(), mStuId, StudentClassRoomConfig.getInstance().getStudentId());
                    } else {
                        mSingleAnswerReqBean.setStuId(mStuId);
                    }
                }
                mModel.getSingleStudentAnswer(mSingleAnswerReqBean);
            }
        }
    }

    @Override
    public void getMaterialSuccess(int subjectId) {
        // Progress is hidden here for both modes. In answer mode the answer callback hides it as
        // well.
        if (mView != null) {
            mView.hideProgress();
            // The entity is read from the local DB by task id; the subjectId argument is not used.
            MaterialInfoEntity infoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
            if (mIsMaterial) {//如果是原题图片
                mView.initTeaDataLayout(infoEntity);
                // In original-image mode no answer request follows, so the sync notification has
                // to be sent here.
                notifyTeaOrStu();//是否通知老师
            } else {
                mView.showMaterialInfo(infoEntity);
            }
        }
    }

    @Override
    public void getMaterialFailed(int errorCode, String message) {
        if (mView != null) {
            mView.hideProgress();
            ToastUtils.showShort("msg: " + message + " code: " + errorCode);
            DialogUnifiedManager.getInstance().showReLoadDataDialog(new DialogUnifiedManager.ReLoadDataDialogClickObserver() {
                @Override
                public void onConfirmClick() {
                    // Retries with the stored task, mode and student, so it repeats exactly the
                    // last material load.
                    mModel.getMaterial(mTaskId, mIsTeacher, mSynStuId);
                }

                @Override
                public void onCancelClick() {
                    if (null != mView) {
                        mView.reLoadDataFailed();
                    }
                }
            });
        }
    }

    @Override
    public void getSingleStudentAnswerSuccess(List<SimpleAnswerInfoBean> bean) {
        if (null != mView) {
            ((ISynImageView) mView).initStuDataLayout(bean);
            // The notification is sent only after the layout has been built from the answer, so
            // the other side starts syncing against content that is already shown.
            notifyTeaOrStu();
            mView.hideProgress();
        }
    }

    @Override
    public void getSingleStudentAnswerFailed(int errorCode, String message) {
        if (mView != null) {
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
                    if (null != mView) {
                        mView.reLoadDataFailed();
                    }
                }
            });
        }
    }

    @Override
    public void getCollectListByTea(boolean mIsTeacher, String mFavoId, boolean mIsFirstGet) {
        // This also overwrites the teacher/student mode that notifyTeaOrStu relies on.
        this.mIsTeacher = mIsTeacher;
        mDeskTopId = mIsTeacher ? ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition() : StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        this.mFavoId = mFavoId;
        this.mIsFirstGet = mIsFirstGet;
        if (mView != null) {
            mView.showProgress();
            // On a cache hit the favourite is shown and the sync notification sent at once, with
            // no network call.
            if (getCollectListResBean()) {
                notifyTeaOrStu();
                mView.hideProgress();
            } else {
                if(mIsTeacher) {
                    // The teacher request leaves out the teacher and classroom ids that the
                    // student request sends.
                    mCollectListReqBean = new CollectListReqBean(0,1000, 10);
                } else {
                    mCollectListReqBean = new CollectListReqBean(StudentClassRoomConfig.getInstance().getTeacherId(), StudentClassRoomConfig.getInstance().getClassRoomId(), 0,1000, 10);
                }
                mModel.getCollectListByTea(mCollectListReqBean);
            }
        }
    }

    @Override
    public void getTeaCollectListSuccessCallBack(CollectionResBean resBean) {
        if (mView != null) {
            mView.hideProgress();
            // If the response data is null, progress is hidden but nothing is shown and no
            // notification is sent.
            CollectionResBean.DataBean data = resBean.getData();
            if (data != null) {
                mCollectionPageBeanList = data.getPage();
                // The match result is ignored, so the notification is sent even when the favourite
                // id is not on the page.
                getCollectListResBean();
                notifyTeaOrStu();
            }
        }
    }

    @Override
    public void getTeaCollectListFailedCallBack(int errorCode, String message) {
        if (mView != null) {
            mView.hideProgress();
            ToastUtils.showShort("msg: " + message + " code: " + errorCode);
            DialogUnifiedManager.getInstance().showReLoadDataDialog(new DialogUnifiedManager.ReLoadDataDialogClickObserver() {
                @Override
                public void onConfirmClick() {
                    mModel.getCollectListByTea(mCollectListReqBean);
                }

                @Override
                public void onCancelClick() {
                    if (null != mView) {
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
        // A null page gives false. With a non-null page, mFavoId must be non-null because its
        // equals method is called.
        if (mCollectionPageBeanList != null) {
            for (CollectAnswerBean collectStuAnswer : mCollectionPageBeanList) {
                if (mFavoId.equals(collectStuAnswer.getFavoId())) {
                    if (null != mView) {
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

    /**
     * The teacher notifies students on every load, passing whether it is the first one. A student
     * notifies the teacher only on its first load.
     */
    private void notifyTeaOrStu() {
        HLog.d("devuser","notifyTeaOrStu: ");
        if (mView != null) {
            if (mIsTeacher) {
                mView.notifyStuSyn(mIsFirstGet);
            } else {
                if (mIsFirstGet) {//学生第一次进入通知老师就行
                    mView.notifyTeaComeIn();
                }
            }
        }
    }
}
