/*
 * Uploads local files either through an OkHttp-based upload proxy or through a box file service
 * that falls back to that proxy. Results are relayed to RequestCallBack.UploadListener callbacks,
 * most of them posted through Utils.sHandler. Batch uploads are handed to BatchUploadIntentService
 * with a millisecond timestamp as key, and the listener waits in listenerMap until batchUploadSuc
 * or batchUploadFail is called with that same key. A separate in-process batch path uploads files
 * one by one and gathers their URLs into a shared static array in list order. Helpers build server
 * URLs from XHMicroServerV3 and a date-based box folder.
 */
package com.xh.common.http;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.xh.common.service.BatchUploadIntentService;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.http.BaseMicroServer;
import com.xh.xhcore.common.http.XHMicroServerV3;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadProxy;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.box.BoxServer;
import com.zalnerex.service.file.FileServiceCallback;
import com.zalnerex.service.file.FileServiceStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络上传类
 */
public class HttpBaseUpload {

  private static final String TAG = "HttpBaseUpload";

  /**
   * Public and mutable; it forms the first segment of the box upload folder, for example
   * smartclass followed by a slash and a yyyyMMdd date.
   */
  public static String APPLICATION_BRANCH = "smartclass";
  /**
   * Success counter and result array for batchUploadForSingle; both are static and reset at the
   * start of each run, so only one such batch can be in flight at a time.
   */
  private static int sFileUploadCount;
  private static String[] uploadFileNetUrls;
  /**
   * Pending batch listeners keyed by the timestamp sent to the service; an entry is removed only
   * after its success or failure callback has run.
   */
  private static Map<Long, RequestCallBack.UploadListener> listenerMap = new HashMap<>();

  /**
   * 批量上传，交由BatchUploadIntentService处理
   */
  public static void batchUpload(String url, List<String> localPathList, final String reqFlag, String jsonParams, final RequestCallBack.UploadListener listener) {
    // The validation failure is posted through Utils.sHandler instead of being called directly, so
    // the listener never runs inside this call.
    if (TextUtils.isEmpty(url) || localPathList == null || localPathList.size() == 0) {
      if (listener != null) {
        Utils.sHandler.post(new Runnable() {
          @Override
          public void run() {
            listener.onFailed(reqFlag, -1, "文件服务器url或者本地文件路径不能为空!");
          }
        });
      }
      return;
    }
    // The timestamp is both the listenerMap key and the currentTimeMillis extra, which links a
    // later batchUploadSuc or batchUploadFail call to this listener.
    long currentTimeMillis = System.currentTimeMillis();
    listenerMap.put(currentTimeMillis, listener);
    Intent intent = new Intent(Utils.getContext(), BatchUploadIntentService.class);
    intent.putExtra("url", url);
    // The cast requires callers to pass an ArrayList; any other List type throws
    // ClassCastException here.
    intent.putStringArrayListExtra("localPathList", (ArrayList<String>) localPathList);
    intent.putExtra("currentTimeMillis", currentTimeMillis);
    Utils.getContext().startService(intent);
  }

  /**
   * Reports success with an empty reqFlag and a null fileNetUrl, passing the URL array as the
   * varargs; a key with no stored listener is ignored.
   */
  public static void batchUploadSuc(final long curr, final String[] uploadFileNetUrls) {
    if (listenerMap != null) {
      final RequestCallBack.UploadListener listener = listenerMap.get(curr);
      if (listener != null) {
        Utils.sHandler.post(new Runnable() {
          @Override
          public void run() {
            listener.onSuccess("", "成功!", null, uploadFileNetUrls);
            // The entry is removed inside the posted runnable, after the listener has been called.
            listenerMap.remove(curr);
          }
        });
      }
    }
  }

  /**
   * Failure counterpart: the service's code and message reach the listener unchanged, with an
   * empty reqFlag.
   */
  public static void batchUploadFail(final long curr, final int code, final String msg) {
    if (listenerMap != null) {
      final RequestCallBack.UploadListener listener = listenerMap.get(curr);
      if (listener != null) {
        Utils.sHandler.post(new Runnable() {
          @Override
          public void run() {
            listener.onFailed("", code, msg);
            listenerMap.remove(curr);
          }
        });
      }
    }
  }



  /**
   * 逐个上传多个文件
   *
   */
  private static void batchUploadForSingle(final String url, final List<String> localPathList, final String reqFlag, final RequestCallBack.UploadListener listener) {
    // Unlike batchUpload, this check ignores url and calls the listener directly instead of
    // posting.
    if (localPathList == null || localPathList.size() == 0) {
      if (listener != null) {
        listener.onFailed(reqFlag, -1, "文件服务器url或者本地文件路径不能为空!");
      }
      return;
    }
    // Each success stores its URL at its path's index and counts up; when the count reaches the
    // list size, the array is delivered in list order. Example: with [a, b], if b finishes first
    // it fills slot 1, then a fills slot 0, and that second success triggers onSuccess.
    sFileUploadCount = 0;
    uploadFileNetUrls = new String[localPathList.size()];
    Log.d(TAG, "batchUploadForSingle: localPathList: " + localPathList);
    // Uploads start one after another without waiting, so they may complete in any order;
    // getPosition maps each result back to its slot.
    for (final String path : localPathList) {
      if (TextUtils.isEmpty(path)) {
        continue;
      }
      httpUpload(url, path, new RequestCallBack.UploadListener() {
        @Override
        public void onSuccess(String reqFlag, String message, String fileNetUrl,
            String... fileNetUrls) {
          int position = getPosition(localPathList, path);
          XHLog.d("huangyj","position:"+position);
          if (uploadFileNetUrls != null) {
            uploadFileNetUrls[position] = fileNetUrl;
            ++sFileUploadCount;
            XHLog.d(TAG, "上传成功： 数量: " + sFileUploadCount);
            if (sFileUploadCount == localPathList.size()) {
              sFileUploadCount = 0; //为了下次能够用
              listener.onSuccess(reqFlag, "成功!", null, uploadFileNetUrls);
            }
          } else {
            // A null array means an earlier upload in this batch failed; a later success then
            // reports onFailed again instead of storing its URL.
            if (listener != null) {
              sFileUploadCount = 0;
              uploadFileNetUrls = null;
              listener.onFailed(reqFlag, -1, "批量上传盒子失败!");
            }
          }
        }

        @Override
        public void onFailed(String reqFlag, int errorCode, String errorStr) {
          // 任何一个上传失败就清空
          XHLog.d(TAG, "上传失败!");
          // Any single failure resets the counter and clears the array, and reports -1 in place of
          // the real error code.
          if (listener != null) {
            sFileUploadCount = 0;
            uploadFileNetUrls = null;
            listener.onFailed(reqFlag, -1, "批量上传盒子失败!");
          }
        }

        @Override
        public void onProgress(double progress) {

        }
      });

    }
  }

  /**
   * Returns the last index whose entry equals path, or 0 when none match; for example, [a, b, a]
   * with a gives 2.
   */
  private static int getPosition(List<String> localPathList, String path) {
    int position = 0;
    if (localPathList != null && localPathList.size() > 0) {
      for (int i = 0; i < localPathList.size(); i++) {
        String s = localPathList.get(i);
        if (s != null && s.equals(path)) {
          position = i;
        }
      }
    }
    return position;
  }

  /**
   * 进行上传的功能
   *
   * @param url 微服务器地址
   * @param localPath 本地文件路径
   * @param listener 上传监听接口
   * @return 固定返回0
   */
  public static int httpUpload(final String url, final String localPath, final RequestCallBack.UploadListener listener) {
    // Goes straight to the proxy upload; the returned 0 carries no request id.
    httpUploadNative(url, localPath, listener);
    return 0;
  }

  /**
   * Tries the box service first and falls back to httpUploadNative with url on a response code
   * other than 1, on failure, or on remote failure, so the listener hears only from whichever path
   * finishes.
   */
  public static void uploadToBox(final String url, final String filePath, final RequestCallBack.UploadListener listener) {
    Log.d(TAG, "uploadToBox: 盒子（校级）上传文件 url = " + url);
    // An empty path fails synchronously on the caller's thread, unlike the posted success path.
    if (TextUtils.isEmpty(filePath)) {
      if (listener != null) {
        listener.onFailed("", -1, "本地地址不能为空");
      }
      return;
    }
    FileServiceStatus.UploadRequest uploadRequest = new FileServiceStatus.UploadRequest("SB103013", filePath);
    // The folder is APPLICATION_BRANCH plus today's date, built by getUploadJsonObject.
    uploadRequest.setFolder(getUploadJsonObject());
    uploadRequest.setSyncType(2);
    BoxServer.getInstance().upload(uploadRequest, new FileServiceCallback.Upload() {
      @Override
      public void success(final FileServiceStatus.UploadResponse uploadRep) {
        // Only code 1 counts as success; any other code falls through to the proxy upload below.
        if (uploadRep.getCode() == 1) {
          Log.d(TAG, "上传盒子成功 onNext: uploadRep.getUrl() = " + uploadRep.getUrl());
          //切换到主线程回调
          Utils.sHandler.post(new Runnable() {
            @Override
            public void run() {
              if (listener != null) {
                // The box URL is passed both as fileNetUrl and as the single fileNetUrls entry.
                listener.onSuccess("", "", uploadRep.getUrl(), uploadRep.getUrl());
              }
            }
          });
        } else {
          Log.d(TAG, "上传盒子失败，使用IDC上传 onNext: uploadRep = " + uploadRep);
          httpUploadNative(url, filePath, listener);
        }
      }

      @Override
      public void failed(int code, String errorMessage) {
        Log.d(TAG, "上传盒子失败，使用IDC上传 onError: code = " + code + " errorMessage = " + errorMessage);
        httpUploadNative(url, filePath, listener);
      }

      @Override
      public void remoteFailed(FileServiceStatus.UploadResponse uploadRep) {
        Log.d(TAG, "上传盒子成功，上传远程服务端失败 remoteFailed: uploadRep = " + uploadRep);
        httpUploadNative(url, filePath, listener);
      }
    });
  }

  /**
   * Uploads one file through the proxy with a timeout value of 5000 and extra path segments
   * business and the current millisecond time. Results are posted through Utils.sHandler, with the
   * uploaded file path as fileNetUrl and an empty string as the only array entry.
   */
  public static void httpUploadNative(String url, final String localPath, final RequestCallBack.UploadListener listener) {
    Log.d(TAG, "httpUploadNative: url = " + url + " localPath = " + localPath);
    // An empty path fails synchronously with code -1 before any proxy is built.
    if (TextUtils.isEmpty(localPath)) {
      if (listener != null) {
        listener.onFailed("", -1, "本地地址不能为空");
      }
      return;
    }


    XHUploadOkHttpProxy<String> xhUploadOkHttpProxy = XHUploadProxy.createOkHttp();
    xhUploadOkHttpProxy
      .setLocalPath(localPath).setUrl(url)
      .setTimeout(5000l).setExchangeToMainThread(true)
      .setAliyunExtraPath(new ArrayList<String>(){{
        add("business");
        add(String.valueOf(System.currentTimeMillis()));
      }})
      .setCallback(new XHRequestCallBack.XHUploadCallBack() {
        @Override
        public void success(int reqID,final String filePath) {
          Log.d(TAG, "IDC上传成功: filePath = " + filePath + " listener = " + listener);
          Utils.sHandler.post(new Runnable() {
            @Override
            public void run() {
              if (listener != null) {
                listener.onSuccess("", "", filePath, "");
              }
            }
          });
        }

        @Override
        public void failed(final int code,final String msg) {
          Log.e(TAG, "IDC上传失败: code = " + code + " msg = " + msg);
          Utils.sHandler.post(new Runnable() {
            @Override
            public void run() {
              if (listener != null) {
                listener.onFailed("", code, msg);
              }
            }
          });
        }

      });
    // The callback must already be set when request() starts the upload.
    xhUploadOkHttpProxy.request();

  }


  /**
   * 这个主要是根据classId来获取得到相应的服务器地址
   */
  private static BaseMicroServer.ServerUrlUnify getServerUrl(String serverType,
                                                             int classId) {
    return XHMicroServerV3.getInstance().getServerUrl(serverType, classId);
  }


  /**
   * 得到服务器地址并拼接后缀
   *
   * @param serverType 服务器关键字
   * @param classId 班级id
   * @param urlSuffix 拼接在服务器地址后的路径
   * @return 服务器地址加后缀，地址为空时返回null
   */
  protected static String getMicroUrl(String serverType, int classId,
                                      String urlSuffix) {
    // An empty or null URL from the micro server config yields null; otherwise the suffix is
    // appended as is, so base A and suffix /x give A/x.
    String url = getServerUrl(serverType, classId).getUrl();
    if (TextUtils.isEmpty(url)) {
      XHLog.e(TAG, "获取服务地址为空");
      return null;
    }
    return url + urlSuffix;
  }

  /**
   * 添加网络上传的超时时间参数设置
   */
  private static String getNetJsonParam() {
    JSONObject object = new JSONObject();
    try {
      // Produces the string {"timeout":60}; a JSONException is only printed and leaves an empty
      // object.
      object.put("timeout", 60);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object.toString();
  }

  /**
   * 获取盒子上传的目录
   *
   */
  private static String getUploadJsonObject() {
    // SimpleDateFormat uses the device's default time zone, so the folder follows local time; the
    // result is APPLICATION_BRANCH, a slash and eight date digits.
    String dateString = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));

    return APPLICATION_BRANCH + "/" + dateString;
  }
}
