/*
 * Shows a full-screen student overlay that lists question-and-answer items as a three-column
 * thumbnail grid, switchable between the student's own items and classmates' items, with an
 * elapsed-time chronometer and a spinning music icon. show() first resets everything through
 * removeView(), then stores the task and ask-answer ids, inflates and wires the views in init(),
 * and attaches the result to the current activity's content view. Pages are requested in
 * loadData() and come back through iStuAnswersObserver, which adjusts the inherited pageIndex and
 * totalCount and calls stuLoadMoreSuc() to fill wendaListBeans, the list the adapter also
 * displays. Tapping a thumbnail swaps the grid for the detail layout, and onBack() swaps it back
 * and refreshes. Pushed events arrive through receiveNewQuestion(), which raises a banner that
 * reloads the list when tapped.
 */
package com.xh.wenda.stu.ui.view;

import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.livechat.util.PlayMusicManager;
import com.xh.comm.weiget.MyGridLayoutManager;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.xh.communits.RecycleViewCheckUnits;
import com.xh.new_wenda_module.R;
import com.xh.wenda.common.BaseWendaDetailLayout;
import com.xh.wenda.common.adapter.BaseThumbnailAdapter;
import com.xh.wenda.common.adapter.StuThumbnailAdapter;
import com.xh.wenda.common.bean.AnswerStatusBean;
import com.xh.wenda.common.bean.WendaListBean;
import com.xh.wenda.common.model.WendaModel;
import com.xh.wenda.common.view.BaseWendaListLayout;
import com.xh.wenda.record.stu.bean.StuGetTotalQuestionReqBean;
import com.xh.wenda.stu.bean.StuGetWendaListBean;
import com.xh.wenda.stu.manager.StuWendaListLayoutManager;

import frame.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class StuWendaListLayout extends BaseWendaListLayout implements View.OnClickListener, BaseWendaDetailLayout.OnBackListener {
    /**
     * Stored in curSelect and sent as the list type in the request bean built by loadData(), so
     * these values are also the tab codes the server receives.
     */
    private static final int WENDA_MINE = 0;
    private static final int WENDA_OTHERS = 1;


    private View contentView;
    private View mView;
    private RelativeLayout rlThumbnail;
    private TextView tvHint;
    private Chronometer tvTime;
    private TextView tvQuestionNew;

    private ImageView mMusicForbid;
    private ImageView ivRedDot;
    private PlayMusicManager mPlayMusicManager;
    /**
     * Together with newQuestion, this tracks pushes not yet seen in the list; both are cleared by
     * every successful load and by tapping the banner.
     */
    private boolean newAnswer;
    private ImageView mMusicIv;
    private ObjectAnimator mObjectAnimator;

    private RecyclerView recScreenshots;
    private SwipeToLoadLayout swipeToLoadLayout;
    private TextView wendaMine, wendaMineUnder;
    private TextView wendaOthers, wendaOthersUnder;


    /**
     * The adapter is built with this list and setNewData() gets the same list, so clearing or
     * appending here changes the adapter's data and must be followed by notifyDataSetChanged().
     */
    private List<WendaListBean> wendaListBeans = new ArrayList<>();
    private BaseThumbnailAdapter baseThumbnailAdapter;
    private int newQuestion = 0;
    /**
     * Set when the last page arrives and checked before a scroll-triggered load; loadData() clears
     * it on every request, so it only holds between the final page's response and the next
     * request.
     */
    private boolean isLast = false;
    /**
     * Classmate count on the others tab: raised locally on each pushed question and replaced by
     * the server's count after each successful response.
     */
    private int otherNum = 0;

    /**
     * Order matters: initView() must run first because initData(), initAdapter() and initMusic()
     * all use the views it finds, and initMusic() reads the icon's selected state set there. The
     * layout is inflated without a parent, so show() supplies the layout params.
     */
    public void init(long startTime) {
        HLog.d("xhhyj", "StuScreenshotLayout init");
        contentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_stu_screenshot, null);
        contentView.setOnClickListener(this);
        mPlayMusicManager = new PlayMusicManager(contentView.getContext());
        initView();
        initData(startTime);
        initAdapter();
        initMusic();
    }

    private void initView() {
        if (contentView != null) {
            recScreenshots = contentView.findViewById(R.id.swipe_target);
            tvTime = contentView.findViewById(R.id.tv_time);
            mView = contentView.findViewById(R.id.layout_wenda_detail);
            swipeToLoadLayout = contentView.findViewById(R.id.swipeToLoadLayout);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            rlThumbnail = contentView.findViewById(R.id.rl_thumbnail);
            // mDetailLayout is inherited; passing this as the back listener is how the detail
            // view's back action reaches onBack().
            mDetailLayout = new StuWendaDetailLayout(mView, this);
            tvHint = contentView.findViewById(R.id.tv_hint);
            tvQuestionNew = contentView.findViewById(R.id.tv_question_new);
            tvQuestionNew.setOnClickListener(this);
            mMusicIv = contentView.findViewById(R.id.iv_playing);
            mMusicIv.setOnClickListener(this);
            // Unselected means music on, so the initMusic() call at the end of init() starts
            // playback on every new show.
            mMusicIv.setSelected(false);

            mMusicForbid = contentView.findViewById(R.id.iv_playing_forbid);

            wendaMine = contentView.findViewById(R.id.tv_wenda_mine);
            wendaMineUnder = contentView.findViewById(R.id.tv_wenda_mine_under);
            wendaOthers = contentView.findViewById(R.id.tv_wenda_others);
            wendaOthersUnder = contentView.findViewById(R.id.tv_wenda_others_under);
            wendaMine.setOnClickListener(this);
            wendaOthers.setOnClickListener(this);

            ivRedDot = contentView.findViewById(R.id.iv_red_dot);

        }
    }

    /**
     * Acts on the icon's selected state: unselected restarts the music at position 0 and starts
     * the spin, selected pauses both. Any exception is printed and swallowed, so a player failure
     * does not break the overlay.
     */
    private void initMusic() {
        try {
            if (mPlayMusicManager == null) {
                return;
            }
            if (!mMusicIv.isSelected()) {
                mPlayMusicManager.restartMusic(0);
                startAnim();
            } else {
                mPlayMusicManager.pauseMusic();
                if (mObjectAnimator != null) {
                    mObjectAnimator.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The animator is built once and then reused; removeView() cancels and nulls it, so the next
     * show builds one bound to the newly inflated icon. It does one linear full turn per 1000 ms
     * and repeats forever.
     */
    private void startAnim() {
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofFloat(mMusicIv, "rotation", 0f, 360f);
            mObjectAnimator.setInterpolator(new LinearInterpolator());
            mObjectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mObjectAnimator.setDuration(1000);
        }
        mObjectAnimator.start();
    }

    /**
     * mDetailLayout is created in initView(), so the listener can only be set after show() or
     * init() has run.
     */
    public void setOnStuWendaDetailLayoutListener(StuWendaDetailLayout.OnStuWendaDetailLayoutListener onStuWendaDetailLayoutListener) {
        ((StuWendaDetailLayout) mDetailLayout).setOnStuWendaDetailLayoutListener(onStuWendaDetailLayoutListener);
    }

    private void initData(long startTime) {
        if (tvTime != null) {
            // startTime is the time already elapsed in milliseconds: moving the base back by it
            // makes the chronometer continue from there, e.g. 90000 shows 01:30.
            if (startTime > 0) {
                tvTime.setBase(SystemClock.elapsedRealtime() - startTime);
            } else {
                tvTime.setBase(SystemClock.elapsedRealtime());
            }
            tvTime.start();
        }
        // removeView() sets curSelect to -1, so when reached from show() this always passes the
        // change check and starts the first load on the own-items tab.
        selectChanged(WENDA_MINE);

        recScreenshots.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once scrolling stops at the bottom, unless the last page has
                // already been received.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && RecycleViewCheckUnits.isSlideToBottom(recScreenshots) && !isLast) {
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

    }

    private void initAdapter() {
        if (baseThumbnailAdapter == null) {
            // The adapter is created only once per instance and stays bound to wendaListBeans; the
            // click listener and layout manager are set again on every init.
            baseThumbnailAdapter = new StuThumbnailAdapter(wendaListBeans);
        }
        baseThumbnailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                rlThumbnail.setVisibility(View.GONE);
                // The detail view gets the tapped position, the total count and the whole loaded
                // list, so it can page through items from there.
                setDetailLayoutShow(true);
                ((StuWendaDetailLayout) mDetailLayout).show();
                ((StuWendaDetailLayout) mDetailLayout).setPage(position, totalCount, wendaListBeans);
            }
        });

        if (recScreenshots != null) {
            MyGridLayoutManager manager = new MyGridLayoutManager(XHApplication.getXhBaseApplication(), 3);
            recScreenshots.setLayoutManager(manager);
            recScreenshots.setAdapter(baseThumbnailAdapter);
        }
    }

    /**
     * A true argument only marks that an answer changed; false counts one more new question, shows
     * the red dot and raises the classmate tab count. Banner text for 2 questions plus an answer
     * is "2个新提问,回答已更新"; for an answer alone it is "回答已更新".
     */
    public void receiveNewQuestion(boolean isAnswer) {
        if (isAnswer) {
            newAnswer = true;
        } else {
            newQuestion++;
        }
        if (tvQuestionNew != null) {
            tvQuestionNew.setVisibility(View.VISIBLE);
            tvQuestionNew.setText(((newQuestion > 0) ? (newQuestion + "个新提问") : "")
                    + ((newQuestion > 0 && newAnswer) ? "," : "")
                    + (newAnswer ? "回答已更新" : ""));
        }
        if (!isAnswer) {
            if (ivRedDot != null) {
                ivRedDot.setVisibility(View.VISIBLE);
            }
            if (wendaOthers != null) {
                otherNum++;
                wendaOthers.setText("同学问答 " + otherNum);
            }
        }
    }

    /**
     * Clears all per-show state so the next show starts with an empty list, no tab selected, zero
     * counters and no cached ids; curSelect -1 makes the next selectChanged() reload.
     */
    public void removeView() {
        if (tvTime != null) {
            tvTime.stop();
        }
        mTaskId = "";
        mAskAnswerId = "";
        curSelect = -1;
        newQuestion = 0;
        newAnswer = false;
        isLast = false;
        wendaListBeans.clear();
        otherNum = 0;
        try {
            if (mObjectAnimator != null) {
                mObjectAnimator.cancel();
                mObjectAnimator = null;
            }
            if (mPlayMusicManager != null) {
                mPlayMusicManager.destroyVoice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The detached view is not reused; init() inflates a new one.
        ViewUtil.removeFromParent(contentView);
    }

    /**
     * removeView() clears both ids, so they are assigned after it and before init(), which starts
     * the first refresh for the new task.
     */
    public void show(String taskId, String askAnswerId, long startTime) {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        HLog.d("xhhyj", "show: activity = " +  activity);
        removeView();
        mTaskId = taskId;
        mAskAnswerId = askAnswerId;
        init(startTime);
        ViewGroup container = (ViewGroup) activity.getContentView();
        // The view was inflated without a parent, so full-size params are set here before adding
        // it to the activity's content.
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(container, contentView, ViewUtil.ViewLevel.MEDIUM);
    }


    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored for every button handled below.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v.getId() == R.id.iv_playing) {
            // status is the state before the toggle: a selected (paused) icon becomes unselected,
            // the forbid mark is hidden and initMusic() restarts playback; the reverse pauses it
            // and shows the mark.
            boolean status = mMusicIv.isSelected();
            if (status) {
                mMusicIv.setSelected(false);
            } else {
                mMusicIv.setSelected(true);
            }
            if (mMusicForbid != null) {
                mMusicForbid.setVisibility(status ? View.INVISIBLE : View.VISIBLE);
            }
            initMusic();
        } else if (v.getId() == R.id.tv_question_new) {
            if (tvQuestionNew != null) {
                tvQuestionNew.setVisibility(View.GONE);
            }
            // The counters are reset here as well as in stuLoadMoreSuc(), so the banner text
            // starts from zero even if the refresh fails.
            onRefresh();
            newQuestion = 0;
            newAnswer = false;
        } else if (v.getId() == R.id.tv_wenda_mine) {
            selectChanged(WENDA_MINE);
        } else if (v.getId() == R.id.tv_wenda_others) {
            selectChanged(WENDA_OTHERS);
        }
    }

    /**
     * Does nothing when the tab is already selected. Otherwise it empties the list and hides the
     * grid, which stuLoadMoreSuc() shows again only if the new tab returns items, then refreshes
     * and restyles the two tab labels.
     */
    private void selectChanged(int status) {
        if (curSelect != status) {
            curSelect = status;
            wendaListBeans.clear();
            if (recScreenshots != null) {
                recScreenshots.setVisibility(View.INVISIBLE);
            }
            onRefresh();
            if (status == WENDA_MINE) {
                if (wendaMine != null && wendaMineUnder != null && wendaOthers != null && wendaOthersUnder != null) {
                    wendaMine.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.comm_btn_menu_text_color));
                    wendaMineUnder.setVisibility(View.VISIBLE);
                    wendaOthers.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
                    wendaOthersUnder.setVisibility(View.INVISIBLE);
                }
            } else if (status == WENDA_OTHERS) {
                if (wendaMine != null && wendaMineUnder != null && wendaOthers != null && wendaOthersUnder != null) {
                    wendaMine.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
                    wendaMineUnder.setVisibility(View.INVISIBLE);
                    wendaOthers.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.comm_btn_menu_text_color));
                    wendaOthersUnder.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onBack() {
        // Refreshing on return lets the grid reflect changes made in the detail view.
        rlThumbnail.setVisibility(View.VISIBLE);
        setDetailLayoutShow(false);
        mDetailLayout.hide();
        onRefresh();
    }

    /**
     * pageIndex <= 0 is treated as a refresh. When a later page comes back empty or fails,
     * pageIndex is stepped back so the next load asks for the same page again, e.g. an empty page
     * 3 leaves pageIndex at 2.
     */
    private WendaModel.IStuAnswersObserver iStuAnswersObserver = new WendaModel.IStuAnswersObserver() {
        @Override
        public void onQuerySuccess(StuGetWendaListBean questionListResBean) {
            if (questionListResBean != null) {
                totalCount = questionListResBean.getTotalCount();
            }
            stuLoadMoreSuc(questionListResBean, (pageIndex <= 0));
            if (questionListResBean != null && (questionListResBean.getPage() == null || questionListResBean.getPage().size() <= 0) && pageIndex > 0) {
                pageIndex--;
            }
        }

        @Override
        public void onQueryFail(int error, String errMsg) {
            if (pageIndex > 0) {
                pageIndex--;
            }
            loadMoreFail(error, errMsg);
        }
    };

    /**
     * Stops both loading indicators and hides the red dot, clears the list on a refresh, then
     * appends the page. Tab counts come from the server, and the banner and pending counters are
     * cleared even when the response is null.
     */
    private void stuLoadMoreSuc(StuGetWendaListBean questionListResBean, boolean refresh) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
        if (ivRedDot != null) {
            ivRedDot.setVisibility(View.INVISIBLE);
        }
        if (refresh) {
            wendaListBeans.clear();
            if (baseThumbnailAdapter != null) {
                baseThumbnailAdapter.notifyDataSetChanged();
            }
        }

        if (questionListResBean != null) {
            otherNum = questionListResBean.getSchoolmateCount();
            if (questionListResBean.getPage() != null && questionListResBean.getPage().size() > 0) {
                // pageIndex is zero-based here: with getTotalPage() 4, page 3 is the last and sets
                // isLast.
                if (pageIndex >= questionListResBean.getTotalPage() - 1) {
                    HLog.d("xhhyj", "获取到最后一页数据，page:" + pageIndex + ",最后一页size:" + questionListResBean.getPage().size());
                    isLast = true;
                }
                wendaListBeans.addAll(questionListResBean.getPage());
                if (baseThumbnailAdapter != null) {
                    baseThumbnailAdapter.setNewData(wendaListBeans);
                    baseThumbnailAdapter.notifyDataSetChanged();
                }
            }
            // An empty result keeps the grid hidden and shows a hint that depends on the selected
            // tab.
            if (wendaListBeans != null && wendaListBeans.size() > 0) {
                if (tvHint != null && recScreenshots != null) {
                    tvHint.setVisibility(View.GONE);
                    recScreenshots.setVisibility(View.VISIBLE);
                }
            } else {
                if (tvHint != null) {
                    tvHint.setText(curSelect == WENDA_MINE ? "暂未发送提问…" : "等待其他同学发送提问…");
                    tvHint.setVisibility(View.VISIBLE);
                }
            }

            if (wendaMine != null && wendaOthers != null) {
                wendaMine.setText("我的问答 " + questionListResBean.getMyAskAnswerCount());
                wendaOthers.setText("同学问答 " + questionListResBean.getSchoolmateCount());
            }
        }
        newQuestion = 0;
        newAnswer = false;
        if (tvQuestionNew != null) {
            tvQuestionNew.setVisibility(View.GONE);
        }
    }

    /**
     * Any pageIndex rollback has already been done by the observer before this runs; this only
     * stops the indicators and reports the error code and message.
     */
    private void loadMoreFail(int error, String errMsg) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
        ToastUtils.showShort("加载数据失败，code:" + error + ",msg:" + errMsg);
    }

    /**
     * Requests 12 items per page for the current student, classroom and desktop, the stored task
     * and ask-answer ids, the selected tab and pageIndex; replies go to iStuAnswersObserver.
     */
    @Override
    protected void loadData() {
        isLast = false;
        StuGetTotalQuestionReqBean stuGetTotalQuestionReqBean = new StuGetTotalQuestionReqBean(StudentClassRoomConfig.getInstance().getStudentId(), StudentClassRoomConfig.getInstance().getClassRoomId(), StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(), mTaskId, mAskAnswerId, curSelect, pageIndex, 12);
        StuWendaListLayoutManager.getInstance().getStuWendaList(stuGetTotalQuestionReqBean, iStuAnswersObserver);
    }

    @Override
    protected int getCurCount() {
        if (wendaListBeans != null && wendaListBeans.size() > 0) {
            return wendaListBeans.size();
        }
        return 0;
    }

    /**
     * Reloads the open detail view after the student abandons an item.
     */
    public void onStuAbandonSuc() {
        if (mDetailLayout != null) {
            ((StuWendaDetailLayout) mDetailLayout).refresh();
        }
    }

    /**
     * The adapter updates the thumbnail matching the new answer status.
     */
    public void answerStatusChanged(AnswerStatusBean answerStatusBean) {
        if (baseThumbnailAdapter != null) {
            baseThumbnailAdapter.itemStatusChanged(answerStatusBean);
        }
    }
}
