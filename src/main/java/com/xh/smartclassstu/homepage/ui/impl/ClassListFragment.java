/*
 * Shows a four-column grid of classrooms and classroom packages in one of three modes: a single
 * calendar day, the full home list, or the contents of one package. Pages are fetched through
 * ClassListPresenter and rendered by HomeClassRoomAdapter. Loads start from visibility changes,
 * pull-to-refresh, scrolling to the bottom, the filter setters and the error layout, and the
 * presenter answers through callBackClassRoomList, callBackListError or callBackHasError. A long
 * press enters an edit mode in which taps toggle items in two selection maps, one for packages and
 * one for classrooms, which the hide button sends to the presenter. A host activity implementing
 * IEditStatusView is kept in step with the edit state, the selected count and the select-all flag.
 */
package com.xh.smartclassstu.homepage.ui.impl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.calendar.XhCalendarDataManager;
import com.xh.commbean.MovePackageNotifyBean;
import com.xh.commbean.UpdateSchoolModeBean;
import com.xh.common.base.AppModeManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseFragment;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.itemdecoration.GridDividerItemDecoration;
import com.xh.common.listener.Interpolator;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.RecycleViewCheckUnits;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.FilterItem;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.adapter.HomeClassRoomAdapter;
import com.xh.smartclassstu.homepage.presenter.impl.ClassListPresenter;
import com.xh.smartclassstu.homepage.ui.IClassListView;
import com.xh.view.util.DisplayUtil;
import com.xh.xhcore.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.LocalDate;

public class ClassListFragment extends BaseFragment<IClassListView, ClassListPresenter> implements
        IClassListView, View.OnClickListener {

    /**
     * getBundleData appends the fragment type, so logs from DAY, ALL and DETAIL instances can be
     * told apart.
     */
    private String TAG = "ClassListFragment-";
    private SwipeRefreshLayout swipeRefView;
    private RecyclerView recycleClassroom;
    private HomeClassRoomAdapter classRoomAdapter;
    private RelativeLayout rlMainView;
    private RelativeLayout rlRootView;
    private TextView tvEmpty;
    public static final String KEY_PACKAGE_ID = "key_package_id";
    private static final String FRAGMENT_TYPE = "fragment_type";
    private static final String CALENDAR_DATE = "calendar_date";
    private String packageId;
    private FragmentType fragmentType;
    private LocalDate localDate;
    /**
     * Selected packages (itemType 2), keyed by folder id; insertion order is kept. The same
     * instance is passed to the adapter in initRecycleView and is only ever cleared, never
     * reassigned.
     */
    private HashMap<String, ClassRoomDetail> checkPackageMap = new LinkedHashMap<>();
    /**
     * Selected items of every other type, keyed by getMapKeyId; like checkPackageMap, this
     * instance is shared with the adapter and only cleared in place.
     */
    private HashMap<String, ClassRoomDetail> checkClassMap = new LinkedHashMap<>();

    private View llErrorLayout;
    private View tvHide;
    private View rlBottomEvent;
    /**
     * Bottom padding of 72dp in pixels, applied to the list while the bottom action bar is shown
     * so the last rows can scroll clear of it.
     */
    private int recyclePaddingBottom;
    private View calendarProgressView;
    /**
     * Set once a load has been started on becoming visible, so later visibility changes do not
     * reload unless the presenter reports changed filters.
     */
    private boolean isLoadDate;
    /**
     * Registered with the host BaseActivity in initListener and removed in onDestroy; it delegates
     * to cancelEditMode, whose result tells whether edit mode was active.
     */
    private final Interpolator backInterpolator = () -> cancelEditMode();

    /**
     * Arguments go into the fragment Bundle so they survive recreation and are read back in
     * getBundleData. A DAY fragment needs a non-null date, because initRecycleView and
     * callBackClassRoomList call localDate.toDate().
     */
    public static ClassListFragment getClassListFragmentByType(FragmentType type, String packageId,
                                                               LocalDate localDate) {
        ClassListFragment classListFragment = new ClassListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PACKAGE_ID, packageId);
        bundle.putSerializable(FRAGMENT_TYPE, type);
        bundle.putSerializable(CALENDAR_DATE, localDate);
        classListFragment.setArguments(bundle);
        return classListFragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.stu_fragement_class_list;
    }

    @Override
    public ClassListPresenter initPresenter() {
        return new ClassListPresenter(this);
    }

    @Override
    protected void getBundleData() {
        Bundle arguments = getArguments();
        packageId = arguments.getString(KEY_PACKAGE_ID);
        fragmentType = (FragmentType) arguments.getSerializable(FRAGMENT_TYPE);
        localDate = (LocalDate) arguments.getSerializable(CALENDAR_DATE);
        TAG+=fragmentType;
    }


    @Override
    protected void initView() {
        // 72dp converted to pixels, for example 216px at density 3.
        recyclePaddingBottom=DisplayUtil.dp2px(getContext(),72);
        swipeRefView = generateFindViewById(R.id.swipeRefView);
        recycleClassroom = generateFindViewById(R.id.recycleClassroom);
        tvEmpty = generateFindViewById(R.id.tv_empty);
        // One app variant shows its own empty-state text.
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            tvEmpty.setText("暂无学习内容");
        }
        rlMainView = generateFindViewById(R.id.rl_main);
        rlRootView = generateFindViewById(R.id.rl_root_view);
        calendarProgressView=generateFindViewById(R.id.progress_bar);
        llErrorLayout = generateFindViewById(R.id.ll_error_layout);
        tvHide = generateFindViewById(R.id.tv_hide);
        rlBottomEvent = generateFindViewById(R.id.rl_bottom_event);
        //首页的显示
        setHomePadding();
        initRecycleView();
        // The presenter receives its type, package and date before any listener can trigger a
        // load.
        presenter.setRequestType(fragmentType, packageId);
        presenter.setCalendarDate(localDate);
        initListener();
    }


    /**
     * On becoming visible, reloads the first page when the presenter reports that the filter
     * differs from the one last loaded, or when nothing has been loaded yet. Otherwise the
     * existing list is kept.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            if (!presenter.isSameLimit()) {
                HLog.e(TAG,"筛选不一致刷新");
                getList(true, false);
                isLoadDate = true;
            } else {
                if (!isLoadDate) {
                    HLog.e(TAG,"未加载过数据刷新");
                    isLoadDate = true;
                    getList(true, false);
                }
            }
        }
    }

    /**
     * isRefresh true reloads from the first page and false appends the next one. isCalendarChange
     * empties the grid and shows the centre progress bar instead of the swipe spinner. Nothing
     * happens before initView has found swipeRefView.
     */
    private void getList(boolean isRefresh,boolean isCalendarChange) {
        if (swipeRefView!=null) {
            boolean refreshing = swipeRefView.isRefreshing();
            if (isCalendarChange){
                classRoomAdapter.getData().clear();
                classRoomAdapter.notifyDataSetChanged();
                showCalendarProgressView();
            }else {
                // A pull-to-refresh is already spinning, so the spinner is only started for loads
                // triggered in code.
                if (!refreshing && isRefresh) {
                    swipeRefView.setRefreshing(true);
                }
            }
        }else {
            return;
        }

        // The empty text is hidden while loading; changEmptyViewState shows it again once results
        // arrive.
        tvEmpty.setVisibility(View.GONE);
        presenter.getVisibleClassRoomList(isRefresh);
    }


    /**
     * Only the ALL view is padded: 60dp plus the status_height dimension. For example, at density
     * 2 that is 120px plus the status height.
     */
    private void setHomePadding() {
        Context context = getContext();
        boolean allView = isAllView();
        if (allView) {
            int topPadding = DisplayUtil.dp2px(context, 60) + context.getResources().getDimensionPixelSize(R.dimen.status_height);
            rlRootView.setPadding(0, topPadding, 0, 0);
        }
    }

    private void initRecycleView() {
        recycleClassroom.setEnabled(false);
        recycleClassroom.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Items are separated by a 14dp transparent gap.
        recycleClassroom.addItemDecoration(new GridDividerItemDecoration(DensityUtil.dp2px(14), getResources().getColor(R.color.color_transparent)));
        classRoomAdapter = new HomeClassRoomAdapter();
        classRoomAdapter.setCalendarView(isCalendarView());
        if (isCalendarView()) {
            // In calendar mode the adapter gets the chosen day as epoch milliseconds at that day's
            // midnight.
            classRoomAdapter.setCalendarTimeMillions(localDate.toDate().getTime());
        }
        classRoomAdapter.setSupportEdit(isSupportHide());
        classRoomAdapter.setCheckClassMap(checkClassMap);
        classRoomAdapter.setCheckPackageMap(checkPackageMap);
        // A dedicated pool keeps up to 20 recycled views for each of view types 1 and 2, instead
        // of RecyclerView's default of 5 per type.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(1, 20);
        recycledViewPool.setMaxRecycledViews(2, 20);
        recycleClassroom.setRecycledViewPool(recycledViewPool);
        recycleClassroom.setAdapter(classRoomAdapter);
    }


    private boolean isCalendarView() {
        return fragmentType == FragmentType.DAY;
    }

    private boolean isAllView() {
        return fragmentType == FragmentType.ALL;
    }

    private boolean isPackageDetailView() {
        return fragmentType == FragmentType.DETAIL;
    }

    /**
     * Hiding (and with it edit mode via setSupportEdit) is turned off for one app variant and for
     * the calendar view.
     */
    private boolean isSupportHide() {
        return !RoleJudgmentHelper.getInstance().isBaiFenYunApp() && !isCalendarView();
    }

    private void initListener() {
        swipeRefView.setOnRefreshListener(() -> getList(true,false));
        recycleClassroom.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More data is requested only when scrolling settles at the bottom and the
                // presenter reports more pages; getList(false, false) appends.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean slideToBottom = RecycleViewCheckUnits.isSlideToBottom(recycleClassroom);
                    if (!slideToBottom) {
                        return;
                    }
                    if (presenter.canLoadMore()) {
                        getList(false,false);
                    }
                }
            }
        });
        // Rapid repeat taps are dropped. In edit mode a tap toggles the item in the map for its
        // type, redraws that item and updates the counters. Otherwise the item opens only in
        // offline mode or when noNetWorkCheck returns false.
        classRoomAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            boolean editMode = classRoomAdapter.isEditMode();
            ClassRoomDetail classRoomDetail = classRoomAdapter.getItem(position);
            if (classRoomDetail == null) {
                return;
            }
            int itemType = classRoomDetail.getItemType();
            if (editMode) {
                //收集数据
                String mapKeyId = getMapKeyId(classRoomDetail);
                HashMap<String, ClassRoomDetail> checkHashMap = getCheckHashMap(itemType);
                if (checkHashMap.containsKey(mapKeyId)) {
                    checkHashMap.remove(mapKeyId);
                } else {
                    checkHashMap.put(mapKeyId, classRoomDetail);
                }
                classRoomAdapter.notifyItemChanged(position);
                changeNumAndAllStatus();
            } else {
                if (AppModeManager.getInstance().isOffLine() || !NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                    onItemClick(classRoomDetail, itemType);
                }
            }
        });
        // A long press outside edit mode preselects the pressed item, turns on edit mode, slides
        // in the bottom bar, tells the host and redraws all items. The listener returns false in
        // both branches.
        classRoomAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            if (!classRoomAdapter.isEditMode()) {
                //非编辑模式，开启编辑
                ClassRoomDetail classRoomDetail = classRoomAdapter.getItem(position);
                HashMap<String, ClassRoomDetail> checkHashMap = getCheckHashMap(classRoomDetail.getItemType());
                checkHashMap.put(getMapKeyId(classRoomDetail), classRoomDetail);
                classRoomAdapter.setEditMode(true);
                doBottomAnimEventView(true);
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity instanceof IEditStatusView) {
                    ((IEditStatusView)fragmentActivity).setEditStatus(true);
                }
                classRoomAdapter.notifyDataSetChanged();
                changeNumAndAllStatus();
                return false;
            }
            return false;
        });
        llErrorLayout.setOnClickListener(this);
        // Assumes the host is a BaseActivity; the cast fails for any other activity type.
        BaseActivity baseActivity= (BaseActivity) getActivity();
        if (baseActivity!=null){
            baseActivity.addBackInterpolator(backInterpolator);
        }
        tvHide.setOnClickListener(this::onClick);
    }

    /**
     * Type 1 broadcasts "enter_class_detail" with the item. Type 2 opens ClassPackageActivity with
     * the folder id and name under the same keys this fragment reads. Other types are ignored.
     */
    private void onItemClick(ClassRoomDetail classRoomDetail, int itemType) {
        if (itemType == 1) {
            ContextMessage.sendMsg("enter_class_detail", classRoomDetail);
        } else if (itemType == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("key_package_id", classRoomDetail.getFolderId());
            bundle.putString("key_package_name", classRoomDetail.getFolderName());
            ClassPackageActivity.launcher(getContext(), ClassPackageActivity.class, bundle);
        }
    }


    /**
     * Moves the bottom bar's translationY over 100ms at linear speed. Showing goes from 72dp down
     * to 0, sliding it up into view, and hiding does the reverse. The list padding changes at once
     * rather than with the animation.
     */
    private void doBottomAnimEventView(boolean isShow) {
        int startValue = 0;
        int endValue = DisplayUtil.dp2px(getContext(), 72);
        if (isShow) {
            startValue = endValue;
            endValue = 0;
        }
        int paddingBottom = isShow ? recyclePaddingBottom : 0;
        recycleClassroom.setPadding(0, 0, 0, paddingBottom);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            int value = (int) valueAnimator1.getAnimatedValue();
            rlBottomEvent.setTranslationY(value);
        });
        valueAnimator.setDuration(100L);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }


    /**
     * The calendar view has no selection. Select-all is reported only when the list is non-empty
     * and the combined selection size equals the adapter's item count. For example, 8 items with 3
     * packages and 5 classrooms selected gives check-all true and the number "8". The hide button
     * is enabled when at least one item is selected.
     */
    private void changeNumAndAllStatus() {
        if (isCalendarView()) {
            return;
        }
        int checkSize = checkPackageMap.size() + checkClassMap.size();
        int itemCount = 0;
        if (classRoomAdapter != null) {
            itemCount = classRoomAdapter.getItemCount();
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof IEditStatusView) {
            ((IEditStatusView)activity).setCheckAll(itemCount > 0 && itemCount == checkSize);
            ((IEditStatusView)activity).setNum(String.valueOf(checkSize));
        }
        tvHide.setEnabled(checkSize > 0);
    }

    /**
     * Applies only to items already loaded; later pages are handled by checkAllDeal while the host
     * still reports select-all.
     */
    public void setAllSelectStatus(boolean isSelected) {
        if (classRoomAdapter != null) {
            List<ClassRoomDetail> classRoomDetailList = classRoomAdapter.getData();
            if (Utils.isListEmpty(classRoomDetailList)) {
                return;
            }
            for (ClassRoomDetail classRoomDetail : classRoomDetailList) {
                //每次都把全选或全不选的数据记录到map中
                HashMap<String, ClassRoomDetail> checkHashMap = getCheckHashMap(classRoomDetail.getItemType());
                String mapKeyId = getMapKeyId(classRoomDetail);
                if (isSelected) {
                    checkHashMap.put(mapKeyId, classRoomDetail);
                } else {
                    checkHashMap.remove(mapKeyId);
                }
            }
            classRoomAdapter.notifyDataSetChanged();
            changeNumAndAllStatus();
        }
    }

    /**
     * Does nothing unless edit mode is on. Otherwise it hides the bar, clears both maps in place,
     * resets the host's edit and select-all flags, and redraws. The return value tells the
     * back-press caller whether anything was cancelled.
     */
    public boolean cancelEditMode() {
        boolean isEditMode = classRoomAdapter.isEditMode();
        if (isEditMode){
            doBottomAnimEventView(false);
            checkClassMap.clear();
            checkPackageMap.clear();
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof IEditStatusView) {
                ((IEditStatusView)fragmentActivity).setEditStatus(false);
                ((IEditStatusView)fragmentActivity).setCheckAll(false);
            }
            if (classRoomAdapter != null) {
                classRoomAdapter.setEditMode(false);
                classRoomAdapter.notifyDataSetChanged();
            }
        }
        return isEditMode;
    }

    /**
     * Stops both progress indicators and hides the error layout. It then sets the adapter's
     * reference time: the chosen day for the calendar view, otherwise the first item's server time
     * when the list is non-empty. Any exception is printed, and the remaining steps are skipped.
     */
    @Override
    public void callBackClassRoomList(boolean refresh, ArrayList<ClassRoomDetail> classRoomDetails) {
        swipeRefView.setRefreshing(false);
        hideCalendarProgress();
        hideErrorView();
        try {
            if (isCalendarView()) {
                classRoomAdapter.setCurrentTimeMillions(localDate.toDate().getTime());
            } else {
                if (!Utils.isListEmpty(classRoomDetails)) {
                    classRoomAdapter.setCurrentTimeMillions(classRoomDetails.get(0).getCurrentSystemTime());
                }
            }
            // A refresh drops old selections and data. For the calendar view it also tells
            // XhCalendarDataManager whether the presenter's date has any items. An appended page
            // keeps the current selections.
            if (refresh) {
                checkClassMap.clear();
                checkPackageMap.clear();
                classRoomAdapter.getData().clear();
                if (isCalendarView()) {
                    XhCalendarDataManager.getInstance().
                            callbackLocalDate(presenter.getLocalDate(), !Utils.isListEmpty(classRoomDetails));
                }
                // Runs before the data reaches the adapter, so new items already count as selected
                // when the counters are recomputed below.
                checkAllDeal(classRoomDetails);
                classRoomAdapter.setNewData(classRoomDetails);
            } else {
                checkAllDeal(classRoomDetails);
                classRoomAdapter.addData(classRoomDetails);
            }
            changeNumAndAllStatus();
            changEmptyViewState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While the host reports select-all, every item in the incoming page is selected too, keeping
     * select-all true after loading more. For example, 20 items all selected plus a page of 10
     * gives 30 of 30.
     */
    private void checkAllDeal(ArrayList<ClassRoomDetail> classRoomDetails) {
        if (Utils.isListEmpty(classRoomDetails) || isCalendarView()) {
            return;
        }
        FragmentActivity fragmentActivity = getActivity();
        boolean isCheckAll = false;
        if (fragmentActivity instanceof IEditStatusView) {
            isCheckAll=((IEditStatusView)fragmentActivity).isCheckAll();
        }
        if (isCheckAll){
            for (ClassRoomDetail classRoomDetail : classRoomDetails) {
                HashMap<String, ClassRoomDetail> checkHashMap = getCheckHashMap(classRoomDetail.getItemType());
                checkHashMap.put(getMapKeyId(classRoomDetail), classRoomDetail);
            }
        }
    }

    private void showErrorView() {
        llErrorLayout.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        llErrorLayout.setVisibility(View.GONE);
    }

    private void showCalendarProgressView() {
        calendarProgressView.setVisibility(View.VISIBLE);
    }
    /**
     * Checked for null, unlike showCalendarProgressView, because the callbacks can run without a
     * found view.
     */
    private void hideCalendarProgress(){
        if (calendarProgressView != null) {
            calendarProgressView.setVisibility(View.GONE);
        }
    }


    /**
     * Only stops the indicators and shows a toast for the code; the list and the error layout stay
     * as they were.
     */
    @Override
    public void callBackHasError(int errorCode, String errorAction) {
        swipeRefView.setRefreshing(false);
        hideCalendarProgress();
        HttpCallBackHandleHelper.getInstance().showErrorToast(errorCode, errorAction);

    }

    /**
     * A failed first-page load replaces the grid with the error layout, and tapping it retries
     * through onClick. A failed load-more keeps the items already shown.
     */
    @Override
    public void callBackListError(boolean refresh) {
        swipeRefView.setRefreshing(false);
        hideCalendarProgress();
        if (refresh) {
            tvEmpty.setVisibility(View.GONE);
            showErrorView();
            classRoomAdapter.getData().clear();
            classRoomAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Item count minus one, never below zero. For example, 20 loaded items give 19 and an empty
     * list gives 0.
     */
    @Override
    public int getClassListOffset() {
        if (classRoomAdapter!=null){
            int maxOffset = classRoomAdapter.getItemCount();
            return Math.max(maxOffset - 1, 0);
        }
        return 0;
    }

    private void changEmptyViewState() {
        if (Utils.isListEmpty(classRoomAdapter.getData())) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the message action; action must be non-null for equals.
     */
    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        if (action.equals("class_refresh_with_restore")) {
            getList(true,false);
        } else if (action.equals("schoolmode_change_success_update_classroom")) {
            //切换学情模式，直接更新
            if (object == null) {
                return;
            }
            if (classRoomAdapter != null) {
                classRoomAdapter.updateSchoolModeTag((UpdateSchoolModeBean) object);
            }
        } else if (action.equals("schoolmode_student_update_classlist")) {
            //通知：学生端学情设置更新
            if (classRoomAdapter != null) {
                classRoomAdapter.updateSchoolMode((UpdateSchoolModeBean) object);
            }
        } else if (action.equals("refresh_single_classroom")) {
            //刷新单个教室
            ClassRoomDetail classRoomDetail = (ClassRoomDetail) object;
            if (classRoomAdapter != null) {
                classRoomAdapter.setCurrentTimeMillions(classRoomDetail.getCurrentSystemTime());
                classRoomAdapter.updateClassRoom(classRoomDetail);
            }
        } else if (action.equals("stu_hide_classroom")) {
            if (!(object instanceof MovePackageNotifyBean)) {
                return;
            }
            MovePackageNotifyBean movePackageNotifyBean = (MovePackageNotifyBean) object;
            if (isAllView()) {
                if (movePackageNotifyBean.isMoveIn()) {
                    //外面隐藏
                    HLog.d(TAG,"外面隐藏："+movePackageNotifyBean.toString());
                    if (classRoomAdapter != null) {
                        classRoomAdapter.removePackageAndClassRooms(movePackageNotifyBean);
                    }
                } else if (movePackageNotifyBean.isMoveOut()) {
                    //里面隐藏
                    HLog.d(TAG,"里面隐藏："+movePackageNotifyBean.toString());
                    if (classRoomAdapter != null) {
                        classRoomAdapter.deleteUpdatePackageInfo(movePackageNotifyBean);
                    }
                }
            }
            if (isPackageDetailView()) {
                //从packet拿出去,只存在教室方式，
                if (movePackageNotifyBean.isMoveOut()) {
                    HLog.d(TAG,"隐藏："+movePackageNotifyBean.toString());
                    if (classRoomAdapter != null) {
                        classRoomAdapter.removeClassRooms(movePackageNotifyBean.getClassRoomIds());
                    }
                }
            }
            //日历逻辑和全部是一样的
            if (isCalendarView()){
                if (classRoomAdapter != null) {
                    HLog.d(TAG,"日历隐藏："+movePackageNotifyBean.toString());
                    classRoomAdapter.removePackageAndClassRooms(movePackageNotifyBean);
                }
            }
            changEmptyViewState();
        }
    }


    /**
     * The error layout retries with its own quick-click guard. The hide button sends both
     * selection maps and this fragment's package id to the presenter, which answers in
     * callBackHideSuccess.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_error_layout) {
            if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                return;
            }
            getList(true,false);
        } else if (id == R.id.tv_hide) {
            presenter.hideClassRoom(packageId, checkPackageMap, checkClassMap);
        }
    }

    /**
     * A toast is shown only when some classrooms or packages failed and a message came back. Edit
     * mode is always left, which clears both selections.
     */
    @Override
    public void callBackHideSuccess(String packageId, ArrayList<String> failClassRoomIds, ArrayList<String> failPackageIds, String msg) {
        if (!Utils.isListEmpty(failClassRoomIds) || !Utils.isListEmpty(failPackageIds)) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(msg);
            }
        }
        cancelEditMode();
    }

    /**
     * Each filter setter updates the presenter and then reloads from the first page.
     */
    public void setFilterLimit(FilterItem filterItem){
        presenter.setFilterLimit(filterItem);
        getList(true,false);
    }
    public void setPackageFilter(FilterItem filterItem){
        presenter.setPackageFilter(filterItem);
        getList(true,false);
    }

    public void tabClick(){
        getList(true,false);
    }
    /**
     * Writes the presenter's status and sort codes directly and reloads only if either changed.
     * For example, going from status 1, sort 0 to status 1, sort 0 does not reload.
     */
    public void setNewFilterLimit(int type,int sortType){
        //如果为刷选数据不一样则重新刷选
        boolean code = type != presenter.statusCode || sortType != presenter.sortCode;
        presenter.statusCode=type;
        presenter.sortCode=sortType;
        if (code){
            getList(true,false);
        }
    }


    /**
     * Type 2 maps to checkPackageMap; every other type maps to checkClassMap.
     */
    private HashMap<String, ClassRoomDetail> getCheckHashMap(int itemType) {
        return itemType == 2 ? checkPackageMap : checkClassMap;
    }

    /**
     * Type 1 uses the classroom id; every other type, packages included, uses the folder id.
     */
    private String getMapKeyId(ClassRoomDetail classRoomDetail) {
        return classRoomDetail.getItemType() == 1
                ? classRoomDetail.getClassroomId() : classRoomDetail.getFolderId();

    }


    /**
     * Unregisters the back interpolator so the activity no longer calls cancelEditMode on this
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseActivity baseActivity= (BaseActivity) getActivity();
        if (baseActivity!=null){
            baseActivity.removeBackInterpolator(backInterpolator);
        }
    }

    /**
     * DAY lists one calendar day, ALL is the home list, and DETAIL shows the contents of one
     * package.
     */
    public enum FragmentType {
        DAY,
        ALL,
        DETAIL,
    }

}
