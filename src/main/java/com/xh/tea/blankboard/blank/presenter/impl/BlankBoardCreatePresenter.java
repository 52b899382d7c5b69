/*
 * Drives creation of a blank-board task: it loads staged image entries from a per-classroom temp
 * file for the view, batch-uploads the teacher's local images, and turns the returned URLs into a
 * numbered image list sent to the task-creation helper. Upload success feeds straight into
 * doCreateTask, and every callback acts only while a view is attached. Creation success deletes
 * the temp file, while an upload or create failure hides the progress, tells the view and shows a
 * toast.
 */
package com.xh.tea.blankboard.blank.presenter.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.tea.blankboard.bean.BlankCreateReqBean;
import com.xh.tea.blankboard.bean.BlankImageReqBean;
import com.xh.tea.blankboard.blank.presenter.IBlankBoardCreatePresenter;
import com.xh.tea.blankboard.blank.ui.IBlankBoardCreateView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 创建 网络白板-创建 的presenter
 */

public class BlankBoardCreatePresenter extends XhBasePresenter<IBlankBoardCreateView>
        implements IBlankBoardCreatePresenter {

    /**
     * Classroom, desktop and user ids are filled only by init and stamped onto every create
     * request; before init runs they are still null and 0.
     */
    private String mClassroomId;
    // 上传到文件服务器后返回的图片地址列表
    private List<String> mFileServiceImagePathList = new ArrayList<>();
    private String mDesktopId;
    private int mUserId;

    private final String TAG = "xiaoer";
    private Gson mGson = new Gson();

    public BlankBoardCreatePresenter() {
    }

    /**
     * Reads the classroom id and teacher user id from shared preferences and the desktop id from
     * ClassRoomConfig; call this before doCreateTask.
     */
    public void init() {
        mClassroomId = XHSPUtil.getString("classroomId");
        mDesktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        mUserId = XHSPUtil.getInt("teacher_userId");
    }

    /**
     * 获取本地存储的暂存数据
     */
    public void getLocalData() {
        new AbstractRxAsyncTask<List<BlankImageReqBean>>() {

            @Override
            protected List<BlankImageReqBean> call() {
                // The temp path is keyed by the classroom id from ClassRoomConfig, not
                // mClassroomId, and the same key is used when the file is deleted after a
                // successful create.
                String blankTempFilePath = FilePathUtil
                        .getBlankTempFilePath(ClassRoomConfig.getInstance().getClassRoomId());
                if (XHFileUtil.isFileExists(blankTempFilePath)) {
                    // A missing file and any read or JSON parse exception both end in an empty
                    // list rather than an error.
                    try {
                        String content = XHFileUtil.readFile2String(blankTempFilePath, null);
                        return mGson.fromJson(content, new TypeToken<List<BlankImageReqBean>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return new ArrayList<>();
                    }
                }
                return new ArrayList<>();
            }

            @Override
            protected void onResult(List<BlankImageReqBean> result) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.showBlankList(result);
                }
            }
        }.execute();
    }

    /**
     * 执行上传文件至文件服务器
     */
    public void doUploadFileService(List<String> mTeacherImgaePathList) {
        // Uploads every path in one batch; the progress callback is empty, so the view gets no
        // percentage updates.
        HttpBaseUpload.batchUpload("http://upload.example/XHFileServer/file/upload/CA104004", mTeacherImgaePathList, null, "",
                new RequestCallBack.UploadListener() {
                    @Override
                    public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                        if (mView != null) {
                            XHLog.d("xiaoer", "上传文件服务成功：" + message + " url: " + Arrays.toString(fileNetUrls));
                            // Only the variadic URL array is used, in the order given, and that
                            // order becomes the task's image order; if the view has gone, the URLs
                            // are dropped and no task is created.
                            mFileServiceImagePathList = new ArrayList<>(Arrays.asList(fileNetUrls));

                            doCreateTask(mFileServiceImagePathList);
                        }
                    }

                    @Override
                    public void onFailed(String reqFlag, int errorCode, String errorStr) {
                        if (mView != null) {
                            mView.hideProgress();
                            mView.createTaskFailed();
                            XHLog.d("xiaoer", "上传文件服务失败： " + errorStr + "  code: " + errorCode);
                            ToastUtils.showShort("上传文件服务器失败！code： " + errorCode + " msg:" + errorStr);
                        }
                    }

                    @Override
                    public void onProgress(double percent) {
                    }
                });
    }

    /**
     * 获取上传文件到文件服务器后返回图片的连接列表
     */
    public List<String> getFileServiceImagePathList() {
        // Never returns null: a null field is replaced by a new list that is stored, unlike the
        // request-bean getters.
        if (mFileServiceImagePathList == null) {
            mFileServiceImagePathList = new ArrayList<>();
        }
        return mFileServiceImagePathList;
    }

    /**
     * 执行创建任务
     */
    public void doCreateTask(List<String> taskImageList) {
        // The passed list becomes the stored list, so later changes the caller makes to it show
        // through getFileServiceImagePathList; it must not be null, because its size is read next.
        this.mFileServiceImagePathList = taskImageList;
        List<BlankImageReqBean> imageList = new ArrayList<>();
        // Positions are 1-based in list order, so [a, b] gives entries (a, 1) and (b, 2); an empty
        // list still creates a task with no images.
        for (int i = 0; i < taskImageList.size(); i++) {
            imageList.add(new BlankImageReqBean(taskImageList.get(i), i + 1));
        }

        final BlankCreateReqBean blankCreateReqBean =
                new BlankCreateReqBean(mUserId, mClassroomId, mDesktopId, imageList);
        CreateTaskHelper.getInstance().createTask(3, blankCreateReqBean,
                new CreateTaskHelper.ICreateTaskCallBackListener() {
                    @Override
                    public void createTaskSuccess(TaskDetail taskDetail) {
                        if (mView != null) {
                            // 创建任务成功，删除本地数据
                            XHFileUtil.deleteFile(FilePathUtil
                                    .getBlankTempFilePath(ClassRoomConfig.getInstance().getClassRoomId()));
                            mView.hideProgress();
                            mView.finishView();
                        }
                    }

                    @Override
                    public void createTaskFailed(int code, String msg) {
                        if (mView != null) {
                            mView.createTaskFailed();
                            XHLog.d("xiaoer", "创建白板任务失败： code:" + code + " msg:" + msg);
                            mView.hideProgress();
                            ToastUtils.showShort("msg: " + msg + " code: " + code);
                        }
                    }
                });
    }
}
