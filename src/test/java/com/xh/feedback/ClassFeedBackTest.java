/*
 * Robolectric test of the class-feedback flow, from the sign module's page to the upload service,
 * with every request sent to a StandInServer. setUp starts the server from the stub data folder
 * and stores its base URL as the app-wide XHMicroServer override, so the app's requests go to it;
 * tearDown clears the tap guard and stops the server. The test opens the page from DeskActivity
 * through SignManager, picks a choice and commits. It then runs, by hand, the service intent that
 * the page started, because Robolectric records started services without running them.
 */
package com.xh.feedback;

import static tools.classroom.TeacherSocket.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.feedback.service.FeedBackIntentService;
import com.xh.feedback.ui.impl.ClassFeedBackActivity;
import com.xh.sign_module_new.R;
import com.xh.stumoduleconfig.sign.SignManager;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * Class feedback after the sign-out: the desk top opens the feedback page, its questions come from
 * the feedback service, and the student's answer is sent by the feedback upload service, with the
 * log it uploads first and reports to the school server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClassFeedBackTest {
    private StandInServer server;

    /** The desk top the page is opened from. */
    public static class DeskActivity extends BaseActivity<Object, XhBasePresenter<Object>> {
        @Override
        public int getLayoutResId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
        }

        @Override
        public XhBasePresenter<Object> initPresenter() {
            return new XhBasePresenter<>();
        }

        @Override
        protected void netWorkChange(boolean connected, int netWorkStatus) {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        // commit() writes the preference synchronously, so the override is in place before the
        // test makes any request.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
    }

    @After
    public void tearDown() throws InterruptedException {
        // the click guard is app-wide: the next test starts with no taps
        TeacherSocket.forgetTaps();
        server.stop();
    }

    @Test
    public void answerIsSentByTheFeedbackService() throws Exception {
        DeskActivity desk = Robolectric.buildActivity(DeskActivity.class).setup().get();
        // The taskId p-13 is checked again in the uploaded body, which shows that the extra
        // travels from this intent through the page to the service.
        SignManager.getInstance().startFeedBackPage(desk, new Intent().putExtra("taskId", "p-13").putExtra("taskName", "签退"));
        // Robolectric does not launch the started page, so its intent is read back here and the
        // page is built from it with the same extras.
        Intent open = shadowOf(desk).getNextStartedActivity();
        ActivityController<ClassFeedBackActivity> pageController = Robolectric.buildActivity(ClassFeedBackActivity.class, open).setup();
        ClassFeedBackActivity page = pageController.get();
        RecyclerView choices = page.findViewById(R.id.rv_single_choose);
        // The questions are fetched asynchronously, so the test polls until the list holds two
        // items, and then exactly one choiceQuestion request must have been made.
        waitUntil(() -> choices.getAdapter().getItemCount() == 2);
        assertEquals(1, server.requests("/classfeedback/api/v1/student/choiceQuestion").size());
        // Measuring and laying the list out in a 1200 by 400 area makes it bind its child views;
        // without this, getChildAt would return null.
        choices.measure(0, 0);
        choices.layout(0, 0, 1200, 400);
        // The tap goes to the second item's content row, and the body assertion below expects
        // smooth 2 after this pick.
        choices.getChildAt(1).findViewById(R.id.item_ll_content).performClick();
        page.findViewById(R.id.tv_commit).performClick();
        assertTrue(page.isFinishing());
        // the finished page is destroyed, which closes its floating-window state (app-wide)
        pageController.pause().stop().destroy();

        // getNextStartedService returns the intent that the commit started, and its action must be
        // the page's FEED_BACK_SERVICE.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ClassFeedBackActivity.FEED_BACK_SERVICE, upload.getAction());
        // handleIntent runs the service's work on the test thread, while the requests it makes may
        // finish later, hence the wait that follows.
        Robolectric.buildIntentService(FeedBackIntentService.class, upload).create().handleIntent();
        String path = "/classfeedback/api/v1/feedback/student";
        waitUntil(() -> !server.requests(path).isEmpty());
        List<StandInServer.Request> sent = server.requests(path);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).body, sent.get(0).body.contains("\"taskId\":\"p-13\"") && sent.get(0).body.contains("\"smooth\":2"));
        // The log upload reports success with a toast, so the test waits until that toast is the
        // latest one, and then exactly one request must have reached the repair path.
        waitUntil(() -> "日志上报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("日志上报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests("/api/v1/repair/users/").size());
    }
}
