/*
 * Base screen for a four-column grid of classrooms and packages, with pull-to-refresh paging and a
 * multi-select edit mode. Subclasses load data in onGetList and report back through
 * setRecycleListView or setListFailedView. Selected items are kept in two insertion-ordered maps,
 * one for packages and one for classrooms, and the adapter is given these same map instances to
 * draw check states. A long press enters edit mode, and the bottom bar hands both maps to the
 * subclass's delete or recover handler. That handler later calls deleteDataUpdateUi or
 * recoverDataUpdateUi, which broadcast a MovePackageNotifyBean under the same actions onMsgEvent
 * reacts to by pruning the list.
 */
package com.xh.smartclassstu.homepage.ui.impl;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.commbean.MovePackageNotifyBean;
import com.xh.commbean.UpdateSchoolModeBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.itemdecoration.GridDividerItemDecoration;
import com.xh.common.listener.Interpolator;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.SimpleRefreshLayout;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.adapter.HomeClassRoomAdapter;
import com.xh.smartclassstu.homepage.widget.TopEditView;
import com.xh.view.util.DisplayUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 带有编辑功能的RecyclerView Activity
 */

public abstract class AbstractClassWithEditActivity<V, T extends XhBasePresenter<V>>
    extends BaseActivity<V, T>
    implements View.OnClickListener {

    // 编辑选择控件
    private TopEditView mTopEditView;
    // 回收列表
    protected HomeClassRoomAdapter mAdapter;
    private SimpleRefreshLayout mSwipeRLayout;
    private RecyclerView mRvRecycleBin;
    // 底部删除和恢复按钮
    private LinearLayout mLlBottomEvent;
    private LinearLayout llCenterTitle;
    // 删除和恢复按钮
    private TextView mTvRecover, mTvDelete;
    // 右上角回收站
    private TextView mTvRecycleBin;

    // 空数据提示
    private View tvEmpty;
    private View llErrorLayout;

    // 保存选中的项，使用LinkedHashMap保证有序
    private LinkedHashMap<String, ClassRoomDetail> checkPackageMap = new LinkedHashMap<>();
    /**
     * Holds the items whose type is not 2, keyed by getMapKeyId: classroom id for type 1, folder
     * id otherwise.
     */
    private LinkedHashMap<String, ClassRoomDetail> checkClassMap = new LinkedHashMap<>();


    /**
     * Set to 72dp in getBundleData. It is applied as list bottom padding only while the bottom bar
     * is shown, matching the 72dp slide distance used in doBottomAnimEventView.
     */
    private int recyclePaddingBottom;
    // 每行显示个数
    private static final int LINE_ITEM_COUNT = 4;
    // item间间隙
    private static final int ITEM_SPACE_SIZE = 14;

    /**
     * Set to true by onMsgEvent when a recovery or delete broadcast arrives; nothing in this class
     * resets them.
     */
    protected boolean haveRecovery, haveDelete;

    private static final String TAG = "AbstractClassWithEditActivity";


    @Override
    public int getLayoutResId() {
        return R.layout.act_class_list_with_edit;
    }

    @Override
    public void initView() {
        // Must run first because it sets recyclePaddingBottom; subclasses that override
        // getBundleData to read extras must call super.
        getBundleData(getIntent());
        ImageView ivBack = generateFindViewById(R.id.iv_back);
        mSwipeRLayout = generateFindViewById(R.id.swipeRLayout);
        mTvRecycleBin = generateFindViewById(R.id.tv_recycle_bin);
        mRvRecycleBin = generateFindViewById(R.id.rv_recycle_bin);
        mTopEditView = generateFindViewById(R.id.top_edit_view);
        mLlBottomEvent = generateFindViewById(R.id.ll_bottom_event);
        llCenterTitle  = generateFindViewById(R.id.ll_title_center);
        mTvDelete = generateFindViewById(R.id.tv_delete);
        mTvRecover = generateFindViewById(R.id.tv_recover);
        tvEmpty = generateFindViewById(R.id.tv_empty);
        llErrorLayout = generateFindViewById(R.id.ll_error_layout);

        ivBack.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvRecover.setOnClickListener(this);
        mTvRecycleBin.setOnClickListener(this);

        // initAdapter has to precede swipeRefresh, because the first-page load started there may
        // answer through setRecycleListView, which uses mAdapter.
        initAdapter();
        initListener();
        swipeRefresh();

        View view = getTitleCenterView();
        if (view != null) {
            llCenterTitle.addView(view);  
        }
        mTvRecycleBin.setText(getTitleRightText());
        // The delete button appears only when a subclass opts in, while the recover button is
        // always visible.
        mTvDelete.setVisibility(isSupportDelete() ? View.VISIBLE : View.GONE);
    }


    private void swipeRefresh() {
        // Shows the spinner manually because this load is started in code rather than by a user
        // pull; it is also reused as the retry path from the error layout.
        mSwipeRLayout.setRefreshing(true);
        onGetList(true);
    }

    private void initListener() {
        mSwipeRLayout.setOnRefreshLoadMoreListener(new SimpleRefreshLayout.OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Passing false makes setRecycleListView append rows and keep the current
                // selection instead of clearing it.
                onGetList(false);
            }

            @Override
            public void onRefresh() {
                onGetList(true);
            }
        });

        // 编辑状态变化监听
        mTopEditView.setOnCallBackListener(new TopEditView.OnEditChangeListener() {
            @Override
            public void onCheckChange(boolean isChecked) {
                // Select-all routes every loaded item to its type's map; unselecting removes only
                // the keys of loaded items, then redraws every row because all check states may
                // have changed.
                if (mAdapter != null) {
                    List<ClassRoomDetail> list = mAdapter.getData();
                    if (Utils.isListEmpty(list)) {
                        return;
                    }
                    for (ClassRoomDetail detail : list) {
                        int itemType = detail.getItemType();
                        HashMap<String, ClassRoomDetail> map = getCheckHashMap(itemType);
                        String keyId = getMapKeyId(detail);
                        if (isChecked) {
                            map.put(keyId, detail);
                        } else {
                            map.remove(keyId);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    changeNumAndAllStatus();
                }
            }

            @Override
            public void onCancelClick() {
                // Hides the top bar here, then cancelEditMode clears both maps, slides the bottom
                // bar away and leaves edit mode.
                mTopEditView.setVisibility(View.GONE);
                cancelEditMode();
            }
        });
        llErrorLayout.setOnClickListener(this);
        // The same backInterpolator instance is removed in onDestroy, so a back press exits edit
        // mode while this screen lives.
        addBackInterpolator(backInterpolator);
    }

    private void initAdapter() {

        mAdapter = new HomeClassRoomAdapter();
        mRvRecycleBin.setLayoutManager(new GridLayoutManager(this, LINE_ITEM_COUNT));
        // Item gaps are 14dp converted to pixels and drawn in a transparent colour, so they act as
        // spacing only.
        mRvRecycleBin.addItemDecoration(new GridDividerItemDecoration(DensityUtil.dp2px(ITEM_SPACE_SIZE), getResources().getColor(R.color.color_transparent)));
        mRvRecycleBin.setHasFixedSize(true);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Raises the recycled-view cap to 20 for view types 1 and 2, the same numbers used below
        // as item types for classrooms and packages.
        pool.setMaxRecycledViews(1, 20);
        pool.setMaxRecycledViews(2, 20);
        mRvRecycleBin.setRecycledViewPool(pool);
        // Shares the live selection maps with the adapter instead of copies.
        mAdapter.setCheckClassMap(checkClassMap);
        mAdapter.setCheckPackageMap(checkPackageMap);
        mAdapter.setSupportEdit(true);
        mRvRecycleBin.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Quick repeated taps are dropped in both normal and edit mode.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            ClassRoomDetail classDetail = mAdapter.getItem(position);
            if (classDetail == null) {
                return;
            }
            int itemType = classDetail.getItemType();
            // In edit mode a tap toggles membership in the item's map; for example, tapping a
            // selected classroom removes its classroom id, and only that row is redrawn before the
            // counters update.
            if (mAdapter.isEditMode()) {
                String keyId = getMapKeyId(classDetail);
                HashMap<String, ClassRoomDetail> checkHashMap = getCheckHashMap(itemType);
                if (checkHashMap.containsKey(keyId)) {
                    checkHashMap.remove(keyId);
                } else {
                    checkHashMap.put(keyId, classDetail);
                }
                mAdapter.notifyItemChanged(position);
                changeNumAndAllStatus();
            } else {
                // 点击包
                if (itemType == 2) {
                    onEnterPackageDetail(classDetail);
                } else if (itemType == 1) {
                    // 点击教室
                    ContextMessage.sendMsg("enter_class_detail",
                        classDetail);
                }
            }
        });

        // 长按进入编辑模式
        mAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            // A long press while already editing does nothing; otherwise the pressed item is
            // selected before the mode switch, so the counter starts with that item checked.
            if (!mAdapter.isEditMode()) {
                ClassRoomDetail item = mAdapter.getItem(position);
                if (item != null) {
                    HashMap<String, ClassRoomDetail> checkHashMap = getCheckHashMap(
                        item.getItemType());
                    checkHashMap.put(getMapKeyId(item), item);
                    mAdapter.setEditMode(true);
                    doBottomAnimEventView(true);
                    mTopEditView.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                    changeNumAndAllStatus();
                }
            }
            return false;
        });
    }

    /**
     * 改变统计数字和全选按钮状态
     */
    private void changeNumAndAllStatus() {
        // Keys are classroom ids for rooms and folder ids for packages, so duplicates only merge
        // within one type. "All checked" means the list is not empty and the selected count equals
        // the adapter's item count, including items loaded later.
        int count = checkPackageMap.size() + checkClassMap.size();
        // Example: with 2 packages and 6 classrooms selected and 8 items loaded, select-all shows
        // checked; after a page load brings the total to 12, it shows unchecked until the new rows
        // are selected.
        int itemCount = mAdapter != null ? mAdapter.getItemCount() : 0;
        mTopEditView.setChecked(itemCount > 0 && itemCount == count);
        mTopEditView.setChooseNum(String.valueOf(count));
        // Delete and recover stay disabled while nothing is selected.
        mTvDelete.setEnabled(count > 0);
        mTvRecover.setEnabled(count > 0);
    }


    private void doBottomAnimEventView(boolean show) {
        // Showing animates the bar's translation from 72dp down to 0, and hiding runs from 0 to
        // 72dp; either way it takes 100 ms at constant speed.
        int startValue = DisplayUtil.dp2px(this, 72);
        int endValue = 0;
        if (!show) {
            endValue = startValue;
            startValue = 0;
        }
        // The list padding changes at once rather than with the animation.
        mRvRecycleBin.setPadding(0, 0, 0, show ? recyclePaddingBottom : 0);
        ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            mLlBottomEvent.setTranslationY(value);
        });
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            finish();
        } else if (vId == R.id.tv_delete) {
            // When noNetWorkCheck reports no network, nothing is sent to the subclass.
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            // Hands over the live maps, the same instances that cancelEditMode later clears.
            onDeleteClick(checkPackageMap, checkClassMap);
        } else if (vId == R.id.tv_recover) {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            onRecoverClick(checkPackageMap, checkClassMap);
        } else if (vId == R.id.tv_recycle_bin) {
            onTitleRightClick();
        } else if (v.getId() == R.id.ll_error_layout) {
            // Tapping the error layout retries the first page with the spinner shown.
            swipeRefresh();
        }
    }

    /**
     * Receives true for the initial load, pull-to-refresh and retry, and false for load-more. The
     * subclass answers with setRecycleListView or setListFailedView, both of which stop the
     * refresh and load-more spinners.
     */
    public abstract void onGetList(boolean isFirstPage);

    public abstract void onRecoverClick(
        LinkedHashMap<String, ClassRoomDetail> checkPackageMap,
        LinkedHashMap<String, ClassRoomDetail> checkClassMap);

    public abstract void onDeleteClick(
        LinkedHashMap<String, ClassRoomDetail> checkPackageMap,
        LinkedHashMap<String, ClassRoomDetail> checkClassMap);

    /**
     * Called for a tapped package outside edit mode; the default ignores it.
     */
    public void onEnterPackageDetail(ClassRoomDetail classDetail) {


    }


    /**
     * The adapter's current time is taken from the first element of each non-empty page. A first
     * page clears both selection maps before checkAllDeal re-reads select-all from the top bar, so
     * with select-all on a new 10-item page ends with 10 selections, which still equals the item
     * count and keeps it checked. Later pages are selected and appended the same way.
     */
    public void setRecycleListView(ArrayList<ClassRoomDetail> classRoomDetails, boolean isFirstPage) {
        hideErrorView();
        if (!Utils.isListEmpty(classRoomDetails)) {
            mAdapter.setCurrentTimeMillions(classRoomDetails.get(0).getCurrentSystemTime());
        }
        if (isFirstPage) {
            checkClassMap.clear();
            checkPackageMap.clear();
            mAdapter.getData().clear();
            checkAllDeal(classRoomDetails);
            mAdapter.setNewData(classRoomDetails);
            changeNumAndAllStatus();
        } else {
            checkAllDeal(classRoomDetails);
            mAdapter.addData(classRoomDetails);
            changeNumAndAllStatus();
        }
        mSwipeRLayout.finishRefresh();
        mSwipeRLayout.finishLoadMore();
        setEmptyView();
    }


    /**
     * 如果全选了，加载的数据默认选中
     */
    private void checkAllDeal(ArrayList<ClassRoomDetail> classRoomDetails) {
        // Null or empty pages leave the maps untouched.
        if (Utils.isListEmpty(classRoomDetails)) {
            return;
        }
        // 全选加载出的数据默认选中
        if (mTopEditView.isCheckAll()) {
            for (ClassRoomDetail detail : classRoomDetails) {
                HashMap<String, ClassRoomDetail> checkHashMap = getCheckHashMap(detail.getItemType());
                checkHashMap.put(getMapKeyId(detail), detail);
            }
        }

    }


    protected void setEmptyView() {
        if (Utils.isListEmpty(mAdapter.getData())) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }


    /**
     * Only a first-page failure shows the error layout and empties the list, while a failed
     * load-more keeps the rows already shown; the selection maps are not touched here either way.
     */
    public void setListFailedView(boolean isFirstPage) {
        mSwipeRLayout.finishRefresh();
        mSwipeRLayout.finishLoadMore();
        if (isFirstPage) {
            showErrorView();
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
    }


    private void showErrorView() {
        llErrorLayout.setVisibility(View.VISIBLE);
    }


    private void hideErrorView() {
        llErrorLayout.setVisibility(View.GONE);
    }


    /**
     * 恢复回调 刷新ui
     *
     * @param packageId        包对应id
     * @param allChooseClassId 勾选的id
     * @param checkClassMap    勾选的map
     * @param failClassroomIds 恢复或删除失败id
     */
    protected void recoverDataUpdateUi(String packageId, String allChooseFolderId,
        String allChooseClassId, HashMap<String, ClassRoomDetail> checkClassMap,
        ArrayList<String> failClassroomIds,ArrayList<String> failFolderIds, String msg) {
        // 获取恢复成功的id
        String rightClassId = getSuccessId(allChooseClassId, failClassroomIds);
        String rightFolderId = getSuccessId(allChooseFolderId,failFolderIds);
        // 过滤掉失败的map，只通知勾选成功的教室
        HashMap<String, ClassRoomDetail> rightCheckClassMap = new HashMap<>(checkClassMap);
        removeFailedMap(rightCheckClassMap, failClassroomIds);
        // 通知恢复成功的数据
        MovePackageNotifyBean notifyBean = new MovePackageNotifyBean(rightClassId, packageId, "",
            rightCheckClassMap);
        notifyBean.setFolderIds(rightFolderId);
        ContextMessage.sendMsg("data_recovery_edit_list", notifyBean);
        resetDeleteFailedCheck(failClassroomIds, this.checkClassMap);
        resetDeleteFailedCheck(failFolderIds,this.checkPackageMap);

        CommonDialogHelper.getInstance().hideProgress();
        if (!Utils.isListEmpty(failFolderIds) || !Utils.isListEmpty(failClassroomIds)) {
            // 有失败的提示一下
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(msg);
            }
        }
        cancelEditMode();
    }

    /**
     * 删除更新ui
     *
     * @param packageId        包对应id
     * @param allChooseClassId 勾选的id
     * @param checkClassMap    勾选的map
     * @param failClassroomIds 恢复或删除失败id
     */
    protected void deleteDataUpdateUi(String packageId, String allChooseFolderIds, String allChooseClassId, HashMap<String, ClassRoomDetail> checkClassMap,
                                      ArrayList<String> failClassroomIds, ArrayList<String> failFolderIds, String msg) {
        // 获取删除成功的id
        String rightClassId = getSuccessId(allChooseClassId, failClassroomIds);
        String rightFolderId = getSuccessId(allChooseFolderIds,failFolderIds);
        // 过滤掉失败的map，只通知勾选成功的教室
        HashMap<String, ClassRoomDetail> rightCheckClassMap = new HashMap<>(checkClassMap);
        removeFailedMap(rightCheckClassMap, failClassroomIds);
        // 通知删除成功的数据
        MovePackageNotifyBean notifyBean = new MovePackageNotifyBean(rightClassId, packageId, "", rightCheckClassMap);
        notifyBean.setFolderIds(rightFolderId);

        ContextMessage.sendMsg("data_delete_edit_list" ,notifyBean);
        resetDeleteFailedCheck(failClassroomIds, this.checkClassMap);
        resetDeleteFailedCheck(failFolderIds,this.checkPackageMap);

        CommonDialogHelper.getInstance().hideProgress();

        if (!Utils.isListEmpty(failFolderIds) || !Utils.isListEmpty(failClassroomIds)) {
            // 有失败的提示一下
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(msg);
            }
        }
        cancelEditMode();
    }

    @Override
    protected void netWorkChange(boolean isNetWork, int netType) {

    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        // 全部恢复
        if (TextUtils.equals(action, "data_recovery_edit_list")) {
            haveRecovery = true;
            recoverOrDelete(object, false);
        } // 全部删除
        else if (TextUtils.equals(action, "data_delete_edit_list")) {
            haveDelete = true;
            recoverOrDelete(object, true);
        }
        // 学校模式变化
        else if (action.equals("schoolmode_student_update_classlist")) {
            if (mAdapter != null) {
                mAdapter.updateSchoolMode((UpdateSchoolModeBean) object);
            }
        }
        //状态更新
        else if (action.equals("refresh_single_classroom")) {
            ClassRoomDetail classRoomDetail = (ClassRoomDetail) object;
            if (mAdapter != null) {
                mAdapter.setCurrentTimeMillions(classRoomDetail.getCurrentSystemTime());
                mAdapter.updateClassRoom(classRoomDetail);
            }
        }
    }


    /**
     * 恢复或删除list
     *
     * @param object   MovePackageNotifyBean
     * @param isDelete true->删除
     */
    protected void recoverOrDelete(Object object, boolean isDelete) {
        // Payloads that are not a MovePackageNotifyBean are ignored, including the empty-view
        // update. On a list page, an isMoveIn bean removes packages and classrooms, and an
        // isMoveOut bean updates package info. On a detail page only isMoveOut beans matter, and
        // they remove the listed classroom ids.
        if (object instanceof MovePackageNotifyBean) {
            MovePackageNotifyBean bean = (MovePackageNotifyBean) object;
            if (!isDetailPage()) {
                if (bean.isMoveIn()) {
                    // 外面恢复或删除
                    HLog.d(TAG, isDelete ? ("外面删除：" + bean.toString()) : ("外面恢复" + bean.toString()));
                    if (mAdapter != null) {
                        mAdapter.removePackageAndClassRooms(bean);
                    }
                } else if (bean.isMoveOut()) {
                    // 包里恢复或删除
                    HLog.d(TAG, (isDelete ? "里面删除：" : "里面恢复：") + bean.toString());
                    if (mAdapter != null) {
                        mAdapter.deleteUpdatePackageInfo(bean);
                    }
                }
            } else if (isDetailPage() && bean.isMoveOut()) {
                HLog.d(TAG, (isDelete ? "删除：" : "恢复：") + bean.toString());
                if (mAdapter != null) {
                    mAdapter.removeClassRooms(bean.getClassRoomIds());
                }
            }
            setEmptyView();
        }
    }


    /**
     * A subclass returns true to switch recoverOrDelete to its detail-page branch.
     */
    protected boolean isDetailPage() {
        return false;
    }

    /**
     * 退出编辑模式
     *
     * @return 是否是编辑模式
     */
    public boolean cancelEditMode() {
        // Reports whether edit mode was active, so a caller such as the back handler can tell
        // whether anything was exited. When it was not active, nothing changes.
        boolean isEdit = mAdapter.isEditMode();
        if (isEdit) {
            doBottomAnimEventView(false);
            checkClassMap.clear();
            checkPackageMap.clear();
            mTopEditView.setVisibility(View.GONE);
            mTopEditView.setChecked(false);
            if (mAdapter != null) {
                mAdapter.setEditMode(false);
                mAdapter.notifyDataSetChanged();
            }
        }
        return isEdit;
    }


    /**
     * Kept as a field so the identical instance is both added in initListener and removed in
     * onDestroy.
     */
    private final Interpolator backInterpolator = (() -> cancelEditMode());


    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeBackInterpolator(backInterpolator);
    }

    // 类型2为包，其余为教室
    private LinkedHashMap<String, ClassRoomDetail> getCheckHashMap(int itemType) {
        // Type 2 selects the package map; every other type, not just 1, selects the classroom map.
        return itemType == 2 ? checkPackageMap : checkClassMap;
    }

    /**
     * Returns true as soon as any selected entry reports a classroom count above zero; an empty
     * map yields false.
     */
    protected boolean isHaveClassPackage(LinkedHashMap<String, ClassRoomDetail> map) {
        for (Map.Entry<String, ClassRoomDetail> entry : map.entrySet()) {
            ClassRoomDetail detail = entry.getValue();
            if (detail.getClassroomNum() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把异常的map数据移除
     */
    private void removeFailedMap(HashMap<String, ClassRoomDetail> checkClassMap,
        ArrayList<String> failClassroomIds) {
        // Removes each failed id as a key; ids not in the map are skipped without effect.
        if (!Utils.isListEmpty(failClassroomIds)) {
            for (String id : failClassroomIds) {
                checkClassMap.remove(id);
            }
        }
    }


    /**
     * 去掉删除失败的id，
     *
     * @param allIdStr         全部id
     * @param failClassroomIds 失败 的id
     * @return 正确的id 用逗号隔开
     */
    private String getSuccessId(String allIdStr, ArrayList<String> failClassroomIds) {
        // A null or empty failure list returns allIdStr unchanged, even when it is null, while an
        // empty allIdStr with failures gives "". Ids are compared exactly, so "a, b" keeps " b"
        // with its space. When every id fails, the builder stays empty and "" is returned;
        // otherwise the trailing comma is cut, turning "a,c," into "a,c".
        if (Utils.isListEmpty(failClassroomIds)) {
            return allIdStr;
        }
        if (TextUtils.isEmpty(allIdStr)) {
            return "";
        }
        String[] split;
        if (allIdStr.contains(",")) {
            split = allIdStr.split(",");
        } else {
            split = new String[]{allIdStr};
        }
        StringBuilder builder = new StringBuilder();
        for (String id : split) {
            boolean contains = failClassroomIds.contains(id);
            if (!contains) {
                builder.append(id).append(",");
            }
        }
        String resultIds = builder.toString();
        if (!TextUtils.isEmpty(resultIds)) {
            resultIds = resultIds.substring(0, resultIds.length() - 1);
        }
        return resultIds;
    }

    // 类型1为教室，取教室id，否则取包id
    private String getMapKeyId(ClassRoomDetail classDetail) {
        // Only type 1 is keyed by classroom id; packages and any other type use the folder id.
        return classDetail.getItemType() == 1 ?
            classDetail.getClassroomId() : classDetail.getFolderId();
    }


    /**
     * 子类可重写以读取参数，需调用父类方法
     */
    protected void getBundleData(Intent intent) {
        // Runs at the start of initView, before any view is bound.
        recyclePaddingBottom = DisplayUtil.dp2px(this, 72);
    }

    private void resetDeleteFailedCheck(ArrayList<String> failClassroomIds,
        HashMap<String, ClassRoomDetail> checkMap) {
    }

    @Override
    public boolean nativeStatusBarIsDark() {
        return false;
    }


    /**
     * 是否支持删除
     */
    protected boolean isSupportDelete() {
        // Controls whether initView shows the delete button; the default hides it.
        return false;
    }

    /**
     * 标题栏中间的视图
     */
    protected View getTitleCenterView() {
        // Any view returned here is added to the centre of the title bar, and null leaves it
        // empty.
        return null;
    }


    /**
     * Text for the top-right button, which always receives clicks even when this empty default is
     * used.
     */
    protected String getTitleRightText() {
        return "";
    }


    /**
     * Called when the top-right button is tapped; the default ignores it.
     */
    protected void onTitleRightClick() {

    }

}
