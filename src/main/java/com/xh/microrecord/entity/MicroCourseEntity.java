/*
 * Serializable description of one recorded course: version, type, name, directory, total time,
 * stroke and audio file paths, and canvas size. serialize writes these into a Gson JsonObject. It
 * makes directory relative to absoluteRootPath and the action and audio files relative to
 * directory, so the stored JSON carries no absolute location. getConfigFilePath builds the .tcwe
 * file path from the same root and the name.
 */
package com.xh.microrecord.entity;

import com.google.gson.JsonObject;
import com.xh.player.constant.CourseConstant;

import java.io.File;
import java.io.Serializable;

/**
 * 课件的基本信息
 */
public class MicroCourseEntity implements Serializable {

    /**
     * 当前课件规则版本
     */
    private int courseVersionCode = CourseConstant.MAKER_VERSION_CODE;
    /**
     * 当前课件类型
     */
    private String courseType;
    /**
     * 课程名称
     */
    private String name;
    /**
     * 课程相对当前根目录下的目录
     */
    private String directory;
    /**
     * 课程相关的完整的目录绝对路径
     */
    private String absoluteRootPath;
    /**
     * 录制总时长
     */
    private long totalTime;
    /**
     * 绘制数据文件
     */
    private String actionFile;
    /**
     * 音频地址
     */
    private String audioFile;
    /**
     * 相对原始文档页面的宽度
     */
    private int courseCanvasWidth = 0;
    /**
     * 相对原始文档页面的高度
     */
    private int courseCanvasHeight = 0;
    /**
     * Defaults to 0 and is written to the JSON unchanged.
     */
    private int axisUnit = 0;

    public String getAbsoluteRootPath() {
        return absoluteRootPath;
    }

    public void setAbsoluteRootPath(String absoluteRootPath) {
        this.absoluteRootPath = absoluteRootPath;
    }

    public int getAxisUnit() {
        return axisUnit;
    }

    public void setAxisUnit(int axisUnit) {
        this.axisUnit = axisUnit;
    }

    /**
     * Reads the absoluteRootPath field, not getAbsoluteRootPath, so a subclass override of that
     * getter does not change this path; root /data/c and name lesson give /data/c/lesson.tcwe.
     */
    public String getConfigFilePath() {
        return absoluteRootPath + File.separator + getName() + ".tcwe";
    }

    public long getTotalTime() {
        return totalTime;
    }

    /**
     * int overload of the long setter further down; both store into the long field, and an int
     * argument widens without loss.
     */
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getCourseCanvasWidth() {
        return courseCanvasWidth;
    }

    public void setCourseCanvasWidth(int courseCanvasWidth) {
        this.courseCanvasWidth = courseCanvasWidth;
    }

    public int getCourseCanvasHeight() {
        return courseCanvasHeight;
    }

    public void setCourseCanvasHeight(int courseCanvasHeight) {
        this.courseCanvasHeight = courseCanvasHeight;
    }

    public int getCourseVersionCode() {
        return courseVersionCode;
    }

    public void setCourseVersionCode(int courseVersionCode) {
        this.courseVersionCode = courseVersionCode;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirectory() {
        return directory;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getActionFile() {
        return actionFile;
    }

    public void setActionFile(String actionFile) {
        this.actionFile = actionFile;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    /**
     * 做序列化操作 去除绝对目录
     */
    public JsonObject serialize() {
        // directory, actionFile, audioFile and absoluteRootPath must all be set before this call,
        // because the remove helpers pass them to String.replace, which throws
        // NullPointerException on a null string or target.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("courseVersionCode", courseVersionCode);
        jsonObject.addProperty("courseType", courseType);
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("directory", removeRootDir(directory));
        jsonObject.addProperty("actionFile", removeDirectory(actionFile));
        jsonObject.addProperty("audioFile", removeDirectory(audioFile));
        jsonObject.addProperty("totalTime", totalTime);
        jsonObject.addProperty("courseCanvasWidth", courseCanvasWidth);
        jsonObject.addProperty("courseCanvasHeight", courseCanvasHeight);
        jsonObject.addProperty("axisUnit", axisUnit);
        return jsonObject;
    }

    /**
     * Removes every occurrence, not only a leading prefix; with root /a/root, /a/root/c1 becomes
     * /c1, and the field is used rather than the overridable getter.
     */
    public String removeRootDir(String filePath) {
        return filePath.replace(absoluteRootPath, "");
    }


    /**
     * With directory /a/root/c1, /a/root/c1/act.json becomes /act.json, keeping the leading
     * separator.
     */
    public String removeDirectory(String filePath) {
        return filePath.replace(directory, "");
    }

}
