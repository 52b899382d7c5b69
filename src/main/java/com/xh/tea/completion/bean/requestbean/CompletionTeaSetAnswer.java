/*
 * Sends the teacher's correct answers for a task, mapping an integer key to a list of accepted
 * answer strings. The map is added to the task, user, desktop and classroom ids held by
 * BaseTaskDetailReqBean. When parcelled, the superclass state is written first and the map follows
 * as one Serializable value.
 */
package com.xh.tea.completion.bean.requestbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

import java.util.HashMap;
import java.util.List;

public class CompletionTeaSetAnswer extends BaseTaskDetailReqBean {

    private HashMap<Integer, List<String>> answer;

    public CompletionTeaSetAnswer(String taskId, int userId, String desktopId, String classroomId, HashMap<Integer, List<String>> answer) {
        super(taskId, userId, desktopId, classroomId);
        this.answer = answer;
    }

    public HashMap<Integer, List<String>> getAnswer() {
        return answer;
    }

    public void setAnswer(HashMap<Integer, List<String>> answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Java serialization carries the map, so its List values must be serializable types such
        // as ArrayList.
        dest.writeSerializable(this.answer);
    }

    /**
     * Leaves answer null.
     */
    public CompletionTeaSetAnswer() {
    }

    protected CompletionTeaSetAnswer(Parcel in) {
        super(in);
        // Unchecked cast of the deserialized object; it must be read after super(in) to match the
        // write order.
        this.answer = (HashMap<Integer, List<String>>) in.readSerializable();
    }

    public static final Parcelable.Creator<CompletionTeaSetAnswer> CREATOR = new Parcelable.Creator<CompletionTeaSetAnswer>() {
        @Override
        public CompletionTeaSetAnswer createFromParcel(Parcel source) {
            return new CompletionTeaSetAnswer(source);
        }

        @Override
        public CompletionTeaSetAnswer[] newArray(int size) {
            return new CompletionTeaSetAnswer[size];
        }
    };
}
