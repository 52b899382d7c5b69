/*
 * Records the placing of a video window, with its position and size and an optional thumbnail. Its
 * fields are written after whatever the parent video action writes; ActionReader reads that shared
 * part as time and video URL, then these fields in the same order.
 */
package com.xh.player.action.ppt;

import com.xh.player.action.base.BaseVideoAction;
import com.xh.player.util.FileUtils;
import com.xh.player.util.StringUtils;

/**
 * @describe 视频插入操作（视频窗口的位置和大小）
 */
public class VideoInsertAction extends BaseVideoAction {

    private int x;
    private int y;
    private int width;
    private int height;
    private String thumbnailPath;//视频的缩略图

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * Adds x, y, width and height after the parent fields; the thumbnail name follows only when a
     * thumbnail is set.
     */
    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(x);
        stringBuilder.append(",");
        stringBuilder.append(y);
        stringBuilder.append(",");
        stringBuilder.append(width);
        stringBuilder.append(",");
        stringBuilder.append(height);
        stringBuilder.append(",");
        // Only the file name, not the full path, goes into the line, and ActionReader joins it to
        // the section folder on reading. With no thumbnail the field is left out, and the reader
        // then gets null for it.
        if (!StringUtils.isEmpty(thumbnailPath)) {
            stringBuilder.append(FileUtils.getFileName(thumbnailPath));
            stringBuilder.append(",");
        }
        stringBuilder.append("\n");
    }
}
