/*
 * Sends a student's note for a question by uploading its rendered image and, when a paint path is
 * given, its handwriting file, then submitting the resulting URLs to the server. Each upload runs
 * on Utils.mostExecutor and writes into one SendDataCheck per call. Whichever upload callback
 * completes the set triggers a resend or a first send, depending on isReSend. Every outcome, from
 * a missing bitmap to an upload or server failure, goes to the static result listener, which a
 * later call replaces and clearAll nulls.
 */
package com.xh.question.viewmodel.task;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.RequestCallBack;
import com.xh.common.util.Utils;
import com.xh.question.data.bean.QuesStuNote;
import com.xh.question.viewmodel.StuQuestionViewModel;
import com.xh.question.viewmodel.network.QuesStuNetWork;

import frame.utils.FileUtil;
import frame.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendQuesNoteTask {

    /**
     * Shared by all calls and read when callbacks fire, not when they were scheduled, so a pending
     * send reports to whatever listener is current.
     */
    private static ISendResultListener mSendResultListener;

    public static void clearAll() {
        mSendResultListener = null;
    }

    public static void sendQuesNote(QuesStuNote quesStuNote, long sendUserId, String sendClassroomId, Bitmap renderBitmap, String paintPath, boolean isReSend, ISendResultListener resultListener) {
        mSendResultListener = resultListener;

        // One tracker per send, shared by the image and paint upload tasks, collects the URLs they
        // return.
        SendDataCheck sendDataCheck = new SendDataCheck();
        // Without a rendered bitmap nothing is uploaded, and the listener gets a failure at once.
        if (renderBitmap == null) {
            if (mSendResultListener != null) {
                mSendResultListener.onSendResult(false, "获取图片失败", quesStuNote);
            }
            return;
        }
        Utils.mostExecutor.execute(() -> {
            // Saving the bitmap to a file happens on the worker, off the calling thread; an empty
            // returned path makes uploadFile return without reporting.
            String filePath = StuQuestionViewModel.getInstance().saveSendBitmap(renderBitmap);
            uploadFile(filePath, 1, sendDataCheck, quesStuNote, sendUserId, sendClassroomId, isReSend);
        });

        //paint存在
        if (!TextUtils.isEmpty(paintPath)) {
            Utils.mostExecutor.execute(() -> {
                // The upload name comes from the note's stored paint path, not from the paintPath
                // argument, with a timestamp used only when the built name is empty.
                String paintName = FileUtil.getFileName(quesStuNote.getPaintPath()) + "." + FileUtil.getFileExtension(quesStuNote.getPaintPath());
                if (TextUtils.isEmpty(paintName)) {
                    paintName = String.valueOf(System.currentTimeMillis());
                }
                String filePath = StuQuestionViewModel.getInstance().saveSendPaint(paintPath, paintName);
                uploadFile(filePath, 2, sendDataCheck, quesStuNote, sendUserId, sendClassroomId, isReSend);
            });
        } else {
            // With no paint file only the image URL is required before sending, and the request
            // goes out with a null paint URL.
            sendDataCheck.isUploadPaint = false;
        }

    }

    private static void uploadFile(String filePath, int fileType, SendDataCheck sendDataCheck, QuesStuNote quesStuNote, long sendUserId, String sendClassroomId, boolean isReSend) {
        // An empty path ends this upload without calling the listener, and the send then never
        // reaches the server because this file's URL stays unset.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        QuesStuNetWork.getInstance().uploadFile(filePath, new RequestCallBack.UploadListener() {
            @Override
            public void onProgress(double progress) {

            }

            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                HLog.d("SendQuesNoteTask", "onSuccess: fileNetUrl = " + fileNetUrl);
                // fileType 1 fills the image URL and 2 the paint URL; an upload that reports
                // success with an empty URL is reported as failed.
                if (!TextUtils.isEmpty(fileNetUrl)) {
                    // The lock is on the class, so it also serialises upload callbacks belonging
                    // to unrelated sends.
                    synchronized (SendQuesNoteTask.class) {
                        switch (fileType) {
                            case 1:
                                sendDataCheck.renderBitmapUrl = fileNetUrl;
                                break;
                            case 2:
                                sendDataCheck.paintUrl = fileNetUrl;
                                break;
                        }
                        // Called from both upload callbacks under the lock, so only the one that
                        // finds all required URLs present sends.
                        checkToSaveSendData(sendDataCheck, quesStuNote, sendUserId, isReSend, sendClassroomId);
                    }
                } else {
                    if (mSendResultListener != null) {
                        mSendResultListener.onSendResult(false, "文件上传失败", quesStuNote);
                    }
                }
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                if (mSendResultListener != null) {
                    // Both files fail with the same fixed text, so the listener can't tell which
                    // upload failed.
                    mSendResultListener.onSendResult(false, "文件上传失败", quesStuNote);
                }
            }
        });
    }

    private static void checkToSaveSendData(SendDataCheck sendDataCheck, QuesStuNote quesStuNote, long sendUserId, boolean isReSend, String classroomId) {
        // Example: with a paint file, the image upload finishing first finds paintUrl empty and
        // returns; the paint upload then finds both URLs set and sends. Without a paint file,
        // isUploadPaint is false and the image URL alone suffices.
        if ((sendDataCheck.isUploadRender && TextUtils.isEmpty(sendDataCheck.renderBitmapUrl)) ||
                (sendDataCheck.isUploadPaint && TextUtils.isEmpty(sendDataCheck.paintUrl))) {
            return;
        }
        // isReSend picks the resend call, which keys on the note's own quesId and classroomId,
        // instead of the update call, which also passes the sender's user and classroom.
        if (isReSend) {
            reSendQues(quesStuNote, sendDataCheck.paintUrl, sendDataCheck.renderBitmapUrl);
        } else {
            sendQuesNoteReal(quesStuNote, sendUserId, classroomId, sendDataCheck.paintUrl, sendDataCheck.renderBitmapUrl);
        }
    }

    /**
     * 重发
     *
     * @param quesStuNote 问题对象
     * @param paintUrl    手写画url
     * @param imgUrl      图片url
     */
    private static void reSendQues(QuesStuNote quesStuNote, String paintUrl, String imgUrl) {
        QuesStuNetWork.getInstance().reSendQuestion(quesStuNote.getQuesId(), quesStuNote.getClassroomId(),
                imgUrl, paintUrl, new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String result) {
                        HLog.d("SendQuesNoteTask", "successCallBack: s = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = JSONUtil.getInt(jsonObject, "code");

                            boolean isSuccess = false;
                            String msg = "";

                            // Only on code 200 does the note take the new URLs and drop its local
                            // paint path, so a failed resend leaves the note unchanged.
                            if (code == 200) {
                                isSuccess = true;
                                msg = "重发成功";
                                quesStuNote.setPaintUrl(paintUrl);
                                quesStuNote.setPaintPath(null);
                                quesStuNote.setImgUrl(imgUrl);
                            } else {
                                msg = JSONUtil.getString(jsonObject, "msg");
                            }
                            if (mSendResultListener != null) {
                                mSendResultListener.onSendResult(isSuccess, msg, quesStuNote);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mSendResultListener != null) {
                                mSendResultListener.onSendResult(false, "解析异常", quesStuNote);
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String msg) {
                        HLog.e("SendQuesNoteTask", "failedCallBack: code = " + errorCode + " msg = " + msg);
                        if (mSendResultListener != null) {
                            mSendResultListener.onSendResult(false, msg, quesStuNote);
                        }
                    }
                });
    }

    /**
     * 真实发送
     */
    private static void sendQuesNoteReal(QuesStuNote quesStuNote, long sendUserId, String classroomId, String paintUrl, String imgUrl) {
        // The note's classroom id and the caller's classroom id are both sent, in that order,
        // before the image and paint URLs.
        QuesStuNetWork.getInstance().updateQuestion(quesStuNote.getQuesId(), sendUserId, quesStuNote.getClassroomId(),
                classroomId, imgUrl, paintUrl, new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String result) {
                        HLog.d("SendQuesNoteTask", "successCallBack: s = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = JSONUtil.getInt(jsonObject, "code");
                            boolean isSuccess = false;
                            String msg = "";
                            // Same rule as the resend: the note changes only on code 200, storing
                            // a null paint URL when no paint file was uploaded.
                            if (code == 200) {
                                isSuccess = true;
                                msg = "发送成功";
                                quesStuNote.setPaintUrl(paintUrl);
                                quesStuNote.setPaintPath(null);
                                quesStuNote.setImgUrl(imgUrl);

                            } else {
                                msg = JSONUtil.getString(jsonObject, "msg");
                            }
                            if (mSendResultListener != null) {
                                mSendResultListener.onSendResult(isSuccess, msg, quesStuNote);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mSendResultListener != null) {
                                mSendResultListener.onSendResult(false, "解析异常", quesStuNote);
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String msg) {
                        HLog.e("SendQuesNoteTask", "failedCallBack: code = " + errorCode + " msg = " + msg);
                        if (mSendResultListener != null) {
                            mSendResultListener.onSendResult(false, msg, quesStuNote);
                        }
                    }
                });
    }

    private static class SendDataCheck {
        /**
         * Both flags start true; isUploadRender is never changed here, so the image URL is always
         * required before sending.
         */
        boolean isUploadRender = true;
        boolean isUploadPaint = true;
        String renderBitmapUrl;
        String paintUrl;
    }

    public interface ISendResultListener {
        /**
         * 发送结果
         *
         * @param isSuccess   是否成功
         * @param msg         提示消息
         * @param quesStuNote 问题对象
         */
        void onSendResult(boolean isSuccess, String msg, QuesStuNote quesStuNote);
    }
}
