package com.xh.sign.tea.ui;

import android.view.View;
import android.widget.TextView;

import com.xh.sign.tea.bean.ChatMsg;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 和学生的聊天ui
 */
public interface ITeaChatTabView extends IBaseView {

	/**
	 * 获取底部文本视图
	 * @return
	 */
	TextView getBottomTextView();

	/**
	 * 获取底部视图
	 * @return
	 */
	View getBottomView();

	/**
	 * 刷新adaper
	 */
	void refreshAdapter(List<ChatMsg> msgList);

	/**
	 * 刷新adaper
	 */
	void refreshAdapterTop();
	
	/**
	 * 获取任务id
	 * @return
	 */
	String getTaskId();
	
	/**
	 * 获取最近聊天完成
	 * @param chatMsgList
	 */
	void getLatestComplete(List<ChatMsg> chatMsgList);

	/**
	 * 获取历史消息完成
	 * @param chatMsgList
	 */
	void getHistoryMsgFromIdComplete(List<ChatMsg> chatMsgList);

	/**
	 * 获取最新的消息
	 * @param chatMsgList
	 */
	void getNewMsgFromIdComplete(List<ChatMsg> chatMsgList);
	
	/**
	 * 发送消息成功了
	 */
	void sendMsgSuc();

	/**
	 * 签到结束
	 */
	void showSignFinish();

	/**
	 * 获取聊天组id
	 * @return
	 */
	ArrayList<String> getSessionIds();

	/**
	 * 获取桌面id
	 * @return
	 */
	ArrayList<String> getDesktopIds();
}
