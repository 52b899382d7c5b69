/*
 * Lets the user pick local images from a four-column grid, take a new photo, and pass the chosen
 * paths on. initView reads the launch flags and asks the presenter to load images. showImageList
 * and bindFolder are the view callbacks that fill the grid and the folder dialog. The grid's first
 * cell is always a camera slot. Choosing a folder clears the selection and reloads the grid with
 * that folder's images. Returning from the camera or the crop screen sets isBackFromCrop, which
 * makes onResume load the images once more. The camera output path is kept in saved state so it
 * survives recreation.
 */
package com.xh.pictureprocess.ui.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xh.common.base.BaseActivity;
import com.xh.common.itemdecoration.GridSpaceItemDecoration;
import com.xh.common.log.HLog;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.DrawableIconToos;
import com.xh.picture_process.R;
import com.xh.pictureprocess.adapter.ImageGalleryAdapter;
import com.xh.tea.image.bean.ImageFolderInfo;
import com.xh.pictureprocess.presenter.impl.ImageGalleryPresenter;
import com.xh.pictureprocess.ui.IImageGalleryView;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageGalleryActivity extends BaseActivity<IImageGalleryView, ImageGalleryPresenter> implements IImageGalleryView, View.OnClickListener {
    /**
     * Default selection limit, used when the launching intent carries no max_selected_image_count
     * extra.
     */
    public static final int MAX_IMAGE_COUNT = 5;
    private static final String TAG = ImageGalleryActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private ImageView mBackIv;
    private TextView mImageSureTv;
    private ImageGalleryAdapter mImageAdapter;
    /**
     * 缓存的全部图片数据
     */
    public static List<String> sLocalImageList;
    private TextView mImageGalleryTv;
    private ImageFolderFragment mImageFolderFragment;
    /**
     * 是否从简答题设置页面进入
     */
    private boolean mIsFromTeaSimpleTopic;
    /**
     * 从班级圈反馈进入
     */
    private boolean isFromClassFeedBack;
    /**
     * Set after a result comes back from the camera or the crop screen; onResume reloads images
     * once and then clears it.
     */
    private boolean isBackFromCrop = false;
    /**
     * Path of the file the camera writes into. It is saved and restored with instance state
     * because the activity may be recreated while the camera app is in front.
     */
    private String imagePath;
    private int mMaxImageCount = 5;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mIsFromTeaSimpleTopic = intent.getBooleanExtra("is_from_tea_set_simple_topic", false);
            isFromClassFeedBack = intent.getBooleanExtra("is_from_tea_class_feed_back", false);
            mMaxImageCount = intent.getIntExtra("max_selected_image_count", MAX_IMAGE_COUNT);
        }
        mRecyclerView = findViewById(R.id.image_recycler_view);
        mImageSureTv = findViewById(R.id.image_sure_tv);
        mBackIv = (ImageView) generateFindViewById(R.id.image_gallery_back_iv);
        mBackIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon));
        mImageSureTv.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_shape_button_selector));
        mImageGalleryTv = (TextView) generateFindViewById(R.id.image_folder_tv);
        DrawableIconToos.getInstance().setDrawableRight(mImageGalleryTv, R.mipmap.teacher_desk_down_icon);
        mImageSureTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mImageGalleryTv.setOnClickListener(this);
        // In short-answer setup mode there is no confirm button; tapping an image opens the crop
        // screen directly instead.
        if (mIsFromTeaSimpleTopic) {
            mImageSureTv.setVisibility(View.INVISIBLE);
        }
        presenter.loadImage(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is false on the first start, so the first load happens only in initView and is
        // not repeated here.
        if (isBackFromCrop) {
            XHLog.d(TAG, "重新加载。。。");
            presenter.loadImage(this);
            isBackFromCrop = false;
        }
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }

    @Override
    public ImageGalleryPresenter initPresenter() {
        return new ImageGalleryPresenter();
    }

    @Override
    public void showImageList(List<String> localImageList) {
        sLocalImageList = localImageList;
        // The adapter, grid layout, scroll listener and tap handler are set up only on the first
        // call. Later calls, such as folder switches, just swap the data.
        if (mImageAdapter == null) {
            mImageAdapter = new ImageGalleryAdapter(null);
            mImageAdapter.setMaxSelectedCount(mMaxImageCount);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(4, 3, true));
            mRecyclerView.setAdapter(mImageAdapter);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Glide image requests are paused while the grid moves and resumed only once
                    // scrolling has stopped.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(Utils.getContext()).resumeRequests();
                    } else {
                        Glide.with(Utils.getContext()).pauseRequests();
                    }
                }
            });
            mImageAdapter.setImageClickListener(((item, position) -> {
                ArrayList<String> selectedImageList = mImageAdapter.getSelectedImageList();
                // Position 0 is the camera cell, because showImageList always puts an empty
                // placeholder at index 0.
                if (position == 0) {
                    //拍照
                    if (HandWritingViewHelper.isSpecialDevice()) {//特殊机型不支持拍照
                        ToastUtils.showShort("暂不支持拍照");
                        return;
                    }
                    // This blocks the camera only when the selection is exactly full. With a limit
                    // of 5 and 5 chosen, the tap shows the toast and returns.
                    if (selectedImageList != null && selectedImageList.size() == mMaxImageCount) {
                        ToastUtils.showShort(String.format(Locale.getDefault(), "最多可选%d张图片", mMaxImageCount));
                        return;
                    }
                    takePhoto();
                } else {
                    // Only short-answer mode acts on a grid image tap in this listener. The
                    // selected list passed to the crop screen is the one read at the moment of the
                    // tap.
                    mRecyclerView.postDelayed(() -> {
                        try {
                            if (mIsFromTeaSimpleTopic) {
                                startCropActivity(selectedImageList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 30);
                }
            }));
        }
        // The empty string is the camera cell placeholder. Paths whose files no longer exist are
        // skipped. For example, three paths with one deleted give ["", a, b], and the log reports
        // 2.
        List<String> imagePathList = new ArrayList<>();
        imagePathList.add("");
        if (localImageList != null && !localImageList.isEmpty()) {
            for (String imgPath : localImageList) {
                if (XHFileUtil.isFileExists(imgPath)) {
                    imagePathList.add(imgPath);
                }
            }
        }
        HLog.d(TAG, "加载的图片：" + (imagePathList.size() - 1));
        mImageAdapter.setNewData(imagePathList);
    }

    private void takePhoto() {
        try {
            // If creating the file or starting the camera throws, imagePath keeps its old value;
            // it is set only after the camera intent is launched with request code 1.
            File file = IMGFileUtils.createCameraFile(".JPG");
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1);
            imagePath = file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindFolder(List<ImageFolderInfo> folderInfoList) {
        if (mImageFolderFragment == null) {
            mImageFolderFragment = new ImageFolderFragment();
            // The dialog and its handlers are created once. A folder click closes the dialog,
            // shows the folder name, empties the selection and reloads the grid with that folder's
            // images.
            mImageFolderFragment.setImageFolderAdapter(this).setOnImageFolderClick(((folderName, imageList) -> {
                mImageFolderFragment.dismiss();
                mImageGalleryTv.setText(folderName);
                mImageAdapter.setSelectedImageList(new ArrayList<>());
                showImageList(imageList);
            }));
            // The up arrow set in onClick is turned back to the down arrow here, whenever the
            // dialog closes.
            mImageFolderFragment.setDialogDismissListener(() -> DrawableIconToos.getInstance().setDrawableRight(mImageGalleryTv, R.mipmap.teacher_desk_down_icon));
        }
        // Runs on every bindFolder call, so a reused dialog still gets the newest folder list.
        mImageFolderFragment.setFolderList(folderInfoList);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v == mBackIv) {
            finish();
        } else if (v == mImageSureTv) {
            jump2CropActivity();
        } else if (v == mImageGalleryTv) {
            DrawableIconToos.getInstance().setDrawableRight(mImageGalleryTv, R.mipmap.teacher_desk_up_icon);
            // The isAdded check stops the same dialog from being shown twice. Before bindFolder
            // has run there is no dialog, so the tap only flips the arrow.
            if (mImageFolderFragment != null && !mImageFolderFragment.isAdded()) {
                mImageFolderFragment.show(getSupportFragmentManager(), "ImageFolderFragment");
            }
        }
    }

    private void jump2CropActivity() {
        ArrayList<String> selectedImageList = mImageAdapter.getSelectedImageList();
        if (Utils.isListEmpty(selectedImageList)) {
            ToastUtils.showShort("请先选择图片!");
            return;
        }
        // In class-feedback mode the chosen paths go straight back to the caller under
        // key_feed_back_list, and the crop screen is skipped.
        if (isFromClassFeedBack) {
            Intent intent = new Intent();
            intent.putExtra("key_feed_back_list", selectedImageList);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            startActivityCropForResult(selectedImageList);
        }
    }

    private void startActivityCropForResult(ArrayList<String> selectedImageList) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_path", selectedImageList);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        // Request code 101 is handled in onActivityResult, which reads the crop screen's
        // "selected" list back into the adapter.
        XHActivityUtil.startActivityForResult(this, ImageCropActivity.class, intent , 101);
    }

    private void startCropActivity(ArrayList<String> selectedImageList) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_path", selectedImageList);
        bundle.putBoolean("screen_orientation", true);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        // Started without a result, so nothing comes back to this screen from it. It is used only
        // in short-answer mode.
        XHActivityUtil.startActivity(this, CropImageActivity.class, intent);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_image_path", imagePath);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imagePath = savedInstanceState.getString("camera_image_path", imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //点击了拍照
        if (resultCode != RESULT_OK && requestCode == 1) {
            ToastUtils.showShort("取消");
            return;
        }
        if (requestCode == 1) {
            //启动系统相册扫面该图片，否则在相册中无法第一时间找到该照片
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath))));
            //用户选中的集合
            // After a recreation the list may not be loaded yet, so the adapter can still be null.
            ArrayList<String> selectedImageList = mImageAdapter != null ? mImageAdapter.getSelectedImageList() : null;
            if (selectedImageList == null) {
                selectedImageList = new ArrayList<>();
            }
            // The camera can only be opened while the selection is below mMaxImageCount, so adding
            // the new photo keeps the count within the limit.
            selectedImageList.add(imagePath);
            HLog.d(TAG, "从相机返回：  path :" + imagePath + " 已经选择的图片: " + selectedImageList.size());
            if (mImageAdapter != null) {
                mImageAdapter.setSelectedImageList(selectedImageList);
            }
            // Short-answer mode crops just the new photo, not the whole selection.
            if(mIsFromTeaSimpleTopic){
                ArrayList<String> singleImgList= new ArrayList<>();
                singleImgList.add(imagePath);
                startCropActivity(singleImgList);
            }
            // Makes onResume reload the images, so the new photo shows up in the grid.
            isBackFromCrop = true;
        }
        if (requestCode == 101) {
            HLog.d(TAG, "从裁剪界面返回");
            // The flag is set before the null check, so the grid reloads even when the crop screen
            // returns no data.
            isBackFromCrop = true;
            if (data == null) {
                return;
            }
            // The crop screen's list replaces the adapter's selection completely rather than being
            // merged into it.
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("selected");
            if (ImageGalleryActivity.this.mImageAdapter != null) {
                ImageGalleryActivity.this.mImageAdapter.setSelectedImageList(stringArrayListExtra);
            }
        }
    }

    @Override
    public void onMsgEvent(String msgType, Object data) {
        super.onMsgEvent(msgType, data);
        // Lets another screen close this gallery by sending image_gallery_finish_msg.
        if ("image_gallery_finish_msg".equals(msgType)) {
            finish();
        }
    }
}
