/*
 * Shows students' messages on the teacher side in a floating list over the current activity, keeps
 * an unread count, and sends marked messages to the barrage and to students. The constructor
 * fetches the count from the server, and init registers mOnMarkedLeavingMsgListener with the
 * TeaLeavingMsgModel singleton. handleStuLeavingMsg parses each incoming message: type 0 goes
 * straight to the barrage, while type 2 raises the count and joins the popup list. Clicking an
 * unmarked item asks the model to mark it, and the model's callback updates that item and, in the
 * tutor app, puts it on screen. isShow gates those callbacks, clear drops the layout so the next
 * addItem rebuilds it, and clearAll unregisters from the model.
 */
package com.xh.leaveingmsg.tea.manager;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xh.business_module.leave.BarrageManager;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.leaveingmsg.bean.LeavingMsgBean;
import com.xh.leaveingmsg.bean.PopMsgBean;
import com.xh.leaveingmsg.common.LeavingMsgConfig;
import com.xh.leaveingmsg.tea.model.TeaLeavingMsgModel;
import com.xh.leaveingmsg.tea.model.task.TeaLeavingMsgTask;
import com.xh.leaveingmsg.tea.ui.view.BaseLeavingMsgLayout;
import com.xh.leaveingmsg.tea.ui.view.PopTeaControlLeavingMsgLayout;
import com.xh.leaveingmsg.tea.ui.view.PopTeaLeavingMsgItemView;
import com.xh.leaveingmsg.tea.ui.view.PopTeaLeavingMsgLayout;
import com.xh.view.util.DisplayUtil;
import com.xh.ws.socketrelation.bean.SocketMessage;

import frame.utils.ViewUtil;

/**
 * @desc 老师端处理留言弹出的管理类
 */
public class LeavingMsgPopManager {
    private static final String TAG = "LeavingMsgPopManager";

    /**
     * 是否显示
     */
    private boolean isShow = true;
    /**
     * 弹出的留言layout
     */
    private BaseLeavingMsgLayout mPopTeaLeavingMsgLayout;
    /**
     * 留言数量
     */
    private int leavingMsgCount = 0;
    /**
     * 是否是老师端应用
     */
    private boolean isTutorApp = RoleJudgmentHelper.getInstance().isBaiFenYunApp();

    /**
     * 点击留言列表的Item
     */
    private PopTeaLeavingMsgItemView.OnItemClickListener mOnItemClickListener = leavingMsgBean -> {
        HLog.d(TAG, "点击标记留言: leavingMsgBean: " + (leavingMsgBean == null ? " null" : leavingMsgBean.toString()));
        // Only unmarked items (status 0) send a mark request; the popup has no list index, so
        // position is -1, and 1 is passed for both the status and the last argument.
        if (leavingMsgBean != null && leavingMsgBean.getMarkedStatus() == 0) {
            TeaLeavingMsgModel.getInstance().markedLeavingMsg(-1, leavingMsgBean, 1, 1);
        }
    };

    /**
     * The model notifies every registered listener, so this also receives results of mark requests
     * made from other screens, not only clicks in this popup.
     */
    private TeaLeavingMsgModel.OnMarkedLeavingMsgListener mOnMarkedLeavingMsgListener = new TeaLeavingMsgModel.OnMarkedLeavingMsgListener() {

        @Override
        public void onSuccess(int position, LeavingMsgBean leavingMsgBean, int markedStatus) {
            long wordsId = leavingMsgBean.getWordsId();
            String msgContent = leavingMsgBean.getMsgContent();
            int type = leavingMsgBean.getType();
            HLog.d(TAG, "LeavingMsgPopManager状态: " + markedStatus + " 留言： " + msgContent + " position: " + position + " type: " + type + " isShow: " + isShow);
            // While hidden, the whole callback is skipped: the item's status is not refreshed and
            // nothing reaches the barrage or students.
            if (!isShow) {
                return;
            }
            if (mPopTeaLeavingMsgLayout != null) {
                mPopTeaLeavingMsgLayout.setItemStatus(wordsId, markedStatus);
            }

            // 只有师点击了未点击，才会有上屏，下屏操作
            if (markedStatus == 1 && isTutorApp) {
                // Example: markedStatus 1, type 2, tutor app → text barrage item plus broadcast;
                // type 0 → image barrage item with nickname plus broadcast; any other type →
                // broadcast only; markedStatus 0 → only the item status changes.
                if (type == 2) {
                    /**
                     * 仅师端走上屏逻辑
                     */
                    BarrageManager.getInstance().addItem(msgContent);
                } else if (type == 0) {
                    BarrageManager.getInstance().addImgItem(msgContent, leavingMsgBean.getNickname());
                }
                sendPopInfoToStu("", msgContent, leavingMsgBean.getType(), leavingMsgBean.getNickname(), leavingMsgBean.getSubDeskTopId());
            }

        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "设置留言状态失败code: " + code + " msg: " + msg);
            // Failures are always logged, but the toast appears only while shown.
            if (!isShow) {
                return;
            }
            ToastUtils.showShort("设置留言状态失败code: " + code + " msg: " + msg);
        }
    };

    public LeavingMsgPopManager() {
        // The count arrives asynchronously; until then leavingMsgCount stays 0.
        getMessageCount();
    }

    /**
     * 获取留言相关统计信息
     */
    private void getMessageCount() {
        TeaLeavingMsgTask.getMessageCount(new TeaLeavingMsgTask.OnMessageContListener() {
            @Override
            public void onSuccess(int messageCount) {
                leavingMsgCount = messageCount;
                //外部更新留言数
                setLeavingMsgCount();
            }

            @Override
            public void onFailed(int code, String msg) {
                HLog.d(TAG, "留言数量失败!code: " + code + " msg: " + msg);
            }
        });
    }

    public void setLeavingMsgCount() {
        // Publishes the current count to outside listeners; called after the server count arrives
        // and after each new type 2 message.
        LeavingMsgListenerHelper.getInstance().doLeavingMsgCount(leavingMsgCount);
    }

    /**
     * 清除留言数量
     */
    public void resetCount() {
        leavingMsgCount = 0;
        // Zeroes the local count and publishes 0 so outside displays match.
        LeavingMsgListenerHelper.getInstance().doLeavingMsgCount(leavingMsgCount);
    }

    /**
     * 设置留言layout的可视化
     *
     * @param isShow true 可见 false 不可视
     */
    public void setPopLeavingMsgLayoutStatus(boolean isShow) {
        if (mPopTeaLeavingMsgLayout != null) {
            // INVISIBLE keeps the layout in place rather than removing it; nothing happens if the
            // layout has not been built yet.
            mPopTeaLeavingMsgLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void handleStuLeavingMsg(String data, boolean isLeavingMsgListShow) {
        HLog.d(TAG, "接收学生发送来的留言: data: " + data);
        // If parsing yields null, neither branch runs and the message is dropped.
        LeavingMsgBean bean = GsonUtil.fromJson(LeavingMsgBean.class, data);
        // Type 0 messages are never counted or listed; outside the tutor app they fall through
        // both branches and are ignored.
        if (bean != null && bean.getType() == 0 && isTutorApp) {
            /**
             * 仅师端走上屏逻辑
             */
            BarrageManager.getInstance().addImgItem(bean.getMsgContent(), bean.getNickname());
            sendPopInfoToStu("", bean.getMsgContent(), bean.getType(), bean.getNickname(), bean.getSubDeskTopId());
        } else if (bean != null && bean.getType() == 2) {
            // Example: count 3, a type 2 message arrives → 4 is published, and the item is added
            // to the popup only when the full list is not open.
            leavingMsgCount++;
            setLeavingMsgCount();
            if (!isLeavingMsgListShow) {
                addItem(bean);
            }
        }
    }

    /**
     * 发送消息给学生端
     *
     * @param wordsGroupId 消息id组
     * @param content      留言内容
     * @param type         留言类型
     * @param nickname     留言者昵称
     * @param subDeskTopId 子桌面id
     */
    public void sendPopInfoToStu(String wordsGroupId, String content, int type, String nickname, String subDeskTopId) {
        // The first argument is not written into the outgoing bean; only sub desktop id, content,
        // type and nickname are sent.
        SocketMessage msg = new SocketMessage();
        PopMsgBean data = new PopMsgBean();
        data.setSubDeskTopId(subDeskTopId);
        data.setMsgContent(content);
        data.setType(type);
        data.setNickname(nickname);
        msg.setDataBean(data);
        // This message type is what receivers use to recognise a teacher pop message;
        // setMessageCreateBDefault fills the creator fields before the broadcast to all.
        msg.setMessageType(LeavingMsgConfig.CODE_TEA_SEND_POP_LEAVING_MSG_TO_STU);
        msg.setMessageCreateBDefault();
        HLog.d(TAG, "sendPopInfoToStu 发送的消息：" + msg);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(msg);
    }

    public void init() {
        // Must be called for mark results to reach this manager; the model skips duplicates, so
        // calling it twice registers once.
        TeaLeavingMsgModel.getInstance().addMarkedListener(mOnMarkedLeavingMsgListener);
    }

    private void showLeavingMsgLayout() {
        // Depends on a current activity whose content view is a ViewGroup; the popup is attached
        // there.
        BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
        ViewGroup decorView = (ViewGroup) currentActivity.getContentView();
        // Built once and reused until clear; the layout class is chosen by app role at build time.
        if (mPopTeaLeavingMsgLayout == null) {
            // 按应用类型选择留言布局
            if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                mPopTeaLeavingMsgLayout = new PopTeaLeavingMsgLayout(currentActivity);
            } else {
                mPopTeaLeavingMsgLayout = new PopTeaControlLeavingMsgLayout(currentActivity);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 12 dp from the left, anchored bottom-start, sized to its content.
            params.leftMargin = DisplayUtil.dp2px(currentActivity, 12.0F);
            params.gravity = Gravity.START | Gravity.BOTTOM;
            mPopTeaLeavingMsgLayout.setLayoutParams(params);

            ViewUtil.addView(decorView, mPopTeaLeavingMsgLayout, ViewUtil.ViewLevel.LOW);
        }
        if (mPopTeaLeavingMsgLayout != null) {
            // The click listener is set on every call, including when the layout already existed.
            mPopTeaLeavingMsgLayout.setOnItemClickListener(mOnItemClickListener);
        }
    }

    /**
     * 添加留言数据条目
     */
    public void addItem(LeavingMsgBean leavingMsgBean) {
        // The layout is created lazily on the first message that needs it.
        if (mPopTeaLeavingMsgLayout == null) {
            showLeavingMsgLayout();
        }
        if (mPopTeaLeavingMsgLayout != null) {
            mPopTeaLeavingMsgLayout.addItem(leavingMsgBean);
        }
    }

    /**
     * 移除所有的Item数据
     */
    public void removeAllViews() {
        // Keeps the layout reference, so a later addItem reuses the same layout, unlike clear,
        // which drops it.
        isShow = false;
        if (mPopTeaLeavingMsgLayout != null) {
            mPopTeaLeavingMsgLayout.removeView();
        }
    }

    public void showView() {
        // Only re-enables the mark callbacks; it does not change the layout's visibility.
        isShow = true;
    }

    /**
     * 清除当前View
     */
    public void clear() {
        if (mPopTeaLeavingMsgLayout != null) {
            mPopTeaLeavingMsgLayout.removeAllViews();
        }
        // Nulling the reference forces the next addItem to build and attach a new layout.
        mPopTeaLeavingMsgLayout = null;
    }

    public void clearAll() {
        // Only unregisters from the model; the layout is left to clear.
        TeaLeavingMsgModel.getInstance().removeMarkedListener(mOnMarkedLeavingMsgListener);
    }
}
