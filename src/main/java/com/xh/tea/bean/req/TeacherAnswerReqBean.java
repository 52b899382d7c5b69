/*
 * Request payload describing a teacher's answer: the task id, the board size, handwriting strokes
 * as a string, keyboard text with its margins, and an image URL with its size and margins. It is
 * built from a SimpleTeaAnswerBean, copying only the task id, board size, strokes, keyboard text
 * and image URL. The text and image margins and the image width and height start at 0 and change
 * only through setters. It has no parcel support; toString prints all twelve fields.
 */
package com.xh.tea.bean.req;

import com.xh.business_module.db.SimpleTeaAnswerBean;

public class TeacherAnswerReqBean {
    private String taskId;
    private int boardWidth;
    private int boardHeight;
    private String teaHandWritingStokes;
    private String teaKeyBoardContent;
    private int textLeftMargin;
    private int textTopMargin;
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    private int imageLeftMargin;
    private int imageTopMargin;

    /**
     * Reads six values from teaAnswerBean; a null argument throws NullPointerException at the
     * first getter call.
     */
    public TeacherAnswerReqBean(SimpleTeaAnswerBean teaAnswerBean){
        this.taskId = teaAnswerBean.getTaskId();
        this.boardWidth = teaAnswerBean.getBoardWidth();
        this.boardHeight = teaAnswerBean.getBoardHeight();
        this.teaHandWritingStokes = teaAnswerBean.getTeaHandWritingStokes();
        this.teaKeyBoardContent = teaAnswerBean.getTeaKeyBoardContent();
        // The four image layout ints and the two text margins are not copied here, so they stay 0
        // unless set afterwards.
        this.imageUrl = teaAnswerBean.getImageUrl();
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getBoardWidth() {
        return boardWidth;
    }

    public void setBoardWidth(int boardWidth) {
        this.boardWidth = boardWidth;
    }

    public int getBoardHeight() {
        return boardHeight;
    }

    public void setBoardHeight(int boardHeight) {
        this.boardHeight = boardHeight;
    }

    public String getTeaHandWritingStokes() {
        return teaHandWritingStokes;
    }

    public void setTeaHandWritingStokes(String teaHandWritingStokes) {
        this.teaHandWritingStokes = teaHandWritingStokes;
    }

    public String getTeaKeyBoardContent() {
        return teaKeyBoardContent;
    }

    public void setTeaKeyBoardContent(String teaKeyBoardContent) {
        this.teaKeyBoardContent = teaKeyBoardContent;
    }

    public int getTextLeftMargin() {
        return textLeftMargin;
    }

    public void setTextLeftMargin(int textLeftMargin) {
        this.textLeftMargin = textLeftMargin;
    }

    public int getTextTopMargin() {
        return textTopMargin;
    }

    public void setTextTopMargin(int textTopMargin) {
        this.textTopMargin = textTopMargin;
    }

    /**
     * Returns the URL copied from the source bean, which may be null if the source had none.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageLeftMargin() {
        return imageLeftMargin;
    }

    public void setImageLeftMargin(int imageLeftMargin) {
        this.imageLeftMargin = imageLeftMargin;
    }

    public int getImageTopMargin() {
        return imageTopMargin;
    }

    public void setImageTopMargin(int imageTopMargin) {
        this.imageTopMargin = imageTopMargin;
    }

    @Override
    public String toString() {
        // Prints every field, including the full strokes string, so the output can be as long as
        // that string.
        return "TeacherAnswerReqBean{" +
                "taskId='" + taskId + '\'' +
                ", boardWidth=" + boardWidth +
                ", boardHeight=" + boardHeight +
                ", teaHandWritingStokes='" + teaHandWritingStokes + '\'' +
                ", teaKeyBoardContent='" + teaKeyBoardContent + '\'' +
                ", textLeftMargin=" + textLeftMargin +
                ", textTopMargin=" + textTopMargin +
                ", imageUrl='" + imageUrl + '\'' +
                ", imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                ", imageLeftMargin=" + imageLeftMargin +
                ", imageTopMargin=" + imageTopMargin +
                '}';
    }
}
