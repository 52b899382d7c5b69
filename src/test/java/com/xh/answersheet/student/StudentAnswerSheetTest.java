/*
 * Drives the student answer card end to end on a main looper that runs only when the test idles
 * it. setUp sends every XHMicroServer request to the local server, opens the database, fills the
 * classroom singleton and asks for the card state, which also sets the request paths. Each test
 * then opens the card through StudentAnswerManager into the host activity's container and steps
 * through the topics with timed taps. It then checks either the hand-in body the server received
 * or that a saved card is rebuilt without a second fetch. Only await and tap advance the paused
 * looper, so every step depends on them.
 */
package com.xh.answersheet.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.answersheet.R;
import com.xh.answersheet.common.config.AnswerCardRequestConfig;
import com.xh.answersheet.common.widget.ChoiceTopicGroupView;
import com.xh.answersheet.common.widget.JudgementTopicGroupView;
import com.xh.answersheet.student.manager.AnswerSheetBridgeManager;
import com.xh.answersheet.student.manager.StudentAnswerManager;
import com.xh.answersheet.student.ui.StudentAnswerLayout;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.AnswerCardStateResBean;
import com.xh.answersheet.teacher.viewmodel.task.GetAnswerCardTask;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHMicroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * The answer card beside a courseware task, against the stand-in school server: the card is
 * fetched, answered topic by topic and handed in with the chosen answers; answers given before the
 * task was left come back from the card kept on disk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StudentAnswerSheetTest {

    /**
     * Minimal host that gives the answer views a real activity context; it has no layout id and no
     * presenter, and builds its own FrameLayout in initView, which is where openCard attaches the
     * card.
     */
    public static class HostActivity extends BaseActivity<IBaseView, XhBasePresenter<IBaseView>> {
        FrameLayout container;

        @Override
        public int getLayoutResId() {
            return 0;
        }

        @Override
        protected void initView() {
            container = new FrameLayout(this);
            setContentView(container);
        }

        @Override
        public XhBasePresenter<IBaseView> initPresenter() {
            return null;
        }

        @Override
        protected void netWorkChange(boolean connected, int netWorkStatus) {
        }
    }

    /**
     * The path the card detail fetch uses, built from the classroom, desk top, student and card
     * ids set in setUp; the second test counts requests to it to show the restored card did not
     * fetch again.
     */
    private static final String CARD = "/api/v1/answerCard/classroom/cr-1/desktop/dt-1/student/7/answerCardId/ac-101/viewAnswerCard";

    private StandInServer server;
    private HostActivity activity;
    /**
     * Pads the bridge observer reports as bound and not yet unbound; the first test checks that
     * the short answer pad is among them before writing on it.
     */
    private final List<HandWritingView> boundPads = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(new File("stubs/standin/data")).start();
        // Stores the server's base url under the override key so every XHMicroServer request goes
        // to the local server; commit() writes synchronously, so the override is in place before
        // any request starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        // Marked mounted before DaoManager.init, so the database opens with external storage
        // present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "answer_sheet_test.db");
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setClassRoomId("cr-1");
        config.setCurrentClassRoomDeskTopId("dt-1");
        config.setStudentId(7);
        config.setTeacherId(3);
        config.setNickName("王小明");
        // setup() takes the activity through create, start and resume, so initView has already
        // made the container.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // the courseware screen hands the answer sheet's pads to its handwriting tool bar
        AnswerSheetBridgeManager.getInstance().setAnswerSheetObserver(new AnswerSheetBridgeManager.IAnswerSheetObserver() {
            @Override
            public void onBindHandWritingToolView(HandWritingView v) {
                boundPads.add(v);
            }

            @Override
            public void onUnBindHandWritingToolView(HandWritingView v) {
                boundPads.remove(v);
            }
        });
        // the card's state for the task, asked for first (it also sets the paths the card requests use)
        AnswerCardRequestConfig.init("T1111");
        List<AnswerCardStateResBean.AnswerCardStateDataBean> state = new ArrayList<>();
        GetAnswerCardTask.getAnswerCardState(new GetAnswerCardTask.OnGetAnswerCardStateListener() {
            @Override
            public void onGetStatSuccess(AnswerCardStateResBean.AnswerCardStateDataBean dataBean) {
                state.add(dataBean);
            }

            @Override
            public void onGetFailed(int code, String msg) {
            }
        });
        // The state callback arrives through the paused main looper, so the list stays empty until
        // await idles the looper.
        await(() -> !state.isEmpty());
        assertEquals("ac-101", state.get(0).getAnswerCardId());
        assertFalse(state.get(0).isHandIn());
    }

    @After
    public void tearDown() {
        // Only the server is stopped; the classroom singleton and the database file stay as setUp
        // left them.
        server.stop();
    }

    /**
     * Polls up to 500 rounds, idling the main looper and sleeping 10 ms each time, which gives a
     * condition roughly five seconds of real time. A last idle runs anything posted in the final
     * round before the assertion, which fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Taps as a student does: the sheet drops a tap within half a second of the last one. */
    private static void tap(View view) throws InterruptedException {
        // 520 ms is 20 ms past the half second window, so consecutive taps from a test are never
        // dropped; without it the second "next" would be ignored and the topic would not change.
        Thread.sleep(520);
        // performClick returns true only when a click listener ran, so this also asserts that the
        // view is wired.
        assertTrue(view.performClick());
        // Idles so the work the click posted finishes before the caller reads the layout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StudentAnswerLayout openCard(StudentAnswerManager manager) throws InterruptedException {
        // Loading is asynchronous: the layout joins the container only after the detail response
        // is handled on the main looper, so the tag lookup waits for it.
        manager.getAnswerCardDetail(activity.container, "ac-101");
        await(() -> activity.container.findViewWithTag(StudentAnswerManager.STU_LAYOUT_TAG) != null);
        return activity.container.findViewWithTag(StudentAnswerManager.STU_LAYOUT_TAG);
    }

    private static View topic(StudentAnswerLayout layout, int containerId) {
        // Each topic view is the first child of the container whose id is given.
        return ((ViewGroup) layout.findViewById(containerId)).getChildAt(0);
    }

    private static String number(StudentAnswerLayout layout) {
        return ((TextView) layout.findViewById(R.id.topic_number)).getText().toString();
    }

    private static void chooseOption(ChoiceTopicGroupView choice, int option) throws InterruptedException {
        ViewGroup options = choice.findViewById(R.id.choice_wrapper_view);
        // Options are counted from 1 here, so option 2 clicks the child at index 1.
        options.getChildAt(option - 1).performClick();
    }

    @Test
    public void answeredCardIsHandedInWithTheChosenAnswers() throws Exception {
        StudentAnswerManager manager = new StudentAnswerManager(0, "T1111", activity.hashCode());
        StudentAnswerLayout layout = openCard(manager);
        View next = layout.findViewById(R.id.right_switch);

        // The label shows the section numeral, a separator and the running topic number; the steps
        // below walk two choice topics in section one, then a judgement, a blank and a short
        // answer in sections two to four.
        assertEquals("一、1", number(layout));
        chooseOption((ChoiceTopicGroupView) topic(layout, R.id.content_layout), 2);
        tap(next);
        assertEquals("一、2", number(layout));
        ChoiceTopicGroupView multiple = (ChoiceTopicGroupView) topic(layout, R.id.content_layout);
        // Choosing options 1 and 3 on the multiple choice topic comes back joined as "1&3" in the
        // hand-in.
        chooseOption(multiple, 1);
        chooseOption(multiple, 3);
        tap(next);
        assertEquals("二、3", number(layout));
        JudgementTopicGroupView judgement = (JudgementTopicGroupView) topic(layout, R.id.content_layout);
        ((ViewGroup) judgement.findViewById(R.id.ll_root)).getChildAt(1).performClick();
        tap(next);
        assertEquals("三、4", number(layout));
        EditText blank = topic(layout, R.id.content_layout).findViewById(R.id.et_answer_exercise_item);
        // The typed text is sent as the answer of blank item 41.
        blank.setText("3.14");
        tap(next);
        assertEquals("四、5", number(layout));
        // the short answer is written by hand on its lined pad
        HandWritingView pad = topic(layout, R.id.simple_content_layout).findViewById(R.id.hand_writing_simple_topic);
        assertTrue(boundPads.contains(pad));
        // Strokes are put on the pad so that there is handwriting to upload on hand-in.
        TeacherSocket.write(pad);
        // "next" on the last topic turns to the card's overview
        tap(next);
        await(() -> activity.container.findViewWithTag(StudentAnswerManager.STU_PRE_LAYOUT_TAG) != null);
        View overview = activity.container.findViewWithTag(StudentAnswerManager.STU_PRE_LAYOUT_TAG);
        // The overview shows the topic count and total score of the whole card: 5 topics, 14.0
        // points.
        assertEquals("共5题,共14.0分", ((TextView) overview.findViewById(R.id.count_tv)).getText().toString());

        tap(overview.findViewById(R.id.submit_tv));
        // The submit tap opens a confirmation dialog; tapping its tv_delete view is what sends the
        // hand-in request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("作业上交后不可修改，是否确定上交？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        tap(confirm.findViewById(R.id.tv_delete));

        // Unlike the fetch path, the hand-in path carries teacher id 3 and task T1111 from setUp.
        String handIn = "/api/v1/answerCard/classroom/cr-1/desktop/dt-1/tea/3/task/T1111/answerCard/ac-101/stu/7/handIn";
        await(() -> !server.requests(handIn).isEmpty());
        JsonObject body = JsonParser.parseString(server.requests(handIn).get(0).body).getAsJsonObject();
        assertTrue(body.get("isFinal").getAsBoolean());
        JsonArray sections = body.getAsJsonArray("stuAnswerCards");
        // One entry per section, four in all; the answers helper reads each section's topic
        // answers from stuScanTopicAnswer.
        assertEquals(4, sections.size());
        JsonArray choices = answers(sections, 0);
        assertEquals("2", choices.get(0).getAsJsonObject().get("stuAnswer").getAsString());
        assertEquals("1&3", choices.get(1).getAsJsonObject().get("stuAnswer").getAsString());
        assertEquals("2", answers(sections, 1).get(0).getAsJsonObject().get("stuAnswer").getAsString());
        JsonObject blankAnswer = answers(sections, 2).get(0).getAsJsonObject().getAsJsonArray("stuExerciseItemAnswer").get(0).getAsJsonObject();
        assertEquals(41, blankAnswer.get("id").getAsInt());
        assertEquals("3.14", blankAnswer.get("stuAnswer").getAsString());
        assertEquals(7, sections.get(0).getAsJsonObject().get("stuId").getAsInt());
        // the handwriting and its thumbnail went to the file server first; the card names what it stored
        assertEquals(2, server.requests("/XHFileServer/file/upload/").size());
        JsonObject written = answers(sections, 3).get(0).getAsJsonObject().getAsJsonArray("stuShortAnswerItemAnswers").get(0).getAsJsonObject();
        assertEquals(51, written.get("id").getAsInt());
        assertTrue(written.get("stuAnswer").getAsString().startsWith("http://files.example/XHFileServer/business/"));

        // On success a toast is shown and the card is taken out of the container, leaving it
        // empty.
        await(() -> "答题卡已成功提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, activity.container.getChildCount());
    }

    private static JsonArray answers(JsonArray sections, int index) {
        return sections.get(index).getAsJsonObject().getAsJsonArray("stuScanTopicAnswer");
    }

    @Test
    public void answersKeptWhenTheTaskIsLeftComeBackWithoutAskingTheServer() throws Exception {
        StudentAnswerManager manager = new StudentAnswerManager(0, "T1111", activity.hashCode());
        StudentAnswerLayout layout = openCard(manager);
        // Option 3 on topic 1, then a move to topic 2, so both the answer and the position are
        // checked once the card comes back.
        chooseOption((ChoiceTopicGroupView) topic(layout, R.id.content_layout), 3);
        tap(layout.findViewById(R.id.right_switch));
        // leaving the task keeps the card (and where the student was) on disk
        manager.onSaveAnswer("ac-101");
        manager.destroy();
        activity.container.removeAllViews();
        assertEquals(1, server.requests(CARD).size());

        StudentAnswerManager again = new StudentAnswerManager(0, "T1111", activity.hashCode());
        StudentAnswerLayout restored = openCard(again);
        // Still one request: the second manager built its card from what was saved, not from the
        // server.
        assertEquals(1, server.requests(CARD).size());
        // The restored card opens on topic 2, where the student left off.
        assertEquals("一、2", number(restored));
        // Going back one topic shows option 3 (index 2) selected and option 2 not, so what appears
        // is the saved answer and not a default.
        tap(restored.findViewById(R.id.left_switch));
        ViewGroup options = topic(restored, R.id.content_layout).findViewById(R.id.choice_wrapper_view);
        assertFalse(options.getChildAt(1).isSelected());
        assertTrue(options.getChildAt(2).isSelected());
    }
}
