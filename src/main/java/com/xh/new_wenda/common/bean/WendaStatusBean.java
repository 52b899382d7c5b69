/*
 * Response of a like or collect operation: the base code and msg plus a Data holding the operation
 * result and the new count. Data has only getters, so both values come from the parsed response;
 * toString nests Data's own output for logs.
 */
package com.xh.new_wenda.common.bean;

import com.xh.common.base.BaseResBean;

/**
 * Answer to a like / collect operation: whether it took effect and the new count.
 */
public class WendaStatusBean extends BaseResBean {

    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "WendaStatusBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }

    public static class Data {

        private int opResult;
        private int num;

        public int getOpResult() {
            return opResult;
        }

        public int getNum() {
            return num;
        }

        @Override
        public String toString() {
            return "Data{opResult=" + opResult + ", num=" + num + '}';
        }
    }
}
