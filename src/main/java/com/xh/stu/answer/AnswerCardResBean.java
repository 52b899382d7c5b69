/*
 * Models an answer card as parsed from the server and turns the student's answers on it into the
 * hand-in request. A card holds scan topics, each scan topic holds topics, and a topic holds
 * blanks or parts whose kind depends on the scan topic's type. The local fields at each level are
 * written from outside, and list rows report their kind through getItemType. createTopicSubmit
 * walks a scan topic's topics, and each topic's createTopicAnswer picks a branch by the scan
 * topic's type to fill one answer list, or just the plain answer text.
 */
package com.xh.stu.answer;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.BaseResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer card as the server sends it: scan topics, their topics, and the blanks and parts of
 * fill-in and short-answer topics. The fields after the server's ones (local answers, positions,
 * parent ids) are filled while the student answers; topics, blanks and parts are the rows of the
 * answering list (see {@link StudentAnswerHelper}).
 */
public class AnswerCardResBean extends BaseResBean {

    /**
     * Null until set or parsed; getData never creates one.
     */
    private Card data;

    public Card getData() {
        return data;
    }

    public void setData(Card data) {
        this.data = data;
    }

    public static class Card {

        private String answerCardId;
        private String bindTaskId;
        private int numberSet;
        private List<ScanTopicBean> scanTopic;
        /**
         * catchPos is the only card-level field with a setter, so it is the one value written
         * locally.
         */
        private int catchPos;

        public String getAnswerCardId() {
            return answerCardId;
        }

        public String getBindTaskId() {
            return bindTaskId;
        }

        public int getNumberSet() {
            return numberSet;
        }

        public List<ScanTopicBean> getScanTopic() {
            return scanTopic;
        }

        public int getCatchPos() {
            return catchPos;
        }

        public void setCatchPos(int catchPos) {
            this.catchPos = catchPos;
        }

        /**
         * A scan topic (a section of the card) and its topics.
         */
        public static class ScanTopicBean {

            /**
             * Sent as scanTopicId in the hand-in request.
             */
            private String topicId;
            private String topicTitle;
            /**
             * Chooses the branch in createTopicAnswer for every topic of this scan topic; the
             * topic's own type field is not consulted there.
             */
            private int topicType;
            private List<TopicListBean> topicList;
            /**
             * The scan topic's index on the card, written through setScanTopicIndex; topics and
             * blanks keep their own copy.
             */
            private int scanTopicIndex;

            public String getTopicId() {
                return topicId;
            }

            public String getTopicTitle() {
                return topicTitle;
            }

            public int getTopicType() {
                return topicType;
            }

            public List<TopicListBean> getTopicList() {
                return topicList;
            }

            public int getScanTopicIndex() {
                return scanTopicIndex;
            }

            public void setScanTopicIndex(int scanTopicIndex) {
                this.scanTopicIndex = scanTopicIndex;
            }

            /**
             * The student's answers to this scan topic, as the hand-in request sends them: chosen
             * options as text, keyboard blanks as text, handwritten ones as their uploaded file and
             * thumbnail.
             */
            public StuSubmitRequest.TopicSubmit createTopicSubmit(String answerCardId) {
                // Each call builds a new submission from the current fields, so calling it again
                // after more answering picks up the newer answers.
                StuSubmitRequest.TopicSubmit topicSubmit = new StuSubmitRequest.TopicSubmit();
                topicSubmit.answerCardId = answerCardId;
                // The student id is read from the classroom config when the submission is built,
                // not stored on the card.
                topicSubmit.stuId = StudentClassRoomConfig.getInstance().getStudentId();
                topicSubmit.scanTopicId = topicId;
                topicSubmit.topicType = topicType;
                // An empty list is always set, so a scan topic with a null topicList still submits
                // an empty answer list rather than a null one.
                topicSubmit.stuScanTopicAnswer = new ArrayList<>();
                if (topicList != null) {
                    for (TopicListBean topic : topicList) {
                        // Topics keep their card order, and each one is built with this scan
                        // topic's type, not its own.
                        topicSubmit.stuScanTopicAnswer.add(topic.createTopicAnswer(topicType));
                    }
                }
                return topicSubmit;
            }

            /**
             * A topic of a scan topic: its answer, or the blanks and parts that hold the answers.
             */
            public static class TopicListBean implements MultiItemEntity {

                /**
                 * Sent as the topicId of the topic's answer.
                 */
                private String id;
                private int type;
                private int number;
                private float mark;
                private float lessMark;
                private int optionNum;
                private String answer;
                private boolean showSmallNumber;
                /**
                 * Only one of these four lists is read at hand-in, the one that matches the scan
                 * topic's type; the others are ignored even when filled.
                 */
                private List<TopicExerciseItemBean> topicExerciseItem;
                private List<TopicExerciseItemPlus> topicExerciseItemPluses;
                private List<TopicExerciseItemOneFloor> topicExerciseOneFloorItems;
                private List<TopicShortAnswerItem> topicShortAnswerItems;
                /**
                 * The text the student entered. It is sent as stuAnswer only when the scan topic
                 * type matches none of the blank branches.
                 */
                private String localAnswer;
                /**
                 * parentId, parentType and scanTopicIndex are written from outside while rows are
                 * built; parentType is also this row's item type.
                 */
                private String parentId;
                private int parentType;
                private int scanTopicIndex;

                public String getId() {
                    return id;
                }

                public int getType() {
                    return type;
                }

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                public float getMark() {
                    return mark;
                }

                public float getLessMark() {
                    return lessMark;
                }

                public int getOptionNum() {
                    return optionNum;
                }

                public String getAnswer() {
                    return answer;
                }

                public boolean isShowSmallNumber() {
                    return showSmallNumber;
                }

                public List<TopicExerciseItemBean> getTopicExerciseItem() {
                    return topicExerciseItem;
                }

                public List<TopicExerciseItemPlus> getTopicExerciseItemPluses() {
                    return topicExerciseItemPluses;
                }

                public List<TopicExerciseItemOneFloor> getTopicExerciseOneFloorItems() {
                    return topicExerciseOneFloorItems;
                }

                public List<TopicShortAnswerItem> getTopicShortAnswerItems() {
                    return topicShortAnswerItems;
                }

                public String getLocalAnswer() {
                    return localAnswer;
                }

                public void setLocalAnswer(String localAnswer) {
                    this.localAnswer = localAnswer;
                }

                public String getParentId() {
                    return parentId;
                }

                public void setParentId(String parentId) {
                    this.parentId = parentId;
                }

                public int getParentType() {
                    return parentType;
                }

                public void setParentType(int parentType) {
                    this.parentType = parentType;
                }

                public int getScanTopicIndex() {
                    return scanTopicIndex;
                }

                public void setScanTopicIndex(int scanTopicIndex) {
                    this.scanTopicIndex = scanTopicIndex;
                }

                /**
                 * A topic's row has the kind of its scan topic (set when the card is read).
                 */
                @Override
                public int getItemType() {
                    return parentType;
                }

                /**
                 * Called by createTopicSubmit with the scan topic's type. It returns an answer
                 * holding the topic id plus exactly one filled answer field.
                 */
                StuSubmitRequest.TopicSubmit.TopicAnswer createTopicAnswer(int topicType) {
                    StuSubmitRequest.TopicSubmit.TopicAnswer topicAnswer = new StuSubmitRequest.TopicSubmit.TopicAnswer();
                    // The topic id is set before the switch, so even an unanswered topic is sent
                    // with its id.
                    topicAnswer.topicId = id;
                    // Each branch fills one field and leaves the others unassigned. For example, a
                    // scan topic of the simple type sends stuShortAnswerItemAnswers and no
                    // stuAnswer.
                    switch (topicType) {
                        case ItemType.ITEM_TYPE_EXERCISE:
                            // The list is created even when topicExerciseItem is null, so a topic
                            // with no blanks sends an empty list.
                            topicAnswer.stuExerciseItemAnswer = new ArrayList<>();
                            if (topicExerciseItem != null) {
                                for (TopicExerciseItemBean item : topicExerciseItem) {
                                    // Keyboard blanks send localAnswer and no thumbnail, so a
                                    // blank that was never typed in sends a null answer.
                                    topicAnswer.stuExerciseItemAnswer.add(exerciseItem(item.getId(), item.getLocalAnswer(), null));
                                }
                            }
                            break;
                        case ItemType.ITEM_TYPE_EXERCISE_NEW:
                            topicAnswer.stuExerciseItemAnswer = new ArrayList<>();
                            if (topicExerciseItemPluses != null) {
                                for (TopicExerciseItemPlus item : topicExerciseItemPluses) {
                                    // The parent blank's item is built first, and its sub-blanks
                                    // are attached to it rather than added to the outer list. A
                                    // blank with two sub-blanks therefore adds one item that holds
                                    // two.
                                    StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItem exerciseItem = item.createExerciseItem();
                                    // A null or empty sub-list leaves
                                    // subStuExerciseItemAnswerPluses unassigned, so a plain blank
                                    // sends no nested list.
                                    if (item.getSubTopicExerciseItemPlusList() != null && !item.getSubTopicExerciseItemPlusList().isEmpty()) {
                                        exerciseItem.subStuExerciseItemAnswerPluses = new ArrayList<>();
                                        // Each sub-blank is built by createExerciseItem alone, so
                                        // the request's nesting stops at this level.
                                        for (TopicExerciseItemPlus sub : item.getSubTopicExerciseItemPlusList()) {
                                            exerciseItem.subStuExerciseItemAnswerPluses.add(sub.createExerciseItem());
                                        }
                                    }
                                    topicAnswer.stuExerciseItemAnswer.add(exerciseItem);
                                }
                            }
                            break;
                        case ItemType.ITEM_TYPE_EXERCISE_NEW2:
                            topicAnswer.stuExerciseOneFloorItemAnswers = new ArrayList<>();
                            if (topicExerciseOneFloorItems != null) {
                                for (TopicExerciseItemOneFloor item : topicExerciseOneFloorItems) {
                                    StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItemExt itemExt = new StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItemExt();
                                    // The text id becomes a number through parseId; "7" sends 7.
                                    itemExt.id = parseId(item.getId());
                                    itemExt.level = item.getLevel();
                                    itemExt.smallId = item.getSmallId();
                                    // answerMode 2 sends answer; mode 1 or any other value sends
                                    // localAnswer.
                                    itemExt.stuAnswer = item.getAnswerMode() == 2 ? item.getAnswer() : item.getLocalAnswer();
                                    // The thumbnail sent is stuAnswerThumbnailUrl for every mode,
                                    // never stuLocalAnswerThumbnailUrl.
                                    itemExt.stuAnswerThumbnailUrl = item.getStuAnswerThumbnailUrl();
                                    topicAnswer.stuExerciseOneFloorItemAnswers.add(itemExt);
                                }
                            }
                            break;
                        case ItemType.ITEM_TYPE_SIMPLE:
                            topicAnswer.stuShortAnswerItemAnswers = new ArrayList<>();
                            if (topicShortAnswerItems != null) {
                                for (TopicShortAnswerItem item : topicShortAnswerItems) {
                                    // Same rule as the new fill-in blanks: mode 2 sends answer and
                                    // any other mode sends localAnswer, always with
                                    // stuAnswerThumbnailUrl.
                                    topicAnswer.stuShortAnswerItemAnswers.add(exerciseItem(item.getId(),
                                            item.getAnswerMode() == 2 ? item.getAnswer() : item.getLocalAnswer(), item.getStuAnswerThumbnailUrl()));
                                }
                            }
                            break;
                        default:
                            // Topics without blanks or parts, such as choice topics, send
                            // localAnswer as stuAnswer, which is null if nothing was chosen.
                            topicAnswer.stuAnswer = localAnswer;
                            break;
                    }
                    return topicAnswer;
                }

                /**
                 * A one-level blank's id comes as text; the hand-in request numbers it (0 when it is not a number).
                 */
                static int parseId(String id) {
                    try {
                        // "12" gives 12. " 12" and null both give 0, because parseInt throws
                        // NumberFormatException for spaces and for null.
                        return Integer.parseInt(id);
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }

                /**
                 * Shared by keyboard, new fill-in and short-answer items; keyboard blanks pass
                 * null as thumbnailUrl.
                 */
                static StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItem exerciseItem(int id, String stuAnswer, String thumbnailUrl) {
                    StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItem exerciseItem = new StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItem();
                    exerciseItem.id = id;
                    exerciseItem.stuAnswer = stuAnswer;
                    exerciseItem.stuAnswerThumbnailUrl = thumbnailUrl;
                    return exerciseItem;
                }

                /**
                 * A blank of a fill-in topic, answered on the keyboard.
                 */
                public static class TopicExerciseItemBean implements MultiItemEntity {

                    /**
                     * An int id, unlike the text id of one-level blanks, so it is sent without
                     * parsing.
                     */
                    private int id;
                    private int number;
                    private float mark;
                    private int step;
                    private String answer;
                    /**
                     * createTopicAnswer sends localAnswer for these blanks; answer is not read
                     * there.
                     */
                    private String localAnswer;
                    /**
                     * parentId, parentPos, parentType and scanTopicIndex are written from outside
                     * while rows are built; the hand-in code reads none of them.
                     */
                    private String parentId;
                    private int parentPos;
                    private int parentType;
                    private int scanTopicIndex;

                    public int getId() {
                        return id;
                    }

                    public int getNumber() {
                        return number;
                    }

                    public void setNumber(int number) {
                        this.number = number;
                    }

                    public float getMark() {
                        return mark;
                    }

                    public int getStep() {
                        return step;
                    }

                    public String getAnswer() {
                        return answer;
                    }

                    public String getLocalAnswer() {
                        return localAnswer;
                    }

                    public void setLocalAnswer(String localAnswer) {
                        this.localAnswer = localAnswer;
                    }

                    public String getParentId() {
                        return parentId;
                    }

                    public void setParentId(String parentId) {
                        this.parentId = parentId;
                    }

                    public int getParentPos() {
                        return parentPos;
                    }

                    public void setParentPos(int parentPos) {
                        this.parentPos = parentPos;
                    }

                    public void setParentType(int parentType) {
                        this.parentType = parentType;
                    }

                    public int getScanTopicIndex() {
                        return scanTopicIndex;
                    }

                    public void setScanTopicIndex(int scanTopicIndex) {
                        this.scanTopicIndex = scanTopicIndex;
                    }

                    @Override
                    public int getItemType() {
                        // The type is fixed, so the row is always drawn as a keyboard blank
                        // whatever parentType is stored.
                        return ItemType.ITEM_TYPE_EXERCISE;
                    }
                }

                /**
                 * A blank of a new fill-in topic, which may hold sub-blanks; answerMode 2 is written
                 * by hand.
                 */
                public static class TopicExerciseItemPlus implements MultiItemEntity {

                    private int id;
                    private int number;
                    private float mark;
                    private int step;
                    /**
                     * answerMode 2 makes createExerciseItem send answer instead of localAnswer.
                     */
                    private int answerMode;
                    private int correctMode;
                    private boolean showSmallNumber;
                    private String answer;
                    private String stuAnswerThumbnailUrl;
                    /**
                     * Sub-blanks use the same class, and only a blank's direct children are read
                     * at hand-in.
                     */
                    private List<TopicExerciseItemPlus> subTopicExerciseItemPlusList;
                    private String localAnswer;
                    /**
                     * Kept apart from stuAnswerThumbnailUrl, which is the thumbnail that is sent.
                     */
                    private String stuLocalAnswerThumbnailUrl;
                    private String parentId;
                    private int parentPos;
                    private int parentType;
                    private int scanTopicIndex;

                    public int getId() {
                        return id;
                    }

                    public int getNumber() {
                        return number;
                    }

                    public float getMark() {
                        return mark;
                    }

                    public int getStep() {
                        return step;
                    }

                    public int getAnswerMode() {
                        return answerMode;
                    }

                    public int getCorrectMode() {
                        return correctMode;
                    }

                    public boolean isShowSmallNumber() {
                        return showSmallNumber;
                    }

                    public String getAnswer() {
                        return answer;
                    }

                    /**
                     * answer has a setter because for answerMode 2 the value in answer is what
                     * gets sent.
                     */
                    public void setAnswer(String answer) {
                        this.answer = answer;
                    }

                    public String getStuAnswerThumbnailUrl() {
                        return stuAnswerThumbnailUrl;
                    }

                    public void setStuAnswerThumbnailUrl(String stuAnswerThumbnailUrl) {
                        this.stuAnswerThumbnailUrl = stuAnswerThumbnailUrl;
                    }

                    public List<TopicExerciseItemPlus> getSubTopicExerciseItemPlusList() {
                        return subTopicExerciseItemPlusList;
                    }

                    public String getLocalAnswer() {
                        return localAnswer;
                    }

                    public void setLocalAnswer(String localAnswer) {
                        this.localAnswer = localAnswer;
                    }

                    public String getStuLocalAnswerThumbnailUrl() {
                        return stuLocalAnswerThumbnailUrl;
                    }

                    public void setStuLocalAnswerThumbnailUrl(String stuLocalAnswerThumbnailUrl) {
                        this.stuLocalAnswerThumbnailUrl = stuLocalAnswerThumbnailUrl;
                    }

                    public String getParentId() {
                        return parentId;
                    }

                    public void setParentId(String parentId) {
                        this.parentId = parentId;
                    }

                    public void setParentPos(int parentPos) {
                        this.parentPos = parentPos;
                    }

                    public void setParentType(int parentType) {
                        this.parentType = parentType;
                    }

                    public void setScanTopicIndex(int scanTopicIndex) {
                        this.scanTopicIndex = scanTopicIndex;
                    }

                    @Override
                    public int getItemType() {
                        return ItemType.ITEM_TYPE_EXERCISE_NEW;
                    }

                    /**
                     * For example, answerMode 2 with answer "A" and localAnswer "B" sends "A", and
                     * answerMode 1 sends "B"; both send stuAnswerThumbnailUrl.
                     */
                    StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItem createExerciseItem() {
                        return exerciseItem(id, answerMode == 2 ? answer : localAnswer, stuAnswerThumbnailUrl);
                    }
                }

                /**
                 * A part of a short-answer topic; answerMode 2 is written by hand.
                 */
                public static class TopicShortAnswerItem implements MultiItemEntity {

                    private int id;
                    private int number;
                    private float mark;
                    private int answerMode;
                    private int correctMode;
                    private boolean showSmallNumber;
                    private String answer;
                    private String stuAnswerThumbnailUrl;
                    private String imgInfo;
                    private String localAnswer;
                    private String stuLocalAnswerThumbnailUrl;
                    private String parentId;
                    private int parentPos;
                    /**
                     * parentSize exists only on short-answer parts and one-level blanks; it is set
                     * from outside and not read at hand-in.
                     */
                    private int parentSize;
                    private int parentType;
                    private int scanTopicIndex;

                    public int getId() {
                        return id;
                    }

                    public int getNumber() {
                        return number;
                    }

                    public float getMark() {
                        return mark;
                    }

                    public int getAnswerMode() {
                        return answerMode;
                    }

                    public int getCorrectMode() {
                        return correctMode;
                    }

                    public boolean isShowSmallNumber() {
                        return showSmallNumber;
                    }

                    public String getAnswer() {
                        return answer;
                    }

                    public void setAnswer(String answer) {
                        this.answer = answer;
                    }

                    public String getStuAnswerThumbnailUrl() {
                        return stuAnswerThumbnailUrl;
                    }

                    public void setStuAnswerThumbnailUrl(String stuAnswerThumbnailUrl) {
                        this.stuAnswerThumbnailUrl = stuAnswerThumbnailUrl;
                    }

                    public String getImgInfo() {
                        return imgInfo;
                    }

                    public String getLocalAnswer() {
                        return localAnswer;
                    }

                    public void setLocalAnswer(String localAnswer) {
                        this.localAnswer = localAnswer;
                    }

                    public String getStuLocalAnswerThumbnailUrl() {
                        return stuLocalAnswerThumbnailUrl;
                    }

                    public void setStuLocalAnswerThumbnailUrl(String stuLocalAnswerThumbnailUrl) {
                        this.stuLocalAnswerThumbnailUrl = stuLocalAnswerThumbnailUrl;
                    }

                    public String getParentId() {
                        return parentId;
                    }

                    public void setParentId(String parentId) {
                        this.parentId = parentId;
                    }

                    public int getParentPos() {
                        return parentPos;
                    }

                    public void setParentPos(int parentPos) {
                        this.parentPos = parentPos;
                    }

                    public int getParentSize() {
                        return parentSize;
                    }

                    public void setParentSize(int parentSize) {
                        this.parentSize = parentSize;
                    }

                    public void setParentType(int parentType) {
                        this.parentType = parentType;
                    }

                    public int getScanTopicIndex() {
                        return scanTopicIndex;
                    }

                    public void setScanTopicIndex(int scanTopicIndex) {
                        this.scanTopicIndex = scanTopicIndex;
                    }

                    @Override
                    public int getItemType() {
                        // The type is fixed, so every part of a short-answer topic renders as the
                        // simple row whatever parentType holds.
                        return ItemType.ITEM_TYPE_SIMPLE;
                    }
                }
            }
        }
    }

    /**
     * A blank of a one-level fill-in topic, numbered by its title numbers; answerMode 2 is written
     * by hand.
     */
    public static class TopicExerciseItemOneFloor implements MultiItemEntity {

        /**
         * The id arrives as text, unlike the int ids of the other blank kinds, and parseId turns
         * it into a number at hand-in.
         */
        private String id;
        /**
         * smallId and level are copied into the hand-in item as they are.
         */
        private int smallId;
        private int level;
        /**
         * Stored and returned as the same array, not copied, so a change made through
         * getNumberTitle is seen by this bean.
         */
        private int[] numberTitle;
        private float mark;
        private float topicMark;
        private int step;
        private int answerMode;
        private int correctMode;
        private String answer;
        private String stuAnswer;
        private String stuAnswerThumbnailUrl;
        private int right;
        private boolean hasSet;
        private String localAnswer;
        private String stuLocalAnswerThumbnailUrl;
        private String parentId;
        private int parentPos;
        private int parentSize;
        private int parentType;
        private int scanTopicIndex;

        public String getId() {
            return id;
        }

        public int getSmallId() {
            return smallId;
        }

        public void setSmallId(int smallId) {
            this.smallId = smallId;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int[] getNumberTitle() {
            return numberTitle;
        }

        public void setNumberTitle(int[] numberTitle) {
            this.numberTitle = numberTitle;
        }

        public float getMark() {
            return mark;
        }

        public void setMark(float mark) {
            this.mark = mark;
        }

        public float getTopicMark() {
            return topicMark;
        }

        public int getStep() {
            return step;
        }

        public int getAnswerMode() {
            return answerMode;
        }

        public void setAnswerMode(int answerMode) {
            this.answerMode = answerMode;
        }

        public int getCorrectMode() {
            return correctMode;
        }

        public void setCorrectMode(int correctMode) {
            this.correctMode = correctMode;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getStuAnswer() {
            return stuAnswer;
        }

        public String getStuAnswerThumbnailUrl() {
            return stuAnswerThumbnailUrl;
        }

        public void setStuAnswerThumbnailUrl(String stuAnswerThumbnailUrl) {
            this.stuAnswerThumbnailUrl = stuAnswerThumbnailUrl;
        }

        public int getRight() {
            return right;
        }

        public boolean isHasSet() {
            return hasSet;
        }

        /**
         * 1 means the machine corrects it.
         */
        public boolean isAutoCorrect() {
            // Any other value, 0 included, returns false.
            return correctMode == 1;
        }

        /**
         * Written by hand unless answerMode is 1.
         */
        public boolean isKetBordMode() {
            return answerMode == 1;
        }

        public String getLocalAnswer() {
            return localAnswer;
        }

        public void setLocalAnswer(String localAnswer) {
            this.localAnswer = localAnswer;
        }

        public String getStuLocalAnswerThumbnailUrl() {
            return stuLocalAnswerThumbnailUrl;
        }

        public void setStuLocalAnswerThumbnailUrl(String stuLocalAnswerThumbnailUrl) {
            this.stuLocalAnswerThumbnailUrl = stuLocalAnswerThumbnailUrl;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setParentPos(int parentPos) {
            this.parentPos = parentPos;
        }

        public void setParentSize(int parentSize) {
            this.parentSize = parentSize;
        }

        public void setParentType(int parentType) {
            this.parentType = parentType;
        }

        public void setScanTopicIndex(int scanTopicIndex) {
            this.scanTopicIndex = scanTopicIndex;
        }

        @Override
        public int getItemType() {
            // The type is fixed for every one-level blank; the parentType set on it does not
            // change the row kind.
            return ItemType.ITEM_TYPE_EXERCISE_NEW2;
        }
    }
}
