/*
 * Abstract screen that replays a class record: it reads a task id from the intent, asks the
 * presenter for the task, then shows its question events in a looping ViewPager and its students
 * in a list. setClassRecordBean stores the events, lets the subclass build the student list,
 * rebuilds both adapters and requests the first student's detail. setStuClassRecordDetail then
 * shows a grid of topics; tapping one switches to that pager page. The pager holds a padding page
 * at each end; when scrolling stops on one, the screen jumps to the real page with the same
 * content. Subclasses fill in initStudentList and may hook page changes, student clicks and
 * student views.
 */
package com.xh.classrecord.common;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.classrecord.common.bean.ClassRecordBean;
import com.xh.classrecord.common.bean.MsgTeacherScoreBean;
import com.xh.classrecord.common.bean.StuNoComeHint;
import com.xh.classrecord.common.bean.StuScoreInfo;
import com.xh.classrecord_module.R;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.common.widget.IndicatorTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂记录回放
 */
public abstract class BaseClassRecordActivity<V extends IClassRecordView, T extends BaseClassRecordPresenter<V>>
        extends BaseActivity<V, T> implements IClassRecordView, ViewPager.OnPageChangeListener {

    private IndicatorTextView tvIndicator;
    protected StuScoreInfoAdapter adapter;
    private ImageView ivBack;
    private ImageView ivRecordBack;
    private ImageView ivRetract;
    private TextView tvQuestionsCount;
    private ImageView ivOpen;
    private SwipeRefreshLayout refreshLayout;
    private TopicItemsAdapter topicItemsAdapter;

    protected ViewPagerSlide mExtViewPager;
    private RecyclerView recTopics;
    private RecyclerView rlStuScore;
    protected View mRlStudent;

    /**
     * Pager page index including the padding page, so 1 is the first real question; onPageSelected
     * updates it and the arrows read it.
     */
    private int currentPosition = 1;
    /**
     * Row in mStudentInfoList that is checked; it is reset to 0 for each new record and moved by
     * switchStudent.
     */
    private int lastClickPosition;
    protected ClassRecordViewPagerAdapter classRecordAdapter;
    protected String mTaskId;
    /**
     * True while the topic grid replaces the pager; the indicator text is only written while this
     * is false.
     */
    protected boolean itemShow = true;
    /**
     * Mixes StuScoreInfo rows with StuNoComeHint placeholders; initStudentList must set it,
     * because initViewPager reads it right after.
     */
    protected List<MultiItemEntity> mStudentInfoList;
    protected ClassRecordBean.Data mClassTrackBeanData;
    protected StuClassRecordDetailBean.Data mStuClassRecordDetail;
    protected List<ClassRecordBean.Data.EventListBean> mImageInfoList;
    /**
     * 0 means no student is chosen, and then setClassRecordBean sends no detail request.
     */
    protected int currentStuId = 0;
    protected StuClassRecordDetailBean.Data.AnswersBean currentAnswer;
    protected ViewStub mViewStub;
    protected CustomDialog progressDialog;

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
        ivRecordBack = findViewById(R.id.iv_record_back);
        ivRetract = findViewById(R.id.ivRetract);
        tvQuestionsCount = findViewById(R.id.tvQuestionsCount);
        ivOpen = findViewById(R.id.ivOpen);
        ivBack.setOnClickListener(v -> finish());
        ivRetract.setOnClickListener(v -> retract());
        ivOpen.setOnClickListener(v -> open());

        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull to refresh asks for the task again; the spinner is stopped in setClassRecordBean or
        // getClassRecordBeanFail.
        refreshLayout.setOnRefreshListener(this::refreshTask);
        mRlStudent = findViewById(R.id.rlStudent);

        tvIndicator = findViewById(R.id.tv_indicator);
        // The arrows wrap over real pages 1..size without animation; with 3 questions, left on
        // page 1 goes to 3 and right on page 3 goes to 1.
        tvIndicator.setOnArrayClickListener(new IndicatorTextView.OnArrayClickListener() {
            @Override
            public void onLeftArrayClick() {
                int position = currentPosition - 1;
                if (currentPosition == 1) {
                    position = mImageInfoList.size();
                }
                mExtViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onRightArrayClick() {
                int position = currentPosition;
                if (currentPosition != mImageInfoList.size()) {
                    position = currentPosition + 1;
                } else {
                    position = 1;
                }
                mExtViewPager.setCurrentItem(position, false);
            }
        });
    }

    /**
     * Shows the student panel and hides the button that opens it; retract below does the reverse.
     */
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
     * Builds a looping list by adding a copy of the last item at the front and of the first at the
     * end; with 3 items the pager holds 5 pages, real ones at 1 to 3. An empty mImageInfoList
     * gets no padding pages and leaves the pager empty.
     */
    protected void initViewPager() {
        List<ClassRecordBean.Data.EventListBean> imageInfoList = new ArrayList<>(mImageInfoList);
        if (!mImageInfoList.isEmpty()) {
            imageInfoList.add(0, mImageInfoList.get(mImageInfoList.size() - 1));
            imageInfoList.add(mImageInfoList.get(0));
        }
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
        // Each rebuild returns to the first real question.
        mExtViewPager.setCurrentItem(1, false);
        // With one question both padding pages are copies of it, so swiping is turned off.
        if (mImageInfoList.size() == 1) {
            mExtViewPager.setNoScroll(true);
        }
        // Removed before it is added, so it stays registered once across refreshes.
        mExtViewPager.removeOnPageChangeListener(this);
        mExtViewPager.addOnPageChangeListener(this);
        // The layout manager and click listener are set again on every rebuild, replacing the
        // earlier ones.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseClassRecordActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlStuScore.setLayoutManager(linearLayoutManager);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap that comes too soon after the previous one is dropped, so one tap cannot send
            // several detail requests.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            switchStudent( position, false);
        });
        // When the record has no student scores, the indicator is set up for the first question
        // here.
        if (mClassTrackBeanData.getStuScoreInfoList().size() == 0) {
            initIndicatorView(0);
        }
    }


    /**
     * Placeholder rows are ignored. The subclass hook sees the old and new row before the request
     * is sent, and lastClickPosition moves afterwards, which is the row that
     * setStuClassRecordDetail checks.
     */
    protected void switchStudent( int position, boolean notItemShow) {

        MultiItemEntity multiItemEntity = mStudentInfoList.get(position);
        if (multiItemEntity instanceof StuNoComeHint) {
            return;
        }
        lastClickStudent( lastClickPosition, position);
        if (multiItemEntity instanceof StuScoreInfo) {
            presenter.getStuDetail(mTaskId, ((StuScoreInfo) multiItemEntity).getStuId(), notItemShow);
        }
        lastClickPosition = position;
    }

    protected void lastClickStudent( int lastClickPosition, int position) {

    }

    /**
     * position is a 0-based real index; with 3 questions, index 0 shows "1/3题". The indicator is
     * hidden for a single question and left as it is while the grid is showing.
     */
    private void initIndicatorView(int position) {
        if (mImageInfoList.size() == 1) {
            tvIndicator.setVisibility(View.INVISIBLE);
        } else {
            if (!itemShow) {
                tvIndicator.setVisibility(View.VISIBLE);
                tvIndicator.setText(position + 1 + "/" + mImageInfoList.size() + "题");
            }
        }
    }

    /**
     * Returns the holder for the current page, which may be a padding page.
     */
    public ClassRecordViewGroup getClassRecordViewGroup() {
        return classRecordAdapter.getViewHolder(mExtViewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Called before currentPosition is updated, so the subclass receives both the previous
        // page and the new one.
        onViewPagerChange(currentPosition, position);
        // Padding pages map to the item they copy; with 3 questions, page 0 maps to index 2, page
        // 4 to index 0, and page 2 to index 1.
        if (position == 0) {
            setCurrentAnswer(mImageInfoList.size() - 1);
            initIndicatorView(mImageInfoList.size() - 1);
        } else if (position == mImageInfoList.size() + 1) {
            setCurrentAnswer(0);
            initIndicatorView(0);

        } else {
            setCurrentAnswer(position - 1);
            initIndicatorView(position - 1);

        }
        initStudentView(getClassRecordViewGroup());
        currentPosition = position;
    }

    /**
     * Ignores an index out of range and does nothing until a detail is loaded. Otherwise it picks
     * the answer whose parentEventId matches the event's; the last match wins, and with no match
     * the result is null.
     */
    protected void setCurrentAnswer(int position) {
        if (position < 0 || mImageInfoList == null || mImageInfoList.size() <= position) {
            return;
        }
        String eventId = mImageInfoList.get(position).getParentEventId();
        if (mStuClassRecordDetail == null) {
            return;
        }
        currentAnswer = null;
        for (StuClassRecordDetailBean.Data.AnswersBean answersBean : mStuClassRecordDetail.getAnswers()) {

            if (answersBean.getParentEventId().equals(eventId)) {
                currentAnswer = answersBean;
            }
        }
    }

    protected void onViewPagerChange(int lastposition, int currentPosition) {
        //调用子类的实现
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // When scrolling stops on a padding page, it jumps without animation to the real page
            // with the same content. With 3 questions, page 0 goes to 3 and page 4 goes to 1; the
            // jump fires onPageSelected again, which updates currentPosition.
            case ViewPager.SCROLL_STATE_IDLE:
                // 如果是第一个位置
                if (currentPosition == 0) {
                    // 瞬间切换到列表中最后一个元素
                    mExtViewPager.setCurrentItem(mImageInfoList.size(), false);
                } else if ((currentPosition) == (mImageInfoList.size() + 1)) {
                    // 瞬间切换到列表中第一个位置
                    mExtViewPager.setCurrentItem(1, false);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
        }
    }

    @Override
    public void setClassRecordBean(ClassRecordBean.Data mClassTrackBeanData) {
        setRefreshing(false);
        lastClickPosition = 0;
        this.mClassTrackBeanData = mClassTrackBeanData;
        tvQuestionsCount.setText(mClassTrackBeanData.getEventCount() + "题");
        // A null event list becomes an empty list, so the size checks later on are safe.
        this.mImageInfoList = mClassTrackBeanData.getEventList();
        if (mImageInfoList == null) {
            this.mImageInfoList = new ArrayList<>();
        }
        //现在需要调用student的适配器
        initStudentList(mClassTrackBeanData);
        initViewPager();
        // Chooses the first row if it is a scored student, or else the second row and checks it;
        // for example, [hint, student 12] gives lastClickPosition 1 and currentStuId 12.
        if (mStudentInfoList.size() > 0) {  //判断是否是计算结果，并记录currentStuId
            MultiItemEntity stuInfo = mStudentInfoList.get(0);
            if (stuInfo instanceof StuScoreInfo) {
                currentStuId = ((StuScoreInfo) stuInfo).getStuId();
            } else if (mStudentInfoList.size() > 1) {
                stuInfo = mStudentInfoList.get(1);
                lastClickPosition = 1;
                currentStuId = ((StuScoreInfo) stuInfo).getStuId();
            }
        }
        if (currentStuId != 0) {
            presenter.getStuDetail(mTaskId, currentStuId, false);
        }
    }


    /**
     * 设置字体加粗
     *
     * @param data
     */
    private SpannableStringBuilder getSpannableStr(String data) {
        // Returns null for null or empty text.
        if (data != null && data.length() > 0) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(data);
            stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, stringBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return stringBuilder;
        }
        return null;

    }

    @Override
    public void getClassRecordBeanFail() {
        setRefreshing(false);
    }

    /**
     * 给子类重写
     *
     * @param stuClassRecordDetail 结果
     */
    public abstract void initStudentList(ClassRecordBean.Data stuClassRecordDetail);

    /**
     * 子类重写此方法接收返回的数据
     *
     * @param data
     * @param isScore :当点击计算结果，调用此接口，不应该滑回初始位置，
     */
    @Override
    public void setStuClassRecordDetail(StuClassRecordDetailBean.Data data, boolean isScore) {
        // The student id is taken from the response and the row at lastClickPosition is marked
        // checked. Unless isScore is set, the topic grid replaces the pager; the pager adapter
        // always receives the new detail.
        mStuClassRecordDetail = data;
        currentStuId = mStuClassRecordDetail.getStuId();
        adapter.setItemChecked(lastClickPosition);
        if (!isScore) {
            itemsShow();

            // The grid adapter is built once with its listeners; later calls only give it the new
            // detail and event list.
            if (topicItemsAdapter == null) {
                topicItemsAdapter = new TopicItemsAdapter(mImageInfoList, mStuClassRecordDetail);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(XHApplication.getXhBaseApplication().getApplicationContext(), 3);
                recTopics.setLayoutManager(gridLayoutManager);
                recTopics.setAdapter(topicItemsAdapter);
                // A grid position is a real index, so its page is position+1. If the pager is
                // already on that page, onPageSelected will not fire, so the indicator and student
                // view are refreshed here.
                topicItemsAdapter.setOnItemClickListener((adapter, view, position) -> {
                    if (mExtViewPager != null) {
                        setCurrentAnswer(position);
                        itemHide();
                        if (currentPosition == position + 1) {
                            initIndicatorView(position);
                            initStudentView(getClassRecordViewGroup());
                        }
                        mExtViewPager.setCurrentItem(position + 1, false);
                    }
                });
                // Glide requests pause while the grid scrolls and resume when it stops. The
                // current activity is used as the context, or Utils.getContext when there is none.
                recTopics.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        Context context = AppManager.getAppManager().currentActivity();
                        if (context == null) {
                            context = Utils.getContext();
                        }
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                            Glide.with(context).resumeRequests();
                        } else {

                            Glide.with(context).pauseRequests();
                        }
                    }
                });
            } else {
                topicItemsAdapter.setmStuClassRecordDetail(mStuClassRecordDetail);
                topicItemsAdapter.setNewData(mImageInfoList);
            }

        }
        classRecordAdapter.setStuClassRecordDetail(data);
        classRecordAdapter.notifyDataSetChanged();
    }

    public void initStudentView(ClassRecordViewGroup classRecordViewGroup) {
        //给子类重写
    }

    public void itemsShow() {
        recTopics.setVisibility(View.VISIBLE);
        mExtViewPager.setVisibility(View.GONE);
        itemShow = true;
        tvIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Leaves the indicator's visibility to initIndicatorView, which shows it once itemShow is
     * false.
     */
    public void itemHide() {
        recTopics.setVisibility(View.GONE);
        mExtViewPager.setVisibility(View.VISIBLE);
        itemShow = false;

    }

    protected void cancelGeometryView(ClassRecordViewGroup classRecordViewGroup) {
        if (classRecordViewGroup != null) {
            classRecordViewGroup.cancelGeometryView();
        }
    }

    @Override
    public void onMsgEvent(String tag, Object data) {
        super.onMsgEvent(tag, data);

        // A "teacher_score" payload is a JSON string. The first row with the same student id gets
        // the new score and status 1, only that row is redrawn, and the presenter gets the count
        // of unscored students; with no match nothing changes.
        switch (tag) {
            case "teacher_score":
                MsgTeacherScoreBean msgTeacherScoreBean = GsonUtil.fromJson(MsgTeacherScoreBean.class, (String) data);
                for (int i = 0; i < mStudentInfoList.size(); i++) {
                    MultiItemEntity multiItemEntity = mStudentInfoList.get(i);
                    if (multiItemEntity instanceof StuScoreInfo) {
                        StuScoreInfo stuScoreInfo = (StuScoreInfo) multiItemEntity;
                        if (stuScoreInfo.getStuId() == msgTeacherScoreBean.getStuId()) {
                            stuScoreInfo.setScore(msgTeacherScoreBean.getScore());
                            stuScoreInfo.setStatus(1);
                            adapter.notifyItemChanged(i);
                            presenter.updateDateBaseUnscore(mTaskId, msgTeacherScoreBean.getUnScoredCount());

                            return;
                        }
                    }
                }
                break;
        }

    }

    public void showSaveProgress() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The dialog cannot be dismissed by touching outside it; it is closed only through
        // hideSaveProgress.
        progressDialog = showDialog(layoutInflater.inflate(R.layout.save_progress_dialog, null));
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void hideSaveProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reference is cleared even if dismiss throws, so a second call does nothing.
            progressDialog = null;
        }

    }

    /**
     * Network changes are ignored on this screen.
     */
    @Override
    protected void netWorkChange(boolean isConnected, int wifiRssi) {
    }


}
