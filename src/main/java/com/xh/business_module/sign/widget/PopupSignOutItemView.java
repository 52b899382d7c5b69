/*
 * A sign-out notice row that shows an icon and the given name followed by 已签退. Attaching it to a
 * window starts a 2000 ms delay, after which the row fades from alpha 1 to 0 over 3000 ms and
 * marks itself removable when the fade ends. PopupSignOutLinearLayout pools these rows, so the
 * pending delay and any running fade are cleared through removeRunnable and on detach.
 */
package com.xh.business_module.sign.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.xhcore.common.util.XHLog;

public class PopupSignOutItemView extends LinearLayout {

    private Context mContext;

    private View mRootView;

    private ImageView mImageView;

    private TextView mTextView;

    private int type;

    private boolean isCanRemove = false;

    //属性动画
    private ObjectAnimator mMObjectAnimator;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // A new animator is built on each run and stored in a field so onDetachedFromWindow
            // can cancel it; after the fade, the row stays in its parent at alpha 0.
            mMObjectAnimator = ObjectAnimator.ofFloat(PopupSignOutItemView.this,"alpha",1,0);
            mMObjectAnimator.setInterpolator(new LinearInterpolator());
            mMObjectAnimator.setDuration(3000);
            mMObjectAnimator.start();
            // The listener is added after start() and still hears the end, because a 3000 ms
            // animation cannot finish within this call.
            mMObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    XHLog.d("www","动画执行完成!");
                    // Animator.cancel also calls onAnimationEnd, so cancelling the fade on detach
                    // sets this flag as well as a completed fade does.
                    isCanRemove = true;
                }
            });
        }
    };

    public PopupSignOutItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public PopupSignOutItemView(Context context) {
        this(context,null);
    }

    public PopupSignOutItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(){
        mRootView = inflate(mContext, R.layout.popup_sign_out_item_layout,this);
        mImageView = mRootView.findViewById(R.id.item_image_view);
        mTextView = (TextView) mRootView.findViewById(R.id.item_content_tv);
    }

    public int getType() {
        return type;
    }

    public void setData(String signOutName) {
        mImageView.setImageResource(R.mipmap.pop_item_sign_out_icon);
        // The label is the given name with 已签退 appended directly, with no separator.
        mTextView.setText(signOutName +"已签退");
    }

    public void setViewAlpha(float value){
        setAlpha(value);
    }

    public boolean isCanRemove() {
        return isCanRemove;
    }

    public void removeRunnable(){
        if (mTextView != null){
            mTextView.removeCallbacks(mRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Gives 2000 ms of full visibility before the fade starts, so a row is visible for about
        // 5000 ms in total.
        mTextView.postDelayed(mRunnable,2000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        XHLog.d("wwww",this + " onDetachedFromWindow");
        try {
            // Removes the pending fade start, then cancels any running fade; cancel stops alpha
            // wherever it is and does not restore it.
            mTextView.removeCallbacks(mRunnable);
            if (mMObjectAnimator != null){
                mMObjectAnimator.cancel();
            }
            clearAnimation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
