/*
 * Coordinates the student notebook: a process-wide singleton that decides when the floating note
 * entry may appear, and that opens or closes the note page. init registers listeners for sync
 * state, note permission and the pointer tool. It also hands a page-change listener to
 * PageChangeHelper, which then calls back into showPage, hidePage, showBtn, hideBtn and isCanShow.
 * The flags isStartPoint and isCanUseNote and the hideClass list feed isCanShow, and each listener
 * change to a flag triggers refreshShowStatus. clearAll unregisters what init added, so a later
 * init starts over.
 */
package com.xh.notestu;

import android.util.Log;
import android.view.ViewGroup;

import com.xh.business_module.arouter.OnSendListenerHelper;
import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.helper.FloatingWindowHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.communits.OnNoteStatusHelper;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.notestu.data.bean.NoteImgBean;
import com.xh.notestu.ui.layout.NotePopupLayout;
import com.xh.notestu.viewmodel.NoteSaveViewModel;
import com.xh.notestu.viewmodel.PositionInfoConfig;
import com.xh.statistics.StatisticsManager;

import frame.activity.PageChangeHelper;

import org.json.JSONObject;

public class NoteManager {
    private static final String TAG = "NoteManager";
    public static String PARENT_TAG = "Note";
    /**
     * Written only under the class lock in getInstance; volatile so a thread passing the unlocked
     * first check never sees a partly built instance.
     */
    private static volatile NoteManager instance;
    /**
     * Activity classes on which the entry must stay hidden; isCanShow iterates it, so init must
     * have set it before PageChangeHelper asks.
     */
    private Class[] hideClass;
    private boolean isCanUseNote; // 笔记权限
    /**
     * True while the pointer tool reports open; set by mFloatingWindowListener and blocks the
     * entry in isCanShow.
     */
    private boolean isStartPoint;

    /**
     * Created lazily in realToShow and released by hide and clearAll, so each opening after a hide
     * builds a fresh layout.
     */
    private NotePopupLayout mNotePopupLayout;
    private PageChangeHelper mPageChangeHelper;
    private OnNoteBtnStatusListener onNoteBtnStatusListener;

    private OnSendListenerHelper mSendListenerHelper = new OnSendListenerHelper();
    /**
     * Closes the note page when sync enters the SYN or COMMENT state; any other state leaves the
     * page as it is, and the boolean isSync callback is left empty.
     */
    private OnSyncStatusHelper.OnSyncStatusListener mISyncStatusListener = new OnSyncStatusHelper.OnSyncStatusListener() {
        @Override
        public void isSync(boolean isSync) {

        }

        @Override
        public void synState(OnSyncStatusHelper.SynState synState) {
            super.synState(synState);
            boolean isSync = synState == OnSyncStatusHelper.SynState.SYN || synState == OnSyncStatusHelper.SynState.COMMENT;
            if (isSync) {
                NoteManager.this.hide();
            }
        }
    };

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each building one.
     */
    public static NoteManager getInstance() {
        if (instance == null) {
            synchronized (NoteManager.class) {
                if (instance == null) {
                    instance = new NoteManager();
                }
            }
        }
        return instance;
    }

    private NoteManager() {
    }

    public void init(BaseActivity activity, Class[] hideClass){
        this.hideClass = hideClass;
        // Starts each session with the pointer tool treated as closed and the note permission read
        // fresh from the switch info; later changes arrive through the listeners registered below.
        this.isStartPoint = false;
        PositionInfoConfig.reset();
        this.isCanUseNote = ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowNote();
        mPageChangeHelper = new PageChangeHelper(activity.getApplication(), " 笔记本");
        mPageChangeHelper.setPageChangeListener(mPageChangeListener);
        mPageChangeHelper.setRequestActivityFocus(false);

        OnSyncStatusHelper.getInstance().addSyncStatusListener(mISyncStatusListener);

        OnNoteStatusHelper.getInstance().addNoteStatusListener(mNoteCanUseListener);

        // 划点器是否开启
        FloatingWindowHelper.getInstance().addFloatingWindowListener(mFloatingWindowListener);

        // 初始化数据
        NoteSaveViewModel.getInstance().init(activity);

        // Shown last, once the flags, listeners and note data above are in place.
        mPageChangeHelper.showBtn(activity);
    }

    /**
     * 添加新的笔记 -- 供 外部调用
     *
     * @param strokes  笔迹坐标信息
     * @param imgPath  背景图片本地路径
     * @param imgWidth 图片的width
     * @param imgHeight
     * @param imgX  图片的x
     * @param imgY
     * @param thumbPath 缩略图
     * @return  是否保存成功
     */
    public boolean addNewNote(String strokes, String imgPath, int imgWidth, int imgHeight, int imgX, int imgY, String thumbPath) {
        // Packs the image geometry into a bean, with imgX and imgY becoming its translation; the
        // view model's result is returned unchanged.
        NoteImgBean noteImgBean = new NoteImgBean();
        noteImgBean.setImgPath(imgPath);
        noteImgBean.setTransX(imgX);
        noteImgBean.setTransY(imgY);
        noteImgBean.setWidth(imgWidth);
        noteImgBean.setHeight(imgHeight);
        Log.d(TAG, "addNewNote: noteImgBean: "+noteImgBean);
        return NoteSaveViewModel.getInstance().addNewNote(strokes, noteImgBean, thumbPath, false);
    }

    public int getNoteNumber() {
        return NoteSaveViewModel.getInstance().getNoteNumber();
    }

    public void setNoteNumberListener(NoteSaveViewModel.OnNumberChangedListener numberChangedListener) {
        NoteSaveViewModel.getInstance().setNoteNumberListener(numberChangedListener);
    }

    public boolean canAddNewNote(){
        return NoteSaveViewModel.getInstance().canAddNewNote();
    }

    public void refreshShow(){
        if (mPageChangeHelper != null) {
            mPageChangeHelper.refreshShowStatus();
        }
    }

    public void show() {
        HLog.d(TAG, "show: ");

        // Opening waits for NoteSaveViewModel.checkToStart; only when its callback runs is the
        // entry hidden and the page shown on whichever activity is current at that moment.
        NoteSaveViewModel.getInstance().checkToStart((isSuccess, msg) -> {
            HLog.d(TAG, "show: 开启显示");
            if (mPageChangeHelper != null) {
                mPageChangeHelper.hideBtn();
                mPageChangeHelper.showPage(AppManager.getAppManager().currentActivity());
            }
        });

    }

    public void hide() {
        HLog.d(TAG, "hide: ");
        // Reverses show: hides the page and puts the entry back on the current activity, then
        // releases the popup so the next open creates a new one.
        if (mPageChangeHelper != null) {
            mPageChangeHelper.hidePage();
            mPageChangeHelper.showBtn(AppManager.getAppManager().currentActivity());
        }
        if (mNotePopupLayout != null) {
            mNotePopupLayout.clearAll();
            mNotePopupLayout = null;
        }
    }

    public void clearAll(){
        // Full teardown: drops send listeners, destroys the page helper, unregisters the three
        // listeners added in init and clears note data; page showing stays inert until init runs
        // again.
        mSendListenerHelper.clearListenerList();

        this.isStartPoint = false;
        if (mPageChangeHelper != null) {
            mPageChangeHelper.clearAll();
            mPageChangeHelper = null;
        }
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(mISyncStatusListener);

        FloatingWindowHelper.getInstance().removeFloatingWindowListener(mFloatingWindowListener);

        OnNoteStatusHelper.getInstance().removeSyncStatusListener(mNoteCanUseListener);

        NoteSaveViewModel.getInstance().clearAll();
        if (mNotePopupLayout != null) {
            mNotePopupLayout.clearAll();
            mNotePopupLayout = null;
        }
    }

    /**
     * 页面显示
     */
    private void realToShow(BaseActivity activity) {
        HLog.d(TAG, "realToShow: ");
        // Reuses a layout still held after a plain dismiss; otherwise builds one for this activity
        // before attaching it to the content view.
        if (mNotePopupLayout == null) {
            mNotePopupLayout = new NotePopupLayout();
            mNotePopupLayout.init(activity);
        }
        mNotePopupLayout.show((ViewGroup) activity.getContentView());

        StatisticsManager.onStatisticsPage("笔记本_打开");
    }

    /**
     * 页面隐藏
     */
    private void realToDismiss() {
        // 隐藏
        HLog.d(TAG, "realToDismiss: ");
        // Only dismisses; the layout stays referenced, so isShow still consults it and realToShow
        // can reuse it.
        if (mNotePopupLayout != null) {
            mNotePopupLayout.dismiss();
            StatisticsManager.onStatisticsPage("笔记本_关闭");
        }
    }

    private boolean isShow() {
        // False while no layout exists, so back presses are not consumed before the first open.
        return mNotePopupLayout != null && mNotePopupLayout.isShow();
    }

    /**
     * 显示btn,以后通知上层
     */
    private void showFloatBtn(BaseActivity activity) {
        HLog.d(TAG, "showFloatBtn: ");
        // Only notifies the registered upper-layer listener; nothing is drawn here.
        if (onNoteBtnStatusListener != null) {
            onNoteBtnStatusListener.isShow(true);
        }
    }

    private void hideFloatBtn() {
        HLog.d(TAG, "hideFloatBtn: ");
        if (onNoteBtnStatusListener != null) {
            onNoteBtnStatusListener.isShow(false);
        }
    }

    /**
     * Posted through Utils.sHandler so the flag update and refresh run on that handler's thread
     * instead of the caller's; an open pointer tool then hides the entry via isCanShow.
     */
    private FloatingWindowHelper.OnFloatingWindowListener mFloatingWindowListener = isOpen -> Utils.sHandler.post(() -> {
        HLog.d(TAG, ": isOpen = "+isOpen);
        isStartPoint = isOpen;

        if (mPageChangeHelper != null) {
            mPageChangeHelper.refreshShowStatus();
        }
    });

    // 无笔记权限监听 | 仅仅用于入口隐藏显示, 当隐藏时, 不需监听按钮显示中的情况
    private OnNoteStatusHelper.AbstractNoteStatusListener mNoteCanUseListener = new OnNoteStatusHelper.AbstractNoteStatusListener() {
        @Override
        public void isCanUseNote(boolean canUseNote) {
            Utils.sHandler.post(() -> {
                HLog.d(TAG, ": isCanUseNote = "+isCanUseNote);
                // Stored before refreshing, so the refresh's isCanShow check sees the new
                // permission.
                isCanUseNote = canUseNote;
                if (mPageChangeHelper != null) {
                    mPageChangeHelper.refreshShowStatus();
                }
            });
        }
    };

    private PageChangeHelper.BasePageChangeListener mPageChangeListener = new PageChangeHelper.BasePageChangeListener() {

        @Override
        public void showPage(BaseActivity activity) {
            realToShow(activity);
        }

        @Override
        public void hidePage() {
            realToDismiss();
        }

        @Override
        public void showBtn(BaseActivity activity) {
            showFloatBtn(activity);
        }

        @Override
        public void hideBtn(boolean isTemp) {
            // 1. 正在同步中
            // 2. 点线器开启
            // 3. 没有权限
            // 暂时显示或直接隐藏,都可
            hideFloatBtn();
        }

        @Override
        public boolean isCanShow(Class nowClass) {
            // Compares by class identity, so a subclass of a listed class does not match.
            boolean isInHindClass = false;
            for (Class aClass : hideClass) {
                if (aClass == nowClass) {
                    isInHindClass =true;
                    break;
                }
            }
            boolean showNoteBtn = StudentClassRoomConfig.getInstance().getLockState() == StudentClassRoomConfig.ClassLockState.NONE;
            // The entry may show only when the classroom lock state is NONE, the pointer tool is
            // closed, the current class is not listed and note permission is granted; any one
            // failing hides it.
            return showNoteBtn && !isStartPoint && !isInHindClass && isCanUseNote;
        }

        @Override
        public boolean onBackInterpolator() {
            // Consumes the back press only when the popup is showing, closing it through hide so
            // the entry button returns.
            if (isShow()) {
                hide();
                return true;
            }
            return false;
        }
    };

    /**
     * 发送消息
     */
    public void doSend(JSONObject data) {
        // Delegates to the shared OnSendListenerHelper, whose listener list clearAll empties.
        mSendListenerHelper.doSend(data);
    }

    /**
     * 发送监听
     */
    public void addSendListener(OnSendListenerHelper.OnSendListener onSendListener) {
        mSendListenerHelper.addSendListener(onSendListener);
    }

    public void removeSendListener(OnSendListenerHelper.OnSendListener onSendListener) {
        mSendListenerHelper.removeSendListener(onSendListener);
    }

    public void setOnNoteBtnStatusListener(OnNoteBtnStatusListener onNoteBtnStatusListener) {
        this.onNoteBtnStatusListener = onNoteBtnStatusListener;
    }

    public void clearOnNoteBtnStatusListener() {
        this.onNoteBtnStatusListener = null;
    }

    /**
     * 用于通知上层笔记入口的显示与隐藏
     */
    public interface OnNoteBtnStatusListener {
        void isShow(boolean isShow);
    }

}
