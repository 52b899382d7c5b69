/*
 * Holds one answer record for an event, with scores, flags, answer text, server image URLs and
 * matching local file paths, plus a list of per-answer details. It is a mutable bean with no
 * parsing or storage logic, so whatever fills it decides which fields are set. The nested
 * MyAnswerDetailBean is the element type of myAnswers, which the full constructor does not take
 * and must be set separately.
 */
package com.xh.business_module.db;

import java.util.List;

public class RecordDetailDataBean {
  /**
   * id ： 自增
   * backgroundImgUrl：背景图地址
   * checked：随机提问是否选中
   * complementary ： 是否补全
   * content：考点
   * eventId：eventId
   * eventType：eventType
   * isForce：是否强制通过
   * myAnswer：老师对学生的答案的评分
   * myAnswers:学生答案
   * publicFlag：是否讲评
   * score：学生答题得分
   * standardAnswerSetStatus：标准
   * stuId：学生Id
   * stuName：学生Name
   * revisionUrl：订正答案图片
   * teaRevisionUrl：老师订正答案图片
   */
  private Long id; //自增
  private String backgroundImgUrl;
  private boolean checked;
  private boolean complementary;
  private String content;
  private String eventId;
  private int eventType;
  private boolean isForce;
  /**
   * Held as a long and returned by getMyAnswer. It is written by two setMyAnswer overloads, one
   * taking an int that widens and one taking a long.
   */
  private long myAnswer;
  private boolean publicFlag;
  private int score;
  private int standardAnswerSetStatus;
  private int stuId;
  private String stuName;
  private String revisionUrl;
  private String teaRevisionUrl;

  private String localQuickWritePath;
  private String localRevisionPath;
  private String localTeaRevisionPath;

  private int teacherAnswer;
  /**
   * Not a constructor argument, so it is null until setMyAnswers runs; code that iterates it has
   * to handle null.
   */
  private List<MyAnswerDetailBean> myAnswers;
  private String eventNote;
  private String localEventNotePath;

  /**
   * Sets every field except myAnswers. myAnswer is taken as a long here, between isForce and
   * publicFlag, while teacherAnswer is an int.
   */
  public RecordDetailDataBean(Long id, String backgroundImgUrl, boolean checked, boolean complementary, String content, String eventId, int eventType, boolean isForce, long myAnswer, boolean publicFlag, int score, int standardAnswerSetStatus, int stuId, String stuName, String revisionUrl, String teaRevisionUrl, String localQuickWritePath, String localRevisionPath, String localTeaRevisionPath, int teacherAnswer,String eventNote,String localEventNotePath) {
    this.id = id;
    this.backgroundImgUrl = backgroundImgUrl;
    this.checked = checked;
    this.complementary = complementary;
    this.content = content;
    this.eventId = eventId;
    this.eventType = eventType;
    this.isForce = isForce;
    this.myAnswer = myAnswer;
    this.publicFlag = publicFlag;
    this.score = score;
    this.standardAnswerSetStatus = standardAnswerSetStatus;
    this.stuId = stuId;
    this.stuName = stuName;
    this.revisionUrl = revisionUrl;
    this.teaRevisionUrl = teaRevisionUrl;
    this.localQuickWritePath = localQuickWritePath;
    this.localRevisionPath = localRevisionPath;
    this.localTeaRevisionPath = localTeaRevisionPath;
    this.teacherAnswer = teacherAnswer;
    this.eventNote = eventNote;
    this.localEventNotePath = localEventNotePath;
  }

  /**
   * Leaves references null, numbers 0 and flags false, with myAnswers null as well.
   */
  public RecordDetailDataBean() {
  }

  public List<MyAnswerDetailBean> getMyAnswers() {
    return myAnswers;
  }

  public void setMyAnswers(List<MyAnswerDetailBean> myAnswers) {
    this.myAnswers = myAnswers;
  }

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public boolean getChecked() {
    return this.checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public boolean getComplementary() {
    return this.complementary;
  }

  public void setComplementary(boolean complementary) {
    this.complementary = complementary;
  }

  public String getContent() {
    return this.content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getEventId() {
    return this.eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  public int getEventType() {
    return this.eventType;
  }

  public void setEventType(int eventType) {
    this.eventType = eventType;
  }

  public boolean getIsForce() {
    return this.isForce;
  }

  public void setIsForce(boolean isForce) {
    this.isForce = isForce;
  }

  /**
   * Widens the int into the long field. Java picks this overload for an int argument and
   * setMyAnswer(long) for a long, and both store to the same field, so setMyAnswer(3) and
   * setMyAnswer(3L) each leave getMyAnswer() at 3.
   */
  public void setMyAnswer(int myAnswer) {
    this.myAnswer = myAnswer;
  }

  public boolean getPublicFlag() {
    return this.publicFlag;
  }

  public void setPublicFlag(boolean publicFlag) {
    this.publicFlag = publicFlag;
  }

  public int getScore() {
    return this.score;
  }

  public void setScore(int score) {
    this.score = score;
  }

  public int getStandardAnswerSetStatus() {
    return this.standardAnswerSetStatus;
  }

  public void setStandardAnswerSetStatus(int standardAnswerSetStatus) {
    this.standardAnswerSetStatus = standardAnswerSetStatus;
  }

  public int getStuId() {
    return this.stuId;
  }

  public void setStuId(int stuId) {
    this.stuId = stuId;
  }

  public String getStuName() {
    return this.stuName;
  }

  public void setStuName(String stuName) {
    this.stuName = stuName;
  }

  public String getRevisionUrl() {
    return this.revisionUrl;
  }

  public void setRevisionUrl(String revisionUrl) {
    this.revisionUrl = revisionUrl;
  }

  public String getTeaRevisionUrl() {
    return teaRevisionUrl;
  }

  public void setTeaRevisionUrl(String teaRevisionUrl) {
    this.teaRevisionUrl = teaRevisionUrl;
  }

  public String getLocalQuickWritePath() {
    return localQuickWritePath;
  }

  public void setLocalQuickWritePath(String localQuickWritePath) {
    this.localQuickWritePath = localQuickWritePath;
  }

  public String getLocalRevisionPath() {
    return localRevisionPath;
  }

  public void setLocalRevisionPath(String localRevisionPath) {
    this.localRevisionPath = localRevisionPath;
  }

  public String getLocalTeaRevisionPath() {
    return localTeaRevisionPath;
  }

  public void setLocalTeaRevisionPath(String localTeaRevisionPath) {
    this.localTeaRevisionPath = localTeaRevisionPath;
  }

  public int getTeacherAnswer() {
    return teacherAnswer;
  }

  public void setTeacherAnswer(int teacherAnswer) {
    this.teacherAnswer = teacherAnswer;
  }

  public long getMyAnswer() {
    return myAnswer;
  }

  /**
   * Same field as the int overload above; a value past the int range can only be set through this
   * one.
   */
  public void setMyAnswer(long myAnswer) {
    this.myAnswer = myAnswer;
  }

  public String getBackgroundImgUrl() {
    return backgroundImgUrl;
  }

  public void setBackgroundImgUrl(String backgroundImgUrl) {
    this.backgroundImgUrl = backgroundImgUrl;
  }

  public String getEventNote() {
    return eventNote;
  }

  public void setEventNote(String eventNote) {
    this.eventNote = eventNote;
  }

  public String getLocalEventNotePath() {
    return localEventNotePath;
  }

  public void setLocalEventNotePath(String localEventNotePath) {
    this.localEventNotePath = localEventNotePath;
  }

  /**
   * Element type of myAnswers. Its myAnswer is a String, unlike the outer long field of the same
   * name, so values cannot be copied between them without conversion.
   */
  public static class MyAnswerDetailBean {

    private boolean answered;
    private String myAnswer;
    /**
     * An int rather than a boolean, stored and returned as is with no range check.
     */
    private int passed;
    private String standardAnswer;

    public boolean isAnswered() {
      return answered;
    }

    public void setAnswered(boolean answered) {
      this.answered = answered;
    }

    public String getMyAnswer() {
      return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
      this.myAnswer = myAnswer;
    }

    public int getPassed() {
      return passed;
    }

    public void setPassed(int passed) {
      this.passed = passed;
    }

    public String getStandardAnswer() {
      return standardAnswer;
    }

    public void setStandardAnswer(String standardAnswer) {
      this.standardAnswer = standardAnswer;
    }
  }
}
