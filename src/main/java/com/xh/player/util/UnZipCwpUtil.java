/*
 * Unpacks courseware archives on one background worker and reports progress, completion or failure
 * to an observer through a Handler. unZip deletes the target folder on the calling thread and then
 * queues the native uncompress. When cleanup ends, the config file is backed up and a signature of
 * subfolder names and modification times is written into the folder. checkUnzipFolderModified
 * later recomputes that signature to tell whether the extracted tree has changed. The single
 * instance is shared, so onDestroy affects every caller.
 */
package com.xh.player.util;

import android.os.Handler;
import android.util.Log;

import com.zalnerex.zhitongyun7za.CwpCallback;
import com.zalnerex.zhitongyun7za.ZhitongyunCwpTools;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 功能描述：课件解压
 */
public class UnZipCwpUtil {
    private static final String TAG = "UnZipCwpUtil";
    /**
     * Built with the no-argument constructor during class initialization, so it binds to the
     * Looper of the thread that first uses this class; that thread must have a Looper.
     */
    private Handler handler = new Handler();

    private ExecutorService mExecutorService;

    private static UnZipCwpUtil unZipCwpUtil = new UnZipCwpUtil();

    private static final String FOLDER_VALID_FILE = "folderValidFile";

    /**
     * One core thread, one maximum thread and an unbounded queue run unpacks one at a time in
     * submission order. allowCoreThreadTimeOut lets the idle thread exit after 60 seconds.
     */
    private UnZipCwpUtil() {
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                1,
                1,
                60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        this.mExecutorService = executor;
    }

    public static UnZipCwpUtil getInstance() {
        return unZipCwpUtil;
    }


    /**
     * Deletion runs on the caller's thread before the task is queued. The catch covers only
     * failures in deletion or task submission, not errors inside the queued unpack.
     */
    public void unZip(final String cwpFilePath, final String unzipFilePath, final UnZipCwpObserver unZipCwpObserver) {
        try {
            FileUtils.deleteDir(unzipFilePath);
            archiveCwp(cwpFilePath, unzipFilePath, unZipCwpObserver);
        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    unZipCwpObserver.onUnZipCwpError();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Mutable holder so the anonymous callback can keep counts between calls; totalCount stays 0
     * until onScanEnd sets it.
     */
    public static class UnZipCwpProgressBean {
        int completedCount;
        int totalCount;
    }

    /**
     * 解压课件包
     */
    private void archiveCwp(final String cwpFilePath, final String unzipFilePath, final UnZipCwpObserver unZipCwpObserver) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                UnZipCwpProgressBean unZipCwpProgressBean = new UnZipCwpProgressBean();
                int unCompressCwpResult = ZhitongyunCwpTools.UncompressCwp(unzipFilePath, cwpFilePath, new CwpCallback() {
                    @Override
                    public void onScanBegin() {

                    }

                    @Override
                    public void onHugeProgress(int total, int completed) {
                        Log.d(TAG, "onHugeProgress:" + total + " completed:" + completed);
                    }

                    @Override
                    public void onScanEnd(int totalCount) {
                        Log.d(TAG, "onScanEnd totalCount:" + totalCount);
                        unZipCwpProgressBean.totalCount = totalCount;
                    }

                    @Override
                    public void onTinyProgress(int completed, int total, int itemSize) {
                        // Zero-size items post no progress.
                        if (itemSize == 0) {
                            return;
                        }
                        // One is added to the reported index before the percentage is taken. With
                        // totalCount 40 and completed 9, progress is 10 * 100 / 40 = 25, and
                        // integer division truncates. This depends on onScanEnd having set
                        // totalCount; a total of 0 would throw ArithmeticException.
                        unZipCwpProgressBean.completedCount = completed + 1;
                        final int progress = unZipCwpProgressBean.completedCount * 100 / unZipCwpProgressBean.totalCount;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                unZipCwpObserver.onUnZipCwpProcess(progress);
                            }
                        });
                        Log.d(TAG, " unZipCwpProgressBean.completedCount:" + completed + " total:" + total + " completed:" + itemSize + " progress:" + progress);
                    }

                    @Override
                    public void onCleanBegin() {

                    }

                    @Override
                    public void onCleanEnd() {
                        // Runs before completion is posted, so the backup copy and the signature
                        // file are already in place when the observer hears of completion.
                        backUpConfigFile(unzipFilePath);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                unZipCwpObserver.onUnZipCwpComplete(unzipFilePath);
                            }
                        });
                    }
                });
                // Any nonzero result posts onUnZipCwpError. The archive's existence and size are
                // logged with the result code.
                if (unCompressCwpResult != 0) {
                    File file = new File(cwpFilePath);
                    Log.e(TAG, "unCompressCwpResult:" + unCompressCwpResult + " filePath:" + cwpFilePath + " fileExist:" + file.exists() + " fileSize:" + file.length());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            unZipCwpObserver.onUnZipCwpError();
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies the config file to a ".copy" sibling in the root folder, then writes the signature.
     */
    private void backUpConfigFile(String unzipFilePath) {
        //备份配置文件
        String oldPathFile = unzipFilePath + File.separator + "CourseWare100FenPackage.tmp";
        String newPathFile = unzipFilePath + File.separator + "CourseWare100FenPackage.tmp.copy";
        FileUtils.copyFile(new File(oldPathFile), new File(newPathFile));

        recordFolderLastModifiedSign(unzipFilePath);
    }

    /**
     * 把当前文件夹的子文件夹最后的修改时间保存起来
     *
     * @param folderUrl
     */
    public void recordFolderLastModifiedSign(String folderUrl) {
        File folder = new File(folderUrl);
        long lastModified = folder.lastModified();
        StringBuilder signText = new StringBuilder();
        getFoldersLastModifiedTimeSign(signText, folder, 0);
        FileUtils.writeFile(new File(folderUrl, FOLDER_VALID_FILE).getPath(), signText.toString());
        folder.setLastModified(lastModified);
    }

    /**
     * 检测文件夹内的文件是否更新
     *
     * @param unzipPath
     * @return
     */
    public boolean checkUnzipFolderModified(String unzipPath) {
        // Returns true when no signature has been recorded; otherwise it compares the stored and
        // recomputed strings exactly.
        File validFile = new File(unzipPath, FOLDER_VALID_FILE);
        if (!validFile.exists()) {
            return true;
        }
        String oldSign = FileUtils.readFile(validFile.getPath());
        File folder = new File(unzipPath);
        StringBuilder signText = new StringBuilder();
        getFoldersLastModifiedTimeSign(signText, folder, 0);
        Log.d(TAG, "旧的文件修改签名：" + oldSign + " 新的文件修改签名：" + signText);
        return !signText.toString().equals(oldSign);
    }

    public void onDestroy() {
        // Removes every pending callback on the shared handler, including those of other callers'
        // unpacks still in progress. Callbacks posted later are still delivered.
        handler.removeCallbacksAndMessages(null);
    }

    public interface UnZipCwpObserver {
        void onUnZipCwpComplete(String unzipFilePath);

        void onUnZipCwpProcess(int progress);

        void onUnZipCwpError();
    }

    /**
     * Depth-first walk that appends each directory's name followed by its lastModified, but only
     * at depth 2 or more. Depth 0 is the root and depth 1 its direct subfolders, which are walked
     * but not recorded. Plain files are never recorded. The order follows listFiles, which the
     * platform does not guarantee to be stable.
     */
    private static void getFoldersLastModifiedTimeSign(StringBuilder buffer, File folder, int level) {
        Log.d(TAG, "文件夹名称:" + folder.getPath());
        if (level >= 2) {
            buffer.append(folder.getName());
            buffer.append(folder.lastModified());
        }
        File[] files = folder.listFiles();
        if (files == null) return;
        int nextLevel = level + 1;
        for (File file : files) {
            // Directories whose names contain the note or draft-note temp directory name are
            // skipped with their whole subtree, so writing notes there does not change the
            // signature.
            if (file.isDirectory() && !file.getName().contains(PdfHandWritingHelper.TEMP_NOTE_DIR) && !file.getName().contains(PdfHandWritingHelper.TEMP_DRAFT_NOTE_DIR)) {
                getFoldersLastModifiedTimeSign(buffer, file, nextLevel);
            }
        }
    }
}
