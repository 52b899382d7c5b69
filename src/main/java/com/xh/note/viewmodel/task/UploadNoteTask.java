/*
 * Uploads the local image and paint files of a list of notes and reports one overall result
 * through OnUploadNoteListener. uploadFile gives each pending file a slot in a shared boolean
 * array and starts one upload per slot. Each finished or skipped upload marks its slot through
 * setCheckTrue, and the call that fills the last slot reports success with the same list, whose
 * beans now hold the returned URLs. A failed image upload ends the batch with a failure result
 * instead.
 */
package com.xh.note.viewmodel.task;

import android.text.TextUtils;

import com.xh.business_module.log.HLog;
import com.xh.common.http.RequestCallBack;
import com.xh.note.data.bean.NoteBean;
import com.xh.note.data.bean.NoteImgBean;
import com.xh.note.viewmodel.network.NoteNetWork;

import java.io.File;
import java.util.List;

public class UploadNoteTask
{

    /**
     * A blank path or a file that does not exist counts as done without a network call, and a
     * returned URL is stored on the image bean only when it is non-empty.
     */
    private static void uploadImgFile(final List<NoteBean> noteBeanList, final NoteImgBean noteImgBean,
                                      final int index, boolean[] checkUpload,
                                      OnUploadNoteListener onUploadNoteListener) {

        String path = noteImgBean.getImgPath();

        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            setCheckTrue(noteBeanList, index, checkUpload, onUploadNoteListener);
        } else {
            NoteNetWork.getInstance()
                       .uploadFile(path, new RequestCallBack.UploadListener() {
                           @Override
                           public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                               if (!TextUtils.isEmpty(fileNetUrl)) {
                                   noteImgBean.setImgUrl(fileNetUrl);
                               }
                               HLog.d("UploadNoteTask", "uploadImgFile onSuccess: index = " + index);
                               setCheckTrue(noteBeanList, index, checkUpload, onUploadNoteListener);
                           }

                           @Override
                           public void onFailed(String reqFlag, int errorCode, String errorStr) {
                               HLog.d("UploadNoteTask", "uploadImgFile onFailed: index = " + index);
                               // Failure reports false at once and does not mark slot index, so
                               // the array can no longer become all true for this batch.
                               if (onUploadNoteListener != null) {
                                   onUploadNoteListener.onResult(false, "上传文件失败", noteBeanList);
                               }
                           }

                           @Override
                           public void onProgress(double percent) {

                           }
                       });
        }

    }

    /**
     * Same flow as uploadImgFile, but for the note's paint file, with the URL stored through
     * setPaintUrl.
     */
    private static void uploadPaintFile(final List<NoteBean> noteBeanList, final NoteBean noteBean,
                                        final int index, boolean[] checkUpload,
                                        OnUploadNoteListener onUploadNoteListener) {

        String path = noteBean.getPaintPath();

        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            setCheckTrue(noteBeanList, index, checkUpload, onUploadNoteListener);

        } else {
            NoteNetWork.getInstance()
                       .uploadFile(path, new RequestCallBack.UploadListener() {
                           @Override
                           public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                               if (!TextUtils.isEmpty(fileNetUrl)) {
                                   noteBean.setPaintUrl(fileNetUrl);
                               }
                               setCheckTrue(noteBeanList, index, checkUpload, onUploadNoteListener);
                               HLog.d("UploadNoteTask", "uploadPaintFile onSuccess: index = " + index);
                           }

                           @Override
                           public void onFailed(String reqFlag, int errorCode, String errorStr) {
                               // A paint failure still marks its slot, so the batch can finish as
                               // a success while this note keeps its old paint URL.
                               setCheckTrue(noteBeanList, index, checkUpload, onUploadNoteListener);
                               HLog.e("UploadNoteTask", "uploadPaintFile onFailed: index = " + index);
                           }

                           @Override
                           public void onProgress(double percent) {

                           }
                       });
        }

    }

    /**
     * A null or empty list reports success straight away and hands back the same, possibly null,
     * list.
     */
    public static void uploadFile(final List<NoteBean> noteBeanList, OnUploadNoteListener onUploadNoteListener) {
        HLog.d("UploadNoteTask", "uploadFile: ============");
        if (noteBeanList == null || noteBeanList.size() == 0) {
            HLog.d("UploadNoteTask", "uploadFile: noteBeanList = " + noteBeanList);
            if (onUploadNoteListener != null) {
                onUploadNoteListener.onResult(true, "没有需要上传的文件", noteBeanList);
            }
            return;
        }

        // Counts the slots: one per image whose URL is still empty, plus one paint slot per note
        // whether or not it has a paint file. Example: two notes, the first with three images of
        // which one already has a URL and the second with none, give 2 + 1 + 1 = 4 slots.
        int uploadCount = 0;
        for (NoteBean noteBean : noteBeanList) {
            List<NoteImgBean> noteImgBeanList = noteBean.getNoteImgBeanList();
            HLog.d("UploadNoteTask", "uploadFile: noteBean = " + noteBean);
            if (noteImgBeanList != null && noteImgBeanList.size() > 0) {
                for (NoteImgBean noteImgBean : noteImgBeanList) {
                    HLog.d("UploadNoteTask", "uploadFile: noteImgBean = " + noteImgBean);
                    if (TextUtils.isEmpty(noteImgBean.getImgUrl())) {
                        uploadCount++;
                    }
                }
            }
            uploadCount++;
        }
        HLog.d("UploadNoteTask", "uploadFile: uploadCount = " + uploadCount);
        if (uploadCount > 0) {
            int index = 0;
            boolean[] checkUpload = new boolean[uploadCount];
            // This pass must visit notes and images in the same order and with the same empty-URL
            // test as the counting pass, so index runs from 0 to uploadCount - 1 and matches the
            // array. In the example, slots 0 and 1 are the first note's images, 2 is its paint
            // file and 3 is the second note's paint file.
            for (NoteBean noteBean : noteBeanList) {

                List<NoteImgBean> noteImgBeanList = noteBean.getNoteImgBeanList();
                if (noteImgBeanList != null && noteImgBeanList.size() > 0) {
                    for (NoteImgBean noteImgBean : noteImgBeanList) {
                        if (TextUtils.isEmpty(noteImgBean.getImgUrl())) {
                            // A skipped file marks its slot synchronously here, before later slots
                            // are started, and the result still waits for every slot.
                            uploadImgFile(noteBeanList, noteImgBean, index, checkUpload, onUploadNoteListener);
                            index++;
                        }
                    }
                }

                uploadPaintFile(noteBeanList, noteBean, index, checkUpload, onUploadNoteListener);
                index++;
            }
        } else {
            if (onUploadNoteListener != null) {
                onUploadNoteListener.onResult(true, "没有需要上传的文件", noteBeanList);
            }
        }

    }

    /**
     * Marks one slot finished and reports success once every slot is set. The class lock makes
     * marking and scanning one step when callbacks arrive on different threads, so the call that
     * sets the last remaining slot is the one that sees them all true.
     */
    private static void setCheckTrue(List<NoteBean> noteBeanList, int index, boolean[] checkUpload,
                                     OnUploadNoteListener onUploadNoteListener) {
        synchronized (UploadNoteTask.class) {
            checkUpload[index] = true;
            boolean isEnd = true;
            for (boolean aCheckUpload : checkUpload) {
                if (!aCheckUpload) {
                    isEnd = false;
                    break;
                }
            }
            if (isEnd) {
                if (onUploadNoteListener != null) {
                    onUploadNoteListener.onResult(true, "文件上传成功", noteBeanList);
                }
            }

        }
    }

    /**
     * Receives the batch result: a success flag, a message text and the list that was passed in.
     */
    public interface OnUploadNoteListener
    {
        void onResult(boolean isSuccess, String msg, List<NoteBean> noteBeanList);
    }

}
