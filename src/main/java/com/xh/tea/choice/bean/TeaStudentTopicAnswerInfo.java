/*
 * Tracks one objective question's answer state for the teacher view: the question's position, its
 * style, whether the student submitted, a correctness state and a list of encoded option codes.
 * The two init methods fill that list from a ChoiceSingleSelectionBean. Each option is coded as
 * the question position times ten plus the option's one-based index. One method takes the options
 * whose status marks the set answer; the other merges fixed-status options with the student's own
 * picks. options is not written to the Parcel, so it is null after a round trip.
 */
package com.xh.tea.choice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xh.business_module.db.SelectionEntity;
import com.xh.common.util.Utils;
import com.xh.tea.choice.bean.newresponsebean.ChoiceSingleSelectionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :  客观题 学生答案情况
 */

public class TeaStudentTopicAnswerInfo implements Parcelable {
    private List<ChoiceSingleSelectionBean.OptionsBean> options;

    private int topicIndex; //题目位置

    private int topicSelectionNum; //选项位置

    private List<Integer> setAnswerList;// 正确答案集合

    private boolean isSetAnswer; //是否是正确答案

    private int style; // 1.单选 2.多选

    private boolean isStudentSubmit; // 学生是否已经提交

    /**
     * 判断题目的正确性
     * 0 :不是
     * 1 : 是
     * -1 : 没有
     */
    private int correctState = -1;

    public TeaStudentTopicAnswerInfo(){

    }


    /**
     * Stores the position, option count and style; setAnswerList stays null until an init method
     * or setSetAnswerList fills it.
     */
    public TeaStudentTopicAnswerInfo(int topicIndex, int topicSelectionNum, boolean isUpload, List<SelectionEntity> selectionEntityList,int style) {
        this.topicIndex = topicIndex;
        this.topicSelectionNum = topicSelectionNum;
        this.style = style;
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected TeaStudentTopicAnswerInfo(Parcel in) {
        topicIndex = in.readInt();
        topicSelectionNum = in.readInt();
        // readList appends into the list it is given, so a fresh list must exist before the call.
        setAnswerList = new ArrayList<>();
        in.readList(setAnswerList,Integer.class.getClassLoader());
        isSetAnswer = in.readByte() != 0;
        style = in.readInt();
        isStudentSubmit = in.readByte() != 0;
        correctState = in.readInt();
    }

    /**
     * Replaces setAnswerList with the codes of the options whose status is 2 or 3. Example: at
     * choiceItemPostion 3, options at indexes 0 and 2 with status 2 give [31, 33]. The bean's
     * options list must be non-null.
     */
    public void initTeaAnswerList(ChoiceSingleSelectionBean choiceSingleSelectionBean,int choiceItemPostion){
        setAnswerList = new ArrayList<>();
        List<ChoiceSingleSelectionBean.OptionsBean> options = choiceSingleSelectionBean.getOptions();
        int size = options.size();
        for(int i = 0; i < size; i++){
            ChoiceSingleSelectionBean.OptionsBean optionsBean = options.get(i);
            if(optionsBean.getStatus() == 2 || optionsBean.getStatus() == 3){
                // Codes stay distinct across questions only while each question has at most nine
                // options.
                int num = choiceItemPostion*10+(i+1);
                setAnswerList.add(num);
            }

        }
    }

    /**
     * Builds a fresh list. An option with status 1 or 3 always goes in; any other option goes in
     * only if mSelectIndexList holds its code. Example: at position 2, a status-1 first option and
     * a student list of [22] give [21, 22].
     */
    public void initStuAnswerList(ChoiceSingleSelectionBean choiceSingleSelectionBean,int choiceItemPostion, List<Integer> mSelectIndexList){
        setAnswerList = new ArrayList<>();
        List<ChoiceSingleSelectionBean.OptionsBean> options = choiceSingleSelectionBean.getOptions();
        int size = options.size();
        for(int i = 0; i < size;i++){
            ChoiceSingleSelectionBean.OptionsBean optionsBean = options.get(i);
            int num = choiceItemPostion*10+(i+1);
            if(optionsBean.getStatus() == 1 || optionsBean.getStatus() == 3){
                setAnswerList.add(num);
                continue;
            }
            // A null or empty mSelectIndexList adds nothing beyond the status 1 and 3 options.
            if(Utils.isListEmpty(mSelectIndexList)||!mSelectIndexList.contains(num)){
                continue;
            }
            setAnswerList.add(num);
        }
    }


    public List<ChoiceSingleSelectionBean.OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<ChoiceSingleSelectionBean.OptionsBean> options) {
        this.options = options;
    }

    public int getTopicIndex() {
        return topicIndex;
    }

    public void setTopicIndex(int topicIndex) {
        this.topicIndex = topicIndex;
    }

    public int getTopicSelectionNum() {
        return topicSelectionNum;
    }

    public void setTopicSelectionNum(int topicSelectionNum) {
        this.topicSelectionNum = topicSelectionNum;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<Integer> getSetAnswerList() {
        return setAnswerList;
    }

    public void setSetAnswerList(List<Integer> setAnswerList) {
        this.setAnswerList = setAnswerList;
    }

    public boolean isStudentSubmit() {
        return isStudentSubmit;
    }

    public void setStudentSubmit(boolean studentSubmit) {
        isStudentSubmit = studentSubmit;
    }

    /**
     * Exposes the isSetAnswer field under the name IsCorrectAnswer.
     */
    public boolean getIsCorrectAnswer() {
        return isSetAnswer;
    }

    public void setIsCorrectAnswer(boolean setAnswer) {
        isSetAnswer = setAnswer;
    }

    public int getCorrectState() {
        return correctState;
    }

    public void setCorrectState(int correctState) {
        this.correctState = correctState;
    }

    @Override
    public String toString() {
        // Neither correctState nor options is printed.
        return "TeaStudentTopicAnswerInfo{" +
                "topicIndex=" + topicIndex +
                ", topicSelectionNum=" + topicSelectionNum +
                ", setAnswerList=" + setAnswerList +
                ", isSetAnswer=" + isSetAnswer +
                ", style=" + style +
                ", isStudentSubmit=" + isStudentSubmit +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout; any added field must be written here and read back
        // at the same point in the Parcel constructor.
        dest.writeInt(topicIndex);
        dest.writeInt(topicSelectionNum);
        dest.writeList(setAnswerList);
        dest.writeByte((byte) (isSetAnswer ? 1 : 0));
        dest.writeInt(style);
        dest.writeByte((byte) (isStudentSubmit ? 1 : 0));
        dest.writeInt(correctState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeaStudentTopicAnswerInfo> CREATOR = new Creator<TeaStudentTopicAnswerInfo>() {
        @Override
        public TeaStudentTopicAnswerInfo createFromParcel(Parcel in) {
            return new TeaStudentTopicAnswerInfo(in);
        }

        @Override
        public TeaStudentTopicAnswerInfo[] newArray(int size) {
            return new TeaStudentTopicAnswerInfo[size];
        }
    };
}
