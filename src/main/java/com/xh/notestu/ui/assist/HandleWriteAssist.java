/*
 * Binds a ViewPager of handwriting pages and a page-number indicator to the shared
 * NoteSaveViewModel singleton. init must run first. It measures the screen, registers the
 * view-model and indicator listeners, builds the adapter and then loads the view model's list and
 * index. Data reported by the view model is posted to Utils.sHandler and rebuilds the pages. Page
 * selections report the index back to the view model and pass the list and current handwriting
 * view to every registered IPageChangeListener. clearAll undoes the registrations.
 */
package com.xh.notestu.ui.assist;

import android.util.Log;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.util.Utils;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.ui.adapter.HandleWriteVpAdapter;
import com.xh.notestu.ui.listener.ILoadListener;
import com.xh.notestu.ui.view.NoteHandWritingView;
import com.xh.notestu.ui.view.NoteIndicatorView;
import com.xh.notestu.viewmodel.NoteSaveViewModel;
import com.xh.notestu.viewmodel.listener.OnNodeDeleteHelper;
import com.xh.notestu.viewmodel.listener.OnNoteDataHelper;

import frame.toast.UnifiedToast;
import frame.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class HandleWriteAssist {

    private static final String TAG = "HandleWriteAssist";

    private RelativeLayout rlEditMain;
    private ViewPager vpHandleWrite;
    private NoteIndicatorView nivIndicator;
    private List<NoteBean> mNoteBeanList;
    private HandleWriteVpAdapter mHandleWriteVpAdapter;
    private int realWidth;
    private int realHeight;
    private boolean isKeepPortrait;
    private List<IPageChangeListener> onPageChangeListenerList;
    private ConfirmDialog deleteConfirmDialog;
    private NoteHandWritingView curNoteHandWritingView;
    private ILoadListener onLoadListener;

    /**
     * The call order matters. initConfig fills realWidth and realHeight before initView hands them
     * to the adapter, and initView creates the adapter before initData's resetData calls
     * setDataList on it. mNoteBeanList is still null when the adapter is constructed; the list
     * reaches it through setDataList.
     */
    public void init(RelativeLayout rlEditMain, ViewPager vpHandleWrite,
                     NoteIndicatorView nivIndicator, float contentRate, boolean isKeepPortrait) {
        this.rlEditMain = rlEditMain;
        this.vpHandleWrite = vpHandleWrite;
        this.nivIndicator = nivIndicator;
        this.isKeepPortrait = isKeepPortrait;

        initConfig();
        initListener();
        initView(contentRate);
        initData();
    }

    /**
     * Unregisters both view-model listeners so the singleton stops calling back into this
     * instance. A later addPageChangeListener would start a fresh listener list.
     */
    public void clearAll() {
        if (mHandleWriteVpAdapter != null) {
            mHandleWriteVpAdapter.clearAll();
        }
        if (deleteConfirmDialog != null) {
            if (deleteConfirmDialog.isShowing()) {
                deleteConfirmDialog.dismiss();
            }
        }
        onLoadListener = null;
        onPageChangeListenerList = null;

        NoteSaveViewModel.getInstance().removeOnNoteDataListener(mNoteDataListener);
        NoteSaveViewModel.getInstance().removeNodeDeleteListener(mNodeDeleteListener);
    }

    private void initData() {
        mNoteBeanList = NoteSaveViewModel.getInstance().getNoteBeanList();
        int index = NoteSaveViewModel.getInstance().getIndex();
        resetData(mNoteBeanList, index);
    }

    /**
     * Orientation comes from isKeepPortrait, not the current rotation. For a 1920x1200 screen,
     * keeping portrait gives realWidth 1200 and realHeight 1920; otherwise it gives 1920 by 1200.
     */
    private void initConfig() {
        BaseActivity context = AppManager.getAppManager().currentActivity();
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int screenHeight = ScreenUtil.getScreenTotalHeight(context);

        if (isKeepPortrait) {
            realWidth = Math.min(screenWidth, screenHeight);
            realHeight = Math.max(screenWidth, screenHeight);
        } else {
            realWidth = Math.max(screenWidth, screenHeight);
            realHeight = Math.min(screenWidth, screenHeight);
        }
    }

    /**
     * index is clamped to the list. With 3 notes, 5 becomes 2 and -1 becomes 0.
     */
    private void resetData(List<NoteBean> noteBeanList, int index) {
        mNoteBeanList = noteBeanList;
        if (index < 0) {
            index = 0;
        } else {
            index = Math.min(index, noteBeanList.size() - 1);
        }

        vpHandleWrite.removeAllViews();
        mHandleWriteVpAdapter.setDataList(noteBeanList);

        // Passing false jumps to the page without a scroll animation.
        vpHandleWrite.setCurrentItem(index, false);

        // The indicator is 1-based, so index 2 of 3 notes shows 3 of 3.
        nivIndicator.setIndex((index + 1), noteBeanList.size());
        // Notifies listeners with the view currently recorded in curNoteHandWritingView. The
        // adapter callback from initView separately records and reports views it hands back.
        doPageChange(curNoteHandWritingView);
    }

    private void initView(float contentRate) {
        // The adapter's boolean argument is the inverse of isKeepPortrait. Its callback stores the
        // reported view as current and notifies page listeners.
        mHandleWriteVpAdapter = new HandleWriteVpAdapter(rlEditMain.getContext(),
                mNoteBeanList, contentRate, realWidth, realHeight, isKeepPortrait == false,
                noteHandWritingView -> {
                    this.curNoteHandWritingView = noteHandWritingView;
                    doPageChange(noteHandWritingView);
                });
        vpHandleWrite.setAdapter(mHandleWriteVpAdapter);

        nivIndicator.setMaxNumber(20);
    }

    private void initListener() {
        NoteSaveViewModel.getInstance().addNodeDeleteListener(mNodeDeleteListener);
        NoteSaveViewModel.getInstance().addOnNoteDataListener(mNoteDataListener);
        nivIndicator.setOnClickListener(new NoteIndicatorView.IndicatorClickListener() {
            @Override
            public void reduceClick() {
                showDeleteConfirmDialog();
            }

            @Override
            public void addClick() {
                // A new note is requested right after the visible page: on page 2 this calls
                // addNewNote(3). The rebuilt list comes back through mNoteDataListener.
                int currentItem = vpHandleWrite.getCurrentItem();
                currentItem += 1;
                NoteSaveViewModel.getInstance().addNewNote(currentItem);
            }
        });

        vpHandleWrite.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.d(TAG, "onPageSelected: position: " + position);
                if (nivIndicator != null) {
                    nivIndicator.setIndex((position + 1), mNoteBeanList.size());
                }

                NoteSaveViewModel.getInstance().switchPageIndex(position);

                curNoteHandWritingView = mHandleWriteVpAdapter.getCurHandWritingView();
                doPageChange(curNoteHandWritingView);
            }
        });
    }

    public void show() {
        // Pages are filled once the view model reports data to mNoteDataListener; nothing is
        // loaded directly here.
        NoteSaveViewModel.getInstance().enterNote();
    }

    private void doPageChange(NoteHandWritingView view) {
        if (onPageChangeListenerList != null) {
            for (IPageChangeListener listener : onPageChangeListenerList) {
                listener.onPageChange(mNoteBeanList, view);
            }
        }
    }

    /**
     * The list is created lazily. Null and already-registered listeners are ignored. A newly added
     * listener is called at once with the current list and view, so it does not wait for the next
     * page change.
     */
    public void addPageChangeListener(IPageChangeListener listener) {
        if (onPageChangeListenerList == null) {
            onPageChangeListenerList = new ArrayList<>();
        }
        if (listener != null) {
            if (!onPageChangeListenerList.contains(listener)) {
                onPageChangeListenerList.add(listener);
                listener.onPageChange(mNoteBeanList, curNoteHandWritingView);
            }
        }
    }

    public void removePageChangeListener(IPageChangeListener listener) {
        if (onPageChangeListenerList != null) {
            if (listener != null) {
                onPageChangeListenerList.remove(listener);
            }
        }
    }

    /**
     * Any dialog still showing is dismissed before a new one replaces the field, so only the
     * latest dialog is kept.
     */
    private void showDeleteConfirmDialog() {
        if (deleteConfirmDialog != null) {
            if (deleteConfirmDialog.isShowing()) {
                deleteConfirmDialog.dismiss();
            }
        }
        deleteConfirmDialog = new ConfirmDialog(AppManager.getAppManager().currentActivity());
        deleteConfirmDialog.setTitle("确认删除？");
        deleteConfirmDialog.setText("删除后将永久丢失该页面");
        deleteConfirmDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);

                // Deletes the page visible at confirmation time. The progress indicator is hidden
                // here only when deleteNoteBean returns false. Otherwise mNodeDeleteListener hides
                // it when the result arrives.
                int currentItem = vpHandleWrite.getCurrentItem();
                CommonDialogHelper.getInstance().showProgress(false);
                if (!NoteSaveViewModel.getInstance().deleteNoteBean(currentItem)) {
                    CommonDialogHelper.getInstance().hideProgress();
                }
            }
        });
        deleteConfirmDialog.toShow();
    }

    private void setLoadStatus(boolean status) {
        if (onLoadListener != null) {
            onLoadListener.onLoad(status);
        }
    }

    /**
     * Replaces any earlier listener; clearAll resets it to null.
     */
    public void setLoadListener(ILoadListener listener) {
        this.onLoadListener = listener;
    }

    public interface IPageChangeListener {
        void onPageChange(List<NoteBean> noteBeanList, NoteHandWritingView handWritingView);
    }

    /**
     * resetData and setLoadStatus(false) are posted to Utils.sHandler instead of running in the
     * callback. The pages are rebuilt on that handler's thread in the order the notifications
     * arrive.
     */
    private OnNoteDataHelper.OnNoteDataListener mNoteDataListener = new OnNoteDataHelper.OnNoteDataListener() {
        @Override
        public void onNoteData(List<NoteBean> noteBeanList, int curIndex) {
            Utils.sHandler.post(() -> {
                resetData(noteBeanList, curIndex);
                setLoadStatus(false);
            });
        }
    };

    private OnNodeDeleteHelper.OnNodeDeleteListener mNodeDeleteListener = new OnNodeDeleteHelper.OnNodeDeleteListener() {
        @Override
        public void onResult(boolean isSuccess, String msg, NoteBean noteBean) {
            CommonDialogHelper.getInstance().hideProgress();
            UnifiedToast.showMsg(msg);
        }
    };
}
