package frame.view.check;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.xh.business_module.R;

import frame.view.alpha.AlphaImageView;

/**
 * Image view that shows one of two image and background resource pairs according to a checked
 * flag. init reads both pairs and the starting state, which defaults to checked, from the
 * CheckImageView styleable, then calls setCheck. setImageRes, setNormalImageRes and setBackground
 * store new resources and then redraw the current state, so changes show at once. A background id
 * of -1 means no background is applied for that state.
 */
public class CheckImageView extends AlphaImageView {

    /**
     * Image resource ids per state; 0 when the attribute is absent.
     */
    private int checkImgRes;
    private int normalImgRes;

    /**
     * Background resource ids per state; -1 when the attribute is absent.
     */
    private int backResIdChecked;
    private int backResIdNormal;


    private boolean isChecked;


    public CheckImageView(Context context) {
        super(context);
        init(context, null);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckImageView);
        checkImgRes = ta.getResourceId(R.styleable.CheckImageView_civ_check_img, 0);
        normalImgRes = ta.getResourceId(R.styleable.CheckImageView_civ_normal_img, 0);

        backResIdChecked = ta.getResourceId(R.styleable.CheckImageView_civ_check_background, -1);
        backResIdNormal = ta.getResourceId(R.styleable.CheckImageView_civ_normal_background, -1);


        // Missing attribute means the view starts checked.
        boolean check = ta.getBoolean(R.styleable.CheckImageView_civ_is_checked, true);

        ta.recycle();

        // setCheck reads only fields, so it is safe to call after the array is recycled.
        this.setCheck(check);
    }

    public void setImageRes(int checkImgRes, int normalImgRes) {
        this.checkImgRes = checkImgRes;
        this.normalImgRes = normalImgRes;
        // Re-applies the current state so the new image shows without a setCheck call.
        this.setCheck(isChecked);
    }

    public void setBackground(int backResIdChecked, int backResIdNormal) {
        this.backResIdChecked = backResIdChecked;
        this.backResIdNormal = backResIdNormal;

        // Only the background is redrawn; the image keeps its current resource.
        if (isChecked) {
            setBackground(backResIdChecked);
        } else {
            setBackground(backResIdNormal);
        }
    }


    public void setNormalImageRes(int normalImgRes) {
        this.normalImgRes = normalImgRes;
        this.setCheck(isChecked);
    }

    public void setCheck(boolean isCheck) {
        this.isChecked = isCheck;
        // Sets image and background on every call, even when the state does not change.
        if (isCheck) {
            setImageResource(checkImgRes);
            setBackground(backResIdChecked);
        } else {
            setImageResource(normalImgRes);
            setBackground(backResIdNormal);
        }
    }


    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Example: if the unchecked background is -1, switching from checked leaves the checked
     * background in place.
     */
    private void setBackground(int resId) {
        if (resId != -1) {
            setBackgroundResource(resId);
        }
    }


}
