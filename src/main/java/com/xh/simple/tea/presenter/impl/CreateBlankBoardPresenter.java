/*
 * Creates a blank-board task for the current classroom and desktop. init caches the classroom,
 * desktop and teacher user ids, which doCreateTask later puts in its request, so init should run
 * first. getLocalData reads a cached list of board images from a per-classroom temp JSON file off
 * the UI thread and shows it. doUploadFileService uploads image files in one batch and, on
 * success, feeds the returned urls straight into doCreateTask. A created task deletes that temp
 * file and closes the view, while upload or create failures hide progress and tell the view.
 */
package com.xh.simple.tea.presenter.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.simple.tea.presenter.ICreateBlankBoardPresenter;
import com.xh.simple.tea.ui.ICreateBlankBoardView;
import com.xh.tea.blankboard.bean.BlankCreateReqBean;
import com.xh.tea.blankboard.bean.BlankImageReqBean;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreateBlankBoardPresenter extends XhBasePresenter<ICreateBlankBoardView> implements ICreateBlankBoardPresenter {
    private static final String BLANK_CHANNEL_ACCOUNT = "CA104004";
    private final String TAG = "xiaoer";
    private Gson mGson = new Gson();

    /**
     * These are the urls returned by the file server. The list is replaced as a whole on upload
     * success and by doCreateTask, and starts out empty.
     */
    private List<String> mFileServiceImagePathList = new ArrayList<>();

    private String mClassroomId;
    private String mDesktopId;
    /**
     * Read from the teacher_userId preference in init; it stays 0 until init runs.
     */
    private int mUserId;

    public void init() {
        mClassroomId = ClassRoomConfig.getInstance().getClassRoomId();
        mDesktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        mUserId = XHSPUtil.getInt("teacher_userId");
    }

    public void getLocalData() {
        new AbstractRxAsyncTask<List<BlankImageReqBean>>() {
            @Override
            protected List<BlankImageReqBean> call() {
                // The classroom id is read again here rather than taken from mClassroomId, so
                // loading works even if init has not been called.
                String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
                String filePath = FilePathUtil.getBlankTempFilePath(classRoomId);
                // A missing file, a parse exception and a null parse result all end in an empty
                // list, so onResult never receives null.
                if (XHFileUtil.isFileExists(filePath)) {
                    try {
                        String json = XHFileUtil.readFile2String(filePath, null);
                        List<BlankImageReqBean> list = mGson.fromJson(json, new TypeToken<List<BlankImageReqBean>>() {
                        }.getType());
                        return list != null ? list : new ArrayList<BlankImageReqBean>();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return new ArrayList<>();
                    }
                }
                return new ArrayList<>();
            }

            @Override
            protected void onResult(List<BlankImageReqBean> list) {
                // The result arrives after the background work, so the null check skips it if the
                // view is gone by then.
                if (mView != null) {
                    mView.hideProgress();
                    mView.showBlankList(list);
                }
            }
        }.execute();
    }

    public void doUploadFileService(List<String> pathList) {
        String fileServerUrl = "http://files.example/XHFileServer/file/upload/" + BLANK_CHANNEL_ACCOUNT;
        HttpBaseUpload.batchUpload(fileServerUrl, pathList, null, "", new RequestCallBack.UploadListener() {
            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                // Only the fileNetUrls array is used and the single fileNetUrl argument is
                // ignored. If the view is gone, no task is created at all.
                if (mView != null) {
                    HLog.d(TAG, "上传文件服务成功：" + message + " url: " + Arrays.toString(fileNetUrls));
                    // The urls are copied into a new list in the order received, and that order
                    // becomes the page order in doCreateTask.
                    mFileServiceImagePathList = new ArrayList<>(Arrays.asList(fileNetUrls));
                    doCreateTask(mFileServiceImagePathList);
                }
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                if (mView != null) {
                    mView.hideProgress();
                    mView.createTaskFailed();
                    HLog.d(TAG, "上传文件服务失败： " + errorStr + "  code: " + errorCode);
                    ToastUtils.showShort("上传文件服务器失败！code： " + errorCode + " msg:" + errorStr);
                }
            }

            // Progress updates are ignored; only the final success or failure changes state.
            @Override
            public void onProgress(double progress) {

            }
        });
    }

    /**
     * This never returns null, because a null field is replaced with a fresh empty list. It
     * returns the field itself, not a copy.
     */
    public List<String> getFileServiceImagePathList() {
        if (mFileServiceImagePathList == null) {
            mFileServiceImagePathList = new ArrayList<>();
        }
        return mFileServiceImagePathList;
    }

    /**
     * Can be called directly with urls that are already on the server, skipping the upload. The
     * given list becomes the stored url list.
     */
    public void doCreateTask(List<String> pathList) {
        mFileServiceImagePathList = pathList;
        List<BlankImageReqBean> reqBeans = new ArrayList<>();
        // Each url becomes one image entry numbered from 1 in list order, so [a, b] gives (a, 1)
        // and (b, 2). An empty list still sends a request with no images.
        for (int i = 0; i < pathList.size(); i++) {
            BlankImageReqBean reqBean = new BlankImageReqBean(pathList.get(i), i + 1);
            reqBeans.add(reqBean);
        }

        BlankCreateReqBean blankCreateReqBean = new BlankCreateReqBean(mUserId, mClassroomId, mDesktopId, reqBeans);

        CreateTaskHelper.getInstance().createTask(3, blankCreateReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                if (mView != null) {
                    // The temp file is removed only on success, so after a failed create the
                    // cached list is still there for getLocalData to show again.
                    XHFileUtil.deleteFile(FilePathUtil.getBlankTempFilePath(ClassRoomConfig.getInstance().getClassRoomId()));
                    mView.hideProgress();
                    mView.finishView();
                }
            }

            @Override
            public void createTaskFailed(int code, String msg) {
                if (mView != null) {
                    mView.createTaskFailed();
                    HLog.d(TAG, "创建白板任务失败： " + "code:" + code + " msg:" + msg);
                    mView.hideProgress();
                    ToastUtils.showShort("msg: " + msg + " code: " + code);
                }
            }
        });

    }
}
