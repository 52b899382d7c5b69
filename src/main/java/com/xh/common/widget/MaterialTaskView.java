/*
 * Shows one task's study material inside a collapsible panel. The material is looked up by task id
 * in the local database and, depending on its type, shown as plain text, as a swipeable pager of
 * images, or as an audio player with play/pause, a progress bar and time labels. Construction
 * inflates the layout first, and the task constructors then store the id, type and callbacks and
 * load the data, so the views always exist before they are filled. The panel opens and closes by
 * animating the height of the drag button's parent, and it remembers the last open height in
 * mHeight. Audio state (mIsPreviewing, mCurrentPreviewTime, mTotalDuration) is shared by the click
 * handler, the player callbacks and the pause and release methods.
 */
package com.xh.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.DateUtils;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.stu.adapter.MaterialViewPagerAdapter;
import com.xh.stu.weiget.MaterialImageViewGroup;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.manager.ImageSmallClassPlayManager;
import com.xh.tea.manager.MediaPlayerManager;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHScreenUtil;

import java.util.List;

/**
 * <pre>
 * desc   : //载入资料的view（文字、图片、图文、音频）
 *
 */
public class MaterialTaskView extends FrameLayout implements MediaPlayerManager.PreviewObserver, ViewPager.OnPageChangeListener, SingleCorrectPagerClickListener.RecordItemClickListener, View.OnClickListener {

    private static final String TAG = "AttachTaskView";
    /**
     * Audio length used for the progress bar max and the total-time label; 0 means unknown until
     * the player reports it on first play.
     */
    private int mTotalDuration;
    /**
     * Playback position saved on pause or error so the next play resumes from it; reset to 0 when
     * playback completes.
     */
    private int mCurrentPreviewTime;
    private int mTaskType;
    private int mMaterialType;
    private Drawable mDrawablePreview;
    private Drawable mDrawablePause;
    /**
     * True only between a play click and the next pause, error or completion; releaseResources
     * relies on it to know the player exists.
     */
    private boolean mIsPreviewing;
    private MaterialInfoEntity mMaterialInfoEntity;
    private View mRootView;
    private TextView mWordTv;
    private ViewPagerSlide mExtViewPager;
    private ScrollImageButton mScrollImageButton;
    private CommonShapeButton mIndicatorView;

    private ImageSmallClassPlayManager mPlayManager;
    private String mTaskId;

    //audio
    private View mIncludeAttachViewRecord;
    private View mIncludeAttachViewWord;
    private ImageView mBtnAttachRelevanceAudio;
    private ProgressBar mProgressBar;
    private TextView mTvCurrPreviewTime;
    private TextView mTvTotalTime;
    private String mLocalAudioPath;
    private MediaPlayerManager mMediaPlayerManager;

    private Context mContext;
    /**
     * Remembered open height of the panel in pixels; 0 means not yet chosen, which makes the open
     * methods pick a default.
     */
    private int mHeight = 0;
    private OpenStateObserver mStateObserver;
    private MaterialImageViewGroup.LoadedCallback mLoadedCallback;

    public interface OpenStateObserver {
        void onStateChanged(boolean isOpen);
    }

    private int imageSize;

    public MaterialTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public MaterialTaskView(Context context) {
        this(context, null);
    }

    public MaterialTaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * this(activity, null) reaches the three-argument constructor, which inflates the layout, so
     * initMaterialData below fills views that already exist.
     */
    public MaterialTaskView(BaseActivity activity, String taskId, int taskType, OpenStateObserver stateObserver) {
        this(activity, null);
        this.mStateObserver = stateObserver;
        this.mTaskId = taskId;
        this.mTaskType = taskType;
        initMaterialData();
    }

    /**
     * The callback must be stored before initMaterialData, because text and audio material call
     * loaded() at once and image material hands it to the pager adapter.
     */
    public MaterialTaskView(BaseActivity activity, String taskId, int taskType, OpenStateObserver stateObserver, MaterialImageViewGroup.LoadedCallback callback) {
        this(activity, null);
        this.mLoadedCallback = callback;
        this.mStateObserver = stateObserver;
        this.mTaskId = taskId;
        this.mTaskType = taskType;
        initMaterialData();
    }

    /**
     * Reloads the view for another task id; if no record exists for it, the content already shown
     * stays as it is.
     */
    public void setData(String taskId) {
        mTaskId = taskId;
        initMaterialData();
    }

    public void setMaxHeight(int height) {
        mScrollImageButton.setToHeight(height);
    }

    /**
     * When the query finds nothing, neither the icon nor the content is touched.
     */
    private void initMaterialData() {
        mMaterialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
        if (mMaterialInfoEntity != null) {
            mMaterialType = mMaterialInfoEntity.getType();//资料类型
            initScrollImage();
            initDataIntoView();
        }
    }

    /**
     * Only task type 7 gets the image icon; 5, 6, 12 and every other type get the word icon.
     */
    private void initScrollImage() {
        switch (mTaskType) {
            case 5:
            case 6:
            case 12:
                mScrollImageButton.setImageDrawable(getResources().getDrawable(R.mipmap.scroll_button_icon_word));
                break;
            case 7:
                mScrollImageButton.setImageDrawable(getResources().getDrawable(R.mipmap.scroll_button_icon_image));
                break;
            default:
                mScrollImageButton.setImageDrawable(getResources().getDrawable(R.mipmap.scroll_button_icon_word));
                break;
        }
    }

    private void initView() {
        // Inflating with this view as parent attaches the layout and returns this view itself, so
        // mRootView and this share layout params.
        mRootView = View.inflate(mContext, R.layout.attach_task_view_layout, this);
        mWordTv = mRootView.findViewById(R.id.attach_view_word_tv);
        mExtViewPager = mRootView.findViewById(R.id.attach_view_pager);
        mScrollImageButton = mRootView.findViewById(R.id.reading_move_btn);
        mIndicatorView = mRootView.findViewById(R.id.csb_attach_view_progress);

        mIncludeAttachViewRecord = findViewById(R.id.include_attach_view_record);
        mIncludeAttachViewWord = findViewById(R.id.include_attach_view_word);

        mBtnAttachRelevanceAudio = findViewById(R.id.btn_attach_relevance_audio);
        mProgressBar = findViewById(R.id.progressBar_attach_relevance_audio);
        mTvCurrPreviewTime = findViewById(R.id.tv_preview_time_attach_relevance_audio);
        mTvTotalTime = findViewById(R.id.tv_total_time_attach_relevance_audio);
        mDrawablePreview = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_preview_relevance_audio_1);
        mDrawablePause = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_pause_relevance_audio_1);
        mBtnAttachRelevanceAudio.setImageDrawable(mDrawablePreview);
    }

    /**
     * Types: 1 is text, 2 and 3 are the image pager, 4 is audio; any other type leaves visibility
     * as inflated and never calls loaded().
     */
    private void initDataIntoView() {
        switch (mMaterialType) {
            case 1:
                mIncludeAttachViewWord.setVisibility(VISIBLE);
                mExtViewPager.setVisibility(GONE);
                mIncludeAttachViewRecord.setVisibility(GONE);
                mScrollImageButton.setVisibility(GONE);
                mWordTv.setText(mMaterialInfoEntity.getContent());
                if (mLoadedCallback != null) {
                    mLoadedCallback.loaded();
                }
                break;
            case 2:
                setImageContent();
                break;
            case 3:
                setImageContent();
                break;
            case 4:
                mIncludeAttachViewWord.setVisibility(GONE);
                mExtViewPager.setVisibility(GONE);
                mIncludeAttachViewRecord.setVisibility(VISIBLE);
                mScrollImageButton.setVisibility(GONE);
                // Uses whatever mTotalDuration holds now, which is 0 unless openAudioMaterialTask
                // ran earlier; onClick sets the bar up again from the player while it is still 0.
                initProgress();
                mTvCurrPreviewTime.setText(getTimeString(0));
                mBtnAttachRelevanceAudio.setOnClickListener(this);
                if (mLoadedCallback != null) {
                    mLoadedCallback.loaded();
                }
                break;
            default:
        }
    }

    private void setImageContent() {
        mIncludeAttachViewWord.setVisibility(GONE);
        mExtViewPager.setVisibility(VISIBLE);
        mIncludeAttachViewRecord.setVisibility(GONE);
        mScrollImageButton.setVisibility(VISIBLE);
        // Falls back to getImages() only when getImage() is null; an empty list is kept as it is.
        List<MaterialInfoDetailEntity> tagMarkList = mMaterialInfoEntity.getImage();
        if (tagMarkList == null) {
            tagMarkList = mMaterialInfoEntity.getImages();
        }
        initViewPager(tagMarkList);
        initSmallClassListener();
    }


    /**
     * 初始化viewpager
     *
     * @param tagMarkList
     */
    public void initViewPager(List<MaterialInfoDetailEntity> tagMarkList) {
        MaterialViewPagerAdapter materialViewPagerAdapter = new MaterialViewPagerAdapter(mContext, tagMarkList, mLoadedCallback);
        imageSize = tagMarkList.size();
        mExtViewPager.setAdapter(materialViewPagerAdapter);
        // The offscreen limit equals the page count, so every page stays created while swiping;
        // for example, 3 images give a limit of 3.
        mExtViewPager.setOffscreenPageLimit(imageSize);
        mExtViewPager.setCurrentItem(0);
        // The indicator starts at page 1 of the list size; with a single image it is made
        // INVISIBLE, which keeps its space in the layout.
        mIndicatorView.setText(Utils.getString(R.string.image_indicator, 1, tagMarkList.size()));
        mIndicatorView.setVisibility(imageSize == 1 ? View.INVISIBLE : View.VISIBLE);
        mExtViewPager.addOnPageChangeListener(this);
    }

    /**
     * 图片小分类点击事件监听
     */
    private void initSmallClassListener() {
        // Registers this view as the item-click target on the listener from newInstance();
        // onDetachedFromWindow clears it and resetState sets it again.
        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(this);
        mPlayManager = new ImageSmallClassPlayManager();
    }


    private void initProgress() {
        mProgressBar.setMax(mTotalDuration);
        mTvTotalTime.setText(getTimeString(mTotalDuration));
    }

    private String getTimeString(int dur) {
        return DateUtils.second2Time(dur);
    }

    public void pausePreview() {
        if (mMediaPlayerManager != null) {
            // The position is saved before pausing so that onClick can restart the player from it.
            mCurrentPreviewTime = mMediaPlayerManager.getCurrentMediaPlayerProgress();
            mMediaPlayerManager.pausePlayer();
            mBtnAttachRelevanceAudio.setImageDrawable(mDrawablePreview);
            mIsPreviewing = false;
        }
    }

    /**
     * Height 0 collapses the panel; isOpenState treats any non-zero height as open.
     */
    public void resetStemHeight() {
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.height = 0;
        mRootView.setLayoutParams(params);
    }

    /**
     * 键盘弹出时适配题干高度
     * @param realHeight
     */
    public void setShowKeyBoardHeight(int realHeight) {
        LayoutParams params = (LayoutParams) getLayoutParams();
        final int originSize = params.height;
        // Limit = screen height − dp_120 − keyboard height − 100 px. For example, a 1920 px
        // screen, dp_120 at 180 px and a 700 px keyboard give 940, so a 1200 px panel shrinks to
        // 940.
        float screenHeight = XHScreenUtil.getScreenHeight() - getResources().getDimension(R.dimen.dp_120) - realHeight - 100;
        // Only shrinks: a panel already within the limit keeps its height.
        if (originSize <= screenHeight) {
            return;
        }
        ZhLog.log("原始高度:" + originSize + "   XHScreenUtil.getScreenHeight() - getResources().getDimension(R" +
                ".dimen.dp_120):" + (XHScreenUtil.getScreenHeight() - getResources().getDimension(R.dimen.dp_120)));
        params.height = (int) screenHeight;
        mRootView.setLayoutParams(params);
    }

    public boolean isOpenState() {
        LayoutParams params = (LayoutParams) getLayoutParams();
        return params.height != 0;
    }

    /**
     * Opening animates from 0 to mHeight; closing first stores the current height so the next open
     * restores it, e.g. dragged to 500 px, closed, reopened to 500.
     */
    public void openOrCloseMaterialTask(boolean isOpen) {
        int target;
        int origin;
        if (isOpen) {
            // Defaults on first open are dp_150 for text and 324 px for images; other types keep
            // mHeight as it is, so it stays 0 until openAudioMaterialTask sets it.
            if (mHeight == 0) {
                if (mMaterialType == 1) {
                    mHeight = Utils.getDimension(R.dimen.dp_150);
                } else if (mMaterialType == 3 || mMaterialType == 2) {
                    mHeight = 324;
                }
            }
            origin = 0;
            target = mHeight;
        } else {
            LayoutParams params = (LayoutParams) getLayoutParams();
            mHeight = params.height;
            origin = mHeight;
            target = 0;
        }
        // The observer hears the new state before the animation starts, not when it ends.
        if (mStateObserver != null) {
            mStateObserver.onStateChanged(isOpen);
        }
        startAnim(ValueAnimator.ofInt(origin, target));
    }

    /**
     * Each frame writes the animated value into the height of the scroll button's parent and
     * requests layout; the animation runs for 300 ms.
     */
    private void startAnim(ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            View parentView = (View) mScrollImageButton.getParent();
            ViewGroup.LayoutParams params3 = parentView.getLayoutParams();
            params3.height = value;
            XHLog.d("huangyj", "heigth:" + value);
            parentView.setLayoutParams(params3);
            parentView.requestLayout();
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    public void openAudioMaterialTask(String audioUrl, int duration) {
        mTotalDuration = duration;
        // Only the first call, while neither a height nor a path is set, stores the path, creates
        // the player and picks dp_200; later calls just update the duration and reopen to the
        // remembered height.
        if (mHeight == 0 && (mLocalAudioPath == null || TextUtils.isEmpty(mLocalAudioPath))) {
            mLocalAudioPath = audioUrl;
            initAudioView();
            mHeight = Utils.getDimension(R.dimen.dp_200);
        }
        if (mStateObserver != null) {
            mStateObserver.onStateChanged(true);
        }
        startAnim(ValueAnimator.ofInt(0, mHeight));
    }

    /**
     * The manager is created once per view with this view as its PreviewObserver, while initPlayer
     * runs on every call; a null path does nothing.
     */
    public void initAudioView() {
        if (mLocalAudioPath != null) {
            if (mMediaPlayerManager == null) {
                mMediaPlayerManager = new MediaPlayerManager(mLocalAudioPath, this);
            }
            mMediaPlayerManager.initPlayer();
        }
    }

    /**
     * Does nothing while the pager has no pages; otherwise it locks swiping so the page being
     * cropped can't change, then enables cropping on the child at the current item index.
     */
    public void doCropState(MaterialImageViewGroup.OnEnableCropListener enableCropListener) {
        if (mExtViewPager.getChildCount() == 0) {
            return;
        }
        mExtViewPager.setNoScroll(true);
        MaterialImageViewGroup imageViewGroup = (MaterialImageViewGroup) mExtViewPager.getChildAt(mExtViewPager.getCurrentItem());
        if (imageViewGroup != null) {
            imageViewGroup.setCropEnabled(true, enableCropListener);
        }
    }

    /**
     * Reverses doCropState: unlocks swiping and disables cropping on the current page.
     */
    public void exitCropState() {
        if (mExtViewPager.getChildCount() == 0) {
            return;
        }
        mExtViewPager.setNoScroll(false);
        MaterialImageViewGroup imageViewGroup = (MaterialImageViewGroup) mExtViewPager.getChildAt(mExtViewPager.getCurrentItem());
        if (imageViewGroup != null) {
            imageViewGroup.setCropEnabled(false, null);
        }
    }

    /**
     * Starts the crop on the current page and leaves the swipe lock as doCropState set it.
     */
    public void doCropImage(MaterialImageViewGroup.OnCropImageListener cropImageListener) {
        if (mExtViewPager.getChildCount() == 0) {
            return;
        }
        MaterialImageViewGroup imageViewGroup = (MaterialImageViewGroup) mExtViewPager.getChildAt(mExtViewPager.getCurrentItem());
        if (imageViewGroup != null) {
            imageViewGroup.startCropImage(cropImageListener);
        }
    }


    @Override
    public void onPreviewDataChanged(String path, int currPosition, float progress) {
        mCurrentPreviewTime = currPosition;
        mProgressBar.setProgress(mCurrentPreviewTime);
        ViewHandler.runOnMain(() -> {
            if (mIsPreviewing) {
                mTvCurrPreviewTime.setText(getTimeString(mCurrentPreviewTime));
            }
        });
    }

    @Override
    public void onPreviewComplete(String path) {
        // Shows the last known position, then resets it to 0 so the next play starts from the
        // beginning.
        ToastUtils.showShort("播放完成");
        mTvCurrPreviewTime.setText(getTimeString(mCurrentPreviewTime));
        mProgressBar.setProgress(mCurrentPreviewTime);
        mBtnAttachRelevanceAudio.setImageDrawable(mDrawablePreview);
        mIsPreviewing = false;
        mCurrentPreviewTime = 0;
    }

    @Override
    public void onStopByError(String path) {
        pausePreview();
    }


    @Override
    protected void onDetachedFromWindow() {
        if (null != mPlayManager) {
            mPlayManager.clear();
            mPlayManager = null;
        }
        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(null);
        ContextMessage.sendMsg("action_reset_weike_item_click_event", "");
        releaseResources();
        super.onDetachedFromWindow();
    }

    public void releaseResources() {
        // mMediaPlayerManager is non-null whenever mIsPreviewing is true, since onClick sets the
        // flag only after checking the manager.
        if (mIsPreviewing) {
            mMediaPlayerManager.pausePlayer();
        }
        mIsPreviewing = false;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position is 0-based, so the second page shows 2 of imageSize.
        if (mIndicatorView != null) {
            mIndicatorView.setText(Utils.getString(R.string.image_indicator, position + 1, imageSize));
        }
    }

    @Override
    public void onItemClick(int position, ImageRecordReqBean.ImageSmallClassInfo classInfo) {
        mPlayManager.playRecord(position, classInfo, null);
    }

    @Override
    public void onItemLongClick(int position, ImageRecordReqBean.ImageSmallClassInfo classInfo) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_attach_relevance_audio) {
            if (mMediaPlayerManager != null) {
                if (!mIsPreviewing) {
                    mBtnAttachRelevanceAudio.setImageDrawable(mDrawablePause);
                    mMediaPlayerManager.startPlayer(mCurrentPreviewTime);
                    // When no duration was supplied, it is read from the player after start, and
                    // the bar max and total label are set from it.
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
    }

    public void resetState() {
        if (mPlayManager == null) {
            mPlayManager = new ImageSmallClassPlayManager();
        }
        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(this);
    }

    public void clear() {
        // Drops only the entity reference; the views keep showing their content.
        mMaterialInfoEntity = null;
    }
}
