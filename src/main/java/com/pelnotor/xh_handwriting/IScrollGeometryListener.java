/*
 * A callback contract from the core drawing view to its holder: the core reports finished shapes
 * and areas, asks whether a shape is large enough, and reads or changes the holder's bounds,
 * position and scale through these methods.
 */
package com.pelnotor.xh_handwriting;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * What the core drawing view asks of the view that holds it: the limits a shape may be drawn in,
 * the editing frame of a finished shape or area, and the pan and zoom of the holder.
 */
public interface IScrollGeometryListener {

    /**
     * A geometry shape was drawn and may now be edited with its drag handles.
     */
    void onShowEditGeometry(PathInfo pathInfo, Paint geometryPaint, DrawType drawType);

    /**
     * A copied or cut area was drawn and may now be moved.
     */
    void onShowEditArea(int actionType, RectF cutRectF, RectF cutRealRectF, Bitmap bitmap);

    /**
     * True when the box of a shape of this type is too small to edit.
     */
    boolean isGeometryInvalid(DrawType drawType, int left, int top, int right, int bottom);

    /**
     * Saves the shape being edited, if any.
     */
    void handleEditableGeometry();

    /**
     * The four limits are read together as one box: left, top, right, bottom.
     */
    int getLimitLeft();

    int getLimitTop();

    int getLimitRight();

    int getLimitBottom();

    int getGeometryRealWidth();

    int getGeometryRealHeight();

    int getDragPointRadius();

    boolean isCanScale();

    float getHandWritingX();

    float getHandWritingY();

    void onSetX(float x);

    void onSetY(float y);

    void onScale(float scale);
}
