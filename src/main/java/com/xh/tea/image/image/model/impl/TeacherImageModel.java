/*
 * Talks to the business server for the teacher's image task screen and reports every outcome to
 * the presenter given at construction. getTaskDetail fetches a task and parses it into one of two
 * response shapes chosen by isFromMaterialTask. It then stores the task's material locally and
 * hands the data over. updateImage posts an edited image or whiteboard, and uploadStorkes sends
 * local files to the file server and returns their remote URLs. Detail and update errors both end
 * in getTaskFailed, while upload errors go to doUploadFileFailed.
 */
package com.xh.tea.image.image.model.impl;

import com.xh.business_module.db.ImageMaterialTaskBean;
import com.xh.business_module.db.ImageMaterialTaskDataBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.business_module.db.SimpleTaskDetailBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.util.GsonUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.tea.image.image.model.ITeacherImageModel;
import com.xh.tea.image.image.presenter.impl.TeacherImagePresenter;
import com.xh.xhcore.common.util.XHLog;

import java.util.Arrays;
import java.util.List;

public class TeacherImageModel implements ITeacherImageModel{

    private final String TAG = TeacherImageModel.class.getSimpleName();
    private TeacherImagePresenter mPresenter;

    public TeacherImageModel(TeacherImagePresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * 获取图片任务的详情
     * @param teaReqBean
     */
    @Override
    public void getTaskDetail(BaseTeaReqBean teaReqBean, boolean isFromMaterialTask) {
        XHLog.d(TAG, "请求url: " + "/api/v1/tea/classroom/taskDetail" + " 请求参数: " + teaReqBean.toString());
        // The detail request is a GET whose raw body arrives as a string, so it can be parsed into
        // whichever bean the flag selects.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                "/api/v1/tea/classroom/taskDetail", teaReqBean, new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String result) {
                        if(isFromMaterialTask){
                            // A body that throws while parsing is caught and leaves the bean null.
                            // It is then reported with code -1 and an empty third argument, just
                            // like a parse that yields null.
                            ImageMaterialTaskBean taskBean = null;
                            try{
                                taskBean = GsonUtil.fromJson(ImageMaterialTaskBean.class, result);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            if(taskBean == null){
                                mPresenter.getTaskFailed(-1, "网关错误:网络异常，请检查网络！", "");
                                return ;
                            }
                            XHLog.d(TAG, "图片详情成功： " + taskBean.toString());
                            // Only a response code of 200 counts as success; any other code is
                            // passed to the presenter together with the server's message.
                            if(taskBean.getCode() == 200){
                                ImageMaterialTaskDataBean data = taskBean.getData();
                                // A 200 response without data is still a failure, reported with
                                // code 200 and a fixed message.
                                if(data == null){
                                    mPresenter.getTaskFailed(taskBean.getCode(), "服务端返回数据为空！", getHttpMsg());
                                    return ;
                                }
                                // The material is written to the local database before
                                // getTaskSuccess runs, so the stored copy exists by the time the
                                // presenter receives the data.
                                MaterialInfoEntity materialInfoEntity = data.getMaterial();
                                //入库
                                MaterialInfoEntityDaoHelper.newInstance().insert(materialInfoEntity, data.getMaterialType());

                                mPresenter.getTaskSuccess(taskBean.getData());
                            }else{
                                XHLog.d(TAG, "获取图片详情失败： code: " + taskBean.getCode() + " msg: " + taskBean.getMsg());
                                mPresenter.getTaskFailed(taskBean.getCode(), taskBean.getMsg(), getHttpMsg());
                            }
                        }else{
                            // Same handling as the material branch, but the body is parsed as a
                            // simple task detail; keep the two branches in step when changing
                            // either.
                            SimpleTaskDetailBean taskBean = null;
                            try{
                                taskBean = GsonUtil.fromJson(SimpleTaskDetailBean.class, result);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            if(taskBean == null){
                                mPresenter.getTaskFailed(-1, "网关错误:网络异常，请检查网络！", "");
                                return ;
                            }
                            XHLog.d(TAG, "图片详情成功： " + taskBean.toString());
                            if(taskBean.getCode() == 200){
                                SimpleTaskDataBean data = taskBean.getData();
                                if(data == null){
                                    mPresenter.getTaskFailed(taskBean.getCode(), "服务端返回数据为空！", getHttpMsg());
                                    return ;
                                }
                                MaterialInfoEntity materialInfoEntity = data.getMaterial();
                                //入库
                                MaterialInfoEntityDaoHelper.newInstance().insert(materialInfoEntity, data.getMaterialType());

                                mPresenter.getTaskSuccess(taskBean.getData());
                            }else{
                                XHLog.d(TAG, "获取图片详情失败： code: " + taskBean.getCode() + " msg: " + taskBean.getMsg());
                                mPresenter.getTaskFailed(taskBean.getCode(), taskBean.getMsg(), getHttpMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        XHLog.d(TAG, "获取图片详情失败： code: " + code + " msg: " + msg);
                        // Request-level failures pass the library's code and message straight
                        // through to the presenter.
                        mPresenter.getTaskFailed(code, msg, getHttpMsg());
                    }
                });
    }

    /**
     *
     * @param bean
     * @param taskType 2：图片，其他：白板
     */
    @Override
    public void updateImage(ImageCreateReqBean bean, int taskType) {
        // taskType 2 selects the image update endpoint and every other value selects the
        // whiteboard one. The same choice is repeated in the request below, so both must change
        // together.
        XHLog.d(TAG, "请求url: " + (taskType == 2 ? "/api/v1/update/image" : "/api/v1/update/whiteboard") + " 请求参数: " + bean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST,
                taskType == 2 ? "/api/v1/update/image" : "/api/v1/update/whiteboard", bean, new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean result) {
                        XHLog.d(TAG, "更新图片成功");
                        // A non-200 code is reported through getTaskFailed, so update errors and
                        // detail errors reach the presenter on one callback.
                        if(result.getCode() == 200){
                            mPresenter.updateImageSuccess();
                        }else{
                            XHLog.d(TAG, "获取图片失败： code: " + result.getCode() + " msg: " + result.getMsg());
                            mPresenter.getTaskFailed(result.getCode(), result.getMsg(), getHttpMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        XHLog.d(TAG, "更新图片失败： code: " + code + " msg: " + msg);
                        mPresenter.getTaskFailed(code, msg, getHttpMsg());
                    }
                });
    }

    /**
     * 上传笔迹文件
     */
    @Override
    public void uploadStorkes(List<String> imagePathList) {
        // Uses the same batch upload as the crop flow. On success the per-file remote URLs go to
        // doUploadFileSuc as a fixed-size list, and on failure the error code and text go to
        // doUploadFileFailed.
        HttpBaseUpload.batchUpload("http://upload.example/XHFileServer/file/upload/CA104004", imagePathList, "", "", new RequestCallBack.UploadListener() {
            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                HLog.d("xhhyj", "上传文件服务成功：" + message +" url: " + Arrays.asList(fileNetUrls).toString());
                mPresenter.doUploadFileSuc(Arrays.asList(fileNetUrls));
            }
            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                HLog.d("xhhyj", "上传文件服务失败，errorCode：" + errorCode+" errorStr: "+errorStr);
                mPresenter.doUploadFileFailed(errorCode, errorStr);
            }
            @Override
            public void onProgress(double percent) {

            }
        });
    }
}
