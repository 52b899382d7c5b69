/*
 * Dialog for choosing between default order and sorting by like count. The current choice comes
 * from the "isSortByLikeNum" argument, and the matching button is highlighted once the views are
 * found. Tapping either button stores the choice, updates the highlight, reports it to the
 * registered observer and dismisses the dialog. An observer must be registered before the tap, or
 * the choice is not reported.
 */
package com.xh.tea.weiget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.xh.business_module.R;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.QuickClickCheckHelper;

public class ChangeSortDialog extends BaseDialogFragment implements View.OnClickListener {
    private SortItemClickObserver mSortItemClickObserver;
    /**
     * false means default order and true means sort by like count. Exactly one of the two buttons
     * mirrors this value.
     */
    private boolean mIsSortByLikeNum;
    private CommonShapeButton csbDefaultChangeSortDialog;
    private CommonShapeButton csbLikeChangeSortDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        Bundle mBundle = getArguments();
        // Without arguments the flag stays false (default order) and the touch-outside and
        // cancelable settings below are not applied.
        if (mBundle != null) {
            mIsSortByLikeNum = mBundle.getBoolean("isSortByLikeNum");
            getDialog().setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.fragment_change_sort_dialog;
    }

    @Override
    protected void initView() {
        // Views must be found before setItemSelect runs, because setItemSelect reads both button
        // fields.
        initFindViewById();
        initListener();
        setItemSelect(mIsSortByLikeNum);
    }

    /**
     * 获取页面控件
     */
    private void initFindViewById() {
        csbDefaultChangeSortDialog = (CommonShapeButton) mRootView.findViewById(R.id.csb_default_change_sort_dialog);
        csbLikeChangeSortDialog = (CommonShapeButton) mRootView.findViewById(R.id.csb_like_change_sort_dialog);
    }

    private void initListener() {
        csbDefaultChangeSortDialog.setOnClickListener(this);
        csbLikeChangeSortDialog.setOnClickListener(this);
    }

    @Override
    protected void netWorkChange(boolean netWorkStatus, int netType) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The window may be absent, for example in a dialog-less fragment, so styling is skipped
        // then.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        //设置对话框的背景色为透明
        window.setBackgroundDrawable(
            new ColorDrawable(Color.TRANSPARENT));
        //设置对话框的动画
        WindowManager.LayoutParams lp = window.getAttributes();
        // lp and attributes both come from getAttributes, so the animation style and the size are
        // set on the window's current attributes.
        lp.windowAnimations = R.style.image_folder_dialog_fragment;
        WindowManager.LayoutParams attributes = window.getAttributes();
        //设置自定义的宽度
        attributes.width = (int) getResources().getDimension(R.dimen.dp_300);
        //设置自定义的高度
        attributes.height = (int) getResources().getDimension(R.dimen.dp_190);
        window.setLayout(attributes.width, attributes.height);
    }

    @Override
    public void onClick(View view) {
        // Repeated quick taps are dropped so the observer is not notified twice.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.csb_default_change_sort_dialog) {
            //默认排序
            mIsSortByLikeNum = false;
            setItemSelect(mIsSortByLikeNum);
            if (mSortItemClickObserver != null) {
                mSortItemClickObserver.onSortItemClick(mIsSortByLikeNum);
            }
            // dismissAllowingStateLoss avoids the exception a normal dismiss throws if the host
            // state has already been saved.
            dismissAllowingStateLoss();
        } else if (id == R.id.csb_like_change_sort_dialog) {
            //点赞数排序
            mIsSortByLikeNum = true;
            setItemSelect(mIsSortByLikeNum);
            if (mSortItemClickObserver != null) {
                mSortItemClickObserver.onSortItemClick(mIsSortByLikeNum);
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * 选中条目view
     */
    private void setItemSelect(boolean isSortByLikeNum) {
        // The two buttons always get opposite selected states.
        csbDefaultChangeSortDialog.setSelected(!isSortByLikeNum);
        csbLikeChangeSortDialog.setSelected(isSortByLikeNum);
    }

    /**
     * 注册排序后的刷新页面监听接口
     */
    public void registerSortItemClickObserver(SortItemClickObserver observer) {
        // Only one observer is kept; a new call replaces it and null clears it.
        mSortItemClickObserver = observer;
    }

    public interface SortItemClickObserver {
        void onSortItemClick(boolean isSortByLikeNum);
    }
}
