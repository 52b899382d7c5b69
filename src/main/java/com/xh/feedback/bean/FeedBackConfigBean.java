/*
 * Holds the feedback configuration: a list of single-choice options and a list of plain-string
 * choice questions, exposed through getters and setters. The nested option type carries a numeric
 * id, display text, an untyped count field and a mutable check flag. SingleChooseAdapter reads
 * desc and check for display and rewrites check when the user picks an option.
 */
package com.xh.feedback.bean;

import java.util.List;

public class FeedBackConfigBean {


    private List<SingleQuestionsBean> singleQuestions;
    private List<String> choiceQuestions;

    public List<SingleQuestionsBean> getSingleQuestions() {
        return singleQuestions;
    }

    public void setSingleQuestions(List<SingleQuestionsBean> singleQuestions) {
        this.singleQuestions = singleQuestions;
    }

    public List<String> getChoiceQuestions() {
        return choiceQuestions;
    }

    public void setChoiceQuestions(List<String> choiceQuestions) {
        this.choiceQuestions = choiceQuestions;
    }


    public static class SingleQuestionsBean {
        /**
         * SingleChooseAdapter.updateCheckView overwrites this flag across the whole list, so at
         * most one option in that list is true.
         */
        private boolean check;
        private Object count;
        private int singleId;
        private String desc;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public Object getCount() {
            return count;
        }

        public void setCount(Object count) {
            this.count = count;
        }

        public int getSingleId() {
            return singleId;
        }

        public void setSingleId(int singleId) {
            this.singleId = singleId;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }


}
