/*
 * Shows one final score as styled text next to an image, with both sized from XML attributes.
 * Every constructor reaches initView, which reads the three dimensions, inflates the layout into
 * this frame, then sets the text size, a script typeface and the image's width and height.
 * setScoreText later turns a score code into the digit shown.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.util.Utils;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

public class FinalStudentScoreView extends FrameLayout {

    private TextView tvStudentScore;
    private ImageView mIvStudentScore;
    private float mTextSize;
    private float mImageWidth;
    private float mImageHeight;

    public FinalStudentScoreView(Context context) {
        this(context, null);
    }

    public FinalStudentScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FinalStudentScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FinalStudentScoreView);
        // getDimension returns pixels, so setTextSize is given the size with the px unit.
        mTextSize = typedArray.getDimension(R.styleable.FinalStudentScoreView_cssv_text_size, Utils.getDimension(R.dimen.dp_64));
        // Width and height fall back to the dp_100 and dp_26 dimensions when the attribute is
        // absent; like the text size, both are pixel values.
        mImageWidth = typedArray.getDimension(R.styleable.FinalStudentScoreView_cssv_image_width, Utils.getDimension(R.dimen.dp_100));
        mImageHeight = typedArray.getDimension(R.styleable.FinalStudentScoreView_cssv_image_height, Utils.getDimension(R.dimen.dp_26));
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_final_student_score_view, this);
        tvStudentScore = (TextView) findViewById(R.id.tv_student_final_score);
        mIvStudentScore = (ImageView) findViewById(R.id.iv_student_final_score);

        tvStudentScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tvStudentScore.setTypeface(FontProvider.getTypeface(FontType.BRUSH_SCRIPT_MT_ITALIC));

        // The params come from the inflated layout, so this must run after inflate and
        // findViewById. The float sizes are truncated, e.g. 26.7 px becomes 26.
        ViewGroup.LayoutParams layoutParams = mIvStudentScore.getLayoutParams();
        layoutParams.width = (int) mImageWidth;
        layoutParams.height = (int) mImageHeight;

        // Setting the params back makes the image request a new layout with the new size.
        mIvStudentScore.setLayoutParams(layoutParams);
    }

    /**
     * Maps a score code to the digit shown: 1 gives "0", 2 gives "2", 3 gives "3" and 4 gives "1".
     * Any other code, such as 0, leaves the text empty. These are the same codes ScoreViewGroup
     * stores as its button tags.
     */
    public void setScoreText(int score) {
        String scoreStr = "";
        switch (score) {
            case 1:
                scoreStr = "0";
                break;
            case 2:
                scoreStr = "2";
                break;
            case 3:
                scoreStr = "3";
                break;
            case 4:
                scoreStr = "1";
                break;
            default:
                break;
        }
        tvStudentScore.setText(scoreStr);
    }


}
