/*
 * Shows the material attached to a task, read from the local database by task id, in one of three
 * sections: text for type 1, a swipeable picture pager for types 2 and 3, or an audio player for
 * type 4. The view opens and closes by animating its own layout height. mHeight remembers the last
 * open height, and the OpenStateObserver is told before each animation. Picture pages can enter a
 * crop mode that locks swiping and hands the crop to the current page. Audio plays through a
 * MediaPlayerManager created on the first openAudioMaterialTask call, and its callbacks drive the
 * progress bar, time label and play button.
 */
package com.xh.comm.material.weiget;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.R;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.comm.material.adapter.MaterialViewPagerAdapter;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.DateUtils;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.common.widget.ScrollImageButton;
import com.xh.tea.manager.MediaPlayerManager;
import com.xh.xhcore.common.util.XHScreenUtil;

import java.util.List;

/**
 * The material of a task above its answer area (text, pictures or audio), opened and closed by its
 * button: the student answer screen's version of {@link com.xh.common.widget.MaterialTaskView},
 * whose picture pages can be cropped into the answer and reloaded.
 */
public class MaterialTaskDetailView extends FrameLayout implements MediaPlayerManager.PreviewObserver,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    private final BaseActivity mActivity;
    private final OpenStateObserver mStateObserver;
    private String mTaskId;
    /**
     * 0 until setData finds material; it selects both the visible section and the default open
     * height.
     */
    private int mMaterialType;
    private MaterialInfoEntity mMaterialInfoEntity;
    /**
     * Number of pictures, used by the page indicator as its total.
     */
    private int mImageSize;
    /**
     * Height to open to. 0 means no height has been chosen yet; the first open fills in a default,
     * and every close replaces it with the height the view had.
     */
    private int mHeight;

    private View mRootView;
    private TextView mWordTv;
    private ViewPagerSlide mExtViewPager;
    private ScrollImageButton mScrollImageButton;
    private CommonShapeButton mIndicatorView;
    private View mIncludeAttachViewRecord;
    private View mIncludeAttachViewWord;

    private ImageView mBtnAttachRelevanceAudio;
    private ProgressBar mProgressBar;
    private TextView mTvCurrPreviewTime;
    private TextView mTvTotalTime;
    private Drawable mDrawablePreview;
    private Drawable mDrawablePause;
    /**
     * Set once, on the first audio open; after that it stops openAudioMaterialTask from creating a
     * second player.
     */
    private String mLocalAudioPath;
    private MediaPlayerManager mMediaPlayerManager;
    /**
     * Maximum of the progress bar. If it is 0 when playback starts, onClick replaces it with the
     * player's duration.
     */
    private int mTotalDuration;
    /**
     * Resume position: updated by player callbacks, saved on pause, reset to 0 on completion.
     */
    private int mCurrentPreviewTime;
    /**
     * Decides whether a click plays or pauses; the play and pause icons follow it.
     */
    private boolean mIsPreviewing;

    /**
     * Told when the material opens or closes.
     */
    public interface OpenStateObserver {
        void onStateChanged(boolean isOpen);
    }

    /**
     * @param isNeedNextClick the task is answered by hand; its material shows the same either way
     */
    public MaterialTaskDetailView(BaseActivity activity, String taskId, int categoryType, boolean isNeedNextClick,
                                  OpenStateObserver stateObserver) {
        // initView must run before setData, because setData writes into the views that initView
        // looks up.
        super(activity);
        mActivity = activity;
        mStateObserver = stateObserver;
        initView(categoryType);
        setData(taskId);
    }

    private void initView(int categoryType) {
        // Inflates with this view as the parent, so the findViewById calls below search the new
        // children.
        mRootView = View.inflate(mActivity, R.layout.attach_task_view_layout, this);
        mWordTv = findViewById(R.id.attach_view_word_tv);
        mExtViewPager = findViewById(R.id.attach_view_pager);
        mScrollImageButton = findViewById(R.id.reading_move_btn);
        mIndicatorView = findViewById(R.id.csb_attach_view_progress);
        mIncludeAttachViewRecord = findViewById(R.id.include_attach_view_record);
        mIncludeAttachViewWord = findViewById(R.id.include_attach_view_word);
        mBtnAttachRelevanceAudio = findViewById(R.id.btn_attach_relevance_audio);
        mProgressBar = findViewById(R.id.progressBar_attach_relevance_audio);
        mTvCurrPreviewTime = findViewById(R.id.tv_preview_time_attach_relevance_audio);
        mTvTotalTime = findViewById(R.id.tv_total_time_attach_relevance_audio);
        mDrawablePreview = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_preview_relevance_audio_1);
        mDrawablePause = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_pause_relevance_audio_1);
        mBtnAttachRelevanceAudio.setImageDrawable(mDrawablePreview);
        // Picture tasks get the picture handle, the others the text one.
        mScrollImageButton.setImageDrawable(getResources().getDrawable(categoryType == 7
                ? R.mipmap.scroll_button_icon_image : R.mipmap.scroll_button_icon_word));
        // Keeps the indicator in step with swipes through onPageSelected.
        mExtViewPager.addOnPageChangeListener(this);
    }

    /**
     * Shows the material of the task, when the task has one.
     */
    public void setData(String taskId) {
        mTaskId = taskId;
        // With no stored material for the task, the method returns before touching any section, so
        // the layout stays as inflated.
        mMaterialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
        if (mMaterialInfoEntity == null) {
            return;
        }
        mMaterialType = mMaterialInfoEntity.getType();
        switch (mMaterialType) {
            case 1:
                showSection(mIncludeAttachViewWord);
                mWordTv.setText(mMaterialInfoEntity.getContent());
                break;
            case 2:
            case 3:
                showSection(mExtViewPager);
                // Must come after showSection, which hides the handle for every section; only the
                // picture case turns it back on.
                mScrollImageButton.setVisibility(VISIBLE);
                List<MaterialInfoDetailEntity> images = mMaterialInfoEntity.getImage();
                // Falls back to the second image list when the first is null; if both are null,
                // initViewPager leaves the pager empty.
                if (images == null) {
                    images = mMaterialInfoEntity.getImages();
                }
                initViewPager(images);
                break;
            case 4:
                showSection(mIncludeAttachViewRecord);
                // Sets the bar maximum and total label from mTotalDuration, which is still 0
                // unless openAudioMaterialTask already ran.
                initProgress();
                mTvCurrPreviewTime.setText(DateUtils.second2Time(0));
                // Only audio material gets the click listener, so the play button does nothing for
                // other types.
                mBtnAttachRelevanceAudio.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    private void showSection(View section) {
        // Exactly one section ends visible, so a later setData with a different type hides the
        // previous one.
        mIncludeAttachViewWord.setVisibility(section == mIncludeAttachViewWord ? VISIBLE : GONE);
        mExtViewPager.setVisibility(section == mExtViewPager ? VISIBLE : GONE);
        mIncludeAttachViewRecord.setVisibility(section == mIncludeAttachViewRecord ? VISIBLE : GONE);
        mScrollImageButton.setVisibility(GONE);
    }

    private void initViewPager(List<MaterialInfoDetailEntity> images) {
        if (images == null) {
            return;
        }
        mImageSize = images.size();
        // The adapter receives the screen height as given.
        mExtViewPager.setAdapter(new MaterialViewPagerAdapter(mActivity, images, mExtViewPager, XHScreenUtil.getScreenHeight()));
        // Every page stays alive, so the current page is the pager's child of that index.
        mExtViewPager.setOffscreenPageLimit(Math.max(1, mImageSize));
        mExtViewPager.setCurrentItem(0);
        mIndicatorView.setText(Utils.getString(R.string.image_indicator, 1, mImageSize));
        // With one picture the counter is hidden. INVISIBLE rather than GONE keeps its space; with
        // three pictures the label gets the arguments 1 and 3.
        mIndicatorView.setVisibility(mImageSize == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    public void setMaxHeight(int height) {
        mScrollImageButton.setToHeight(height);
    }

    /**
     * Starts closed: the material is shown only once it is opened.
     */
    public void resetStemHeight() {
        // Needs layout params, so call it only after the view has a parent. Height 0 is what
        // isOpenState reads as closed.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = 0;
        setLayoutParams(params);
    }

    /**
     * With the keyboard up, the open material is kept above it.
     */
    public void setShowKeyBoardHeight(int keyboardHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Example: with a 1920 px screen, dp_120 resolving to 180 px and a 600 px keyboard, the
        // limit is 1920 - 180 - 600 - 100 = 1040.
        float maxHeight = XHScreenUtil.getScreenHeight() - getResources().getDimension(R.dimen.dp_120) - keyboardHeight - 100;
        // Only shrinks: a height at or below the limit is left alone, so a closed view at 0 stays
        // closed and an 800 px view keeps 800.
        if (params.height <= maxHeight) {
            return;
        }
        params.height = (int) maxHeight;
        setLayoutParams(params);
    }

    public boolean isOpenState() {
        // Any non-zero height counts as open, including values in the middle of an animation.
        return getLayoutParams() != null && getLayoutParams().height != 0;
    }

    /**
     * Opens to the height it had when last closed (text and pictures start at a default height),
     * or closes.
     */
    public void openOrCloseMaterialTask(boolean isOpen) {
        int origin;
        int target;
        if (isOpen) {
            // Defaults apply only on the first open. Audio and unknown types get none, so mHeight
            // stays 0 and this call animates from 0 to 0; audio opens through
            // openAudioMaterialTask instead.
            if (mHeight == 0) {
                if (mMaterialType == 1) {
                    mHeight = Utils.getDimension(R.dimen.dp_150);
                } else if (mMaterialType == 2 || mMaterialType == 3) {
                    // Taken as raw pixels here, unlike the text default, which comes from a
                    // dimension resource.
                    mHeight = 324;
                }
            }
            origin = 0;
            target = mHeight;
        } else {
            // Keeps the current height, e.g. 1040 after setShowKeyBoardHeight cut it, so the next
            // open animates from 0 to 1040 rather than back to the default.
            mHeight = getLayoutParams().height;
            origin = mHeight;
            target = 0;
        }
        if (mStateObserver != null) {
            // Called before the animation starts, so the observer learns the target state, not the
            // finished one.
            mStateObserver.onStateChanged(isOpen);
        }
        startAnim(ValueAnimator.ofInt(origin, target));
    }

    /**
     * Opens the audio material with its player.
     */
    public void openAudioMaterialTask(String audioUrl, int duration) {
        mTotalDuration = duration;
        // Only the first call, made while mHeight is 0 and no path is stored, creates the player;
        // later calls reuse it along with whatever height the last close saved.
        if (mHeight == 0 && TextUtils.isEmpty(mLocalAudioPath)) {
            mLocalAudioPath = audioUrl;
            // With a null address no player is made, and clicks on the play button then do
            // nothing.
            if (mLocalAudioPath != null) {
                mMediaPlayerManager = new MediaPlayerManager(mLocalAudioPath, this);
                mMediaPlayerManager.initPlayer();
            }
            mHeight = Utils.getDimension(R.dimen.dp_200);
        }
        // Refreshes the bar maximum and total label with the duration passed on this call.
        initProgress();
        if (mStateObserver != null) {
            mStateObserver.onStateChanged(true);
        }
        // Always animates up from 0, so it expects the view to be closed when called.
        startAnim(ValueAnimator.ofInt(0, mHeight));
    }

    private void startAnim(ValueAnimator valueAnimator) {
        // Each frame writes the animated value into the layout params, so the view must already
        // have params. A new animator is built for every call.
        valueAnimator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            setLayoutParams(params);
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Lets the student mark a part of the current picture; false when there is no loaded picture
     * to crop.
     */
    public boolean doCropState() {
        MaterialImageViewGroup page = getCurrentPage();
        // A false result from setCropEnabled means the page has nothing to crop, and the method
        // then returns before locking the pager.
        if (page == null || !page.setCropEnabled(true)) {
            return false;
        }
        // Swiping is locked only after crop mode is on, so the crop area stays on one page while a
        // failed attempt leaves the pager scrollable.
        mExtViewPager.setNoScroll(true);
        return true;
    }

    public void exitCropState() {
        // Unlocks swiping first, even when there is no current page to take out of crop mode.
        mExtViewPager.setNoScroll(false);
        MaterialImageViewGroup page = getCurrentPage();
        if (page != null) {
            page.setCropEnabled(false);
        }
    }

    /**
     * Crops the marked part of the current picture into a file.
     */
    public void doCropImage(MaterialImageViewGroup.OnCropImageListener cropImageListener) {
        MaterialImageViewGroup page = getCurrentPage();
        // Without a current picture page the listener is never called, so callers must not wait on
        // it.
        if (page != null) {
            page.startCropImage(cropImageListener);
        }
    }

    /**
     * Loads again the picture pages of that address (after its cached copy was dropped).
     */
    public void reloadImageUrl(String imageUrl) {
        // Scans every created child, because several pages can show the same address.
        // TextUtils.equals also matches two null paths.
        for (int i = 0; i < mExtViewPager.getChildCount(); i++) {
            View child = mExtViewPager.getChildAt(i);
            if (child instanceof MaterialImageViewGroup
                    && TextUtils.equals(((MaterialImageViewGroup) child).getBgImagePath(), imageUrl)) {
                ((MaterialImageViewGroup) child).reloadImageUrl();
            }
        }
    }

    /**
     * Back to showing the material after a crop or a tool: the pictures may move again.
     */
    public void resetState() {
        exitCropState();
    }

    private MaterialImageViewGroup getCurrentPage() {
        // An empty pager, such as non-picture material, gives null; so does a current child that
        // is not a picture page.
        if (mExtViewPager.getChildCount() == 0) {
            return null;
        }
        View child = mExtViewPager.getChildAt(mExtViewPager.getCurrentItem());
        return child instanceof MaterialImageViewGroup ? (MaterialImageViewGroup) child : null;
    }

    //////////////
    // audio
    //////////////

    private void initProgress() {
        // Called again once the real duration is known, so the bar and label follow the latest
        // mTotalDuration.
        mProgressBar.setMax(mTotalDuration);
        mTvTotalTime.setText(DateUtils.second2Time(mTotalDuration));
    }

    public void pausePreview() {
        if (mMediaPlayerManager != null) {
            // Saves the position before pausing, so the next click resumes there; without a player
            // nothing happens.
            mCurrentPreviewTime = mMediaPlayerManager.getCurrentMediaPlayerProgress();
            mMediaPlayerManager.pausePlayer();
            mBtnAttachRelevanceAudio.setImageDrawable(mDrawablePreview);
            mIsPreviewing = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no player was created.
        if (v.getId() == R.id.btn_attach_relevance_audio && mMediaPlayerManager != null) {
            if (!mIsPreviewing) {
                mBtnAttachRelevanceAudio.setImageDrawable(mDrawablePause);
                // Resumes from the saved position, which is 0 on the first play and after a
                // completed play.
                mMediaPlayerManager.startPlayer(mCurrentPreviewTime);
                // When no duration was passed in, it is read from the player once playback starts,
                // and the bar maximum and total label are reset to it.
                if (mTotalDuration == 0) {
                    mTotalDuration = mMediaPlayerManager.getMediaPlayerDuration();
                    initProgress();
                }
                mIsPreviewing = true;
            } else {
                pausePreview();
            }
        }
    }

    @Override
    public void onPreviewDataChanged(String path, int currPosition, float progress) {
        // The position and bar are updated on the calling thread. Only the label goes to the main
        // thread, and it is skipped if the preview was paused before the posted code ran.
        mCurrentPreviewTime = currPosition;
        mProgressBar.setProgress(mCurrentPreviewTime);
        ViewHandler.runOnMain(() -> {
            if (mIsPreviewing) {
                mTvCurrPreviewTime.setText(DateUtils.second2Time(mCurrentPreviewTime));
            }
        });
    }

    @Override
    public void onPreviewComplete(String path) {
        ToastUtils.showShort("播放完成");
        // Shows the last reported position before the reset below, so the label ends at the final
        // time.
        mTvCurrPreviewTime.setText(DateUtils.second2Time(mCurrentPreviewTime));
        mProgressBar.setProgress(mCurrentPreviewTime);
        mBtnAttachRelevanceAudio.setImageDrawable(mDrawablePreview);
        mIsPreviewing = false;
        // Reset so the next click plays from the start.
        mCurrentPreviewTime = 0;
    }

    @Override
    public void onStopByError(String path) {
        // Handled like a user pause: the position is kept and the play icon restored.
        pausePreview();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops sound when the view leaves the window; the position kept is the last one reported
        // by onPreviewDataChanged.
        if (mIsPreviewing && mMediaPlayerManager != null) {
            mMediaPlayerManager.pausePlayer();
        }
        mIsPreviewing = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Turns the 0-based position into the shown number: position 2 of 5 gives the arguments 3
        // and 5.
        mIndicatorView.setText(Utils.getString(R.string.image_indicator, position + 1, mImageSize));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
