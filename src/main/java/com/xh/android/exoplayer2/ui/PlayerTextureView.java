/*
 * A TextureView with no behaviour of its own: the three constructors pass their arguments straight
 * to TextureView, so the view can be built in code or inflated from XML, with or without a default
 * style attribute.
 */
package com.xh.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The view a video plays on: the caller turns its surface texture into the player's surface.
 */
public class PlayerTextureView extends TextureView {

    public PlayerTextureView(Context context) {
        super(context);
    }

    public PlayerTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
