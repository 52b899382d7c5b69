/*
 * Extends the course description with the data for one section: its root directory, order, audio
 * directory, deck settings and layer name, plus lists of extra pictures, standard pictures and
 * background bitmaps. getCourseWareZipPath builds the .cwp path from the section root and the
 * name. The three lists are created once, and their getters return them directly, so any change a
 * caller makes reaches this object.
 */
package com.xh.microrecord.entity;

import android.graphics.Bitmap;

import com.xh.common.util.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 章节信息
 */
public class SectionEntity extends MicroCourseEntity {
    /**
     * 额外的图层图片
     */
    private final List<PictureEntity> pictures = new ArrayList<>();
    /**
     * 标准图片
     */
    private final List<StandardPictureEntity> standardPictures = new ArrayList<>();
    /**
     * 当前章节的根目录
     */
    private String dirRoot;
    /**
     * 课件设置相关的信息
     */
    private PowerPointEntity powerPointEntity;
    /**
     * 课程相关配置文件路径
     */
    private String tcwePath;
    /**
     * 解压后幻灯片背景图片数据集
     */
    private final List<Bitmap> unzipBackgroundPics = new ArrayList<>();
    /**
     * 完整高度
     */
    private int fullHeight;
    /**
     * 当前章节目录名称
     */
    private String sectionDirName;
    /**
     * 音频目录
     */
    private String audioDir;
    /**
     * 当前section的章节顺序
     */
    private int sequence;
    /**
     * 新图层名称
     */
    private String mNewLayerName;

    /**
     * Returns dirRoot instead of the inherited field; serialize, removeRootDir and
     * getConfigFilePath in the parent read the field directly, so this override does not affect
     * them.
     */
    @Override
    public String getAbsoluteRootPath() {
        return getDirRoot();
    }

    public String getDirRoot() {
        return dirRoot;
    }

    public void setDirRoot(String dirRoot) {
        this.dirRoot = dirRoot;
    }

    public PowerPointEntity getPowerPointEntity() {
        return powerPointEntity;
    }

    public void setPowerPointEntity(PowerPointEntity powerPointEntity) {
        this.powerPointEntity = powerPointEntity;
    }

    public String getTcwePath() {
        return tcwePath;
    }

    public void setTcwePath(String tcwePath) {
        this.tcwePath = tcwePath;
    }

    public String getNewLayerName() {
        return mNewLayerName;
    }

    public void setNewLayerName(String newLayerName) {
        mNewLayerName = newLayerName;
    }

    public String getSectionDirName() {
        return sectionDirName;
    }

    /**
     * 获取课件打包压缩文件
     */
    public String getCourseWareZipPath() {
        // With dirRoot /s/1 and name intro this gives /s/1/intro.cwp; a null dirRoot appears as
        // the text null in the path.
        return dirRoot + File.separator + getName() + ".cwp";
    }

    public void setSectionDirName(String sectionDirName) {
        this.sectionDirName = sectionDirName;
    }

    public String getAudioDir() {
        return audioDir;
    }

    public void setAudioDir(String audioDir) {
        this.audioDir = audioDir;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * 获取摄制时长
     */
    public String getDuration() {
        // The long total time is narrowed to int before being passed to the formatter.
        return DateUtils.second2Time((int) getTotalTime());
    }

    public List<PictureEntity> getPictures() {
        // The live list is returned, not a copy, so addPicture and callers share the same
        // instance.
        return pictures;
    }

    public void addPicture(PictureEntity picture) {
        pictures.add(picture);
    }

    public List<StandardPictureEntity> getStandardPictures() {
        return standardPictures;
    }

    public void addStandardPicture(StandardPictureEntity standardPicture) {
        standardPictures.add(standardPicture);
    }

    public List<Bitmap> getUnzipBackgroundPics() {
        return unzipBackgroundPics;
    }

    public void addUnzipBackgroundPics(Bitmap bitmap) {
        unzipBackgroundPics.add(bitmap);
    }

    public int getFullHeight() {
        return fullHeight;
    }

    public void setFullHeight(int fullHeight) {
        this.fullHeight = fullHeight;
    }

}
