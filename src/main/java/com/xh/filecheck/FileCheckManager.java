/*
 * Records file paths and URLs in a local database, and lets a user who passes a password prompt
 * re-check and repair those files in a dialog. Everything is active only when the role check in
 * init reports the smart-class app; put, showDialog and clearAll return early otherwise. All
 * database work (inserts, the full read, deletes) goes through one single-thread executor, so it
 * runs in submission order off the main thread. Dialog updates are posted back through
 * Utils.sHandler. Confirming in the check dialog starts FileDealTask, whose running and final
 * counts fill the dialog's lines. Records flagged as done are then removed from both the list and
 * the database.
 */
package com.xh.filecheck;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.filecheck.bean.FileBean;
import com.xh.filecheck.database.FileDbHelper;

import frame.database.DbBean;
import frame.dialog.EditDialog;
import frame.listener.ActivityLifecycleCallbacksAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FileCheckManager {

    private final static String TAG = "FileCheckManager";
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile FileCheckManager instance;

    public static FileCheckManager getInstance() {
        if (instance == null) {
            synchronized (FileCheckManager.class) {
                if (instance == null) {
                    instance = new FileCheckManager();
                }
            }
        }
        return instance;
    }

    private FileCheckManager() {}

    /**
     * One worker thread serializes every database call. A findAll queued after put inserts sees
     * those rows, and deletes run after the read that produced them.
     */
    private Executor mSingleExecutor = Executors.newSingleThreadExecutor();

    private FileDbHelper mFileDbHelper;
    public static DbBean FILE_DB_BEAN;
    /**
     * Loaded by checkFile and pruned in place by getRemainFileBeanList after each pass, so a later
     * pass covers only the files still needing repair.
     */
    private List<FileBean> mFileBeanList;
    private boolean isSmartClass;

    /**
     * Must run before put or showDialog: it sets isSmartClass, which gates them, and creates the
     * database helper. Any exception is printed and swallowed, which can leave mFileDbHelper null;
     * the later database calls check for that.
     */
    public void init(String rootPath){
        isSmartClass = RoleJudgmentHelper.getInstance().isYunKeTangApp();
        if(!isSmartClass){
            return;
        }
        try {
            // The database lives in a "file" entry under the given root; for example, root /data/x
            // gives /data/x/file.
            String dbPath = new StringBuilder(rootPath).append(File.separator).append("file").toString();
            FILE_DB_BEAN = new DbBean(Utils.getContext(), dbPath, 1);
            if(mFileDbHelper == null){
                mFileDbHelper = new FileDbHelper();
            }
            mFileDbHelper.init();
            //删除超过最长记录时间的记录
            long oldTime = System.currentTimeMillis() - OVER_TIME;
            // Purges records older than OVER_TIME, which is five days: 5*24*60*60*1000 =
            // 432,000,000 ms before now.
            mFileDbHelper.deleteOverBean(oldTime);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports the same flag that makes put, showDialog and clearAll do nothing, so callers can
     * test it first.
     */
    public boolean canPut(){
        return isSmartClass;
    }

    public synchronized void put(int fileType, String filePath, String fileUrl){
        if(!isSmartClass){
            return;
        }
        Log.d(TAG, "put: fileType = "+fileType+" filePath = "+filePath+" fileUrl = "+fileUrl);
        // The timestamp is taken on the caller's thread at call time, not when the executor
        // reaches the insert; insertOrUpdate then runs in queue order.
        FileBean bean = new FileBean(fileType, filePath, fileUrl, System.currentTimeMillis());
        mSingleExecutor.execute(()->{
            if(mFileDbHelper != null){
                mFileDbHelper.insertOrUpdate(bean);
            }
        });
    }

    //最长记录时间
    private final static long OVER_TIME = 5L*24*60*60*1000;

    //顶级密码
    private final static String PASSWORD = "xhcba";
    private EditDialog mPasswordDialog;

    /**
     * Shows the password prompt; only a matching entry opens the check dialog. An earlier prompt
     * that is still showing is dismissed first, so only one is on screen.
     */
    public void showDialog(BaseActivity activity){
        if(!isSmartClass){
            return;
        }
        if(mPasswordDialog != null && mPasswordDialog.isShowing()){
            mPasswordDialog.dismiss();
        }
        //弹窗输入密码
        mPasswordDialog = new EditDialog(activity,"Password");
        mPasswordDialog.setSingleLine(true).setCancelable(false);
        mPasswordDialog.setDialogListener(new IDialogListener(){
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                if(msg != null && msg.length >= 1){
                    String password = msg[0];
                    if(!TextUtils.isEmpty(password)){
                        // Input is trimmed and lowercased before the compare, so surrounding
                        // spaces and letter case don't matter. Empty input stays empty and fails
                        // the compare.
                        password = password.trim().toLowerCase();
                    }
                    if(TextUtils.equals(PASSWORD, password)){
                        //密码正确显示校验弹窗
                        showCheckDialog(activity);
                    }else{
                        ToastUtils.showShort("密码输入错误！");
                    }
                }
            }
        });
        mPasswordDialog.toShow();
        // Registers the lifecycle callbacks on the application, so stopping any activity tears
        // down both dialogs through clearDialog.
        activity.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * Resets the whole flow. Because clearDialog runs before cancelCheck, the onCheckOver that
     * cancelCheck fires finds mFileCheckDialog null and updates nothing.
     */
    public void clearAll(){
        if(!isSmartClass){
            return;
        }
        mFileBeanList = null;
        clearDialog();
        FileDealTask.cancelCheck();
        isInChecking = false;
    }

    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacksAdapter(){

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            clearDialog();
        }
    };

    private FileCheckDialog mFileCheckDialog;
    /**
     * Both buttons start disabled under a loading line, and checkFile enables them once the record
     * count is known, so a pass can't start before mFileBeanList is loaded. show() comes before
     * checkFile because the posted update only applies to a showing dialog.
     */
    private void showCheckDialog(BaseActivity activity){
        if(mFileCheckDialog != null && mFileCheckDialog.isShowing()){
            mFileCheckDialog.dismiss();
        }
        mFileCheckDialog = new FileCheckDialog(activity);
        mFileCheckDialog.setTitle("校外文件修复");
        mFileCheckDialog.setText(0,"正在查询检测的素材...");
        mFileCheckDialog.setCancel("取消");
        mFileCheckDialog.setConfirm("检测并修复");
        mFileCheckDialog.setCancelClickAble(false);
        mFileCheckDialog.setConfirmClickAble(false);
        mFileCheckDialog.setDialogListener(new IDialogListener(){
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                // After a pass with nothing left, onCheckOver relabels confirm with the close
                // label, and in that state confirm only dismisses. Otherwise confirm starts a
                // pass, which after a partial pass covers only the remaining files.
                if(TextUtils.equals("关闭", mFileCheckDialog.getConfirmStr())){
                    mFileCheckDialog.dismiss();
                    return;
                }
                startCheck();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // endCheck makes FileDealTask report its current counts, but the dialog is
                // dismissed in this same call. The posted update therefore finds it not showing
                // and skips the pruning step.
                endCheck();
                mFileCheckDialog.dismiss();
            }
        });
        mFileCheckDialog.show();
        checkFile();
    }

    /**
     * 检查文件
     */
    private void checkFile(){
        // Reads all records on the executor thread, then waits 300 ms before posting to the main
        // thread. If the dialog was closed in the meantime, the result is dropped; a null list is
        // shown as 0 files.
        mSingleExecutor.execute(()->{
            if(mFileDbHelper != null){
                mFileBeanList = mFileDbHelper.findAll();
            }
            try{
                Thread.sleep(300);
            }catch (InterruptedException e){
                e.printStackTrace();
            }
            Utils.sHandler.post(()->{
                if(mFileCheckDialog != null && mFileCheckDialog.isShowing()){
                    String resultStr = new StringBuilder()
                            .append("当前记录到有")
                            .append(mFileBeanList == null ? 0 : mFileBeanList.size())
                            .append("个文件可以进行检测修复")
                            .toString();
                    mFileCheckDialog.setText(0,resultStr);
                    mFileCheckDialog.setCancelClickAble(true);
                    mFileCheckDialog.setConfirmClickAble(true);
                }
            });
        });

    }

    /**
     * The dismiss listener is cleared before dismissing, so closing here runs no dismiss callback.
     * Nulling both fields makes every later posted update, each of which checks for null, do
     * nothing.
     */
    private void clearDialog(){
        if(mPasswordDialog != null && mPasswordDialog.isShowing()){
            mPasswordDialog.dismiss();
        }
        mPasswordDialog = null;
        if(mFileCheckDialog != null){
            mFileCheckDialog.setOnDismissListener(null);
            if(mFileCheckDialog.isShowing()){
                mFileCheckDialog.dismiss();
            }
        }
        mFileCheckDialog = null;
    }

    private boolean isInChecking;
    /**
     * 开始检测
     */
    private synchronized void startCheck(){
        if(mFileCheckDialog != null){
            FileDealTask.startCheck(mFileBeanList, new FileDealTask.OnFileDealListener(){
                @Override
                public void onResult(FileBean fileBean, int allCount, int noDealNum, int existNum, int invalidNum, int uploadSuccessNum, int failNum, int interceptNum) {
                    Log.d(TAG, "onResult: ");
                    if(mFileCheckDialog != null){
                        Utils.sHandler.post(()->{
                            if(mFileCheckDialog != null && mFileCheckDialog.isShowing()){
                                // These counts are from before the current file is handled; the
                                // seventh text line shows that file's path.
                                mFileCheckDialog.setText(0,"总数："+allCount);
                                mFileCheckDialog.setText(1,"未处理："+noDealNum);
                                mFileCheckDialog.setText(2,"成功："+uploadSuccessNum);
                                mFileCheckDialog.setText(3,"无需处理："+existNum);
                                mFileCheckDialog.setText(4,"失效："+invalidNum);
                                mFileCheckDialog.setText(5,"网络错误："+failNum);
                                mFileCheckDialog.setText(6,"PS：文件正在检测：\n"+fileBean.getFilePath());
                            }
                        });
                    }
                }

                @Override
                public void onCheckOver(int allCount, int noDealNum, int existNum, int invalidNum, int uploadSuccessNum, int failNum, int interceptNum) {
                    Log.d(TAG, "onCheckOver: ");
                    if(mFileCheckDialog != null){
                        Utils.sHandler.post(()->{
                            if(mFileCheckDialog != null && mFileCheckDialog.isShowing()){
                                mFileCheckDialog.setText(0,"总数："+allCount);
                                mFileCheckDialog.setText(1,"未处理："+noDealNum);
                                mFileCheckDialog.setText(2,"成功："+uploadSuccessNum);
                                mFileCheckDialog.setText(3,"无需处理："+existNum);
                                mFileCheckDialog.setText(4,"失效："+invalidNum);
                                mFileCheckDialog.setText(5,"网络错误："+failNum);
                                mFileCheckDialog.setText(6,"PS：文件检测结束！");

                                // Drops finished records from the list and the database, then
                                // picks the confirm label. For example, 10 files with 2 upload
                                // failures leave 2, so confirm offers another repair pass over
                                // those 2; 0 left gives the close label.
                                getRemainFileBeanList(mFileBeanList);
                                int leftNum = mFileBeanList == null ? 0 : mFileBeanList.size();
                                if(leftNum > 0){
                                    mFileCheckDialog.setConfirm("修复检测错误文件");
                                }else{
                                    mFileCheckDialog.setConfirm("关闭");
                                }
                                isInChecking = false;
                            }
                        });
                    }
                }
            });
        }
        // Set whether or not a dialog exists. onCheckOver clears it on the main thread, and
        // endCheck or clearAll clear it on cancel.
        isInChecking = true;
    }


    /**
     * 结束检测
     */
    private synchronized void endCheck(){
        if(isInChecking){
            isInChecking = false;
        }
        FileDealTask.cancelCheck();
    }

    /**
     * 筛选出还未处理好的列表
     */
    private synchronized void getRemainFileBeanList(List<FileBean> fileBeanList) {
        // A null list is skipped entirely, so no delete task is queued.
        if (fileBeanList != null) {
            //此列表添加已处理完成的bean  等待删除
            List<FileBean> deleteFileBeanList = new ArrayList<>();
            for (FileBean bean : fileBeanList) {
                if (bean.isToDelete()) {
                    deleteFileBeanList.add(bean);
                }
            }
            // removeAll edits the passed list in place, so mFileBeanList itself shrinks. The
            // separate delete list is then handed to the executor for the database delete.
            fileBeanList.removeAll(deleteFileBeanList);

            //在单线程池中异步删除数据库记录
            Log.d(TAG, "deleteOverBean: 删除列表 ："+deleteFileBeanList);
            mSingleExecutor.execute(()->{
                if(mFileDbHelper != null){
                    mFileDbHelper.delete(deleteFileBeanList);
                }
            });
        }
    }
}
