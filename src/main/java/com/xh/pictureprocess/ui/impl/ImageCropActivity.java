/*
 * Shows a set of image paths held by the presenter as swipeable crop views and lets the user
 * delete, crop, rotate or submit them. Each path gets one ImageCropView, kept in a list whose
 * index matches both the pager position and the presenter's path index, so every action reads the
 * current item and passes that index on. The isCorpState flag switches what the done, back and
 * delete buttons do, between a browsing state and a crop state. In student mode the first image
 * opens straight into cropping, and a successful crop returns the cropped paths through both the
 * activity result and a local broadcast.
 */
package com.xh.pictureprocess.ui.impl;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xh.tea.image.widget.ImageCropView;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.common.widget.ExtViewPager;
import com.xh.common.widget.IndicatorView;
import com.xh.picture_process.R;
import com.xh.pictureprocess.presenter.impl.ImageCropPresenter;
import com.xh.pictureprocess.ui.IImageCropView;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;

public class ImageCropActivity extends BaseActivity<IImageCropView, ImageCropPresenter> implements IImageCropView, View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = ImageCropActivity.class.getSimpleName();
    private ImageView mBackIv;
    private TextView mEditTv;
    private TextView mDoneTv;
    private IndicatorView mIndicatorView;
    /**
     * True while the current page is in crop mode; editImage sets it and only setNormalState
     * clears it.
     */
    private boolean isCorpState = false;
    private ImageView mAddIv;
    private ImageView mDeleteOrRotateIv;
    private ImageViewPagerAdapter mAdapter;
    private boolean mIsStudent;
    public static final int REQUEST_CODE=101;

    /**
     * Holds one view per presenter path, in the same order; pager positions and presenter indexes
     * both index into this list.
     */
    private ArrayList<ImageCropView> mIMGCropImageViewList = new ArrayList<>();
    private ExtViewPager mImageViewPager;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_image_crop;
    }

    @Override
    public void initView() {
        findView();
        // The presenter must read the intent before isStudent() or the path lists are queried.
        presenter.getIntent(getIntent());
        mIsStudent = presenter.isStudent();
        showProgress();
        // Building the pager is posted to the view's message queue, so it runs after initView
        // returns. The student branch takes element 0, so it needs at least one path.
        mBackIv.post(new Runnable() {
            @Override
            public void run() {
                initViewPager();
                if (mIsStudent) {
                    ImageCropView imageCropView = mIMGCropImageViewList.get(0);
                    editImage(imageCropView);
                }
            }
        });

    }

    private void initViewPager() {
        ArrayList<String> lists = presenter.getImageCropPathList();
        int size = lists.size();
        mIndicatorView.setTotalCount(size);
        // Five images is the cap: at five or more, the add button is hidden.
        if (lists.size() >= 5) {
            mAddIv.setVisibility(View.GONE);
        } else {
            mAddIv.setVisibility(View.VISIBLE);
        }

        for (String imagePath : lists) {
            ImageCropView imageCropView = new ImageCropView(this);
            XHLog.d(TAG, "imagePath list :" + imagePath);
            imageCropView.setCropEnabled(false);
            imageCropView.initData(imagePath);
            mIMGCropImageViewList.add(imageCropView);
        }
        mAdapter = new ImageViewPagerAdapter();
        // The offscreen limit equals the page count, so the pager keeps every prebuilt view
        // attached instead of destroying pages as the user swipes.
        mImageViewPager.setOffscreenPageLimit(lists.size());
        mImageViewPager.setAdapter(mAdapter);
        mImageViewPager.addOnPageChangeListener(this);
        hideProgress();
    }


    private void findView() {
        mBackIv = (ImageView) generateFindViewById(R.id.image_back_iv);
        mEditTv = (TextView) generateFindViewById(R.id.image_edit_image_tv);
        mDoneTv = (TextView) generateFindViewById(R.id.image_crop_done_tv);
        mAddIv = (ImageView) generateFindViewById(R.id.image_add_image_iv);
        mDeleteOrRotateIv = (ImageView) generateFindViewById(R.id.image_delete_or_rotate_image_iv);
        mImageViewPager = (ExtViewPager) generateFindViewById(R.id.image_image_view_pager);
        mIndicatorView = (IndicatorView) generateFindViewById(R.id.image_image_indicator);

        mBackIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_press_back_icon));
        mAddIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.image_add_image_icon));
        mDeleteOrRotateIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.image_delete_image_icon_wihte));

        mBackIv.setOnClickListener(this);
        mEditTv.setOnClickListener(this);
        mDoneTv.setOnClickListener(this);
        mAddIv.setOnClickListener(this);
        mDeleteOrRotateIv.setOnClickListener(this);
    }

    @Override
    public ImageCropPresenter initPresenter() {
        return new ImageCropPresenter();
    }

    @Override
    public void onClick(View v) {

        if(QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        // The current view is looked up before the button is identified, so every click, back
        // included, needs a non-empty list.
        int currentItem = mImageViewPager.getCurrentItem();
        ImageCropView imageCropView = mIMGCropImageViewList.get(currentItem);
        if (v == mBackIv) {
            back();
        } else if (v == mEditTv) {
            editImage(imageCropView);
        } else if (mDoneTv == v) {
            doEditOrCreate(imageCropView, currentItem);
        } else if (v == mAddIv) {
            backSelected();
        } else if (v == mDeleteOrRotateIv) {
            deleteOrRotate(currentItem, imageCropView);
        }

    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Student mode closes with no result set. Otherwise back first leaves crop mode, and a second
     * back returns the path list as the result.
     */
    private void back() {
        if (mIsStudent) {
            finish();
        } else {
            if (isCorpState) {
                int currentItem = mImageViewPager.getCurrentItem();
                ImageCropView imageCropView = mIMGCropImageViewList.get(currentItem);
                setNormalState(imageCropView);
            }else {
                backSelected();
            }
        }
    }

    private void backSelected() {
        // Returns the presenter's image path list as the "selected" extra with RESULT_OK; back,
        // the add button and deleting the last image all end here.
        Intent intent = new Intent();
        intent.putExtra("selected", presenter.getImagePathList());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 编辑状态
     *
     * @param imageCropView
     */
    private void editImage(ImageCropView imageCropView) {
        // Enters crop mode: paging, the indicator and the add button are hidden or locked, done
        // becomes confirm, and the delete icon switches to the crop icon, matching the rotate
        // branch in deleteOrRotate.
        isCorpState = true;
        mEditTv.setEnabled(false);
        mEditTv.setVisibility(View.INVISIBLE);
        mDoneTv.setText(R.string.text_sure);
        mImageViewPager.setSlide(false);
        mIndicatorView.setVisibility(View.INVISIBLE);
        mAddIv.setVisibility(View.INVISIBLE);
        mDeleteOrRotateIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.image_crop_icon));
        imageCropView.setCropEnabled(true);
    }

    /**
     * 裁剪图片或者创建图集
     *
     * @param imageCropView
     * @param currentItem
     */
    private void doEditOrCreate(ImageCropView imageCropView, int currentItem) {

        if (isCorpState) {
            doCropImage(imageCropView, currentItem);
            // Crop mode is cleared only once the crop succeeds; on failure the view stays
            // cropping and the flag still says crop.
        } else {
            // Submitting all the images needs a network; without one, the method returns here.
            if (getHasNoNetWorkStatus()) {
                return;
            }
            showProgress();
            // Hands every crop view, in page order, to the presenter to zip.
            presenter.doZipImage(mIMGCropImageViewList);
        }
    }

    private void doCropImage(final ImageCropView imageCropView, final int currentItem) {
        // The crop reports through the view's listener: starting shows progress, and both success
        // and failure hide it.
        imageCropView.startCropImage(new ImageCropView.OnCropImageListener() {
            @Override
            public void onStartCrop() {
                showProgress();
            }

            @Override
            public void onCropSuccess(String imageLocalPath) {
                hideProgress();
                // The cropped file replaces the path at the index captured when the crop began,
                // which keeps the presenter lists aligned with the pages.
                presenter.updateImagePath(imageLocalPath, currentItem);
                if (mIsStudent) {
                    backToStudent();
                } else {
                    setNormalState(imageCropView);
                }
            }

            @Override
            public void onCropFailed(String msg) {
                hideProgress();
                // On failure the message is only logged; nothing is shown to the user.
                XHLog.d(TAG, "裁剪失败： " + msg);
            }
        });
    }

    /**
     * Leaves crop mode and restores the browsing controls. The add button hides when exactly five
     * paths remain, and the indicator hides when there is one image, so with three paths both are
     * shown.
     */
    private void setNormalState(ImageCropView imageCropView) {
        isCorpState = false;
        imageCropView.setCropEnabled(false);
        mImageViewPager.setSlide(true);
        mEditTv.setEnabled(true);
        mEditTv.setVisibility(View.VISIBLE);
        int size = presenter.getImagePathList().size();
        mAddIv.setVisibility((size==5)? View.GONE:View.VISIBLE);
        mDoneTv.setText(R.string.image_done);
        mIndicatorView.setVisibility(size==1? View.INVISIBLE:View.VISIBLE);
        mDeleteOrRotateIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.image_delete_image_icon_wihte));

    }

    private void backToStudent() {
        Intent intent = new Intent();
        intent.putExtra("selected", presenter.getCropImagePathList());
        XHLog.d(TAG, "返回学生裁剪图片地址： " + presenter.getCropImagePathList().toString());
        setResult(RESULT_OK, intent);
        // The same crop path list goes into both the result and an app-local broadcast, so
        // receivers registered for this action also get the selection.
        Intent imageSelectedIntent = new Intent("com.xh.image.image.ui.impl.image_selected");
        imageSelectedIntent.putExtra("selected", presenter.getCropImagePathList());
        LocalBroadcastManager.getInstance(Utils.getContext()).sendBroadcast(imageSelectedIntent);
        finish();
    }

    private void deleteOrRotate(int currentItem, ImageCropView imageCropView) {

        // In crop mode this button rotates the image; in browsing mode it deletes the current
        // page.
        if (isCorpState) {
            imageCropView.rotateImage();
        } else {
            presenter.removeImagePath(currentItem);
            ArrayList<String> lists = presenter.getImageCropPathList();
            // Deleting the last image closes the screen through backSelected.
            if (Utils.isListEmpty(lists)) {
                backSelected();
                return;
            }
            // Every view is rebuilt from the fresh path list rather than one being removed, so the
            // list indexes stay aligned with the presenter.
            mIMGCropImageViewList.clear();
            for (String imagePath : lists) {
                ImageCropView imageCropView1 = new ImageCropView(this);
                XHLog.d(TAG, "imagePath list :" + imagePath);
                mIMGCropImageViewList.add(imageCropView1);
                imageCropView1.setCropEnabled(false);
                imageCropView1.initData(imagePath);
            }
            // Because the adapter returns POSITION_NONE, this makes the pager re-instantiate every
            // page from the rebuilt list.
            mAdapter.notifyDataSetChanged();
            mImageViewPager.setOffscreenPageLimit(lists.size());
            mAddIv.setVisibility(View.VISIBLE);
            mIndicatorView.setTotalCount(lists.size());
            if (lists.size()==1){
                mIndicatorView.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public boolean nativeStatusBarIsDark() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // In student mode the indicator is not moved.
        if (!mIsStudent) {
            mIndicatorView.setSelectedIndex(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves the prebuilt views from mIMGCropImageViewList directly; nothing is inflated here.
     */
    public class ImageViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return (mIMGCropImageViewList == null) ? 0 : mIMGCropImageViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageCropView corpImageViewList = mIMGCropImageViewList.get(position);
            container.addView(corpImageViewList);
            return corpImageViewList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches by identity, and reports no match when the list is empty.
            return mIMGCropImageViewList.size() != 0 && view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Treating every old page object as removed is what lets deleteOrRotate put fresh view
            // instances at the same positions.
            return POSITION_NONE;
        }
    }
}
