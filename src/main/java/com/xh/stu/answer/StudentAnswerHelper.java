/*
 * Turns a server answer card into the flat item list shown by a multi-type list adapter, and later
 * reads the same card objects back to locate items, count unanswered topics, pick items whose
 * answers still need uploading and build the submit request. convertCard must run first: it stores
 * the card in originalCard, fills topicList and upLoadList, and copies parent ids, types, numbers
 * and scan topic indexes down into child items so each flat item can be traced to its topic.
 * notHasAnswerTopic then fills topicSize and the unanswered set that isAllNotAnswer and
 * createSubmitRequest rely on.
 */
package com.xh.stu.answer;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.stu.answer.AnswerCardResBean.Card.ScanTopicBean;
import com.xh.stu.answer.AnswerCardResBean.Card.ScanTopicBean.TopicListBean;
import com.xh.stu.answer.AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemBean;
import com.xh.stu.answer.AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemPlus;
import com.xh.stu.answer.AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem;
import com.xh.stu.answer.AnswerCardResBean.TopicExerciseItemOneFloor;

import frame.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class StudentAnswerHelper {


    /**
     * The same list object is returned by convertCard and emptied on the next convertCard or
     * clear, so a caller holding it sees those changes.
     */
    public List<MultiItemEntity> topicList = new ArrayList<>();
    /**
     * Index into topicList set by findTopic; stays unchanged when findTopic finds no match and is
     * reset to 0 by clear.
     */
    public int catchPos;//上次答题的位置
    /**
     * Counts every TopicListBean under every scan topic, including ones whose type
     * notHasAnswerTopic does not check.
     */
    public int topicSize;//试题数目
    /**
     * Rebuilt from scratch by each notHasAnswerTopic call; holds whole topics, never their small
     * items.
     */
    public HashSet<TopicListBean> notHasAnswerTopicList = new HashSet<>();

    /**
     * Null before convertCard and after clear; while it is null, createSubmitRequest returns null
     * and notHasAnswerTopic stops early.
     */
    public AnswerCardResBean.Card originalCard;
    public OnUpSubmitAnswerListener submitAnswerListener;
    public String answerCardId;//答题卡Id

    public int taskType;
    /**
     * Collects items with answerMode 2. It is emptied and refilled by convertCard, but clear()
     * does not reset it.
     */
    private List<MultiItemEntity> upLoadList = new ArrayList<>();
    public String parentTaskId;

    public interface OnUpSubmitAnswerListener {
        void onUpSubmit(ViewGroup pageView);
    }

    /**
     *
     * @return 是否是云作业
     */
    public boolean isCloud(){
        // Compares taskType to one fixed code; it is false for the default value 0.
        return taskType == 0x12;
    }

    /**
     * Rebuilds topicList and upLoadList from the card and returns topicList itself. The scan topic
     * type decides the rows: ITEM_TYPE_EXERCISE and ITEM_TYPE_SIMPLE add one row per small item
     * and no row for the topic, while the other types add the topic once. For example, two scan
     * topics, one of type ITEM_TYPE_CHOICE with two topics and one of type ITEM_TYPE_EXERCISE
     * whose single topic has three items, yield five rows.
     */
    public List<MultiItemEntity> convertCard(AnswerCardResBean.Card card) {
        originalCard = card;
        topicList.clear();
        upLoadList.clear();
        List<ScanTopicBean> scanTopic = card.getScanTopic();
        for(int i = 0; i < scanTopic.size(); i++) {
            ScanTopicBean scanTopicBean = scanTopic.get(i);
            // Scan topics are numbered from 1 in list order, and every topic and child item below
            // gets that number copied down.
            int index = i + 1;
            scanTopicBean.setScanTopicIndex(index);
            for (TopicListBean tlb : scanTopicBean.getTopicList()) {
                tlb.setScanTopicIndex(scanTopicBean.getScanTopicIndex());
                tlb.setParentId(scanTopicBean.getTopicId());
                // The switch below branches on the scan topic's type copied here, so every topic
                // under one scan topic takes the same branch.
                tlb.setParentType(scanTopicBean.getTopicType());
                switch (tlb.getParentType()) {
                    case ItemType.ITEM_TYPE_EXERCISE:
                        List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemBean> topicExerciseItem = tlb.getTopicExerciseItem();
                        if (topicExerciseItem != null) {
                            for (int y = 0; y < topicExerciseItem.size(); y++) {
                                AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemBean exerciseItemBean = topicExerciseItem.get(y);
                                exerciseItemBean.setParentPos(tlb.getNumber());
                                exerciseItemBean.setParentId(tlb.getId());
                                exerciseItemBean.setParentType(tlb.getParentType());
                                exerciseItemBean.setScanTopicIndex(tlb.getScanTopicIndex());
                                // With a single small item its number is set to 0, the loop index;
                                // with several, each keeps the number it already had.
                                if (topicExerciseItem.size() == 1) {
                                    exerciseItemBean.setNumber(y);//如果子题只有一个，就显示当前第几小题
                                }
                                topicList.add(exerciseItemBean);
                            }
                        }
                        // continue moves to the next topic; nothing follows the switch, so it acts
                        // like break.
                        continue;
                    case ItemType.ITEM_TYPE_EXERCISE_NEW2:

                        List<TopicExerciseItemOneFloor> topicExerciseOneFloorItems = tlb.getTopicExerciseOneFloorItems();
                        if (topicExerciseOneFloorItems != null) {
                            for (TopicExerciseItemOneFloor oneFloor : topicExerciseOneFloorItems) {
                                oneFloor.setParentType(tlb.getParentType());
                                // Only numberTitle[0] is read; a null or empty array makes this
                                // loop throw.
                                int[] numberTitle = oneFloor.getNumberTitle();
                                oneFloor.setParentPos(numberTitle[0]);
                                // Overwritten on every pass, so the topic keeps the first number
                                // of its last one-floor item; with items numbered 3 and 4 it ends
                                // as 4.
                                tlb.setNumber(numberTitle[0]);
                                oneFloor.setParentId(tlb.getId());
                                oneFloor.setParentSize(topicExerciseOneFloorItems.size());
                                oneFloor.setScanTopicIndex(tlb.getScanTopicIndex());
                                // Items with answer mode 2 are remembered for needUpLoadData;
                                // other modes are not tracked.
                                if (oneFloor.getAnswerMode() == 2) {
                                    upLoadList.add(oneFloor);
                                }
                            }
                        }

                        topicList.add(tlb);
                        continue;
                    case ItemType.ITEM_TYPE_EXERCISE_NEW:

                        List<TopicExerciseItemPlus> patIndex = tlb.getTopicExerciseItemPluses();
                        if (patIndex != null) {
                            for (TopicExerciseItemPlus smallItem : patIndex) {

                                List<TopicExerciseItemPlus> subTopicExerciseItemPlusList = smallItem.getSubTopicExerciseItemPlusList();
                                // When a small item has a non-empty sub list, only the sub items
                                // get parent data and join upLoadList; the small item itself is
                                // left as it came.
                                if (smallItem.getSubTopicExerciseItemPlusList() != null && !smallItem.getSubTopicExerciseItemPlusList().isEmpty()) {
                                    for (TopicExerciseItemPlus item : subTopicExerciseItemPlusList) {

                                        item.setParentId(tlb.getId());
                                        item.setParentPos(tlb.getNumber());

                                        item.setParentType(tlb.getParentType());
                                        item.setScanTopicIndex(tlb.getScanTopicIndex());
                                        if (item.getAnswerMode() == 2) {
                                            upLoadList.add(item);
                                        }
                                    }
                                } else {

                                    smallItem.setParentType(tlb.getParentType());
                                    smallItem.setParentPos(tlb.getNumber());

                                    smallItem.setParentId(tlb.getId());
                                    smallItem.setScanTopicIndex(tlb.getScanTopicIndex());
                                    if (smallItem.getAnswerMode() == 2) {
                                        upLoadList.add(smallItem);
                                    }
                                }

                            }
                        }

                        topicList.add(tlb);
                        continue;
                    case ItemType.ITEM_TYPE_SIMPLE:

                        List<TopicShortAnswerItem> topicShortAnswerItems = tlb.getTopicShortAnswerItems();
                        if (topicShortAnswerItems != null) {
                            for (TopicShortAnswerItem smallItem : topicShortAnswerItems) {

                                smallItem.setParentType(tlb.getParentType());
                                smallItem.setParentPos(tlb.getNumber());

                                smallItem.setParentId(tlb.getId());
                                smallItem.setParentSize(topicShortAnswerItems.size());
                                smallItem.setScanTopicIndex(tlb.getScanTopicIndex());
                                // Each short-answer item becomes its own row, in list order, and
                                // the topic itself is not added.
                                topicList.add(smallItem);
                                if (smallItem.getAnswerMode() == 2) {
                                    upLoadList.add(smallItem);
                                }

                            }
                        }

                        continue;
                    // Any other type, such as ITEM_TYPE_CHOICE or ITEM_TYPE_JUDGEMENT, adds the
                    // topic as a single row.
                    default:
                        topicList.add(tlb);
                        break;
                }
            }
        }
        return topicList;
    }

    /**
     * Returns null before convertCard has stored a card. isFinal is taken from the unanswered set
     * and topicSize left by the latest notHasAnswerTopic, so that call should come first; with
     * both still zero, isAllNotAnswer gives true and isFinal is false.
     */
    public StuSubmitRequest createSubmitRequest() {
        if (originalCard == null) {
            return null;
        }
        StuSubmitRequest request = new StuSubmitRequest();
        request.isFinal = !isAllNotAnswer();
        List<StuSubmitRequest.TopicSubmit> subAnswerCards = new ArrayList<>();

        List<ScanTopicBean> scanTopic = originalCard.getScanTopic();
        if (scanTopic != null) {
            for (int i = 0; i < scanTopic.size(); i++) {

                // One TopicSubmit per scan topic, in card order, each stamped with the card's own
                // answerCardId rather than the helper's answerCardId field.
                subAnswerCards.add(scanTopic.get(i).createTopicSubmit(originalCard.getAnswerCardId()));
            }
            request.stuAnswerCards = subAnswerCards;
        }
        return request;
    }

    /**
     * Scans all of topicList with no early exit, so when several rows match, catchPos ends on the
     * last one. Choice and judgement rows match on their own id; ITEM_TYPE_EXERCISE and
     * short-answer rows match parentId first and then topicId parsed as an integer against the
     * item id, which throws NumberFormatException for non-numeric text; multi-blank rows match
     * parentId alone.
     */
    public void findTopic(String topicId, String parentId) {
        for (int i = 0; i < topicList.size(); i++) {
            MultiItemEntity multiItem = topicList.get(i);

            switch (multiItem.getItemType()) {
                case ItemType.ITEM_TYPE_CHOICE:
                case ItemType.ITEM_TYPE_JUDGEMENT:
                    if (TextUtils.equals(((TopicListBean) multiItem).getId(), topicId)) {
                        catchPos = i;
                    }
                    break;
                case ItemType.ITEM_TYPE_EXERCISE:
                    TopicExerciseItemBean exerciseItemBean = (TopicExerciseItemBean) multiItem;
                    if (TextUtils.equals(exerciseItemBean.getParentId(), parentId))
                        if (Integer.valueOf(topicId) == exerciseItemBean.getId())
                            catchPos = i;
                    break;

                case ItemType.ITEM_TYPE_SIMPLE:
                    TopicShortAnswerItem shortAnswerItem = (TopicShortAnswerItem) multiItem;
                    if (TextUtils.equals(shortAnswerItem.getParentId(), parentId))
                        if (Integer.valueOf(topicId) == shortAnswerItem.getId())
                            catchPos = i;
                    break;
                case ItemType.ITEM_TYPE_EXERCISE_NEW:
                case ItemType.ITEM_TYPE_EXERCISE_NEW2:
                    TopicListBean multiTopic = (TopicListBean) multiItem;
                    if (TextUtils.equals(parentId, multiTopic.getId())) {
                        catchPos = i;
                    }
                    break;

            }
        }
    }


    // 统计试题数目并收集尚未作答的试题
    public void notHasAnswerTopic() {
        notHasAnswerTopicList.clear();
        if (originalCard == null) return;
        // Every TopicListBean adds one to topicSize whatever its type; a type with no case below
        // never enters the set, so it counts as answered.
        topicSize = 0;
        List<ScanTopicBean> scanTopicBeans = originalCard.getScanTopic();

        for (int j = 0; j < scanTopicBeans.size(); j++) {
            for (TopicListBean topicListBean : scanTopicBeans.get(j).getTopicList()) {
                topicSize++;

                switch (topicListBean.getItemType()) {
                    case ItemType.ITEM_TYPE_CHOICE:
                    case ItemType.ITEM_TYPE_JUDGEMENT:
                        // TextUtils.isEmpty treats null and "" alike, so a topic never answered
                        // locally and one cleared to "" both land in the set.
                        if (TextUtils.isEmpty(topicListBean.getLocalAnswer())) {
                            notHasAnswerTopicList.add(topicListBean);
                        }
                        break;
                    case ItemType.ITEM_TYPE_EXERCISE:
                        List<AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicExerciseItemBean> topicExerciseItem = topicListBean.getTopicExerciseItem();

                        boolean hasAnswer = false;
                        // A multi-item topic counts as answered once any single item has a
                        // non-empty local answer; a null item list leaves it unanswered.
                        for (int i = 0; topicExerciseItem != null && i < topicExerciseItem.size(); i++) {
                            if (!TextUtils.isEmpty(topicExerciseItem.get(i).getLocalAnswer())) {
                                hasAnswer = true;
                                break;
                            }
                        }
                        if (!hasAnswer) {
                            notHasAnswerTopicList.add(topicListBean);
                        }
                        break;
                    case ItemType.ITEM_TYPE_SIMPLE:
                        List<TopicShortAnswerItem> topicShortAnswerItems = topicListBean.getTopicShortAnswerItems();
                        boolean hasAnswer2 = false;
                        for (int i = 0; topicShortAnswerItems != null && i < topicShortAnswerItems.size(); i++) {
                            if (!TextUtils.isEmpty(topicShortAnswerItems.get(i).getLocalAnswer())) {
                                hasAnswer2 = true;
                                break;
                            }
                        }
                        if (!hasAnswer2) {
                            notHasAnswerTopicList.add(topicListBean);
                        }

                        break;

                    case ItemType.ITEM_TYPE_EXERCISE_NEW2:

                        List<TopicExerciseItemOneFloor> topicExerciseOneFloorItems = topicListBean.getTopicExerciseOneFloorItems();
                        boolean hasAnswer3 = false;
                        for (int i = 0; topicExerciseOneFloorItems != null && i < topicExerciseOneFloorItems.size(); i++) {
                            if (!TextUtils.isEmpty(topicExerciseOneFloorItems.get(i).getLocalAnswer())) {
                                hasAnswer3 = true;
                                break;
                            }
                        }
                        if (!hasAnswer3) {
                            notHasAnswerTopicList.add(topicListBean);
                        }


                        break;
                    case ItemType.ITEM_TYPE_EXERCISE_NEW:

                        List<TopicExerciseItemPlus> patIndex = topicListBean.getTopicExerciseItemPluses();
                        boolean hasAnswer5 = false;
                        for (int i = 0; patIndex != null && i < patIndex.size(); i++) {
                            TopicExerciseItemPlus smallItem = patIndex.get(i);
                            List<TopicExerciseItemPlus> subTopicExerciseItemPlusList = smallItem.getSubTopicExerciseItemPlusList();
                            // Items with a non-empty sub list are judged by their sub items only;
                            // the break inside exits just the sub loop, but hasAnswer5 is already
                            // true, so the topic is treated as answered.
                            if (smallItem.getSubTopicExerciseItemPlusList() != null && !smallItem.getSubTopicExerciseItemPlusList().isEmpty()) {
                                for (TopicExerciseItemPlus item : subTopicExerciseItemPlusList) {
                                    if (!TextUtils.isEmpty(item.getLocalAnswer())) {
                                        hasAnswer5 = true;
                                        break;
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(smallItem.getLocalAnswer())) {
                                    hasAnswer5 = true;
                                    break;
                                }
                            }

                        }
                        if (!hasAnswer5) {
                            notHasAnswerTopicList.add(topicListBean);
                        }

                        break;


                }

            }
        }
    }

    /**
     * Compares set size with topicSize; before any count both are 0, giving true.
     */
    public boolean isAllNotAnswer() {
        return notHasAnswerTopicList.size() == topicSize;
    }

    /**
     * The listener, answerCardId, taskType and parentTaskId keep their values.
     */
    public void clear() {
        catchPos = 0;
        topicSize = 0;
        topicList.clear();
        notHasAnswerTopicList.clear();
        originalCard = null;
    }

    /**
     * Returns a new list drawn from upLoadList, which is left unchanged. An item is skipped while
     * its local answer is empty per TextUtil.isEmpty; short-answer and multi-blank items are then
     * picked when either the answer or the thumbnail URL is empty, one-floor items only when the
     * answer is empty. Items of any other type are never picked.
     */
    public List<MultiItemEntity> needUpLoadData() {
        List<MultiItemEntity> needUpLoadData = new ArrayList<>();
        // The early return yields an empty list, not null.
        if (upLoadList.size() == 0) return needUpLoadData;

        for (int i = 0; i < upLoadList.size(); i++) {

            MultiItemEntity topicExceBean = upLoadList.get(i);

            switch (topicExceBean.getItemType()) {
                case ItemType.ITEM_TYPE_SIMPLE:

                    TopicShortAnswerItem shortAnswerItem = (TopicShortAnswerItem) topicExceBean;
                    // continue skips to the next item; the break lines below leave only the
                    // switch.
                    if (TextUtil.isEmpty(shortAnswerItem.getLocalAnswer()))
                        continue;
                    if (TextUtil.isEmpty(shortAnswerItem.getAnswer()) || TextUtil.isEmpty(shortAnswerItem.getStuAnswerThumbnailUrl()))
                        needUpLoadData.add(topicExceBean);
                    break;
                case ItemType.ITEM_TYPE_EXERCISE_NEW2:
                    TopicExerciseItemOneFloor oneFloor = (TopicExerciseItemOneFloor) topicExceBean;
                    if (TextUtil.isEmpty(oneFloor.getLocalAnswer()))
                        continue;
                    if (TextUtil.isEmpty(oneFloor.getAnswer()))
                        needUpLoadData.add(topicExceBean);
                    break;
                case ItemType.ITEM_TYPE_EXERCISE_NEW:
                    TopicExerciseItemPlus itemPlus = (TopicExerciseItemPlus) topicExceBean;
                    if (TextUtil.isEmpty(itemPlus.getLocalAnswer()))
                        continue;
                    if (TextUtil.isEmpty(itemPlus.getAnswer()) || TextUtil.isEmpty(itemPlus.getStuAnswerThumbnailUrl()))
                        needUpLoadData.add(topicExceBean);

                    break;

            }
        }
        return needUpLoadData;
    }
}
