/*
 * Drives the short-answer screen on which a teacher builds a reference answer from an image,
 * handwriting and keyboard text, and on which a student sees that answer. initIntent must run
 * first, because it sets the task id and role that every later call uses. saveLocalAnswer writes
 * drafts to per-task files and to the teacher answer table. postLocalTeacherAnswer reloads that
 * row and lets InitTeacherAnswerManager upload it, then posts it through the model. The model's
 * success callback stores the result as the online answer and broadcasts it on the correction
 * channel. initTeacherAnswerBean restores content from the table that fits the role, preferring
 * local params over server values.
 */
package com.xh.comm.simple.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.xh.business_module.db.SimpleTeaAnswerBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.comm.bean.channel.ChannelTeacherAnswerBean;
import com.xh.comm.manager.InitTeacherAnswerManager;
import com.xh.comm.simple.model.ISimpleTeaAnswerModel;
import com.xh.comm.simple.model.impl.SimpleTeaAnswerModel;
import com.xh.comm.simple.presenter.ISimpleTeaAnswerPresenter;
import com.xh.comm.simple.ui.ISimpleTeaAnswerView;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.stu.blank.ui.impl.CropImageActivity;
import com.xh.tea.bean.other.TeacherAnswerImageBean;
import com.xh.tea.bean.other.TeacherAnswerKeyboardBean;
import com.xh.tea.bean.req.TeacherAnswerReqBean;
import com.xh.tea.manager.CorrectChannelManager;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHFileUtil;

import frame.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class SimpleTeaAnswerPresenter extends XhBasePresenter<ISimpleTeaAnswerView> implements ISimpleTeaAnswerPresenter {
    private static final String TAG = "SimpleTopicTeaAnswerPre";
    private String mTaskId;
    private boolean mIsTeacher;

    private ISimpleTeaAnswerModel mModel;

    private String mImageUrl;
    /**
     * Image left, top, width and height, in that order, as filled by readImageContent and passed
     * to restoreContent.
     */
    private int[] imageParams = new int[4];
    private String mKeyboardContent;
    /**
     * Keyboard text left and top; the parameter of the same name in saveLocalAnswer is a separate
     * array.
     */
    private int[] keyboardParams = new int[2];
    private String mHandwritingContent;
    /**
     * Current answer row; it is replaced on each load or upload and updated in place on save and
     * on success.
     */
    private SimpleTeaAnswerBean mTeacherAnswerBean;

    public SimpleTeaAnswerPresenter() {
        // The model keeps this presenter so it can report upload results back to it.
        mModel = new SimpleTeaAnswerModel(this);
    }

    @Override
    public void initIntent(Intent intent) {
        // The task id keys every database query and file path below; isTeacher defaults to false,
        // which gives the student role.
        mTaskId = intent.getStringExtra("taskId");
        mIsTeacher = intent.getBooleanExtra("isTeacher", false);

        if (mView != null) {
            mView.initTeacherRole(mIsTeacher);
        }
    }


    @Override
    public void onMsgEvent(String eventType, Object o) {
        try {
            // Only the download event reloads the answer; an exception thrown while reloading is
            // printed and dropped.
            if ("action_stu_download_teacher_answer".equals(eventType)) {
                initTeacherAnswerBean();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveLocalAnswer(String imagePath, String handwritingContent,
                                String keyboardContent, int boardHeight, int boardWidth, int[] keyboardParams, FrameLayout.LayoutParams lp) {
        // Nothing is saved until initIntent has supplied a task id.
        if (mTaskId == null) {
            return;
        }
        // Reuses the loaded row, so any server fields already on it are kept alongside the new
        // local params.
        if (mTeacherAnswerBean == null) {
            mTeacherAnswerBean = new SimpleTeaAnswerBean();
        }
        mTeacherAnswerBean.setTaskId(mTaskId);
        mTeacherAnswerBean.setBoardWidth(boardWidth);
        mTeacherAnswerBean.setBoardHeight(boardHeight);

        //存图片
        if (!TextUtils.isEmpty(imagePath)) {
            // lp must be non-null whenever an image path is given; its size and margins are stored
            // as JSON together with the path.
            mTeacherAnswerBean.setLocalImageParams(GsonUtil.toJsonStr(new TeacherAnswerImageBean(imagePath, lp.width,
                    lp.height, lp.leftMargin, lp.topMargin)));
        } else {
            // Writing an empty string for a part that is absent overwrites any earlier local
            // value, so a removed part does not come back on restore.
            mTeacherAnswerBean.setLocalImageParams("");
        }
        //存手写
        if (!TextUtils.isEmpty(handwritingContent)) {
            String teacherHandwritingAnswerFileRoot = FilePathUtil.getTeacherHandwritingAnswerFileRoot(mTaskId);
            // Strokes go to a per-task file that is overwritten, not appended to, and the bean
            // keeps only the file path.
            FileUtil.writeFile(teacherHandwritingAnswerFileRoot, handwritingContent, false);
            mTeacherAnswerBean.setLocalHandWritingParams(teacherHandwritingAnswerFileRoot);
        } else {
            mTeacherAnswerBean.setLocalHandWritingParams("");
        }
        //存键盘输入
        if (!TextUtils.isEmpty(keyboardContent)) {
            String teacherKeyboardAnswerFileRoot = FilePathUtil.getTeacherKeyboardAnswerFileRoot(mTaskId);
            FileUtil.writeFile(teacherKeyboardAnswerFileRoot, keyboardContent, false);
            // Uses the keyboardParams argument, not the field of the same name; the text itself
            // lives in the file, and the JSON keeps its path.
            mTeacherAnswerBean.setLocalKeyboardParams(GsonUtil.toJsonStr(new TeacherAnswerKeyboardBean(teacherKeyboardAnswerFileRoot, keyboardParams[0], keyboardParams[1], 0, 0)));
        } else {
            mTeacherAnswerBean.setLocalKeyboardParams("");
        }
        // Stored as this task's local answer, which postLocalTeacherAnswer reads back.
        TeacherAnswerSheetDaoHelper.getInstance().insertTeacherLocalAnswerBean(mTaskId, mTeacherAnswerBean);
    }

    @Override
    public void postLocalTeacherAnswer() {

        if (mView != null) {
            // Progress is hidden here on upload failure, or later by setTeacherAnswerSuccess or
            // setTeacherAnswerFailed.
            mView.showProgress();
        }

        // Reads the saved teacher row, so the upload works on what saveLocalAnswer last stored.
        mTeacherAnswerBean = TeacherAnswerSheetDaoHelper.getInstance().querySimpleTeaAnswerHelper(mTaskId);
        InitTeacherAnswerManager.getInstance().init(mTeacherAnswerBean, new InitTeacherAnswerManager.IInitTeacherAnswerObserver() {
            @Override
            public void onUploadSuccess(SimpleTeaAnswerBean simpleTeaAnswerBean) {
                // The returned bean replaces the field because setTeacherAnswerSuccess later
                // updates and stores that same object.
                mTeacherAnswerBean = simpleTeaAnswerBean;
                // The result of this post comes back through setTeacherAnswerSuccess or
                // setTeacherAnswerFailed.
                mModel.setTeacherAnswer(new TeacherAnswerReqBean(mTeacherAnswerBean));
            }

            @Override
            public void onUploadFailed(String errMsg) {
                ToastUtils.showShort(errMsg);
                if (mView != null) {
                    mView.hideProgress();
                }
            }
        });
    }


    @Override
    public void initTeacherAnswerBean() {

        if (mView != null) {
            mView.showProgress();
        }

        HLog.d("devtester", "查找本地数据库老师答案: " + System.currentTimeMillis());

        // A teacher reads its own answer table; a student reads the copy of the teacher's answer
        // kept in the student table.
        if (mIsTeacher) {
            mTeacherAnswerBean = TeacherAnswerSheetDaoHelper.getInstance().querySimpleTeaAnswerHelper(mTaskId);
        } else {
            mTeacherAnswerBean = StudentAnswerSheetDaoHelper.getInstance().queryTeacherAnswer(mTaskId);
        }


        //添加判空验证
        if (mTeacherAnswerBean == null) {
            // With no row, an empty bean is used and the image, handwriting and keyboard fields
            // keep whatever they held before, which is null or zero on the first call.
            mTeacherAnswerBean = new SimpleTeaAnswerBean();
        } else {
            // Each reader prefers the local params and falls back to the server values.
            readImageContent();
            readHandwritingContent();
            readKeyboardContent();
        }

        if (mView != null) {
            mView.hideProgress();
            mView.restoreContent(mTeacherAnswerBean.getBoardWidth(), mTeacherAnswerBean.getBoardHeight(), mImageUrl, imageParams, mKeyboardContent, keyboardParams, mHandwritingContent);
        }

    }

    //读本地图片内容到mImageUrl
    private void readImageContent() {
        // The local JSON that saveLocalAnswer wrote holds the path and layout. If it does not
        // parse to a bean, the server image URL and its margins and size are used instead.
        TeacherAnswerImageBean teacherAnswerImageBean = GsonUtil.fromJson(TeacherAnswerImageBean.class,
                mTeacherAnswerBean.getLocalImageParams());
        if (teacherAnswerImageBean != null) {
            mImageUrl = teacherAnswerImageBean.getImageUrl();
            // Array order is left, top, width, height, the order restoreContent receives.
            imageParams[0] = teacherAnswerImageBean.getLeftMargin();
            imageParams[1] = teacherAnswerImageBean.getTopMargin();
            imageParams[2] = teacherAnswerImageBean.getWidth();
            imageParams[3] = teacherAnswerImageBean.getHeight();
        } else {
            String onLineImageUrl = mTeacherAnswerBean.getImageUrl();
            if (TextUtils.isEmpty(onLineImageUrl)) {
                // With no image anywhere, the URL is cleared but imageParams keep their previous
                // values.
                mImageUrl = "";
            } else {
                mImageUrl = onLineImageUrl;
                imageParams[0] = mTeacherAnswerBean.getImageLeftMargin();
                imageParams[1] = mTeacherAnswerBean.getImageTopMargin();
                imageParams[2] = mTeacherAnswerBean.getImageWidth();
                imageParams[3] = mTeacherAnswerBean.getImageHeight();

            }
        }
    }

    //读本地手写内容到mHandwritingContent
    private void readHandwritingContent() {

        String localHandWritingParams = mTeacherAnswerBean.getLocalHandWritingParams();
        // Only an existing file counts as local; a missing one falls through to the server
        // strokes, and if those are empty the content is cleared.
        if (XHFileUtil.isFile(localHandWritingParams)) {
            mHandwritingContent = FileUtil.readFile(localHandWritingParams);
        } else {
            String onlineHandwritingContent = mTeacherAnswerBean.getTeaHandWritingStokes();
            if (!TextUtils.isEmpty(onlineHandwritingContent)) {
                mHandwritingContent = onlineHandwritingContent;
            } else {
                mHandwritingContent = "";
            }
        }
    }

    //读本地键盘输入内容到mKeyboardContent
    private void readKeyboardContent() {

        // Unlike image and handwriting, no server keyboard text is used (the server value names a
        // file that the download step turns into local params); without them it is cleared and
        // placed at 0, 0.
        TeacherAnswerKeyboardBean teacherAnswerKeyboardBean = GsonUtil.fromJson(TeacherAnswerKeyboardBean.class,
                mTeacherAnswerBean.getLocalKeyboardParams());
        if (teacherAnswerKeyboardBean != null) {
            // The file path stored in the JSON is read back as the keyboard text.
            mKeyboardContent = FileUtil.readFile(teacherAnswerKeyboardBean.getFilePath());
            keyboardParams[0] = teacherAnswerKeyboardBean.getLeft();
            keyboardParams[1] = teacherAnswerKeyboardBean.getTop();
        } else {
            mKeyboardContent = "";
            keyboardParams[0] = 0;
            keyboardParams[1] = 0;
        }

    }


    /***
     * 设置老师答案返回结果
     * @param commonResBean
     */
    @Override
    public void setTeacherAnswerSuccess(TeacherAnswerReqBean commonResBean) {
        ToastUtils.showShort("设置简答答案成功！");
        // These values come from the request that was sent, because the model passes its own
        // request back on success.
        int boardWidth = commonResBean.getBoardWidth();
        int boardHeight = commonResBean.getBoardHeight();
        String imageUrl = commonResBean.getImageUrl();
        String handwritingContent = commonResBean.getTeaHandWritingStokes();
        String keyboardInputContent = commonResBean.getTeaKeyBoardContent();

        // mTeacherAnswerBean is the object set in onUploadSuccess, so the server values are added
        // next to its local params before it is stored.
        mTeacherAnswerBean.setBoardWidth(boardWidth);
        mTeacherAnswerBean.setBoardHeight(boardHeight);
        mTeacherAnswerBean.setImageUrl(imageUrl);
        mTeacherAnswerBean.setTeaHandWritingStokes(handwritingContent);
        mTeacherAnswerBean.setTeaKeyBoardContent(keyboardInputContent);

        //通知学生老师答案已提交成功
        CorrectChannelManager.getInstance().sendSetTeacherAnswerMsg(new ChannelTeacherAnswerBean(mTaskId, boardWidth,
                boardHeight, handwritingContent, keyboardInputContent, imageUrl));
        TeacherAnswerSheetDaoHelper.getInstance().insertTeacherOnlineAnswerBean(mTaskId, mTeacherAnswerBean);

        if (mView != null) {
            mView.hideProgress();
            mView.setTeacherAnswerSuccess();
        }

    }

    /**
     * 设置老师答案返回结果
     *
     * @param errCode
     * @param errMsg
     */
    @Override
    public void setTeacherAnswerFailed(int errCode, String errMsg) {
        ToastUtils.showShort("设置答案失败 code=" + errCode + " msg=" + errMsg);
        if (mView != null) {
            mView.hideProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        String picPath = null;

        // Request 15 returns a photo path that is sent on for cropping; 101 is the crop result,
        // and its first selected path becomes a floating image on the view.
        switch (requestCode) {
            case 15:
                if (data != null) {
                    picPath = data.getStringExtra("picPath");
                }
                break;
            case 101:
                if (data != null) {
                    ArrayList<String> savePathList = data.getStringArrayListExtra("selected");
                    // 实现选取图片动作
                    if (savePathList != null && savePathList.size() != 0 && mView != null) {
                        mView.addFloatingPicView(savePathList.get(0));
                    }
                }
                break;
        }

        // Only a photo that exists on disk is cropped; a missing path is dropped without a
        // message.
        if (picPath != null) {
            File file = new File(picPath);
            if (file.exists()) {
                HLog.d(TAG, "onActivityResult: 拍照的地址是" + picPath);
                ArrayList<String> picPaths = new ArrayList<>();
                picPaths.add(picPath);
                startActivityCropForResult(picPaths);
            }
        }

    }

    private void startActivityCropForResult(ArrayList<String> picPaths) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_path", picPaths);
        bundle.putBoolean("isStudent", true);
        bundle.putBoolean("screen_orientation", true);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        // The crop uses request code 101, so its result arrives in the 101 case above; mView must
        // be a Context for this cast.
        XHActivityUtil.startActivityForResult((Context) mView, CropImageActivity.class, intent, 101);
    }

    @Override
    public boolean isCurrentTaskId(ChannelForceHandInBean channelForceHandInBean) {
        // True only when the channel message carries the task id set by initIntent, which must
        // have run first because mTaskId is dereferenced here.
        return mTaskId.equals(channelForceHandInBean.getTaskId());
    }

}
