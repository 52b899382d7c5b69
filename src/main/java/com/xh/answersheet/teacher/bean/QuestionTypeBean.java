/*
 * Describes one group of answer-sheet questions, keeping counts and scores as the strings they
 * were set to. Typed getters parse those strings on each call and return 0 when the text is null
 * or does not parse, so callers never see an exception. The static constants name the codes for
 * question kind and answer entry mode. toString includes every field for logging.
 */
package com.xh.answersheet.teacher.bean;

public class QuestionTypeBean {
    /**
     * Codes for single-choice and multiple-choice questions; neither constant is referenced
     * elsewhere in this class.
     */
    public static final int TYPE_SINGLE = 1;//单选题
    public static final int TYPE_MULTIPLE = 2;//多选题

    /**
     * Codes for how an answer is entered; answerType is an int field, but setAnswerType accepts
     * any value.
     */
    public static final int ANSWER_TYPE_KEYBOARD = 0;//键盘作答
    public static final int ANSWER_TYPE_HANDWRITING = 1;//手写作答

    private String title;
    /**
     * The count and score fields stay raw text, so an empty or non-numeric value set here is kept
     * and only turns into 0 in the parsing getters.
     */
    private String questionCount;// 此类题目的题目个数
    private String questionScore;// 每个题的分值
    private String optionCount;// 题目中所含选项的个数
    private int optionType;
    private String leakScore;
    private String totalScore;
    private String gapCount;
    private int answerType;//作答方式

    private int correctType;

    private boolean showGapIndex;//是否展示对应的序号
    private boolean isBatch;
    private String smallCount; // 小题数量
    private boolean smallEdit;
    private boolean isSplitQuestion;//试题是否被拆分了
    private boolean isOldComplete;

    private int addedCount;
    private boolean isDeskBegin;
    private int maxNumber;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    /**
     * Integer.valueOf throws on null or on text such as "3.5" or "abc", and every such case
     * returns 0; "12" returns 12.
     */
    public int getQuestionCountInt() {
        try {
            return Integer.valueOf(questionCount);
        } catch (Exception e) {
        }
        return 0;

    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public String getOptionCount() {
        return optionCount;
    }

    /**
     * Parses the option count with the same rule, so a missing or malformed value reads as 0
     * options.
     */
    public int getOptionCountInt() {
        try {
            return Integer.valueOf(optionCount);
        } catch (Exception e) {

        }
        return 0;
    }

    public void setOptionCount(String optionCount) {
        this.optionCount = optionCount;
    }

    public String getQuestionScore() {
        return questionScore;
    }

    /**
     * Float.valueOf accepts decimals, so "2.5" returns 2.5f; null throws a NullPointerException,
     * which is caught and returns 0.
     */
    public float getQuestionScoreFloat() {
        try {
            return Float.valueOf(questionScore);
        } catch (Exception e) {

        }
        return 0;
    }

    public void setQuestionScore(String questionScore) {
        this.questionScore = questionScore;
    }

    public int getOptionType() {
        return optionType;
    }

    public void setOptionType(int optionType) {
        this.optionType = optionType;
    }

    public String getLeakScore() {
        return leakScore;
    }

    /**
     * Parses the leak score with the same decimal rule as the other score getters, falling back to
     * 0.
     */
    public float getLeakScoreFloat() {
        try {
            return Float.valueOf(leakScore);
        } catch (Exception e) {

        }
        return 0;
    }

    public void setLeakScore(String leakScore) {
        this.leakScore = leakScore;
    }

    public String getTotalScore() {
        return totalScore;
    }

    /**
     * The total score is stored independently and is not computed from the question count and
     * per-question score here.
     */
    public float getTotalScoreFloat() {
        try {
            return Float.valueOf(totalScore);
        } catch (Exception e) {
        }
        return 0;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getGapCount() {
        return gapCount;
    }

    /**
     * Parses the gap count as an integer, so "" or null gives 0.
     */
    public int getGapCountInt() {
        try {
            return Integer.valueOf(gapCount);
        } catch (Exception e) {
        }
        return 0;
    }

    public void setGapCount(String gapCount) {
        this.gapCount = gapCount;
    }

    public boolean isShowGapIndex() {
        return showGapIndex;
    }

    public void setShowGapIndex(boolean showGapIndex) {
        this.showGapIndex = showGapIndex;
    }

    public boolean isBatch() {
        return isBatch;
    }

    public void setBatch(boolean batch) {
        isBatch = batch;
    }

    public boolean isSplitQuestion() {
        return isSplitQuestion;
    }

    public void setSplitQuestion(boolean splitQuestion) {
        isSplitQuestion = splitQuestion;
    }

    public int getAddedCount() {
        return addedCount;
    }

    public void setAddedCount(int addedCount) {
        this.addedCount = addedCount;
    }

    public boolean isDeskBegin() {
        return isDeskBegin;
    }

    public void setDeskBegin(boolean deskBegin) {
        isDeskBegin = deskBegin;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public int getCorrectType() {
        return correctType;
    }

    public void setCorrectType(int correctType) {
        this.correctType = correctType;
    }

    /**
     * This getter reads smallCount only as a parsed int, while the setter takes text; a value like
     * "2a" reads back as 0.
     */
    public int getSmallCount() {
        try {
            return Integer.valueOf(smallCount);
        } catch (Exception e) {
        }
        return 0;
    }

    public void setSmallCount(String smallCount) {
        this.smallCount = smallCount;
    }

    public boolean isSmallEdit() {
        return smallEdit;
    }

    public void setSmallEdit(boolean smallEdit) {
        this.smallEdit = smallEdit;
    }

    public boolean isOldComplete() {
        return isOldComplete;
    }

    public void setOldComplete(boolean oldComplete) {
        isOldComplete = oldComplete;
    }

    /**
     * Strings are quoted and numbers and booleans are printed bare, which separates a null string
     * from the text "null" only by its quotes.
     */
    @Override
    public String toString() {
        return "QuestionTypeBean{" +
                "title='" + title + '\'' +
                ", questionCount='" + questionCount + '\'' +
                ", questionScore='" + questionScore + '\'' +
                ", optionCount='" + optionCount + '\'' +
                ", optionType=" + optionType +
                ", leakScore='" + leakScore + '\'' +
                ", totalScore='" + totalScore + '\'' +
                ", gapCount='" + gapCount + '\'' +
                ", answerType=" + answerType +
                ", correctType=" + correctType +
                ", showGapIndex=" + showGapIndex +
                ", isBatch=" + isBatch +
                ", isSplitQuestion=" + isSplitQuestion +
                ", isOldComplete=" + isOldComplete +
                ", addedCount=" + addedCount +
                ", isDeskBegin=" + isDeskBegin +
                ", maxNumber=" + maxNumber +
                ", smallCount='" + smallCount + '\'' +
                ", smallEdit=" + smallEdit +
                '}';
    }
}
