/*
 * Request carrying an index, a student id and a JSON string on top of the BaseTeaReqBean ids. Its
 * constructor uses the one-argument base form, so classroom, desktop and user ids come from
 * ClassRoomConfig. The static nested ImageSmallClassInfo is a separate holder for one file entry:
 * remote URL, int time, local path and an upload-pending flag. The accessors for stuId are named
 * getStudId and setStudId.
 */
package com.xh.tea.bean.req;

public class ImageRecordReqBean extends BaseTeaReqBean {

    private int index;
    private int stuId;
    private String wkJson;

    /**
     * super(taskId) reads ClassRoomConfig at this moment to fill the inherited ids.
     */
    public ImageRecordReqBean(String taskId, int index, int studId, String wkJson) {
        super(taskId);
        this.index = index;
        this.stuId = studId;
        this.wkJson = wkJson;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStudId() {
        return stuId;
    }

    public void setStudId(int studId) {
        this.stuId = studId;
    }

    public String getWkJson() {
        return wkJson;
    }

    public void setWkJson(String wkJson) {
        this.wkJson = wkJson;
    }

    @Override
    public String toString() {
        return "ImageRecordReqBean{" +
                "index=" + index +
                ", studId=" + stuId +
                ", wkJson='" + wkJson + '\'' +
                '}';
    }

    /**
     * Static, so it can be created without an ImageRecordReqBean; the no-argument constructor
     * leaves strings null, time 0 and the flag false.
     */
    public static class ImageSmallClassInfo {
        private String fileUrl;
        private int time;
        private String filePath;
        /**
         * Neither constructor sets this flag, so it stays false until setUnUpload is called.
         */
        private boolean isUnUpload;

        public ImageSmallClassInfo() {
        }

        public ImageSmallClassInfo(String fileUrl, int time, String filePath) {
            this.fileUrl = fileUrl;
            this.time = time;
            this.filePath = filePath;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public boolean isUnUpload() {
            return isUnUpload;
        }

        public void setUnUpload(boolean unUpload) {
            isUnUpload = unUpload;
        }

        @Override
        public String toString() {
            // Labelled "ImageRecordInfo" and leaves out isUnUpload.
            return "ImageRecordInfo{" +
                    "fileUrl='" + fileUrl + '\'' +
                    ", time=" + time +
                    ", filePath='" + filePath + '\'' +
                    '}';
        }
    }
}
