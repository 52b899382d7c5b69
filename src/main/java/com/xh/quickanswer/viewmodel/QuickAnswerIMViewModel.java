/*
 * Turns quick-answer socket messages into callbacks for registered listeners. Two handlers are
 * built in the constructor, one for the default message helper and one for the server helper, and
 * init and clearAll register and unregister them. Each handler switches on the message type,
 * parses the JSON payload on the calling thread and posts the matching listener callback to
 * Utils.sHandler. A handler consumes a message only while the shared onQuesMessageListenerList
 * exists, so nothing is handled before the first addOnQuesMessageListener or after clearAll.
 */
package com.xh.quickanswer.viewmodel;

import android.text.TextUtils;

import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.data.bean.QuickAnswerInfoBean;
import com.xh.quickanswer.viewmodel.utils.QuickAnswerUtil;

import frame.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickAnswerIMViewModel {
    /**
     * Message types are offsets from this base: open, close, send and pause/resume are 60001,
     * 60002, 60003 and 60004, compared against SocketMessage.getType() in both handlers.
     */
    private static final int BASE_TYPE = 60000;
    /**
     * 快问 开启
     */
    public static final int QUICK_ANSWER_OPEN = BASE_TYPE + 1;
    /**
     * 快问 关闭
     */
    public static final int QUICK_ANSWER_CLOSE = BASE_TYPE + 2;
    /**
     * 快问 发送
     */
    public static final int QUICK_ANSWER_SEND = BASE_TYPE + 3;
    /**
     * 快问 暂停/继续
     */
    public static final int QUICK_ANSWER_TOGGLE_PAUSE_RESUME = BASE_TYPE + 4;

    private static volatile QuickAnswerIMViewModel instance;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, the second
     * stops two threads that both saw null from each building one, and the volatile field makes
     * the finished instance visible to every thread.
     */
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

    /**
     * Registered with the default helper; it handles open as the list received on connect, and the
     * pause/resume toggle.
     */
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mTeaMessageHandlerListener;
    /**
     * Registered with the server helper; it handles a single open, close and send.
     */
    private MessageHandleForServerHelper.OnMessageHandlerListener mMessageHandlerListener;

    private QuickAnswerIMViewModel() {
        // Returning false reports the message as not handled, which happens for every type while
        // no listener list exists.
        mTeaMessageHandlerListener = message -> {
            if (onQuesMessageListenerList == null) {
                return false;
            }
            boolean isConsume = true;
            switch (message.getType()) {
                case QUICK_ANSWER_OPEN:
                    connect(message);
                    break;
                case QUICK_ANSWER_TOGGLE_PAUSE_RESUME:
                    // The payload is parsed with Gson on the calling thread and only the callbacks
                    // are posted; empty data skips the dispatch but the message still counts as
                    // consumed.
                    String dataString = message.getData();
                    if (!TextUtils.isEmpty(dataString)) {
                        QuickAnswerInfoBean infoBean = GsonUtil.fromJson(QuickAnswerInfoBean.class, dataString);
                        Utils.sHandler.post(() -> {
                            List<OnQuickMessageListener> listenerList = copyMessageListenerList();
                            for (OnQuickMessageListener listener : listenerList) {
                                listener.onTogglePauseResume(infoBean);
                            }
                        });
                    }
                    break;
                default:
                    // Types outside the switch return false so the helper sees them as not
                    // handled.
                    isConsume = false;
                    break;
            }
            return isConsume;
        };
        mMessageHandlerListener = message -> {
            if (onQuesMessageListenerList == null) {
                return false;
            }
            boolean isConsume = true;
            switch (message.getType()) {
                // Same type 60001 as in the default handler, but here the data is one JSON object
                // and reaches onStart instead of onConnect.
                case QUICK_ANSWER_OPEN:
                    start(message);
                    break;
                case QUICK_ANSWER_CLOSE:
                    close(message);
                    break;
                case QUICK_ANSWER_SEND:
                    send(message);
                    break;
                default:
                    isConsume = false;
                    break;
            }
            return isConsume;
        };
    }

    /**
     * Both handlers are active from here, yet they still return false until a listener list has
     * been created.
     */
    public void init() {
        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mTeaMessageHandlerListener);
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    public void clearAll() {
        // Nulling the list first makes handlers stop consuming at once; runnables already posted
        // still run, but their snapshot is then empty, so they notify nobody.
        onQuesMessageListenerList = null;
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mTeaMessageHandlerListener);
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }

    /**
     * Expects a JSON array whose elements are parsed in order, so the list keeps the array order.
     * An empty array still posts onConnect with an empty list, while a JSONException on any
     * element drops the whole batch and nothing is posted.
     */
    private void connect(SocketMessage message) {
        String dataString = message.getData();
        if (!TextUtils.isEmpty(dataString)) {
            try {
                JSONArray jsonArray = new JSONArray(dataString);
                List<QuickAnswer> quickAnswerList = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);

                    HLog.d("QuickAnswerIMViewModel", "onMessageHandler: dataJson = " +
                            jsonObject);

                    quickAnswerList.add(QuickAnswerUtil.parseQuick(jsonObject));
                }
                // The snapshot is taken when the runnable runs, not when the message arrived, so a
                // listener removed in between is not called.
                Utils.sHandler.post(() -> {
                    List<OnQuickMessageListener> listenerList = copyMessageListenerList();
                    for (OnQuickMessageListener listener : listenerList) {
                        listener.onConnect(quickAnswerList);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects a single JSON object, parsed through the same parseQuick path as each connect
     * element.
     */
    private void start(SocketMessage message) {
        String dataString = message.getData();
        if (!TextUtils.isEmpty(dataString)) {
            try {
                JSONObject jsonObject = new JSONObject(dataString);

                HLog.d("QuickAnswerIMViewModel", "onMessageHandler: dataJson = " +
                        jsonObject);

                QuickAnswer quickAnswer = QuickAnswerUtil.parseQuick(jsonObject);
                Utils.sHandler.post(() -> {
                    List<OnQuickMessageListener> listenerList = copyMessageListenerList();
                    for (OnQuickMessageListener listener : listenerList) {
                        listener.onStart(quickAnswer);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the three ids under the keys classroomId, desktopId and id are read and passed to
     * onClose.
     */
    private void close(SocketMessage message) {
        String dataString = message.getData();
        if (!TextUtils.isEmpty(dataString)) {
            try {
                JSONObject jsonObject = new JSONObject(dataString);
                String classroomId = JSONUtil.getString(jsonObject, "classroomId");
                String desktopId = JSONUtil.getString(jsonObject, "desktopId");
                String quickAnswerId = JSONUtil.getString(jsonObject, "id");
                Utils.sHandler.post(() -> {
                    List<OnQuickMessageListener> listenerList = copyMessageListenerList();
                    for (OnQuickMessageListener listener : listenerList) {
                        listener.onClose(classroomId, desktopId, quickAnswerId);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void send(SocketMessage message) {
        String dataString = message.getData();
        if (!TextUtils.isEmpty(dataString)) {
            try {
                JSONObject jsonObject = new JSONObject(dataString);
                String classroomId = JSONUtil.getString(jsonObject, "classroomId");
                String desktopId = JSONUtil.getString(jsonObject, "desktopId");
                String quickAnswerId = JSONUtil.getString(jsonObject, "id");
                // Reads the same ids as close plus the nested answerMsg object, which
                // parseAnswerMsg turns into the AnswerMsg passed to onSend.
                QuickAnswer.AnswerMsg answerMsg = QuickAnswerUtil.parseAnswerMsg(JSONUtil.getJSONObject(jsonObject, "answerMsg"));
                Utils.sHandler.post(() -> {
                    List<OnQuickMessageListener> listenerList = copyMessageListenerList();
                    for (OnQuickMessageListener listener : listenerList) {
                        listener.onSend(classroomId, desktopId, quickAnswerId, answerMsg);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A fresh copy lets a callback add or remove listeners during the loop without changing the
     * ArrayList being iterated, which would otherwise throw ConcurrentModificationException; a
     * null list yields an empty copy.
     */
    private List<OnQuickMessageListener> copyMessageListenerList() {
        List<OnQuickMessageListener> listenerList = new ArrayList<>();
        if (onQuesMessageListenerList != null) {
            listenerList.addAll(onQuesMessageListenerList);
        }
        return listenerList;
    }

    /**
     * Null means no subscribers and disables message handling; it is created lazily on the first
     * add.
     */
    private List<OnQuickMessageListener> onQuesMessageListenerList;

    public void addOnQuesMessageListener(OnQuickMessageListener l) {
        // The list is created even when l is null, which already switches the handlers on; null
        // and duplicate listeners (by equals) are ignored, so each listener is called once per
        // event.
        if (onQuesMessageListenerList == null) {
            onQuesMessageListenerList = new ArrayList<>();
        }
        if (l != null && !onQuesMessageListenerList.contains(l)) {
            onQuesMessageListenerList.add(l);
        }
    }

    public void removeOnQuesMessageListener(OnQuickMessageListener l) {
        // Removing the last listener leaves an empty list rather than null, so the handlers keep
        // consuming messages.
        if (onQuesMessageListenerList != null && l != null) {
            onQuesMessageListenerList.remove(l);
        }
    }

    /**
     * Base class with empty hooks, so a subclass overrides only the callbacks it needs; every hook
     * is invoked from a runnable posted to Utils.sHandler.
     */
    public static class OnQuickMessageListener {
        /**
         * 连接时收到的快问列表
         *
         * @param quickAnswerList
         */
        protected void onConnect(List<QuickAnswer> quickAnswerList) {

        }

        /**
         * 快问 开启
         */
        protected void onStart(QuickAnswer quickAnswer) {

        }

        /**
         * 快问 暂停/继续
         */
        protected void onTogglePauseResume(QuickAnswerInfoBean quickAnswerInfoBean) {

        }

        /**
         * 快问 关闭
         */
        protected void onClose(String classroomId, String desktopId, String quickAnswerId) {

        }

        /**
         * 快问 发送
         */
        protected void onSend(String classroomId, String desktopId, String quickAnswerId, QuickAnswer.AnswerMsg answerMsg) {

        }
    }
}
