package com.xh.tea.choice.bean.requestbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.bean.BaseTaskDetailReqBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师设置选择题答案请求报文类
 *
 */

public class ChoiceTeaSetAnswerReqBean extends BaseTaskDetailReqBean implements Parcelable {
    /**
     * Stored as passed in, not copied, so later changes to the caller's list show up in this
     * request.
     */
    private List<Integer> answers;

    /**
     * Parent fields go to the superclass and only the answer list is held here.
     */
    public ChoiceTeaSetAnswerReqBean(String taskId, int period, String taskScenariosId, String sendScenariosId, List<Integer> answers) {
        super(taskId, period, taskScenariosId, sendScenariosId);
        this.answers = answers;
    }

    @Override
    public String toString() {
        return "ChoiceTeaSetAnswerReqBean{" +
                "answers=" + answers +
                '}';
    }

    public ChoiceTeaSetAnswerReqBean() {
    }

    public List<Integer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Integer> answers) {
        this.answers = answers;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable instance's marshaled representation. For example, if the object will include a file descriptor in the output of {@link #writeToParcel(Parcel, int)}, the return value of this method must include the {@link #CONTENTS_FILE_DESCRIPTOR} bit.
     *
     * @return a bitmask indicating the set of special object types marshaled by this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first; the Parcel constructor reads them back through
        // super(in) in the same order, so both sides must change together.
        super.writeToParcel(dest, flags);
        dest.writeList(this.answers);
    }

    protected ChoiceTeaSetAnswerReqBean(Parcel in) {
        super(in);
        // readList fills the list it is given instead of returning one, so an empty list must
        // exist first.
        this.answers = new ArrayList<>();
        // Integer's class loader is enough because the list holds only boxed answer values.
        in.readList(this.answers, Integer.class.getClassLoader());
    }

    /**
     * Required by Parcelable; every parcel is read through the protected Parcel constructor.
     */
    public static final Creator<ChoiceTeaSetAnswerReqBean> CREATOR = new Creator<ChoiceTeaSetAnswerReqBean>() {
        @Override
        public ChoiceTeaSetAnswerReqBean createFromParcel(Parcel source) {
            return new ChoiceTeaSetAnswerReqBean(source);
        }

        @Override
        public ChoiceTeaSetAnswerReqBean[] newArray(int size) {
            return new ChoiceTeaSetAnswerReqBean[size];
        }
    };
}
