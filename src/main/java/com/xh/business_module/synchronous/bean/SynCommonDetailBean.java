/*
 * Plain mutable holders for a synchronised question view, grouped as nested static classes with no
 * logic or validation. SynStartDetailBean carries the current topic index, the topic count and
 * optionally a list of CompletionSingle blanks. SynSwitchBean carries the same index and count
 * plus a direction flag. SynScrollBean keeps scroll state: two float coordinate pairs, int
 * position and offset pairs for the right, wrong and unsubmitted categories plus a general pair,
 * and a tag string. Nothing here checks that an index lies within its count, so callers must keep
 * that consistent.
 */
package com.xh.business_module.synchronous.bean;

import com.xh.tea.completion.bean.responsebean.CompletionSingle;

import java.util.List;

public class SynCommonDetailBean {

    //同步题目总数、当前题目序号及填空数据
    public static class SynStartDetailBean {
        /**
         * Defaults to 0 and is never compared with topicSize here, so an index past the count is
         * stored as given.
         */
        private int topicIndex;
        private int topicSize;
        private List<CompletionSingle> blanks;

        /**
         * Leaves blanks null, so getBlanks returns null until setBlanks is called; readers must
         * null-check.
         */
        public SynStartDetailBean(int topicIndex, int topicSize) {
            this.topicIndex = topicIndex;
            this.topicSize = topicSize;
        }

        /**
         * Stores the caller's list reference, so later changes made through that list show up in
         * this bean.
         */
        public SynStartDetailBean(int topicIndex, int topicSize, List<CompletionSingle> blanks) {
            this.topicIndex = topicIndex;
            this.topicSize = topicSize;
            this.blanks = blanks;
        }

        public int getTopicIndex() {
            return topicIndex;
        }

        public void setTopicIndex(int topicIndex) {
            this.topicIndex = topicIndex;
        }

        public int getTopicSize() {
            return topicSize;
        }

        public void setTopicSize(int topicSize) {
            this.topicSize = topicSize;
        }

        public List<CompletionSingle> getBlanks() {
            return blanks;
        }

        public void setBlanks(List<CompletionSingle> blanks) {
            this.blanks = blanks;
        }
    }

    //切换题目
    public static class SynSwitchBean {
        private int topicIndex;
        private int topicSize;
        /**
         * Only records the direction; topicIndex is not moved here, so the caller supplies the
         * index it wants stored.
         */
        private boolean isNext;

        public SynSwitchBean(int topicIndex, int topicSize, boolean isNext) {
            this.topicIndex = topicIndex;
            this.topicSize = topicSize;
            this.isNext = isNext;
        }

        public int getTopicIndex() {
            return topicIndex;
        }

        public void setTopicIndex(int topicIndex) {
            this.topicIndex = topicIndex;
        }

        public int getTopicSize() {
            return topicSize;
        }

        public void setTopicSize(int topicSize) {
            this.topicSize = topicSize;
        }

        public boolean isNext() {
            return isNext;
        }

        public void setNext(boolean next) {
            isNext = next;
        }
    }

    public static class SynScrollBean {
        /**
         * Candidate values for scrollTag; setScrollTag takes any String, so compare against these
         * constants rather than retyped text, whose spellings differ in style.
         */
        public static final String RIGHT_SCROLL = "rightScroll";
        public static final String WRONG_SCROLL = "wrong_scroll";

        public static final String RIGHT_RECYCLER_SCROLL = "rightRecyclerScroll";
        public static final String WRONG_RECYCLER_SCROLL = "wrongRecyclerScroll";
        public static final String UN_SUBMIT_RECYCLER_SCROLL = "unSubmitRecyclerScroll";

        /**
         * Both coordinate holders start as non-null (0, 0) instances, so getRightScroll and
         * getWrongScroll are safe to dereference until a setter replaces them, possibly with null.
         */
        private SynAnswerScroll rightScroll = new SynAnswerScroll(0, 0);
        private SynAnswerScroll wrongScroll = new SynAnswerScroll(0, 0);

        /**
         * Null until setScrollTag is called.
         */
        private String scrollTag;

        /**
         * These int pairs default to 0 and come as position plus offset for the right, wrong and
         * unsubmitted categories, followed by a general pair; each value is independent and set
         * one by one.
         */
        private int rightPosition;
        private int rigHtOffset;
        private int wrongPosition;
        private int wrongOffset;

        private int unSubmitPosition;
        private int unSubmitOffset;

        private int position;
        private int offset;


        /**
         * Adds nothing beyond the field initialisers above.
         */
        public SynScrollBean() {
        }

        /**
         * Returns the held instance itself, so calling set(x, y) on it changes this bean's state
         * without going through setRightScroll.
         */
        public SynAnswerScroll getRightScroll() {
            return rightScroll;
        }

        public void setRightScroll(SynAnswerScroll rightScroll) {
            this.rightScroll = rightScroll;
        }

        public SynAnswerScroll getWrongScroll() {
            return wrongScroll;
        }

        public void setWrongScroll(SynAnswerScroll wrongScroll) {
            this.wrongScroll = wrongScroll;
        }

        public String getScrollTag() {
            return scrollTag;
        }

        public void setScrollTag(String scrollTag) {
            this.scrollTag = scrollTag;
        }

        public int getRightPosition() {
            return rightPosition;
        }

        public void setRightPosition(int rightPosition) {
            this.rightPosition = rightPosition;
        }

        public int getRigHtOffset() {
            return rigHtOffset;
        }

        public void setRigHtOffset(int rigHtOffset) {
            this.rigHtOffset = rigHtOffset;
        }

        public int getWrongPosition() {
            return wrongPosition;
        }

        public void setWrongPosition(int wrongPosition) {
            this.wrongPosition = wrongPosition;
        }

        public int getWrongOffset() {
            return wrongOffset;
        }

        public void setWrongOffset(int wrongOffset) {
            this.wrongOffset = wrongOffset;
        }

        public int getUnSubmitPosition() {
            return unSubmitPosition;
        }

        public void setUnSubmitPosition(int unSubmitPosition) {
            this.unSubmitPosition = unSubmitPosition;
        }

        public int getUnSubmitOffset() {
            return unSubmitOffset;
        }

        public void setUnSubmitOffset(int unSubmitOffset) {
            this.unSubmitOffset = unSubmitOffset;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        /**
         * Mutable float pair with public fields; callers can read or write x and y directly as
         * well as through set.
         */
        public static class SynAnswerScroll {
            public float x;
            public float y;

            public SynAnswerScroll(float x, float y) {
                this.x = x;
                this.y = y;
            }

            /**
             * Overwrites both coordinates in place, so an existing instance can be reused instead
             * of allocating a new one.
             */
            public void set(float x, float y) {
                this.x = x;
                this.y = y;
            }
        }


    }
}
