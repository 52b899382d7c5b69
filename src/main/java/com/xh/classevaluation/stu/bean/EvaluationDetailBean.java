/*
 * Response model for one classroom evaluation. Data carries the evaluation id, the student name,
 * the answer status and the questions; each question lists its options and, once answered, the
 * chosen values or the handwriting file. Two fields are local state that the screen fills while
 * the student answers: strokes on a question and checked on an option. Both are transient and are
 * left out of every toString. Questions also serve as list items, and their type doubles as the
 * adapter's view type.
 */
package com.xh.classevaluation.stu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 课堂评价详情：评价模板的题目，以及学生已作答时的答案（selectedValueList、content）
 */
public class EvaluationDetailBean extends BaseResBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String classroomEvaluateId;
        private String stuName;
        /**
         * 2：学生尚未作答（返回的是评价模板）
         */
        private int answerStatus;
        /**
         * Kept in the order received; qindex and qsort are only stored, so any sorting by them is
         * up to the reader.
         */
        private List<QuestionsBean> questions;

        public String getClassroomEvaluateId() {
            return classroomEvaluateId;
        }

        public String getStuName() {
            return stuName;
        }

        public int getAnswerStatus() {
            return answerStatus;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        @Override
        public String toString() {
            // Nests each question's own toString, so the log shows the whole tree down to the
            // options.
            return "Data{classroomEvaluateId='" + classroomEvaluateId + "', stuName='" + stuName + "', answerStatus=" + answerStatus + ", questions=" + questions + '}';
        }

        /**
         * type：1 选择题，2 留言题（手写），其余为列表里补的占位项/提交项
         */
        public static class QuestionsBean implements MultiItemEntity {
            private int qid;
            private int qindex;
            private int qsort;
            /**
             * Read both as the question kind and, through getItemType, as the list view type.
             */
            private int type;
            private String label;
            private boolean singleFlag;
            private boolean required;
            private List<OptionResponseListBean> optionResponseList;
            /**
             * 已作答的选项值
             */
            private List<String> selectedValueList;
            /**
             * 已作答留言题的笔迹文件地址
             */
            private String content;
            /**
             * 本次作答的笔迹（本地，不来自服务端）
             */
            private transient String strokes;

            public int getQid() {
                return qid;
            }

            public int getQindex() {
                return qindex;
            }

            public int getQsort() {
                return qsort;
            }

            public int getType() {
                return type;
            }

            /**
             * The only setter among the server fields. It lets the screen give an item one of the
             * extra types for placeholder or submit entries, which also changes its view type.
             */
            public void setType(int type) {
                this.type = type;
            }

            public String getLabel() {
                return label;
            }

            public boolean isSingleFlag() {
                return singleFlag;
            }

            public boolean isRequired() {
                return required;
            }

            public List<OptionResponseListBean> getOptionResponseList() {
                return optionResponseList;
            }

            public List<String> getSelectedValueList() {
                return selectedValueList;
            }

            public String getContent() {
                return content;
            }

            public String getStrokes() {
                return strokes;
            }

            public void setStrokes(String strokes) {
                this.strokes = strokes;
            }

            @Override
            public int getItemType() {
                // Returns type unchanged, so the adapter needs a layout registered for 1, 2 and
                // every extra type value it adds.
                return type;
            }

            @Override
            public String toString() {
                return "QuestionsBean{qid=" + qid + ", qindex=" + qindex + ", qsort=" + qsort + ", type=" + type
                        + ", label='" + label + "', singleFlag=" + singleFlag + ", required=" + required
                        + ", optionResponseList=" + optionResponseList + ", selectedValueList=" + selectedValueList
                        + ", content='" + content + "'}";
            }

            public static class OptionResponseListBean {
                private String lable;
                private String value;
                /**
                 * Starts false on every parsed option and is set only by the screen; nothing here
                 * links it to selectedValueList.
                 */
                private transient boolean checked;

                public String getLable() {
                    return lable;
                }

                public String getValue() {
                    return value;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                @Override
                public String toString() {
                    // Leaves out checked, so logged options show only the server fields.
                    return "OptionResponseListBean{lable='" + lable + "', value='" + value + "'}";
                }
            }
        }
    }

    @Override
    public String toString() {
        // code and msg are the fields inherited from BaseResBean.
        return "EvaluationDetailBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
