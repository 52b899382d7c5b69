/*
 * Read-only response model for one question: the counts of students who answered and who did not,
 * plus a list of OptionsBean. There are no constructors or setters, so every field keeps its
 * default of 0 or null unless it is filled from outside. options can therefore be null when the
 * response lacks it, and callers should check it before iterating.
 */
package com.xh.tea.choice.bean.responsebean;

import java.util.List;

/**
 * 选择题某一题的作答详情：已答/未答人数及每个选项的选择人数。
 */
public class ChoiceDetailAnswerDataBean {

    private int completeNumber;
    private int uncompleteNumber;
    private List<OptionsBean> options;

    public int getCompleteNumber() {
        return completeNumber;
    }

    public int getUncompleteNumber() {
        return uncompleteNumber;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "ChoiceDetailAnswerDataBean{" +
                "completeNumber=" + completeNumber +
                ", uncompleteNumber=" + uncompleteNumber +
                ", options=" + options +
                '}';
    }

    /**
     * 一个选项：序号、内容、选择人数、是否正确答案
     */
    public static class OptionsBean {
        private int index;
        private String content;
        private int number;
        /**
         * status is a plain int with no meaning enforced here; the code that reads it decides
         * which values count as a correct answer.
         */
        private int status;

        public int getIndex() {
            return index;
        }

        public String getContent() {
            return content;
        }

        public int getNumber() {
            return number;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public String toString() {
            // Kept on one line so that nested options print inside the parent's options=[...]
            // list, for example options=[OptionsBean{index=0, ...}, OptionsBean{index=1, ...}].
            return "OptionsBean{index=" + index + ", content='" + content + "', number=" + number + ", status=" + status + '}';
        }
    }
}
