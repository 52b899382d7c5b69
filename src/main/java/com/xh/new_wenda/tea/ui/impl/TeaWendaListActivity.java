/*
 * Shows a teacher's list of questions for one task, in two tabs (all questions and collected
 * ones), with a class filter, batch delete and a count of newly arrived questions. The activity
 * only turns taps into presenter calls and applies the results the presenter sends back through
 * the view callbacks. Loading is paged: page 0 also fetches the status overview and resets the
 * new-question banner, while later pages are appended to wendaListBeans. Three pieces of state
 * decide what each request asks for: the tab in curSelect, the class in curWendaMenuBean and the
 * paging flag isLast.
 */
package com.xh.new_wenda.tea.ui.impl;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.comm.bean.CorrectTaskExtra;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.xh.communits.RecycleViewCheckUnits;
import com.xh.new_wenda.common.bean.WendaListBean;
import com.xh.new_wenda.common.bean.WendaStatusOverviewCorrectResBean;
import com.xh.new_wenda.common.bean.WendaStatusOverviewResBean;
import com.xh.new_wenda.common.ui.BaseWendaListActivity;
import com.xh.new_wenda.tea.adapter.TeaWendaListAdapter;
import com.xh.new_wenda.tea.bean.ClassSummaryBean;
import com.xh.new_wenda.tea.bean.WendaListResBean;
import com.xh.new_wenda.tea.presenter.impl.TeaWendaListPresenter;
import com.xh.new_wenda.tea.ui.ITeaWendaListView;
import com.xh.new_wenda.widget.WendaClassListMenu;
import com.xh.new_wenda.widget.WendaExtendMenu;
import com.xh.new_wenda_module.R;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 教师问答列表页面
 */

public class TeaWendaListActivity extends BaseWendaListActivity<ITeaWendaListView, TeaWendaListPresenter> implements ITeaWendaListView, View.OnClickListener {
    /**
     * Tab codes stored in curSelect and passed straight to presenter.getWendaList as the list
     * type.
     */
    private static final int WENDAALL = 0;
    private static final int COLLECT = 1;
    private ImageView ivBack;
    private ImageView ivMore;
    private LinearLayout llClass;
    private TextView tvClass;
    private TextView tvWendaAll;
    private TextView tvWendaAllUnder;
    private TextView tvCollect;
    private TextView tvCollectUnder;
    private TextView tvHint;
    private RecyclerView swipeTarget;
    private SwipeToLoadLayout swipeToLoadLayout;
    private WendaClassListMenu wendaClassListMenu;
    private String taskId;
    private WendaStatusOverviewResBean.WendaStatusOverviewBean wendaStatusOverviewBean;
    /**
     * True once the server reports the last page; the scroll listener stops loading more while it
     * is set, and loadData clears it before each request.
     */
    private boolean isLast = false;
    /**
     * Backing list shared with the adapter; page 0 results replace it and later pages are
     * appended.
     */
    private List<WendaListBean> wendaListBeans = new ArrayList<>();
    private TeaWendaListAdapter wendaListAdapter;
    private ImageView ivRedDot;
    private TextView tvQuestionNew;
    private TextView tvComplete;
    private ConstraintLayout clBottom;
    private CheckBox cbCheckAll;
    private TextView tvCheckCount;
    private TextView tvDelete;
    private ConstraintLayout rlTitle;
    private WendaExtendMenu wendaExtendMenu;
    /**
     * Present only when the intent carries it; when set, getClassRoomId and getUserId take their
     * values from it instead of ClassRoomConfig.
     */
    private CorrectTaskExtra correctTaskExtra;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_tea_wenda_list;
    }

    @Override
    public void initView() {
        // taskId is read first because presenter.setTaskId and initData's first refresh both
        // depend on it.
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskId");
        correctTaskExtra = (CorrectTaskExtra) intent.getSerializableExtra("correctTaskExtra");
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        llClass = findViewById(R.id.ll_class);
        llClass.setOnClickListener(this::onClick);
        tvClass = findViewById(R.id.tv_class);
        tvWendaAll = findViewById(R.id.tv_wenda_all);
        tvWendaAll.setOnClickListener(this::onClick);
        tvWendaAllUnder = findViewById(R.id.tv_wenda_all_under);
        tvCollect = findViewById(R.id.tv_collect);
        tvCollect.setOnClickListener(this::onClick);
        tvCollectUnder = findViewById(R.id.tv_collect_under);
        tvHint = findViewById(R.id.tv_hint);
        swipeTarget = findViewById(R.id.swipe_target);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        ivMore = findViewById(R.id.iv_more);
        ivMore.setOnClickListener(this::onClick);
        ivRedDot = findViewById(R.id.iv_red_dot);
        tvQuestionNew = findViewById(R.id.tv_question_new);
        tvQuestionNew.setOnClickListener(this::onClick);
        tvComplete = findViewById(R.id.tv_complete);
        tvComplete.setOnClickListener(this::onClick);
        clBottom = findViewById(R.id.cl_bottom);
        cbCheckAll = findViewById(R.id.cb_check_all);
        // isPressed is true only while the user is touching the box, so calls to setChecked from
        // onAllChecked or from entering batch mode do not re-run checkAll on the adapter.
        cbCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (wendaListAdapter != null) {
                        wendaListAdapter.checkAll(isChecked);
                        wendaListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        tvCheckCount = findViewById(R.id.tv_check_count);
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this::onClick);
        rlTitle = findViewById(R.id.rl_title);
        // The presenter gets the task id before initData, because initData ends by triggering the
        // first refresh.
        presenter.setTaskId(taskId);
        initData();
        // The adapter is created after initData has already started the first load, which is why
        // the result callbacks check wendaListAdapter for null.
        initAdapter();
        PrePareToolManager.prepareSynFinish(taskId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wendaListAdapter != null) {
            if (wendaListAdapter.isBatch()) {
            }
        }
    }

    private void initData() {
        // Applies the "all" tab styling without an extra refresh, since initData refreshes once at
        // its end anyway.
        selectChanged(WENDAALL, false);
        swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑动停止且到底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && RecycleViewCheckUnits.isSlideToBottom(swipeTarget)) {
                    if (!isLast) {
                        onLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The class selector is shown only in small-class mode; otherwise the list always asks for
        // class id "0".
        if (DivisionClassManager.getInstance().isSmallClass()) {
            if (llClass != null) {
                llClass.setVisibility(View.VISIBLE);
            }
        } else {
            if (llClass != null) {
                llClass.setVisibility(View.GONE);
            }
        }
        onRefresh();
    }

    private void initAdapter() {
        wendaListAdapter = new TeaWendaListAdapter();
        // Two columns, so the items fill a grid two cards wide.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        swipeTarget.setLayoutManager(manager);
        swipeTarget.setAdapter(wendaListAdapter);
        wendaListAdapter.setiWendaListItemClick(new TeaWendaListAdapter.IWendaListItemClick() {
            @Override
            public void onItemClick(WendaListBean item) {
                // Drops taps that arrive too soon after a previous one, so a double tap does not
                // open the detail page twice.
                if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                    return;
                }
                if (item != null) {
                    Intent intent = new Intent();
                    // In the correct-center role each item carries its own classroom, desktop and
                    // parent task ids; in every other role the page's own taskId identifies the
                    // task.
                    if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {
                        intent.putExtra("classroomId", item.getClassroomId());
                        intent.putExtra("desktopId", item.getDesktopId());
                        intent.putExtra("taskId", item.getParentTaskId());
                    } else {
                        intent.putExtra("taskId", taskId);
                    }
                    intent.putExtra("questionId", item.getQuestionId());
                    XHActivityUtil.startActivity(TeaWendaListActivity.this, TeaWendaDetailActivity.class, intent);
                }
            }

            @Override
            public void onAllChecked(boolean isAllChecked) {
                if (cbCheckAll != null) {
                    cbCheckAll.setChecked(isAllChecked);
                }
            }

            @Override
            public void onCheckedCountChange(int size) {
                if (tvCheckCount != null) {
                    // Updates the "已选N个" label each time the adapter reports a new number of
                    // checked items.
                    tvCheckCount.setText("已选" + size + "个");
                }
            }
        });
    }

    @Override
    public TeaWendaListPresenter initPresenter() {
        return new TeaWendaListPresenter();
    }

    @Override
    public void onClick(View v) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_class) {
            if (presenter != null) {
                // isShowClass is true here, so the class menu opens from getWendaStatusOverviewSuc
                // once the overview arrives; "0" is sent when no class has been picked.
                presenter.getWendaStatusOverview(taskId, curWendaMenuBean == null ? "0" : curWendaMenuBean.getClassId(), true);
            }
        } else if (id == R.id.tv_wenda_all) {
            selectChanged(WENDAALL, true);
        } else if (id == R.id.tv_collect) {
            selectChanged(COLLECT, true);
        } else if (id == R.id.iv_more) {
            showMore();
        } else if (id == R.id.tv_complete) {
            showBatch(false);
        } else if (id == R.id.tv_delete) {
            if (wendaListAdapter != null) {
                List<WendaListBean> checkItems = wendaListAdapter.getCheckItems();
                // Deletion runs only when at least one item is checked; on success
                // deleteWendaListSuc leaves batch mode and refreshes.
                if (checkItems.size() > 0) {
                    presenter.deleteWendaList(checkItems);
                } else {
                    ToastUtils.showLong("暂未选中任何选项");
                }
            }
        } else if (id == R.id.tv_question_new) {
            // Refreshing reloads page 0, and loadData hides the new-question banner and resets its
            // counter.
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    private void selectChanged(int select, boolean needRefresh) {
        // Tapping the tab that is already selected does nothing, so it triggers no extra reload.
        if (curSelect != select) {
            curSelect = select;
            if (needRefresh) {
                // curSelect is updated before the refresh so that loadData requests the new tab.
                onRefresh();
            }
            if (select == WENDAALL) {
                if (tvWendaAll != null && tvWendaAllUnder != null && tvCollect != null && tvCollectUnder != null) {
                    tvWendaAll.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.comm_btn_menu_text_color));
                    tvWendaAllUnder.setVisibility(View.VISIBLE);
                    tvCollect.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
                    tvCollectUnder.setVisibility(View.INVISIBLE);
                }
            } else if (select == COLLECT) {
                if (tvWendaAll != null && tvWendaAllUnder != null && tvCollect != null && tvCollectUnder != null) {
                    tvWendaAll.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_666666));
                    tvWendaAllUnder.setVisibility(View.INVISIBLE);
                    tvCollect.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.comm_btn_menu_text_color));
                    tvCollectUnder.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void selectClass(List<ClassSummaryBean> classStatisticsListBeans) {
        // The menu is created lazily, anchored on llClass, and reused on later taps.
        if (wendaClassListMenu == null) {
            if (llClass != null) {
                wendaClassListMenu = new WendaClassListMenu(Utils.getContext(), llClass);
            }
        }
        // The listener is set again on every call; picking a class stores it, closes the menu,
        // reloads the list for that class and shows its name.
        wendaClassListMenu.setiWendaMenuItemClick(wendaMenuBean -> {
            curWendaMenuBean = wendaMenuBean;
            wendaClassListMenu.dismiss();
            onRefresh();
            if (tvClass != null) {
                tvClass.setText(wendaMenuBean.getClassName());
            }
        });
        wendaClassListMenu.items(classStatisticsListBeans, curWendaMenuBean);
        // Acts as a toggle: a second tap on the class selector closes an open menu instead of
        // rebuilding it.
        if (!wendaClassListMenu.isShowing()) {
            if (llClass != null) {
                int[] locations = new int[2];
                llClass.getLocationOnScreen(locations);
                // Places the menu 18dp left of and 16dp below the selector's top-left corner on
                // screen.
                wendaClassListMenu.show(new Point(locations[0] - Utils.getPixelsFromDp(18), locations[1] + Utils.getPixelsFromDp(16)));
            }
        } else {
            wendaClassListMenu.dismiss();
        }
    }

    private void showBatch(boolean isShow) {
        if (rlTitle != null && tvComplete != null && clBottom != null) {
            // INVISIBLE, not GONE, keeps the title's space in the layout so the list does not jump
            // while the Done button and bottom bar take over.
            rlTitle.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
            tvComplete.setVisibility(isShow ? View.VISIBLE : View.GONE);
            clBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (wendaListAdapter != null) {
            wendaListAdapter.setBatch(isShow);
        }
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        if ("prepare_existence_syn".equals(action)) {
            PrePareToolManager.prepareSynFinish(taskId);
        } else if ("prepare_tool_class_syn".equals(action)) {
            // For this action the payload is a task module object, cast and handed on together
            // with taskId.
            PrePareToolAction.PrePareToolTaskModule prePareToolTaskModule = (PrePareToolAction.PrePareToolTaskModule) object;
            PrePareToolManager.classSynFinish(this, prePareToolTaskModule, taskId);
        } else if ("action_new_wenda_single_info".equals(action)) {
            // For this action the payload is a question id; the presenter fetches it and answers
            // through getWendaSingleInfoSuc.
            String id = (String) object;
            presenter.getSingleInfo(id, wendaListBeans);
        }
    }

    private void showMore() {
        if (wendaExtendMenu == null) {
            wendaExtendMenu = new WendaExtendMenu(this, ivMore);
        }
        if (!wendaExtendMenu.isShowing()) {
            // The cached overview is handed over each time the menu opens, so its toggles match
            // the latest status.
            wendaExtendMenu.setWendaStatusOverviewBean(wendaStatusOverviewBean);
            if (ivMore != null) {
                int[] locations = new int[2];
                ivMore.getLocationOnScreen(locations);
                // Places the menu 157dp left of and 17dp below the more button's top-left corner,
                // which lines it up under the button.
                wendaExtendMenu.show(new Point(locations[0] - Utils.getPixelsFromDp(157), locations[1] + Utils.getPixelsFromDp(17)));
                wendaExtendMenu.setiWendaExtendItemClick(iWendaExtendItemClick);
            }
        } else {
            wendaExtendMenu.dismiss();
        }

    }

    private WendaExtendMenu.IWendaExtendItemClick iWendaExtendItemClick = new WendaExtendMenu.IWendaExtendItemClick() {
        @Override
        public void onItemClick(int type, boolean isCheck) {
            // Types 0 and 1 pick which status to set and pass isCheck as 1 or 0; type 2 enters
            // batch mode.
            if (type == 0) {
                presenter.setWenDaStatus(0, isCheck ? 1 : 0);
            } else if (type == 1) {
                presenter.setWenDaStatus(1, isCheck ? 1 : 0);
            } else if (type == 2) {
                // Batch mode is offered only when the list has items; check-all starts unchecked
                // and the menu closes.
                if (wendaListBeans != null && wendaListBeans.size() > 0) {
                    showBatch(true);
                    if (cbCheckAll != null) {
                        cbCheckAll.setChecked(false);
                    }
                    if (wendaExtendMenu != null) {
                        wendaExtendMenu.dismiss();
                    }
                } else {
                    ToastUtils.showLong("列表为空！");
                }
            }
        }
    };

    @Override
    protected void loadData() {
        // Only a first-page load fetches the overview (without opening the class menu) and clears
        // the new-question counter and banner.
        if (pageIndex == 0) {
            presenter.getWendaStatusOverview(taskId, curWendaMenuBean == null ? "0" : curWendaMenuBean.getClassId(), false);
            newQuestionCount = 0;
            if (ivRedDot != null && tvQuestionNew != null) {
                ivRedDot.setVisibility(View.GONE);
                tvQuestionNew.setVisibility(View.GONE);
            }
        }
        isLast = false;
        // Requests pages of 20 for the current class (or "0") and the current tab.
        presenter.getWendaList(taskId, curWendaMenuBean == null ? "0" : curWendaMenuBean.getClassId(), pageIndex, 20, curSelect);
    }

    @Override
    protected int getCurCount() {
        // Reports how many items are loaded so far, or 0 if the list is missing.
        int curCount = 0;
        if (wendaListBeans != null) {
            curCount = wendaListBeans.size();
        }
        return curCount;
    }

    @Override
    public void getWendaListSuc(WendaListResBean.WendaListResData data) {
        // Both indicators are stopped, since a result can come from either a pull-to-refresh or a
        // load-more.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
        if (pageIndex == 0) {
            wendaListBeans.clear();
        }
        if (data != null) {
            isLast = data.isLast();
            if (data.getPage() != null) {
                List<WendaListBean> list = data.getPage();
                if (list != null && list.size() > 0) {
                    wendaListBeans.addAll(list);
                }
            }
        } else {
            // A null response leaves isLast false, so scrolling to the bottom can still try the
            // next page.
            isLast = false;
        }
        if (wendaListAdapter != null) {
            if (wendaListAdapter.isBatch()) {
                if (cbCheckAll != null && presenter != null) {
                    // In batch mode the presenter sets the check state of the merged list from the
                    // check-all box and from whether this was a fresh first page, and returns the
                    // number of checked items for the label.
                    int count = presenter.dealBatchData(wendaListBeans, cbCheckAll.isChecked(), pageIndex == 0 ? true : false);
                    if (tvCheckCount != null) {
                        tvCheckCount.setText("已选" + count + "个");
                    }
                }
            }
            wendaListAdapter.setNewData(wendaListBeans);
        }
        showHint();
    }

    private void showHint() {
        // The empty-state text depends on the tab and, for the all tab, on the role: the
        // correct-center role gets a "no questions received" message with an icon, other roles get
        // a waiting message with no icon.
        if (wendaListBeans.size() == 0) {
            if (tvHint != null) {
                tvHint.setVisibility(View.VISIBLE);
                if (curSelect == WENDAALL) {
                    if (RoleJudgmentHelper.getInstance().isCorrectCenter()) {
                        tvHint.setText("未收到学生提问");
                        tvHint.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.bg_collect), null, null);
                    } else {
                        tvHint.setText("学生提问中...");
                        tvHint.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                } else if (curSelect == COLLECT) {
                    tvHint.setText("暂无收藏...");
                    tvHint.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.bg_collect), null, null);
                }
            }
        } else {
            if (tvHint != null) {
                tvHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getWendaListFail(int code, String message) {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
        ToastUtils.showLong("获取列表数据失败！code:" + code + ",msg:" + message);
        // Steps pageIndex back by one after a failed load, floored at 0; a failure on page 0
        // leaves it at 0 instead of -1.
        pageIndex--;
        if (pageIndex < 0) {
            pageIndex = 0;
        }
    }

    @Override
    public void getWendaSingleInfoSuc(WendaListBean wendaListBean) {
        if (presenter != null) {
            // In the collect tab an item whose collectStatus is now 0 no longer belongs in the
            // list, so it is removed rather than updated.
            if (curSelect == COLLECT) {
                if (wendaListBean != null) {
                    if (wendaListBean.getCollectStatus() == 0) {
                        presenter.removeItem(wendaListBean, wendaListBeans);
                        if (wendaListAdapter != null) {
                            wendaListAdapter.notifyDataSetChanged();
                            showHint();
                        }
                        return;
                    }
                }
            }

            // The presenter replaces the matching item in the list and returns its position, or a
            // negative value if it is not loaded; only an in-range position is redrawn.
            int index = presenter.singleInfoRefresh(wendaListBean, wendaListBeans);
            if (index >= 0) {
                if (wendaListAdapter != null) {
                    if (wendaListBeans.size() > index) {
                        wendaListAdapter.notifyItemChanged(index);
                    }
                }
            }
        }
    }

    @Override
    public void getWendaSingleInfoFail(int code, String message) {
        ToastUtils.showLong("单拉问答信息失败！code:" + code + ",msg:" + message);
    }

    @Override
    public void refreshWenStatus(int type, int status) {
        // Keeps the cached overview in step with a status change: type 0 is the question status
        // and any other type is the answer status.
        if (wendaStatusOverviewBean != null) {
            if (type == 0) {
                wendaStatusOverviewBean.setQuestionStatus(status);
            } else {
                wendaStatusOverviewBean.setAnswerStatus(status);
            }
        }
    }

    @Override
    public void backWenStatus(int type, int status) {
        // Sets the extend menu's check state for the given type to the status passed back by the
        // presenter.
        if (wendaExtendMenu != null) {
            wendaExtendMenu.setCheckStatus(type, status);
        }
    }

    @Override
    public void deleteWendaListSuc() {
        showBatch(false);
        onRefresh();
    }

    @Override
    public void deleteWendaListFail(int code, String message) {
        ToastUtils.showLong("批量删除失败！code:" + code + ",msg:" + message);
    }

    private List<ClassSummaryBean> classList;
    private ClassSummaryBean curWendaMenuBean;
    /**
     * Number of new questions since the last first-page load; loadData resets it to 0.
     */
    private int newQuestionCount = 0;

    @Override
    public void onNewQuestion() {
        // New questions are counted only while the all tab is showing.
        if (curSelect == WENDAALL) {
            newQuestionCount++;
            // The counter is raised on the calling thread, and the view update is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ivRedDot != null && tvQuestionNew != null) {
                        ivRedDot.setVisibility(View.VISIBLE);
                        tvQuestionNew.setVisibility(View.VISIBLE);
                        tvQuestionNew.setText(newQuestionCount + "个新提问");
                    }
                }
            });
        }
    }

    @Override
    public String getClassRoomId() {
        // A task opened with correctTaskExtra uses that task's classroom and user; otherwise the
        // values come from ClassRoomConfig.
        if (correctTaskExtra != null) {
            return correctTaskExtra.getPublishClassroomId();
        }
        return ClassRoomConfig.getInstance().getClassRoomId();
    }

    @Override
    public int getUserId() {
        if (correctTaskExtra != null) {
            return correctTaskExtra.getUserId();
        }
        return ClassRoomConfig.getInstance().getUserId();
    }

    @Override
    public void getWendaStatusOverviewSuc(WendaStatusOverviewResBean.WendaStatusOverviewBean wendaStatusOverviewBean, boolean isShowClass) {
        this.wendaStatusOverviewBean = wendaStatusOverviewBean;
        setStatusOverView();
        if (isShowClass) {
            // The class menu opens only for overviews requested from the class selector, and only
            // when the presenter finds at least one class.
            classList = presenter.getClassList(wendaStatusOverviewBean);
            if (classList != null && classList.size() > 0) {
                selectClass(classList);
            }
        }
    }

    @Override
    public void getWendaStatusOverviewCorrectSuc(WendaStatusOverviewCorrectResBean.WendaStatusOverviewCorrectBean wendaStatusOverviewCorrectBean) {
        if (tvWendaAll != null && tvCollect != null) {
            // In the correct-center overview the counts come from questionNum and collectNum, not
            // from the class summary.
            tvWendaAll.setText("所有问答" + wendaStatusOverviewCorrectBean.getQuestionNum());
            tvCollect.setText("收藏" + wendaStatusOverviewCorrectBean.getCollectNum());
        }
    }

    @Override
    public void getWendaStatusOverviewFail(int code, String msg) {
        ToastUtils.showLong("获取问答任务概览失败！code:" + code + ",msg:" + msg);
    }

    private void setStatusOverView() {
        if (wendaStatusOverviewBean != null && tvWendaAll != null && tvCollect != null && tvClass != null) {
            // Totals are shown only when the overview includes a class summary.
            if (wendaStatusOverviewBean.getClassSummary() != null) {
                tvWendaAll.setText("所有问答" + wendaStatusOverviewBean.getTotalSummary());
                tvCollect.setText("收藏" + wendaStatusOverviewBean.getCollectSummary());
            }
            Map<String, String> classMap = wendaStatusOverviewBean.getClassNames();
            // classNames is keyed by class id; with no class chosen the key "0" is looked up, so
            // the label shows whatever name the map holds under "0".
            tvClass.setText(classMap.get(curWendaMenuBean == null ? "0" : curWendaMenuBean.getClassId()));
        }
    }
}
