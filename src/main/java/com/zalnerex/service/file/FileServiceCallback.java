/*
 * Callback types that FileService calls. Download extends the XHCore download callback with a hook
 * run before each start. Transform gets exactly one of its methods per reqDownloadUrl call. Upload
 * covers the outcomes of an upload.
 */
package com.zalnerex.service.file;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;

import okhttp3.Response;

/**
 * Results of the file service requests.
 */
public class FileServiceCallback {

    /**
     * A download: {@link #beforeStart} lets the caller set up the download (timeouts, thread)
     * and tells whether it goes through the file service; then success / failed / onProgress.
     */
    public static abstract class Download extends XHRequestCallBack.XHDownloadCallBack {

        /**
         * Called once for the attempt through the service and again for a direct retry; empty by
         * default, so overriding it is optional.
         */
        public void beforeStart(boolean isFromBox, XHDownloadOkHttpProxy downloadProxy) {
        }

        /**
         * The HTTP reply of a successful download, for callers that read its headers. The
         * downloads here run through the XHCore download proxy, which does not hand the reply
         * out, so it is not called by {@link FileService}.
         */
        public void successInner(Response response) {
        }
    }

    /**
     * Where to download a file (on a background thread).
     */
    public interface Transform {
        /**
         * Errors cover an unusable service (-1), a failed request, an unparsable or non-200 reply,
         * and a reply with no url.
         */
        void onError(int errorCode, String errorMessage);

        /**
         * The service is still fetching the file: ask again after data.getWaitTime() ms.
         */
        void onWaiting(FileServiceStatus.TransformResponse data);

        /**
         * The file is on the school's network (local true), and data.getUrl() is where to fetch
         * it.
         */
        void localDownload(FileServiceStatus.TransformResponse data);

        /**
         * The service returned a url that is not marked local.
         */
        void remoteDownload(FileServiceStatus.TransformResponse data);
    }

    /**
     * An upload (on a background thread).
     */
    public interface Upload {
        /**
         * Called when the service stored the file and passed it on.
         */
        void success(FileServiceStatus.UploadResponse uploadRep);

        void failed(int code, String errorMessage);

        /**
         * Stored by the service, but passing it on to the remote server failed.
         */
        void remoteFailed(FileServiceStatus.UploadResponse uploadRep);
    }
}
