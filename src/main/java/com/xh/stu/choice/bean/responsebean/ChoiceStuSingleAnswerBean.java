/*
 * Parcelable holder for an answer sheet type number, a version name string and a nested
 * ChoiceNewAnswerSheet; StuSubmitDoneResBean uses it as its payload. writeToParcel writes the int,
 * then the string, then the nested sheet, and the Parcel constructor reads them back in that exact
 * order, so adding a field means changing both methods at the same position. The no-argument
 * constructor leaves the type at 0 and the other two fields null, to be filled through setters.
 */
package com.xh.stu.choice.bean.responsebean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.tea.choice.bean.newresponsebean.ChoiceNewAnswerSheet;

public class ChoiceStuSingleAnswerBean implements Parcelable {
    private int answerSheetType;
    private String answerSheetVersionName;
    private ChoiceNewAnswerSheet answerSheet;

    public int getAnswerSheetType() {
        return answerSheetType;
    }

    public void setAnswerSheetType(int answerSheetType) {
        this.answerSheetType = answerSheetType;
    }

    public String getAnswerSheetVersionName() {
        return answerSheetVersionName;
    }

    public void setAnswerSheetVersionName(String answerSheetVersionName) {
        this.answerSheetVersionName = answerSheetVersionName;
    }

    public ChoiceNewAnswerSheet getAnswerSheet() {
        return answerSheet;
    }

    public void setAnswerSheet(ChoiceNewAnswerSheet answerSheet) {
        this.answerSheet = answerSheet;
    }

    @Override
    public String toString() {
        return "ChoiceStuSingleAnswerBean{" +
                "answerSheetType=" + answerSheetType +
                ", answerSheetVersionName='" + answerSheetVersionName + '\'' +
                ", answerSheet=" + answerSheet +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.answerSheetType);
        dest.writeString(this.answerSheetVersionName);
        // writeParcelable stores the sheet's class name along with its data, and a null sheet is
        // written so that it reads back as null.
        dest.writeParcelable(this.answerSheet, flags);
    }

    public ChoiceStuSingleAnswerBean() {
    }

    protected ChoiceStuSingleAnswerBean(Parcel in) {
        this.answerSheetType = in.readInt();
        this.answerSheetVersionName = in.readString();
        // The ChoiceNewAnswerSheet class loader is passed so the nested object's creator can be
        // found when unparcelling.
        this.answerSheet = in.readParcelable(ChoiceNewAnswerSheet.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChoiceStuSingleAnswerBean> CREATOR = new Parcelable.Creator<ChoiceStuSingleAnswerBean>() {
        @Override
        public ChoiceStuSingleAnswerBean createFromParcel(Parcel source) {
            return new ChoiceStuSingleAnswerBean(source);
        }

        @Override
        public ChoiceStuSingleAnswerBean[] newArray(int size) {
            return new ChoiceStuSingleAnswerBean[size];
        }
    };
}
