/*
 * Shows a panel of four student-status groups. Each group has a clickable header and a paged
 * RecyclerView, and each page of students is fetched through CloudBeanReqManager. Expanding a
 * group collapses the others, clears its list and reloads it from offset zero. Selection lookups,
 * prev/next switching and item updates act on the expanded group's adapter. Collapsing the panel
 * hides its container and shows a floating layout over the current activity; clicking that layout
 * restores the panel. Each show or hide is reported through the list callback.
 */
package com.xh.pdf.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.example.ppt_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ToastUtils;
import com.xh.pdf.CloudTeaFloatLayout;
import com.xh.pdf.adapter.CloudBeanStudentListAdapter;
import com.xh.pdf.http.bean.req.CloudBeanCorrectStuListReqBean;
import com.xh.pdf.http.bean.res.CloudBeanCorrectStuListResBean;
import com.xh.pdf.http.bean.res.UserInfoBean;
import com.xh.pdf.http.bean.shared.CloudBeanAnswerBean;
import com.xh.pdf.http.manager.CloudBeanReqManager;
import com.xh.pdf.weiget.CloudBeanMoreActionPop;
import com.xh.pdf.weiget.RecycleViewWidthMaxHeight;

import frame.utils.TextUtil;
import frame.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CloudBeanCorrectStudentManager implements View.OnClickListener {

    public static final String TAG = "CloudBeanCorrectStudent";

    /**
     * Sent as the page size of every request. A response with fewer items than this marks the
     * group's last page.
     */
    private static final int CLOUD_BEAN_CORRECT_PAGE_SIZE = 5;

    /**
     * The order matters: the i-th entry is bound to the i-th inflated label item, and entry 0 is
     * the one expanded after the first layout.
     */
    private final List<CloudBeanStatus> statuses = new ArrayList<>();

    private final ViewGroup rootView;
    private final ViewGroup parent;
    private final Context context;
    private final String taskId;
    private final CloudBeanStudentListManager.IStuListCallBack stuListCallBack;

    private ViewGroup stuListContainer;
    private View container;

    private View ivHideContentView;
    private View ivShowContentView;
    private TextView tvSearchStuInfo;
    /**
     * True while the content container is visible; set by showInner and hideInner.
     */
    private boolean isShow;
    /**
     * Created lazily the first time the panel is collapsed, then reused.
     */
    private CloudTeaFloatLayout mCloudTeaFloatLayout;

    /**
     * 云豆-学生列表管理
     */
    public CloudBeanCorrectStudentManager(ViewGroup parent, String taskId,
            CloudBeanStudentListManager.IStuListCallBack stuListCallBack) {
        context = parent.getContext();
        this.parent = parent;
        this.taskId = taskId;
        this.stuListCallBack = stuListCallBack;
        // Inflated without attaching; show() adds it to parent only when it has no parent yet.
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_cloud_bean_correct_stu_list,
                parent, false);
        initView();
    }

    private void initView() {
        container = rootView.findViewById(R.id.container);
        ivHideContentView = rootView.findViewById(R.id.iv_hide_content_view);
        ivShowContentView = rootView.findViewById(R.id.iv_show_content_view);
        ivShowContentView.setOnClickListener(this);
        ivHideContentView.setOnClickListener(this);

        stuListContainer = rootView.findViewById(R.id.ll_stu_list_container);
        // Each type set here is sent as the request type in loadStuList, so groups are told apart
        // by these codes 0 to 3.
        CloudBeanStatus notScoredStatus = new CloudBeanStatus("未打分");
        notScoredStatus.setType(0);
        statuses.add(notScoredStatus);
        CloudBeanStatus scoredStatus = new CloudBeanStatus("已打分");
        scoredStatus.setType(1);
        statuses.add(scoredStatus);
        CloudBeanStatus notOrderedStatus = new CloudBeanStatus("未批订");
        notOrderedStatus.setType(2);
        statuses.add(notOrderedStatus);
        CloudBeanStatus orderedStatus = new CloudBeanStatus("已批订");
        orderedStatus.setType(3);
        statuses.add(orderedStatus);
        // 初始化status label
        initLabelStatus(statuses);
    }

    private void initLabelStatus(List<CloudBeanStatus> statuses) {
        for (int i = 0; i < statuses.size(); i++) {
            CloudBeanStatus labelStatus = statuses.get(i);
            // Every inflate appends another copy of the label layout to the same container, so the
            // container holds repeated view IDs; StatusViewHolder picks the copy by index i.
            LayoutInflater.from(context).inflate(R.layout.item_cloud_bean_correct_status_label, stuListContainer);
            StatusViewHolder statusViewHolder = new StatusViewHolder(stuListContainer, i);
            labelStatus.statusViewHolder = statusViewHolder;
            statusViewHolder.rlStatusLabel.setOnClickListener(v -> toggleExpandCloudBeanStatusLabel(labelStatus));
            RecycleViewWidthMaxHeight recyclerView = statusViewHolder.recyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            CloudBeanStudentListAdapter adapter = new CloudBeanStudentListAdapter();
            adapter.setStuListAdapterCallBack(stuListCallBack);
            // Load-more requests use the adapter's current data size as the offset, so each scroll
            // loads the next page of this group.
            adapter.setOnLoadMoreListener(() -> loadStuList(labelStatus), recyclerView);
            adapter.setHeaderAndEmpty(true);
            adapter.setLoadMoreView(new LoadingMoreView());
            recyclerView.setAdapter(adapter);
            // Status objects start collapsed, so this hides every list and sets the collapsed
            // icon.
            updateStatusLabel(labelStatus);
        }
        // Runs after layout, so getHeight is the container's laid-out height. measure(0, 0) uses
        // UNSPECIFIED specs, and because every list is still hidden it measures the labels alone.
        // The gap is the room one open list may take: for example, a height of 800 with four
        // 60-pixel labels gives a max of 560. Only then is group 0 expanded, which starts its
        // first load.
        stuListContainer.post(() -> {
            int parentHeight = stuListContainer.getHeight();
            stuListContainer.measure(0, 0);
            int measureHeight = stuListContainer.getMeasuredHeight();
            int maxHeight = parentHeight - measureHeight;
            Log.d(TAG, "parentHeight:" + parentHeight + " measureHeight: " + measureHeight + " maxHeight:" +
                    maxHeight);
            for (int i = 0; i < statuses.size(); i++) {
                CloudBeanStatus cloudBeanStatus = statuses.get(i);
                cloudBeanStatus.statusViewHolder.recyclerView.setMaxHeight(maxHeight);
            }
            toggleExpandCloudBeanStatusLabel(statuses.get(0));
        });
    }

    /**
     * 设置组件是否可见
     */
    public void setVisible(boolean isVisible) {
        // The floating layout's content is hidden too, so the collapsed indicator cannot stay on
        // screen while the panel is gone.
        rootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (null != mCloudTeaFloatLayout) {
            mCloudTeaFloatLayout.getContentView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Clicking the header of a group that is already expanded collapses it and leaves no group
     * open. All getters and switchers then return null or do nothing. The selection is cleared
     * through the callback after every toggle, in both directions.
     */
    private void toggleExpandCloudBeanStatusLabel(CloudBeanStatus status) {
        for (CloudBeanStatus es : statuses) {
            if (status == es) {
                continue;
            }
            // 关闭其他label展开项
            es.setExpand(false);
            updateStatusLabel(es);
        }
        // 点击item控制列表展开和收缩
        status.setExpand(!status.expand);
        updateStatusLabel(status);
        if (status.isExpand()) {
            // The list is cleared before loading so that loadStuList reads an offset of 0 and the
            // new pages do not append to old data.
            refreshStatusStuList(status);
            loadStuList(status);
        }
        stuListCallBack.onClearStuSelect();
    }

    private void refreshStatusStuList(CloudBeanStatus status) {
        CloudBeanStudentListAdapter adapter = (CloudBeanStudentListAdapter) status.statusViewHolder.recyclerView.getAdapter();
        // Shows the loading layout until the response replaces it with the empty or failed layout.
        adapter.setEmptyView(R.layout.layout_correct_empty_stu_list_loading, rootView);
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    private void updateStatusLabel(CloudBeanStatus status) {
        RecyclerView recyclerView = status.statusViewHolder.recyclerView;
        status.statusViewHolder.tvStatusLabel.setText(status.getName());
        // The icon's selected state mirrors expansion.
        status.statusViewHolder.iconExpandStatus.setSelected(status.isExpand());
        recyclerView.setVisibility(status.isExpand() ? View.VISIBLE : View.GONE);
    }

    private void updateStatusLabelList(CloudBeanStatus status, List<CloudBeanAnswerBean> stuList) {
        // Example: 12 students arrive as pages of 5, 5 and 2, and the third page ends loading.
        // With exactly 10 students, a third request returns 0 items or null, and that ends
        // loading.
        boolean isLastPage = (stuList == null || stuList.size() < CLOUD_BEAN_CORRECT_PAGE_SIZE);
        CloudBeanStudentListAdapter adapter = (CloudBeanStudentListAdapter) status.statusViewHolder.recyclerView.getAdapter();
        // stuCount is written by the request callback just before this call; it shows -1 until the
        // first response.
        status.statusViewHolder.tvStatusCount.setText(String.valueOf(status.getStuCount()));
        if (stuList != null) {
            // Items are appended to the adapter's backing list, and the whole list is redrawn.
            adapter.getData().addAll(stuList);
            adapter.notifyDataSetChanged();
        }
        if (isLastPage) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Each call builds a new popup and replaces tvSearchStuInfo. onClick compares views by
     * identity, so only the latest popup's search item is handled.
     */
    public CloudBeanMoreActionPop initPopMoreActions() {
        CloudBeanMoreActionPop pop = new CloudBeanMoreActionPop(context, R.layout
                .layout_cloud_bean_correct_more_actions);
        tvSearchStuInfo = (TextView) pop.findViewById(R.id.tv_search_stu_info);
        tvSearchStuInfo.setOnClickListener(this);
        return pop;
    }

    /**
     * True when an expanded group's adapter reports a selected student ID.
     */
    public boolean isSelectStudent() {
        return !TextUtil.isEmpty(getSelectUserId());
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * 组件是否可见
     */
    public boolean isVisible() {
        // Unlike isShow, this reflects the root view being attached with it and every ancestor
        // visible.
        return rootView.isShown();
    }

    /**
     * An adapter value of -1 means nothing is selected. The result is null when no group is
     * expanded or none has a selection.
     */
    public String getSelectUserId() {
        for (CloudBeanStatus status : statuses) {
            if (!status.isExpand()) {
                continue;
            }
            RecyclerView recyclerView = status.statusViewHolder.recyclerView;
            CloudBeanStudentListAdapter adapter = (CloudBeanStudentListAdapter) recyclerView.getAdapter();
            int selectStuId = adapter.getSelectStuId();
            if (selectStuId != -1) {
                return String.valueOf(selectStuId);
            }
        }
        return null;
    }

    /**
     * Returns the current student of the first expanded group, even when that value is null.
     */
    public CloudBeanAnswerBean getSelectStu() {
        for (CloudBeanStatus status : statuses) {
            if (!status.isExpand()) {
                continue;
            }
            RecyclerView recyclerView = status.statusViewHolder.recyclerView;
            CloudBeanStudentListAdapter adapter = (CloudBeanStudentListAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                return adapter.getCurrentStuInfo();
            }
        }
        return null;
    }

    /**
     * Reads the first expanded group only, whether or not a student is selected in it.
     */
    public String getSelectStuTaskId() {
        for (CloudBeanStatus status : statuses) {
            if (!status.isExpand()) {
                continue;
            }
            RecyclerView recyclerView = status.statusViewHolder.recyclerView;
            CloudBeanStudentListAdapter adapter = (CloudBeanStudentListAdapter) recyclerView.getAdapter();
            return adapter.getSelectStuTaskId();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The search item lives in the popup, so it is matched by reference rather than by ID like
        // the two toggle buttons.
        if (v == tvSearchStuInfo) {
            String selectUserId = getSelectUserId();
            // 已选中用户才有搜索用户信息
            if (TextUtil.isEmpty(selectUserId)) {
                return;
            }
            searchUserInfo(selectUserId);
        } else if (v.getId() == R.id.iv_hide_content_view) {
            // 收起内容显示
            hideInner();
            // The floating layout is anchored to the hide button that was just clicked.
            showFloatLayout(ivHideContentView);
        } else if (v.getId() == R.id.iv_show_content_view) {
            // 显示内容
            showInner();
            hideFloatLayout(false);
        }
    }

    private void searchUserInfo(String userId) {
        // The progress dialog is closed in both the success and the failure callbacks.
        CommonDialogHelper.getInstance().showProgress(false);
        CloudBeanReqManager.getInstance().searchUserInfo(userId, new CloudBeanReqManager.CloudBeanCallBack<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                CommonDialogHelper.getInstance().hideProgress();
                UserInfoBean.Data userInfo = data.getData();
                String name = userInfo.getUsername();
                String accountNumber = userInfo.getIdentity();
                String schoolName = userInfo.getSchoolName();
                showStuInfoDialog(name, accountNumber, schoolName);
            }

            @Override
            public void onFails(int errorCode, String errorMsg) {
                ToastUtils.showShortSafe(errorMsg);
                CommonDialogHelper.getInstance().hideProgress();
            }
        });
    }

    private void showStuInfoDialog(String name, String accountNumber, String schoolName) {
        // Inflating against a throwaway FrameLayout makes the XML root's layout params exist. Its
        // width is used below to size the dialog window.
        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.layout_cloud_bean_stu_info, new
                FrameLayout(context), false);
        View ivClose = dialogContentView.findViewById(R.id.iv_close);
        TextView tvName = dialogContentView.findViewById(R.id.tv_name);
        TextView tvAccountNumber = dialogContentView.findViewById(R.id.tv_account_number);
        TextView tvSchoolName = dialogContentView.findViewById(R.id.tv_school);
        tvName.setText(String.format("姓名: %s", name));
        tvAccountNumber.setText(String.format("账号: %s", accountNumber));
        tvSchoolName.setText(String.format("%s", schoolName));
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        // setContentView follows show() so that it replaces the layout AlertDialog installs when
        // first shown.
        dialog.show();
        dialog.setContentView(dialogContentView, dialogContentView.getLayoutParams());
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background (color 0) lets only the custom layout's own
            // background show.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(dialogContentView.getLayoutParams().width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ivClose.setOnClickListener(v -> dialog.dismiss());
    }


    /**
     * Points the adapter's loading, failed and end footers at views in a custom layout.
     */
    static class LoadingMoreView extends LoadMoreView {

        @Override
        public int getLayoutId() {
            return R.layout.cloud_bean_correct_load_more_layout;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.load_more_end;
        }
    }

    public void show() {
        if (rootView.getParent() == null) {
            ViewUtil.addView(parent, rootView, ViewUtil.ViewLevel.MEDIUM);
        }
        showInner();
    }

    /**
     * The container and the callback are updated together, so the callback's visibility state
     * follows each toggle.
     */
    private void showInner() {
        setShow(true);
        switchContentViewVisibility();
        stuListCallBack.onStuListVisibleChange(true);
    }

    private void hideInner() {
        setShow(false);
        switchContentViewVisibility();
        stuListCallBack.onStuListVisibleChange(false);
    }

    private void setShow(boolean show) {
        isShow = show;
        if (show) {
            setDismiss(false);
        }
    }

    private void setDismiss(boolean dismiss) {
        if (dismiss) {
            isShow = false;
        }
    }

    private void showFloatLayout(View view) {
        // The floating layout is built with the activity current at first collapse; later calls
        // reuse it and only re-show it with the current activity.
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (mCloudTeaFloatLayout == null) {
            mCloudTeaFloatLayout = new CloudTeaFloatLayout(activity);
        }
        mCloudTeaFloatLayout.show(activity, view);
        // Clicking the floating layout does the same as the show button: it restores the panel and
        // hides itself.
        mCloudTeaFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInner();
                hideFloatLayout(false);
            }
        });
    }

    private void hideFloatLayout(boolean isClear) {
        if (mCloudTeaFloatLayout != null) {
            mCloudTeaFloatLayout.hide();
            if (isClear) {
                mCloudTeaFloatLayout = null;
            }
        }
    }

    /**
     * INVISIBLE keeps the container's space in the layout, unlike GONE.
     */
    private void switchContentViewVisibility() {
        if (isShow) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * One per status group. type is the request code, stuCount is the server's total for the group
     * (-1 before any response), and statusViewHolder is bound in initLabelStatus.
     */
    private static class CloudBeanStatus {

        private int type;
        private String name;
        private int stuCount = -1;
        private boolean expand;
        private StatusViewHolder statusViewHolder;

        public CloudBeanStatus(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStuCount() {
            return stuCount;
        }

        public void setStuCount(int stuCount) {
            this.stuCount = stuCount;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }

    /**
     * Views are found by occurrence index because the repeated label inflation gives every group
     * the same IDs.
     */
    private static class StatusViewHolder {
        RecycleViewWidthMaxHeight recyclerView;
        View rlStatusLabel;
        TextView tvStatusLabel;
        TextView tvStatusCount;
        View iconExpandStatus;

        public StatusViewHolder(ViewGroup parent, int no) {
            recyclerView = findViewById(parent, R.id.rv_student_list, no);
            rlStatusLabel = findViewById(parent, R.id.rl_status_label, no);
            tvStatusLabel = findViewById(parent, R.id.tv_status_label, no);
            tvStatusCount = findViewById(parent, R.id.tv_stu_count, no);
            iconExpandStatus = findViewById(parent, R.id.iv_expand, no);
        }

        /**
         * A single Counter is shared by the whole recursion, so matches in earlier subtrees count
         * against later ones. Example: with no = 1, the first match lowers the count to 0 and the
         * second match in depth-first order is returned.
         */
        private static <T extends View> T findViewById(ViewGroup view, int id, int no) {
            return findViewById(view, id, new Counter(no));
        }

        // 深度优先查找第no个(从0开始)指定id的子View
        private static <T extends View> T findViewById(ViewGroup view, int id, Counter no) {
            for (int i = 0; i < view.getChildCount(); i++) {
                View childAt = view.getChildAt(i);
                // A matching view is counted before its own children are searched, so a match
                // precedes its descendants in the order.
                if (childAt.getId() == id) {
                    if (no.number == 0) {
                        return (T) childAt;
                    } else {
                        no.number--;
                    }
                }
                if (childAt instanceof ViewGroup) {
                    T t = findViewById((ViewGroup) childAt, id, no);
                    if (t != null) {
                        return t;
                    }
                }
            }
            return null;
        }
    }

    /**
     * A mutable int that lets the recursive search carry its remaining count across subtrees.
     */
    private static class Counter {
        private int number;

        public Counter(int number) {
            this.number = number;
        }
    }

    /**
     * Requests one page for the group's type. The page is scoped to the configured classroom, its
     * single begin-class desktop ID and this taskId.
     */
    private void loadStuList(CloudBeanStatus status) {
        CloudBeanCorrectStuListReqBean reqBean = new CloudBeanCorrectStuListReqBean();
        reqBean.setType(status.getType());
        CloudBeanCorrectStuListReqBean.ClassRoomBean classRoomBean = new CloudBeanCorrectStuListReqBean.ClassRoomBean();
        ClassRoomConfig classRoomConfig = ClassRoomConfig.getInstance();
        classRoomBean.setClassroomId(classRoomConfig.getClassRoomId());
        classRoomBean.setDesktopIds(new String[]{classRoomConfig.getBeginClassRoomDeskTopId()});
        classRoomBean.setTaskId(taskId);
        List<CloudBeanCorrectStuListReqBean.ClassRoomBean> list = new ArrayList<>();
        list.add(classRoomBean);
        reqBean.setList(list);
        CloudBeanStudentListAdapter adapter = (CloudBeanStudentListAdapter) status.statusViewHolder.recyclerView.getAdapter();
        // The offset equals the items already loaded: 0 right after refreshStatusStuList, and 5
        // after one full page.
        int start = adapter.getData().size();
        CloudBeanReqManager.getInstance().correctStuList(taskId, reqBean, start, CLOUD_BEAN_CORRECT_PAGE_SIZE, new CloudBeanReqManager.CloudBeanCallBack<CloudBeanCorrectStuListResBean>() {
            @Override
            public void onSuccess(CloudBeanCorrectStuListResBean data) {
                // After a success, the empty view switches to the no-students layout, which shows
                // only if the data stays empty.
                adapter.setEmptyView(R.layout.layout_correct_empty_stu_list, rootView);
                List<CloudBeanAnswerBean> stuList = data.getData().getResult().getPageList().getPage();
                // The total is stored before updateStatusLabelList, which writes it into the count
                // label.
                status.stuCount = data.getData().getResult().getNum();
                Log.d(TAG, "loadStuList onSuccess:" + (stuList == null ? 0 : stuList.size()));
                updateStatusLabelList(status, stuList);
            }

            @Override
            public void onFails(int errorCode, String errorMsg) {
                // On failure the empty view shows the failed layout and the footer enters its
                // failed state.
                adapter.setEmptyView(R.layout.layout_correct_empty_stu_list_failed, rootView);
                adapter.loadMoreFail();
                Log.d(TAG, "loadStuList onFails");
            }
        });

    }

    /**
     * 更新学生项
     */
    public void notifyItemChange(CloudBeanAnswerBean answerBean) {
        // Only expanded groups are scanned. The item is located with indexOf, which relies on
        // CloudBeanAnswerBean equality, and the stored entry is replaced with the passed instance.
        for (int i = 0; i < statuses.size(); i++) {
            CloudBeanStatus status = statuses.get(i);
            if (!status.isExpand()) {
                continue;
            }
            CloudBeanStudentListAdapter adapter = (CloudBeanStudentListAdapter) status.statusViewHolder.recyclerView.getAdapter();
            List<Object> data = adapter.getData();
            int index = data.indexOf(answerBean);
            if (index != -1) {
                data.set(index, answerBean);
            }
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Returns null when every group is collapsed, which disables switching.
     */
    private CloudBeanStudentListAdapter getCurrentAdapter() {
        for (CloudBeanStatus status : statuses) {
            if (!status.isExpand()) {
                continue;
            }
            return (CloudBeanStudentListAdapter) status.statusViewHolder.recyclerView.getAdapter();
        }
        return null;
    }

    /**
     * Needs an expanded group and a selected student. performClickStu then selects the previous
     * one as if it were clicked.
     */
    public void switchPrevStu() {
        CloudBeanStudentListAdapter adapter = getCurrentAdapter();
        if (adapter == null) {
            return;
        }
        if (!isSelectStudent()) {
            return;
        }
        CloudBeanAnswerBean prevStu = findPrevStu();
        if (prevStu != null) {
            adapter.performClickStu(prevStu);
        }
    }

    public void switchNextStu() {
        CloudBeanStudentListAdapter adapter = getCurrentAdapter();
        if (adapter == null) {
            return;
        }
        if (!isSelectStudent()) {
            return;
        }
        CloudBeanAnswerBean nextStu = findNextStu();
        if (nextStu != null) {
            adapter.performClickStu(nextStu);
        }
    }

    /**
     * Uses the same search as switching, but does not check isSelectStudent first.
     */
    public boolean canSwitchPrevStu() {
        CloudBeanAnswerBean prevStu = findPrevStu();
        return prevStu != null;
    }

    public boolean canSwitchNextStu() {
        CloudBeanAnswerBean nextStu = findNextStu();
        return nextStu != null;
    }

    /**
     * Walks backward from the selected index and skips items that are not CloudBeanAnswerBean.
     * Example: selection at 3, item 2 of another type, item 1 a student, so item 1 is returned.
     * Returns null at index 0 or when nothing is selected.
     */
    private CloudBeanAnswerBean findPrevStu() {
        CloudBeanStudentListAdapter adapter = getCurrentAdapter();
        if (adapter == null) {
            return null;
        }
        int curIndex = adapter.getCurrentSelectIndex();
        if (curIndex == -1) {
            return null;
        }
        List<Object> data = adapter.getData();
        int findIndex = curIndex;
        while (--findIndex >= 0) {
            Object item = data.get(findIndex);
            if (item instanceof CloudBeanAnswerBean) {
                return (CloudBeanAnswerBean) item;
            }
        }
        return null;
    }

    /**
     * Searches only loaded items, so at the end of the loaded pages it returns null until
     * load-more appends more.
     */
    private CloudBeanAnswerBean findNextStu() {
        CloudBeanStudentListAdapter adapter = getCurrentAdapter();
        if (adapter == null) {
            return null;
        }
        int curIndex = adapter.getCurrentSelectIndex();
        if (curIndex == -1) {
            return null;
        }
        List<Object> data = adapter.getData();
        int findIndex = curIndex;
        while (++findIndex < data.size()) {
            Object item = data.get(findIndex);
            if (item instanceof CloudBeanAnswerBean) {
                return (CloudBeanAnswerBean) item;
            }
        }
        return null;
    }


}
