/*
 * Shows a panel of students' answer status for one task, grouped under three status labels
 * (submitted, passed, not done), with a submission statistic, a new-content counter and a class
 * switcher. The constructor inflates the layout without attaching it and at once starts two
 * requests: the per-student answer list and the per-desktop submit overview. The three label beans
 * hold the student lists, and updateDataList flattens them into label-then-students rows for the
 * adapter, rebound either in full (refreshData) or through DiffUtil (notifyList). While the panel
 * is hidden, a snapshot of the row order keeps previous/next student navigation working, and
 * isDismiss makes late responses no-ops. Set the callback right after construction, before show()
 * and before those first responses return, because it is used without a null check.
 */
package com.xh.pdf.manager;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.ppt_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassLayout;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.Log;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.SmallStatisticView;
import com.xh.pdf.CloudTeaFloatLayout;
import com.xh.pdf.adapter.CloudBeanStudentListAdapter;
import com.xh.pdf.bean.CloudBeanStuStatusLabelBean;
import com.xh.pdf.http.bean.req.CloudBeanStuAnswerListReqBean;
import com.xh.pdf.http.bean.req.CloudBeanStuListOverViewReqBean;
import com.xh.pdf.http.bean.res.CloudBeanStuListOverViewResBean;
import com.xh.pdf.http.bean.res.CloudBeanStudentListResBean;
import com.xh.pdf.http.bean.shared.CloudBeanAnswerBean;
import com.xh.pdf.http.manager.CloudBeanReqManager;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import frame.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 学生作答列表
 */
public class CloudBeanStudentListManager implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, DivisionClassLayout.OnClassClickListener {

    private static final String TAG = "CloudBeanStudentListManager";

    private View container;
    private SmallStatisticView smallStatisticView;
    private View ivHideContentView;
    private TextView tvCountTime;
    private TextView tvNewMsgCount;
    private RecyclerView rvStudentList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Receives visibility, selection, statistic and all-submitted events; the same object is also
     * handed to the adapter in setStuListCallBack.
     */
    private IStuListCallBack stuListCallBack;
    private View ivShowContentView;
    private CloudBeanStudentListAdapter cloudBeanStudentListAdapter;
    /**
     * True while the content panel is shown; setShow and setDismiss keep it and isDismiss from
     * both being true.
     */
    private boolean isShow;
    /**
     * Set by dismiss(); request callbacks check it and drop their results once the panel is
     * dismissed.
     */
    private boolean isDismiss;
    private DivisionClassLayout divisionClassLayout;
    private View divisionClassContainer;
    /**
     * Desktop id of the class picked in the switcher; stays null until getDesktopIds defaults it
     * to the begin-classroom desktop, and onClassClick replaces it.
     */
    private String deskTopId;

    /**
     * Created lazily by showFloatLayout and reused; only hideFloatLayout(true) drops it.
     */
    private CloudTeaFloatLayout mCloudTeaFloatLayout;
    @SuppressWarnings("all")
    private ViewGroup parent;

    private boolean isCountTimePauseEnable() {
        return countTimePauseEnable;
    }

    private void setCountTimePauseEnable(boolean countTimePauseEnable) {
        this.countTimePauseEnable = countTimePauseEnable;
    }

    /**
     * Returns whichever student the adapter currently marks as selected.
     */
    public CloudBeanAnswerBean getCurrentAnswerBean() {
        return cloudBeanStudentListAdapter.getCurrentStuInfo();
    }

    /**
     * Turns off countdown pausing and strips the icon from the countdown text: drawables and their
     * padding are removed, the right padding goes to zero and the left padding is set to 8dp so
     * the text still sits off the edge.
     */
    public void hideCountTimeDrawableVisible() {
        setCountTimePauseEnable(false);
        tvCountTime.setEnabled(false);

        tvCountTime.setCompoundDrawables(null, null, null, null);
        tvCountTime.setCompoundDrawablePadding(0);

        final Resources resources = tvCountTime.getResources();
        tvCountTime.setPadding(resources.getDimensionPixelOffset(R.dimen.dp_8), tvCountTime.getPaddingTop(), 0, tvCountTime.getPaddingBottom());
    }

    /**
     * Header rows of the list. Each bean holds its status text and its student list, and the same
     * three instances are reused on every refresh, so DiffUtil can match the headers by status.
     */
    private CloudBeanStuStatusLabelBean answeredStatusLabelBean = new CloudBeanStuStatusLabelBean("已交");
    private CloudBeanStuStatusLabelBean passStatusLabelBean = new CloudBeanStuStatusLabelBean("通过");
    private CloudBeanStuStatusLabelBean undoStatusLabelBean = new CloudBeanStuStatusLabelBean("未做");
    /**
     * 新消息个数
     */
    private int newMsgCount = 0;

    private void clearMsgCount() {
        newMsgCount = 0;
        updateNewMsgCount();
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Unlike isShow, this asks the view tree: it is false while rootView is detached or any
     * ancestor is not visible.
     */
    public boolean isVisible() {
        return rootView.isShown();
    }

    public boolean isDismiss() {
        return isDismiss;
    }

    /**
     * Showing clears the dismissed flag; setDismiss(true) in turn forces isShow to false.
     */
    private void setShow(boolean show) {
        isShow = show;
        if (show) {
            setDismiss(false);
        }
    }

    private void setDismiss(boolean dismiss) {
        isDismiss = dismiss;
        if (dismiss) {
            isShow = false;
        }
    }

    private ViewGroup rootView;
    private String taskId;

    /**
     * Inflating with attachToRoot false takes layout params from the parent without adding the
     * view; show() attaches it later. initView already fires the network requests.
     */
    public CloudBeanStudentListManager(ViewGroup rootView, String taskId) {
        parent = rootView;
        this.taskId = taskId;
        this.rootView = (ViewGroup) LayoutInflater.from(rootView.getContext()).inflate(R.layout.layout_cloud_bean_student_list, rootView, false);
        initView();
    }

    private void initView() {
        container = rootView.findViewById(R.id.container);
        final View contentView = rootView.findViewById(R.id.layout_content_view);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        // 提交完成率显示
        smallStatisticView = rootView.findViewById(R.id.small_statistic_view);
        smallStatisticView.setOnClickListener(this);

        // measure(0, 0) passes UNSPECIFIED specs, so the top bar reports its natural width; the
        // container is fixed to that width so the list is exactly as wide as the top bar.
        final View layoutTop = rootView.findViewById(R.id.ll_top);
        layoutTop.measure(0, 0);
        int width = layoutTop.getMeasuredWidth();
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = width;
        container.setLayoutParams(params);
        // 隐藏内容视图
        ivHideContentView = rootView.findViewById(R.id.iv_hide_content_view);
        ivShowContentView = rootView.findViewById(R.id.iv_show_content_view);
        ivShowContentView.setOnClickListener(this);
        ivHideContentView.setOnClickListener(this);
        // 学生列表
        rvStudentList = rootView.findViewById(R.id.rv_student_list);
        rvStudentList.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        cloudBeanStudentListAdapter = new CloudBeanStudentListAdapter();
        rvStudentList.setAdapter(cloudBeanStudentListAdapter);

        tvCountTime = rootView.findViewById(R.id.tv_count_time);
        tvCountTime.setTypeface(FontProvider.getTypeface(FontType.DIN_REGULAR));
        tvCountTime.setOnClickListener(this);

        tvNewMsgCount = rootView.findViewById(R.id.tv_new_msg_count);
        tvNewMsgCount.setOnClickListener(this);

        viewEmpty = rootView.findViewById(R.id.tv_empty_view);

        // register places the class switcher inside container and returns its own container view,
        // whose visibility is switched together with the panel.
        divisionClassLayout = new DivisionClassLayout();
        // 提交的类别，大班提交还是小班提交
        divisionClassLayout.setSubmitType(true);
        divisionClassContainer = divisionClassLayout.register(container, this);

        // Only the calls that change the row count are observed; item changes and moves keep the
        // size, so the empty view needs no recheck for them.
        cloudBeanStudentListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkEmptyViewVisible();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkEmptyViewVisible();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                checkEmptyViewVisible();
            }
        });

        // Both requests start as soon as the panel is built, before it is shown.
        refreshStudentList();
        refreshSubmitNum();
    }

    private TextView viewEmpty;

    private void checkEmptyViewVisible() {
        // The three label rows are always present, so a size of 3 or less means no students: 3
        // labels plus 0 students gives 3 and shows the empty view, while one student gives 4 and
        // hides it.
        boolean visible = cloudBeanStudentListAdapter.getData().size() <= 3;
        viewEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void increaseMsgCount() {
        newMsgCount++;
        updateNewMsgCount();
    }

    /**
     * At zero both the text and its parent are hidden; any positive count shows them, for example
     * "2条新内容".
     */
    private void updateNewMsgCount() {
        tvNewMsgCount.setText(String.format("%d条新内容", newMsgCount));
        tvNewMsgCount.setVisibility(newMsgCount > 0 ? View.VISIBLE : View.GONE);
        ((View) tvNewMsgCount.getParent()).setVisibility(newMsgCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否可以执行倒计时暂停
     */
    private boolean countTimePauseEnable = true;

    public void refreshCountTime(String countTime) {
        tvCountTime.setText(countTime);
    }

    public void updateToggleStatus(boolean isToggle) {
        tvCountTime.setSelected(isToggle);
    }

    /**
     * The layout is added only when it has no parent, that is on first show or after dismiss()
     * removed it, so repeated calls never add it twice.
     */
    public void show() {
        if (rootView.getParent() == null) {
            ViewUtil.addView(parent, rootView, ViewUtil.ViewLevel.MEDIUM);
        }
        showInner();
    }

    public void notifyItemChange(CloudBeanAnswerBean cloudBeanAnswerBean) {
        final List<Object> data = cloudBeanStudentListAdapter.getData();
        // Finds the row by equals and writes the given bean into that slot before asking the
        // adapter to rebind that position.
        final int index = data.indexOf(cloudBeanAnswerBean);
        if (index != -1)
            data.set(index, cloudBeanAnswerBean);
        cloudBeanStudentListAdapter.notifyItemChanged(index);
    }

    /**
     * Searches the submitted, passed and not-done lists in that order and stops at the first list
     * that holds the student. Only the label bean's list changes; the adapter rows stay as they
     * are until notifyList or refreshData rebuilds them.
     */
    public CloudBeanAnswerBean removeFromStuList(int stuId) {
        List<List<CloudBeanAnswerBean>> stuLists = new ArrayList<>();
        stuLists.add(answeredStatusLabelBean.getStuInfoBeanList());
        stuLists.add(passStatusLabelBean.getStuInfoBeanList());
        stuLists.add(undoStatusLabelBean.getStuInfoBeanList());

        for (List<CloudBeanAnswerBean> stuList : stuLists) {
            CloudBeanAnswerBean answerBean = removeAndGetFromStuList(stuId, stuList);
            if (answerBean != null) {
                return answerBean;
            }
        }

        return null;
    }

    public void removeFromOrderListWhenHide(CloudBeanAnswerBean cloudBeanAnswerBean) {
        if (!isShow()) {
            getStuOrderList().remove(cloudBeanAnswerBean);
        }
    }

    /**
     * 从指定的学生列表中删除指定的学生元素
     */
    private CloudBeanAnswerBean removeAndGetFromStuList(int stuId, List<CloudBeanAnswerBean> stuList) {
        for (CloudBeanAnswerBean stuInfoBean : stuList) {
            if (stuInfoBean.getStuId() == stuId) {
                try {
                    stuList.remove(stuInfoBean);
                    return (CloudBeanAnswerBean) stuInfoBean.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 插入到 通过 列表中
     */
    public void insertPassList(CloudBeanAnswerBean cloudBeanStuInfoBean) {
        List<CloudBeanAnswerBean> passList = passStatusLabelBean.getStuInfoBeanList();
        passList.add(0, cloudBeanStuInfoBean);
    }

    /**
     * Only touches the hidden-state snapshot used for previous/next navigation; while shown, the
     * order list is the adapter data, which notifyList rebuilds from the label beans.
     */
    public void replaceOrderListItem(CloudBeanAnswerBean oldStuBean, CloudBeanAnswerBean cloudBeanAnswerBean) {
        if (!isShow()) {
            // 替换新的数据，其它位置不管
            final List<Object> orderList = getStuOrderList();
            int index = orderList.indexOf(oldStuBean);
            if (index != -1) {
                orderList.set(index, cloudBeanAnswerBean);
            }
        }
    }

    /**
     * 刷新学生列表
     */
    public void notifyList() {
        // The diff is computed while the adapter still holds its old rows; the new list is set
        // before dispatching so the dispatched change events bind against the new data.
        final List<Object> oldList = cloudBeanStudentListAdapter.getData();
        final List<Object> newList = updateDataList();

        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(oldList, newList));
        cloudBeanStudentListAdapter.setNewData(newList);
        diffResult.dispatchUpdatesTo(cloudBeanStudentListAdapter);
    }

    /**
     * Looks in submitted, passed, then not-done and returns the first match by stuId as the stored
     * instance, not a copy; null if none.
     */
    public CloudBeanAnswerBean getStuInfoFromStuList(int stuId) {
        List<CloudBeanAnswerBean> stuList = new ArrayList<>();
        stuList.addAll(answeredStatusLabelBean.getStuInfoBeanList());
        stuList.addAll(passStatusLabelBean.getStuInfoBeanList());
        stuList.addAll(undoStatusLabelBean.getStuInfoBeanList());

        for (CloudBeanAnswerBean stuInfoBean : stuList) {
            if (stuInfoBean.getStuId() == stuId) {
                return stuInfoBean;
            }
        }

        return null;
    }

    /**
     * Full rebind without DiffUtil; used after a fresh server response replaces all three lists.
     */
    private void refreshData() {
        List<Object> items = updateDataList();

        cloudBeanStudentListAdapter.setNewData(items);
        cloudBeanStudentListAdapter.notifyDataSetChanged();
    }

    /**
     * Each label is followed by its students. For example 2 submitted, 1 passed and 0 not-done
     * students give [submitted label, s1, s2, passed label, p1, not-done label], six rows.
     */
    private List<Object> updateDataList() {
        List<Object> items = new ArrayList<>();
        items.add(answeredStatusLabelBean);
        items.addAll(answeredStatusLabelBean.getStuInfoBeanList());
        items.add(passStatusLabelBean);
        items.addAll(passStatusLabelBean.getStuInfoBeanList());
        items.add(undoStatusLabelBean);
        items.addAll(undoStatusLabelBean.getStuInfoBeanList());
        return items;
    }

    /**
     * Sets the flag before switching views so switchContentViewVisibility reads the new state.
     */
    private void showInner() {
        setShow(true);
        switchContentViewVisibility();
        stuListCallBack.onStuListVisibleChange(true);
    }

    /**
     * The flag is cleared before the snapshot, and the snapshot is taken from the adapter rows
     * that were visible up to now; from then on getStuOrderList returns the snapshot.
     */
    private void hideInner() {
        setShow(false);
        switchContentViewVisibility();
        recordStuListOrder();
        stuListCallBack.onStuListVisibleChange(false);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden views' layout space.
     */
    private void switchContentViewVisibility() {
        final boolean show = isShow;
        container.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        divisionClassContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void hide() {
        hideInner();
    }

    /**
     * 设置作答列表视图是否可见
     */
    public void setVisible(boolean visible) {
        // The floating layout's content gets the opposite visibility, so at most one of the panel
        // and the floating entry is visible.
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (mCloudTeaFloatLayout != null) {
            View contVie = mCloudTeaFloatLayout.getContentView();
            contVie.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Detaches the panel, hides and drops the floating layout, and marks it dismissed so pending
     * responses are ignored; a later show() re-adds the panel because its parent is null again.
     */
    public void dismiss() {
        ViewUtil.removeFromParent(rootView);
        hideFloatLayout(true);
        setDismiss(true);
    }

    /**
     * 更新学生完成情况列表
     */
    private void refreshStudentList() {
        // Asks for the answer list of the selected desktop (and sub-classes when the begin desktop
        // is selected). On code 200 all three lists are replaced and rebound; any other code goes
        // through onFails.
        List<String> desktopIds = getDesktopIds();
        CloudBeanStuAnswerListReqBean cloudBeanStuAnswerListReqBean = new CloudBeanStuAnswerListReqBean();
        cloudBeanStuAnswerListReqBean.setDesktopIds(desktopIds);

        CloudBeanReqManager.getInstance().getStudentAnswerList(taskId, cloudBeanStuAnswerListReqBean,
                new CloudBeanReqManager.CloudBeanCallBack<CloudBeanStudentListResBean>() {
                    @Override
                    public void onSuccess(CloudBeanStudentListResBean cloudBeanStudentListResBean) {
                        // A response arriving after dismiss() must not touch the detached views or
                        // the callback.
                        if (isDismiss()) {
                            return;
                        }

                        if (cloudBeanStudentListResBean.getCode() == 200) {
                            final CloudBeanStudentListResBean.DataBean dataBean = cloudBeanStudentListResBean.getData();
                            answeredStatusLabelBean.setStuInfoBeanList(dataBean.getHandOver().getSimpleCloudBeanAnswerSet());
                            passStatusLabelBean.setStuInfoBeanList(dataBean.getPass().getSimpleCloudBeanAnswerSet());
                            undoStatusLabelBean.setStuInfoBeanList(dataBean.getNotDone().getSimpleCloudBeanAnswerSet());

                            refreshData();
                        } else {
                            onFails(cloudBeanStudentListResBean.getCode(), cloudBeanStudentListResBean.getMsg());
                            return;
                        }

                        // Reached only on success; the spinner started by a swipe is stopped here
                        // or in onFails.
                        swipeRefreshLayout.setRefreshing(false);
                        // 数据刷新后，重置选中状态
                        cloudBeanStudentListAdapter.clearSelect();
                        stuListCallBack.onClearStuSelect();
                    }

                    @Override
                    public void onFails(int code, String msg) {
                        Log.e(TAG, "onFails:" + msg);
                        if (isDismiss()) {
                            return;
                        }

                        ToastUtils.showShortSafe(msg);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Selected class only, plus sub-classes when the selected desktop is the begin desktop.
     */
    private List<String> getDesktopIds() {
        return getDesktopIds(false);
    }

    /**
     * 获取要获取学生数量的桌面id
     *
     * @param all 是否获取全部班级对应的id
     */
    private List<String> getDesktopIds(boolean all) {
        final ClassRoomConfig classRoomConfig = ClassRoomConfig.getInstance();
        if (deskTopId == null) {
            deskTopId = classRoomConfig.getBeginClassRoomDeskTopId();
        }
        final String beginDeskTopId = classRoomConfig.getBeginClassRoomDeskTopId();
        clearMsgCount();
        List<String> desktopIds = new ArrayList<>();
        desktopIds.add(deskTopId);
        desktopIds.add(classRoomConfig.getBeginClassRoomDeskTopId());

        // 查询的是开课桌面id，或者要获取全部班级
        if (beginDeskTopId.equals(deskTopId) || all) {
            String[] subDeskTopIds = DivisionClassManager.getInstance().getAllSubDeskTopIds().toArray(new String[0]);
            desktopIds.addAll(Arrays.asList(subDeskTopIds));
        }

        // The HashSet drops the duplicate begin id; the resulting order follows the set, not
        // insertion.
        final HashSet<String> set = new HashSet<>(desktopIds);
        desktopIds.clear();
        desktopIds.addAll(set);

        return desktopIds;
    }

    /**
     * 更新提交完成数的显示
     */
    public void refreshSubmitNum() {
        final ClassRoomConfig classRoomConfig = ClassRoomConfig.getInstance();
        final CloudBeanStuListOverViewReqBean reqBean = new CloudBeanStuListOverViewReqBean();
        reqBean.setDesktopIds(getDesktopIds(true));
        CloudBeanReqManager.getInstance().stuListOverView(taskId, reqBean, new CloudBeanReqManager.CloudBeanCallBack<CloudBeanStuListOverViewResBean>() {
            @Override
            public void onSuccess(CloudBeanStuListOverViewResBean cloudBeanStuListOverViewResBean) {
                final List<CloudBeanStuListOverViewResBean.DataBean.SubmitsBean> submits = cloudBeanStuListOverViewResBean.getData().getSubmits();
                int unSubmitCount = cloudBeanStuListOverViewResBean.getData().getToDoNum();
                int unCorrectCount = cloudBeanStuListOverViewResBean.getData().getToCorrectNum();

                int totalSubmitNum = 0;
                int totalNum = 0;
                for (CloudBeanStuListOverViewResBean.DataBean.SubmitsBean submitsBean : submits) {
                    // 如果是小班模式，过滤掉开课桌面ID
                    if (DivisionClassManager.getInstance().isSmallClass() && submitsBean.getDesktopId().equals(classRoomConfig.getBeginClassRoomDeskTopId())) {
                        continue;
                    }
                    divisionClassLayout.setAllSubmitCount(submitsBean.getDesktopId(), submitsBean.getNum(), false);
                    totalSubmitNum += submitsBean.getNum();
                }

                // 大班模拟虚拟班级，实现大班数据显示
                divisionClassLayout.setAllSubmitCount(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(), totalSubmitNum, false);

                final List<ClassRoomShowBean> classList = DivisionClassManager.getInstance().getClassList();
                // 计算总人数
                if (classList != null) {
                    for (ClassRoomShowBean classRoomShowBean : classList) {
                        totalNum += classRoomShowBean.getTotalNum();
                    }

                    // The zero check keeps this from firing when no class reports students.
                    // Example: 30 submitted of 30 total fires it; 29 of 30 does not.
                    if (totalSubmitNum >= totalNum && 0 != totalNum) {
                        stuListCallBack.onAllStudentSubmit();
                    }

                    // In small-class mode the statistic shows only the selected class's numbers
                    // kept by the switcher; otherwise it shows the summed totals.
                    if (DivisionClassManager.getInstance().isSmallClass()) {
                        smallStatisticView.updateStatistics(divisionClassLayout.getTotalSubmitNum(deskTopId), divisionClassLayout.getTotalNum(deskTopId));
                    } else {
                        smallStatisticView.updateStatistics(totalSubmitNum, totalNum);
                    }

                    // These counts are stored only when a class list exists; otherwise the
                    // previous values stay.
                    setUnSubmitCount(unSubmitCount);
                    setUnCorrectCount(unCorrectCount);
                }
            }

            @Override
            public void onFails(int code, String msg) {
                ToastUtils.showShortSafe(msg);
            }
        });


    }

    /**
     * 未提交人数
     */
    private int unSubmitCount = 0;

    public int getUnSubmitCount() {
        return unSubmitCount;
    }

    public void setUnSubmitCount(int unSubmitCount) {
        this.unSubmitCount = unSubmitCount;
    }

    /**
     * 未批改人数
     */
    private int unCorrectCount = 0;

    public int getUnCorrectCount() {
        return unCorrectCount;
    }

    public void setUnCorrectCount(int unCorrectCount) {
        this.unCorrectCount = unCorrectCount;
    }

    /**
     * 显示或者隐藏学生作答列表
     */
    public void toggleStudentListView(boolean toggle) {
        if (toggle) {
            hideInner();
            showFloatLayout(ivHideContentView);
        } else {
            showInner();
            hideFloatLayout(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_hide_content_view) {
            hideInner();
            showFloatLayout(ivHideContentView);
        } else if (v.getId() == R.id.iv_show_content_view) {
            showInner();
        } else if (v == tvCountTime) {

        } else if (v == tvNewMsgCount) {
            // Tapping the new-content badge reloads the list and the counts; the list request also
            // clears the badge.
            refreshStudentList();
            refreshSubmitNum();
        } else if (v == smallStatisticView) {
            stuListCallBack.onStatisticViewClicked();
        }
    }

    /**
     * 学生列表回调
     */
    public interface IStuListCallBack extends CloudBeanStudentListAdapter.StuListAdapterCallBack {

        void onAllStudentSubmit();

        /**
         * 点击了切换倒计时
         */
        void onToggleCountTime(boolean isToggle);

        void onClearStuSelect();

        /**
         * 作答列表可见性变化了
         */
        void onStuListVisibleChange(boolean isVisible);

        void onStatisticViewClicked();
    }

    public void setStuListCallBack(IStuListCallBack stuListCallBack) {
        this.stuListCallBack = stuListCallBack;
        // The adapter gets the same listener, so row taps reach the same receiver.
        cloudBeanStudentListAdapter.setStuListAdapterCallBack(stuListCallBack);
    }

    /**
     * 刷新学生列表
     */
    @Override
    public void onRefresh() {
        // Triggered by the swipe gesture; the spinner is stopped in the list request's callbacks.
        refreshStudentList();
        refreshSubmitNum();
    }

    @Override
    public void onClassClick(ClassRoomShowBean classRoomShowBean) {
        // The switcher's choice becomes the desktop for the list request and for the small-class
        // statistic, then both are reloaded.
        deskTopId = classRoomShowBean.getDeskTopId();
        refreshStudentList();
        refreshSubmitNum();
    }

    @Override
    public void onScrollTop() {
        if (rvStudentList != null) {
            rvStudentList.scrollToPosition(0);
        }
    }

    /**
     * 作答列表隐藏时记录的学生列表顺序
     */
    private List<Object> cloudBeanAnswerBeanOrderList = new ArrayList<>();

    /**
     * 记录学生列表当前显示顺序，用与 上一个与下一个
     */
    private void recordStuListOrder() {
        cloudBeanAnswerBeanOrderList.clear();
        for (Object data : cloudBeanStudentListAdapter.getData()) {
            if (data instanceof CloudBeanAnswerBean) {
                cloudBeanAnswerBeanOrderList.add(data);
            }
        }
    }

    /**
     * 获取当前的学生顺序列表，考虑了作答列表可见性问题
     */
    private List<Object> getStuOrderList() {
        // While shown, the live adapter rows, label rows included, define the order; while hidden,
        // the snapshot does. Previous/next searches skip non-student rows either way.
        return isShow() ? cloudBeanStudentListAdapter.getData() : cloudBeanAnswerBeanOrderList;
    }

    public void switchPrevStu() {
        // -1 means nothing is selected, so there is no reference point to move from.
        int stuId = cloudBeanStudentListAdapter.getSelectStuId();
        if (stuId == -1) {
            return;
        }

        final CloudBeanAnswerBean prevStu = findPrevStu();
        if (prevStu != null) {
            // Acts as a tap on that student, so the adapter's selection and callback logic run as
            // usual.
            cloudBeanStudentListAdapter.performClickStu(prevStu);
        }
    }

    public boolean canSwitchPrevStu() {
        return findPrevStu() != null;
    }

    public boolean canSwitchNextStu() {
        return findNextStu() != null;
    }

    private CloudBeanAnswerBean findPrevStu() {
        int stuId = cloudBeanStudentListAdapter.getSelectStuId();
        if (stuId == -1) {
            return null;
        }

        final List<Object> stuOrderList = getStuOrderList();
        int stuIndex = getStuItemIndexById(stuId, stuOrderList);
        // Walks backward from the selected row, skipping label rows. Example: [L1, s1, L2, s2]
        // with s2 selected checks index 2 (label) then returns s1 at 1. If the student is not
        // found, the start index is -2 and the result is null.
        for (int i = stuIndex - 1; i >= 0; i--) {
            final Object o = stuOrderList.get(i);
            if (o instanceof CloudBeanAnswerBean) {
                return (CloudBeanAnswerBean) o;
            }
        }

        return null;
    }

    private CloudBeanAnswerBean findNextStu() {
        int stuId = cloudBeanStudentListAdapter.getSelectStuId();
        if (stuId == -1) {
            return null;
        }

        final List<Object> stuOrderList = getStuOrderList();
        int stuIndex = getStuItemIndexById(stuId, stuOrderList);
        // Walks forward from the selected row, skipping label rows; for [L1, s1, L2, s2] with s1
        // selected it skips L2 and returns s2.
        for (int i = stuIndex + 1, size = stuOrderList.size(); i < size; i++) {
            final Object o = stuOrderList.get(i);
            if (o instanceof CloudBeanAnswerBean) {
                return (CloudBeanAnswerBean) o;
            }
        }

        return null;
    }

    /**
     * Linear search by stuId over student rows only; -1 when the student is absent.
     */
    private int getStuItemIndexById(int stuId, List<Object> stuList) {
        for (int i = 0; i < stuList.size(); i++) {
            final Object o = stuList.get(i);
            if (o instanceof CloudBeanAnswerBean) {
                final CloudBeanAnswerBean answerBean = (CloudBeanAnswerBean) o;
                if (answerBean.getStuId() == stuId) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void switchNextStu() {
        int stuId = cloudBeanStudentListAdapter.getSelectStuId();
        if (stuId == -1) {
            return;
        }

        final CloudBeanAnswerBean nextStu = findNextStu();
        if (nextStu != null) {
            cloudBeanStudentListAdapter.performClickStu(nextStu);
        }
    }

    private void showFloatLayout(View view) {
        // The floating layout is built for the activity on top when first needed and then reused.
        final BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
        if (mCloudTeaFloatLayout == null) {
            mCloudTeaFloatLayout = new CloudTeaFloatLayout(currentActivity);
        }
        mCloudTeaFloatLayout.show(currentActivity, view);

        // A tap on the floating entry brings the panel back and hides the entry while keeping it
        // for reuse.
        mCloudTeaFloatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInner();
                hideFloatLayout(false);
            }
        });
    }

    /**
     * close=true also drops the instance, so the next showFloatLayout builds a new one for the
     * then-current activity.
     */
    private void hideFloatLayout(boolean close) {
        if (mCloudTeaFloatLayout != null) {
            mCloudTeaFloatLayout.hide();

            if (close) {
                mCloudTeaFloatLayout = null;
            }
        }
    }

    public String getDeskTopId() {
        return deskTopId;
    }

    /**
     * Header rows count as the same item when their status text matches, student rows when their
     * stuId matches; a header and a student never match.
     */
    private static class DiffCallBack extends DiffUtil.Callback {

        private List<Object> oldList;
        private List<Object> newList;

        DiffCallBack(List<Object> oldList, List<Object> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final Object oldItem = oldList.get(oldItemPosition);
            final Object newItem = newList.get(newItemPosition);

            if (oldItem instanceof CloudBeanStuStatusLabelBean && newItem instanceof CloudBeanStuStatusLabelBean) {
                CloudBeanStuStatusLabelBean oldLabelBean = (CloudBeanStuStatusLabelBean) oldItem;
                CloudBeanStuStatusLabelBean newLabelBean = (CloudBeanStuStatusLabelBean) newItem;
                return oldLabelBean.getStatus().equals(newLabelBean.getStatus());
            } else if (oldItem instanceof CloudBeanAnswerBean && newItem instanceof CloudBeanAnswerBean) {
                CloudBeanAnswerBean oldStuInfoBean = (CloudBeanAnswerBean) oldItem;
                CloudBeanAnswerBean newStuInfoBean = (CloudBeanAnswerBean) newItem;
                return oldStuInfoBean.getStuId() == newStuInfoBean.getStuId();
            } else {
                return false;
            }
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final Object oldItem = oldList.get(oldItemPosition);
            final Object newItem = newList.get(newItemPosition);

            boolean isSame = false;
            if (oldItem instanceof CloudBeanAnswerBean) {
                CloudBeanAnswerBean oldStuInfoBean = (CloudBeanAnswerBean) oldItem;
                CloudBeanAnswerBean newStuInfoBean = (CloudBeanAnswerBean) newItem;
                if (oldStuInfoBean.getStatus() != newStuInfoBean.getStatus()) {
                    return false;
                }
                return oldStuInfoBean.sameContent(newStuInfoBean);
            } else if (!(oldItem instanceof CloudBeanStuStatusLabelBean)) {
                isSame = true;
            }
            return isSame;
        }
    }
}
