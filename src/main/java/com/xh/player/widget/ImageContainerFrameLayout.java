/*
 * Keeps background views as the lowest children, tracked in bgViews, so inserted views always
 * stack above them and can be removed without touching the backgrounds. Every child, however it is
 * added, gets the current canvasScale through onViewAdded, and setCanvasScale applies it again to
 * all of them. Scaling is done per child, pivoted at the container's top-left, so layout positions
 * stay in course units while drawing is in pixels.
 */
package com.xh.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a course page's pictures: the background pictures of the course at the bottom, then the
 * pictures and videos the lesson inserts. Its children are laid out in course coordinates and
 * scaled by the canvas scale.
 */
public class ImageContainerFrameLayout extends FrameLayout {

    /**
     * Background children from bottom to top. Their count is also the index where the next
     * background goes.
     */
    private final List<View> bgViews = new ArrayList<>();
    private float canvasScale = 1f;

    public ImageContainerFrameLayout(Context context) {
        super(context);
    }

    public ImageContainerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageContainerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds a background picture above the earlier ones and below every inserted picture.
     */
    public void addBgImageView(ImageView imageView) {
        // Inserted at index bgViews.size(), just below every non-background child. With two
        // backgrounds already present it goes to index 2.
        addView(imageView, bgViews.size());
        bgViews.add(imageView);
        applyScale(imageView);
    }

    /** Removes the background pictures. */
    public void removeBgPictures() {
        for (View view : bgViews) {
            removeView(view);
        }
        bgViews.clear();
    }

    /** Removes every inserted picture and video, keeping the background pictures. */
    public void removeAfterImageView() {
        // Walks from the end so removing index i does not shift the children still to be visited.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!bgViews.contains(child)) {
                removeViewAt(i);
            }
        }
    }

    @Override
    public void removeAllViews() {
        // Cleared too so bgViews never lists views that are no longer attached.
        bgViews.clear();
        super.removeAllViews();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        applyScale(child);
    }

    /**
     * Scales every picture from its top-left corner, so a picture at course position (x, y)
     * shows at (x, y) * scale.
     */
    public void setCanvasScale(float canvasScale) {
        this.canvasScale = canvasScale;
        setPivotX(0);
        setPivotY(0);
        for (int i = 0; i < getChildCount(); i++) {
            applyScale(getChildAt(i));
        }
    }

    private void applyScale(View child) {
        // A pivot at minus the child's own offset lands on the container's top-left, so scaling
        // stretches position and size alike. A child at left 100 with scale 2 draws from x 200.
        child.setPivotX(-child.getLeft());
        child.setPivotY(-child.getTop());
        // When the child has margins, they replace getLeft and getTop, which are still 0 before
        // the first layout, so a child placed by margins scales correctly even before it is laid
        // out.
        if (child.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            child.setPivotX(-params.leftMargin);
            child.setPivotY(-params.topMargin);
        }
        child.setScaleX(canvasScale);
        child.setScaleY(canvasScale);
    }
}
