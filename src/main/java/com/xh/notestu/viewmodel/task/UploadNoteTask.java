/*
 * Uploads the local files of a list of notes and reports once when all of them are done. Each
 * image without a remote URL, each paint file and each thumbnail gets a slot in a list of
 * completion flags. An upload writes its returned URL back onto its bean and then marks its slot
 * through setCheckTrue, which under the class lock reports success once all slots are true.
 * Missing local files mark their slot at once, a failed paint upload still counts as done, and a
 * failed image or thumbnail upload reports failure instead.
 */
package com.xh.notestu.viewmodel.task;

import android.text.TextUtils;
import android.util.Log;

import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.data.bean.NoteImgBean;
import com.xh.notestu.viewmodel.network.NoteNetWork;

import frame.utils.ListUtil;
import frame.utils.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UploadNoteTask {

    private static final String TAG = "UploadNoteTask";

    /**
     * A true isSuccess means every slot finished; targetList is the list that was passed in, with
     * URLs filled on its beans.
     */
    public interface OnUploadNoteListener {
        public void onResult(boolean isSuccess, String msg, List<NoteBean> targetList);
    }

    /**
     * 上传要同步的笔记文件
     */
    public static void uploadFile(List<NoteBean> needUploadList,
                                  final OnUploadNoteListener onUploadNoteListener) {
        HLog.d(TAG,"uploadFile: ============");
        // A null or empty list succeeds at once and hands the same list, possibly null, back.
        if (needUploadList == null || needUploadList.size() == 0) {
            HLog.d(TAG, "uploadFile: noteBeanList = " + needUploadList);
            if (onUploadNoteListener != null) {
                onUploadNoteListener.onResult(true, "没有需要上传的文件", needUploadList);
            }
            return;
        }
        //检查
        int uploadCount = 0;
        // The first pass only counts slots: one per image whose URL is empty, plus two per note
        // for paint and thumbnail. For two notes, the first with three images of which one already
        // has a URL and the second with none, the count is 2+2+2 = 6.
        for (NoteBean noteBean : needUploadList) {
            //图片
            List<NoteImgBean> noteImgBeanList = noteBean.getNoteImgBeanList();
            HLog.d(TAG, "uploadFile: noteBean = " + noteBean);
            if (noteImgBeanList != null && noteImgBeanList.size() > 0) {
                for (NoteImgBean noteImgBean : noteImgBeanList) {
                    HLog.d(TAG, "uploadFile: noteImgBean = "
                            + noteImgBean);
                    if (TextUtil.isEmpty(noteImgBean.getImgUrl())) {
                        uploadCount ++;
                    }
                }
            }
            //画笔
            uploadCount ++;
            //笔记缩略图
            uploadCount ++;
        }
        HLog.d(TAG, "uploadFile: uploadCount = " + uploadCount);
        if (uploadCount > 0) {
            //设置上传标记，先全部置为未完成，避免提前判定全部上传完成
            List<Boolean> checkUpload = new ArrayList<>(uploadCount);
            for (int i = 0; i < uploadCount; i++) {
                checkUpload.add(false);
            }
            // The second pass walks notes and images in the same order and with the same empty-URL
            // test as the count, so indices 0 to uploadCount-1 each go to one upload. In the
            // example above, the first note's images get 0 and 1, its paint 2 and thumbnail 3, and
            // the second note's paint 4 and thumbnail 5.
            int index = 0;
            for (NoteBean noteBean : needUploadList) {
                //图片
                List<NoteImgBean> noteImgBeanList = noteBean.getNoteImgBeanList();
                if (noteImgBeanList != null && noteImgBeanList.size() > 0) {
                    for (NoteImgBean noteImgBean : noteImgBeanList) {
                        if (TextUtil.isEmpty(noteImgBean.getImgUrl())) {
                            uploadImgFile(needUploadList, noteImgBean, index, checkUpload,
                                    onUploadNoteListener);
                            index ++;
                        }
                    }
                }
                //画笔
                uploadPaintFile(needUploadList, noteBean, index, checkUpload,
                        onUploadNoteListener);
                index ++;
                //笔记缩略图
                uploadThumbImgFile(needUploadList, noteBean, index, checkUpload,
                        onUploadNoteListener);
                index ++;

            }
        } else {
            if (onUploadNoteListener != null) {
                onUploadNoteListener.onResult(true, "没有需要上传的文件", needUploadList);
            }
        }
    }

    /**
     * Uploads the note's thumbnail; a reply with an empty URL still marks the slot done and leaves
     * thumbUrl unchanged.
     */
    private static void uploadThumbImgFile(final List<NoteBean> needUploadList,
                                           final NoteBean noteBean,
                                           final int index,final List<Boolean> checkUpload,
                                           final OnUploadNoteListener onUploadNoteListener) {
        final String thumbPath = noteBean.getThumbPath();
        // A missing thumbnail is not an error: the slot is marked done with no upload, which
        // happens synchronously inside the dispatch loop.
        if (TextUtils.isEmpty(thumbPath) || !new File(thumbPath).exists()) {
            setCheckTrue(needUploadList, index, checkUpload, onUploadNoteListener);
            return;
        }
        NoteNetWork.getInstance()
                .uploadFile(thumbPath, new RequestCallBack.UploadListener() {
                    @Override
                    public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                        if (!TextUtils.isEmpty(fileNetUrl)) {
                            noteBean.setThumbUrl(fileNetUrl);
                        }
                        HLog.d(TAG,"uploadThumbImgFile onSuccess: index = " + index);
                        setCheckTrue(needUploadList, index, checkUpload, onUploadNoteListener);
                    }

                    @Override
                    public void onFailed(String reqFlag, int errorCode, String errorStr) {
                        HLog.d(TAG,"uploadThumbImgFile onFailed: index = " + index);
                        // The slot stays false after a failure, so the success report cannot fire
                        // for this batch; the listener gets a false result instead.
                        if (onUploadNoteListener != null) {
                            onUploadNoteListener.onResult(false, "上传文件失败", needUploadList);
                        }
                    }

                    @Override
                    public void onProgress(double progress) {

                    }
                });
    }

    /**
     * Same flow as the thumbnail upload, but the URL goes to the image bean, which the first pass
     * chose because its URL was empty.
     */
    private static void uploadImgFile(final List<NoteBean> needUploadList,
                                      final NoteImgBean noteImgBean,
                                      final int index,final List<Boolean> checkUpload,
                                      final OnUploadNoteListener onUploadNoteListener) {
        final String imgPath = noteImgBean.getImgPath();
        if (TextUtils.isEmpty(imgPath) || !new File(imgPath).exists()) {
            setCheckTrue(needUploadList, index, checkUpload, onUploadNoteListener);
            return;
        }
        NoteNetWork.getInstance()
                .uploadFile(imgPath, new RequestCallBack.UploadListener() {
                    @Override
                    public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                        if (!TextUtils.isEmpty(fileNetUrl)) {
                            noteImgBean.setImgUrl(fileNetUrl);
                        }
                        HLog.d(TAG,"uploadImgFile onSuccess: index = " + index);
                        setCheckTrue(needUploadList, index, checkUpload, onUploadNoteListener);
                    }

                    @Override
                    public void onFailed(String reqFlag, int errorCode, String errorStr) {
                        HLog.d(TAG,"uploadImgFile onFailed: index = " + index);
                        if (onUploadNoteListener != null) {
                            onUploadNoteListener.onResult(false, "上传文件失败", needUploadList);
                        }
                    }

                    @Override
                    public void onProgress(double progress) {

                    }
                });
    }


    /**
     * Unlike the other uploads, a failed paint request still marks its slot done, so a batch can
     * succeed with paintUrl left as it was.
     */
    private static void uploadPaintFile(final List<NoteBean> needUploadList,
                                        final NoteBean noteBean,final int index,
                                        final List<Boolean> checkUpload,
                                        final OnUploadNoteListener onUploadNoteListener) {
        String paintPath = noteBean.getPaintPath();
        if (TextUtils.isEmpty(paintPath) || !new File(paintPath).exists()) {
            setCheckTrue(needUploadList, index, checkUpload, onUploadNoteListener);
            return;
        }

        NoteNetWork.getInstance()
                .uploadFile(paintPath, new RequestCallBack.UploadListener() {
                    @Override
                    public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                        if (!TextUtils.isEmpty(fileNetUrl)) {
                            noteBean.setPaintUrl(fileNetUrl);
                        }
                        setCheckTrue(needUploadList, index, checkUpload, onUploadNoteListener);
                        HLog.d(TAG,"uploadPaintFile onSuccess: index = " + index);
                    }

                    @Override
                    public void onFailed(String reqFlag, int errorCode, String errorStr) {
                        //画笔上传失败也应该继续
                        setCheckTrue(needUploadList, index, checkUpload, onUploadNoteListener);
                        HLog.e(TAG,"uploadPaintFile onFailed: index = " + index);
                    }

                    @Override
                    public void onProgress(double progress) {

                    }
                });
    }

    /**
     * Marks one slot done and scans all slots, and the first false ends the call, so only the call
     * that sets the last missing slot reports success. The class lock makes this set-and-scan
     * atomic across concurrent callers.
     */
    private static void setCheckTrue(List<NoteBean> needUploadList, int index,
                                     List<Boolean> checkUpload, OnUploadNoteListener onUploadNoteListener) {
        synchronized (UploadNoteTask.class) {
            // The slot is set only when getListObject returns a value for that index.
            Boolean aBoolean = ListUtil.getListObject(checkUpload, index);
            if (aBoolean != null) {
                checkUpload.set(index, true);
            }
            Log.d(TAG, "setCheckTrue: index: " + index + " checkUpload: " + checkUpload);
            Iterator<Boolean> iterator = checkUpload.iterator();
            while (iterator.hasNext()) {
                if (!iterator.next()) {
                    return;
                }
            }
            //文件全部上传完成
            if (onUploadNoteListener != null) {
                onUploadNoteListener.onResult(true, "文件上传成功", needUploadList);
            }
        }

    }
}
