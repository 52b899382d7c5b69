/*
 * Builds a scrollable transcript panel for one student's answer card and hands its root view to
 * the caller through getContentView. getStuAnswerCard turns on the refresh spinner and asks the
 * host, through OnStuScoreListener, to load the card. The host answers with setResult or
 * setErrorResult, and both of these stop the spinner. setResult picks the header state from the
 * client role, whether correction is complete, the card type and the card status. It then fills a
 * RecyclerView whose topic rows open a SingleTopicPreviewLayout, and the back and close buttons do
 * nothing while that preview is showing.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.R;
import com.xh.answersheet.common.bean.StuAnswerCardResBean;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.StuScoreAdapter;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.PreviewTopicOrderBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.TranscriptsResBean;
import com.xh.common.base.AppManager;
import com.xh.common.clientrole.RoleJudgmentHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StuTranscriptsLayout {
    /**
     * Status threshold: on the student client with a check-answer card, a status of 2 or more
     * shows the score header, and anything lower hides the header and the item scores.
     */
    public final int STATUS_ANSWER_PASS = 2;
    /**
     * Compared against stuAnswerCardType to decide whether the status threshold applies.
     */
    public final int CHECK_ANSWER_TYPE = 1;
    private TextView tvBack;
    private TextView tvScore;
    private TextView tvRankNum;
    private TextView tvTitle;
    private View tvCorrectIng;
    private TextView tvTotalScore;
    private SwipeRefreshLayout swipeTarget;
    private View clCorrectComplete;
    private View clTitleScore;
    private RecyclerView recyclerView;
    private StuScoreAdapter adapter;
    private ArrayList<PreviewTopicOrderBean> previewTopicOrderBeans;
    private View errorLayout;
    private View contentView;
    private final int stuAnswerCardType;
    /**
     * When true, the right close button is visible, the back label reads "统计", and this value is
     * passed as showResult when back is tapped.
     */
    private final  boolean isAutoOpen;
    private boolean isStuSubmit;
    private TranscriptsResBean.TranscriptsBean item;
    private OnStuScoreListener onStuScoreListener;
    private final String answerCardId;
    private View tvRightClose;
    /**
     * Stays non-null only while a preview is open; the preview's own listener clears it, so the
     * next tap builds a new one.
     */
    private SingleTopicPreviewLayout singleTopicPreviewLayout;
    /**
     * Set when a preview is created and cleared by the preview callback; while true, back and
     * right-close taps are ignored.
     */
    private boolean isShowPreView;

    /**
     * Inflation happens immediately inside init, so an activity must be current when this is
     * constructed.
     */
    public StuTranscriptsLayout(boolean isAutoOpen, int stuAnswerCardType, TranscriptsResBean.TranscriptsBean item, String answerCardId,boolean isStuSubmit) {
        this.stuAnswerCardType = stuAnswerCardType;
        this.isAutoOpen = isAutoOpen;
        this.item = item;
        this.answerCardId = answerCardId;
        this.isStuSubmit = isStuSubmit;
        init();
    }


    public void init() {
        // Inflated with no parent, so the caller must attach getContentView itself.
        contentView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.view_stu_transcripts_layout,null);
        initView();
        initListener();
    }


    private void initListener() {
        // The back button reports isAutoOpen as showResult and false for isRightClose.
        tvBack.setOnClickListener(v -> {
            if(isShowPreView){
                return;
            }
            if (onStuScoreListener != null) {
                onStuScoreListener.onClose(isAutoOpen,false);
            }
        });
        swipeTarget.setOnRefreshListener(this::getStuAnswerCard);
        errorLayout.setOnClickListener(v -> {
            errorLayout.setVisibility(View.GONE);
            getStuAnswerCard();
        });
        // Consuming clicks on the root view stops them reaching views underneath the panel.
        contentView.setOnClickListener(v -> {
            //阻止事件传递

        });
        // The right close button always reports showResult false and isRightClose true, whatever
        // isAutoOpen is.
        tvRightClose.setOnClickListener(v -> {
            if(isShowPreView){
                return;
            }
            if (onStuScoreListener != null) {
                onStuScoreListener.onClose(false,true);
            }
        });
    }


    private void initView() {
        tvBack = contentView.findViewById(R.id.tv_back);
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvScore = contentView.findViewById(R.id.tv_score);
        tvRankNum = contentView.findViewById(R.id.tv_rank_num);
        tvTotalScore = contentView.findViewById(R.id.tv_total_score);
        swipeTarget = contentView.findViewById(R.id.swipe_target);
        clTitleScore = contentView.findViewById(R.id.cl_tip_title);
        recyclerView = contentView.findViewById(R.id.recycle_view);
        errorLayout = contentView.findViewById(R.id.ll_error_layout);
        tvRightClose = contentView.findViewById(R.id.tv_close);
        tvCorrectIng = contentView.findViewById(R.id.tv_correct_ing);
        clCorrectComplete = contentView.findViewById(R.id.cl_correct_complete);
        tvRightClose.setVisibility(isAutoOpen?View.VISIBLE:View.GONE);
        // With isAutoOpen set, the label is "统计" on both client roles; otherwise students see "关闭"
        // and teachers see "返回".
        String tips = RoleJudgmentHelper.getInstance().isStudentClient()?"关闭":"返回";
        tvBack.setText(isAutoOpen ? "统计" : tips);
        View viewShadow=contentView.findViewById(R.id.view_shadow);
        viewShadow.setVisibility(RoleJudgmentHelper.getInstance().isStudentClient()?View.VISIBLE:View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(AppManager.getAppManager().currentActivity()));
        // 按条目类型限制复用池大小
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Pool caps per adapter view type: type 0 keeps at most 6 spare holders, and types 1, 2,
        // 5, 6, 7 and 8 keep 15 each. Unlisted types fall back to the pool default.
        pool.setMaxRecycledViews(0, 6);
        pool.setMaxRecycledViews(5, 15);
        pool.setMaxRecycledViews(1, 15);
        pool.setMaxRecycledViews(6, 15);
        pool.setMaxRecycledViews(2, 15);
        pool.setMaxRecycledViews(8, 15);
        pool.setMaxRecycledViews(7, 15);

        recyclerView.setRecycledViewPool(pool);
    }


    /**
     * If no listener is set, the spinner turns on and stays on because nothing is requested.
     */
    public void getStuAnswerCard() {

        setRefreshState(true);
        if (onStuScoreListener != null) {
            onStuScoreListener.onGetStuAnswerCard(item.getStuId());
        }
    }


    protected void setRefreshState(boolean newState) {
        // Only toggles on a real change, and tolerates being called before the view is bound.
        if (swipeTarget != null && swipeTarget.isRefreshing() != newState) {
            swipeTarget.setRefreshing(newState);
        }
    }

    public void setResult(long stuId, StuAnswerCardResBean.StuAnswerCardInfoBean answerCardInfoBean, List<MultiItemEntity> data, ArrayList<PreviewTopicOrderBean> previewTopicOrderBeans, boolean allCommitAndRight) {
        // Drops a response meant for a different student and leaves the spinner untouched, so a
        // late reply for a previous student cannot overwrite this panel.
        if (stuId != item.getStuId()) {
            return;
        }
        if (onStuScoreListener != null) {
            onStuScoreListener.onNotifyResult(allCommitAndRight);
        }
        // Becomes false only on the student client, when correction is complete, the card is the
        // check-answer type and the status is below 2. The adapter receives it to hide item
        // scores.
        boolean canShowScore=true;
        if(isStuSubmit){
            isStuSubmit=false;
        }

        // Example: a student client, correction complete, type 1, status 1 hides the header and
        // shows the title only. The same card with status 2 fills the header and calls
        // onNotifyScore with the mark. The teacher branch never calls onNotifyScore.
        if (RoleJudgmentHelper.getInstance().isStudentClient()) {
            if (answerCardInfoBean.isCorrectComplete()) {

                if (stuAnswerCardType == CHECK_ANSWER_TYPE) {
                    if (answerCardInfoBean.getStatus() >= STATUS_ANSWER_PASS) {

                        setTitleInfo(answerCardInfoBean);
                        //通知现实外面的分数信息
                        notifyScore(answerCardInfoBean);
                    } else {
                        clTitleScore.setVisibility(View.GONE);
                        tvTitle.setText(String.format("%s的成绩单", answerCardInfoBean.getStudentName()));
                        canShowScore=false;
                    }
                } else {

                    setTitleInfo(answerCardInfoBean);
                    notifyScore(answerCardInfoBean);
                }
            } else {

                //一定纠错未完成,这个时候显示其他的
                clTitleScore.setVisibility(View.VISIBLE);
                clCorrectComplete.setVisibility(View.GONE);
                tvCorrectIng.setVisibility(View.VISIBLE);
                tvTitle.setText(String.format("%s的成绩单", answerCardInfoBean.getStudentName()));
            }
        } else {


            if (answerCardInfoBean.isCorrectComplete()) {
                setTitleInfo(answerCardInfoBean);

            } else {

                //没完成的信息
                clTitleScore.setVisibility(View.VISIBLE);
                clCorrectComplete.setVisibility(View.GONE);
                tvCorrectIng.setVisibility(View.VISIBLE);
                tvTitle.setText(String.format("%s的成绩单", answerCardInfoBean.getStudentName()));

            }
        }

        // Kept for the preview, which is opened at the tapped adapter position within this list.
        this.previewTopicOrderBeans = previewTopicOrderBeans;
        errorLayout.setVisibility(View.GONE);
        // A new adapter is built on every result, and its child-click listener is attached before
        // it is set on the RecyclerView. expandAll then opens every expandable group.
        adapter = new StuScoreAdapter(data,canShowScore);
        setItemListener();
        recyclerView.setAdapter(adapter);
        adapter.expandAll();
        setRefreshState(false);
    }


    protected void notifyScore(StuAnswerCardResBean.StuAnswerCardInfoBean answerCardInfoBean) {
        if (onStuScoreListener != null) {
            onStuScoreListener.onNotifyScore(answerCardInfoBean.getMark());
        }
    }

    public void setItemListener() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the single-topic and topic-group child views open a preview; other child clicks
            // are ignored.
            if (view.getId() == R.id.item_view_simple_topic||view.getId()==R.id.item_view_new_exercise_topic_group) {

                // A tap while a preview already exists reuses it and jumps to the new position
                // instead of stacking another preview.
                if (singleTopicPreviewLayout == null) {
                    // The student id is narrowed from long to int for the preview.
                    singleTopicPreviewLayout = new SingleTopicPreviewLayout(stuAnswerCardType, answerCardId, (int) item.getStuId());
                    singleTopicPreviewLayout.setIPreviewListener(() -> {
                        isShowPreView = false;
                        singleTopicPreviewLayout = null;
                    });
                    isShowPreView = true;
                }

                singleTopicPreviewLayout.showPreView(position, previewTopicOrderBeans);

            }

        });
    }

    /**
     * Fills the complete header. Example: rank 3 shows "当前第3名", and the mark and total go through
     * AnswerSheetUtils.format. It also shows the complete block and hides the in-progress view.
     */
    protected void setTitleInfo(StuAnswerCardResBean.StuAnswerCardInfoBean answerCardInfoBean) {
        tvTitle.setText(String.format("%s的成绩单", answerCardInfoBean.getStudentName()));
        tvScore.setText(AnswerSheetUtils.format(answerCardInfoBean.getMark()));
        tvRankNum.setText(String.format(Locale.getDefault(), "当前第%d名", answerCardInfoBean.getRank()));
        tvTotalScore.setText(String.format("总%s分", AnswerSheetUtils.format(answerCardInfoBean.getTotalScore())));
        clCorrectComplete.setVisibility(View.VISIBLE);
        tvCorrectIng.setVisibility(View.GONE);
        clTitleScore.setVisibility(View.VISIBLE);
    }

    /**
     * 加载失败时的显示
     */
    public void setErrorResult() {
        // Resets the header to zero placeholders and clears the list. The error view stays visible
        // until it is tapped, which hides it and retries the fetch.
        tvScore.setText("0.0");
        tvRankNum.setText(String.format(Locale.getDefault(), "第%d名", 0));
        tvTotalScore.setText(String.format("总%s分", 0));
        setRefreshState(false);
        if (adapter != null) {
            // Clearing is skipped when no result has arrived yet, because no adapter exists then.
            adapter.setNewData(null);
        }
        errorLayout.setVisibility(View.VISIBLE);
    }


    public void setOnStuScoreListener(OnStuScoreListener onStuScoreListener) {
        this.onStuScoreListener = onStuScoreListener;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * The host implements these callbacks. onGetStuAnswerCard must eventually lead to setResult or
     * setErrorResult, or the refresh spinner keeps running.
     */
    public interface OnStuScoreListener {
        /**
         * 关闭按钮的回调,用于返回上一个界面
         */
        void onClose(boolean showResult,boolean isRightClose);

        /**
         * 获取学生答题卡
         */
        void onGetStuAnswerCard(long stuId);

        /**
         * 学生获得的更新的分数需要及时更新上一层数据
         */
        void onNotifyScore(float score);


        /**
         * 通知上一个层面数据已经得到
         */
        void onNotifyResult(boolean allCommitAndRight);
    }
}
