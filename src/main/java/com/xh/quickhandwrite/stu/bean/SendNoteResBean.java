/*
 * Extends BaseResBean with a nested data object that holds one id string.
 */
package com.xh.quickhandwrite.stu.bean;

import com.xh.common.base.BaseResBean;

/**
 * Answer to the student's quick writing upload: the id the server gave the message.
 */
public class SendNoteResBean extends BaseResBean {

    /**
     * Null when the answer carried no data; check it before calling getQuickWriterMsgId.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Prints data through Data.toString, or null.
     */
    @Override
    public String toString() {
        return "SendNoteResBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }

    public static class Data {

        private String quickWriterMsgId;

        public String getQuickWriterMsgId() {
            return quickWriterMsgId;
        }

        @Override
        public String toString() {
            return "Data{quickWriterMsgId='" + quickWriterMsgId + "'}";
        }
    }
}
