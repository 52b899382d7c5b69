package frame.view.check;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.xh.business_module.R;

import frame.view.alpha.AlphaTextView;

/**
 * Text view that switches text color and background between a checked and an unchecked pair
 * according to a flag. init reads both colors, both backgrounds and the starting state, which
 * defaults to checked, from the CheckTextView styleable, then calls setCheck. setColor and
 * setBackground store new values and redraw the current state at once, while setCheck only redraws
 * when the state actually changes. A background id of -1 means no background is applied.
 */
public class CheckTextView extends AlphaTextView {


    /**
     * Text colors per state; getColor returns 0 when the attribute is absent.
     */
    private int checkColor;
    private int normalColor;

    /**
     * Background resource ids per state; -1 when the attribute is absent.
     */
    private int backResIdChecked;
    private int backResIdNormal;


    /**
     * Starts false, which setCheck compares against on its first call.
     */
    private boolean isChecked;

    public CheckTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckTextView);
        checkColor = ta.getColor(R.styleable.CheckTextView_ctv_check_color, 0);
        normalColor = ta.getColor(R.styleable.CheckTextView_ctv_normal_color, 0);

        backResIdChecked = ta.getResourceId(R.styleable.CheckTextView_ctv_check_background, -1);
        backResIdNormal = ta.getResourceId(R.styleable.CheckTextView_ctv_normal_background, -1);

        boolean check = ta.getBoolean(R.styleable.CheckTextView_ctv_is_checked, true);

        ta.recycle();

        // Because isChecked starts false, a false value here changes nothing and the XML text
        // color and background remain; true applies the checked color and background.
        this.setCheck(check);
    }

    public void setColor(int checkColor, int normalColor) {
        this.checkColor = checkColor;
        this.normalColor = normalColor;
        // Both color and background are re-applied so the new colors show at once.
        if (isChecked) {
            setTextColor(checkColor);
            setBackground(backResIdChecked);
        } else {
            setTextColor(normalColor);
            setBackground(backResIdNormal);
        }
    }

    public void setBackground(int backResIdChecked, int backResIdNormal) {
        this.backResIdChecked = backResIdChecked;
        this.backResIdNormal = backResIdNormal;

        // Text color is set here too, so one call refreshes the whole current state.
        if (isChecked) {
            setTextColor(checkColor);
            setBackground(backResIdChecked);
        } else {
            setTextColor(normalColor);
            setBackground(backResIdNormal);
        }
    }


    public void setCheck(boolean isCheck) {
        // Example: two setCheck(true) calls in a row set the color only on the first.
        if (this.isChecked != isCheck) {
            this.isChecked = isCheck;
            if (isCheck) {
                setTextColor(checkColor);
                setBackground(backResIdChecked);
            } else {
                setTextColor(normalColor);
                setBackground(backResIdNormal);
            }
        }
    }

    private void setBackground(int resId) {
        // -1 skips the call, so the view keeps whatever background it already has.
        if (resId != -1) {
            setBackgroundResource(resId);
        }
    }


    public boolean isChecked() {
        return isChecked;
    }
}
