/*
 * Runs the student-side quick-answer quiz: it keeps a list of quizzes received over IM, picks the
 * one for the current classroom desktop, and moves the screen between three states, closed, shown
 * as a full layout, or hidden behind a floating button. init registers listeners with
 * PageChangeHelper, the two view models, DeskChangeHelper and FloatingWindowHelper, and clearAll
 * removes them and resets all state. IM events and desktop changes update mQuickAnswerList and
 * mQuickAnswer, then refreshPageStatus compares the quiz's stored page status with quickStatus and
 * calls start, show, hide or close. PageChangeHelper calls back into the page and button methods.
 * Most list and state changes run inside posts to Utils.sHandler.
 */
package com.xh.quickanswer;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.desktophelper.DeskChangeHelper;
import com.xh.business_module.helper.FloatingWindowHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.synplayer.stu.SynStuPlayerActivity;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.Utils;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.data.bean.QuickAnswerInfoBean;
import com.xh.quickanswer.ui.button.QuickFloatHelper;
import com.xh.quickanswer.ui.layout.BaseQuickAnswerLayout;
import com.xh.quickanswer.ui.layout.PlayerQuickAnswerLayout;
import com.xh.quickanswer.ui.layout.QuickAnswerLayout;
import com.xh.quickanswer.viewmodel.QuickAnswerIMViewModel;
import com.xh.quickanswer.viewmodel.QuickAnswerViewModel;
import com.xh.quickanswer.viewmodel.lister.OnGetQuickHelper;
import com.xh.quickanswer.viewmodel.lister.OnSendQuickHelper;
import com.xh.quickanswer.viewmodel.utils.QuickAnswerUtil;
import com.xh.smartclassstu.homepage.ui.impl.HideListActivity;
import com.xh.smartclassstu.homepage.ui.impl.HomePageActivity;
import com.xh.smartclassstu.searchclassroom.ui.impl.SearchClassRoomActivity;
import com.xh.stu.blank.ui.impl.CropImageActivity;
import com.xh.stu.simpletopic.ui.impl.TakeCameraActivity;

import frame.activity.PageChangeHelper;
import frame.toast.UnifiedToast;
import frame.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 快答(试卷)管理
 */
public class QuickAnswerManager {

    private static final String TAG = "QuickAnswerManager";

    /**
     * volatile together with the double check in getInstance means a thread never sees a partly
     * built instance.
     */
    private static volatile QuickAnswerManager instance;
    /**
     * Milliseconds; 0 until first set, and the setter never stores 0.
     */
    private long quickAnswerStartTime = 0l;//当前快答开启时间

    /**
     * 取得快答单例
     */
    public static QuickAnswerManager getInstance() {
        // The first check skips locking once the instance exists, and the second check inside the
        // lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (QuickAnswerManager.class) {
                if (instance == null) {
                    instance = new QuickAnswerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 快答整体状态
     */
    int quickStatus = QUICK_STATUS_CLOSE;
    // 快答整体状态 休息中
    public static final int QUICK_STATUS_CLOSE = 1;
    // 快答整体状态 开启
    public static final int QUICK_STATUS_SHOW = 2;
    // 快答整体状态 隐藏
    public static final int QUICK_STATUS_HIDE = 3;

    // 整体快答控制器
    private PageChangeHelper mPageChangeHelper;
    //直接点击开启快答的标识
    private boolean isStartPoint;
    private QuickFloatHelper mQuickFloatHelper;
    //快答本地集合
    List<QuickAnswer> mQuickAnswerList;
    //当前显示
    QuickAnswer mQuickAnswer;
    //显示的Layout(在handler中添加)
    BaseQuickAnswerLayout mQuickAnswerLayout;

    // 需要隐藏整体快答按钮的页面
    private Class[] hideClass = {
            HomePageActivity.class
            , SearchClassRoomActivity.class
            , HideListActivity.class
            , TakeCameraActivity.class
            , CropImageActivity.class
    };

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private QuickAnswerManager() {
    }


    /**
     * 快答开启分段记时
     * 点击快答记时，和接收到下发记时，会差很多时间
     */
    public long getQuickAnswerStartTime() {
        return quickAnswerStartTime;
    }

    /**
     * Stores the given time, or the current wall-clock time when 0 is passed; for example, onStart
     * with a start time of 0 records the moment the message was handled.
     */
    public void setQuickAnswerStartTime(long quickAnswerStartTime) {
        this.quickAnswerStartTime = (quickAnswerStartTime == 0l) ? System.currentTimeMillis() : quickAnswerStartTime;
    }


    /**
     * 初始化
     *
     * @param activity
     */
    public void init(Activity activity) {
        // 快答整体控制器
        mPageChangeHelper = new PageChangeHelper(activity.getApplication(), " 快答");
        // This listener is how PageChangeHelper reaches pageToShow, pageToHide, showFloatBtn and
        // hideFloatBtn; until init runs, mPageChangeHelper is null and show, hide and close skip
        // their page and button steps.
        mPageChangeHelper.setPageChangeListener(mPageChangeListener);
        mPageChangeHelper.setRequestActivityFocus(false);

        //快答初始化
        QuickAnswerViewModel.getInstance().init();
        //快答IM初始化
        QuickAnswerIMViewModel.getInstance().init();

        //桌面改变监听
        DeskChangeHelper.getInstance().addDeskChangeListener(mDeskChangeListener);
        //快答IM 监听
        QuickAnswerIMViewModel.getInstance().addOnQuesMessageListener(mMessageListener);
        //快答详情获取监听
        QuickAnswerViewModel.getInstance().addGetQuickListener(mGetQuickListener);
        //是否开启题纸标记
        FloatingWindowHelper.getInstance().addFloatingWindowListener(mFloatingWindowListener);
        //提交答案反馈数据
        QuickAnswerViewModel.getInstance().addSendQuickListener(mSendQuickListener);
    }


    //清除内容
    public void clearAll() {
        //清空快答
        QuickAnswerViewModel.getInstance().clearAll();
        //清空IM监听
        QuickAnswerIMViewModel.getInstance().clearAll();
        //移除监听
        QuickAnswerIMViewModel.getInstance().removeOnQuesMessageListener(mMessageListener);
        // These removals mirror the registrations in init, so a later init does not add a second
        // copy of each listener.
        QuickAnswerViewModel.getInstance().removeGetQuickListener(mGetQuickListener);
        FloatingWindowHelper.getInstance().removeFloatingWindowListener(mFloatingWindowListener);
        QuickAnswerViewModel.getInstance().removeSendQuickListener(mSendQuickListener);

        // Nulling the helper turns later show and hide calls into no-ops until init runs again.
        if (mPageChangeHelper != null) {
            mPageChangeHelper.clearAll();
            mPageChangeHelper = null;
        }
        DeskChangeHelper.getInstance().removeDeskChangeListener(mDeskChangeListener);

        // 点击按钮
        if (mQuickFloatHelper != null) {
            // The button is dismissed with data clearing only when it is currently shown; clearAll
            // on the helper runs either way.
            if (mQuickFloatHelper.isShow()) {
                mQuickFloatHelper.dismiss(true);
            }
            mQuickFloatHelper.clearAll();
            mQuickFloatHelper = null;
        }

        //快答的Layout清空
        if (mQuickAnswerLayout != null) {
            mQuickAnswerLayout.clearAll();
            mQuickAnswerLayout = null;
        }

        // Resetting to closed means the next quiz is treated as a fresh start by refreshPageStatus
        // rather than as a hide or show of an old one.
        quickStatus = QUICK_STATUS_CLOSE;
        isStartPoint = false;
        mQuickAnswer = null;
        mQuickAnswerList = null;
    }

    /***********************************************************
     * region 快答显示和隐藏
     * 当前某个竞答的个体状态
     */
    private PageChangeHelper.BasePageChangeListener mPageChangeListener = new PageChangeHelper.BasePageChangeListener() {
        @Override
        public void showPage(BaseActivity activity) {
            pageToShow(activity);
        }

        @Override
        public void hidePage() {
            pageToHide();
        }

        @Override
        public void showBtn(BaseActivity activity) {
            showFloatBtn(activity);
        }

        @Override
        public void hideBtn(boolean isNext) {
            // The flag is inverted, so the button's data is cleared only when isNext is false.
            hideFloatBtn(!isNext);
        }

        @Override
        public boolean isCanShow(Class clazz) {
            // Classes are compared by identity, so only the exact listed activities hide the
            // button, not their subclasses; for example HomePageActivity gives false.
            boolean isShow = true;
            for (Class item : hideClass) {
                if (item == clazz) {
                    isShow = false;
                    break;
                }
            }
            // While isStartPoint is true, as set by the floating window listener, nothing is
            // allowed to show on any page.
            return !isStartPoint && isShow;
        }

        /**
         * 返回键拦截
         * return true 拦截
         * return false 不拦截
         */
        @Override
        public boolean onBackInterpolator() {
            // Back is consumed only when a layout exists and is visible, and it moves the quiz to
            // the hidden button state instead of closing it.
            if (mQuickAnswerLayout != null && isShow()) {
                //隐藏
                hide();
                return true;
            }
            return false;
        }
    };

    /**
     * 快答开启
     */
    public void show() {
        // Status is set to shown before the page is shown, then doQuickStatus copies it into the
        // current quiz so the list remembers it.
        HLog.d("QuickAnswerManager", "show: quickStatus = " + quickStatus);
        // Without a helper nothing changes, including quickStatus.
        if (mPageChangeHelper != null) {
            quickStatus = QUICK_STATUS_SHOW;
            //隐藏按钮
            mPageChangeHelper.hideBtn();
            //显示快答页面(需要刷新的状态)
            mPageChangeHelper.showPage(AppManager.getAppManager().currentActivity());

            //设置当前状态
            doQuickStatus();
        }
    }


    /**
     * 隐藏
     */
    public void hide() {
        // The page is hidden before the button is shown, and the hidden status is then written
        // into the current quiz.
        if (mPageChangeHelper != null) {
            //隐藏页面（只显示图标的状态）
            mPageChangeHelper.hidePage();
            //显示按钮
            mPageChangeHelper.showBtn(AppManager.getAppManager().currentActivity());
            quickStatus = QUICK_STATUS_HIDE;
            //设置当前状态
            doQuickStatus();
        }
    }

    /**
     * 快答关闭（移除）
     */
    final void close() {
        // Logs the status before closing, so a repeated close shows up in the log.
        HLog.d(TAG, "close: quickStatus = " + quickStatus);
        // A second close returns here, so the layout reset and the clearing of mQuickAnswer happen
        // once per opened quiz.
        if (quickStatus == QUICK_STATUS_CLOSE) {
            HLog.d(TAG, "close: 异常，当前快答为关闭状态，却尝试再次关闭");
            return;
        }

        // The status must be closed before doQuickStatus runs at the end, so the quiz object
        // receives the closed state before mQuickAnswer is dropped; the layout itself is kept and
        // only replaced by the next start.
        quickStatus = QUICK_STATUS_CLOSE;
        if (mPageChangeHelper != null) {
            //隐藏页面
            mPageChangeHelper.hidePage();
            //隐藏按钮
            mPageChangeHelper.hideBtn();
        }

        //清除是否存在上次的内容
        if (mQuickAnswerLayout != null && mQuickAnswerLayout instanceof PlayerQuickAnswerLayout) {
            ((PlayerQuickAnswerLayout) mQuickAnswerLayout).restInputContent();
        }

        //设置当前状态
        doQuickStatus();

        //重置快答
        mQuickAnswer = null;
    }

    /**
     * 显示页面
     * 带任务的快答只在录播页面显示
     */
    private void pageToShow(BaseActivity activity) {
        // Reads the current quiz's task id, so it relies on mQuickAnswer being set, as it is after
        // start.
        HLog.d(TAG, "pageToShow: ");
        // A quiz with a task id is shown only on the player activity; a quiz without one is shown
        // on any page the helper allows.
        if (activity instanceof SynStuPlayerActivity || TextUtils.isEmpty(mQuickAnswer.getTaskId())) {

            if (mQuickAnswerLayout != null) {
                mQuickAnswerLayout.show(activity);
                // The layout gets the manager's start time after it is shown, so its timing
                // follows the latest setQuickAnswerStartTime call.
                mQuickAnswerLayout.setQuickAnswerStartTime(getQuickAnswerStartTime());
            }
        }
    }

    /**
     * 隐藏页面
     */
    private void pageToHide() {
        HLog.d(TAG, "pageToHide: ");
        if (mQuickAnswerLayout != null) {
            mQuickAnswerLayout.hide();
        }
    }

    /**
     * 是否显示
     *
     * @return true 显示
     * false 隐藏
     */
    private boolean isShow() {
        // With no layout yet the quiz counts as not visible, so the back key is not consumed.
        if (mQuickAnswerLayout != null) {
            return mQuickAnswerLayout.isShow();
        }
        return false;
    }

    /***********************************************************
     * region 整体快答悬浮按钮
     */
    private void showFloatBtn(BaseActivity activity) {
        // The button helper is created once and reused; it is enabled unless the quiz status is 2,
        // the same value onConnect maps to the hidden state.
        if (mQuickFloatHelper == null) {
            // 整体快答按钮
            mQuickFloatHelper = new QuickFloatHelper();
        }
        //显示
        mQuickFloatHelper.show(activity);
        //状态
        mQuickFloatHelper.setEnable(mQuickAnswer.getStatus() != 2);
        //点击监听
        mQuickFloatHelper.setOnClickListener(mShowListener);
    }


    /**
     * 隐藏快答按钮
     *
     * @param isClear 是否清除数据
     */
    private void hideFloatBtn(boolean isClear) {
        // Does nothing when the button was never created.
        if (mQuickFloatHelper != null) {
            mQuickFloatHelper.dismiss(isClear);
        }
    }


    // -----------------------------------------------------------------------
    //桌面改变监听
    private DeskChangeHelper.OnDeskChangeListener mDeskChangeListener = () -> {
        // On a desktop switch the quiz is picked again from the local list, and its stored page
        // status is compared with the current state; for example, if the new desktop has no quiz
        // while shown, refreshPageStatus(CLOSE, SHOW) calls close.
        String desktopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        mQuickAnswer = QuickAnswerUtil.getQuickAnswer(desktopId, mQuickAnswerList);
        HLog.d(TAG, ": desktopId = " + desktopId + " mQuickAnswer = " + mQuickAnswer + " quickStatus = " + quickStatus);
        refreshPageStatus(mQuickAnswer == null ? QUICK_STATUS_CLOSE : mQuickAnswer.getPageStatus(), quickStatus);
        if (mQuickAnswerLayout != null) {
            // The layout is updated with the newly picked quiz, which may be null.
            mQuickAnswerLayout.setQuickAnswer(mQuickAnswer);
        }
    };


    /**
     * 悬浮窗状态改变
     */
    private FloatingWindowHelper.OnFloatingWindowListener mFloatingWindowListener = isOpen -> Utils.sHandler.post(() -> {
        // The flag is changed on the main thread, then refreshShowStatus is called so the helper
        // can act on the new value that isCanShow reads.
        isStartPoint = isOpen;
        HLog.d(TAG, ": isOpen = " + isOpen);
        if (mPageChangeHelper != null) {
            mPageChangeHelper.refreshShowStatus();
        }
    });

    /**
     * 显示
     */
    private View.OnClickListener mShowListener = v -> {
        // Clicking the floating button reopens the full page through show.
        HLog.d(TAG, ": 开启");
        show();
    };

    /**
     * 根据现在的状态刷新页面
     * 快答状态：1休息中 2开启 3隐藏
     */
    final void refreshPageStatus(int nowQuickStatus, int lastQuickStatus) {
        HLog.d(TAG, "refreshPageStatus: nowQuickStatus = " + nowQuickStatus
                + " lastQuickStatus = " + lastQuickStatus);
        // Transition table from the last state to the wanted one; equal pairs such as shown to
        // shown, and a last state of closed with a wanted state of closed, do nothing.
        switch (nowQuickStatus) {
            case QUICK_STATUS_CLOSE: {
                switch (lastQuickStatus) {
                    case QUICK_STATUS_SHOW: {
                        //老师手动关闭
                        close();
                    }
                    break;
                    case QUICK_STATUS_HIDE: {
                        //隐藏时被关闭
                        close();
                    }
                    break;
                }
            }
            break;
            case QUICK_STATUS_SHOW: {
                switch (lastQuickStatus) {
                    case QUICK_STATUS_CLOSE: {
                        //即开启又展开
                        start(mQuickAnswer);
                    }
                    break;
                    case QUICK_STATUS_HIDE: {
                        //隐藏时被打开，老师手动打开
                        show();
                    }
                    break;
                }
            }
            break;
            case QUICK_STATUS_HIDE: {
                switch (lastQuickStatus) {
                    case QUICK_STATUS_CLOSE: {
                        //即开启又隐藏
                        start(mQuickAnswer);
                        // From closed to hidden the layout is built and shown by start, then hide
                        // moves it straight back to the button.
                        hide();
                    }
                    break;
                    case QUICK_STATUS_SHOW: {
                        //开启时被隐藏，老师手动隐藏
                        hide();
                    }
                    break;
                }
            }
            break;
        }
    }

    /**
     * 快答开始
     */
    final void start(QuickAnswer quickAnswer) {
        HLog.d(TAG, "start: quickStatus = " + quickStatus);
        // Each start builds a new layout, the player type when isPlayerQuick is true, replacing
        // any previous one without clearing it.
        if (isPlayerQuick(quickAnswer)) {
            mQuickAnswerLayout = new PlayerQuickAnswerLayout();
        } else {
            mQuickAnswerLayout = new QuickAnswerLayout();
        }

        //隐藏的监听
        mQuickAnswerLayout.setOnHideListener(() -> hide());
        //设置快答数据
        mQuickAnswerLayout.setQuickAnswer(quickAnswer);

        show();
    }

    /**
     * region 快答IM监听
     */
    private QuickAnswerIMViewModel.OnQuickMessageListener mMessageListener = new QuickAnswerIMViewModel.OnQuickMessageListener() {
        @Override // 课堂连接
        protected void onConnect(List<QuickAnswer> quickAnswerList) {
            super.onConnect(quickAnswerList);
            // Posted to the main handler, where the rest of the state is changed.
            Utils.sHandler.post(() -> {
                // 重新连接判断，idea提示是双循环请使用hashMap

                if (mQuickAnswerList != null && quickAnswerList != null) {
                    // Local page statuses are copied onto the fresh list by quiz id; for example,
                    // a quiz hidden locally stays hidden after reconnect, so refreshPageStatus
                    // with hidden and hidden does nothing.
                    for (QuickAnswer quickAnswer : mQuickAnswerList) {
                        for (QuickAnswer quickAnswer1 : quickAnswerList) {
                            if (TextUtils.equals(quickAnswer.getQuickAnswerId(), quickAnswer1.getQuickAnswerId())) {
                                quickAnswer1.setPageStatus(quickAnswer.getPageStatus());
                            }
                        }
                    }
                }

                //重连强制转换为启动, 防止切换桌面触发
                mQuickAnswerList = quickAnswerList;
                mQuickAnswer = QuickAnswerUtil.getQuickAnswer(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), mQuickAnswerList);
                if (mQuickAnswer != null) {
                    // A quiz with status 2 is forced to the hidden page state on reconnect.
                    if (mQuickAnswer.getStatus() == 2) {
                        mQuickAnswer.setPageStatus(QUICK_STATUS_HIDE);
                    }
                    setQuickAnswerStartTime(mQuickAnswer.getStartTime());
                }
                HLog.d(TAG, "onStart: mQuickAnswer = " + mQuickAnswer);
                int currentPageStatus = mQuickAnswer == null ? QUICK_STATUS_CLOSE : mQuickAnswer.getPageStatus();
                // Uses the copied or forced page status; no current quiz means closed, which
                // closes an open page.
                refreshPageStatus(currentPageStatus, quickStatus);
                if (mQuickAnswerLayout != null) {
                    mQuickAnswerLayout.setQuickAnswer(mQuickAnswer);
                }
                // Asks for full details of every quiz in the new list; results arrive in
                // mGetQuickListener.
                if (quickAnswerList != null) {
                    for (QuickAnswer quickAnswer : quickAnswerList) {
                        QuickAnswerViewModel.getInstance().getQuick(quickAnswer);
                    }
                }
            });
        }

        //开始
        @Override
        protected void onStart(QuickAnswer quickAnswer) {
            super.onStart(quickAnswer);
            // The start time is set on the calling thread before the post, so it is already in
            // place when start shows the layout.
            setQuickAnswerStartTime(quickAnswer.getStartTime());
            HLog.d(TAG, "onStart: quickAnswer = " + quickAnswer);
            Utils.sHandler.post(() -> {
                addOrUpdateQuickAnswer(quickAnswer);
                // Quizzes for other desktops stay stored in the list and are picked up later by
                // the desktop change listener.
                if (!TextUtils.equals(quickAnswer.getDesktopId(), StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId())) {
                    return;
                }
                //当前试卷已经显示即关闭上一个试卷
                if (mQuickAnswer != null) {
                    //若已经开启则关闭
                    if (mQuickAnswer.getPageStatus() != QUICK_STATUS_CLOSE) {
                        //关闭先前试卷
                        close();
                    }
                }

                // The quiz is looked up again from the list by the current desktop id rather than
                // taken straight from the message.
                mQuickAnswer = QuickAnswerUtil.getQuickAnswer(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), mQuickAnswerList);
                HLog.d(TAG, "onStart: mQuickAnswer = " + mQuickAnswer);
                if (mQuickAnswer != null) {
                    start(mQuickAnswer);
                }
            });
        }

        /**
         * 关闭
         * @param classroomId   课堂id
         * @param deskTopId     桌面id
         * @param quickAnswerId 快答id(快答id即试卷id，IM为slideId（只是换了个名字）)
         */
        @Override
        protected void onClose(String classroomId, String deskTopId, String quickAnswerId) {
            super.onClose(classroomId, deskTopId, quickAnswerId);
            HLog.d(TAG, "onClose: classroomId = " + classroomId
                    + " desktopId = " + deskTopId
                    + " quickAnswerId = " + quickAnswerId);
            Utils.sHandler.post(() -> {
                // Looked up by both desktop and quiz id; unknown ids are ignored.
                QuickAnswer quickAnswer = QuickAnswerUtil.getQuickAnswer(deskTopId, quickAnswerId, mQuickAnswerList);
                if (quickAnswer != null) {
                    quickAnswer.setPageStatus(QUICK_STATUS_CLOSE);
                    mQuickAnswerList.remove(quickAnswer);
                    // Only the quiz on screen triggers close, and only when not already closed;
                    // others are just marked closed and removed.
                    if (quickAnswer == mQuickAnswer && quickStatus != QUICK_STATUS_CLOSE) {
                        QuickAnswerManager.this.close();
                    }
                }
            });
        }

        @Override
        protected void onSend(String classroomId, String deskTopId, String quickAnswerId, QuickAnswer.AnswerMsg answerMsg) {
            super.onSend(classroomId, deskTopId, quickAnswerId, answerMsg);
            HLog.d(TAG, "onSend: classroomId = " + classroomId
                    + " desktopId = " + deskTopId
                    + " quickAnswerId = " + quickAnswerId
                    + " answerMsg = " + answerMsg);
            Utils.sHandler.post(() -> {
                QuickAnswer quickAnswer = QuickAnswerUtil.getQuickAnswer(deskTopId, quickAnswerId, mQuickAnswerList);
                if (quickAnswer != null) {
                    if (TextUtils.equals(quickAnswer.getDesktopId(), deskTopId)) {
                        // The message is stored on the quiz even when it is not displayed; the
                        // layout is updated only for the current quiz and only when the add
                        // reports success.
                        boolean isAddSuccess = QuickAnswerUtil.addAnswerMsgOrUpdate(quickAnswer, answerMsg);
                        HLog.d(TAG, "onSend: isAddSuccess = " + isAddSuccess);
                        //找到对应试卷,若找到对应试卷去刷新界面
                        if (quickAnswer == mQuickAnswer && isAddSuccess) {
                            mQuickAnswerLayout.addAnswerMsg(quickAnswer, answerMsg);
                        }
                    }
                }
            });
        }

        /**
         * 暂停继续
         */
        @Override
        protected void onTogglePauseResume(QuickAnswerInfoBean quickAnswerInfoBean) {
            HLog.d(TAG, "onSend: classroomId = " + quickAnswerInfoBean.getClassroomId()
                    + " desktopId = " + quickAnswerInfoBean.getDesktopId()
                    + " quickAnswerId = " + quickAnswerInfoBean.getQuickAnswerId());
            // QuickAnswerIMViewModel already posts this to the main handler. Only the layout of
            // the currently displayed quiz is touched.
            QuickAnswer quickAnswer = QuickAnswerUtil.getQuickAnswer(quickAnswerInfoBean.getDesktopId(), quickAnswerInfoBean.getQuickAnswerId(), mQuickAnswerList);
            // Acts only on the quiz currently displayed and only when a layout exists.
            if (quickAnswer != null && quickAnswer == mQuickAnswer && mQuickAnswerLayout != null) {
                if (TextUtils.equals(quickAnswer.getDesktopId(), quickAnswerInfoBean.getDesktopId())) {

                    mQuickAnswerLayout.onTogglePauseResume(quickAnswerInfoBean);
                    // After the toggle the page is shown again unless the quiz status is 2.
                    if (mQuickAnswer.getStatus() != 2) {
                        show();
                    }
                }
            }
        }
    };

    /**
     * 添加或更新快答
     */
    final void addOrUpdateQuickAnswer(QuickAnswer quickAnswer) {
        // Null input is ignored.
        if (quickAnswer == null) {
            return;
        }
        // Every added quiz is marked shown; mGetQuickListener overwrites this afterwards with the
        // old status.
        quickAnswer.setPageStatus(QUICK_STATUS_SHOW);
        if (mQuickAnswerList == null) {
            mQuickAnswerList = new ArrayList<>();
        }
        List<QuickAnswer> oldData = new ArrayList<>(mQuickAnswerList);

        QuickAnswer updateQuickAnswer = null;
        for (QuickAnswer answer : oldData) {
            // Matching is by classroom and desktop, not quiz id; for example, with [A(room1,
            // desk1)], adding B(room1, desk1) gives [B].
            if (TextUtils.equals(quickAnswer.getClassroomId(), answer.getClassroomId())
                    && TextUtils.equals(quickAnswer.getDesktopId(), answer.getDesktopId())) {
                updateQuickAnswer = answer;
                break;
            }
        }
        if (updateQuickAnswer != null) {
            mQuickAnswerList.remove(updateQuickAnswer);
        }
        // The first match is removed and the new quiz appended at the end.
        mQuickAnswerList.add(quickAnswer);
    }

    /**
     * Describe: 提交监听
     */
    private OnSendQuickHelper.OnSendQuickListener mSendQuickListener = (isSuccess, msg) -> {
        // Hides the progress dialog and shows the result message on the main thread.
        Utils.sHandler.post(() -> {
            CommonDialogHelper.getInstance().hideProgress();
            UnifiedToast.showMsg(msg);
            // The second post runs after messages already queued; the player layout's input is
            // cleared only on success, and the keyboard is closed either way.
            Utils.sHandler.post(() -> {
                if (mQuickAnswerLayout != null && mQuickAnswerLayout instanceof PlayerQuickAnswerLayout) {
                    if (isSuccess) {
                        ((PlayerQuickAnswerLayout) mQuickAnswerLayout).restInputContent();
                    }
                }
                KeyBoardUtils.closeKeyboard(AppManager.getAppManager().currentActivity());
            });
        });
    };

    /**
     * Describe: 获取完整快答(本地无)，监听
     */
    private OnGetQuickHelper.OnGetQuickListener mGetQuickListener = (isSuccess, msg, quickAnswer) -> {
        HLog.d(TAG, ": isSuccess = " + isSuccess
                + " msg = " + msg
                + " quickAnswer = " + quickAnswer);
        Utils.sHandler.post(() -> {
            // The result is dropped entirely when no layout exists, including the list update.
            if (mQuickAnswerLayout != null) {
                //设置刷新完成
                mQuickAnswerLayout.setRefreshEnd();
                //找到对应试卷
                if (isSuccess && quickAnswer != null) {
                    QuickAnswer oldQuickAnswer = QuickAnswerUtil.getQuickAnswer(quickAnswer.getDesktopId(), quickAnswer.getQuickAnswerId(), mQuickAnswerList);
                    //刷新数据（已关闭或已被替换、不在列表中的快答不再加回）
                    if (oldQuickAnswer != null) {
                        // addOrUpdateQuickAnswer marks the quiz shown, so the old page status must
                        // be copied back after it, not before.
                        addOrUpdateQuickAnswer(quickAnswer);
                        quickAnswer.setPageStatus(oldQuickAnswer.getPageStatus());
                    }
                    // The current quiz is picked again because the list entry may have been
                    // replaced by the fuller object.
                    mQuickAnswer = QuickAnswerUtil.getQuickAnswer(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), mQuickAnswerList);
                    //判断当前的ID对应试卷是不是正在显示的。
                    if (mQuickAnswer != null && TextUtils.equals(quickAnswer.getQuickAnswerId(), mQuickAnswer.getQuickAnswerId())) {
                        // Only the quiz on screen is pushed into the layout.
                        mQuickAnswerLayout.setQuickAnswer(mQuickAnswer);
                    }
                }
            }
        });
    };

    private boolean isPlayerQuick(QuickAnswer quickAnswer) {
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        Log.d("isPlayerQuick", "isPlayerQuick:" + baseActivity);
        // The player layout is used on the player activity or for any quiz with a task id,
        // matching the task rule in pageToShow.
        if (baseActivity instanceof SynStuPlayerActivity || !TextUtils.isEmpty(quickAnswer.getTaskId())) {//录播
            return true;
        }
        return false;
    }

    /**
     * 设置快答状态
     */
    private void doQuickStatus() {
        // Copies quickStatus into the current quiz so the list keeps its state; the desktop change
        // and reconnect handlers read it back through getPageStatus.
        if (mQuickAnswer != null) {
            mQuickAnswer.setPageStatus(quickStatus);
        }
    }

}
