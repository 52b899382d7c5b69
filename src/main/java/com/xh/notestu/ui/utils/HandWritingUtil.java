/*
 * Draws the children of a laid-out ViewGroup into a new bitmap the size of the group, skipping one
 * given view; a one-method helper with no state.
 */
package com.xh.notestu.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description : 进行手写相关工具方法封装 (the note editor's screenshot; as in the older note module's
 * HandWritingUtil).
 */
public class HandWritingUtil {

    public static Bitmap getBitmapByView(ViewGroup viewGroup, View toolsView) {
        // Returns null when the group has not been laid out yet, since a zero-sized bitmap cannot
        // be created.
        if (viewGroup == null || viewGroup.getWidth() <= 0 || viewGroup.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(viewGroup.getWidth(), viewGroup.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Only direct children are drawn, in child order, so later children cover earlier ones;
        // the group's own background is not drawn, and areas no child covers stay transparent in
        // the ARGB_8888 bitmap.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            // The tools view is excluded so the snapshot holds only the page content.
            if (child != toolsView) {
                // save and restore undo each translate, so every child is placed from the group's
                // origin, e.g. a child at left 20 with translationX 5 is drawn at x 25.
                canvas.save();
                canvas.translate(child.getLeft() + child.getTranslationX(),
                        child.getTop() + child.getTranslationY());
                child.draw(canvas);
                canvas.restore();
            }
        }

        return bitmap;
    }
}
