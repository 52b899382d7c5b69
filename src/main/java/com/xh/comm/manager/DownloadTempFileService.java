/*
 * Fetches a task's temporary handwriting and keyboard files in the background and records their
 * local paths in the student answer sheet database. startDownloadAction runs on the caller,
 * decides which files still need fetching and starts the service only when at least one does.
 * onHandleIntent then hands the parcelled list to handleDownloadAction on the service's worker
 * thread. Each finished download, success or failure, is counted, and the database update runs
 * once, after the last one.
 */
package com.xh.comm.manager;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.bean.SimpleDownloadTempFileBean;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.stu.bean.other.StudentTempKeyboardBean;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 使用IntentService来下载临时的笔迹文件
 */
public class DownloadTempFileService extends IntentService {
    private static final String TAG = DownloadTempFileService.class.getSimpleName();
    private static final String ACTION_DOWNLOAD_TEMP_STROKES_FILE = "action_download_temp_strokes_file";
    private static final String EXTRA_DOWNLOAD_LIST = "extra_download_list";

    public DownloadTempFileService() {
        super("DownloadTempStrokesService");
    }

    //localHandWritingMap 有可能为空值，onlineHandWritingMap 不应该为空值  localKeyboardParams,onlineKeyboardParams都有可能为空值
    public static void startDownloadAction(String taskId, Map<Integer, String> localHandWritingMap,
                                           Map<Integer, String> onlineHandWritingMap, String onlineKeyboardParams) {
        //判断该触发什么操作
        ArrayList<SimpleDownloadTempFileBean> downloadList = new ArrayList<>();
        if (onlineHandWritingMap != null) {
            for (Integer index : onlineHandWritingMap.keySet()) {
                String onlineUrl = onlineHandWritingMap.get(index);
                // Without a local map every online entry is queued, including empty or non-URL
                // values, since there is nothing to compare against.
                if (localHandWritingMap == null) {
                    downloadList.add(new SimpleDownloadTempFileBean(index, onlineUrl));
                } else {
                    String localPath = localHandWritingMap.get(index);
                    // With a local map an entry is queued only when its value is a non-empty
                    // online URL and the local path is empty or names no existing file. For
                    // example, online {0: a URL, 1: ""} with local {0: a deleted file} queues only
                    // index 0.
                    if (!TextUtils.isEmpty(onlineUrl)) {
                        //是网络路径并且本地为空或者本地不存在，需要下载
                        if (SimpleCommonUtils.isOnlineUrl(onlineUrl)) {
                            if (TextUtils.isEmpty(localPath) || !FileUtil.isFileExist(localPath)) {
                                downloadList.add(new SimpleDownloadTempFileBean(index, onlineUrl));
                            }
                        }
                    }
                }
            }
        }
        // The keyboard entry is queued whenever the parsed params name a temp keyboard path, with
        // no check for a local copy; params that yield no bean add nothing.
        StudentTempKeyboardBean studentTempKeyboardBean = GsonUtil.fromJson(StudentTempKeyboardBean.class, onlineKeyboardParams);
        if (studentTempKeyboardBean != null) {
            String tempKeyboardPath = studentTempKeyboardBean.getTempKeyboardPath();
            if (!TextUtils.isEmpty(tempKeyboardPath)) {
                downloadList.add(new SimpleDownloadTempFileBean(studentTempKeyboardBean.getLeft(), studentTempKeyboardBean.getTop(),
                        studentTempKeyboardBean.getRight(), studentTempKeyboardBean.getBottom(),
                        tempKeyboardPath));
            }
        }
        // With nothing to fetch the service is not started, so handleDownloadAction never gets an
        // empty list from here.
        if (downloadList.size() > 0) {
            Intent intent = new Intent(Utils.getContext(), DownloadTempFileService.class);
            intent.setAction(ACTION_DOWNLOAD_TEMP_STROKES_FILE);
            intent.putExtra("taskId", taskId);
            intent.putParcelableArrayListExtra(EXTRA_DOWNLOAD_LIST, downloadList);
            Utils.getContext().startService(intent);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action are ignored.
            if (ACTION_DOWNLOAD_TEMP_STROKES_FILE.equals(action)) {
                //处理逻辑
                handleDownloadAction(intent.getStringExtra("taskId"), intent.getParcelableArrayListExtra(EXTRA_DOWNLOAD_LIST));
            }
        }
    }

    // 处理下载
    private void handleDownloadAction(final String taskId, final ArrayList<SimpleDownloadTempFileBean> simpleDownloadTempFileBeanList) {
        final int totalSize = simpleDownloadTempFileBeanList.size();
        HLog.d(TAG, "handleDownloadAction: taskId=" + taskId + " 一共几张=" + totalSize);
        // A one-element array lets the anonymous callbacks increment a shared counter; it counts
        // finished downloads, failures included.
        final int[] successSize = {0};
        for (SimpleDownloadTempFileBean simpleTempFileBean : simpleDownloadTempFileBeanList) {
            final int fileType = simpleTempFileBean.getFileType();
            final int index = simpleTempFileBean.getIndex();
            final String onlineUrl = simpleTempFileBean.getOnlineUrl();
            HLog.d(TAG, "去下载笔迹文件:  index=" + index + " onlineUrl = " + onlineUrl);
            // fileType 0 selects one variant of the temp file root for this task and index. index
            // and fileType are also passed as trailing arguments, and the success callback reads
            // them back from objectParameter in that order.
            DownloadFileManager.getInstance().downloadFile(onlineUrl, FilePathUtil.getTempAnswerFileRoot(taskId, fileType == 0, index),
                    new DownloadFileManager.DownloadFileObserver() {
                        @Override
                        public void onDownloadSuccess(String localPath, Object[] objectParameter) {
                            int index = (int) objectParameter[0];
                            int fileType = (int) objectParameter[1];
                            HLog.d(TAG, "onDownloadSuccess: 下载成功了 index=" + index + " fileType=" + fileType + " localPath=" + localPath);
                            successSize[0]++;
                            //赋值给本地路径
                            for (SimpleDownloadTempFileBean simpleDownloadTempFileBean : simpleDownloadTempFileBeanList) {
                                if (simpleDownloadTempFileBean.getFileType() == fileType && simpleDownloadTempFileBean.getIndex() == index) {
                                    simpleDownloadTempFileBean.setLocalPath(localPath);
                                    break;
                                }
                            }
                            // Only the callback that brings the count to totalSize writes to the
                            // database. With three entries the write happens on the third
                            // completion, whatever order they finish in.
                            if (successSize[0] == totalSize) {
                                //更新到数据库中
                                StudentAnswerSheetDaoHelper.getInstance().updateDownloadTempStrokes(taskId, simpleDownloadTempFileBeanList);
                            }
                        }

                        @Override
                        public void onDownloadFailed(int code, String msg) {
                            //失败了 也要记录下来，不然for循环走不完
                            successSize[0]++;
                            HLog.d(TAG, "onDownloadFailed: 有文件下载失败 index=" + index + " onlineUrl=" + onlineUrl + " code=" + code + " msg=" + msg);
                            // Failed entries keep no local path, and the list is still written
                            // when a failure finishes last, so the files that did arrive are
                            // recorded either way.
                            if (successSize[0] == totalSize) {
                                //最后一个结束的是失败的，也要把已下载的更新到数据库中
                                StudentAnswerSheetDaoHelper.getInstance().updateDownloadTempStrokes(taskId, simpleDownloadTempFileBeanList);
                            }
                        }

                        @Override
                        public void onDownloadProgress(int currentProgress) {

                        }

                        @Override
                        public void onStartDownload(boolean isOutSide) {

                        }
                    }, index, fileType);
        }
    }
}
