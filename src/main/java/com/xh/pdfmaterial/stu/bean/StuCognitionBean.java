/*
 * Plain holder of one student's checked value, reading level and name, with getters, setters and a
 * toString for logging. The fields are package-private and keep their defaults of 0 and null until
 * a setter stores a value, so callers must set all three.
 */
package com.xh.pdfmaterial.stu.bean;

public class StuCognitionBean {


    int checked;
    int readingLevel;
    String studentName;

    @Override
    public String toString() {
        return "StuCognitionBean{" +
                "checked=" + checked +
                ", readingLevel=" + readingLevel +
                ", studentName='" + studentName + '\'' +
                '}';
    }

    public StuCognitionBean() {

    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getReadingLevel() {
        return readingLevel;
    }

    public void setReadingLevel(int readingLevel) {
        this.readingLevel = readingLevel;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}
