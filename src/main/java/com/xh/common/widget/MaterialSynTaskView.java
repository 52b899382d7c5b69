/*
 * Shows a task's material either as text under one handwriting layer (type 1) or as a pager of
 * image pages, each with its own handwriting (types 2 and 3). It also animates a stem area, the
 * scroll button's parent, open and closed. The seven-argument constructor builds a teacher view
 * whose drawing, geometry, page changes and scratch-paper visibility are sent through
 * SynChannelManager. The five-argument constructor builds a student view with swiping disabled and
 * no drawing on the text layer. Channel data coming back in is applied by the restore methods,
 * which route on mAttachTaskType to the word view or to a pager child. initDataIntoView sets that
 * type and, for images, the adapter, so it must run before most other methods are useful.
 */
package com.xh.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.log.HLog;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.bean.channel.SynScratchPaperVisible;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.comm.weiget.SynImagePagerViewGroup;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.util.Utils;
import com.xh.tea.adapter.SynSimpleImageAdapter;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * Listens to its own pager to keep the page indicator current and, for teachers, to broadcast each
 * newly selected page. It is also registered as the pager's scroll listener so the pager can ask
 * whether geometry is editable on the current page.
 */
public class MaterialSynTaskView extends FrameLayout implements ViewPager.OnPageChangeListener, ViewPagerSlide.OnViewPagerScrollListener {

    private static final String TAG = "AttachTaskView";
    private SynSimpleImageAdapter mSynSimpleImageAdapter;
    /**
     * Notified only from onPageSelected, and only in the teacher view.
     */
    private OnViewPagerObserver mOnViewPagerObserver;
    // material type: 1 = text, 2 and 3 = image pages
    private int mAttachTaskType = 2;

    /**
     * Target height for the open animation. Zero means none has been chosen yet, so the
     * no-argument toggle picks a default. It is also overwritten by scroll-button drags and by the
     * explicit open call.
     */
    private int mMaterialHeight = 0;
    private Context mContext;
    private ViewPagerSlide mExtViewPager;
    private SynScrollImageButton mScrollImageButton;
    /**
     * Set only by the constructors: true for the seven-argument teacher form, false for the
     * five-argument student form.
     */
    private boolean mIsTeacher;
    private AdaptationTextView mWordTv;
    private View mIncludeAttachViewWord;
    private SyncHandWritingView mWordHandWritingView;
    private CommonShapeButton mIndicatorView;
    /**
     * Passed to the image adapter. The height also bounds the scroll button and sets the default
     * open height for image material.
     */
    private int mWidthArea, mHeightArea;
    private FrameLayout mFlStudyTask;
    /**
     * Number of image pages, used as the indicator's total and as the pager's offscreen limit.
     */
    private int imageSize;
    /**
     * Created on the first geometry save and reused afterwards, so later saves resend the same
     * object with replaced strokes.
     */
    private Gs mGs;
    private String mTaskId;

    private View mRootView;
    private OpenStateObserver mStateObserver;
    private MaterialInfoEntity mMaterialInfoEntity;
    private SynScrollImageButton.OnScrollListener mOnScrollListener;


    /**
     * Every constructor funnels into this one, so the layout is inflated and the views are bound
     * before any material is applied. Task id, sizes and role are still unset at this point, so
     * initView cannot depend on them.
     */
    public MaterialSynTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public MaterialSynTaskView(Context context) {
        this(context, null);
    }

    public MaterialSynTaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Fields are assigned before initDataIntoView because it reads mIsTeacher and the area sizes.
     * initScrollImageButton comes last because its maximum height is derived from mHeightArea.
     */
    public MaterialSynTaskView(Context context, String taskId, MaterialInfoEntity materialBean, int w, int h,
                               SynScrollImageButton.OnScrollListener scrollListener, OpenStateObserver
                                       stateObserver) {
        this(context, (AttributeSet) null);
        mTaskId = taskId;
        mIsTeacher = true;
        mWidthArea = w;
        mHeightArea = h;
        mStateObserver = stateObserver;
        mMaterialInfoEntity = materialBean;
        mOnScrollListener = scrollListener;
        initDataIntoView();
        mExtViewPager.addScrollListener(this);
        initScrollImageButton();
    }

    /**
     * The button's height range runs from 150 dp to two thirds of the area height plus 10 px; for
     * example, mHeightArea 900 gives a maximum of 610. The wrapping listener is installed only
     * when an outer listener exists. It records each dragged height in mMaterialHeight so the next
     * open animates to it, and it always reports geometry as not editable.
     */
    private void initScrollImageButton() {
        mScrollImageButton.setImageDrawable(getResources().getDrawable(R.mipmap.scroll_button_icon_word));
        mScrollImageButton.setMinAndMaxHeight((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(150),
                (mHeightArea * 2 / 3) + 10);
        if (mOnScrollListener != null) {
            mScrollImageButton.setOnScrollListener(new SynScrollImageButton.OnScrollListener() {
                @Override
                public void onScroll(int height) {
                    mMaterialHeight = height;
                    mOnScrollListener.onScroll(height);
                }

                @Override
                public boolean isGeometryEditable() {
                    return false;
                }
            });
        }
    }

    /**
     * The student form passes no scroll listener or state observer. Drags therefore never update
     * mMaterialHeight, and opening or closing notifies no one.
     */
    public MaterialSynTaskView(Context context, String taskId, MaterialInfoEntity materialBean, int w, int h) {
        this(context, null);
        mTaskId = taskId;
        mWidthArea = w;

        mHeightArea = h;
        mIsTeacher = false;
        mMaterialInfoEntity = materialBean;
        initDataIntoView();
        initScrollImageButton();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so mRootView is the view itself.
        mRootView = View.inflate(mContext, R.layout.attach_syn_task_view_layout, this);
        mFlStudyTask = (FrameLayout) mRootView.findViewById(R.id.layout_study_task);
        mExtViewPager = (ViewPagerSlide) mRootView.findViewById(R.id.attach_syn_view_pager);
        mScrollImageButton = (SynScrollImageButton) mRootView.findViewById(R.id.reading_move_btn);
        mIndicatorView = (CommonShapeButton) mRootView.findViewById(R.id.csb_attach_view_progress);
        RelativeLayout layout1 = (RelativeLayout) mRootView.findViewById(R.id.rl_text_attach_hand_writing_view);

        mWordTv = (AdaptationTextView) mRootView.findViewById(R.id.attach_view_word_tv);
        mIncludeAttachViewWord = findViewById(R.id.include_attach_view_word);
        mWordHandWritingView = (SyncHandWritingView) findViewById(R.id.syn_attach_hand_writing_view);
        ViewGroup.LayoutParams layoutParams = layout1.getLayoutParams();
        // The text handwriting container gets a fixed width of 1024 dp converted to pixels,
        // independent of mWidthArea.
        layoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(1024);
        layout1.setLayoutParams(layoutParams);
        mWordTv.setPadding(0, 0, 0, 0);
        mWordTv.setLineSpacing(0, 1f);
        mWordTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
    }

    /**
     * A null entity leaves the default type 2 in place with no adapter created. A type other than
     * 1, 2 or 3 is stored but leaves the inflated views untouched.
     */
    private void initDataIntoView() {
        if (mMaterialInfoEntity == null) {
            return;
        }
        mAttachTaskType = mMaterialInfoEntity.getType();
        switch (mAttachTaskType) {
            case 2:
            case 3:
                setImageContent();
                break;
            case 1:
                mIncludeAttachViewWord.setVisibility(VISIBLE);
                mScrollImageButton.setVisibility(GONE);
                mWordTv.setText(mMaterialInfoEntity.getContent());
                setWordMaterialState();
                break;
        }
    }

    private void setImageContent() {
        mIncludeAttachViewWord.setVisibility(GONE);
        mScrollImageButton.setVisibility(VISIBLE);
        mExtViewPager.setVisibility(VISIBLE);
        initViewPager(mMaterialInfoEntity.getImages(), mIsTeacher);
    }

    /**
     * Only the teacher can draw on the text layer. Each motion event is forwarded to the
     * handwriting service together with the view's current rubber state, draw type code, pen color
     * and size threshold.
     */
    private void setWordMaterialState() {
        mWordHandWritingView.setVisibility(VISIBLE);
        mWordHandWritingView.setCanDraw(mIsTeacher);
        if (mIsTeacher) {
            mWordHandWritingView.setMotionEventCallback((event) -> StartServiceHelper.getInstance()
                    .startHandWritingIntentService(event, mWordHandWritingView.isRubber(),
                            mWordHandWritingView.getDrawType().getCode(),
                            mWordHandWritingView.getPenColor(), mWordHandWritingView.getPaintSizeThreshold(), true));
            mWordHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
                @Override
                public void onSaveGeometry(HandWritingView his) {
                    // The first save builds the object from the task id, 0 and the strokes. Later
                    // saves only swap the strokes, and every save flags it as material before
                    // sending.
                    String result = his.getGeometryStrokesOnly();
                    if (mGs == null) {
                        mGs = new com.xh.comm.bean.channel.Gs(mTaskId, 0, result);
                    } else {
                        mGs.setSto(result);
                    }
                    mGs.setSynMaterial(true);
                    SynChannelManager.getInstance().sendGeometryStokes(mGs);
                }

                @Override
                public void onCancelGeometry(HandWritingView his) {
                }
            });
        }
    }

    /**
     * Students cannot swipe, so their page changes come only from restoreOnePageInfo. Setting the
     * offscreen limit to the page count keeps every page's view retained, which lets the loops
     * over getChildCount reach all pages. With one image the indicator becomes INVISIBLE, so it
     * keeps its space; otherwise it starts at page 1 of the total.
     */
    public void initViewPager(List<MaterialInfoDetailEntity> bitmapList, boolean isTeacher) {
        if (!isTeacher) {
            mExtViewPager.setNoScroll(true);
        }
        mSynSimpleImageAdapter = new SynSimpleImageAdapter(mContext, bitmapList, mTaskId, isTeacher, mWidthArea, mHeightArea);
        imageSize = bitmapList.size();
        mExtViewPager.setAdapter(mSynSimpleImageAdapter);
        mExtViewPager.setOffscreenPageLimit(imageSize);
        mExtViewPager.setCurrentItem(0);
        mIndicatorView.setText(Utils.getString(R.string.image_indicator, 1, bitmapList.size()));
        mIndicatorView.setVisibility(imageSize == 1 ? INVISIBLE : VISIBLE);
        mExtViewPager.addOnPageChangeListener(this);
    }

    /**
     * Type 1 always returns the word view. Otherwise it returns the handwriting of the pager child
     * at the current item index, or null when no child exists there.
     */
    public HandWritingView getCurrentHandWritingView() {
        if (mAttachTaskType == 1) {
            return mWordHandWritingView;
        }
        int item = mExtViewPager.getCurrentItem();
        SynImagePagerViewGroup viewGroup = (SynImagePagerViewGroup) mExtViewPager.getChildAt(item);
        if (viewGroup != null) {
            return viewGroup.getHandWritingView();
        }
        return null;
    }

    /**
     * Returns the last target height, whether it came from a default, an explicit open or a drag,
     * not the current animated height.
     */
    public int getScrollHeight() {
        return mMaterialHeight;
    }


    /**
     * Changes only the button's height; mMaterialHeight is left as it was.
     */
    public void setScrollHeight(int height) {
        mScrollImageButton.setHeight(height);
    }

    /**
     * 重置题干的高度
     */
    public void resetStemHeight() {
        LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
        // The stem area's height of 0 is what openOrCloseMaterialTask reads as the closed state.
        layoutParams.height = 0;
        mRootView.setLayoutParams(layoutParams);
        View layoutStemImageBtn = (View) mScrollImageButton.getParent();
        ViewGroup.LayoutParams stemLayoutParams = layoutStemImageBtn.getLayoutParams();
        stemLayoutParams.height = 0;
        layoutStemImageBtn.setLayoutParams(stemLayoutParams);
    }

    /**
     * 对当前的动画进行开启执行
     */
    private void startAnim(ValueAnimator valueAnimator) {
        valueAnimator.addUpdateListener((animation) -> {
            int val = (int) animation.getAnimatedValue();
            View layoutStemImageBtn = (View) mScrollImageButton.getParent();
            ViewGroup.LayoutParams layoutParams = layoutStemImageBtn.getLayoutParams();

            layoutParams.height = val;
            HLog.d("huangyj", "heigth:" + val);
            layoutStemImageBtn.setLayoutParams(layoutParams);
            layoutStemImageBtn.requestLayout();
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Opening stores the given height as the new target before animating. Closing ignores the
     * height argument and animates down from the stored target.
     */
    public void openOrCloseMaterialTask(boolean open, int height) {
        if (open) {
            mMaterialHeight = height;
            openMaterialTask();
        } else {
            closeMaterialTask();
        }
    }

    /**
     * 开启或者关闭题干任务
     *
     */
    public void openOrCloseMaterialTask() {
        // The view counts as closed when the animated stem area's layout height is 0, as left by
        // a close or set by resetStemHeight.
        View layoutStemImageBtn = (View) mScrollImageButton.getParent();
        if (layoutStemImageBtn.getLayoutParams().height == 0) {
            if (mMaterialHeight == 0) {
                if (mAttachTaskType == 1) {
                    mMaterialHeight = Utils.getDimension(R.dimen.dp_150);
                } else if (mAttachTaskType == 3 ||
                        mAttachTaskType == 2) {
                    mMaterialHeight = mHeightArea / 2;
                }
            }
            openMaterialTask();
        } else {
            closeMaterialTask();
        }
    }

    /**
     * 打开题干任务
     */
    private void openMaterialTask() {
        ValueAnimator v = ValueAnimator.ofInt(0, mMaterialHeight);
        if (mStateObserver != null) {
            mStateObserver.onStateChanged(true);
        }
        if (v != null) {
            startAnim(v);
        }
    }

    /**
     * Animates from the stored target height down to 0, telling the observer false before the
     * animation starts.
     */
    public void closeMaterialTask() {
        ValueAnimator v = ValueAnimator.ofInt(mMaterialHeight, 0);
        if (mStateObserver != null) {
            mStateObserver.onStateChanged(false);
        }
        if (v != null) {
            startAnim(v);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The indicator is 1-based: position 2 of 5 pages passes 3 and 5 to the string resource. Only
     * the teacher sends the page's strokes, scroll offsets and scratch visibility, with a null id,
     * and then notifies the page observer.
     */
    @Override
    public void onPageSelected(int position) {
        //向同步通道中发送数据
        if (mIndicatorView != null) {
            mIndicatorView.setText(Utils.getString(R.string.image_indicator, position + 1, imageSize));
        }

        if (mIsTeacher) {
            SynImagePagerViewGroup childAt = (SynImagePagerViewGroup) mExtViewPager.getChildAt(position);
            //把每一页的涂鸦数据发送给学生端
            ChannelPageInfoBean channelPageInfoBean = new ChannelPageInfoBean(mTaskId, true,
                    position, childAt.getHandWritingStokes(),
                    childAt.getScrollX(), childAt.getScrollY(), childAt.isScratchPaperVisible());
            SynChannelManager.getInstance().sendOnePageInfo(channelPageInfoBean, null);
            if (mOnViewPagerObserver != null) {
                mOnViewPagerObserver.onPageSelected(position,
                        childAt.isHasScratchPaper(), childAt.isScratchPaperVisible());
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Sends the current state under the given task id, with id converted to a string as the second
     * argument, whereas page changes pass null. Image types send the current page's strokes,
     * scroll offsets and scratch visibility; type 1 sends only the word view's strokes. Any other
     * type sends a null bean.
     */
    public void sendLocalAllInfo(String taskId, int id) {
        ChannelPageInfoBean channelPageInfoBean = null;
        if (mAttachTaskType == 2 || mAttachTaskType == 3) {
            int index = mExtViewPager.getCurrentItem();
            SynImagePagerViewGroup childAt = (SynImagePagerViewGroup) mExtViewPager.getChildAt(index);
            channelPageInfoBean = new ChannelPageInfoBean(taskId, true, index, childAt.getHandWritingStokes(),
                    childAt.getScrollX(), childAt.getScrollY(), childAt.isScratchPaperVisible());
        } else if (mAttachTaskType == 1) {
            channelPageInfoBean = new ChannelPageInfoBean(taskId, true, mWordHandWritingView.getStrokes());
        }
        SynChannelManager.getInstance().sendOnePageInfo(channelPageInfoBean, String.valueOf(id));
    }

    /**
     * For images it searches the retained pages for the one whose getIndex equals gs.getIn(),
     * applies to that page only and stops. When no page matches, nothing happens.
     */
    public void restoreToGeometryOnly(com.xh.comm.bean.channel.Gs gs) {
        if(mAttachTaskType == 1){
           String result = gs.getSto();
           mWordHandWritingView.restoreToGeometryOnly(result);
        } else if(mAttachTaskType == 2 || mAttachTaskType == 3){
            int index = gs.getIn();
            int count = mExtViewPager.getChildCount();
            for (int i =0;i<count;i++){
                SynImagePagerViewGroup childAt = (SynImagePagerViewGroup) mExtViewPager.getChildAt(i);
                if(childAt.getIndex() == index){
                    childAt.restoreToGeometryOnly(gs);
                    return;
                }
            }
        }
    }

    /**
     * Synchronized so that batches arriving together are restored one at a time. A null or empty
     * list does nothing. Otherwise the strokes go to the word view or to the current page's
     * handwriting through RestoreStrokesManager.
     */
    public synchronized void drawTeaStrokes(List<Ma> mis) {
        if (mExtViewPager == null || mis == null || mis.size() == 0) {
            return;
        }

        if (mAttachTaskType == 1) {
            RestoreStrokesManager.getInstance().restoreRealTimeStrokes(true, mis, mWordHandWritingView);
        } else if (mAttachTaskType == 2 || mAttachTaskType == 3) {
            int item = mExtViewPager.getCurrentItem();
            SynImagePagerViewGroup viewGroup = (SynImagePagerViewGroup) mExtViewPager.getChildAt(item);
            RestoreStrokesManager.getInstance().restoreRealTimeStrokes(true, mis,
                    viewGroup.getHandWritingView());
        }
    }

    /**
     * Applies only to the word view. The restore is posted to run 30 ms later on that view's
     * message queue, and any exception it throws is caught and printed rather than passed to the
     * caller.
     */
    public void restoreAllStokes(String sto) {
        HLog.d(TAG, "restoreAllStokes: sto=" + sto);
        mWordHandWritingView.postDelayed(() -> {
            try {
                mWordHandWritingView.restoreToImage(sto);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 30);
    }

    /**
     * Always releases the word view and, for image types, every retained page's handwriting. The
     * entity is dropped, but the type and adapter stay, so later type-based calls still route to
     * image pages.
     */
    public void clear() {
        mMaterialInfoEntity = null;
        mWordHandWritingView.release();
        if(mAttachTaskType == 3 || mAttachTaskType == 2){
            int count = mExtViewPager.getChildCount();
            for(int i =0;i<count;i++){
                SynImagePagerViewGroup childAt = (SynImagePagerViewGroup) mExtViewPager.getChildAt(i);
                HandWritingView handWritingView = childAt.getHandWritingView();
                handWritingView.release();
            }
        }
    }

    public void setOnViewPagerObserver(OnViewPagerObserver onViewPagerObserver) {
        this.mOnViewPagerObserver = onViewPagerObserver;
    }

    /**
     * 滚动到一个位置
     */
    public void restoreScrollTo(float x, float y) {
        int index = mExtViewPager.getCurrentItem();
        SynImagePagerViewGroup viewGroup = (SynImagePagerViewGroup) mExtViewPager.getChildAt(index);
        if (viewGroup != null) {
            viewGroup.scrollTo(x, y);
        }
    }


    /**
     * Receives true when an open animation starts and false when a close animation starts.
     */
    public interface OpenStateObserver {

        void onStateChanged(boolean isOpen);

    }

    /**
     * Defers to the handwriting on the pager child at the current item index.
     */
    @Override
    public boolean isGeometryEditable() {
        int index = mExtViewPager.getCurrentItem();
        SynImagePagerViewGroup viewGroup = (SynImagePagerViewGroup) mExtViewPager.getChildAt(index);
        HandWritingView handWritingView = viewGroup.getHandWritingView();
        return handWritingView.isGeometryEditable();
    }

    /**
     * Returns false for text material or when no page exists at the current index.
     */
    public boolean currentItemHasScratch() {
        if (mAttachTaskType == 3 || mAttachTaskType == 2) {
            int index = mExtViewPager.getCurrentItem();
            SynImagePagerViewGroup viewGroup = (SynImagePagerViewGroup) mExtViewPager.getChildAt(index);
            if(viewGroup != null){
                return viewGroup.isHasScratchPaper();
            }
        }
        return false;
    }

    /**
     * Same routing as currentItemHasScratch, but reports whether the scratch paper is currently
     * shown.
     */
    public boolean currentItemScratchVisible() {
        if (mAttachTaskType == 3 || mAttachTaskType == 2) {
            int index = mExtViewPager.getCurrentItem();
            SynImagePagerViewGroup viewGroup = (SynImagePagerViewGroup) mExtViewPager.getChildAt(index);
            if(viewGroup != null){
                return viewGroup.isScratchPaperVisible();
            }
        }
        return false;
    }

    /**
     * Applies the change locally first, then sends task id, page index and flag through the
     * channel. Nothing is sent for text material or when the page is missing.
     */
    public void setScratchVisible(boolean onoff) {
        if (mAttachTaskType == 3 || mAttachTaskType == 2) {
            int index = mExtViewPager.getCurrentItem();
            SynImagePagerViewGroup viewGroup = (SynImagePagerViewGroup) mExtViewPager.getChildAt(index);
            if(viewGroup != null){
                viewGroup.setScratchPaperVisible(onoff);
                //把草稿纸是否显示通过通道发出去
                SynScratchPaperVisible synScratchPaperVisible = new SynScratchPaperVisible(mTaskId,index, onoff);
                SynChannelManager.getInstance().sendScratchPaperVisible(synScratchPaperVisible);
            }
        }
    }

    /**
     * 设置指定页的草稿纸是否可见
     */
    public void setCurrentItemVisible(int idx, boolean visible) {
        SynImagePagerViewGroup viewGroup = (SynImagePagerViewGroup) mExtViewPager.getChildAt(idx);
        if(viewGroup != null){
            viewGroup.setScratchPaperVisible(visible);
        }
    }

    /**
     * Type 1 hands getS() to the delayed word-view restore. Image types first move the pager to
     * getI(), then restore that page's strokes and scratch visibility. The scroll offsets are
     * multiplied by the configured material scale, so an offset of 100 at scale 1.5 becomes 150.
     * The scroll is delayed 100 ms so it runs after the page change has been handled. Any
     * exception is caught and printed.
     */
    public void restoreOnePageInfo(ChannelPageInfoBean response) {
        try {
            if (mAttachTaskType == 1) {
                restoreAllStokes(response.getS());
            } else if (mAttachTaskType == 2 || mAttachTaskType == 3) {
                int index = response.getI();
                mExtViewPager.setCurrentItem(index);
                SynImagePagerViewGroup viewGroup = (SynImagePagerViewGroup) mExtViewPager.getChildAt(index);
                if (viewGroup != null) {

                    viewGroup.restoreAllStokes(response.getS());
                    viewGroup.setScratchPaperVisible(response.isSop());
                    float size = StudentClassRoomConfig.getInstance().getMaterialScareSize();
                    postDelayed(() -> {
                        viewGroup.scrollTo(response.getSx() * size, response.getSy() * size);
                    }, 100);
                    HLog.d("yjjj","材料的滚动位置: index="+index + " x="+response.getSx() +" y="+response.getSy());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null entity leaves the adapter untouched. Otherwise the adapter must already exist, which
     * happens only when the view was built for image material.
     */
    public void updateMaterialImageData(MaterialInfoEntity materialImageBean) {
        mMaterialInfoEntity = materialImageBean;
        if(mMaterialInfoEntity != null ){
            mSynSimpleImageAdapter.updateMaterialImageData(mMaterialInfoEntity.getImage());
        }
    }

    /**
     * Given the selected page's position and whether that page has scratch paper and shows it.
     */
    public interface OnViewPagerObserver {

        void onPageSelected(int pos, boolean hasScratchPaper, boolean scratchVisible);

    }
}
