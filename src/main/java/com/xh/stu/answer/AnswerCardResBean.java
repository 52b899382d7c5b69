package com.xh.stu.answer;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.BaseResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡详情（学生作答用）
 * The card as the server sends it, with the student's local answers kept beside the server
 * fields (localAnswer, stuLocalAnswerThumbnailUrl), so the whole card can be cached as JSON and
 * restored. ScanTopicBean#createTopicSubmit turns one section into the hand-in request.
 * An item with answerMode 1 (keyboard) submits its typed localAnswer; any other item that was
 * uploaded (answerMode 2, handwriting) submits the server addresses in answer and
 * stuAnswerThumbnailUrl.
 */
public class AnswerCardResBean extends BaseResBean {

    private Card data;

    public Card getData() {
        return data;
    }

    public void setData(Card data) {
        this.data = data;
    }

    public static class Card {
        /**
         * 答题卡ID
         */
        private String answerCardId;
        /**
         * 绑定的任务ID
         */
        private String bindTaskId;
        /**
         * 选项编号样式
         */
        private int numberSet = 1;
        /**
         * 上次答题的位置（只在本地缓存里）
         */
        private int catchPos;
        private List<ScanTopicBean> scanTopic;

        public String getAnswerCardId() {
            return answerCardId;
        }

        public String getBindTaskId() {
            return bindTaskId;
        }

        public int getNumberSet() {
            return numberSet;
        }

        public int getCatchPos() {
            return catchPos;
        }

        public void setCatchPos(int catchPos) {
            this.catchPos = catchPos;
        }

        public List<ScanTopicBean> getScanTopic() {
            return scanTopic;
        }

        public static class ScanTopicBean {
            private String topicId;
            private int topicType;
            private String topicTitle;
            /**
             * 大题序号，从1开始，convertCard时设置
             */
            private int scanTopicIndex;
            private List<TopicListBean> topicList;

            public String getTopicId() {
                return topicId;
            }

            public int getTopicType() {
                return topicType;
            }

            public String getTopicTitle() {
                return topicTitle;
            }

            public int getScanTopicIndex() {
                return scanTopicIndex;
            }

            public void setScanTopicIndex(int scanTopicIndex) {
                this.scanTopicIndex = scanTopicIndex;
            }

            public List<TopicListBean> getTopicList() {
                return topicList;
            }

            /**
             * 生成本大题的提交数据：每道题一条作答
             */
            public StuSubmitRequest.TopicSubmit createTopicSubmit(String answerCardId) {
                StuSubmitRequest.TopicSubmit topicSubmit = new StuSubmitRequest.TopicSubmit();
                topicSubmit.answerCardId = answerCardId;
                topicSubmit.stuId = StudentClassRoomConfig.getInstance().getStudentId();
                topicSubmit.scanTopicId = topicId;
                topicSubmit.topicType = topicType;
                List<StuSubmitRequest.TopicSubmit.TopicAnswer> answers = new ArrayList<>();
                if (topicList != null) {
                    for (TopicListBean topic : topicList) {
                        answers.add(topic.createTopicAnswer(topicType));
                    }
                }
                topicSubmit.stuScanTopicAnswer = answers;
                return topicSubmit;
            }

            public static class TopicListBean implements MultiItemEntity {
                private String id;
                private int number;
                private float mark;
                /**
                 * 选择题：少选得分
                 */
                private float lessMark;
                /**
                 * 选择题：1=单选 2=多选
                 */
                private int type;
                private int optionNum;
                /**
                 * 标准答案
                 */
                private String answer;
                private boolean showSmallNumber;
                private List<TopicExerciseItemBean> topicExerciseItem;
                private List<TopicExerciseItemPlus> topicExerciseItemPluses;
                private List<TopicExerciseItemOneFloor> topicExerciseOneFloorItems;
                private List<TopicShortAnswerItem> topicShortAnswerItems;

                /**
                 * 学生本地答案：选择题 "1&3"，判断题 "1"/"2"
                 */
                private String localAnswer;
                private String parentId;
                private int parentType;
                private int scanTopicIndex;

                /**
                 * The row type is the type of the section the topic belongs to.
                 */
                @Override
                public int getItemType() {
                    return parentType;
                }

                StuSubmitRequest.TopicSubmit.TopicAnswer createTopicAnswer(int topicType) {
                    StuSubmitRequest.TopicSubmit.TopicAnswer topicAnswer = new StuSubmitRequest.TopicSubmit.TopicAnswer();
                    topicAnswer.topicId = id;
                    switch (topicType) {
                        case ItemType.ITEM_TYPE_EXERCISE:
                            topicAnswer.stuExerciseItemAnswer = new ArrayList<>();
                            if (topicExerciseItem != null) {
                                for (TopicExerciseItemBean item : topicExerciseItem) {
                                    topicAnswer.stuExerciseItemAnswer.add(exerciseItem(item.getId(), item.getLocalAnswer(), null));
                                }
                            }
                            break;
                        case ItemType.ITEM_TYPE_EXERCISE_NEW:
                            topicAnswer.stuExerciseItemAnswer = plusItems(topicExerciseItemPluses);
                            break;
                        case ItemType.ITEM_TYPE_EXERCISE_NEW2:
                            topicAnswer.stuExerciseOneFloorItemAnswers = new ArrayList<>();
                            if (topicExerciseOneFloorItems != null) {
                                for (TopicExerciseItemOneFloor item : topicExerciseOneFloorItems) {
                                    StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItemExt ext = new StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItemExt();
                                    try {
                                        ext.id = Integer.parseInt(item.getId());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    ext.level = item.getLevel();
                                    ext.smallId = item.getSmallId();
                                    ext.stuAnswer = submitAnswer(item.getAnswerMode(), item.getLocalAnswer(), item.getAnswer());
                                    ext.stuAnswerThumbnailUrl = item.getAnswerMode() == 1 ? null : item.getStuAnswerThumbnailUrl();
                                    topicAnswer.stuExerciseOneFloorItemAnswers.add(ext);
                                }
                            }
                            break;
                        case ItemType.ITEM_TYPE_SIMPLE:
                            topicAnswer.stuShortAnswerItemAnswers = new ArrayList<>();
                            if (topicShortAnswerItems != null) {
                                for (TopicShortAnswerItem item : topicShortAnswerItems) {
                                    topicAnswer.stuShortAnswerItemAnswers.add(exerciseItem(item.getId(),
                                            submitAnswer(item.getAnswerMode(), item.getLocalAnswer(), item.getAnswer()),
                                            item.getAnswerMode() == 1 ? null : item.getStuAnswerThumbnailUrl()));
                                }
                            }
                            break;
                        default:
                            // 选择题、判断题
                            topicAnswer.stuAnswer = localAnswer;
                            break;
                    }
                    return topicAnswer;
                }

                private static List<StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItem> plusItems(List<TopicExerciseItemPlus> items) {
                    List<StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItem> result = new ArrayList<>();
                    if (items == null) {
                        return result;
                    }
                    for (TopicExerciseItemPlus item : items) {
                        StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItem exerciseItem = exerciseItem(item.getId(),
                                submitAnswer(item.getAnswerMode(), item.getLocalAnswer(), item.getAnswer()),
                                item.getAnswerMode() == 1 ? null : item.getStuAnswerThumbnailUrl());
                        if (item.getSubTopicExerciseItemPlusList() != null && !item.getSubTopicExerciseItemPlusList().isEmpty()) {
                            exerciseItem.subStuExerciseItemAnswerPluses = plusItems(item.getSubTopicExerciseItemPlusList());
                        }
                        result.add(exerciseItem);
                    }
                    return result;
                }

                private static StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItem exerciseItem(int id, String stuAnswer, String thumbnailUrl) {
                    StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItem exerciseItem = new StuSubmitRequest.TopicSubmit.TopicAnswer.ExerciseItem();
                    exerciseItem.id = id;
                    exerciseItem.stuAnswer = stuAnswer;
                    exerciseItem.stuAnswerThumbnailUrl = thumbnailUrl;
                    return exerciseItem;
                }

                /**
                 * 键盘作答提交输入的文字，手写作答提交上传后的地址
                 */
                private static String submitAnswer(int answerMode, String localAnswer, String uploadedAnswer) {
                    return answerMode == 1 ? localAnswer : uploadedAnswer;
                }

                public String getId() {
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

                public float getLessMark() {
                    return lessMark;
                }

                public int getType() {
                    return type;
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
                 * 填空题的一个空
                 */
                public static class TopicExerciseItemBean implements MultiItemEntity {
                    private int id;
                    private int number;
                    private float mark;
                    private String answer;
                    private int step;

                    private String localAnswer;
                    private String parentId;
                    private int parentPos;
                    private int parentType;
                    private int scanTopicIndex;

                    @Override
                    public int getItemType() {
                        return ItemType.ITEM_TYPE_EXERCISE;
                    }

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

                    public String getAnswer() {
                        return answer;
                    }

                    public int getStep() {
                        return step;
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
                }

                /**
                 * 新填空题的小题（可再含子小题）
                 */
                public static class TopicExerciseItemPlus implements MultiItemEntity {
                    private int id;
                    private int number;
                    private float mark;
                    /**
                     * 上传后的作答地址
                     */
                    private String answer;
                    private int step;
                    /**
                     * 书写类型，1=键盘  2=手写
                     */
                    private int answerMode;
                    /**
                     * 批改模式，1=自动批改 2=手动批改
                     */
                    private int correctMode;
                    private boolean showSmallNumber;
                    private List<TopicExerciseItemPlus> subTopicExerciseItemPlusList;
                    private String stuAnswerThumbnailUrl;

                    private String localAnswer;
                    private String stuLocalAnswerThumbnailUrl;
                    private String parentId;
                    private int parentPos;
                    private int parentType;
                    private int scanTopicIndex;

                    @Override
                    public int getItemType() {
                        return ItemType.ITEM_TYPE_EXERCISE_NEW;
                    }

                    public int getId() {
                        return id;
                    }

                    public int getNumber() {
                        return number;
                    }

                    public float getMark() {
                        return mark;
                    }

                    public String getAnswer() {
                        return answer;
                    }

                    public void setAnswer(String answer) {
                        this.answer = answer;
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

                    public List<TopicExerciseItemPlus> getSubTopicExerciseItemPlusList() {
                        return subTopicExerciseItemPlusList;
                    }

                    public String getStuAnswerThumbnailUrl() {
                        return stuAnswerThumbnailUrl;
                    }

                    public void setStuAnswerThumbnailUrl(String stuAnswerThumbnailUrl) {
                        this.stuAnswerThumbnailUrl = stuAnswerThumbnailUrl;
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
                }

                /**
                 * 简答题的小题
                 */
                public static class TopicShortAnswerItem implements MultiItemEntity {
                    private int id;
                    private int number;
                    private float mark;
                    /**
                     * 上传后的作答地址
                     */
                    private String answer;
                    private int answerMode;
                    private int correctMode;
                    private boolean showSmallNumber;
                    /**
                     * 作答区域信息（json）
                     */
                    private String imgInfo;
                    private String stuAnswerThumbnailUrl;

                    private String localAnswer;
                    private String stuLocalAnswerThumbnailUrl;
                    private String parentId;
                    private int parentPos;
                    private int parentSize;
                    private int parentType;
                    private int scanTopicIndex;

                    @Override
                    public int getItemType() {
                        return ItemType.ITEM_TYPE_SIMPLE;
                    }

                    public int getId() {
                        return id;
                    }

                    public int getNumber() {
                        return number;
                    }

                    public float getMark() {
                        return mark;
                    }

                    public String getAnswer() {
                        return answer;
                    }

                    public void setAnswer(String answer) {
                        this.answer = answer;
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

                    public String getImgInfo() {
                        return imgInfo;
                    }

                    public String getStuAnswerThumbnailUrl() {
                        return stuAnswerThumbnailUrl;
                    }

                    public void setStuAnswerThumbnailUrl(String stuAnswerThumbnailUrl) {
                        this.stuAnswerThumbnailUrl = stuAnswerThumbnailUrl;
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
                }
            }
        }
    }

    /**
     * 一级填空题的小题；学生作答结果（stuAnswer、right ...）也用它
     */
    public static class TopicExerciseItemOneFloor implements MultiItemEntity {
        private String id;
        private int smallId;
        private int level;
        /**
         * 题号，如 {3,2,1}
         */
        private int[] numberTitle;
        private float mark;
        private float topicMark;
        /**
         * 上传后的作答地址（学生）或标准答案（老师）
         */
        private String answer;
        private int step;
        /**
         * 书写类型，1=键盘  2=手写
         */
        private int answerMode;
        /**
         * 批改模式，1=自动批改 2=手动批改
         */
        private int correctMode;
        private String stuAnswerThumbnailUrl;

        private String stuAnswer;
        private int right;
        private boolean hasSet;

        private String localAnswer;
        private String stuLocalAnswerThumbnailUrl;
        private String parentId;
        private int parentPos;
        private int parentSize;
        private int parentType;
        private int scanTopicIndex;

        @Override
        public int getItemType() {
            return ItemType.ITEM_TYPE_EXERCISE_NEW2;
        }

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

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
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

        /**
         * 1表示是机器批改
         */
        public boolean isAutoCorrect() {
            return correctMode == 1;
        }

        /**
         * 默认是手写答题
         */
        public boolean isKetBordMode() {
            return answerMode == 1;
        }

        public String getStuAnswerThumbnailUrl() {
            return stuAnswerThumbnailUrl;
        }

        public void setStuAnswerThumbnailUrl(String stuAnswerThumbnailUrl) {
            this.stuAnswerThumbnailUrl = stuAnswerThumbnailUrl;
        }

        public String getStuAnswer() {
            return stuAnswer;
        }

        public int getRight() {
            return right;
        }

        public boolean isHasSet() {
            return hasSet;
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
    }
}
