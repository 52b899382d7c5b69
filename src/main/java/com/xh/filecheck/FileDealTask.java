/*
 * Checks a list of recorded files one at a time through HttpFileIntercept, and reports running
 * counts to one listener held in static state. Each file's result callback updates the counters
 * and either flags the bean for deletion or keeps it. Only then does it start the next file, so
 * files are handled strictly in order. A pass ends when the index runs past the list or the cancel
 * flag is set, and the listener is nulled right after each onCheckOver so a pass reports its end
 * once.
 */
package com.xh.filecheck;

import com.xh.filecheck.bean.FileBean;

import java.io.File;
import java.util.List;

/**
 * 文件任务管理
 */
public class FileDealTask {

    public interface OnFileDealListener {

        /**
         * 检测结果
         * @param fileBean 正在检测的文件
         * @param allCount  文件总数
         * @param noDealNum 未处理的文件数
         * @param existNum 存在文件数
         * @param invalidNum 失效文件数
         * @param uploadSuccessNum 上传成功文件数
         * @param failNum 上传失败文件数
         * @param interceptNum 拦截文件数
         */
        void onResult(FileBean fileBean, int allCount, int noDealNum, int existNum, int invalidNum, int uploadSuccessNum, int failNum, int interceptNum);

        /**
         * 校验完成
         * @param allCount  文件总数
         * @param noDealNum 未处理的文件数
         * @param existNum 存在文件数
         * @param invalidNum 失效文件数
         * @param uploadSuccessNum 上传成功文件数
         * @param failNum 上传失败文件数
         * @param interceptNum 拦截文件数
         */
        void onCheckOver(int allCount, int noDealNum, int existNum, int invalidNum, int uploadSuccessNum, int failNum, int interceptNum);
    }


    /**
     * Shared by the pass that is currently running; each startCheck replaces the listener and
     * resets the counters.
     */
    private static OnFileDealListener sFileDealListener;
    private static boolean isCancel;
    private static int allCount;
    private static int noDealNum;
    private static int existNum;
    private static int invalidNum;
    private static int uploadSuccessNum;
    private static int failNum;
    private static int interceptNum;
    /**
     * Bumped by each startCheck. Callbacks capture it, so results from an earlier pass are ignored
     * once a new one starts.
     */
    private static int sCheckGeneration;

    /**
     * allCount and noDealNum both start at the list size and the other counters at zero; for
     * example, 3 files start as 3 total and 3 pending. A null list stores the listener but starts
     * nothing, so no callback comes until cancelCheck.
     */
    public static void startCheck(List<FileBean> fileBeanList, OnFileDealListener fileDealListener){
        sCheckGeneration++;
        isCancel = false;
        sFileDealListener = fileDealListener;
        if(fileBeanList != null){
            allCount = noDealNum = fileBeanList.size();
            existNum = invalidNum = uploadSuccessNum = failNum = interceptNum = 0;
            checkFileBean(0, fileBeanList);
        }
    }

    public static void cancelCheck(){
        // Reports the counts reached so far right away, then drops the listener so that the pass's
        // own exit in checkFileBean reports nothing more.
        isCancel = true;
        if(sFileDealListener != null){
            sFileDealListener.onCheckOver(allCount, noDealNum, existNum, invalidNum, uploadSuccessNum, failNum, interceptNum);
        }
        sFileDealListener = null;
    }

    private static void checkFileBean(int index, List<FileBean> fileBeanList){
        try{
            // Reaching the end of the list and cancellation share this exit. onResult below is
            // sent before the file is checked, so its counts exclude the current file.
            if(isCancel || index < 0 || index >= fileBeanList.size()){
                if(sFileDealListener != null){
                    sFileDealListener.onCheckOver(allCount, noDealNum, existNum, invalidNum, uploadSuccessNum, failNum, interceptNum);
                }
                sFileDealListener = null;
                return;
            }
            FileBean fileBean = fileBeanList.get(index);
            if(sFileDealListener != null){
                sFileDealListener.onResult(fileBean, allCount, noDealNum, existNum, invalidNum, uploadSuccessNum, failNum, interceptNum);
            }
            File file = new File(fileBean.getFilePath());
            final int generation = sCheckGeneration;
            HttpFileIntercept.fileIntercept(file, fileBean.getFileUrl(), status -> {
                if(generation != sCheckGeneration){
                    return;
                }
                // Every answered file leaves the pending count, whatever its status. For 3 files
                // where the first exists and the second fails, the counts go to 2 pending and 1
                // existing, then 1 pending and 1 failed.
                noDealNum--;
                //默认删除
                fileBean.setToDelete(true);
                //上传失败和拦截的文件保留，等待再次修复
                switch (status){
                    // Statuses 1 to 3 keep the delete flag set, while 4 and 5 clear it so those
                    // records stay for another pass. Any other status changes no counter, but the
                    // file is still counted as handled and flagged for deletion.
                    case 1:
                        existNum++;
                        break;
                    case 2:
                        invalidNum++;
                        break;
                    case 3:
                        uploadSuccessNum++;
                        break;
                    case 4:
                        failNum++;
                        fileBean.setToDelete(false);
                        break;
                    case 5:
                        interceptNum++;
                        fileBean.setToDelete(false);
                        break;
                }
                // The next file starts only from inside this callback, so files are checked
                // strictly one after another.
                checkFileBean(index+1,fileBeanList);
            });
        }catch (Exception e){
            // An exception, such as new File given a null path, is printed and ends the pass
            // without onCheckOver.
            e.printStackTrace();
        }
    }
}
