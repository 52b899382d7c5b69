/*
 * Converts answer-sheet data between three forms: the server card model (AnswerCard, ScanTopic and
 * Topic subclasses), the response beans (AnswerCardResBean, StuAnswerCardResBean,
 * StatisticsResBean) and the adapter entities shown in lists. In the adapter form, TitleItemEntity
 * groups hold question entities as sub items. Each scan topic's integer type decides which Topic
 * subclass is cast to or created and which entity is built, so a group's type must match its
 * contents. The split helpers and the list-inserting create overloads change a flat adapter list
 * and a title's sub items together, inserting into both at matching offsets. The student-view
 * builders fill a flat list and record per-question index ranges in PreviewTopicOrderBean objects.
 * They also clear a shared one-element flag as soon as any question fails its answered-or-right
 * test.
 */
package com.xh.answersheet.teacher.utils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.common.AnswerCardConfig;
import com.xh.answersheet.common.bean.StuAnswerCardResBean;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.common.widget.bean.ExerciseTopicGroupBean;
import com.xh.answersheet.common.widget.entity.AnswerState;
import com.xh.answersheet.common.widget.entity.BaseItemEntity;
import com.xh.answersheet.common.widget.entity.ChoiceItemEntity;
import com.xh.answersheet.common.widget.entity.ExerciseItemEntity;
import com.xh.answersheet.common.widget.entity.JudgmentItemEntity;
import com.xh.answersheet.common.widget.entity.MarkItemEntity;
import com.xh.answersheet.common.widget.entity.NewExerciseItemEntity;
import com.xh.answersheet.common.widget.entity.SimpleItemEntity;
import com.xh.answersheet.common.widget.entity.StuPreTitleItemEntity;
import com.xh.answersheet.common.widget.entity.TitleItemEntity;
import com.xh.answersheet.http.bean.shared.AnswerCard;
import com.xh.answersheet.http.bean.shared.ScanTopic;
import com.xh.answersheet.http.bean.shared.Topic;
import com.xh.answersheet.http.bean.shared.TopicChoice;
import com.xh.answersheet.http.bean.shared.TopicExercise;
import com.xh.answersheet.http.bean.shared.TopicExerciseItem;
import com.xh.answersheet.http.bean.shared.TopicExerciseItemPlus;
import com.xh.answersheet.http.bean.shared.TopicExerciseOneFloor;
import com.xh.answersheet.http.bean.shared.TopicExercisePlus;
import com.xh.answersheet.http.bean.shared.TopicJudgment;
import com.xh.answersheet.http.bean.shared.TopicShortAnswer;
import com.xh.answersheet.http.bean.shared.TopicShortAnswerItem;
import com.xh.answersheet.teacher.bean.QuestionTypeBean;
import com.xh.answersheet.teacher.bean.QuickCreateTopicBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.entity.ChoiceItemRowEntity;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.entity.JudgementRowEntity;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.entity.StatisticsRowEntity;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.entity.StatisticsTitleEntity;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.AnswerSheet;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.PreviewTopicOrderBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.utils.TextUtils;
import com.xh.common.util.Utils;
import com.xh.stu.answer.AnswerCardResBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Holds no fields; each method is static and works only on its arguments, but several of them
 * change the lists and entities they are given, as noted on each.
 */
public class AnswerSheetHelper {

    /**
     * Copies the card's ten header values into a new AnswerSheet, then sets its data to the title
     * groups that generateDataList builds from the card's scan topics; answerSheetToAnswerCard
     * maps the same ten values back.
     */
    public static AnswerSheet answerCardToAnswerSheet(AnswerCard answerCard) {
        AnswerSheet answerSheet = new AnswerSheet(answerCard.getAnswerCardId(),
                answerCard.getTeacherId(), answerCard.getCreateTime(), answerCard.getUpdateTime(),
                answerCard.getNumberSet(), answerCard.getClassroomId(), answerCard.getBindTaskId(),
                answerCard.getDesktopId(), answerCard.isGiveOut(), answerCard.isHandIn());
        // The resulting list holds only TitleItemEntity groups; the question entities sit inside
        // each group as sub items rather than as separate list entries.
        answerSheet.setDataList(generateDataList(answerCard.getScanTopic()));
        return answerSheet;
    }

    /**
     * Appends one StuPreTitleItemEntity group, indexed by the list's current size, that holds
     * thirteen NewExerciseItemEntity rows derived from the loop counters, and returns the same
     * list it was given.
     */
    private static List<MultiItemEntity> mockStuNewExercise(List<MultiItemEntity> dataList) {
        List<MultiItemEntity> list = new ArrayList<>();
        StuPreTitleItemEntity titleItemEntity =
                new StuPreTitleItemEntity(dataList.size(), "", 8, "\u65b0\u586b\u7a7a\u9898", -1);
        // Each counter runs 1 to 3, and the skips keep three groups. For a=1 only e=1 survives,
        // giving numbers {1,1} to {1,3}. For a=2 only d=1 with e=1 survives, giving {2}. For a=3
        // all nine cases survive, giving {3,d,e}. That makes 3 + 1 + 9 = 13 items with one-, two-
        // and three-level numbers.
        for (int a = 1; a < 4; a++) {
            for (int d = 1; d < 4; d++) {
                for (int e = 1; e < 4; e++) {
                    if (a == 1 && e > 1) continue;
                    if (a == 2 && d > 1) continue;
                    if (a == 2 && d == 1 && e > 1) continue;
                    NewExerciseItemEntity newExerciseItemEntity = new NewExerciseItemEntity();

                    int[] numbers;
                    // These branches follow the skip rules above, so each kept combination gets
                    // the numbering depth of its level.
                    if (a == 1 && e == 1) {
                        numbers = new int[]{a, d};
                    } else if (a == 2 && d == 1) {
                        numbers = new int[]{a};
                    } else {
                        numbers = new int[]{a, d, e};
                    }
                    newExerciseItemEntity.setNumbers(numbers);
                    newExerciseItemEntity.setMark(new Random(System.currentTimeMillis()).nextInt(10));
                    newExerciseItemEntity.setShowSmallNumber(true);

                    // The parity of a+d+e picks the mode. An even sum makes the item subjective
                    // and handwritten with an image path. An odd sum makes it objective with a
                    // typed answer of a*d*e+d+e: numbers {3,2,2} sum to 7 and get answer 3*2*2+2+2
                    // = 16.
                    int which_submit_answer = (a + d + e) % 2;
                    boolean needCommitAnswer = false;

                    newExerciseItemEntity.setSubjective(which_submit_answer == 0);

                    newExerciseItemEntity.setHandWritingMode(which_submit_answer == 0);

                    // The right state is (a+d+2e) % 2, which equals the parity of a+d, so it is 0
                    // or 1 whatever e is.
                    newExerciseItemEntity.setRight((a + d + e + e) % 2);
                    if (newExerciseItemEntity.isHandWritingMode()) {
                        newExerciseItemEntity.setBitmapPath("http://images.example/%E6%9C%AA%E5%91%BD%E5%90%8D%E6%96%87%E4%BB%B6%286%29.png");
                    } else {
                        if (which_submit_answer == 0) needCommitAnswer = true;
                        newExerciseItemEntity.setSetAnswer(needCommitAnswer);
                        newExerciseItemEntity.setAnswer(String.valueOf(a * d * e + d + e));
                    }

                    list.add(newExerciseItemEntity);
                }
            }
        }
        titleItemEntity.setSubItems(list);
        dataList.add(titleItemEntity);
        return dataList;
    }

    /**
     * Appends one StuPreTitleItemEntity group of seven SimpleItemEntity rows: a=1 keeps only d=1
     * with numbers {1}, while a=2 and a=3 keep d=1..3 with numbers {a,d}.
     */
    private static List<MultiItemEntity> mockStuNewSimple(List<MultiItemEntity> dataList) {
        List<MultiItemEntity> list = new ArrayList<>();
        StuPreTitleItemEntity titleItemEntity = new StuPreTitleItemEntity(dataList.size(), "", 7, "\u7b80\u7b54\u9898", -1);
        for (int a = 1; a < 4; a++) {
            for (int d = 1; d < 4; d++) {
                if (a == 1 && d > 1) continue;
                SimpleItemEntity simpleItemEntity = new SimpleItemEntity();

                int[] numbers;
                if (a == 1) {
                    numbers = new int[]{a};
                } else {
                    numbers = new int[]{a, d};
                }
                simpleItemEntity.setNumbers(numbers);
                simpleItemEntity.setMark(new Random(System.currentTimeMillis()).nextInt(10));
                simpleItemEntity.setShowSmallNumber(true);

                // An even a+d marks the row subjective, and the same parity value, 0 or 1, is
                // stored as its right state.
                int which_submit_answer = (a + d) % 2;
                boolean needCommitAnswer = false;

                simpleItemEntity.setSubjective(which_submit_answer == 0);
                simpleItemEntity.setRight(which_submit_answer);

                // The row counts as answered unless a+d is a multiple of 3, so {2,1} and {3,3}
                // stay unanswered while {1} and {2,2} are answered.
                if ((a + d) % 3 != 0) needCommitAnswer = true;
                simpleItemEntity.setSetAnswer(needCommitAnswer);

                // Rows with d == 3 get no image path, so the set contains both the image and the
                // no-image case.
                if (d == 3) {
                    simpleItemEntity.setBitmapPath(null);
                } else {
                    simpleItemEntity.setBitmapPath("http://images.example/%E6%9C%AA%E5%91%BD%E5%90%8D%E6%96%87%E4%BB%B6%286%29.png");
                }

                list.add(simpleItemEntity);
            }
        }
        titleItemEntity.setSubItems(list);
        dataList.add(titleItemEntity);
        return dataList;
    }

    /**
     * Builds the student preview list with one StuPreTitleItemEntity per scan topic bean, in input
     * order. Each group's sub items are built according to the bean's topic type, and its total
     * mark is the sum of the marks read for that group. A type other than 1, 2, 3, 7, 8 or 10
     * still yields its title group, but with no sub items and no total set.
     */
    public static final List<MultiItemEntity> covertStuPreData(List<AnswerCardResBean.Card.ScanTopicBean> data) {
        List<MultiItemEntity> dataList = new ArrayList<>();
        for (int a = 0; a < data.size(); a++) {

            // Reset for each scan topic, so a group's total never carries over from the previous
            // group.
            float totalMark = 0;

            AnswerCardResBean.Card.ScanTopicBean scanTopicBean = data.get(a);
            List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean> topic_list_new = scanTopicBean.getTopicList();

            // The group gets its position in the input and the number of topic beans it holds; for
            // the exercise types that count is the number of questions, not the number of
            // flattened entries added below.
            StuPreTitleItemEntity titleItemEntity =
                    new StuPreTitleItemEntity(a, scanTopicBean.getTopicId(), scanTopicBean.getTopicType(),
                            scanTopicBean.getTopicTitle(), topic_list_new.size());

            for (int d = 0; d < topic_list_new.size(); d++) {

                AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicListBean = topic_list_new.get(d);
                // The switch reads the group's type for every topic bean, so one group never mixes
                // entity kinds.
                switch (scanTopicBean.getTopicType()) {

                    case 2:

                        List<ExerciseTopicGroupBean.Item> list = new ArrayList<>();

                        // Type 2 wraps each question in one ExerciseTopicGroupBean that carries
                        // its blanks as Items, and adds a single ExerciseItemEntity per question.
                        ExerciseTopicGroupBean bean =
                                new ExerciseTopicGroupBean(topicListBean.isShowSmallNumber(), topicListBean.getNumber());
                        bean.setScanTopicIndex(topicListBean.getScanTopicIndex());

                        List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemBean> topic_exercise_item_new = topicListBean.getTopicExerciseItem();
                        for (int b = 0; b < topic_exercise_item_new.size(); b++) {
                            AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemBean topicExerciseItemBean = topic_exercise_item_new.get(b);
                            // The group total sums every blank's mark; two questions with blanks
                            // worth 2+3 and 1 give a total of 6.
                            totalMark += topicExerciseItemBean.getMark();

                            ExerciseTopicGroupBean.Item item = new ExerciseTopicGroupBean.Item(
                                    topicExerciseItemBean.getNumber(), topicExerciseItemBean.getLocalAnswer(), topicExerciseItemBean.getMark());

                            item.setId(topicExerciseItemBean.getId());
                            item.setParentId(topicExerciseItemBean.getParentId());
                            // Each blank copies the question's scan topic index, so it holds the
                            // question's position without needing the bean.
                            item.setScanTopicIndex(bean.getScanTopicIndex());

                            list.add(item);
                        }

                        bean.setItemList(list);

                        ExerciseItemEntity exerciseItemEntity = new ExerciseItemEntity(bean);

                        // The total is written inside each case, so after every topic bean the
                        // group holds the running sum so far.
                        titleItemEntity.setTotalMark(totalMark);
                        titleItemEntity.addSubItem(exerciseItemEntity);

                        break;
                    // Choice (type 1) and judgment (type 3) beans are added to the group
                    // unchanged, with no entity conversion; only their marks are summed.
                    case 1:

                        totalMark += topicListBean.getMark();

                        titleItemEntity.setTotalMark(totalMark);
                        titleItemEntity.addSubItem(topicListBean);

                        break;

                    case 3:

                        totalMark += topicListBean.getMark();
                        titleItemEntity.setTotalMark(totalMark);
                        titleItemEntity.addSubItem(topicListBean);

                        break;

                    // Type 10 turns each of the bean's one-floor items into its own
                    // NewExerciseItemEntity, numbered by the item's number title array; the first
                    // element of that array serves as the question number.
                    case 10:

                        List<AnswerCardResBean.TopicExerciseItemOneFloor> oneFloorItems = topicListBean.getTopicExerciseOneFloorItems();

                        for (AnswerCardResBean.TopicExerciseItemOneFloor floorItem : oneFloorItems) {

                            // The typed local answer is passed only when the answer mode is 1,
                            // otherwise null. Answer mode 2 is passed as a separate flag, and the
                            // student's thumbnail URL is passed in every mode.
                            String answer = null;
                            if (floorItem.getAnswerMode() == 1) {
                                answer = floorItem.getLocalAnswer();
                            }

                            NewExerciseItemEntity newExerciseItemEntity =
                                    new NewExerciseItemEntity(String.valueOf(floorItem.getSmallId()), floorItem.getMark(), floorItem.getNumberTitle()[0],
                                            true, floorItem.getNumberTitle(), floorItem.getStep(),
                                            floorItem.getCorrectMode() == 2, null, floorItem.getStuLocalAnswerThumbnailUrl(),
                                            floorItem.getAnswerMode() == 2, answer);

                            newExerciseItemEntity.setParentId(floorItem.getParentId());
                            // Both the parent id and the top-level id come from the item's own
                            // parent id, because one-floor items have no middle level.
                            newExerciseItemEntity.setTopLevelId(floorItem.getParentId());
                            newExerciseItemEntity.setScanTopicIndex(topicListBean.getScanTopicIndex());

                            totalMark += floorItem.getMark();
                            titleItemEntity.addSubItem(newExerciseItemEntity);
                        }

                        titleItemEntity.setTotalMark(totalMark);

                        break;
                    case 7:

                        // Type 7 makes one SimpleItemEntity for each short-answer item of the
                        // question.
                        List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem> topic_short_answer_new = topicListBean.getTopicShortAnswerItems();

                        for (int f = 0; f < topic_short_answer_new.size(); f++) {
                            AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem short_answer_item = topic_short_answer_new.get(f);

                            int[] numbers;
                            // A question with a single item is numbered by the question number
                            // alone, e.g. {5}; with several items each gets {question, item}, e.g.
                            // {5,1} and {5,2}.
                            if (topicListBean.getTopicShortAnswerItems().size() == 1) {
                                numbers = new int[]{topicListBean.getNumber()};
                            } else {
                                numbers = new int[]{topicListBean.getNumber(), short_answer_item.getNumber()};
                            }

                            // The step is fixed at 0 here, while the local answer and thumbnail
                            // URL are the student's saved values.
                            SimpleItemEntity simpleItemEntity = new SimpleItemEntity(String.valueOf(short_answer_item.getId()), short_answer_item.getMark(), numbers[0],
                                    short_answer_item.isShowSmallNumber(), numbers, 0, short_answer_item.getCorrectMode() == 2,
                                    short_answer_item.getLocalAnswer(),
                                    short_answer_item.getStuLocalAnswerThumbnailUrl()
                            );

                            simpleItemEntity.setParentId(short_answer_item.getParentId());
                            simpleItemEntity.setScanTopicIndex(topicListBean.getScanTopicIndex());

                            totalMark += short_answer_item.getMark();
                            titleItemEntity.addSubItem(simpleItemEntity);
                        }

                        titleItemEntity.setTotalMark(totalMark);

                        break;
                    case 8:

                        // Type 8 items take one of two shapes: an item with a non-empty sub list
                        // expands into three-level entries, and any other item becomes a single
                        // entry.
                        List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus> list2 = topicListBean.getTopicExerciseItemPluses();
                        for (int c = 0; c < list2.size(); c++) {
                            AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus exerciseItemPlus = list2.get(c);

                            if (exerciseItemPlus.getSubTopicExerciseItemPlusList() != null && !exerciseItemPlus.getSubTopicExerciseItemPlusList().isEmpty()) {
                                for (int g = 0; g < exerciseItemPlus.getSubTopicExerciseItemPlusList().size(); g++) {
                                    AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus
                                            exerciseItemPlus_sub = exerciseItemPlus.getSubTopicExerciseItemPlusList().get(g);

                                    // A sub item is numbered {question, item, sub item}, e.g.
                                    // {6,2,1}, however many items the question has.
                                    int[] numbers = new int[]{topicListBean.getNumber(), exerciseItemPlus.getNumber(), exerciseItemPlus_sub.getNumber()};

                                    String answer = null;
                                    if (exerciseItemPlus_sub.getAnswerMode() == 1) {
                                        answer = exerciseItemPlus_sub.getLocalAnswer();
                                    }

                                    NewExerciseItemEntity newExerciseItemEntity =
                                            new NewExerciseItemEntity(String.valueOf(exerciseItemPlus_sub.getId()), exerciseItemPlus_sub.getMark(), numbers[0],
                                                    exerciseItemPlus_sub.isShowSmallNumber(), numbers, exerciseItemPlus_sub.getStep(),
                                                    exerciseItemPlus_sub.getCorrectMode() == 2, null, exerciseItemPlus_sub.getStuLocalAnswerThumbnailUrl(),
                                                    exerciseItemPlus_sub.getAnswerMode() == 2, answer);

                                    newExerciseItemEntity.setParentId(exerciseItemPlus_sub.getParentId());
                                    // The parent id comes from the sub item and the top-level id
                                    // from the enclosing item's parent id, which links the entry
                                    // to both levels.
                                    newExerciseItemEntity.setTopLevelId(exerciseItemPlus.getParentId());
                                    newExerciseItemEntity.setScanTopicIndex(topicListBean.getScanTopicIndex());

                                    totalMark += exerciseItemPlus_sub.getMark();
                                    titleItemEntity.addSubItem(newExerciseItemEntity);
                                }

                                // Skipping the rest of the iteration stops an item that has sub
                                // items from also being added as an entry of its own.
                                continue;
                            }

                            String answer = null;

                            if (exerciseItemPlus.getAnswerMode() == 1) {
                                answer = exerciseItemPlus.getLocalAnswer();
                            }

                            int[] numbers;
                            // As with short answers, a question with one item uses one-level
                            // numbers and a question with several uses {question, item}.
                            if (topicListBean.getTopicExerciseItemPluses().size() == 1) {
                                numbers = new int[]{topicListBean.getNumber()};
                            } else {
                                numbers = new int[]{topicListBean.getNumber(), exerciseItemPlus.getNumber()};
                            }

                            NewExerciseItemEntity newExerciseItemEntity =
                                    new NewExerciseItemEntity(String.valueOf(exerciseItemPlus.getId()), exerciseItemPlus.getMark(), numbers[0],
                                            exerciseItemPlus.isShowSmallNumber(), numbers, exerciseItemPlus.getStep(),
                                            exerciseItemPlus.getCorrectMode() == 2, null, exerciseItemPlus.getStuLocalAnswerThumbnailUrl(),
                                            exerciseItemPlus.getAnswerMode() == 2, answer);

                            newExerciseItemEntity.setParentId(exerciseItemPlus.getParentId());
                            newExerciseItemEntity.setTopLevelId(exerciseItemPlus.getParentId());
                            newExerciseItemEntity.setScanTopicIndex(topicListBean.getScanTopicIndex());

                            totalMark += exerciseItemPlus.getMark();
                            titleItemEntity.addSubItem(newExerciseItemEntity);
                        }

                        titleItemEntity.setTotalMark(totalMark);

                        break;
                }
            }
            // The group is appended even when no sub item was built, so every input bean has a
            // group at its own index.
            dataList.add(titleItemEntity);
        }
        return dataList;
    }


    /**
     * Builds the score summary, grouping consecutive numbers that share the same mark.
     */
    private static String getMark(List<Topic> topics) {
        // For topics numbered 1 to 4 with marks 2, 2, 3, 3, the output is "1~2", the fixed text
        // around formatted mark 2, a comma, "3~4", then the fixed text around formatted mark 3. An
        // empty list gives an empty string, and a single topic gives its number followed by its
        // mark text.
        StringBuilder markDesc = new StringBuilder();
        // True while the current topic's mark equals the previous one, which means a range is open
        // and its end number is not yet written.
        boolean mark_same = false;

        for (int a = 0; a < topics.size(); a++) {

            Topic topic = topics.get(a);

            if (a > 0) {
                Topic last = topics.get(a - 1);
                // Runs are found by comparing marks only. Two adjacent topics with equal marks
                // merge into a range even when their numbers are not consecutive, so numbers 3 and
                // 7 would show as "3~7".
                if (last.getMark() == topic.getMark()) {
                    mark_same = true;
                } else {
                    // When the mark changes, any open range is closed with the previous number,
                    // the previous mark is written, and the new topic's number starts the next
                    // segment.
                    if (mark_same) {
                        mark_same = false;
                        markDesc.append("~").append(last.getNumber());
                    }
                    markDesc.append("\u9898").append(AnswerSheetUtils.format(last.getMark())).append("\u5206,").
                            append(topic.getNumber());
                }
            } else {
                markDesc.append(topic.getNumber());
            }

            // The last topic closes any open range and writes its own mark, since no later mark
            // change will trigger that write.
            if (a == topics.size() - 1) {
                if (mark_same) {
                    markDesc.append("~").append(topic.getNumber());
                }
                markDesc.append("\u9898").append(AnswerSheetUtils.format(topic.getMark())).append("\u5206");
            }
        }
        return markDesc.toString();
    }

    /**
     * Turns the server scan topics into title groups for editing. Each group gets its list
     * position as index, an optional score summary row, and one entity per question or per sub
     * item, depending on the topic type. Each Topic is cast to the subclass for its type, so a
     * topic list that does not match its type throws ClassCastException.
     */
    public static List<MultiItemEntity> generateDataList(List<ScanTopic> sheets) {
        List<MultiItemEntity> dataList = new ArrayList<>();
        for (int i = 0; i < sheets.size(); i++) {

            ScanTopic scanTopic = sheets.get(i);
            TitleItemEntity titleItemEntity = new TitleItemEntity(i, scanTopic.getTopicId(), scanTopic.getTopicType(), scanTopic.getTopicTitle());
            List<Topic> topicList = scanTopic.getTopicList();

            // Only choice and judgment groups get a MarkItemEntity summary, added before any
            // question so it becomes the group's first sub item; generateScanTopicList removes
            // these rows again when converting back.
            switch (scanTopic.getTopicType()) {
                case 1:
                case 3:
                    MarkItemEntity markItemEntity = new MarkItemEntity();
                    markItemEntity.setContent(getMark(topicList));
                    titleItemEntity.addSubItem(markItemEntity);
                    break;
            }

            for (int a = 0; a < topicList.size(); a++) {

                Topic topic = topicList.get(a);
                switch (scanTopic.getTopicType()) {
                    case 2:
                        // Type 2 keeps one ExerciseItemEntity per question, with its blanks
                        // carried as Items that include their server ids.
                        TopicExercise exercise = (TopicExercise) topic;
                        ExerciseTopicGroupBean bean = new ExerciseTopicGroupBean(exercise.isShowSmallNumber(), exercise.getNumber());

                        List<ExerciseTopicGroupBean.Item> list = new ArrayList<>();
                        Iterator<TopicExerciseItem> iterator2 = exercise.getTopicExerciseItem().iterator();
                        while (iterator2.hasNext()) {
                            TopicExerciseItem item = iterator2.next();
                            list.add(new ExerciseTopicGroupBean.Item(item.getId(), item.getNumber(), item.getAnswer(), item.getMark()));
                        }

                        bean.setItemList(list);
                        ExerciseItemEntity exerciseItemEntity = new ExerciseItemEntity(bean);
                        exerciseItemEntity.setNumber(exercise.getNumber());
                        exerciseItemEntity.setId(exercise.getId());

                        titleItemEntity.addSubItem(exerciseItemEntity);
                        break;
                    case 1:
                        // A choice entity takes its number, option count, type, partial mark and
                        // answer through the constructor; its id and mark are set afterwards.
                        TopicChoice topicChoice = (TopicChoice) topic;
                        ChoiceItemEntity choiceItemEntity = new ChoiceItemEntity(topicChoice.getNumber(), topicChoice.getOptionNum(), topicChoice.getType(), topicChoice.getLessMark(), topicChoice.getAnswer());
                        choiceItemEntity.setId(topicChoice.getId());
                        choiceItemEntity.setMark(topicChoice.getMark());

                        titleItemEntity.addSubItem(choiceItemEntity);
                        break;

                    case 3:

                        TopicJudgment topic_judge = (TopicJudgment) topic;
                        JudgmentItemEntity itemEntity = new JudgmentItemEntity();
                        itemEntity.setId(topic_judge.getId());
                        itemEntity.setMark(topic_judge.getMark());
                        itemEntity.setAnswer(topic_judge.getAnswer());
                        itemEntity.setNumber(topic_judge.getNumber());

                        titleItemEntity.addSubItem(itemEntity);
                        break;

                    case 10:

                        // Type 10 first hands the whole one-floor item list to the title's
                        // addTreeItem, then creates one entry per item.
                        TopicExerciseOneFloor topicExerciseOneFloor = (TopicExerciseOneFloor) topic;
                        titleItemEntity.addTreeItem(topicExerciseOneFloor.getTopicExerciseOneFloorItems());

                        List<AnswerCardResBean.TopicExerciseItemOneFloor> floor_items = topicExerciseOneFloor.getTopicExerciseOneFloorItems();

                        for (AnswerCardResBean.TopicExerciseItemOneFloor floor_item : floor_items) {

                            NewExerciseItemEntity newExerciseItemEntity =
                                    new NewExerciseItemEntity(String.valueOf(floor_item.getSmallId()), floor_item.getMark(), floor_item.getNumberTitle()[0],
                                            true, floor_item.getNumberTitle(), floor_item.getStep(),
                                            floor_item.getCorrectMode() == 2, null, null,
                                            floor_item.getAnswerMode() == 2, floor_item.getAnswer());

                            // Entries use the one-floor question's id as parent and get exercise
                            // type 3, the same tag that createNewCompletionEntity gives its new
                            // entries.
                            newExerciseItemEntity.setParentId(topicExerciseOneFloor.getId());
                            newExerciseItemEntity.setExerciseType(3);

                            titleItemEntity.addSubItem(newExerciseItemEntity);
                        }

                        break;

                    case 8:
                        TopicExercisePlus exercisePlus = (TopicExercisePlus) topic;

                        // A type-8 question with no item list adds nothing to the group.
                        if (exercisePlus.getTopicExerciseItemPluses() == null) break;

                        List<TopicExerciseItemPlus> topic_exercise_item_pluses = exercisePlus.getTopicExerciseItemPluses();

                        for (int q = 0; q < topic_exercise_item_pluses.size(); q++) {

                            TopicExerciseItemPlus exerciseItemPlus = topic_exercise_item_pluses.get(q);

                            // items with sub items become three-level entries
                            if (exerciseItemPlus.getSubTopicExerciseItemPlusList() != null && !exerciseItemPlus.getSubTopicExerciseItemPlusList().isEmpty()) {

                                List<TopicExerciseItemPlus> plusList_2 = exerciseItemPlus.getSubTopicExerciseItemPlusList();
                                for (int b = 0; b < plusList_2.size(); b++) {

                                    TopicExerciseItemPlus exerciseItemPlus_s = plusList_2.get(b);

                                    int[] numbers_;
                                    // For question 4, item 2 and sub item 3 the numbers are
                                    // {4,2,3}, and numbers_[0] is the question number.
                                    numbers_ = new int[]{exercisePlus.getNumber(), exerciseItemPlus.getNumber(), exerciseItemPlus_s.getNumber()};

                                    NewExerciseItemEntity newExerciseItemEntity = new NewExerciseItemEntity(String.valueOf(exerciseItemPlus_s.getId()), exerciseItemPlus_s.getMark(), numbers_[0],
                                            exerciseItemPlus_s.isShowSmallNumber(), numbers_, exerciseItemPlus_s.getStep(), exerciseItemPlus_s.getCorrectMode() == 2,
                                            null, null, exerciseItemPlus_s.getAnswerMode() == 2, exerciseItemPlus_s.getAnswer());

                                    // The parent id is the item's id made into a string by
                                    // concatenation, and the top-level id is the question's id.
                                    newExerciseItemEntity.setParentId(exerciseItemPlus.getId() + "");
                                    newExerciseItemEntity.setTopLevelId(exercisePlus.getId());

                                    titleItemEntity.addSubItem(newExerciseItemEntity);
                                }

                                // Skips the item-level entry, so only its sub items appear.
                                continue;
                            }

                            int[] numbers;
                            // A question with one item is numbered by the question alone; a
                            // question with several uses {question, item}.
                            if (exercisePlus.getTopicExerciseItemPluses().size() == 1) {
                                numbers = new int[]{exercisePlus.getNumber()};
                            } else {
                                numbers = new int[]{exercisePlus.getNumber(), exerciseItemPlus.getNumber()};
                            }

                            NewExerciseItemEntity newExerciseItemEntity = new NewExerciseItemEntity(String.valueOf(exerciseItemPlus.getId()), exerciseItemPlus.getMark(), numbers[0],
                                    exerciseItemPlus.isShowSmallNumber(), numbers, exerciseItemPlus.getStep(), exerciseItemPlus.getCorrectMode() == 2,
                                    null, null, exerciseItemPlus.getAnswerMode() == 2, exerciseItemPlus.getAnswer());

                            newExerciseItemEntity.setParentId(exercisePlus.getId());
                            newExerciseItemEntity.setTopLevelId(exercisePlus.getId());

                            titleItemEntity.addSubItem(newExerciseItemEntity);
                        }

                        break;

                    case 7:
                        TopicShortAnswer topicShortAnswer = (TopicShortAnswer)
                                topic;

                        // A short-answer question with no item list adds nothing to the group.
                        if (topicShortAnswer.getTopicShortAnswerItems() == null) {
                            break;
                        }

                        List<TopicShortAnswerItem> topicShortAnswerItems =
                                topicShortAnswer.getTopicShortAnswerItems();

                        for (TopicShortAnswerItem shortAnswerItem : topicShortAnswerItems) {

                            int[] numbers;

                            if (topicShortAnswer.getTopicShortAnswerItems().size() == 1) {
                                numbers = new int[]{topicShortAnswer.getNumber()};
                            } else {
                                numbers = new int[]{topicShortAnswer.getNumber(),
                                        shortAnswerItem.getNumber()};
                            }

                            SimpleItemEntity simpleItemEntity =
                                    new SimpleItemEntity(String.valueOf(shortAnswerItem.getId()),
                                            shortAnswerItem.getMark(), numbers[0],
                                            shortAnswerItem.isShowSmallNumber(), numbers, shortAnswerItem.getStep(),
                                            shortAnswerItem.getCorrectMode() == 2,
                                            null, null
                                    );

                            // Only the image info string is copied onto the entity; the answer and
                            // thumbnail are passed as null, unlike in the student preview builder.
                            simpleItemEntity.setImageInfoStr(shortAnswerItem.getImgInfo());
                            simpleItemEntity.setParentId(topicShortAnswer.getId());

                            titleItemEntity.addSubItem(simpleItemEntity);
                        }

                        break;
                }
            }
            // Sub items live inside the title, so the returned list has exactly one entry per scan
            // topic.
            dataList.add(titleItemEntity);
        }
        return dataList;
    }

    /**
     * Finds the title item above the given position; positionOut[0] counts the items passed on the way.
     */
    public static TitleItemEntity getTitleItem(List<MultiItemEntity> itemEntity, int position,
                                               int[] positionOut) {

        // Walks backward from the entry just above position until it meets an item of type 0,
        // which it casts to TitleItemEntity. With a title at 3 and position 6, entries 5 and 4 are
        // passed, so positionOut[0] grows by 2. That is the item's index among the title's sub
        // items, provided those sub items are laid out directly after the title.
        for (int position_now = position - 1; position_now >= 0; position_now--) {
            if (itemEntity.get(position_now).getItemType() == 0) {
                return (TitleItemEntity) itemEntity.get(position_now);
            }
            // The counter is added to rather than reset, so callers pass a fresh array holding 0.
            positionOut[0] = positionOut[0] + 1;
        }

        // Null when no title precedes position, which includes position 0.
        return null;
    }

    /**
     * Splits each item at the given positions into the given number of parts.
     * Positions are shifted by the items already inserted by earlier splits.
     */
    public static void splitItem(List<MultiItemEntity> itemEntity, int parts,
                                 int[] position) {

        // A request for one part or fewer leaves the list unchanged.
        if (parts <= 1) return;

        int[] position_of_adapter = position;

        for (int a = 0; a < position_of_adapter.length; a++) {

            // Each earlier split inserted parts - 1 new rows, so positions must be in ascending
            // order. Each position is shifted by that amount times the number of positions before
            // it: with parts 3 and positions {5, 9}, the second split acts at 9 + 2 = 11.
            int val = (parts - 1) * a;
            int position_now = position_of_adapter[a] + val;

            // Item type 8 is split as a NewExerciseItemEntity and type 7 as a SimpleItemEntity;
            // entries of any other type are left unchanged.
            if (itemEntity.get(position_now).getItemType() == 8) {

                splitNewExerciseItem(itemEntity, parts, position_now);

            } else if (itemEntity.get(position_now).getItemType() == 7) {

                splitSimpleItem(itemEntity, parts, position_now);

            }
        }
    }

    /**
     * Splits a new exercise item into sub items, adding one more level to its numbers.
     */
    public static void splitNewExerciseItem(List<MultiItemEntity> dataList,
                                            int parts, int position) {

        // Turns one entry into parts entries that share its numbers plus one extra level. With
        // numbers {3} and parts 3, the original becomes {3,1} and new entries {3,2} and {3,3}
        // follow it. The original entity is changed in place, and the new entries are inserted
        // into both dataList and the title's sub items.
        NewExerciseItemEntity entity = (NewExerciseItemEntity) dataList.get(position);

        int[] numbers = entity.getNumbers();
        int numbers_length = numbers.length;

        int[] position_in = new int[1];
        // position_in receives the entry's index among the title's sub items, which is the base
        // for inserting there. A title must precede position, because the returned title is used
        // directly.
        TitleItemEntity itemEntity = getTitleItem(dataList, position, position_in);

        for (int a = 1; a <= parts; a++) {

            // A fresh array is built on each round, so each entry owns its own numbers rather than
            // sharing one array.
            int[] numbers_means = new int[numbers_length + 1];

            for (int b = 0; b < numbers_length; b++) {
                numbers_means[b] = numbers[b];
            }

            numbers_means[numbers_length] = a;

            if (a == 1) {

                // The first part reuses the original entity, keeping its id, answer and other
                // fields, and passes its new numbers to the title's addTreeItem.
                entity.setNumbers(numbers_means);
                itemEntity.addTreeItem(entity.getNumbers());

            } else {

                // New parts copy the original's handwriting mode, exercise type, number,
                // subjective flag, image path, mark and small-number display, but not its id or
                // answer.
                NewExerciseItemEntity newExerciseItemEntity = new NewExerciseItemEntity();
                newExerciseItemEntity.setHandWritingMode(entity.isHandWritingMode());
                newExerciseItemEntity.setNumbers(numbers_means);
                newExerciseItemEntity.setExerciseType(entity.getExerciseType());
                newExerciseItemEntity.setNumber(entity.getNumber());
                newExerciseItemEntity.setSubjective(entity.isSubjective());
                newExerciseItemEntity.setBitmapPath(entity.getBitmapPath());
                newExerciseItemEntity.setMark(entity.getMark());
                newExerciseItemEntity.setShowSmallNumber(entity.isShowSmallNumber());

                // Part a goes to position + a - 1, right after the previous part, so with position
                // 5 the three parts occupy 5, 6 and 7.
                int position_num_means = position + a - 1;

                dataList.add(position_num_means, newExerciseItemEntity);
                // Using the same offset from the original's sub index keeps the title's sub items
                // in the same order as the flat list.
                itemEntity.addSubItem(position_in[0] + a - 1, newExerciseItemEntity);
                itemEntity.addTreeItem(newExerciseItemEntity.getNumbers());
            }
        }
    }

    /**
     * Splits a short answer item into sub items, adding one more level to its numbers.
     */
    public static void splitSimpleItem(List<MultiItemEntity> dataList,
                                       int parts, int position) {

        // Does the same split as splitNewExerciseItem for short-answer entries, but does not
        // register tree items on the title.
        SimpleItemEntity entity = (SimpleItemEntity) dataList.get(position);

        int[] numbers = entity.getNumbers();
        int numbers_length = numbers.length;

        int[] position_in = new int[1];
        TitleItemEntity itemEntity = getTitleItem(dataList, position, position_in);

        for (int a = 1; a <= parts; a++) {

            int[] numbers_means = new int[numbers_length + 1];

            for (int b = 0; b < numbers_length; b++) {
                numbers_means[b] = numbers[b];
            }

            numbers_means[numbers_length] = a;

            // The original entity keeps all its fields and only gains the extra number level.
            if (a == 1) {
                entity.setNumbers(numbers_means);
            } else {

                SimpleItemEntity simpleItemEntity = new SimpleItemEntity();
                simpleItemEntity.setNumbers(numbers_means);
                simpleItemEntity.setNumber(entity.getNumber());
                simpleItemEntity.setSubjective(entity.isSubjective());
                simpleItemEntity.setBitmapPath(entity.getBitmapPath());

                // A new ImageInfo is built from the original's values, so each part gets its own
                // object instead of sharing one instance.
                SimpleItemEntity.ImageInfo imageInfo = entity.getImageInfo();
                if (imageInfo != null) {

                    SimpleItemEntity.ImageInfo imageInfoCopy = new SimpleItemEntity.ImageInfo(
                            imageInfo.getPage(), imageInfo.getWidth(), imageInfo.getHeight(),
                            imageInfo.getLeft(), imageInfo.getTop(), imageInfo.getParentWidth());
                    imageInfoCopy.setUrl(imageInfo.getUrl());

                    simpleItemEntity.setImageInfo(imageInfoCopy);
                }

                simpleItemEntity.setMark(entity.getMark());
                simpleItemEntity.setShowSmallNumber(entity.isShowSmallNumber());

                int position_num_means = position + a - 1;

                // Inserted into the flat list and into the title's sub items at matching offsets,
                // as in splitNewExerciseItem.
                dataList.add(position_num_means, simpleItemEntity);
                itemEntity.addSubItem(position_in[0] + a - 1, simpleItemEntity);
            }
        }
    }

    /**
     * The reverse of answerCardToAnswerSheet: copies the ten header values and rebuilds the scan
     * topics from the sheet's data list.
     */
    public static AnswerCard answerSheetToAnswerCard(AnswerSheet answerSheet) {
        AnswerCard card = new AnswerCard(answerSheet.getAnswerCardId(), answerSheet.getTeacherId()
                , answerSheet.getCreateTime(), answerSheet.getUpdateTime(), answerSheet.getNumberSet(),
                answerSheet.getClassroomId(), answerSheet.getBindTaskId(), answerSheet.getDesktopId(),
                answerSheet.isGiveOut(), answerSheet.isHandIn());

        card.setScanTopic(generateScanTopicList(answerSheet.getDataList()));

        return card;
    }

    /**
     * Builds one ScanTopic per TitleItemEntity in the list, in list order. Other entries are
     * ignored, so each title's own sub items are the only source of questions.
     */
    private static List<ScanTopic> generateScanTopicList(List<MultiItemEntity>
                                                                 multiItemEntityList) {
        List<ScanTopic> scanTopicList = new ArrayList<>();
        for (MultiItemEntity entity : multiItemEntityList) {
            if (entity instanceof TitleItemEntity) {
                TitleItemEntity titleItemEntity = (TitleItemEntity) entity;

                // Removing the summary rows changes the titles the sheet holds, so after this
                // conversion its choice and judgment groups no longer carry their MarkItemEntity.
                Iterator<BaseItemEntity> iterator = titleItemEntity.getSubItems().iterator();

                // drop the score summary rows before converting
                while (iterator.hasNext()) {
                    BaseItemEntity baseItemEntity = iterator.next();
                    if (baseItemEntity instanceof MarkItemEntity) iterator.remove();
                }

                ScanTopic scanTopic = new ScanTopic(titleItemEntity.getTopicId(),
                        titleItemEntity.getTopicType(), titleItemEntity.getTopicTitle());
                List<Topic> topicList = new ArrayList<>();

                // Types 1, 2 and 3 are converted here, and types 8, 10 and 7 are passed to
                // AnswerSheetUtils; any other type produces a ScanTopic with an empty topic list.
                switch (titleItemEntity.getTopicType()) {
                    case 1:

                        Iterator<BaseItemEntity> iterator2 = titleItemEntity.getSubItems().iterator();

                        while (iterator2.hasNext()) {

                            BaseItemEntity subItem = iterator2.next();

                            if (subItem instanceof MarkItemEntity) continue;

                            ChoiceItemEntity choiceItemEntity = (ChoiceItemEntity) subItem;

                            // The partial mark from getsIogsIwanMark goes into the constructor and
                            // is then also set as lessMark.
                            TopicChoice topicChoice = new TopicChoice(choiceItemEntity.getOptionNum(), choiceItemEntity.getType(), choiceItemEntity.getsIogsIwanMark(), choiceItemEntity.getAnswer());
                            topicChoice.setId(choiceItemEntity.getId());
                            topicChoice.setMark(choiceItemEntity.getMark());
                            topicChoice.setNumber(choiceItemEntity.getNumber());
                            topicChoice.setLessMark(choiceItemEntity.getsIogsIwanMark());

                            topicList.add(topicChoice);
                        }

                        break;

                    case 2:

                        Iterator<BaseItemEntity> iterator3 = titleItemEntity.getSubItems().iterator();

                        while (iterator3.hasNext()) {
                            BaseItemEntity subItem = iterator3.next();

                            // Every sub item of a type-2 group is cast to ExerciseItemEntity, so a
                            // group of this type must hold nothing else.
                            ExerciseItemEntity entity2 = (ExerciseItemEntity) subItem;
                            TopicExercise topicExercise = new TopicExercise(entity2.getData().isShowSmallNumber(), entity2.getData().getStep());
                            topicExercise.setNumber(entity2.getNumber());
                            topicExercise.setId(entity2.getId());

                            List<TopicExerciseItem> topicExerciseItemList = new ArrayList<>();
                            Iterator<ExerciseTopicGroupBean.Item> iterator5 = entity2.getData().getItemList().iterator();

                            // The question's mark is the sum of its blanks' marks: blanks worth 3
                            // and 2 give 5.
                            float item_mark_means = 0;

                            while (iterator5.hasNext()) {
                                ExerciseTopicGroupBean.Item item = iterator5.next();

                                item_mark_means += item.getMark();

                                // Each blank is rebuilt from its id, mark, answer and index, with
                                // a step of 0.
                                TopicExerciseItem topicExerciseItem =
                                        new TopicExerciseItem(item.getId(), item.getMark(),
                                                item.getAnswer(), 0, item.getIndex());
                                topicExerciseItemList.add(topicExerciseItem);
                            }
                            topicExercise.setTopicExerciseItem(topicExerciseItemList);
                            topicExercise.setMark(item_mark_means);

                            topicList.add(topicExercise);
                        }

                        break;

                    case 3:

                        Iterator<BaseItemEntity> iterator4 = titleItemEntity.getSubItems().iterator();

                        while (iterator4.hasNext()) {
                            BaseItemEntity subItem = iterator4.next();

                            // Each judgment entity becomes a TopicJudgment carrying its id,
                            // answer, mark and number.
                            JudgmentItemEntity judgementEntity = (JudgmentItemEntity) subItem;
                            TopicJudgment topicJudgement = new TopicJudgment();
                            topicJudgement.setId(judgementEntity.getId());

                            topicJudgement.setAnswer(judgementEntity.getAnswer());
                            topicJudgement.setMark(judgementEntity.getMark());
                            topicJudgement.setNumber(judgementEntity.getNumber());

                            topicList.add(topicJudgement);
                        }

                        break;
                    case 8:
                        // Types 8 and 10 use different converters, and each receives the title's
                        // full sub item list.
                        topicList.addAll(AnswerSheetUtils.convertNewExerciseForServer(titleItemEntity.getSubItems()));
                        break;

                    case 10:
                        topicList.addAll(AnswerSheetUtils.convertNewExerciseForServer2(titleItemEntity.getSubItems()));
                        break;

                    case 7:

                        topicList.addAll(AnswerSheetUtils.convertSimpleForServer(titleItemEntity.getSubItems()));
                        break;
                }

                scanTopic.setTopicList(topicList);
                scanTopicList.add(scanTopic);
            }
        }
        return scanTopicList;
    }

    /**
     * Builds an AnswerCard from a response card bean. Each scan topic's id, type and title are
     * copied, and its questions are rebuilt as the Topic subclass for that type. Only the scan
     * topic list is filled; the card's other fields keep the values the no-argument constructor
     * gives them.
     */
    public static AnswerCard createAnswerCardData(AnswerCardResBean.Card card) {

        AnswerCard answerCard = new AnswerCard();
        List<ScanTopic> scanTopicList = new ArrayList<>();

        Iterator<AnswerCardResBean.Card.ScanTopicBean>
                iterator = card.getScanTopic().iterator();

        while (iterator.hasNext()) {
            AnswerCardResBean.Card.ScanTopicBean scanTopicBean = iterator.next();
            ScanTopic scanTopic = new ScanTopic();
            scanTopic.setTopicType(scanTopicBean.getTopicType());
            List<Topic> topicList = new ArrayList<>();
            scanTopic.setTopicList(topicList);
            scanTopic.setTopicId(scanTopicBean.getTopicId());
            scanTopic.setTopicTitle(scanTopicBean.getTopicTitle());
            // A scan topic of any type not handled here is still added, with no questions.
            if (scanTopicBean.getTopicType() == 1) {

                Iterator<AnswerCardResBean.Card.ScanTopicBean.TopicListBean>
                        iterator2 = scanTopicBean.getTopicList().iterator();

                while (iterator2.hasNext()) {
                    AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicListBean = iterator2.next();
                    TopicChoice topicChoice = new TopicChoice();
                    topicChoice.setId(topicListBean.getId());
                    topicChoice.setType(topicListBean.getType());
                    topicChoice.setOptionNum(topicListBean.getOptionNum());
                    topicChoice.setMark(topicListBean.getMark());
                    topicChoice.setNumber(topicListBean.getNumber());
                    topicChoice.setAnswer(topicListBean.getAnswer());
                    topicChoice.setLessMark(topicListBean.getLessMark());
                    scanTopic.getTopicList().add(topicChoice);
                }

            } else if (scanTopicBean.getTopicType() == 2) {

                Iterator<AnswerCardResBean.Card.ScanTopicBean.TopicListBean>
                        iterator2 = scanTopicBean.getTopicList().iterator();

                while (iterator2.hasNext()) {

                    AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicListBean = iterator2.next();
                    TopicExercise exercise = new TopicExercise();
                    exercise.setId(topicListBean.getId());
                    exercise.setNumber(topicListBean.getNumber());
                    exercise.setShowSmallNumber(topicListBean.isShowSmallNumber());
                    // The exercise is added to the topic list before its blanks are built; the
                    // blank list is attached to the same object afterwards.
                    scanTopic.getTopicList().add(exercise);

                    List<TopicExerciseItem> topicExerciseItem = new ArrayList<>();

                    for (int a = 0; a < topicListBean.getTopicExerciseItem().size(); a++) {
                        AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemBean
                                topicExerciseItemBean = topicListBean.getTopicExerciseItem().get(a);
                        TopicExerciseItem exerciseItem = new TopicExerciseItem();
                        exerciseItem.setId(topicExerciseItemBean.getId());
                        exerciseItem.setMark(topicExerciseItemBean.getMark());
                        exerciseItem.setAnswer(topicExerciseItemBean.getAnswer());
                        exerciseItem.setStep(topicExerciseItemBean.getStep());
                        exerciseItem.setNumber(topicExerciseItemBean.getNumber());
                        topicExerciseItem.add(exerciseItem);
                    }

                    exercise.setTopicExerciseItem(topicExerciseItem);
                }

            } else if (scanTopicBean.getTopicType() == 3) {

                Iterator<AnswerCardResBean.Card.ScanTopicBean.TopicListBean>
                        iterator2 = scanTopicBean.getTopicList().iterator();

                while (iterator2.hasNext()) {
                    AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicListBean = iterator2.next();
                    TopicJudgment topicJudgment = new TopicJudgment();
                    topicJudgment.setId(topicListBean.getId());
                    topicJudgment.setMark(topicListBean.getMark());
                    topicJudgment.setAnswer(topicListBean.getAnswer());
                    topicJudgment.setNumber(topicListBean.getNumber());

                    scanTopic.getTopicList().add(topicJudgment);
                }

            } else if (scanTopic.getTopicType() == 8) {

                // Types 8, 10 and 7 are tested on the ScanTopic's type, which was copied from the
                // bean above, so the chain still follows the bean's type.
                Iterator<AnswerCardResBean.Card.ScanTopicBean.TopicListBean>
                        iterator2 = scanTopicBean.getTopicList().iterator();

                while (iterator2.hasNext()) {

                    AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicListBean = iterator2.next();
                    TopicExercisePlus exercisePlus = new TopicExercisePlus();
                    exercisePlus.setId(topicListBean.getId());
                    exercisePlus.setNumber(topicListBean.getNumber());
                    exercisePlus.setShowSmallNumber(topicListBean.isShowSmallNumber());

                    List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus>
                            topicExerciseItemPluses = topicListBean.getTopicExerciseItemPluses();

                    // A null item list leaves the question without one; a non-null list, even an
                    // empty one, becomes a new list of converted items.
                    if (topicExerciseItemPluses != null) {

                        exercisePlus.setTopicExerciseItemPluses(new ArrayList<>());

                        for (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus
                                exerciseItemPlus : topicExerciseItemPluses) {

                            // Each item is rebuilt from its own fields with a null sub list, which
                            // is replaced only when the bean has a sub list.
                            TopicExerciseItemPlus itemPlus = new TopicExerciseItemPlus(
                                    exerciseItemPlus.getId(), exerciseItemPlus.getMark(),
                                    exerciseItemPlus.getAnswer(), exerciseItemPlus.getStep(),
                                    exerciseItemPlus.getNumber(), exerciseItemPlus.getAnswerMode(),
                                    exerciseItemPlus.getCorrectMode(), exerciseItemPlus.isShowSmallNumber(),
                                    null);

                            List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus>
                                    exerciseItemPlusList_sub = exerciseItemPlus.getSubTopicExerciseItemPlusList();

                            if (exerciseItemPlusList_sub != null) {

                                itemPlus.setSubTopicExerciseItemPlusList(new ArrayList<>());

                                for (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus
                                        exerciseItemPlus_sub : exerciseItemPlusList_sub) {

                                    TopicExerciseItemPlus itemPlus_sub = new TopicExerciseItemPlus(
                                            exerciseItemPlus_sub.getId(), exerciseItemPlus_sub.getMark(),
                                            exerciseItemPlus_sub.getAnswer(), exerciseItemPlus_sub.getStep(),
                                            exerciseItemPlus_sub.getNumber(), exerciseItemPlus_sub.getAnswerMode(),
                                            exerciseItemPlus_sub.getCorrectMode(), exerciseItemPlus_sub.isShowSmallNumber(),
                                            null);

                                    itemPlus.getSubTopicExerciseItemPlusList().add(itemPlus_sub);
                                }
                            }

                            exercisePlus.getTopicExerciseItemPluses().add(itemPlus);
                        }
                    }

                    scanTopic.getTopicList().add(exercisePlus);
                }

            } else if (scanTopic.getTopicType() == 10) {

                Iterator<AnswerCardResBean.Card.ScanTopicBean.TopicListBean>
                        iterator2 = scanTopicBean.getTopicList().iterator();

                while (iterator2.hasNext()) {

                    AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicListBean = iterator2.next();
                    TopicExerciseOneFloor oneFloor = new TopicExerciseOneFloor();
                    oneFloor.setId(topicListBean.getId());
                    oneFloor.setNumber(topicListBean.getNumber());
                    oneFloor.setMark(topicListBean.getMark());
                    // The one-floor items are handed over as the bean's own list, without
                    // conversion, since both sides use the same item type.
                    oneFloor.setTopicExerciseOneFloorItems(topicListBean.getTopicExerciseOneFloorItems());

                    scanTopic.getTopicList().add(oneFloor);
                }

            } else if (scanTopic.getTopicType() == 7) {

                Iterator<AnswerCardResBean.Card.ScanTopicBean.TopicListBean>
                        iterator2 = scanTopicBean.getTopicList().iterator();

                while (iterator2.hasNext()) {

                    AnswerCardResBean.Card.ScanTopicBean.TopicListBean topicListBean = iterator2.next();
                    TopicShortAnswer shortAnswer = new TopicShortAnswer();
                    shortAnswer.setId(topicListBean.getId());
                    shortAnswer.setNumber(topicListBean.getNumber());
                    shortAnswer.setShowSmallNumber(topicListBean.isShowSmallNumber());

                    List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem>
                            answerItems = topicListBean.getTopicShortAnswerItems();

                    if (answerItems != null) {

                        shortAnswer.setTopicShortAnswerItems(new ArrayList<>());

                        for (AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem
                                answerItem : answerItems) {

                            // Short-answer items are rebuilt with a step of 0; the image info is
                            // set after the item is added, on the same object.
                            TopicShortAnswerItem shortAnswerItem = new TopicShortAnswerItem(
                                    answerItem.getId(), answerItem.getMark(),
                                    answerItem.getAnswer(), 0,
                                    answerItem.getNumber(), answerItem.getAnswerMode(),
                                    answerItem.getCorrectMode(), answerItem.isShowSmallNumber());

                            shortAnswer.getTopicShortAnswerItems().add(shortAnswerItem);

                            shortAnswerItem.setImgInfo(answerItem.getImgInfo());
                        }
                    }

                    scanTopic.getTopicList().add(shortAnswer);
                }

            }

            // Every scan topic bean yields one ScanTopic, in input order.
            scanTopicList.add(scanTopic);
        }

        answerCard.setScanTopic(scanTopicList);

        return answerCard;
    }

    /**
     * Builds a new card from quick-create requests. Each request becomes one scan topic of its
     * type holding getNum default questions, each worth 2. Numbering continues across requests, so
     * requests for 3 choice and 2 judgment questions give numbers 1 to 3 and then 4 to 5.
     */
    public static AnswerCard createAnswerCardData(List<QuickCreateTopicBean> list) {

        AnswerCard answerCard = new AnswerCard();
        List<ScanTopic> scanTopicList = new ArrayList<>();
        // Shared across all requests, so numbering never restarts for a new group.
        int num = 1;

        for (int b = 0; b < list.size(); b++) {

            ScanTopic scanTopic = new ScanTopic();

            QuickCreateTopicBean quickCreateTopicBean = list.get(b);

            scanTopic.setTopicType(quickCreateTopicBean.getType());
            List<Topic> topicList = new ArrayList<>();
            scanTopic.setTopicList(topicList);

            if (quickCreateTopicBean.getType() == 1) {

                scanTopic.setTopicTitle("\u9009\u62e9\u9898");

                // Choice defaults are type 1, four options and an empty answer.
                for (int a = 0; a < quickCreateTopicBean.getNum(); a++, num++) {
                    TopicChoice topicChoice = new TopicChoice();
                    topicChoice.setType(1);
                    topicChoice.setOptionNum(4);
                    topicChoice.setAnswer("");
                    topicChoice.setMark(2f);
                    topicChoice.setNumber(num);
                    scanTopic.getTopicList().add(topicChoice);
                }

            } else if (quickCreateTopicBean.getType() == 2) {

                scanTopic.setTopicTitle("\u586b\u7a7a\u9898");

                for (int a = 0; a < quickCreateTopicBean.getNum(); a++) {

                    TopicExercise exercise = new TopicExercise();
                    // Types 2 and 10 increment num inside the setNumber call instead of in the
                    // loop header; both forms advance it once per question.
                    exercise.setNumber(num++);
                    exercise.setShowSmallNumber(false);
                    scanTopic.getTopicList().add(exercise);

                    List<TopicExerciseItem> topicExerciseItem = new ArrayList<>();

                    // Each new type-2 question gets exactly one blank, numbered 1.
                    for (int c = 0; c < 1; c++) {
                        TopicExerciseItem exerciseItem = new TopicExerciseItem();
                        exerciseItem.setMark(2f);
                        exerciseItem.setAnswer("");
                        exerciseItem.setNumber(c + 1);
                        topicExerciseItem.add(exerciseItem);
                    }

                    exercise.setTopicExerciseItem(topicExerciseItem);
                }

            } else if (quickCreateTopicBean.getType() == 3) {

                scanTopic.setTopicTitle("\u5224\u65ad\u9898");

                for (int a = 0; a < quickCreateTopicBean.getNum(); a++, num++) {
                    TopicJudgment topicJudgment = new TopicJudgment();
                    topicJudgment.setMark(2f);
                    // Judgment questions default to answer "0", the same default that
                    // createJudgeEntity uses.
                    topicJudgment.setAnswer("0");
                    topicJudgment.setNumber(num);

                    scanTopic.getTopicList().add(topicJudgment);
                }

            } else if (quickCreateTopicBean.getType() == 8) {

                scanTopic.setTopicTitle("\u586b\u7a7a\u9898");

                for (int a = 0; a < quickCreateTopicBean.getNum(); a++, num++) {

                    TopicExercisePlus exercisePlus = new TopicExercisePlus();
                    exercisePlus.setNumber(num);

                    List<TopicExerciseItemPlus> plusList = new ArrayList<>();

                    TopicExerciseItemPlus itemPlus = new TopicExerciseItemPlus();
                    // A type-8 question starts with one item numbered 1 that shows its small
                    // number.
                    itemPlus.setNumber(1);
                    itemPlus.setAnswer("");

                    itemPlus.setShowSmallNumber(true);
                    itemPlus.setMark(2f);

                    plusList.add(itemPlus);

                    exercisePlus.setTopicExerciseItemPluses(plusList);
                    scanTopic.getTopicList().add(exercisePlus);
                }

            } else if (quickCreateTopicBean.getType() == 10) {

                scanTopic.setTopicTitle("\u586b\u7a7a\u9898");

                for (int a = 0; a < quickCreateTopicBean.getNum(); a++) {

                    TopicExerciseOneFloor oneFloor = new TopicExerciseOneFloor();
                    oneFloor.setNumber(num++);

                    List<AnswerCardResBean.TopicExerciseItemOneFloor> oneFloorList = new ArrayList<>();

                    AnswerCardResBean.TopicExerciseItemOneFloor oneFloorItem =
                            new AnswerCardResBean.TopicExerciseItemOneFloor();
                    oneFloorItem.setAnswer("");
                    oneFloorItem.setMark(2f);
                    // The item's number title is the question number alone, e.g. {7}.
                    oneFloorItem.setNumberTitle(new int[]{oneFloor.getNumber()});
                    oneFloorItem.setAnswerMode(1);
                    oneFloorItem.setCorrectMode(2);

                    oneFloorList.add(oneFloorItem);

                    oneFloor.setTopicExerciseOneFloorItems(oneFloorList);

                    scanTopic.getTopicList().add(oneFloor);
                }

            } else if (quickCreateTopicBean.getType() == 7) {

                scanTopic.setTopicTitle("\u7b80\u7b54\u9898");

                for (int a = 0; a < quickCreateTopicBean.getNum(); a++, num++) {

                    TopicShortAnswer shortAnswer = new TopicShortAnswer();
                    shortAnswer.setNumber(num);

                    List<TopicShortAnswerItem> answerItems = new ArrayList<>();

                    TopicShortAnswerItem answerItem = new TopicShortAnswerItem();
                    answerItem.setNumber(1);
                    answerItem.setAnswer("");

                    answerItem.setShowSmallNumber(true);
                    answerItem.setMark(2f);

                    answerItems.add(answerItem);

                    shortAnswer.setTopicShortAnswerItems(answerItems);
                    scanTopic.getTopicList().add(shortAnswer);
                }

            }

            scanTopicList.add(scanTopic);
        }

        answerCard.setScanTopic(scanTopicList);

        return answerCard;
    }

    /**
     * Returns a fixed sample card with three scan topics, holding five TopicChoice, two
     * TopicExercise and three TopicJudgment questions; no ids are set.
     */
    public static AnswerCard mockAnswerCardData() {

        AnswerCard answerCard = new AnswerCard();
        List<ScanTopic> scanTopicList = new ArrayList<>();
        ScanTopic scanTopic = new ScanTopic();
        scanTopic.setTopicTitle("\u9009\u62e9\u9898");
        scanTopic.setTopicType(1);

        List<Topic> topicList = new ArrayList<>();

        TopicChoice topicChoice = new TopicChoice();
        topicChoice.setType(1);
        topicChoice.setOptionNum(4);
        topicChoice.setAnswer("2");

        TopicChoice topicChoice2 = new TopicChoice();
        topicChoice2.setType(2);
        topicChoice2.setOptionNum(7);
        topicChoice2.setAnswer("1&3&4&6");

        TopicChoice topicChoice3 = new TopicChoice();
        topicChoice3.setType(1);
        topicChoice3.setOptionNum(2);

        TopicChoice topicChoice4 = new TopicChoice();
        topicChoice4.setType(2);
        topicChoice4.setOptionNum(8);
        topicChoice2.setAnswer("2&3&5&7");

        TopicChoice topicChoice5 = new TopicChoice();
        topicChoice5.setType(1);
        topicChoice5.setOptionNum(3);

        topicList.add(topicChoice);
        topicList.add(topicChoice2);
        topicList.add(topicChoice3);
        topicList.add(topicChoice4);
        topicList.add(topicChoice5);

        scanTopic.setTopicList(topicList);

        ScanTopic scanTopic2 = new ScanTopic();
        scanTopic2.setTopicTitle("\u586b\u7a7a\u9898");
        scanTopic2.setTopicType(2);

        List<Topic> topicList2 = new ArrayList<>();
        TopicExercise exercise = new TopicExercise();
        exercise.setShowSmallNumber(true);

        ArrayList<TopicExerciseItem> itemArrayList = new ArrayList<>();
        TopicExerciseItem item = new TopicExerciseItem();
        item.setAnswer("\u4e2d\u65b0\u7ecf\u7eac\u5ba2\u6237\u7aef11\u670819\u65e5\u7535\u636e\u534e\u5c14\u8857\u65e5\u62a5\u4e2d\u6587\u7f5119\u65e5\u6d88\u606f");
        item.setNumber(2);
        item.setMark(3);

        TopicExerciseItem item2 = new TopicExerciseItem();
        item2.setAnswer("\u82df\u5229\u56fd\u5bb6\u751f\u6b7b\u4ee5\uff0c\u5c82\u56e0\u7978\u798f\u907f\u8d8b\u4e4b!");
        item2.setNumber(4);
        item2.setMark(2);

        itemArrayList.add(item);
        itemArrayList.add(item2);

        exercise.setTopicExerciseItem(itemArrayList);

        TopicExercise exercise2 = new TopicExercise();

        ArrayList<TopicExerciseItem> itemArrayList2 = new ArrayList<>();
        TopicExerciseItem item3 = new TopicExerciseItem();
        item3.setAnswer("\u5e74\u8f7b\u4eba\u4e0d\u8bb2\u6b66\u5fb7");
        item3.setMark(3);

        itemArrayList2.add(item3);
        exercise2.setTopicExerciseItem(itemArrayList2);

        topicList2.add(exercise);
        topicList2.add(exercise2);

        scanTopic2.setTopicList(topicList2);

        ScanTopic scanTopic3 = new ScanTopic();
        scanTopic3.setTopicTitle("\u5224\u65ad\u9898");
        scanTopic3.setTopicType(3);

        List<Topic> topicList3 = new ArrayList<>();

        TopicJudgment judgment = new TopicJudgment();
        judgment.setMark(3);
        judgment.setAnswer("1");
        judgment.setNumber(3);

        TopicJudgment judgment2 = new TopicJudgment();
        judgment2.setMark(3);
        judgment2.setAnswer("2");
        judgment2.setNumber(4);

        TopicJudgment judgment3 = new TopicJudgment();
        judgment3.setMark(2);
        judgment3.setAnswer("1");
        judgment3.setNumber(5);

        topicList3.add(judgment);
        topicList3.add(judgment2);
        topicList3.add(judgment3);

        scanTopic3.setTopicList(topicList3);

        scanTopicList.add(scanTopic);
        scanTopicList.add(scanTopic2);
        scanTopicList.add(scanTopic3);

        answerCard.setScanTopic(scanTopicList);

        return answerCard;
    }

    /**
     * Lays out statistics for display. For each scan topic that has details, it adds a title
     * entity and rows of up to four details (three for type 10), and appends the same details in
     * the same order to an ordered list. Each detail bean is changed to carry its group's type,
     * index text and scan topic id.
     */
    public static void fullStatisticsBean(StatisticsResBean.StatisticsDataBean bean) {

        List<StatisticsResBean.StatisticsDataScanTopicBean> topics = bean.getTopics();
        List<StatisticsResBean.StatisticsDataTopicBean> orderTopics = new ArrayList<>();
        List<MultiItemEntity> dataList = new ArrayList<>();

        // Because the empty lists are attached first, the bean holds lists rather than nulls even
        // when it returns early for having no topics.
        bean.setDataList(dataList);
        bean.setOrderList(orderTopics);

        if (Utils.isListEmpty(topics)) return;

        int topicSize = topics.size();
        for (int i = 0; i < topicSize; i++) {

            StatisticsResBean.StatisticsDataScanTopicBean scanTopic = topics.get(i);

            List<StatisticsResBean.StatisticsDataTopicBean>
                    topicDetailList = scanTopic.getTopicDetails();
            // A group without details adds nothing, but i still advances, so later titles keep the
            // index of their position in the full list.
            if (Utils.isListEmpty(topicDetailList)) continue;


            String title = scanTopic.getTopicTitle();
            int topicType = scanTopic.getTopicType();
            String scanTopicId = scanTopic.getTopicId();

            // The title is prefixed with the index text for position i + 1 and a separator
            // character.
            String chineseIndex = TextUtils.getChineseIndex(i + 1);
            title = chineseIndex + "\u3001" + title;

            dataList.add(new StatisticsTitleEntity(title));

            int columnCount = 4;
            int detail_size = topicDetailList.size();
            // Type 10 groups are laid out three per row and all other types four per row.
            if (topicType == 10) columnCount = 3;


            // With 10 details and 4 columns, row_total is ceil(2.5) = 3 and last_more_short is 2,
            // giving rows of 4, 4 and 2. With 8 details the remainder is 0, so both rows are full.
            int row_total = (int) Math.ceil(detail_size * 1.f / columnCount);
            int last_more_short = (detail_size % columnCount);

            for (int k = 0; k < row_total; k++) {

                List<StatisticsResBean.StatisticsDataTopicBean> statisticsEntryBeans = new ArrayList<>();
                int current_begin_index = columnCount * k;
                int column_this_row = columnCount;
                // Only the last row shrinks, and only when the detail count does not divide
                // evenly.
                if (k == row_total - 1 && last_more_short != 0) column_this_row = last_more_short;

                for (int m = 0; m < column_this_row; m++) {

                    StatisticsResBean.StatisticsDataTopicBean
                            topicBean = topicDetailList.get(current_begin_index + m);

                    topicBean.setTopicType(topicType);
                    topicBean.setScanTopicIndex(chineseIndex);
                    topicBean.setScanTopicId(scanTopicId);

                    // The ordered list receives the details row by row, which is the same order as
                    // the input list.
                    orderTopics.add(topicBean);

                    statisticsEntryBeans.add(topicBean);
                }

                StatisticsRowEntity rowEntity = new StatisticsRowEntity(statisticsEntryBeans);
                // Each row records the full column count rather than its own length, so a short
                // last row still reports the group's column count.
                rowEntity.setColumnSize(columnCount);
                dataList.add(rowEntity);
            }
        }

    }

    /**
     * Builds the student answer review list: for each scan topic with answers, a title followed by
     * that group's rows. allCommitAndRight is a one-element in/out flag that the builders only
     * change while it is true, so once any question fails its test it stays false. Starting it at
     * true therefore reports whether every question passed. Types 7, 8 and 10 also add
     * PreviewTopicOrderBean entries to topicOrderBeans.
     */
    public static List<MultiItemEntity> generateStuAnswerCardInfo(
            List<StuAnswerCardResBean.StuAnswerCardScanTopic> stuScanTopics,
            ArrayList<PreviewTopicOrderBean> topicOrderBeans, boolean[] allCommitAndRight) {

        List<MultiItemEntity> list = new ArrayList<>();

        // An empty input returns an empty list and leaves the flag and the order list untouched.
        if (Utils.isListEmpty(stuScanTopics)) return list;


        int size = stuScanTopics.size();
        for (int i = 0; i < size; i++) {

            StuAnswerCardResBean.StuAnswerCardScanTopic scanTopic = stuScanTopics.get(i);

            List<StuAnswerCardResBean.StuAnswerCardTopic> stuScanTopicAnswer =
                    scanTopic.getStuScanTopicAnswer();

            if (Utils.isListEmpty(stuScanTopicAnswer)) continue;

            int topicType = scanTopic.getTopicType();
            // The title keeps the scan topic's original position i, so a skipped group leaves a
            // gap in the title indices.
            TitleItemEntity itemEntity =
                    new TitleItemEntity(i, scanTopic.getScanTopicId(), topicType, scanTopic.getTopicTitle());
            list.add(itemEntity);

            // The choice, exercise and judgment builders return their rows for appending. Types 7,
            // 8 and 10 append to list themselves, because their order entries record indices into
            // it.
            if (topicType == 1) {

                list.addAll(generateChoiceList(itemEntity, stuScanTopicAnswer, allCommitAndRight));

            } else if (topicType == 2) {

                list.addAll(generateExerciseList(itemEntity, stuScanTopicAnswer, allCommitAndRight));

            } else if (topicType == 3) {

                list.addAll(generateJudgments(itemEntity, stuScanTopicAnswer, allCommitAndRight));

            } else if (topicType == 7) {

                generateSimpleList(list, itemEntity, stuScanTopicAnswer, topicOrderBeans, allCommitAndRight);

            } else if (topicType == 8) {

                generateNewExerciseList(list, itemEntity, stuScanTopicAnswer, topicOrderBeans, allCommitAndRight);

            }

            // Type 10 is tested in a separate if; since it matches none of the earlier types, this
            // acts as one more branch of the chain.
            if (topicType == 10) {

                generateNewExerciseList2(list, itemEntity, stuScanTopicAnswer, topicOrderBeans, allCommitAndRight);

            }

        }

        return list;
    }

    /**
     * Adds one SimpleItemEntity per short-answer item directly to list, plus one
     * PreviewTopicOrderBean per item covering just that entity. The title's topic size counts
     * questions, including those without items, and its mark is the sum of every item's topic
     * mark.
     */
    private static void generateSimpleList(List<MultiItemEntity> list,
                                           TitleItemEntity itemEntity,
                                           List<StuAnswerCardResBean.StuAnswerCardTopic>
                                                   stuScanTopicAnswer,
                                           ArrayList<PreviewTopicOrderBean>
                                                   topicOrderBeans,
                                           boolean[] allCommitAndRight) {

        itemEntity.setTopicSize(stuScanTopicAnswer.size());

        float mark = 0f;

        for (StuAnswerCardResBean.StuAnswerCardTopic item : stuScanTopicAnswer) {

            int num = item.getNum();
            String topicId = item.getTopicId();
            List<StuAnswerCardResBean.StuAnswerCardExercise> data = item.getStuShortAnswerItemAnswers();


            // A question without items adds no rows and no order entries.
            if (Utils.isListEmpty(data)) continue;
            int data_size = data.size();

            for (StuAnswerCardResBean.StuAnswerCardExercise entity : data) {

                // The group mark uses getTopicMark, while each row shows getMark.
                mark += entity.getTopicMark();

                SimpleItemEntity simpleItemEntity = new SimpleItemEntity();

                int[] numbers;
                // A single-item question uses numbers {num} and no item id; otherwise the row uses
                // {num, item num}, e.g. {4,2}, and the item's id becomes its item id.
                if (data_size == 1) {
                    numbers = new int[]{num};
                    simpleItemEntity.setNumbers(numbers);
                } else {
                    numbers = new int[]{num, entity.getNum()};
                    simpleItemEntity.setItemId(String.valueOf(entity.getId()));
                    simpleItemEntity.setNumbers(numbers);
                }

                simpleItemEntity.setScanTopicId(itemEntity.getTopicId());
                simpleItemEntity.setTopicId(topicId);

                simpleItemEntity.setNumber(num);
                simpleItemEntity.setMark(entity.getMark());
                simpleItemEntity.setImgInfo(entity.getImgInfo());
                simpleItemEntity.setShowSmallNumber(true);

                simpleItemEntity.setTeaCommentUrl(entity.getTeaCommentUrl());
                simpleItemEntity.setRight(entity.getRight());

                simpleItemEntity.setSetAnswer(entity.isHasSet());
                simpleItemEntity.setBitmapPath(entity.getStuAnswerThumbnailUrl());

                simpleItemEntity.setStrokes(entity.getStuAnswer());

                PreviewTopicOrderBean topicOrderBean = new PreviewTopicOrderBean();
                topicOrderBean.setTopicType(7);
                // The start index is the list size before the row is added and the end index the
                // size after, so each range is half-open and covers one entry here.
                topicOrderBean.setStartIndex(list.size());
                topicOrderBean.setNumbers(numbers);

                List<MultiItemEntity> multiItemEntities = new ArrayList<>();
                multiItemEntities.add(simpleItemEntity);
                list.add(simpleItemEntity);

                // For short answers any answered item passes; only an UN_ANSWER result clears the
                // flag.
                if (allCommitAndRight[0]) {
                    int right = entity.getRight();
                    boolean complete_right =
                            (right != AnswerState.UN_ANSWER.getValue());

                    allCommitAndRight[0] = complete_right;
                }

                topicOrderBean.setEndIndex(list.size());
                topicOrderBean.setSingleTopicEntities(multiItemEntities);

                topicOrderBeans.add(topicOrderBean);
            }
        }

        // Set after the loop, so the title receives the complete sum.
        itemEntity.setMark(mark);
    }

    /**
     * Adds type-8 entries directly to list, plus one PreviewTopicOrderBean per question covering
     * all of that question's entries. An item without sub items becomes one entry numbered {num}
     * or {num, item num}. An item with sub items becomes one entry per sub item, numbered {num,
     * item num, sub num}.
     */
    private static void generateNewExerciseList(List<MultiItemEntity> list,
                                                TitleItemEntity itemEntity,
                                                List<StuAnswerCardResBean.StuAnswerCardTopic>
                                                        stuScanTopicAnswer,
                                                ArrayList<PreviewTopicOrderBean>
                                                        topicOrderBeans,
                                                boolean[] allCommitAndRight) {

        itemEntity.setTopicSize(stuScanTopicAnswer.size());

        float mark = 0f;

        for (StuAnswerCardResBean.StuAnswerCardTopic item : stuScanTopicAnswer) {

            int num = item.getNum();
            String topicId = item.getTopicId();
            List<StuAnswerCardResBean.StuAnswerCardExercise> data = item.getStuExerciseItemAnswer();

            // An order entry is created for every question, so a question with no items still
            // records an empty range whose start equals its end.
            List<MultiItemEntity> multiItemEntities = new ArrayList<>();
            PreviewTopicOrderBean topicOrderBean = new PreviewTopicOrderBean();
            topicOrderBean.setTopicType(8);
            topicOrderBean.setStartIndex(list.size());
            topicOrderBean.setNumbers(new int[]{num});

            if (!Utils.isListEmpty(data)) {
                int data_size = data.size();

                for (StuAnswerCardResBean.StuAnswerCardExercise entity : data) {

                    int num2 = entity.getNum();
                    int o_id = entity.getId();

                    List<StuAnswerCardResBean.StuAnswerCardExercise> data2 = entity.getSubStuExerciseItemAnswerPluses();

                    // Only leaf entries add their topic mark, so an item with sub items counts
                    // only through its sub items.
                    if (Utils.isListEmpty(data2)) {

                        mark += entity.getTopicMark();

                        NewExerciseItemEntity newExerciseItemEntity;

                        // A single-item question with number 5 uses {5}; in a question with two
                        // items, item 2 becomes {5,2}.
                        if (data_size == 1) {
                            newExerciseItemEntity = getANewExerciseEntity(new int[]{num}, entity);
                        } else {
                            newExerciseItemEntity = getANewExerciseEntity(new int[]{num, num2}, entity);
                        }

                        newExerciseItemEntity.setScanTopicId(itemEntity.getTopicId());
                        newExerciseItemEntity.setTopicId(topicId);
                        // Two-level entries carry the item's id as item id, while an entry for a
                        // single-item question carries none.
                        if (data_size != 1)
                            newExerciseItemEntity.setItemId(String.valueOf(o_id));

                        if (allCommitAndRight[0]) {
                            // auto-corrected items must be fully right, others only need an answer
                            if (entity.isAutoCorrect()) {

                                int right = entity.getRight();
                                boolean complete_right =
                                        (right == AnswerState.ALL_RIGHT.getValue());

                                allCommitAndRight[0] = complete_right;
                            } else {
                                allCommitAndRight[0] = (entity.getRight() != AnswerState.UN_ANSWER.getValue());
                            }
                        }

                        multiItemEntities.add(newExerciseItemEntity);
                        list.add(newExerciseItemEntity);
                    } else {

                        for (StuAnswerCardResBean.StuAnswerCardExercise exercise : data2) {

                            mark += exercise.getTopicMark();

                            NewExerciseItemEntity newExerciseItemEntity =
                                    getANewExerciseEntity(new int[]{num, num2, exercise.getNum()}, exercise);

                            newExerciseItemEntity.setScanTopicId(itemEntity.getTopicId());
                            newExerciseItemEntity.setTopicId(topicId);
                            // Sub entries carry both ids: the item's id as item id and the sub
                            // item's id as small item id.
                            newExerciseItemEntity.setItemId(String.valueOf(o_id));
                            newExerciseItemEntity.setSmallItemId(String.valueOf(exercise.getId()));

                            multiItemEntities.add(newExerciseItemEntity);

                            if (allCommitAndRight[0]) {
                                // auto-corrected items must be fully right, others only need an answer
                                if (exercise.isAutoCorrect()) {

                                    int right = exercise.getRight();
                                    boolean complete_right =
                                            (right == AnswerState.ALL_RIGHT.getValue());

                                    allCommitAndRight[0] = complete_right;
                                } else {
                                    allCommitAndRight[0] = (exercise.getRight() != AnswerState.UN_ANSWER.getValue());
                                }
                            }

                            list.add(newExerciseItemEntity);
                        }
                    }
                }
            }

            // The range is half-open, running from the list size before this question's entries to
            // the size after them.
            topicOrderBean.setEndIndex(list.size());
            topicOrderBean.setSingleTopicEntities(multiItemEntities);

            topicOrderBeans.add(topicOrderBean);
        }

        itemEntity.setMark(mark);
    }

    /**
     * Works like generateNewExerciseList but for type 10: numbers come from each item's number
     * title array, ids come straight from the item, and items have no sub level. The order entry's
     * numbers are the first item's first number title, and they are not set for a question with no
     * items.
     */
    private static void generateNewExerciseList2(List<MultiItemEntity> list,
                                                 TitleItemEntity itemEntity,
                                                 List<StuAnswerCardResBean.StuAnswerCardTopic>
                                                         stuScanTopicAnswer,
                                                 ArrayList<PreviewTopicOrderBean>
                                                         topicOrderBeans,
                                                 boolean[] allCommitAndRight) {

        itemEntity.setTopicSize(stuScanTopicAnswer.size());

        float mark = 0f;

        for (StuAnswerCardResBean.StuAnswerCardTopic item : stuScanTopicAnswer) {

            String topicId = item.getTopicId();
            List<AnswerCardResBean.TopicExerciseItemOneFloor> data = item.getTopicExerciseOneFloorItems();

            List<MultiItemEntity> multiItemEntities = new ArrayList<>();
            PreviewTopicOrderBean topicOrderBean = new PreviewTopicOrderBean();
            topicOrderBean.setTopicType(10);
            topicOrderBean.setStartIndex(list.size());

            if (!Utils.isListEmpty(data)) {

                topicOrderBean.setNumbers(new int[]{data.get(0).getNumberTitle()[0]});

                for (AnswerCardResBean.TopicExerciseItemOneFloor entity : data) {

                    mark += entity.getTopicMark();

                    NewExerciseItemEntity newExerciseItemEntity = new NewExerciseItemEntity();
                    // The whole number title array becomes the entry's numbers and its first
                    // element the question number, so {8,2} gives number 8.
                    newExerciseItemEntity.setNumbers(entity.getNumberTitle());
                    newExerciseItemEntity.setNumber(entity.getNumberTitle()[0]);
                    newExerciseItemEntity.setMark(entity.getMark());
                    newExerciseItemEntity.setShowSmallNumber(true);
                    newExerciseItemEntity.setSubjective(!entity.isAutoCorrect());
                    newExerciseItemEntity.setHandWritingMode(!entity.isKetBordMode());


                    newExerciseItemEntity.setRight(entity.getRight());
                    newExerciseItemEntity.setSetAnswer(entity.isHasSet());
                    if (newExerciseItemEntity.isHandWritingMode()) {
                        newExerciseItemEntity.setBitmapPath(entity.getStuAnswerThumbnailUrl());
                    }

                    newExerciseItemEntity.setAnswer(entity.getStuAnswer());

                    newExerciseItemEntity.setScanTopicId(itemEntity.getTopicId());
                    newExerciseItemEntity.setTopicId(topicId);
                    // The item id is used as it is, the small id is made into a string, and the
                    // item's level is copied as well.
                    newExerciseItemEntity.setItemId(entity.getId());
                    newExerciseItemEntity.setSmallItemId(String.valueOf(entity.getSmallId()));
                    newExerciseItemEntity.setLevel(entity.getLevel());

                    multiItemEntities.add(newExerciseItemEntity);

                    if (allCommitAndRight[0]) {
                        if (entity.isAutoCorrect()) {
                            allCommitAndRight[0] =
                                    (entity.getRight() == AnswerState.ALL_RIGHT.getValue());
                        } else {
                            allCommitAndRight[0] =
                                    (entity.getRight() != AnswerState.UN_ANSWER.getValue());
                        }
                    }

                    list.add(newExerciseItemEntity);
                }
            }

            topicOrderBean.setEndIndex(list.size());
            topicOrderBean.setSingleTopicEntities(multiItemEntities);

            topicOrderBeans.add(topicOrderBean);
        }

        itemEntity.setMark(mark);
    }


    /**
     * Builds a student-view entry from one answer record. It uses numbers as given, with
     * numbers[0] as the question number. The entry is subjective when the record is not
     * auto-corrected and handwritten when it is not in keyboard mode, and it copies the right
     * state, answered flag and typed answer. numbers must hold at least one element.
     */
    public static NewExerciseItemEntity getANewExerciseEntity(int[] numbers, StuAnswerCardResBean.StuAnswerCardExercise
            entity) {

        NewExerciseItemEntity newExerciseItemEntity = new NewExerciseItemEntity();
        newExerciseItemEntity.setNumbers(numbers);
        newExerciseItemEntity.setNumber(numbers[0]);
        newExerciseItemEntity.setMark(entity.getMark());

        newExerciseItemEntity.setShowSmallNumber(true);
        newExerciseItemEntity.setSubjective(!entity.isAutoCorrect());
        newExerciseItemEntity.setHandWritingMode(!entity.isKetBordMode());

        newExerciseItemEntity.setRight(entity.getRight());
        newExerciseItemEntity.setSetAnswer(entity.isHasSet());
        // Only handwritten entries receive the thumbnail URL; the typed answer is set in both
        // modes.
        if (newExerciseItemEntity.isHandWritingMode()) {
            newExerciseItemEntity.setBitmapPath(entity.getStuAnswerThumbnailUrl());
        }

        newExerciseItemEntity.setAnswer(entity.getStuAnswer());

        return newExerciseItemEntity;
    }

    /**
     * Lays out judgment answers two per JudgementRowEntity. The flag stays true only if each
     * judgment is ALL_RIGHT, and the title mark is the sum of getMark over all judgments.
     */
    protected static List<MultiItemEntity> generateJudgments(TitleItemEntity itemEntity,
                                                             List<StuAnswerCardResBean.StuAnswerCardTopic>
                                                                     stuScanTopicAnswer,
                                                             boolean[] allCommitAndRight) {

        List<MultiItemEntity> list = new ArrayList<>();

        if (Utils.isListEmpty(stuScanTopicAnswer)) return list;

        int size = stuScanTopicAnswer.size();
        itemEntity.setTopicSize(size);

        int columns = 2;
        // With 5 judgments, rows is ceil(2.5) = 3 and the remainder of 1 leaves the last row with
        // one entry; with 4, the remainder is 0 and both rows hold two.
        int rows = (int) Math.ceil(size * 1.f / columns);

        int more_less_than_rows = size % columns;

        float mark_tmp = 0;

        for (int i = 0; i < rows; i++) {

            List<JudgmentItemEntity> judgmentEntities = new ArrayList<>();

            int start_index = i * columns;
            int columns_temp = (i == rows - 1) && (more_less_than_rows != 0) ?
                    more_less_than_rows : columns;

            for (int k = 0; k < columns_temp; k++) {

                StuAnswerCardResBean.StuAnswerCardTopic item = stuScanTopicAnswer.get(start_index + k);

                if (allCommitAndRight[0])
                    allCommitAndRight[0] = (item.isRight() == AnswerState.ALL_RIGHT.getValue());

                // Entities get a number, right state, answered flag and student answer, but no id
                // or mark.
                JudgmentItemEntity entity = new JudgmentItemEntity();
                entity.setNumber(item.getNum());
                entity.setRight(item.isRight());
                entity.setSetAnswer(item.isHasSet());

                entity.setAnswer(item.getStuAnswer());

                mark_tmp += item.getMark();

                judgmentEntities.add(entity);
            }

            JudgementRowEntity judgementRowEntity = new JudgementRowEntity(judgmentEntities);
            list.add(judgementRowEntity);
        }

        itemEntity.setMark(mark_tmp);

        return list;
    }

    /**
     * Builds one ExerciseItemEntity per question from the student's blanks. Each blank carries its
     * id, number, student answer, mark, right state and answered flag. The title mark sums each
     * question's topic mark.
     */
    protected static List<MultiItemEntity> generateExerciseList(TitleItemEntity itemEntity,
                                                                List<StuAnswerCardResBean.StuAnswerCardTopic>
                                                                        stuScanTopicAnswer,
                                                                boolean[] allCommitAndRight) {

        List<MultiItemEntity> list = new ArrayList<>();

        if (Utils.isListEmpty(stuScanTopicAnswer)) return list;

        int size = stuScanTopicAnswer.size();
        itemEntity.setTopicSize(size);

        float itemMark = 0;

        for (int k = 0; k < size; k++) {
            StuAnswerCardResBean.StuAnswerCardTopic stuAnswerCardTopic = stuScanTopicAnswer.get(k);

            ExerciseTopicGroupBean bean = new ExerciseTopicGroupBean(stuAnswerCardTopic.isShowSmallNumber(), stuAnswerCardTopic.getNum());

            List<StuAnswerCardResBean.StuAnswerCardExercise> stuExerciseItemAnswer = stuAnswerCardTopic.getStuExerciseItemAnswer();
            List<ExerciseTopicGroupBean.Item> itemList = new ArrayList<>();

            for (StuAnswerCardResBean.StuAnswerCardExercise exercise : stuExerciseItemAnswer) {

                ExerciseTopicGroupBean.Item i = new ExerciseTopicGroupBean.Item(
                        exercise.getId(), exercise.getNum(), exercise.getStuAnswer(), exercise.getMark());

                i.setRight(exercise.getRight());
                i.setHasSet(exercise.isHasSet());

                // The flag requires the question's own result to be ALL_RIGHT; because this test
                // sits inside the blank loop, a question with no blanks is never tested.
                if (allCommitAndRight[0])
                    allCommitAndRight[0] = (stuAnswerCardTopic.isRight() == AnswerState.ALL_RIGHT.getValue());

                itemList.add(i);
            }

            bean.setItemList(itemList);

            ExerciseItemEntity exerciseItemEntity = new ExerciseItemEntity(bean);
            exerciseItemEntity.setNumber(stuAnswerCardTopic.getNum());

            list.add(exerciseItemEntity);

            itemMark += stuAnswerCardTopic.getTopicMark();
        }

        itemEntity.setMark(itemMark);

        return list;
    }

    /**
     * Builds choice rows for the student view. The flag stays true only if every choice question
     * is ALL_RIGHT, and the title mark sums getMark over all questions.
     */
    protected static List<MultiItemEntity> generateChoiceList(TitleItemEntity itemEntity,
                                                              List<StuAnswerCardResBean.StuAnswerCardTopic>
                                                                      stuScanTopicAnswer,
                                                              boolean[] allCommitAndRight) {

        List<MultiItemEntity> list = new ArrayList<>();

        if (Utils.isListEmpty(stuScanTopicAnswer)) return list;

        int size = stuScanTopicAnswer.size();
        itemEntity.setTopicSize(size);

        // By default two choice entities share a row; if any question in the group is of type 2,
        // the whole group switches to one entity per list entry with no row wrappers.
        int columns = 2;

        // any multiple choice question switches to one column
        for (int j = 0; j < size; j++) {

            StuAnswerCardResBean.StuAnswerCardTopic stuAnswerCardTopic = stuScanTopicAnswer.get(j);

            if (stuAnswerCardTopic.getType() == 2) {
                columns = 1;
                break;
            }
        }

        float itemMark = 0;

        // Both layouts update the flag from each choice question's result.
        if (columns == 1) {
            for (int k = 0; k < size; k++) {

                StuAnswerCardResBean.StuAnswerCardTopic stuAnswerCardTopic = stuScanTopicAnswer.get(k);

                if (allCommitAndRight[0])
                    allCommitAndRight[0] = (stuAnswerCardTopic.isRight() == AnswerState.ALL_RIGHT.getValue());

                ChoiceItemEntity choiceItemEntity = getChoiceItemEntity(stuAnswerCardTopic);

                itemMark += stuAnswerCardTopic.getMark();
                list.add(choiceItemEntity);
            }

        } else {

            // With 3 questions, rows is ceil(1.5) = 2: the first row holds two entities and the
            // last holds the remaining one.
            int rows = (int) Math.ceil(size * 1.f / columns);
            int more_less_than_rows = size % columns;

            for (int i = 0; i < rows; i++) {

                List<ChoiceItemEntity> choiceItemEntities = new ArrayList<>();

                int start_index = i * columns;
                int columns_temp = (i == rows - 1) && (more_less_than_rows != 0) ?
                        more_less_than_rows : columns;

                for (int k = 0; k < columns_temp; k++) {

                    StuAnswerCardResBean.StuAnswerCardTopic stuAnswerCardTopic = stuScanTopicAnswer.get(start_index + k);

                    if (allCommitAndRight[0])
                        allCommitAndRight[0] = (stuAnswerCardTopic.isRight() == AnswerState.ALL_RIGHT.getValue());

                    ChoiceItemEntity choiceItemEntity = getChoiceItemEntity(stuAnswerCardTopic);

                    itemMark += stuAnswerCardTopic.getMark();
                    choiceItemEntities.add(choiceItemEntity);
                }

                ChoiceItemRowEntity choiceItemRowEntity = new ChoiceItemRowEntity(choiceItemEntities);
                list.add(choiceItemRowEntity);

            }
        }

        itemEntity.setMark(itemMark);

        return list;
    }

    /**
     * The partial mark is fixed at 0.5 for every student-view choice entity, and the student's
     * answer is both passed to the constructor and set as the answer.
     */
    private static ChoiceItemEntity getChoiceItemEntity(StuAnswerCardResBean.StuAnswerCardTopic stuAnswerCardTopic) {
        ChoiceItemEntity choiceItemEntity = new ChoiceItemEntity(stuAnswerCardTopic.getNum(),
                stuAnswerCardTopic.getOptionNum(), stuAnswerCardTopic.getType(), 0.5f,
                stuAnswerCardTopic.getStuAnswer());
        choiceItemEntity.setNumber(stuAnswerCardTopic.getNum());
        choiceItemEntity.setRight(stuAnswerCardTopic.isRight());

        choiceItemEntity.setSetAnswer(stuAnswerCardTopic.isHasSet());
        choiceItemEntity.setAnswer(stuAnswerCardTopic.getStuAnswer());
        return choiceItemEntity;
    }

    /**
     * Number offset for new questions when numbering runs across the whole sheet, otherwise 0.
     */
    private static int getNumberOffset(AnswerSheet sheet, int size) {
        // With sequence numbering on, take a data list of 12 entries with size 2 (as counted by
        // getTitleIndex) and 1 entry of type 9: the offset is 12 - 1 - 2 = 9, so the new group's
        // first question is number 10. With sequence numbering off the offset is 0, and each group
        // numbers from 1.
        int offset = 0;

        int existSize = 0;
        List<MultiItemEntity> itemEntityList = sheet.getDataList();
        for (MultiItemEntity entity : itemEntityList) {
            if (entity.getItemType() == 9) existSize++;
        }

        if (AnswerCardConfig.isSequence())
            offset = sheet.getDataList().size() - existSize - size;
        return offset;
    }

    /**
     * Builds a new choice group meant to follow the existing titles. Its index is the current
     * title count, its first sub item is a MarkItemEntity with no content set, and it holds
     * getQuestionCountInt choices numbered from offset + 1. The group is returned, not added to
     * the sheet.
     */
    public static TitleItemEntity createChoiceEntity(AnswerSheet sheet, QuestionTypeBean bean) {
        int size = getTitleIndex(sheet);
        int offset = getNumberOffset(sheet, size);

        int number = bean.getQuestionCountInt();
        TitleItemEntity itemEntity = new TitleItemEntity(size, "", 1, "\u9009\u62e9\u9898");
        itemEntity.addSubItem(new MarkItemEntity());
        for (int i = 0; i < number; i++) {
            ChoiceItemEntity entity = new ChoiceItemEntity(i + offset + 1, bean.getOptionCountInt(),
                    1, bean.getLeakScoreFloat(), "");
            entity.setNumber(entity.getNumber());
            entity.setMark(bean.getQuestionScoreFloat());
            // The type of 1 passed to the constructor is replaced here by the requested option
            // type.
            entity.setType(bean.getOptionType());
            itemEntity.addSubItem(entity);
        }
        return itemEntity;
    }

    /**
     * Builds a new type-2 group with one ExerciseTopicGroupBean per question, each holding a
     * single blank worth the whole question score, numbered after getNumberOffset; the group is
     * returned, not added to the sheet.
     */
    public static TitleItemEntity createCompletionEntity(AnswerSheet sheet, QuestionTypeBean bean) {
        int size = getTitleIndex(sheet);
        int offset = getNumberOffset(sheet, size);
        int number = bean.getQuestionCountInt();
        float score = bean.getQuestionScoreFloat();
        TitleItemEntity itemEntity = new TitleItemEntity(size, "", 2, "\u586b\u7a7a\u9898");
        for (int i = 0; i < number; i++) {
            ExerciseTopicGroupBean groupBean = new ExerciseTopicGroupBean(bean.isShowGapIndex(),
                    4, i + offset + 1, score);
            List<ExerciseTopicGroupBean.Item> list = new ArrayList<>();
            list.add(new ExerciseTopicGroupBean.Item(1, "", score));
            groupBean.setItemList(list);
            ExerciseItemEntity exerciseItemEntity = new ExerciseItemEntity(groupBean);
            exerciseItemEntity.setNumber(groupBean.getNumber());
            itemEntity.addSubItem(exerciseItemEntity);
        }
        return itemEntity;
    }

    /**
     * Builds a new type-10 group of one-level entries numbered from offset + 1, passing each
     * entry's numbers to the title's addTreeItem; the group is returned without being added to the
     * sheet.
     */
    public static TitleItemEntity createNewCompletionEntity(AnswerSheet sheet, QuestionTypeBean bean) {
        int size = getTitleIndex(sheet);
        int offset = getNumberOffset(sheet, size);
        int number = bean.getQuestionCountInt();
        float score = bean.getQuestionScoreFloat();
        TitleItemEntity itemEntity = new TitleItemEntity(size, "", 10, "\u586b\u7a7a\u9898");
        for (int i = 0; i < number; i++) {

            int current_id = i + offset + 1;

            NewExerciseItemEntity newExerciseItemEntity = new NewExerciseItemEntity();
            newExerciseItemEntity.setExerciseType(3);
            // The mark of 2 is overwritten a few steps later by the requested score, so the score
            // decides the final mark.
            newExerciseItemEntity.setMark(2);

            newExerciseItemEntity.setNumber(current_id);
            newExerciseItemEntity.setNumbers(new int[]{current_id});

            newExerciseItemEntity.setShowSmallNumber(true);
            newExerciseItemEntity.setMark(score);

            // A correct type of 1 makes the entry subjective, and an answer type of 1 makes it
            // handwritten.
            newExerciseItemEntity.setSubjective(bean.getCorrectType() == 1);
            newExerciseItemEntity.setHandWritingMode(bean.getAnswerType() == 1);

            itemEntity.addSubItem(newExerciseItemEntity);

            itemEntity.addTreeItem(newExerciseItemEntity.getNumbers());
        }
        return itemEntity;
    }

    /**
     * Adds getQuestionCountInt new entries, both at the end of the title's sub items and into the
     * flat list starting at pos. They are numbered from number_all without adding 1: number_all 7,
     * three questions and pos 10 give numbers 7, 8 and 9 at list positions 10, 11 and 12.
     * isExercise chooses exercise type 3 or 0.
     */
    public static void createNewCompletionEntity(List<MultiItemEntity> data, TitleItemEntity itemEntity, QuestionTypeBean bean,
                                                 int number_all, int pos, boolean isExercise) {

        int size = bean.getQuestionCountInt();
        float score = bean.getQuestionScoreFloat();

        for (int i = 0; i < size; i++) {

            NewExerciseItemEntity newExerciseItemEntity = new NewExerciseItemEntity();
            newExerciseItemEntity.setMark(2);
            newExerciseItemEntity.setExerciseType(isExercise ? 3 : 0);

            newExerciseItemEntity.setNumber(number_all + i);
            newExerciseItemEntity.setNumbers(new int[]{number_all + i});

            newExerciseItemEntity.setShowSmallNumber(true);
            newExerciseItemEntity.setMark(score);

            newExerciseItemEntity.setSubjective(bean.getCorrectType() == 1);
            newExerciseItemEntity.setHandWritingMode(bean.getAnswerType() == 1);

            itemEntity.addSubItem(newExerciseItemEntity);
            itemEntity.addTreeItem(newExerciseItemEntity.getNumbers());

            data.add(pos + i, newExerciseItemEntity);
        }
    }

    /**
     * Builds a new type-7 group of one-level short-answer entries numbered from offset + 1, taking
     * the score, small-number display and subjective flag from the request; the group is returned
     * without being added to the sheet.
     */
    public static TitleItemEntity createSimpleEntity(AnswerSheet sheet, QuestionTypeBean bean) {
        int size = getTitleIndex(sheet);
        int offset = getNumberOffset(sheet, size);
        int number = bean.getQuestionCountInt();
        float score = bean.getQuestionScoreFloat();
        TitleItemEntity itemEntity = new TitleItemEntity(size, "", 7, "\u7b80\u7b54\u9898");
        for (int i = 0; i < number; i++) {

            int current_id = i + offset + 1;

            SimpleItemEntity simpleItemEntity = new SimpleItemEntity();
            simpleItemEntity.setNumber(current_id);
            simpleItemEntity.setNumbers(new int[]{current_id});
            simpleItemEntity.setMark(score);

            simpleItemEntity.setShowSmallNumber(bean.isShowGapIndex());
            simpleItemEntity.setSubjective(bean.getCorrectType() == 1);

            itemEntity.addSubItem(simpleItemEntity);
        }
        return itemEntity;
    }

    /**
     * List-inserting form of createSimpleEntity: appends the entries to the title's sub items and
     * inserts them into data from pos, numbered from number_all, so number_all 4 with two
     * questions gives {4} and {5}.
     */
    public static void createSimpleEntity(List<MultiItemEntity> data, TitleItemEntity itemEntity, QuestionTypeBean bean,
                                          int number_all, int pos) {

        int size = bean.getQuestionCountInt();
        float score = bean.getQuestionScoreFloat();

        for (int i = 0; i < size; i++) {

            SimpleItemEntity simpleItemEntity = new SimpleItemEntity();
            simpleItemEntity.setNumber(number_all + i);
            simpleItemEntity.setNumbers(new int[]{number_all + i});

            simpleItemEntity.setMark(score);

            simpleItemEntity.setShowSmallNumber(bean.isShowGapIndex());
            simpleItemEntity.setSubjective(bean.getCorrectType() == 1);

            itemEntity.addSubItem(simpleItemEntity);

            data.add(pos + i, simpleItemEntity);
        }
    }

    /**
     * Builds a new judgment group after the existing titles, starting with a MarkItemEntity that
     * has no content set, and holding questions numbered from offset + 1, each with answer "0" and
     * the requested score.
     */
    public static TitleItemEntity createJudgeEntity(AnswerSheet sheet, QuestionTypeBean bean) {
        int size = getTitleIndex(sheet);
        int offset = getNumberOffset(sheet, size);
        int number = bean.getQuestionCountInt();

        TitleItemEntity itemEntity = new TitleItemEntity(size, "", 3, "\u5224\u65ad\u9898");
        itemEntity.addSubItem(new MarkItemEntity());
        for (int i = 0; i < number; i++) {
            JudgmentItemEntity entity = new JudgmentItemEntity();
            entity.setAnswer("0");
            entity.setMark(bean.getQuestionScoreFloat());
            entity.setNumber(i + offset + 1);
            itemEntity.addSubItem(entity);
        }
        return itemEntity;
    }

    /**
     * Counts the TitleItemEntity entries in the sheet's data list; the count serves both as the
     * next title index and as the size passed to getNumberOffset.
     */
    private static int getTitleIndex(AnswerSheet sheet) {
        int size = 0;
        for (int i = 0; i < sheet.getDataList().size(); i++) {
            if (sheet.getDataList().get(i) instanceof TitleItemEntity) size++;
        }
        return size;
    }
}
