/*
 * Drives a HandWritingView with synthetic single-pointer strokes and checks both its serialized
 * stroke string and its bitmap. board() gives each test a 400×300 view laid out inside an
 * activity. stroke() turns a point list into DOWN, MOVE and UP events, and pixel() reads the
 * strongest alpha near a point. The tests cover the save and restore round trip, erasing with
 * undo, which tool types may write, and merging several stroke strings into one drawing.
 */
package com.pelnotor.xh_handwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.xh.xhcore.XhTestApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric rasterize real pixels, which every pixel() check depends
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = XhTestApplication.class)
public class HandWritingViewTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so content can be set on
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private HandWritingView board() {
        HandWritingView view = new HandWritingView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(400, 300));
        activity.setContentView(root);
        // Measuring and laying out at exactly 400×300 gives the view its size without waiting for
        // a frame. The stroke header asserted later begins with these two numbers.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 300);
        return view;
    }

    /** A stylus stroke through the given points. */
    private static void stroke(HandWritingView view, float[][] points) {
        stroke(view, points, MotionEvent.TOOL_TYPE_STYLUS);
    }

    private static void stroke(HandWritingView view, float[][] points, int toolType) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is DOWN, the last is UP and the rest are MOVE. A single point would
            // send only DOWN and never an UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
            properties.id = 0;
            properties.toolType = toolType;
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            coords.x = points[i][0];
            coords.y = points[i][1];
            coords.pressure = 0.5f;
            // All events share one down time and step 16 ms apart. Each has one pointer with id 0,
            // pressure 0.5 and no meta state.
            MotionEvent event = MotionEvent.obtain(down, down + i * 16L, action, 1,
                    new MotionEvent.PointerProperties[]{properties}, new MotionEvent.PointerCoords[]{coords},
                    0, 0, 1f, 1f, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static final float[][] LINE = {{50, 50}, {100, 55}, {150, 60}, {200, 70}, {250, 80}, {300, 100}};

    private static int pixel(HandWritingView view, int x, int y) {
        Bitmap bitmap = view.getBitmap();
        int alpha = 0;
        // Takes the maximum alpha over a 5×5 block centred on (x, y), so a stroke passing within
        // two pixels counts. The point must lie at least two pixels inside the bitmap, or getPixel
        // throws.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                alpha = Math.max(alpha, Color.alpha(bitmap.getPixel(x + dx, y + dy)));
            }
        }
        return alpha;
    }

    @Test
    public void strokesFromTouchesAreDrawnSavedAndRestored() {
        HandWritingView view = board();
        view.setPenColor(Color.RED);
        stroke(view, LINE);

        String strokes = view.getStrokes();
        // header "width,height,...&version@threshold@density" then one path of the pen colour
        assertTrue(strokes, strokes.startsWith("400,300,"));
        // Everything after the first '=' is a list of paths separated by '='. Each path splits on
        // '#' into a type code, a colour and ';'-separated points.
        String[] paths = strokes.substring(strokes.indexOf('=') + 1).split("=");
        assertEquals(1, paths.length);
        String[] fields = paths[0].split("#");
        assertEquals(String.valueOf(DrawType.CURVE.getCode()), fields[0]);
        assertEquals(String.valueOf(Color.RED), fields[1]);
        // Only a lower bound is checked: at least one stored point per input point.
        assertTrue(fields[2].split(";").length >= LINE.length);
        assertNotEquals(0, pixel(view, 150, 60));
        // (150, 250) lies far below LINE, so it must stay blank, which shows the stroke was not
        // drawn as a fill.
        assertEquals(0, pixel(view, 150, 250));

        HandWritingView restored = board();
        // A fresh board restored from the string must give back the identical string and draw the
        // stroke in the same place.
        restored.restoreToImage(strokes);
        assertEquals(strokes, restored.getStrokes());
        assertNotEquals(0, pixel(restored, 150, 60));
    }

    @Test
    public void eraserRemovesAStrokeAndUndoBringsItBack() {
        HandWritingView view = board();
        stroke(view, LINE);
        String strokes = view.getStrokes();

        view.setToRubber();
        // A vertical rubber pass at x = 150 crosses LINE near (150, 60). The whole stroke goes,
        // leaving an empty string.
        stroke(view, new float[][]{{150, 20}, {150, 40}, {150, 60}, {150, 80}, {150, 100}});
        assertEquals("", view.getStrokes());

        // One backward step undoes the erase and restores the earlier string exactly.
        view.backward();
        assertEquals(strokes, view.getStrokes());
    }

    @Test
    public void aFingerWritesOnlyInHandwritingMode() {
        HandWritingView view = board();
        stroke(view, LINE, MotionEvent.TOOL_TYPE_FINGER);
        assertEquals("", view.getStrokes());

        // Adding the running device's Build.MODEL lets finger strokes write. The finally block
        // removes it so the registration does not carry over into later tests.
        HandWritingViewHelper.addSpecialDevice(android.os.Build.MODEL);
        try {
            stroke(view, LINE, MotionEvent.TOOL_TYPE_FINGER);
            assertNotEquals("", view.getStrokes());
        } finally {
            HandWritingViewHelper.removeSpecialDevice(android.os.Build.MODEL);
        }
    }

    @Test
    public void mergedStrokesShowTheStrokesOfBothTexts() {
        HandWritingView first = board();
        stroke(first, LINE);
        HandWritingView second = board();
        stroke(second, new float[][]{{50, 200}, {150, 210}, {250, 220}});

        HandWritingView merged = board();
        // The null entry checks that a missing text among the inputs is tolerated. The merged
        // drawing must show LINE near y = 60 and the second stroke near y = 210.
        merged.restoreToImage(HandWritingViewHelper.mergeStrokes(new String[]{first.getStrokes(), null, second.getStrokes()}));
        assertNotEquals(0, pixel(merged, 150, 60));
        assertNotEquals(0, pixel(merged, 150, 210));
    }
}
