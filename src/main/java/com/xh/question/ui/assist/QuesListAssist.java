/*
 * Drives a four-column grid of question notes inside a SwipeRefreshLayout, reading from and
 * listening to one of two singleton view models chosen by isMyOrOpen: StuQuesMyViewModel when
 * true, StuQuesOpenViewModel when false. The constructor builds the grid and adapter, registers
 * listeners and starts a first fetch. Results come back through mOnDataListener, which swaps the
 * list into the adapter on the UI thread and then posts a load state to the adapter.
 * Pull-to-refresh refetches, reaching the bottom pages further, and a tap opens the edit or detail
 * screen. clearAll must be called at teardown to detach the listener and drop pending posts.
 */
package com.xh.question.ui.assist;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.HLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.Utils;
import com.xh.question.data.bean.QuesStuNote;
import com.xh.question.ui.activity.QuesStuDetailActivity;
import com.xh.question.ui.activity.QuesStuEditActivity;
import com.xh.question.ui.adapter.QuesRvNoteAdapter;
import com.xh.question.viewmodel.StuQuesMyViewModel;
import com.xh.question.viewmodel.StuQuesOpenViewModel;
import com.xh.question.viewmodel.StuQuestionViewModel;
import com.xh.question.viewmodel.listener.OnDataHelper;
import com.xh.view.R;

import frame.utils.GridManagerSpaceItem;
import frame.utils.ScreenUtil;
import frame.view.DirectRecyclerView;

import java.util.List;

public class QuesListAssist {

    Activity mActivity;
    /**
     * True selects the "my" view model and list, false the open one; it is also passed to launched
     * screens as QUES_IS_MY.
     */
    private boolean isMyOrOpen;

    SwipeRefreshLayout srlMain;
    private DirectRecyclerView rvMain;
    TextView tvNullTip;

    QuesRvNoteAdapter mQuesRvNoteAdapter;
    /**
     * Holds the view model's list reference and is replaced on each onDataChange; the span lookup,
     * empty tip, paging check and position lookups all read it.
     */
    List<QuesStuNote> mQuesStuNoteList;

    private GridManagerSpaceItem mGridManagerSpaceItem;


    public QuesListAssist(Activity activity, SwipeRefreshLayout srlMain, DirectRecyclerView rvMain, TextView tvNullTip, boolean isMyOrOpen) {
        mActivity = activity;
        this.srlMain = srlMain;
        this.rvMain = rvMain;
        this.tvNullTip = tvNullTip;
        this.isMyOrOpen = isMyOrOpen;
        init();
    }

    private void init() {
        // Resets the open view model's new-note counter whenever a list is built, whichever of the
        // two lists this instance shows.
        StuQuesOpenViewModel.getInstance().clearNewNoteCount();

        mQuesStuNoteList = getQuesList();
        mGridManagerSpaceItem = new GridManagerSpaceItem((int) mActivity.getResources().getDimension(R.dimen.dp_6), 4);
        mGridManagerSpaceItem.setBorderSize((int) mActivity.getResources().getDimension(R.dimen.dp_16),
                (int) mActivity.getResources().getDimension(R.dimen.dp_4),
                (int) mActivity.getResources().getDimension(R.dimen.dp_16),
                (int) mActivity.getResources().getDimension(R.dimen.dp_16)
        );
        // Padding is both side borders plus four gaps; for instance, with the dimensions resolving
        // to 16, 16 and 6 pixels, padding is 32 + 24 = 56.
        int paddingBorder = mGridManagerSpaceItem.getBorderLeft() + mGridManagerSpaceItem.getBorderRight();
        paddingBorder += mGridManagerSpaceItem.getSpace() * 4;
        // The quotient is one column's width, from which the item height is scaled: on a
        // 1080-pixel screen (1080 - 56) / 4 = 256, giving a height of 341 when the version name is
        // empty and 192 otherwise.
        int translationYValue = (ScreenUtil.getScreenWidth(mActivity) - paddingBorder) / 4;
        // item高度：无版本名时为宽度的 4/3，否则为宽度的 3/4
        int itemHeight = (int) (translationYValue * (TextUtils.isEmpty(StudentClassRoomConfig.getInstance().getVersionName()) ? 4f / 3f : 0.75f));

        HLog.d("QuesListAssist", "init: itemHeight = " + itemHeight);

        mQuesRvNoteAdapter = new QuesRvNoteAdapter(mActivity, mQuesStuNoteList, itemHeight);

        rvMain.addItemDecoration(mGridManagerSpaceItem);
        GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The position just past the last note spans all four columns so that row takes
                // the full width; every note takes one column.
                if (mQuesStuNoteList != null && i == mQuesStuNoteList.size()) {
                    return 4;
                }
                return 1;
            }
        });
        rvMain.setLayoutManager(manager);
        rvMain.setAdapter(mQuesRvNoteAdapter);

        // The empty tip is set from the cached list now, before the first fetch answers, and set
        // again in onDataChange.
        int size = mQuesStuNoteList == null ? 0 : mQuesStuNoteList.size();
        tvNullTip.setVisibility(size == 0 ? View.VISIBLE : View.GONE);

        initListener();
        // Shows the spinner and starts a fetch; the spinner is turned off only in onDataChange or
        // onDataFail.
        reGerQuestList();
    }

    private void initListener() {
        srlMain.setOnRefreshListener(() -> {
            // When noNetWorkCheck reports true no request is made and the spinner is stopped at
            // once, since no data callback would otherwise end it.
            if (!NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                reGetQuesList();
                StuQuesOpenViewModel.getInstance().clearNewNoteCount();
            } else {
                srlMain.setRefreshing(false);
            }
        });

        addOnDataListener();

        // Notes the current user created open in the edit screen; any other note opens in the
        // detail screen.
        mQuesRvNoteAdapter.setOnQuesItemClickListener(quesStuNote -> {
            if (quesStuNote.isGetBySelf(StuQuestionViewModel.getInstance().getUserId())) {
                openEditActivity(quesStuNote);
            } else {
                startDetailActivity(quesStuNote);
            }
        });

        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling stops with the list unable to scroll further down, and
                // returns early when getDownOrUp reports true.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !rvMain.canScrollVertically(1)) {
                    if (rvMain.getDownOrUp()) {
                        return;
                    }
                    int firstVisibleItemPosition;
                    int lastVisibleItemPosition;
                    firstVisibleItemPosition = 0;
                    // With the first position fixed at 0 the difference is just the note count, so
                    // paging starts only once 12 notes are loaded: 11 notes never page, 12 do.
                    lastVisibleItemPosition = mQuesStuNoteList == null ? 0 : mQuesStuNoteList.size();
                    if ((lastVisibleItemPosition - firstVisibleItemPosition) >= 12) {

                        boolean isNext = getNextQuesList();
                        // The adapter gets 1 when getNextQuesList returns true and 4 otherwise.
                        mQuesRvNoteAdapter.setLoad(isNext ? 1 : 4, false, true, rvMain);
                    }
                }
            }
        });
    }

    /**
     * Public entry for a forced refresh: turns the spinner on before asking the selected view
     * model to refetch.
     */
    public void reGerQuestList() {
        srlMain.setRefreshing(true);
        reGetQuesList();
    }

    private void startDetailActivity(QuesStuNote quesStuNote) {
        // The detail screen gets the note's index in the current list, or 0 when the list or note
        // is null, plus which list it came from.
        int position = 0;
        if (mQuesStuNoteList != null && quesStuNote != null) {
            position = mQuesStuNoteList.indexOf(quesStuNote);
        }

        Intent intent = new Intent(mActivity, QuesStuDetailActivity.class);
        intent.putExtra("QUES_POSITION_TAG", position);
        intent.putExtra("QUES_IS_MY", isMyOrOpen);
        mActivity.startActivity(intent);
    }

    private void openEditActivity(QuesStuNote quesStuNote) {
        if (quesStuNote == null || mActivity == null) {
            return;
        }
        // The note is stored in the view model before the screen starts, so the edit screen can
        // find it by the id in the intent.
        setQuesToEdit(quesStuNote);
        Intent intent = new Intent(mActivity, QuesStuEditActivity.class);
        intent.putExtra("QUES_ID_TAG", quesStuNote.getQuesId());
        intent.putExtra("QUES_IS_MY", isMyOrOpen);
        mActivity.startActivity(intent);
    }

    private void setQuesToEdit(QuesStuNote quesStuNote) {
        if (isMyOrOpen) {
            StuQuesMyViewModel.getInstance().setQuesToEdit(quesStuNote);
        } else {
            StuQuesOpenViewModel.getInstance().setQuesToEdit(quesStuNote);
        }

    }

    /**
     * Detaches from the view model and removes pending load-state posts from the shared handler,
     * so neither touches this adapter after teardown.
     */
    public void clearAll() {
        removeOnDataListener();
        Utils.sHandler.removeCallbacks(loadSuccess);
        Utils.sHandler.removeCallbacks(loadFail);
    }

    /**
     * These helpers route each call to StuQuesMyViewModel when isMyOrOpen is true and to
     * StuQuesOpenViewModel otherwise; since isMyOrOpen is set only in the constructor, the
     * listener is removed from the same model it was added to.
     */
    private List<QuesStuNote> getQuesList() {
        if (isMyOrOpen) {
            return StuQuesMyViewModel.getInstance().getQuestionList();
        } else {
            return StuQuesOpenViewModel.getInstance().getQuestionList();
        }
    }

    private void reGetQuesList() {
        if (isMyOrOpen) {
            StuQuesMyViewModel.getInstance().reGetQuesList();
        } else {
            StuQuesOpenViewModel.getInstance().reGetQuesList();
        }
    }

    private boolean getNextQuesList() {
        if (isMyOrOpen) {
            return StuQuesMyViewModel.getInstance().getNextQuesList();
        } else {
            return StuQuesOpenViewModel.getInstance().getNextQuesList();
        }
    }

    private void addOnDataListener() {
        if (isMyOrOpen) {
            StuQuesMyViewModel.getInstance().addOnDataListener(mOnDataListener);
        } else {
            StuQuesOpenViewModel.getInstance().addOnDataListener(mOnDataListener);
        }
    }

    private void removeOnDataListener() {
        if (isMyOrOpen) {
            StuQuesMyViewModel.getInstance().removeOnDataListener(mOnDataListener);
        } else {
            StuQuesOpenViewModel.getInstance().removeOnDataListener(mOnDataListener);
        }
    }

    /**
     * Initialized as a field, so it already exists when the constructor's init registers it; each
     * callback hops onto the UI thread before touching views or the adapter.
     */
    private OnDataHelper.OnDataListener mOnDataListener = new OnDataHelper.OnDataListener() {
        @Override
        public void onDataSingleChange(QuesStuNote quesStuNote) {
            super.onDataSingleChange(quesStuNote);
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> {
                    if (mQuesStuNoteList != null && mQuesRvNoteAdapter != null) {
                        // Only the changed note's row is redrawn, found by its index in the
                        // current list.
                        mQuesRvNoteAdapter.notifyItemChanged(mQuesStuNoteList.indexOf(quesStuNote));
                    }
                });
            }
        }

        @Override
        public void onDataChange(List<QuesStuNote> quesStuNoteList) {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> {

                    if (srlMain != null && srlMain.isRefreshing()) {
                        srlMain.setRefreshing(false);
                    }

                    // The reference is replaced, not copied, so later index lookups and the span
                    // rule follow the new list.
                    mQuesStuNoteList = quesStuNoteList;

                    int size = quesStuNoteList == null ? 0 : quesStuNoteList.size();

                    mQuesRvNoteAdapter.setQuesStuNoteList(quesStuNoteList);
                    tvNullTip.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
                    // The success state is posted after 500 ms on the shared handler; clearAll
                    // removes it if teardown comes first.
                    Utils.sHandler.postDelayed(loadSuccess, 1 * 500);
                });
            }
        }

        @Override
        public void onDataFail(String error) {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> {
                    if (srlMain != null && srlMain.isRefreshing()) {
                        srlMain.setRefreshing(false);
                    }
                    // After the same 500 ms delay the adapter gets its failure state.
                    Utils.sHandler.postDelayed(loadFail, 1 * 500);
                });
            }
        }
    };

    /**
     * Both Runnables are fields so clearAll can remove exactly the instances that were posted;
     * this one sets load state 3.
     */
    Runnable loadSuccess = () -> {
        if (mQuesRvNoteAdapter != null && rvMain != null) {
            mQuesRvNoteAdapter.setLoad(3, true, false, rvMain);
        }
    };

    /**
     * Same as loadSuccess but sets load state 2, posted after onDataFail.
     */
    Runnable loadFail = () -> {
        if (mQuesRvNoteAdapter != null && rvMain != null) {
            mQuesRvNoteAdapter.setLoad(2, true, false, rvMain);
        }
    };

}
