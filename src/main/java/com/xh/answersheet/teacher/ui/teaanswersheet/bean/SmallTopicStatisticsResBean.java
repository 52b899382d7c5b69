/*
 * Response body for the statistics of one small question. The data object gives the question type,
 * how it is graded and answered, its total mark, image info and a list of tabs. Each tab groups
 * results into detail beans, which carry per-student answers, names, scores and stroke data. The
 * mode integers have no getters and are read only through predicates that compare them with
 * private constants. A few methods build display strings from counts and answers.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.common.base.BaseResBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SmallTopicStatisticsResBean extends BaseResBean {

    /**
     * Null until set by parsing or by setData; readers must check it.
     */
    private SmallTopicStatisticsDataBean data;

    public SmallTopicStatisticsDataBean getData() {
        return data;
    }

    public void setData(SmallTopicStatisticsDataBean data) {
        this.data = data;
    }

    public static class SmallTopicStatisticsDataBean {

        //是否做过题了
        private Boolean hasSet;
        /**
         * getAnswerHeaderStr treats type 2 differently from every other type.
         */
        private int topicType;
        private int correctMode; // 1：系统判题   2：教师判题
        private int answerMode; // 1：键盘输入  2：手写输入
        private float totalMark;  // 题目总分
        private String imgInfo;

        /**
         * May return null when the response carried no tab list.
         */
        public List<SmallTopicStatisticsTabBean> getTabList() {
            return tabList;
        }

        public void setTabList(List<SmallTopicStatisticsTabBean> tabList) {
            this.tabList = tabList;
        }

        private List<SmallTopicStatisticsTabBean> tabList;

        /**
         * Boxed Boolean, so it can be null; unboxing it into a boolean throws
         * NullPointerException.
         */
        public Boolean getHasSet() {
            return hasSet;
        }

        public void setHasSet(Boolean hasSet) {
            this.hasSet = hasSet;
        }

        public int getTopicType() {
            return topicType;
        }

        public void setTopicType(int topicType) {
            this.topicType = topicType;
        }

        /**
         * There are no getters for correctMode and answerMode; read them through the predicates
         * below.
         */
        public void setCorrectMode(int correctMode) {
            this.correctMode = correctMode;
        }

        public void setAnswerMode(int answerMode) {
            this.answerMode = answerMode;
        }


        /**
         * Compares with 1; an unset mode of 0 is neither auto nor manual, so both predicates
         * return false.
         */
        public boolean isCorrectModeAuto() {
            return correctMode == EXERCISE_MODE_AUTO;
        }

        public boolean isCorrectModeManual() {
            return correctMode == EXERCISE_MODE_MANUAL;
        }

        /**
         * Only the keyboard case (1) has a predicate; handwriting (2) and an unset 0 both return
         * false.
         */
        public boolean isAnswerModeKeyBoard() {
            return answerMode == EXERCISE_KEYBOARD_INPUT;
        }

        public float getTotalMark() {
            return totalMark;
        }

        public void setTotalMark(float totalMark) {
            this.totalMark = totalMark;
        }


        public String getImgInfo() {
            return imgInfo;
        }

        public void setImgInfo(String imgInfo) {
            this.imgInfo = imgInfo;
        }
    }

    // 输入方式  1. 键盘输入  2. 手写输入；判题方式  1. 系统判题  2. 教师判题
    private static final int EXERCISE_HANDLE_WRITE_INPUT = 2;
    /**
     * Private static fields of the outer class, which the nested static data class can read
     * directly.
     */
    private static final int EXERCISE_KEYBOARD_INPUT = 1;
    private static final int EXERCISE_MODE_AUTO = 1;
    private static final int EXERCISE_MODE_MANUAL = 2;


    /**
     * One tab of the statistics; its detail lists group the students who gave each answer or
     * score.
     */
    public static class SmallTopicStatisticsTabBean implements Serializable {
        private String tab;
        private String num;
        private String answer;
        private boolean show;
        private boolean right;
        private String tabNum;
        private boolean isAllChoice;  // 是否是多选题
        private boolean correctFlag;
        private List<SmallTopicStatisticsTabDetailBean> detailList;

        /**
         * Declared as ArrayList rather than List, so the setter only accepts that concrete type.
         */
        private ArrayList<SmallTopicStatisticsTabDetailBean> tabResults;   //  每个tab中具体成绩的结果

        private List<SmallTopicStatisticsTabDetailBean> choiceCorrect;  //  老师判题时每个tab中具体成绩的结果

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public List<SmallTopicStatisticsTabDetailBean> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<SmallTopicStatisticsTabDetailBean> detailList) {
            this.detailList = detailList;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public boolean isRight() {
            return right;
        }

        public void setRight(boolean right) {
            this.right = right;
        }

        public String getTabNum() {
            return tabNum;
        }

        public void setTabNum(String tabNum) {
            this.tabNum = tabNum;
        }

        /**
         * Type 2 returns the stored answer as is; other types build a count header, e.g.
         * right=true with tabNum "12" gives "答对12人", and right=false gives "答错12人".
         */
        public String getAnswerHeaderStr(int topicType) {
            if (topicType == 2) {
                return answer;
            } else {
                // If tabNum is null, String.format prints it as "null".
                return String.format(right ? "答对%s人" : "答错%s人", tabNum);
            }
        }


        public ArrayList<SmallTopicStatisticsTabDetailBean> getTabResults() {
            return tabResults;
        }

        public void setTabResults(ArrayList<SmallTopicStatisticsTabDetailBean> tabResults) {
            this.tabResults = tabResults;
        }


        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }


        public boolean isAllChoice() {
            return isAllChoice;
        }

        public void setAllChoice(boolean allChoice) {
            isAllChoice = allChoice;
        }

        public boolean isCorrectFlag() {
            return correctFlag;
        }

        public void setCorrectFlag(boolean correctFlag) {
            this.correctFlag = correctFlag;
        }


        /**
         * Never returns null: the first read creates and keeps an empty list, so callers can add
         * to the result directly.
         */
        public List<SmallTopicStatisticsTabDetailBean> getChoiceCorrect() {
            if (choiceCorrect == null)
                choiceCorrect = new ArrayList<>();
            return choiceCorrect;
        }

        public void setChoiceCorrect(List<SmallTopicStatisticsTabDetailBean> choiceCorrect) {
            this.choiceCorrect = choiceCorrect;
        }
    }

    /**
     * A non-static inner class, so creating one with new requires an enclosing
     * SmallTopicStatisticsResBean instance.
     */
    public class CorrectDetailBean implements Serializable {
        private String stuId;
        private String taskId;
        private String classroomId;
        private String answerCardId;
        private String scanTopicId;
        private String topicId;
        private String desktopId;
        /**
         * The score given for this record, held as a float, so fractional marks are kept.
         */
        private float mark;
        private String itemId;// 题id
        private String subItemId;//小题id

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getClassroomId() {
            return classroomId;
        }

        public void setClassroomId(String classroomId) {
            this.classroomId = classroomId;
        }

        public String getAnswerCardId() {
            return answerCardId;
        }

        public void setAnswerCardId(String answerCardId) {
            this.answerCardId = answerCardId;
        }

        public String getScanTopicId() {
            return scanTopicId;
        }

        public void setScanTopicId(String scanTopicId) {
            this.scanTopicId = scanTopicId;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getDesktopId() {
            return desktopId;
        }

        public void setDesktopId(String desktopId) {
            this.desktopId = desktopId;
        }

        public float getMark() {
            return mark;
        }

        public void setMark(float mark) {
            this.mark = mark;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getSubItemId() {
            return subItemId;
        }

        public void setSubItemId(String subItemId) {
            this.subItemId = subItemId;
        }
    }


    /**
     * One row of a tab's results; it implements MultiItemEntity, so a multi-type adapter picks the
     * row layout from itemType.
     */
    public static class SmallTopicStatisticsTabDetailBean implements MultiItemEntity, Serializable {
        private String answer;
        private List<CorrectDetailBean> detailAnswerDTOS;
        private String answerHeadStr;
        /**
         * Returned by getItemType(); it defaults to 0 unless set.
         */
        private int itemType;
        private String num;
        private List<String> stuNames;
        private List<String> stuIds;
        private String showNamesStr;
        private boolean isCheck;
        private float maxScore; // 每道小题满分
        private float mark; // 每道题的分数
        private List<String> name;
        private String strokes;//笔画
        private String bitmapPath;//位置

        private String teaCommentUrl;

        private boolean corrected;// 是否判过

        public String getAnswerHeadStr() {
            return answerHeadStr;
        }

        public void setAnswerHeadStr(String answerHeadStr) {
            this.answerHeadStr = answerHeadStr;
        }


        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public List<String> getStuNames() {
            return stuNames;
        }

        public void setStuNames(List<String> stuNames) {
            this.stuNames = stuNames;
        }

        public String getShowNamesStr() {
            return showNamesStr;
        }

        public void setShowNamesStr(String showNamesStr) {
            this.showNamesStr = showNamesStr;
        }

        /**
         * For example, answer "A" and num "3" give "选A，3人："; a null value prints as "null".
         */
        public String getAnswerAndNum() {
            return String.format("选%s，%s人：", answer, num);
        }

        public String getSizeNum() {
            // Requires stuNames to be non-null. An empty list gives "0人" with no colon, while 3
            // names give "3人： " with a colon and a trailing space.
            if (stuNames.size() == 0) {
                return "0人";
            } else {
                // Uses the default locale, so digit formatting follows the device setting.
                return String.format(Locale.getDefault(), "%d人： ", stuNames.size());
            }

        }

        public float getMark() {
            return mark;
        }

        public void setMark(float mark) {
            this.mark = mark;
        }

        public List<String> getName() {
            return name;
        }

        public void setName(List<String> name) {
            this.name = name;
        }

        public String getStrokes() {
            return strokes;
        }

        public void setStrokes(String strokes) {
            this.strokes = strokes;
        }

        public String getBitmapPath() {
            return bitmapPath;
        }

        public void setBitmapPath(String bitmapPath) {
            this.bitmapPath = bitmapPath;
        }

        public boolean isCorrected() {
            return corrected;
        }

        public void setCorrected(boolean corrected) {
            this.corrected = corrected;
        }

        public float getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(float maxScore) {
            this.maxScore = maxScore;
        }

        /**
         * Selection flag for this row, false unless setCheck is called.
         */
        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }


        public List<String> getStuIds() {
            return stuIds;
        }

        public void setStuIds(List<String> stuIds) {
            this.stuIds = stuIds;
        }

        public List<CorrectDetailBean> getDetailAnswerDTOS() {
            return detailAnswerDTOS;
        }

        public void setDetailAnswerDTOS(List<CorrectDetailBean> detailAnswerDTOS) {
            this.detailAnswerDTOS = detailAnswerDTOS;
        }


        public String getTeaCommentUrl() {
            return teaCommentUrl;
        }

        public void setTeaCommentUrl(String teaCommentUrl) {
            this.teaCommentUrl = teaCommentUrl;
        }
    }
}
