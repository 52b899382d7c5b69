/*
 * Builds an activity whose 400 by 1000 FrameLayout holds a plain page view, then wraps them in a
 * CoverManager with false and an edit-mode listener that does nothing. The container is measured
 * and laid out by hand, because the block positions are computed from the laid-out height. The
 * test checks the white background and the hidden edit bar before any blocks exist. It then sets
 * two blocks and checks where they are placed. Last, it hides a block by its index, and an index
 * past the end is also passed.
 */
package com.zalnerex.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.xh.business_module.R;
import com.xh.player.cover.model.CoverBlock;
import com.xh.player.cover.widget.CoverBlockItemView;
import com.xh.player.cover.widget.CoverBlockView;
import com.xh.xhcore.XhTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The cover a student sees over a material page, built as CoverModuleManager.info builds it for the
 * PDF module, then the teacher's blocks and their opening through the manager calls the module makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XhTestApplication.class)
public class CoverManagerTest {

    /**
     * Heights and y are fractions of the cover's height, for example 0.3 of 1000 pixels is 300.
     */
    private static CoverBlock block(float y, float height) {
        CoverBlock block = new CoverBlock();
        block.setY(y);
        block.setHeight(height);
        return block;
    }

    @Test
    public void studentPageIsCoveredAndTheTeachersBlocksOpenOneByOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View page = new View(activity);
        container.addView(page);
        activity.setContentView(container, new FrameLayout.LayoutParams(400, 1000));
        CoverManager cover = new CoverManager(container, page, false, editMode -> { });
        // Without this explicit measure and layout the views would have no size, and every
        // translation would come out as 0.
        container.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 400, 1000);
        CoverBlockView blocks = container.findViewById(R.id.cover_block_view);
        // a student's page starts all white, with no edit bar
        assertEquals(Color.WHITE, ((ColorDrawable) blocks.getBackground()).getColor());
        assertEquals(View.INVISIBLE, container.findViewById(R.id.fl_cover_edit_bar).getVisibility());

        List<CoverBlock> list = new ArrayList<>();
        list.add(block(0.1f, 0.3f));
        list.add(block(0f, 0.6f));
        cover.setCoverBlockList(list);
        cover.setAllWhite(false);
        // The main looper is paused, so the block item views are only added once the posted work
        // runs here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, blocks.getChildCount());
        // each block starts where the one before ends
        assertEquals(100f, blocks.getChildAt(0).getTranslationY(), 0.5f);
        assertEquals(400f, blocks.getChildAt(1).getTranslationY(), 0.5f);

        // Index 1 is the second block: only that item view turns hidden, and the first stays
        // shown.
        cover.updateCoverBlockStatus(1, true);
        assertTrue(((CoverBlockItemView) blocks.getChildAt(1)).isHidden());
        assertFalse(((CoverBlockItemView) blocks.getChildAt(0)).isHidden());
        // an index past the blocks is ignored
        cover.updateCoverBlockStatus(2, true);
    }
}
