/*
 * Holds the data of one courseware section: file names relative to the section directory, the
 * package root set by init, the total audio time, the coordinate unit, a version code and the list
 * of parsed actions. CwpEntity fills the fields while parsing, injects the reader interceptor and
 * then calls init, which subclasses override to load their actions, so the path getters depend on
 * init having stored the root first.
 */
package com.xh.player.model;

import com.xh.player.action.base.BaseAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 功能描述：课件格式转换类，存储每个课件段信息
 *
 */
public class BaseSectionEntity {
    /**音频文件名*/
    protected String audioFile;

    /**课件段所在目录，为相对于课件根目录的相对路径*/
    protected String directory;

    /**课件音频总时长*/
    protected long totalTime;

    /**行为文件名，相对于课件段目录*/
    protected String actionFile;

    /**课件包解压后的根目录*/
    protected String cwpUnZipPath;

    /**
     * Defaults to 0; CwpEntity sets it from the first number of a HandWritingInfo line.
     */
    private int axisUnit = 0;			//坐标系
    public int getAxisUnit() {
        return axisUnit;
    }
    public void setAxisUnit(int axisUnit) {
        this.axisUnit = axisUnit;
    }
    public void init(String rootDir){
        cwpUnZipPath = rootDir;
    }

    /**
     * Returns null in this class; MicroSectionEntity overrides it to join the root, the directory
     * and the audio file name.
     */
    public String getAudioFileFullPath(){
        return null;
    }

    public String getCwpUnZipPath() {
        return cwpUnZipPath;
    }

    public void setCwpUnZipPath(String cwpUnZipPath) {
        this.cwpUnZipPath = cwpUnZipPath;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getDirectory() {
        return directory;
    }

    /**
     * Joins the root and the relative directory with the platform separator, e.g. root "/data/c"
     * and directory "s1" give "/data/c/s1".
     */
    public String getDirectoryAbsolutePath(){
        return cwpUnZipPath+ File.separator+directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getActionFile() {
        return actionFile;
    }

    public void setActionFile(String actionFile) {
        this.actionFile = actionFile;
    }

    protected int courseVersionCode;


    public int getCourseVersionCode() {
        return courseVersionCode;
    }

    public void setCourseVersionCode(int courseVersionCode) {
        this.courseVersionCode = courseVersionCode;
    }

    /**
     * 课件文件的行为起初为空集合，
     * 可能通过解析课件包而产生行为
     * 也可能直接从外部注入
     */
    protected List<BaseAction> actions=new ArrayList<>();

    //播放器注入的课件包解析拦截器
    protected ActionReader.ActionReaderInterceptor actionReaderInterceptor;

    /**
     * Returns the live list, not a copy; MicroSectionEntity appends to it while init runs.
     */
    public List<BaseAction> getActions() {
        return actions;
    }

    public void setActions(List<BaseAction> actions) {
        this.actions = actions;
    }

    /**
     * Called by CwpEntity for each section just before init, so the interceptor is in place while
     * init runs.
     */
    protected void setActionReaderInterceptor(ActionReader.ActionReaderInterceptor actionReaderInterceptor) {
        this.actionReaderInterceptor=actionReaderInterceptor;
    }

}
