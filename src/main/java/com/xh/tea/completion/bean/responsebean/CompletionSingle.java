/*
 * Describes one blank of an answer sheet: its correct answers, one student's answer, a result code
 * and class statistics. It is Serializable, so the rightAnswer list's runtime type must also be
 * serializable for Java serialization to succeed. As a MultiItemEntity, it lets a multi-type list
 * adapter pick each row's layout.
 */
package com.xh.tea.completion.bean.responsebean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class CompletionSingle implements MultiItemEntity, Serializable {
    private List<String> rightAnswer;// 学生，老师上课，老师答案，学生答案，后端会针对当前条件给出相应的结果
    private String stuAnswer;
    private int count;//选择了该空每个答案的学生统计
    /**
     * Stored as a short, so any value set must fit the range -32768 to 32767.
     */
    private short percent;//选择了的相应的百分比
    private int eachRowNum;
    /**
     * An entry that is never given a result keeps 0, which the codes above read as not done.
     */
    private int result;//0:未做，1:答错,2:答对,3:未纠错
    private int index;
    private int rightCount;// 正确人数 (后端给)

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public List<String> getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(List<String> rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public short getPercent() {
        return percent;
    }

    public void setPercent(short percent) {
        this.percent = percent;
    }

    public int getEachRowNum() {
        return eachRowNum;
    }

    public void setEachRowNum(int eachRowNum) {
        this.eachRowNum = eachRowNum;
    }

    @Override
    public int getItemType() {
        return eachRowNum;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }
}
