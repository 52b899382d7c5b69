/*
 * A dialog anchored to the bottom of the screen, full width, that shows image folders in a
 * vertical list and tells a listener when it closes. The host must build the adapter through
 * setImageFolderAdapter first. That call is the only place the adapter field is set, and
 * setOnImageFolderClick, setFolderList and initView all use that adapter. After that, the host
 * passes in folder data and a click callback. The gallery screen uses the dismiss callback to turn
 * its arrow icon back to the down state.
 */
package com.xh.pictureprocess.ui.impl;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;
import com.xh.pictureprocess.adapter.ImageFolderAdapter;
import com.xh.tea.image.bean.ImageFolderInfo;

import java.util.List;

public class ImageFolderFragment extends BaseDialogFragment {
    private final String TAG = ImageFolderFragment.class.getSimpleName();
    private ImageFolderAdapter mImageFolderAdapter;
    private DialogDismissListener mDialogDismissListener;

    /**
     * Creates the adapter with no data yet; the folders arrive later through setFolderList.
     * Returns this so the host can chain setOnImageFolderClick right after it.
     */
    public ImageFolderFragment setImageFolderAdapter(ImageGalleryActivity context) {
        mImageFolderAdapter = new ImageFolderAdapter(null, context);
        return this;
    }

    public ImageFolderFragment setDialogDismissListener(DialogDismissListener dialogDismissListener) {
        mDialogDismissListener = dialogDismissListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, and only then is the optional listener told; the listener
        // stays unset if the host never registers one.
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
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }

    @Override
    protected int getDialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.image_gallery_folder_fragment_layout;
    }

    @Override
    protected void initView() {
        // Attaches the adapter built earlier, so folders passed in through setFolderList before
        // the dialog is shown appear once the list is laid out.
        RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.image_folder_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mImageFolderAdapter);
    }

    public interface DialogDismissListener {
        void onDismiss();
    }

    public void setOnImageFolderClick(ImageFolderAdapter.OnImageFolderClick onImageFolderClick) {
        mImageFolderAdapter.setOnImageFolderClick(onImageFolderClick);
    }

    /**
     * Replaces the whole folder list and redraws every row; the gallery calls this on each folder
     * load, including when the dialog instance is reused.
     */
    public void setFolderList(List<ImageFolderInfo> folderInfoList) {
        mImageFolderAdapter.setNewData(folderInfoList);
        mImageFolderAdapter.notifyDataSetChanged();
    }
}
