/*
 * When the app reports offline mode, this serves GET requests from response text cached in files
 * and answers any other method with a failure. saveGetData writes GET response text to the same
 * paths. The cache key is either the caller's key or the MD5 of a URL built from the business URL
 * plus the JSON body turned into a query string. Both sides must derive the key the same way, or
 * reads will miss. Files live under a per-user directory that is worked out on first use and kept
 * in sSaveDir. Cached text is parsed into the callback's generic type argument before success is
 * called.
 */
package com.xh.common.http;

import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.common.base.AppModeManager;
import com.xh.common.log.LLog;
import com.xh.common.util.FileUtil;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.archi.MD5Util;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHAppUtil;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description :离线情况下拦截 并执行本地缓存
 */
public class OfflineIntercept {

    private static final String TAG = "OfflineIntercept";

    /**
     * Unbounded pool for file reads and writes, so disk IO stays off the caller's thread; a write
     * and a later read of the same key are not ordered against each other.
     */
    private static final ExecutorService sExecutors = Executors.newCachedThreadPool();

    /**
     * 保存的位置
     */
    public static String sSaveDir = null;

    /**
     * Returns true when offline, meaning the request is handled here and the caller must not send
     * it. For GET the callback fires later; for other methods with isRecord false, the failure is
     * delivered before this returns.
     */
    static <T> boolean isIntercept(XHRequestOkHttpProxy iProxy, String cacheKey, HttpRequest.RequestMethod method, boolean isRecord, BaseRequestCallBack<T> callBack) {
        boolean isOffline = isOffline();
        if (isOffline) {
            if (method == HttpRequest.RequestMethod.GET) {
                if (TextUtils.isEmpty(cacheKey)) {
                    // Same derivation as in saveGetData, so an offline read finds the file an
                    // online GET wrote.
                    String url = getRequestUrl(iProxy.getBusinessUrl(), iProxy.getBodyData());
                    cacheKey = MD5Util.encode(url);
                    LLog.d(TAG, "isIntercept: url: " + url);
                } else {
                    LLog.d(TAG, "isIntercept: cacheKey: " + cacheKey);
                }
                // Null when no user is available, because getSavePath cannot build a directory
                // then.
                String md5Path = getSavePath(cacheKey);

                sExecutors.execute(new Runnable() {
                    @Override
                    public void run() {
                        String text = null;
                        // A missing file leaves text null, which is reported as failure 408.
                        if (FileUtil.isFileExist(md5Path)) {
                            text = FileUtil.readFile(md5Path);
                        }
                        // With isRecord set, the callback is posted through Utils.sHandler;
                        // otherwise it runs directly on the pool thread.
                        if (isRecord) {
                            String finalText = text;
                            Utils.sHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalText == null) {
                                        printNoCacheFile(callBack);
                                    } else {
                                        printSuccessFile(callBack, finalText);
                                    }
                                }
                            });
                        } else {
                            if (text == null) {
                                printNoCacheFile(callBack);
                            } else {
                                printSuccessFile(callBack, text);
                            }
                        }
                    }
                });

            } else {
                // Only GET has a cache, so every other method fails with 409.
                if (isRecord) {
                    Utils.sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            printNoSupportHttp(callBack);
                        }
                    });
                } else {
                    printNoSupportHttp(callBack);
                }
            }
        }
        return isOffline;
    }

    /**
     * Stores the text whatever the current mode; the write happens asynchronously on the pool.
     */
    static void saveGetData(XHRequestOkHttpProxy iProxy, String cacheKey, final String data) {
        String fileName = cacheKey;
        if (TextUtils.isEmpty(cacheKey)) {
            String url = getRequestUrl(iProxy.getBusinessUrl(), iProxy.getBodyData());
            fileName = MD5Util.encode(url);
            LLog.d(TAG, "saveGetData: url: " + url);
        }
        final String savePath = getSavePath(fileName);
        LLog.d(TAG, "saveGetData: cacheKey: " + cacheKey + " savePath: " + savePath + " data: " + data);
        sExecutors.execute(new Runnable() {
            @Override
            public void run() {
                FileUtil.writeFile(savePath, data);
            }
        });
    }

    static String getRequestUrl(String baseUrl, String bodyData) {
        String url;
        JsonObject jsonObject = JsonUtil.stringToJsonObject(bodyData);
        // A null or empty body leaves the URL unchanged, with no "?".
        if (jsonObject == null || jsonObject.size() == 0) {
            url = baseUrl;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(baseUrl);
            stringBuilder.append("?");
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                stringBuilder.append(URLEncoder.encode(entry.getKey()));
                stringBuilder.append("=");
                stringBuilder.append(URLEncoder.encode(jsonElementToString(entry.getValue())));
                stringBuilder.append("&");
            }
            // Removes the "&" that follows the last pair.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            url = stringBuilder.toString();
        }
        return url;
    }


    /**
     * getAsString covers primitives and one-element arrays. Objects, longer arrays and JSON null
     * throw, so the fallback is their JSON text with every double quote removed. For example,
     * {"a":1} becomes {a:1} and null becomes "null".
     */
    private static String jsonElementToString(JsonElement jsonElement) {
        String valueString;
        try {
            valueString = jsonElement.getAsString();
        } catch (Exception e) {
            valueString = jsonElement.toString().replaceAll("\"", "");
        }
        return valueString;
    }

    /**
     * Synchronized so the lazy setup of sSaveDir runs once per thread race. A null result, when
     * there is no user, is not kept, so the next call tries again. Once set, the directory stays
     * for the life of the process. The result is dir/net_cache/fileName.
     */
    public synchronized static String getSavePath(String fileName) {
        if (sSaveDir == null) {
            sSaveDir = getDirPath();
        }
        if (sSaveDir == null) {
            return null;
        }
        return sSaveDir + File.separator + "net_cache" + File.separator + fileName;
    }


    /**
     * 408 marks a cache miss.
     */
    private static <T> void printNoCacheFile(BaseRequestCallBack<T> callBack) {
        if (callBack != null) {
            callBack.failed(408, "缓存资源不存在");
        }
    }

    private static <T> void printNoSupportHttp(BaseRequestCallBack<T> callBack) {
        if (callBack != null) {
            callBack.failed(409, "不支持当前请求");
        }
    }

    /**
     * 打印成功请求内容
     */
    static <T> void printSuccessFile(BaseRequestCallBack<T> callback, String result) {
        // Any parse failure is reported as failure -1 and success is not called. success is called
        // outside the try, so exceptions it throws reach the caller.
        if (callback != null) {
            T t;
            try {
                t = OfflineIntercept.getTFromString(result, OfflineIntercept.tClass(callback));
            } catch (Exception e) {
                e.printStackTrace();
                callback.failed(-1, "网关错误:网络异常，请检查网络！");
                return;
            }
            callback.success(t);
        }
    }

    /**
     * 从String中获取T，可转换T为String类型，但其他类型会抛异常
     */
    public static <T> T getTFromString(String content, Type cls) {
        // For a String target, non-blank text is still run through the JSON parser, so text that
        // is not JSON throws. The original string is returned, not a reparsed one.
        if (isTypeString(cls)) {
            if (content == null || "".equals(content.trim())) {
                // 不去处理空字符串
            } else {
                new JsonParser().parse(content);
            }
            return (T) content;
        } else if (cls != null) {
            return (T) GsonUtil.fromJson(cls, content);
        }
        return (T) content;
    }

    /**
     * 判断type是否是String类型
     */
    private static boolean isTypeString(Type type) {
        // Matches only the String class itself, by canonical name.
        if (type == null) {
            return false;
        } else if (type instanceof Class && "java.lang.String".equals(((Class) type).getCanonicalName())) {
            return true;
        }
        return false;
    }

    /**
     * 获取callback中的泛型
     */
    private static <T> Type tClass(BaseRequestCallBack<T> callBack) {
        Type clazz;
        // Reads the type argument of the callback's direct superclass, as in an anonymous new
        // BaseRequestCallBack<Foo>(){}. A class that does not directly extend a parameterized type
        // yields null.
        Type genType = callBack.getClass().getGenericSuperclass();
        if (genType instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
            clazz = params[0];
        } else {
            clazz = null;
        }
        return clazz;
    }

    private static boolean isOffline() {
        return AppModeManager.getInstance().isOffLine();
    }

    /**
     * The layout is external storage, then a fixed folder, then schoolId, then filebases, then the
     * package name, then the user id.
     */
    private static String getDirPath() {
        File sdCardPath = Environment.getExternalStorageDirectory().getAbsoluteFile();
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        // No user means no directory; getSavePath then returns null.
        if (user == null) {
            return null;
        }
        // The user id is narrowed to int before it becomes a folder name.
        int uid = (int) user.getUserId();
        int schoolId = user.getSchoolId();
        return sdCardPath.getPath() + File.separator + "zalnerex" + File.separator
                + schoolId + File.separator + "filebases" + File.separator
                + XHAppUtil.getPackageName() + File.separator + uid;
    }
}
