/*
 * Request for submitting a student's answers to a task: the config-based student request plus one
 * AnswerQuestionParam. That param holds a thumbnail URL, a list of StudentAnswer entries, the time
 * spent and a self-comment flag. Each StudentAnswer carries the chosen answer string, the question
 * index, a file path for the working and typed text. All three levels are Parcelable and nest:
 * this bean writes the parent fields and then the param, the param writes its answer list, and
 * each answer writes its own four fields.
 */
package com.xh.stu.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SubmitAnswersReqBean extends BaseStudentReqBean {

    /**
     * May be null; writeParcelable and readParcelable carry a null param through as null.
     */
    private AnswerQuestionParam param;

    /**
     * The parent constructor fills the classroom, desk, teacher and student ids from the config
     * singleton before param is stored.
     */
    public SubmitAnswersReqBean(String taskId, AnswerQuestionParam param) {
        super(taskId);
        this.param = param;
    }

    public AnswerQuestionParam getParam() {
        return param;
    }

    public void setParam(AnswerQuestionParam param) {
        this.param = param;
    }

    @Override
    public String toString() {
        // Includes param through AnswerQuestionParam.toString, which in turn prints the answer
        // list through each StudentAnswer.toString.
        return "SubmitAnswersReqBean{" +
                "param=" + param +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", teacherId=" + teacherId +
                ", studentId=" + studentId +
                '}';
    }

    /**
     * Static nested class, so it can be built and parcelled without an outer SubmitAnswersReqBean
     * instance.
     */
    public static class AnswerQuestionParam implements Parcelable {

        private String thumbnailUrl;
        private List<StudentAnswer> answers;
        /**
         * 答题耗时
         */
        private int costTime;
        /**
         * 是否提交答案简答题自评:0=不可评论，1=可评论到总结页评论
         */
        private int selfComment;

        /**
         * Stores the caller's list reference itself, so later changes to that list show up in this
         * param.
         */
        public AnswerQuestionParam(String thumbnailUrl, List<StudentAnswer> answers, int costTime, int selfComment) {
            this.thumbnailUrl = thumbnailUrl;
            this.answers = answers;
            this.costTime = costTime;
            this.selfComment = selfComment;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public List<StudentAnswer> getAnswers() {
            return answers;
        }

        public void setAnswers(List<StudentAnswer> answers) {
            this.answers = answers;
        }

        public int getCostTime() {
            return costTime;
        }

        public void setCostTime(int costTime) {
            this.costTime = costTime;
        }

        public int getSelfComment() {
            return selfComment;
        }

        public void setSelfComment(int selfComment) {
            this.selfComment = selfComment;
        }

        @Override
        public String toString() {
            return "AnswerQuestionParam{" +
                    "thumbnailUrl='" + thumbnailUrl + '\'' +
                    ", answers=" + answers +
                    ", costTime=" + costTime +
                    ", selfComment=" + selfComment +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.thumbnailUrl);
            // writeTypedList writes the list size, then each StudentAnswer's fields. A null list
            // is written as -1 and createTypedArrayList returns null for it, while an empty list
            // reads back as empty.
            dest.writeTypedList(this.answers);
            dest.writeInt(this.costTime);
            dest.writeInt(this.selfComment);
        }

        /**
         * Reads thumbnailUrl, answers, costTime and selfComment in the write order;
         * createTypedArrayList needs StudentAnswer.CREATOR to rebuild each element.
         */
        protected AnswerQuestionParam(Parcel in) {
            this.thumbnailUrl = in.readString();
            this.answers = in.createTypedArrayList(StudentAnswer.CREATOR);
            this.costTime = in.readInt();
            this.selfComment = in.readInt();
        }

        public static final Parcelable.Creator<AnswerQuestionParam> CREATOR = new Parcelable.Creator<AnswerQuestionParam>() {
            @Override
            public AnswerQuestionParam createFromParcel(Parcel source) {
                return new AnswerQuestionParam(source);
            }

            @Override
            public AnswerQuestionParam[] newArray(int size) {
                return new AnswerQuestionParam[size];
            }
        };

        public static class StudentAnswer implements Parcelable {

            /**
             * 作答答案"A,B"或者"对，错"
             */
            private String answer;
            /**
             * 第几题
             */
            private int index;
            /**
             * 作答过程(文件地址)
             */
            private String reply;
            /**
             * 文本作答
             */
            private String textAnswer;

            /**
             * Example: answer "A,B" with index 2 and null reply and textAnswer is a valid entry,
             * and those nulls survive a Parcel round trip as nulls.
             */
            public StudentAnswer(String answer, int index, String reply, String textAnswer) {
                this.answer = answer;
                this.index = index;
                this.reply = reply;
                this.textAnswer = textAnswer;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public String getReply() {
                return reply;
            }

            public void setReply(String reply) {
                this.reply = reply;
            }

            public String getTextAnswer() {
                return textAnswer;
            }

            public void setTextAnswer(String textAnswer) {
                this.textAnswer = textAnswer;
            }

            @Override
            public String toString() {
                return "StudentAnswer{" +
                        "answer='" + answer + '\'' +
                        ", index=" + index +
                        ", reply='" + reply + '\'' +
                        ", textAnswer='" + textAnswer + '\'' +
                        '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The field order answer, index, reply, textAnswer must match the Parcel
                // constructor; writeString accepts null values.
                dest.writeString(this.answer);
                dest.writeInt(this.index);
                dest.writeString(this.reply);
                dest.writeString(this.textAnswer);
            }

            protected StudentAnswer(Parcel in) {
                this.answer = in.readString();
                this.index = in.readInt();
                this.reply = in.readString();
                this.textAnswer = in.readString();
            }

            public static final Parcelable.Creator<StudentAnswer> CREATOR = new Parcelable.Creator<StudentAnswer>() {
                @Override
                public StudentAnswer createFromParcel(Parcel source) {
                    return new StudentAnswer(source);
                }

                @Override
                public StudentAnswer[] newArray(int size) {
                    return new StudentAnswer[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable first writes the class name of param, so readParcelable needs a class
        // loader that can find AnswerQuestionParam. A null param reads back as null.
        dest.writeParcelable(this.param, flags);
    }

    protected SubmitAnswersReqBean(Parcel in) {
        super(in);
        this.param = in.readParcelable(AnswerQuestionParam.class.getClassLoader());
    }

    /**
     * Recreates the full request from a Parcel, including the parent fields and the nested param
     * with its answers.
     */
    public static final Parcelable.Creator<SubmitAnswersReqBean> CREATOR = new Parcelable.Creator<SubmitAnswersReqBean>() {
        @Override
        public SubmitAnswersReqBean createFromParcel(Parcel source) {
            return new SubmitAnswersReqBean(source);
        }

        @Override
        public SubmitAnswersReqBean[] newArray(int size) {
            return new SubmitAnswersReqBean[size];
        }
    };
}
