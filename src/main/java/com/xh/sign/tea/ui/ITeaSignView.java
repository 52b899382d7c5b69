package com.xh.sign.tea.ui;

import com.xh.sign.common.bean.SimpleClassDetailDataBean;
import com.xh.sign.tea.bean.SignStuListResBean;
import com.xh.xhcore.common.base.IBaseView;

/**
 * 老师的签到界面
 */
public interface ITeaSignView extends IBaseView {

	/**
	 * 显示标题
	 * @param mTitle
	 * @param mTotalSign
	 * @param mUnfinishCount
	 * @param mSignRatio
	 * @param mSignGoldCount
	 */
	void showTitle(String mTitle, int mTotalSign, int mUnfinishCount, int mSignRatio, int mSignGoldCount);

	/**
	 * 是否显示剩余时间
	 * @param isFinish 是否已经签到结束
	 * @param isShow
	 * @param time
	 */
	void changeRemainTimeView(boolean isFinish, boolean isShow, String time);

	/**
	 * 重置音乐状态
	 * @param hasVoice
	 */
	void resetMusicState(boolean hasVoice);

	/**
	 * 结束任务
	 * @param mAnimationBean
	 */
	void finishTask(SimpleClassDetailDataBean mAnimationBean);

	/**
	 * 获取签到任务失败
	 */
	void getSignTaskFailed();

	/**
	 * 显示学生信息
	 * @param mStuListBean
	 */
	void showStuInfo(SignStuListResBean mStuListBean);

	/**
	 * Sets up listening for volume changes; the implementation decides what changes react to.
	 */
	void addVolumeListener();

	void setSpeak();

	/**
	 * Starts the view's animation; the order relative to the other calls is left to the presenter.
	 */
	void startAnim();

	/**
	 * Pushes the current task details out to students from the view side.
	 */
	void sendTaskDetailToStu();
}
