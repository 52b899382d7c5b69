/*
 * Issues the teacher's open and close calls and the student's submit call for audio answers, plus
 * a file upload. Each of the three calls fills a path template from YinDaHttpUrl with the
 * classroom and desktop ids and sends a body bean through the shared business request helper. All
 * three adapt the reply the same way: a null body is logged and dropped without telling the
 * caller, code 200 becomes success with the server message, and any other code or a transport
 * failure becomes failed with its code and message.
 */
package com.xh.business_module.yinda.http;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.business_module.yinda.http.bean.CloseYinDaBean;
import com.xh.business_module.yinda.http.bean.CreateYinDaBean;
import com.xh.business_module.yinda.http.bean.SubmitYinDaBean;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.Locale;

/**
 * @desc 老师或学生音答相关接口
 */
public class YinDaHttp {

    private YinDaHttp(){};
    private static YinDaHttp instance;
    /**
     * Created lazily on the first call; the object holds no state of its own, so all callers share
     * one instance.
     */
    public static YinDaHttp getInstance(){
        if (instance == null){
            instance = new YinDaHttp();
        }
        return instance;
    }

    /**
     * openYinDa
     * 老师课堂上打开音答
     * @param classroomId 教室 ID
     * @param cardId 桌面 ID
     * @param callBack 回调
     */
    public void openYinDa(String classroomId, String cardId, final BaseRequestCallBack callBack) {
        CreateYinDaBean createBean = new CreateYinDaBean();
        // The body carries the current user id taken from the classroom config.
        createBean.setUserId(ClassRoomConfig.getInstance().getUserId());

        // Example: classroomId "12" and cardId "7" fill the template to
        // /api/v2/classrooms/12/desktops/7/audio_answers, and the bean is posted as the body.
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",//baseNetUrl
                HttpRequest.RequestMethod.POST,//请求方式
                String.format(Locale.getDefault(), YinDaHttpUrl.TEA_OPEN_YINDA, classroomId, cardId),//网址
                createBean,//发送的体JavaBean
                new BaseRequestCallBack<BaseResBean>() {//回调
                    @Override
                    public void successCallBack(BaseResBean resBean) {
                        HLog.d("xhhyj", "老师开启音答成功，resBean：" + resBean);
                        // A null reply ends here, so the caller gets neither success nor failed
                        // for it.
                        if (resBean == null) {
                            return;
                        }
                        if (callBack != null) {
                            // Only 200 counts as success; a reply that reached this callback with
                            // any other code is turned into failed with the server's own code and
                            // message.
                            if (resBean.getCode() == 200) {
                                callBack.success(resBean.getMsg());
                            } else {
                                callBack.failed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d("xhhyj", "老师开启音答失败，code：" + code + ",msg:" + msg);
                        if (callBack != null) {
                            // Transport-level failures are passed through unchanged.
                            callBack.failed(code, msg);
                        }
                    }
                }
        );
    }

    /**
     * closeYinDa
     * 老师课堂上关闭音答
     * @param classroomId 教室 ID
     * @param cardId 桌面 ID
     * @param closeBean Bean
     * @param callBack 回调
     */
    public void closeYinDa(String classroomId, String cardId,CloseYinDaBean closeBean, final BaseRequestCallBack callBack) {
        // Unlike open, the caller supplies the body bean and the request is a PUT on the v3 path;
        // ids "12" and "7" give /api/v3/classrooms/12/desktops/7/audio_answers.
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",//baseNetUrl
                HttpRequest.RequestMethod.PUT,//请求方式
                String.format(Locale.getDefault(), YinDaHttpUrl.TEA_CLOSE_YINDA, classroomId, cardId),//网址
                closeBean,//发送的体JavaBean
                new BaseRequestCallBack<BaseResBean>() {//回调
                    @Override
                    public void successCallBack(BaseResBean resBean) {
                        HLog.d("xhhyj", "老师关闭音答成功，resBean：" + resBean);
                        if (resBean == null) {
                            // Follows the same rule as the open call: a null reply is dropped, 200
                            // means success and other codes are forwarded.
                            return;
                        }
                        if (callBack != null) {
                            if (resBean.getCode() == 200) {
                                callBack.success(resBean.getMsg());
                            } else {
                                callBack.failed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d("xhhyj", "老师关闭音答失败，code：" + code + ",msg:" + msg);
                        if (callBack != null) {
                            callBack.failed(code, msg);
                        }
                    }
                }
        );
    }

    /**
     * submitYinDa
     * 学生课堂上提交音答
     * @param classroomId 教室 ID
     * @param cardId 桌面 ID
     * @param submitBean Bean
     * @param callBack 回调
     */
    public void submitYinDa(String classroomId, String cardId,SubmitYinDaBean submitBean, final BaseRequestCallBack callBack) {
        // The student side posts the caller's submit bean to the stu_handin path under v2.
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",//baseNetUrl
                HttpRequest.RequestMethod.POST,//请求方式
                String.format(Locale.getDefault(), YinDaHttpUrl.STU_SUBMIT_YINDA, classroomId, cardId),//网址
                submitBean,//发送的体JavaBean
                new BaseRequestCallBack<BaseResBean>() {//回调
                    @Override
                    public void successCallBack(BaseResBean resBean) {
                        HLog.d("xhhyj", "学生提交音答成功，resBean：" + resBean);
                        if (resBean == null) {
                            return;
                        }
                        if (callBack != null) {
                            // 200 reports success with the server message; other codes go to
                            // failed.
                            if (resBean.getCode() == 200) {
                                callBack.success(resBean.getMsg());
                            } else {
                                callBack.failed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d("xhhyj", "老师提交音答失败，code：" + code + ",msg:" + msg);
                        if (callBack != null) {
                            callBack.failed(code, msg);
                        }
                    }
                }
        );
    }

    /**
     * uploadFile
     * 上传文件
     * @param path path
     * @param listener UploadListener
     */
    public void uploadFile(String path, RequestCallBack.UploadListener listener) {
        // Sends the local file at path to a fixed upload endpoint through HttpBaseUpload; progress
        // and result come only through the given listener, and no classroom or desktop id is
        // involved.
        HttpBaseUpload.httpUpload(
                "http://files.example/FileServer/file/upload/CA104004",
                path,
                listener);
    }
}
