/*
 * Carries a reading-task status code together with the task's identifiers, remote PDF address,
 * local file path, last reading message id and feedback id. It is the payload that
 * PdfMaterialtatusHelper.doReadingStatus hands to every registered listener. All fields stay
 * mutable after construction through their setters.
 */
package com.xh.pdfmaterial.tea.bean;

public class PdfMaterialStatusBean {
    private int status;
    private String taskId;
    private String lastReadingMsgId;
    private String pdfUrl;
    private String pdfLocalPath;
    private String readfeedbackId;

    /**
     * Status-only constructor: every string field stays null, so readers of getTaskId, getPdfUrl
     * and the other getters must handle null.
     */
    public PdfMaterialStatusBean(int status) {
        this.status = status;
    }

    /**
     * Argument order is status, taskId, pdfUrl, pdfLocalPath, lastReadingMsgId, readfeedbackId,
     * which differs from the field order above, so positional string arguments must follow this
     * signature.
     */
    public PdfMaterialStatusBean(int status, String taskId, String pdfUrl, String pdfLocalPath, String lastReadingMsgId, String readfeedbackId) {
        this.status = status;
        this.taskId = taskId;
        this.pdfUrl = pdfUrl;
        this.lastReadingMsgId = lastReadingMsgId;
        this.pdfLocalPath = pdfLocalPath;
        this.readfeedbackId = readfeedbackId;
    }


    public String getLastReadingMsgId() {
        return lastReadingMsgId;
    }

    public void setLastReadingMsgId(String lastReadingMsgId) {
        this.lastReadingMsgId = lastReadingMsgId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getPdfLocalPath() {
        return pdfLocalPath;
    }

    public void setPdfLocalPath(String pdfLocalPath) {
        this.pdfLocalPath = pdfLocalPath;
    }

    public String getReadfeedbackId() {
        return readfeedbackId;
    }

    public void setReadfeedbackId(String readfeedbackId) {
        this.readfeedbackId = readfeedbackId;
    }

    @Override
    public String toString() {
        // The printed label is PrepareTaskStatusBean rather than this class's name, so log
        // searches should use that label.
        return "PrepareTaskStatusBean{" +
                "status=" + status +
                ", taskId='" + taskId + '\'' +
                ", pdfUrl='" + pdfUrl + '\'' +
                ", pdfLocalPath='" + pdfLocalPath + '\'' +
                ", lastReadingMsgId='" + lastReadingMsgId + '\'' +
                ", readfeedbackId='" + readfeedbackId + '\'' +
                '}';
    }
}
