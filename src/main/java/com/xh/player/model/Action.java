/*
 * Holds one recorded drawing or media step for playback: its tool status, pen and eraser sizes,
 * pen colour, pressure, axis coordinates, an optional picture's path and bounds, video details and
 * serialized geometric points. Colour is stored as an int and converted to and from a string
 * through ColorUtil on each get and set. isNoPathAction combines the mouse action inherited from
 * BaseAction with the status and colour, and convertToolTypeToDrawType maps status codes to the
 * handwriting library's DrawType.
 */
package com.xh.player.model;

import com.xh.player.action.base.BaseAction;
import com.xh.player.util.ColorUtil;
import com.pelnotor.xh_handwriting.DrawType;

import java.io.File;
import java.io.Serializable;

public class Action extends BaseAction implements Serializable, Cloneable {
    private static final String TAG = "Action";
    /**
     * rubberSize starts at 20 and penColor at -1 until set; status holds one of the STATUS_ codes
     * below.
     */
    private int status, rubberSize = 20, penColor = -1;
    private float penSize;
    public static final int STATUS_PEN = 2;
    public static final int STATUS_RUBBER = 7;
    public static final int STATUS_LINE = 10;//线段
    /**
     * These shape codes are private and are read here only by convertToolTypeToDrawType.
     */
    private static final int STATUS_TRIANGLE = 11;
    private static final int STATUS_RECTANGLE = 12;
    private static final int STATUS_TRAPEZIUM = 13;
    private static final int STATUS_OVAL = 14;
    private static final int STATUS_COORDINATE = 15;
    private static final int STATUS_NUMBER_AXIS = 16;//数轴
    private static final int STATUS_DASH_LINE = 17;
    private static final int STATUS_CIRCLE = 18;
    private static final int STATUS_COMPASSES = 19;//圆规
    public static final int STATUS_NO_PATH_PEN = 1000;

    private static final int STANDARD_PEN_SIZE = 2;
    private static final String DIRECTORY_STANDARDPICTURE = "StandardPicture";
    public static final int STATUS_NO_PATH_PEN_LINE = 1001;
    private float axisX, axisY, picLeft, picTop, picWidth, picHeight;
    private String picPath;
    private boolean hasPic;
    private String videoPath, videoTitle;
    private long videoAddTime;
    private float pressure;
    private boolean videoHasPlayed;
    private String geometricPoints;

    /**
     * Never returns null: an unset value comes back as an empty string.
     */
    public String getGeometricPoints() {
        return geometricPoints != null ? geometricPoints : "";
    }

    public void setGeometricPoints(String geometricPoints) {
        this.geometricPoints = geometricPoints;
    }

    /**
     * Pen size relative to the standard size of 2, so a pen size of 5 gives 2.5 and a pen size of
     * 2 gives 1.0.
     */
    public float getPenSizeRatio() {
        return penSize / (float) STANDARD_PEN_SIZE;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public float getAxisX() {
        return axisX;
    }

    public void setAxisX(float x) {
        this.axisX = x;
    }

    public float getAxisY() {
        return axisY;
    }

    public void setAxisY(float y) {
        this.axisY = y;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getPenSize() {
        return penSize;
    }

    public void setPenSize(float penSize) {
        this.penSize = penSize;
    }

    public int getRubberSize() {
        return rubberSize;
    }

    public void setRubberSize(int rubberSize) {
        this.rubberSize = rubberSize;
    }

    /**
     * Converted on each call from the stored int, so the string form depends on ColorUtil.
     */
    public String getPenColor() {
        return ColorUtil.colorToString(penColor);
    }

    public int getPenColorInt() {
        return penColor;
    }

    public void setPenColor(String penColor) {
        this.penColor = ColorUtil.toColor(penColor);
    }

    public String getPicPath() {
        return picPath;
    }

    /**
     * Stores a full path built from baseDir, then the StandardPicture folder, then picPath, joined
     * with the platform separator.
     */
    public void setPicPath(String baseDir, String picPath) {
        this.picPath = baseDir + File.separator + DIRECTORY_STANDARDPICTURE + File.separator + picPath;
    }

    public String getRelativePath() {
        if (picPath == null) return "";
        // Returns only the text after the last separator, so a picPath of name.png set under any
        // baseDir reads back as name.png; subfolders inside picPath are dropped. Returns an empty
        // string when no path is set.
        return picPath.substring(picPath.lastIndexOf(File.separator) + 1, picPath.length());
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

    /**
     * Package-private, so only classes in com.xh.player.model can read or set this flag.
     */
    boolean isHasPic() {
        return hasPic;
    }

    void setHasPic(boolean hasPic) {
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

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    /**
     * 是否是不需要传壁障的action
     *
     * @return 是 返回true
     */
    public boolean isNoPathAction() {
        // Reduces to: (a touch action with pen or line status and penColor 0) or status 1000 or
        // status 1001. For example, status 2 on a mouse move with penColor 0 gives true, while the
        // same stroke with the default penColor -1 gives false.
        return !(!(isTouchAction() && (status == STATUS_PEN || status == STATUS_LINE) && penColor == 0) && status != STATUS_NO_PATH_PEN) || status == STATUS_NO_PATH_PEN_LINE;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * True for mouse-move, left-button-down and left-button-up actions, as reported by getAction
     * from BaseAction.
     */
    public boolean isTouchAction() {
        return getAction() == MouseAction.MOUSEMOVE
                || getAction() == MouseAction.LBUTTONDOWN
                || getAction() == MouseAction.LBUTTONUP;
    }

    public static DrawType convertToolTypeToDrawType(int toolType) {
        // Starts at CURVE, so any status not listed below, such as STATUS_RUBBER (7), maps to
        // CURVE.
        DrawType type = DrawType.CURVE;
        switch (toolType) {
            // The no-path variants draw the same shape as their ordinary codes: 1000 draws like
            // the pen and 1001 like the line.
            case STATUS_PEN: case STATUS_NO_PATH_PEN:
                type = DrawType.CURVE;
                break;
            case STATUS_RECTANGLE:
                type = DrawType.RECTANGLE;
                break;
            case STATUS_TRIANGLE:
                type = DrawType.TRIANGLE;
                break;
            case STATUS_LINE: case STATUS_NO_PATH_PEN_LINE:
                type = DrawType.LINE;
                break;
            case STATUS_DASH_LINE:
                type = DrawType.DASHLINE;
                break;
            case STATUS_OVAL:
                type = DrawType.OVAL;
                break;
            case STATUS_COORDINATE:
                type = DrawType.COORDINATE;
                break;
            case STATUS_NUMBER_AXIS:
                type = DrawType.NUMBER_AXIS;
                break;
            // The circle maps to the variant that includes a centre, and the compasses tool maps
            // to ARC2.
            case STATUS_CIRCLE:
                type = DrawType.CIRCLE_INCLUSIVE_CENTER;
                break;
            case STATUS_COMPASSES:
                type = DrawType.ARC2;
                break;
            case STATUS_TRAPEZIUM:
                type = DrawType.TRAPEZIUM;
                break;
        }
        return type;
    }
}
