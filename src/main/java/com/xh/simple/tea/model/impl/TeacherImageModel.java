/*
 * Fetches and updates image tasks for a teacher and uploads stroke files, forwarding each result
 * to a TeacherImagePresenter. getTaskDetail parses the raw JSON into one of two response types,
 * chosen by isFromMaterialTask. It stores the returned material locally through
 * MaterialInfoEntityDaoHelper and only then hands the data to the presenter. updateImage builds a
 * REST path from four ids in the request bean and picks the image or whiteboard endpoint by
 * drawType. uploadStorkes hands a list of files to HttpBaseUpload.batchUpload and returns the
 * resulting URLs. Task and update failures go to getTaskFailed; upload failures go to
 * doUploadFileFailed.
 */
package com.xh.simple.tea.model.impl;

import com.xh.business_module.db.ImageMaterialTaskBean;
import com.xh.business_module.db.ImageMaterialTaskDataBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.business_module.db.SimpleTaskDetailBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.simple.tea.model.ITeacherImageModel;
import com.xh.simple.tea.presenter.impl.TeacherImagePresenter;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TeacherImageModel implements ITeacherImageModel {

    private TeacherImagePresenter mPresenter;
    private final String TAG = TeacherImageModel.class.getSimpleName();

    public TeacherImageModel(TeacherImagePresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getTaskDetail(BaseTeaReqBean requestBean, final boolean isFromMaterialTask) {
        HLog.d(TAG, "老师获取任务详情 请求url: /api/v1/tea/classroom/taskDetail " + "请求参数: " + requestBean.toString());
        String tag = "";
        // The callback is typed to String so the JSON can be parsed here into whichever bean
        // isFromMaterialTask selects, rather than by the request layer.
        HttpBusinessBaseReq.baseHttpBusinessRequest(tag, HttpRequest.RequestMethod.GET, "/api/v1/tea/classroom/taskDetail", requestBean, new BaseRequestCallBack<String>() {

            @Override
            public void successCallBack(String json) {
                if (isFromMaterialTask) {
                    ImageMaterialTaskBean resBean = null;
                    // A parse exception is caught and leaves resBean null. Malformed JSON is then
                    // reported the same way as an empty body: code -1, a fixed network-error
                    // message and an empty HTTP message.
                    try {
                        resBean = GsonUtil.fromJson(ImageMaterialTaskBean.class, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (resBean == null) {
                        mPresenter.getTaskFailed(-1, "网关错误:网络异常，请检查网络！", "");
                        return;
                    }
                    HLog.d(TAG, "图片详情成功： " + resBean.toString());
                    // When the body parses but its code is not 200, the presenter gets the
                    // server's own code and message.
                    if (resBean.getCode() == 200) {
                        ImageMaterialTaskDataBean dataBean = resBean.getData();
                        if (null == dataBean) {
                            mPresenter.getTaskFailed(resBean.getCode(), "服务端返回数据为空！", getHttpMsg());
                            return;
                        }
                        MaterialInfoEntity materialInfoEntity = dataBean.getMaterial();
                        // setUrlIndexs runs on the entity before insert, so the stored row
                        // includes whatever it sets. The material type passed to insert comes from
                        // the data bean, not from the entity.
                        MaterialInfoEntityDaoHelper.newInstance().setUrlIndexs(materialInfoEntity);
                        MaterialInfoEntityDaoHelper.newInstance().insert(materialInfoEntity, dataBean.getMaterialType());
                        // The presenter is told only after the material has been written, so it
                        // can read it back from local storage.
                        mPresenter.getTaskSuccess(resBean.getData());
                    } else {
                        HLog.d(TAG, "获取图片详情失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                        mPresenter.getTaskFailed(resBean.getCode(), resBean.getMsg(), getHttpMsg());
                    }
                } else {
                    // This branch repeats the material branch step for step, except that the body
                    // is parsed as SimpleTaskDetailBean and its data as SimpleTaskDataBean.
                    SimpleTaskDetailBean resBean = null;
                    try {
                        resBean = GsonUtil.fromJson(SimpleTaskDetailBean.class, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (resBean == null) {
                        mPresenter.getTaskFailed(-1, "网关错误:网络异常，请检查网络！", "");
                        return;
                    }
                    HLog.d(TAG, "图片详情成功： " + resBean.toString());
                    if (resBean.getCode() == 200) {
                        SimpleTaskDataBean dataBean = resBean.getData();
                        if (null == dataBean) {
                            mPresenter.getTaskFailed(resBean.getCode(), "服务端返回数据为空！", getHttpMsg());
                            return;
                        }
                        MaterialInfoEntity materialInfoEntity = dataBean.getMaterial();
                        MaterialInfoEntityDaoHelper.newInstance().setUrlIndexs(materialInfoEntity);
                        MaterialInfoEntityDaoHelper.newInstance().insert(materialInfoEntity, dataBean.getMaterialType());
                        mPresenter.getTaskSuccess(resBean.getData());
                    } else {
                        HLog.d(TAG, "获取图片详情失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                        mPresenter.getTaskFailed(resBean.getCode(), resBean.getMsg(), getHttpMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorStr) {
                HLog.d(TAG, "获取图片详情失败： code: " + errorCode + " msg: " + errorStr);
                mPresenter.getTaskFailed(errorCode, errorStr, getHttpMsg());
            }

        });
    }

    @Override
    public void updateImage(ImageCreateReqBean reqBean, int drawType) {
        // url still holds the %s placeholders and is used only in the log line; urlReq below fills
        // them in.
        String url = (drawType == 2 ? "/api/v4/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/image" :
                "/api/v4/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/whiteboard");
        HLog.d(TAG, "更新图片 请求url: " + url + " 请求参数: " + reqBean.toString());
        String tag = "";
        // The four %s slots take user, classroom, desktop and task id in that order. For example,
        // drawType 2 with ids 7, 3, 5, 9 gives
        // /api/v4/teachers/7/classrooms/3/desktops/5/tasks/9/image. Any other drawType, including
        // 0 or 1, selects the whiteboard path.
        String urlReq = String.format(Locale.getDefault(),
                drawType == 2 ? "/api/v4/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/image" :
                        "/api/v4/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/whiteboard",
                reqBean.getUserId(), reqBean.getClassroomId(), reqBean.getDesktopId(), reqBean.getTaskId());
        HttpBusinessBaseReq.baseHttpBusinessRequest(tag, HttpRequest.RequestMethod.POST, urlReq, reqBean, new BaseRequestCallBack<BaseResBean>() {

            @Override
            public void successCallBack(BaseResBean resBean) {
                // This line is logged before the body code is checked, so it also appears for
                // non-200 replies.
                HLog.d(TAG, "更新图片成功");
                if (resBean.getCode() == 200) {
                    mPresenter.updateImageSuccess();
                } else {
                    HLog.d(TAG, "获取图片失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    // Update failures are reported through getTaskFailed, the same entry
                    // getTaskDetail uses. The presenter cannot tell the two apart by which
                    // callback fires.
                    mPresenter.getTaskFailed(resBean.getCode(), resBean.getMsg(), getHttpMsg());
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorStr) {
                HLog.d(TAG, "更新图片失败： code: " + errorCode + " msg: " + errorStr);
                mPresenter.getTaskFailed(errorCode, errorStr, getHttpMsg());
            }
        });
    }

    @Override
    public void uploadStorkes(List<String> strokes) {
        // The whole strokes list goes to a single batchUpload call with this one listener, so
        // success and failure are reported for the batch as a whole.
        HttpBaseUpload.batchUpload("http://files.example/FileServer/file/upload/CA104004", strokes, "", "", new RequestCallBack.UploadListener() {

            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                HLog.d("stroke_upload", "上传文件服务成功：" + message + " url: " + Arrays.asList(fileNetUrls).toString());
                // The presenter receives fileNetUrls; fileNetUrl is not used.
                mPresenter.doUploadFileSuc(Arrays.asList(fileNetUrls));
            }

            @Override
            public void onProgress(double percent) {

            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                // The uploader's error code and message are passed on to the presenter unchanged.
                HLog.d("stroke_upload", "上传文件服务失败，errorCode：" + errorCode + " errorStr: " + errorStr);
                mPresenter.doUploadFileFailed(errorCode, errorStr);
            }
        });
    }

}
