/*
 * A text view that dims while pressed and while disabled, in the same way as AlphaImageView. The
 * constructors call init once, after the superclass constructor, to read the three AlphaView
 * attributes. setEnabled and setOnClickListener keep the flags that gate onTouchEvent's alpha
 * changes, and onTouchEvent always hands the event on to the superclass.
 */
package frame.view.alpha;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.xh.business_module.R;

/**
 * see {@link AlphaImageView}
 */

public class AlphaTextView extends AppCompatTextView {

    /**
     * Alpha applied on ACTION_DOWN while the view is enabled and has a click listener.
     */
    private float touchAlpha;
    /**
     * Set by setEnabled(false) when isUseEnable is on. It does not change after init.
     */
    private float disabledAlpha;
    /**
     * When false, setEnabled leaves alpha untouched and only changes the enabled state.
     */
    private boolean isUseEnable;

    /**
     * Mirrors whether a non-null click listener is set; press dimming runs only while this is
     * true.
     */
    private boolean isClickAble;
    /**
     * The enabled state as last passed to setEnabled. It starts true.
     */
    private boolean isEnable = true;


    public AlphaTextView(Context context) {
        super(context);
        // Without attributes, init uses the defaults of 0.4, 0.3 and true.
        init(context, null);
    }

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Defaults when the attribute is absent: press alpha 0.4, disabled alpha 0.3, UseEnable true.
     * The TypedArray must be recycled after reading.
     */
    private void init(Context context, AttributeSet attrs) {
        // Shares the AlphaView styleable with the other alpha views.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AlphaView);
        touchAlpha = ta.getFloat(R.styleable.AlphaView_TouchAlpha, 0.4f);
        disabledAlpha = ta.getFloat(R.styleable.AlphaView_DisabledAlpha, 0.3f);
        isUseEnable = ta.getBoolean(R.styleable.AlphaView_UseEnable, true);
        ta.recycle();
    }


    /**
     * Enabling resets alpha to 1, not to any alpha set earlier through setAlpha.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Kept whether or not alpha is managed, so press dimming also stops when UseEnable is off.
        isEnable = enabled;
        if (isUseEnable) {
            if (enabled) {
                // Enabling sets alpha to exactly 1, not to an alpha chosen earlier.
                setAlpha(1f);
            } else {
                // With the defaults, a disabled text view shows at 0.3.
                setAlpha(disabledAlpha);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Clearing the listener with null also ends press dimming.
        isClickAble = l != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or listener-less views keep their current alpha and get plain default touch
        // handling.
        if (!isEnable || !isClickAble) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press dims to touchAlpha. Later MOVE events do not change it.
                setAlpha(touchAlpha);
                break;
            // Up and cancel both restore full opacity, so an interrupted gesture does not leave
            // the view dimmed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                break;
        }
        // Always delegates, so click dispatch and the pressed state still come from the
        // superclass.
        return super.onTouchEvent(event);
    }

}
