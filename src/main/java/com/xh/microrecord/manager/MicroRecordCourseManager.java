/*
 * Connects the recording and list UI in TeaMicroRecordManager with the local course table and the
 * server calls in MicroRecordReqManager. The constructor registers this object as the list-change
 * and download listener and then loads the list. It loads from the database when persistence is on
 * and otherwise from the server. List changes from the UI arrive in onAddCourse, onDeleteCourse
 * and onSwapCourse. Deletes and reorders reach the database only after the server accepts them. A
 * new course is stored locally first and then uploaded. isUploading blocks startRecord while an
 * upload runs.
 */
package com.xh.microrecord.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.xh.business_module.db.MicroRecordCourseEntity;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.MicroRecordCourseDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.microrecord.bean.MicroCourseBean;
import com.xh.microrecord.bean.res.MicroRecordRes;
import com.xh.microrecord.ui.MicroRecordListLayout;
import com.xh.player.util.StringUtils;
import com.xh.microrecord.utils.file.FileUtils;
import com.xh.player.widget.RecordPDFView;
import com.xh.player.widget.RecordPdfHandWritingView;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.DensityUtil;

import frame.utils.FileUtil;
import frame.utils.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 管理 TeaMicroRecordManager
 * 1. 微课数据库的增删改查(以 TeaMicroRecordManager 的回调为触发，将数据落地)
 * 2. 微课播放返回的下载回调，微课的网络下载
 * 3. 微课上传接口封装
 * 4. 微课的删除接口
 * 6. 微课录制结束后，停止录制和保存微课
 * 7. 初始化和销毁资源管理
 * 8. 微课重排序
 */
public class MicroRecordCourseManager implements TeaMicroRecordManager.OnMicroCourseListChangeListener,
    TeaMicroRecordManager.OnRequestDownloadListener {

  public static final String TAG = "MicroRecordCourseManager";
  private MicroRecordCourseDaoHelper courseDaoHelper = MicroRecordCourseDaoHelper.getInstance();
  private TeaMicroRecordManager microRecordManager;
  private MicroRecordReqManager microRecordReqManager;
  private String taskId;
  /**
   * 是否持久化微课记录
   */
  private boolean persistence;
  private boolean isDeleted;
  private boolean isUploading;
  private boolean isShowingConfirmDialog;

  /**
   * @param taskId       任务id
   * @param isTeacher    是否是老师
   * @param viewContent  添加到哪个view上面
   * @param persistence  是否持久化微课记录
   */
  public MicroRecordCourseManager(String taskId, boolean isTeacher, ViewGroup viewContent, boolean persistence) {
    // If the task or its resource info is missing, the constructor returns early with isDeleted
    // set and leaves microRecordManager and microRecordReqManager unset.
    this.persistence = persistence;
    TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
    if (taskDetail == null) {
      isDeleted = true;
      return;
    }
    ResourceInfo resourceInfo = taskDetail.getResourceInfo();
    if (resourceInfo == null) {
      isDeleted = true;
      return;
    }
    String zipPath = resourceInfo.getZipUrl();

    Context context = viewContent.getContext();
    this.taskId = taskId;

    MicroRecordListLayout microRecordListLayout = new MicroRecordListLayout(viewContent.getContext(), isTeacher);
    // Courses recorded for this task are saved under the task's own directory from
    // getMicroRecordPath.
    microRecordManager = new TeaMicroRecordManager(context, microRecordListLayout, zipPath, getMicroRecordPath(taskId), isTeacher);
    microRecordManager.setPdfHandWritingNoteDir(FilePathUtil.getNotePath()+ File.separator+taskId);
    microRecordReqManager = new MicroRecordReqManager();
    ViewUtil.addView(viewContent, microRecordListLayout, ViewUtil.ViewLevel.LOW);

    microRecordManager.setOnMicroCourseListChangeListener(this);
    microRecordManager.setOnRequestDownloadListener(this);

    loadMicroRecordCourseList();
  }





  public void setResourceLocalPath(String resourcesLocalPath){
    microRecordManager.setResourceLocalPath(resourcesLocalPath);
  }

  /**
   * 绑定笔迹，pdf视图
   */
  public void bindViews(RecordPdfHandWritingView handWritingView, RecordPDFView pdfView) {
    handWritingView.setHandWritingListener(microRecordManager.obtainHandWritingListener());
    pdfView.setRecordPdfListener(microRecordManager.obtainPdfListener());
  }

  /**
   * 开始录制
   */
  public void startRecord(String path) {
    // Ignored while a recording, upload or packaging is in progress, so only one of these runs at
    // a time.
    if (microRecordManager.isRecording() || isUploading || microRecordManager.isPacking()) {
      return;
    }
    microRecordManager.setCoverListData(path);
    microRecordManager.startRecord();
  }

  /**
   * 停止录制
   *
   * @param needSave 是否需要保存当前微课
   */
  public void stopRecord(boolean needSave) {
    // Does nothing unless recording is active or paused.
    if (!microRecordManager.isRecording() && !microRecordManager.isPausing()) {
      return;
    }
    microRecordManager.stopRecord(needSave);
  }

  @Override
  public void onAddCourse(MicroCourseBean microCourseBean) {
    insertCourse(microCourseBean.getThumbnail(), microCourseBean.getPath(), microCourseBean.getDuration());
  }

  @Override
  public void onDeleteCourse(MicroCourseBean microCourseBean) {
    deleteCourseRecord(microCourseBean);
  }

  @Override
  public void onSwapCourse(Map<Long, Integer> idIndexMap, TeaMicroRecordManager.OnMicroCourseListChangeListener.OnSwapResultListener listener) {
    // Indexes are rebuilt from the database rows, not from the UI list; each row takes its new
    // position from idIndexMap by id. The list is then sorted by the entity's natural ordering
    // before it is sent.
    List<MicroRecordCourseEntity> entityList = courseDaoHelper.findAllByTaskId(taskId);
    for (MicroRecordCourseEntity entity : entityList) {
      // 根据位置，将entity的index设置为最新位置
      entity.setIndex(idIndexMap.get(entity.getId()));
    }
    Collections.sort(entityList);
    microRecordReqManager.updateMicroCourse(taskId, entityList,
        new MicroRecordReqManager.OnMicroRecordResultListener() {
          @Override
          public void onSuccess(MicroRecordRes microRecordRes) {
            // The new order is written locally and shown only after the server accepts it; on
            // failure the database is left unchanged.
            courseDaoHelper.insertOrReplace(entityList);
            microRecordManager.setMicroCourseBeanList(convertFormat(entityList));
            listener.onSwapSuccess();
          }

          @Override
          public void onFail(String errorInfo) {
            listener.onSwapFail();
          }
        });

  }

  /**
   * 读取微课列表
   */
  private void loadMicroRecordCourseList() {
    // With persistence the database is read in the async task's call() and handled in onResult;
    // without it the list always comes from the server.
    if (persistence) {
      new AbstractRxAsyncTask<List<MicroRecordCourseEntity>>() {

        @Override
        protected List<MicroRecordCourseEntity> call() {
          return courseDaoHelper.findAllByTaskId(taskId);
        }

        @Override
        protected void onResult(List<MicroRecordCourseEntity> microRecordCourseEntities) {
          HLog.d(TAG, "数据库微课列表数：" + microRecordCourseEntities.size());
          // 判断是否需要重传
          MicroRecordCourseEntity needUploadDataEntity = checkAllUpload(microRecordCourseEntities);
          // 显示微课播放列表UI
          microRecordManager.setMicroCourseBeanList(convertFormat(microRecordCourseEntities));
          // Only the first entry that checkAllUpload finds not uploaded is re-uploaded; for rows
          // [uploaded, not, not] only the second is sent on this load.
          if (needUploadDataEntity != null) {
            upload(needUploadDataEntity);
          }
          // An empty local list triggers a server fetch, so courses remain available after local
          // data is lost.
          if (microRecordCourseEntities.isEmpty()) {
            // 若没有记录，则首先服务端查找数据，防止应用清过缓存或更换手机无法查找数据的情况
            requestMicroRecordListAndInsert();
          }
        }
      }.execute();
    } else {
      // 若持久化在内存中，首先服务端查找数据，防止应用清过缓存或更换手机无法查找数据的情况
      requestMicroRecordListAndInsert();
    }
  }

  /**
   * 上传微课
   *
   * @param entity 待上传微课
   */
  private void upload(MicroRecordCourseEntity entity) {
    // The flag stays true until the server answers and keeps startRecord from starting meanwhile.
    isUploading = true;
    microRecordManager.showProgress(false);
    microRecordReqManager.upLoadMicroCourse(entity, new MicroRecordReqManager.OnMicroRecordResultListener() {
      @Override
      public void onSuccess(MicroRecordRes microRecordRes) {
        // The server's index, id and URLs are copied into the local row, and the whole task list
        // is reloaded from the database so the UI shows the saved values.
        entity.setIndex(microRecordRes.getBizIndex());
        entity.setMicroRecordId(microRecordRes.getMicroRecordId());
        entity.setThumbnailUrl(microRecordRes.getThumbnailUrl());
        entity.setCourseUrl(microRecordRes.getMicroRecordUrl());
        MicroRecordCourseDaoHelper.getInstance().insertOrReplace(entity);
        microRecordManager.setMicroCourseBeanList(convertFormat(MicroRecordCourseDaoHelper.getInstance()
            .findAllByTaskId(taskId)));
        microRecordManager.hideProgress();
        isUploading = false;
      }

      @Override
      public void onFail(String errorInfo) {
        microRecordManager.hideProgress();
        isUploading = false;
        // The retry dialog calls upload again with the same entity, which sets isUploading and
        // shows progress again.
        microRecordManager. showUploadFailDialog(() -> {
          upload(entity);
        });
      }
    });
  }

  /**
   * 检测数据库微课是否落地
   *
   * @param databaseList 数据库微课列表
   */
  private MicroRecordCourseEntity checkAllUpload(List<MicroRecordCourseEntity> databaseList) {
    // Returns the first entry that is not uploaded, or null when every entry is uploaded or the
    // list is empty.
    for (MicroRecordCourseEntity databaseEntity : databaseList) {
      if (!databaseEntity.isUploaded()) {
        return databaseEntity;
      }
    }
    return null;
  }

  private List<MicroCourseBean> convertFormat(List<MicroRecordCourseEntity> entityList) {
    List<MicroCourseBean> list = new ArrayList<>();
    for (MicroRecordCourseEntity entity : entityList) {
      list.add(convertFormat(entity));
    }
    return list;
  }

  private MicroCourseBean convertFormat(MicroRecordCourseEntity entity) {
    MicroCourseBean bean = new MicroCourseBean();
    bean.setId(entity.getId());
    bean.setIndex(entity.getIndex());
    bean.setDuration(entity.getDuration());
    bean.setPath(entity.getCoursePath());
    bean.setUrl(entity.getCourseUrl());
    // A local thumbnail path is preferred; the remote thumbnail URL is used only when the path is
    // empty.
    if (StringUtils.isEmpty(entity.getThumbnailPath())) {
      bean.setThumbnail(entity.getThumbnailUrl());
    } else {
      bean.setThumbnail(entity.getThumbnailPath());
    }
    return bean;
  }

  /**
   * Rows built from a server response have no local course or thumbnail path, so they show the
   * remote thumbnail and need onRequestDownload before playback.
   */
  private MicroRecordCourseEntity convertFormat(MicroRecordRes microRecordRes) {
    MicroRecordCourseEntity entity = new MicroRecordCourseEntity();
    entity.setTaskId(taskId);
    entity.setIndex(microRecordRes.getBizIndex());
    entity.setMicroRecordId(microRecordRes.getMicroRecordId());
    entity.setCourseUrl(microRecordRes.getMicroRecordUrl());
    entity.setThumbnailUrl(microRecordRes.getThumbnailUrl());
    entity.setDuration(microRecordRes.getDuration());
    return entity;
  }

  /**
   * 在数据库中插入一条微课记录，并将该微课上传到服务端
   *
   * @param thumbnailPath 缩略图路径
   * @param coursePath    微课路径
   * @param duration      微课时长
   */
  private void insertCourse(String thumbnailPath, String coursePath, long duration) {
    // The row is inserted and shown in the list before the upload starts. If the upload fails, the
    // local row and list entry remain and the retry dialog appears.
    MicroRecordCourseEntity entity = courseDaoHelper.insertMicroRecordCourse(taskId, thumbnailPath, coursePath,
        duration);
    microRecordManager.addMicroCourseBean(convertFormat(entity));
    upload(entity);
  }

  /**
   * 删除微课
   *
   * @param microCourseBean 微课对象
   */
  private void deleteCourseRecord(MicroCourseBean microCourseBean) {
    // Courses missing from the database are silently ignored.
    MicroRecordCourseEntity entity = courseDaoHelper.findById(microCourseBean.getId());
    if (entity != null) {
      microRecordReqManager.deleteMicroCourse(taskId, entity.getMicroRecordId(),
          new MicroRecordReqManager.OnMicroRecordResultListener() {
            @Override
            public void onSuccess(MicroRecordRes microRecordRes) {
              // The database row, list entry and local files are removed only after the server
              // confirms the delete.
              courseDaoHelper.deleteMicroRecordCourse(microCourseBean.getId());
              microRecordManager.removeMicroCourseBean(microCourseBean.getId());
              microRecordManager.showToast("微课已删除！");
              microRecordManager.hideProgress();
              clearMicroCourseResource(entity.getCoursePath());
            }

            @Override
            public void onFail(String errorInfo) {
              microRecordManager.hideProgress();
              microRecordManager.showToast("删除失败，请检查网络后重试");
            }
          });
    }
  }

  /**
   * 清除本地留存的微课资源
   *
   * @param coursePath 微课本地路径
   */
  private void clearMicroCourseResource(String coursePath) {
    if (!StringUtils.isEmpty(coursePath)) {
      // Only .mcwp packages are removed, together with the sibling directory named without the
      // five-character extension; for example "/a/b/c.mcwp" also deletes the directory "/a/b/c".
      if (coursePath.endsWith(".mcwp")) {
        FileUtils.deleteFile(new File(coursePath));
        FileUtil.deleteDirectoryFile(coursePath.substring(0, coursePath.length() - 5));
      }
    }
  }

  private void requestMicroRecordListAndInsert() {
    microRecordManager.showProgress(false);
    microRecordReqManager.getMicroCourseList(taskId, new MicroRecordReqManager.OnGetMicroRecordListListener() {
      @Override
      public void onGetMicroRecordList(List<MicroRecordRes> microRecordResList) {
        if (microRecordResList == null) {
          HLog.d(TAG, "服务端拉取微课列表为空");
        } else {
          HLog.d(TAG, "服务端微课列表数：" + microRecordResList.size());
        }
        // A null or empty server list stores nothing and leaves the current UI list as it is; the
        // progress indicator is hidden in every case.
        if (microRecordResList != null && !microRecordResList.isEmpty()) {
          List<MicroRecordCourseEntity> entityList = new ArrayList<>();
          // 插入数据库
          for (MicroRecordRes microRecordRes : microRecordResList) {
            entityList.add(convertFormat(microRecordRes));
          }
          // Server entries are sorted before they are saved and shown, so list order does not
          // depend on the response order.
          Collections.sort(entityList);
          courseDaoHelper.insertOrReplace(entityList);
          microRecordManager.setMicroCourseBeanList(convertFormat(entityList));
        }
        microRecordManager.hideProgress();
      }

      /**
       * 获取微课失败
       * @param msg msg
       */
      @Override
      public void onFail(String msg) {
        microRecordManager.hideProgress();
        CommonDialogHelper.getInstance()
                .setTitle("")
            .setMsgContent("微课下载失败: " + msg)
            .setFirstButtonText("重试")
            .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
              @Override
              public void firstButtonClick() {
                // Retry shows progress again and repeats the whole fetch, which can show this
                // dialog again if it fails.
                CommonDialogHelper.getInstance().showProgress(false);
                requestMicroRecordListAndInsert();
              }

              @Override
              public void secButtonClick() {

              }
            }).showSingleDialog(DensityUtil.dp2px(360),true);
      }
    });
  }

  private String getMicroRecordPath(String taskId) {
    // Ends with a separator; for task "42" it gives the micro-record root followed by "/42/".
    return FilePathUtil.getMicroRecordPath() + File.separator + taskId + File.separator;
  }

  @Override
  public void onRequestDownload(long id, final OnDownloadResultListener listener) {
    MicroRecordCourseEntity entity = courseDaoHelper.findById(id);
    if (entity != null) {
      microRecordReqManager.downloadMicroCourse(taskId, entity.getCourseUrl(), new MicroRecordReqManager.OnDownloadResultListener() {
        @Override
        public void onSuccess(String coursePath) {
          // The downloaded local path is stored on the row, so later conversions of this row carry
          // a local course path.
          entity.setCoursePath(coursePath);
          courseDaoHelper.insertOrReplace(entity);
          listener.onSuccess(coursePath);
        }

        @Override
        public void onFail(String s) {
          listener.onFail(s);
        }
      });

    } else {
      // A course id not found in the database fails the download at once without a network
      // request.
      LogUtils.e("错误，播放时数据库无此微课,id: " + id);
      listener.onFail("数据库无此微课");
    }
  }

  /**
   * 微课录制状态改变监听
   */
  public void setOnRecordStatusListener(TeaMicroRecordManager.OnRecordStatusListener onRecordStatusListener) {
    microRecordManager.setOnRecordStatusListener(onRecordStatusListener);
  }

  public boolean isRecording() {
    return microRecordManager.isRecording();
  }

  public void onDestroy() {
    microRecordManager.onDestroy();
  }

  public void show(boolean show) {
    microRecordManager.show(show);
  }

  public boolean isDeleted() {
    return isDeleted;
  }

  /**
   * 是否正在显示录制结束确认弹窗
   *
   * @return 是否正在显示录制结束确认弹窗
   */
  public boolean isShowingConfirmDialog() {
    return isShowingConfirmDialog;
  }

  /**
   * The flag is only stored here; callers set and clear it around the end-of-recording
   * confirmation dialog.
   */
  public void setShowingConfirmDialog(boolean showingConfirmDialog) {
    isShowingConfirmDialog = showingConfirmDialog;
  }

  public boolean isEmpty() {
    return microRecordManager.isEmpty();
  }

  /**
   * 微课录制是否是暂停状态
   *
   * @return 录制暂定
   */
  public boolean isRecordPausing() {
    return microRecordManager.isPausing();
  }



}
