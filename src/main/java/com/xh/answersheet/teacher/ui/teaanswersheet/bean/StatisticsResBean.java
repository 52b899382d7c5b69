/*
 * Response beans for answer-sheet statistics: StatisticsResBean wraps one StatisticsDataBean
 * payload on top of whatever BaseResBean carries. The payload holds four counters and three lists.
 * dataList holds ready-made multi-item rows, orderList holds a flat list of per-question records,
 * and topics groups the same record type under each scan topic through topicDetails. Only the
 * per-question record, StatisticsDataTopicBean, is Serializable. Its getNumber prefers a formatted
 * numberTitle array over the plain number string.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.common.base.BaseResBean;

import java.io.Serializable;
import java.util.List;

public class StatisticsResBean extends BaseResBean {

    /**
     * Stays null until setData is called, and getData hands back the same instance, so callers
     * must null-check it.
     */
    private StatisticsDataBean data;

    public StatisticsDataBean getData() {
        return data;
    }

    public void setData(StatisticsDataBean data) {
        this.data = data;
    }

    /**
     * Payload with no constructor logic: every list stays null and every counter stays 0 until a
     * setter runs.
     */
    public static class StatisticsDataBean {

        /**
         * Typed as MultiItemEntity, the same element type that State.getAdapter accepts, so this
         * list can go straight into a multi-item adapter.
         */
        private List<MultiItemEntity> dataList;
        private int handIns;
        private int totals;
        private int totalNum;
        /**
         * The only fractional counter here, so scores like 7.5 survive while the other totals are
         * whole numbers.
         */
        private float totalScore;
        /**
         * Holds the same record type as the topicDetails lists inside topics, but flat rather than
         * grouped.
         */
        private List<StatisticsDataTopicBean> orderList;
        private List<StatisticsDataScanTopicBean> topics;

        public List<StatisticsDataScanTopicBean> getTopics() {
            return topics;
        }

        public void setTopics(List<StatisticsDataScanTopicBean> topics) {
            this.topics = topics;
        }

        public List<MultiItemEntity> getDataList() {
            return dataList;
        }

        public void setDataList(List<MultiItemEntity> dataList) {
            this.dataList = dataList;
        }

        public List<StatisticsDataTopicBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<StatisticsDataTopicBean> orderList) {
            this.orderList = orderList;
        }

        public int getHandIns() {
            return handIns;
        }

        public void setHandIns(int handIns) {
            this.handIns = handIns;
        }

        public int getTotals() {
            return totals;
        }

        public void setTotals(int totals) {
            this.totals = totals;
        }

        public float getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(float totalScore) {
            this.totalScore = totalScore;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }

    /**
     * Groups per-question records under one scan topic. topicType is a plain int with no meaning
     * fixed here.
     */
    public static class StatisticsDataScanTopicBean {

        private String topicId;
        private String topicTitle;
        private int topicType;
        /**
         * Null until set, so iterating a topic's details needs a null check.
         */
        private List<StatisticsDataTopicBean> topicDetails;

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public int getTopicType() {
            return topicType;
        }

        public void setTopicType(int topicType) {
            this.topicType = topicType;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public List<StatisticsDataTopicBean> getTopicDetails() {
            return topicDetails;
        }

        public void setTopicDetails(List<StatisticsDataTopicBean> topicDetails) {
            this.topicDetails = topicDetails;
        }
    }

    /**
     * The only bean in this file that implements Serializable, so it alone can be written with
     * Java serialization. Its int[] and String fields are serializable as well.
     */
    public static class StatisticsDataTopicBean implements Serializable {
        private boolean hasSet;//是否设置了答案

        private int topicType;
        private String number;
        /**
         * When non-null this array decides what getNumber returns, and the number field is then
         * ignored.
         */
        private int[] numberTitle;

        /**
         * Kept as a String while rightNum is an int, so any arithmetic between them needs parsing
         * first.
         */
        private String handInNum;
        private int rightNum;
        /**
         * A double, unlike the float scores elsewhere in these beans.
         */
        private double rightRatio;
        private int exerciseInputType;//上传习题输入类型
        private String scanTopicId;
        private String topicId;
        private String itemId;
        private String smallItemId;
        private String scanTopicIndex;
        private int level;
        /**
         * 主观题是否回评完毕
         */
        private boolean corrected;

        public boolean isHasSet() {
            return hasSet;
        }

        public void setHasSet(boolean hasSet) {
            this.hasSet = hasSet;
        }

        public int getTopicType() {
            return topicType;
        }

        public void setTopicType(int topicType) {
            this.topicType = topicType;
        }

        /**
         * Picks its result by a null check. A non-null numberTitle is formatted by
         * AnswerSheetUtils.getLevelIndexFormat. Otherwise the stored string comes back, e.g.
         * setNumber("3") with numberTitle null returns "3", which is null if never set.
         */
        public String getNumber() {
            if(numberTitle != null){
                return AnswerSheetUtils.getLevelIndexFormat(numberTitle);
            }
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getHandInNum() {
            return handInNum;
        }

        public void setHandInNum(String handInNum) {
            this.handInNum = handInNum;
        }

        public int getRightNum() {
            return rightNum;
        }

        public void setRightNum(int rightNum) {
            this.rightNum = rightNum;
        }

        public double getRightRatio() {
            return rightRatio;
        }

        public void setRightRatio(double rightRatio) {
            this.rightRatio = rightRatio;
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

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getSmallItemId() {
            return smallItemId;
        }

        public void setSmallItemId(String smallItemId) {
            this.smallItemId = smallItemId;
        }

        public int getExerciseInputType() {
            return exerciseInputType;
        }

        public void setExerciseInputType(int exerciseInputType) {
            this.exerciseInputType = exerciseInputType;
        }

        /**
         * Returns the stored array itself, so a caller changing its elements also changes what
         * getNumber formats.
         */
        public int[] getNumberTitle() {
            return numberTitle;
        }

        public void setNumberTitle(int[] numberTitle) {
            this.numberTitle = numberTitle;
        }

        public boolean isCorrected() {
            return corrected;
        }

        public void setCorrected(boolean corrected) {
            this.corrected = corrected;
        }

        public void setScanTopicIndex(String scanTopicIndex) {
            this.scanTopicIndex = scanTopicIndex;
        }

        public String getScanTopicIndex() {
            return scanTopicIndex;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
