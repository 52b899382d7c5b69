/*
 * Holds the fields for creating a resource: target classroom and desktop, file name, memo, source
 * id, user id, a tool type, a media time and several URLs. According to the field comments, the
 * type value decides which URL is filled: cwpUrl for blackboard resources, fileUrl for audio,
 * videoUrl for video. The screen size is captured when the object is built.
 */
package com.xh.requestbean;

import com.xh.comm.utils.SimpleCommonUtils;

public class CreateResRequestBean {

    private String classroomId;

    private String desktopId;

    private String fileName;

    private String memo;

    private String sourceId;

    private int userId;

    private String zipUrl;

    private String cwpUrl; // 黑板资源使用此cwp资源保存

    private String videoUrl;//普通视频使用此视频资源保存

    private String fileUrl;//普通音频使用此音频资源保存

    /**
     * Both sizes come from SimpleCommonUtils during construction, so each instance keeps the
     * values returned at that moment. setTeaHeight and setTeaWidth can overwrite them afterwards.
     */
    private int teaHeight = SimpleCommonUtils.getRealHeight();
    private int teaWidth = SimpleCommonUtils.getRealWidth();

    public static final int TOBE_RECORD = 0;//待转录

    public static final int HAS_RECORD = 1;//已转录

    /**
     * Each value pairs with one URL field: 1 with cwpUrl, 2 with fileUrl, 3 with videoUrl. The
     * other two URLs can stay null.
     */
    private int type;//资源类型 1:黑板类型 2:普通音频 3:普通视频
    private long mediaTime;

    public int getTeaHeight() {
        return teaHeight;
    }

    public void setTeaHeight(int teaHeight) {
        this.teaHeight = teaHeight;
    }

    public int getTeaWidth() {
        return teaWidth;
    }

    public void setTeaWidth(int teaWidth) {
        this.teaWidth = teaWidth;
    }

    public long getMediaTime() {
        return mediaTime;
    }

    public void setMediaTime(long mediaTime) {
        this.mediaTime = mediaTime;
    }

    public String getCwpUrl() {
        return cwpUrl;
    }

    public void setCwpUrl(String cwpUrl) {
        this.cwpUrl = cwpUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getClassroomId() {
        return classroomId;
    }

    public void setClassroomId(String classroomId) {
        this.classroomId = classroomId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Declared after its accessors, which Java allows. It holds 0 until setToolType is called.
     */
    private int toolType;
}
