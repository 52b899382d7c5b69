/*
 * Stores the paths, durations, ids and flags of one recorded item and makes it Parcelable so it
 * can be handed between Android components. writeToParcel and the Parcel constructor share one
 * fixed field order, and CREATOR is how the platform rebuilds an instance from it. Three fields,
 * progress, isOldVersion and isCurrentClass, are not constructor arguments and start at 0 or
 * false.
 */
package com.xh.business_module.db;

import android.os.Parcel;
import android.os.Parcelable;

public class MicroRestoreEntity implements Parcelable {

  /**
   * id 自增
   * bussinessId 业务id
   * userId 用户id
   * classRoomId 教室id
   * deskId 支持id
   * filePath 原始音经路径
   * mp4Path 合成的视频路径
   * imagePath 缩略图路径
   * fileUrl bos上传路径
   * time 时长
   * progress 进度
   * isPic 是否照片
   * isPrepare 是否在备课流程中产生
   * isOldVersion 是否老版本
   * name 名称
   * vpPosition 下标
   * tag 记录上课流程中第几段微录课
   * answerId 教材作答id
   * createTime 创建时间
   */
  private Long id; //自增
  private String bussinessId;
  private String userId;
  private String classRoomId;
  private String deskId;
  private String filePath;
  private String mp4Path;
  private String imagePath;
  private String fileUrl;
  /**
   * Written as its own long right after fileUrl; createTime and answerId are the only other long
   * slots in the parcel.
   */
  private long time;
  private int progress;
  private boolean isPic;
  private boolean isPrepare;
  /**
   * Not a constructor argument. It is accessed through isOldVersion and setOldVersion, and
   * parcelled after answerId rather than next to isPic and isPrepare.
   */
  private boolean isOldVersion;
  private boolean isCurrentClass; // 用来记录是否是否为上堂课产生的微课
  private String name;
  private int vpPosition;
  private long createTime;
  private int tag;
  private int stuId;
  private long answerId;
  private String packageName;

  /**
   * Takes every field except progress, isOldVersion and isCurrentClass, which keep their defaults
   * 0 and false until changed or read from a parcel.
   */
  public MicroRestoreEntity(Long id, String bussinessId, String userId,
                            String classRoomId, String deskId, String filePath, String mp4Path, String imagePath, String fileUrl, long time, boolean isPic, boolean isPrepare, String name, int vpPosition, long createTime, int tag, int stuId, long answerId, String packageName) {
    this.id = id;
    this.bussinessId = bussinessId;
    this.userId = userId;
    this.classRoomId = classRoomId;
    this.deskId = deskId;
    this.filePath = filePath;
    this.mp4Path = mp4Path;
    this.imagePath = imagePath;
    this.fileUrl = fileUrl;
    this.time = time;
    this.isPic = isPic;
    this.isPrepare = isPrepare;
    this.name = name;
    this.vpPosition = vpPosition;
    this.createTime = createTime;
    this.tag = tag;
    this.stuId = stuId;
    this.answerId = answerId;
    this.packageName = packageName;
  }

  public MicroRestoreEntity() {
  }

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getBussinessId() {
    return this.bussinessId;
  }

  public void setBussinessId(String bussinessId) {
    this.bussinessId = bussinessId;
  }

  public String getUserId() {
    return this.userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getClassRoomId() {
    return this.classRoomId;
  }

  public void setClassRoomId(String classRoomId) {
    this.classRoomId = classRoomId;
  }

  public String getDeskId() {
    return this.deskId;
  }

  public boolean isOldVersion() {
    return isOldVersion;
  }

  public void setOldVersion(boolean oldVersion) {
    isOldVersion = oldVersion;
  }

  public void setDeskId(String deskId) {
    this.deskId = deskId;
  }

  public String getFilePath() {
    return this.filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public String getMp4Path() {
    return this.mp4Path;
  }

  public void setMp4Path(String mp4Path) {
    this.mp4Path = mp4Path;
  }

  public String getImagePath() {
    return this.imagePath;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public String getFileUrl() {
    return this.fileUrl;
  }

  public void setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
  }

  public long getTime() {
    return this.time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public boolean getIsPic() {
    return this.isPic;
  }

  public void setIsPic(boolean isPic) {
    this.isPic = isPic;
  }

  public boolean getIsPrepare() {
    return this.isPrepare;
  }

  public void setIsPrepare(boolean isPrepare) {
    this.isPrepare = isPrepare;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getVpPosition() {
    return vpPosition;
  }

  public void setVpPosition(int vpPosition) {
    this.vpPosition = vpPosition;
  }

  public long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public int getTag() {
    return tag;
  }

  public void setTag(int tag) {
    this.tag = tag;
  }

  public int getStuId() {
    return stuId;
  }

  public void setStuId(int stuId) {
    this.stuId = stuId;
  }

  public long getAnswerId() {
    return answerId;
  }

  public void setAnswerId(long answerId) {
    this.answerId = answerId;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public boolean isCurrentClass() {
    return isCurrentClass;
  }

  public void setCurrentClass(boolean currentClass) {
    isCurrentClass = currentClass;
  }

  @Override
  public int describeContents() {
    // 0 because nothing in the parcel is a file descriptor.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue prefixes a type tag, which lets a null id round-trip. The Parcel constructor must
    // read it back with readValue, since readLong would misread the tag.
    dest.writeValue(this.id);
    dest.writeString(this.bussinessId);
    dest.writeString(this.userId);
    dest.writeString(this.classRoomId);
    dest.writeString(this.deskId);
    dest.writeString(this.filePath);
    dest.writeString(this.mp4Path);
    dest.writeString(this.imagePath);
    dest.writeString(this.fileUrl);
    dest.writeLong(this.time);
    dest.writeInt(this.progress);
    // Each boolean takes one byte, 1 for true and 0 for false; the reader counts any non-zero byte
    // as true.
    dest.writeByte(this.isPic ? (byte) 1 : (byte) 0);
    dest.writeByte(this.isPrepare ? (byte) 1 : (byte) 0);
    dest.writeString(this.name);
    dest.writeInt(this.vpPosition);
    dest.writeLong(this.createTime);
    dest.writeInt(this.tag);
    dest.writeInt(this.stuId);
    dest.writeLong(this.answerId);
    // isOldVersion and isCurrentClass come after answerId and before packageName. The reader
    // expects them exactly there, so swapping these two lines on one side alone would exchange the
    // flags.
    dest.writeByte(this.isOldVersion ? (byte) 1 : (byte) 0);
    dest.writeByte(this.isCurrentClass ? (byte) 1 : (byte) 0);
    dest.writeString(this.packageName);
  }

  /**
   * Reads back the exact sequence writeToParcel wrote: a tagged id, eight strings, a long, an int,
   * two bytes, a string, an int, a long, two ints, a long, two bytes and a string.
   */
  protected MicroRestoreEntity(Parcel in) {
    // The class loader is passed so readValue can resolve the tagged value. The cast to Long holds
    // because writeValue only ever received this Long field, null or not.
    this.id = (Long) in.readValue(Long.class.getClassLoader());
    this.bussinessId = in.readString();
    this.userId = in.readString();
    this.classRoomId = in.readString();
    this.deskId = in.readString();
    this.filePath = in.readString();
    this.mp4Path = in.readString();
    this.imagePath = in.readString();
    this.fileUrl = in.readString();
    this.time = in.readLong();
    this.progress = in.readInt();
    this.isPic = in.readByte() != 0;
    this.isPrepare = in.readByte() != 0;
    this.name = in.readString();
    this.vpPosition = in.readInt();
    this.createTime = in.readLong();
    this.tag = in.readInt();
    this.stuId = in.readInt();
    this.answerId = in.readLong();
    this.isOldVersion = in.readByte() != 0;
    this.isCurrentClass = in.readByte() != 0;
    this.packageName = in.readString();
  }

  /**
   * Android finds this public static field by name when unmarshalling. createFromParcel calls the
   * protected constructor, and newArray only allocates an empty array of the requested size.
   */
  public static final Parcelable.Creator<MicroRestoreEntity> CREATOR = new Parcelable.Creator<MicroRestoreEntity>() {
    @Override
    public MicroRestoreEntity createFromParcel(Parcel source) {
      return new MicroRestoreEntity(source);
    }

    @Override
    public MicroRestoreEntity[] newArray(int size) {
      return new MicroRestoreEntity[size];
    }
  };
}
