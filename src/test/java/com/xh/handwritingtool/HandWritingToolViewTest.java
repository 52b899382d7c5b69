/*
 * Exercises HandWritingToolView linked to a HandWritingView under Robolectric. setUp places an
 * 800-wide tool bar above a board in one activity and links them with setHandWritingView. Each
 * test clicks tool bar buttons and then checks the board or the popup the click opened. Popups are
 * read as the application's latest popup window, so each test sees the one its own click just
 * showed.
 */
package com.xh.handwritingtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.handtoolview.R;
import com.xh.handwritingtool.bean.PenColorSelectBean;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.xhcore.XhTestApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = XhTestApplication.class)
public class HandWritingToolViewTest {

    private HandWritingToolView tool;
    private HandWritingView board;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        tool = new HandWritingToolView(activity);
        board = new HandWritingView(activity);
        root.addView(tool, new LinearLayout.LayoutParams(800, 80));
        root.addView(board, new LinearLayout.LayoutParams(800, 500));
        activity.setContentView(root);
        // The link is made after both views exist; from then on, tool bar clicks act on this
        // board.
        tool.setHandWritingView(board);
    }

    /**
     * Popup content is not part of the activity's layout. AT_MOST 800 both ways lets it measure to
     * its wrapped size, and layout then places the RecyclerView's rows so findViewByPosition can
     * return them.
     */
    private static View layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Test
    public void theToolBarSwitchesTheBoardBetweenPenAndRubber() {
        View pen = tool.findViewById(R.id.btn_hand_writing_tool_view_line_type);
        View rubber = tool.findViewById(R.id.btn_hand_writing_tool_view_rubber);

        // Rubber first and pen second shows the pen click both clears rubber mode and restores the
        // curve draw type.
        rubber.performClick();
        assertTrue(board.isRubber());
        pen.performClick();
        assertFalse(board.isRubber());
        assertEquals(DrawType.CURVE, board.getDrawType());
    }

    @Test
    public void aColourPickedInThePenPanelBecomesThePenColour() {
        View pen = tool.findViewById(R.id.btn_hand_writing_tool_view_line_type);
        pen.performClick(); // the pen is already chosen: this opens its panel
        // The latest popup window is the pen panel the click above just opened.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(panel);
        RecyclerView colours = layOut(panel.getContentView()).findViewById(R.id.recycler_view_color_hand_writing_tool);
        layOut(colours);
        // The last entry is used, and the assertNotEquals below requires its colour to differ from
        // the board's current one. Without that difference the test could not tell that the click
        // had any effect.
        int last = colours.getAdapter().getItemCount() - 1;
        View item = colours.getLayoutManager().findViewByPosition(last);
        // The colour is read from the adapter's data at the same position as the clicked view.
        int colour = ((PenColorSelectBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) colours.getAdapter()).getData().get(last)).getPenColor();

        assertNotEquals(colour, board.getPenColor());
        item.performClick();
        assertEquals(colour, board.getPenColor());
    }

    @Test
    public void thePenPanelOffersOrangeOutsideTheBaiFenYunApp() {
        View pen = tool.findViewById(R.id.btn_hand_writing_tool_view_line_type);
        pen.performClick(); // opens the pen panel of a tool built for another app than BaiFenYun
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView colours = panel.getContentView().findViewById(R.id.recycler_view_color_hand_writing_tool);
        // orange is OR-ed over every entry, so one entry with that resource id is enough to pass.
        boolean orange = false;
        for (Object bean : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) colours.getAdapter()).getData()) {
            orange |= ((PenColorSelectBean) bean).getPenColorResId() == R.color.color_FA9D00;
        }
        assertTrue(orange);
    }

    @Test
    public void tappingTheRubberAgainKeepsTheOpenClearAllPopupFilled() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // A separate tool built with htv_has_clear_function set to true. The tool from setUp has
        // no attributes, and this one gets its own activity and page so those views stay out of
        // it.
        HandWritingToolView clearing = new HandWritingToolView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.htv_has_clear_function, "true").build());
        HandWritingView page = new HandWritingView(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(clearing, new LinearLayout.LayoutParams(800, 80));
        root.addView(page, new LinearLayout.LayoutParams(800, 500));
        activity.setContentView(root);
        clearing.setHandWritingView(page);
        View rubber = clearing.findViewById(R.id.btn_hand_writing_tool_view_rubber);

        rubber.performClick(); // selects the rubber
        rubber.performClick(); // opens the clear-all popup
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // A third tap lands while the popup shows. The popup must stay showing, with its content
        // still attached to a parent.
        rubber.performClick(); // the anchor is tapped again while the popup shows

        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().getParent());
    }
}
