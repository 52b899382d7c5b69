/*
 * Drives one single-topic synchronized view for both the teacher and the student side.
 * querySingleStudentAnswer and queryCollectStudentAnswer record the role, classroom id and desktop
 * id from the teacher or student config, show a progress dialog and ask the model for data. The
 * model answers through the success and failure callbacks, which hide the progress dialog, hand
 * the data to the view and then call notifyTeaOrStu. Every failure opens a reload dialog whose
 * confirm repeats the request from the ids and request beans stored in fields, so an entry point
 * must have filled those fields before any retry. saveThumbnailPath stores the teacher's score and
 * strokes, renders a thumbnail and can then upload the reply.
 */
package com.xh.synchronous.presenter.impl;

import android.view.View;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.comm.bean.SendReplyInfoBean;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.comm.manager.SaveThumbAndUploadManager;
import com.xh.comm.manager.UploadReplyManager;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.synchronous.model.ISynSimpleTopicModel;
import com.xh.synchronous.model.impl.SynSimpleTopicModel;
import com.xh.synchronous.presenter.ISynSimpleTopicPresenter;
import com.xh.synchronous.ui.ISynSimpleTopicView;
import com.xh.tea.bean.req.CollectListReqBean;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.bean.res.CollectionResBean;
import com.xh.tea.image.image.presenter.impl.ImageNotePresenter;

import java.util.List;

public class SynSimpleTopicPresenter extends ImageNotePresenter<ISynSimpleTopicView> implements ISynSimpleTopicPresenter {
    private static final String TAG = SynSimpleTopicPresenter.class.getSimpleName();
    /**
     * Favorite id that getCollectListResBean looks for in the cached collection list.
     */
    private String mFavoId;
    private String mClassRoomId, mDeskTopId, mTaskId;
    private int mSynStuId;

    private ISynSimpleTopicModel mModel = new SynSimpleTopicModel(this);
    /**
     * Built on the first student-answer query and then reused. Later calls change only the student
     * id and the next flag, so the classroom, desktop, task, filter and sort values from the first
     * call stay in the bean.
     */
    private QuerySingleAnswerReqBean mSingleAnswerReqBean;
    /**
     * Passed to the view's notifyStuSyn. On the student side a true value also makes the view send
     * notifyTeaComeIn.
     */
    private boolean mIsFirstGet;
    private boolean mIsTeacher;
    private CollectListReqBean mCollectListReqBean;
    private boolean mIsMaterial;
    /**
     * Collection page from the last successful list fetch. While it is set,
     * queryCollectStudentAnswer can answer from it without a network call.
     */
    private List<CollectAnswerBean> mCollectionPageBeanList;


    @Override
    public void getMaterialTaskSuccess(int firstTaskType) {
        CommonDialogHelper.getInstance().hideProgress();
        // Reads the material from the local database keyed by mTaskId instead of taking it from
        // the callback arguments.
        MaterialInfoEntity materialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
        // In material-only mode querySingleStudentAnswer returned before any student query, so
        // this is where the sync notification is sent. Otherwise the view only shows the material,
        // and the notification comes from querySingleStudentAnswerSuccess.
        if (mIsMaterial) {
            if (mView != null) {
                mView.initTeaDataLayout(materialInfoEntity);
            }
            // 通知学生或者老师进行同步
            notifyTeaOrStu();
        } else {
            if (mView != null) {
                mView.showMaterialInfo(materialInfoEntity);
            }
        }
    }

    @Override
    public void getMaterialTaskFailed(int code, String msg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("msg: " + msg + " code: " + code);

        DialogUnifiedManager.getInstance().showReLoadDataDialog(new DialogUnifiedManager.ReLoadDataDialogClickObserver() {
            @Override
            public void onConfirmClick() {
                // The retry reuses the task id, role and student id kept by the last
                // querySingleStudentAnswer call.
                mModel.queryMaterialTask(mTaskId, mIsTeacher, mSynStuId);
            }

            @Override
            public void onCancelClick() {
                if (mView != null) {
                    mView.reLoadDataFailed();
                }
            }
        });
    }

    @Override
    public void queryCollectStudentAnswer(boolean isTeacher, String favoId, boolean isFirstGet) {
        mIsTeacher = isTeacher;
        mClassRoomId = isTeacher ? ClassRoomConfig.getInstance().getClassRoomId()
                : StudentClassRoomConfig.getInstance().getClassRoomId();
        mDeskTopId = isTeacher ? ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition()
                : StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        mFavoId = favoId;
        mIsFirstGet = isFirstGet;
        CommonDialogHelper.getInstance().showProgress(false);
        // On a cache hit, getCollectListResBean has already initialized the view, so the view is
        // notified and the progress dialog closed without a request.
        if (getCollectListResBean()) {
            notifyTeaOrStu();
            CommonDialogHelper.getInstance().hideProgress();
        } else {
            if (isTeacher) {
                // The teacher request carries only paging values. The student request also carries
                // the teacher id and the classroom id. The request is kept in a field so the
                // failure dialog can resend it.
                mCollectListReqBean = new CollectListReqBean(0, 1000, 10);
            } else {
                mCollectListReqBean = new CollectListReqBean(StudentClassRoomConfig.getInstance().getTeacherId(), mClassRoomId, 0, 1000, 10);
            }
            // The result comes back through getTeaCollectListSuccessCallBack or
            // getTeaCollectListFailedCallBack.
            mModel.getCollectListByTea(mCollectListReqBean);
        }
    }

    @Override
    public void querySingleStudentAnswerSuccess(boolean isLocal, List<SimpleAnswerInfoBean> answerInfoBeanList, int userId, String stuName, String className, boolean isAnswered, int finalScore) {
        CommonDialogHelper.getInstance().hideProgress();
        if (mView != null) {
            mView.initStudentAnswer(isLocal, answerInfoBeanList, userId, stuName, className, isAnswered, finalScore);
            notifyTeaOrStu();
            // Passes false as the second argument. The not-found callback and the
            // thumbnail-failure path pass true instead.
            mView.setClickAndWriteEnable(true, false);
        }
    }

    @Override
    public void querySingleStudentAnswerFailed(int code, String msg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("msg: " + msg + " code: " + code);
        DialogUnifiedManager.getInstance().showReLoadDataDialog(new DialogUnifiedManager.ReLoadDataDialogClickObserver() {
            @Override
            public void onConfirmClick() {
                // The retry resends the stored request bean with the student id and next flag from
                // the last query.
                mModel.querySingleStudentAnswer(mIsTeacher, mSingleAnswerReqBean);
            }

            @Override
            public void onCancelClick() {
                if (mView != null) {
                    mView.reLoadDataFailed();
                }
            }
        });
    }

    @Override
    public void canNotFoundStudentAnswerCallBack(String msg) {
        if (mView != null) {
            mView.setClickAndWriteEnable(true, true);
        }
    }

    @Override
    public void saveThumbnailPath(boolean isSaveAndSendReply, int nextTag, View relayoutView, int finalScore, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeans, int synStuId) {
        // With a null view nothing is stored, no thumbnail is made and no reply is sent.
        if (relayoutView != null) {
            // 1.存最终得分和所有笔迹文件
            TeacherAnswerSheetDaoHelper.getInstance().updateLocalAnswerReply(mTaskId, synStuId, finalScore, indexesBeans);
            // 2.生成缩略图
            SaveThumbAndUploadManager.getInstance().executeThumbnail(relayoutView, false, new SaveThumbAndUploadManager.ISaveThumbAndUploadResultObserver() {
                @Override
                public void onExecuteSuccess(String thumbnailPath) {
                    // 保存临时批改笔迹的缩略图地址
                    HLog.d(TAG, "去保存: " + synStuId + "的临时批改笔迹");
                    // The thumbnail path is saved before the reply is queried, so the reply built
                    // from the database can include it.
                    TeacherAnswerSheetDaoHelper.getInstance().upStuAnswersBeanThumbnailUrl(mTaskId, synStuId, thumbnailPath);
                    if (isSaveAndSendReply) {
                        ContextMessage.sendMsg("action_tea_single_correct_up_strokes", synStuId);
                        SendReplyInfoBean sendReplyInfoBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStudentAnswerReplies(mTaskId, synStuId);
                        // With no pending reply, the upload-end message is still sent with nextTag
                        // so its receiver can go on, and the teacher is told there is nothing to
                        // send.
                        if (sendReplyInfoBean == null) {
                            ContextMessage.sendMsg("action_teacher_syn_single_upload_reply_files_end", nextTag);
                            HLog.d(TAG, "onExecuteSuccess: 没有待发送的笔迹");
                            ToastUtils.showShort("没有待发送的笔迹！");
                        } else {
                            // The upload manager takes the task id, nextTag and reply bean and
                            // carries on the send from here.
                            UploadReplyManager.getInstance().start(mTaskId, nextTag, sendReplyInfoBean);
                        }
                    }
                }

                @Override
                public void onExecuteFail(int errorCode, String errorStr) {
                    if (mView != null) {
                        // Turns clicking and writing back on after a failed thumbnail.
                        mView.setClickAndWriteEnable(true, true);
                    }
                    ToastUtils.showShort("errorCode=" + errorCode + " errorStr=" + errorStr);
                }
            });
        }
    }

    @Override
    public void querySingleStudentAnswer(boolean isTeacher, String taskId, int synStuId, int filterType, int sortTag, int isNext, boolean isFirstGet, boolean isMaterial) {
        mIsTeacher = isTeacher;
        mClassRoomId = isTeacher ? ClassRoomConfig.getInstance().getClassRoomId()
                : StudentClassRoomConfig.getInstance().getClassRoomId();
        mDeskTopId = isTeacher ? ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition()
                : StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        mTaskId = taskId;
        mSynStuId = synStuId;
        mIsFirstGet = isFirstGet;
        mIsMaterial = isMaterial;
        CommonDialogHelper.getInstance().showProgress(false);
        // The first call also loads the material. Its callback and the answer callback arrive
        // separately, and each one hides the progress dialog on its own.
        if (mIsFirstGet) {
            mModel.queryMaterialTask(mTaskId, mIsTeacher, mSynStuId);
        }

        // In material mode only the material is requested; no student answer is queried.
        if (mIsMaterial) {
            return;
        }
        int taId, stuUserId;
        if (mIsTeacher) {
            taId = ClassRoomConfig.getInstance().getUserId();
            stuUserId = ClassRoomConfig.getInstance().getUserId();
        } else {
            taId = StudentClassRoomConfig.getInstance().getTeacherId();
            stuUserId = StudentClassRoomConfig.getInstance().getStudentId();
        }

        // Only the first call builds the bean. Later calls keep its other fields and update only
        // the student and next values.
        if (mSingleAnswerReqBean == null) {
            mSingleAnswerReqBean = new QuerySingleAnswerReqBean(mClassRoomId, mDeskTopId, mTaskId, taId, mSynStuId, stuUserId, filterType, sortTag, isNext);
        } else {
            mSingleAnswerReqBean.setStuId(mSynStuId);
            mSingleAnswerReqBean.setNext(isNext);
        }
        mModel.querySingleStudentAnswer(mIsTeacher, mSingleAnswerReqBean);
    }

    // ================Tea================

    private boolean getCollectListResBean() {
        // Returns true at the first cached entry whose favo id equals mFavoId, after giving that
        // entry to the view. A null cache or no match returns false, and the caller then fetches
        // the list.
        if (mCollectionPageBeanList != null) {
            for (CollectAnswerBean collectAnswerBean : mCollectionPageBeanList) {
                if (mFavoId.equals(collectAnswerBean.getFavoId())) {
                    if (mView != null) {
                        mView.initCollectDataLayoutByTea(collectAnswerBean);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getTeaCollectListSuccessCallBack(CollectionResBean collectionResBean) {
        CommonDialogHelper.getInstance().hideProgress();
        CollectionResBean.DataBean dataBean = collectionResBean.getData();
        // With null data the progress dialog is hidden, but the view gets neither data nor a
        // notification.
        if (dataBean != null) {
            // Replaces the cache. The view is notified even when no entry matches mFavoId.
            mCollectionPageBeanList = dataBean.getPage();
            getCollectListResBean();
            notifyTeaOrStu();
        }
    }

    @Override
    public void getTeaCollectListFailedCallBack(int code, String msg) {
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("msg: " + msg + " code: " + code);
        DialogUnifiedManager.getInstance().showReLoadDataDialog(new DialogUnifiedManager.ReLoadDataDialogClickObserver() {
            @Override
            public void onConfirmClick() {
                mModel.getCollectListByTea(mCollectListReqBean);
            }

            @Override
            public void onCancelClick() {
                if (mView != null) {
                    mView.reLoadDataFailed();
                }
            }
        });
    }

    /**
     * Always passes the first-load flag to the view. Only a student on its first load also asks
     * the teacher for the earlier strokes and the current position.
     */
    private void notifyTeaOrStu() {
        if (mView != null) {
            mView.notifyStuSyn(mIsFirstGet);
            if (!mIsTeacher && mIsFirstGet) {
                HLog.d(TAG, "同步: 学生通知老师 我加载完了数据 给我发之前的笔迹还有当前的位置吧！");
                // 学生首次加载完成后通知老师
                mView.notifyTeaComeIn();
            }
        }
    }

}
