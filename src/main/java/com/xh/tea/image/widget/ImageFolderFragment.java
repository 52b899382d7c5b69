/*
 * Shows the list of image folders as a dialog that slides up from the bottom of the screen, built
 * on a shared dialog fragment base. The caller sets things up in a chain: setImageFolderAdapter
 * creates the adapter for the gallery activity, then click handling and folder data are passed on
 * to it. initView puts that adapter into a vertical RecyclerView, and onResume styles the dialog
 * window each time it becomes visible. On dismissal the optional listener is told.
 */
package com.xh.tea.image.widget;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;
import com.xh.tea.image.adapter.ImageFolderAdapter;
import com.xh.tea.image.bean.ImageFolderInfo;
import com.xh.tea.image.image.ui.impl.ImageGalleryActivity;

import java.util.List;

/**
 * 弹出图片文件夹
 */

public class ImageFolderFragment extends BaseDialogFragment {
    private final String TAG = ImageFolderFragment.class.getSimpleName();
    //图片文件夹适配器
    private ImageFolderAdapter mImageFolderAdapter;
    private DialogDismissListener mDialogDismissListener;

    /**
     * Has to be called before the view is built and before setOnImageFolderClick or setFolderList,
     * because each of them uses the adapter made here; it starts with no data.
     */
    public ImageFolderFragment setImageFolderAdapter(ImageGalleryActivity mActivity) {
        mImageFolderAdapter = new ImageFolderAdapter(null, mActivity);
        return this;
    }

    public ImageFolderFragment setDialogDismissListener(DialogDismissListener dialogDismissListener) {
        mDialogDismissListener = dialogDismissListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, then the listener, if one is set.
        super.onDismiss(dialog);
        if (mDialogDismissListener != null) {
            mDialogDismissListener.onDismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is transparent, full width with content height, pinned to the bottom, and
        // uses the folder dialog animation style.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();

        params.height = 400;
        window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;//自定义动画显示和关闭
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);//底部显示
        window.setAttributes(params);

        // A touch outside the dialog or the back key closes it, and either way it reaches
        // onDismiss.
        getDialog().setCanceledOnTouchOutside(true);

        setCancelable(true);

    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.image_gallery_folder_fragment_layout;
    }

    @Override
    protected void netWorkChange(boolean isWifiAvailable, int currentNetType) {

    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.image_folder_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mImageFolderAdapter);
    }

    /**
     * 设置点击事件
     */
    public void setOnImageFolderClick(ImageFolderAdapter.OnImageFolderClick onImageFolderClick) {
        mImageFolderAdapter.setOnImageFolderClick(onImageFolderClick);
    }

    /**
     * 设置数据
     */
    public void setFolderList(List<ImageFolderInfo> list) {
        // A full refresh of the adapter follows the new list, so every row is rebuilt.
        mImageFolderAdapter.setNewData(list);
        mImageFolderAdapter.notifyDataSetChanged();
    }

    /**
     * 弹窗对话框消失监听
     */
    public interface DialogDismissListener {
        /**
         * 当对话框消失时回调
         */
        void onDismiss();
    }
}
