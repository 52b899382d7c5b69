/*
 * Builds on the scroll board: its constructor sets everything up, then the core view it made is
 * swapped for a HandWritingCoreView, which converts stroke text to and from the handwriting form.
 * The swap reuses the old core's layout params and makes this board the new core's geometry
 * listener. The nested listener narrows the scroll board's geometry callbacks to this class.
 */
package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The handwriting board: the pen, eraser, shapes and undo of {@link ScrollHandWritingView} on a
 * page that does not scroll, saved and restored as handwriting stroke text
 * (see {@link HandWritingCoreView}).
 */
public class HandWritingView extends ScrollHandWritingView {

    public HandWritingView(Context context) {
        this(context, (AttributeSet) null);
    }

    public HandWritingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the super constructor has made and added its own core view, which is replaced
        // here.
        replaceCoreView(new HandWritingCoreView(context));
    }

    /**
     * A board of a fixed size in pixels.
     */
    public HandWritingView(Context context, int width, int height) {
        super(context, width, height);
        replaceCoreView(new HandWritingCoreView(context, width, height));
    }

    /**
     * Puts the handwriting core in place of the one the scroll view made, with the same layout.
     */
    private void replaceCoreView(HandWritingCoreView coreView) {
        // Read before removal so the new core takes the same place and size.
        ViewGroup.LayoutParams params = mHandWritingCoreView.getLayoutParams();
        removeView(mHandWritingCoreView);
        mHandWritingCoreView = coreView;
        mHandWritingCoreView.setGeometryListener(this);
        addView(mHandWritingCoreView, params);
    }

    /**
     * Replaces what the board shows by the given strokes (an empty text leaves it empty); the
     * restored strokes are not undone by {@link #backward()}.
     */
    @Override
    public void restoreToImage(String strokes) {
        // clear() runs first, so nothing drawn before remains, even when there is no core view to
        // restore into.
        clear();
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.restoreToImage(strokes);
        }
    }

    /**
     * Takes only the handwriting listener type, so callbacks reach its typed methods.
     */
    public void setGeometryViewListener(IGeometryViewListener geometryViewListener) {
        super.setGeometryViewListener(geometryViewListener);
    }

    /**
     * Told when a geometry shape being edited on this board is saved or cancelled.
     */
    public interface IGeometryViewListener extends ScrollHandWritingView.IGeometryViewListener {

        void onSaveGeometry(HandWritingView handWritingView);

        void onCancelGeometry(HandWritingView handWritingView);

        @Override
        default void onSaveGeometry(ScrollHandWritingView scrollHandWritingView) {
            // A call from a board that is not a HandWritingView is dropped, so the typed overloads
            // only ever see this class.
            if (scrollHandWritingView instanceof HandWritingView) {
                onSaveGeometry((HandWritingView) scrollHandWritingView);
            }
        }

        @Override
        default void onCancelGeometry(ScrollHandWritingView scrollHandWritingView) {
            if (scrollHandWritingView instanceof HandWritingView) {
                onCancelGeometry((HandWritingView) scrollHandWritingView);
            }
        }
    }
}
