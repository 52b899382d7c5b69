/*
 * Shows a class replay: a looping pager of question events, a student list and a grid of question
 * thumbnails. The intent's task id drives a presenter request; setClassRecordBean then stores the
 * events, lets the subclass build the student list, builds the pager and picks a first student,
 * whose detail arrives in setStuClassRecordDetail and feeds both grid and pager. Pager pages are
 * padded: real event i sits on page i+1, with copies of the last and first event on page 0 and
 * page n+1. Grid and pager take turns on screen, tracked by itemShow.
 */
package com.xh.business_module.classtrack.common;

import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.R;
import com.xh.business_module.classtrack.common.bean.ClassRecordBean;
import com.xh.business_module.classtrack.common.bean.MsgTeacherScoreBean;
import com.xh.business_module.classtrack.common.bean.StuNoCome;
import com.xh.business_module.classtrack.common.bean.StuNoComeHint;
import com.xh.business_module.classtrack.common.bean.StuScoreInfo;
import com.xh.business_module.classtrack.common.widget.IndicatorTextView;
import com.xh.business_module.log.Log;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本堂回放
 */
public abstract class BaseClassRecordActivity<V extends IClassRecordView, T extends BaseClassRecordPresenter<V>> extends BaseActivity<V, T>
        implements IClassRecordView, ViewPager.OnPageChangeListener {

    protected ViewPagerSlide mExtViewPager;
    /**
     * Mixed rows filled by initStudentList; StuScoreInfo, StuNoCome and StuNoComeHint entries
     * appear here, and row clicks index straight into this list.
     */
    protected List<MultiItemEntity> mStudentInfoList;
    private ImageView ivBack;
    private ImageView ivRetract;
    private TextView tvStudentCount;
    private TextView tvQuestionsCount;
    private IndicatorTextView tvIndicator;
    /**
     * Real events without the padding copies; index i here belongs to pager page i+1.
     */
    protected List<ClassRecordBean.Data.EventListBean> mImageInfoList;
    protected ClassRecordViewPagerAdapter classRecordAdapter;
    protected ViewStub mViewStub;
    protected String mTaskId;
    protected StuClassRecordDetailBean.Data mStuClassRecordDetail;
    private RecyclerView recTopics;
    private TopicItemsAdapter topicItemsAdapter;
    /**
     * Current pager page, padding included; 1 is the first real event.
     */
    private int currentPosition = 1;
    protected StuClassRecordDetailBean.Data.AnswersBean currentAnswer;
    private ImageView ivOpen;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout mRlStudent;
    /**
     * True while the topic grid is shown and the pager hidden; the page indicator is not shown in
     * that state.
     */
    protected boolean itemShow = true;
    protected ClassRecordBean.Data mClassTrackBeanData;
    private StuScoreInfoAdapter adapter;
    private RecyclerView rlStuScore;
    /**
     * 0 means no student chosen, and then no detail request follows a load.
     */
    protected int currentStuId = 0;
    /**
     * Row of mStudentInfoList that gets the checked highlight when a student's detail arrives.
     */
    private int lastClickPosition;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_record;
    }

    @Override
    public void initView() {

        initData();

        mExtViewPager = findViewById(R.id.view_pager);
        rlStuScore = findViewById(R.id.rlStuScore);
        recTopics = findViewById(R.id.rec_topics);
        ivBack = findViewById(R.id.ivBack);
        ivRetract = findViewById(R.id.ivRetract);
        tvStudentCount = findViewById(R.id.tvStudentCount);
        tvQuestionsCount = findViewById(R.id.tvQuestionsCount);
        ivOpen = findViewById(R.id.ivOpen);
        ivBack.setOnClickListener(view -> finish());
        ivRetract.setOnClickListener(view -> retract());
        ivOpen.setOnClickListener(view -> open());
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this::refreshTask);
        mRlStudent = findViewById(R.id.rlStudent);
        tvIndicator = findViewById(R.id.tv_indicator);
        tvIndicator.setOnArrayClickListener(new IndicatorTextView.OnArrayClickListener() {
            @Override
            public void onLeftArrayClick() {
                // Wraps around: with 3 events, page 1 goes to page 3 and any other page to the one
                // before; padding pages are skipped.
                int nextPosition = currentPosition - 1;
                int position = currentPosition == 1 ? mImageInfoList.size() : nextPosition;
                mExtViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onRightArrayClick() {
                int nextPosition = currentPosition + 1;
                // Wraps around: with 3 events, page 3 goes back to page 1. The move has no
                // animation.
                int position = currentPosition == mImageInfoList.size() ? 1 : nextPosition;
                mExtViewPager.setCurrentItem(position, false);
            }
        });
    }

    private void open() {
        ivOpen.setVisibility(View.INVISIBLE);
        mRlStudent.setVisibility(View.VISIBLE);
    }

    private void retract() {
        ivOpen.setVisibility(View.VISIBLE);
        mRlStudent.setVisibility(View.GONE);
    }

    private void initData() {
        mTaskId = getIntent().getStringExtra("taskId");
        refreshTask();
    }

    protected void refreshTask() {
        presenter.getTaskDetail(mTaskId);
    }

    /**
     * Builds a circular list: a copy of the last item at the front and of the first at the end, so
     * 3 events become 5 pages [c,a,b,c,a]. An empty event list gets no copies and no pages.
     */
    protected void initViewPager() {
        List<ClassRecordBean.Data.EventListBean> imageInfoList = new ArrayList<>(mImageInfoList);
        if (!mImageInfoList.isEmpty()) {
            imageInfoList.add(0, mImageInfoList.get(mImageInfoList.size() - 1));
            imageInfoList.add(mImageInfoList.get(0));
        }
        // Adapters are built on the first load and only refilled on a refresh, so the pager and
        // list keep their views.
        if (classRecordAdapter == null) {
            classRecordAdapter = new ClassRecordViewPagerAdapter(mExtViewPager, imageInfoList);
            mExtViewPager.setAdapter(classRecordAdapter);
        } else {
            classRecordAdapter.setImageInfoList(imageInfoList);
            classRecordAdapter.notifyDataSetChanged();
        }
        if (adapter == null) {
            adapter = new StuScoreInfoAdapter(mStudentInfoList);
            adapter.bindToRecyclerView(rlStuScore);
        } else {
            adapter.setNewData(mStudentInfoList);
        }
        // Starts on page 1, the first real event, not the padding copy on page 0.
        mExtViewPager.setCurrentItem(1, false);
        // With a single event there is nothing to page through, so swiping is switched off.
        if (mImageInfoList.size() == 1) {
            mExtViewPager.setNoScroll(true);
        }
        // Removes the listener before adding it, so it stays registered once across refreshes.
        mExtViewPager.removeOnPageChangeListener(this);
        mExtViewPager.addOnPageChangeListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlStuScore.setLayoutManager(linearLayoutManager);

        // Replaces the click handler on every load. Hint rows are ignored; other rows pass through
        // lastClickStudent and become lastClickPosition, but only StuScoreInfo rows request that
        // student's detail.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            MultiItemEntity entity = mStudentInfoList.get(position);
            if (entity instanceof StuNoComeHint) {
                return;
            }
            lastClickStudent(lastClickPosition, position);
            if (entity instanceof StuScoreInfo)
                presenter.getStuDetail(mTaskId, ((StuScoreInfo) entity).getStuId(), false);
            lastClickPosition = position;
        });
        adapter.expandAll();

        // With an empty score list the indicator for event 0 is set up here directly.
        if (mClassTrackBeanData.getStuScoreInfoList().size() == 0) {
            initIndicatorView(0);
        }
    }

    /**
     * Hidden for a single event; otherwise shown only while the grid is hidden, as a 1-based
     * position over the count: index 0 of 3 events shows "1/3". While the grid is shown,
     * visibility and text are left untouched.
     */
    private void initIndicatorView(int index) {
        if (mImageInfoList.size() == 1) {
            tvIndicator.setVisibility(View.INVISIBLE);
        } else {
            if (!itemShow) {
                tvIndicator.setVisibility(View.VISIBLE);
                tvIndicator.setText(index + 1 + "/" + mImageInfoList.size());
            }
        }
    }

    public void initStudentView(ClassRecordViewGroup classRecordViewGroup) {

    }

    /**
     * Returns the view holder the adapter keeps for the current page, padding pages included.
     */
    public ClassRecordViewGroup getClassRecordViewGroup() {
        Log.d("getClassRecordViewGroup", "position: " + mExtViewPager.getCurrentItem());
        return classRecordAdapter.getViewHolder(mExtViewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs before currentPosition is updated, so the hook sees the previous page and the new
        // one.
        onViewPagerChange(currentPosition, position);
        // Maps page to event index: page 0 is the copy of the last event, page n+1 the copy of the
        // first, any other page gives page-1. With 3 events, page 4 maps to index 0 and page 2 to
        // index 1.
        if (position == 0) {

            setCurrentAnswer(mImageInfoList.size() - 1);
            initIndicatorView(mImageInfoList.size() - 1);
        } else if (position == mImageInfoList.size() + 1) {

            setCurrentAnswer(0);
            initIndicatorView(0);
        } else {
            int i = position - 1;
            setCurrentAnswer(i);

            initIndicatorView(i);
        }

        initStudentView(getClassRecordViewGroup());
        currentPosition = position;
    }

    protected void onViewPagerChange(int oldPosition, int newPosition) {
    }

    /**
     * Takes the event id at index i, then scans the student's answers; the last answer with that
     * id wins, and currentAnswer ends null when none matches. Without a loaded student detail the
     * earlier answer is kept.
     */
    protected void setCurrentAnswer(int i) {
        String id = mImageInfoList.get(i).getEventId();
        if (mStuClassRecordDetail == null) {
            return;
        }
        currentAnswer = null;
        for (StuClassRecordDetailBean.Data.AnswersBean answersBean : mStuClassRecordDetail.getAnswers()) {

            if (answersBean.getEventId().equals(id)) {
                currentAnswer = answersBean;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Once scrolling stops on a padding page, jumps without animation to the real page
                // showing the same event: with 3 events page 0 goes to 3 and page 4 goes to 1,
                // which makes the loop look endless.
                if (currentPosition == 0) {
                    mExtViewPager.setCurrentItem(mImageInfoList.size(), false);
                } else if (currentPosition == mImageInfoList.size() + 1) {
                    mExtViewPager.setCurrentItem(1, false);
                }
                break;
            default:
                break;
        }
    }

    public abstract void initStudentList(ClassRecordBean.Data data);

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    protected void netWorkChange(boolean isConnect, int netWorkType) {

    }

    @Override
    public void setClassRecordBean(ClassRecordBean.Data classRecordBean) {
        // Applies a loaded task. The subclass's initStudentList must fill mStudentInfoList before
        // initViewPager and the student pick below read it.
        setRefreshing(false);
        // Reset so the highlight starts at the top row for the new data.
        lastClickPosition = 0;
        mClassTrackBeanData = classRecordBean;
        tvStudentCount.setText(getSpannableStr(classRecordBean.getStuCount() + "人"));
        tvQuestionsCount.setText(getSpannableStr(classRecordBean.getEventCount() + "题"));
        mImageInfoList = mClassTrackBeanData.getEventList();
        // A missing event list becomes empty so the size checks in the pager and indicator code
        // work on it.
        if (mImageInfoList == null)
            mImageInfoList = new ArrayList<>();
        // 初始化学生列表
        initStudentList(classRecordBean);
        // 初始化答案列表
        initViewPager();
        // Picks the first student: row 0 if it is a scored or absent student; otherwise row 1 if
        // that is an absent student, which also moves the highlight to row 1. currentStuId is not
        // cleared beforehand, so with no match the previously chosen id is requested again.
        if (mStudentInfoList.size() > 0) {
            MultiItemEntity multiItemEntity = mStudentInfoList.get(0);
            if (multiItemEntity instanceof StuScoreInfo) {
                currentStuId = ((StuScoreInfo) multiItemEntity).getStuId();
            } else if (multiItemEntity instanceof StuNoCome) {
                currentStuId = ((StuNoCome) multiItemEntity).getStuId();
            } else {
                if (mStudentInfoList.size() > 1) {
                    if (mStudentInfoList.get(1) instanceof StuNoCome) {
                        lastClickPosition = 1;
                        currentStuId = ((StuNoCome) mStudentInfoList.get(1)).getStuId();
                    }
                }
            }
        }
        if (currentStuId != 0) {
            presenter.getStuDetail(mTaskId, currentStuId, false);
        }

    }

    /**
     * Bolds every character except the last one, the unit: "12人" gets "12" in bold. Null or empty
     * input returns null.
     */
    private SpannableStringBuilder getSpannableStr(String str) {
        SpannableStringBuilder builder;
        if (str != null && str.length() > 0) {
            builder = new SpannableStringBuilder(str);
            //StyleSpan 设置为加粗
            builder.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    0,
                    builder.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            return builder;
        }
        return null;
    }

    @Override
    public void getClassRecordBeanFail() {
        setRefreshing(false);
    }

    @Override
    public void setStuClassRecordDetail(StuClassRecordDetailBean.Data stuClassRecordDetailBean, boolean hint) {
        // Stores the detail, adopts its student id and highlights lastClickPosition. Unless hint
        // is set, the topic grid is shown and built once with 3 columns, or refilled on later
        // calls; the pager adapter always receives the new detail.
        mStuClassRecordDetail = stuClassRecordDetailBean;
        currentStuId = mStuClassRecordDetail.getStuId();
        adapter.setItemChecked(lastClickPosition);
        if (!hint) {
            itemsShow();
            if (topicItemsAdapter == null) {
                topicItemsAdapter = new TopicItemsAdapter(mImageInfoList, mStuClassRecordDetail);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(XHApplication.getXhBaseApplication().getApplicationContext(), 3);
                recTopics.setLayoutManager(gridLayoutManager);
                recTopics.setAdapter(topicItemsAdapter);
                // A topic at index i opens pager page i+1. If the pager is already on that page,
                // onPageSelected does not fire, so indicator and student view are refreshed by
                // hand first.
                topicItemsAdapter.setOnItemClickListener((adapter, view, i) -> {
                    if (mExtViewPager != null) {
                        setCurrentAnswer(i);
                        itemHide();
                        if (currentPosition == i + 1) {
                            initIndicatorView(i);
                            initStudentView(getClassRecordViewGroup());
                        }
                        mExtViewPager.setCurrentItem(i + 1, false);
                    }
                });
                // Image loading pauses while the grid scrolls and resumes when it settles.
                recTopics.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                Glide.with(Utils.getContext()).resumeRequests();
                                break;
                            default:
                                Glide.with(Utils.getContext()).pauseRequests();
                                break;
                        }
                    }
                });
            } else {
                topicItemsAdapter.setmStuClassRecordDetail(mStuClassRecordDetail);
                topicItemsAdapter.setNewData(mImageInfoList);
            }
        }
        classRecordAdapter.setStuClassRecordDetail(mStuClassRecordDetail);
        classRecordAdapter.notifyDataSetChanged();
    }

    /**
     * itemsShow and itemHide swap grid and pager; only itemsShow hides the indicator, while after
     * itemHide initIndicatorView decides.
     */
    public void itemsShow() {
        recTopics.setVisibility(View.VISIBLE);
        mExtViewPager.setVisibility(View.GONE);
        itemShow = true;
        tvIndicator.setVisibility(View.INVISIBLE);
    }

    public void itemHide() {
        recTopics.setVisibility(View.GONE);
        mExtViewPager.setVisibility(View.VISIBLE);
        itemShow = false;
    }


    protected void lastClickStudent(int lastClickPosition, int position) {
    }

    protected void cancelGeometryView(ClassRecordViewGroup classRecordViewGroup) {
        if (classRecordViewGroup != null) {
            classRecordViewGroup.cancelGeometryView();
        }
    }

    @Override
    public void onMsgEvent(String handler, Object msg) {
        super.onMsgEvent(handler, msg);
        switch (handler) {
            case "teacher_score":
                // A teacher score message updates the first StuScoreInfo row with the same student
                // id: new score, status 1, that row redrawn, and the presenter given the remaining
                // unscored count. A student not in the list changes nothing.
                MsgTeacherScoreBean scoreBean = GsonUtil.fromJson(MsgTeacherScoreBean.class, (String) msg);
                for (int i = 0; i < mStudentInfoList.size(); i++) {
                    MultiItemEntity multiItemEntity = mStudentInfoList.get(i);
                    if (multiItemEntity instanceof StuScoreInfo) {
                        if (((StuScoreInfo) multiItemEntity).getStuId() == scoreBean.getStuId()) {
                            ((StuScoreInfo) multiItemEntity).setScore(scoreBean.getScore());
                            ((StuScoreInfo) multiItemEntity).setStatus(1);
                            adapter.notifyItemChanged(i);
                            presenter.updateDateBaseUnscore(mTaskId, scoreBean.getUnScoredCount());
                            break;
                        }
                    }
                }
                break;
        }
    }

    public void showSaveProgress() {
        View view = LayoutInflater.from(this).inflate(R.layout.save_progress_dialog, null);
        progressDialog = showDialog(view);
        progressDialog.setCanceledOnTouchOutside(false);
        setDialogCancel();
    }

    /**
     * progressDialog is cleared in every case, even when dismissing throws, so the next
     * showSaveProgress starts from a new dialog.
     */
    public void hideSaveProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            progressDialog = null;
        }
    }
}
