/*
 * Holds one student's profile together with state used when showing students in a list. Profile
 * fields and letters come from the nine-argument constructor or from setters. The selection flag,
 * adapter position and modifiableStatus are reachable only through setters, and start at false and
 * 0.
 */
package com.xh.business_module.db;

public class Student {

	private long userId; // 用户id
	private String userName; // 姓名
	private String studentNo; // 学号
	private String avatar; // 头像地址
	private int gender;//性别 1.男  2.女，3.保密
	/**
	 * Stored as a raw code, and no method here checks it against the listed values; gender is
	 * handled the same way.
	 */
	private int operate;//状态:0已删除,10准备好,20申请中,30邀请中,40加入拒绝,50邀请拒绝60拒绝,90已加入
	private String schoolClassNames;//班级名称
	/**
	 * Kept as one unparsed string, so any reading of the region keys happens outside this class.
	 */
	private String extend;//扩展字段 目前遵循地区编码提取关键字内部格式如下:Province:11;City:1100;Area:110105

	/**
	 * Its accessors are isSelect and setSelect, so tools that name properties from accessors see
	 * it as select.
	 */
	private boolean isSelect;

	private String letters; // 字母

	/**
	 * Defaults to 0 when never set, which cannot be told apart from a real first position.
	 */
	private int adapterPosition;// recyclerView 更新用

	private int modifiableStatus;//更改权限(0.我创建了班级,我是管理员，我可以更改1.我是管理员可以更改2.成员无更改权限)

	public int getAdapterPosition() {
		return adapterPosition;
	}

	public void setAdapterPosition(int adapterPosition) {
		this.adapterPosition = adapterPosition;
	}

	public String getLetters() {
		return letters;
	}

	public void setLetters(String letters) {
		this.letters = letters;
	}

	/**
	 * The parameter takes letters before extend, unlike the field order. It leaves isSelect,
	 * adapterPosition and modifiableStatus at their defaults.
	 */
	public Student(long userId, String userName, String studentNo,
				   String avatar, int gender, int operate, String schoolClassNames,
				   String letters,
				   String extend) {
		this.userId = userId;
		this.userName = userName;
		this.studentNo = studentNo;
		this.avatar = avatar;
		this.gender = gender;
		this.operate = operate;
		this.schoolClassNames = schoolClassNames;
		this.letters = letters;
		this.extend = extend;
	}

	/**
	 * Leaves every reference null and every number 0 until setters run.
	 */
	public Student() {
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getStudentNo() {
		return studentNo;
	}

	public void setStudentNo(String studentNo) {
		this.studentNo = studentNo;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getOperate() {
		return operate;
	}

	public void setOperate(int operate) {
		this.operate = operate;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public String getSchoolClassNames() {
		return schoolClassNames;
	}

	public void setSchoolClassNames(String schoolClassNames) {
		this.schoolClassNames = schoolClassNames;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public int getModifiableStatus() {
		return modifiableStatus;
	}

	public void setModifiableStatus(int modifiableStatus) {
		this.modifiableStatus = modifiableStatus;
	}
}
