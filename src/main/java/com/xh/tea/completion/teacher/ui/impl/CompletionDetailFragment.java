/*
 * Shows a teacher how the students did on one fill-in-the-blank topic of a task, in three panels:
 * students who were right, students who were wrong, and students who did not submit. Each panel
 * has a six-column grid of names, and the right and wrong panels also have a flow layout of answer
 * tags. Requests go out through the presenter with the current page counters. Replies come back
 * through getStusSuc and getWrongAnswersSuc, which add the page to the shared lists and refresh
 * the adapters. The field openType records the expanded panel, and clicks and replies go through
 * clickRight, clickWrong, clickUnsubmit or unExpandAll, which set the headers, grids and tag
 * colors together.
 */
package com.xh.tea.completion.teacher.ui.impl;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.adapter.CompleteionDetailAdapter;
import com.xh.common.base.BaseFragment;
import com.xh.common.bean.CompletionTopicDetailBean;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.AutoFitScrollView;
import com.xh.communits.RecycleViewCheckUnits;
import com.xh.tea.completion.bean.requestbean.CompletionDetailBean;
import com.xh.tea.completion.teacher.presenter.impl.CompletionDetailPresenter;
import com.xh.tea.completion.teacher.ui.ICompletionDetailView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CompletionDetailFragment extends BaseFragment<ICompletionDetailView, CompletionDetailPresenter> implements
        ICompletionDetailView, View.OnClickListener {

    private TagFlowLayout tagFlowLayoutRight, tagFlowLayoutWrong;
    private RecyclerView rcRight, rcWrong, rcUnsubmit;
    private TextView txtRightNum, txtWrongNum, txtUnsubmit;
    private LinearLayout llRightAnswers, llWrongAnswers;
    private AutoFitScrollView svWrongAnswer;

    /**
     * Tag texts for the two flow layouts. The tag adapters read these same list objects, so the
     * lists are changed in place and then notified, never replaced.
     */
    private List<String> rightAnswers = new ArrayList<String>();
    private List<String> wrongAnswers = new ArrayList<String>();

    /**
     * Student names for each panel, passed by reference to the grid adapters built in initAdapter.
     * A page 0 reply clears its list first, and later pages append to it.
     */
    private List<String> rightStus = new ArrayList<String>();
    private List<String> wrongStus = new ArrayList<String>();
    private List<String> unFilledStus = new ArrayList<String>();

    private TagAdapter tagRightAdapter;
    private TagAdapter tagWrongAdapter;
    private CompleteionDetailAdapter rightAdapter;
    private CompleteionDetailAdapter wrongAdapter;
    private CompleteionDetailAdapter unsubmitAdapter;
    private String mTaskId;

    /**
     * pos is the index of the selected wrong-answer tag, or -1 when none is selected. It decides
     * which tag is drawn in full color. openType holds one of the type constants below for the
     * expanded panel.
     */
    private int pos = -1;
    private int openType = -1;
    /**
     * Stored zero based here; every request sends topicIndex + 1.
     */
    private int topicIndex = -1;
    private int topicNum = 0;
    /**
     * Zero-based page numbers, one for each paged request. Each is raised before a load-more
     * request. It is stepped back, never below 0, when that request fails or returns nothing, so
     * the next scroll asks for the same page again.
     */
    private int rightStuPage =0 ,wrongStuPage =0,unFinishStuPage=0, wrongAnswerPage = 0;

    /**
     * Page sizes sent with the requests. 36 fills six rows of the six-column grid, and the
     * unsubmitted list asks for 60 at a time, which is ten rows.
     */
    private final int PAGE_SIZE = 36;
    private final int UNFILLED_PAGE_SIZE = 60;

    /**
     * When false, the right panel is hidden, no right-student request is sent, and the wrong
     * header uses a different string resource.
     */
    private boolean isSetAnswer = false;

    /**
     * Type codes passed to presenter.getStus and received back in getStusSuc and getStusFail. They
     * also serve as openType values, where UNEXPAND_TYPE means every panel is collapsed.
     */
    private final int RIGHT_TYPE = 1;
    private final int WRONG_TYPE = 2;
    private final int UNFILLED_TYPE = 3;
    private final int UNEXPAND_TYPE = -1;

    /**
     * Filter text of the last wrong-student request. getWrongStus compares against it to tell a
     * new filter, which restarts at page 0, from paging the same filter.
     */
    private String currContent = "";
    @Override
    protected int layoutId() {
        return R.layout.fragment_completion_detail;
    }

    @Override
    protected void getBundleData() {
        // Keys missing from the bundle fall back to Bundle defaults: null task id, 0 for the ints,
        // false for the flag. With no bundle at all, the fields keep their initial values, so
        // topicIndex stays -1 and requests send topic 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
            topicIndex = bundle.getInt("completion_topic_index");
            topicNum = bundle.getInt("completion_topic_num");
            isSetAnswer = bundle.getBoolean("completion_topic_setanswer", false);
        }
    }

    /**
     * Reuses this fragment for another topic. The lists are cleared and the panels collapsed
     * before reloading, so old names never mix with the new topic. The page counters and the
     * answer selection are reset too.
     */
    public void setNewData(String taskId, int topicIndex, int topicNum, boolean isSetAnswer) {
        mTaskId = taskId;
        this.topicIndex = topicIndex;
        this.topicNum = topicNum;
        this.isSetAnswer = isSetAnswer;

        // The lists and counters are cleared before the panels collapse and the new requests go
        // out. Replies for the new topic therefore start from page 0 on empty lists.
        clearAllData();
        unExpandAll();
        // New grid adapters are bound over the cleared lists before initData sends the first page
        // requests.
        initAdapter();
        initData();
    }

    /**
     * Only the data, the page counters, the tag selection and openType are reset here; the tag
     * adapters and the views are left to the caller.
     */
    private void clearAllData() {
        rightAnswers.clear();
        wrongAnswers.clear();

        rightStus.clear();
        wrongStus.clear();
        unFilledStus.clear();

        rightStuPage = 0;
        wrongStuPage = 0;
        unFinishStuPage = 0;
        wrongAnswerPage = 0;
        pos = -1;

        openType = UNEXPAND_TYPE;
    }

    @Override
    protected void initView() {
        // Headers and tag layouts send plain clicks to onClick. Tag taps go through the
        // TagFlowLayout listeners that are set when the tags first arrive.
        tagFlowLayoutRight = (TagFlowLayout) generateFindViewById(R.id.tagFlowLayout_right);
        tagFlowLayoutRight.setOnClickListener(this);
        tagFlowLayoutWrong = (TagFlowLayout) generateFindViewById(R.id.tagFlowLayout_wrong);
        tagFlowLayoutWrong.setOnClickListener(this);
        rcRight = (RecyclerView) generateFindViewById(R.id.rc_right);
        rcWrong = (RecyclerView) generateFindViewById(R.id.rc_wrong);
        rcUnsubmit = (RecyclerView) generateFindViewById(R.id.rc_unsubmit);

        txtUnsubmit = (TextView) generateFindViewById(R.id.txt_unsubmit);
        txtUnsubmit.setOnClickListener(this);
        svWrongAnswer = (AutoFitScrollView) generateFindViewById(R.id.sv_wrong_answer);

        llRightAnswers = (LinearLayout) generateFindViewById(R.id.ll_right_answers);
        llRightAnswers.setOnClickListener(this);
        llWrongAnswers = (LinearLayout) generateFindViewById(R.id.ll_wrong_answers);
        llWrongAnswers.setOnClickListener(this);

        txtRightNum = (TextView) generateFindViewById(R.id.txt_right_num);
        txtWrongNum = (TextView) generateFindViewById(R.id.txt_wrong_num);
        // The adapters are bound before initData, because the replies to its requests notify them.
        initAdapter();
        initData();
    }

    private void initData() {
        // Sends the first page of every list. Right students are requested only for a topic with a
        // set answer; wrong students are requested with no filter, followed by unsubmitted
        // students and the wrong-answer tags.
        if (isSetAnswer) {
            llRightAnswers.setVisibility(View.VISIBLE);
            rcRight.setVisibility(View.VISIBLE);
            getRightStus();
        }else {
            llRightAnswers.setVisibility(View.GONE);
            rcRight.setVisibility(View.GONE);
        }

        getWrongStus("");
        getUnFinishStus();
        getWrongAnswers();
    }

    private void getRightStus() {
        // Builds a request for the current rightStuPage from the classroom, desktop and user ids
        // in ClassRoomConfig. The empty last argument means no name filter.
        CompletionDetailBean completionDetailBean = new CompletionDetailBean(ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(), rightStuPage, PAGE_SIZE, mTaskId, ClassRoomConfig.getInstance().getUserId(), topicIndex + 1, "");
        presenter.getStus(completionDetailBean, RIGHT_TYPE);
    }

    private void getWrongStus(String name) {
        // A new filter restarts at page 0, so getStusSuc replaces the wrong list instead of
        // appending to it. Example: currContent is "" and the tag "12" is tapped, so wrongStuPage
        // becomes 0 and currContent becomes "12". A later call with "12" keeps the current page.
        if(!currContent.equals(name)){
            wrongStuPage = 0;
            currContent = name;
        }
        CompletionDetailBean completionDetailBean = new CompletionDetailBean(ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(), wrongStuPage, PAGE_SIZE, mTaskId, ClassRoomConfig.getInstance().getUserId(), topicIndex + 1, name);
        presenter.getStus(completionDetailBean, WRONG_TYPE);
    }

    private void getUnFinishStus() {
        // Same request shape as the other student lists, but with the page size of 60.
        CompletionDetailBean completionDetailBean = new CompletionDetailBean(ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(), unFinishStuPage, UNFILLED_PAGE_SIZE, mTaskId, ClassRoomConfig.getInstance().getUserId(), topicIndex + 1, "");
        presenter.getStus(completionDetailBean, UNFILLED_TYPE);
    }

    private void getWrongAnswers(){
        // The wrong-answer tags use their own page counter, and the reply arrives in
        // getWrongAnswersSuc.
        CompletionDetailBean completionDetailBean = new CompletionDetailBean(ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(), wrongAnswerPage, PAGE_SIZE, mTaskId, ClassRoomConfig.getInstance().getUserId(), topicIndex + 1, "");
        presenter.getWrongAnswers(completionDetailBean);
    }

    private void initAdapter() {
        initRightAdapter();
        initWrongAdapter();
        initUnsubmitAdapter();
    }

    /**
     * A null list changes nothing. The first non-null list creates the adapter over the field list
     * and sends tag taps to clickRight. Later calls copy the new list into the field and redraw.
     */
    private void initRightAnswers(List<String> rightAnswers) {
        if (null != rightAnswers) {
            if (tagRightAdapter == null){
                final LayoutInflater inflater = getLayoutInflater();
                tagRightAdapter = new TagAdapter<String>(this.rightAnswers) {
                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        TextView tv = (TextView) inflater.inflate(R.layout.answer_tv, tagFlowLayoutRight, false);
                        // Tags use the highlight color only while the right panel is expanded.
                        // adapterNotifyDataSetChanged redraws them on every panel change.
                        if (openType == RIGHT_TYPE) {
                            tv.setTextColor(getResources().getColor(R.color.color_completeion_detail));
                        }else{
                            tv.setTextColor(getResources().getColor(R.color.color_666666));
                        }
                        tv.setText(o);
                        return tv;
                    }

                };
                tagFlowLayoutRight.setAdapter(tagRightAdapter);
                tagFlowLayoutRight.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        clickRight();
                        return true;
                    }
                });
            }else {
                // Clearing and then adding keeps the same list object that the adapter reads.
                this.rightAnswers.clear();
                this.rightAnswers.addAll(rightAnswers);
                tagRightAdapter.notifyDataChanged();
            }

        }
    }

    /**
     * Called only with a non-empty page. Page 0 replaces the tag list and later pages append to
     * it. The adapter, the tap listener and the scroll listener are created once; after that a
     * redraw is enough.
     */
    private void initWrongAnswers(CompletionTopicDetailBean.StuNamePage stuNamePage) {
        final LayoutInflater inflater = getLayoutInflater();
        if (wrongAnswerPage == 0){
            wrongAnswers.clear();
        }
        wrongAnswers.addAll(stuNamePage.getContent());
        if (tagWrongAdapter == null) {
            tagWrongAdapter = new TagAdapter<String>(wrongAnswers) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView tv = (TextView) inflater.inflate(R.layout.answer_tv, tagFlowLayoutWrong, false);
                    // Tags are gray while the wrong panel is closed. While it is open, every tag
                    // is highlighted when none is selected; otherwise the selected tag is full
                    // color and the rest are translucent.
                    if (openType == WRONG_TYPE) {
                        if (pos != -1) {
                            if (pos == position) {
                                tv.setTextColor(getResources().getColor(R.color.color_completeion_detail));
                            } else {
                                tv.setTextColor(getResources().getColor(R.color.color_completeion_detail_translucence));
                            }
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.color_completeion_detail));
                        }
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.color_666666));
                    }

                    tv.setText(o);
                    return tv;
                }
            };
            tagFlowLayoutWrong.setAdapter(tagWrongAdapter);
            tagFlowLayoutWrong.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Quick repeated taps are dropped but still return true, so the tap counts as
                    // consumed.
                    if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
                        return true;
                    // Tapping the selected tag clears the filter and reloads all wrong students.
                    // Tapping another tag selects it and loads the students who gave that answer.
                    // Example: pos is 2 and tag 2 is tapped, so pos becomes -1 and the request is
                    // sent with "". If tag 4 is tapped instead, pos becomes 4 and the filter is
                    // wrongAnswers.get(4).
                    if (pos == position) {
                        pos = -1;
                        getWrongStus("");
                    } else
                    {
                        pos = position;
                        getWrongStus(wrongAnswers.get(position));
                    }
                    tagWrongAdapter.notifyDataChanged();
                    // Passing true keeps an already open wrong panel open instead of collapsing
                    // it.
                    clickWrong(true);
                    return true;
                }
            });

            svWrongAnswer.setOnScrollChangeListener(new AutoFitScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollToEnd() {
                    // Reaching the end of the scroll view asks for the next page of tags. An empty
                    // or failed reply steps the counter back.
                    wrongAnswerPage++;
                    getWrongAnswers();
                }

                @Override
                public void onScrollToStart() {

                }
            });
        }else {
            tagWrongAdapter.notifyDataChanged();
        }

    }

    private List<String> getData(int count){
        List<String> list = new ArrayList<>();
        for (int index=0; index<count; index++)
            list.add("张三");
        return list;
    }

    /**
     * Six-column grid over rightStus. Loading more starts when scrolling stops at the bottom and
     * the grid can still scroll up, that is, when its content is taller than the view. A grid
     * short enough to fit without scrolling does not trigger paging.
     */
    private void initRightAdapter() {
        rightAdapter = new CompleteionDetailAdapter(rightStus);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        rcRight.setLayoutManager(gridLayoutManager);
        rcRight.setAdapter(rightAdapter);
        rcRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && RecycleViewCheckUnits.isSlideToBottom(rcRight)) {
                    if (rcRight.canScrollVertically(-1)){
                        rightStuPage++;
                        getRightStus();
                    }
                }
            }
        });
    }

    /**
     * Same paging rule as the right grid, over wrongStus.
     */
    private void initWrongAdapter() {
        wrongAdapter = new CompleteionDetailAdapter(wrongStus);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        rcWrong.setLayoutManager(gridLayoutManager);
        rcWrong.setAdapter(wrongAdapter);

        rcWrong.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && RecycleViewCheckUnits.isSlideToBottom(rcWrong) ) {
                    if (rcWrong.canScrollVertically(-1)){
                        ToastUtils.showShort("wrong bottom");
                        wrongStuPage++;
                        // keep the selected wrong answer filter while paging
                        getWrongStus(currContent);
                    }
                }
            }
        });
    }

    /**
     * Same paging rule again, over unFilledStus, in pages of 60.
     */
    private void initUnsubmitAdapter() {
        unsubmitAdapter = new CompleteionDetailAdapter(unFilledStus);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        rcUnsubmit.setLayoutManager(gridLayoutManager);
        rcUnsubmit.setAdapter(unsubmitAdapter);
        rcUnsubmit.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && RecycleViewCheckUnits.isSlideToBottom(rcUnsubmit) ) {
                    if (rcUnsubmit.canScrollVertically(-1)){
                        unFinishStuPage++;
                        getUnFinishStus();
                    }
                }
            }
        });
    }

    @Override
    public CompletionDetailPresenter initPresenter() {
        return new CompletionDetailPresenter();
    }

    @Override
    public void onClick(View v) {
        // Quick repeated clicks are dropped. A header and its tag layout behave the same. Header
        // clicks pass false, so a second click on an open panel collapses it.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
            return;
        int id = v.getId();
        if (id == R.id.ll_right_answers || id == R.id.tagFlowLayout_right) {
            clickRight();
        } else if (id == R.id.ll_wrong_answers || id == R.id.tagFlowLayout_wrong) {
            clickWrong(false);
        } else if (id == R.id.txt_unsubmit) {
            clickUnsubmit(false);
        }
    }

    private void unExpandAll(){
        // Collapses everything: gray backgrounds and text, all grids hidden, and the down arrow on
        // the unsubmitted label.
        openType = UNEXPAND_TYPE;
        llRightAnswers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_gray));
        txtRightNum.setTextColor(getContext().getResources().getColor(R.color.color_666666));
        llWrongAnswers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_gray));
        txtWrongNum.setTextColor(getContext().getResources().getColor(R.color.color_666666));

        rcRight.setVisibility(View.GONE);
        rcWrong.setVisibility(View.GONE);
        rcUnsubmit.setVisibility(View.GONE);
        txtUnsubmit.setTextColor(getContext().getResources().getColor(R.color.color_666666));
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.arrow_down, null);
        txtUnsubmit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // The tag colors depend on openType, so they are redrawn after it changes.
        adapterNotifyDataSetChanged();
    }

    private void clickRight() {
        if(openType == RIGHT_TYPE){
            //已展开时再次点击则收缩
            unExpandAll();
            return;
        }
        // Expands the right panel and resets the other two headers and grids to their collapsed
        // look.
        openType = RIGHT_TYPE;
        llRightAnswers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_green));
        txtRightNum.setTextColor(getContext().getResources().getColor(R.color.color_completeion_detail));
        llWrongAnswers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_gray));
        txtWrongNum.setTextColor(getContext().getResources().getColor(R.color.color_666666));

        // An empty list hides the grid, but the header is still highlighted.
        rcRight.setVisibility(rightStus.size()>0?View.VISIBLE:View.GONE);
        rcWrong.setVisibility(View.GONE);
        rcUnsubmit.setVisibility(View.GONE);
        txtUnsubmit.setTextColor(getContext().getResources().getColor(R.color.color_666666));
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.arrow_down, null);
        txtUnsubmit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        adapterNotifyDataSetChanged();
    }

    /**
     * isUseCache is true when the call comes from a tag tap or a reply rather than a header click.
     * In that case an open wrong panel stays open instead of toggling shut.
     */
    private void clickWrong(boolean isUseCache) {
        if(openType == WRONG_TYPE && !isUseCache){
            //已展开时再次点击则收缩
            unExpandAll();
            return;
        }
        openType = WRONG_TYPE;
        llRightAnswers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_gray));
        txtRightNum.setTextColor(getContext().getResources().getColor(R.color.color_666666));
        llWrongAnswers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_green));
        txtWrongNum.setTextColor(getContext().getResources().getColor(R.color.color_completeion_detail));

        rcRight.setVisibility(View.GONE);
        rcWrong.setVisibility(wrongStus.size()>0?View.VISIBLE:View.GONE);
        rcUnsubmit.setVisibility(View.GONE);
        txtUnsubmit.setTextColor(getContext().getResources().getColor(R.color.color_666666));
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.arrow_down, null);
        txtUnsubmit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        adapterNotifyDataSetChanged();
    }

    /**
     * Works like clickWrong, but it also clears the wrong-tag selection and shows an up arrow on
     * the label while open.
     */
    private void clickUnsubmit(boolean isUseCache) {
        if(openType == UNFILLED_TYPE && !isUseCache){
            //已展开时再次点击则收缩
            unExpandAll();
            return;
        }
        openType = UNFILLED_TYPE;
        // With pos cleared, the next time the wrong panel opens its tags are drawn with no
        // selection.
        pos = -1;

        llRightAnswers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_gray));
        txtRightNum.setTextColor(getContext().getResources().getColor(R.color.color_666666));
        llWrongAnswers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_gray));
        txtWrongNum.setTextColor(getContext().getResources().getColor(R.color.color_666666));

        rcRight.setVisibility(View.GONE);
        rcWrong.setVisibility(View.GONE);
        rcUnsubmit.setVisibility(unFilledStus.size()>0?View.VISIBLE:View.GONE);
        txtUnsubmit.setTextColor(getContext().getResources().getColor(R.color.color_completeion_detail));
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.arrow_up, null);
        txtUnsubmit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        adapterNotifyDataSetChanged();
    }

    /**
     * Only the tag layouts need a redraw on panel changes, since their colors depend on openType
     * and pos. The grids are refreshed where their data changes.
     */
    private void adapterNotifyDataSetChanged(){
        if (tagRightAdapter != null) {
            tagRightAdapter.notifyDataChanged();
        }
        if (tagWrongAdapter != null) {
            tagWrongAdapter.notifyDataChanged();
        }
    }

    /**
     * Counts come from each reply. The wrong header uses one of two string resources depending on
     * isSetAnswer, and both are formatted with the wrong count. A view that is still null is
     * skipped.
     */
    private void initStuCount(CompletionTopicDetailBean bean) {
        if (bean != null) {
            if (txtRightNum != null)
                txtRightNum.setText(getString(R.string.completion_detail_right, bean.getRightNumber()));
            if (txtWrongNum != null)
                txtWrongNum.setText(getString(isSetAnswer ? R.string.completion_detail_wrong : R.string.completion_detail_answer, bean.getWrongNumber()));
        }
    }

    @Override
    public void getStusSuc(CompletionTopicDetailBean result, int type) {
        // Every non-null reply, whatever its type, is first forwarded to the host activity, which
        // must be a CompletionDetailActivity. It then refreshes the counts and the right-answer
        // tags.
        if (result != null) {
            ((CompletionDetailActivity)getActivity()).getStusSuc(result,type);
            initStuCount(result);
            initRightAnswers(result.getRightAnswer());
            // For each type, a non-empty page is merged into its list, with page 0 replacing it,
            // and its grid is refreshed. An empty page goes to getStusFail, so the page counter
            // steps back.
            if (type == RIGHT_TYPE) {
                if (result != null && result.getStuNamePage() != null && result.getStuNamePage().getContent() != null && result.getStuNamePage().getContent().size() > 0){
                    if (rightStuPage == 0){
                        rightStus.clear();
                    }
                    rightStus.addAll(result.getStuNamePage().getContent());

                    if (rightAdapter != null) {
                        rightAdapter.notifyDataSetChanged();
                        // When nothing is open, this expands the right panel so that the first
                        // reply shows it.
                        if(openType == RIGHT_TYPE || openType == UNEXPAND_TYPE)
                            clickRight();
                    }
                }else{//没有数据
                    // An empty reply expands the right panel only when no panel is open; an open
                    // panel is left as it is. clickRight hides the grid when rightStus is empty, so
                    // only the highlighted header shows.
                    if (openType == UNEXPAND_TYPE)
                        clickRight();
                    getStusFail(type);
                }
            } else if (type == WRONG_TYPE) {
                if (result != null && result.getStuNamePage() != null && result.getStuNamePage().getContent() != null && result.getStuNamePage().getContent().size() > 0){
                    if (wrongStuPage == 0){
                        wrongStus.clear();
                    }
                    wrongStus.addAll(result.getStuNamePage().getContent());
                    if (wrongAdapter != null) {
                        wrongAdapter.notifyDataSetChanged();
                        // Opens the wrong panel when nothing is open, and keeps it open while
                        // further pages arrive.
                        if ( openType == WRONG_TYPE  || openType == UNEXPAND_TYPE )
                            clickWrong(true);
                    }
                }else{
                    getStusFail(type);
                }
            } else if (type == UNFILLED_TYPE) {
                if (result != null && result.getStuNamePage() != null && result.getStuNamePage().getContent() != null && result.getStuNamePage().getContent().size() > 0){
                    if (unFinishStuPage == 0){
                        unFilledStus.clear();
                    }
                    unFilledStus.addAll(result.getStuNamePage().getContent());
                    if (unsubmitAdapter != null) {
                        unsubmitAdapter.notifyDataSetChanged();
                        // The unsubmitted panel never opens by itself; it is only redrawn when it
                        // is already open.
                        if (openType == UNFILLED_TYPE) {
                            clickUnsubmit(true);
                        }
                    }
                }else{
                    getStusFail(type);
                }
            }
        }
    }

    @Override
    public void getStusFail(int type) {
        // Steps the failed page back, never below 0, so the next scroll to the bottom retries it.
        if( type == RIGHT_TYPE)
        {
            rightStuPage--;
            if (rightStuPage < 0)
                rightStuPage = 0;
        }
        else if (type == WRONG_TYPE){
            wrongStuPage--;
            if (wrongStuPage < 0)
                wrongStuPage = 0;
        }else if (type == UNFILLED_TYPE) {
            unFinishStuPage--;
            if (unFinishStuPage < 0)
                unFinishStuPage = 0;
        }
    }

    @Override
    public void getWrongAnswersSuc(CompletionTopicDetailBean.StuNamePage StuNamePage) {
        // An empty page means there are no more tags. The counter steps back unless it is already
        // at page 0, so the next scroll asks for the same page again.
        if (StuNamePage != null && StuNamePage.getContent() != null && StuNamePage.getContent().size() > 0){
            initWrongAnswers(StuNamePage);
        }else {
            if (wrongAnswerPage > 0)
                wrongAnswerPage--;
        }
    }

    @Override
    public void getWrongAnswersFail() {
        // Same step-back as getStusFail. Example: a failed request for page 3 leaves
        // wrongAnswerPage at 2, while a failure on page 0 gives -1, which is clamped back to 0.
        wrongAnswerPage--;
        if (wrongAnswerPage < 0)
            wrongAnswerPage = 0;
    }
}
