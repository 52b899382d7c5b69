/*
 * Decides whether a local file has to be uploaded to a URL by comparing the file's MD5 with the
 * ETag header that HttpHead.requestHead returns for that URL. fileIntercept checks the intercept
 * gate, hashes the file, then issues the header request; its callback either reports a match or
 * passes the file to uploadFileToOss, whose callbacks report the upload result. Every outcome
 * reaches the caller as one DEAL_TYPE code through OnHttpFileInterceptListener, and after the
 * synchronous early exits that code arrives later, from a callback. The listener may be null, in
 * which case no result is reported.
 */
package com.xh.filecheck;

import android.text.TextUtils;
import android.util.Log;

import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.HttpHead;
import com.xh.common.http.RequestCallBack;
import com.zalnerex.service.utils.ServiceUtil;

import java.io.File;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * 1 本地没有文件，不上传直接返回无效链接
 * 2 本地有文件，使用md5查看阿里云是否存在相同文件
 *      2.1 阿里云存在文件，并且md5一样。不上传直接返回地址
 *      2.2 阿里云存在文件，md5不一样，上传最新的文件，并且替换掉阿里云的文件 上传成功后返回地址
 *      2.3 阿里云不存在文件，上传文件 上传成功后返回地址
 */
public class HttpFileIntercept {

    private static final String TAG = "HttpFileIntercept";

    private static final int MIN_DELAY = 7;
    private static final int MAX_DELAY = 17;

    /**
     * Entry point: reports INTERCEPT or INVALID directly, and otherwise reports EXIST,
     * UPLOAD_SUCCESS or NET_FAIL once the network calls finish.
     */
    public static void fileIntercept(final File localFile, final String url, final OnHttpFileInterceptListener onHttpFileInterceptListener){
        // When the gate is set, the method stops before hashing or any network work.
        if(isIntercept()){
            if(onHttpFileInterceptListener != null){
                onHttpFileInterceptListener.onDealType(OnHttpFileInterceptListener.DEAL_TYPE_INTERCEPT);
            }
            return;
        }
        // An empty digest is taken to mean there is no local file, so it is reported as INVALID
        // and nothing is requested or uploaded.
        final String md5 = ServiceUtil.getMD5(localFile);
        Log.d(TAG, "loadData: originalMd5 = " + md5);
        if(TextUtils.isEmpty(md5)){
            Log.d(TAG, "loadImage: 本地没有文件");
            if(onHttpFileInterceptListener != null){
                onHttpFileInterceptListener.onDealType(OnHttpFileInterceptListener.DEAL_TYPE_INVALID);
            }
            return;
        }
        // A failure here reports NET_FAIL without trying an upload, because nothing is known about
        // the remote copy.
        HttpHead.requestHead(url, new HttpHead.OkHttpCallBack() {
            @Override
            public void onFailure(String error) {
                Log.d(TAG, "onFailure: error = " + error);
                if(onHttpFileInterceptListener != null){
                    onHttpFileInterceptListener.onDealType(OnHttpFileInterceptListener.DEAL_TYPE_NET_FAIL);
                }
            }

            @Override
            public void onResponse(Response response) {
                Log.d(TAG, "onResponse: response = " + response);
                int code = response.code();
                // Only status 200 counts as the remote file existing; any other code, such as 404,
                // leads straight to an upload.
                if(code == 200){
                    Headers headers = response.headers();
                    for(String name : headers.names()){
                        Log.d(TAG, "onResponse: name = " + name + " value = " + headers.get(name));
                    }
                    // The ETag has its quotes removed and is lowercased, so a header value of
                    // "AB12" in quotes becomes ab12 before the comparison. A missing ETag stays
                    // null and never equals the non-empty local digest, so the file is uploaded.
                    String resultMd5 = headers.get("ETag");
                    if(!TextUtils.isEmpty(resultMd5)){
                        resultMd5 = resultMd5.replace("\"", "").toLowerCase();
                    }
                    Log.d(TAG, "onResponse: resultMd5 = " + resultMd5);
                    if(TextUtils.equals(resultMd5, md5)){
                        Log.d(TAG, "onResponse: md5相等");
                        if(onHttpFileInterceptListener != null){
                            onHttpFileInterceptListener.onDealType(OnHttpFileInterceptListener.DEAL_TYPE_EXIST);
                        }
                    }else {
                        Log.d(TAG, "onResponse: md5不相等，准备上传文件到阿里云");
                        // A remote file whose tag differs is uploaded again to the same URL.
                        uploadFileToOss(url, localFile.getAbsolutePath(), onHttpFileInterceptListener);
                    }
                }else {
                    Log.d(TAG, "onResponse: 返回异常，说明阿里云没有此文件");
                    uploadFileToOss(url, localFile.getAbsolutePath(), onHttpFileInterceptListener);
                }
            }
        });
    }

    /**
     * Uploads the file at path to url and turns the upload callbacks into UPLOAD_SUCCESS or
     * NET_FAIL; the returned fileNetUrl is only logged and is not passed to the listener.
     */
    private static void uploadFileToOss(String url, String path, final OnHttpFileInterceptListener onHttpFileInterceptListener){
        HttpBaseUpload.httpUploadNative(url, path, new RequestCallBack.UploadListener() {
            @Override
            public void onSuccess(String reqFlag,String message,  String fileNetUrl, String... fileNetUrls) {
                Log.d(TAG, "onSuccess: reqFlag = " +  reqFlag + " message = " + message + " fileNetUrl = " + fileNetUrl);
                if(onHttpFileInterceptListener != null){
                    onHttpFileInterceptListener.onDealType(OnHttpFileInterceptListener.DEAL_TYPE_UPLOAD_SUCCESS);
                }
            }

            // Progress is logged only and is never forwarded to the listener.
            @Override
            public void onProgress(double progress) {
                Log.d(TAG, "onProgress: progress = " + progress);
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                Log.d(TAG, "onFailed: reqFlag = " + reqFlag + " errorCode = " + errorCode + " errorStr = " + errorStr);
                if(onHttpFileInterceptListener != null){
                    onHttpFileInterceptListener.onDealType(OnHttpFileInterceptListener.DEAL_TYPE_NET_FAIL);
                }
            }
        });
    }

    private static boolean isIntercept(){
        return false;
    }

    /**
     * Result callback: onDealType receives exactly one of the five codes below for each
     * fileIntercept call that reaches a result.
     */
    public interface OnHttpFileInterceptListener{
        int DEAL_TYPE_EXIST = 1;
        int DEAL_TYPE_INVALID = 2;
        int DEAL_TYPE_UPLOAD_SUCCESS = 3;
        int DEAL_TYPE_NET_FAIL = 4;
        int DEAL_TYPE_INTERCEPT = 5;
        void onDealType(int type);
    }

}
