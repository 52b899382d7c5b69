/*
 * Carries one screenshot item for a multi-item list: an id, a type, an index, a task id, a
 * classroom id, local and remote image locations and an extension string. It also holds a loadType
 * that follows image loading through the LOAD_ constants. Fields come from the eight-argument
 * constructor or the setters, and getItemType reports the same item type for every instance.
 */
package com.xh.business_module.db;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ScreenshotBean implements MultiItemEntity {

   /**
    * These are the values for loadType. A new bean starts at LOAD_NO, and setLoadType accepts any
    * int without checking it against them.
    */
   public static final int LOAD_NO = 0;
   public static final int LOAD_ING = 1;
   public static final int LOAD_FAIL = 2;

   /**
    * setType and the constructor store any int, so nothing here ties the type field to these
    * constants.
    */
   public static final int QUICK_ANSWER = 0;
   public static final int QUICK_WRITE = 1;
   public static final int QUICK_CHOICE = 2;

   private String id;

   private int index;

   private int type;
   //表示图片的加载状态
   private int loadType = LOAD_NO;

   private String taskId;
   private String localPath;
   private String classRoomId;
   private String remoteImgUrl;
   private String extend;

   public ScreenshotBean() {
   }

   /**
    * Takes every field except loadType, which stays LOAD_NO. A freshly built bean therefore reads
    * as not loaded until setLoadType is called.
    */
   public ScreenshotBean(String id, int type, int index, String taskId, String localPath, String classRoomId,
                         String remoteImgUrl, String extend) {
      this.id = id;
      this.type = type;
      this.index = index;
      this.taskId = taskId;
      this.localPath = localPath;
      this.classRoomId = classRoomId;
      this.remoteImgUrl = remoteImgUrl;
      this.extend = extend;
   }

   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   public int getType() {
      return type;
   }

   public void setType(int type) {
      this.type = type;
   }

   public String getLocalPath() {
      return localPath;
   }

   public void setLocalPath(String localPath) {
      this.localPath = localPath;
   }

   public String getExtend() {
      return extend;
   }

   public void setExtend(String extend) {
      this.extend = extend;
   }

   public String getTaskId() {
      return taskId;
   }

   public void setTaskId(String mTaskId) {
      this.taskId = mTaskId;
   }

   public String getRemoteImgUrl() {
      return remoteImgUrl;
   }

   public void setRemoteImgUrl(String remoteImgUrl) {
      this.remoteImgUrl = remoteImgUrl;
   }

   public int getIndex() {
      return index;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public int getLoadType() {
      return loadType;
   }

   public void setLoadType(int loadType) {
      this.loadType = loadType;
   }

   /**
    * Prints only id, type, taskId, localPath, remoteImgUrl and extend. Index, loadType and
    * classRoomId are left out, so two beans that differ only there print the same.
    */
   @Override
   public String toString() {
      return "ScreenshotBean{" +
              "id='" + id + '\'' +
              ", type=" + type +
              ", taskId='" + taskId + '\'' +
              ", localPath='" + localPath + '\'' +
              ", remoteImgUrl='" + remoteImgUrl + '\'' +
              ", extend='" + extend + '\'' +
              '}';
   }

   public String getClassRoomId() {
      return classRoomId;
   }

   public void setClassRoomId(String classRoomId) {
      this.classRoomId = classRoomId;
   }

   /**
    * Returns 0 whatever type or loadType holds, so an adapter that picks layouts by item type
    * treats every screenshot as one kind.
    */
   @Override
   public int getItemType() {
      return 0;
   }
}
