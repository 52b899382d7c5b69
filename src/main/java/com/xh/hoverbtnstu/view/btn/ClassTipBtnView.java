/*
 * Builds a horizontal strip that pairs a pause icon with a two-line text label. Every constructor
 * runs init, which creates both children and loads a pause drawable. setText and setTextViewEnable
 * hand their view changes to ViewUtils.runOnMain. setTextViewEnable stores the enabled flag
 * immediately, but the visual update waits for that posted work and for a current activity;
 * getTextViewEnable reports the stored flag.
 */
package com.xh.hoverbtnstu.view.btn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.common.util.ViewUtils;
import com.xh.hoverbtnstu.view.KeepImageView;
import com.xh.smartclassstu.R;

import frame.view.alpha.AlphaTextView;

public class ClassTipBtnView extends LinearLayout {
    private static final String TAG = "ClassTipBtnView";
    /**
     * Holds the context given to init; getTextView builds the children from it.
     */
    private Context mContext;
    private AlphaTextView mTextView;
    private KeepImageView mImageView;
    /**
     * Last value passed to setTextViewEnable, true until the first call. It is stored even when
     * the visual update is skipped.
     */
    private boolean isEnable = true;
    private Drawable drawableLeft;

    public ClassTipBtnView(Context context) {
        super(context);
        init(context);
    }

    public ClassTipBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClassTipBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context c) {
        mContext = c;
        setOrientation(LinearLayout.HORIZONTAL);
        getTextView(mContext);
        initListener();

        // Takes resources from c, so init does not need a current activity.
        drawableLeft = ResourcesCompat.getDrawable(c.getResources(), R.drawable.hoverbtns_icon_pause, null);
        drawableLeft.setBounds(0,0,drawableLeft.getMinimumWidth(),drawableLeft.getMinimumHeight());
    }


    public void setText(int type, String str) {
        // The type argument is ignored, and only the string reaches the label. The null check
        // covers the case where getTextView returned early and never created the label.
        ViewUtils.runOnMain(new Runnable() {

            @Override
            public void run() {
                if (mTextView != null) {
                    mTextView.setText(str);
                }
            }
        });
    }


    private void getTextView(Context c) {
        // With a null context no children are built, so mTextView and mImageView stay null.
        if (c == null) {
            return;
        }
        // All three values read the same dp_36 dimension, so the icon box is square; maxValue goes
        // to setSize as its second argument.
        int maxWidth = (int) c.getResources().getDimension(R.dimen.dp_36);
        int maxHeight = (int) c.getResources().getDimension(R.dimen.dp_36);
        int maxValue = (int) c.getResources().getDimension(R.dimen.dp_36);

        KeepImageView rightImage = new KeepImageView(c);
        rightImage.setSize(maxWidth, maxValue);
        LinearLayout.LayoutParams relDrawable = new LinearLayout.LayoutParams(maxWidth, maxHeight);
        rightImage.setLayoutParams(relDrawable);
        ImageView drawIcon = new ImageView(c);
        ViewGroup.LayoutParams inintialDrawParamsnew = new ViewGroup.LayoutParams(maxWidth, maxHeight);
        drawIcon.setLayoutParams(inintialDrawParamsnew);
        drawIcon.setImageResource(R.drawable.hoverbtns_icon_pause);
        drawIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        rightImage.addView(drawIcon);
        // Added before the text, so in this horizontal layout the icon sits to the left of the
        // label.
        addView(rightImage);
        mImageView = rightImage;

        AlphaTextView textView = new AlphaTextView(getContext());
        textView.setTextColor(c.getResources().getColor(R.color.comm_btn_menu_text_color));
        textView.setGravity(Gravity.CENTER);
        // getDimension already returns pixels, so the size is given in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) c.getResources().getDimension(R.dimen.dp_18));
        // The newline splits the default label over two lines until setText replaces it.
        textView.setText("结束\n讲解");
        // The label takes the full height of the strip and wraps its width. setGravity(CENTER) on
        // the strip keeps both children centred.
        ViewGroup.LayoutParams n_noteParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setGravity(Gravity.CENTER);
        addView(textView, n_noteParam);
        mTextView = textView;

    }


    public void clearAll() {

    }

    private void initListener() {
    }


    public void setTextViewEnable(int type, boolean isEnable) {
        HLog.d("getSecondType", " type: " + type + " isEnable: " + isEnable);
        // Stored before the null check and before posting, so getTextViewEnable reflects this call
        // even if the label is missing or no activity is current.
        this.isEnable = isEnable;
        if(mTextView!= null) {
            ViewUtils.runOnMain(new Runnable() {

                @Override
                public void run() {
                    // With no current activity the whole update is skipped, because the colours
                    // below are resolved through that activity.
                    if (AppManager.getAppManager().currentActivity() != null) {

                        // Only types 13 and 14 show the icon and honour isEnable. Example: (13,
                        // false) gives icon alpha 0.3, color_666666 text and a disabled strip. (5,
                        // false) hides the icon and keeps everything enabled with color_BF000000
                        // text, though isEnable is still stored as false.
                        if (type == 13 || type == 14) {
                            mImageView.setAlpha(isEnable ? 1f : 0.3f);
                            mImageView.setVisibility(VISIBLE);
                            mTextView.setTextColor(ContextCompat.getColor(AppManager.getAppManager().currentActivity(),
                                    isEnable ? R.color.color_BF000000 : R.color.color_666666));
                            setEnabled(isEnable);
                            mTextView.setEnabled(isEnable);
                        } else {
                            setEnabled(true);
                            mTextView.setEnabled(true);
                            mImageView.setAlpha(1f);
                            mImageView.setVisibility(GONE);
                            mTextView.setTextColor(ContextCompat.getColor(AppManager.getAppManager().currentActivity(), R.color.color_BF000000));
                        }
                    }
                }
            });
        }
    }

    public boolean getTextViewEnable() {
        return isEnable;
    }
}
