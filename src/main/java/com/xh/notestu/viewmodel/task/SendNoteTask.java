/*
 * Sends a question note in three parallel parts. A bottom screenshot, a rendered area image and
 * the paint data are each saved to a local file on Utils.mostExecutor and uploaded, and each
 * returned URL is stored in one shared SendDataCheck. After a part finishes, checkToSaveSendData
 * runs under the SendNoteTask class lock. It submits the note once both image URLs exist and the
 * paint URL exists or the paint was marked as not sent. Outcomes, from upload errors to the
 * server's answer, go to one static listener that sendQuesNoteToNet sets and clearAll drops.
 */
package com.xh.notestu.viewmodel.task;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.notestu.viewmodel.NoteSaveViewModel;
import com.xh.notestu.viewmodel.config.NoteConfig;
import com.xh.notestu.viewmodel.network.NoteNetWork;

import frame.utils.FileUtil;
import frame.utils.JSONUtil;
import frame.utils.TextUtil;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class SendNoteTask {

    /**
     * 发送问题笔记监听
     */
    private static OnSendNoteListener mNoteSendListener;

    /**
     * 发送问题笔记数据的检查
     */
    public static class SendDataCheck {
        /**
         * Filled by upload type 0. All three URL fields stay null until their upload returns a
         * non-empty URL, and checkToSaveSendData reads them as its readiness test.
         */
        public String botBitmapUrl;
        /**
         * Filled by upload type 1.
         */
        public String renderBitmapUrl;
        /**
         * Filled by upload type 2; not required when isSendPaint is false.
         */
        public String paintUrl;
        /**
         * Starts true so the send waits for the paint URL while the paint file is still being
         * written. It is set false only when that write fails, which lets the note go out without
         * paint.
         */
        public boolean isSendPaint = true;
    }

    public static void sendQuesNoteToNet(Bitmap reSizeBitmap, Bitmap renderBitmap,
                                         String paintData, long teacherId, String aiClassroomId,
                                         String title,boolean isNameless,
                                         OnSendNoteListener onSendNoteListener) {
        // One check object per send, shared by the three background tasks below; its fields are
        // written under the class lock.
        final SendDataCheck sendDataCheck = new SendDataCheck();
        // The listener is static, so a second send replaces the first one's listener, and later
        // results from both go to the newer one.
        mNoteSendListener = onSendNoteListener;
        // Width and height come from the resized bitmap alone and are the sizes sent with the
        // note.
        int width = reSizeBitmap.getWidth();
        int height = reSizeBitmap.getHeight();
        // An empty bitmap ends the send before any file is written or uploaded.
        if (width == 0 || height == 0) {
            if (mNoteSendListener != null) {
                mNoteSendListener.onSendNote(false, null, "获取图片失败");
            }
            return;
        }

        //保存下截图
        Executor mostExecutor = Utils.mostExecutor;
        // The three tasks run independently, so their uploads can finish in any order. The type
        // argument (0 bottom, 1 render, 2 paint) says which URL field each result fills.
        mostExecutor.execute(() -> {
            String sendBottomPath = NoteSaveViewModel.getInstance().saveSendBitmap(reSizeBitmap,
                    NoteConfig.getSendBottomImgName());
            uploadFile(sendBottomPath, 0, sendDataCheck, teacherId, aiClassroomId, title, width,
                    height, isNameless);
        });

        //保存渲染区
        Utils.mostExecutor.execute(() -> {
            String sendRenderPath = NoteSaveViewModel.getInstance().saveSendBitmap(renderBitmap,
                    NoteConfig.getSendRenderImgName());
            uploadFile(sendRenderPath, 1, sendDataCheck, teacherId, aiClassroomId, title, width,
                    height, isNameless);
        });

        //保存画笔
        Utils.mostExecutor.execute(() -> {
            String sendPaintPath = NoteConfig.getSendPaintPath();
            // writeFile returns whether the paint data was stored; on failure the paint part is
            // dropped rather than failing the whole send.
            boolean b = FileUtil.writeFile(sendPaintPath, paintData);
            // Marking isSendPaint false and rechecking under the lock covers the case where both
            // image uploads already finished. Their checks waited for the paint URL, so this check
            // is the one that sends the note.
            synchronized (SendNoteTask.class) {
                sendDataCheck.isSendPaint = b;
                if (!b) {
                    checkToSaveSendData(sendDataCheck, teacherId, aiClassroomId, title, width,
                            height, isNameless);
                }
            }
            // The paint upload starts outside the lock so the network call does not hold it.
            if (b) {
                uploadFile(sendPaintPath, 2, sendDataCheck, teacherId, aiClassroomId, title, width,
                        height, isNameless);
            }
        });

    }

    /**
     * 清空持有的引用
     */
    public static void clearAll() {
        // Only drops the listener; uploads already running keep going, and their callbacks skip
        // reporting while it is null.
        mNoteSendListener = null;
    }

    /**
     * Uploads one local file, stores the returned URL in the field chosen by type, then runs the
     * readiness check. An empty URL or a failed upload reports failure to the listener without
     * touching sendDataCheck.
     */
    private static void uploadFile(String localPath,final int type,final SendDataCheck sendDataCheck,
                                   final long teacherId,final String aiClassroomId, final String title,
                                   final int width,final int height,final boolean isNameless) {
        HLog.d("SendNoteTask", "uploadFile: localPath = " + localPath);
        NoteNetWork.getInstance()
                .uploadFile(localPath, new RequestCallBack.UploadListener() {
                    @Override
                    public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                        HLog.d("SendNoteTask", "onSuccess: fileNetUrl = " + fileNetUrl);
                        if (!TextUtils.isEmpty(fileNetUrl)) {
                            synchronized (SendNoteTask.class) {
                                switch (type){
                                    case 0:
                                        sendDataCheck.botBitmapUrl = fileNetUrl;
                                        break;
                                    case 1:
                                        sendDataCheck.renderBitmapUrl = fileNetUrl;
                                        break;
                                    case 2:
                                        sendDataCheck.paintUrl = fileNetUrl;
                                        break;
                                    default:
                                }
                                // This runs after every successful upload. Only the call that finds
                                // all required URLs set sends the note, and the lock lets just one
                                // call find them set.
                                checkToSaveSendData(sendDataCheck, teacherId, aiClassroomId, title,
                                        width, height, isNameless);
                            }
                        } else {
                            if (mNoteSendListener != null) {
                                mNoteSendListener.onSendNote(false, null, "文件上传失败");
                            }
                        }
                    }

                    @Override
                    public void onFailed(String reqFlag, int errorCode, String errorStr) {
                        HLog.e("SendNoteTask", "onFailed: reqFlag = " + reqFlag + " errorCode = "
                                + errorCode + " errorStr = " + errorStr);
                        // Each failing part reports on its own, so a send whose uploads fail in
                        // more than one part notifies the listener once per failed part.
                        if (mNoteSendListener != null) {
                            mNoteSendListener.onSendNote(false, null, "文件上传失败");
                        }
                    }

                    @Override
                    public void onProgress(double progress) {

                    }
                });
    }

    /**
     * 检查什么时候可以发送的笔记数据
     */
    public static void checkToSaveSendData(SendDataCheck sendDataCheck, long teacherId,
                                           String aiClassroomId,String title, int w, int h,
                                           boolean isNameless) {
        // Sends only when both image URLs are set and the paint URL is set or the paint was
        // dropped. For example, with both image URLs present, isSendPaint true and paintUrl still
        // null, nothing happens, and the later paint upload's check sends instead. Callers hold
        // the class lock, but the request's answer arrives after that lock is released.
        if (!TextUtil.isEmpty(sendDataCheck.botBitmapUrl)
                && !TextUtil.isEmpty(sendDataCheck.renderBitmapUrl)
                && (!sendDataCheck.isSendPaint || !TextUtil.isEmpty(sendDataCheck.paintUrl))) {
            NoteNetWork.getInstance()
                    .sendQuesNote(teacherId, aiClassroomId, title, sendDataCheck.botBitmapUrl,
                            sendDataCheck.renderBitmapUrl, sendDataCheck.paintUrl, w, h, isNameless,
                            new BaseRequestCallBack<String>() {
                                @Override
                                public void successCallBack(String result) {
                                    HLog.d("SendNoteTask", "successCallBack: s = " + result);
                                    try {
                                        // The reply is parsed as a JSON object whose code field
                                        // decides the outcome. Code 200 passes its data object to
                                        // the listener as success; any other code passes the
                                        // server's msg as the failure text.
                                        JSONObject jsonObject = new JSONObject(result);
                                        int code = JSONUtil.getInt(jsonObject, "code");
                                        if (code == 200) {
                                            //提问成功
                                            JSONObject data = JSONUtil.getJSONObject(jsonObject, "data");
                                            Log.d("SendNoteTask", "successCallBack: data = " + data);
                                            if (mNoteSendListener != null) {
                                                mNoteSendListener.onSendNote(true, data, "发送问贴成功");
                                            }
                                        } else {
                                            String msg = JSONUtil.getString(jsonObject, "msg");
                                            if (mNoteSendListener != null) {
                                                mNoteSendListener.onSendNote(false, null, msg);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A reply that is not valid JSON is reported as a failure
                                        // with a fixed parse-error message.
                                        e.printStackTrace();
                                        if (mNoteSendListener != null) {
                                            mNoteSendListener.onSendNote(false, null, "解析异常");
                                        }
                                    }
                                }

                                @Override
                                public void failedCallBack(int code, String msg) {
                                    HLog.e("SendNoteTask", "failedCallBack: code = " + code + " msg = " + msg);
                                    // Request-level failures pass msg to the listener unchanged;
                                    // the code is only logged.
                                    if (mNoteSendListener != null) {
                                        mNoteSendListener.onSendNote(false, null, msg);
                                    }
                                }
                            });
        }
    }

    /**
     * 发送笔记的结果监听
     */
    public interface OnSendNoteListener {
        /**
         * A true isSuccess comes with the server's data object; failures pass null and a message.
         */
        public void onSendNote(boolean isSuccess, JSONObject jsonObject, String msg);
    }

}
