/*
 * Keeps a single process-wide instance that runs the student side of a quick-answer session and
 * maps events from the IM, fetch, send, floating-window and sync-status sources onto a panel
 * (PlayerStuStuQuickAnswerLayout) and a restore button (QuickFloatHelper). PageChangeHelper calls
 * back into pageToShow, pageToHide, showFloatBtn and hideFloatBtn as activities change, and asks
 * isCanShow whether the current page may host them. Shared state is quickStatus (close, show or
 * hide), the current QuickAnswer, a cache of answers that arrive before a fetch finishes, and the
 * session clock. init(Activity, ...) must run first, because show and hide do nothing while the
 * PageChangeHelper is null; clearAll undoes init. Most callbacks post to Utils.sHandler, and each
 * status change is pushed to the current answer's page status and to registered
 * OnQuickAnswerHelper listeners.
 */
package com.xh.quickanswerstu;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.xh.business_module.arouter.QuickToolsStuStatusHelper;
import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.helper.FloatingWindowHelper;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.data.bean.QuickAnswerInfoBean;
import com.xh.quickanswerstu.ui.button.QuickFloatHelper;
import com.xh.quickanswerstu.ui.layout.PlayerStuStuQuickAnswerLayout;
import com.xh.quickanswerstu.viewmodel.QuickAnswerIMViewModel;
import com.xh.quickanswerstu.viewmodel.QuickAnswerViewModel;
import com.xh.quickanswerstu.viewmodel.lister.OnGetQuickHelper;
import com.xh.quickanswerstu.viewmodel.lister.OnSendQuickHelper;
import com.xh.quickanswerstu.viewmodel.utils.QuickAnswerUtil;

import frame.activity.PageChangeHelper;
import frame.toast.UnifiedToast;
import frame.utils.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快答管理类
 *
 */
public class QuickAnswerManager {
    private static final String TAG = "QuickAnswerManager";
    /**
     * 1: 关闭
     */
    public static final int QUICK_STATUS_CLOSE = 1;
    /**
     * 2 展示
     */
    public static final int QUICK_STATUS_SHOW = 2;
    /**
     * 3 隐藏
     */
    public static final int QUICK_STATUS_HIDE = 3;

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    private static volatile QuickAnswerManager instance;
    private PlayerStuStuQuickAnswerLayout mQuickAnswerLayout;
    /**
     * Holds one of the three QUICK_STATUS constants; doQuickStatus copies it into the current
     * answer's page status, and onBackInterpolator reads it.
     */
    private int quickStatus = QUICK_STATUS_CLOSE;
    private QuickFloatHelper mQuickFloatHelper;
    private QuickAnswer mQuickAnswer;
    /**
     * Mirrors the FloatingWindowHelper open flag; while it is true, isCanShow returns false for
     * every page, so neither panel nor button is shown.
     */
    private boolean isStartPoint;
    /**
     * Answers received through onSend are gathered here; the next successful fetch merges them
     * into its list and then clears the cache. It is created lazily in onSend, so it may be null.
     */
    private List<QuickAnswer.AnswerMsg> cacheList;
    /**
     * 快答开始时间
     */
    private long quickAnswerStartTime = 0;
    /**
     * 快答当前时间
     */
    private long quickCurrentTime = 0;

    /**
     * 实际的宽高
     */
    private int mStuRealWidth, mStuRealHeight;

    /**
     * 获取实例
     */
    public static QuickAnswerManager getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads from both creating one.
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
     * 初始化宽高
     */
    public void init(int stuRealWidth, int stuRealHeight) {
        // Zero in either value means unknown; start() then falls back to SimpleCommonUtils' real
        // width and height.
        this.mStuRealWidth = stuRealWidth;
        this.mStuRealHeight = stuRealHeight;
    }

    public long getQuickAnswerStartTime() {
        return quickAnswerStartTime;
    }

    public long getQuickCurrentTime() {
        return quickCurrentTime;
    }

    /**
     * A zero startTime becomes the current wall-clock time, and a zero currentTime becomes
     * startTime. Example: (0, 0) at time T stores T and T; (5000, 0) stores 5000 and 5000, so the
     * two values start out equal.
     */
    public void setQuickAnswerStartTime(long startTime, long currentTime) {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        if (currentTime == 0) {
            currentTime = startTime;
        }
        this.quickAnswerStartTime = startTime;
        this.quickCurrentTime = currentTime;
    }

    private QuickAnswerManager() {
    }

    /**
     * isCanShow treats showClass as an allow list when isBaiFenYunApp is true and hideClass as a
     * block list otherwise; both are set by init.
     */
    private Class[] hideClass;
    private Class[] showClass;
    /**
     * Forwards every status change to outside listeners through doQuickAnswer.
     */
    private OnQuickAnswerHelper mQuickAnswerHelper = new OnQuickAnswerHelper();
    private PageChangeHelper mPageChangeHelper;
    /**
     * PageChangeHelper calls this listener to draw or remove the panel and button, and to ask
     * whether the current page may host them.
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
        public void hideBtn(boolean isRemote) {
            // The flag is inverted on purpose: a remote hide calls dismiss(false) and only hides
            // the button, while a local hide calls dismiss(true) and removes it.
            hideFloatBtn(!isRemote);
        }

        @Override
        public boolean isCanShow(Class nowClass) {
            // In this mode a page may host the quick answer only if its class is listed in
            // showClass; a null showClass allows no page.
            if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                boolean has = false;
                if (showClass != null) {
                    for (Class clazz : showClass) {
                        if (clazz == nowClass) {
                            has = true;
                            break;
                        }
                    }
                }
                // Example: nowClass is in showClass and no floating window is open, so has is
                // true, isStartPoint is false, and the result is true.
                return !isStartPoint && has;

            }

            // Outside that mode every page is allowed unless its exact class appears in hideClass.
            boolean can = true;
            for (Class clazz : hideClass) {
                if (clazz == nowClass) {
                    can = false;
                    break;
                }
            }
            return !isStartPoint && can;
        }

        @Override
        public boolean onBackInterpolator() {
            Log.d(TAG, "onBackInterpolator: quickStatus: " + quickStatus);
            // Reports true for SHOW and HIDE and false only for CLOSE.
            return quickStatus != QUICK_STATUS_CLOSE;
        }
    };

    /**
     * 初始化
     */
    public void init(Activity activity, Class[] hideClass, Class[] showClass) {
        this.hideClass = hideClass;
        this.showClass = showClass;
        // The helper is tied to the Application rather than the passed activity, so it follows
        // activity changes across the app.
        mPageChangeHelper = new PageChangeHelper(activity.getApplication(), " 快答");
        mPageChangeHelper.setPageChangeListener(mPageChangeListener);
        mPageChangeHelper.setRequestActivityFocus(false);

        // The view model receives the student id, nickname and classroom id before any listener is
        // registered, so callbacks cannot arrive for an uninitialised model.
        QuickAnswerViewModel.getInstance().init(StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().getNickName(),
                StudentClassRoomConfig.getInstance().getClassRoomId());
        QuickAnswerIMViewModel.getInstance().init();
        QuickAnswerIMViewModel.getInstance().addOnQuesMessageListener(mMessageListener);
        QuickAnswerViewModel.getInstance().addGetQuickListener(mGetQuickListener);
        FloatingWindowHelper.getInstance().addFloatingWindowListener(mFloatingWindowListener);
        QuickAnswerViewModel.getInstance().addSendQuickListener(mSendQuickListener);
        OnSyncStatusHelper.getInstance().addSyncStatusListener(mSyncStatusListener);
    }

    /**
     * 清理所有资源
     */
    public void clearAll() {
        // Undoes init: it unregisters the same five listeners, tears down the helpers and layout,
        // and resets state. Afterwards show and hide do nothing until init runs again.
        QuickAnswerViewModel.getInstance().clearAll();
        QuickAnswerIMViewModel.getInstance().clearAll();
        QuickAnswerIMViewModel.getInstance().removeOnQuesMessageListener(mMessageListener);
        QuickAnswerViewModel.getInstance().removeGetQuickListener(mGetQuickListener);
        FloatingWindowHelper.getInstance().removeFloatingWindowListener(mFloatingWindowListener);
        QuickAnswerViewModel.getInstance().removeSendQuickListener(mSendQuickListener);
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(mSyncStatusListener);
        if (mPageChangeHelper != null) {
            mPageChangeHelper.clearAll();
            mPageChangeHelper = null;
        }
        if (mQuickFloatHelper != null) {
            if (mQuickFloatHelper.isShow()) {
                // dismiss(true) removes the button rather than just hiding it.
                mQuickFloatHelper.dismiss(true);
            }
            mQuickFloatHelper.clearAll();
            mQuickFloatHelper = null;
        }
        if (mQuickAnswerLayout != null) {
            mQuickAnswerLayout.clearAll();
            mQuickAnswerLayout = null;
        }
        // State is reset directly without calling close(), so the view model is not closed here
        // and no status change reaches listeners.
        quickStatus = QUICK_STATUS_CLOSE;
        isStartPoint = false;
        mQuickAnswer = null;
        if (cacheList != null) {
            cacheList.clear();
        }
    }

    /**
     * 切换快答展开状态
     */
    public void show() {
        HLog.d(TAG, "show: quickStatus = " + quickStatus);
        if (mPageChangeHelper != null) {
            // SHOW is set before the page callbacks run, so pageToHide and onBackInterpolator see
            // the new status; the button is hidden, the panel is shown on the top activity, and
            // then listeners are told.
            quickStatus = QUICK_STATUS_SHOW;
            mPageChangeHelper.hideBtn();
            mPageChangeHelper.showPage(AppManager.getAppManager().currentActivity());
            doQuickStatus();
        }
    }

    /**
     * 切换快答隐藏状态
     */
    public void hide() {
        Log.d(TAG, "hide: ");
        if (mPageChangeHelper != null) {
            // HIDE is set before hidePage, so pageToHide calls layout.hide() rather than close();
            // the restore button then replaces the panel.
            quickStatus = QUICK_STATUS_HIDE;
            mPageChangeHelper.hidePage();
            mPageChangeHelper.showBtn(AppManager.getAppManager().currentActivity());
            doQuickStatus();
        }
    }

    /**
     * Handles the result of QuickAnswerViewModel.getQuick on the handler thread. A result is
     * accepted only when no session is current or its id matches the current one, so a late
     * response for a different session is ignored.
     */
    private OnGetQuickHelper.OnGetQuickListener mGetQuickListener = (isSuccess, msg, quickAnswer, isStart, isPausePost) -> {
        HLog.d(TAG, ": isSuccess = " + isSuccess + " msg = " + msg + " quickAnswer = " + quickAnswer + " isPause: " + isPausePost);
        Utils.sHandler.post(() -> {
            if (mQuickAnswerLayout != null) {
                // The refresh indicator is ended whether or not the fetch succeeded.
                mQuickAnswerLayout.setRefreshEnd();
            }
            if (isSuccess && quickAnswer != null) {
                if (mQuickAnswer == null || TextUtils.equals(quickAnswer.getQuickAnswerId(), mQuickAnswer.getQuickAnswerId())) {
                    mQuickAnswer = quickAnswer;
                    // Answers that arrived through onSend before this response are merged in, and
                    // the cache is cleared so they are not merged twice.
                    quickAnswer.setAnswerMsgList(QuickAnswerUtil.mergeAnswerMsg(quickAnswer.getAnswerMsgList(), cacheList));
                    if (cacheList != null) {
                        cacheList.clear();
                    }
                    if (isStart) {
                        // start() builds a fresh layout, so the pause below is applied to the new
                        // panel and not to a discarded one.
                        start(mQuickAnswer);
                    }
                    //若快答为暂停，则需要暂停
                    if (mQuickAnswer.getStatus() == 2 || isPausePost) {
                        HLog.d(TAG, "mGetQuickListener: 快答 暂停状态 quickAnswer: " + quickAnswer);
                        if (mQuickAnswerLayout != null) {
                            // Status 2 is passed to force the paused state, using the answer's own
                            // current time.
                            mQuickAnswerLayout.onTogglePauseResume(2, quickAnswer.getCurrentTime());
                        }
                    }
                    if (mQuickAnswerLayout != null) {
                        // The layout gets the merged answer after any pause has been applied.
                        mQuickAnswerLayout.setQuickAnswer(mQuickAnswer);
                    }

                    //判断是否已在快答上应答题目
                    if ((StudentClassRoomConfig.getInstance().isFormalToOne() || StudentClassRoomConfig.getInstance().isAutoClass())
                            && checkToContentMsg(mQuickAnswer) && isStart) {
                        HLog.d(TAG, "学生快答已上交");
                        // Reported only in formal one-to-one or auto class, only on a start fetch,
                        // and only when the student's own user id is already in the answer list.
                        QuickToolsStuStatusHelper.getInstance().onAlreadySubmit(0);
                    }
                }
            } else {
                // A failed fetch or a null answer reports that the tool could not open.
                QuickToolsStuStatusHelper.getInstance().openToolFailed(0);
            }
        });

    };

    /**
     * Returns true on the first message whose user id equals the view model's user id; a null
     * answer or null list gives false.
     */
    private boolean checkToContentMsg(QuickAnswer quickAnswer) {
        long userId = QuickAnswerViewModel.getInstance().getUserId();
        if (quickAnswer != null && quickAnswer.getAnswerMsgList() != null) {
            for (QuickAnswer.AnswerMsg msg : quickAnswer.getAnswerMsgList()) {
                if (msg.getUserId() == userId) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isPlayerQuick(QuickAnswer quickAnswer) {
        return RoleJudgmentHelper.getInstance().isBaiFenYunApp() || RoleJudgmentHelper.getInstance().isLianYunKeApp();
    }

    /**
     * Hides the progress dialog and shows an error toast on failure. The nested post runs on a
     * later handler turn; on success it reports the submit and clears the input, and in both cases
     * it closes the keyboard.
     */
    private OnSendQuickHelper.OnSendQuickListener mSendQuickListener = (isSuccess, msg) -> Utils.sHandler.post(() -> {
        CommonDialogHelper.getInstance().hideProgress();
        if (!isSuccess) {
            UnifiedToast.showError(msg);
        }
        Utils.sHandler.post(() -> {
            if (mQuickAnswerLayout != null && isSuccess) {
                //回传上交成功后的操作
                QuickToolsStuStatusHelper.getInstance().doSubmitRate(0, 1, 1);
                mQuickAnswerLayout.restInputContent();
            }
            KeyBoardUtils.closeKeyboard(AppManager.getAppManager().currentActivity());
        });

    });

    /**
     * Receives quick-answer IM events; onStart, onClose and onSend post their state changes to the
     * handler, while onTogglePauseResume runs on the calling thread.
     */
    private QuickAnswerIMViewModel.OnQuickMessageListener mMessageListener = new QuickAnswerIMViewModel.OnQuickMessageListener() {
        @Override
        protected void onConnect(boolean isConnected, long serverTime, long systemTime, String classID, boolean isReconnect) {
            super.onConnect(isConnected, serverTime, systemTime, classID, isReconnect);
            if (isConnected) {
                // On connect, the current session is fetched with isStart true and the clock is
                // set from server and system time; a disconnect closes any open session.
                QuickAnswerViewModel.getInstance().getQuick(true, classID, isReconnect);
                setQuickAnswerStartTime(serverTime, systemTime);
            } else {
                close();
            }
        }

        @Override
        protected void onStart(QuickAnswer quickAnswer) {
            super.onStart(quickAnswer);
            String nowDesktopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
            // Only a session for this student's current desktop id is started; others are logged
            // and dropped.
            if (TextUtils.equals(quickAnswer.getDesktopId(), nowDesktopId)) {
                setQuickAnswerStartTime(quickAnswer.getStartTime(), quickAnswer.getCurrentTime());
                HLog.d(TAG, "onStart: quickAnswer = " + quickAnswer);
                Utils.sHandler.post(() -> {
                    // The incoming answer is marked with page status 2. If the previous answer was
                    // not left at page status 1, it is closed first; close() then returns early if
                    // the status is already CLOSE.
                    quickAnswer.setPageStatus(2);
                    if (mQuickAnswer != null && mQuickAnswer.getPageStatus() != 1) {
                        close();
                    }
                    mQuickAnswer = quickAnswer;
                    HLog.d(TAG, "onStart: mQuickAnswer = " + mQuickAnswer);
                    if (mQuickAnswer != null) {
                        start(mQuickAnswer);
                    }
                });
            } else {
                Log.d(TAG, "onStart: 非当前学生对应的快答：getDesktopId: " + quickAnswer.getDesktopId() + " nowDesktopId" + nowDesktopId);
            }
        }

        @Override
        protected void onClose(String classRoomId, String desktopId, String quickAnswerId) {
            super.onClose(classRoomId, desktopId, quickAnswerId);
            HLog.d(TAG, "onClose: classroomId = " + classRoomId + " desktopId = " + desktopId
                    + " quickAnswerId = " + quickAnswerId);
            Utils.sHandler.post(() -> {
                // The match is on desktop id only. Page status 1 marks the answer closed, so a
                // later onStart will not close it again.
                if (mQuickAnswer != null && TextUtils.equals(mQuickAnswer.getDesktopId(), desktopId)) {
                    mQuickAnswer.setPageStatus(1);
                    if (quickStatus != QUICK_STATUS_CLOSE) {
                        close();
                    }
                }
            });
        }

        @Override
        protected void onSend(String classRoomId, String desktopId, String quickAnswerId, QuickAnswer.AnswerMsg answerMsg) {
            super.onSend(classRoomId, desktopId, quickAnswerId, answerMsg);
            HLog.d(TAG, "onSend: classroomId = " + classRoomId + " desktopId = " + desktopId
                    + " quickAnswerId = " + quickAnswerId + " answerMsg = " + answerMsg);
            Utils.sHandler.post(() -> {
                // 校验是否为当前的快答
                if (mQuickAnswer != null && TextUtils.equals(desktopId, mQuickAnswer.getDesktopId())
                        && TextUtils.equals(quickAnswerId, mQuickAnswer.getQuickAnswerId())) {
                    if (cacheList == null) {
                        cacheList = new ArrayList<>();
                    }
                    // Returns true when the message is new and was appended, and false when it
                    // only updated an existing entry; only new messages are added to the panel.
                    boolean isAddSuccess = QuickAnswerUtil.addAnswerMsgOrUpdate(mQuickAnswer, answerMsg, cacheList);
                    HLog.d(TAG, "onSend: isAddSuccess = " + isAddSuccess);
                    //判断是否存在，不存在直接加入，else 更新
                    if (isAddSuccess) {
                        if (mQuickAnswerLayout != null) {
                            mQuickAnswerLayout.addAnswerMsg(mQuickAnswer, answerMsg);
                        }
                    }
                }
            });
        }

        @Override
        protected void onTogglePauseResume(QuickAnswerInfoBean quickAnswerInfoBean) {
            HLog.d(TAG, "onTogglePauseResume: quickAnswerInfoBean: " + quickAnswerInfoBean);
            if (mQuickAnswer != null && mQuickAnswerLayout != null) {
                // In formal one-to-one or auto class the id must equal the session's own
                // quickAnswerId; otherwise it must equal its parentAnswerId.
                if (StudentClassRoomConfig.getInstance().isFormalToOne()
                        || StudentClassRoomConfig.getInstance().isAutoClass()
                        ? TextUtils.equals(mQuickAnswer.getQuickAnswerId(), quickAnswerInfoBean.getQuickAnswerId())
                        : TextUtils.equals(mQuickAnswer.getParentAnswerId(), quickAnswerInfoBean.getQuickAnswerId())) {
                    setQuickAnswerStartTime(quickAnswerInfoBean.getStartTime(), quickAnswerInfoBean.getCurrentTime());
                    // A hidden or closed panel is shown before the pause or resume is applied, so
                    // the student sees the change.
                    if (!mQuickAnswerLayout.isShow()) {
                        Log.d(TAG, "onTogglePauseResume: show");
                        show();
                    }
                    mQuickAnswerLayout.onTogglePauseResume(quickAnswerInfoBean.getCurrentStatus(), quickAnswerInfoBean.getCurrentTime());
                }
            }
        }
    };

    /**
     * 启动快答
     */
    private void start(QuickAnswer quickAnswer) {
        HLog.d(TAG, "start: quickStatus = " + quickStatus);
        if (mQuickAnswerLayout != null) {
            // Any previous panel is closed first, so two panels never exist at once.
            mQuickAnswerLayout.close();
        }
        if (mStuRealWidth == 0 || mStuRealHeight == 0) {
            mStuRealWidth = SimpleCommonUtils.getRealWidth();
            mStuRealHeight = SimpleCommonUtils.getRealHeight();
        }
        mQuickAnswerLayout = new PlayerStuStuQuickAnswerLayout(mStuRealWidth, mStuRealHeight);
        // Paired with sendMsg(true) in close(), this marks the start and end of a session for
        // StuPlayerStatusHelper.
        StuPlayerStatusHelper.sendMsg(false);
        // The layout is attached to the current top activity, and its hide listener routes back
        // into hide() so the button appears.
        mQuickAnswerLayout.init(AppManager.getAppManager().currentActivity());
        mQuickAnswerLayout.setOnHideListener(() -> hide());
        mQuickAnswerLayout.setQuickAnswer(quickAnswer);
        QuickAnswerViewModel.getInstance().start();
        show();
    }

    /**
     * 关闭快答操作
     */
    private void close() {
        HLog.d(TAG, "close: quickStatus = " + quickStatus);
        // The early return makes close() safe to call more than once; a second call does nothing.
        if (quickStatus == QUICK_STATUS_CLOSE) {
            HLog.d(TAG, "close: 当前快答为关闭状态");
            return;
        }
        QuickAnswerViewModel.getInstance().close();
        StuPlayerStatusHelper.sendMsg(true);
        quickStatus = QUICK_STATUS_CLOSE;
        if (mPageChangeHelper != null) {
            mPageChangeHelper.hidePage();
            mPageChangeHelper.hideBtn();
        }
        if (mQuickAnswerLayout != null) {
            if (mQuickAnswerLayout instanceof PlayerStuStuQuickAnswerLayout)
                mQuickAnswerLayout.restInputContent();
        }
        if (mQuickFloatHelper != null) {
            mQuickFloatHelper.close();
        }
        if (cacheList != null) {
            cacheList.clear();
        }
        // Listeners are told before mQuickAnswer is cleared, because doQuickStatus does nothing
        // once the answer is null.
        doQuickStatus();
        mQuickAnswer = null;
        // Only the reference is dropped here; the panel itself was closed through hidePage, since
        // quickStatus was already CLOSE.
        mQuickAnswerLayout = null;
    }

    //悬浮用的

    /**
     * 展示的页面
     */
    private void pageToShow(BaseActivity activity) {
        HLog.d(TAG, "pageToShow: ");
        if (mQuickAnswerLayout != null) {
            // After showing, the panel receives the current sync state and session clock, so it is
            // correct on whichever activity now hosts it.
            mQuickAnswerLayout.show(activity);

            mQuickAnswerLayout.setSync(OnSyncStatusHelper.getInstance().getSynState() != OnSyncStatusHelper.SynState.NOT_SYN);
            mQuickAnswerLayout.setQuickAnswerStartTime(getQuickAnswerStartTime(), getQuickCurrentTime());
        }
    }

    /**
     * 隐藏页面
     */
    private void pageToHide() {
        HLog.d(TAG, "pageToHide: ");
        if (mQuickAnswerLayout != null) {
            // The hide position is recorded before hiding or closing; showFloatBtn later reads it
            // to place the button.
            mQuickAnswerLayout.initHidePosition();
            // pageToHide is reached both from hide() and from close(); the status decides whether
            // the panel is only hidden or closed.
            if (quickStatus == QUICK_STATUS_CLOSE) {
                mQuickAnswerLayout.close();
            } else {
                mQuickAnswerLayout.hide();
            }
        }
    }

    /**
     * 判断页面是否处于显示状态
     *
     * @return true:显示
     */
    private boolean isShow() {
        // Returns false when no layout exists.
        if (mQuickAnswerLayout != null) {
            return mQuickAnswerLayout.isShow();
        }
        return false;
    }

    /**
     * 执行快答的状态
     */
    private void doQuickStatus() {
        // Without a current answer nothing is recorded and no listener is told.
        if (mQuickAnswer != null) {
            mQuickAnswer.setPageStatus(quickStatus);
            doQuickAnswer(quickStatus);
        }
    }

    /**
     * 抢答 悬浮按钮
     */
    private void showFloatBtn(BaseActivity activity) {
        // The button is shown only for a live session.
        if (mQuickAnswer == null) {
            return;
        }
        if (mQuickFloatHelper == null) {
            mQuickFloatHelper = new QuickFloatHelper();
        }
        int[] position = null;
        if (mQuickAnswerLayout != null) {
            // Stays null when no layout exists, and is passed to show() as is.
            position = mQuickAnswerLayout.getHidePosition();
        }

        mQuickFloatHelper.show(activity, position);
        //根据获取答案按钮的状态，判断当前的状态，是否可恢复
        mQuickFloatHelper.setEnable(mQuickAnswer.getStatus() != 2);
        mQuickFloatHelper.setOnClickListener(mShowListener);
    }

    /**
     * 隐藏上一次的按钮
     *
     * @param isRemove 是否隐藏掉，true:隐藏 false:只是隐藏按钮
     */
    private void hideFloatBtn(boolean isRemove) {
        if (mQuickFloatHelper != null) {
            mQuickFloatHelper.dismiss(isRemove);
        }
    }

    /**
     * Clicking the restore button reopens the panel through show().
     */
    private View.OnClickListener mShowListener = v -> {
        HLog.d(TAG, ": 开启");
        show();
    };

    /**
     * Stores the floating-window flag on the handler thread, then asks PageChangeHelper to
     * re-check isCanShow, so opening the window hides the panel and closing it can bring the panel
     * back.
     */
    private FloatingWindowHelper.OnFloatingWindowListener mFloatingWindowListener = isOpen -> Utils.sHandler.post(() -> {
        isStartPoint = isOpen;
        HLog.d(TAG, ": isOpen = " + isOpen);
        if (mPageChangeHelper != null) {
            mPageChangeHelper.refreshShowStatus();
        }
    });

    private OnSyncStatusHelper.OnSyncStatusListener mSyncStatusListener = new OnSyncStatusHelper.OnSyncStatusListener() {
        @Override
        public void isSync(boolean isSync) {

        }

        @Override
        public void synState(OnSyncStatusHelper.SynState synState) {
            super.synState(synState);
            // Every state other than NOT_SYN counts as synced.
            boolean isSync = synState != OnSyncStatusHelper.SynState.NOT_SYN;
            if (mQuickAnswerLayout != null) {
                mQuickAnswerLayout.setSync(isSync);
            }
            //若当前前存在快答，并且出现了设备退出同步
            if (!isSync && mQuickAnswer != null) {
                HLog.d(TAG, "msgListener: 当前退出了同步，强制关闭快答");
                close();
            }
        }

    };


    /**
     * 判断当前不是关闭状态
     */
    public boolean isOpenQuickAnswer() {
        // True while the session is shown or hidden, false only when closed.
        return quickStatus != QUICK_STATUS_CLOSE;
    }

    /**
     * 执行快答的状态
     */
    public void doQuickAnswer(int quickStatus) {
        // Public so callers can push a status value to listeners directly; doQuickStatus uses it
        // with the current quickStatus.
        mQuickAnswerHelper.doQuickAnswer(quickStatus);
    }


    /**
     * Listeners added here receive each status value passed through doQuickAnswer.
     */
    public void addQuickAnswerListener(OnQuickAnswerHelper.OnQuickAnswerListener quickAnswerListener) {
        mQuickAnswerHelper.addQuickAnswerListener(quickAnswerListener);
    }

    public void removeQuickAnswerListener(OnQuickAnswerHelper.OnQuickAnswerListener quickAnswerListener) {
        mQuickAnswerHelper.removeQuickAnswerListener(quickAnswerListener);
    }
}
