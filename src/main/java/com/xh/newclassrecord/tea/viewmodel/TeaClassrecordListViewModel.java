/*
 * Serves the teacher's class-record list screens. Its static methods hand requests straight to
 * TeaClassrecordListModel, and its instance helpers find entries in the loaded lists by desktop,
 * event or student id. batchRelationBackgroundgImgs takes the screenshots stored for the current
 * classroom and splits them by whether they already have a remote image URL. It relates the ones
 * that do and uploads the ones that don't, tracking each batch's progress in sucComplete and
 * failComplete. batchRelationBackgroundgComplete waits until neither batch is still running, then
 * reports one combined result to the stored callback. These fields are per instance, and each new
 * batch run resets them and replaces the callback.
 */
package com.xh.newclassrecord.tea.viewmodel;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.dbhelper.ScreenshotBeanDaoHelper;
import com.xh.business_module.upload.task.UploadTask;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.newclassrecord.tea.bean.ClassInfoBean;
import com.xh.newclassrecord.tea.bean.ClassListReq;
import com.xh.newclassrecord.tea.bean.ClassRecordBean;
import com.xh.newclassrecord.tea.bean.PublicClassReq;
import com.xh.newclassrecord.tea.bean.StudentListBean;
import com.xh.newclassrecord.tea.model.TeaClassrecordListModel;
import com.xh.view.ToastUtil;

import frame.utils.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TeaClassrecordListViewModel {
    /**
     * Screenshots that already have a remote URL and only need relating.
     */
    private List<ScreenshotBean> aliySuc = new ArrayList<>();
    /**
     * Screenshots without a remote URL that must be uploaded first.
     */
    private List<ScreenshotBean> aliyFail = new ArrayList<>();

    /**
     * NOT_START and START_ING are progress states, while TYPE_SUC and TYPE_FAIL tell
     * batchRelationBackgroundgComplete which batch just finished.
     */
    private static final int NOT_START = -1;//未开始
    private static final int START_ING = 0;//进行中
    private static final int TYPE_SUC = 1;//已上传图片的关联回调
    private static final int TYPE_FAIL = 2;//未上传图片的上传回调

    /**
     * Holds NOT_START, START_ING, UPLOAD_SUC or UPLOAD_FAIL; UPLOAD_SUC shares the value 1 with
     * TYPE_SUC, but the two are never compared with each other.
     */
    private int sucComplete = NOT_START;//已上传图片数据的关联状态
    private static final int UPLOAD_SUC = 1;//成功标识
    private static final int UPLOAD_FAIL = 2;//失败标识
    /**
     * Takes the same four states as sucComplete, for the upload batch.
     */
    private int failComplete = NOT_START;//未上传图片数据的上传状态

    /**
     * Receives a single overall result once both batches have ended, or at once when there is
     * nothing to process.
     */
    public interface IBatchRelationBackgroundgCallback {
        public void isAllRelationSuc(boolean isAllSuc);
    }

    /**
     * Kept in a field so that the asynchronous batch callbacks can reach it after
     * batchRelationBackgroundgImgs has returned.
     */
    private IBatchRelationBackgroundgCallback iBatchRelationBackgroundgCallback;

    /**
     * 按条件获取全部内容
     *
     * @param req
     * @param iClassStatisticsListObserver
     */
    public static void getClassList(ClassListReq req, TeaClassrecordListModel.IClassStatisticsListObserver iClassStatisticsListObserver) {
        // Passes the request unchanged to the model, which reports through the observer given; the
        // next three static methods work the same way.
        TeaClassrecordListModel.getClassList(req, iClassStatisticsListObserver);
    }

    /**
     * 获取课堂互动数据
     *
     * @param req
     * @param pageNum
     * @param pageSize
     * @param iClassInteractListObserver
     */
    public static void getClassInteract(ClassListReq req, int pageNum, int pageSize, TeaClassrecordListModel.IClassInteractListObserver iClassInteractListObserver) {
        TeaClassrecordListModel.getClassInteract(req, pageNum, pageSize, iClassInteractListObserver);
    }

    /**
     * 获取 课件详情，学生列表
     *
     * @param req
     * @param pageNum
     * @param pageSize
     * @param iStudentListObserver
     */
    public static void getStudentList(ClassListReq req, int pageNum, int pageSize, TeaClassrecordListModel.IStudentListObserver iStudentListObserver) {
        TeaClassrecordListModel.getStudentList(req, pageNum, pageSize, iStudentListObserver);
    }

    public static void publicClass(PublicClassReq publicClassReq, TeaClassrecordListModel.IPublicClassObserver iPublicClassObserver) {
        TeaClassrecordListModel.publicClass(publicClassReq, iPublicClassObserver);
    }


    /**
     * 更新班级对象
     *
     * @param mCurrentClassInfo 现有班级选中
     * @param beans             全部集合
     * @return
     */
    public ClassInfoBean refreshCurClassInfo(ClassInfoBean mCurrentClassInfo, List<ClassInfoBean> beans) {
        // Starting from the current selection means the same object comes back when it is null,
        // the list is null or empty, or no desktopId matches.
        ClassInfoBean newClassInfo = mCurrentClassInfo;
        if (mCurrentClassInfo != null && beans != null && beans.size() > 0) {
            for (ClassInfoBean classInfoBean : beans) {
                // Matches on desktopId only, so a refreshed list swaps in the new object for the
                // same desktop; for example, current "d1" with list [d0, d1'] returns d1'.
                if (classInfoBean.getDesktopId().equals(mCurrentClassInfo.getDesktopId())) {
                    //保持一致才去更新
                    newClassInfo = classInfoBean;
                    break;
                }
            }
        }
        return newClassInfo;
    }

    /**
     * 获取单个数据
     *
     * @param desktopId
     * @param eventId
     * @param classRecordBeans
     * @param iClassrecordSingleObserver
     */
    public void getClassrecordSingleInfo(String desktopId, String eventId, List<ClassRecordBean> classRecordBeans
            , TeaClassrecordListModel.IClassrecordSingleObserver iClassrecordSingleObserver) {
        // classRecordBeans must not be null; the single-record request is sent at most once, and
        // only when eventId is present in the list.
        for (ClassRecordBean classRecordBean : classRecordBeans) {
            //保持一致才去更新
            if (TextUtil.equals(eventId, classRecordBean.getEventId())) {
                TeaClassrecordListModel.getClassrecordSingleInfo(desktopId, eventId, iClassrecordSingleObserver);
                break;
            }
        }
    }

    /**
     * 获取课件左侧索引 ， 根据eventId进行匹配数据的item
     * 当eventId 等于索引 内的eventId没有时,返回-1
     *
     * @param eventId
     * @param classRecordBeans
     * @return
     */
    public int getClassrecordIndex(String eventId, List<ClassRecordBean> classRecordBeans) {
        // An empty eventId returns -1 straight away, even if some entry has an empty event id.
        if (!TextUtil.isEmpty(eventId) && classRecordBeans != null && classRecordBeans.size() > 0) {
            for (int i = 0; i < classRecordBeans.size(); i++) {
                if (TextUtil.equals(eventId, classRecordBeans.get(i).getEventId())) {
                    //保持一致才去更新
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取学生列表单个数据
     *
     * @param desktopId
     * @param stuId
     * @param studentListBeans
     * @param iStudentListSingleObserver
     */
    public void getStudentListSingleInfo(String desktopId, String stuId, List<StudentListBean> studentListBeans
            , TeaClassrecordListModel.IStudentListSingleObserver iStudentListSingleObserver) {
        for (StudentListBean studentListBean : studentListBeans) {
            //保持一致才去更新
            if (TextUtil.equals(stuId, studentListBean.getStuId() + "")) {
                TeaClassrecordListModel.getStudentListSingleInfo(desktopId, stuId, iStudentListSingleObserver);
                break;
            }
        }
    }


    /**
     * 获取 根据stuId 判断list处于那个索引中
     * 当stuId 等于索引 内的stuId没有时,返回-1
     *
     * @param stuId
     * @param studentListBeans
     * @return
     */
    public int getStudentListIndex(long stuId, List<StudentListBean> studentListBeans) {
        // Compares the primitive ids directly and returns the first matching position, or -1 for a
        // null or empty list.
        if (studentListBeans != null && studentListBeans.size() > 0) {
            for (int i = 0; i < studentListBeans.size(); i++) {
                if (stuId == studentListBeans.get(i).getStuId()) {
                    //保持一致才去更新
                    return i;
                }
            }
        }
        return -1;
    }


    public void batchRelationBackgroundgImgs(IBatchRelationBackgroundgCallback iBatchRelationBackgroundgCallback) {
        // The callback is stored first, because both completion paths and the early-return
        // branches read it.
        this.iBatchRelationBackgroundgCallback = iBatchRelationBackgroundgCallback;
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        // The local screenshot records are filtered by the classroom id currently held in
        // ClassRoomConfig.
        List<ScreenshotBean> screenshotBeans = ScreenshotBeanDaoHelper.newInstance().getScreenshotBeansByClassRoomId(classRoomId);
        try {
            if (screenshotBeans != null && screenshotBeans.size() > 0) {
                aliySuc.clear();
                aliyFail.clear();

                // Resets both states so that results from an earlier run cannot count toward this
                // one.
                sucComplete = NOT_START;
                failComplete = NOT_START;


                for (ScreenshotBean screenshotBean : screenshotBeans) {
                    // A record with a null or empty remote URL goes to the upload batch; any other
                    // record is only related.
                    if (TextUtils.isEmpty(screenshotBean.getRemoteImgUrl())) {
                        aliyFail.add(screenshotBean);
                    } else {
                        aliySuc.add(screenshotBean);
                    }
                }

                if (aliySuc != null && aliySuc.size() > 0) {
                    // Marking the batch as START_ING before the call makes the other batch's
                    // completion wait for this one.
                    sucComplete = START_ING;
                    //已经上传成功的 批量关联
                    UploadTask.batchRelationBackgroundgImgs(aliySuc, new UploadTask.IBatchUploadCallback() {
                        @Override
                        public void callbackSuc(List<ScreenshotBean> screenshotBeans) {
                            // Only a non-empty returned list counts as success; those records are
                            // deleted locally so a later run does not process them again.
                            if (screenshotBeans != null && screenshotBeans.size() > 0) {
                                HLog.d("xhhyj", "批量关联成功");
                                //批量删除已处理的数据
                                ScreenshotBeanDaoHelper.newInstance().deleteDatas(screenshotBeans);

                                sucComplete = UPLOAD_SUC;
                                // TYPE_SUC marks this as the relation batch finishing.
                                batchRelationBackgroundgComplete(TYPE_SUC);
                            }
                        }

                        @Override
                        public void callbackFail() {
                            ToastUtil.showLong(Utils.getContext(), "批量关联失败");
                            HLog.d("xhhyj", "批量关联失败");
                            // A failed relation is still recorded as finished, so the combined
                            // result can be reported as false.
                            sucComplete = UPLOAD_FAIL;
                            batchRelationBackgroundgComplete(TYPE_SUC);
                        }
                    });
                }
                if (aliyFail != null && aliyFail.size() > 0) {
                    // Set before the upload starts, so a relation completion arriving meanwhile
                    // holds back its report.
                    failComplete = START_ING;
                    //还没上传成功的 批量上传
                    UploadTask.batchUpload(aliyFail, new UploadTask.IBatchUploadCallback() {
                        @Override
                        public void callbackSuc(List<ScreenshotBean> screenshotBeans) {

                            // As with relating, the uploaded records returned here are removed
                            // from local storage.
                            if (screenshotBeans != null && screenshotBeans.size() > 0) {
                                HLog.d("xhhyj", "批量上传成功");
                                //批量删除已处理的数据
                                ScreenshotBeanDaoHelper.newInstance().deleteDatas(screenshotBeans);

                                failComplete = UPLOAD_SUC;
                                batchRelationBackgroundgComplete(TYPE_FAIL);
                            }
                        }

                        @Override
                        public void callbackFail() {
                            ToastUtil.showLong(Utils.getContext(), "批量关联失败");
                            HLog.d("xhhyj", "批量上传失败");
                            // An upload failure ends this batch, and the overall result is false
                            // once relating is also done.
                            failComplete = UPLOAD_FAIL;
                            batchRelationBackgroundgComplete(TYPE_FAIL);
                        }
                    });
                }

            } else {
                // With no stored screenshots there is nothing to relate or upload, so success is
                // reported at once.
                if (iBatchRelationBackgroundgCallback != null) {
                    //未检测数据 直接返回关联完成
                    iBatchRelationBackgroundgCallback.isAllRelationSuc(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown while loading or starting the batches is reported as an overall
            // failure.
            if (iBatchRelationBackgroundgCallback != null) {
                iBatchRelationBackgroundgCallback.isAllRelationSuc(false);
            }
        }
    }

    /**
     * 判断全部批量处理完成 需要回调
     * 另一批仍在进行中时不回调
     *
     * @param type 关联回调 或者 上传回调标识
     */
    private void batchRelationBackgroundgComplete(int type) {
        // The relation batch reports only when the upload batch is not running: if the upload
        // never started, the result is the relation outcome alone; otherwise both must be
        // UPLOAD_SUC. For example, relation success followed later by upload failure gives false
        // from the upload branch.
        if (type == TYPE_SUC) {//关联回调
            if (failComplete != START_ING) {
                if (iBatchRelationBackgroundgCallback != null) {
                    if (failComplete == NOT_START) {
                        //没有需要上传的数据
                        iBatchRelationBackgroundgCallback.isAllRelationSuc(sucComplete == UPLOAD_SUC);
                    } else {
                        //上传已结束
                        iBatchRelationBackgroundgCallback.isAllRelationSuc(sucComplete == UPLOAD_SUC && failComplete == UPLOAD_SUC);
                    }
                }
            }

        } else {//上传回调
            // This mirrors the branch above: with no relation batch, the upload outcome decides
            // alone; once relating has ended, both batches must have succeeded.
            if (sucComplete != START_ING) {
                if (iBatchRelationBackgroundgCallback != null) {
                    if (sucComplete == NOT_START) {
                        //没有需要关联的数据
                        iBatchRelationBackgroundgCallback.isAllRelationSuc(failComplete == UPLOAD_SUC);
                    } else {
                        //关联已结束
                        iBatchRelationBackgroundgCallback.isAllRelationSuc(sucComplete == UPLOAD_SUC && failComplete == UPLOAD_SUC);
                    }
                }
            }
        }
    }


}
