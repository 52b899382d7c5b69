/*
 * Teacher-side chat tab that shows a task's chat messages in a list and lets the teacher send new
 * ones while the class is still running. Task id, finish flag and a JSON child-task map come from
 * the fragment arguments and are turned into index-aligned session and desktop id lists that the
 * presenter reads through the view interface. Loading and sending are delegated to
 * TeaChatTabPresenter, which answers through the get*Complete, refreshAdapter and sendMsgSuc
 * callbacks, while bus events arriving in onMsgEvent feed pushed messages in. The unShowMsgCount
 * counter is shared by the scroll listener, refreshAdapter and scrollBottom, and drives the "new
 * content" button.
 */
package com.xh.sign.tea.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.base.BaseFragment;
import com.xh.common.base.BaseResBean;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.sign.common.helper.ChatMsgHelper;
import com.xh.sign.common.intentservice.ChatMsgIntentService;
import com.xh.sign.tea.adapter.ChatAdapter;
import com.xh.sign.tea.bean.ChatMsg;
import com.xh.sign.tea.presenter.impl.TeaChatTabPresenter;
import com.xh.sign.tea.ui.ITeaChatTabView;
import com.xh.sign_module_new.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TeaChatTabFragment extends BaseFragment<ITeaChatTabView, TeaChatTabPresenter> implements ITeaChatTabView, View.OnClickListener{

	private RecyclerView chatDetail;
	private View llSend;
	private View tvSend;
	private TextView txtBottom;
	private TextView chatDown;
	private ChatAdapter teaChatAdapter;
	/**
	 * Counts refreshAdapter calls that arrived while the list was not near the bottom. It counts
	 * batches, not messages, and is reset to zero whenever the list is scrolled to the bottom.
	 */
	private int unShowMsgCount = 0;
	/**
	 * Set when the user starts dragging and cleared once the list settles at the bottom, so that
	 * fetching newer messages only follows a user drag and not a programmatic scroll.
	 */
	private boolean isDragBottom = false;
	private EditText msgInput;
	private View emptyView;
	private String mTaskId;
	private TextView txtWait;
	private SwipeRefreshLayout swipeRefreshLayout;
	private int isFinish;//0老师上课时间未结束 1老师上课时间已经结束
	private int isSilent;
	/**
	 * Parsed from the "childTaskMap" argument: each key is added to the desktop ids and its value
	 * to the session ids.
	 */
	private HashMap<String, String> childTaskMap;

	private ArrayList<String> sessionIds ;
	private ArrayList<String> deskTopIds ;
	@Override
	protected int layoutId() {
		return R.layout.fragment_tea_chat_tab_layout;
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mTaskId = bundle.getString("taskId");
			isFinish = bundle.getInt("isFinish");
			isSilent = bundle.getInt("isSilent");
			String taskMapStr = bundle.getString("childTaskMap");
			// Index 0 of sessionIds is the task id and index 0 of deskTopIds is the classroom's
			// main desktop id. Each map entry then appends to both lists, keeping them aligned:
			// map {"d1":"s1"} gives sessions [task, s1] and desktops [main, d1]. With no arguments
			// both lists stay null.
			sessionIds = new ArrayList<>();
			sessionIds.add(mTaskId);
			//获取课堂桌面主id
			deskTopIds = new ArrayList<>();
			deskTopIds.add(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId());
			if(!TextUtils.isEmpty(taskMapStr)) {
				childTaskMap = GsonUtil.fromJson(HashMap.class, taskMapStr);
				if (childTaskMap != null && childTaskMap.size() > 0) {
					Set<String> keySet = childTaskMap.keySet();
					for(String key:keySet){
						deskTopIds.add(key);
						sessionIds.add(childTaskMap.get(key));
					}
				}
			}
		}
	}

	@Override
	protected void initView() {
		chatDetail = (RecyclerView) generateFindViewById(R.id.swipe_target);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		chatDetail.setLayoutManager(linearLayoutManager);

		txtBottom = (TextView) generateFindViewById(R.id.txt_bottom);
		chatDown = (TextView) generateFindViewById(R.id.chat_down);
		llSend = generateFindViewById(R.id.ll_send);
		tvSend = generateFindViewById(R.id.txt_send);
		msgInput = (EditText) generateFindViewById(R.id.et_msg_input);
		emptyView = generateFindViewById(R.id.tv_empty);
		chatDown.setOnClickListener(this);
		txtWait = (TextView) generateFindViewById(R.id.wait_hint);
		swipeRefreshLayout = (SwipeRefreshLayout) generateFindViewById(R.id.swipe_refresh);
		// initData already asks the presenter for the latest messages, so the presenter must exist
		// before initView runs.
		initData();
		if(isFinish==1){//老师课堂结束(只能查看聊天记录)
			llSend.setVisibility(View.GONE);
		}else{
			llSend.setVisibility(View.VISIBLE);
		}
		tvSend.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the presenter's background message service together with the fragment.
		presenter.stopService();
	}

	private void sendMsg() {
		if (msgInput != null) {
			String content = msgInput.getText().toString();
			// Trim is used only for the emptiness check, so the text is sent untrimmed.
			// Whitespace-only input is cleared and rejected with a toast.
			if (!TextUtils.isEmpty(content.trim())) {
				presenter.sendMsg(content);
			} else {
				ToastUtils.showShort("不能发送空消息");
				msgInput.setText("");
			}
		}
	}

	@Override
	public void sendMsgSuc() {
		// The input is cleared only on this success callback, so text from a failed send stays in
		// the box.
		if (msgInput != null) {
			msgInput.setText("");
		}
	}

	@Override
	public ArrayList<String> getSessionIds() {
		return sessionIds;
	}

	@Override
	public ArrayList<String> getDesktopIds() {
		return deskTopIds;
	}

	private void initData() {
		// The adapter starts without data. With the counter at 0, showUnread hides the button, and
		// showHint shows the waiting or empty hint until messages arrive.
		teaChatAdapter = new ChatAdapter(null);
		chatDetail.setAdapter(teaChatAdapter);
		showUnread();
		showHint();
		presenter.getLatestMsg();
		initListener();
	}

	private void initListener() {
		// When a drag settles at the very bottom, the unread count is cleared and newer messages
		// are requested, unless ChatMsgHelper reports the message service still running.
		chatDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE && isDragBottom) {
					if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
						isDragBottom = false;
						unShowMsgCount = 0;
						showUnread();
						//如果服务还在运行则不再执行请求
						if (ChatMsgHelper.getInstance().isChatMsgServiceRunning()) {
							return;
						}
						//滑到底部请求新的消息
						presenter.getNewMsgFromId();
					}
				} else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					isDragBottom = true;
				}
			}
		});
		// Adapter load-more is disabled; older history is loaded only by pull-to-refresh, which
		// calls getHistoryMsgFromId.
		teaChatAdapter.setEnableLoadMore(false);
		swipeRefreshLayout.setOnRefreshListener(() -> presenter.getHistoryMsgFromId());
	}

	@Override
	public void onMsgEvent(String msg, Object obj) {
		super.onMsgEvent(msg, obj);
		try {
			if ("chat_msg_deal".equals(msg)) {
				ChatMsg chatMsg = (ChatMsg) obj;
				// A single pushed message goes to the presenter, which decides how it reaches the
				// list.
				presenter.receiveMsg(chatMsg);
			} else if ("code_tea_silent".equals(msg)) {
			} else if ("code_tea_silent_off".equals(msg)) {
			} else if ("get_group_msg_complete".equals(msg)) {
				// The Boolean payload picks the direction: true means older history arrived, so
				// jump to the top and stop the refresh spinner; false means newer messages, so
				// jump to the bottom and end load-more.
				boolean isSorted = (Boolean) obj;
				if (isSorted) {
					scrollTop();
					if (swipeRefreshLayout != null) {
						swipeRefreshLayout.setRefreshing(false);
					}
				} else {
					scrollBottom();
					if (teaChatAdapter != null) {
						teaChatAdapter.loadMoreComplete();
					}
				}
			} else if ("get_group_msg_fail".equals(msg)) {
				BaseResBean resBean = (BaseResBean) obj;
				if (resBean != null) {
					showToast("获取最新消息失败: code: " + resBean.getCode() + " msg: " + resBean.getMsg());
				}
			} else if ("action_code_online_new_msg".equals(msg)) {
				// Pushed raw message text is handed to ChatMsgIntentService with deal type 101 and
				// the current task id, and is processed there.
				Intent intent = new Intent(getContext(), ChatMsgIntentService.class);
				intent.putExtra("msg_deal_type", 101);
				intent.putExtra("chat_msg_service", (String) obj);
				intent.putExtra("chat_msg_taskid", mTaskId);
				getContext().startService(intent);
			} else if ("get_group_msg_result".equals(msg)) {
				List<ChatMsg> list = (List<ChatMsg>) obj;
				presenter.addMsg(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
			HLog.d("xhhyj", e.getMessage());
		}
	}

	private void scrollBottom() {
		if (teaChatAdapter != null && chatDetail != null) {
			int itemCount = teaChatAdapter.getItemCount();
			if (itemCount > 0) {
				chatDetail.scrollToPosition(itemCount - 1);
			}
		}
		// The counter is reset even when the list is empty, so the button always hides after this.
		unShowMsgCount = 0;
		showUnread();
	}

	private void scrollTop() {
		if (teaChatAdapter != null && chatDetail != null) {
			chatDetail.scrollToPosition(0);
		}
	}

	@Override
	public TeaChatTabPresenter initPresenter() {
		return new TeaChatTabPresenter();
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// Taps that come too soon after a previous click are ignored for both the scroll-down and
		// send buttons.
		if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
			return;
		}
		if(vid == R.id.chat_down){
			scrollBottom();
			chatDown.setVisibility(View.GONE);
		}else if(vid == R.id.txt_send){
			sendMsg();
		}
	}

	@Override
	public View getBottomView() {
		return llSend;
	}

	@Override
	public TextView getBottomTextView() {
		return txtBottom;
	}

	@Override
	public void refreshAdapter(List<ChatMsg> msgList) {
		if (teaChatAdapter != null) {
			teaChatAdapter.addData(msgList);
			showHint();
			// addData has already grown the count, so the isBottom tolerance still sees the list
			// as at the bottom when one item is appended under a view that was at the end.
			// Otherwise each call adds one: three batches while reading older messages show
			// "3条新内容".
			if (isBottom()) {
				scrollBottom();
			} else {
				unShowMsgCount++;
				showUnread();
			}
		}
	}

	@Override
	public void refreshAdapterTop() {
		if (teaChatAdapter != null) {
			// Adds no data itself; it only redraws what the adapter already holds and updates the
			// hints.
			teaChatAdapter.notifyDataSetChanged();
			showHint();
		}
	}

	@Override
	public String getTaskId() {
		return mTaskId;
	}

	@Override
	public void getLatestComplete(List<ChatMsg> chatMsgList) {
		if (teaChatAdapter != null && !Utils.isListEmpty(chatMsgList)) {
			teaChatAdapter.addData(chatMsgList);
			scrollBottom();
			showHint();
		}
		// The refresh spinner is stopped even when the result is empty, so a pull never stays
		// spinning.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void getHistoryMsgFromIdComplete(List<ChatMsg> chatMsgList) {
		if (teaChatAdapter != null && !Utils.isListEmpty(chatMsgList)) {
			// Older history is inserted at position 0 so it comes before the messages already
			// shown.
			teaChatAdapter.addData(0, chatMsgList);
			scrollTop();
			showHint();
		}
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void getNewMsgFromIdComplete(List<ChatMsg> chatMsgList) {
		if (teaChatAdapter != null && !Utils.isListEmpty(chatMsgList)) {
			teaChatAdapter.addData(chatMsgList);
			scrollBottom();
			showHint();
		}
	}

	private void showHint() {
		if (teaChatAdapter == null) {
			return;
		}
		// A non-empty list hides both hints. An empty list shows the waiting hint while the class
		// is running (isFinish 0) and the empty view after it has ended.
		if (teaChatAdapter.getItemCount() > 0) {
			if (txtWait != null) {
				txtWait.setVisibility(View.GONE);
			}
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
		} else {
			if (txtWait != null && emptyView != null) {
				if (isFinish == 0) {
					txtWait.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					txtWait.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void showUnread() {
		if (unShowMsgCount > 0) {
			if (chatDown != null) {
				chatDown.setVisibility(View.VISIBLE);
				// The text is set in both branches, so the hidden button always holds the current
				// count.
				chatDown.setText(unShowMsgCount + "条新内容");
			}
		} else {
			if (chatDown != null) {
				chatDown.setVisibility(View.GONE);
				chatDown.setText(unShowMsgCount + "条新内容");
			}
		}
	}

	private boolean isTop() {
		boolean result = false;
		try {
			if (chatDetail != null) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) chatDetail.getLayoutManager();
				int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
				// A position of -1, which is returned when nothing is visible, also counts as the
				// top.
				if (firstVisibleItemPosition <= 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private boolean isBottom() {
		boolean result = false;
		try {
			if (chatDetail != null) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) chatDetail.getLayoutManager();
				int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
				int itemCount = -1;
				if (teaChatAdapter != null) {
					itemCount = teaChatAdapter.getItemCount();
				}
				// The list counts as the bottom when the last visible item is within two of the
				// end: with 10 items, position 8 is true and 7 is false. An empty list gives -1 ≥
				// -2, which is true.
				if (lastVisibleItemPosition >= itemCount - 2) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 显示签到结束
	 */
	@Override
	public void showSignFinish() {
		// Shows a dialog saying sign-in has ended; confirming it finishes the host activity if the
		// fragment is still attached.
		SingleBtnDialogHelper
				.getInstance()
				.setContentSize(24)
				.setMsgContent("<font color='#3A3A3A'>签到已结束</font>")
				.setSecButtonText("<font color='#666666'>我知道了</font>")
				.setCallBackListener(() -> {
					FragmentActivity activity = getActivity();
					if (activity != null) {
						activity.finish();
					}
				})
				.show(false);
	}
}
