/*
 * Request carrying a desktop type and a document-answer value for a task. The task id goes to
 * BaseTeaReqBean through super, and the two ints are stored as given with no range checks.
 */
package com.xh.pdf.http.bean.req;

import com.xh.tea.bean.req.BaseTeaReqBean;

public class CloudBeanDocumentAnswerReqBean extends BaseTeaReqBean {


    private int desktopType;
    private int documentAnswer;

    public CloudBeanDocumentAnswerReqBean(String taskId,int desktopType, int documentAnswer) {
        super(taskId);
        this.desktopType = desktopType;
        this.documentAnswer = documentAnswer;
    }

    public int getDesktopType() {
        return desktopType;
    }

    public void setDesktopType(int desktopType) {
        this.desktopType = desktopType;
    }

    public int getDocumentAnswer() {
        return documentAnswer;
    }

    public void setDocumentAnswer(int documentAnswer) {
        this.documentAnswer = documentAnswer;
    }
}
