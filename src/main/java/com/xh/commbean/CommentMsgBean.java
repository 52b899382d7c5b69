/*
 * Holds the data sent with a comment: answer and correction URLs, a modified answer string, a
 * name, and the student's width and height as ints. It has only getters and setters.
 */
package com.xh.commbean;

//用于评论消息发送
public class CommentMsgBean {

    private String answerUrl;
    private String modifyAnswer;
    private String correctUrl;
    private String name;

    /**
     * Both sizes default to 0 until set, and nothing here checks their range.
     */
    private int stuWidth;
    private int stuHeight;

    public String getAnswerUrl() {
        return answerUrl;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }

    public String getModifyAnswer() {
        return modifyAnswer;
    }

    public void setModifyAnswer(String modifyAnswer) {
        this.modifyAnswer = modifyAnswer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCorrectUrl() {
        return correctUrl;
    }

    public void setCorrectUrl(String correctUrl) {
        this.correctUrl = correctUrl;
    }

    public int getStuWidth() {
        return stuWidth;
    }

    public void setStuWidth(int stuWidth) {
        this.stuWidth = stuWidth;
    }

    public int getStuHeight() {
        return stuHeight;
    }

    public void setStuHeight(int stuHeight) {
        this.stuHeight = stuHeight;
    }
}
