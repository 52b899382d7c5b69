/*
 * Student-side presenter for the question list. It forwards list, status-overview and
 * single-question requests to StuWendaListModel and passes each success or failure callback to the
 * view while one is attached. It also listens for type-711 socket messages that match mTaskId.
 * Type 0 updates the question status on the view and rebroadcasts it as a boolean under the action
 * TotalAskQuestionPresenter.onMsgEvent handles. Type 6 tells the view a new question exists.
 * singleInfoRefresh and removeItem edit a list owned by the caller, in place, keyed by question
 * id, and onDestroy unregisters the listener.
 */
package com.xh.new_wenda.stu.presenter.impl;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ViewHandler;
import com.xh.new_wenda.common.bean.NewWendaMsgBean;
import com.xh.new_wenda.common.bean.WendaListBean;
import com.xh.new_wenda.common.bean.WendaStatusOverviewResBean;
import com.xh.new_wenda.stu.model.IStuWendaListModel;
import com.xh.new_wenda.stu.model.impl.StuWendaListModel;
import com.xh.new_wenda.stu.presenter.IStuWendaListPresenter;
import com.xh.new_wenda.stu.ui.IStuWendaListView;
import com.xh.new_wenda.tea.bean.WendaListResBean;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

public class StuWendaListPresenter extends XhBasePresenter<IStuWendaListView> implements IStuWendaListPresenter {
    private final String TAG = "StuWendaListPresenter";

    private IStuWendaListModel model;
    private String mTaskId;

    public StuWendaListPresenter() {
        // The model gets this presenter as its callback target, so its results come back through
        // the Suc and Fail methods below.
        model = new StuWendaListModel(this);
        // mTaskId is null until setTaskId runs, and a null task id lets messages from any task
        // through the filter in handleMsg.
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    @Override
    public void setTaskId(String taskId) {
        // Stored first because handleMsg filters on it and getSingleInfo sends it.
        mTaskId = taskId;

        //获取老师消息是否可以提问
        StudentClassRoomConfig instance = StudentClassRoomConfig.getInstance();
        // Only during class and in one of the two listed classroom modes is a sync request
        // broadcast with a null payload; nothing in this class handles its reply.
        if (UpClassStateHelper.isUpClass() && (instance.isFormalToOne() || instance.isAutoClass())) {
            ContextMessage.sendMsg("action_socket_student_syn_feedback_to_teacher", null);
        }


    }

    @Override
    public void getSingleInfo(String questionId, List<WendaListBean> list) {
        // An empty id, a null list or an empty list does nothing; only the first row whose
        // question id matches triggers a request, using that row's student id.
        if (!TextUtils.isEmpty(questionId) && list != null && list.size() > 0) {
            for (WendaListBean wendaListBean : list) {
                if (TextUtils.equals(questionId, wendaListBean.getQuestionId())) {
                    if (model != null) {
                        // The result arrives through getWendaSingleInfoSuc or
                        // getWendaSingleInfoFail.
                        model.getWendaSingleInfo(mTaskId, wendaListBean.getStuId(), wendaListBean.getQuestionId());
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void getWendaSingleInfoSuc(WendaListBean sendMsgWendaListBean) {
        // The view may be gone when the model replies; the result is then dropped.
        if (mView != null) {
            mView.getWendaSingleInfoSuc(sendMsgWendaListBean);
        }
    }

    @Override
    public void getWendaSingleInfoFail(int code, String msg) {
        if (mView != null) {
            mView.getWendaSingleInfoFail(code, msg);
        }
    }

    @Override
    public int singleInfoRefresh(WendaListBean sendMsgWendaListBean, List<WendaListBean> wendaList) {
        // Returns the index of the replaced row so the caller can refresh that position, or -1
        // when nothing matched or an input is null or empty. Example: for rows A, B, C with an
        // updated B, B is swapped at index 1 and 1 is returned.
        if (sendMsgWendaListBean != null && wendaList != null && wendaList.size() > 0) {
            for (int i = 0; i < wendaList.size(); i++) {
                if (TextUtils.equals(sendMsgWendaListBean.getQuestionId(), wendaList.get(i).getQuestionId())) {
                    // Removing then adding at i keeps every other row's position unchanged.
                    wendaList.remove(i);
                    wendaList.add(i, sendMsgWendaListBean);
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void removeItem(WendaListBean removeWendaListBean, List<WendaListBean> wendaList) {
        // Only the first row with the same question id is removed; later duplicates stay.
        if (removeWendaListBean != null && wendaList != null && wendaList.size() > 0) {
            for (int i = 0; i < wendaList.size(); i++) {
                if (TextUtils.equals(removeWendaListBean.getQuestionId(), wendaList.get(i).getQuestionId())) {
                    wendaList.remove(i);
                    break;
                }
            }
        }
    }

    private MessageHandleForDefaultHelper.OnMessageHandlerListener mMessageHandlerListener = new MessageHandleForDefaultHelper.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(SocketMessage socketMessage) {
            int mMsgType = socketMessage.getType();
            // 711: 新问答消息
            if (711 == mMsgType) {
                return handleMsg(socketMessage);
            }
            return false;
        }
    };

    private boolean handleMsg(SocketMessage socketMessage) {
        String data = socketMessage.getData();
        HLog.d(TAG, "新问答接收到消息: data: " + data + " mTaskId: " + mTaskId);
        NewWendaMsgBean newWendaMsgBean = GsonUtil.fromJson(NewWendaMsgBean.class, data);
        // A message is handled only if it parses and either no task id is set yet or its task id
        // equals mTaskId; messages for other tasks return false.
        if (newWendaMsgBean != null && (mTaskId == null || mTaskId.equals(newWendaMsgBean.getTaskId()))) {
            if (newWendaMsgBean.getType() == 0) {
                // The view change is posted to the main thread, but the broadcast below is sent at
                // once from the calling thread.
                ViewHandler.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mView != null) {
                            mView.setQuestionStatus(newWendaMsgBean.getStatus());
                        }
                    }
                });
                // Status 1 is sent as true and any other status as false, so
                // TotalAskQuestionPresenter can cast the payload to boolean.
                ContextMessage.sendMsg("action_teacher_change_question_status", newWendaMsgBean.getStatus() == 1);
                return true;
            } else if (newWendaMsgBean.getType() == 6) {
                //有新的提问
                if (mView != null) {
                    // Unlike type 0, the view is called directly on the handler's thread.
                    mView.onNewQuestion();
                }
                return true;
            }
        }
        // Types other than 0 and 6 are not consumed.
        return false;
    }

    @Override
    public void getWendaList(String taskId, int page, int pageSize, int queryOpt) {
        // Requests go through the model; results return through getWendaListSuc or
        // getWendaListFail.
        if (model != null) {
            model.getStuWendaList(taskId, page, pageSize, queryOpt);
        }
    }

    @Override
    public void getWendaListSuc(WendaListResBean.WendaListResData wendaListResData) {
        if (mView != null) {
            mView.getWendaListSuc(wendaListResData);
        }
    }

    @Override
    public void getWendaListFail(int code, String msg) {
        if (mView != null) {
            mView.getWendaListFail(code, msg);
        }
    }

    @Override
    public void getWendaStatusOverview(String taskId) {
        if (model != null) {
            model.getWendaStatusOverview(taskId);
        }
    }

    @Override
    public void getWendaStatusOverviewSuc(WendaStatusOverviewResBean.WendaStatusOverviewBean wendaStatusOverviewBean) {
        if (mView != null) {
            mView.getWendaStatusOverviewSuc(wendaStatusOverviewBean);
        }
    }

    @Override
    public void getWendaStatusOverviewFail(int code, String msg) {
        if (mView != null) {
            mView.getWendaStatusOverviewFail(code, msg);
        }
    }

    @Override
    public void onDestroy() {
        // Without this call the message helper keeps delivering socket messages to this presenter.
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }
}
