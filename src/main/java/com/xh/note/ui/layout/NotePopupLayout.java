/*
 * Builds a note-editing overlay from a layout and adds it on top of a parent view given by the
 * caller, or removes it again. init must come first: it inflates the content view, looks up its
 * children and creates the helper assists that share the work of size and position, handwriting,
 * tools, buttons and progress. The handwriting and button assists share one load listener that
 * toggles the progress display. The handwriting assist passes page changes on to the tools and
 * button assists. show and dismiss track the current parent and the isShow flag, and clearAll
 * resets the assists' state before leaving.
 */
package com.xh.note.ui.layout;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fen.afmstu.R;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.note.ui.assist.HandleWriteAssist;
import com.xh.note.ui.assist.NoteBtnAssist;
import com.xh.note.ui.assist.NoteProcessAssist;
import com.xh.note.ui.assist.NoteSizePositionAssist;
import com.xh.note.ui.assist.NoteToolsAssist;
import com.xh.note.ui.listener.ILoadListener;
import com.xh.note.ui.view.EditPopupView;

import frame.utils.ViewUtil;
import frame.view.check.CheckImageView;
import frame.view.check.CheckTextView;

public class NotePopupLayout {

    private RelativeLayout rlEditMain;
    private CheckImageView civSync;
    private CheckImageView civClear;
    private CheckTextView ctvSend;
    private ImageView ivClose;
    private EditPopupView contentView;
    private HandWritingToolsView mHandWritingToolsView;
    private ImageView touchView;

    private NoteSizePositionAssist mNoteSizePositionAssist;
    private HandleWriteAssist mHandleWriteAssist;
    private NoteBtnAssist mNoteBtnAssist;
    private NoteToolsAssist mNoteToolsAssist;
    private NoteProcessAssist mNoteProcessAssist;

    /**
     * 加载开始时显示正在加载 view，加载完成后隐藏它。
     */
    private ILoadListener mLoadListener = loading -> {
        // Guards against a call before initView has created the progress assist.
        if (mNoteProcessAssist != null) {
            if (loading) {
                mNoteProcessAssist.showProgress();
            } else {
                mNoteProcessAssist.hideProgress();
            }
        }
    };

    /**
     * The parent the overlay is attached to; set by show and cleared by dismiss, so dismiss knows
     * where to remove it from.
     */
    private ViewGroup parentView;
    private boolean isShow;

    public View getContentView() {
        return contentView;
    }

    public void init(Activity activity) {
        // Inflated with no root, so the view has no parent until show adds it.
        contentView = (EditPopupView) LayoutInflater.from(activity).inflate(R.layout.note_edit_popup_layout, null);

        // findView needs contentView, and initView needs the fields that findView fills.
        findView();
        initView();
    }

    /**
     * 退出前，可调用此方法，以清除前面保留的数据.
     */
    public void clearAll() {
        // Every assist is null-checked, so clearAll does nothing harmful if init was never called.
        if (mHandleWriteAssist != null) {
            mHandleWriteAssist.clearAll();
        }
        if (mNoteToolsAssist != null) {
            mNoteToolsAssist.clearAll();
        }
        if (mNoteProcessAssist != null) {
            mNoteProcessAssist.hideProgress();
        }
        if (mNoteBtnAssist != null) {
            mNoteBtnAssist.clearAll();
        }
    }

    public void show(ViewGroup parentView) {
        // Does nothing until init has run or when no parent is given.
        if (contentView == null || parentView == null) {
            return;
        }

        // A view can have only one parent, so it is detached from any earlier parent before being
        // added, which would otherwise throw.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }

        this.parentView = parentView;
        ViewUtil.addView(parentView, contentView, ViewUtil.ViewLevel.HIGH);

        isShow = true;
        // The assists are told to show only after the view has been added.
        if (mHandleWriteAssist != null) {
            mHandleWriteAssist.show();
        }
        if (mNoteSizePositionAssist != null) {
            mNoteSizePositionAssist.show();
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void dismiss() {
        // Does nothing when not shown; isShow and parentView are reset only after a real removal.
        if (parentView != null && contentView != null) {
            parentView.removeView(contentView);
            isShow = false;
            parentView = null;
        }
    }

    private void findView() {
        rlEditMain = (RelativeLayout) contentView.findViewById(R.id.rl_edit_main);
        touchView = (ImageView) contentView.findViewById(R.id.view_touch);
        ctvSend = (CheckTextView) contentView.findViewById(R.id.ctv_send);
        civSync = (CheckImageView) contentView.findViewById(R.id.civ_sync);
        civClear = (CheckImageView) contentView.findViewById(R.id.civ_clear);
        ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        mHandWritingToolsView = (HandWritingToolsView) contentView.findViewById(R.id.synchronous_handwriting_tools_view);
    }

    private void initView() {
        /*------------------------------- 实例化 Assist，进行相关 view 的初始化操作 -------------------------------*/

        mNoteProcessAssist = new NoteProcessAssist();

        // Set up before HandleWriteAssist, because its default content rate and portrait flag are
        // passed to HandleWriteAssist.init.
        mNoteSizePositionAssist = new NoteSizePositionAssist();
        mNoteSizePositionAssist.init(contentView, rlEditMain,
                mHandWritingToolsView, touchView);

        mHandleWriteAssist = new HandleWriteAssist();
        // Both this assist and the button assist get the same mLoadListener, so either one can
        // toggle the single progress display.
        mHandleWriteAssist.setLoadListener(mLoadListener);
        mHandleWriteAssist.init(rlEditMain, mNoteSizePositionAssist.getDefaultContentRate(),
                mNoteSizePositionAssist.isKeepPortrait());

        // Created before the page-change wiring below, which takes its listener.
        mNoteToolsAssist = new NoteToolsAssist(contentView, mHandWritingToolsView);

        mNoteBtnAssist = new NoteBtnAssist();
        mNoteBtnAssist.setLoadListener(mLoadListener);
        mNoteBtnAssist.init(ctvSend, civSync, civClear, ivClose);

        /*-------------------------- 为 HandleWriteAssist 添加页面变动监听器，以响应页面变动 ---------------------------*/

        mHandleWriteAssist.addPageChangeListener(mNoteToolsAssist.getPageChangeListener());
        // Page changes seen by the handwriting assist reach both the tools and the button assists.
        mHandleWriteAssist.addPageChangeListener(mNoteBtnAssist.getPageChangeListener());
    }
}
