/*
 * Shows local images in a four-column grid with a camera tile at position 0 and lets the user pick
 * up to a maximum count, switching folders through a dialog fragment. The presenter's loadImage
 * feeds showImageList and bindFolder; the adapter is created on the first showImageList and later
 * calls only replace its data. Confirm sends the selection to ImageCropActivity for a result on
 * request 101. In simple-topic mode confirm is hidden and a tapped image or a new photo opens
 * CropImageActivity instead. After the camera or crop screen returns, onResume reloads the images
 * once.
 */
package com.xh.tea.image.image.ui.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.itemdecoration.GridSpaceItemDecoration;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.DrawableIconToos;
import com.xh.stu.blank.ui.impl.CropImageActivity;
import com.xh.tea.image.adapter.ImageGalleryAdapter;
import com.xh.tea.image.bean.ImageFolderInfo;
import com.xh.tea.image.image.presenter.impl.ImageGalleryPresenter;
import com.xh.tea.image.image.ui.IImageGalleryView;
import com.xh.tea.image.widget.ImageFolderFragment;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description: 图片选择页的图片的选择页<br/>
 */
@Route(path = "/business/ImageGalleryActivity")
public class ImageGalleryActivity extends BaseActivity<IImageGalleryView, ImageGalleryPresenter> implements IImageGalleryView, View.OnClickListener {

    private static final String TAG = ImageGalleryActivity.class.getSimpleName();
    /**
     * Read from the intent; when set, confirm is hidden and image taps and new photos go to
     * CropImageActivity.
     */
    private boolean mIsFromTeaSimpleTopic;
    /**
     * Set in onActivityResult for the camera and crop requests; onResume then reloads the images
     * once and clears it.
     */
    private boolean isBackFromCrop = false;
    /**
     * Output file of the last camera launch, saved and restored with instance state so it is still
     * known when the camera result arrives.
     */
    private String imagePath;
    private ImageView mBackIv;
    private ImageFolderFragment mImageFolderFragment;
    private TextView mImageSureTv;
    private RecyclerView mRecyclerView;
    private ImageGalleryAdapter mImageAdapter;
    private TextView mImageGalleryTv;
    /**
     * Default selection limit, also checked by ImageCropActivity to hide its add button.
     */
    public final static int MAX_IMAGE_COUNT = 3;
    /**
     * Static, so the last shown list outlives this instance and is reachable from other classes;
     * showImageList overwrites it on every call.
     */
    public static List<String> sLocalImageList;
    /**
     * Overridable through the max_selected_image_count extra; the adapter's limit and the camera
     * tile check both use it.
     */
    private int mMaxImageCount = MAX_IMAGE_COUNT;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Without an intent both values keep their defaults: not simple-topic, limit 3.
        if (intent != null) {
            mIsFromTeaSimpleTopic = intent.getBooleanExtra("is_from_tea_set_simple_topic", false);
            mMaxImageCount = intent.getIntExtra("max_selected_image_count", MAX_IMAGE_COUNT);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.image_recycler_view);
        mImageSureTv = (TextView) findViewById(R.id.image_sure_tv);
        mBackIv = generateFindViewById(R.id.image_gallery_back_iv);
        mBackIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon));
        mImageSureTv.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_shape_button_selector));

        mImageGalleryTv = generateFindViewById(R.id.image_folder_tv);
        DrawableIconToos.getInstance().setDrawableRight(mImageGalleryTv, R.mipmap.teacher_desk_down_icon);

        mImageSureTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mImageGalleryTv.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (mIsFromTeaSimpleTopic) {
            mImageSureTv.setVisibility(View.INVISIBLE);
        }

        // Asks the presenter for images; results arrive through showImageList and bindFolder.
        presenter.loadImage(this);
    }

    @Override
    protected void netWorkChange(boolean isNetConnect, int netWorkType) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isBackFromCrop) {
            XHLog.d(TAG, "重新加载。。。");
            presenter.loadImage(this);
            isBackFromCrop = false;
        }
    }

    @Override
    public ImageGalleryPresenter initPresenter() {
        return new ImageGalleryPresenter();
    }

    @Override
    public void showImageList(List<String> localImageList) {
        //展示所有的图片
        sLocalImageList = localImageList;
        // Grid, scroll listener and click handler are wired only on the first call; later calls,
        // such as after a folder switch or a reload, hand new data to the same adapter.
        if (mImageAdapter == null) {
            mImageAdapter = new ImageGalleryAdapter(null);
            mImageAdapter.setMaxSelectedCount(mMaxImageCount);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(4, 3, true));
            mRecyclerView.setAdapter(mImageAdapter);
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Glide image loads are paused while the grid moves and resumed once it
                    // settles.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(Utils.getContext()).resumeRequests();
                    } else {
                        Glide.with(Utils.getContext()).pauseRequests();
                    }
                }
            });
            mImageAdapter.setImageClickListener((path, position) -> {

                ArrayList<String> selectedImageList = mImageAdapter.getSelectedImageList();
                // The limit check uses equality: with a limit of 3 and three selected, a toast
                // with the limit appears instead of the camera.
                if (position == 0) {//启动相机模式
                    if (selectedImageList != null && selectedImageList.size() == mMaxImageCount) {
                        ToastUtils.showShort(String
                                .format(Locale.getDefault(),"最多可选%d张图片", mMaxImageCount));
                    } else {
                        takePhoto();
                    }
                } else {//启动裁剪页面

                    // Image taps act here only in simple-topic mode, where after a 30 ms delay the
                    // current selection opens CropImageActivity; exceptions there are printed and
                    // ignored.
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

            });
        }
        if (sLocalImageList == null) {
            sLocalImageList = new ArrayList<>();
        }
        // An empty string is prepended for the camera tile, so grid position p shows local image
        // p-1; five images give six items.
        List<String> finalImageList = new ArrayList<>();
        finalImageList.add("");
        if (!Utils.isListEmpty(sLocalImageList)) {
            finalImageList.addAll(sLocalImageList);
        }
        XHLog.d(TAG, "加载的图片：" + sLocalImageList.size());
        mImageAdapter.setNewData(finalImageList);
    }

    private void takePhoto() {
        try {
            // The photo file is created first and passed as EXTRA_OUTPUT; request code 1 brings
            // the result back to onActivityResult. imagePath is set after the launch call, so an
            // exception prints and leaves it unchanged.
            File file = IMGFileUtils.createCameraFile(".JPG");
            Uri uri = Uri.fromFile(file);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动系统相机
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1);
            imagePath = file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void bindFolder(List<ImageFolderInfo> folderList) {
        // The fragment is created once; later calls only refresh its folder list.
        if (mImageFolderFragment == null) {
            mImageFolderFragment = new ImageFolderFragment();
            mImageFolderFragment.setImageFolderAdapter(this)
                    .setOnImageFolderClick((s, imageList) -> {
                        // Choosing a folder closes the dialog, shows its name as the title, clears
                        // the selection and shows only that folder's images.
                        mImageFolderFragment.dismiss();
                        mImageGalleryTv.setText(s);
                        mImageAdapter.setSelectedImageList(new ArrayList<>());
                        showImageList(imageList);
                    });
            // Restores the down arrow on dismiss; onClick sets the up arrow when opening.
            mImageFolderFragment.setDialogDismissListener(() -> DrawableIconToos.getInstance().setDrawableRight(mImageGalleryTv, R.mipmap.teacher_desk_down_icon));
        }
        mImageFolderFragment.setFolderList(folderList);
    }

    @Override
    public void onClick(View v) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v == mBackIv) {
            finish();
        } else if (v == mImageSureTv) {//2.进入相关页
            jump2CropActivity();
        } else if (v == mImageGalleryTv) {
            DrawableIconToos.getInstance().setDrawableRight(mImageGalleryTv, R.mipmap.teacher_desk_up_icon);
            // isAdded keeps the same dialog from being shown twice.
            if (mImageFolderFragment != null && !mImageFolderFragment.isAdded()) {
                mImageFolderFragment.show(getSupportFragmentManager(), "ImageFolderFragment");
            }
        }
    }

    private void jump2CropActivity() {
        ArrayList<String> selectedImageList = mImageAdapter.getSelectedImageList();
        // An empty selection only shows a toast.
        if (Utils.isListEmpty(selectedImageList)) {
            ToastUtils.showShort("请先选择图片!");
            return;
        }
        startActivityCropForResult(selectedImageList);
    }



    private void startActivityCropForResult(ArrayList<String> selectedImageList) {
        Bundle bundle = new Bundle();
        // Both launchers pass the list as "image_path" inside a Bundle stored under the "bundle"
        // extra.
        bundle.putStringArrayList("image_path", selectedImageList);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        // Request 101 is answered by ImageCropActivity's backSelected, which returns the edited
        // list under "selected".
        XHActivityUtil.startActivityForResult(this, ImageCropActivity.class, intent, ImageCropActivity.REQUEST_CODE);
    }

    private void startCropActivity(ArrayList<String> selectedImageList) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_path", selectedImageList);
        // No result is expected from this screen; screen_orientation is passed as true.
        bundle.putBoolean("screen_orientation", true);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        XHActivityUtil.startActivity(this, CropImageActivity.class, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path across recreation, which can happen while the camera app is
        // in front.
        outState.putString("camera_image_path", imagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current value when the key is absent.
        imagePath = savedInstanceState.getString("camera_image_path", imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera shot only shows a toast; other request codes fall through whatever
        // their result code.
        if (resultCode != RESULT_OK && requestCode == 1) {
            ToastUtils.showShort("取消");
            return;
        }
        if (requestCode == 1) {
            // Asks the media scanner to index the new photo so the reload in onResume can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(imagePath))));

            // After a recreation the list may not be loaded yet, so the adapter can still be null.
            ArrayList<String> selectedImageList = mImageAdapter != null ? mImageAdapter.getSelectedImageList() : null;
            // Appends the new photo to the current selection and pushes the list back into the
            // adapter.
            if (selectedImageList == null) {
                selectedImageList = new ArrayList<>();
            }
            selectedImageList.add(imagePath);
            XHLog.d(TAG, "从相机返回：  path :" + imagePath + " 已经选择的图片: " + selectedImageList.size());
            if (mImageAdapter != null) {
                mImageAdapter.setSelectedImageList(selectedImageList);
            }
            //判断是否进入练习题裁剪界面
            if (mIsFromTeaSimpleTopic) {
                // In simple-topic mode only the new photo is sent to CropImageActivity, not the
                // whole selection.
                ArrayList<String> imagePath = new ArrayList<>();
                imagePath.add(this.imagePath);
                startCropActivity(imagePath);
            }

            // Triggers one reload in onResume, which Android calls after onActivityResult.
            isBackFromCrop = true;
        }

        // 101 equals ImageCropActivity.REQUEST_CODE; the result code is not checked here, and a
        // returned "selected" list replaces the adapter's selection.
        if (requestCode == 101) {
            XHLog.d(TAG, "从裁剪界面返回");
            isBackFromCrop = true;
            if (data != null) {
                ArrayList<String> selected = data.getStringArrayListExtra("selected");
                if (mImageAdapter != null) {
                    mImageAdapter.setSelectedImageList(selected);
                }
            }
        }
    }

    @Override
    public void onMsgEvent(String eventId, Object obj) {
        super.onMsgEvent(eventId, obj);
        // Any event with this id closes the gallery.
        if ("image_gallery_finish_msg".equals(eventId)) {
            finish();
        }
    }
}
