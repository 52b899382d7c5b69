/*
 * Keeps one teacher answer per task, made of an optional image, handwriting strokes and keyboard
 * text on a board of given size, and moves it between the view, the local database, file upload
 * and the server. initIntent must run first, because it sets the task id and role that every later
 * step uses. saveLocalAnswer writes the pieces to files and a local record, and
 * submitTeacherAnswer uploads those files. teacherUploadAnswerSuccess swaps in online URLs and
 * calls the model, and setTeacherAnswerSuccess stores the accepted answer and broadcasts it.
 * initTeacherAnswerBean reloads a saved answer into the view.
 */
package com.xh.simple.comm.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.xh.business_module.db.SimpleTeaAnswerBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.bean.SimpleUploadTempFileBean;
import com.xh.comm.bean.UploadTempStrokesFileBean;
import com.xh.comm.bean.channel.ChannelTeacherAnswerBean;
import com.xh.comm.manager.UploadTempFileService;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.constants.PictureProcessActivityHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.simple.comm.model.ISimpleTeaAnswerModel;
import com.xh.simple.comm.model.impl.SimpleTeaAnswerModel;
import com.xh.simple.comm.presenter.ISimpleTeaAnswerPresenter;
import com.xh.simple.comm.ui.ISimpleTeaAnswerView;
import com.xh.tea.bean.other.TeacherAnswerImageBean;
import com.xh.tea.bean.other.TeacherAnswerKeyboardBean;
import com.xh.tea.bean.req.TeacherAnswerReqBean;
import com.xh.tea.manager.CorrectChannelManager;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHFileUtil;

import frame.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>description: 题目:老师设置独立与老师端和学生端的答案
 */

public class SimpleTeaAnswerPresenter extends XhBasePresenter<ISimpleTeaAnswerView> implements ISimpleTeaAnswerPresenter {

    private static final String TAG = "SimpleTeaAnswerPresenter";

    /**
     * 是否是老师客户端
     */
    private boolean mIsTeacher;

    /**
     * 默认的任务ID
     */
    private String mTaskId;
    /**
     * Image source handed to restoreContent: a local path or an online URL chosen by
     * readImageContent, or empty.
     */
    private String mImageUrl;
    private String mHandwritingContent;
    private String mKeyboardContent;

    private ISimpleTeaAnswerModel mModel;
    /**
     * The answer being edited. It is created on the first save or reload, and every later save,
     * submit and upload step acts on this same record.
     */
    private SimpleTeaAnswerBean mTeacherAnswerBean;
    /**
     * Keyboard text offset as left then top, filled by readKeyboardContent for restoreContent;
     * inside saveLocalAnswer a parameter of the same name hides it.
     */
    private int[] keyboardParams = new int[2];
    /**
     * Image left, top, width and height in that order, filled by readImageContent; inside
     * saveLocalAnswer a parameter of the same name hides it.
     */
    private int[] imageParams = new int[4];

    public SimpleTeaAnswerPresenter() {
        // The model gets this presenter so that its callbacks land in setTeacherAnswerSuccess or
        // setTeacherAnswerFailed.
        mModel = new SimpleTeaAnswerModel(this);
    }

    @Override
    public void initIntent(Intent intent) {
        // The intent must be non-null here. Without a taskId extra, mTaskId stays null, which
        // makes saveLocalAnswer return early and makes the database lookups run with a null id.
        mTaskId = intent.getStringExtra("taskId");
        // The role is read once here and later decides which database helper initTeacherAnswerBean
        // queries.
        mIsTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
    }


    @Override
    public void onMsgEvent(String action, Object object) {
        try {
            // Only this action is handled, by reloading the answer from the database. Any other
            // action is ignored, and exceptions from the reload are printed rather than thrown.
            if ("action_stu_download_teacher_answer".equals(action)) {
                initTeacherAnswerBean();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存本地老师答案
     *
     * @param localImagePath       图片
     * @param handwritingStrokes   手写
     * @param keyBoardContent      键盘
     * @param contentHeight        容器高度
     * @param contentWidth         容器宽度
     * @param keyboardParams       键盘参数
     * @param imageParams          图片参数
     */
    @Override
    public void saveLocalAnswer(String localImagePath,
                                String handwritingStrokes,
                                String keyBoardContent,
                                int contentHeight, int contentWidth,
                                int[] keyboardParams,
                                FrameLayout.LayoutParams imageParams) {

        // Without a task id there is no key for the files or the record, so nothing is saved.
        if (mTaskId == null) {
            return;
        }

        // Reusing the bean loaded by initTeacherAnswerBean keeps its online fields, such as the
        // image URL, untouched by a local save.
        if (mTeacherAnswerBean == null) {
            mTeacherAnswerBean = new SimpleTeaAnswerBean();
        }

        mTeacherAnswerBean.setTaskId(mTaskId);
        mTeacherAnswerBean.setBoardWidth(contentWidth);
        mTeacherAnswerBean.setBoardHeight(contentHeight);

        //保存图片参数
        if (!TextUtils.isEmpty(localImagePath)) {
            // Here imageParams is the LayoutParams argument, and it must be non-null whenever a
            // path is given. Its width, height, left margin and top margin are stored as JSON next
            // to the path.
            TeacherAnswerImageBean imageBean = new TeacherAnswerImageBean(
                    localImagePath,
                    imageParams.width,
                    imageParams.height,
                    imageParams.leftMargin,
                    imageParams.topMargin
            );
            mTeacherAnswerBean.setLocalImageParams(GsonUtil.toJsonStr(imageBean));
        } else {
            // Writing an empty string clears any image parameters left on the bean by an earlier
            // save.
            mTeacherAnswerBean.setLocalImageParams("");
        }

        //保存手写文件素材
        if (!TextUtils.isEmpty(handwritingStrokes)) {
            // The path depends only on the task id, so every save of a task targets the same file;
            // the record stores the path rather than the strokes.
            String writingStrokesFile = FilePathUtil.getTeacherHandwritingAnswerFileRoot(mTaskId);
            FileUtil.writeFile(writingStrokesFile, handwritingStrokes, false);
            mTeacherAnswerBean.setLocalHandWritingParams(writingStrokesFile);
        } else {
            mTeacherAnswerBean.setLocalHandWritingParams("");
        }

        //保存键盘参数和文件
        if (!TextUtils.isEmpty(keyBoardContent)) {
            // When text is present, the keyboardParams argument must hold at least two entries, or
            // indexing fails.
            String keyBoardContentFile = FilePathUtil.getTeacherKeyboardAnswerFileRoot(mTaskId);
            FileUtil.writeFile(keyBoardContentFile, keyBoardContent, false);
            TeacherAnswerKeyboardBean keyboardBean = new TeacherAnswerKeyboardBean(
                    keyBoardContentFile,
                    keyboardParams[0],
                    keyboardParams[1],
                    0,
                    0
            );
            mTeacherAnswerBean.setLocalKeyboardParams(GsonUtil.toJsonStr(keyboardBean));
        } else {
            mTeacherAnswerBean.setLocalKeyboardParams("");
        }

        // 保存本地老师答案
        TeacherAnswerSheetDaoHelper.getInstance().insertTeacherLocalAnswerBean(mTaskId, mTeacherAnswerBean);
    }

    @Override
    public void submitTeacherAnswer() {
        // Nothing happens until a save or a reload has created the answer bean. Each local file
        // that still exists becomes one upload entry, whose first argument is its type: 0
        // handwriting, 1 keyboard, 2 image.
        if (mTeacherAnswerBean != null) {
            // The progress dialog stays up across the upload. It is hidden only on the
            // empty-answer path here, or later by setTeacherAnswerSuccess or
            // setTeacherAnswerFailed.
            CommonDialogHelper.getInstance().showProgress(false);
            //使用业务端文件上传服务
            ArrayList<SimpleUploadTempFileBean> fileBeanArrayList = new ArrayList<>();
            String localHandWRitingParams = mTeacherAnswerBean.getLocalHandWritingParams();
            // Existence is checked on disk, so a cleared path or a deleted file leaves handwriting
            // out of the upload.
            if (FileUtil.isFileExist(localHandWRitingParams)) {
                SimpleUploadTempFileBean tempFileBean = new SimpleUploadTempFileBean(0,
                        0, localHandWRitingParams);
                fileBeanArrayList.add(tempFileBean);
                HLog.d(TAG, "postLocalTeacherAnswer: 上传手写笔迹文件");
            }
            String localKeyboardParams = mTeacherAnswerBean.getLocalKeyboardParams();
            // The keyboard JSON holds the text file path and its position; when parsing yields
            // null, the keyboard entry is skipped.
            TeacherAnswerKeyboardBean keyboardBean = GsonUtil.fromJson(TeacherAnswerKeyboardBean.class, localKeyboardParams);
            if (keyboardBean != null) {
                String keyboardLocalFile = keyboardBean.getFilePath();
                if (FileUtil.isFileExist(keyboardLocalFile)) {
                    //左上右下
                    SimpleUploadTempFileBean tempFileBean = new SimpleUploadTempFileBean(1, 0,
                            keyboardBean.getLeft(),keyboardBean.getTop(),
                            keyboardBean.getWidth(),keyboardBean.getHeight(),
                            keyboardLocalFile);
                    fileBeanArrayList.add(tempFileBean);
                    HLog.d(TAG, "postLocalTeacherAnswer: 上传键盘文件");
                }
            }
            String imageKeyParams = mTeacherAnswerBean.getLocalImageParams();
            // Only an image whose local file still exists is uploaded; an image known only by its
            // online URL is not added here.
            TeacherAnswerImageBean imageParamBean = GsonUtil.fromJson(TeacherAnswerImageBean.class, imageKeyParams);
            if (imageParamBean != null) {
                String imageLocalFile = imageParamBean.getImageUrl();
                if (FileUtil.isFileExist(imageLocalFile)) {
                    //左上右下
                    SimpleUploadTempFileBean tempFileBean = new SimpleUploadTempFileBean(2, 0,
                            imageParamBean.getLeftMargin(),imageParamBean.getTopMargin(),
                            imageParamBean.getWidth(),imageParamBean.getHeight(),
                            imageLocalFile);
                    fileBeanArrayList.add(tempFileBean);
                    HLog.d(TAG, "postLocalTeacherAnswer: 上传图片文件");
                }
            }
            // Example: with only handwriting saved, the list has one entry and the upload starts.
            // With no files at all, the user is warned against saving a blank answer and the
            // dialog is closed.
            if (fileBeanArrayList.size() > 0) {
                // This presenter's teacherUploadAnswerSuccess ignores results whose task id
                // differs from mTaskId.
                UploadTempFileService.startUploadAction(mTaskId, fileBeanArrayList);
            } else {
                ToastUtils.showShort("请勿保存空白答案...");
                CommonDialogHelper.getInstance().hideProgress();
            }
        }
    }


    @Override
    public void initTeacherAnswerBean() {
        // Must run after initIntent, because the role and task id drive the lookup below.
        CommonDialogHelper.getInstance().showProgress(false);
        HLog.d(TAG, "查找本地数据库老师答案: " + System.currentTimeMillis());
        // Teachers read their own answer record and students read the teacher answer stored on
        // their side; both lookups are keyed by task id.
        if (mIsTeacher) {
            mTeacherAnswerBean = TeacherAnswerSheetDaoHelper.getInstance().querySimpleTeaAnswerHelper(mTaskId);
        } else {
            mTeacherAnswerBean = StudentAnswerSheetDaoHelper.getInstance().queryTeacherAnswer(mTaskId);
        }
        // With no record, a fresh bean is created and the read helpers are skipped. restoreContent
        // then receives the fields' current values, which on a first call are null strings and
        // zeroed arrays.
        if (mTeacherAnswerBean == null) {
            mTeacherAnswerBean = new SimpleTeaAnswerBean();
        } else {
            //分别读取图片、手写、键盘内容
            readImageContent();
            readHandwritingContent();
            readKeyboardContent();
        }
        if (mView != null) {
            mView.restoreContent(mTeacherAnswerBean.getBoardWidth(),
                    mTeacherAnswerBean.getBoardHeight(),
                    mImageUrl,
                    imageParams,
                    mKeyboardContent,
                    keyboardParams,
                    mHandwritingContent);
        }

        CommonDialogHelper.getInstance().hideProgress();
    }

    /**
     * 读取文件网络、本地图片内容
     */
    private void readImageContent() {
        // Local parameters take priority: if they parse, the local path, margins and size are
        // used; otherwise the record's online URL and online geometry are used. If neither exists,
        // the URL becomes empty and imageParams keeps its previous values.
        TeacherAnswerImageBean imageBean = GsonUtil.fromJson(TeacherAnswerImageBean.class, mTeacherAnswerBean.getLocalImageParams());
        if (imageBean != null) {
            //离线本地图片优先级比网络图片优先级高
            mImageUrl = imageBean.getImageUrl();
            imageParams[0] = imageBean.getLeftMargin();
            imageParams[1] = imageBean.getTopMargin();
            imageParams[2] = imageBean.getWidth();
            imageParams[3] = imageBean.getHeight();
        } else {
            //如果本地没有离线缓存图片用网络图片
            String onlineImageUrl = mTeacherAnswerBean.getImageUrl();
            if (!TextUtils.isEmpty(onlineImageUrl)) {
                mImageUrl =  onlineImageUrl;
                imageParams[0] = mTeacherAnswerBean.getImageLeftMargin();
                imageParams[1] = mTeacherAnswerBean.getImageTopMargin();
                imageParams[2] = mTeacherAnswerBean.getImageWidth();
                imageParams[3] = mTeacherAnswerBean.getImageHeight();
            } else {
                mImageUrl = "";
            }
        }
    }

    /**
     * 读取文件网络、本地手写内容
     */
    private void readHandwritingContent() {
        String localHandWritingParams = mTeacherAnswerBean.getLocalHandWritingParams();
        //从本地读手写答案文件
        if (XHFileUtil.isFile(localHandWritingParams)) {
            mHandwritingContent = FileUtil.readFile(localHandWritingParams);
        } else {
            //如果本地没有离线缓存按照网络优先使用网络手写笔迹渲染
            String stokes = mTeacherAnswerBean.getTeaHandWritingStokes();
            if (!TextUtils.isEmpty(stokes)) {
                mHandwritingContent = stokes;
            } else {
                mHandwritingContent = "";
            }
        }
    }

    /**
     * 读取文件网络、本地键盘内容
     */
    private void readKeyboardContent() {
        // When the local keyboard JSON parses, the text is read from its file. The record's online
        // keyboard content is not consulted here, and without local data the text is empty and
        // both offsets reset to 0.
        TeacherAnswerKeyboardBean keyboardBean = GsonUtil.fromJson(TeacherAnswerKeyboardBean.class, mTeacherAnswerBean.getLocalKeyboardParams());
        if (keyboardBean != null) {
            mKeyboardContent = FileUtil.readFile(keyboardBean.getFilePath());
            this.keyboardParams[0] = keyboardBean.getLeft();
            this.keyboardParams[1] = keyboardBean.getTop();
        } else {
            mKeyboardContent = "";
            this.keyboardParams[0] = 0;
            this.keyboardParams[1] = 0;
        }
    }

    @Override
    public void setTeacherAnswerSuccess(TeacherAnswerReqBean beand) {
        HLog.d(TAG, "setTeacherAnswerSuccess: 设置简答答案成功！");
        // Copies board size, image URL, strokes and keyboard content from the request the server
        // accepted back onto the shared bean.
        int boardWidth = beand.getBoardWidth();
        int boardHeight = beand.getBoardHeight();
        String imageUrl = beand.getImageUrl();
        String teaHandWritingStokes = beand.getTeaHandWritingStokes();
        String teaKeyBoardContent = beand.getTeaKeyBoardContent();

        mTeacherAnswerBean.setBoardWidth(boardWidth);
        mTeacherAnswerBean.setBoardHeight(boardHeight);
        mTeacherAnswerBean.setImageUrl(imageUrl);
        mTeacherAnswerBean.setTeaHandWritingStokes(teaHandWritingStokes);
        mTeacherAnswerBean.setTeaKeyBoardContent(teaKeyBoardContent);

        // 发送老师答案给学生
        ChannelTeacherAnswerBean teacherAnswerBean = new ChannelTeacherAnswerBean(
                mTaskId, boardWidth, boardHeight, teaHandWritingStokes, teaKeyBoardContent, imageUrl);
        // The broadcast carries mTaskId together with the same values the server accepted.
        CorrectChannelManager.getInstance().sendSetTeacherAnswerMsg(teacherAnswerBean);

        // 在线老师答案 存本地数据库
        TeacherAnswerSheetDaoHelper.getInstance().insertTeacherOnlineAnswerBean(mTaskId, mTeacherAnswerBean);
        // The dialog opened when the upload results arrived is closed only after the online answer
        // is written to the database.
        if (mView != null) {
            mView.setTeacherAnswerSuccess();
        }
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void setTeacherAnswerFailed(int code, String msg) {
        // Closes the dialog opened by submitTeacherAnswer or teacherUploadAnswerSuccess, after
        // showing the code and message.
        ToastUtils.showShort("设置答案失败 code=" + code + " msg=" + msg);
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imgPath = null;
        // Request 15 returns a picture path under picPath, which is passed on to cropping. Request
        // 101 returns a list under selected, whose first entry becomes a floating picture. The
        // crop screen is itself started with 101, so a cropped photo comes back through the second
        // branch.
        if (requestCode == 15) {
            if (data != null) {
                imgPath = data.getStringExtra("picPath");
            }
        } else if (requestCode == 101) {
            if (data != null) {
                ArrayList<String> images = data.getStringArrayListExtra("selected");
                // A missing or empty selection leaves the view unchanged.
                if (images == null || images.size() == 0) {
                    return;
                }
                if (mView != null) {
                    mView.addFloatingPicView(images.get(0));
                }
            }
        }

        // imgPath is set only by request 15, and a path whose file no longer exists is dropped
        // without notice.
        if (imgPath != null && new File(imgPath).exists()) {
            HLog.d(TAG, "onActivityResult: 拍照的地址是" + imgPath);
            ArrayList<String> images = new ArrayList<>();
            images.add(imgPath);
            startActivityCropForResult(images);
        }
    }

    private void startActivityCropForResult(ArrayList<String> images) {
        // Puts the paths in a bundle under image_path and starts the crop screen with request code
        // 101. mView must be an Activity, as the cast requires.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_path", images);
        bundle.putBoolean("isStudent", true);
        bundle.putBoolean("screen_orientation", true);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        if (mView != null) {
            PictureProcessActivityHelper.jumpForResult(((Activity) mView), "CropImageActivity", 101, intent);
        }
    }

    @Override
    public boolean isCurrentTaskId(ChannelForceHandInBean bean) {
        // TextUtils.equals treats two nulls as equal, so when mTaskId is null, a message without a
        // task id also matches.
        return TextUtils.equals(mTaskId, bean.getTaskId());
    }


    @Override
    public void teacherUploadAnswerSuccess(UploadTempStrokesFileBean uploadBean) {
        // Results for another task are ignored, and the dialog is left as it was.
        if (TextUtils.equals(mTaskId, uploadBean.getTaskId())) {
            HLog.d(TAG, "teacherUploadAnswerSuccess: 老师答案文件上传成功。。。");
            CommonDialogHelper.getInstance().showProgress(false);
            ArrayList<SimpleUploadTempFileBean> list = uploadBean.getTempStrokesBeanArrayList();
            for (SimpleUploadTempFileBean fileBean : list) {
                String onlineUrl = fileBean.getOnlineUrl();
                // Entries without an online URL are skipped, so the bean keeps whatever value it
                // already held for that type.
                if (TextUtils.isEmpty(onlineUrl)) {
                    continue;
                }
                int type = fileBean.getFileType();
                // Type codes match those set in submitTeacherAnswer, and any value other than 0 or
                // 1 is treated as an image. Example: a list with types 0 and 2 sets the strokes
                // URL and the image JSON but leaves the keyboard content unchanged.
                if (type == 0) {
                    //手写
                    mTeacherAnswerBean.setTeaHandWritingStokes(onlineUrl);
                } else if (type == 1) {
                    //键盘
                    TeacherAnswerKeyboardBean keyboardBean = new TeacherAnswerKeyboardBean(onlineUrl,
                            fileBean.getLeft(), fileBean.getTop(),
                            fileBean.getRight(), fileBean.getBottom()
                    );
                    // Keyboard content becomes JSON of a bean holding the online URL and the
                    // entry's four position values.
                    mTeacherAnswerBean.setTeaKeyBoardContent(GsonUtil.toJsonStr(keyboardBean));
                } else {
                    //图片
                    TeacherAnswerImageBean imageBean1 = new TeacherAnswerImageBean(onlineUrl,
                            fileBean.getRight(), fileBean.getBottom(),
                            fileBean.getLeft(), fileBean.getTop()
                    );
                    // From here on, the image URL field holds JSON rather than a plain URL;
                    // readImageContent reads this field only when no local image parameters parse.
                    mTeacherAnswerBean.setImageUrl(GsonUtil.toJsonStr(imageBean1));

                }
            }
            // The request is built from the updated bean, and the model replies through
            // setTeacherAnswerSuccess or setTeacherAnswerFailed, each of which closes the dialog.
            mModel.setTeacherAnswer(new TeacherAnswerReqBean(mTeacherAnswerBean));
        }
    }
}
