/*
 * Plain holders for file service requests and replies. Requests are built by the caller and read
 * by FileService. Responses are filled by Gson from the service's JSON, so their fields have no
 * setters and keep their initial values when the JSON leaves them out.
 */
package com.zalnerex.service.file;

/**
 * Requests to and replies of a file service (see {@link FileService}).
 */
public class FileServiceStatus {

    /**
     * Download url to savePath, through the file service of the class when it can be used.
     */
    public static class DownRequest {
        private final String url;
        private final String savePath;
        /**
         * Stays 0 unless set; it picks which class's service status and address download uses.
         */
        private int classId;
        /**
         * True by default, so a failed download through the service is retried from the url unless
         * this is turned off.
         */
        private boolean autoRetry = true;

        public DownRequest(String url, String savePath) {
            this.url = url;
            this.savePath = savePath;
        }

        public String getUrl() {
            return url;
        }

        public String getSavePath() {
            return savePath;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public boolean isAutoRetry() {
            return autoRetry;
        }

        /**
         * Whether a failed download through the file service is tried again from url itself
         * (default true).
         */
        public void setAutoRetry(boolean autoRetry) {
            this.autoRetry = autoRetry;
        }
    }

    /**
     * Ask the file service of the class (0: the school box) where url can be downloaded.
     */
    public static class TransformRequest {
        private final int classId;
        private final String url;

        /**
         * Without a class id, the request goes to class 0.
         */
        public TransformRequest(String url) {
            this(0, url);
        }

        public TransformRequest(int classId, String url) {
            this.classId = classId;
            this.url = url;
        }

        public int getClassId() {
            return classId;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Where to download: url, local (on the school's network) or not, and how long to wait
     * (ms) before asking again while the service is still fetching the file.
     */
    public static class TransformResponse {
        /**
         * Null when the reply has no url; FileService then reports an error, unless waitTime is
         * positive.
         */
        private String url;
        /**
         * In milliseconds; 0 when absent, which FileService treats as ready.
         */
        private long waitTime;
        /**
         * False when absent, so a reply without it is handed to remoteDownload.
         */
        private boolean local;

        public String getUrl() {
            return url;
        }

        public long getWaitTime() {
            return waitTime;
        }

        public boolean isLocal() {
            return local;
        }

        @Override
        public String toString() {
            return "TransformResponse{url='" + url + "', waitTime=" + waitTime + ", local=" + local + "}";
        }
    }

    /**
     * Upload filePath to the file service of a micro-server key, into a folder; syncType tells
     * the service how to pass the file on to the remote server.
     */
    public static class UploadRequest {
        private final String serverType;
        private final String filePath;
        /**
         * Null unless set.
         */
        private String folder;
        /**
         * 0 unless set.
         */
        private int syncType;

        public UploadRequest(String serverType, String filePath) {
            this.serverType = serverType;
            this.filePath = filePath;
        }

        public String getServerType() {
            return serverType;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFolder() {
            return folder;
        }

        public void setFolder(String folder) {
            this.folder = folder;
        }

        public int getSyncType() {
            return syncType;
        }

        public void setSyncType(int syncType) {
            this.syncType = syncType;
        }
    }

    /**
     * Upload result: code 1 = stored, url of the file; remote false when passing it on to the
     * remote server failed.
     */
    public static class UploadResponse {
        /**
         * 0 when absent from the JSON.
         */
        private int code;
        private String url;
        /**
         * Starts true, so a reply without the remote field reads as passed on; Gson builds the
         * object with its no-argument constructor, which keeps this initial value.
         */
        private boolean remote = true;

        public int getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }

        public boolean isRemote() {
            return remote;
        }

        @Override
        public String toString() {
            return "UploadResponse{code=" + code + ", url='" + url + "', remote=" + remote + "}";
        }
    }
}
