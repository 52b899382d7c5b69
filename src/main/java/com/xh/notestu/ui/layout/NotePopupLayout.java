/*
 * Builds and hosts the floating handwriting note panel. init inflates the layout and makes sure
 * the note list has at least one page. It then creates helper assists for size and position,
 * handwriting pages, the toolbar, the buttons and a progress indicator. show attaches the panel to
 * a parent at a high view level and starts listening for app messages. dismiss asks the button
 * assist to finish syncing and detaches the panel only in that callback. init must run before
 * show, since show and dismiss use views and assists created there.
 */
package com.xh.notestu.ui.layout;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.notestu.NoteManager;
import com.xh.notestu.R;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.ui.assist.HandleWriteAssist;
import com.xh.notestu.ui.assist.NoteBtnAssist;
import com.xh.notestu.ui.assist.NoteProcessAssist;
import com.xh.notestu.ui.assist.NoteSizePositionAssist;
import com.xh.notestu.ui.assist.NoteToolsAssist;
import com.xh.notestu.ui.listener.ILoadListener;
import com.xh.notestu.ui.view.EditPopupView;
import com.xh.notestu.ui.view.NoteIndicatorView;
import com.xh.notestu.viewmodel.NoteSaveViewModel;
import com.xh.tea.weiget.SmartHandWritingToolView;

import frame.utils.ViewUtil;
import frame.view.check.CheckImageView;
import frame.view.check.CheckTextView;

import java.util.List;

public class NotePopupLayout {
    private static final String TAG = "NotePopupLayout";

    private EditPopupView contentView;

    private RelativeLayout rlEditMain;

    private NoteIndicatorView nivIndicator;

    private CheckTextView ctvSend;

    private CheckImageView civSync, civScreenSwitch;

    private CheckImageView civClear;

    private ImageView ivClose;

    private ImageView ivThumb;

    private ViewPager vpHandleWrite;

    private ImageView touchView;

    private SmartHandWritingToolView mHandWritingToolsView;

    private boolean isShow;

    private ViewGroup parentView;

    private NoteSizePositionAssist mNoteSizePositionAssist;

    private NoteToolsAssist mNoteToolsAssist;

    private HandleWriteAssist mHandleWriteAssist;

    private NoteBtnAssist mNoteBtnAssist;

    private NoteProcessAssist mNoteProcessAssist;

    /**
     * Shared by the handwriting and button assists to toggle the progress indicator. The null
     * check covers calls that arrive before initView creates NoteProcessAssist.
     */
    private ILoadListener mLoadListener = isLoad -> {
        if (mNoteProcessAssist != null) {
            if (isLoad) {
                mNoteProcessAssist.showProgress();
            } else {
                mNoteProcessAssist.hideProgress();
            }
        }
    };

    public View getContentView() {
        return contentView;
    }

    public void init(Activity activity) {
        contentView = (EditPopupView) LayoutInflater.from(activity).inflate(R.layout.note_edit_popup_layout, null);

        initConfig();

        findView();
        initView();
    }

    /**
     * Releases each assist that has been created, so it can run even if init never did. It also
     * closes the single-button dialog the message listener may have opened.
     */
    public void clearAll() {
        if (mNoteSizePositionAssist != null) {
            mNoteSizePositionAssist.clearAll();
        }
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
        CommonDialogHelper.getInstance().dissmissSingleDialog();
    }

    public void show(ViewGroup parentView) {
        // Does nothing unless init has run and a parent is given. The panel is first detached from
        // any earlier parent, because adding a view that already has a parent throws
        // IllegalStateException.
        if (contentView != null && parentView != null) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            this.parentView = parentView;
            ViewUtil.addView(parentView, contentView, ViewUtil.ViewLevel.HIGH_2);
            isShow = true;

            if (mHandleWriteAssist != null) {
                mHandleWriteAssist.show();
            }
            if (mNoteSizePositionAssist != null) {
                mNoteSizePositionAssist.show();
            }
            //截图按钮仅在未同步时显示
            boolean isShowMouse = OnSyncStatusHelper.getInstance().getSynState() == OnSyncStatusHelper.SynState.NOT_SYN;
            // The sync state is read on each show, so the screenshot button follows the state at
            // that moment rather than the state at init.
            mHandWritingToolsView.setScreenshotVisibility(isShowMouse);

            // Paired with the removal in dismiss, so interaction messages are handled only between
            // show and dismiss.
            ContextMessage.addMessageListener(listener);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void dismiss() {
        HLog.d(TAG, "dismiss: ");
        if (parentView != null && contentView != null) {
            // Detaching waits for handleSync's callback, so the panel stays visible while the sync
            // finishes, while the message listener is removed right away. The callback checks the
            // fields again because a callback from an earlier dismiss may already have cleared
            // parentView.
            mNoteBtnAssist.handleSync(false, () -> {
                if (parentView != null && contentView != null) {
                    parentView.removeView(contentView);
                    isShow = false;
                    parentView = null;
                }
            });
            ContextMessage.removeMessageListener(listener);
        }
    }

    /**
     * Runs before any view or assist is built. It adds a note at index 0 when the list is null or
     * empty, so the assists start with at least one page.
     */
    private void initConfig() {
        //确保已经有分页
        List<NoteBean> list = NoteSaveViewModel.getInstance().getNoteBeanList();
        if (list == null || list.size() == 0) {
            NoteSaveViewModel.getInstance().addNewNote(0);
        }
    }

    private void findView() {
        rlEditMain = contentView.findViewById(R.id.rl_edit_main);
        vpHandleWrite = contentView.findViewById(R.id.vp_hand_writing_view);
        nivIndicator = contentView.findViewById(R.id.niv_indicator);

        touchView = contentView.findViewById(R.id.view_touch);

        ctvSend = contentView.findViewById(R.id.ctv_send);
        civScreenSwitch = contentView.findViewById(R.id.civ_screen_switch);

        civSync = contentView.findViewById(R.id.civ_sync);
        civClear = contentView.findViewById(R.id.civ_clear);
        ivClose = contentView.findViewById(R.id.iv_close);
        ivThumb = contentView.findViewById(R.id.iv_thumb);

        mHandWritingToolsView = contentView.findViewById(R.id.synchronous_handwriting_tools_view);
    }

    private void initView() {
        // Created first because mLoadListener, which is handed to the later assists, forwards to
        // it.
        mNoteProcessAssist = new NoteProcessAssist();

        /***********************************************init pos and size***********************************************/
        //初始化大小位置功能
        mNoteSizePositionAssist = new NoteSizePositionAssist();
        mNoteSizePositionAssist.init(contentView, rlEditMain, touchView, ctvSend, civSync, ivClose, civScreenSwitch);

        /***********************************************初始化手写笔记***********************************************/
        mHandleWriteAssist = new HandleWriteAssist();
        mHandleWriteAssist.setLoadListener(mLoadListener);
        // Depends on the size and position assist being initialized first, as it takes that
        // assist's default content rate and portrait flag.
        mHandleWriteAssist.init(
                rlEditMain,
                vpHandleWrite,
                nivIndicator,
                mNoteSizePositionAssist.getDefaultContentRate(),
                mNoteSizePositionAssist.isKeepPortrait()
        );

        /***********************************************初始化工具栏功能***********************************************/
        mNoteToolsAssist = new NoteToolsAssist(contentView, mHandWritingToolsView);

        /***********************************************初始化按钮功能***********************************************/
        mNoteBtnAssist = new NoteBtnAssist();
        mNoteBtnAssist.setLoadListener(mLoadListener);
        mNoteBtnAssist.init(ctvSend, civSync, civClear, ivClose, rlEditMain, vpHandleWrite, ivThumb);

        /***********************************************配置翻页监听***********************************************/
        mHandleWriteAssist.addPageChangeListener(mNoteToolsAssist.getPageChangeListener());
        mHandleWriteAssist.addPageChangeListener(mNoteBtnAssist.getPageChangeListener());
    }

    private ContextMessage.IMessageListener listener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {
            if ("SHOW_OR_HIDE_SYN_HEAD_BAR".equals(action)) {
                // The message object is expected to be a Boolean. Only a true value shows a
                // one-button dialog, and either button callback hides the note through
                // NoteManager, so the student closes the notebook before answering the teacher's
                // interaction.
                boolean state = (Boolean) object;
                if (state) {
                    CommonDialogHelper.getInstance().setTitle("老师发起了互动")
                            .setMsgContent("需先关闭笔记本，才可作答")
                            .setFirstButtonText("好的")
                            .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                                @Override
                                public void firstButtonClick() {
                                    NoteManager.getInstance().hide();
                                }

                                @Override
                                public void secButtonClick() {
                                    NoteManager.getInstance().hide();
                                }
                            })
                            .showSingleLineDialog();
                }
            }
        }
    };

    /**
     * Ignored if called before init, since the size and position assist does not exist yet.
     */
    public void setOnLayoutChangeListener(NoteSizePositionAssist.OnLayoutChangeListener onLayoutChangeListener) {
        if (mNoteSizePositionAssist != null) {
            mNoteSizePositionAssist.setOnLayoutChangeListener(onLayoutChangeListener);
        }
    }
}
