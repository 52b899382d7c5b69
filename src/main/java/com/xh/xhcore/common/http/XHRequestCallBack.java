/*
 * Groups the callback types the request, download and upload proxies report to. HttpCallBack adds
 * a parse flag and a text describing the exchange to its result methods. It also works out its own
 * type argument by reflection, so a proxy can parse a reply into that type. The download and
 * upload callbacks only report a result or a failure, with optional download progress.
 */
package com.xh.xhcore.common.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callbacks of the XHCore request, download and upload proxies. Each is called once per request,
 * on the main thread when the proxy was set to exchange to it.
 */
public class XHRequestCallBack {

    /**
     * Result of a request: the reply parsed into T, or a failure with a code (an HTTP error
     * status is {@code 107000000 + status}) and a message.
     */
    public static abstract class HttpCallBack<T> {
        private final boolean needParse;
        /**
         * volatile so a text set on one thread is seen by a reader on another. It starts as "" and
         * is never null.
         */
        private volatile String httpMsg = "";

        public HttpCallBack() {
            // Parsing is on unless a subclass passes false.
            this(true);
        }

        /**
         * @param needParse true: the reply is parsed (Gson) into the type argument T; false: the
         *                  reply text is handed over as it came (T is then String)
         */
        public HttpCallBack(boolean needParse) {
            this.needParse = needParse;
        }

        public abstract void success(T result);

        /**
         * XHMicroServer uses code -1 when no key has an address.
         */
        public abstract void failed(int code, String msg);

        /**
         * What the request was and how it ended (method, URL, HTTP status, reply), for error
         * reports.
         */
        public String getHttpMsg() {
            return httpMsg;
        }

        public void setHttpMsg(String httpMsg) {
            // Example: after setHttpMsg(null), getHttpMsg() gives "", so readers need no null
            // check.
            this.httpMsg = httpMsg == null ? "" : httpMsg;
        }

        public boolean isNeedParse() {
            return needParse;
        }

        /**
         * The type argument T as given by the subclass (for example {@code Foo} in
         * {@code new HttpCallBack<Foo>(){...}}); String when it can't be told.
         */
        public Type getResultType() {
            // Walks up from the runtime class toward HttpCallBack and inspects each class's
            // generic superclass on the way.
            Class<?> cls = getClass();
            while (cls != null && cls != HttpCallBack.class) {
                Type generic = cls.getGenericSuperclass();
                // Direct case: new HttpCallBack<Foo>(){} has the generic superclass
                // HttpCallBack<Foo> and gives Foo. For HttpCallBack<List<Foo>>, the
                // ParameterizedType itself is returned, so a parser can build the whole list type.
                if (generic instanceof ParameterizedType
                        && ((ParameterizedType) generic).getRawType() == HttpCallBack.class) {
                    Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                    // A type variable or wildcard, as in class Base<T> extends HttpCallBack<T>
                    // seen from Base itself, cannot be resolved. String is returned at once,
                    // without walking further.
                    return arg instanceof Class || arg instanceof ParameterizedType ? arg : String.class;
                }
                // Example: for new Base<Foo>(){} where Base<T> extends HttpCallBack<T>, the
                // generic superclass is Base<Foo>. Base is an HttpCallBack, so Foo is taken. A
                // superclass with two arguments, or with a type variable, is passed over.
                if (generic instanceof ParameterizedType) {
                    Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
                    Type raw = ((ParameterizedType) generic).getRawType();
                    // a subclass of a generic subclass (BaseRequestCallBack<Foo>): its first
                    // argument is passed on to HttpCallBack
                    if (raw instanceof Class && HttpCallBack.class.isAssignableFrom((Class<?>) raw)
                            && args.length == 1 && (args[0] instanceof Class || args[0] instanceof ParameterizedType)) {
                        return args[0];
                    }
                }
                // The walk ends at HttpCallBack or Object. A class with no usable parameterized
                // ancestor, such as a raw subclass, falls through to String.
                cls = cls.getSuperclass();
            }
            return String.class;
        }
    }

    /**
     * Result of a download: the path the file was saved to, or a failure.
     */
    public static abstract class XHDownloadCallBack {
        public abstract void success(String savePath);

        public abstract void failed(int code, String msg);

        /**
         * Progress in bytes of request {@code id}; total is -1 when the server gives no length.
         */
        public void onProgress(int id, double total, double now, String jsonParam) {
        }
    }

    /**
     * Result of an upload: the URL of the uploaded file, or a failure.
     */
    public static abstract class XHUploadCallBack {
        public abstract void success(int reqId, String filePath);

        public abstract void failed(int code, String msg);
    }
}
