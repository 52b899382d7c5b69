/*
 * Checks how StudentJudgeAdapter handles an option the server marked as chosen. The question is
 * parsed from JSON with option 1 at status 1 and wrapped in a TeaStudentTopicAnswerInfo. It is
 * bound in a one-row RecyclerView inside a bare activity, and the wrong button is clicked once.
 * Afterwards the button, the parsed option's status and the item's answer list must all show no
 * choice.
 */
package com.xh.stu.choice.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.business_module.app.BusinessApp;
import com.xh.common.util.GsonUtil;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.tea.choice.bean.newresponsebean.ChoiceSingleSelectionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

/**
 * A true/false question the student answers: the server's options mark "wrong" as chosen
 * (status 1), which puts no tag in the answer list; tapping it again takes the choice back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BusinessApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StudentJudgeAdapterTest {

    @Test
    public void tappingAnOptionChosenByTheServerTakesTheChoiceBack() {
        ChoiceSingleSelectionBean topic = GsonUtil.fromJson(ChoiceSingleSelectionBean.class,
                "{\"options\":[{\"index\":0,\"status\":0},{\"index\":1,\"status\":1}]}");
        TeaStudentTopicAnswerInfo item = new TeaStudentTopicAnswerInfo();
        item.setTopicIndex(1);
        item.setOptions(topic.getOptions());
        // Builds the item's answer list from the parsed question for topic 1 before the adapter
        // ever sees it.
        item.initTeaAnswerList(topic, 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new StudentJudgeAdapter(Collections.singletonList(item)));
        activity.setContentView(list);
        // Setting the list as content and idling the paused looper runs layout, so the first row
        // exists for getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();

        View wrong = list.getChildAt(0).findViewById(R.id.choice_single_selection_judge_wrong_iv);
        wrong.performClick();

        assertFalse(wrong.isSelected());
        // The status is read from the bean's own options list, the same list that was passed to
        // setOptions.
        assertEquals(0, topic.getOptions().get(1).getStatus());
        assertEquals(Collections.emptyList(), item.getSetAnswerList());
    }
}
