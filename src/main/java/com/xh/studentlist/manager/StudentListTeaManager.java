/*
 * Teacher-side singleton that drives the student list overlay through open, hide, show and close,
 * and links it to an explain call with one student. requestOpen builds the layout, registers the
 * listeners and starts a thread pool; requestClose removes them all and shuts the pool down, so
 * the two calls form a pair. While a call runs, mCommunicateStuId holds that student's id and the
 * list is hidden. Hanging up, the student going offline or the stop-call callback resets the id to
 * 0 and shows the list again. Socket types 102 and 104 and several ContextMessage keys drive these
 * steps, and IStudentListListener subscribers hear of each change.
 */
package com.xh.studentlist.manager;

import android.text.TextUtils;

import com.xh.business_module.arouter.IStudentListListener;
import com.xh.business_module.arouter.OnTutorTeaExplainListener;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.helper.StudentListStatusHelper;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.listener.Interpolator;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.studentlist.StudentListLayout;
import com.xh.studentlist.bean.CommunicateChannelBean;
import com.xh.studentlist.bean.StudentStateChannelBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class StudentListTeaManager extends BaseStudentListManager {
    private static final String TAG = "StudentListTeaManager";
    private static StudentListTeaManager instance;
    /**
     * Non-null only while the overlay is on screen. requestHide and requestClose set it to null,
     * so the back interpolator and the message handlers treat null as "list hidden or closed".
     */
    private StudentListLayout mStudentListLayout;
    /**
     * Key another component broadcasts to connect a student directly; its value is cast to
     * CommunicateChannelBean without a check.
     */
    public static final String ACTION_STUDENT_LIST_TEACHER_COMMUNICATE_STUDENT_SMART = "action_student_list_teacher_communicate_student_smart";

    private StudentListTeaManager() {
    }

    /**
     * Uses the same double-checked lazy creation as the other list managers.
     */
    public static StudentListTeaManager getInstance() {
        if (instance == null) {
            synchronized (StudentListTeaManager.class) {
                if (instance == null) {
                    instance = new StudentListTeaManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void clearListener() {
        // Also detaches the repeat-entry sync listener on PersonStatisticsHelper by setting it to
        // null.
        super.clearListener();
        PersonStatisticsHelper.getInstance().setStudentRepeatEntrySynListener(null);
    }

    /**
     * Reuses any existing layout, shows it on the activity now in front, then registers every
     * listener that requestClose later removes.
     */
    public void requestOpen() {
        if (mStudentListLayout == null) {
            mStudentListLayout = new StudentListLayout();
        }

        BaseActivity activity = AppManager.getAppManager().currentActivity();
        mStudentListLayout.startShow(activity);
        onOpenOrCloseStatusChange(true);

        // While the layout exists, this interpolator reports true to the activity's back handling.
        activity.addBackInterpolator(mBackInterpolator);

        // The explain listener is added only when an explain implementation is set; without one,
        // onStopCall never fires from that side.
        if (StudentListTeaExplainManager.getInstance().getiStudentListTeaExplainManagerInterface() != null) {
            StudentListTeaExplainManager.getInstance().getiStudentListTeaExplainManagerInterface().addTeaExplainListener(mOnTutorTeaExplainListener);
        }
        HLog.d("xhhyj", "StudentListTeaManager 添加监听");
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(mOnlineChangedListener);
        PersonStatisticsHelper.getInstance().addDesktopOnlineChangedListener(mDesktopOnlineChangedListener);
        ContextMessage.addMessageListener(messageListener);
        UpClassStateHelper.getInstance();
        UpClassStateHelper.addUpStateChangeListener(mClassStatusListener);
        // A new pool of 10 threads is created on each open; only the type 104 handler uses it, and
        // requestClose shuts it down.
        mScheduledExecutorService = Executors.newScheduledThreadPool(10);
    }

    private ScheduledExecutorService mScheduledExecutorService;

    /**
     * Brings the list back after a call without registering anything again, and reports the call
     * as ended both to subscribers and through the broadcast with false.
     */
    public void requestShow() {
        if (mStudentListLayout == null) {
            mStudentListLayout = new StudentListLayout();
        }

        BaseActivity activity = AppManager.getAppManager().currentActivity();
        mStudentListLayout.startShow(activity);
        onOpenOrCloseStatusChange(true);
        onCommunicateStatusChange(false);

        ContextMessage.sendMsg("action_student_list_teacher_communicate_student", false);
    }

    /**
     * Full teardown: removes the view, notifies subscribers, ends any call and unregisters
     * everything requestOpen added.
     */
    public void requestClose() {
        ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", false);
        if (mStudentListLayout != null) {
            mStudentListLayout.removeView();
            mStudentListLayout = null;
        }
        // The interpolator is removed from whichever activity is current when the list closes.
        AppManager.getAppManager().currentActivity().removeBackInterpolator(mBackInterpolator);
        onOpenOrCloseStatusChange(false);
        onCommunicateStatusChange(false);
        if (StudentListTeaExplainManager.getInstance().getiStudentListTeaExplainManagerInterface() != null) {
            // Status 0 is synced only when a call is active (id not 0), but hang-up and clear
            // always run when an implementation is set.
            if (mCommunicateStuId != 0) {
                StudentListStatusHelper.getInstance().doSyncExplainStatus(0);
            }

            StudentListTeaExplainManager.getInstance().getiStudentListTeaExplainManagerInterface().teaHangUpExplain();
            StudentListTeaExplainManager.getInstance().getiStudentListTeaExplainManagerInterface().teaClear();
        }
        // Resetting here stops later online-list updates from treating a closed list as still
        // being in a call.
        mCommunicateStuId = 0;

        HLog.d("xhhyj", "StudentListTeaManager 移除监听");
        PersonStatisticsHelper.getInstance().removeOnlineChangedListener(mOnlineChangedListener);
        PersonStatisticsHelper.getInstance().removeDesktopOnlineChangedListener(mDesktopOnlineChangedListener);
        ContextMessage.removeMessageListener(messageListener);
        UpClassStateHelper.getInstance();
        UpClassStateHelper.removeUpStateChangeListener(mClassStatusListener);
        // shutdownNow also drops queued type 104 tasks; the handler checks isShutdown, so later
        // 104 messages are ignored.
        if (mScheduledExecutorService != null && !mScheduledExecutorService.isShutdown()) {
            mScheduledExecutorService.shutdownNow();
        }
    }

    /**
     * Removes only the view, keeps every listener and the pool, and reports the call as started.
     * This lets requestShow restore the list after the call.
     */
    public void requestHide() {
        if (mStudentListLayout != null) {
            mStudentListLayout.removeView();
            mStudentListLayout = null;
        }

        onOpenOrCloseStatusChange(false);
        onCommunicateStatusChange(true);

        ContextMessage.sendMsg("action_student_list_teacher_communicate_student", true);
    }

    private boolean mIsShow;
    /**
     * Registration skips a listener already in the list, so adding the same one twice notifies it
     * once.
     */
    private List<IStudentListListener> mStudentListListenerList = new ArrayList<>();

    public void addOnStudentListListener(IStudentListListener listener) {
        if (!mStudentListListenerList.contains(listener)) {
            mStudentListListenerList.add(listener);
        }
    }

    public void removeOnStudentListListener(IStudentListListener listener) {
        mStudentListListenerList.remove(listener);
    }

    /**
     * Stores the state, then notifies each non-null listener in the order it was added.
     */
    private void onOpenOrCloseStatusChange(boolean isShow) {
        mIsShow = isShow;
        if (mStudentListListenerList != null) {
            for (IStudentListListener listener : mStudentListListenerList) {
                if (listener != null) {
                    listener.onOpenOrCloseStatusChange(mIsShow);
                }
            }
        }
    }

    private void onCommunicateStatusChange(boolean isStartCommunicate) {
        if (mStudentListListenerList != null) {
            for (IStudentListListener listener : mStudentListListenerList) {
                if (listener != null) {
                    listener.onCommunicateStatusChange(isStartCommunicate);
                }
            }
        }
    }

    @Override
    public boolean onMessageHandler(SocketMessage socketMessage) {
        boolean messageHandler = true;
        switch (socketMessage.getType()) {
            case 102:
                HLog.d(TAG, "onMessageHandler: 收到学生确认通话");
                final CommunicateChannelBean communicateChannelBean = GsonUtil.fromJson(CommunicateChannelBean.class, socketMessage.getData());
                if (communicateChannelBean != null) {
                    // connectStudent hides the view and notifies listeners, so it is posted to the
                    // main thread.
                    ViewHandler.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (mStudentListLayout != null) {
                                mStudentListLayout.dismissCommunicateDialog();
                            }
                            connectStudent(communicateChannelBean.getStuId(), communicateChannelBean.getStuName());
                        }
                    });
                } else {
                    ToastUtils.showShort("数据错误");
                }
                break;
            case 104:
                // Messages that arrive before requestOpen or after requestClose are dropped
                // because no live pool exists.
                if (mScheduledExecutorService != null && !mScheduledExecutorService.isShutdown()) {
                    mScheduledExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            HLog.d(TAG, "onMessageHandler: 收到学生状态反馈");
                            StudentStateChannelBean studentStateChannelBean = GsonUtil.fromJson(StudentStateChannelBean.class, socketMessage.getData());
                            // Applies only states for this classroom; TextUtils.equals also
                            // returns true when both ids are null.
                            if (studentStateChannelBean != null && TextUtils.equals(studentStateChannelBean.getClassRoomId(), ClassRoomConfig.getInstance().getClassRoomId())) {
                                if (mStudentListLayout != null) {
                                    mStudentListLayout.updateStudentAnswerState(studentStateChannelBean);
                                }
                            }
                        }
                    });
                }
                break;

            default:
                messageHandler = false;
                break;
        }
        return messageHandler;
    }

    /**
     * Callbacks from the explain implementation. A stop syncs status 0, hangs up, clears the call
     * id and shows the list again. The start callback only logs.
     */
    private OnTutorTeaExplainListener mOnTutorTeaExplainListener = new OnTutorTeaExplainListener() {
        @Override
        public void onStartStuExplain() {
            HLog.d(TAG, "onStartStuExplain:开启名单中的通话了.... ");
        }

        @Override
        public void onStopCall() {
            HLog.d(TAG, "onStopCall:去关闭名单中的通话.... ");
            if (StudentListTeaExplainManager.getInstance().getiStudentListTeaExplainManagerInterface() != null) {
                StudentListStatusHelper.getInstance().doSyncExplainStatus(0); //挂断通知
                StudentListTeaExplainManager.getInstance().getiStudentListTeaExplainManagerInterface().teaHangUpExplain();
            }
            mCommunicateStuId = 0;
            requestShow();
        }
    };

    /**
     * Syncs status 1 and starts the conversation only when an implementation is set, but always
     * records the id and hides the list. For example, stuId 17 sets mCommunicateStuId to 17,
     * removes the view and tells subscribers that communication started.
     */
    private void connectStudent(int studentId, String studentName) {
        if (StudentListTeaExplainManager.getInstance().getiStudentListTeaExplainManagerInterface() != null) {
            StudentListStatusHelper.getInstance().doSyncExplainStatus(1); //讲解通知
            StudentListTeaExplainManager.getInstance().getiStudentListTeaExplainManagerInterface().teaStartConversation(studentId, studentName);
        }
        mCommunicateStuId = studentId;
        requestHide();
    }

    /**
     * Id of the student in the current call; 0 means no call. connectStudent sets it and every
     * hang-up path resets it to 0.
     */
    private int mCommunicateStuId;


    /**
     * A recover action passes a non-empty id string to the open layout. The sync-start key reports
     * the call as ended and closes the list; requestClose sends false again. The SMART key
     * connects the student in the value.
     */
    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String key, Object value) {
            if (KeepSyncManager.isRecoverAction(key)) {
                String entryIds = KeepSyncManager.getRecoverActionUserIds(value);
                if (!TextUtils.isEmpty(entryIds) && mStudentListLayout != null) {
                    mStudentListLayout.onStudentEntry(entryIds);
                }
            } else if ("prepare_tool_class_syn".equals(key)) {//开始课堂同步
                onCommunicateStatusChange(false);

                requestClose();
            }else if(ACTION_STUDENT_LIST_TEACHER_COMMUNICATE_STUDENT_SMART.equals(key)){
                CommunicateChannelBean communicateChannelBean= (CommunicateChannelBean) value;
                connectStudent(communicateChannelBean.getStuId(), communicateChannelBean.getStuName());
            }
        }
    };


    private Interpolator mBackInterpolator = new Interpolator() {
        @Override
        public boolean interpolator() {
            // Reports whether the list layout currently exists, so it is false after requestHide
            // or requestClose.
            return (null != mStudentListLayout);
        }
    };



    /**
     * Ignores the classStatus argument and asks UpClassStateHelper whether the class has ended; if
     * it has, the list is fully closed.
     */
    private UpClassStateHelper.OnUpClassStateListener mClassStatusListener = classStatus -> {
        if (UpClassStateHelper.isEndUpClass()) {
            requestClose();
        }
    };



    /**
     * Acts only in sync state. It refreshes the layout on the calling thread, then on the main
     * thread ends the call if its student is no longer online. For example, with id 17 and online
     * list [3, 5], it shows a toast, syncs status 0, hangs up, resets to 0 and shows the list. A
     * null list or id 0 changes nothing.
     */
    private PersonStatisticsHelper.OnlineChangedListener mOnlineChangedListener = new PersonStatisticsHelper.OnlineChangedListener() {
        @Override
        public void onChanged(final CopyOnWriteArrayList<Integer> onlineStudentList, final ArrayList<ClassRoomStuListBean> allStus) {
            //同步人数只刷新
            final boolean isSyn = ClassRoomConfig.getInstance().isSynState;
            HLog.d(TAG, "onChanged: 同步人数监听 是否是同步中=" + isSyn + "，同步学生数量：" + (onlineStudentList == null ? 0 : onlineStudentList.size()));
            if (!isSyn) {
                return;
            }
            if (mStudentListLayout != null) {
                mStudentListLayout.onlineStudentListChanged(onlineStudentList);
            }

            ViewHandler.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mCommunicateStuId != 0 && onlineStudentList != null && !onlineStudentList.contains(mCommunicateStuId)) {
                        ToastUtils.showShort("通话学生掉线啦");
                        HLog.d(TAG, "onChanged: 通话学生掉线啦..... mCommunicateStuId=" + mCommunicateStuId);
                        if (StudentListTeaExplainManager.getInstance().getiStudentListTeaExplainManagerInterface() != null) {
                            StudentListStatusHelper.getInstance().doSyncExplainStatus(0); //挂断通知
                            StudentListTeaExplainManager.getInstance().getiStudentListTeaExplainManagerInterface().teaHangUpExplain();
                        }
                        mCommunicateStuId = 0;
                        requestShow();
                    }
                }
            });

        }
    };

    /**
     * Mirror of the sync listener: it acts only outside sync state and only refreshes the layout,
     * without any check on the current call.
     */
    private PersonStatisticsHelper.DesktopOnlineChangedListener mDesktopOnlineChangedListener = new PersonStatisticsHelper.DesktopOnlineChangedListener() {
        @Override
        public void onChanged( final List<Integer> onlineStudentList) {
            final boolean isSyn = ClassRoomConfig.getInstance().isSynState;
            HLog.d(TAG, "onChanged: 桌面人数监听  是否是同步中=" + isSyn + "，桌面学生数量：" + (onlineStudentList == null ? 0 : onlineStudentList.size()));
            if (isSyn) {
                return;
            }
            if (mStudentListLayout != null) {
                mStudentListLayout.onlineStudentListChanged(onlineStudentList);
            }
        }
    };

}
