/*
 * Drives a pager of student question notes, taking the list from StuQuesMyViewModel or
 * StuQuesOpenViewModel according to isMy. Data, download and listener calls all go to that same
 * source. The constructor builds the adapter, moves to the starting index, refreshes the controls
 * and registers listeners; clearAll unregisters them. refreshUI recomputes the arrows, the author
 * name and the get/edit button from the current page, and runs on page changes and from
 * QuesDetailDataListener. The get button requests a note and on success opens the editor. Dragging
 * past the last page asks for the next page, and setLoad forwards the loading state to an
 * ILoadListener.
 */
package com.xh.question.ui.assist;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.xh.common.base.BaseActivity;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.Utils;
import com.xh.microclass.RecordManager;
import com.xh.question.data.bean.QuesStuNote;
import com.xh.question.ui.activity.QuesStuEditActivity;
import com.xh.question.ui.adapter.QuesVpAdapter;
import com.xh.question.ui.listener.ILoadListener;
import com.xh.question.viewmodel.StuQuesMyViewModel;
import com.xh.question.viewmodel.StuQuesOpenViewModel;
import com.xh.question.viewmodel.StuQuestionViewModel;
import com.xh.question.viewmodel.listener.OnDataHelper;
import com.xh.question.viewmodel.listener.OnDownSmallClassHelper;
import com.xh.statistics.StatisticsManager;

import frame.dialog.MsgDialog;
import frame.listener.OnNormalResultHelper;
import frame.toast.UnifiedToast;
import frame.view.InterceptViewPager;
import frame.view.check.CheckImageView;
import frame.view.check.CheckTextView;

import java.util.List;

public class QuesDetailListAssist {

    /**
     * Package-private so QuesDetailDataListener can post to it and read the list and adapter
     * below.
     */
    BaseActivity mActivity;
    private InterceptViewPager vpMain;
    private CheckImageView civLeftBtn;
    private CheckImageView civRightBtn;
    private TextView tvName;
    private CheckTextView ctvGetBtn;

    QuesVpAdapter mQuesVpAdapter;

    /**
     * Starts as the list returned by the source view model and is replaced wholesale by
     * QuesDetailDataListener.onDataChange.
     */
    List<QuesStuNote> mQuesStuNoteList;

    private boolean isMy;

    /**
     * The note captured at the get-button click, used when the asynchronous result arrives even if
     * the user has paged away meanwhile.
     */
    private QuesStuNote quesStuNoteLock;

    private MsgDialog msgDialog;

    private OnDataHelper.OnDataListener mOnDataListener = new QuesDetailDataListener(this);

    /**
     * Posted to the main handler. Success ends loading, shows a toast and opens the editor for the
     * captured note; failure shows the message in a dialog.
     */
    private OnNormalResultHelper.OnResultListener mGetQuesNoteListener = (isSuccess, message) -> {
        if (mActivity != null) {
            Utils.sHandler.post(() -> {
                setLoad(false);
                if (isSuccess) {
                    UnifiedToast.showOK(message);
                    if (quesStuNoteLock != null) {
                        openEditActivity(quesStuNoteLock);
                    }
                } else if (mActivity != null) {
                    showMsgDialog(mActivity, message);
                }
            });
        }
    };

    /**
     * The success flag is not consulted; a non-empty file path decides between preview and error.
     * smallClass must not be null.
     */
    private OnDownSmallClassHelper.OnDownSmallClassListener mDownSmallClassListener = (success,smallClass,msg) -> {
        Utils.sHandler.post(() -> {
            setLoad(false);
            if (!TextUtils.isEmpty(smallClass.getFilePath())) {
                UnifiedToast.showMsg(msg);
                RecordManager.getInstance().previewRecord(mActivity, smallClass.getFilePath());
            } else {
                UnifiedToast.showError("播放文件异常");
            }
        });
    };

    private ILoadListener onLoadListener;

    /**
     * index is the starting page; a value outside the list leaves the pager on its default page.
     */
    public QuesDetailListAssist(BaseActivity activity, InterceptViewPager vpMain, CheckImageView civLeftBtn,
                                CheckImageView civRightBtn, TextView tvName, CheckTextView ctvGetBtn, int index, boolean isMy) {
        this.mActivity = activity;
        this.vpMain = vpMain;
        this.civLeftBtn = civLeftBtn;
        this.civRightBtn = civRightBtn;
        this.tvName = tvName;
        this.ctvGetBtn = ctvGetBtn;
        this.isMy = isMy;
        init(index);
    }

    /**
     * Dismisses the dialog, drops the load listener so no later setLoad is forwarded, and
     * unregisters from all three view model singletons.
     */
    public void clearAll() {
        if (msgDialog != null && msgDialog.isShowing()) {
            msgDialog.dismiss();
        }

        onLoadListener = null;
        clearDataListener();
        StuQuestionViewModel.getInstance().removeOnGetQuesNoteListener(mGetQuesNoteListener);
        clearDownSmallListener();
    }

    private void init(int index) {
        initView(index);
        initListener();
    }

    private void initView(int index) {
        mQuesStuNoteList = getQuesStuNoteList();
        mQuesVpAdapter = new QuesVpAdapter(mActivity, vpMain, mQuesStuNoteList);
        vpMain.setAdapter(mQuesVpAdapter);

        // For a list of 5, indexes 0 to 4 are accepted; -1 or 5 are skipped.
        if (mQuesStuNoteList != null && index >= 0 && index <= mQuesStuNoteList.size() - 1) {
            vpMain.setCurrentItem(index, false);
        }

        // The page change listener is only added later in initListener, so the controls for the
        // starting page have to be refreshed here.
        refreshUI();
    }

    private void initListener() {

        addDataListener();

        StuQuestionViewModel.getInstance().addOnGetQuesNoteListener(mGetQuesNoteListener);

        addDownSmallListener();

        // A null smallClass is ignored. An empty path starts a download, and loading is shown only
        // if the request was accepted; otherwise the local file is previewed.
        mQuesVpAdapter.setOnRecordItemClickListener((quesStuNote, smallClass) -> {
            if(smallClass != null) {
                String filePath = smallClass.getFilePath();
                if (TextUtils.isEmpty(filePath)) {
                    if (requestDownSmall(quesStuNote, smallClass)) {
                        setLoad(true);
                    }
                } else {
                    RecordManager.getInstance().previewRecord(mActivity, filePath);
                }
            }
        });

        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts false and is updated only in onPageSelected.
            private boolean isLastPage = false;
            private boolean isDragPage = false;
            private boolean canJumpPage = true;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffsetPixels stays 0 while dragging past the last page. canJumpPage
                // limits this to one request per drag; it is set back to true when a drag starts.
                if (isLastPage && isDragPage && positionOffsetPixels == 0 && canJumpPage) {
                    canJumpPage = false;
                    // getNextPage shows loading only when the view model reports another page to
                    // fetch.
                    getNextPage();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // For a list of 10, only position 9 counts as the last page.
                isLastPage = (mQuesStuNoteList != null && position == mQuesStuNoteList.size() - 1);
                refreshUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager's dragging state; each new drag allows one next-page
                // request again.
                isDragPage = (state == 1);
                if (isDragPage) {
                    canJumpPage = true;
                }
            }
        });

        civLeftBtn.setOnClickListener(v -> {
            // The checked state is set by refreshUI, so the left arrow acts only when the pager is
            // not on the first page.
            if (civLeftBtn.isChecked()) {
                int currentItem = vpMain.getCurrentItem();
                if (currentItem > 0) {
                    vpMain.setCurrentItem(currentItem - 1, true);
                }
            }
        });

        civRightBtn.setOnClickListener(v -> {
            if (civRightBtn.isChecked()) {
                int currentItem = vpMain.getCurrentItem();
                // For a list of 3, moving right is allowed only from pages 0 and 1.
                if (mQuesStuNoteList != null && currentItem >= 0 && currentItem < mQuesStuNoteList.size() - 1) {
                    vpMain.setCurrentItem(currentItem + 1, true);
                }
            }
        });

        ctvGetBtn.setOnClickListener(v -> {
            // Captured before the checked test so the result listener and openEditActivity use
            // this exact note.
            quesStuNoteLock = getCurQuesStuNote();
            if (quesStuNoteLock == null) return;

            StatisticsManager.onStatisticsClick("学生_点击_问贴详情页面_领贴/编辑");
            // Checked means refreshUI found the note obtainable by the current user. The request
            // goes out only when noNetWorkCheck returns false, and isSameUser tells the view model
            // whether the note is the user's own.
            if (ctvGetBtn.isChecked()) {
                if (!NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                    setLoad(true);
                    boolean isSameUser = quesStuNoteLock.getUserId() == StuQuestionViewModel.getInstance().getUserId();
                    StuQuestionViewModel.getInstance().getQuesNote(quesStuNoteLock.getQuesId(),isSameUser);
                }
            } else {
                // An unchecked button explains itself only for notes already taken or already
                // replied to; other states stay silent.
                if (!quesStuNoteLock.canGetQues(StuQuestionViewModel.getInstance().getUserId())) {
                    if (quesStuNoteLock.isInGet()) {
                        showMsgDialog(mActivity, "本帖已被领取");
                    } else if (quesStuNoteLock.isInReply()) {
                        showMsgDialog(mActivity, "本帖已被回复");
                    }
                }
            }
        });
    }

    /**
     * One dialog is reused; the activity argument matters only on its first creation.
     */
    private void showMsgDialog(BaseActivity activity, String msg) {
        if (msgDialog == null) {
            msgDialog = new MsgDialog(activity);
        }
        msgDialog.setTitle(msg).toShow();
    }

    final void refreshUI() {
        //箭头按钮的显示
        int currentItem = vpMain.getCurrentItem();
        boolean isFirst = currentItem == 0;
        // A null or empty list counts as the last page, so the right arrow is disabled; for a list
        // of 3, page 2 is last.
        boolean isLast = mQuesStuNoteList == null || mQuesStuNoteList.size() == 0 || currentItem == mQuesStuNoteList.size() - 1;
        civLeftBtn.setCheck(!isFirst);
        civRightBtn.setCheck(!isLast);
        //姓名的显示
        //是否可领取的显示
        QuesStuNote curQuesStuNote = getCurQuesStuNote();
        String name;
        // The user's own note shows 我的 even if it is anonymous; other anonymous notes show 匿名, and
        // the rest show the author's name.
        if (curQuesStuNote == null) {
            name = "";
        } else {
            int curUserId = curQuesStuNote.getUserId();
            if (curUserId == StuQuestionViewModel.getInstance().getUserId()) {
                name = "我的";
            } else if (curQuesStuNote.isAnonymity()) {
                name = "匿名";
            } else {
                name = curQuesStuNote.getUserName();
            }
        }
        tvName.setText(name);
        ctvGetBtn.setCheck(curQuesStuNote != null && curQuesStuNote.canGetQues(StuQuestionViewModel.getInstance().getUserId()));
        // The owner sees 编辑 and everyone else sees 领贴, whatever the checked state.
        ctvGetBtn.setText(curQuesStuNote != null && curQuesStuNote.getUserId() == StuQuestionViewModel.getInstance().getUserId() ? "编辑" : "领贴");
    }

    /**
     * Returns null for a null list or an out-of-range page, for example any page of an empty list.
     */
    private QuesStuNote getCurQuesStuNote() {
        QuesStuNote quesStuNote = null;
        int currentItem = vpMain.getCurrentItem();
        if (mQuesStuNoteList != null && currentItem >= 0 && currentItem <= mQuesStuNoteList.size() - 1) {
            quesStuNote = mQuesStuNoteList.get(currentItem);
        }
        return quesStuNote;
    }

    /**
     * Loading started here ends when QuesDetailDataListener receives onDataChange or onDataFail.
     */
    private void getNextPage() {
        boolean hasNext = getNextQuesList();
        if (hasNext) {
            setLoad(true);
        }

    }

    /**
     * Stores the captured note in the source view model, then starts the editor with the note id
     * and isMy as extras.
     */
    private void openEditActivity(QuesStuNote quesStuNote) {
        if (quesStuNote != null && mActivity != null) {
            setQuesToEdit(quesStuNoteLock);
            Intent intent = new Intent(mActivity, QuesStuEditActivity.class);
            intent.putExtra("QUES_ID_TAG", quesStuNote.getQuesId());
            intent.putExtra("QUES_IS_MY", isMy);
            mActivity.startActivity(intent);
        }
    }

    /**
     * isMy is fixed at construction, so every helper below reaches the same singleton, and
     * removals match earlier registrations.
     */
    private List<QuesStuNote> getQuesStuNoteList() {
        return isMy ? StuQuesMyViewModel.getInstance().getQuestionList() : StuQuesOpenViewModel.getInstance().getQuestionList();
    }

    private boolean getNextQuesList() {
        return isMy ? StuQuesMyViewModel.getInstance().getNextQuesList() : StuQuesOpenViewModel.getInstance().getNextQuesList();
    }

    private void addDataListener() {
        if (isMy) {
            StuQuesMyViewModel.getInstance().addOnDataListener(mOnDataListener);
        } else {
            StuQuesOpenViewModel.getInstance().addOnDataListener(mOnDataListener);
        }
    }

    private void clearDataListener() {
        if (isMy) {
            StuQuesMyViewModel.getInstance().removeOnDataListener(mOnDataListener);
        } else {
            StuQuesOpenViewModel.getInstance().removeOnDataListener(mOnDataListener);
        }
    }

    private void setQuesToEdit(QuesStuNote quesStuNote) {
        if (isMy) {
            StuQuesMyViewModel.getInstance().setQuesToEdit(quesStuNote);
        } else {
            StuQuesOpenViewModel.getInstance().setQuesToEdit(quesStuNote);
        }
    }

    private void addDownSmallListener() {
        if (isMy) {
            StuQuesMyViewModel.getInstance().addOnDownSmallClassListener(mDownSmallClassListener);
        } else {
            StuQuesOpenViewModel.getInstance().addOnDownSmallClassListener(mDownSmallClassListener);
        }
    }

    private void clearDownSmallListener() {
        if (isMy) {
            StuQuesMyViewModel.getInstance().removeOnDownSmallClassListener(mDownSmallClassListener);
        } else {
            StuQuesOpenViewModel.getInstance().removeOnDownSmallClassListener(mDownSmallClassListener);
        }
    }

    /**
     * Returns whether a download was started; only then does the caller show loading, which
     * mDownSmallClassListener later ends.
     */
    private boolean requestDownSmall(QuesStuNote quesStuNote, QuesStuNote.SmallClass smallClass) {
        return isMy ? StuQuesMyViewModel.getInstance().downSmallClassFile(quesStuNote, smallClass) : StuQuesOpenViewModel.getInstance().downSmallClassFile(quesStuNote, smallClass);
    }

    /**
     * Package-private and final so QuesDetailDataListener can end loading; without a listener it
     * does nothing.
     */
    final void setLoad(boolean isLoad) {
        if (onLoadListener != null) {
            onLoadListener.onLoad(isLoad);
        }
    }

    public void setOnLoadListener(ILoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

}
