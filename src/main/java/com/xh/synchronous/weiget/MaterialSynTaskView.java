/*
 * A view inflated from one layout that shows either the text material with a drawing layer or a
 * ViewPager of SynImagePagerViewGroup pages, chosen once from the entity's type. Every public
 * method branches on that type. The panel's height is its layout-params height, animated between 0
 * and mMaterialHeight. The drag handle, openOrCloseMaterialTask and the default sizes all write
 * mMaterialHeight. Teacher-side methods read the current page and send through SynChannelManager.
 * Student-side methods take a channel bean and restore pages by child index. Note-change flags
 * build up until saveImageNote writes them through ImageNotePresenter. The view must have layout
 * params before it is opened, closed or reset.
 */
package com.xh.synchronous.weiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.pushmsgservice.HandWritingIntentService;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.SynScaleInfoBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.bean.channel.SynScratchPaperVisible;
import com.xh.comm.inter.ILoadSuccessObserver;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.sync_module.R;
import com.xh.synchronous.ui.impl.SynStuActivity;
import com.xh.synchronous.ui.impl.SynTeaActivity;
import com.xh.tea.image.image.presenter.impl.ImageNotePresenter;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * The material (题干) of a synced task above the synced content: a text block or a pager of images,
 * each with its own handwriting layer, in a panel whose height opens, closes and is dragged by the
 * handle at its bottom. The teacher's instance sends page, strokes, scratch paper, scale and panel
 * state over the sync channel; the student's instance only restores what it receives.
 */
public class MaterialSynTaskView extends FrameLayout implements ViewPager.OnPageChangeListener, ILoadSuccessObserver {

    /**
     * Used only as the log tag in updateMaterialImageData.
     */
    private static final String TAG = "MaterialSynTaskView";
    // material type: 1 = text, 2 and 3 = image pages
    private int mAttachTaskType;
    /**
     * Put into every bean this view sends, and handed to the image adapter.
     */
    private final String mTaskId;
    private final boolean mIsTeacher;
    /**
     * The area size given by the caller. It is passed to the image adapter, bounds the drag
     * handle, and sets the default image opening height.
     */
    private final int mWidthArea;
    private final int mHeightArea;
    private MaterialInfoEntity mMaterialInfoEntity;
    /**
     * The height the panel opens to and closes from. It stays 0 until the first open or drag, and
     * 0 makes openOrCloseMaterialTask() pick a default.
     */
    private int mMaterialHeight;

    private ViewPagerSlide mViewPager;
    private SynSimpleImageAdapter mAdapter;
    private View mWordLayout;
    private AdaptationTextView mWordTv;
    private SyncHandWritingView mWordHandWritingView;
    private CommonShapeButton mIndicatorView;
    private SynScrollImageButton mScrollImageButton;
    private SynScrollImageButton.OnScrollListener mOnScrollListener;
    private OpenStateObserver mStateObserver;
    /**
     * Created on the first geometry save with index 0 and then reused: each later save only
     * replaces its strokes before sending.
     */
    private Gs mGs;

    /**
     * Set by noteHasChange and read by saveImageNote to choose which page layers are saved.
     */
    private boolean mIsNoteChange;
    private boolean mIsDraftChange;
    /**
     * Collects per-page stroke changes through saveImagePageChange, then writes them for a task in
     * saveImageNote.
     */
    private final ImageNotePresenter<IBaseView> mNotePresenter = new ImageNotePresenter<>();

    /**
     * The student's view: it follows the teacher and sends nothing.
     */
    public MaterialSynTaskView(Context context, String taskId, MaterialInfoEntity materialBean, int w, int h) {
        this(context, taskId, materialBean, w, h, false, null, null);
    }

    /**
     * The teacher's view: the handle drag and the open state are reported to the listeners.
     */
    public MaterialSynTaskView(Context context, String taskId, MaterialInfoEntity materialBean, int w, int h,
                               SynScrollImageButton.OnScrollListener scrollListener, OpenStateObserver stateObserver) {
        this(context, taskId, materialBean, w, h, true, scrollListener, stateObserver);
    }

    private MaterialSynTaskView(Context context, String taskId, MaterialInfoEntity materialBean, int w, int h, boolean isTeacher,
                                SynScrollImageButton.OnScrollListener scrollListener, OpenStateObserver stateObserver) {
        // The order matters: views are found first, then filled from the entity, then the handle
        // is bounded. A null entity leaves the type at 0, which no setup branch handles.
        super(context);
        mTaskId = taskId;
        mMaterialInfoEntity = materialBean;
        mWidthArea = w;
        mHeightArea = h;
        mIsTeacher = isTeacher;
        mOnScrollListener = scrollListener;
        mStateObserver = stateObserver;
        initView(context);
        initDataIntoView();
        initScrollImageButton();
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.syn_material_task_view, this);
        mViewPager = findViewById(R.id.syn_material_view_pager);
        mWordLayout = findViewById(R.id.syn_material_word_layout);
        mWordTv = findViewById(R.id.syn_material_word_tv);
        mWordHandWritingView = findViewById(R.id.syn_material_word_hand_writing_view);
        mIndicatorView = findViewById(R.id.syn_material_indicator);
        mScrollImageButton = findViewById(R.id.syn_material_scroll_btn);
        // In dip units, so the system font scale does not change this text size.
        mWordTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
    }

    private void initDataIntoView() {
        if (mMaterialInfoEntity == null) {
            return;
        }
        mAttachTaskType = mMaterialInfoEntity.getType();
        // For any type other than 1, 2 or 3 this method changes no view and creates no adapter.
        if (mAttachTaskType == 1) {
            mWordLayout.setVisibility(VISIBLE);
            mViewPager.setVisibility(GONE);
            mIndicatorView.setVisibility(GONE);
            mScrollImageButton.setVisibility(GONE);
            mWordTv.setText(mMaterialInfoEntity.getContent());
            // Runs after the text is set; it only configures the drawing layer.
            setWordMaterialState();
        } else if (mAttachTaskType == 2 || mAttachTaskType == 3) {
            mWordLayout.setVisibility(GONE);
            mViewPager.setVisibility(VISIBLE);
            initViewPager(mMaterialInfoEntity.getImages());
        }
    }

    private void setWordMaterialState() {
        // Students get a layer they cannot draw on, and none of the callbacks below, so a
        // student's text layer never sends anything.
        mWordHandWritingView.setCanDraw(mIsTeacher);
        if (!mIsTeacher) {
            return;
        }
        // The teacher's strokes on the text go to the students as material strokes.
        mWordHandWritingView.setMotionEventCallback(event -> HandWritingIntentService.startHandWritingIntentService(event,
                mWordHandWritingView.isRubber(), mWordHandWritingView.getDrawType().getCode(),
                mWordHandWritingView.getPenColor(), mWordHandWritingView.getPaintSizeThreshold(), 1));
        mWordHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView view) {
                // Only the geometry strokes are taken from the view, and each save overwrites what
                // the reused object held before.
                String result = view.getGeometryStrokesOnly();
                if (mGs == null) {
                    mGs = new Gs(mTaskId, 0, result);
                } else {
                    mGs.setSto(result);
                }
                // Set again on every save, also on the reused object, before it is sent.
                mGs.setSynMaterial(true);
                SynChannelManager.getInstance().sendGeometryStokes(mGs);
            }

            // Cancelling a shape sends nothing.
            @Override
            public void onCancelGeometry(HandWritingView view) {
            }
        });
    }

    private void initViewPager(List<MaterialInfoDetailEntity> images) {
        // With no image list, mAdapter stays null, so changeMaterialPage and scaleTo return early
        // and no page can be found.
        if (images == null) {
            return;
        }
        // Students cannot swipe: their page follows the teacher through restoreOnePageInfo.
        mViewPager.setNoScroll(!mIsTeacher);
        mAdapter = new SynSimpleImageAdapter(getContext(), images, mTaskId, mIsTeacher, mWidthArea, mHeightArea, mViewPager, this);
        mViewPager.setAdapter(mAdapter);
        // Every page stays attached, so pages are found by child index.
        mViewPager.setOffscreenPageLimit(images.size());
        // The page listener is added only afterwards, so building the pager sends nothing to the
        // students.
        mViewPager.setCurrentItem(0);
        mIndicatorView.setText(Utils.getString(R.string.image_indicator, 1, images.size()));
        // INVISIBLE keeps the indicator's space when there is one image or none.
        mIndicatorView.setVisibility(images.size() <= 1 ? INVISIBLE : VISIBLE);
        mViewPager.addOnPageChangeListener(this);
    }

    private void initScrollImageButton() {
        // Bounds are in px: 150 dp at the low end, and two thirds of the area plus 10 at the high
        // end. Example: mHeightArea 900 gives 900*2/3 = 600, plus 10 = 610. Integer division
        // rounds the third down.
        mScrollImageButton.setMinAndMaxHeight((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(150),
                (mHeightArea * 2 / 3) + 10);
        // The student constructor passes a null listener, so the handle is bounded but reports
        // nothing.
        if (mOnScrollListener == null) {
            return;
        }
        mScrollImageButton.setOnScrollListener(new SynScrollImageButton.OnScrollListener() {
            @Override
            public void onScrollEnd() {
                mOnScrollListener.onScrollEnd();
            }

            @Override
            public void onScroll(int height) {
                // The dragged height is where the next close starts from and what getScrollHeight
                // reports.
                mMaterialHeight = height;
                mOnScrollListener.onScroll(height);
            }

            @Override
            public boolean isGeometryEditable() {
                // Whether geometry can be edited is left to the outer listener.
                return mOnScrollListener.isGeometryEditable();
            }
        });
    }

    public ViewPagerSlide getViewPagerSlide() {
        return mViewPager;
    }

    /**
     * The page shown now, or null for a text material.
     */
    public SynImagePagerViewGroup getCurrMaterialPage() {
        if (mAttachTaskType == 1 || mViewPager.getAdapter() == null) {
            return null;
        }
        // Cast without a check: every pager child is taken to be a SynImagePagerViewGroup.
        return (SynImagePagerViewGroup) mViewPager.getChildAt(mViewPager.getCurrentItem());
    }

    /**
     * The layer the teacher writes on now: the text's layer, or the shown page's note or scratch
     * layer.
     */
    public SyncHandWritingView getCurrentHandWritingView() {
        if (mAttachTaskType == 1) {
            return mWordHandWritingView;
        }
        SynImagePagerViewGroup page = getCurrMaterialPage();
        // The page itself decides whether its note layer or its scratch layer is current.
        return page != null ? page.getCurrentWriteHandWritingView() : null;
    }

    public int getScrollHeight() {
        // The stored open height, not the current animated height: 0 until first opened or
        // dragged.
        return mMaterialHeight;
    }

    /**
     * Sets the panel height the teacher sent (this also ends dragging on this side).
     */
    public void setScrollHeight(int height) {
        mScrollImageButton.setHeight(height);
    }

    /**
     * 重置题干的高度
     */
    public void resetStemHeight() {
        // No animation, no observer call, and mMaterialHeight is kept, so the next open goes back
        // to the old height. Throws if the view has no layout params yet.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // A height of 0 is what openOrCloseMaterialTask() reads as closed.
        layoutParams.height = 0;
        setLayoutParams(layoutParams);
    }

    /**
     * Opens to the given height (kept for the next close), or closes.
     */
    public void openOrCloseMaterialTask(boolean open, int height) {
        if (open) {
            // Stored before the animation so that a later close starts from this height.
            mMaterialHeight = height;
            openMaterialTask();
        } else {
            // Closing ignores the height argument.
            closeMaterialTask();
        }
    }

    /**
     * 开启或者关闭题干任务
     */
    public void openOrCloseMaterialTask() {
        // Open or closed is read from the live layout height, so a panel still part way through an
        // animation counts as open.
        if (getLayoutParams().height == 0) {
            // Without a stored height, text opens to dp_150 and images to half the area.
            if (mMaterialHeight == 0) {
                if (mAttachTaskType == 1) {
                    // Example: with no stored height, images in a 900 px area open to 450. For a
                    // type other than 1, 2 or 3 the height stays 0, so the panel animates from 0
                    // to 0 but is still reported open.
                    mMaterialHeight = Utils.getDimension(R.dimen.dp_150);
                } else if (mAttachTaskType == 2 || mAttachTaskType == 3) {
                    mMaterialHeight = mHeightArea / 2;
                }
            }
            openMaterialTask();
        } else {
            closeMaterialTask();
        }
    }

    private void openMaterialTask() {
        if (mStateObserver != null) {
            // Reported when the animation starts, not when it ends. Only the teacher's instance
            // has an observer.
            mStateObserver.onStateChanged(true);
        }
        startAnim(ValueAnimator.ofInt(0, mMaterialHeight), true);
    }

    private void closeMaterialTask() {
        if (mStateObserver != null) {
            mStateObserver.onStateChanged(false);
        }
        // Runs from the stored height, not the current one. After a drag the two match, because
        // onScroll stores the dragged height.
        startAnim(ValueAnimator.ofInt(mMaterialHeight, 0), false);
    }

    private void startAnim(ValueAnimator valueAnimator, final boolean open) {
        // Every frame writes the animated value into the layout params, which makes the parent lay
        // the panel out again.
        valueAnimator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = (int) animation.getAnimatedValue();
            setLayoutParams(layoutParams);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The synced content below got smaller: its screen refits its image.
                if (open) {
                    Context context = getContext();
                    // Which activity to notify is picked from the context's type. With any other
                    // context nothing is notified.
                    if (context instanceof SynStuActivity) {
                        ((SynStuActivity) context).onMaterialOpened();
                    } else if (context instanceof SynTeaActivity) {
                        ((SynTeaActivity) context).onMaterialOpened();
                    }
                }
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Teacher: the previous or next image page.
     */
    public void changeMaterialPage(boolean nextPage) {
        if (mAdapter == null) {
            return;
        }
        // Example: "previous" on page 0 gives -1, and "next" on the last page gives the page
        // count. Both are out of range and ignored. A valid move reaches onPageSelected, which
        // sends the page.
        int item = mViewPager.getCurrentItem() + (nextPage ? 1 : -1);
        if (item >= 0 && item < mAdapter.getCount()) {
            mViewPager.setCurrentItem(item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs for both roles, so a student's indicator follows the page switches made by
        // restoreOnePageInfo.
        mIndicatorView.setText(Utils.getString(R.string.image_indicator, position + 1, mAdapter.getCount()));
        if (!mIsTeacher) {
            return;
        }
        // Visits every attached page so that only the chosen page is marked selected, and fits
        // only that page's image to the width.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            SynImagePagerViewGroup page = (SynImagePagerViewGroup) mViewPager.getChildAt(i);
            page.setSelected(i == position);
            if (i == position) {
                page.firstFitImageToWidth();
            }
        }
        // The students' material follows the teacher's page.
        sendPageAnswerInfo(null);
        SynImagePagerViewGroup page = getCurrMaterialPage();
        if (page != null && getContext() instanceof SynTeaActivity) {
            ((SynTeaActivity) getContext()).materialBindingToToggleView(page.getGestureFrameLayout(), page.getHandWritingViews());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onImageLoadSuccess() {
        // Nothing waits for the material's pages to load: a page applies a scale it got earlier
        // once its image is there.
    }

    /**
     * Teacher: sends the shown page (strokes, scroll, scratch paper, scale) to the given students,
     * or to all when stuIds is null.
     */
    public void sendPageAnswerInfo(String stuIds) {
        ChannelPageInfoBean channelPageInfoBean = null;
        // A text material sends only its strokes. Image types send the full page state. A null
        // page, or type 0 with no adapter, sends nothing.
        if (mAttachTaskType == 1) {
            channelPageInfoBean = new ChannelPageInfoBean(mTaskId, true, mWordHandWritingView.getStrokes());
        } else {
            SynImagePagerViewGroup page = getCurrMaterialPage();
            if (page != null) {
                channelPageInfoBean = new ChannelPageInfoBean(mTaskId, true, mViewPager.getCurrentItem(),
                        page.getHandWritingStokes(), page.getScrollX(), page.getScrollY(),
                        page.isScratchPaperVisible(), page.getScratchHandWritingStokes());
                // The scale and image ratio are set after construction and travel in the same
                // bean.
                channelPageInfoBean.setScaleBean(page.getScaleBean());
                channelPageInfoBean.setImageRatioBean(page.getImageRatioBean());
            }
        }
        if (channelPageInfoBean != null) {
            SynChannelManager.getInstance().sendOnePageInfo(channelPageInfoBean, stuIds);
        }
    }

    /**
     * Teacher: sends the shown page's zoom and position.
     */
    public void sendScaleInfo() {
        SynImagePagerViewGroup page = getCurrMaterialPage();
        if (page != null) {
            page.sendScale2();
        }
    }

    /**
     * Student: one page as the teacher has it.
     */
    public void restoreOnePageInfo(ChannelPageInfoBean response) {
        // Any exception while applying a message is printed and dropped, so one bad message does
        // not stop later ones.
        try {
            if (mAttachTaskType == 1) {
                // Copied into a final local so the delayed restore uses this message's strokes.
                final String strokes = response.getS();
                mWordHandWritingView.postDelayed(() -> mWordHandWritingView.restoreToImage(strokes), 30);
            } else if (mAttachTaskType == 2 || mAttachTaskType == 3) {
                int index = response.getI();
                // The page is switched only when it differs. On a student this reaches
                // onPageSelected, which only updates the indicator.
                if (index != mViewPager.getCurrentItem()) {
                    mViewPager.setCurrentItem(index);
                }
                // Looked up by the message's index, not by the current item. An out-of-range index
                // gives null, and the page is skipped.
                SynImagePagerViewGroup page = (SynImagePagerViewGroup) mViewPager.getChildAt(index);
                if (page != null) {
                    // The ratio and scale are stored before the strokes are restored.
                    page.setImageRatioBean(response.getImageRatioBean());
                    page.setSavedScaleInfo(response.getScaleBean());
                    page.restoreAllStokes(response.getS());
                    page.setScratchPaperVisible(response.isSop());
                    // A null scratch payload leaves the page's scratch strokes as they were.
                    if (response.getDs() != null) {
                        page.restoreAllScratchStokes(response.getDs());
                    }
                }
                if (response.getScaleBean() != null) {
                    // Applied again through scaleTo, which finds the page by the scale bean's own
                    // index.
                    scaleTo(response.getScaleBean());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Student: the teacher's zoom and position of a page.
     */
    public void scaleTo(SynScaleInfoBean bean) {
        if (bean == null || mAdapter == null) {
            return;
        }
        // getChildAt returns null for an index out of range, and the shown page is used instead.
        SynImagePagerViewGroup page = (SynImagePagerViewGroup) mViewPager.getChildAt(bean.getIndex());
        if (page == null) {
            page = getCurrMaterialPage();
        }
        if (page != null) {
            page.setSavedScaleInfo(bean);
            page.scaleTo(bean.getRatioX(), bean.getRatioY(), bean.getScale());
        }
    }

    /**
     * Student: the teacher's live strokes on the text or the shown page (its scratch layer for
     * draft strokes).
     */
    public synchronized void drawTeaStrokes(List<Ma> mis, boolean isDraft) {
        // Null or empty batches are ignored. For the text material, isDraft has no effect.
        if (mis == null || mis.size() == 0) {
            return;
        }
        if (mAttachTaskType == 1) {
            RestoreStrokesManager.getInstance().restoreRealTimeStrokes(true, mis, mWordHandWritingView);
        } else {
            SynImagePagerViewGroup page = getCurrMaterialPage();
            if (page != null) {
                RestoreStrokesManager.getInstance().restoreRealTimeStrokes(true, mis,
                        isDraft ? page.getTeaHandWritingScratch() : page.getHandWritingView());
            }
        }
    }

    /**
     * Student: a geometry shape the teacher saved, on the text or on the page it belongs to.
     */
    public void restoreToGeometryOnly(Gs gs) {
        if (mAttachTaskType == 1) {
            // The text material ignores the shape's page index.
            mWordHandWritingView.restoreToGeometryOnly(gs.getSto());
        } else {
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                SynImagePagerViewGroup page = (SynImagePagerViewGroup) mViewPager.getChildAt(i);
                // Only the first page whose index matches gets the shape. If none matches, nothing
                // happens.
                if (page.getIndex() == gs.getIn()) {
                    page.restoreToGeometryOnly(gs);
                    return;
                }
            }
        }
    }

    public boolean currentItemScratchVisible() {
        SynImagePagerViewGroup page = getCurrMaterialPage();
        // False for a text material or when there are no pages.
        return page != null && page.isScratchPaperVisible();
    }

    /**
     * Teacher: shows or hides the shown page's scratch paper, also for the students.
     */
    public void setScratchVisible(boolean visible) {
        SynImagePagerViewGroup page = getCurrMaterialPage();
        // With no page, as for a text material, nothing is shown and nothing is sent.
        if (page != null) {
            page.setScratchPaperVisible(visible);
            SynChannelManager.getInstance().sendScratchPaperVisible(
                    new SynScratchPaperVisible(mTaskId, mViewPager.getCurrentItem(), visible));
        }
    }

    /**
     * Student: the scratch paper of one page as the teacher set it.
     */
    public void setCurrentItemVisible(int idx, boolean visible) {
        // Out-of-range indexes give a null child and are ignored.
        if (mAttachTaskType == 1) {
            return;
        }
        SynImagePagerViewGroup page = (SynImagePagerViewGroup) mViewPager.getChildAt(idx);
        if (page != null) {
            page.setScratchPaperVisible(visible);
        }
    }

    /**
     * Teacher: the notes changed (cleared), to be saved on leaving.
     */
    public void noteHasChange() {
        // The no-argument form marks only the note layer, never the draft layer.
        mIsNoteChange = true;
    }

    public void noteHasChange(boolean isDraft) {
        // Draft changes are tracked apart from note changes, because saveImageNote saves the
        // scratch layer only for draft changes.
        if (isDraft) {
            mIsDraftChange = true;
        } else {
            mIsNoteChange = true;
        }
    }

    /**
     * Teacher: saves the changed notes of the material's pages (page numbers from 1).
     */
    public void saveImageNote(String taskId, MaterialInfoEntity materialInfoEntity) {
        // For text, only the note flag matters: it saves page 1, and the draft flag is not read.
        if (mAttachTaskType == 1) {
            if (mIsNoteChange) {
                mNotePresenter.saveImagePageChange(1, mWordHandWritingView.getStrokes(), false);
            }
        } else {
            for (int i = 0; i < mViewPager.getChildCount(); i++) {
                SynImagePagerViewGroup page = (SynImagePagerViewGroup) mViewPager.getChildAt(i);
                // Any change saves every page's note layer. Example: 3 pages with only the draft
                // flag set give 6 calls, a note and a scratch save for each of pages 1 to 3.
                if (mIsNoteChange || mIsDraftChange) {
                    mNotePresenter.saveImagePageChange(i + 1, page.getHandWritingStokes(), false);
                }
                if (mIsDraftChange) {
                    mNotePresenter.saveImagePageChange(i + 1, page.getScratchHandWritingStokes(), true);
                }
            }
        }
        // Called even when no flag is set, so the presenter writes whatever changes it has
        // collected.
        mNotePresenter.saveImageNote(taskId, materialInfoEntity);
    }

    /**
     * New image data of the same material (the text is set again).
     */
    public void updateMaterialImageData(MaterialInfoEntity materialInfoEntity) {
        // The entity is replaced even when null. The branch below goes by the type read at
        // construction, not by the new entity's type.
        mMaterialInfoEntity = materialInfoEntity;
        if (materialInfoEntity == null) {
            return;
        }
        HLog.d(TAG, "updateMaterialImageData type=" + materialInfoEntity.getType());
        if (mAttachTaskType == 1) {
            mWordTv.setText(materialInfoEntity.getContent());
        } else if (mAdapter != null) {
            // The adapter gets the entity's getImage() data. A text material with no adapter needs
            // nothing else.
            mAdapter.updateMaterialImageData(materialInfoEntity.getImage());
        }
    }

    /**
     * Called with true when an open starts and false when a close starts, and only on the
     * teacher's instance.
     */
    public interface OpenStateObserver {
        void onStateChanged(boolean isOpen);
    }
}
