/*
 * Runs the teacher side of a question-and-answer task. It creates and shows one list layout, feeds
 * socket events into it (new questions, student replies, answer-status changes), and turns actions
 * on the detail page (view, judge, answer, mark good) into TeaWendaModel or WendaModel requests.
 * Those requests reuse the mTaskId stored by showTeaWendaListLayout, so the layout must be shown
 * before the detail page acts. Request results arrive in shared listener fields. On success they
 * refresh the detail layout if it still exists; on failure they toast or log, and hide the
 * progress dialog opened by judging or answering. A separate list of IWendaListener is told when
 * the time display should change.
 */
package com.xh.wenda.tea.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xh.business_module.arouter.IWendaListener;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.wenda.common.bean.AnswerStatusBean;
import com.xh.wenda.common.bean.AnswerStrokeBean;
import com.xh.wenda.common.bean.StartWendaBean;
import com.xh.wenda.common.bean.StuSocketAskAnswerBean;
import com.xh.wenda.common.bean.TeaWendaDetailBean;
import com.xh.wenda.common.model.ProcessUrlHelper;
import com.xh.wenda.common.model.WendaModel;
import com.xh.wenda.record.tea.bean.TeaGetTotalQuestionReqBean;
import com.xh.wenda.tea.bean.ClassListReq;
import com.xh.wenda.tea.model.TeaWendaModel;
import com.xh.wenda.tea.ui.view.TeaWendaDetailLayout;
import com.xh.wenda.tea.ui.view.TeaWendaListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that owns at most one TeaWendaListLayout at a time, plus the listeners told about the
 * time display. Every method that touches the layout checks it for null first, because clear() and
 * forceClosePreview() drop it.
 */
public class TeaWendaListLayoutManager {

    /**
     * Log tag passed to HLog in the callbacks below.
     */
    private final String TAG = "TeaWendaListLayoutManager";
    private static TeaWendaListLayoutManager instance;
    /**
     * Null until showTeaWendaListLayout runs, and set back to null by clear() and
     * forceClosePreview().
     */
    private TeaWendaListLayout teaWendaListLayout;
    /**
     * Assigned only in the constructor, so it is not null afterwards.
     */
    private List<IWendaListener> mStudentListListenerList;

    /**
     * Task id of the shown list; answer, judge, detail and mark-good requests read it when they
     * are sent, and clear() does not reset it.
     */
    private String mTaskId;

    /**
     * Lazily creates the shared instance; the second null check inside the class lock stops two
     * threads that both saw null from each building one.
     */
    public static TeaWendaListLayoutManager getInstance() {

        if (instance == null) {
            synchronized (TeaWendaListLayoutManager.class) {
                if (instance == null) {
                    instance = new TeaWendaListLayoutManager();
                }
            }
        }
        return instance;
    }

    public TeaWendaListLayoutManager() {
        mStudentListListenerList = new ArrayList<>();
    }

    /**
     * 老师回答问题
     *
     * @param askAnswerId 问答记录ID
     * @param picId       图片ID
     * @param replayId    回复ID
     * @param bmp         笔迹bmp
     * @param strokes     笔迹path
     * @param desktopId   桌面ID
     */
    private void teaAnswerWenda(String askAnswerId, String picId, String replayId,
                                Bitmap bmp, String strokes, String desktopId) {

        // Answers always go through local path generation, even when strokes is empty. This
        // differs from teaJudgeWenda, which skips generation for empty strokes.
        // A null desktopId falls back to the desktop currently selected in the list layout, read
        // now, before the layout can be dropped while generation runs.
        final String deskId = desktopId == null ? teaWendaListLayout.getCurDesktopId() : desktopId;
        // mTaskId is read inside the success callback, not when generation starts, so showing
        // another task in the meantime changes the task the answer is sent under.
        ProcessUrlHelper.generateLocalPath(bmp, strokes, new ProcessUrlHelper.GenerateListerner() {
            @Override
            public void generateSuccess(String bmpUrl, String strokesUrl) {
                TeaWendaModel.teaAnswerWenda(mTaskId,
                        deskId,
                        askAnswerId, picId, bmpUrl, strokesUrl, mOnTeaAnswerWendaListener);
            }

            @Override
            public void generateFail() {
                // The model request never starts here, so mOnTeaAnswerWendaListener will not fire;
                // the progress dialog shown by answerWenda must be hidden on this path.
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "笔记合成失败!");
            }
        });

    }

    /**
     * 显示问答列表
     *
     * @param taskId
     */

    public void showTeaWendaListLayout(String taskId) {

        // Stored before the layout is shown so every later request from the detail page uses this
        // task.
        mTaskId = taskId;

        // An existing layout is reused and shown again with the new task id rather than rebuilt.
        if (teaWendaListLayout == null) {
            teaWendaListLayout = new TeaWendaListLayout();
        }
        teaWendaListLayout.show(taskId);
        // The listener is set again on each show because clear() sets it to null.
        teaWendaListLayout.setOnTeaWendaDetailLayoutListener(onTeaWendaDetailLayoutListener);

    }

    /**
     * 强制关闭
     */
    public void forceClosePreview() {
        if (teaWendaListLayout != null) {
            // Drops the layout without unsetting its detail listener, unlike clear().
            teaWendaListLayout.removeView();
            teaWendaListLayout = null;
        }
    }

    /**
     * 收到新消息
     */
    public void receiveNewQuestion(String subDesktopId) {

        if (teaWendaListLayout != null) {

            // In small-class mode the event is skipped only when the layout's current sub-desktop
            // matches neither the desktop at the current view-pager position nor the message's
            // desktop. Example: layout "A", pager "B", message "C" is skipped; message "A" or
            // pager "A" goes through.
            if (DivisionClassManager.getInstance().isSmallClass()) {
                if (!TextUtils.equals(teaWendaListLayout.getCurSubDeskTopId(),
                        ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition())
                        && !TextUtils.equals(subDesktopId, teaWendaListLayout.getCurSubDeskTopId())) {
                    return;
                }
            }
            // Passes false here, while receiveStuReply passes true for a reply that arrives when
            // the detail page is closed.
            teaWendaListLayout.receiveNewQuestion(false);
        }
    }

    /**
     * 收到学生回复
     */
    public void receiveStuReply(StuSocketAskAnswerBean stuAskAnswerBean) {

        if (teaWendaListLayout != null) {

            // With the detail page open, only a reply for the picture being viewed refreshes it;
            // replies for other pictures, or with an empty picId, are dropped and the list is not
            // told.
            if (teaWendaListLayout.isDetailLayoutShow()) {
                String userPicId = teaWendaListLayout.getDetailLayout().getPicId();
                String picId = stuAskAnswerBean.getPicId();
                if (TextUtils.isEmpty(picId))
                    return;
                // picId is known to be non-empty here, so equals works even if the detail layout's
                // picId is null.
                if (picId.equals(userPicId)) {
                    teaWendaListLayout.getDetailLayout().refresh();
                    return;
                }

            } else {
                teaWendaListLayout.receiveNewQuestion(true);
            }

        }
    }


    /**
     * 老师审核问答
     *
     * @param askId        问答ID
     * @param picId        图片ID
     * @param replyId      回复Id
     * @param bmp          笔迹bmp
     * @param strokes      笔记path
     * @param passStatus   审核状态
     * @param desktopId    桌面ID
     * @param submitUserId 提交人ID
     */
    private void teaJudgeWenda(String askId, String picId, String replyId, Bitmap bmp, String strokes,
                               int passStatus, final String desktopId, final int submitUserId) {

        // With strokes, the ink is first turned into files and the judge request carries their
        // URLs. Without strokes, generation is skipped and the other overload sends an
        // AnswerStrokeBean holding only the submitter id.
        if (!TextUtils.isEmpty(strokes)) {
            ProcessUrlHelper.generateLocalPath(bmp, strokes, new ProcessUrlHelper.GenerateListerner() {
                @Override
                public void generateSuccess(String bmpUrl, String strokesUrl) {
                    TeaWendaModel.teaJudgeWenda(mTaskId, desktopId, askId, picId, replyId,
                            bmpUrl, strokesUrl, passStatus, mOnTeaJudgeWendaListener, submitUserId);
                }

                @Override
                public void generateFail() {
                    // Only hides the progress dialog; unlike the answer path, nothing is logged.
                    CommonDialogHelper.getInstance().hideProgress();
                }
            });
        } else {
            AnswerStrokeBean answerStroke = new AnswerStrokeBean();
            answerStroke.setUserId(submitUserId);
            TeaWendaModel.teaJudgeWenda(mTaskId, desktopId, askId, picId, replyId, answerStroke, passStatus, mOnTeaJudgeWendaListener);
        }

    }


    /**
     * Start results go to the onStart methods and close results to the onClose methods.
     */
    public interface OpenOrCloseCallback {

        void onStartSuc(StartWendaBean startWendaBean);

        void onStartFail(int code, String message);

        void onCloseSuc(StartWendaBean startWendaBean);

        void onCloseFail(int code, String message);

    }


    /**
     * isOpen is the current state: true closes the session, false starts one. askAnswerId is used
     * only when closing.
     */
    public void openOrCloseWenda(String taskId, String askAnswerId, boolean isOpen, OpenOrCloseCallback callback) {

        if (isOpen) {
            teaCloseAskAnswer(taskId, askAnswerId, callback);
        } else {
            teaStartAskAnswer(taskId, callback);
        }

    }

    /**
     * 关闭问答
     *
     * @param taskId
     * @param askAnswerId
     */
    private void teaCloseAskAnswer(String taskId, String askAnswerId, OpenOrCloseCallback callback) {

        // Closing reuses the start listener type; its success and failure are mapped to onCloseSuc
        // and onCloseFail.
        TeaWendaModel.teaCloseWenda(taskId, askAnswerId, new TeaWendaModel.OnTeaStartWendaListener() {
            @Override
            public void onTeaStartWendaSuccess(StartWendaBean startWendaBean) {
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onCloseSuc(startWendaBean);
                }
            }

            @Override
            public void onTeaStartWendaFailed(int code, String msg) {
                if (callback != null) {
                    callback.onCloseFail(code, msg);
                }
            }
        });

    }

    /**
     * 开启问答
     *
     * @param taskId 任务ID
     */
    private void teaStartAskAnswer(String taskId, OpenOrCloseCallback callback) {

        TeaWendaModel.teaStartWenda(taskId, new TeaWendaModel.OnTeaStartWendaListener() {
            @Override
            public void onTeaStartWendaSuccess(StartWendaBean startWendaBean) {
                if (callback != null) {
                    callback.onStartSuc(startWendaBean);
                }
            }

            @Override
            public void onTeaStartWendaFailed(int code, String msg) {
                if (callback != null) {
                    callback.onStartFail(code, msg);
                }
            }
        });
    }


    /**
     * 老师进行点赞
     */
    public void teaThanks(String picId, String desktopId, int operateType, String operatorId, String replyId, int tagType) {

        // Uses the stored mTaskId and the current ask-answer id from WendaTeaManager, not values
        // passed by the caller.
        WendaModel.getInstance().markGoodQualityOrThank(mTaskId, desktopId,
                WendaTeaManager.getInstance().getAskAnswerId(),
                picId, operateType, operatorId, replyId, tagType, mIGoodQualityListener);

    }

    /**
     * 标记优质评语
     */
    private WendaModel.IGoodQualityListener mIGoodQualityListener = new WendaModel.IGoodQualityListener() {
        @Override
        public void markSuccess(int type, int action) {

            // The layout may have been dropped while the request ran; then there is nothing to
            // update. The detail page is a TeaWendaDetailLayout, which the cast requires.
            if (teaWendaListLayout == null) {
                return;
            }
            // Reloads the detail page, then applies the new like or quality status to it.
            teaWendaListLayout.getDetailLayout().refresh();
            // 更新点赞状态
            ((TeaWendaDetailLayout) teaWendaListLayout.getDetailLayout()).updateGoodQualityStatus(type, action);

        }

        @Override
        public void markFail(int code, String message) {
            // A failed mark only shows a toast; no state is changed.
            ToastUtils.showShortSafe("标记失败code:" + code + " msg: " + message);
        }
    };

    /**
     * 老师获取所有的问答列表
     *
     * @param teaGetTotalQuestionReqBean 请求的各个参数
     * @param iTeaAnswersObserver        返回回调
     */
    public void getTeaWendaList(TeaGetTotalQuestionReqBean teaGetTotalQuestionReqBean, WendaModel.ITeaAnswersObserver iTeaAnswersObserver) {
        // Pass-through to WendaModel; the list layout and mTaskId are not involved.
        WendaModel.getInstance().getTeaWendaList(teaGetTotalQuestionReqBean, iTeaAnswersObserver);
    }

    /**
     * 获取班级统计列表
     *
     * @param classListReq
     * @param iClassListObserver
     */
    public void getClassList(ClassListReq classListReq, WendaModel.IClassStatisticsListObserver iClassListObserver) {
        // Pass-through to WendaModel, like getTeaWendaList.
        WendaModel.getInstance().getClassList(classListReq, iClassListObserver);
    }

    public void answerStatusChanged(AnswerStatusBean answerStatusBean) {
        if (teaWendaListLayout != null) {
            // With no layout shown, the status change is dropped.
            teaWendaListLayout.answerStatusChanged(answerStatusBean);
        }
    }

    /**
     * 老师回答问题回调
     */
    private TeaWendaModel.OnTeaAnswerWendaListener mOnTeaAnswerWendaListener = new TeaWendaModel.OnTeaAnswerWendaListener() {
        // Runs after the asynchronous request returns. The layout may have been cleared in
        // between, in which case there is nothing to refresh.
        @Override
        public void onTeaAnswerSuccess() {
            // Hides the dialog shown by answerWenda before checking the layout, so it closes even
            // if the layout is gone.
            CommonDialogHelper.getInstance().hideProgress();
            //请求成功刷新UI
            if (teaWendaListLayout != null) {
                teaWendaListLayout.getDetailLayout().refresh();
            }
        }

        @Override
        public void onTeaAnswerFailed(int code, String msg) {
            ToastUtils.showShortSafe("老师回答失败code: " + code + " msg: " + msg);
            CommonDialogHelper.getInstance().hideProgress();
        }
    };

    /**
     * 老师审核回答接口回调
     */
    private TeaWendaModel.OnTeaJudgeWendaListener mOnTeaJudgeWendaListener = new TeaWendaModel.OnTeaJudgeWendaListener() {
        @Override
        public void onTeaJudgeWendaSuccess(String picId, String replayId, int passStatus, int submitUserId) {
            if (teaWendaListLayout != null) {
                teaWendaListLayout.getDetailLayout().refresh();
            }
            // 审核状态发送给学生端
            WendaTeaSendHelper.sendTeaPassStatus("", picId, passStatus, submitUserId, replayId);
            CommonDialogHelper.getInstance().hideProgress();
        }

        @Override
        public void onTeaJudegWendaFailed(int code, String msg) {
            CommonDialogHelper.getInstance().hideProgress();
            HLog.d(TAG, "审核失败code: " + code + " msg: " + msg);
            ToastUtils.showShortSafe("审核失败code: " + code + " msg: " + msg);
        }
    };

    /**
     * 老师查看详情接口回调
     */
    private TeaWendaModel.OnTeaWendaDetailListener mTeaWendaDetailListener = new TeaWendaModel.OnTeaWendaDetailListener() {
        @Override
        public void onTeaWendaDetailSuccess(TeaWendaDetailBean teaWendaDetailBean) {
            // 更新detailLayout的UI
            if (teaWendaListLayout != null) {
                // The returned detail data is applied only while a layout exists; otherwise it is
                // discarded.
                teaWendaListLayout.getDetailLayout()
                        .updateData(teaWendaDetailBean.getData());
            }
        }

        @Override
        public void onTeaWendaDetailFailed(int code, String msg) {
            HLog.d(TAG, "获取问答详情失败code: " + code + " msg: " + msg);
            ToastUtils.showShortSafe("获取失败code: " + code + " msg: " + msg);
        }
    };

    /**
     * 老师查看问答详情
     */
    private TeaWendaDetailLayout.OnTeaWendaDetailLayoutListener onTeaWendaDetailLayoutListener = new TeaWendaDetailLayout.OnTeaWendaDetailLayoutListener() {
        @Override
        public void onWendaDetail(int pos, String picId, int stuId, String desktopId) {

            HLog.d(TAG, "获取当前详情：" + "offset：  " + pos + " picId: " + picId);
            // Reads the list's class scope, current desktop and current selection when the request
            // is sent. A null desktopId falls back to the list's current desktop, the same rule
            // used when answering.
            TeaWendaModel.getTeaWendaDetail(mTaskId, picId, pos,
                    WendaTeaManager.getInstance().getAskAnswerId(), stuId, teaWendaListLayout.isAllClass(),
                    desktopId == null ? teaWendaListLayout.getCurDesktopId() : desktopId,
                    teaWendaListLayout.getCurSelect(),
                    mTeaWendaDetailListener);

        }

        @Override
        public void wendaShenhe(String picId, String replayId, Bitmap strokesBitmap, String strokesPath,
                                int passStatus, String desktopId, int userId) {
            // Opens the progress dialog that the judge listener or generateFail hides later.
            CommonDialogHelper.getInstance().showProgress(false);
            teaJudgeWenda(WendaTeaManager.getInstance().getAskAnswerId(), picId, replayId,
                    strokesBitmap, strokesPath, passStatus, desktopId, userId);
        }

        @Override
        public void answerWenda(String picId, String replayId, Bitmap strokesBitmap, String strokesPath,
                                String desktopId) {
            // Opens the progress dialog that mOnTeaAnswerWendaListener or generateFail hides
            // later.
            CommonDialogHelper.getInstance().showProgress(false);
            teaAnswerWenda(WendaTeaManager.getInstance().getAskAnswerId(), picId, replayId,
                    strokesBitmap, strokesPath, desktopId);

        }

        @Override
        public void teaMarkGood(String picId, String desktopId, int operateType,
                                String replyId, int tagType) {

            // The operator is the logged-in user from ClassRoomConfig, turned into a string.
            teaThanks(picId, desktopId, operateType, "" + ClassRoomConfig.getInstance().getUserId(),
                    replyId, tagType);

        }

    };


    /**
     * 清除数据
     */
    public void clear() {

        if (teaWendaListLayout != null) {
            // The listener is unset before removal so the removed layout cannot call back into
            // this manager.
            teaWendaListLayout.setOnTeaWendaDetailLayoutListener(null);
            teaWendaListLayout.removeView();
            teaWendaListLayout = null;
        }

    }

    /**
     * 获取开始时间
     *
     * @return
     */
    public long getStartTime() {
        if (teaWendaListLayout != null) {
            return teaWendaListLayout.getStartTime();
        }
        // Returns -1 when no layout is shown.
        return -1;
    }

    /**
     * 回调listener
     *
     * @param listener
     */
    public void addOnStudentListListener(IWendaListener listener) {
        // The contains check keeps a listener from being added twice, so onShowTime calls it once
        // per change.
        if (!mStudentListListenerList.contains(listener)) {
            mStudentListListenerList.add(listener);
        }
    }

    /**
     * 去掉回调listener
     *
     * @param listener
     */
    public void removeOnStudentListListener(IWendaListener listener) {
        // Removing a listener that was never added has no effect.
        mStudentListListenerList.remove(listener);
    }

    public void onShowTime(boolean show) {
        if (mStudentListListenerList != null) {
            // Listeners are called in the order they were added, and null entries are skipped.
            for (IWendaListener listener : mStudentListListenerList) {
                if (listener != null) {
                    listener.showTime(show);
                }
            }
        }
    }
}
