/*
 * Student-side presenter for one question's detail screen. It registers a socket listener when
 * built and reads type-711 messages as JSON: a status message recomputes whether the student may
 * answer, a question-delete message sets isQuestionDelete with a toast, and an answer-delete
 * message shows a toast. setContent and the status path apply one rule: the view gets 0 when the
 * current student asked the question, already answered it, or answering is closed, otherwise 1.
 * answerStatus is shared by both paths, so setContent uses the last status received. onDestroy
 * unregisters the listener and broadcasts the question id.
 */
package com.xh.new_wenda.stu.presenter.impl;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.common.helper.HandWritingViewHelperUtil;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.new_wenda.common.bean.AnswerBean;
import com.xh.new_wenda.common.bean.NewWendaMsgBean;
import com.xh.new_wenda.common.bean.WendaDetailBean;
import com.xh.new_wenda.common.bean.WendaDetailBean.Data.Answer;
import com.xh.new_wenda.common.presenter.BaseWendaDetailPresenter;
import com.xh.new_wenda.stu.presenter.IStuWendaDetailPresenter;
import com.xh.new_wenda.stu.ui.IStuWendaDetailView;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.List;

public class StuWendaDetailPresenter extends BaseWendaDetailPresenter<IStuWendaDetailView> implements IStuWendaDetailPresenter {
    private final String TAG = "StuWendaDetailPresenter";

    /**
     * Set only by deleteQuestionMsg when a delete message names this question; nothing here clears
     * it again.
     */
    private boolean isQuestionDelete = false;

    //1 接收回答 0不接收回答
    private int answerStatus;

    public boolean isQuestionDelete() {
        return isQuestionDelete;
    }

    public StuWendaDetailPresenter() {
        super();
        // Field initializers run after super() and before this line, so the listener already
        // exists here; it stays registered until onDestroy removes it.
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    private MessageHandleForDefaultHelper.OnMessageHandlerListener mMessageHandlerListener = new MessageHandleForDefaultHelper.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(SocketMessage socketMessage) {
            int mMsgType = socketMessage.getType();
            // 711: 新问答消息
            if (711 == mMsgType) {
                String data = socketMessage.getData();
                HLog.d(TAG, "新问答接收到消息: data: " + data);
                // Returns whether handleMsg consumed the message; any other type returns false and
                // is left unclaimed by this listener.
                return handleMsg(data);
            }
            return false;
        }
    };

    private boolean handleMsg(String data) {
        NewWendaMsgBean newWendaMsgBean = GsonUtil.fromJson(NewWendaMsgBean.class, data);
        // A payload that yields no bean is not consumed.
        if (newWendaMsgBean == null) {
            return false;
        } else {
            switch (newWendaMsgBean.getType()) {
                //问答状态
                case 1:
                    // The view update is posted through ViewHandler.runOnMain rather than run on
                    // the callback's thread.
                    ViewHandler.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                //判断是否已经有回答了,有回答就不显示答题器
                                boolean isAnswered = false;
                                // The loop has no break, so any answer by the current student
                                // marks it answered.
                                if (mAnswerList != null && mAnswerList.size() > 0) {
                                    for (WendaDetailBean.Data.Answer answer : mAnswerList) {
                                        if (answer.getUserId() == StudentClassRoomConfig.getInstance().getStudentId()) {
                                            isAnswered = true;
                                        }
                                    }
                                }
                                // Stored before the view update so a later setContent uses this
                                // latest status.
                                answerStatus = newWendaMsgBean.getStatus();
                                // Example: if the student did not ask and did not answer, status 1
                                // gives 1 and status 0 gives 0; if the student asked, the result
                                // is 0 whatever the status.
                                mView.setAnswerStatus(((wendaData != null && wendaData.getUserId() == StudentClassRoomConfig.getInstance().getStudentId()) || isAnswered || newWendaMsgBean.getStatus() == 0) ? 0 : 1);
                            }
                        }
                    });
                    return true;
                case 2:
                    // answerId is passed along but only questionId is compared.
                    deleteQuestionMsg(newWendaMsgBean.getQuestionId(), newWendaMsgBean.getAnswerId());
                    return true;
                case 3:
                    deleteAnswerMsg(newWendaMsgBean.getQuestionId(), newWendaMsgBean.getAnswerId());
                    return true;
                // Types 4 and 5 are consumed with no action.
                case 4:
                    return true;
                case 5:
                    return true;
                default:
                    return false;
            }
        }
    }

    private void deleteAnswerMsg(String questionId, String answerId) {
        // Messages for other questions are ignored; TextUtils.equals also treats two null ids as a
        // match.
        if (TextUtils.equals(questionId, this.questionId)) {
            ToastUtils.showShort("该提问的回答已删除");
        }
    }

    private void deleteQuestionMsg(String questionId, String answerId) {
        if (TextUtils.equals(questionId, this.questionId)) {
            isQuestionDelete = true;
            ToastUtils.showShort("该提问已删除");
        }
    }

    @Override
    public void setContent(WendaDetailBean.Data data) {
        // The superclass handles data first; data must be non-null because its answers and user id
        // are read below.
        super.setContent(data);

        //判断是否已经有回答了,有回答就不显示答题器
        if (mView != null) {
            boolean isAnswered = false;
            List<Answer> answers = data.getAnswers();
            if (answers != null && answers.size() > 0) {
                for (Answer answer : answers) {
                    if (answer.getUserId() == StudentClassRoomConfig.getInstance().getStudentId()) {
                        isAnswered = true;
                    }
                }
            }
            // Uses the stored answerStatus, not a fresh message, together with the asker and
            // answers check.
            mView.setAnswerStatus((data.getUserId() == StudentClassRoomConfig.getInstance().getStudentId() || isAnswered || answerStatus == 0) ? 0 : 1);
        }
    }

    @Override
    protected void loadAnswerStrokes(Answer answer, String netStrokes) {
        if (mView != null) {
            // The question's strokes and the fetched answer strokes are merged into one stroke
            // string, which the view shows through setNotCanDrawStrokes.
            String strokes = HandWritingViewHelperUtil.mergeStrokes(new String[]{questionStrokes, netStrokes});
            mView.setNotCanDrawStrokes(strokes);
        }
    }

    public void sendAnswer(String handWritingUrl) {
        AnswerBean answerBean = new AnswerBean();
        answerBean.setHandWritingUrl(handWritingUrl);
        // Delegates to the inherited sendAnswer(AnswerBean) with only the handwriting URL set.
        sendAnswer(answerBean);
    }

    @Override
    public void reset() {
        // Needs mAnswerList to be non-null; unlike the status path, there is no null check here.
        for (Answer answer : mAnswerList) {
            answer.setSelect(false);
        }
    }

    @Override
    public void onDestroy() {
        //发送返回新问答的单条数据action
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
        ContextMessage.sendMsg("action_new_wenda_single_info", questionId);
    }

    /**
     * If setContent runs before this, answerStatus is still its default 0 and the view gets 0 no
     * matter what the answers are.
     */
    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }
}
