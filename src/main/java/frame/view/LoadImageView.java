/*
 * An image view whose setLoadType maps each state to a drawable, a visibility and an animation:
 * LOADING spins the loading icon endlessly, LOAD_FAIL shows a still failure icon, and LOAD_SUCCESS
 * hides the view. The field starts as LOAD_SUCCESS, but the view is not hidden until setLoadType
 * is first called.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.xh.business_module.R;

/**
 * The state of a picture that loads: a turning "loading" mark, a "load failed" mark (callers
 * usually make it clickable to load again), or nothing once loaded.
 */
public class LoadImageView extends AppCompatImageView {

    public enum LoadType {
        LOADING, LOAD_SUCCESS, LOAD_FAIL
    }

    private LoadType loadType = LoadType.LOAD_SUCCESS;

    public LoadImageView(Context context) {
        super(context);
    }

    public LoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadType getLoadType() {
        return loadType;
    }

    public void setLoadType(LoadType loadType) {
        this.loadType = loadType;
        // Stops any running spin first, so leaving LOADING for another state ends the rotation.
        clearAnimation();
        // A null loadType throws NullPointerException at this switch.
        switch (loadType) {
            case LOADING:
                setImageResource(R.drawable.image_loading_icon);
                setVisibility(View.VISIBLE);
                // Pivots at half the view's own width and height, so it turns around its center.
                RotateAnimation rotate = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // One full turn per second, repeated forever at constant speed.
                rotate.setDuration(1000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                startAnimation(rotate);
                break;
            case LOAD_FAIL:
                setImageResource(R.drawable.image_load_failed);
                setVisibility(View.VISIBLE);
                break;
            default:
                // GONE also gives up the view's layout space, unlike INVISIBLE.
                setVisibility(View.GONE);
                break;
        }
    }
}
