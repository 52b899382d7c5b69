/*
 * Shows a grid of local images to pick from, with a folder chooser, a preview button and an
 * optional camera entry, and hands the decisions to ImagePresenter. initView passes the launching
 * intent to the presenter, which then calls back into the view methods (initTitle,
 * initCameraButton, showImage, bindFolder and so on) to build the screen. The adapter is built on
 * the first showImage call, and the folder/preview layout and the folder dialog are built once in
 * initCameraButton. Results from the camera, preview and crop screens come back through
 * onActivityResult by request code, and the screen ends through successFinish or errorFinish,
 * which set the result for the caller.
 */
package com.xh.image.code.camera.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.common.base.IMGBaseActivity;
import com.xh.common.entity.IMGImageEntity;
import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.util.IMGScreenUtils;
import com.xh.common.widget.IMGDecoration;
import com.xh.common.widget.IMGTitleView;
import com.xh.common.widget.dialog.IMGFolderDialog;
import com.xh.image.R;
import com.xh.image.code.adapter.IMGImageAdapter;
import com.xh.image.code.camera.presenter.impl.ImagePresenter;
import com.xh.image.code.camera.ui.IImageView;

import java.io.File;
import java.util.List;

/**
 * 获取单张或者多张图片界面
 *
 */
public class ImageActivity extends IMGBaseActivity<IImageView, ImagePresenter> implements IImageView, View.OnClickListener {
    /**
     * Created in initView; onClick compares the clicked view with its back and right-text views.
     */
    private IMGTitleView titleView;

    private LinearLayout mCameraContent;//拍照按钮所在的布局
    /**
     * These three stay null until initCameraButton runs, which is why initTitle, updateFolderName
     * and updatePreviewText check them for null first.
     */
    private LinearLayout mFolderLayout;
    private TextView mFolderName;
    private TextView mPreview;

    private RecyclerView mRecyclerImage;//显示图片列表的
    /**
     * Null until the first showImage; addChoose uses it without a check, so it needs showImage to
     * have run before it.
     */
    private IMGImageAdapter mAdapter;

    /**
     * Created in initCameraButton with the presenter as its item listener, so picking a folder
     * goes straight to the presenter.
     */
    private IMGFolderDialog folderDialog;
    //拍照按钮是否填充
    private boolean show = false;

    @Override
    public int getLayoutResId() {
        return R.layout.img_activity_camera;
    }

    @Override
    public void initView() {
        titleView = new IMGTitleView(this);
        mRecyclerImage = findViewById(R.id.rv_image_data);
        mCameraContent = findViewById(R.id.ll_camera_content);
        presenter.dealIntent(getIntent());
    }

    @Override
    public ImagePresenter initPresenter() {
        return new ImagePresenter();
    }

    @Override
    public void initTitle(IMGTitleSetBuilder build) {
        // The activity itself receives the title clicks, which onClick routes by comparing views.
        titleView.setTitleView(build).setClickListener(this);
        // The preview button is hidden when the title has no right text and shown otherwise;
        // before initCameraButton has run, mPreview is null and this step is skipped.
        if (mPreview != null) {
            if (TextUtils.isEmpty(build.getRightTxt())) {
                mPreview.setVisibility(View.GONE);
            } else {
                mPreview.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateFolderName(String name) {
        if (mFolderName != null) {
            mFolderName.setText(name);
        }
        // A folder name update also closes the folder dialog if it is open, so picking a folder
        // both renames and dismisses.
        if (folderDialog != null && folderDialog.isShowing()) {
            folderDialog.dismiss();
        }
    }

    @Override
    public void updatePreviewText(String txt) {
        if (mPreview != null) {
            mPreview.setText(txt);
        }
    }

    @Override
    public void initCameraButton() {
        // The flag turns repeat calls into no-ops, so the layout is inflated and listeners and the
        // dialog are created only once.
        if (show) {
            return;
        }
        show = true;
        //拍照按钮未填充步骤
        if (mCameraContent.getChildCount() == 2) {
            // Inflation happens only when the container has exactly two children; with any other
            // count, the lookups below search the existing layout.
            LayoutInflater.from(this).inflate(R.layout.img_view_stub_camera, mCameraContent);
        }

        mFolderLayout = findViewById(R.id.ll_folder_layout);
        mFolderName = findViewById(R.id.tv_folder_name);
        mPreview = findViewById(R.id.tv_preview_text);
        mFolderLayout.setOnClickListener(this);
        mPreview.setOnClickListener(this);
        // The preview starts hidden; if initTitle ran before this method, mPreview was still null
        // then, so it stays hidden until initTitle is called again.
        mPreview.setVisibility(View.GONE);
        folderDialog = new IMGFolderDialog(this);
        folderDialog.setOnItemClickListener(presenter);
    }

    @Override
    public void takePhoto() {
        try {
            File photoFile = IMGFileUtils.createCameraFile(".JPG");
            Uri photoFileUri = Uri.fromFile(photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT tells the capture app to write the photo into the file created above.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri);
            // Request code 10001 matches the onActivityResult case that calls setTakePhotoSuccess.
            startActivityForResult(intent, 10001);
            // The path is handed to the presenter so it can use it once the capture result
            // arrives; a failure in creating the file or launching the intent goes to
            // takePhotoException instead.
            presenter.setTakePhotoPath(photoFile.getPath());
        } catch (Exception e) {
            presenter.takePhotoException(e);
        }
    }

    @Override
    public void selectImage() {
        presenter.loadImages(this);
    }

    @Override
    public void showImage(List<IMGImageEntity> images) {
        // The adapter, grid span and divider are set up once from the presenter's settings; later
        // calls only replace the image list.
        if (mAdapter == null) {
            mAdapter = new IMGImageAdapter(this, presenter.getSelectMode());
            mAdapter.setShowCamera(presenter.isNeedCamera());
            mAdapter.setItemClickListener(presenter);
            mAdapter.setMaxMultiChooseCount(presenter.getMaxMultiChooseCount());
            mAdapter.setSelectListener(presenter);
            mAdapter.setCameraClickListener(presenter);
            mRecyclerImage.setLayoutManager(new GridLayoutManager(this, presenter.getSpanCount()));
            // The divider size is given in dp and converted to pixels here.
            mRecyclerImage.addItemDecoration(new IMGDecoration(presenter.getSpanCount(), IMGScreenUtils.dp2px(this, presenter.getDividerSize()), false));
            mRecyclerImage.setAdapter(mAdapter);
        }
        mAdapter.setLocalImageList(images);
    }

    @Override
    public void bindFolder(List<IMGImageFolderEntity> folders) {
        if (folderDialog != null) {
            folderDialog.bindFolder(folders);
        }
    }

    @Override
    public void bindChoose(List<IMGImageEntity> choose) {
        // Preselection is ignored when no images have been shown yet.
        if (mAdapter != null) {
            mAdapter.buildSelect(choose);
        }
    }

    @Override
    public void addChoose(IMGImageEntity choose) {
        mAdapter.addSelect(choose);
    }

    @Override
    public List<IMGImageEntity> getSelectImage() {
        // Null before any images have been shown, as the interface contract states.
        if (mAdapter == null) {
            return null;
        } else {
            return mAdapter.getSelectImageList();
        }
    }

    @Override
    public void scannerCameraImage(String folder) {
        try {
            Uri uri = Uri.fromFile(new File(folder));
            // Broadcasting a media scan for the photo file lets the media store pick it up; on
            // failure a toast is posted to the UI thread.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("拍照失败，请重试");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, goes to onResultError with its
        // request code, and the switch is skipped.
        if (resultCode != Activity.RESULT_OK) {
            presenter.onResultError(requestCode, resultCode, data);
            return;
        }
        // 10001 is the camera, 10003 and 10004 return from preview and 10005 from crop; any other
        // code is ignored.
        switch (requestCode) {
            case 10001:
                presenter.setTakePhotoSuccess();
                break;
            case 10003:
            case 10004:
                presenter.previewBack(data);
                break;
            case 10005:
                presenter.cropBack(data);
                break;//裁剪返回的
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (presenter != null) {
            presenter.dealIntent(getIntent());
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter is told first, then the base class closes the activity.
        presenter.finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view == titleView.getBack()) {
            // The title back button goes through onBackPressed so presenter.finish still runs.
            onBackPressed();
        } else if (view == titleView.getRightTv()) {
            presenter.selectPhotoFinish(mAdapter);
        } else if (view == mFolderLayout) {
            // The dialog is only shown if it exists and is not already open.
            if (folderDialog != null && !folderDialog.isShowing()) {
                folderDialog.show();
            }
        } else if (view == mPreview) {
            presenter.previewSelect(mAdapter);
        }
    }


    @Override
    public void errorFinish(Intent intent) {
        // -10001 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell this
        // error result apart; the message is in the intent.
        setResult(-10001, intent);
        finish();
    }

    @Override
    public void successFinish(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
