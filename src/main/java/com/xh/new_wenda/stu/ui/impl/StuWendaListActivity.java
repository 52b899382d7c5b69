/*
 * Student-side screen listing the questions and answers of one task, under three tabs (own
 * questions, all questions, collected), in a two-column grid with pull-to-refresh and paged
 * loading. loadData asks the presenter for a page of 20 items for the current tab, plus the task
 * overview when loading the first page. The presenter answers through the get…Suc and get…Fail
 * callbacks, which fill the list, the tab titles and the ask button. Broadcast messages trigger a
 * full reload or an in-place update of one item. wendaListBeans is the single list behind the
 * adapter; it is also handed to the presenter, which edits it during single-item updates, while
 * curSelect and pageIndex from the base class steer every request.
 */
package com.xh.new_wenda.stu.ui.impl;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.xh.communits.RecycleViewCheckUnits;
import com.xh.new_wenda.common.bean.WendaListBean;
import com.xh.new_wenda.common.bean.WendaStatusOverviewResBean;
import com.xh.new_wenda.common.ui.BaseWendaListActivity;
import com.xh.new_wenda.stu.adapter.StuWendaListAdapter;
import com.xh.new_wenda.stu.presenter.impl.StuWendaListPresenter;
import com.xh.new_wenda.stu.ui.IStuWendaListView;
import com.xh.new_wenda.tea.bean.WendaListResBean;
import com.xh.new_wenda_module.R;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单拉问答 学生端 列表界面
 */
public class StuWendaListActivity extends BaseWendaListActivity<IStuWendaListView, StuWendaListPresenter> implements
        IStuWendaListView, View.OnClickListener {

    private ImageView          ivBack;
    private TextView           tvMyQuestion;
    private TextView           tvMyQuestionUnder;
    private TextView           tvWendaAll;
    private TextView           tvWendaAllUnder;
    private TextView           tvCollect;
    private TextView           tvCollectUnder;
    private SwipeToLoadLayout  swipeToLoadLayout;
    private RecyclerView       swipeTarget;
    private StuWendaListAdapter wendaListAdapter;
    private TextView           tvAsk;
    private TextView           tvHint;
    private ImageView          ivRedDot;
    private TextView           tvQuestionNew;
    /**
     * True while a class is running in one-to-one formal mode or auto-class mode; it hides the
     * back icon and makes onBackPressed do nothing.
     */
    private boolean canNotBack;
    private String taskId;

    /**
     * Set from the last page response and read by the scroll listener, so that reaching the bottom
     * does not ask for pages past the end.
     */
    private boolean isLast = false;

    /**
     * The adapter's data list, reused for every page and tab: it is cleared on the first page and
     * appended to on later pages.
     */
    private List<WendaListBean> wendaListBeans = new ArrayList<>();

    /**
     * Tab indices compared against curSelect and sent to the presenter as the list type in
     * getWendaList.
     */
    public static final int MINE       = 0;//我的提问
    public static final int WENDAALL   = 1;//所有问答
    public static final int COLLECT    = 2;//收藏
    /**
     * Last task overview received; stays null until the first overview arrives, so detail intents
     * omit answerStatus until then.
     */
    private WendaStatusOverviewResBean.WendaStatusOverviewBean wendaStatusOverviewBean;

    /**
     * Counts new-question notices received while the all-questions tab is shown; it is reset to 0
     * on each first-page load.
     */
    private int newQuestionCount = 0;

    @Override
    protected int getCurCount() {
        // Reports how many items are loaded, or 0 if the list is missing.
        if (wendaListBeans != null) {
            return wendaListBeans.size();
        }
        return 0;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_stu_wenda_list;
    }

    @Override
    public void initView() {
        // taskId comes from the launching intent and is reused for every request and for the
        // screens opened from here.
        taskId = getIntent().getStringExtra("taskId");
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        StudentClassRoomConfig studentClassRoomConfig = StudentClassRoomConfig.getInstance();
        boolean isClassing = UpClassStateHelper.isUpClass();
        // The back icon is hidden only when a class is in progress and the classroom config is
        // one-to-one formal or auto class; otherwise it stays visible.
        boolean b = isClassing && (studentClassRoomConfig.isFormalToOne() || studentClassRoomConfig.isAutoClass());
        canNotBack = b;
        ivBack.setVisibility(b ? View.GONE : View.VISIBLE);

        tvMyQuestion = findViewById(R.id.tv_my_question);
        tvMyQuestionUnder = findViewById(R.id.tv_my_question_under);
        tvMyQuestion.setOnClickListener(this::onClick);
        tvWendaAll = findViewById(R.id.tv_wenda_all);
        tvWendaAll.setOnClickListener(this::onClick);
        tvWendaAllUnder = findViewById(R.id.tv_wenda_all_under);
        tvCollect = findViewById(R.id.tv_collect);
        tvCollect.setOnClickListener(this::onClick);
        tvCollectUnder = findViewById(R.id.tv_collect_under);
        swipeTarget = findViewById(R.id.swipe_target);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        tvAsk = findViewById(R.id.tv_ask);
        tvAsk.setOnClickListener(this::onClick);
        tvHint = findViewById(R.id.tv_hint);
        ivRedDot = findViewById(R.id.iv_red_dot);
        tvQuestionNew = findViewById(R.id.tv_question_new);
        tvQuestionNew.setOnClickListener(this::onClick);
        // The presenter gets the task id before initData starts the first load, which requests
        // data for that task.
        presenter.setTaskId(taskId);
        initData();
        initAdapter();
        PrePareToolManager.prePareSubjectStatus(taskId);
    }

    private void initAdapter() {
        wendaListAdapter = new StuWendaListAdapter();
        // Two columns, so list items appear side by side in pairs.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        swipeTarget.setLayoutManager(layoutManager);
        swipeTarget.setAdapter(wendaListAdapter);
        wendaListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps arriving too quickly after a previous one are dropped, so the detail screen
                // is not opened twice.
                if(QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()){
                    return;
                }
                // A position at or past the data size is only logged; no screen is opened for it.
                if (adapter.getData() == null || adapter.getData().size() <= position) {
                    HLog.d("xhhyj", "学生端问答列表数据错误，position:" + position + ",size:" + (adapter.getData() == null ? "null" : adapter.getData().size()));
                } else {
                    WendaListBean wendaListBean = (WendaListBean) adapter.getData().get(position);
                    //看一看详情
                    Intent intent = new Intent();
                    intent.putExtra("taskId", taskId);
                    intent.putExtra("questionId", wendaListBean.getQuestionId());
                    // answerStatus is passed only once an overview has arrived; until then the
                    // detail screen gets no such extra.
                    if (wendaStatusOverviewBean != null) {
                        intent.putExtra("answerStatus", wendaStatusOverviewBean.getAnswerStatus());
                    }
                    XHActivityUtil.startActivity(StuWendaListActivity.this, StuWendaDetailActivity.class, intent);
                }
            }
        });
    }

    private void initData() {
        //根据点击位置加载数据：默认我的提问
        selectChanged(MINE, false);

        swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load-more also fires when scrolling stops at the bottom, in addition to the pull
                // gesture of swipeToLoadLayout, but only while isLast is false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (RecycleViewCheckUnits.isSlideToBottom(swipeTarget)) {
                        if (!isLast) {
                            //上滑
                            StuWendaListActivity.this.onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onMsgEvent(String action, Object msg) {
        super.onMsgEvent(action, msg);
        // The sync message carries a PrePareToolTaskModule, which is passed with this screen's
        // taskId to PrePareToolManager.classSynFinish.
        if ("prepare_tool_class_syn".equals(action)) {
            String thisText = String.valueOf(this);
            PrePareToolAction.PrePareToolTaskModule prePareToolTaskModule = (PrePareToolAction.PrePareToolTaskModule) msg;
            HLog.d("cb","action:"+action+"this:"+thisText+"prePareTaskId:"+prePareToolTaskModule.getTaskId()+"mTaskId:"+taskId);
            PrePareToolManager.classSynFinish(this,prePareToolTaskModule,taskId);
        } else if ("action_new_wenda_single_info".equals(action)) {
            //拉取单条问答信息
            String questionId = (String) msg;
            presenter.getSingleInfo(questionId, wendaListBeans);
        } else if ("action_new_wenda_refresh_stu".equals(action)) {
            onRefresh();
        }
    }


    /**
     * 切换选项
     *
     * @param position position为选项（0：我的提问，1：所有问答，2：收藏）
     */
    private void selectChanged(int position, boolean needRefresh) {
        // Choosing the tab that is already selected does nothing: no reload and no restyling.
        if (curSelect == position) {
            return;
        }
        // curSelect is assigned before onRefresh because loadData reads it to choose which list to
        // request.
        curSelect = position;
        if (needRefresh) {
            onRefresh();
        }
        // Each branch gives the selected tab the menu text color and a visible underline, and
        // gives the other two the grey color and a hidden underline; all six views must be
        // non-null for any styling to happen.
        if (position == MINE && tvMyQuestion != null && tvMyQuestionUnder != null && tvWendaAll != null && tvWendaAllUnder != null && tvCollect != null && tvCollectUnder != null) {
            tvMyQuestion.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.comm_btn_menu_text_color));
            tvMyQuestionUnder.setVisibility(View.VISIBLE);
            tvWendaAll.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
            tvWendaAllUnder.setVisibility(View.INVISIBLE);
            tvCollect.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
            tvCollectUnder.setVisibility(View.INVISIBLE);
        } else if (position == WENDAALL && tvMyQuestion != null && tvMyQuestionUnder != null && tvWendaAll != null && tvWendaAllUnder != null && tvCollect != null && tvCollectUnder != null) {
            tvMyQuestion.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
            tvMyQuestionUnder.setVisibility(View.INVISIBLE);
            tvWendaAll.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.comm_btn_menu_text_color));
            tvWendaAllUnder.setVisibility(View.VISIBLE);
            tvCollect.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
            tvCollectUnder.setVisibility(View.INVISIBLE);
        } else if (position == COLLECT && tvMyQuestion != null && tvMyQuestionUnder != null && tvWendaAll != null && tvWendaAllUnder != null && tvCollect != null && tvCollectUnder != null) {
            tvMyQuestion.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
            tvMyQuestionUnder.setVisibility(View.INVISIBLE);
            tvWendaAll.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
            tvWendaAllUnder.setVisibility(View.INVISIBLE);
            tvCollect.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.comm_btn_menu_text_color));
            tvCollectUnder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadData() {
        // A pageIndex of 0 is treated as a fresh load: the overview is fetched again, the
        // new-question counter is cleared, and both the red dot and the new-question banner are
        // hidden.
        if (pageIndex == 0) {
            //刷新，重新获取一次
            presenter.getWendaStatusOverview(taskId);
            newQuestionCount = 0;
            if(ivRedDot != null && tvQuestionNew != null){
                ivRedDot.setVisibility(View.GONE);
                tvQuestionNew.setVisibility(View.GONE);
            }
        }
        // isLast is cleared before each request and set again from the response in
        // getWendaListSuc.
        isLast = false;
        // Pages hold 20 items; curSelect picks which of the three lists is returned.
        presenter.getWendaList(taskId, pageIndex, 20, curSelect);
    }

    @Override
    public StuWendaListPresenter initPresenter() {
        return new StuWendaListPresenter();
    }

    @Override
    public void getWendaListSuc(WendaListResBean.WendaListResData wendaListResData) {
        // Both the refresh spinner and the load-more spinner are stopped, whichever of them
        // started the request.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
        if (pageIndex == 0) {
            // Only the first page replaces earlier data; later pages are appended, so page 0 with
            // 20 items followed by page 1 with 5 items leaves 25 entries.
            wendaListBeans.clear();
        }
        if (wendaListResData != null) {
            isLast = wendaListResData.isLast();
            if (wendaListResData.getPage() != null) {
                List<WendaListBean> wendaListBeanList = wendaListResData.getPage();
                if (wendaListBeanList != null && wendaListBeanList.size() > 0) {
                    wendaListBeans.addAll(wendaListBeanList);
                }
            }
        } else {
            // A null response leaves the list as it is and keeps load-more possible.
            isLast = false;
        }
        //刷新列表数据
        wendaListAdapter.setNewData(wendaListBeans);
        if (wendaListBeans.size() > 0) {
            // Sent whenever at least one item is loaded, on every successful page.
            ContextMessage.sendMsg("action_wenda_has_question", null);
        }
        // The loop stops at the first item whose answer count is 0 or less, so at most one
        // action_wenda_has_answer message is sent per call.
        for (WendaListBean wendaListBean : wendaListBeans) {
            if (wendaListBean.getAnswerNum() <= 0) {
                ContextMessage.sendMsg("action_wenda_has_answer", null);
                break;
            }
        }
        showHint();
    }

    //控制提示文案
    private void showHint() {
        // The hint shows only when the list is empty, with text chosen by the current tab; the
        // own-questions text has no icon, while the other two tabs show the bg_collect drawable
        // above the text.
        if (wendaListBeans.size() == 0 && tvHint != null) {
            tvHint.setVisibility(View.VISIBLE);
            if (curSelect == MINE) {
                tvHint.setText("点击右上角提问吧");
                tvHint.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if (curSelect == WENDAALL) {
                tvHint.setText("暂无提问...");
                tvHint.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.bg_collect), null, null);
            } else if (curSelect == COLLECT) {
                tvHint.setText("暂无收藏...");
                tvHint.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.bg_collect), null, null);
            }
        } else if (tvHint != null) {
            tvHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void getWendaListFail(int code, String msg) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
        ToastUtils.showLong("获取列表数据失败！code:" + code + ",msg:" + msg);
        // pageIndex is stepped back by one and clamped at 0: a failure at 2 leaves 1, and a
        // failure at 0 stays at 0.
        pageIndex--;
        if (pageIndex < 0) {
            pageIndex = 0;
        }
    }

    @Override
    public void getWendaStatusOverviewSuc(WendaStatusOverviewResBean.WendaStatusOverviewBean wendaStatusOverviewBean) {
        this.wendaStatusOverviewBean = wendaStatusOverviewBean;
        setStatusOverView();
    }

    @Override
    public void getWendaStatusOverviewFail(int code, String msg) {
        ToastUtils.showLong("获取问答任务概览失败！code:" + code + ",msg:" + msg);
    }

    //设置状态概览
    private void setStatusOverView() {
        if (wendaStatusOverviewBean != null) {
            if (tvMyQuestion != null && tvWendaAll != null && tvCollect != null) {
                // Each tab title is the tab label followed by the matching summary value from the
                // overview.
                tvMyQuestion.setText("我的提问" + wendaStatusOverviewBean.getSelfSummary());
                tvWendaAll.setText("所有问答" + wendaStatusOverviewBean.getTotalSummary());
                tvCollect.setText("收藏" + wendaStatusOverviewBean.getCollectSummary());
            }
            // The question status from the overview decides whether the ask button is enabled.
            setQuestionStatus(wendaStatusOverviewBean.getQuestionStatus());
        }
    }


    @Override
    public void setQuestionStatus(int status) {
        if (tvAsk != null) {
            // Asking is enabled only when status is exactly 1; any other value disables the
            // button.
            tvAsk.setEnabled(status == 1);
        }
    }

    @Override
    public void onNewQuestion() {
        // On the all-questions tab each notice increments the counter and the banner shows the
        // count, for example three notices display 3 followed by the new-question label; on other
        // tabs only the red dot is shown.
        if (curSelect == WENDAALL) {
            newQuestionCount += 1;
            // UI changes are posted with runOnUiThread, so this callback may arrive on any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tvQuestionNew != null) {
                        tvQuestionNew.setVisibility(View.VISIBLE);
                        tvQuestionNew.setText(newQuestionCount + "个新提问");
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(ivRedDot != null){
                        ivRedDot.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void getWendaSingleInfoSuc(WendaListBean wendaListBean) {
        if (presenter != null) {
            // On the collected tab, an item whose collect status is now 0 is removed from the
            // shared list, and the whole adapter plus the empty hint are refreshed.
            if (curSelect == COLLECT && wendaListBean != null && wendaListBean.getCollectStatus() == 0) {
                presenter.removeItem(wendaListBean, wendaListBeans);
                if (wendaListAdapter != null) {
                    wendaListAdapter.notifyDataSetChanged();
                    showHint();
                }
            } else {
                // Otherwise the presenter updates the matching entry in place and returns its
                // index; only an index that is 0 or more and inside the list triggers a
                // single-item redraw.
                int refreshIndex = presenter.singleInfoRefresh(wendaListBean, wendaListBeans);
                if (refreshIndex >= 0 && wendaListAdapter != null && wendaListBeans.size() > refreshIndex) {
                    wendaListAdapter.notifyItemChanged(refreshIndex);
                }
            }
        }
    }

    @Override
    public void getWendaSingleInfoFail(int code, String msg) {
        ToastUtils.showLong("单拉问答信息失败！code:" + code + ",msg:" + msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        presenter.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Clicks arriving too quickly after a previous one are ignored for every button on this
        // screen.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_my_question) {
            //我的提问
            selectChanged(MINE, true);
        } else if (id == R.id.tv_wenda_all) {
            //所有问答
            selectChanged(WENDAALL, true);
        } else if (id == R.id.tv_collect) {
            //收藏
            selectChanged(COLLECT, true);
        } else if (id == R.id.tv_ask) {
            //提问
            if (SuperRoleConfig.isInterceptInteractive(false)) {
                // If SuperRoleConfig.isInterceptInteractive(false) returns true, the ask screen is
                // not opened.
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("taskId", taskId);
            // The ask screen receives the current enabled state of the ask button, which follows
            // the overview's question status.
            intent.putExtra("ask_enable", tvAsk.isEnabled());
            XHActivityUtil.startActivity(StuWendaListActivity.this, TotalAskQuestionActivity.class, intent);
        } else if (id == R.id.tv_question_new) {
            //刷新
            onRefresh();
        }
    }

    //不能返回键
    @Override
    public void onBackPressed() {
        // While canNotBack is true, the back key is consumed and does nothing, matching the hidden
        // back icon.
        if (!canNotBack) {
            super.onBackPressed();
        }
    }
}
