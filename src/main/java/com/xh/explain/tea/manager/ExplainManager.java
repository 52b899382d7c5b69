/*
 * Drives the teacher's explanation session as a singleton: it opens and closes the student list,
 * hands the explanation to a student and reports status. Online-state updates from
 * DivisionClassManager are posted to the main thread. They are reduced to the online ids of the
 * current desk, then filtered and sorted off the main thread, and the result is pushed into
 * TeaExplainListLayout. Picking a row sets the selected id, and starting a call sets the call id
 * and hands over through ExplainTeaManager. currentStatus gates all list updates, and observers
 * receive it through doQuickStatus. A student in a call who drops out of the online ids causes a
 * hang-up.
 */
package com.xh.explain.tea.manager;

import android.view.View;

import com.xh.business_module.agoralivechat.AgoraTeaVoiceChatManager;
import com.xh.business_module.arouter.OnTutorTeaExplainListener;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.division_class.DivisionClassOnLineChangeHelper;
import com.xh.business_module.division_class.OnChangedClassListener;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.XHApplication;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.explain.bean.ExplainStatusBean;
import com.xh.explain.tea.ui.ReadingTeaFloatLayout;
import com.xh.explain.tea.ui.TeaExplainListLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExplainManager {
    private static volatile ExplainManager instance = null;

    private final String TAG = "ExplainManager";

    private TeaExplainListLayout mTeaExplainListLayout;
    //学生讲解的id
    private long currentExplainStuId;

    private DivisionClassOnLineChangeHelper.OnLineChangeListener mOnLineChangeListener = new DivisionClassOnLineChangeHelper.OnLineChangeListener() {
        /**
         * 所有班级的在线状态回调
         * @param classList
         */
        @Override
        public void onResult(List<ClassRoomShowBean> classList) {
            if (classList != null) {
                // Work is posted to the main handler because the callback can arrive on another
                // thread, while the list and fields are touched on the main thread.
                XHApplication.mMainHandler.post(() -> {
                    classChangedPersonStatistics(classList);
                });
            }
        }
    };

    private TeaExplainListLayout.OnItemClickListener mOnItemClickListener = bean -> {
        //设置参与学生
        changedStuSelected(bean);
    };

    private TeaExplainListLayout.OnStartSpeakListener mOnStartSpeakListener = bean -> {
        //开启通话
        changedStu(bean);
    };

    private OnChangedClassListener mOnChangedClassListener = new OnChangedClassListener() {
        @Override
        public void onChangedClass(ClassRoomShowBean classRoomShowBean) {
            // The running call is hung up before curClassRoomShowBean switches, so no hand-over
            // survives a change of class. getCurDeskTopId then reads the new class.
            recoverStuExplain();
            curClassRoomShowBean = classRoomShowBean;
            initData();
        }
    };

    /**
     * If no class matches the desk id, an empty list goes on. The layout is then emptied, and any
     * running call is hung up because its student is not in the list.
     */
    private void initData() {

        String deskTopId = getCurDeskTopId();
        List<ClassRoomShowBean> classRoomShowBeans = DivisionClassManager.getInstance().getClassList();
        if (classRoomShowBeans != null){
            ArrayList<Long> syncOnLineList = new ArrayList<>();
            for (ClassRoomShowBean classRoomShowBean : classRoomShowBeans) {
                if (classRoomShowBean.getDeskTopId().equals(deskTopId)){
                    syncOnLineList = classRoomShowBean.getSyncOnLineList();
                    break;
                }
            }
            changedPersonStatistics(syncOnLineList);
        }
    }

    /**
     * Rows whose letters are "#" go before all others, and the rest sort by letters. Null entries
     * always return -1, so they take no stable place.
     */
    private void sortByName(ArrayList<ClassRoomStuListBean> classRoomStuListBeans) {
        //排序
        Collections.sort(classRoomStuListBeans, (lhs, rhs) -> {
            // The final -1 makes null entries compare as less in both directions.
            if (lhs != null && rhs != null) {
                if ("#".equals(rhs.getLetters())) {
                    return "#".equals(lhs.getLetters()) ? 0 : 1;
                } else if ("#".equals(lhs.getLetters())) {
                    return -1;
                } else {
                    return lhs.getLetters().compareTo(rhs.getLetters());
                }
            }
            return -1;
        });
    }

    private OnTutorTeaExplainListener mOnTutorTeaExplainListener = new OnTutorTeaExplainListener() {
        @Override
        public void onStartStuExplain() {

        }

        @Override
        public void onStopCall() {
            HLog.d(TAG, "回收手写笔  ");
            // When ExplainTeaManager reports the call stopped, the list state is reset in the same
            // way as a manual hang-up.
            recoverStuExplain();
        }
    };

    /**
     * Only STATUS_SHOW lets online updates reach the list. The three constants below are also what
     * OnQuickAnswerListener receives.
     */
    private int currentStatus = ExplainManager.STATUS_CLOSE;

    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_HIDE = 3;
    private ClassRoomShowBean curClassRoomShowBean;

    public static ExplainManager getInstance() {
        if (instance == null) {
            synchronized (ExplainManager.class) {
                if (instance == null) {
                    instance = new ExplainManager();
                }
            }
        }
        return instance;
    }

    private ExplainManager() {

    }

    public void init(){
        // This registration pairs with clearAll, which removes it.
        DivisionClassManager.getInstance().addOnLineChangeListener(mOnLineChangeListener);
    }

    /**
     * 开启讲解
     */
    public void showExplain() {
        // showExplain first clears any stale hand-over, then wires the layout, sends status bean
        // 2, notifies observers, opens the explanation and loads the current desk's students.
        // initData must come after currentStatus is set to STATUS_SHOW, or changedPersonStatistics
        // would return early.
        setCurrentExplainStuId(0);
        currentStatus = STATUS_SHOW;
        if (null == mTeaExplainListLayout) {
            mTeaExplainListLayout = new TeaExplainListLayout();
        }
        mTeaExplainListLayout.setOnHideClickListener(mOnHideClickListener);
        mTeaExplainListLayout.setOnItemClickListener(mOnItemClickListener);
        mTeaExplainListLayout.setOnStartSpeakListener(mOnStartSpeakListener);
        mTeaExplainListLayout.setOnChangedClassListener(mOnChangedClassListener);
        mTeaExplainListLayout.show();
        //发送讲解状态
        ExplainStatusHelper.getInstance().doSyncExplainStatus(new ExplainStatusBean(2));
        doQuickStatus();
        startExplain();
        initData();
    }

    private TeaExplainListLayout.OnHideClickListener mOnHideClickListener = () -> {
        hideOrShowListLayout(true);
        currentStatus = STATUS_HIDE;
        doQuickStatus();
    };

    public void clear() {
        ExplainTeaManager.getInstance().addTeaExplainListener(null);
        ExplainTeaManager.getInstance().clear();
    }

    /**
     * 关闭讲解
     *
     * @param isForce 是否强制关闭，当前老师开启音视频交流后，导致 isForce=true
     */
    public void hideExplain(boolean isForce) {
        HLog.d(TAG, "关闭讲解  hideExplain  isForce: " + isForce);
        // Calls on an already closed session return early, so the status is not sent twice.
        if (currentStatus == STATUS_CLOSE) {
            HLog.d(TAG, "讲解已关闭");
            return;
        }
        currentStatus = STATUS_CLOSE;
        if (null != mTeaExplainListLayout) {
            mTeaExplainListLayout.setOnHideClickListener(null);
            mTeaExplainListLayout.setOnItemClickListener(null);
            mTeaExplainListLayout.setOnStartSpeakListener(null);
            mTeaExplainListLayout.hide();
            // The layout is dropped, and the refresh and hide helpers skip it while it is null.
            // The next showExplain builds a new one.
            mTeaExplainListLayout = null;
        }
        curClassRoomShowBean = null;
        hideFloatLayout();
        closeExplain();
        //发送讲解状态
        ExplainStatusHelper.getInstance().doSyncExplainStatus(new ExplainStatusBean(isForce ? 3 : 1));
        doQuickStatus();
    }

    /**
     * 开启讲解
     */
    private void startExplain() {
        ExplainTeaManager.getInstance().addTeaExplainListener(mOnTutorTeaExplainListener);
        ExplainTeaManager.getInstance().openExplain();
    }

    /**
     * 关闭讲解
     */
    private void closeExplain() {
        setCurrentExplainStuId(0);
        ExplainTeaManager.getInstance().closeExplain(true);
    }

    /**
     * 挂断通话
     */
    public void recoverStuExplain() {
        HLog.d(TAG, "挂断通话");
        setCurrentExplainStuId(0);
        // Both ids go to 0 so that no row matches either id and every row falls back to the plain
        // look.
        refreshSelectedStu(0);
        refreshStu(0);
        ExplainTeaManager.getInstance().recoveryStuExplain();
    }

    /**
     * 点击选择即将讲解的学生
     */
    private void changedStuSelected(ClassRoomStuListBean detail) {
        long selectStuId = detail.getStuUserId();
        // Picking the student who already holds the explanation only shows a toast, and the
        // selection stays unchanged.
        if (this.currentExplainStuId == selectStuId) {
            ToastUtils.showShort("已经交笔给该学生！");
            return;
        }
        refreshSelectedStu(selectStuId);
    }

    /**
     * 与学生开启通话
     */
    private void changedStu(ClassRoomStuListBean detail) {
        HLog.d(TAG, "点击的详情: " + detail.toString() + " preStuId : " + this.currentExplainStuId);
        // A voice broadcast status of 0 blocks the call with a toast, except in the app that
        // RoleJudgmentHelper reports as YunKeTang.
        if (AgoraTeaVoiceChatManager.getInstance().getStatus() == 0
                && !RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            HLog.d(TAG, "提示未打开广播");
            ToastUtils.showShortSafe("通话前请开启语音广播!");
            return;
        }
        long selectStuId = detail.getStuUserId();
        if (this.currentExplainStuId == selectStuId) {
            ToastUtils.showShort("已经交笔给该学生！");
            return;
        }
        // The list is marked first, then the explanation is handed over, and currentExplainStuId
        // is set last. After this, a repeat click on the same student hits the guard above.
        refreshStu(selectStuId);
        //直接交笔给选中学生
        changeExplainToStu(detail);
        setCurrentExplainStuId(selectStuId);
    }

    /**
     * 切换讲解学生
     */
    private void changeExplainToStu(ClassRoomStuListBean detail) {
        // The id is narrowed to int for ExplainTeaManager, while the bean stores a long.
        ExplainTeaManager.getInstance().changedStuExplain((int) detail.getStuUserId(), detail.getStuName());
    }

    /**
     * 刷新当前交流的学生
     *
     * @param stuId 当前学生id
     */
    private void refreshStu(long stuId) {
        if (null != mTeaExplainListLayout) {
            mTeaExplainListLayout.setStuId(stuId);
        }
    }

    /**
     * 刷新即将交流的学生
     *
     * @param stuId 即将交流的学生id
     */
    private void refreshSelectedStu(long stuId) {
        if (null != mTeaExplainListLayout) {
            mTeaExplainListLayout.setSelectedStuId(stuId);
        }
    }

    private void setCurrentExplainStuId(long currentExplainStuId) {
        this.currentExplainStuId = currentExplainStuId;
    }

    private void hideOrShowListLayout(boolean isHide) {
        if (null != mTeaExplainListLayout) {
            mTeaExplainListLayout.hideOrShowListLayout(isHide);
        }
    }

    private ReadingTeaFloatLayout mReadingTeaFloatLayout;

    /**
     * Restores the hidden list and dismisses the floating layout in one click.
     */
    private View.OnClickListener mOnClickListener = v -> {
        hideOrShowListLayout(false);
        hideFloatLayout();
    };

    /**
     * This is the reverse of the hide click: the list is shown again and STATUS_SHOW is reported.
     */
    public void showExplainList() {
        hideOrShowListLayout(false);
        currentStatus = STATUS_SHOW;
        doQuickStatus();
    }

    private void hideFloatLayout() {
        if (null != mReadingTeaFloatLayout) {
            mReadingTeaFloatLayout.dismiss();
            mReadingTeaFloatLayout = null;
        }
    }

    private ExplainManager.OnQuickAnswerListener onQuickAnswerListener;

    public void setOnExplainStatusListener(ExplainManager.OnQuickAnswerListener onQuickAnswerListener) {
        this.onQuickAnswerListener = onQuickAnswerListener;
    }

    /**
     * This is the single place where currentStatus reaches the observer, and it does nothing while
     * no observer is set.
     */
    private void doQuickStatus() {
        if (onQuickAnswerListener != null) {
            onQuickAnswerListener.onStatusChange(currentStatus);
        }
    }

    public interface OnQuickAnswerListener {
        void onStatusChange(int status);
    }

    public void clearAll() {
        DivisionClassManager.getInstance().removeOnLineChangeListener(mOnLineChangeListener);
        onQuickAnswerListener = null;
        curClassRoomShowBean = null;
    }

    /**
     * Forwards any status to the observer without changing currentStatus, so the two can differ.
     */
    public void closeBtn(int status) {
        if (onQuickAnswerListener != null) {
            onQuickAnswerListener.onStatusChange(status);
        }
    }

    /**
     * A class chosen in the list wins over the desk of the current pager page. The choice is reset
     * to null by hideExplain and clearAll.
     */
    private String getCurDeskTopId() {
        if (curClassRoomShowBean != null) {
            return curClassRoomShowBean.getDeskTopId();
        }
        return ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
    }

    /**
     * Returns early unless the list is shown and ids were given. Students from RelationManager are
     * filtered to the online ids and sorted away from the main thread. For example, online ids [3,
     * 8] keep only the students 3 and 8.
     */
    public void changedPersonStatistics(ArrayList<Long> onLineStuIds) {
        if (currentStatus != ExplainManager.STATUS_SHOW) {
            return;
        }
        if (!(onLineStuIds != null)) {
            return;
        }

        new AbstractRxAsyncTask<ArrayList<ClassRoomStuListBean>>() {
            @Override
            protected ArrayList<ClassRoomStuListBean> call() {
                ArrayList<ClassRoomStuListBean> tempClassRoomStuListBeans = new ArrayList<>();
                ArrayList<ClassRoomStuListBean> classRoomStuListBeans = RelationManager.getInstance().getAllStudentClassItems();
                if (classRoomStuListBeans != null && classRoomStuListBeans.size() != 0) {
                    for (int i = 0; i < classRoomStuListBeans.size(); i++) {
                        ClassRoomStuListBean classRoomStuListBean = classRoomStuListBeans.get(i);
                        long stuUserId = classRoomStuListBean.getStuUserId();
                        if (onLineStuIds.size() > 0 && onLineStuIds.contains(stuUserId)) {
                            tempClassRoomStuListBeans.add(classRoomStuListBean);
                        }
                    }
                    int size = tempClassRoomStuListBeans.size();
                    if (size > 0) {
                        sortByName(tempClassRoomStuListBeans);
                    }
                }
                return tempClassRoomStuListBeans;
            }

            @Override
            protected void onResult(ArrayList<ClassRoomStuListBean> tempClassRoomStuListBeans) {
                // The status is checked again because the session may close while the task runs.
                if (currentStatus != ExplainManager.STATUS_SHOW) {
                    return;
                }
                if (null != mTeaExplainListLayout) {
                    mTeaExplainListLayout.initData(tempClassRoomStuListBeans);
                    // If the student in a call is missing from the online ids, the call is ended.
                    // A currentExplainStuId of 0 means no call is running, so the check is
                    // skipped.
                    boolean stuOnlineStatus = checkStuOnlineStatus(onLineStuIds, currentExplainStuId);
                    if (!stuOnlineStatus && currentExplainStuId != 0) {
                        handleStuOffLine(tempClassRoomStuListBeans);
                    }

                }
            }
        }.execute();
    }

    private void classChangedPersonStatistics(List<ClassRoomShowBean> classRoomShowBeans) {
        String deskTopId = getCurDeskTopId();
        ArrayList<Long> syncOnLineList = new ArrayList<>();
        for (ClassRoomShowBean classRoomShowBean : classRoomShowBeans) {
            if (classRoomShowBean.getDeskTopId().equals(deskTopId)) {
                syncOnLineList = classRoomShowBean.getSyncOnLineList();
                break;
            }
        }
        changedPersonStatistics(syncOnLineList);
    }

    //通话中的学生处理
    private void handleStuOffLine(ArrayList<ClassRoomStuListBean> classRoomStuListBeans) {
        // The id is read before recoverStuExplain resets it. The toast appears only if the student
        // is in the list, but the hang-up always runs.
        long currentExplainStuId = this.currentExplainStuId;
        if (classRoomStuListBeans.size() > 0) {
            for (int i = 0; i < classRoomStuListBeans.size(); i++) {
                ClassRoomStuListBean classRoomStuListBean = classRoomStuListBeans.get(i);
                if (classRoomStuListBean.getStuUserId() == currentExplainStuId) {
                    ToastUtils.showShort(classRoomStuListBean.getStuName() + "连接断开中...");
                }
            }
        }
        recoverStuExplain();
    }

    //检测学生掉线
    private boolean checkStuOnlineStatus(ArrayList<Long> onlinePersonsStatistics, long stuId) {
        // Returns false for a null or empty list, which counts the student as offline.
        return onlinePersonsStatistics != null && onlinePersonsStatistics.size() > 0 && onlinePersonsStatistics.contains(stuId);
    }
}
