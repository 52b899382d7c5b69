/*
 * Downloads a note, recording or audio file into a local folder chosen by its extension, skipping
 * the download when a non-empty copy already exists, and delivers the result through
 * LoadFileCallBack. The work runs on a ThreadManager thread. The .amr and .cwp types report only
 * the local path, while .txt files are also read into a string and the text is delivered through
 * Utils.sHandler. Any URL that is empty or does not end with the given type fails at once with an
 * empty message.
 */
package com.xh.common.helper;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewUtils;

import frame.utils.FileUtil;

import java.io.File;

public class FileDownLoadUtils {
    private static final String TAG = "FileDownLoadUtils";
    /**
     * These extensions are both the match suffix for URLs and the keys of mPathArrayMap, so a
     * caller must pass one of them exactly.
     */
    public static  String TYPE_AMR = ".amr";
    public static  String TYPE_CWP = ".cwp";
    public static  String TYPE_TXT = ".txt";

    /**
     * Maps each extension to its target directory. It is filled once when the class loads, so
     * later changes to the TYPE_ fields do not update the keys.
     */
    private static ArrayMap<String, String> mPathArrayMap = new ArrayMap<>();

    static {
        mPathArrayMap.put(TYPE_TXT, FilePathUtil.getNotePath());
        mPathArrayMap.put(TYPE_CWP, FilePathUtil.getMicroRecordPath());
        mPathArrayMap.put(TYPE_AMR, FilePathUtil.getAudioPath());
    }

    /**
     * 下载文件
     *
     * @param url
     */
    public static void downLoadFile(final String url, String type, final LoadFileCallBack callBack) {
        ThreadManager.getInstance().execute(() -> {
            // The type must also be the URL's suffix. For example, ".../a.txt" with TYPE_TXT
            // passes, but the same URL with TYPE_AMR goes to the failure branch.
            if (!TextUtils.isEmpty(url) && url.endsWith(type)) {
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                // The local path is the directory string for the type followed directly by the
                // last URL segment. For ".../n/1.txt" that is getNotePath() + "1.txt".
                final String strokesPath = mPathArrayMap.get(type) + fileName;
                File file = new File(strokesPath);

                // A zero-length file counts as missing, so an earlier empty or broken write is
                // downloaded again to the same path.
                if (file.exists() && file.length() > 0) {
                    if (callBack != null) {
                        loadFileSuccess(type, callBack, strokesPath);
                    }
                } else {
                    // The success callback reuses strokesPath rather than the reported localPath,
                    // so callers always see the path computed above.
                    DownloadFileManager.getInstance().downloadFile(url, strokesPath, new DownloadFileManager.DownloadFileObserver() {
                        @Override
                        public void onDownloadSuccess(String localPath, Object[] objectParameter) {
                            HLog.d(TAG, "文件下载完成，localPath：" + localPath);
                            if (callBack != null) {
                                loadFileSuccess(type, callBack, strokesPath);
                            }
                        }

                        @Override
                        public void onDownloadFailed(int code, String message) {
                            if (callBack != null) {
                                callBack.loadFileFail(message);
                            }
                            HLog.e(TAG, "文件下载失败：code: " + code + "msg: " + message);
                        }

                        @Override
                        public void onStartDownload(boolean isFromBreakPoint) {
                        }

                        @Override
                        public void onDownloadProgress(int progress) {
                        }
                    });
                }
            } else {
                // An invalid URL or type mismatch reports an empty failure message. A null
                // callback is simply skipped.
                if (callBack != null) {
                    callBack.loadFileFail("");
                }
            }
        });
    }

    /**
     * Routes by type: .amr and .cwp get the one-argument loadFileSuccess, and .txt gets the
     * two-argument form with the file contents. Any other type gets no success call.
     */
    private static void loadFileSuccess(String type, LoadFileCallBack callBack, String strokesPath) {
        if (TextUtils.equals(type, TYPE_AMR) || TextUtils.equals(type, TYPE_CWP)) {
            callBack.loadFileSuccess(strokesPath);
        }

        if (TextUtils.equals(type, TYPE_TXT)) {
            // File reading is kept off the main thread. When already on a worker, the file is read
            // in place instead of queuing another task.
            if (ViewUtils.isMainThread()) {
                ThreadManager.getInstance().execute(() -> readFileChangeToMainThread(callBack, strokesPath));
            } else {
                readFileChangeToMainThread(callBack, strokesPath);
            }
        }
    }

    private static void readFileChangeToMainThread(LoadFileCallBack callBack, String strokesPath) {
        String strokes = FileUtil.readFile(strokesPath);
        // The file is read on the current worker thread, and only the callback is posted to
        // Utils.sHandler.
        Utils.sHandler.post(() -> callBack.loadFileSuccess(strokes, strokesPath));
    }

    /**
     * Both success methods have empty defaults, so an implementer overrides the one matching the
     * type it requests. Only loadFileFail is required.
     */
    public interface LoadFileCallBack {
        default public void loadFileSuccess(String path) {

        }

        default public void loadFileSuccess(String strokes, String path) {

        }

        void loadFileFail(String message);
    }
}
