/*
 * Carries one audio download job's ids, task memo, duration and resolved local file path from the
 * download service to whoever receives its success message. The constructor fills the material id,
 * answer sheet id, memo and duration, while desktopId and the local path stay null until their
 * setters run. Most string getters turn null into "", but getTaskMemo returns the stored value as
 * is.
 */
package com.xh.tea.intentservice;

/**
 * 下载音频实体类
 *
 */

public class AudioDownLoadBean {
    /**
     * 桌面id
     */
    protected String desktopId;

    /**
     * 素材id
     */
    private String materialTaskId;

    /**
     * 答案本id
     */
    private String answerSheetTaskId;

    /**
     * 下载音频本地地址
     */
    private String localAudioUrl;

    /**
     * 任务描述
     */
    private String taskMemo;

    /**
     * 音频时间
     */
    private int audioTime;

    /**
     * desktopId is never set by the constructor, so this yields "" until setDesktopId is called.
     */
    public String getDesktopId() {
        return null == desktopId ? "" : desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    /**
     * Returns "" until the local path has been set, so callers cannot tell "not yet known" from an
     * empty path.
     */
    public String getLocalAudioUrl() {
        return null == localAudioUrl ? "" : localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {

        this.audioTime = audioTime;
    }


    /**
     * The first argument is stored as the material id, not under its own name.
     */
    public AudioDownLoadBean(String audioTaskId, String answerSheetTaskId, String taskMemo, int audioTime) {
        this.materialTaskId = audioTaskId;
        this.answerSheetTaskId = answerSheetTaskId;
        this.taskMemo = taskMemo;
        this.audioTime = audioTime;

    }

    public String getMaterialTaskId() {
        return null == materialTaskId ? "" : materialTaskId;
    }

    public void setMaterialTaskId(String materialTaskId) {
        this.materialTaskId = materialTaskId;
    }


    public String getAnswerSheetTaskId() {
        return null == answerSheetTaskId ? "" : answerSheetTaskId;
    }

    public void setAnswerSheetTaskId(String answerSheetTaskId) {
        this.answerSheetTaskId = answerSheetTaskId;
    }

    /**
     * Unlike the other string getters, this can return null.
     */
    public String getTaskMemo() {
        return taskMemo;
    }

    public void setTaskMemo(String taskMemo) {
        this.taskMemo = taskMemo;
    }
}
