/*
 * A Bitmap target whose callbacks do nothing, so a load into it runs only for its RequestListener
 * and keeps no reference to the bitmap.
 */
package com.xh.business_module.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class CommonCustomTarget extends CustomTarget<Bitmap> {
    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
