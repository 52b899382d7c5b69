/*
 * Drives the student's Q&A session: it owns the handwriting overlay, starts and stops the socket
 * and list managers, and turns a screenshot into saved images passed to the module callback.
 * init(taskId) wires WendaStuIMManager, StuWendaListLayoutManager and a ContextMessage listener;
 * setWH then creates and shows the overlay; clear undoes all of this and drops the overlay. The
 * isHide flag is shared between explicit hide and show calls and lock-sync messages, so a hide the
 * student chose survives a later unlock. Screenshot file paths collect in pathMap against
 * uploadCount, and screenShot resets both on each call.
 */
package com.xh.wenda.stu.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;
import com.xh.wenda.common.bean.WendaScreenshotBean;
import com.xh.wenda.stu.bean.StuScreenshootResBean;
import com.xh.wenda.stu.model.StuWendaModel;
import com.xh.wenda.stu.ui.view.StuWendaWritingLayout;

import frame.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 问答时截图相关操作管理类
 */
public class WendaStuManager {
    private final String TAG = "WendaStuManager";

    private StuWendaWritingLayout mStuWendaWritingLayout;
    private String mTaskId;

    /**
     * Overlay size, stored by setWH and used only when showWritingView first creates the layout.
     */
    private int mRealWidth,mRealHeight;

    /**
     * These keys index pathMap and also give the positions of the matching URLs in the list the
     * upload returns, so their values must stay 0, 1 and 2.
     */
    private static final int BASEIMAGE = 0;
    private static final int THUMBNAIL = 1;
    private static final int STROKES = 2;

    /**
     * Local file paths by kind, filled by the screenshot callbacks and saveStrokes; startUpload
     * waits until it holds uploadCount entries.
     */
    private  HashMap<Integer,String> pathMap=new HashMap<>();
    /**
     * A value of -1 means not yet decided and never equals pathMap's size; saveStrokes sets 3 when
     * there are strokes and 2 when there are none.
     */
    private int uploadCount=-1;
    /**
     * Set true only by stuHideHandWriting. While it is true, lock-driven show requests do nothing
     * until a direct show, init, setWH, clear or a disconnect action resets it.
     */
    private boolean isHide=false;

    private static class WendaStuManagerHolder {
        private static WendaStuManager INSTANCE = new WendaStuManager();
    }

    public static WendaStuManager getInstance() {
        return WendaStuManagerHolder.INSTANCE;
    }

    public WendaStuManager() {

    }

    public StuWendaWritingLayout getmStuWendaWritingLayout() {
        return mStuWendaWritingLayout;
    }

    /**
     * Decodes lock-sync data by its first character: '0' hides the handwriting, any other
     * character shows it, and null or empty data is ignored. For example, "0" hides and "1" shows.
     * Neither lock path sets isHide.
     */
    private void onLockChange(final  String data) {

        HLog.d(TAG,"同步解锁的状态data： " + data);
        ViewHandler.runOnMain(new Runnable() {

            @Override
            public void run() {
                if (!RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {//仅BaiFenYun应用处理
                    return;
                }

                if (TextUtils.isEmpty(data)) {
                    return;
                }

                char control = data.charAt(0);
                if (control == '0') {
                    stuLockHideHandWriting();

                } else {
                    stuLockShowHandWriting();
                }
            }
        });
    }
    /**
     * Run this before any screenshot, because mTaskId names the stroke file and the server record;
     * isHide is reset so a new session starts visible.
     */
    public void init(String mTaskId) {
        this.mTaskId = mTaskId;
        // The teacher's Q&A messages (800...) reach the list through these two.
        WendaStuIMManager.getInstance().init();
        StuWendaListLayoutManager.getInstance().setTaskId(mTaskId);
        ContextMessage.addMessageListener(messageListener);
        isHide=false;
    }
    /**
     * Stores the size and shows the overlay; showWritingView reuses an existing layout, so a new
     * size only takes effect after clear has dropped the old one.
     */
    public void setWH(int mRealWidth,int mRealHeight) {
        this.mRealWidth = mRealWidth;
        this.mRealHeight = mRealHeight;
        showWritingView();
        isHide=false;
    }

    /**
     * Hides and nulls the overlay first, then unregisters the socket listeners, the list manager
     * and the message listener that init added.
     */
    public void clear() {
        isHide=false;

        HLog.d(TAG,"学生问答清除");
        if (mStuWendaWritingLayout != null) {
            mStuWendaWritingLayout.hide();
            mStuWendaWritingLayout = null;
        }
        WendaStuIMManager.getInstance().clear();
        StuWendaListLayoutManager.getInstance().clear();
        ContextMessage.removeMessageListener(messageListener);
    }


    /**
     * Disconnect actions reset isHide; action_syn_lock passes its payload to onLockChange, and
     * that payload must be a String or null or the cast throws.
     */
    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {
            if ("teacher_outline_action".equals(action) || "update_student_noconnection_status".equals(action)) {//掉线
                HLog.d(TAG, "收到掉线 action: " + action);
                isHide = false;
            } else if ("action_syn_lock".equals(action)) {//解锁

                onLockChange((String) object);
            }

        }
    };

    /**
     * Only BaiFenYun builds get an overlay; in other builds mStuWendaWritingLayout stays null and
     * screenshots take the no-overlay path.
     */
    private void showWritingView() {
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            if (mStuWendaWritingLayout == null) {
                mStuWendaWritingLayout = new StuWendaWritingLayout(mRealWidth,mRealHeight);
            }
            mStuWendaWritingLayout.show();
        }
    }

    public void stuGetScreenshootNum() {
    }

    public void clearStrokes() {
    }
    /**
     * 截图请求！
     */
    public void screenShot( final Bitmap bmp) {
        // Resets the upload bookkeeping so paths from an earlier screenshot cannot count toward
        // this one.
        uploadCount=-1;
        pathMap.clear();

        // The progress dialog opened here is hidden on every success and failure path below.
        CommonDialogHelper.getInstance().showProgress(false);

        final String finalStrokes;
        // Strokes are read once, before saving, and passed to addNote; they are empty when there
        // is no overlay.
        if(mStuWendaWritingLayout!=null){
            finalStrokes=mStuWendaWritingLayout.getStrokes();
        }else{
            finalStrokes="";
        }


        ScreenshotViewUtil.getInstance().saveScreenBitmap(100,bmp,new IScreenshotAndParseWebpResultObserver() {
            @Override
            public void onSuccessResult(final  String webpUrl) {
                HLog.d(TAG,"onSuccessResult: 截图url webpUrl=" + webpUrl+" mStuWendaWritingLayout : "+mStuWendaWritingLayout);
                if (mStuWendaWritingLayout == null) {//没有书写层时原图即缩略图
                    CommonDialogHelper.getInstance().hideProgress();
                    ToastUtils.showShortSafe("截图成功!");
                    // With no overlay, the single saved image is passed as both the picture URL
                    // and the thumbnail URL.
                    if( StuWenDaModuleHelper.getInstance().getStuWenDaCallback()!=null){
                        StuWenDaModuleHelper.getInstance().getStuWenDaCallback().addNote(finalStrokes,webpUrl,webpUrl);
                    }
                    return;
                }

                //合成笔迹后再保存一张截图
                Bitmap bitmapWithStrokes = SimpleHandWritingViewHelper.getBitmapWithStrokes(bmp,mStuWendaWritingLayout.getStrokes());
                // The plain image's path goes under BASEIMAGE, and the stroked composite saved
                // next goes under THUMBNAIL.
                pathMap.put(BASEIMAGE,webpUrl);

                // addNote is called only after this second save succeeds, with the plain URL and
                // the composite URL; if this save fails, the whole screenshot is reported as
                // failed.
                ScreenshotViewUtil.getInstance().saveScreenBitmap(100,bitmapWithStrokes,new IScreenshotAndParseWebpResultObserver() {
                    @Override
                    public void onSuccessResult(final String thumbUrl) {
                        HLog.d(TAG,"onSuccessResult: 缩略截图url thumbUrl=" + thumbUrl);
                        pathMap.put(THUMBNAIL,thumbUrl);

                        CommonDialogHelper.getInstance().hideProgress();
                        ToastUtils.showShortSafe("截图成功!");
                        if( StuWenDaModuleHelper.getInstance().getStuWenDaCallback()!=null){
                            StuWenDaModuleHelper.getInstance().getStuWenDaCallback().addNote(finalStrokes,webpUrl,thumbUrl);
                        }
                    }

                    @Override
                    public void onFailedResult(final String errMsg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        ToastUtils.showShort("截图失败，请稍后再试，"+errMsg);
                        // stu_screen_shoot_fail is broadcast on each failure path so other
                        // listeners can react to a failed capture.
                        ContextMessage.sendMsg("stu_screen_shoot_fail", "");
                    }
                });

            }

            @Override
            public void onFailedResult(final  String errMsg) {
                CommonDialogHelper.getInstance().hideProgress();
                ToastUtils.showShort("截图失败，请稍后再试，"+errMsg);
                ContextMessage.sendMsg("stu_screen_shoot_fail", "");
            }
        });

    }

    /**
     * Writes non-empty strokes to a timestamped file off the UI thread and sets uploadCount to 3;
     * with empty strokes it only sets uploadCount to 2 and starts no upload itself.
     */
    private  void saveStrokes(final String strokes) {
        if (!TextUtils.isEmpty(strokes)) {
            uploadCount=3;

            new AbstractRxAsyncTask<String>() {
                @Override
                protected String call() {
                    String path = FilePathUtil.getWendaStrokesFilePath(mTaskId, "" + System.currentTimeMillis());
                    File file = new File(path);
                    // Deletes any existing file at the same timestamped path before the write.
                    if (file.exists())
                        file.delete();

                    if (FileUtil.writeFile(path, strokes)) {
                        HLog.d("xhhyj", "问答笔迹成功写入，path：" + path);
                        return path;
                    } else {
                        HLog.d("xhhyj", "问答笔迹写入失败，path：" + path);
                        return "";
                    }
                }

                @Override
                protected void onResult(String strokesPath) {
                    // An empty path means the write failed, so the dialog is hidden and no upload
                    // starts.
                    if (!TextUtils.isEmpty(strokesPath)) {
                        pathMap.put(STROKES, strokesPath);
                        startUpload();
                    } else {
                        CommonDialogHelper.getInstance().hideProgress();
                        ToastUtils.showShort("问答笔迹文件写入失败！");
                    }
                }
            }.execute();
        }else {
            uploadCount=2;
        }
    }

    /**
     * Uploads only when every expected path is present. For example, non-empty strokes give
     * uploadCount 3, and the BASEIMAGE, THUMBNAIL and STROKES entries bring pathMap's size to 3,
     * so the upload runs; with only the two images the size is 2 and it returns without doing
     * anything.
     */
    private void startUpload() {
        if (pathMap.size()==uploadCount) {
            List<String> filePaths=new ArrayList<>();
            filePaths.add(pathMap.get(BASEIMAGE));
            filePaths.add(pathMap.get(THUMBNAIL));
            if (uploadCount==3) {
                filePaths.add(pathMap.get(STROKES));
            }

            StuWendaModel.uploadStorkes(filePaths, new StuWendaModel.OnUploadListener() {
                @Override
                public void onSuccess(List<String> pathList) {
                    CommonDialogHelper.getInstance().hideProgress();
                    // The server must return one URL per uploaded file: index 0 is the picture, 1
                    // the thumbnail and 2 the strokes, in the order they were added above.
                    if (pathList==null||pathList.size()!=uploadCount) {
                        ContextMessage.sendMsg("stu_screen_shoot_fail", "");
                        ToastUtils.showShort("问答文件上传失败!");
                        return;
                    }

                    WendaScreenshotBean wendaScreenshotBean=new WendaScreenshotBean();
                    wendaScreenshotBean.setUserId(StudentClassRoomConfig.getInstance().getStudentId());
                    wendaScreenshotBean.setUserName(StudentClassRoomConfig.getInstance().getNickName());
                    //有笔迹时存储笔迹地址，否则为空字符串
                    if (uploadCount==3) {
                        wendaScreenshotBean.setHandwritingUrl(pathList.get(2));
                    }else {
                        wendaScreenshotBean.setHandwritingUrl("");
                    }
                    wendaScreenshotBean.setPicUrl(pathList.get(BASEIMAGE));
                    wendaScreenshotBean.setThumbnailUrl(pathList.get(THUMBNAIL));


                    // Second step: records the uploaded URLs against mTaskId on the server; a
                    // failure here also broadcasts stu_screen_shoot_fail.
                    StuWendaModel.stuScreenshoot(mTaskId, wendaScreenshotBean, new StuWendaModel.OnStuScreenshootListener() {
                        @Override
                        public void onStuScreenshootSuccess(StuScreenshootResBean.StuScreenshootBean bean) {
                            ToastUtils.showShortSafe("截图已保存，问答环节可提问!");
                        }

                        @Override
                        public void onStuScreenshootFailed(int code, String msg) {
                            ContextMessage.sendMsg("stu_screen_shoot_fail", "");
                            ToastUtils.showShort("保存截图失败! code:"+code+",msg:"+msg);
                        }
                    });
                }

                @Override
                public void onFailed(int code, String msg) {
                    ContextMessage.sendMsg("stu_screen_shoot_fail", "");
                    CommonDialogHelper.getInstance().hideProgress();
                    ToastUtils.showShort("问答文件上传失败！"+"code:"+code+",msg:"+msg);
                }
            });
        }
    }
    /**
     * 显示学生的问答书写
     */
    public void stuShowHandWriting() {
        // Clears isHide so lock-driven shows work again.
        isHide=false;
        if (mStuWendaWritingLayout != null) {
           HLog.d(TAG,"显示学生的问答书写");
            mStuWendaWritingLayout.showHandWriting();
        }
    }

    /**
     * Lock-driven show, skipped while isHide is true so that an explicit hide wins over an unlock.
     */
    private void stuLockShowHandWriting() {
        if(isHide){
            return;
        }
        if (mStuWendaWritingLayout != null) {
            HLog.d(TAG,"显示学生的问答书写");
            mStuWendaWritingLayout.showHandWriting();
        }
    }

    /**
     * 隐藏学生的问答书写
     */
    public void stuHideHandWriting() {
        // isHide is set before hiding, so later lock-sync shows are suppressed.
        isHide=true;
        if (mStuWendaWritingLayout != null) {
            HLog.d(TAG,"隐藏学生的问答书写");
            mStuWendaWritingLayout.hideHandWriting();
        }
    }

    /**
     * Lock-driven hide; unlike stuHideHandWriting it leaves isHide unchanged, so the next unlock
     * shows the writing again.
     */
    private  void stuLockHideHandWriting() {
        if (mStuWendaWritingLayout != null) {
            HLog.d(TAG,"隐藏学生的问答书写");
            mStuWendaWritingLayout.hideHandWriting();
        }
    }
}
