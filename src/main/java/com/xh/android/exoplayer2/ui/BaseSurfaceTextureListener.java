/*
 * Gives no-op bodies for the size and update callbacks, so a subclass only implements
 * onSurfaceTextureAvailable.
 */
package com.xh.android.exoplayer2.ui;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * A surface texture listener that leaves only {@link #onSurfaceTextureAvailable} to the caller:
 * size changes and updates are ignored, and a destroyed texture is released.
 */
public abstract class BaseSurfaceTextureListener implements TextureView.SurfaceTextureListener {

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself, so a subclass
        // must stop using its surface after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
