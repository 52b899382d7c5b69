/*
 * Holds the mutable state a stroke-drawing pass shares: reusable Path objects, a ConfigureHelper,
 * the target canvas and the parsed paths, plus the sizes read from the stroke header. The sizes
 * and lists arrive through setters; the Paths and helper are made once per instance and handed out
 * by reference.
 */
package com.pelnotor.xh_handwriting;

import android.graphics.Path;

import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.utils.ConfigureHelper;

import java.util.List;

/**
 * What {@link HWGenerator} reads from a stroke text: the sizes of its header, its paths, and the
 * canvas they were drawn on.
 */
public class HWInfo {

    private final ConfigureHelper mHelper = new ConfigureHelper();
    /**
     * Returned by reference, so every caller of getPath() works on this one instance; the same
     * holds for the geometry path.
     */
    private final Path mPath = new Path();
    private final Path mGeometryPath = new Path();
    /**
     * Axis unit of coordinates and number axes, as the drawing view uses by default.
     */
    private final int mAxisUnit = DensityUtil.dp2px(50f);
    private HandWritingCanvas mHandWritingCanvas;
    private List<PathInfo> mPathsList;
    private String mStrokes;
    private int mWidth;
    private int mHeight;
    private int mStrokeWidth;
    private int mStrokeHeight;
    /**
     * Starts at -1, which no real height takes, until setTargetHeight is called.
     */
    private int mTargetHeight = -1;

    public ConfigureHelper getHelper() {
        return mHelper;
    }

    public Path getPath() {
        return mPath;
    }

    public Path getGeometryPath() {
        return mGeometryPath;
    }

    public int getAxisUnit() {
        return mAxisUnit;
    }

    public HandWritingCanvas getHandWritingCanvas() {
        return mHandWritingCanvas;
    }

    public void setHandWritingCanvas(HandWritingCanvas handWritingCanvas) {
        mHandWritingCanvas = handWritingCanvas;
    }

    public void setPathsList(List<PathInfo> pathsList) {
        mPathsList = pathsList;
    }

    public void setStrokes(String strokes) {
        mStrokes = strokes;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    public void setStrokeHeight(int strokeHeight) {
        mStrokeHeight = strokeHeight;
    }

    public int getTargetHeight() {
        return mTargetHeight;
    }

    public void setTargetHeight(int targetHeight) {
        mTargetHeight = targetHeight;
    }
}
