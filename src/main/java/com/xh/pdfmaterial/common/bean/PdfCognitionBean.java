/*
 * Plain holder of a student's id, name and score with getters and setters; nothing checks the
 * score's range or whether the name is set.
 */
package com.xh.pdfmaterial.common.bean;

/**
 * A student's reading level for a material, sent to the teacher as socket message 622.
 */
public class PdfCognitionBean {

    private int stuId;
    private String stuName;
    private int cognitionScore;

    public int getStuId() {
        return stuId;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public int getCognitionScore() {
        return cognitionScore;
    }

    public void setCognitionScore(int cognitionScore) {
        this.cognitionScore = cognitionScore;
    }

    @Override
    public String toString() {
        // Prints all three fields for logs; a null name prints as 'null' inside the quotes.
        return "PdfCognitionBean{" +
                "stuId=" + stuId +
                ", stuName='" + stuName + '\'' +
                ", cognitionScore=" + cognitionScore +
                '}';
    }
}
