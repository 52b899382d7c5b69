/*
 * Sends screenshot image addresses to the server so that each one is attached as a background
 * image to the current classroom desktop record. Each of the three single-item methods builds a
 * URL from ClassRoomConfig's current user, classroom and desktop, then POSTs the address. On a
 * body code of 200 it deletes the local ScreenshotBean row by id and broadcasts "upload_suc" with
 * that id; on any other result it broadcasts "upload_fail". The batch path first uploads the local
 * files through UploadFileManager. It writes the returned remote URLs back into the beans and the
 * database in list order, then relates them all in one request through
 * batchRelationBackgroundgImgs, reporting through IBatchUploadCallback.
 */
package com.xh.business_module.upload.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.dbhelper.ScreenshotBeanDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.upload.bean.BatchUploadRelationBean;
import com.xh.business_module.upload.bean.RelationBackgroundImg;
import com.xh.business_module.upload.bean.ScreenshotListBean;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 快写、快选、快答 截图同步到服务器上 添加上课板书截图地址到板书配板中请求服务端
 */
public class UploadTask {

    /**
     * 单张快写截图关联配板控制
     */
    public static void quickWriteRelationBackgroundgImg(String id, String quickWritersId, String localPath){
        // These reads take the classroom and desktop that are current when the method runs; the
        // desktop comes from the current view pager position.
        int userId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();

        // Teacher, classroom, desktop and the screenshot id become path segments, e.g. user 7,
        // classroom "c1", desktop "d2" and id "q9" give
        // "/api/v4/teachers/7/classrooms/c1/desktops/d2/quickwriters/q9".
        String url = String.format(Locale.getDefault(),"/api/v4/teachers/%s/classrooms/%s/desktops/%s/quickwriters/%s",
                userId,classRoomId,desktopIdByViewPagerPosition,id);
        Map<String,Object> map=new HashMap<>();
        // The image address travels under the key backgroundImg in a map body, as whatever path
        // string the caller passed.
        map.put("backgroundImg",localPath);
        HLog.d("xhhyj","快写关联图片入参: 图片url "+localPath+" 请求url: "+url);
        // The request completes asynchronously, so this method returns before either callback runs
        // and reports nothing to its caller directly.
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, map,
                true, new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean bean) {
                        HLog.d("xhhyj","关联快写图片地址成功： "+bean.toString());
                        // Only a body code of 200 counts as success; a delivered response with any
                        // other code takes the same fail broadcast as a transport failure.
                        if(bean.getCode()==200){
                            // Deleting the pending screenshot row by id comes before the
                            // broadcast, and listeners receive that same id, so they can match the
                            // event to the screenshot.
                            ScreenshotBeanDaoHelper.newInstance().deleteById(id);
                            ContextMessage.sendMsg("upload_suc",id);
                        }else{
                            HLog.d("xhhyj","关联快写图片地址失败： code: "+bean.getCode()+" msg: "+bean.getMsg());
                            ContextMessage.sendMsg("upload_fail",id);
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String errorMsg) {
                        HLog.d("xhhyj","关联快写图片地址失败： code: "+errorCode+" msg: "+errorMsg);
                        ContextMessage.sendMsg("upload_fail",id);
                    }
                });
    }

    /**
     * 单张快选截图关联配板控制
     */
    public static void quickChoiceRelationBackgroundImg(String quickChoiceId, String localPath){
        int userId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();

        // This path puts the quick-select id first and the user id last, formatted with %d, e.g.
        // id "s1", classroom "c1", desktop "d2", user 7 give
        // "/api/v4/quickSelect/s1/classroom/c1/desktop/d2/tea/7/relationBackgroundImg".
        String url = String.format(Locale.ROOT,"/api/v4/quickSelect/%s/classroom/%s/desktop/%s/tea/%d/relationBackgroundImg",
                quickChoiceId,classRoomId,desktopIdByViewPagerPosition,userId);
        Map<String,Object> map=new HashMap<>();
        map.put("backgroundImg",localPath);
        HLog.d("xhhyj","快选关联图片入参: 图片url "+localPath+" 请求url: "+url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, map,
                true, new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean bean) {
                        HLog.d("xhhyj","关联快选图片地址成功： "+bean.toString());
                        if(bean.getCode()==200){
                            // The deleted row is keyed by quickChoiceId, so the screenshot must
                            // have been stored under that same id for the cleanup to remove it.
                            ScreenshotBeanDaoHelper.newInstance().deleteById(quickChoiceId);
                            ContextMessage.sendMsg("upload_suc",quickChoiceId);
                        }else{
                            HLog.d("xhhyj","关联快选图片地址失败： code: "+bean.getCode()+" msg: "+bean.getMsg());
                            ContextMessage.sendMsg("upload_fail",quickChoiceId);
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String errorMsg) {
                        HLog.d("xhhyj","关联快选图片地址失败： code: "+errorCode+" msg: "+errorMsg);
                        ContextMessage.sendMsg("upload_fail",quickChoiceId);
                    }
                });

    }

    /**
     * 单张快答截图关联配板控制
     */
    public static void quickAnswerRelationBackgroundgImg(String quickAnswerId, String localPath) {
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        // Unlike the other two single-item calls, quick-answer sends an object body carrying the
        // classroom id, the answer id and the address, and the URL names only the classroom.
        RelationBackgroundImg relationBackgroundImg=new RelationBackgroundImg();
        relationBackgroundImg.setBackgroundImg(localPath);
        relationBackgroundImg.setClassroomId(classRoomId);
        relationBackgroundImg.setQuickAnswerId(quickAnswerId);

        String url = String.format(Locale.getDefault(),"/api/v4/quickAnswer/classrooms/%s/relationBackgroundgImg",
                classRoomId);

        HLog.d("xhhyj","快答关联图片入参: "+relationBackgroundImg.toString()+" url: "+url +" thread: "+Thread.currentThread().getName());
        // Object bodies go through baseHttpBusinessRequest, which takes no boolean flag, unlike
        // the map-based calls above.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, relationBackgroundImg,
                new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean bean) {
                        HLog.d("xhhyj","关联快答图片地址成功： "+bean.toString());
                        if(bean.getCode()==200){
                            ScreenshotBeanDaoHelper.newInstance().deleteById(quickAnswerId);
                            ContextMessage.sendMsg("upload_suc",quickAnswerId);
                        }else{
                            HLog.d("xhhyj","关联快答图片地址失败： code: "+bean.getCode()+" msg: "+bean.getMsg());
                            ContextMessage.sendMsg("upload_fail",quickAnswerId);
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String errorMsg) {
                        HLog.d("xhhyj","关联快写答图片地址失败： code: "+errorCode+" msg: "+errorMsg);
                        ContextMessage.sendMsg("upload_fail",quickAnswerId);
                    }
                });

    }
    /**
     * 批量关联已上传的截图地址
     */
    public static void batchRelationBackgroundgImgs(List<ScreenshotBean> screenshotBeans, IBatchUploadCallback iBatchUploadCallback) {
        // The batch URL names only the classroom and desktop; each screenshot's id and type go in
        // the body instead.
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();

        String url = String.format(Locale.getDefault(),"/api/v4/classrooms/%s/desktops/%s/class_record/relationImg",
                classRoomId,desktopId);
        ScreenshotListBean screenshotListBean=new ScreenshotListBean();
        // beanChange reads the remote URL of each bean, so the URLs must already be set, which
        // batchUpload does before it calls this method.
        screenshotListBean.setRelationImgObjList(beanChange(screenshotBeans));
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, screenshotListBean,
                new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean bean) {
                        HLog.d("xhhyj","关联快答图片地址成功： "+bean.toString());
                        if(bean.getCode()==200){
                            // On success the callback gets back the same list that was passed in;
                            // unlike the single-item methods, no database rows are deleted here,
                            // so that is left to the callback.
                            if(iBatchUploadCallback!=null){
                                iBatchUploadCallback.callbackSuc(screenshotBeans);
                            }
                        }else{
                            HLog.d("xhhyj","关联快答图片地址失败： code: "+bean.getCode()+" msg: "+bean.getMsg());
                            if(iBatchUploadCallback!=null){
                                iBatchUploadCallback.callbackFail();
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String errorMsg) {
                        HLog.d("xhhyj","关联快写答图片地址失败： code: "+errorCode+" msg: "+errorMsg);
                        if(iBatchUploadCallback!=null){
                            iBatchUploadCallback.callbackFail();
                        }
                    }
                });


    }

    /**
     * 批量上传截图，成功后保存远程地址并批量关联
     */
    public static void batchUpload(final List<ScreenshotBean> screenshotBeans, IBatchUploadCallback iBatchUploadCallback) {
        // A null or empty list does nothing at all, and neither callback method fires.
        if (screenshotBeans != null && screenshotBeans.size() > 0) {
            // Paths are collected in list order because the uploaded URLs are matched back to the
            // beans by index.
            List<String> pathList = new ArrayList<>();
            for (ScreenshotBean screenshotBean : screenshotBeans) {
                pathList.add(screenshotBean.getLocalPath());
            }
            UploadFileManager.getInstance().batchUpload(pathList, new UploadFileManager.UploadFileResultObserver() {
                @Override
                public void onBatchSuccessCallBack(List<String> onlinePathList) {
                    if (iBatchUploadCallback != null) {
                        if(onlinePathList!=null&&onlinePathList.size()>0){
                            // Index matching is only used when the counts agree: with 3 beans and
                            // 3 URLs, URL i goes to bean i; with 3 beans and 2 URLs, the whole
                            // batch fails and nothing is saved.
                            if(screenshotBeans.size()==onlinePathList.size()){
                                for (int i=0;i<screenshotBeans.size();i++) {
                                    ScreenshotBean screenshotBean = screenshotBeans.get(i);
                                    screenshotBean.setRemoteImgUrl(onlinePathList.get(i));
                                }
                                // The remote URLs are stored before the relation request, so they
                                // stay in the database whether that request succeeds or fails.
                                ScreenshotBeanDaoHelper.newInstance().insertOrReplaceDatas(screenshotBeans);
                                // The same callback is handed on, so a relation failure reaches it
                                // as callbackFail just like an upload failure.
                                batchRelationBackgroundgImgs(screenshotBeans,iBatchUploadCallback);
                            }else{
                                iBatchUploadCallback.callbackFail();
                                HLog.d("xhhyj","图片批量上传阿里云失败：数量不对应");
                            }
                        }else{
                            iBatchUploadCallback.callbackFail();
                            HLog.d("xhhyj","图片批量上传阿里云失败：返回为空");
                        }
                    }
                }

                @Override
                public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                    // An upload failure ends the batch here; the relation request is never sent
                    // and the error code is only logged.
                    HLog.d("xhhyj", "批量上传阿里云失败，code："+errorCode+",errorStr:"+errorStr);
                    if (iBatchUploadCallback != null) {
                        iBatchUploadCallback.callbackFail();
                    }
                }
            },true);
        }
    }

    /**
     * Builds the request rows for the batch relation call; it never returns null, and a null or
     * empty input yields an empty list.
     */
    private static List<BatchUploadRelationBean> beanChange(List<ScreenshotBean> sourceBeanList){
        List<BatchUploadRelationBean> targetBeanList=new ArrayList<>();
        if(sourceBeanList!=null&&sourceBeanList.size()>0){
            for (int i=0;i<sourceBeanList.size();i++){
                ScreenshotBean sourceBean = sourceBeanList.get(i);
                BatchUploadRelationBean tragetBean=new BatchUploadRelationBean();
                // The bean id becomes eventId, its remote URL becomes backgroundImg and its type
                // becomes eventType, so the server can tell the kind of each screenshot.
                tragetBean.setEventId(sourceBean.getId());
                tragetBean.setBackgroundImg(sourceBean.getRemoteImgUrl());
                tragetBean.setEventType(sourceBean.getType());
                targetBeanList.add(tragetBean);
            }
        }
        return targetBeanList;
    }

    /**
     * Receives the outcome of batchUpload and batchRelationBackgroundgImgs; success hands back the
     * beans with their remote URLs set, while failure carries no reason, which appears only in the
     * logs.
     */
    public interface IBatchUploadCallback {
        void callbackSuc(List<ScreenshotBean> sourceBeanList);

        void callbackFail();
    }
}
