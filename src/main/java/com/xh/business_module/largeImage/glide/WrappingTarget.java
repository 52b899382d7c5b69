/*
 * Decorates a Glide Target by forwarding each size, load and lifecycle callback to the wrapped
 * target, skipping the forward when that target is null. Subclasses can reach the wrapped target
 * through the protected field, so they can change one callback and keep the rest.
 */
package com.xh.business_module.largeImage.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class WrappingTarget<Z> implements Target<Z> {

    protected final Target<Z> target;
    /**
     * Keeps its own copy of the request, so getRequest answers even without a wrapped target.
     */
    private Request request;

    public WrappingTarget(Target<Z> target) {
        this.target = target;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // The size comes only from the wrapped target; with none, cb is never called.
        if (target != null) {
            target.getSize(cb);
        }
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {

    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (target != null) {
            target.onLoadStarted(placeholder);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (target != null) {
            target.onLoadFailed(errorDrawable);
        }
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        if (target != null) {
            target.onResourceReady(resource, transition);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        if (target != null) {
            target.onLoadCleared(placeholder);
        }
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void setRequest(Request request) {
        // Stores the request here first and then passes it on, so both targets hold the same
        // request.
        this.request = request;
        if (target != null) {
            target.setRequest(request);
        }
    }

    @Override
    public void onStart() {
        if (target != null) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        if (target != null) {
            target.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (target != null) {
            target.onDestroy();
        }
    }
}
