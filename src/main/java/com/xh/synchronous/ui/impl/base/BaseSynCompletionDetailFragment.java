/*
 * A detail screen for one blank of a fill-in question. It shows the accepted answers and the
 * submitted wrong answers as tags, plus three six-column grids of student names: those who
 * answered right, those who answered wrong, and those who submitted without filling the blank.
 * getBundleData reads the task, the blank index and the blank list. initView binds the views and
 * builds the grid adapters. The get* request methods pack paging and filter values into a
 * CompletionDetailBean and hand it to the presenter, whose callbacks are empty in this class.
 * openType and pos together decide which area is expanded and which tag is highlighted. On the
 * teacher client, tag taps and scroll positions are also sent through SynchronousDataHelper.
 */
package com.xh.synchronous.ui.impl.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.synchronous.bean.SynCommonDetailBean;
import com.xh.business_module.synchronous.bean.SynCompletionDetailClickBean;
import com.xh.common.bean.CompletionTopicDetailBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.MaxHeightRecyclerView;
import com.xh.communits.RecycleViewCheckUnits;
import com.xh.synchronous.adapter.SynCompleteionDetailAdapter;
import com.xh.synchronous.base.BaseSynFragment;
import com.xh.synchronous.manager.SynchronousDataHelper;
import com.xh.synchronous.presenter.impl.SynCompletionDetailPresenter;
import com.xh.synchronous.ui.ISynCompletionDetailView;
import com.xh.synchronous.ui.impl.stu.SynStuCompletionDetailFragment;
import com.xh.synchronous.ui.impl.tea.SynTeaCompletionDetailFragment;
import com.xh.tea.completion.bean.requestbean.CompletionDetailBean;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.tea.weiget.SynAutoFitScrollView;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseSynCompletionDetailFragment extends BaseSynFragment<ISynCompletionDetailView, SynCompletionDetailPresenter> implements ISynCompletionDetailView {

    protected AdaptationTextView txtTitle;// title
    protected AdaptationTextView txtSubhead;//副标题
    protected ImageView ivLast;
    protected ImageView ivNext;
    protected ImageView ivClose;
    protected RelativeLayout rlDetailContainer;
    protected LinearLayout llContent;
    protected SynAutoFitScrollView svRightAnswer;
    protected TagFlowLayout tagFlowLayoutRight;//正确答案区域
    protected AdaptationTextView txtRightNum;
    protected LinearLayout llWrongAnswers;
    protected TagFlowLayout tagFlowLayoutWrong;//错误答案区域
    protected TextView txtWrongNum;
    protected MaxHeightRecyclerView rcRight;
    protected MaxHeightRecyclerView rcWrong;
    protected MaxHeightRecyclerView rcUnsubmit;//已提交未填写学生
    protected LinearLayout llRightAnswers;
    protected AdaptationTextView txtUnsubmit;//未交学生
    protected SynAutoFitScrollView svWrongAnswer;
    /**
     * Zero-based index of the blank within blanks, or -1 when the argument is missing. Every
     * request sends it as topicIndex + 1, so blank 0 goes out as 1.
     */
    protected int topicIndex = -1;
    /**
     * Count of blanks taken from the arguments, defaulting to 0 when absent.
     */
    protected int topicNum = 0;
    /**
     * Backs tagRightAdapter. It is filled with clear() and addAll() rather than replaced, because
     * the adapter is built over this exact field.
     */
    protected List<String> rightAnswers = new ArrayList<>();
    protected List<String> wrongAnswers = new ArrayList<>();
    /**
     * The three name lists below are handed to the right, wrong and unfilled grid adapters when
     * those adapters are created. clearAllData and the click handlers rely on the lists staying
     * the same objects.
     */
    protected List<String> rightStus = new ArrayList<>();
    protected List<String> wrongStus = new ArrayList<>();
    protected List<String> unFilledStus = new ArrayList<>();
    /**
     * Only meaningful together with openType. It indexes rightAnswers when openType is RIGHT_TYPE
     * and wrongAnswers when openType is WRONG_TYPE. The value -1 means no single answer is
     * selected, so the open area shows every student of that kind.
     */
    protected int pos = -1;//当前点击的答案在ItemList中的index
    /**
     * Holds RIGHT_TYPE, WRONG_TYPE, UNFILLED_TYPE, or -1 when nothing is expanded. The tag getView
     * methods read it to colour tags, and the click methods read it to decide whether to expand or
     * collapse.
     */
    protected int openType = -1;
    protected String mTaskId;
    /**
     * Zero-based page numbers. The scroll-to-bottom listeners increment them, and clearAllData or
     * a tag tap resets them to 0.
     */
    protected int rightStuPage = 0;//第几页的学生
    protected int wrongStuPage = 0;
    protected int unFinishStuPage = 0;
    protected int wrongAnswerPage = 0;//错误答案的当前页码
    /**
     * Page size for the right and wrong student grids and for wrong answers. With six grid
     * columns, one page of 36 names fills six rows.
     */
    protected final int PAGE_SIZE = 36;
    /**
     * Page size for the unfilled grid: 60 names, which is ten rows of six columns.
     */
    protected final int UNFILLED_PAGE_SIZE = 3*20;
    protected final int RIGHT_TYPE = 1;//正确答案
    protected final int WRONG_TYPE = 2;//错误答案
    protected final int UNFILLED_TYPE = 3;//未填写学生
    /**
     * Has the same value as the literal -1 that unExpandAll and clearAllData write into openType.
     */
    protected final int UNEXPAND_TYPE = -1;//不展开其余控件，全展平
    /**
     * Per-blank data from the arguments, read at topicIndex. It stays null when newInstance was
     * given no list.
     */
    protected List<CompletionSingle> blanks;
    protected SynCompleteionDetailAdapter rightAdapter;
    protected SynCompleteionDetailAdapter wrongAdapter;
    protected SynCompleteionDetailAdapter unsubmitAdapter;
    /**
     * Taken from RoleJudgmentHelper in getBundleData, not from the flag passed to newInstance. It
     * is set only when arguments exist.
     */
    protected boolean isTeacher;
    /**
     * Both tag adapters stay null until the first answer list arrives, which is why every refresh
     * checks them for null first.
     */
    protected TagAdapter tagRightAdapter;
    protected TagAdapter tagWrongAdapter;

    /**
     * Reusable holders for the horizontal and vertical scroll offsets of the two answer scroll
     * views. They are overwritten on each scroll event and stored into synScrollBean before it is
     * sent.
     */
    private SynCommonDetailBean.SynScrollBean.SynAnswerScroll rightScroll = new SynCommonDetailBean.SynScrollBean.SynAnswerScroll(0,0);
    private SynCommonDetailBean.SynScrollBean.SynAnswerScroll wrongScroll = new SynCommonDetailBean.SynScrollBean.SynAnswerScroll(0,0);
    /**
     * The blank's own index as reported by CompletionSingle.getIndex(). It is filled only when
     * blanks is non-empty.
     */
    protected int questionIndex = -1;
    /**
     * One bean is shared by every scroll message. Each send sets the scroll tag and only the
     * fields of the area that moved, so fields of the other areas keep their last values.
     */
    protected final SynCommonDetailBean.SynScrollBean synScrollBean = new SynCommonDetailBean.SynScrollBean();
    /**
     * The filter text used by the last wrong-student request. getWrongStus compares against it to
     * decide whether paging must restart.
     */
    protected String currContent = "";

    @Override
    protected int layoutId() {
        return R.layout.fragment_syn_completion_detail;
    }

    @Override
    protected void getBundleData() {
        // The keys read here are the same ones newInstance writes.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskId = arguments.getString("taskId");
            topicIndex = arguments.getInt("completion_topic_index", -1);
            topicNum = arguments.getInt("completion_topic_num", 0);
            isTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
            blanks = (List<CompletionSingle>) arguments.getSerializable("completion_topic_blanks");
            // Reads the element at topicIndex. When blanks is non-empty, topicIndex must be a
            // valid index into it.
            if (!Utils.isListEmpty(blanks)){
                questionIndex = blanks.get(topicIndex).getIndex();
            }
        }
    }

    @Override
    protected void initView() {
        // initAdapter runs last because it needs the three grids bound. It also needs isTeacher
        // already read, since that flag decides whether paging and scroll-sync listeners are
        // attached.
        txtTitle = (AdaptationTextView) mRootView.findViewById(R.id.txt_title);
        txtSubhead = (AdaptationTextView) mRootView.findViewById(R.id.txt_subhead);
        ivLast = (ImageView) mRootView.findViewById(R.id.iv_last);
        ivNext = (ImageView) mRootView.findViewById(R.id.iv_next);
        ivClose = (ImageView) mRootView.findViewById(R.id.iv_close);
        rlDetailContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_detail_container);
        llContent = (LinearLayout) mRootView.findViewById(R.id.ll_content);
        svRightAnswer = (SynAutoFitScrollView) mRootView.findViewById(R.id.right_scroll);
        tagFlowLayoutRight = generateFindViewById(R.id.tagFlowLayout_right);
        tagFlowLayoutWrong = generateFindViewById(R.id.tagFlowLayout_wrong);
        rcRight = generateFindViewById(R.id.rc_right);
        rcWrong = generateFindViewById(R.id.rc_wrong);
        rcUnsubmit = generateFindViewById(R.id.rc_unsubmit);
        txtUnsubmit = generateFindViewById(R.id.txt_unsubmit);
        svWrongAnswer = generateFindViewById(R.id.sv_wrong_answer);
        llRightAnswers = generateFindViewById(R.id.ll_right_answers);
        llWrongAnswers = generateFindViewById(R.id.ll_wrong_answers);
        txtRightNum = generateFindViewById(R.id.txt_right_num);
        txtWrongNum = generateFindViewById(R.id.txt_wrong_num);
        LogUtils.e("cb","isTeacher:"+isTeacher);
        // Both answer scroll views get the role flag, so their slide behaviour differs between the
        // teacher and student clients.
        svRightAnswer.setSlide(isTeacher);
        svWrongAnswer.setSlide(isTeacher);
        initAdapter();
    }

    /**
     * Builds the right, wrong and unfilled grids. Each grid uses six columns over its own name
     * list.
     */
    protected void initAdapter(){
        initRightAdapter();
        initWrongAdapter();
        initUnsubmitAdapter();
    }

    private void initRightAdapter() {
        SynCompleteionDetailAdapter adapter = new SynCompleteionDetailAdapter(rightStus);
        rightAdapter = adapter;
        // Six columns per row, which is why PAGE_SIZE 36 fills exactly six rows.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
        rcRight.setLayoutManager(manager);
        rcRight.setAdapter(adapter);
        // Only the teacher client pages the grid and broadcasts its scroll. A student grid shows
        // whatever its list holds, with no listener.
        if (isTeacher) {
            rcRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // A next page is requested when scrolling stops at the bottom.
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && RecycleViewCheckUnits.isSlideToBottom(rcRight)) {
                        // canScrollVertically(-1) is true only when the grid can still move up,
                        // meaning its content is taller than the view. A first page that fits
                        // without scrolling therefore never triggers a request for page 1.
                        if (rcRight.canScrollVertically(-1)) {
                            rightStuPage++;
                            // Keeps the current filter while paging. If the right area is open
                            // with a tag selected, the selected answer text is sent; otherwise the
                            // empty filter is sent.
                            getRightStus(openType == RIGHT_TYPE && pos != -1 ? rightAnswers.get(pos) : "");
                        }
                    }
                }

                // Fires on every scroll step, so each movement of the grid produces one sync
                // message.
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    sendSynScroll(recyclerView, "rightRecyclerScroll");
                }
            });
        }
    }

    /**
     * Reports where the grid stands as the adapter position of its first visible cell plus that
     * cell's top in pixels. The top goes negative once the cell is partly scrolled away; for
     * example, cell 12 shifted up 40 px is sent as position 12 and offset -40. An empty grid has
     * no first visible view, so nothing is sent.
     */
    private void sendSynScroll(RecyclerView recyclerView, String tag) {
        if (isTeacher) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View view = layoutManager.findViewByPosition(findFirstVisibleItemPosition);
            if (synScrollBean != null && view != null) {
                // The tag string both chooses which fields are filled and is stored as the scroll
                // tag.
                switch (tag){
                    case "rightRecyclerScroll":
                        synScrollBean.setScrollTag("rightRecyclerScroll");
                        synScrollBean.setRightPosition(findFirstVisibleItemPosition);
                        synScrollBean.setRigHtOffset(view.getTop());
                        break;
                    case "wrongRecyclerScroll":
                        synScrollBean.setScrollTag("wrongRecyclerScroll");
                        synScrollBean.setWrongPosition(findFirstVisibleItemPosition);
                        synScrollBean.setWrongOffset(view.getTop());
                        break;
                    case "unSubmitRecyclerScroll":
                        synScrollBean.setScrollTag("unSubmitRecyclerScroll");
                        synScrollBean.setUnSubmitPosition(findFirstVisibleItemPosition);
                        synScrollBean.setUnSubmitOffset(view.getTop());
                        break;
                }
                // Sends the whole shared bean with message type 4005, the same type the answer
                // scroll views use.
                SynchronousDataHelper.getInstance().teaSendDetailRecycleViewOrScrollView(synScrollBean, 4005);
            }
        }
    }

    private void initWrongAdapter() {
        SynCompleteionDetailAdapter adapter = new SynCompleteionDetailAdapter(wrongStus);
        wrongAdapter = adapter;
        GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
        rcWrong.setLayoutManager(manager);
        rcWrong.setAdapter(adapter);
        if (isTeacher) {
            // Same paging and sync scheme as the right grid, but the filter is currContent.
            rcWrong.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && RecycleViewCheckUnits.isSlideToBottom(rcWrong)) {
                        if (rcWrong.canScrollVertically(-1)) {
                            ToastUtils.showShort("wrong bottom");
                            wrongStuPage++;
                            // Passing currContent unchanged means getWrongStus keeps the
                            // incremented page instead of resetting it.
                            getWrongStus(currContent);
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    sendSynScroll(recyclerView, "wrongRecyclerScroll");
                }
            });
        }
    }

    private void initUnsubmitAdapter() {
        SynCompleteionDetailAdapter adapter = new SynCompleteionDetailAdapter(unFilledStus);
        unsubmitAdapter = adapter;
        GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
        rcUnsubmit.setLayoutManager(manager);
        rcUnsubmit.setAdapter(adapter);
        if (isTeacher) {
            // Paging for the unfilled grid uses the larger UNFILLED_PAGE_SIZE and never sends a
            // filter.
            rcUnsubmit.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && RecycleViewCheckUnits.isSlideToBottom(rcUnsubmit)) {
                        if (rcUnsubmit.canScrollVertically(-1)) {
                            unFinishStuPage++;
                            getUnFinishStus();
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    sendSynScroll(recyclerView, "unSubmitRecyclerScroll");
                }
            });
        }
    }

    /**
     * The page is not reset here. Callers set rightStuPage first: 0 on a tag tap, incremented when
     * paging. The type argument tells the presenter which list the result belongs to.
     */
    protected void getRightStus(String content) {
        CompletionDetailBean bean = new CompletionDetailBean(
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(),
                rightStuPage, PAGE_SIZE,
                mTaskId,
                ClassRoomConfig.getInstance().getUserId(),
                topicIndex + 1,
                content
        );
        presenter.getStus(bean, RIGHT_TYPE);
    }

    protected void getWrongStus(String content) {
        // Restarts paging when the filter changes. For example, with currContent "a" and
        // wrongStuPage 2, a call with "b" sends page 0 and stores "b". A call with "a" keeps page
        // 2.
        if (!currContent.equals(content)) {
            wrongStuPage = 0;
            currContent = content;
        }
        CompletionDetailBean bean = new CompletionDetailBean(
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(),
                wrongStuPage, PAGE_SIZE,
                mTaskId,
                ClassRoomConfig.getInstance().getUserId(),
                topicIndex + 1,
                content
        );
        presenter.getStus(bean, WRONG_TYPE);
    }

    /**
     * Requests submitted-but-unfilled students with an empty filter, 60 per page.
     */
    protected void getUnFinishStus() {
        CompletionDetailBean bean = new CompletionDetailBean(
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(),
                unFinishStuPage, UNFILLED_PAGE_SIZE,
                mTaskId,
                ClassRoomConfig.getInstance().getUserId(),
                topicIndex + 1,
                ""
        );
        presenter.getStus(bean, UNFILLED_TYPE);
    }

    /**
     * Requests the next page of distinct wrong answers, not students. wrongAnswerPage decides
     * whether initWrongAnswers later replaces or appends.
     */
    protected void getWrongAnswers() {
        CompletionDetailBean bean = new CompletionDetailBean(
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(),
                wrongAnswerPage, PAGE_SIZE,
                mTaskId,
                ClassRoomConfig.getInstance().getUserId(),
                topicIndex + 1,
                ""
        );
        presenter.getWrongAnswers(bean);
    }

    /**
     * Collapses everything: both answer boxes go gray, all three grids are hidden, and the
     * unfilled arrow points down. pos is left as it was, but the tag views ignore pos while
     * openType is -1, so every tag is redrawn gray.
     */
    protected void unExpandAll() {
        openType = -1;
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
        adapterNotifyDataSetChanged();
    }

    /**
     * 初始化正确答案数据
     *
     * @param mRightAnswers
     */
    protected void initRightAnswers(List<String> mRightAnswers) {
        // A null list is ignored, and the answers already shown stay.
        if (mRightAnswers != null) {
            // The adapter and, on the teacher client, the click and scroll listeners are created
            // only on the first call. Later calls just swap the contents and refresh.
            if (tagRightAdapter == null) {
                final LayoutInflater inflater = getLayoutInflater();
                // The adapter holds the rightAnswers field, not mRightAnswers, so the incoming
                // list is copied into the field first, as the later else branch also does. The
                // student's recovery fills the field itself and passes it in; that is kept.
                if (mRightAnswers != rightAnswers) {
                    rightAnswers.clear();
                    rightAnswers.addAll(mRightAnswers);
                }
                tagRightAdapter = new TagAdapter<String>(rightAnswers) {

                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        AdaptationTextView tv = (AdaptationTextView) inflater.inflate(R.layout.answer_tv,
                                tagFlowLayoutRight, false);
                        answerAdaption(tv);
                        if (openType == RIGHT_TYPE) {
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
                        tv.setText(s);
                        return tv;
                    }
                };
                tagFlowLayoutRight.setAdapter(tagRightAdapter);
                // Only the teacher can tap answers or sync scrolling. The student side shows the
                // tags without listeners.
                if (isTeacher) {
                    tagFlowLayoutRight.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Tapping the selected answer again clears the selection (pos = -1)
                            // and reloads right students with no filter. Tapping another answer
                            // selects it and loads only students who gave that answer. The first
                            // reload starts from page 0, so rightStuPage is reset here.
                            rightStuPage = 0;
                            if (pos == position && openType == RIGHT_TYPE) {
                                pos = -1;
                                getRightStus(""); //点击自身取消字段
                            } else {
                                pos = position;
                                getRightStus(rightAnswers.get(position));//获取包含该答案的学生
                            }
                            // The tag views must be rebuilt so the new pos and openType change
                            // their colours.
                            tagRightAdapter.notifyDataChanged();
                            // Passing true always leaves the right area expanded, even when the
                            // tap just cleared the selection.
                            clickRight(true);

                            // Tells the other side that the right area was clicked.
                            SynchronousDataHelper.getInstance().teaSendCompletionDetailClick(
                                    new SynCompletionDetailClickBean(true, RIGHT_TYPE)
                            );
                            return true;
                        }
                    });

                    // Sends the scroll view's offsets under the tag "rightScroll" with message
                    // type 4005.
                    svRightAnswer.setOnScrollChangeListener(new SynAutoFitScrollView.OnScrollChangeListener() {
                        @Override
                        public void onScrollToEnd() {

                        }

                        @Override
                        public void onScrollToStart() {

                        }

                        @Override
                        public void onScrollChange(int l, int t) {
                            if (rightScroll != null) {
                                rightScroll.set(l, t);
                                synScrollBean.setRightScroll(rightScroll);
                                synScrollBean.setScrollTag("rightScroll");
                                SynchronousDataHelper.getInstance().teaSendDetailRecycleViewOrScrollView(synScrollBean,
                                        4005);
                            }
                        }
                    });
                }
            } else {
                // Later calls reuse the existing adapter, so the field is refilled in place and
                // redrawn.
                rightAnswers.clear();  // 清空答案 源
                rightAnswers.addAll(mRightAnswers);
                tagRightAdapter.notifyDataChanged();
            }
        }
    }

    /**
     * 初始化错误答案数据
     *
     * @param answers
     */
    protected void initWrongAnswers(List<String> answers) {
        // answers must be non-null, because it is added to wrongAnswers without a check. Page 0
        // replaces the list and any later page appends. For example, page 0 with 36 answers and
        // then page 1 with 36 more leaves 72 tags.
        final LayoutInflater inflater = getLayoutInflater();
        if (wrongAnswerPage == 0) {
            wrongAnswers.clear();
        }
        wrongAnswers.addAll(answers);
        if (tagWrongAdapter == null) {
            // Built over the wrongAnswers field, so the page appends above reach the adapter
            // through notifyDataChanged.
            tagWrongAdapter = new TagAdapter<String>(wrongAnswers) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    AdaptationTextView tv = (AdaptationTextView) inflater.inflate(
                            R.layout.answer_tv,
                            tagFlowLayoutWrong, false);
                    answerAdaption(tv);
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
                    tv.setText(s);
                    return tv;
                }
            };
            tagFlowLayoutWrong.setAdapter(tagWrongAdapter);
            if (isTeacher) {
                tagFlowLayoutWrong.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // A tap coming too soon after the previous one is dropped, but still
                        // reported as handled so the flow layout does nothing else with it.
                        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                            return true;
                        }
                        // Same toggle as the right area. A tap always reloads from page 0, also
                        // when it selects the filter the grid was last paged with.
                        wrongStuPage = 0;
                        if (pos == position && openType == WRONG_TYPE) {
                            pos = -1;
                            getWrongStus("");
                        } else {
                            pos = position;
                            getWrongStus(wrongAnswers.get(position));
                        }
                        tagWrongAdapter.notifyDataChanged();
                        // Passing true always leaves the wrong area expanded.
                        clickWrong(true);

                        SynchronousDataHelper.getInstance().teaSendCompletionDetailClick(
                                new SynCompletionDetailClickBean(true, WRONG_TYPE)
                        );
                        return true;
                    }
                });

                svWrongAnswer.setOnScrollChangeListener(new SynAutoFitScrollView.OnScrollChangeListener() {
                    // Reaching the end of the wrong-answer scroll view loads the next page. That
                    // page is appended because wrongAnswerPage is then above 0.
                    @Override
                    public void onScrollToEnd() {
                        wrongAnswerPage++;
                        getWrongAnswers();
                    }

                    @Override
                    public void onScrollToStart() {

                    }

                    @Override
                    public void onScrollChange(int l, int t) {
                        // Sends the scroll view's offsets under the tag "wrong_scroll" with
                        // message type 4005.
                        if (wrongScroll != null) {
                            wrongScroll.set(l, t);
                            synScrollBean.setWrongScroll(wrongScroll);
                            synScrollBean.setScrollTag("wrong_scroll");
                            SynchronousDataHelper.getInstance().teaSendDetailRecycleViewOrScrollView(synScrollBean,
                                    4005);
                        }
                    }
                });
            }
        }else{
            // Only the contents changed, so the existing adapter is refreshed.
            tagWrongAdapter.notifyDataChanged();
        }

    }

    /**
     * Gives each answer tag 20 dp left and right margins, 20 dp text, and line spacing reset to no
     * extra space with a multiplier of 1. The cast to MarginLayoutParams works because the tag
     * view was inflated against its flow layout, which gives it layout params.
     */
    private void answerAdaption(AdaptationTextView tv) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        marginLayoutParams
                .setMargins((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20),
                        0,
                        (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20),
                        0);
        tv.setLayoutParams(marginLayoutParams);
        tv.setLineSpacing(0,1);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
    }

    /**
     * @param show 点击就展开，不展开过程中禁止收起
     */
    protected void clickRight(boolean show) {
        // With show false, the call works as a toggle and collapses the area if it is already
        // open. With show true, it always opens the area. The right grid becomes visible only if
        // rightStus already holds names.
        if (openType == RIGHT_TYPE && !show) {
            unExpandAll();
            return;
        } else {
            openType = RIGHT_TYPE;
            llRightAnswers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_green));
            txtRightNum.setTextColor(getContext().getResources().getColor(R.color.color_completeion_detail));
            llWrongAnswers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_gray));
            txtWrongNum.setTextColor(getContext().getResources().getColor(R.color.color_666666));
            rcRight.setVisibility(rightStus.size() > 0 ? View.VISIBLE : View.GONE);
            rcWrong.setVisibility(View.GONE);
            rcUnsubmit.setVisibility(View.GONE);
            txtUnsubmit.setTextColor(getContext().getResources().getColor(R.color.color_666666));
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.arrow_down, null);
            txtUnsubmit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        // Redraws both tag areas so their colours follow the new openType.
        adapterNotifyDataSetChanged();
    }

    /**
     * The same toggle for the wrong area. Only the wrong grid can become visible, and only when
     * wrongStus is non-empty.
     */
    protected void clickWrong(boolean show) {
        if (openType == WRONG_TYPE && !show) {
            unExpandAll();
            return;
        } else {
            openType = WRONG_TYPE;
            llRightAnswers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_gray));
            txtRightNum.setTextColor(getContext().getResources().getColor(R.color.color_666666));
            llWrongAnswers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_green));
            txtWrongNum.setTextColor(getContext().getResources().getColor(R.color.color_completeion_detail));
            rcRight.setVisibility(View.GONE);
            rcWrong.setVisibility(wrongStus.size() > 0 ? View.VISIBLE : View.GONE);
            rcUnsubmit.setVisibility(View.GONE);
            txtUnsubmit.setTextColor(getContext().getResources().getColor(R.color.color_666666));
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.arrow_down, null);
            txtUnsubmit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        adapterNotifyDataSetChanged();
    }

    /**
     * The same toggle for the unfilled area. The label turns highlighted and its arrow flips up
     * while open.
     */
    protected void clickUnsubmit(boolean show) {
        if (openType == UNFILLED_TYPE && !show) {
            unExpandAll();
            return;
        } else {
            openType = UNFILLED_TYPE;
            llRightAnswers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_gray));
            txtRightNum.setTextColor(getContext().getResources().getColor(R.color.color_666666));
            llWrongAnswers.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_corner_gray));
            txtWrongNum.setTextColor(getContext().getResources().getColor(R.color.color_666666));
            rcRight.setVisibility(View.GONE);
            rcWrong.setVisibility(View.GONE);
            rcUnsubmit.setVisibility(unFilledStus.size() > 0 ? View.VISIBLE : View.GONE);
            txtUnsubmit.setTextColor(getContext().getResources().getColor(R.color.color_completeion_detail));
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.arrow_up, null);
            txtUnsubmit.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        adapterNotifyDataSetChanged();
    }

    /**
     * Refreshes only the two tag adapters. The three student grid adapters are not notified here.
     */
    protected void adapterNotifyDataSetChanged() {
        if (tagRightAdapter != null) {
            tagRightAdapter.notifyDataChanged();
        }
        if (tagWrongAdapter != null) {
            tagWrongAdapter.notifyDataChanged();
        }
    }


    /**
     * Skips quietly when the bean or a label is null. The wrong label uses a different string when
     * the blank has no accepted answer (isSetAnswer false), still filled with the wrong count.
     */
    protected void initStuCount(CompletionTopicDetailBean completionTopicDetailBean) {
        if (completionTopicDetailBean != null) {
            if (txtRightNum != null) {
                txtRightNum.setText(getString(R.string.completion_detail_right, completionTopicDetailBean.getRightNumber()));
            }
            if (txtWrongNum != null) {
                txtWrongNum.setText(getString(isSetAnswer() ? R.string.completion_detail_wrong : R.string.completion_detail_answer, completionTopicDetailBean.getWrongNumber()));
            }
        }
    }

    /**
     * Empties the lists in place, so the bound adapters keep the same list objects. The page
     * counters and pos are reset too, so the next topic loads from its first page.
     */
    protected void clearAllData() {
        // pos and openType go back to -1 as well, so the next data starts collapsed with no tag
        // selected.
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
        openType = -1;
    }

    /**
     * Shows the 1-based blank number; for example, topicIndex 0 shows 1. Nothing is set while
     * topicIndex is -1.
     */
    protected final void initTitle() {
        if (topicIndex >= 0) {
            txtTitle.setText(getString(R.string.completion_detail_title, topicIndex + 1));
        }
    }

    /**
     * Creates the presenter that the get* request methods call.
     */
    @Override
    public SynCompletionDetailPresenter initPresenter() {
        return new SynCompletionDetailPresenter();
    }

    /**
     * Left empty in this class, so a result has no effect on screen unless a subclass overrides
     * it.
     */
    @Override
    public void getWrongAnswersSuc(CompletionTopicDetailBean.StuNamePage wrongAnswers) {

    }

    @Override
    public void getWrongAnswersFail() {

    }

    /**
     * type is RIGHT_TYPE, WRONG_TYPE or UNFILLED_TYPE, the value passed to presenter.getStus.
     */
    @Override
    public void getStusSuc(CompletionTopicDetailBean completionTopicDetailBean, int type) {

    }

    @Override
    public void getStusFail(int type) {

    }

    //判断当前填空是否设置了答案
    protected final boolean isSetAnswer() {
        // Returns true only if topicIndex is inside blanks and that blank has at least one
        // accepted answer. For example, with blanks of size 2 and topicIndex 2, the bounds check
        // fails and the result is false.
        if (blanks != null && blanks.size() > topicIndex && topicIndex >= 0) {
            CompletionSingle completionSingle = blanks.get(topicIndex);
            if (completionSingle != null) {
                List<String> rightAnswers = completionSingle.getRightAnswer();
                if (rightAnswers != null && rightAnswers.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * isTeacher picks only the subclass: teacher or student detail. getBundleData takes the role
     * from RoleJudgmentHelper instead. The blanks list is stored as Serializable, so its runtime
     * type must be serializable, which ArrayList is. When blanks is null the key is left out and
     * the fragment's blanks stays null.
     */
    public static Fragment newInstance(String taskId, int topicIndex, int topicNum, boolean isTeacher, List<CompletionSingle> blanks) {
        Fragment sldf = null;
        if (isTeacher) {
            sldf = new SynTeaCompletionDetailFragment();
        } else {
            sldf = new SynStuCompletionDetailFragment();
        }
        Bundle args = new Bundle();
        args.putString("taskId", taskId);
        args.putInt("completion_topic_index", topicIndex);
        args.putInt("completion_topic_num", topicNum);
        if (blanks!=null){
            args.putSerializable("completion_topic_blanks",( Serializable)blanks);
        }
        sldf.setArguments(args);
        return sldf;
    }

    /**
     * Overrides the layout's sizes with fixed dp values converted through dpSpToPxForcePrecision.
     * It covers the title, subtitle, content column, answer boxes, grids, navigation arrows and
     * the close button. Each cast must match the parent layout type of that view in the layout
     * file, or it throws ClassCastException.
     */
    private void synViewAdaptation() {
        RelativeLayout.LayoutParams layoutParams = ( RelativeLayout.LayoutParams) txtTitle.getLayoutParams();
        // Title sits 20 dp below the top, with 28 dp text.
        layoutParams.setMargins(0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20),0,0);
        txtTitle.setLayoutParams(layoutParams);
        txtTitle.setLineSpacing(0,1);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);

        RelativeLayout.LayoutParams llSubTitleLp = (RelativeLayout.LayoutParams)txtSubhead.getLayoutParams();
        // Subtitle gets 6 dp above it, 20 dp below it, and 18 dp text.
        llSubTitleLp.setMargins(0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(6),0,(int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20));
        txtSubhead.setLayoutParams(llSubTitleLp);
        txtSubhead.setLineSpacing(0,1);
        txtSubhead.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);

        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)llContent.getLayoutParams();
        // Narrows the content column by 122 dp on each side.
        linearLayoutParams.setMargins((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(122),
                0,
                (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(122),
                0);
        llContent.setLayoutParams(linearLayoutParams);

        LinearLayout.LayoutParams linearLayoutParamsRight = (LinearLayout.LayoutParams) llRightAnswers.getLayoutParams();
        linearLayoutParamsRight.setMargins(0,(int)TextViewAdaptationUtil.dpSpToPxForcePrecision(20),0,0);
        llRightAnswers.setLayoutParams(linearLayoutParamsRight);

        LinearLayout.LayoutParams txtRightNumParams = (LinearLayout.LayoutParams) txtRightNum.getLayoutParams();
        txtRightNumParams.setMargins((int)TextViewAdaptationUtil.dpSpToPxForcePrecision(20),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                0,
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10));
        txtRightNum.setLayoutParams(txtRightNumParams);
        txtRightNum.setLineSpacing(0,1);
        txtRightNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);

        LinearLayout.LayoutParams svParams = (LinearLayout.LayoutParams) svRightAnswer.getLayoutParams();
        svParams.setMargins((int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(8),0,0);
        svRightAnswer.setLayoutParams(svParams);

        // The tag layouts sit inside a FrameLayout, the scroll view, so they need FrameLayout
        // params rather than LinearLayout params.
        FrameLayout.LayoutParams tagParams = (FrameLayout.LayoutParams)tagFlowLayoutRight.getLayoutParams();
        tagParams.setMargins((int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(8),0,0);
        tagFlowLayoutRight.setLayoutParams(tagParams);

        LinearLayout.LayoutParams rcRightParams = (LinearLayout.LayoutParams) rcRight.getLayoutParams();
        // Grids get 10 dp side margins, 14 dp above and 20 dp below.
        rcRightParams.setMargins((int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(14),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(20));
        rcRight.setLayoutParams(rcRightParams);

        LinearLayout.LayoutParams wrongANswerParams = (LinearLayout.LayoutParams) llWrongAnswers.getLayoutParams();
        wrongANswerParams.setMargins(0,(int)TextViewAdaptationUtil.dpSpToPxForcePrecision(20),0,0);
        llWrongAnswers.setLayoutParams(wrongANswerParams);

        LinearLayout.LayoutParams txtRightNumParamsWrong = (LinearLayout.LayoutParams) txtRightNum.getLayoutParams();
        txtRightNumParamsWrong.setMargins((int)TextViewAdaptationUtil.dpSpToPxForcePrecision(20),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                0,
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10));
        txtRightNum.setLayoutParams(txtRightNumParamsWrong);
        txtRightNum.setLineSpacing(0,1);
        txtRightNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);

        LinearLayout.LayoutParams svParamsWrong = (LinearLayout.LayoutParams) svWrongAnswer.getLayoutParams();
        svParamsWrong.setMargins((int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(8),0,0);
        svWrongAnswer.setLayoutParams(svParamsWrong);

        FrameLayout.LayoutParams tagParamsWrong = (FrameLayout.LayoutParams)tagFlowLayoutWrong.getLayoutParams();
        tagParamsWrong.setMargins((int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(8),0,0);
        tagFlowLayoutWrong.setLayoutParams(tagParamsWrong);

        LinearLayout.LayoutParams rcRightParamsWrong = (LinearLayout.LayoutParams) rcWrong.getLayoutParams();
        rcRightParamsWrong.setMargins((int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(14),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(20));
        rcWrong.setLayoutParams(rcRightParamsWrong);

        LinearLayout.LayoutParams txtUnsubmitParams = (LinearLayout.LayoutParams) txtUnsubmit.getLayoutParams();
        txtUnsubmitParams.setMargins(0,
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(20),
                0,
                0);
        txtUnsubmit.setLayoutParams(txtUnsubmitParams);
        // The unfilled label gets 10 dp padding on all sides so the arrow drawable does not touch
        // the text.
        txtUnsubmit.setPadding((int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10));
        txtUnsubmit.setLineSpacing(0,1);
        txtUnsubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);

        LinearLayout.LayoutParams rcUnsubmitParams = (LinearLayout.LayoutParams) rcUnsubmit.getLayoutParams();
        rcUnsubmitParams.setMargins((int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(14),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(20));
        rcWrong.setLayoutParams(rcUnsubmitParams);

        RelativeLayout.LayoutParams ivLastParams = (RelativeLayout.LayoutParams) ivLast.getLayoutParams();
        ivLastParams.setMargins((int)TextViewAdaptationUtil.dpSpToPxForcePrecision(20),0,0,0);
        ivLast.setLayoutParams(ivLastParams);

        RelativeLayout.LayoutParams ivNextParams = (RelativeLayout.LayoutParams) ivNext.getLayoutParams();
        ivNextParams.setMargins(0,0,(int)TextViewAdaptationUtil.dpSpToPxForcePrecision(20),0);
        ivNext.setLayoutParams(ivNextParams);

        RelativeLayout.LayoutParams ivCloseParams = (RelativeLayout.LayoutParams) ivClose.getLayoutParams();
        // The close button becomes a 54 dp square, 30 dp above the bottom edge.
        ivCloseParams.width = (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(54);
        ivCloseParams.height = (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(54);
        ivCloseParams.setMargins(0,0,0,
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(30));
        ivClose.setLayoutParams(ivCloseParams);

        LinearLayout.LayoutParams txtWrongNumParams = (LinearLayout.LayoutParams) txtWrongNum.getLayoutParams();
        // The wrong count label gets the same 20 dp left inset and 18 dp text as the right count.
        txtWrongNumParams.setMargins((int)TextViewAdaptationUtil.dpSpToPxForcePrecision(20),
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10),
                0,
                (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(10));
        txtWrongNum.setLayoutParams(txtWrongNumParams);
        txtWrongNum.setLineSpacing(0,1);
        txtWrongNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);


    }

}
