/*
 * Process-wide singleton that pages the teacher's message list from the server and marks messages,
 * passing results to listeners. requestLeavingMsgInfo keeps a cursor, lastMsgId: a refresh resets
 * it to 0, each successful page moves it to the last item's wordsId, and the page goes to one list
 * listener. markedLeavingMsg shows a progress dialog, calls the task, hides the dialog on either
 * outcome and notifies every registered mark listener. The list listener occupies a single slot
 * that the setter replaces, while mark listeners sit in a list without duplicates.
 */
package com.xh.leaveingmsg.tea.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.leaveingmsg.bean.LeavingMsgBean;
import com.xh.leaveingmsg.tea.bean.GetLeavingMsgReqBean;
import com.xh.leaveingmsg.tea.model.task.TeaLeavingMsgTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeaLeavingMsgModel {

    private static final String TAG = "TeaLeavingMsgModel";
    public static final int PAGE_SIZE = 10;
    private static TeaLeavingMsgModel instance;

    private TeaLeavingMsgModel() {

    }

    private OnGetLeavingMsgListListener onGetLeavingMsgListListener;
    private List<OnMarkedLeavingMsgListener> mMarkedLeavingMsgListenerList;

    // 由服务端分页的MsgId
    private long lastMsgId;

    private ArrayList<LeavingMsgBean> msgList = new ArrayList<>();

    /**
     * Created on first call and shared afterwards by every caller.
     */
    public static TeaLeavingMsgModel getInstance() {
        if (instance == null) {
            synchronized (TeaLeavingMsgModel.class) {
                if (instance == null) {
                    instance = new TeaLeavingMsgModel();
                }
            }
        }
        return instance;
    }

    public void requestLeavingMsgInfo(final boolean isRefresh) {
        // Example: if the previous page ended with wordsId 5321, the next non-refresh request
        // sends 5321; a refresh sends 0 and starts over.
        if (isRefresh) {
            lastMsgId = 0;
        }
        TeaLeavingMsgTask.getLeavingMsgList("", new GetLeavingMsgReqBean(lastMsgId, 10L, true), new TeaLeavingMsgTask.OnLeavingMsgListListener() {
            @Override
            public void onSuccess(String data) {
                HLog.d(TAG, "获取留言列表数据成功 s: " + data);
                // Defaults used when parsing throws: code stays -1, so the response is reported as
                // a failure with a parse-error message. A missing "data" array throws before
                // "code" is read, so even a code-200 body then counts as failure.
                String dataStr = "[]";
                int code = -1;
                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    dataStr = jsonObject.getJSONArray("data").toString();
                    code = jsonObject.getInt("code");
                    message = jsonObject.getString("msg");
                } catch (JSONException e) {
                    HLog.d(TAG, "解析异常: " + e.getMessage());
                    e.printStackTrace();
                    message = "数据解析异常";
                }
                // Any code other than 200 reports failure with the original isRefresh flag and
                // leaves the cursor unchanged.
                if (code != 200) {
                    if (onGetLeavingMsgListListener != null) {
                        onGetLeavingMsgListListener.onFailed(code, message, isRefresh);
                    }
                    return;
                }
                ArrayList<LeavingMsgBean> dataList = new Gson().fromJson(dataStr, new TypeToken<ArrayList<LeavingMsgBean>>() {
                }.getType());
                if (onGetLeavingMsgListListener != null) {
                    onGetLeavingMsgListListener.onSuccess(isRefresh, dataList);
                }
                // The cursor advances only after the listener has been notified; an empty page
                // leaves it unchanged, so the next load requests the same position again.
                if (!dataList.isEmpty()) {
                    lastMsgId = dataList.get(dataList.size() - 1).getWordsId();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                HLog.d(TAG, "获取留言列表失败 code: " + code + " msg: " + msg);
                if (onGetLeavingMsgListListener != null) {
                    onGetLeavingMsgListListener.onFailed(code, msg, isRefresh);
                }
            }
        });
    }

    /**
     * 标记留言（已点击或者未点击）
     *
     * 已点和未点，通过status区分
     */
    public void markedLeavingMsg(final int position, final LeavingMsgBean leavingMsgBean, int status, int hasFiredBullets) {
        // leavingMsgBean must be non-null; position is passed through untouched for the listeners
        // (the popup passes -1).
        long wordsId = leavingMsgBean.getWordsId();
        // 显示加载框
        CommonDialogHelper.getInstance().showProgress();
        // The progress dialog is hidden in both callbacks, so it closes on success and on failure
        // alike.
        TeaLeavingMsgTask.markedLeavingMsg("", wordsId, status, hasFiredBullets, new TeaLeavingMsgTask.OnMarkedLeavingMsgListListener() {

            @Override
            public void onSuccess(int markedStatus) {
                CommonDialogHelper.getInstance().hideProgress();
                // Each listener receives the status reported by the task together with the
                // original bean and position.
                if (mMarkedLeavingMsgListenerList != null && mMarkedLeavingMsgListenerList.size() > 0) {
                    for (OnMarkedLeavingMsgListener listener : mMarkedLeavingMsgListenerList) {
                        listener.onSuccess(position, leavingMsgBean, markedStatus);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mMarkedLeavingMsgListenerList != null && mMarkedLeavingMsgListenerList.size() > 0) {
                    for (OnMarkedLeavingMsgListener listener : mMarkedLeavingMsgListenerList) {
                        listener.onFailed(code, msg);
                    }
                }
            }
        });
    }

    public void addMarkedListener(OnMarkedLeavingMsgListener leavingMsgListener) {
        // The list is created on first registration; the contains check keeps a listener from
        // being notified twice.
        if (mMarkedLeavingMsgListenerList == null) {
            mMarkedLeavingMsgListenerList = new ArrayList<>();
        }
        if (leavingMsgListener != null && !mMarkedLeavingMsgListenerList.contains(leavingMsgListener)) {
            mMarkedLeavingMsgListenerList.add(leavingMsgListener);
        }
    }

    public void removeMarkedListener(OnMarkedLeavingMsgListener leavingMsgListener) {
        // Does nothing when the list was never created or the listener is null.
        if (leavingMsgListener != null && mMarkedLeavingMsgListenerList != null) {
            mMarkedLeavingMsgListenerList.remove(leavingMsgListener);
        }
    }

    /**
     * Single slot: a new listener replaces the old one, and null stops list callbacks.
     */
    public void setOnGetLeavingMsgListListener(OnGetLeavingMsgListListener onGetLeavingMsgListListener) {
        this.onGetLeavingMsgListListener = onGetLeavingMsgListListener;
    }

    public void setWordGroupId(String wordGroupId){
    }

    public interface OnGetLeavingMsgListListener {
        /**
         * isRefresh echoes the flag the request was made with, so the receiver can tell a first
         * page from a following one.
         */
        void onSuccess(boolean isRefresh, List<LeavingMsgBean> dataList);

        void onFailed(int code, String msg, boolean isRefresh);
    }

    public interface OnMarkedLeavingMsgListener {
        void onSuccess(int position, LeavingMsgBean leavingMsgBean, int markedStatus);

        void onFailed(int code, String msg);
    }
}
