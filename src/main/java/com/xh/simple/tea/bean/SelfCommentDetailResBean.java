/*
 * Response of the self-comment detail list: a code and message from BaseResBean, plus data whose
 * map groups students by self-comment level. Each SelfCommentBean exposes only the student's name,
 * so a caller lists names level by level from getSelfCommentMap.
 */
package com.xh.simple.tea.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;
import java.util.Map;

/**
 * 自评详情列表的响应：按自评等级（1、2、3，-1 未自评）分组的学生
 */
public class SelfCommentDetailResBean extends BaseResBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // code and msg are fields inherited from BaseResBean and are read directly here.
        return "SelfCommentDetailResBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        /**
         * Nothing here fills or checks the map, so callers must handle a null map and a level key
         * with no entry.
         */
        private Map<Integer, List<SelfCommentBean>> selfCommentMap;

        public Map<Integer, List<SelfCommentBean>> getSelfCommentMap() {
            return selfCommentMap;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "selfCommentMap=" + selfCommentMap +
                    '}';
        }

        public static class SelfCommentBean {
            private String userName;

            public String getUserName() {
                return userName;
            }

            @Override
            public String toString() {
                return "SelfCommentBean{" +
                        "userName='" + userName + '\'' +
                        '}';
            }
        }
    }
}
