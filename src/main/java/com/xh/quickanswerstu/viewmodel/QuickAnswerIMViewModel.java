/*
 * Receives quick-answer socket messages and fans them out to registered OnQuickMessageListener
 * objects. init registers two handlers. The one on the default message helper handles open
 * (through connect) and pause/resume; the one on the server helper handles open (through start),
 * close and send. clearAll unregisters both and drops all listeners. Each branch parses the
 * message data on the calling thread, then posts a task to Utils.sHandler that copies the listener
 * list and calls the matching callback on every copy. While no listener list exists, both handlers
 * report every message as not handled.
 */
package com.xh.quickanswerstu.viewmodel;

import android.text.TextUtils;

import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.data.bean.QuickAnswerInfoBean;
import com.xh.quickanswerstu.viewmodel.utils.QuickAnswerUtil;
import com.xh.ws.socketrelation.bean.SocketMessage;

import frame.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速应答通信管理器
 */
public class QuickAnswerIMViewModel {

    private static final String TAG = "QuickAnswerIMViewModel";

    /**
     * 快速应答消息类型的基准值
     */
    private static final int BASE_TYPE = 60000;

    /**
     * 开启/关闭答题
     */
    public static final int QUICK_ANSWER_OPEN = BASE_TYPE + 1;
    /**
     * 关闭答题
     */
    public static final int QUICK_ANSWER_CLOSE = BASE_TYPE + 2;
    /**
     * 发送快速应答
     */
    public static final int QUICK_ANSWER_SEND = BASE_TYPE + 3;

    /**
     * 暂停/恢复
     */
    public static final int QUICK_ANSWER_TOGGLE_PAUSE_RESUME = BASE_TYPE + 4;

    /**
     * Double-checked lazy singleton; volatile makes the fully constructed instance visible to
     * threads that read it outside the lock.
     */
    private static volatile QuickAnswerIMViewModel instance;

    /**
     * Created lazily by the first addOnQuesMessageListener and set back to null by clearAll; while
     * it is null both handlers return false for every type, so adding a listener is what turns
     * message handling on.
     */
    private List<OnQuickMessageListener> onQuesMessageListenerList;

    public static QuickAnswerIMViewModel getInstance() {
        if (instance == null) {
            synchronized (QuickAnswerIMViewModel.class) {
                if (instance == null) {
                    instance = new QuickAnswerIMViewModel();
                }
            }
        }
        return instance;
    }

    private QuickAnswerIMViewModel() {
    }

    /**
     * Handler for the default message helper. Here QUICK_ANSWER_OPEN goes to connect, not start,
     * so the same type carries a different payload (isOpen, times, id, isPause) on this channel;
     * the messages built by QuickAnswerStuSendHelper are passed to this helper.
     */
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mTeaMessageHandlerListener = new MessageHandleForDefaultHelper.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(SocketMessage socketMessage) {
            if (onQuesMessageListenerList == null) {
                return false;
            }
            switch (socketMessage.getType()) {
                case QUICK_ANSWER_OPEN: {
                    connect(socketMessage);
                    return true;
                }
                case QUICK_ANSWER_TOGGLE_PAUSE_RESUME:
                    String data = socketMessage.getData();
                    HLog.d(TAG, "QUICK_ANSWER_TOGGLE_PAUSE_RESUME: data: " + data);
                    // An empty payload is skipped but the message still counts as handled; the
                    // bean is parsed before posting, so the posted task only delivers an
                    // already-built object.
                    if (!TextUtils.isEmpty(data)) {
                        QuickAnswerInfoBean bean = GsonUtil.fromJson(QuickAnswerInfoBean.class, data);

                        Utils.sHandler.post(() -> {
                            List<OnQuickMessageListener> listenerList = copyMessageListenerList();
                            for (OnQuickMessageListener onQuickMessageListener : listenerList) {
                                onQuickMessageListener.onTogglePauseResume(bean);
                            }
                        });
                    }
                    return true;

            }
            // Any other type is reported as not handled by this handler.
            return false;
        }
    };

    /**
     * Handler for the server message helper, covering open (start), close and send; every matched
     * type returns true even when its payload is empty or fails to parse.
     */
    private MessageHandleForServerHelper.OnMessageHandlerListener mMessageHandlerListener = new MessageHandleForServerHelper.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(SocketMessage socketMessage) {
            if (onQuesMessageListenerList == null) {
                return false;
            }
            switch (socketMessage.getType()) {
                case QUICK_ANSWER_OPEN: {
                    start(socketMessage);
                    return true;
                }
                case QUICK_ANSWER_CLOSE: {
                    close(socketMessage);
                    return true;
                }
                case QUICK_ANSWER_SEND: {
                    send(socketMessage);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Registers both handlers; listeners still have to be added through addOnQuesMessageListener
     * before any message is acted on.
     */
    public void init() {
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mTeaMessageHandlerListener);
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    /**
     * Nulling the list makes later handler calls return false, and tasks already posted find an
     * empty snapshot in copyMessageListenerList and notify nobody.
     */
    public void clearAll() {
        onQuesMessageListenerList = null;
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mTeaMessageHandlerListener);
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }

    /**
     * Parses the default-channel open payload. Example: data
     * {"isOpen":true,"startTime":1000,"currentTime":1000,"id":"q1","isPause":false} leads to
     * onConnect(true, 1000, 1000, "q1", false) on each listener.
     */
    private void connect(SocketMessage socketMessage) {
        String data = socketMessage.getData();
        HLog.d(TAG, "connect: data: " + data);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                final boolean isOpen = JSONUtil.getBoolean(jsonObject, "isOpen");
                final long startTime = JSONUtil.getLong(jsonObject, "startTime");
                final long currentTime = JSONUtil.getLong(jsonObject, "currentTime");
                final String id = JSONUtil.getString(jsonObject, "id");
                final boolean isPause = JSONUtil.getBoolean(jsonObject, "isPause");

                Utils.sHandler.post(() -> {
                    List<OnQuickMessageListener> listenerList = copyMessageListenerList();
                    for (OnQuickMessageListener onQuickMessageListener : listenerList) {
                        onQuickMessageListener.onConnect(isOpen, startTime, currentTime, id, isPause);
                    }
                });
            } catch (JSONException e) {
                // Malformed data is only printed; no listener is called and the message still
                // counts as handled.
                e.printStackTrace();
            }
        }
    }

    /**
     * The server open payload is turned into a QuickAnswer by QuickAnswerUtil.parseQuick before
     * posting, and every listener receives that same object through onStart.
     */
    private void start(SocketMessage socketMessage) {
        String data = socketMessage.getData();
        HLog.d(TAG, "onMessageHandler: data = " + data);
        if (!TextUtils.isEmpty(data)) {
            try {
                final QuickAnswer quickAnswer = QuickAnswerUtil.parseQuick(new JSONObject(data));

                Utils.sHandler.post(() -> {
                    List<OnQuickMessageListener> listenerList = copyMessageListenerList();
                    for (OnQuickMessageListener onQuickMessageListener : listenerList) {
                        onQuickMessageListener.onStart(quickAnswer);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Extracts classroomId, desktopId and id and delivers them to onClose, whose third parameter
     * takes the id as the quick-answer id.
     */
    private void close(SocketMessage socketMessage) {
        String data = socketMessage.getData();
        HLog.d(TAG, "close: data: " + data);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                final String classroomId = JSONUtil.getString(jsonObject, "classroomId");
                final String desktopId = JSONUtil.getString(jsonObject, "desktopId");
                final String id = JSONUtil.getString(jsonObject, "id");

                Utils.sHandler.post(() -> {
                    List<OnQuickMessageListener> listenerList = copyMessageListenerList();
                    for (OnQuickMessageListener onQuickMessageListener : listenerList) {
                        onQuickMessageListener.onClose(classroomId, desktopId, id);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other branches this logs nothing. The nested answerMsg object is read with
     * JSONUtil.getJSONObject and parsed by QuickAnswerUtil.parseAnswerMsg; a JSONException
     * anywhere drops the whole message.
     */
    private void send(SocketMessage socketMessage) {
        String data = socketMessage.getData();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                final String classroomId = JSONUtil.getString(jsonObject, "classroomId");
                final String desktopId = JSONUtil.getString(jsonObject, "desktopId");
                final String id = JSONUtil.getString(jsonObject, "id");
                final QuickAnswer.AnswerMsg answerMsg = QuickAnswerUtil.parseAnswerMsg(JSONUtil.getJSONObject(jsonObject, "answerMsg"));

                Utils.sHandler.post(() -> {
                    List<OnQuickMessageListener> listenerList = copyMessageListenerList();
                    for (OnQuickMessageListener onQuickMessageListener : listenerList) {
                        onQuickMessageListener.onSend(classroomId, desktopId, id, answerMsg);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new list so callbacks can add or remove listeners while the loop runs without
     * disturbing it; a null field gives an empty list, so a task posted before clearAll notifies
     * nobody.
     */
    private List<OnQuickMessageListener> copyMessageListenerList() {
        List<OnQuickMessageListener> listenerList = new ArrayList<>();

        if (onQuesMessageListenerList != null) {
            listenerList.addAll(onQuesMessageListenerList);
        }
        return listenerList;
    }

    /**
     * Ignores null and any listener already present by equals, so one listener is never called
     * twice for one message.
     */
    public void addOnQuesMessageListener(OnQuickMessageListener onQuesMessageListener) {
        if (onQuesMessageListenerList == null) {
            onQuesMessageListenerList = new ArrayList<>();
        }
        if (onQuesMessageListener != null && !onQuesMessageListenerList.contains(onQuesMessageListener)) {
            onQuesMessageListenerList.add(onQuesMessageListener);
        }
    }

    /**
     * Removing never nulls the list, so an emptied list still keeps both handlers accepting and
     * consuming messages.
     */
    public void removeOnQuesMessageListener(OnQuickMessageListener onQuesMessageListener) {
        if (onQuesMessageListenerList != null && onQuesMessageListener != null) {
            onQuesMessageListenerList.remove(onQuesMessageListener);
        }
    }

    /**
     * Base class with empty callbacks; subclasses override only the events they need. Every
     * callback is invoked from a task posted on Utils.sHandler.
     */
    public static class OnQuickMessageListener {

        protected void onStart(QuickAnswer quickAnswer) {

        }

        protected void onClose(String classroomId, String desktopId, String quickAnswerId) {

        }

        protected void onSend(String classroomId, String desktopId, String quickAnswerId, QuickAnswer.AnswerMsg answerMsg) {

        }

        /**
         * Delivered from the default channel; isOpen false is how a close arrives there, as
         * sendCloseToStuSelf in QuickAnswerStuSendHelper builds it.
         */
        protected void onConnect(boolean isOpen, long startTime, long currentTime, String quickId, boolean isPause) {

        }

        protected void onTogglePauseResume(QuickAnswerInfoBean quickAnswerInfoBean) {

        }
    }
}
