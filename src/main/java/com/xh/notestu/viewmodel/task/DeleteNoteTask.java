/*
 * Asks the server to delete one note, sending the class's locally stored update time along with
 * it. It turns the response into a single pass or fail result for the listener. Success needs both
 * a transport success and a JSON body whose code field is 200.
 */
package com.xh.notestu.viewmodel.task;

import android.util.Log;

import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.viewmodel.config.NoteConfig;
import com.xh.notestu.viewmodel.network.NoteNetWork;

import frame.utils.JSONUtil;

import org.json.JSONObject;

public class DeleteNoteTask {
    private static final String TAG = "DeleteNoteTask";

    public static void deleteNote(long userId, String classroomId, NoteBean noteBean, OnDeleteNoteListener onDeleteNoteListener) {
        // The timestamp comes from local config for this user and class, not from the note itself.
        long updateTime = NoteConfig.getNoteUpdateTime(userId, classroomId);
        NoteNetWork.getInstance().deleteNoteBean(userId, classroomId, updateTime, noteBean,
                new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String result) {
                        Log.d(TAG, "successCallBack: s: " + result);
                        // Any parse problem, such as a non-JSON body, falls to the catch below and
                        // is reported as a failed delete rather than thrown.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = JSONUtil.getInt(jsonObject, "code");
                            // A transport success carrying any other code, for example 500, is
                            // still reported as a failed delete.
                            if (code == 200) {
                                if (onDeleteNoteListener != null) {
                                    onDeleteNoteListener.onResult(true, "删除成功");
                                }
                            } else {
                                if (onDeleteNoteListener != null) {
                                    onDeleteNoteListener.onResult(false, "删除失败");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (onDeleteNoteListener != null) {
                                onDeleteNoteListener.onResult(false, "删除失败");
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.e(TAG, "failedCallBack: code = " + code + " msg = " + msg);
                        if (onDeleteNoteListener != null) {
                            // Transport failures pass the server's own message through instead of
                            // the fixed failure text.
                            onDeleteNoteListener.onResult(false, msg);
                        }
                    }
                });
    }

    public interface OnDeleteNoteListener {
        /**
         * isSuccess is true only when the server answered with code 200.
         */
        void onResult(boolean isSuccess, String msg);
    }
}
