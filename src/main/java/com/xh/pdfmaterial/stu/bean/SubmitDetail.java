/*
 * Plain holder of submission statistics: submitted and online counts, a choice count, the previous
 * choice count and a content string, with getters, setters and a toString for logging. No field is
 * derived from another; each one returns whatever its setter last stored, so keeping submitNum no
 * larger than totalNum is left to the caller.
 */
package com.xh.pdfmaterial.stu.bean;

public class SubmitDetail {
    private int submitNum;                    //已提交
    private int totalNum;                     //在线总数
    private int choiceCount;                  //选中人数(等级)
    /**
     * Kept as an opaque string; nothing here parses it.
     */
    private String content;                   //分布详情
    private int choiceCountNum;               //上一个人数

    public int getSubmitNum() {
        return submitNum;
    }

    public void setSubmitNum(int submitNum) {
        this.submitNum = submitNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getChoiceCount() {
        return choiceCount;
    }

    public void setChoiceCount(int choiceCount) {
        this.choiceCount = choiceCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChoiceCountNum() {
        return choiceCountNum;
    }

    public void setChoiceCountNum(int choiceCountNum) {
        this.choiceCountNum = choiceCountNum;
    }

    @Override
    public String toString() {
        return "SubmitDetail{" +
                "submitNum=" + submitNum +
                ", totalNum=" + totalNum +
                ", choiceCount=" + choiceCount +
                ", content='" + content + '\'' +
                ", choiceCountNum=" + choiceCountNum +
                '}';
    }
}
