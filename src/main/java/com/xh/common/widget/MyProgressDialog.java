/*
 * A progress dialog that shows a frame animation from its own layout in place of the stock
 * spinner. onCreate inflates the layout, takes the image's drawable as an AnimationDrawable and
 * starts it. dismiss stops the animation before closing.
 */
package com.xh.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.xh.image.R;

class MyProgressDialog extends ProgressDialog {
    private AnimationDrawable animationDrawable;

    MyProgressDialog(Context context) {
        super(context, R.style.Theme_Transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progerss);

        ImageView img = findViewById(R.id.dialog_progress_img);
        // The cast requires dialog_progress_img to hold an AnimationDrawable.
        animationDrawable = (AnimationDrawable) img.getDrawable();
        handlerAnim(true);
    }

    @Override
    public void dismiss() {
        // The animation is stopped before the window closes.
        handlerAnim(false);
        super.dismiss();
    }

    /**
     * 处理加载动画
     * @param isStart 是否运行动画
     */
    private void handlerAnim(boolean isStart){
        // The drawable is null until onCreate, so a dismiss before the dialog is shown simply
        // skips stopping the animation.
        if(animationDrawable != null){
            if(isStart){
                animationDrawable.start();
            }else {
                animationDrawable.stop();
            }
        }
    }
}
