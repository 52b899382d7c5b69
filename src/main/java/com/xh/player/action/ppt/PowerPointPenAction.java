/*
 * Records a PowerPoint pen sample together with optional picture, video and geometry data, and
 * writes it as one long comma-terminated line for replay. Picture paths are stored in full, built
 * from a resource folder and a StandardPicture subfolder, and are shortened to a file name when
 * written or when a relative path is asked for. The line mixes real values with fixed literals, so
 * a reader must keep every field position exactly as written here.
 */
package com.xh.player.action.ppt;

import android.text.TextUtils;

import com.xh.player.action.base.BasePenAction;

import java.io.File;

/**
 * @describe ppt画笔
 */

public class PowerPointPenAction extends BasePenAction implements PowerPointAction {

    private static final String TAG = "Action";
    private static final int STANDARD_PEN_SIZE = 2;
    private int scrollX;
    private int scrollY;
    /**
     * Holds a full path when set through the two-argument setter; the one-argument setter stores
     * whatever it is given.
     */
    private String picPath; //添加一个图片
    private float picLeft;
    private float picTop;
    private float picWidth;
    private float picHeight;
    /**
     * Set only through setHasPic; serialize derives its picture flag from picPath instead, so the
     * two can differ.
     */
    private boolean hasPic; //ppt标注时是否插入图片，默认为未插入：false

    private String videoTitle;  //ppt标注时是否添加视频，默认没有视频
    private long videoAddTime; //ppt标注时视频添加的时间
    private String videoPath; //视频的路径
    private boolean videoHasPlayed;//ppt标注时视频是否播放过
    private int pptIndex;
    private String geometricPoints;
    public static final String DIRECTORY_STANDARDPICTURE = "StandardPicture";

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getScrollX() {
        return scrollX;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public String getGeometricPoints() {
        // Returns an empty string for null, so the serialized line gets an empty field rather than
        // the text null.
        return geometricPoints == null ? "" : geometricPoints;
    }

    public void setGeometricPoints(String geometricPoints) {
        this.geometricPoints = geometricPoints;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String resourcePath,String picPath) {
        // Example: resourcePath /res and picPath a.png give /res/StandardPicture/a.png on Android,
        // where the separator is a slash.
        this.picPath = resourcePath + File.separator + DIRECTORY_STANDARDPICTURE + File.separator + picPath;
    }

    public String getRelativePath() {
        if (this.picPath == null) {
            return "";
        }
        // Returns the text after the last separator, without it, so /res/StandardPicture/a.png
        // gives a.png; with no separator, lastIndexOf gives -1 and the whole path is returned.
        return this.picPath.substring(this.picPath.lastIndexOf(File.separator) + 1, this.picPath.length());
    }

    public float getPicLeft() {
        return picLeft;
    }

    public void setPicLeft(float picLeft) {
        this.picLeft = picLeft;
    }

    public float getPicTop() {
        return picTop;
    }

    public void setPicTop(float picTop) {
        this.picTop = picTop;
    }

    public float getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(float picWidth) {
        this.picWidth = picWidth;
    }

    public float getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(float picHeight) {
        this.picHeight = picHeight;
    }

    public boolean isHasPic() {
        return hasPic;
    }

    public void setHasPic(boolean hasPic) {
        this.hasPic = hasPic;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public long getVideoAddTime() {
        return videoAddTime;
    }

    public void setVideoAddTime(long videoAddTime) {
        this.videoAddTime = videoAddTime;
    }

    public boolean isVideoHasPlayed() {
        return videoHasPlayed;
    }

    public void setVideoHasPlayed(boolean videoHasPlayed) {
        this.videoHasPlayed = videoHasPlayed;
    }

    @Override
    public int getPptIndex() {
        return pptIndex;
    }

    @Override
    public void setPptIndex(int pptIndex) {
        this.pptIndex = pptIndex;
    }

    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getAxisX());
        stringBuilder.append(",");
        stringBuilder.append(getAxisY());
        stringBuilder.append(",");
        // A literal 0 is written in this position and in the later ones below; a reader must still
        // skip each to reach the following fields.
        stringBuilder.append(0);
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        stringBuilder.append(getScrollX());
        stringBuilder.append(",");
        stringBuilder.append(getScrollY());
        stringBuilder.append(",");
        stringBuilder.append(0);
        stringBuilder.append(",");
        stringBuilder.append(getStatus());
        stringBuilder.append(",");
        stringBuilder.append(getPenSize());
        stringBuilder.append(",");
        stringBuilder.append(getRubberSize());
        stringBuilder.append(",");
        stringBuilder.append(getPenColor());
        stringBuilder.append(",");
        // A constant colour name is written after the numeric pen colour, whatever penColor holds.
        stringBuilder.append("clWhite");
        stringBuilder.append(",");
        // The time is written three times in this line: after Y, here before the picture flag, and
        // after the media path.
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        // Picture flag: 1 when picPath is non-empty, else 0, independent of hasPic.
        stringBuilder.append(TextUtils.isEmpty(getPicPath()) ? "0" : "1");
        stringBuilder.append(",");
        stringBuilder.append(getPicLeft());
        stringBuilder.append(",");
        stringBuilder.append(getPicTop());
        stringBuilder.append(",");
        stringBuilder.append(0);
        stringBuilder.append(",");
        stringBuilder.append(0);
        stringBuilder.append(",");
        // Right and bottom edges: left 10 with width 50 gives 60.
        stringBuilder.append(getPicLeft() + getPicWidth());
        stringBuilder.append(",");
        stringBuilder.append(getPicTop() + getPicHeight());
        stringBuilder.append(",");
        String picPath = getPicPath();
        // A picture wins over a video: a set picture becomes its file name with a leading
        // separator, so /res/StandardPicture/a.png gives /a.png. Otherwise a set video path is
        // written in full. If both are empty, picPath is written as it stands, and StringBuilder
        // writes a null as the text null.
        if (!TextUtils.isEmpty(picPath)) {
            picPath = File.separator + picPath.substring(picPath.lastIndexOf(File.separator) + 1);
        } else if (!TextUtils.isEmpty(getVideoPath())) {
            picPath = getVideoPath();
        }
        stringBuilder.append(picPath);
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        // A null title is likewise written as the text null.
        stringBuilder.append(getVideoTitle());
        stringBuilder.append(",");
        stringBuilder.append(getPressure());
        stringBuilder.append(",");
        stringBuilder.append(getPptIndex());
        stringBuilder.append(",");
        stringBuilder.append(getGeometricPoints());
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}
