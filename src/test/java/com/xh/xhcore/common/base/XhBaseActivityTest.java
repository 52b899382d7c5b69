/*
 * Checks the order in which XhBaseActivity calls its hooks. steps is a shared log appended by
 * initPresenter, by the presenter's attach and detach, and by initView. The test compares the
 * whole log after a full run from create to destroy, and clears it first because the static list
 * outlives each activity.
 */
package com.xh.xhcore.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.xh.xhcore.XhTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The base activity's life cycle: presenter attached before initView, the layout of
 * getLayoutResId set, presenter detached on destroy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XhTestApplication.class)
public class XhBaseActivityTest {
    static final List<String> steps = new ArrayList<>();

    interface IPageView {
    }

    static class PagePresenter extends XhBasePresenter<IPageView> {
        @Override
        public void attach(IPageView view) {
            // super runs first, so the step is logged only after the base attach has set mView.
            super.attach(view);
            steps.add("attach");
        }

        @Override
        public void detach() {
            super.detach();
            steps.add("detach");
        }
    }

    public static class PageActivity extends XhBaseActivity<IPageView, PagePresenter> implements IPageView {
        @Override
        public int getLayoutResId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView() {
            // Records whether the presenter already holds this activity and whether the layout's
            // text1 view exists, which proves that both happen before initView.
            steps.add("initView view=" + (presenter.mView == this) + " text1=" + (findViewById(android.R.id.text1) != null));
        }

        @Override
        public PagePresenter initPresenter() {
            steps.add("initPresenter");
            return new PagePresenter();
        }
    }

    @Test
    public void createAttachesPresenterBeforeInitViewAndDestroyDetachesIt() {
        steps.clear();
        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
        PageActivity activity = controller.get();
        // pause, stop and destroy complete the life cycle, so detach runs.
        controller.pause().stop().destroy();
        assertEquals("[initPresenter, attach, initView view=true text1=true, detach]", steps.toString());
        // After detach the presenter keeps no reference to the activity.
        assertNull(activity.presenter.mView);
    }
}
