/*
 * Runs the teacher's side of an explain session, where the teacher can hand the pen to one online
 * student and take it back. showExplain marks the session shown, opens the student list and starts
 * the board through ExplainTeaManager. hideExplain and forceHideExplain tear all of this down. The
 * last online id list is kept in onlineList; changedPersonStatistics filters the class relation
 * down to online students in an AbstractRxAsyncTask, sorts them by letters and feeds the list,
 * then takes the pen back if its holder went offline. currentExplainStuId tracks who holds the
 * pen, with 0 meaning no student does. Collapsing the list shows a floating icon that reopens it.
 */
package com.xh.business_module.explain.tea;

import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.business_module.synplayer.common.bean.ExplainStatusBean;
import com.xh.business_module.synplayer.common.view.ReadingTeaFloatLayout;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExplainManager {

    /**
     * Values reported to OnQuickAnswerListener; they are distinct from the status constants in
     * ExplainTeaManager.
     */
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLOSE = 2;

    /**
     * Starts closed, so changedPersonStatistics only stores the online list until showExplain
     * runs.
     */
    private int currentStatus = STATUS_CLOSE;
    private final String TAG = "ExplainManager";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static ExplainManager instance;
    /**
     * Last online list received, kept across show and hide so initData can rebuild the list at
     * once; only clear() drops it.
     */
    private CopyOnWriteArrayList<Integer> onlineList;
    private OnQuickAnswerListener onQuickAnswerListener;

    private ExplainManager() {

    }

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

    /**
     * 显示讲解
     */
    public void showExplain() {
        //初始化状态
        setCurrentExplainStuId(0);
        // Must be set before initData, since changedPersonStatistics returns early unless the
        // status is STATUS_SHOW.
        currentStatus = STATUS_SHOW;
        // The layout is reused while it exists, but both listeners are set again each time because
        // the hide paths set them to null.
        if (mTeaExplainListLayout == null) {
            mTeaExplainListLayout = new TeaExplainListLayout();
        }
        mTeaExplainListLayout.setOnHideClickListener(mOnHideClickListener);
        mTeaExplainListLayout.setOnItemClickListener(mOnItemClickListener);
        mTeaExplainListLayout.show();

        // Broadcasts a bean built from this class's STATUS_CLOSE value (2) to every
        // ExplainStatusHelper listener.
        ExplainStatusHelper.getInstance().doSyncExplainStatus(new ExplainStatusBean(STATUS_CLOSE));
        doQuickStatus();
        //开始进入讲解模式
        startExplain();
        initData();
    }

    private void initData() {
        changedPersonStatistics(onlineList);
    }

    /**
     * Routes a tap on a student row to changedStu.
     */
    private TeaExplainListLayout.OnItemClickListener mOnItemClickListener = (position, bean) -> changedStu(position, bean);

    /**
     * Sorts in place by getLetters. Entries whose letters are "#" go last; for example, letters
     * "B", "#", "A" sort to A, B, #.
     */
    private void sortByName(ArrayList<ClassRoomStuListBean> dataList) {
        Collections.sort(dataList, (item1, item2) -> {
            if ((item1 != null) && (item2 != null)) {
                // If item2 is "#", item1 goes first, unless both are "#".
                if ("#".equals(item2.getLetters())) {
                    return "#".equals(item1.getLetters()) ? 0 : 1;
                } else if ("#".equals(item1.getLetters())) {
                    return -1;
                } else {
                    return item1.getLetters().compareTo(item2.getLetters());
                }
            }
            return -1;
        });
    }

    public void changedPersonStatistics(CopyOnWriteArrayList<Integer> onlineList) {
        // Stored before the status check, so a list that arrives while the session is closed is
        // still used by the next showExplain.
        this.onlineList = onlineList;
        if (currentStatus != STATUS_SHOW) {
            return;
        }
        // call builds the filtered list and onResult applies it to the layout.
        new AbstractRxAsyncTask<ArrayList<ClassRoomStuListBean>>() {

            @Override
            protected ArrayList<ClassRoomStuListBean> call() {
                ArrayList<ClassRoomStuListBean> stuListBeans = new ArrayList<>();
                ArrayList<ClassRoomStuListBean> currentRelation = RelationManager.getInstance().getCurrentRelation();
                if (currentRelation == null || currentRelation.size() == 0) {
                    return stuListBeans;
                }
                for (int i = 0; i < currentRelation.size(); i++) {
                    ClassRoomStuListBean classRoomStuListBean = currentRelation.get(i);
                    // Cast to int so the boxed value is an Integer; a boxed Long would never equal
                    // the Integer entries, and contains would always be false.
                    int studUserId = (int) classRoomStuListBean.getStuUserId();
                    // A null or empty online list gives an empty result, so no students are shown.
                    if (onlineList != null && onlineList.size() > 0 && onlineList.contains(studUserId)) {
                        stuListBeans.add(classRoomStuListBean);
                    }
                }
                //按字母进行排序
                if (stuListBeans.size() > 0) {
                    sortByName(stuListBeans);
                }
                return stuListBeans;
            }

            @Override
            protected void onResult(ArrayList<ClassRoomStuListBean> beans) {
                // Checked again because the session may have been hidden while the task ran; the
                // hide paths set the layout to null.
                if (currentStatus != STATUS_SHOW || mTeaExplainListLayout == null) {
                    return;
                }
                mTeaExplainListLayout.initData(beans);
                //当前正在讲解的学生
                boolean checkStuOnlineStatus = checkStuOnlineStatus(onlineList, currentExplainStuId);
                // An id of 0 means no student holds the pen, so there is nothing to take back.
                if (!checkStuOnlineStatus && currentExplainStuId != 0) {
                    //讲解中的学生已不在线，收回讲解
                    handleStuOffLine(beans);
                }
            }
        }.execute();
    }

    /**
     * 处理学生下线
     */
    private void handleStuOffLine(ArrayList<ClassRoomStuListBean> beans) {
        // Looks up the holder in beans only to name them in a toast; recoverStuExplain runs
        // whether or not a match is found.
        if (beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                ClassRoomStuListBean classRoomStuListBean = beans.get(i);
                if (classRoomStuListBean.getStuUserId() == currentExplainStuId) {
                    ToastUtils.showShort(classRoomStuListBean.getStuName() + "连接断开中...");
                }
            }
        }
        recoverStuExplain();
    }

    private boolean checkStuOnlineStatus(CopyOnWriteArrayList<Integer> onlineList, int stuId) {
        // A null or empty list makes every id count as offline.
        if (onlineList != null && onlineList.size() > 0) {
            //判断是否还在线
            if (onlineList.contains(stuId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 强制关闭讲解
     */
    public void forceHideExplain() {
        // Same teardown as hideExplain, except that no status is broadcast through
        // ExplainStatusHelper.
        currentStatus = STATUS_CLOSE;
        if (mTeaExplainListLayout != null) {
            mTeaExplainListLayout.setOnHideClickListener(null);
            mTeaExplainListLayout.setOnItemClickListener(null);
            mTeaExplainListLayout.hide();
            // Nulled so the next showExplain creates a new list layout.
            mTeaExplainListLayout = null;
        }
        hideFloatLayout();
        closeExplain();
        // Reports STATUS_CLOSE, since currentStatus was set at the start.
        doQuickStatus();
    }

    /**
     * Unhooks this class's recovery listener from ExplainTeaManager and resets its state; this
     * class's own status and layouts are untouched.
     */
    public void clear() {
        onlineList = null;
        ExplainTeaManager.getInstance().setOnRecoveryStuExplainListener(null);
        ExplainTeaManager.getInstance().clear();
    }

    public void hideExplain(boolean isReclaim) {
        currentStatus = STATUS_CLOSE;
        if (mTeaExplainListLayout != null) {
            mTeaExplainListLayout.setOnHideClickListener(null);
            mTeaExplainListLayout.setOnItemClickListener(null);
            mTeaExplainListLayout.hide();
            mTeaExplainListLayout = null;
        }
        hideFloatLayout();
        //关掉讲解
        closeExplain();
        // isReclaim picks which ExplainTeaManager value is broadcast: STATUS_TEA_EXPLAIN (3) when
        // true, STATUS_OPEN (1) otherwise.
        ExplainStatusHelper.getInstance().doSyncExplainStatus(new ExplainStatusBean(isReclaim ? ExplainTeaManager.STATUS_TEA_EXPLAIN : ExplainTeaManager.STATUS_OPEN));
        doQuickStatus();
    }

    /**
     * 开始讲解
     */
    private void startExplain() {
        ExplainTeaManager.getInstance().init("");
        // Must come before openExplain, because ExplainTeaManager.show hands the stored listener
        // to the board layout then.
        ExplainTeaManager.getInstance().setOnRecoveryStuExplainListener(mOnRecoveryStuExplainListener);
        ExplainTeaManager.getInstance().openExplain();
    }

    /**
     * 停止讲解
     */
    private void closeExplain() {
        // The holder is cleared here as well, because ExplainTeaManager.closeExplain also resets
        // its own student state.
        setCurrentExplainStuId(0);
        ExplainTeaManager.getInstance().closeExplain();
    }

    /**
     * Clears the holder and the list highlight (setStuId(0)), then has ExplainTeaManager take back
     * the pen and notify the students.
     */
    private void recoverStuExplain() {
        setCurrentExplainStuId(0);
        refreshStu(0);
        //通知学生回收了讲解
        ExplainTeaManager.getInstance().recoveryStuExplain();
    }

    /**
     * Fired by the recover button in ExplainTeaLayout while a student holds the pen.
     */
    private ExplainTeaLayout.OnRecoveryStuExplainListener mOnRecoveryStuExplainListener = () -> {
        //当前正在讲解的同学
        HLog.d(TAG, "回收手写笔  ");
        recoverStuExplain();
    };

    private TeaExplainListLayout mTeaExplainListLayout;
    private ReadingTeaFloatLayout mReadingTeaFloatLayout;
    /**
     * 0 means no student holds the pen; any other value is the holder's user id.
     */
    private int currentExplainStuId;

    /**
     * 转交讲解点击事件
     */
    private void changedStu(int position, ClassRoomStuListBean classRoomStuListBean) {
        HLog.d(TAG, "点击的详情: " + classRoomStuListBean.toString() + " preStuId : " + currentExplainStuId + " position: " + position);
        int stuId = (int) classRoomStuListBean.getStuUserId();
        // Tapping the current holder again only shows a toast, so no repeat hand-over message is
        // sent.
        if (currentExplainStuId == stuId) {
            ToastUtils.showShort("已经交笔给该学生！");
            return;
        }
        // Highlights the row, sends the hand-over, then records the new holder.
        refreshStu(stuId);
        changeExplainToStu(classRoomStuListBean);
        setCurrentExplainStuId(stuId);
    }

    /**
     * Collapses the list and shows the floating icon in its place.
     */
    private TeaExplainListLayout.OnHideClickListener mOnHideClickListener = () -> {
        hideOrShowListLayout(true);
        showFloatLayout();
    };

    /**
     * 切换讲解到学生
     */
    private void changeExplainToStu(ClassRoomStuListBean classRoomStuListBean) {
        ExplainTeaManager.getInstance().changedStuExplain((int) classRoomStuListBean.getStuUserId(), classRoomStuListBean.getStuName());
    }

    /**
     * 刷新学生列表
     *
     * @param stuId
     */
    private void refreshStu(int stuId) {
        if (mTeaExplainListLayout != null) {
            mTeaExplainListLayout.setStuId(stuId);
        }
    }

    private void setCurrentExplainStuId(int currentExplainStuId) {
        this.currentExplainStuId = currentExplainStuId;
    }

    private void hideOrShowListLayout(boolean hide) {
        if (mTeaExplainListLayout != null) {
            mTeaExplainListLayout.hideOrShowListLayout(hide);
        }
    }

    private void hideFloatLayout() {
        if (mReadingTeaFloatLayout != null) {
            mReadingTeaFloatLayout.dismiss();
            mReadingTeaFloatLayout = null;
        }
    }

    private void showFloatLayout() {
        // The icon is attached to whichever activity is current when the list is collapsed.
        BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
        if (mReadingTeaFloatLayout == null) {
            mReadingTeaFloatLayout = new ReadingTeaFloatLayout(currentActivity, R.drawable.explain_float_icon);
        }
        mReadingTeaFloatLayout.show(currentActivity, (ViewGroup) currentActivity.getContentView(), 0);
        // The click listener is set again on each show because hideFloatLayout drops the instance.
        mReadingTeaFloatLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * Reopens the list and dismisses the icon; the next collapse creates a fresh icon.
     */
    private View.OnClickListener mOnClickListener = view -> {
        hideOrShowListLayout(false);
        hideFloatLayout();
    };

    private void doQuickStatus() {
        // Without a listener, status changes are not reported.
        if (onQuickAnswerListener != null) {
            onQuickAnswerListener.onStatusChange(currentStatus);
        }
    }

    public void setOnExplainStatusListener(OnQuickAnswerListener onQuickAnswerListener) {
        this.onQuickAnswerListener = onQuickAnswerListener;
    }

    public void clearAll() {
        // Only drops the status listener; session state and layouts are kept.
        onQuickAnswerListener = null;
    }

    public interface OnQuickAnswerListener {
        void onStatusChange(int status);
    }
}
