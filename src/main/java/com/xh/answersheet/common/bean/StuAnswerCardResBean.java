/*
 * A Gson response model for one student's answer card. The top bean extends BaseResBean and wraps
 * a data object that holds a per-student summary, a total score and a list of big-question
 * records. Each big question holds per-question answers, and each of those holds part answers that
 * can nest further through their own list of the same type. Without an annotation, Gson uses field
 * names as JSON keys, so renaming a field changes which key it reads. Only
 * topicExerciseOneFloorItems is mapped to a different key.
 */
package com.xh.answersheet.common.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.xh.common.base.BaseResBean;
import com.xh.stu.answer.AnswerCardResBean;

import java.util.List;

public class StuAnswerCardResBean extends BaseResBean {


    /**
     * Stays null until it is set or deserialized, so readers should check it before calling
     * getData's accessors.
     */
    private StuAnswerCardBean data;

    public StuAnswerCardBean getData() {
        return data;
    }

    public void setData(StuAnswerCardBean data) {
        this.data = data;
    }

    public static class StuAnswerCardBean{

        /**
         * The spelling must stay as it is because, by default, the field name is the JSON key.
         */
        private StuAnswerCardInfoBean studentCompeleteStatis;

        /**
         * This is separate from the totalScore in StuAnswerCardInfoBean; the two are never synced
         * here.
         */
        private float totalScore;
        public StuAnswerCardInfoBean getStudentCompeleteStatis() {
            return studentCompeleteStatis;
        }

        public void setStudentCompeleteStatis(StuAnswerCardInfoBean studentCompeleteStatis) {
            this.studentCompeleteStatis = studentCompeleteStatis;
        }

        public List<StuAnswerCardScanTopic> getStuAnswerCards() {
            return stuAnswerCards;
        }

        public void setStuAnswerCards(List<StuAnswerCardScanTopic> stuAnswerCards) {
            this.stuAnswerCards = stuAnswerCards;
        }

        private List<StuAnswerCardScanTopic> stuAnswerCards;


        public float getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(float totalScore) {
            this.totalScore = totalScore;
        }

        /**
         * totalScore is left out of this string.
         */
        @Override
        public String toString() {
            return "StuAnswerCardBean{" +
                    "studentCompeleteStatis=" + studentCompeleteStatis +
                    ", stuAnswerCards=" + stuAnswerCards +
                    '}';
        }
    }

    /**
     * Summary row for one student: mark, numeric id, name, rank, total score, a raw status code
     * and a correction-complete flag.
     */
    public static class StuAnswerCardInfoBean {
        public float getMark() {
            return mark;
        }

        public void setMark(float mark) {
            this.mark = mark;
        }

        public long getStuId() {
            return stuId;
        }

        public void setStuId(long stuId) {
            this.stuId = stuId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        private float  mark;
        private long stuId;
        private String studentName;
        /**
         * Printed as rankNum by toString, but the JSON key is rank.
         */
        private  int rank;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public float getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(float totalScore) {
            this.totalScore = totalScore;
        }

        private float totalScore;

        /**
         * A raw int whose meaning is not defined in this class.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        private boolean correctComplete;

        public boolean isCorrectComplete() {
            return correctComplete;
        }

        public void setCorrectComplete(boolean correctComplete) {
            this.correctComplete = correctComplete;
        }

        /**
         * status and correctComplete are left out, and totalScore is printed inside quotes.
         */
        @Override
        public String toString() {
            return "StuAnswerCardInfoBean{" +
                    "mark=" + mark +
                    ", stuId=" + stuId +
                    ", studentName=" + studentName +
                    ", rankNum=" + rank +
                    ", totalScore='" + totalScore + '\'' +
                    '}';
        }
    }


    /**
     * One big question for one student, holding the student's score for it and the list of
     * per-question answers under it.
     */
    public static class StuAnswerCardScanTopic {

        private boolean columns;

        public boolean isColumns() {
            return columns;
        }

        public void setColumns(boolean columns) {
            this.columns = columns;
        }

        public String getStuAnswerId() {
            return stuAnswerId;
        }

        public void setStuAnswerId(String stuAnswerId) {
            this.stuAnswerId = stuAnswerId;
        }

        public String getAnswerCardId() {
            return answerCardId;
        }

        public void setAnswerCardId(String answerCardId) {
            this.answerCardId = answerCardId;
        }

        //答题卡的id
        private String answerCardId;

        public String getScanTopicId() {
            return scanTopicId;
        }

        public void setScanTopicId(String scanTopicId) {
            this.scanTopicId = scanTopicId;
        }


        //学生Id
        private String stuId;

        /**
         * The student id is a String here, while StuAnswerCardInfoBean keeps it as a long, so
         * compare the two only after converting.
         */
        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        /**
         * This score is a float, while StuAnswerCardTopic.stuMark is a String.
         */
        public float getStuMark() {
            return stuMark;
        }

        public void setStuMark(float stuMark) {
            this.stuMark = stuMark;
        }

        //学生在当前大题中的成绩
        private float stuMark;


        public int getTopicType() {
            return topicType;
        }

        public void setTopicType(int topicType) {
            this.topicType = topicType;
        }

        //大题类型
        private int topicType;

        public boolean isHandIn() {
            return handIn;
        }

        public void setHandIn(boolean handIn) {
            this.handIn = handIn;
        }

        /**
         * Defaults to false when the key is absent from the JSON.
         */
        private boolean handIn;

        //学生作答信息
        private List<StuAnswerCardTopic> stuScanTopicAnswer;

        public List<StuAnswerCardTopic> getStuScanTopicAnswer() {
            return stuScanTopicAnswer;
        }

        public void setStuScanTopicAnswer(List<StuAnswerCardTopic> stuScanTopicAnswer) {
            this.stuScanTopicAnswer = stuScanTopicAnswer;
        }

        private String scanTopicId;

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        private String topicTitle;

        private String stuAnswerId;
    }


    /**
     * One question's answer. The student's answer is a single string, with part answers in
     * stuExerciseItemAnswer, short-answer parts in stuShortAnswerItemAnswers and first-level items
     * in topicExerciseOneFloorItems.
     */
    public static class StuAnswerCardTopic {
        public float getMark() {
            return mark;
        }

        public float getTopicMark() {
            return topicMark;
        }

        public void setTopicMark(float topicMark) {
            this.topicMark = topicMark;
        }

        public void setMark(float mark) {
            this.mark = mark;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }


        public boolean isShowSmallNumber() {
            return showSmallNumber;
        }

        public void setShowSmallNumber(boolean showSmallNumber) {
            this.showSmallNumber = showSmallNumber;
        }

        //题目id
        private String topicId;

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        //题目类型
        private int type;
        //当前题的序号
        private int num;
        //学生的作答
        private String stuAnswer;



        /**
         * Kept as a String, unlike the float mark beside it, so it is not parsed here.
         */
        private String stuMark;
        private float mark;

        public String getStuAnswer() {
            return stuAnswer;
        }

        public void setStuAnswer(String stuAnswer) {
            this.stuAnswer = stuAnswer;
        }

        public String getStuMark() {
            return stuMark;
        }

        public void setStuMark(String stuMark) {
            this.stuMark = stuMark;
        }

        public List<StuAnswerCardExercise> getStuExerciseItemAnswer() {
            return stuExerciseItemAnswer;
        }

        public void setStuExerciseItemAnswer(List<StuAnswerCardExercise> stuExerciseItemAnswer) {
            this.stuExerciseItemAnswer = stuExerciseItemAnswer;
        }

        private List<StuAnswerCardExercise> stuExerciseItemAnswer;

        /**
         * A separate list from stuExerciseItemAnswer, and it does not appear in toString.
         */
        private List<StuAnswerCardExercise> stuShortAnswerItemAnswers;


        //当前题是否正确
        private  int right;

        private boolean hasSet;

        private boolean showSmallNumber;

        /**
         * Returns the raw int despite the is prefix, with no mapping to a boolean, so callers must
         * compare against specific values.
         */
        public int isRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public boolean isHasSet() {
            return hasSet;
        }

        public void setHasSet(boolean hasSet) {
            this.hasSet = hasSet;
        }

        private float topicMark;
        public List<StuAnswerCardExercise> getStuShortAnswerItemAnswers() {
            return stuShortAnswerItemAnswers;
        }

        public void setStuShortAnswerItemAnswers(List<StuAnswerCardExercise> stuShortAnswerItemAnswers) {
            this.stuShortAnswerItemAnswers = stuShortAnswerItemAnswers;
        }

        public String getStuAnswerThumbnailUrl() {
            return stuAnswerThumbnailUrl;
        }

        public void setStuAnswerThumbnailUrl(String stuAnswerThumbnailUrl) {
            this.stuAnswerThumbnailUrl = stuAnswerThumbnailUrl;
        }

        protected String  stuAnswerThumbnailUrl;

        /**
         * type, num, mark, topicMark and the other lists are left out.
         */
        @Override
        public String toString() {
            return "StuAnswerCardTopic{" +
                    "topicId='" + topicId + '\'' +
                    ", stuAnswer='" + stuAnswer + '\'' +
                    ", stuMark='" + stuMark + '\'' +
                    ", stuExerciseItemAnswer=" + stuExerciseItemAnswer +
                    ", right=" + right +
                    ", hasSet=" + hasSet +
                    '}';
        }

        /**
         * Counts answers by splitting on the ampersand. For example, "A&C" gives 2. A null answer,
         * an empty answer, or one without an ampersand gives 1. "A&" gives 1 because split drops
         * trailing empty strings, and a lone "&" gives 0.
         */
        public int getOptionNum() {
            int optionNum;
            if(!TextUtils.isEmpty(stuAnswer)&&stuAnswer.contains("&")){
               optionNum = stuAnswer.split("&").length;
            }else {
                //默认只有一个答案
                optionNum =1;
            }
           return optionNum;
        }

        public List<AnswerCardResBean.TopicExerciseItemOneFloor> getTopicExerciseOneFloorItems() {
            return topicExerciseOneFloorItems;
        }

        public void setTopicExerciseOneFloorItems(List<AnswerCardResBean.TopicExerciseItemOneFloor> topicExerciseOneFloorItems) {
            this.topicExerciseOneFloorItems = topicExerciseOneFloorItems;
        }

        /**
         * Reads the JSON key stuExerciseOneFloorItemAnswers even though the field has a different
         * name.
         */
        @SerializedName(value = "stuExerciseOneFloorItemAnswers")
        private List<AnswerCardResBean.TopicExerciseItemOneFloor> topicExerciseOneFloorItems;



    }


    /**
     * One part answer. It can hold child answers of the same type, so the data forms a tree that
     * callers walk recursively.
     */
    public static class StuAnswerCardExercise {

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        protected int id;


        public float getMark() {
            return mark;
        }

        public float getTopicMark() {
            return topicMark;
        }

        public void setTopicMark(float topicMark) {
            this.topicMark = topicMark;
        }

        public void setMark(float mark) {
            this.mark = mark;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getStuAnswer() {
            return stuAnswer;
        }

        public void setStuAnswer(String stuAnswer) {
            this.stuAnswer = stuAnswer;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public boolean isHasSet() {
            return hasSet;
        }

        public void setHasSet(boolean hasSet) {
            this.hasSet = hasSet;
        }

        protected float mark;
        protected float topicMark;

        protected int num;


        protected String stuAnswer;


        private  int right;


        public List<StuAnswerCardExercise> getSubStuExerciseItemAnswerPluses() {
            return subStuExerciseItemAnswerPluses;
        }

        public void setSubStuExerciseItemAnswerPluses(List<StuAnswerCardExercise> subStuExerciseItemAnswerPluses) {
            this.subStuExerciseItemAnswerPluses = subStuExerciseItemAnswerPluses;
        }

        private boolean hasSet;
        /**
         * May be null for parts without children.
         */
        private List<StuAnswerCardExercise> subStuExerciseItemAnswerPluses;

        public String getTeaCommentUrl() {
            return teaCommentUrl;
        }

        public void setTeaCommentUrl(String teaCommentUrl) {
            this.teaCommentUrl = teaCommentUrl;
        }

        private String teaCommentUrl;

        public String getStuAnswerThumbnailUrl() {
            return stuAnswerThumbnailUrl;
        }

        public void setStuAnswerThumbnailUrl(String stuAnswerThumbnailUrl) {
            this.stuAnswerThumbnailUrl = stuAnswerThumbnailUrl;
        }

        protected String  stuAnswerThumbnailUrl;

        /**
         * correctMode has no getter, so this test is its only reader. Any value other than 1,
         * including the default 0, gives false.
         */
        public boolean isAutoCorrect() {
            //1表示是机器批改
            return correctMode ==1;
        }

        public void setCorrectMode(int correctMode) {
            this.correctMode = correctMode;
        }

        private int correctMode;

        /**
         * True only when answerMode is 1. An unset field reads 0, which gives false, and
         * answerMode has no getter.
         */
        public boolean isKetBordMode() {
            //默认是手写答题
            return answerMode ==1;
        }

        public void setAnswerMode(int answerMode) {
            this.answerMode = answerMode;
        }

        private int answerMode;

        /**
         * Returned as the raw string, without parsing.
         */
        public String getImgInfo() {
            return imgInfo;
        }

        public void setImgInfo(String imgInfo) {
            this.imgInfo = imgInfo;
        }

        //作答图片的信息
        protected String imgInfo;



        /**
         * The URLs, the modes, imgInfo and the child list are left out.
         */
        @Override
        public String toString() {
            return "StuAnswerCardExercise{" +
                    "id=" + id +
                    ", mark=" + mark +
                    ", num=" + num +
                    ", right=" + right+
                    ", hasSet=" + hasSet +
                    ", stuAnswer='" + stuAnswer + '\'' +
                    '}';
        }


    }

}
