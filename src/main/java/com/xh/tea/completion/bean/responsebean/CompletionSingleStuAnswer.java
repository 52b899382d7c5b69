/*
 * Carries one student's answer set for a task: the answers list, the selected subset and the task
 * id. It implements Parcelable so it can travel in an Android Intent or Bundle. writeToParcel and
 * the Parcel constructor must handle the three fields in the same order, and the platform rebuilds
 * instances through CREATOR.
 */
package com.xh.tea.completion.bean.responsebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CompletionSingleStuAnswer implements Parcelable {
    /**
     *     {
     *             "answers": [2,3,9],
     *             "selectedAnswers": [2,8],
     *             "taskId": NST001D20200117003900034,
     *         }
     * */
    private List<String> answers;
    private List<String> selectedAnswers;//选择的答案
    private String taskId;

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public List<String> getSelectedAnswers() {
        return selectedAnswers;
    }

    public void setSelectedAnswers(List<String> selectedAnswers) {
        this.selectedAnswers = selectedAnswers;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        return "CompletionSingleStuAnswer{" +
                "answers=" + answers +
                ", selectedAnswers=" + selectedAnswers +
                ", taskId='" + taskId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (answers, selectedAnswers, taskId) must match the reads in the
        // Parcel constructor. Reordering either side swaps the two lists or misreads the string.
        dest.writeStringList(this.answers);
        dest.writeStringList(this.selectedAnswers);
        dest.writeString(this.taskId);
    }

    public CompletionSingleStuAnswer() {
    }

    protected CompletionSingleStuAnswer(Parcel in) {
        // createStringArrayList returns null when writeStringList was given null, so null lists
        // stay null through a round trip.
        this.answers = in.createStringArrayList();
        this.selectedAnswers = in.createStringArrayList();
        this.taskId = in.readString();
    }

    public static final Creator<CompletionSingleStuAnswer> CREATOR = new Creator<CompletionSingleStuAnswer>() {
        @Override
        public CompletionSingleStuAnswer createFromParcel(Parcel source) {
            return new CompletionSingleStuAnswer(source);
        }

        @Override
        public CompletionSingleStuAnswer[] newArray(int size) {
            return new CompletionSingleStuAnswer[size];
        }
    };
}
