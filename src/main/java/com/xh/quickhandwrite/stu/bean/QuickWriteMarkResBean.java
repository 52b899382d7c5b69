/*
 * Response envelope for moving between single messages. Its data carries one QuickWriteDetail,
 * flags saying whether a message exists before and after it, and the ids of those neighbours. The
 * flags and ids are independent fields and nothing here keeps them consistent. To test for a
 * neighbour, read the flag rather than checking the id.
 */
package com.xh.quickhandwrite.stu.bean;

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
     * Payload of the response. Booleans default to false and strings to null, so a Data that was
     * never populated reports no neighbour on either side.
     */
    public static class Data {
        private boolean hasLast;
        private boolean hasNext;
        /**
         * Ids of the adjacent messages, held as strings in the same form as QuickWriteDetail's
         * quickWriterMsgId.
         */
        private String lastQuickWriterMsgId;
        private String nextQuickWriterMsgId;
        /**
         * The current message itself. Its own marked flag is separate from the hasLast and hasNext
         * navigation flags.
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
