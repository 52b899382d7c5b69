/*
 * Response envelope whose data holds a list of QuickWriteDetail messages and a participation
 * count, with the shared response fields inherited from BaseResBean.
 */
package com.xh.quickhandwrite.stu.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

public class QuickWriteListResBean  extends BaseResBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
    @Override
    public String toString() {
        return "QuickWriteListResBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Payload nested inside the response. msgs is null until set, not an empty list, so callers
     * must check it before iterating.
     */
    public static class Data {
        /**
         * Stored as its own field and not derived from msgs.size(), so the count and the list
         * length can differ.
         */
        private int currentParticipationCount;
        private List<QuickWriteDetail> msgs;

        public int getCurrentParticipationCount() {
            return currentParticipationCount;
        }

        public void setCurrentParticipationCount(int currentParticipationCount) {
            this.currentParticipationCount = currentParticipationCount;
        }

        public List<QuickWriteDetail> getMsgs() {
            return msgs;
        }

        public void setMsgs(List<QuickWriteDetail> msgs) {
            this.msgs = msgs;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "currentParticipationCount=" + currentParticipationCount +
                    ", msgs=" + msgs +
                    '}';
        }
    }
}
