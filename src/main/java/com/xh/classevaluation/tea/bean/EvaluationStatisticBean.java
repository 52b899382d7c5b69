/*
 * Models the teacher-side evaluation statistic response as a mutable bean tree. A Data payload
 * holds per-class submission counts, per-question option tallies and the set of students who
 * answered. The class menu renders classList rows and matches them by desktopId. The activity
 * shows the size of stuAnsweredSet and hands teaQuestionList to its question list adapter.
 */
package com.xh.classevaluation.tea.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 老师-点评统计
 */
public class EvaluationStatisticBean extends BaseResBean {

    /**
     * The activity calls getData().getStuAnsweredSet() without null checks, so a bean passed to
     * its statistic callback must have both data and stuAnsweredSet set.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * The shown activity does not read this count; its detail label uses the size of
         * stuAnsweredSet instead.
         */
        private int stuAnsweredCount;
        /**
         * EvaluationExtendMenu copies this list before showing it, so its rows keep the entries
         * present at the time the menu opened.
         */
        private List<ClassListBean> classList;
        private List<TeaQuestionListBean> teaQuestionList;
        /**
         * Only the size of this list is read: for example, 25 entries show 25 in the activity's
         * student detail count label.
         */
        private List<Integer> stuAnsweredSet;

        public int getStuAnsweredCount() {
            return stuAnsweredCount;
        }

        public void setStuAnsweredCount(int stuAnsweredCount) {
            this.stuAnsweredCount = stuAnsweredCount;
        }

        public List<ClassListBean> getClassList() {
            return classList;
        }

        public void setClassList(List<ClassListBean> classList) {
            this.classList = classList;
        }

        public List<Integer> getStuAnsweredSet() {
            return stuAnsweredSet;
        }

        public void setStuAnsweredSet(List<Integer> stuAnsweredSet) {
            this.stuAnsweredSet = stuAnsweredSet;
        }

        public List<TeaQuestionListBean> getTeaQuestionList() {
            return teaQuestionList;
        }

        public void setTeaQuestionList(List<TeaQuestionListBean> teaQuestionList) {
            this.teaQuestionList = teaQuestionList;
        }

        /**
         * One selectable class: desktopId is what gets sent back to request that class's
         * statistics, and it also marks the menu row as selected.
         */
        public static class ClassListBean {

            private int classId;
            private String desktopId;
            private String lable;
            private int submitCount;
            /**
             * Displayed next to submitCount as "submitCount/sumCount", so 12 and 30 render as
             * "12/30".
             */
            private int sumCount;

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public String getDesktopId() {
                return desktopId;
            }

            public void setDesktopId(String desktopId) {
                this.desktopId = desktopId;
            }

            public String getLable() {
                return lable;
            }

            public void setLable(String lable) {
                this.lable = lable;
            }

            public int getSubmitCount() {
                return submitCount;
            }

            public void setSubmitCount(int submitCount) {
                this.submitCount = submitCount;
            }

            public int getSumCount() {
                return sumCount;
            }

            public void setSumCount(int sumCount) {
                this.sumCount = sumCount;
            }
        }

        /**
         * One question together with its option tallies; the activity passes the whole list to its
         * question list adapter without changes.
         */
        public static class TeaQuestionListBean {

            private String lable;
            private List<OptionListBean> optionList;

            public String getLable() {
                return lable;
            }

            public void setLable(String lable) {
                this.lable = lable;
            }

            public List<OptionListBean> getOptionList() {
                return optionList;
            }

            public void setOptionList(List<OptionListBean> optionList) {
                this.optionList = optionList;
            }

            /**
             * One option within a question; percentage is stored as an int, so it carries no
             * fractional part.
             */
            public static class OptionListBean {

                private String lable;
                private int percentage;
                private int selectedCount;

                public String getLable() {
                    return lable;
                }

                public void setLable(String lable) {
                    this.lable = lable;
                }

                public int getPercentage() {
                    return percentage;
                }

                public void setPercentage(int percentage) {
                    this.percentage = percentage;
                }

                public int getSelectedCount() {
                    return selectedCount;
                }

                public void setSelectedCount(int selectedCount) {
                    this.selectedCount = selectedCount;
                }
            }
        }
    }
}
