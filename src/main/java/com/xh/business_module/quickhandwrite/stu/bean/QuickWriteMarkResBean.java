/*
 * Response wrapper extending BaseResBean. Its nested Data holds one QuickWriteDetail plus
 * navigation to neighbouring entries: flags saying whether a previous and a next entry exist, and
 * their message ids. The outer toString nests Data's toString, which prints every field.
 */
package com.xh.business_module.quickhandwrite.stu.bean;

import com.xh.common.base.BaseResBean;

public class QuickWriteMarkResBean extends BaseResBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QuickWriteMarkResBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Payload of the response; the flags and ids are plain fields that this class never checks
     * against each other.
     */
    public static class Data {
        /**
         * Both flags stay false when not set.
         */
        private boolean hasLast;
        private boolean hasNext;
        /**
         * Ids of the previous and next entries, meant to be read together with hasLast and
         * hasNext.
         */
        private String lastQuickWriterMsgId;
        private String nextQuickWriterMsgId;
        /**
         * The entry this response is about.
         */
        private QuickWriteDetail quickWriterMsgDTO;

        public boolean isHasLast() {
            return hasLast;
        }

        public void setHasLast(boolean hasLast) {
            this.hasLast = hasLast;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public String getLastQuickWriterMsgId() {
            return lastQuickWriterMsgId;
        }

        public void setLastQuickWriterMsgId(String lastQuickWriterMsgId) {
            this.lastQuickWriterMsgId = lastQuickWriterMsgId;
        }

        public String getNextQuickWriterMsgId() {
            return nextQuickWriterMsgId;
        }

        public void setNextQuickWriterMsgId(String nextQuickWriterMsgId) {
            this.nextQuickWriterMsgId = nextQuickWriterMsgId;
        }

        public QuickWriteDetail getQuickWriterMsgDTO() {
            return quickWriterMsgDTO;
        }

        public void setQuickWriterMsgDTO(QuickWriteDetail quickWriterMsgDTO) {
            this.quickWriterMsgDTO = quickWriterMsgDTO;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "hasLast=" + hasLast +
                    ", hasNext=" + hasNext +
                    ", lastQuickWriterMsgId='" + lastQuickWriterMsgId + '\'' +
                    ", nextQuickWriterMsgId='" + nextQuickWriterMsgId + '\'' +
                    ", quickWriterMsgDTO=" + quickWriterMsgDTO +
                    '}';
        }
    }
}
