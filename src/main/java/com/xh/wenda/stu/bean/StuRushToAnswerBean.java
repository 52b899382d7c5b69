/*
 * Carries the response to a rush-to-answer request as a BaseResBean whose data is a RushAnswer.
 * Success and failure use this same type, and the outcome is read from RushAnswer.success.
 * RushAnswer is a static nested class, so it can be created without an enclosing response, and its
 * fields are plain values with no validation.
 */
package com.xh.wenda.stu.bean;

import com.xh.common.base.BaseResBean;

/**
 *抢答BEAN 无论成功与失败 都在该Bean中
 */
public class StuRushToAnswerBean extends BaseResBean {


    private RushAnswer data;

    public RushAnswer getData() {
        return data;
    }

    public void setData(RushAnswer data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StuRushToAnswerBean{" +
                "data=" + data +
                '}';
    }

    public static class RushAnswer{

        /**
         * askAnswerId : string
         * operatorId : 1
         * picId : string
         * success : true
         * targetUserId : 1
         */

        private String askAnswerId;
        /**
         * operatorId and targetUserId are primitive ints, so a value that was never set reads as 0
         * rather than null.
         */
        private int operatorId;
        /**
         * picId is a String and stays null when it is never set.
         */
        private String picId;
        /**
         * A Java boolean defaults to false, so isSuccess returns false for any instance whose
         * success was never set.
         */
        private boolean success;
        private int targetUserId;

        public String getAskAnswerId() {
            return askAnswerId;
        }

        public void setAskAnswerId(String askAnswerId) {
            this.askAnswerId = askAnswerId;
        }

        public int getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(int operatorId) {
            this.operatorId = operatorId;
        }

        public String getPicId() {
            return picId;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public int getTargetUserId() {
            return targetUserId;
        }

        public void setTargetUserId(int targetUserId) {
            this.targetUserId = targetUserId;
        }

        /**
         * The two String ids are wrapped in quotes, so an empty id prints as '' and a missing one
         * as 'null'.
         */
        @Override
        public String toString() {
            return "RushAnswer{" +
                    "askAnswerId='" + askAnswerId + '\'' +
                    ", operatorId=" + operatorId +
                    ", picId='" + picId + '\'' +
                    ", success=" + success +
                    ", targetUserId=" + targetUserId +
                    '}';
        }
    }
}
