/*
 * Routes student-side quick-choice socket messages to a StuQuickChoiceManager and to app-wide
 * ContextMessage broadcasts. One lazily created instance holds two listeners: the default-helper
 * listener handles types 90001 to 90010, and the server-helper listener handles 140001 to 140004.
 * init stores the manager and the recovery Action and registers both listeners. clearAll drops the
 * manager and unregisters them, so init must run again before messages are handled. Work on the
 * manager is posted to Utils.sHandler, and each posted task rereads the field, so a clearAll in
 * between makes the task do nothing.
 */
package com.xh.quickchoice.stu.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.quickchoice.common.QuickChoiceConfig;
import com.xh.quickchoice.common.ResultConvert;
import com.xh.quickchoice.common.bean.FormalServiceChoiceInfo;
import com.xh.quickchoice.common.bean.QuickChoiceChannel;
import com.xh.quickchoice.common.bean.QuickChoiceCloseBean;
import com.xh.quickchoice.common.bean.QuickChoiceInfo;
import com.xh.quickchoice.common.bean.RecoveryBean;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.List;

public class StuQuickChoiceIMManager {

  private static final String TAG = "StuQuickChoiceIMManager";
  private StuQuickChoiceManager stuQuickChoiceManager;
  private Action action;
  private static volatile StuQuickChoiceIMManager instance;

  /**
   * Double-checked locking on the volatile field gives one instance across threads. The method is
   * package-private, so only this package can reach it.
   */
  static StuQuickChoiceIMManager getInstance() {
    if (instance == null) {
      synchronized (StuQuickChoiceIMManager.class) { //NOSONAR
        if (instance == null) {
          instance = new StuQuickChoiceIMManager();
        }
      }
    }
    return instance;
  }

  private StuQuickChoiceIMManager() {
    super();
  }

  /**
   * Must run before any message handling, since until then the manager and action are null and
   * posted work does nothing.
   */
  public void init(StuQuickChoiceManager stuQuickWriteManger, Action action) {
    HLog.d(TAG, "init: ");
    this.stuQuickChoiceManager = stuQuickWriteManger;
    this.action = action;
    MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(onServerMessageHandlerListener);
  }

  /**
   * 学生主动获取消息
   */
  MessageHandleForServerHelper.OnMessageHandlerListener onServerMessageHandlerListener = new MessageHandleForServerHelper.OnMessageHandlerListener() {
    @Override
    public boolean onMessageHandler(SocketMessage socketMessage) {
      // The variable is named taskId but holds the raw message data; for 140002 it is a JSON list
      // of QuickChoiceCloseBean.
      String taskId = socketMessage.getData();
      switch (socketMessage.getType()) {
        case 140001:
          // 学生提交快选
          HLog.d(TAG, " 收到学生提交快选 ");
          ContextMessage.sendMsg("ACTION_SUBMIT_ANSWER", socketMessage.getData());
          break;
        case 140002:
          // 获取老师设置的统计数据
          showStuCurrentDate(taskId);
          // Only 140002 returns true; every other server type, handled or not, returns false.
          return true;
        case 140003:
          HLog.d(TAG, " 老师设置分数 ");
          ContextMessage.sendMsg("ACTION_STU_RANK_INFO", socketMessage.getData());
          break;
        case 140004:
          LogUtils.e("cb", "服务端推送了：" + socketMessage.getData());
          // A failed parse yields null and is only logged; a non-null result is broadcast as
          // formal_service_action.
          FormalServiceChoiceInfo choiceInfo = GsonUtil.fromJson(FormalServiceChoiceInfo.class, socketMessage.getData());
          if (choiceInfo != null) {
            ContextMessage.sendMsg("formal_service_action", choiceInfo);
          } else {
            HLog.e(TAG, "一班一课学生推送数据为空");
          }
          break;
        default:
          break;
      }
      return false;
    }
  };

  /********************************************  PRIVATE *********************************************************/
  private void receivedOpen(String data) {
    // Unlike the close and topic-update paths, the open path parses before checking the manager,
    // so a null manager is caught only inside the posted task.
    if (!TextUtils.isEmpty(data)) {
      QuickChoiceInfo quickChoiceInfo = GsonUtil.fromJson(QuickChoiceInfo.class, data);
      HLog.d(TAG, "开启: quickChoiceInfo: " + quickChoiceInfo);
      if (quickChoiceInfo == null) return;
      // Backdates the start so the elapsed time carries on: with a consumeTime of 30000 ms,
      // startTime becomes 30 seconds before now.
      quickChoiceInfo.setStartTime(System.currentTimeMillis() - quickChoiceInfo.getConsumeTime());
      Utils.sHandler.post(() -> {
        // Reading the field into a local inside the posted task means that a clearAll run after
        // posting turns this into a no-op rather than a null dereference.
        StuQuickChoiceManager manager = stuQuickChoiceManager;
        if (manager != null) {
          manager.restoreStatus(quickChoiceInfo, false);
        }
      });
    }
  }

  private void receivedClose(String data) {
    HLog.d(TAG, "接收到老师关闭快选: " + data);
    if (stuQuickChoiceManager == null) return;
    if (!TextUtils.isEmpty(data)) {
      QuickChoiceInfo quickChoiceInfo = GsonUtil.fromJson(QuickChoiceInfo.class, data);
      // The parsed info only serves as a validity check; the close itself takes no fields from it.
      if (quickChoiceInfo == null) return;
      Utils.sHandler.post(() -> {
        StuQuickChoiceManager manager = stuQuickChoiceManager;
        if (manager != null) {
          manager.closeQuickHandWrite(true);
        }
      });
    }
  }

  /**
   * 更新题目数量
   */
  private void updateTopicInfo(String data) {
    HLog.d(TAG, "接收到老师更新题目数量: " + data);
    if (stuQuickChoiceManager == null) return;
    if (!TextUtils.isEmpty(data)) {
      QuickChoiceInfo quickChoiceInfo = GsonUtil.fromJson(QuickChoiceInfo.class, data);
      if (quickChoiceInfo == null) return;
      // Same parse-then-post pattern as receivedClose, but the whole parsed info is passed on so
      // the manager can take the new topic count.
      Utils.sHandler.post(() -> {
        StuQuickChoiceManager manager = stuQuickChoiceManager;
        if (manager != null) {
          manager.updateTopicNum(quickChoiceInfo);
        }
      });
    }
  }

  /**
   * 学生这显示当前数据
   */
  private void showStuCurrentDate(String taskId) {
    HLog.d(TAG, "学生端展示关闭快选之后的推送统计: " + taskId);
    // When BFY_CLIENT is set, the statistics are never shown after a close.
    if (QuickChoiceConfig.BFY_CLIENT) {
      HLog.d("cb", "关闭统计不显示");
      return;
    }

    if (stuQuickChoiceManager == null) return;
    if (!TextUtils.isEmpty(taskId)) {
      List<QuickChoiceCloseBean> quickChoiceCloseBean = null;
      try {
        // A malformed payload is only logged and leaves the list null.
        quickChoiceCloseBean = new Gson().fromJson(taskId, new TypeToken<List<QuickChoiceCloseBean>>() {
        }.getType());
      } catch (Exception e) {
        HLog.v(TAG, "数据gson解析失败");
      }

      if (Utils.isListEmpty(quickChoiceCloseBean)) {
        HLog.v(TAG, "数据为空");
        return;
      }
      String currentDeskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
      QuickChoiceCloseBean current = null;
      // Takes the first entry whose desktopId matches this student's desk; with no match, no
      // statistics are shown.
      for (QuickChoiceCloseBean closeBean : quickChoiceCloseBean) {
        if (TextUtils.equals(closeBean.getDesktopId(), currentDeskTopId)) {
          current = closeBean;
          break;
        }
      }
      if (current == null) {
        return;
      }
      // The matched bean is converted to display items, and an empty result posts nothing.
      List childList = ResultConvert.getMultiItemEntities(current);

      if (!Utils.isListEmpty(childList)) {
        Utils.sHandler.post(() -> {
          StuQuickChoiceManager manager = stuQuickChoiceManager;
          if (manager != null) {
            manager.showStatisticsAfterClose(childList);
          }
        });
      }
    }
  }


  /**
   * 老师设置临时暂停的回调
   */
  private void tempStop(String data) {
    HLog.d(TAG, data);
    QuickChoiceChannel.TempStopInfo tempStopInfo = GsonUtil.fromJson(QuickChoiceChannel.TempStopInfo.class, data);
    // An unparsable payload is dropped silently apart from the log line above.
    if (tempStopInfo != null) {
      ContextMessage.sendMsg("action_temp_stop", tempStopInfo);
    }
  }


  /**
   * 取消老师的临时暂停
   */
  private void cancelTempStop(String data) {
    // data must be a decimal integer string; otherwise Integer.valueOf throws
    // NumberFormatException inside the listener.
    ContextMessage.sendMsg("action_cancel_stop", Integer.valueOf(data));
  }

  private void recovery(String jsonString) {
    RecoveryBean recoveryBean = GsonUtil.fromJson(RecoveryBean.class, jsonString);
    if (recoveryBean != null) {
      Utils.sHandler.post(() -> {
        // action is read when the task runs, not when it is posted.
        if (action != null) action.recover(recoveryBean);
      });
    }
  }

  private MessageHandleForDefaultHelper.OnMessageHandlerListener mMessageHandlerListener = new MessageHandleForDefaultHelper.OnMessageHandlerListener() {
    @Override
    public boolean onMessageHandler(SocketMessage socketMessage) {
      String data = socketMessage.getData();
      // k marks a recognised type: it triggers the log line below and is returned, so unknown
      // types report false.
      boolean k = true;
      switch (socketMessage.getType()) {
        case 90001:
          receivedOpen(data);
          break;
        case 90002:
          receivedClose(data);
          break;
        case 90003:
          updateTopicInfo(data);
          break;
        case 90005:
          ContextMessage.sendMsg("ACTION_ADD_SUBJECT", data);
          break;
        case 90006:
          ContextMessage.sendMsg("ACTION_REMOVE_SUBJECT", data);
          break;
        case 90007:
          LogUtils.e("cb", "老师设置了正确答案是：" + data);
          ContextMessage.sendMsg("ACTION_TEA_SET_ANSWER", data);
          break;
        case 90008:
          tempStop(data);
          break;
        case 90009:
          cancelTempStop(data);
          break;

        case 90010:
          recovery(data);
          break;
        default:
          k = false;
          break;
      }
      if (k) {
        HLog.d(TAG, "mMessageHandlerListener: socketMessage.getType(): "
            + socketMessage.getType() + " data: " + socketMessage.getData());
      }
      return k;
    }
  };

  public void clearAll() {
    HLog.d(TAG, "clearAll: ");
    // Nulling the manager before unregistering makes tasks that were already posted skip their
    // work.
    this.stuQuickChoiceManager = null;
    MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(onServerMessageHandlerListener);
  }

  /**
   * 恢复快选的回调
   */
  public static abstract class Action {
    /**
     * recover is package-private, so only subclasses in this package can implement it. It runs on
     * Utils.sHandler with the parsed RecoveryBean.
     */
    abstract void recover(RecoveryBean o);
  }
}
