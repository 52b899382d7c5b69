/*
 * The outer class only groups the row entity, whose type is chosen per instance.
 */
package com.xh.quickchoice.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Rows of the teacher's statistics list: a score row (type 0) or a student name row (type 1).
 */
public class QuickChoiceStatisticDetailBean {

    public static class QuickChoiceStatisticDetailItemBean implements MultiItemEntity {

        private int itemType;
        private String score;
        private String userName;

        /**
         * All three values are fixed at construction; a score row may leave userName null and a
         * name row may leave score null.
         */
        public QuickChoiceStatisticDetailItemBean(int itemType, String score, String userName) {
            this.itemType = itemType;
            this.score = score;
            this.userName = userName;
        }

        /**
         * Not checked against 0 and 1; any int passes through to the adapter.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public String getScore() {
            return score;
        }

        public String getUserName() {
            return userName;
        }
    }
}
