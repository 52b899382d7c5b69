/*
 * Lists classrooms in a four-column grid and opens the review selection screen for the tapped
 * class. An intent extra picks one of two modes. In filter mode a header shows class and subject
 * chips, and their selected codes go to the presenter on every chip tap and on pull-to-refresh. In
 * keyword mode a search box is shown, pull-to-refresh is disabled and the trimmed text goes to the
 * presenter after each edit. Replies arrive in onSearchClassBack or onSearchClassFailed, which
 * replace or append rows and drive the adapter's load-more footer. The search icon relaunches this
 * same activity in keyword mode.
 */
package com.xh.pdf.ui.impl.tea;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ppt_module.R;
import com.google.android.flexbox.FlexboxLayout;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.pdf.adapter.SelectClassesListAdapter;
import com.xh.pdf.presenter.SelectClassesPresenter;
import com.xh.pdf.ui.ISelectClassesView;
import com.xh.pdf.weiget.SearchClassLoadMoreView;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.responsebean.FilterItem;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectClassesActivity extends BaseActivity<ISelectClassesView, SelectClassesPresenter> implements ISelectClassesView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, TextWatcher {

    /**
     * Read once from the intent in initView. When it is true, initHeader never runs and both
     * flexbox fields stay null, so updateSearchConditions must not touch them.
     */
    private boolean keyWordSearchMode = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SelectClassesListAdapter classesListAdapter;
    private FlexboxLayout flexBoxClass;
    private FlexboxLayout flexBoxSubject;

    public static final String KEY_WORD_SEARCH_MODE = "keyWordSearchMode";
    private View ivSearch;
    private View vBack;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_classes;
    }

    @Override
    protected void netWorkChange(boolean reachable, int level) {

    }

    @Override
    public SelectClassesPresenter initPresenter() {
        return new SelectClassesPresenter();
    }

    @Override
    public void initView() {
        keyWordSearchMode = getIntent().getBooleanExtra(KEY_WORD_SEARCH_MODE, false);

        vBack = findViewById(R.id.ivBack);
        vBack.setOnClickListener(this);
        RecyclerView rvClass = findViewById(R.id.rv_class);
        ivSearch = findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        classesListAdapter = new SelectClassesListAdapter();
        rvClass.setLayoutManager(new GridLayoutManager(this, 4));
        classesListAdapter.setOnLoadMoreListener(this, rvClass);
        // The header stays visible together with the empty view, so the filter chips remain usable
        // when a search returns no classes.
        classesListAdapter.setHeaderAndEmpty(true);
        classesListAdapter.setEmptyView(R.layout.layout_empty_class, (ViewGroup) getWindow().getDecorView());
        classesListAdapter.setLoadMoreView(new SearchClassLoadMoreView());

        if (keyWordSearchMode) {
            findViewById(R.id.searchContainer).setVisibility(View.VISIBLE);
            EditText etSearchContent = findViewById(R.id.etSearchContent);
            etSearchContent.addTextChangedListener(this);

            // In keyword mode the refresh gesture is turned off and the list is pushed down by the
            // dp_40 dimension.
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_40), 0, 0);

        } else {
            findViewById(R.id.rl_title_content).setVisibility(View.VISIBLE);
            initHeader();
        }

        rvClass.setAdapter(classesListAdapter);

        classesListAdapter.notifyDataSetChanged();
        // Null items are ignored. The extras use the literal keys "className" and "classroomId",
        // which equal SelectCloudBeanReviewListActivity.CLASS_NAME and CLASSROOM_ID, so those must
        // stay in step.
        classesListAdapter.setOnItemClickListener((adapter, view, position) -> {
            ClassRoomDetail item = (ClassRoomDetail) adapter.getItem(position);
            if (item == null) {
                return;
            }
            String className = item.getClassroomName();
            String classroomId = item.getClassroomId();
            Intent intent = new Intent();
            intent.putExtra("className", className);
            intent.putExtra("classroomId", classroomId);
            XHActivityUtil.startActivity(SelectClassesActivity.this, SelectCloudBeanReviewListActivity.class, intent);
        });
        // In filter mode this sends the initial chip selection to the presenter. In keyword mode
        // this call does nothing.
        updateSearchConditions();

    }

    private void initHeader() {
        View classSearchHeaderView = LayoutInflater.from(this).inflate(R.layout.item_search_class_header, (ViewGroup) getWindow().getDecorView(), false);
        classesListAdapter.setHeaderView(classSearchHeaderView);

        flexBoxClass = classSearchHeaderView.findViewById(R.id.flex_box_class);
        flexBoxSubject = classSearchHeaderView.findViewById(R.id.flex_box_subject);
        initClasses();
        initSubjects();
    }

    /**
     * A catch-all item is inserted at index 0 ahead of the helper's abilities and starts selected,
     * so the subject row is never empty even when the helper returns null.
     */
    private void initSubjects() {
        ArrayList<FilterItem> abilities = FilterItemsAbilitiesHelper.getInstance().getAbilities();
        List<FilterItem> data = new ArrayList<>();
        if (abilities != null) {
            data.addAll(abilities);
        }
        data.add(0, new FilterItem("全部", 1, 0));
        for (int i = 0; i < data.size(); i++) {
            FilterItem filterItem = data.get(i);
            View itemTextView = LayoutInflater.from(this).inflate(R.layout.item_select_condition_text, flexBoxSubject, false);
            itemTextView.setTag(filterItem.getCode());
            View viewLine = itemTextView.findViewById(R.id.view_line);
            // Only the first chip hides its divider line and starts selected.
            if (i == 0) {
                viewLine.setVisibility(View.GONE);
                itemTextView.setSelected(true);
            }
            TextView tvCondition = itemTextView.findViewById(R.id.tv_condition);
            tvCondition.setText(filterItem.getContent());
            // Subject chips are single-select: every other chip is cleared and then the tapped one
            // toggles. Tapping the already selected chip therefore leaves none selected, which
            // getSelectCode reports as an empty list.
            itemTextView.setOnClickListener(view -> {
                clearAllChildSelect(flexBoxSubject, view);
                view.setSelected(!view.isSelected());
                updateSearchConditions();
            });
            flexBoxSubject.addView(itemTextView);
        }
    }

    /**
     * Deselects every child except selectChild, whose state is left for the caller to toggle.
     */
    private void clearAllChildSelect(ViewGroup viewGroup, View selectChild) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt != selectChild) {
                childAt.setSelected(false);
            }
        }
    }

    /**
     * Unlike initSubjects, no catch-all item is prepended here. Whatever item the helper returns
     * first becomes the exclusive chip, and a null or empty result leaves the row empty.
     */
    private void initClasses() {
        ArrayList<FilterItem> filterItems = FilterItemsAbilitiesHelper.getInstance().getFilterItems();

        List<FilterItem> data = new ArrayList<>();
        if (filterItems != null) {
            data.addAll(filterItems);
        }
        for (int i = 0; i < data.size(); i++) {
            FilterItem filterItem = data.get(i);
            View itemTextView = LayoutInflater.from(this).inflate(R.layout.item_select_condition_text, flexBoxClass, false);
            itemTextView.setTag(filterItem.getCode());
            View viewLine = itemTextView.findViewById(R.id.view_line);
            if (i == 0) {
                viewLine.setVisibility(View.GONE);
                itemTextView.setSelected(true);
            }
            TextView tvCondition = itemTextView.findViewById(R.id.tv_condition);
            tvCondition.setText(filterItem.getContent());
            itemTextView.setOnClickListener(view -> {
                    //是全部就清除其它选中
                    if (flexBoxClass.indexOfChild(itemTextView) != 0) {
                        View childAt = flexBoxClass.getChildAt(0);
                        childAt.setSelected(false);
                    }else {
                        clearAllChildSelect(flexBoxClass, view);
                    }
                // The toggle runs after the clearing step, so the tapped chip's own state is never
                // changed by the clearing.
                view.setSelected(!view.isSelected());
                updateSearchConditions();
            });
            flexBoxClass.addView(itemTextView);
        }
    }

    @Override
    public void onRefresh() {
        updateSearchConditions();
    }

    /**
     * Both rows are read only in filter mode, because keyword mode never creates the flexbox
     * fields.
     */
    private void updateSearchConditions() {
        if (!keyWordSearchMode) {
            List<Integer> classConditions = getSelectCode(flexBoxClass);
            List<Integer> subjectConditions = getSelectCode(flexBoxSubject);
            presenter.updateSearchConditions(classConditions, subjectConditions);
        }
    }

    /**
     * Collects the tag of each selected child and skips tag 0. Every child's tag must be an
     * Integer, as set from getCode, or the cast fails. Example: selected children tagged 0 and 5
     * give [5].
     */
    private List<Integer> getSelectCode(ViewGroup viewGroup) {
        List<Integer> classConditions = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childClass = viewGroup.getChildAt(i);
            if (childClass.isSelected()) {
                int classId = (int) childClass.getTag();
                if (classId != 0) {
                    classConditions.add(classId);
                }
            }
        }
        return classConditions;
    }

    @Override
    public void onSearchClassBack(ClassRoomListResponseBean responseBean, boolean refresh, boolean loadComplete) {
        // The spinner is stopped for both refresh and load-more replies.
        swipeRefreshLayout.setRefreshing(false);
        List<ClassRoomDetail> page = new ArrayList<>();
        if (responseBean.getData() != null) {
            page = responseBean.getData().getPage();
        }
        // The first row's server time is handed to the adapter only when the page has items.
        if (!Utils.isListEmpty(page)) {
            classesListAdapter.setCurrentTimeMillions(page.get(0).getCurrentSystemTime());
        }
        // A refresh reply replaces the whole list; any other reply appends to it.
        if (refresh) {
            classesListAdapter.setNewData(page);
        } else {
            classesListAdapter.addData(page);
        }
        // loadMoreEnd marks that no more pages exist, while loadMoreComplete lets the footer
        // request another page.
        if (loadComplete) {
            classesListAdapter.loadMoreEnd();
        } else {
            classesListAdapter.loadMoreComplete();
        }
        classesListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchClassFailed() {
        swipeRefreshLayout.setRefreshing(false);
        // The failure state on the footer lets the user retry loading the page.
        classesListAdapter.loadMoreFail();
    }

    @Override
    public void onClick(View view) {
        // The search icon opens a new instance of this activity with the keyword flag set, and the
        // current screen stays open.
        if (view == ivSearch) {
            Intent intent = new Intent();
            intent.setClass(this, SelectClassesActivity.class);
            intent.putExtra(KEY_WORD_SEARCH_MODE, true);
            startActivity(intent);
        } else if(view== vBack){
            finish();
        }
    }

    /**
     * {@link BaseQuickAdapter.RequestLoadMoreListener}
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        presenter.searchClasses();
    }

    @Override
    public void onMsgEvent(String msgType, Object msgData) {
        super.onMsgEvent(msgType, msgData);
        // A create-review message also closes this class list.
        if ("action_tea_cloud_bean_create_review".equals(msgType)) {
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit sends the trimmed text, so input made only of spaces sends an empty keyword.
        presenter.updateSearchKeyWord(s.toString().trim());
    }
}
