/*
 * Sends a teacher's image note through two asynchronous network steps and reports each outcome to
 * the single FileUploadProgress given at construction. uploadStorkes batch-uploads local stroke
 * files and hands either the returned file URLs or the error to the listener. updateImage then
 * posts the image records to an image or whiteboard endpoint and reports success or failure. The
 * class keeps no state besides the listener, so the caller chooses the order of the two steps and
 * must wait for each callback.
 */
package com.xh.business_module.notemanager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.xhcore.common.util.XHLog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ImageNoteManager {
    /**
     * Callbacks fall into two phases: doUploadFileSuc and doUploadFileFailed end a file upload,
     * while updateImageSuccess and getTaskFailed end an image-record update.
     */
    public interface FileUploadProgress {

         void doUploadFileSuc(List<String> fileNetUrls);

         void doUploadFileFailed(int errorCode,String errorStr);

        void updateImageSuccess(final ImageCreateReqBean imageCreateReqBean);

        void getTaskFailed(final int code, final String msg, String httpMsg);
    }
    private FileUploadProgress mFileUploadProgress;
    public ImageNoteManager(FileUploadProgress fileUploadProgress) {
        mFileUploadProgress = fileUploadProgress;
    }
    public static String TAG = "ImageNoteManager";

    /*
   * 更新图片
   */
    public void updateImage(final ImageCreateReqBean createReqBean, final int type) {
        // Type 2 selects the image endpoint; any other value, for example 1, selects the
        // whiteboard endpoint.
        String url = (type == 2)? "/api/v4/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/image"
                :"/api/v4/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/whiteboard";
        XHLog.d(TAG, "请求url: " + url + " 请求参数: " + createReqBean.toString());
        // The four placeholders are filled in order with the user, classroom, desktop and task ids
        // taken from the request bean.
        final String request = String.format(Locale.getDefault(), url, createReqBean.getUserId()
                , createReqBean.getClassroomId(), createReqBean.getDesktopId(), createReqBean.getTaskId());

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, request, createReqBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean resBean) {
                XHLog.d(TAG, "更新图片成功");
                // A delivered response still counts as a failure unless its body code is 200. In
                // that case the body code and message go to getTaskFailed, the same callback used
                // for transport failures.
                if (resBean.getCode() == 200) {
                    mFileUploadProgress.updateImageSuccess(createReqBean);
                } else {
                    XHLog.d(TAG, "获取图片失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                    mFileUploadProgress.getTaskFailed(resBean.getCode(), resBean.getMsg(), getHttpMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                XHLog.d(TAG, "更新图片失败： code: " + code + " msg: " + msg);
                mFileUploadProgress.getTaskFailed(code, msg, getHttpMsg());
            }
        });
    }



    public void uploadStorkes(final List<String> pathList) {
        String pathsDir = "http://fileserver.example/XHFileServer/file/upload/CA104004";
        HttpBaseUpload.batchUpload(pathsDir, pathList, "", "", new RequestCallBack.UploadListener() {
            @Override
            public void onProgress(double progress) {

            }

            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                HLog.d("xhhyj", "上传文件服务成功："+message+" url: " + Arrays.asList(fileNetUrls).toString());
                // Only the varargs URL list is forwarded, not the single fileNetUrl. Callers that
                // pair URLs with local paths by position depend on this list keeping the upload
                // order.
                mFileUploadProgress.doUploadFileSuc( Arrays.asList(fileNetUrls));

            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                HLog.d("xhhyj", "上传文件服务失败，errorCode：" + errorCode + " errorStr: "+errorStr);
                mFileUploadProgress.doUploadFileFailed(errorCode,errorStr);
            }
        });
    }
}
