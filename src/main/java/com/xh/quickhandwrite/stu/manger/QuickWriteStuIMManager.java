/*
 * Listens for in-app messages on the student side of quick-write and forwards each recognised
 * action to QuickWriteStuManger. init registers one listener and clearAll removes it, so actions
 * are handled only between those two calls. Most actions carry a JSON string that is parsed into a
 * bean before dispatch, while the lock actions carry a TaskDetail object directly. Every branch
 * prints and swallows exceptions, so a malformed or wrongly typed payload is dropped rather than
 * thrown back to ContextMessage.
 */
package com.xh.quickhandwrite.stu.manger;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.quickhandwrite.common.QuickStatustMsgBean;
import com.xh.quickhandwrite.common.QuickWriteMarkStatus;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetail;

public class QuickWriteStuIMManager {

    private static final String TAG = "StuQuickWriteIMManager";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile QuickWriteStuIMManager instance;

    /**
     * Package-private, so only classes in this package can reach the singleton.
     */
    static QuickWriteStuIMManager getInstance() {
        if (instance == null) {
            synchronized (QuickWriteStuIMManager.class) {
                if (instance == null) {
                    instance = new QuickWriteStuIMManager();
                }
            }
        }
        return instance;
    }

    private QuickWriteStuIMManager() {
    }

    /**
     * Must run before any pushes are expected; until it runs, no action here is handled.
     */
    public void init() {
        HLog.d(TAG, "init: ");
        ContextMessage.addMessageListener(mIMessageListener);
    }

    private ContextMessage.IMessageListener mIMessageListener = new ContextMessage.IMessageListener() {

        @Override
        public void onMessage(String action, Object obj) {
            // A message passes only if SynRecoverHelper reports sync status or isYunKeTangApp
            // returns true. Otherwise every action is dropped, including the status changes that
            // QuickWriteStuSendHelper broadcasts locally.
            if (!SynRecoverHelper.isSynStatus() && !RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                return;
            }

            if ("action_code_tea_send_syn_quick_write_detail_to_stu".equals(action)) {
                try {
                    // A non-String obj throws ClassCastException, which the catch below prints and
                    // drops.
                    QuickWriteDetail msg = GsonUtil.fromJson(QuickWriteDetail.class, (String) obj);
                    if (msg == null) {
                        return;
                    }
                    HLog.d(TAG," 接收老师发送快写详情数据: userName: "+msg.getStudentName()+"userId: "+msg.getStudentId());
                    QuickWriteStuManger.getInstance().showSynStuDetailInfo(msg,false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("action_code_tea_send_syn_quick_write_detail_to_single_stu".equals(action)) {
                try {
                    QuickWriteDetail msg = GsonUtil.fromJson(QuickWriteDetail.class, (String) obj);
                    // Unlike the branch above, this one logs before the null check, so a failed
                    // parse is still recorded. The true flag passed below distinguishes this
                    // single-student action from the broadcast one.
                    HLog.d(TAG,"单独 接收快写详情数据: "+( msg==null?" null":(" name: "+msg.getStudentName()+" quickWriterMsgId:  "+msg.getQuickWriterMsgId())));
                    if (msg == null) {
                        return;
                    }
                    QuickWriteStuManger.getInstance().showSynStuDetailInfo(msg,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("action_changed_quick_write_status".equals(action)) {
                try {
                    QuickStatustMsgBean msg = GsonUtil.fromJson(QuickStatustMsgBean.class, (String) obj);
                    if (msg == null) {
                        return;
                    }
                    QuickWriteStuManger.getInstance().handQuickStatus(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if ("update_student_noconnection_status".equals(action) || "teacher_outline_action".equals(action)) {
                HLog.d(TAG, "老师或者学生掉线 保存笔记action：" + action);
                if (ignore()) return;

                try {
                    QuickWriteStuManger.getInstance().saveNotSendNote();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if ("action_code_tea_send_mark_msg".equals(action)) {
                /*老师对消息进行评论 推送消息*/
                HLog.d(TAG, "学生收到推送 mark 消息：" + action);
                try {
                    QuickWriteMarkStatus quickWriteMarkStatus = GsonUtil.fromJson(QuickWriteMarkStatus.class, (String) obj);
                    if (quickWriteMarkStatus == null) {
                        return;
                    }
                    // Only the stuId and mark flag from the push are passed on.
                    QuickWriteStuManger.getInstance().setMarkStatus(quickWriteMarkStatus.getStuId(), quickWriteMarkStatus.isMark());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if ("update_content_remarkes_task".equals(action)|| "action_ppt_lock_toall_student".equals(action)) {
                /*学生 通知学生锁屏*/
                try {
                    // These two actions deliver a TaskDetail object rather than JSON. Any other
                    // type fails the cast and is caught.
                    TaskDetail task = (TaskDetail) obj;
                    if (null == task) {
                        return;
                    }
                    // Only the task status is forwarded to set the lock state.
                    QuickWriteStuManger.getInstance().setLockStatus(task.getTaskStatus());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * True when either isFormalToOne or isAutoClass holds; the disconnect branch then returns
     * without saving the unsent note.
     */
    private boolean ignore() {
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        return config.isFormalToOne() || config.isAutoClass();
    }


    /**
     * Removes the listener registered in init. The singleton instance itself stays alive, so init
     * can register the listener again.
     */
    public void clearAll() {
        HLog.d(TAG, "clearAll: ");
        ContextMessage.removeMessageListener(mIMessageListener);
    }
}
