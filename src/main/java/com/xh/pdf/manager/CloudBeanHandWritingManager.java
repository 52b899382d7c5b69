/*
 * Moves handwriting stroke data between local files and remote storage. uploadHandWriting writes
 * the strokes to a file, uploads it and records the returned URL against the local path.
 * downloadHandWriting reads that URL-to-path record back, downloads only when no local copy
 * exists, and records the new path afterwards. Results reach callers only through the two listener
 * interfaces. The deprecated sendMaterialHandWriting moves cached note pages from one task id to
 * another and then starts a sync service chosen by the note type.
 */
package com.xh.pdf.manager;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.NoteCache;
import com.xh.business_module.dbhelper.FileUrlDaoHelper;
import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.util.Utils;
import com.xh.player.util.StringUtils;
import com.xh.xhcore.common.http.archi.MD5Util;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.FileUtil;
import frame.utils.ScreenUtil;

import java.io.File;
import java.util.List;

public class CloudBeanHandWritingManager {
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static CloudBeanHandWritingManager instance;
    private CloudBeanHandWritingManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static CloudBeanHandWritingManager getInstance() {
        if (instance == null) {
            synchronized (CloudBeanHandWritingManager.class) {
                if (instance == null) {
                    instance = new CloudBeanHandWritingManager();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public void sendMaterialHandWriting(String oldTaskId, String newTaskId, int noteType) {
        List<NoteCache> allNoteCache = NoteCacheDaoHelper.getInstance().queryAllNoteCache(oldTaskId);
        for (int i = 0; i < allNoteCache.size(); i++) {
            NoteCache noteCache = allNoteCache.get(i);
            String localPathOld = noteCache.getLocalPath();
            // Every occurrence of the old id in the path is replaced, e.g. a path ending in
            // oldTaskId/1 becomes newTaskId/1, and the file is then looked up at that new path.
            String localPath = localPathOld.replace(oldTaskId, newTaskId);
            File tempFile = new File(localPath);
            // Runs for every cached entry, with the loop position plus one as the page argument,
            // whether or not a file exists at the new path.
            NoteCacheDaoHelper.getInstance().noteChangeOper(newTaskId, i + 1, localPath);
            // When nothing exists at the new path, the old task's cache row for that page and
            // source is removed.
            if (!tempFile.exists()) {
                NoteCacheDaoHelper.getInstance().deleteNoteCache(oldTaskId, noteCache.getPageNo(), noteCache.getNoteFrom());
            }
        }
        // Types 14, 11 and 18 start the PDF sync service, type 8 starts the plain one, and any
        // other type starts nothing.
        if (noteType == 14 || noteType == 11 || noteType == 18) {
            // Stored values of zero fall back: a height of 0 uses the live screen height and a
            // scale of 0 uses 1.
            float pdfScale = XHSPUtil.getFloat("pdf_scale");
            int screenFullHeight = XHSPUtil.getInt("screen_full_height");
            StartServiceHelper.getInstance().startStopSyncUploadCacheServicePdf(newTaskId, ClassRoomConfig.getInstance().getPrepareClassRoomDeskTopId(), ClassRoomConfig.getInstance().getClassroomName(),
                    screenFullHeight == 0 ? ScreenUtil.getScreenHeight(Utils.getContext()) : screenFullHeight,
                    ScreenUtil.getScreenWidth(Utils.getContext()), pdfScale == 0 ? 1 : pdfScale);
        } else if (noteType == 8) {
            String noteToken = ClassRoomConfig.getInstance().getClassroomName();
            int noteHeight = ClassRoomConfig.getInstance().getTeaAreaHeight();
            int noteWidth = ClassRoomConfig.getInstance().getTeaAreaWidth();
            // This branch sizes the sync with the teacher area from ClassRoomConfig instead of the
            // screen.
            StartServiceHelper.getInstance().startStopSyncUploadCacheService(newTaskId, ClassRoomConfig.getInstance().getPrepareClassRoomDeskTopId(), noteToken, noteHeight, noteWidth);
        }
    }
    public void uploadHandWriting(String fullStrokes, OnUploadHandWritingListener listener) {
        // The strokes are written to disk first because the uploader takes a file path, not a
        // string.
        String localPath = CloudBeanHandWritingFileHelper.getInstance().writeFile(fullStrokes);
        File tempFile = new File(localPath);
        // If the helper produced no file, the failure is reported and no upload starts.
        if (!tempFile.exists()) {
            listener.onUploadFail("\u5199\u5165\u6587\u4ef6\u5931\u8d25");
            return;
        }
        UploadFileManager.getInstance().singleUpload(localPath, new UploadFileManager.UploadFileResultObserver() {

            @Override
            public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                // A null, empty or blank first entry counts as a failure; only the first URL is
                // ever used.
                if (onlineFilePathList == null || onlineFilePathList.isEmpty() ||
                        StringUtils.isSpace(onlineFilePathList.get(0))) {
                    listener.onUploadFail("\u4e0a\u4f20\u8fd4\u56deurl\u4e3a\u7a7a");
                    return;
                }
                String fileUrl = onlineFilePathList.get(0);
                // Recording URL to local path lets downloadHandWriting serve this file later
                // without the network.
                FileUrlDaoHelper.newInstance().insertOrUpdate(fileUrl, localPath);
                listener.onUploadSuccess(fileUrl);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                // Only the message is forwarded; reqFlag and errorCode are dropped.
                listener.onUploadFail(errorStr);
            }
        }, false);
    }

    public void downloadHandWriting(String fileUrl, OnDownloadHandWritingListener listener) {
        String localPath = FileUrlDaoHelper.newInstance().getLocalPath(fileUrl);
        // A cache miss happens either when no path is recorded or when the recorded file has since
        // been deleted.
        if (StringUtils.isEmpty(localPath) || !new File(localPath).exists()) {
            // The file name comes from the MD5 of the URL, so the same URL always downloads to the
            // same file.
            String savePath = FilePathUtil.getCloudBeanStrokesPath(MD5Util.encode(fileUrl));
            DownloadFileManager.getInstance().downloadFile(fileUrl, savePath, new DownloadFileManager.DownloadFileObserver() {
                @Override
                public void onStartDownload(boolean isStartDownload) {

                }

                @Override
                public void onDownloadSuccess(String localFilePath, Object[] objectParameter) {
                    // A reported success with no file on disk is turned into a failure with code
                    // 404.
                    if (StringUtils.isEmpty(localFilePath) || !new File(localFilePath).exists()) {
                        listener.onDownloadFail(404, "\u4e0b\u8f7d\u6587\u4ef6\u4e0d\u5b58\u5728");
                        return;
                    }
                    // Recording the path makes the next call for this URL take the local branch.
                    FileUrlDaoHelper.newInstance().insertOrUpdate(fileUrl, localFilePath);
                    // The listener receives the file's content as a string, not its path.
                    String s = FileUtil.readFile(localFilePath);
                    listener.onDownloadSuccess(s);
                }

                @Override
                public void onDownloadFailed(int errorCode, String showMsg) {
                        listener.onDownloadFail(errorCode, showMsg);
                }

                @Override
                public void onDownloadProgress(int downloadProgress) {

                }
            });
        } else {
            // Cache hit: the file is read on the calling thread and the listener is called before
            // this method returns.
            listener.onDownloadSuccess(FileUtil.readFile(localPath));
        }
    }

    public interface OnUploadHandWritingListener {
        void onUploadSuccess(String fileUrl);
        void onUploadFail(String reason);
    }

    /**
     * onDownloadSuccess receives the downloaded file's text content.
     */
    public interface OnDownloadHandWritingListener {
        void onDownloadSuccess(String s);
        void onDownloadFail(int errorCode, String msg);
    }
}
