/*
 * Shows a list of image paths as swipeable pages, one ImageCropView each, and lets the user crop,
 * rotate or delete them. The presenter reads the paths from the launching intent. The view list,
 * the pager pages and the presenter's path list share one index order, so the pager's current item
 * picks both the view and the path to change. isCorpState switches the buttons between a normal
 * mode (delete, add, done) and a crop mode (rotate, confirm) on one locked page. A teacher gets
 * the edited list back as a result; a student starts in crop mode on the first image and gets the
 * cropped paths back.
 */
package com.xh.tea.image.image.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.common.widget.ExtViewPager;
import com.xh.common.widget.IndicatorView;
import com.xh.tea.image.image.presenter.impl.ImageCropPresenter;
import com.xh.tea.image.image.ui.IImageCropView;
import com.xh.tea.image.widget.ImageCropView;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;

/**
 * Description: 图片的编辑预览页<br/>
 */
@Route(path = "/business/ImageCropActivity")
public class ImageCropActivity extends BaseActivity<IImageCropView, ImageCropPresenter> implements
        IImageCropView, View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = ImageCropActivity.class.getSimpleName();

    private TextView mEditTv;
    private TextView mDoneTv;
    private ImageView mDeleteOrRotateIv;
    private ImageView mAddIv;
    private ImageView mBackIv;
    private IndicatorView mIndicatorView;

    /**
     * One crop view per path, in the presenter's path order; the adapter shows these instances
     * directly and the done action hands all of them to the presenter.
     */
    private ArrayList<ImageCropView> mIMGCropImageViewList = new ArrayList<>();

    private ExtViewPager mImageViewPager;
    private ImageViewPagerAdapter mAdapter;

    /**
     * Request code the gallery uses to launch this screen; the gallery's result handler matches
     * the same value, 101.
     */
    public final static int REQUEST_CODE = 101;
    /**
     * True while the current page is in crop mode; it decides what back, done and the
     * delete/rotate button do.
     */
    private boolean isCorpState = false;

    /**
     * Read from the presenter once in initView; a student skips normal mode and returns crop
     * results instead of the path list.
     */
    private boolean mIsStudent;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_image_crop;
    }

    @Override
    public void initView() {
        findView();
        // Hands the launching intent to the presenter first, ahead of the isStudent query and the
        // path lists read later.
        presenter.getIntent(getIntent());
        mIsStudent = presenter.isStudent();

        showProgress();
        // The pager is built inside post, which runs on the main thread once the view is attached;
        // the progress shown just before is hidden at the end of initViewPager. A student enters
        // crop mode on page 0 at once, so at least one path is needed.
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
        ArrayList<String> imagePathList = presenter.getImageCropPathList();
        int count = imagePathList.size();
        mIndicatorView.setTotalCount(count);
        // Add is hidden once the count reaches MAX_IMAGE_COUNT (3): three paths hide it, two show
        // it.
        if (imagePathList.size() >= ImageGalleryActivity.MAX_IMAGE_COUNT) {
            mAddIv.setVisibility(View.GONE);
        } else {
            mAddIv.setVisibility(View.VISIBLE);
        }
        for (String imagePath : imagePathList) {
            ImageCropView imageCropView = new ImageCropView(this);
            XHLog.d(TAG, "imagePath list :" + imagePath);
            // Each view starts with cropping off; only editImage turns it on, and only for the
            // current page.
            imageCropView.setCropEnabled(false);
            imageCropView.initData(imagePath);
            mIMGCropImageViewList.add(imageCropView);
        }
        mAdapter = new ImageViewPagerAdapter();
        // An offscreen limit equal to the page count keeps every page's view instantiated instead
        // of destroyed when it scrolls away.
        mImageViewPager.setOffscreenPageLimit(imagePathList.size());
        mImageViewPager.setAdapter(mAdapter);
        mImageViewPager.addOnPageChangeListener(this);
        hideProgress();
    }

    @Override
    protected void netWorkChange(boolean isNetConnect, int netWorkType) {

    }

    private void findView() {
        mBackIv = generateFindViewById(R.id.image_back_iv);
        mEditTv = generateFindViewById(R.id.image_edit_image_tv);
        mDoneTv = generateFindViewById(R.id.image_crop_done_tv);
        mAddIv = generateFindViewById(R.id.image_add_image_iv);
        mDeleteOrRotateIv = generateFindViewById(R.id.image_delete_or_rotate_image_iv);
        mImageViewPager = generateFindViewById(R.id.image_image_view_pager);
        mIndicatorView = generateFindViewById(R.id.image_image_indicator);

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
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        // The current page index selects the view here and is also the path index that crop and
        // delete pass to the presenter. This needs the view list to be non-empty while the screen
        // is open, which deleteOrRotate keeps by finishing before it clears the list.
        int currentItem = mImageViewPager.getCurrentItem();
        final ImageCropView currentImageCropView = mIMGCropImageViewList.get(currentItem);

        if (v == mBackIv) {//返回
            back();
        } else if (v == mEditTv) {//编辑
            editImage(currentImageCropView);
        } else if (mDoneTv == v) {//完成
            doEditOrCreate(currentImageCropView, currentItem);
        } else if (v == mAddIv) {//添加
            backSelected();
        } else if (v == mDeleteOrRotateIv) {//删除/旋转
            deleteOrRotate(currentItem, currentImageCropView);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Student: leave without setting a result. Teacher in crop mode: only leave crop mode and
        // stay. Teacher otherwise: return the current path list.
        if (mIsStudent) {
            finish();
        } else {
            if (isCorpState) {
                int currentItem = mImageViewPager.getCurrentItem();
                final ImageCropView currentImageCropView = mIMGCropImageViewList.get(currentItem);
                setNormalState(currentImageCropView);
            } else {
                backSelected();
            }
        }
    }

    private void backSelected() {
        // Returns the presenter's path list under "selected"; the gallery reads that extra for
        // request 101 and makes it its selection.
        Intent intent = new Intent();
        intent.putExtra("selected", presenter.getImagePathList());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 点击编辑按钮进入剪切状态
     */
    private void editImage(ImageCropView currentImageCropView) {
        //adjust view enable status
        isCorpState = true;
        // Switches to crop mode: edit is hidden, done is relabelled as confirm, swiping is locked
        // so the page being cropped stays current, indicator and add are hidden, and the delete
        // icon becomes the crop icon because deleteOrRotate rotates while isCorpState is set.
        mEditTv.setEnabled(false);
        mEditTv.setVisibility(View.INVISIBLE);
        mDoneTv.setText(R.string.text_sure);
        mImageViewPager.setSlide(false);
        mIndicatorView.setVisibility(View.INVISIBLE);
        mAddIv.setVisibility(View.INVISIBLE);
        mDeleteOrRotateIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.image_crop_icon));

        //begin crop logic
        currentImageCropView.setCropEnabled(true);
    }


    private void doEditOrCreate(final ImageCropView currentImageCropView, final int currentItem) {

        //crop image if corp state
        if (isCorpState) {
            doCropImage(currentImageCropView, currentItem);
            // Crop mode is cleared only once the crop succeeds; on failure the view stays
            // cropping and the flag still says crop.
        } else {//save image
            // With no network the save stops here; otherwise every crop view, not just the current
            // one, goes to the presenter to be zipped while progress shows.
            if (getHasNoNetWorkStatus()) return;
            showProgress();
            presenter.doZipImage(mIMGCropImageViewList);
        }
    }

    private void doCropImage(final ImageCropView imageCropView, final int currentItem) {
        // The callbacks wrap the crop in the progress indicator; currentItem is captured so the
        // resulting file replaces the path of the page where the crop started.
        imageCropView.startCropImage(new ImageCropView.OnCropImageListener() {
            @Override
            public void onStartCrop() {
                showProgress();
            }

            @Override
            public void onCropSuccess(String file) {
                hideProgress();
                // Writes the cropped file into the presenter at the page's index; a student then
                // leaves at once, a teacher returns to normal mode on this page.
                presenter.updateImagePath(file, currentItem);
                if (mIsStudent) {
                    backToStudent();
                } else {
                    setNormalState(imageCropView);
                }
            }

            @Override
            public void onCropFailed(String e) {
                // Failure only hides progress and logs the message; no notice is shown to the
                // user.
                hideProgress();
                XHLog.d(TAG, "裁剪失败： "+e );
            }
        });

    }

    private void setNormalState(final ImageCropView currentImageCropView) {
        // Undoes editImage for one view and restores the normal buttons, taking add and indicator
        // visibility from the current path count.
        isCorpState = false;
        currentImageCropView.setCropEnabled(false);
        mImageViewPager.setSlide(true);
        mEditTv.setEnabled(true);
        mEditTv.setVisibility(View.VISIBLE);
        int size = presenter.getImagePathList().size();
        // Example: three paths hide add, two show it; with a single path the indicator is hidden.
        if (size == 3) {
            mAddIv.setVisibility(View.GONE);
        } else {
            mAddIv.setVisibility(View.VISIBLE);
        }
        mDoneTv.setText(R.string.image_done);
        mIndicatorView.setVisibility(size == 1 ? View.INVISIBLE : View.VISIBLE);
        mDeleteOrRotateIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.image_delete_image_icon_wihte));
    }


    private void backToStudent() {
        // Sends the cropped path list twice, as the activity result and as a local broadcast with
        // the same "selected" extra, so receivers registered for that action get it whether or not
        // they started this screen.
        Intent intent = new Intent();
        intent.putExtra("selected", presenter.getCropImagePathList());
        XHLog.d(TAG,"返回学生裁剪图片地址： " + presenter.getCropImagePathList().toString());
        setResult(Activity.RESULT_OK, intent);
        Intent broadcastIntent = new Intent("com.xh.image.image.ui.impl.image_selected");
        broadcastIntent.putExtra("selected", presenter.getCropImagePathList());
        LocalBroadcastManager.getInstance(Utils.getContext()).sendBroadcast(broadcastIntent);
        finish();
    }

    /**
     * 点击删除按钮
     */
    private void deleteOrRotate(int currentItem, final ImageCropView currentImageCropView) {
        // In crop mode this button rotates the current image; otherwise it deletes the current
        // path.
        if (isCorpState) {
            currentImageCropView.rotateImage();
        } else {
            // Removes the path first, then reads the remaining list; when nothing is left the
            // screen returns through backSelected before the view list is touched.
            presenter.removeImagePath(currentItem);
            ArrayList<String> imagePathList = presenter.getImageCropPathList();
            if (Utils.isListEmpty(imagePathList)) {
                backSelected();
                return;
            }
            // Every view is built fresh from its path rather than only the deleted one being
            // dropped; getItemPosition's POSITION_NONE makes notifyDataSetChanged rebuild each
            // page from the new instances. Example: deleting page 1 of three leaves two new views
            // and an indicator total of 2.
            mIMGCropImageViewList.clear();
            for (final String imagePath : imagePathList) {
                ImageCropView imageCropView = new ImageCropView(this);
                XHLog.d(TAG, "imagePath list :" + imagePath);
                mIMGCropImageViewList.add(imageCropView);
                imageCropView.setCropEnabled(false);
                imageCropView.initData(imagePath);
            }
            mAdapter.notifyDataSetChanged();
            mImageViewPager.setOffscreenPageLimit(imagePathList.size());
            mAddIv.setVisibility(View.VISIBLE);
            mIndicatorView.setTotalCount(imagePathList.size());
            if (imagePathList.size() == 1) {
                mIndicatorView.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the teacher layout tracks the current page in the indicator.
        if (!mIsStudent) {
            mIndicatorView.setSelectedIndex(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the prebuilt views from mIMGCropImageViewList instead of creating pages, so the list
     * order is the page order.
     */
    public class ImageViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mIMGCropImageViewList == null ? 0 : mIMGCropImageViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the existing instance; destroyItem removes it from the container while the
            // instance stays in the list for reuse.
            ImageCropView imageCropView = mIMGCropImageViewList.get(position);
            container.addView(imageCropView);
            return imageCropView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            if (mIMGCropImageViewList.size() == 0) {
                return false;
            }
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged after a delete drops all pages
            // and instantiates them again from the rebuilt list.
            return POSITION_NONE;
        }
    }
}
