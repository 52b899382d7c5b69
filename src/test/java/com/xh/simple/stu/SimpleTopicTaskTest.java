/*
 * Exercises the simple-topic answer screen against a StandInServer fed from stubs/standin/data,
 * with XHMicroServer's override preference pointing every service at it. Each test opens a task
 * through openTask, which copies the desk top's start and builds SimpleStudentAnswerActivity from
 * the intent SimpleModuleManager fires. The tests then drive submits, socket messages through
 * TeacherSocket.deliver and pen strokes through TeacherSocket.write, and check the requests the
 * server recorded. Robolectric only queues started IntentServices, so the tests build and run
 * UploadFileService and UploadTempFileService themselves. The classroom cr-1, desk top dt-1,
 * teacher 3 and student 7 from setUp are fixed inside the SUBMIT path.
 */
package com.xh.simple.stu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static tools.classroom.TeacherSocket.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.business_module.R;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.comm.bean.SimpleUploadTempFileBean;
import com.xh.comm.bean.UploadFileBean;
import com.xh.comm.bean.UploadTempStrokesFileBean;
import com.xh.comm.manager.BatchUploadFileManager;
import com.xh.comm.manager.UploadTempFileService;
import com.xh.comm.manager.UploadFileService;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.weiget.MixedTextView;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.moduleconfig.simple.SimpleModuleManager;
import com.xh.pictureprocess.ui.impl.CropImageActivity;
import com.xh.pictureprocess.ui.impl.TakeCameraActivity;
import com.xh.simple.stu.ui.impl.SimpleStudentAnswerActivity;
import com.xh.simple.stu.ui.impl.SimpleTeaAnswerStuActivity;
import com.xh.stu.weiget.FloatingImageView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import tools.classroom.TeacherSocket;

/**
 * A simple-topic task as the desk top opens it (task type 7 through SimpleModuleManager): the task
 * comes from the school server, the student types an answer, submits it, the answer reaches the
 * server and is the one the screen shows when it next reads it (on the teacher's correction), and
 * the teacher's like and final score (socket messages) show on the screen; with likes allowed, the
 * student's own like is taken by the server and counted. A handwriting task takes pen strokes and a
 * photo, and its captured sheet is the answer submitted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SimpleTopicTaskTest {

    /** The desk top the task is opened from. */
    public static class DeskActivity extends BaseActivity<IBaseView, XhBasePresenter<IBaseView>> {
        @Override
        public int getLayoutResId() {
            // Any stock layout will do, because openTask uses this activity only to read the
            // started intent from its shadow, and StudentCorrectTest uses it as the host for
            // dialogs.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView() {
        }

        @Override
        public XhBasePresenter<IBaseView> initPresenter() {
            // The activity has no presenter, because nothing on it loads or sends data.
            return null;
        }

        @Override
        protected void netWorkChange(boolean connected, int netWorkStatus) {
        }
    }

    /**
     * Teacher 3, classroom cr-1, desktop dt-1 and student 7 come from setUp. Other tests get their
     * own path by replacing only the task id simple-t3.
     */
    private static final String SUBMIT = "/api/v3/teachers/3/classrooms/cr-1/desktops/dt-1/question/tasks/simple-t3/answers/7";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server answers from the canned data under stubs/standin/data, a path resolved
        // against the working directory of the test run.
        server = new StandInServer(new File("stubs/standin/data")).start();
        // commit writes synchronously, so the override is in place before any activity builds a
        // request URL.
        RuntimeEnvironment.getApplication().getSharedPreferences(XHMicroServer.OVERRIDE_PREFS, Context.MODE_PRIVATE)
                .edit().putString(XHMicroServer.OVERRIDE_ALL, server.getBaseUrl()).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A database name of its own keeps this class's stored sheets apart from
        // StudentCorrectTest's student_correct_test.db.
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "simple_topic_test.db");
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        config.setClassRoomId("cr-1");
        config.setCurrentClassRoomDeskTopId("dt-1");
        config.setStudentId(7);
        config.setTeacherId(3);
        config.setNickName("王小明");
    }

    @After
    public void tearDown() {
        // ClassRoomPermissionManager is a singleton that outlives the test, so the praise switch
        // is turned back off for the next test.
        ClassRoomPermissionManager.getInstance().getSwitchInfo().setShowMaterialsPraise(false);
        ReflectionHelpers.setStaticField(CalculateBitmapUtils.class, "sOpenGlRenderLimitValue", 0); // unknown again, for later tests
        server.stop();
    }

    /**
     * Polls at most 500 rounds of one main-looper idle and a 10 ms sleep, about 5000 ms of
     * sleeping in all. A last idle runs whatever the final sleep let in, and the closing
     * assertTrue turns a timeout into a test failure.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one that already holds costs no sleep.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }


    /** Opens the task the way StudentDeskTopPresenter.startSimpleTopicActivity does. */
    static Activity openTask(String taskId, int taskType) {
        // The desk must exist first: the module manager's start is recorded on this activity's
        // shadow, which is where the intent is read from.
        Activity desk = Robolectric.buildActivity(DeskActivity.class).setup().get();
        Intent intent = new Intent();
        intent.putExtra("taskId", taskId);
        intent.putExtra("taskType", taskType);
        // The watched student is the student's own id, so the screen opens the student's own
        // answer sheet.
        intent.putExtra("to_be_watch_stu_id", StudentClassRoomConfig.getInstance().getStudentId());
        SimpleModuleManager.getInstance().startSimpleStudentAnswerActivity(intent);
        // getNextStartedActivity consumes the intent; the assertion checks that the module manager
        // chose the answer screen for this task type.
        Intent started = shadowOf(desk).getNextStartedActivity();
        assertEquals(SimpleStudentAnswerActivity.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume, after which the screen loads the task from the
        // server on its own.
        return Robolectric.buildActivity(SimpleStudentAnswerActivity.class, started).setup().get();
    }

    @Test
    public void typedAnswerIsSubmittedToTheServerAndShownWhenReadBack() throws Exception {
        // a task the data set does not name: the server's sheet is the one asked for
        Activity answer = openTask("simple-t3", 7);
        // The editor is created only once the task has loaded, so the first EditText inside the
        // keyboard container is awaited and not read straight away.
        await(() -> find(answer.findViewById(R.id.ll_simple_topic_keyboard), EditText.class) != null);
        EditText first = find(answer.findViewById(R.id.ll_simple_topic_keyboard), EditText.class);
        first.setText("x = 12");
        // Idling lets text listeners posted to the main looper take in the typed answer before the
        // submit.
        shadowOf(Looper.getMainLooper()).idle();

        // The first click only raises the confirmation dialog; nothing is sent yet.
        answer.findViewById(R.id.csb_simple_topic_answer_sheet_head_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("提交后将无法更改哦!", ((TextView) confirm.findViewById(R.id.tvDialogContent)).getText().toString());
        // The second button confirms, and that leads to the self-appraisal dialog.
        confirm.findViewById(R.id.tvSecButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the student rates the answer ("2" is the middle one) before it goes out
        DialogFragment selfComment = (DialogFragment) ((FragmentActivity) answer).getSupportFragmentManager()
                .findFragmentByTag("SelfAppraiseDialog");
        // Item 2 is the rating that must come back as selfComment 2 in the request body.
        selfComment.getDialog().findViewById(R.id.btn_self_appraise_item2).performClick();

        await(() -> !server.requests(SUBMIT).isEmpty());
        // Only the first recorded submit is parsed; its answers array holds the typed text as
        // textAnswer.
        JsonObject body = JsonParser.parseString(server.requests(SUBMIT).get(0).body).getAsJsonObject();
        JsonArray answers = body.getAsJsonArray("answers");
        assertNotNull(answers);
        assertEquals("x = 12", answers.get(0).getAsJsonObject().get("textAnswer").getAsString());
        assertEquals(2, body.get("selfComment").getAsInt());
        // the thumbnail of the typed sheet went to the file server first
        assertTrue(body.get("thumbnailUrl").getAsString().startsWith("http"));

        // the teacher likes the answer (simple_tea 227): the like count on the head bar goes up
        TextView likes = answer.findViewById(R.id.iv_simple_topic_answer_sheet_head_like);
        TeacherSocket.deliver(227, "simple_tea", "{\"taskId\":\"simple-t3\",\"isLike\":1}");
        // like_num formatted with 1 is the text expected once the teacher's single like is
        // counted.
        await(() -> likes.getText().toString().equals(answer.getString(R.string.like_num, 1)));

        // the teacher allows likes (fangzl_tag 707): the student likes the answer, the server takes it
        TeacherSocket.deliver(707, "fangzl_tag", "true");
        await(() -> likes.getVisibility() == View.VISIBLE); // the like animation of 227 may still be running
        // Taps that come close together are dropped, so the last recorded tap is cleared to make
        // this click count.
        TeacherSocket.forgetTaps();
        likes.performClick();
        // Two is the teacher's like plus the student's own, and the selected state marks the
        // student's like.
        await(() -> likes.getText().toString().equals(answer.getString(R.string.like_num, 2)));
        assertTrue(likes.isSelected());
        // Exactly one like request must reach the server for the one click.
        assertEquals(1, server.requests("/api/v1/question/like").size());

        // the teacher corrects it (simple_tea 225): the screen reads the answer back from the server, the one typed
        TeacherSocket.deliver(225, "simple_tea", "{\"taskId\":\"simple-t3\",\"stuId\":7}");
        // After the correction the editor gives way to a MixedTextView, which shows the answer
        // read back from the server.
        await(() -> find(answer.findViewById(R.id.ll_simple_topic_keyboard), MixedTextView.class) != null);
        assertEquals("x = 12", find(answer.findViewById(R.id.ll_simple_topic_keyboard), MixedTextView.class).getText().toString());
    }

    @Test
    public void handwritingAnswerCatchesAnEmptyAnswerThenSubmitsStrokesAndAPhoto() throws Exception {
        SimpleStudentAnswerActivity answer = (SimpleStudentAnswerActivity) openTask("simple-hw", 7); // writeType 0
        await(() -> answer.findViewById(R.id.handwriting_simple_topic_answer) != null);
        HandWritingView pad = answer.findViewById(R.id.handwriting_simple_topic_answer);

        // nothing written yet: the submission is refused
        TeacherSocket.forgetTaps();
        answer.findViewById(R.id.csb_simple_topic_answer_sheet_head_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is the only sign of the refusal, so its text is compared right after the
        // looper runs.
        assertEquals("请完成后提交！", ShadowToast.getTextOfLatestToast());

        // the tool bar's photo button: the camera's shot goes to the crop screen, whose picture floats on the answer
        answer.presenter.takePictures();
        // The camera screen is built from the intent the answer screen started for a result, so
        // the returned result can be routed back by hand.
        ShadowActivity.IntentForResult camera = shadowOf(answer).getNextStartedActivityForResult();
        TakeCameraActivity shooting = Robolectric.buildActivity(TakeCameraActivity.class, camera.intent).setup().get();
        TeacherSocket.forgetTaps(); // QuickClickCheckHelper's window of the last tap
        shooting.findViewById(R.id.btn_take_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Handing the camera's result back is what makes the answer screen start the crop screen
        // next.
        shadowOf(answer).receiveResult(camera.intent, shadowOf(shooting).getResultCode(), shadowOf(shooting).getResultIntent());
        ShadowActivity.IntentForResult crop = shadowOf(answer).getNextStartedActivityForResult();
        CropImageActivity cropping = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        TeacherSocket.forgetTaps();
        cropping.findViewById(R.id.image_crop_done_tv).performClick();
        // The crop screen finishes only after its work is done, so its result is read after
        // isFinishing turns true.
        await(cropping::isFinishing);
        shadowOf(answer).receiveResult(crop.intent, shadowOf(cropping).getResultCode(), shadowOf(cropping).getResultIntent());
        // The cropped picture floats in its own container until confirmed; find returns the first
        // FloatingImageView inside it.
        FloatingImageView photo = find(answer.findViewById(R.id.fl_hold_float_image_container), FloatingImageView.class);
        assertNotNull(photo);
        // while it is placed the pad takes no stroke; once it is set down, the picture lies on the answer page
        TeacherSocket.write(pad);
        // No strokes after writing shows that the pad ignores the pen while the picture is being
        // placed.
        assertTrue(pad.getStrokes().isEmpty());
        photo.findViewById(R.id.btn_floating_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once confirmed, the picture lives in the hold container as floatPicViewChild.
        assertNotNull(answer.findViewById(R.id.fl_hold_image_container).findViewById(R.id.floatPicViewChild));

        // a pen stroke on the answer page
        TeacherSocket.write(pad);
        assertFalse(pad.getStrokes().isEmpty());

        // submitted: the sheet (strokes and picture) is captured, its thumbnail and picture go to the file
        // server, and the picture's address is the answer that reaches the school server
        TeacherSocket.forgetTaps();
        answer.findViewById(R.id.csb_simple_topic_answer_sheet_head_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSecButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment selfComment = (DialogFragment) answer.getSupportFragmentManager().findFragmentByTag("SelfAppraiseDialog");
        selfComment.getDialog().findViewById(R.id.btn_self_appraise_item2).performClick();
        String submit = SUBMIT.replace("simple-t3", "simple-hw");
        // Each poll runs UploadFileService if it was started, because Robolectric does not run it;
        // any other started service intent taken here is dropped. The wait allows 10000 ms.
        TeacherSocket.waitUntil(() -> {
            Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (upload != null && upload.getComponent().getClassName().equals(UploadFileService.class.getName())) {
                Robolectric.buildIntentService(UploadFileService.class, upload).create().handleIntent();
            }
            return !server.requests(submit).isEmpty();
        }, 10000);
        // Two uploads are expected, and a third would mean a file was sent twice.
        assertEquals(2, server.requests("/XHFileServer/file/upload").size()); // the thumbnail and the answer picture
        JsonObject body = JsonParser.parseString(server.requests(submit).get(0).body).getAsJsonObject();
        JsonObject sent = body.getAsJsonArray("answers").get(0).getAsJsonObject();
        // The answer sent is the uploaded picture's address on the file host the stub data
        // returns, not the strokes themselves.
        assertTrue(sent.get("answer").getAsString().startsWith("http://files.example/XHFileServer/business/"));
        assertTrue(body.get("thumbnailUrl").getAsString().startsWith("http"));
    }

    @Test
    public void anUploadWhoseOnlyFileIsMissingReportsTheFailureOnce() throws Exception {
        // the answer picture is gone from the disk by the time the upload service runs
        ArrayList<UploadFileBean> files = new ArrayList<>();
        // The file is never created, so the upload service meets a missing file.
        files.add(new UploadFileBean(0, new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.png").getPath()));
        // A one-element array lets the anonymous observer count the failures.
        int[] failures = {0};
        BatchUploadFileManager.getInstance().batchUpload(files, true, new BatchUploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> urlList) {
                fail("uploaded " + urlList);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                failures[0]++;
            }
        });
        // batchUpload only starts the service, so the test runs it here.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(UploadFileService.class, upload).create().handleIntent();
        TeacherSocket.waitUntil(() -> failures[0] > 0, 5000);
        // The count is checked once the first failure arrives: exactly one report is expected for
        // the one missing file.
        assertEquals("failures reported", 1, failures[0]);
    }

    @Test
    public void aDraftUploadWhoseLastFileFailsStillReportsTheDraftAsUploaded() throws Exception {
        // the draft's stroke file is gone from the disk by the time the temp upload service runs
        ArrayList<SimpleUploadTempFileBean> files = new ArrayList<>();
        // A path in filesDir that is never written stands for the draft's lost stroke file.
        files.add(new SimpleUploadTempFileBean(0, 0, new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.txt").getPath()));
        UploadTempStrokesFileBean[] done = {null};
        // Only the all-uploaded tag is kept; other messages posted on ContextMessage pass through
        // untouched.
        ContextMessage.IMessageListener listener = (tag, data) -> {
            if ("action_temp_strokes_file_all_upload_success".equals(tag)) {
                done[0] = (UploadTempStrokesFileBean) data;
            }
        };
        // The listener is removed in finally, so a failed assertion does not leave it registered
        // for other tests.
        ContextMessage.addMessageListener(listener);
        try {
            UploadTempFileService.startUploadAction("simple-t3", files);
            Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // startUploadAction queued the service; running it here is what triggers the message.
            Robolectric.buildIntentService(UploadTempFileService.class, upload).create().handleIntent();
            TeacherSocket.waitUntil(() -> done[0] != null, 5000);
            // the draft is reported finished (so the screen can go on), its lost file without an address
            assertNotNull("all-uploaded message", done[0]);
            assertEquals("simple-t3", done[0].getTaskId());
            // The lost file's entry stays in the list but has no online address.
            assertNull(done[0].getTempStrokesBeanArrayList().get(0).getOnlineUrl());
        } finally {
            ContextMessage.removeMessageListener(listener);
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi") // the start's screen (tools.launcher.LaunchApp)
    public void pictureTaskTakesStrokesOnItsPageAndIsSubmitted() throws Exception {
        // the device's graphics driver gives its largest texture; Robolectric loads no EGL (javax.microedition.khronos)
        ReflectionHelpers.setStaticField(CalculateBitmapUtils.class, "sOpenGlRenderLimitValue", 4096);
        // Task type 12 opens the picture layout, whose pad sits over the task's picture page.
        SimpleStudentAnswerActivity answer = (SimpleStudentAnswerActivity) openTask("simple-img", 12);
        // the task's picture page (the file store's picture) with the answer pad over it
        TeacherSocket.waitUntil(() -> answer.findViewById(R.id.hand_writing_image_second) != null
                && answer.findViewById(R.id.hand_writing_image_second).isShown(), 10000);
        HandWritingView pad = answer.findViewById(R.id.hand_writing_image_second);
        assertTrue(pad.isShown());
        GestureFrameLayout page = answer.findViewById(R.id.fsl_simple_image_container);
        // The write gets the gesture controller's current vertical offset, so the stroke lands on
        // the pad over the picture.
        TeacherSocket.write(page, page.getController().getState().getY());
        assertFalse(pad.getStrokes().isEmpty());

        // submitted: the page with its strokes is captured and goes to the file server, and its address is the
        // answer that reaches the school server
        TeacherSocket.forgetTaps();
        answer.findViewById(R.id.csb_simple_topic_answer_sheet_head_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSecButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment selfComment = (DialogFragment) answer.getSupportFragmentManager().findFragmentByTag("SelfAppraiseDialog");
        selfComment.getDialog().findViewById(R.id.btn_self_appraise_item2).performClick();
        String submit = SUBMIT.replace("simple-t3", "simple-img");
        // Uploads are run by hand as they are started, in the same way as the handwriting test,
        // until the submit reaches the server within 10000 ms.
        TeacherSocket.waitUntil(() -> {
            Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (upload != null && upload.getComponent().getClassName().equals(UploadFileService.class.getName())) {
                Robolectric.buildIntentService(UploadFileService.class, upload).create().handleIntent();
            }
            return !server.requests(submit).isEmpty();
        }, 10000);
        JsonObject body = JsonParser.parseString(server.requests(submit).get(0).body).getAsJsonObject();
        JsonObject sent = body.getAsJsonArray("answers").get(0).getAsJsonObject();
        assertTrue(sent.get("answer").getAsString().startsWith("http://files.example/XHFileServer/business/"));
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi") // the start's screen (tools.launcher.LaunchApp)
    public void teachersAnswerShowsItsStrokesOnceTheAnswerIsIn() throws Exception {
        // the start's student has handed in; the teacher has set a handwritten answer (its strokes on the file store)
        StudentClassRoomConfig.getInstance().setStudentId(1001);
        SimpleStudentAnswerActivity answer = (SimpleStudentAnswerActivity) openTask("simple-ans", 7);
        // The handed-in answer shows as a MixedTextView once the sheet has loaded.
        TeacherSocket.waitUntil(() -> find(answer.findViewById(R.id.ll_simple_topic_keyboard), MixedTextView.class) != null, 10000);
        MixedTextView mine = find(answer.findViewById(R.id.ll_simple_topic_keyboard), MixedTextView.class);
        assertEquals("x = 12", mine.getText().toString()); // its answer as handed in
        View teachers = answer.findViewById(R.id.csb_simple_topic_answer_head_tea_answer);
        // The teacher's-answer button appears only after the sheet shows the answer as handed in,
        // so the test waits for it before tapping.
        TeacherSocket.waitUntil(() -> teachers.getVisibility() == View.VISIBLE, 10000);
        TeacherSocket.forgetTaps();
        teachers.performClick();
        // Tapping the button starts SimpleTeaAnswerStuActivity, which is then built from the
        // recorded intent.
        Intent started = shadowOf(answer).getNextStartedActivity();
        assertEquals(SimpleTeaAnswerStuActivity.class.getName(), started.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(SimpleTeaAnswerStuActivity.class, started).setup().get();
        HandWritingView pad = shown.findViewById(R.id.handwriting_edit_answer_view_group);
        // The strokes come from the file store after the screen opens, so the test waits for them.
        TeacherSocket.waitUntil(() -> !pad.getStrokes().isEmpty(), 10000);
        assertFalse(pad.getStrokes().isEmpty());
        assertNotNull(pad.getBitmap()); // drawn on the answer (a pad with no surface draws nothing)
    }

    @Test
    public void teachersFinalScoreShowsUntilTheTeacherClosesIt() throws Exception {
        StudentClassRoomConfig.getInstance().setStudentId(1001); // the start's student: the stand-in holds a scored answer
        Activity answer = openTask("simple-t1", 7);
        await(() -> answer.findViewById(R.id.cssv_simple_keyboard_score) != null);
        View score = answer.findViewById(R.id.cssv_simple_keyboard_score);
        // Before the correction the score view exists but stays hidden.
        assertEquals(View.GONE, score.getVisibility());

        // the teacher scores the answer and sends the correction (simple_tea 225): the answer comes back with its score
        TeacherSocket.deliver(225, "simple_tea", "{\"taskId\":\"simple-t1\",\"stuId\":1001}");
        await(() -> score.getVisibility() == View.VISIBLE);
        assertEquals("7", ((TextView) score.findViewById(R.id.tv_student_final_score)).getText().toString()); // score code 8

        // the teacher closes the final scores (simple_tea 228): the score goes, on the screen and in the database
        TeacherSocket.deliver(228, "simple_tea", "{\"taskId\":\"simple-t1\",\"isOpen\":false}");
        assertEquals(View.GONE, score.getVisibility());
        // Closing the scores clears both the sheet's final-score flag and the stored score of the
        // student's own answer.
        assertFalse(StudentAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean("simple-t1").getFinalScoreStart());
        assertEquals(0, StudentAnswerSheetDaoHelper.getInstance().queryMyAnswer("simple-t1").getFinalScore());
    }
}
