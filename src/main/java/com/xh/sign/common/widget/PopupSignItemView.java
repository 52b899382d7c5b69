/*
 * Builds one row of a floating sign-in feed: an icon and a line of text for either a student
 * sign-in record or a chat message. Each row is tagged with a type that the parent layout reads.
 * When attached to a window, the row waits two seconds and then fades itself out over three
 * seconds, marking itself removable when the fade ends. Detaching the view or calling
 * removeRunnable cancels the pending fade, so a pooled view can be reused without fading early.
 */
package com.xh.sign.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.sign.tea.bean.ChatMsg;
import com.xh.sign.tea.bean.StudentSignInfo;
import com.xh.sign_module_new.R;
import com.xh.xhcore.common.util.XHLog;

public class PopupSignItemView extends LinearLayout {

    private View mRootView;
    private Context mContext;
    private ImageView mImageView;
    private TextView mTextView;
    /**
     * 0 means a sign-in record shown with the success icon. Any other value, including the 1 set
     * for chat messages, uses the chat icon.
     */
    private int type;

    public PopupSignItemView(Context context) {
        this(context, null);
    }

    public PopupSignItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupSignItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        mRootView = View.inflate(mContext, R.layout.popup_sign_item_layout, this);
        mImageView = mRootView.findViewById(R.id.item_image_view);
        mTextView = mRootView.findViewById(R.id.item_content_tv);

    }

    public int getType() {
        return type;
    }

    public void setData(StudentSignInfo info) {
        type = info.getType();
        mImageView.setImageResource(type == 0 ? R.mipmap.pop_item_sign_success : R.mipmap.pop_item_sign_chat_icon);
        mTextView.setText(info.getShowContent());
    }

    public void setData(ChatMsg msg) {
        // Chat rows always get type 1, which PopupSignLinearLayout.removeChatInfoView uses to find
        // them.
        type = 1;
        mImageView.setImageResource(R.mipmap.pop_item_sign_chat_icon);
        mTextView.setText(getShortMsg(msg));
    }

    /**
     * Builds "nickname:" followed by the content. Content longer than 10 characters is cut to its
     * first 9 plus "...", so a 12-character message shows 9 characters and the ellipsis, while a
     * 10-character one is kept whole. A null message gives an empty string.
     */
    private String getShortMsg(ChatMsg chatMsg) {
        StringBuffer sw = new StringBuffer();
        if (chatMsg != null) {
            sw.append(chatMsg.getNickname() + ":");
            String msg = chatMsg.getContent();
            if (!TextUtils.isEmpty(msg)) {
                if (msg.length() > 10) {

                    sw.append(msg.substring(0, 9) + "...");
                } else {
                    sw.append(msg);
                }
            }
        }
        return sw.toString();
    }

    public void setViewAlpha(float alpha) {
        this.setAlpha(alpha);
    }

    /**
     * Created inside mRunnable and kept here so onDetachedFromWindow can cancel a fade that is in
     * progress.
     */
    private ObjectAnimator mMObjectAnimator;

    /**
     * Set when the fade animation finishes.
     */
    private boolean isCanRemove = false;

    /**
     * Fades the whole row linearly from fully opaque to transparent over 3000 ms.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mMObjectAnimator = ObjectAnimator.ofFloat(PopupSignItemView.this, "alpha", 1f, 0f);
            mMObjectAnimator.setInterpolator(new LinearInterpolator());
            mMObjectAnimator.setDuration(3000);
            mMObjectAnimator.start();
            mMObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    XHLog.d("www", "动画执行完成!");
                    isCanRemove = true;
                }
            });


        }
    };

    public boolean isCanRemove() {
        return isCanRemove;
    }

    /**
     * The runnable is posted through mTextView, so it has to be removed through that same view.
     */
    public void removeRunnable() {
        if (mTextView != null) {
            mTextView.removeCallbacks(mRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach schedules a new fade two seconds later. A pooled view that was reset and
        // then reattached starts this delay again at full alpha.
        mTextView.postDelayed(mRunnable, 2000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        XHLog.d("wwww", this + " onDetachedFromWindow");

        try {
            mTextView.removeCallbacks(mRunnable);
            if (mMObjectAnimator != null) {
                mMObjectAnimator.cancel();
            }
            this.clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
