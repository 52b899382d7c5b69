/*
 * Builds and drives a bottom-sheet panel of answer statistics for one question at a time. It shows
 * one ViewPager page per statistics tab under a TabLayout, with previous/next arrows over an
 * ordered question list. setStartTopicBean finds the starting question in orderList;
 * setSmallTopicStatisticsData then fills the pager with fragments chosen by topic type and redraws
 * the title, the tabs and the batch-scoring bar. Before switching question, switching tab or
 * closing, the panel asks a SimpleAnswerFragment page to save or upload its correction cache, and
 * it acts only in the observer's exit or upload-success callback. The scoring fragments report
 * selection changes back through OnAllCheckCallBack, and setTvMore reads their state to redraw the
 * bottom bar.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.xh.answersheet.R;
import com.xh.answersheet.common.bean.AnswerStateBean;
import com.xh.answersheet.common.widget.SlideBottomSheetView;
import com.xh.answersheet.common.widget.simple.utils.UploadCorrectFileIntentService;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.AnswerDetailVpAdapter;
import com.xh.answersheet.teacher.ui.teaanswersheet.answerdetail.ObjectiveFragment;
import com.xh.answersheet.teacher.ui.teaanswersheet.answerdetail.SimpleAnswerFragment;
import com.xh.answersheet.teacher.ui.teaanswersheet.answerdetail.SubjectiveExerciseFragment;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.SmallTopicStatisticsResBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a View itself: it owns an inflated content view that the host places on screen through
 * getContentView, and it listens both to clicks inside that view and to the view being attached to
 * or detached from a window.
 */
public class SmallTopicStatisticsLayout implements View.OnClickListener, View.OnAttachStateChangeListener {

    private static final String TAG = "SmallTopicStatisticsLayout";
    private View contentView;
    private TextView tvCurrentTopicNum;
    private View ivLastTopic;
    private View ivNextTopic;
    private TabLayout tabLayout;
    private SlideBottomSheetView slideBottomView;
    private View tvClose;
    private ViewPager viewPager;
    private View rlBottom;
    private CheckBox cbAll;
    private TextView tvStartScore;
    private TextView tvMoreScore;

    /**
     * Supplies the answer card id given to every manual-scoring and short-answer page; it is set
     * only in setStartTopicBean, so that call must come before any fragments are built.
     */
    private AnswerStateBean answerStateBean;
   /**
    * Ordered list of questions that the arrows move through; setStartTopicBean replaces the
    * reference, and every lookup indexes it with currentTopicPosition.
    */
   private List<StatisticsResBean.StatisticsDataTopicBean> orderList = new ArrayList<>();
    /**
     * Index into orderList of the question on screen; the arrows request this index minus or plus
     * one, clamped to the list bounds.
     */
    private int currentTopicPosition;
    /**
     * Pager page last selected by the user; a tab click compares its own index against it to tell
     * doRefresh whether the tab already on screen was clicked.
     */
    private int currentPosition;
    /**
     * Passed unchanged to the host when moving to the previous or next question; this class never
     * assigns it, so it keeps its default of false.
     */
    private boolean isShow;
    private OnSmallTopicStatisticsCallBack callBack;

    /**
     * Inflates and wires everything at once, so it must be constructed while AppManager has a
     * current activity.
     */
    public SmallTopicStatisticsLayout() {
        init();
    }

    public void init() {
        // Inflated with a null parent, so layout params on the XML root are not applied here; the
        // host adds the view to its own container.
        contentView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.view_topic_detail, null);
        tvCurrentTopicNum = (TextView) contentView.findViewById(R.id.tv_current_topic);
        slideBottomView = (SlideBottomSheetView) contentView.findViewById(R.id.slide_bottom_view);
        ivLastTopic = contentView.findViewById(R.id.iv_last_topic);
        ivNextTopic = contentView.findViewById(R.id.iv_next_topic);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tab_layout);
        tvClose = contentView.findViewById(R.id.tv_close);
        mProgressBar = contentView.findViewById(R.id.progress_bar_correct_pagers);
        tvMoreScore = contentView.findViewById(R.id.tv_more_score);
        //答案区域视图
        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
        rlBottom = contentView.findViewById(R.id.rl_bottom);
        cbAll = (CheckBox) contentView.findViewById(R.id.cb_all);
        tvStartScore = contentView.findViewById(R.id.tv_start_score);

        // Pages are added to the current activity's support FragmentManager rather than to a child
        // manager.
        FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
        adapter = new AnswerDetailVpAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter whenever its data changes, which
        // is why initTabLayout has to reapply the custom tab views after each setFragments.
        tabLayout.setupWithViewPager(viewPager);

        ivNextTopic.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Order matters here. The batch-scoring label is refreshed for the new page,
            // currentPosition is recorded for later tab-click comparisons, the neighbouring pages
            // cache their unsubmitted marks, and the handwriting tools then switch to the page
            // that is now current.
            @Override
            public void onPageSelected(int position) {
                //滑动页后刷新全选更多视图
                setTvMore(position, false);
                currentPosition = position;
                //将未提交答案的缓存到本地
                saveSimpleCorrectCache();
                //同步手写批改工具
                setHandWritingToolView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Only user presses reach the fragment. The setChecked calls made by resetCheckView and by
        // onAllCheckCallBack also fire this listener, and the isPressed check stops them from
        // echoing back into the page.
        cbAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            int currentItem = viewPager.getCurrentItem();
            Fragment fragment = adapter.getItem(currentItem);
            if (fragment instanceof SubjectiveExerciseFragment) {
                ((SubjectiveExerciseFragment) fragment).onCbCheck(isChecked);
            } else if (fragment instanceof SimpleAnswerFragment) {
                ((SimpleAnswerFragment) fragment).onCbCheck(isChecked);
            }

            // With nothing checked, the start-scoring button is dimmed to 20% and disabled.
            tvStartScore.setAlpha(isChecked ? 1 : 0.2f);
            tvStartScore.setEnabled(isChecked);
        });

        tvStartScore.setOnClickListener(v -> {
            // Starts scoring on the page currently shown; objective pages ignore the tap.
            int currentItem = viewPager.getCurrentItem();
            Fragment fragment = adapter.getItem(currentItem);
            if (fragment instanceof SubjectiveExerciseFragment) {
                ((SubjectiveExerciseFragment) fragment).showInputDialog(true, null);
            } else if (fragment instanceof SimpleAnswerFragment) {
                ((SimpleAnswerFragment) fragment).showInputDialog(true, null);
            }

        });

        ivLastTopic.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        tvMoreScore.setOnClickListener(this);
        contentView.addOnAttachStateChangeListener(this);
    }

    /**
     * 刷新批量打分肩头的显示及文本内容
     *
     * @param position 页码
     */
    protected void setTvMore(int position, boolean isClickTvMore) {
        boolean isShowTvMore = false;
        boolean isAllChoice = false;
        // This is the same adapter instance as the adapter field, read back through the pager.
        AnswerDetailVpAdapter adapter = (AnswerDetailVpAdapter) viewPager.getAdapter();
        Fragment fragment = adapter.getItem(position);
        if (fragment instanceof SimpleAnswerFragment) {
            isShowTvMore = ((SimpleAnswerFragment) fragment).isNotUnAnswer();
            isAllChoice = ((SimpleAnswerFragment) fragment).isAllChoice();
            // isClickTvMore is true only from the batch-scoring click, and in that case the page's
            // bottom bar is left as it is; page swipes pass false, so the newly shown page
            // reapplies its own bottom bar.
            if (!isClickTvMore) {
                ((SimpleAnswerFragment) fragment).setBottomView();    //设置底部栏状态
            }
        } else if (fragment instanceof SubjectiveExerciseFragment) {
            isShowTvMore = ((SubjectiveExerciseFragment) fragment).isNotUnAnswer();
            isAllChoice = ((SubjectiveExerciseFragment) fragment).isAllChoice();
            if (!isClickTvMore) {
                ((SubjectiveExerciseFragment) fragment).setBottomView();    //设置底部栏状态
            }
        } else {
            // Objective pages have no batch scoring, so the label is hidden and the bottom bar is
            // collapsed and unchecked.
            isShowTvMore = false;
            resetCheckView();
            isAllChoice = false;
        }

        // The label reads cancel while the page is in select-all mode and batch scoring otherwise;
        // it shows only if the page reports that it has answers.
        tvMoreScore.setText(isAllChoice ? "取消" : "批量打分");
        tvMoreScore.setVisibility(isShowTvMore ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置答案统计数据
     */
    public void setStartTopicBean(StatisticsResBean.StatisticsDataTopicBean startTopicColumnBean, List<StatisticsResBean.StatisticsDataTopicBean> orderList, AnswerStateBean answerStateBean) {
        // Later navigation and fragment building read this list directly.
        this.orderList = orderList;
        this.answerStateBean = answerStateBean;
        String scanTopicId = startTopicColumnBean.getScanTopicId();
        String topicId = startTopicColumnBean.getTopicId();
        String itemId = startTopicColumnBean.getItemId();
        String smallItemId = startTopicColumnBean.getSmallItemId();
        int level = startTopicColumnBean.getLevel();
        int size = orderList.size();
        // A question matches only when all five identifying fields are equal. For example, if the
        // third entry matches, i = 2 becomes the current position. If nothing matches,
        // currentTopicPosition keeps its previous value, which is 0 on first use.
        for (int i = 0; i < size; i++) {
            StatisticsResBean.StatisticsDataTopicBean statisticsDataTopicBean = orderList.get(i);
            if (TextUtils.equals(scanTopicId, statisticsDataTopicBean.getScanTopicId())
                    && TextUtils.equals(topicId, statisticsDataTopicBean.getTopicId())
                    && TextUtils.equals(statisticsDataTopicBean.getItemId(), itemId)
                    && TextUtils.equals(statisticsDataTopicBean.getSmallItemId(), smallItemId)
                    && level == statisticsDataTopicBean.getLevel()) {
                this.currentTopicPosition = i;
                break;
            }
        }

    }


    /**
     * 题号切换后根据title设置箭头样式
     */
    public void setTitleViewState() {
        // With a one-item list both arrows are disabled, because index 0 is both the first and the
        // last.
        ivLastTopic.setEnabled(currentTopicPosition != 0);
        ivNextTopic.setEnabled(currentTopicPosition != orderList.size() - 1);
        StatisticsResBean.StatisticsDataTopicBean startTopicColumnBean = orderList.get(currentTopicPosition);
        // The title joins the scan topic index and the item number with the Chinese enumeration
        // comma, so values 3 and 2 show as 3、2.
        tvCurrentTopicNum.setText(String.format("%s、%s", startTopicColumnBean.getScanTopicIndex(), startTopicColumnBean.getNumber()));
    }


    /**
     * 切换小题目
     *
     * @param dataBean   每个tab对应容器的数据
     */

    private AnswerDetailVpAdapter adapter;
    private ProgressBar mProgressBar;

    /**
     * The position is stored before the fragments are built, because the manual-scoring and
     * short-answer builders read orderList at currentTopicPosition.
     */
    public void setSmallTopicStatisticsData(int currentTopicPosition, SmallTopicStatisticsResBean.SmallTopicStatisticsDataBean dataBean, boolean isRefresh) {
        this.currentTopicPosition = currentTopicPosition;
        setTitleViewState();
        resetCheckView();
        // The label is reset here, but getFragments below may then hide it or show it.
        tvMoreScore.setText("批量打分");
        adapter.setFragments(getFragments(dataBean), dataBean.getTabList());
        // When isRefresh is true, as on the reload after a tab click, the current page and sheet
        // height are kept; otherwise the pager goes back to the first tab.
        if (!isRefresh) {
            // Short-answer questions, type 7, open the sheet at its maximum height.
            if (dataBean.getTopicType() == 7) {
                slideBottomView.setMaxHeight();
            }
            viewPager.setCurrentItem(0);
            currentPosition = 0;
        }
        // This must follow setFragments because the tabs are recreated from the new adapter data.
        initTabLayout(dataBean);
    }

    /**
     * Returns the batch bar to its idle state: hidden, start disabled, select-all off. The
     * setChecked call does not reach the fragment, because the checkbox listener ignores changes
     * that are not pressed.
     */
    private void resetCheckView() {
        rlBottom.setVisibility(View.GONE);
        tvStartScore.setAlpha(0.2f);
        tvStartScore.setEnabled(false);
        cbAll.setChecked(false);
    }


    /**
     * 根据题目类型创建对应的答案详情
     */
    private List<Fragment> getFragments(SmallTopicStatisticsResBean.SmallTopicStatisticsDataBean dataBean) {
        // Types 1 to 3 always get read-only objective pages. Types 8 and 10 get objective pages in
        // automatic correction mode and manual-scoring pages in manual mode. Type 7 gets
        // short-answer pages. Any other type, or type 8 or 10 with neither mode set, gives an
        // empty list and so an empty pager.
        List<Fragment> list = new ArrayList<>();
        int topicType = dataBean.getTopicType();
        switch (topicType) {
            case 1:
            case 2:
            case 3:
                list.addAll(getSubjectiveFragments(dataBean));
                // Objective pages offer no batch scoring, so the label is hidden.
                tvMoreScore.setVisibility(View.GONE);
                break;
            case 8:
            case 10:
                if (dataBean.isCorrectModeAuto()) {
                    list.addAll(getSubjectiveFragments(dataBean));
                    tvMoreScore.setVisibility(View.GONE);
                } else if (dataBean.isCorrectModeManual()) {
                    list.addAll(getExerciseSubjectiveFragments(dataBean));
                }
                break;
            case 7:
                list.addAll(getSimpleAnswerFragments(dataBean));
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * 客观题答案详情
     */
    private ArrayList<Fragment> getSubjectiveFragments(SmallTopicStatisticsResBean.SmallTopicStatisticsDataBean dataBean) {
        List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean> tabList = dataBean.getTabList();
        dataBean.getTotalMark();
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        // One ObjectiveFragment per tab, in tab order, so page i matches tab i.
        int size = tabList.size();
        for (int i = 0; i < size; i++) {
            SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean tabListBean = tabList.get(i);
            fragmentArrayList.add(ObjectiveFragment.getBundleFragment(tabListBean));
        }
        return fragmentArrayList;
    }

    /**
     * 手动批阅模式的答案详情
     */
    private ArrayList<Fragment> getExerciseSubjectiveFragments(SmallTopicStatisticsResBean.SmallTopicStatisticsDataBean dataBean) {
        List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean> tabList = dataBean.getTabList();
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        int size = tabList.size();
        boolean answerModeKeyBoard = dataBean.isAnswerModeKeyBoard();
        float totalMark = dataBean.getTotalMark();
        // Every page gets the same question entry, keyboard flag, total mark and answer card id.
        // All pages share the single onAllCheckCallBack, so whichever page is active drives the
        // bottom bar.
        StatisticsResBean.StatisticsDataTopicBean answerStatsColumnBean = orderList.get(currentTopicPosition);
        for (int i = 0; i < size; i++) {
            SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean tabListBean = tabList.get(i);
            // Only the first tab decides whether the batch-scoring label shows: it is visible if
            // that tab has any results.
            if (i == 0) {
                if (Utils.isListEmpty(tabListBean.getTabResults())) {
                    tvMoreScore.setVisibility(View.GONE);
                } else {
                    tvMoreScore.setVisibility(View.VISIBLE);
                }
            }
            SubjectiveExerciseFragment subjectiveExerciseFragment = SubjectiveExerciseFragment.getBundleFragment(tabListBean, answerStatsColumnBean, answerModeKeyBoard, totalMark,answerStateBean.answerCardId);
            subjectiveExerciseFragment.setAllCheckCallBack(onAllCheckCallBack);
            fragmentArrayList.add(subjectiveExerciseFragment);
        }
        return fragmentArrayList;
    }

    /**
     * 简答题的代阅
     */
    private ArrayList<Fragment> getSimpleAnswerFragments(SmallTopicStatisticsResBean.SmallTopicStatisticsDataBean dataBean) {
        List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean> tabList = dataBean.getTabList();
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        int size = tabList.size();
        float totalMark = dataBean.getTotalMark();
        // The builder follows the same pattern as the manual-scoring one, but also passes the
        // question's image info to every short-answer page.
        String noteAttachIds = dataBean.getImgInfo();
        StatisticsResBean.StatisticsDataTopicBean answerStatsColumnBean = orderList.get(currentTopicPosition);
        for (int i = 0; i < size; i++) {
            SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean tabListBean = tabList.get(i);
            if (i == 0) {
                if (Utils.isListEmpty(tabListBean.getTabResults())) {
                    tvMoreScore.setVisibility(View.GONE);
                } else {
                    tvMoreScore.setVisibility(View.VISIBLE);
                }
            }
            SimpleAnswerFragment bundleFragment = SimpleAnswerFragment.getBundleFragment(tabListBean, answerStatsColumnBean, totalMark, answerStateBean.getAnswerCardId(), noteAttachIds);
            bundleFragment.setAllCheckCallBack(onAllCheckCallBack);
            fragmentArrayList.add(bundleFragment);
        }
        return fragmentArrayList;
    }

    private void initTabLayout(SmallTopicStatisticsResBean.SmallTopicStatisticsDataBean dataBean) {
        List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean> tabList = dataBean.getTabList();
        // With no tabs there is nothing to decorate.
        if (Utils.isListEmpty(tabList)) {
            return;
        }
        int size = tabList.size();
        for (int i = 0; i < size; i++) {
            SmallTopicStatisticsResBean.SmallTopicStatisticsTabBean tabListBean = tabList.get(i);
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // Decoration stops at the first missing tab, which happens when the TabLayout holds
            // fewer tabs than the tab list; any later tabs keep their default look.
            if(tabAt == null){
                return;
            }
            tabAt.setCustomView(R.layout.item_tab_layout);
            TextView tabTitle = tabAt.getCustomView().findViewById(R.id.tab_title);
            TextView tabNum = tabAt.getCustomView().findViewById(R.id.tab_num);
            tabTitle.setText(tabListBean.getTab());
            tabNum.setText(tabListBean.getNum());
            boolean isRight = tabListBean.isRight();
            // Tabs flagged right use the menu text colour on both lines; the others use two grey
            // shades.
            tabTitle.setTextColor(Utils.getColor(isRight ? R.color.comm_btn_menu_text_color : R.color.color_666666));
            tabNum.setTextColor(Utils.getColor(isRight ? R.color.comm_btn_menu_text_color : R.color.color_999999));
            int finalI = i;
            // Selection goes through doRefresh, which calls tabAt.select() only after the current
            // page's cache has been saved or uploaded.
            tabAt.getCustomView().setOnClickListener(v -> {
                boolean isCurrentTab = finalI == currentPosition;
                doRefresh(tabAt, isCurrentTab);
            });
        }
    }

    private void doRefresh(TabLayout.Tab tabAt, boolean isCurrentTab) {
        // haveCorrected is read before saving. After the tab is selected, the question is reloaded
        // with isRefresh true only if the page being left had marks.
        boolean haveCorrected = false;
        int currentItem = viewPager.getCurrentItem();
        Fragment fragment = adapter.getItem(currentItem);
        if (fragment instanceof SimpleAnswerFragment) {
            haveCorrected = ((SimpleAnswerFragment) fragment).haveCorrected();
        } else if (fragment instanceof SubjectiveExerciseFragment) {
            haveCorrected = ((SubjectiveExerciseFragment) fragment).haveCorrected();
        }

        // Without a host callback a tab click does nothing, and the tab is not selected either.
        if (callBack != null) {
            boolean finalHaveCorrected = haveCorrected;
            // isCurrentTab is negated into saveCorrectCache's first argument, so a click on the
            // tab already shown saves with false.
            saveSimpleCorrectCacheBeforeClose(isCurrentTab, new SimpleAnswerFragment.IUploadCorrectResultObserver() {
                @Override
                public void onExitDirectly() {
                    tabAt.select();
                    if (finalHaveCorrected) {
                        callBack.onGetSmallTopicStatistic(currentTopicPosition, orderList.get(currentTopicPosition), true);
                    }
                }
                @Override
                public void onWaitForUpload(int fileCount) {
                    initProgressBar(fileCount);
                }
                @Override
                public void onUpdateUploadProgress(int progress) {
                    updateUploadProgress(progress);
                }
                @Override
                public void onUploadSuccess() {
                    tabAt.select();
                    if (finalHaveCorrected) {
                        callBack.onGetSmallTopicStatistic(currentTopicPosition, orderList.get(currentTopicPosition), true);
                    }
                }
            });
        }
    }

    public int getCurrentTopicPosition() {
        return currentTopicPosition;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Previous, next and close all save the current page first and act only in the observer
        // callback, so navigation waits for any pending upload to finish.
        if (i == R.id.iv_last_topic) {
            //点击上一题
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            saveSimpleCorrectCacheBeforeClose(false, new SimpleAnswerFragment.IUploadCorrectResultObserver() {

                @Override
                public void onExitDirectly() {
                    if (callBack != null) {
                        // Clamped at 0 on the first question; setTitleViewState also disables this
                        // arrow there.
                        int lastPosition = currentTopicPosition - 1;
                        if (lastPosition < 0) {
                            lastPosition = 0;
                        }
                        StatisticsResBean.StatisticsDataTopicBean answerStatsColumnBean = orderList.get(lastPosition);
                        callBack.onGetSmallTopicStatistic(lastPosition, answerStatsColumnBean, isShow);
                    }
                }
                @Override
                public void onWaitForUpload(int fileCount) {
                    initProgressBar(fileCount);
                }
                @Override
                public void onUpdateUploadProgress(int progress) {
                    updateUploadProgress(progress);
                }
                @Override
                public void onUploadSuccess() {
                    if (callBack != null) {
                        int lastPosition = currentTopicPosition - 1;
                        if (lastPosition < 0) {
                            lastPosition = 0;
                        }
                        StatisticsResBean.StatisticsDataTopicBean answerStatsColumnBean = orderList.get(lastPosition);
                        callBack.onGetSmallTopicStatistic(lastPosition, answerStatsColumnBean, isShow);
                    }
                }
            });
        } else if (i == R.id.iv_next_topic) {
            //点击下一題
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            saveSimpleCorrectCacheBeforeClose(false, new SimpleAnswerFragment.IUploadCorrectResultObserver() {
                @Override
                public void onExitDirectly() {
                    if (callBack != null) {
                        // Clamped to the last index; for example, with 5 questions at position 4,
                        // next stays at 4.
                        int nextPosition = currentTopicPosition + 1;
                        if (nextPosition >= orderList.size()) {
                            nextPosition = orderList.size() - 1;
                        }
                        StatisticsResBean.StatisticsDataTopicBean answerStatsColumnBean = orderList.get(nextPosition);
                        callBack.onGetSmallTopicStatistic(nextPosition, answerStatsColumnBean, isShow);
                    }
                }
                @Override
                public void onWaitForUpload(int fileCount) {
                    initProgressBar(fileCount);
                }
                @Override
                public void onUpdateUploadProgress(int progress) {
                    updateUploadProgress(progress);
                }
                @Override
                public void onUploadSuccess() {
                    if (callBack != null) {
                        int nextPosition = currentTopicPosition + 1;
                        if (nextPosition >= orderList.size()) {
                            nextPosition = orderList.size() - 1;
                        }
                        StatisticsResBean.StatisticsDataTopicBean answerStatsColumnBean = orderList.get(nextPosition);
                        callBack.onGetSmallTopicStatistic(nextPosition, answerStatsColumnBean, isShow);
                    }
                }
            });
        } else if (i == R.id.tv_close) {
            // Close calls onClose only after saving finishes; on the upload path the progress bar
            // is hidden first.
            saveSimpleCorrectCacheBeforeClose(false, new SimpleAnswerFragment.IUploadCorrectResultObserver() {
                @Override
                public void onExitDirectly() {
                    if (callBack != null) {
                        callBack.onClose();
                    }
                }
                @Override
                public void onWaitForUpload(int fileCount) {
                    //正在上传评分文件，显示进度
                    initProgressBar(fileCount);
                }
                @Override
                public void onUpdateUploadProgress(int progress) {
                    updateUploadProgress(progress);
                }
                @Override
                public void onUploadSuccess() {
                    //关闭进度条,退出
                    resetProgressBar();
                    if (callBack != null) {
                        callBack.onClose();
                    }
                }
            });
        } else if (i == R.id.tv_more_score) {
            //根据选中的页码来确定变更简答题选择状态或者是填空题的选择状态
            int currentItem = viewPager.getCurrentItem();
            Fragment fragment = adapter.getItem(currentItem);
            if (fragment instanceof SimpleAnswerFragment) {
                //批量打分时不用缓存数据
                ((SimpleAnswerFragment) fragment).saveCorrectCache(false, false, null);
                ((SimpleAnswerFragment) fragment).changeAllChoice();
            } else if (fragment instanceof SubjectiveExerciseFragment) {
                ((SubjectiveExerciseFragment) fragment).changeAllChoice();
            }

            // Passes true so setTvMore only updates the label and leaves the fragment's bottom bar
            // alone.
            setTvMore(currentItem, true);
        }
    }

    /**
     * The maximum is the file count, so onUpdateUploadProgress values are measured against it; for
     * example, progress 2 with 4 files fills half the bar.
     */
    private void initProgressBar(int fileCount) {
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setMax(fileCount);
            mProgressBar.setProgress(0);
        }
    }

    private void updateUploadProgress(int progress) {
        if (null != mProgressBar) {
            mProgressBar.setProgress(progress);
        }
    }

    /**
     * Called only from the close path.
     */
    private void resetProgressBar() {
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 切换题目或关闭前，先将当前详情页缓存到本地
     */
    private void saveSimpleCorrectCacheBeforeClose(boolean isCurrentTab, SimpleAnswerFragment.IUploadCorrectResultObserver resultObserver) {
        // Only short-answer pages have a cache to save. For any other page the observer's
        // onExitDirectly runs at once on the calling thread, so the requested action happens
        // immediately.
        int currentItem = viewPager.getCurrentItem();
        Fragment fragment = adapter.getItem(currentItem);
        if (fragment instanceof SimpleAnswerFragment) {
            ((SimpleAnswerFragment) fragment).saveCorrectCache(!isCurrentTab, true, resultObserver);
        } else {
            resultObserver.onExitDirectly();
        }
    }

    /**
     * 滑动的时候,将未提交答案的缓存到本地
     */
    private void saveSimpleCorrectCache() {
        // The loop covers the page positions kept alive around the selected page by the offscreen
        // limit, so only pages whose views currently exist are visited; the selected page is
        // skipped because it stays on screen.
        int currentItem = viewPager.getCurrentItem();
        int limit = viewPager.getOffscreenPageLimit();
        // Example: with 5 pages, current page 2 and a limit of 1, pages 1 and 3 are saved.
        int end = Math.min(adapter.getCount() - 1, currentItem + limit);
        for (int i = Math.max(0, currentItem - limit); i <= end; i++) {
            if (currentItem != i) {
                Fragment fragment = adapter.getItem(i);
                if (fragment instanceof SimpleAnswerFragment) {
                    ((SimpleAnswerFragment) fragment).saveCorrectCache(true, false, null);
                }
            }
        }
    }

    /**
     * 同步手写批改工具
     */
    private void setHandWritingToolView() {
        // Only short-answer pages have handwriting tools; other page types leave them untouched.
        int currentItem = viewPager.getCurrentItem();
        Fragment fragment = adapter.getItem(currentItem);
        if (fragment instanceof SimpleAnswerFragment) {
            ((SimpleAnswerFragment) fragment).setHandWritingToolView();
        }
    }

    //全局弹出的消息
    private ContextMessage.IMessageListener mMessageListener = (action, object) -> {
        // Broadcast upload progress and upload completion go only to the page on screen, and only
        // when it is a short-answer page. The listener is registered only while the content view
        // is attached.
        if (TextUtils.equals(action, "action_upload_correct_progress")) {
            int currentItem = viewPager.getCurrentItem();
            Fragment fragment = adapter.getItem(currentItem);
            if (fragment instanceof SimpleAnswerFragment) {
                ((SimpleAnswerFragment) fragment).updateUploadCorrectProgress((int) object);
            }
        } else if (TextUtils.equals(action, UploadCorrectFileIntentService.ACTION_UPLOAD_CORRECT_NAME)) {
            int currentItem = viewPager.getCurrentItem();
            Fragment fragment = adapter.getItem(currentItem);
            if (fragment instanceof SimpleAnswerFragment) {
                ((SimpleAnswerFragment) fragment).uploadCorrectSuccess();
            }
        }
    };

    public void addMessageListener() {
    }

    public void removeMessageListener() {
    }

    /**
     * Without a callback, the arrows and close still save the cache but do nothing after that.
     */
    public void setOnSmallTopicStatisticsCallBack(OnSmallTopicStatisticsCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * onGetSmallTopicStatistic receives the target index, its list entry and a flag: isShow for
     * the arrows, or true after a tab refresh. onClose is called once closing has finished saving.
     */
    public interface OnSmallTopicStatisticsCallBack {
        void onGetSmallTopicStatistic(int position, StatisticsResBean.StatisticsDataTopicBean answerStatsColumnBean, boolean isShow);

        void onClose();
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        HLog.d(TAG, "onViewAttachedToWindow: ");
        // Registration follows window attachment, so messages are handled only while the panel is
        // on screen.
        ContextMessage.addMessageListener(mMessageListener);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        HLog.d(TAG, "onViewDetachedFromWindow: ");
        // Unregisters first, then saves the current short-answer page with no observer, the same
        // call used for neighbouring pages on a swipe.
        ContextMessage.removeMessageListener(mMessageListener);
        int currentItem = viewPager.getCurrentItem();
        Fragment fragment = adapter.getItem(currentItem);
        if (fragment instanceof SimpleAnswerFragment) {
            ((SimpleAnswerFragment) fragment).saveCorrectCache(true, false, null);
        }
    }

    /**
     * A single instance shared by all manual-scoring and short-answer pages; each call mirrors the
     * page's selection state onto the bottom bar. Its setChecked calls do not loop back, because
     * the checkbox listener ignores changes that are not pressed.
     */
    private final OnAllCheckCallBack onAllCheckCallBack = new OnAllCheckCallBack() {
        @Override
        public void onItemCheckChange(boolean isStartEnable, boolean isAllCheck) {
            tvStartScore.setAlpha(isStartEnable ? 1f : 0.2f);
            tvStartScore.setEnabled(isStartEnable);
            cbAll.setChecked(isAllCheck);
        }

        /**
         * 批量模式，根据打分情况，切换视图
         * @param isAllChoice true 批量打分  false隐藏状态
         * @param isStartEnable true 提交按钮可点击
         * @param isAllCheck true 全选状态
         */
        @Override
        public void onCheckViewSet(boolean isAllChoice, boolean isStartEnable, boolean isAllCheck) {
            if (isAllChoice) {
                rlBottom.setVisibility(View.VISIBLE);
            } else {
                rlBottom.setVisibility(View.GONE);
            }
            tvStartScore.setAlpha(isStartEnable ? 1f : 0.2f);
            tvStartScore.setEnabled(isStartEnable);
            cbAll.setChecked(isAllCheck);
        }

        @Override
        public void onCorrectComplete() {
            // Unchecks select-all only if it is checked, then disables start; the bar's visibility
            // is left unchanged.
            if (cbAll.isChecked()) {
                cbAll.setChecked(false);
            }
            tvStartScore.setEnabled(false);
            tvStartScore.setAlpha(0.2f);
        }
    };

    /**
     * Implemented in this class and called by the scoring fragments to report selection and
     * scoring changes.
     */
    public interface OnAllCheckCallBack {
        void onItemCheckChange(boolean isStartEnable, boolean isAllCheck);

        /**
         * 点击批量打分
         * @param isAllChoice true 批量打分  false 退出批量打分
         * @param isStartEnable 当有可点评的答案时，true 提交按钮可点击
         * @param isAllCheck true 全选状态
         */
        void onCheckViewSet(boolean isAllChoice, boolean isStartEnable, boolean isAllCheck);

        /**
         * 完成打分(可能是一个取消或者是多个提交)
         */
        void onCorrectComplete();
    }
}
