/*
 * Coordinates the student side of a question-and-answer session. Teacher socket messages (status
 * changes, judge results, student replies, answer status) arrive through the public handle,
 * receive and changed methods. Each one either opens or closes the single StuWendaListLayout, or
 * re-fetches the detail currently on screen. User actions in the detail view come back through
 * mOnStuWendaDetailLayoutListener, which calls StuWendaModel; the result listeners hide the
 * progress dialog and refresh the detail. Requests share mTaskId, which setTaskId must set first,
 * and askAnswerId, which showStuWendaListLayout sets and clear resets to null. Successful sends
 * are also announced through WendaStuSendHelper.
 */
package com.xh.wenda.stu.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.wenda.common.bean.AnswerStatusBean;
import com.xh.wenda.common.bean.StuSocketAskAnswerBean;
import com.xh.wenda.common.bean.TeaAskAnswerStatus;
import com.xh.wenda.common.bean.TeaSocketAskAnswerBean;
import com.xh.wenda.common.bean.WendaDetailBean;
import com.xh.wenda.common.model.ProcessUrlHelper;
import com.xh.wenda.common.model.WendaModel;
import com.xh.wenda.record.stu.bean.StuGetTotalQuestionReqBean;
import com.xh.wenda.stu.bean.StuRushToAnswerBean;
import com.xh.wenda.stu.model.StuWendaModel;
import com.xh.wenda.stu.ui.view.StuWendaDetailLayout;
import com.xh.wenda.stu.ui.view.StuWendaListLayout;

/**
 * getInstance hands out one process-wide instance, so the layout and ids stored here persist
 * between sessions until clear runs.
 */
public class StuWendaListLayoutManager {
    private final String TAG = "StuWendaListLayoutManager";
    /**
     * Created lazily on the first getInstance call, inside a lock on the class object.
     */
    private static StuWendaListLayoutManager instance;
    /**
     * Null whenever no session is shown, and most callbacks check for that before touching the UI.
     * clear nulls it, so the next show builds a fresh layout.
     */
    private StuWendaListLayout stuWendaListLayout;
    /**
     * Id of the current session. showStuWendaListLayout sets it, and the send, answer, claim,
     * abandon, detail and thanks requests all read it. It becomes null after clear.
     */
    private String askAnswerId;

    /**
     * Supplied by setTaskId and never reset by clear, so it carries over from one session to the
     * next.
     */
    private String mTaskId;

    public static StuWendaListLayoutManager getInstance() {
        if (instance == null) {
            synchronized (StuWendaListLayoutManager.class) {
                if (instance == null) {
                    instance = new StuWendaListLayoutManager();
                }
            }
        }
        return instance;
    }

    public StuWendaListLayoutManager() {

    }

    /**
     * Display name sent with answer replies. An empty or null nickname falls back to a fixed
     * placeholder name.
     */
    public String getStuName() {
        String nickName = StudentClassRoomConfig.getInstance().getNickName();
        return TextUtils.isEmpty(nickName) ? "学生" : nickName;
    }

    /**
     * Receives the result of the restore-state query started by getStuState. It only logs and
     * shows toasts, and a restore notice appears only when picId is non-empty.
     */
    private StuWendaModel.OnAskAnswerStatusListener mOnAskAnswerStatusListener = new StuWendaModel.OnAskAnswerStatusListener() {
        @Override
        public void onSuccess(String picId) {
            HLog.d(TAG, "问答状态 picId： " + picId);
            if(!TextUtils.isEmpty(picId)){
                ToastUtils.showShortSafe("恢复到详情抢答: picId:" + picId);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "获取恢复状态失败 code: " + code + " msg: " + msg);
            ToastUtils.showShortSafe("获取恢复状态失败 code: " + code + " msg: " + msg);
        }
    };

    /**
     * Asks the list to reload with the flag false, whereas the judge and reply handlers pass true.
     * Ignored when no list is open.
     */
    public void receiveNewQuestion() {
        if (stuWendaListLayout != null) {
            stuWendaListLayout.receiveNewQuestion(false);
        }
    }

    /**
     * Status 3 opens or re-shows the list and sends false to StuPlayerStatusHelper. Status 1 tears
     * everything down and sends true. Any other value does nothing.
     */
    public void handleAskAnswerStatus(TeaAskAnswerStatus teaAskAnswerStatus) {
        HLog.d(TAG, "学生接收问答信息teaAskAnswerStatus: " + teaAskAnswerStatus.toString());
        String askAnswerId = teaAskAnswerStatus.getAskAnswerId();
        int askAnswerStatus = teaAskAnswerStatus.getAskAnswerStatus();
        if (askAnswerStatus == 3) {
            showStuWendaListLayout(askAnswerId, teaAskAnswerStatus.getStartTime());
            StuPlayerStatusHelper.sendMsg(false);
            if(teaAskAnswerStatus.isSingleStu()){
                HLog.d(TAG, "请求恢复接口");
                // For a single-student session the restore query runs 200 ms later on the main
                // thread, after the list has been shown. It uses the id captured from this message
                // rather than the field.
                ViewHandler.runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getStuState(askAnswerId);
                    }
                },200);
            }
        } else if (askAnswerStatus == 1) {
            closeAskAnswer();
            StuPlayerStatusHelper.sendMsg(true);
        }
    }

    /**
     * Returns at once when no list is open, so judge results that arrive outside a session are
     * dropped.
     */
    public void handleTeaJudgeStatus(TeaSocketAskAnswerBean teaSocketAskAnswerBean) {
        if (stuWendaListLayout == null) {
            return;
        }
        // Only a rejection (status 0) addressed to this student's id shows the toast. Every judge
        // message still updates the UI below.
        if(StudentClassRoomConfig.getInstance().getStudentId() == teaSocketAskAnswerBean.getStuId()
                && teaSocketAskAnswerBean.getStatus() == 0){
            ToastUtils.showShort("审核未通过，继续抢答吧!");
        }
        // With a detail open, only a message for the same picture re-fetches it from offset 0; a
        // different or empty picId is ignored. For example, a detail on picture A is re-fetched by
        // a message for A but ignored for B. With only the list open, the list reloads instead.
        if(stuWendaListLayout.isDetailLayoutShow()){
            String picId = stuWendaListLayout.getDetailLayout().getPicId();
            String picId1 = teaSocketAskAnswerBean.getPicId();
            if(!TextUtils.isEmpty(picId1)){
                if(picId1.equals(picId)){
                    getWendaDetail(0, askAnswerId, picId1, mOnStuWendaDetailListener);
                }
            }
        }else{
            stuWendaListLayout.receiveNewQuestion(true);
        }
    }

    /**
     * Handles another student's reply with the same picId matching as a judge message, but without
     * the rejection toast.
     */
    public void receiveStuReply(StuSocketAskAnswerBean stuAskAnswerBean) {
        if (stuWendaListLayout != null) {
            if(stuWendaListLayout.isDetailLayoutShow()){
                String picId = stuWendaListLayout.getDetailLayout().getPicId();
                String picId1 = stuAskAnswerBean.getPicId();
                if(!TextUtils.isEmpty(picId1)){
                    if(picId1.equals(picId)){
                        getWendaDetail(0, askAnswerId, picId1, mOnStuWendaDetailListener);
                    }
                }
            }else{
                stuWendaListLayout.receiveNewQuestion(true);
            }
        }
    }

    private void getStuState(String askAnswerId) {
        StuWendaModel.stuGetAskAnswerStatus(mTaskId, askAnswerId, mOnAskAnswerStatusListener);
    }


    public void setTaskId(String taskId) {
        this.mTaskId = taskId;
    }

    /**
     * The id is stored before the layout is shown. An existing layout is reused, so a second
     * status 3 re-shows the same view with the new id and start time, and the detail listener is
     * registered again each time.
     */
    public void showStuWendaListLayout(String askAnswerId , long startTime) {
        this.askAnswerId = askAnswerId;
        if (stuWendaListLayout == null) {
            stuWendaListLayout = new StuWendaListLayout();
        }
        stuWendaListLayout.show(mTaskId, askAnswerId, startTime);
        stuWendaListLayout.setOnStuWendaDetailLayoutListener(mOnStuWendaDetailLayoutListener);
    }

    /**
     * Bridges user actions in the detail view to the model. Detail fetch, send and answer show the
     * progress dialog here. Resend and rush-to-answer show it inside their own methods, and
     * abandon shows none.
     */
    private StuWendaDetailLayout.OnStuWendaDetailLayoutListener mOnStuWendaDetailLayoutListener = new StuWendaDetailLayout.OnStuWendaDetailLayoutListener() {
        @Override
        public void onWendaDetail(int offset, String picId) {
            CommonDialogHelper.getInstance().showProgress(false);
            getWendaDetail(offset, askAnswerId, picId, mOnStuWendaDetailListener);
        }

        @Override
        public void wendaSend(String picId, Bitmap bmp, String strokes, boolean isAnonymous) {
            CommonDialogHelper.getInstance().showProgress(false);
            sendWenDa(picId, bmp, strokes, isAnonymous, mOnStuSendWendaListener);
        }

        @Override
        public void wendaReSend(String picId, Bitmap bmp, String strokes) {
            resendWenDa(picId, bmp, strokes);
        }

        @Override
        public void wendaAnswerSend(String picId, Bitmap bmp, String strokes) {
            CommonDialogHelper.getInstance().showProgress(false);
            sendAnswer(picId, bmp, strokes, mOnStuSendAnswerListener);
        }

        @Override
        public void stuRushToAnswer(WendaDetailBean.DataBean wendaDetailBean) {
            startRushToAnswer(wendaDetailBean);
        }

        @Override
        public void stuAbandonAnswer(String picId) {
            abandonAnswer(picId);
        }

    };

    /**
     * On success the detail is refreshed and the reply is broadcast with the student id, name,
     * session id and picture id. The broadcast is skipped if the layout was closed in the
     * meantime.
     */
    private StuWendaModel.OnStuSendAnswerListener mOnStuSendAnswerListener = new StuWendaModel.OnStuSendAnswerListener() {
        @Override
        public void onStuSendAnswerSuccess(String picId) {
            CommonDialogHelper.getInstance().hideProgress();
            if (stuWendaListLayout != null && stuWendaListLayout.getDetailLayout() != null) {
                stuWendaListLayout.getDetailLayout().refresh();
                WendaStuSendHelper.sendAskReply(
                        StudentClassRoomConfig.getInstance().getStudentId(), getStuName(), askAnswerId, picId);
            }
        }

        @Override
        public void onStuSendAnswerFailed(int code, String msg) {
            CommonDialogHelper.getInstance().hideProgress();
            ToastUtils.showShort("回答失败！code:" + code + ",msg:" + msg);
        }
    };

    /**
     * The start-ask broadcast is sent even when the layout has been closed; only the refresh
     * depends on the layout still existing.
     */
    private StuWendaModel.OnStuSendWendaListener mOnStuSendWendaListener = new StuWendaModel.OnStuSendWendaListener() {
        @Override
        public void onStuSendWendaSuccess() {
            CommonDialogHelper.getInstance().hideProgress();
            WendaStuSendHelper.sendStartAskAnswer(StudentClassRoomConfig.getInstance().getStudentId());
            if (stuWendaListLayout != null && stuWendaListLayout.getDetailLayout() != null) {
                stuWendaListLayout.getDetailLayout().refresh();
            }
        }

        @Override
        public void onStuSendWendaFailed(int code, String msg) {
            CommonDialogHelper.getInstance().hideProgress();
            ToastUtils.showShort("发送提问失败！code:" + code + ",msg:" + msg);
        }
    };

    /**
     * Listener for re-asking, used only by resendWenDa. It shows a success toast before refreshing
     * the detail.
     */
    private StuWendaModel.OnStuSendWendaAgainListener mOnStuSendWendaAgainListener = new StuWendaModel.OnStuSendWendaAgainListener() {
        @Override
        public void onStuSendWendaAgainSuccess() {
            CommonDialogHelper.getInstance().hideProgress();
            ToastUtils.showShort("重新提问成功");
            if (stuWendaListLayout != null && stuWendaListLayout.getDetailLayout() != null) {
                stuWendaListLayout.getDetailLayout().refresh();
            }
        }

        @Override
        public void onStuSendWendaAgainFailed(int code, String msg) {
            CommonDialogHelper.getInstance().hideProgress();
            ToastUtils.showShort("重新提问失败！code:" + code + ",msg:" + msg);
        }
    };

    /**
     * Both outcomes hide the progress dialog first. On failure the detail's setCurrentPosition is
     * still called before the error is logged and shown.
     */
    private StuWendaModel.OnStuWendaDetailListener mOnStuWendaDetailListener = new StuWendaModel.OnStuWendaDetailListener() {
        @Override
        public void onStuWendaDetailSuccess(WendaDetailBean detailBean) {
            CommonDialogHelper.getInstance().hideProgress();
            if (stuWendaListLayout != null && stuWendaListLayout.getDetailLayout() != null) {
                stuWendaListLayout.getDetailLayout().updateData(detailBean.getData());
            }
        }

        @Override
        public void onStuWendaDetailFailed(int code, String msg) {
            CommonDialogHelper.getInstance().hideProgress();
            if (stuWendaListLayout != null && stuWendaListLayout.getDetailLayout() != null) {
                stuWendaListLayout.getDetailLayout().setCurrentPosition();
            }
            HLog.d(TAG, "获取问答详情失败code： " + code + " msg: " + msg);
            ToastUtils.showShortSafe("获取详情失败code: " + code + " msg: " + msg);
        }
    };

    /**
     * On success, the detail view switches into answering through startAnswer(0).
     */
    private StuWendaModel.OnStuStartRushToAnswerListener mOnStuStartRushToAnswerListener = new StuWendaModel.OnStuStartRushToAnswerListener() {
        @Override
        public void onStuRushAnswerSuccess(StuRushToAnswerBean bean) {
            CommonDialogHelper.getInstance().hideProgress();
            HLog.d(TAG, "抢答成功：" + bean.toString());
            if (stuWendaListLayout != null) {

                ((StuWendaDetailLayout)stuWendaListLayout.getDetailLayout()).startAnswer(0);
            }
        }

        @Override
        public void onStuRushAnswerFail(int code, String msg) {
            CommonDialogHelper.getInstance().hideProgress();
            HLog.d(TAG, "抢答失败: code: " + code + " msg: " + msg);
            // Code 200 arrives here as a failure and is treated as the question already being
            // taken, so the detail is refreshed to show its current state. Any other code just
            // shows the server message.
            if(code == 200){
                ToastUtils.showShortSafe("问题已被抢答");
                if(stuWendaListLayout != null && stuWendaListLayout.getDetailLayout() != null){
                    stuWendaListLayout.getDetailLayout().refresh();
                }
            }else{
                ToastUtils.showShortSafe(msg);
            }
        }
    };

    /**
     * Claims the picture from the given detail bean. Only the listener above closes the progress
     * dialog opened here.
     */
    private void startRushToAnswer(WendaDetailBean.DataBean wendaDetailBean) {
        CommonDialogHelper.getInstance().showProgress(false);
        StuWendaModel.stuRushToAnswer(mTaskId, askAnswerId, wendaDetailBean.getPicId(), mOnStuStartRushToAnswerListener);
    }

    /**
     * The list layout must exist, because its current selection is read directly and passed along
     * with the offset. The listener is passed in, so callers choose how the result is applied.
     */
    public void getWendaDetail(int offset, String askId, String picId, StuWendaModel.OnStuWendaDetailListener onStuWendaDetailListener) {
        StuWendaModel.getStuWendaDetail(mTaskId, askId, picId, offset, stuWendaListLayout.getCurSelect(), onStuWendaDetailListener);
    }


    /**
     * Renders the bitmap and strokes to local files, then uploads both paths as a re-ask. If
     * rendering fails, code -10 is reported through the same listener, so the user sees the
     * failure toast.
     */
    public void resendWenDa(String picId, Bitmap bmp, String strokes) {
        CommonDialogHelper.getInstance().showProgress(false);
        ProcessUrlHelper.generateLocalPath(bmp, strokes, new ProcessUrlHelper.GenerateListerner() {
            @Override
            public void generateSuccess(String webpPath, String strokesPath) {
               Log.d(TAG, "webpPath: " + webpPath + "strokesPath:" + strokesPath);
                StuWendaModel.stuSendWendaAgain(mTaskId, askAnswerId, picId, webpPath, strokesPath, mOnStuSendWendaAgainListener);
            }

            @Override
            public void generateFail() {
                mOnStuSendWendaAgainListener.onStuSendWendaAgainFailed(-10, "生成路径失败");
                CommonDialogHelper.getInstance().hideProgress();
            }
        });
    }


    /**
     * Uses the same two-step render-then-upload flow as resendWenDa but does not show progress
     * itself. The caller is expected to have shown it already, as the detail bridge does.
     */
    public void sendWenDa(String picId, Bitmap bmp, String strokes, boolean isAnonymous, StuWendaModel.OnStuSendWendaListener onStuSendWendaListener) {
        ProcessUrlHelper.generateLocalPath(bmp, strokes, new ProcessUrlHelper.GenerateListerner() {
            @Override
            public void generateSuccess(String webpPath, String strokesPath) {
                Log.d(TAG, "webpPath: " + webpPath + "strokesPath:" + strokesPath);
                StuWendaModel.stuSendWenda(mTaskId, askAnswerId, picId, webpPath, strokesPath, isAnonymous, onStuSendWendaListener);
            }

            @Override
            public void generateFail() {
                onStuSendWendaListener.onStuSendWendaFailed(-10, "生成路径失败");
                CommonDialogHelper.getInstance().hideProgress();
            }
        });
    }

    /**
     * Answer variant of the same flow. The detail bridge passes mOnStuSendAnswerListener, whose
     * success path refreshes the detail and broadcasts the reply.
     */
    public void sendAnswer(String picId, Bitmap bmp, String strokes, StuWendaModel.OnStuSendAnswerListener onStuSendAnswerListener) {
        ProcessUrlHelper.generateLocalPath(bmp, strokes, new ProcessUrlHelper.GenerateListerner() {
            @Override
            public void generateSuccess(String webpPath, String strokesPath) {
                Log.d(TAG, "webpPath: " + webpPath + "strokesPath:" + strokesPath);
                StuWendaModel.stuSendAnswer(mTaskId, askAnswerId, picId, webpPath, strokesPath, onStuSendAnswerListener);
            }

            @Override
            public void generateFail() {
                onStuSendAnswerListener.onStuSendAnswerFailed(-10, "生成路径失败");
                CommonDialogHelper.getInstance().hideProgress();
            }
        });
    }

    /**
     * On success the list layout updates itself through onStuAbandonSuc. Failures only show a
     * toast, and no progress dialog is involved.
     */
    public void abandonAnswer(String picId) {
        StuWendaModel.stuAbandonAnswer(mTaskId, askAnswerId, picId, new StuWendaModel.OnStuAbandonListener() {
            @Override
            public void onStuAbandonSuccess(StuRushToAnswerBean bean) {
                if (stuWendaListLayout != null) {
                    stuWendaListLayout.onStuAbandonSuc();
                }
            }

            @Override
            public void onStuAbandonFail(int code, String msg) {
               ToastUtils.showShortSafe("弃答失败！code:" + code + ",msg:" + msg);
            }
        });
    }

    /**
     * Removes the view and then resets the layout and session id through clear.
     */
    private void closeAskAnswer() {
        if (stuWendaListLayout != null) {
            stuWendaListLayout.removeView();
        }
        clear();
    }



    /**
     * Acts only when a layout exists, so repeated offline notices within one session send the
     * player message once.
     */
    public void offLineCloseAskAnswer() {
        if(stuWendaListLayout != null){
            closeAskAnswer();
            StuPlayerStatusHelper.sendMsg(true);
        }
    }


    /**
     * Forwards a quality mark or thanks to WendaModel, adding the task id, the classroom desktop
     * id and the current session id to the caller's arguments.
     */
    public void stuThanks(String picId, int operateType, String operatorId, String replyId, int tagType, WendaModel.IGoodQualityListener listener) {
        WendaModel.getInstance().markGoodQualityOrThank(mTaskId, StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), askAnswerId,
                picId, operateType, operatorId, replyId, tagType, listener);
    }


    /**
     * Plain pass-through; it uses none of this manager's state.
     */
    public void getStuWendaList(StuGetTotalQuestionReqBean reqBean, WendaModel.IStuAnswersObserver queryQuestionAnswersObserver) {
        WendaModel.getInstance().getStuWendaList(reqBean, queryQuestionAnswersObserver);
    }

    /**
     * Uses the same picId matching as the judge handler. When only the list is showing, the change
     * goes to the list itself instead of triggering a reload.
     */
    public void answerStatusChanged(AnswerStatusBean answerStatusBean){
        if(stuWendaListLayout != null){
            if(stuWendaListLayout.isDetailLayoutShow()){
                String picId = stuWendaListLayout.getDetailLayout().getPicId();
                String picId1 = answerStatusBean.getPicId();
                if(!TextUtils.isEmpty(picId1)){
                    if(picId1.equals(picId)){
                        getWendaDetail(0, askAnswerId, picId1, mOnStuWendaDetailListener);
                    }
                }
            }else{
                stuWendaListLayout.answerStatusChanged(answerStatusBean);
            }
        }
    }

    /**
     * Does nothing to the layout when none exists. mTaskId is left unchanged, so only a new
     * showStuWendaListLayout call restores a session id.
     */
    public void clear() {
        if (stuWendaListLayout != null) {
            stuWendaListLayout.removeView();
            stuWendaListLayout = null;
        }
        askAnswerId = null;
    }


}
