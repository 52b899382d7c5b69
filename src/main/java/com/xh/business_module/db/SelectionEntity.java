/*
 * Holds one option row: its text, the positions index and childIndex, int flags for answer and
 * chosen, a task id, a student id, a percent, a select count and an extension string. It stores
 * exactly what the constructor or setters give it and derives nothing. toString prints every
 * field.
 */
package com.xh.business_module.db;

public class SelectionEntity {

   /**
    * Boxed so that it can be null, as it is after the no-argument constructor. Unboxing a null
    * getId() result into a long throws NullPointerException.
    */
   private Long id;

   /**
    * Like childIndex, this is a plain int with no range check, so negative or duplicate positions
    * are stored as given.
    */
   private int index;

   private int childIndex;

   /**
    * 选项的内容
    */
   private String option;

   /**
    * 是否是答案
    */
   private int isAnswer;

   /**
    * 是否选中
    */
   private int isChoose;

   /**
    * 作业id
    */
   private String taskId;

   /**
    * Any int is kept. Nothing here limits it to 0 to 100 or keeps it in step with selectCount.
    */
   private int percent;

   /**
    * 学生id
    */
   private int stuId;

   /*
   选择的数量
    */
   private int selectCount;

   /*
    * 扩展字段
    */
   private String extend;

   /**
    * Sets all eleven fields in declaration order, starting with id. Several adjacent int
    * parameters share a type, so swapped arguments still compile and land in the wrong fields.
    */
   public SelectionEntity(Long id, int index, int childIndex, String option, int isAnswer, int isChoose, String taskId,
           int percent, int stuId, int selectCount, String extend) {
       this.id = id;
       this.index = index;
       this.childIndex = childIndex;
       this.option = option;
       this.isAnswer = isAnswer;
       this.isChoose = isChoose;
       this.taskId = taskId;
       this.percent = percent;
       this.stuId = stuId;
       this.selectCount = selectCount;
       this.extend = extend;
   }

   public SelectionEntity() {
   }

   public Long getId() {
       return id;
   }

   public void setId(Long id) {
       this.id = id;
   }

   public int getIndex() {
       return index;
   }

   public void setIndex(int index) {
       this.index = index;
   }

   public int getChildIndex() {
       return childIndex;
   }

   public void setChildIndex(int childIndex) {
       this.childIndex = childIndex;
   }

   public String getOption() {
       return option;
   }

   public void setOption(String option) {
       this.option = option;
   }

   /**
    * Returned as an int, not a boolean. isChoose works the same way: any value the setter received
    * comes back unchanged, so callers decide which numbers mean yes.
    */
   public int getIsAnswer() {
       return isAnswer;
   }

   public void setIsAnswer(int isAnswer) {
       this.isAnswer = isAnswer;
   }

   public int getIsChoose() {
       return isChoose;
   }

   public void setIsChoose(int isChoose) {
       this.isChoose = isChoose;
   }

   public String getTaskId() {
       return taskId;
   }

   public void setTaskId(String taskId) {
       this.taskId = taskId;
   }

   public int getPercent() {
       return percent;
   }

   public void setPercent(int percent) {
       this.percent = percent;
   }

   public int getStuId() {
       return stuId;
   }

   public void setStuId(int stuId) {
       this.stuId = stuId;
   }

   public int getSelectCount() {
       return selectCount;
   }

   public void setSelectCount(int selectCount) {
       this.selectCount = selectCount;
   }

   public String getExtend() {
       return extend;
   }

   public void setExtend(String extend) {
       this.extend = extend;
   }

   @Override
   public String toString() {
       return "SelectionEntity{" +
               "id=" + id +
               ", index=" + index +
               ", childIndex=" + childIndex +
               ", option='" + option + '\'' +
               ", isAnswer=" + isAnswer +
               ", isChoose=" + isChoose +
               ", taskId='" + taskId + '\'' +
               ", percent=" + percent +
               ", stuId=" + stuId +
               ", selectCount=" + selectCount +
               ", extend='" + extend + '\'' +
               '}';
   }
}
