/*
 * Shows one student's answers for correction in one of two modes fixed at construction. In
 * handwriting mode, answer pages go in a ViewPagerSlide with an indicator; in keyboard mode, one
 * SimpleKeyboardItemGroup per answer is stacked in a scroll view. setStuAnswerContent builds the
 * adapter or the item views, so it must run before the stroke, bitmap and answer getters that read
 * them. The stroke getters walk those pages or items, write each item's reply strokes to a local
 * file and return index beans that point at the files. Page changes and content loads are reported
 * to a VpPagerSelectedListener.
 */
package com.xh.simple.tea.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.common.widget.IndicatorView;
import com.xh.simple.comm.manager.ILocalStokesObserver;
import com.xh.simple.comm.weiget.GestureRelativeLayout;
import com.xh.simple.comm.weiget.SimpleKeyboardItemGroup;
import com.xh.simple.tea.adapter.SingleCorrectPagerAdapter;
import com.xh.simple_module.R;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.weiget.DrawableScrollView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.pelnotor.xh_handwriting.HandScrollView;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 投屏批改 页面 试题临时ViewPager
 */
public class SingleCorrectPagerViewGroup extends RelativeLayout implements DrawableScrollView.IScrollChangeObserver,
        ViewPager.OnPageChangeListener {

    private static final String TAG = SingleCorrectPagerViewGroup.class.getSimpleName();
    private String mTaskId;
    private int mStuId;
    private int mTaskType;
    /**
     * Set once in the constructor; it decides which of the two views every public method reads and
     * whether the page listener is registered at all.
     */
    private boolean isHandWriting;
    public View mRootView;
    private GestureRelativeLayout mGestureRelativeLayout;
    private HandScrollView mKeyboardScrollView;
    private FinalStudentScoreView mKeyboardScore;
    private ViewPagerSlide mViewPagerSlide;
    private IndicatorView mIndicatorView;
    private FinalStudentScoreView mHandwritingScore;
    private LinearLayout mLlSimpleTopicKeyboard;
    /**
     * Number of answer beans from the last setStuAnswerContent; it is used as the pager's
     * offscreen limit and as the slot count for keyboard items.
     */
    private int mPageSize;
    private SingleCorrectPagerAdapter mViewPagerAdapter;
    private int mRootWidth;
    private int mRootHeight;
    /**
     * Page remembered by getBitmapByImg and restored without animation by resetItemIndex.
     */
    private int mStartRecordIndex = 0;
    private List<SimpleAnswerInfoBean> mAnswerInfoBeans;
    private VpPagerSelectedListener mVpPagerSelectedListener;
    private ILocalStokesObserver mStokesObserver;

    /**
     * maxWidth and maxHeight are kept only to size the handwriting adapter's pages.
     */
    public SingleCorrectPagerViewGroup(Context context, String taskId, int taskType, boolean isHandWriting, int maxWidth,
                                       int maxHeight, VpPagerSelectedListener vpPagerSelectedListener, ILocalStokesObserver stokesObserver) {
        super(context);
        this.mTaskId = taskId;
        this.mTaskType = taskType;
        this.isHandWriting = isHandWriting;
        this.mRootWidth = maxWidth;
        this.mRootHeight = maxHeight;
        this.mVpPagerSelectedListener = vpPagerSelectedListener;
        this.mStokesObserver = stokesObserver;
        initView(context);
    }


    /**
     * Inflates the layout into this view and centres the keyboard scroll view at a width of 1024
     * converted by TextViewAdaptationUtil. This is registered as page listener only in handwriting
     * mode, so onPageSelected never runs in keyboard mode.
     */
    private void initView(Context context) {
        mRootView = inflate(context, R.layout.layout_single_correct_pager_view_group, this);
        mGestureRelativeLayout = mRootView.findViewById(R.id.rl_content_single_correct);
        mKeyboardScrollView = mRootView.findViewById(R.id.sv_keyboard_single_correct);
        mKeyboardScore = mRootView.findViewById(R.id.cssv_keyboard_score_single_correct);
        mViewPagerSlide = mRootView.findViewById(R.id.view_pager_handwriting_single_correct);
        mIndicatorView = mRootView.findViewById(R.id.indicator_handwriting_single_correct);
        mHandwritingScore = mRootView.findViewById(R.id.cssv_handwriting_score_single_correct);
        mLlSimpleTopicKeyboard = mRootView.findViewById(R.id.ll_keyboard_single_correct);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mKeyboardScrollView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(1024);
        mKeyboardScrollView.setLayoutParams(layoutParams);
        if (isHandWriting) {
            mViewPagerSlide.addOnPageChangeListener(this);
        }
    }

    /**
     * Each keyboard item fills the width, wraps its height and is spaced from the next by a dp_20
     * bottom margin.
     */
    private LinearLayout.LayoutParams getItemLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = Utils.getDimension(R.dimen.dp_20);
        return lp;
    }

    /**
     * 设置学生答题内容
     */
    public void setStuAnswerContent(boolean isFromLocalDatabase, int stuId, List<SimpleAnswerInfoBean> answerInfoBeans) {
        // Each call replaces the earlier content: old keyboard items are removed and the earlier
        // adapter's image resources are released before anything new is built.
        mStuId = stuId;
        mAnswerInfoBeans = answerInfoBeans;
        mLlSimpleTopicKeyboard.removeAllViews();
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.releaseAllImageRes();
        }
        HLog.d(TAG, "initView: width=" + mRootWidth + " height=" + mRootHeight);
        mPageSize = mAnswerInfoBeans.size();
        if (isHandWriting) {
            // A new adapter is built on every call and bound to the pager before setAdapter.
            mViewPagerSlide.setEnabled(false);
            mViewPagerSlide.setVisibility(VISIBLE);
            mKeyboardScrollView.setVisibility(GONE);
            mIndicatorView.setVisibility(VISIBLE);
            mViewPagerAdapter = new SingleCorrectPagerAdapter(getContext(), mRootWidth, mRootHeight, mAnswerInfoBeans,
                    isFromLocalDatabase, mTaskType, mStokesObserver);
            mViewPagerAdapter.setViewPager(mViewPagerSlide);
            mViewPagerSlide.setAdapter(mViewPagerAdapter);
            mViewPagerSlide.setCurrentItem(0);
            // With the limit equal to the page count, every page stays attached as a pager child,
            // which the stroke getters rely on when they walk getChildAt.
            mViewPagerSlide.setOffscreenPageLimit(mPageSize);
            // Tapping an indicator moves the pager, and onPageSelected then moves the indicator's
            // selection.
            mIndicatorView.setTotalCount(mPageSize, new IndicatorView.IIndicatorClickObserver() {
                @Override
                public void onIndicatorClick(int selectIndex) {
                    mViewPagerSlide.setCurrentItem(selectIndex);
                }
            });
            mIndicatorView.setSelectedIndex(0);
            mViewPagerAdapter.notifyDataSetChanged();
        } else {
            mIndicatorView.setVisibility(GONE);
            mViewPagerSlide.setVisibility(GONE);
            mKeyboardScrollView.setVisibility(VISIBLE);
            // Items are added in ascending answer index, not list order: for slot i the inner loop
            // takes the first bean whose index (urlIndex for local data, otherwise index) equals i
            // + 1. Beans with indices 3, 1, 2 are added as 1, 2, 3. A bean whose index is outside
            // 1..size gets no item, and with duplicate indices only the first is shown.
            for (int i = 0; i < mPageSize; i++) {
                for (SimpleAnswerInfoBean bean : mAnswerInfoBeans) {
                    int index = isFromLocalDatabase ? bean.getUrlIndex() : bean.getIndex();
                    if (index != i + 1) continue;
                    SimpleKeyboardItemGroup keyboardItemGroup = new SimpleKeyboardItemGroup(getContext(), mStokesObserver);
                    keyboardItemGroup.setContent(true, index, bean.getAnswers());
                    mLlSimpleTopicKeyboard.addView(keyboardItemGroup, getItemLayoutParams());
                    break;
                }
            }
        }
        // Fired after either mode has built its views.
        if (mVpPagerSelectedListener != null) mVpPagerSelectedListener.onPageLoaded();
    }


    /**
     * 获取当前显示页面的手写View List
     */
    public List<HandWritingView> getHandWritingViewList() {
        // In handwriting mode only the current page's view is returned; in keyboard mode every
        // item's view is returned.
        List<HandWritingView> handWritingViews = new ArrayList<>();
        if (isHandWriting) {
            int index = mViewPagerSlide.getCurrentItem();
            handWritingViews.add(mViewPagerAdapter.getSimpleHandWritingItemGroup(index).getHandWritingView());
        } else {
            int childCount = mLlSimpleTopicKeyboard.getChildCount();
            View childAt;
            for (int i = 0; i < childCount; i++) {
                childAt = mLlSimpleTopicKeyboard.getChildAt(i);
                if (childAt instanceof SimpleKeyboardItemGroup) {
                    SimpleKeyboardItemGroup itemGroup = (SimpleKeyboardItemGroup) childAt;
                    handWritingViews.add(itemGroup.getHandWritingView());
                }
            }
        }
        return handWritingViews;
    }


    /**
     * Loads this student's stored answers for the task and returns null if there are none. Each
     * page or item is then passed to addIndexesBeans, which keeps it only if the student answered
     * that index, so the result is also null when nothing matches.
     */
    public List<TeacherReplyReqBean.ReplyListBean.IndexesBean> getTeaCorrectStrokes() {
        SimpleStuAnswersBean stuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance()
                .querySingleStuAnswer(mTaskId, mStuId);
        if (stuAnswersBean == null || stuAnswersBean.getAnswers() == null) return null;
        List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeanList = null;
        if (isHandWriting) {
            int childCount = mViewPagerSlide.getChildCount();
            SingleCorrectItemGroup correctItemGroup;
            for (int i = 0; i < childCount; i++) {
                correctItemGroup = (SingleCorrectItemGroup) mViewPagerSlide.getChildAt(i);
                // The question index comes from the item itself, not from the loop counter.
                int index = correctItemGroup.getIndex();
                long writeTime = correctItemGroup.getTime();
                String replyStokes = correctItemGroup.getReplyStokes();
                indexesBeanList = addIndexesBeans(stuAnswersBean, indexesBeanList, index, writeTime, replyStokes);
            }
        } else {
            int childCount = mLlSimpleTopicKeyboard.getChildCount();
            View childAt;
            for (int i = 0; i < childCount; i++) {
                childAt = mLlSimpleTopicKeyboard.getChildAt(i);
                if (childAt instanceof SimpleKeyboardItemGroup) {
                    SimpleKeyboardItemGroup itemGroup = (SimpleKeyboardItemGroup) childAt;
                    int index = itemGroup.getIndex();
                    long writeTime = itemGroup.getTime();
                    String replyStokes = itemGroup.getReplyStokes();
                    indexesBeanList = addIndexesBeans(stuAnswersBean, indexesBeanList, index, writeTime, replyStokes);
                }
            }
        }
        return indexesBeanList;
    }


    /**
     * 获得所有笔记
     */
    public List<TeacherReplyReqBean.ReplyListBean.IndexesBean> getStuCorrectStrokes() {
        // Unlike getTeaCorrectStrokes, there is no database check: every page or item gets an
        // entry, and the list is never null. Each item's strokes overwrite a file whose path comes
        // from task, student, index and write time, and the bean stores that path with the write
        // time and an empty third field.
        List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeanList = new ArrayList<>();
        if (isHandWriting) {
            int childCount = mViewPagerSlide.getChildCount();
            SingleCorrectItemGroup correctItemGroup;
            for (int i = 0; i < childCount; i++) {
                correctItemGroup = (SingleCorrectItemGroup) mViewPagerSlide.getChildAt(i);
                int index = correctItemGroup.getIndex();
                long writeTime = correctItemGroup.getTime();
                String strokes = correctItemGroup.getReplyStokes();
                String localStrokesFile = FilePathUtil.getAnswerLocalStrokesFile(mTaskId, mStuId, index, writeTime);
                boolean b = FileUtil.writeFile(localStrokesFile, strokes, false);
                HLog.d(TAG, "getStuCorrectStrokes: localStrokesFile=" + localStrokesFile
                        + " b=" + b + " localStrokesFileSize=" + FileUtil.getFileSize(localStrokesFile));
                indexesBeanList.add(new TeacherReplyReqBean.ReplyListBean.IndexesBean(index,
                        Collections.singletonList(new TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean(localStrokesFile,
                                writeTime, ""))));
            }
        } else {
            int childCount = mLlSimpleTopicKeyboard.getChildCount();
            View childAt;
            for (int i = 0; i < childCount; i++) {
                childAt = mLlSimpleTopicKeyboard.getChildAt(i);
                if (childAt instanceof SimpleKeyboardItemGroup) {
                    SimpleKeyboardItemGroup itemGroup = (SimpleKeyboardItemGroup) childAt;
                    int index = itemGroup.getIndex();
                    long writeTime = itemGroup.getTime();
                    String replyStokes = itemGroup.getReplyStokes();
                    String localStrokesFile = FilePathUtil.getAnswerLocalStrokesFile(mTaskId, mStuId, index, writeTime);
                    boolean b = FileUtil.writeFile(localStrokesFile, replyStokes, false);
                    HLog.d(TAG, "getStuCorrectStrokes: localStrokesFile=" + localStrokesFile
                            + " b=" + b + " localStrokesFileSize=" + FileUtil.getFileSize(localStrokesFile));
                    indexesBeanList.add(new TeacherReplyReqBean.ReplyListBean.IndexesBean(index,
                            Collections.singletonList(new TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean(localStrokesFile,
                                    writeTime, ""))));
                }
            }
        }
        return indexesBeanList;
    }

    /**
     * 页面是否是边界状态
     */
    public boolean isMoveToBound() {
        // Looks up the pager child at the current item's position. When there is no such child,
        // the page is reported as not at a bound.
        SingleCorrectItemGroup correctItemGroup = (SingleCorrectItemGroup) mViewPagerSlide.getChildAt(
                mViewPagerSlide.getCurrentItem());
        if (correctItemGroup != null) {
            // gesture-views has no isToBound(): the image is at a bound when its x is at an edge of the area it can move in.
            com.alexvasilkov.gestures.GestureController controller = correctItemGroup.getGestureFrameLayout().getController();
            android.graphics.RectF movementArea = new android.graphics.RectF();
            controller.getStateController().getMovementArea(controller.getState(), movementArea);
            return controller.getState().getX() <= movementArea.left + com.alexvasilkov.gestures.State.EPSILON || controller.getState().getX() >= movementArea.right - com.alexvasilkov.gestures.State.EPSILON;
        } else {
            return false;
        }
    }

    /**
     * Adds at most one entry per call, for the first stored answer whose urlIndex equals index.
     * The list is created only on the first match, so a null result tells the caller that no item
     * matched. The strokes file is overwritten, and its path and the write time go into the entry.
     */
    private List<TeacherReplyReqBean.ReplyListBean.IndexesBean> addIndexesBeans(SimpleStuAnswersBean stuAnswersBean,
                                                                                List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeanList,
                                                                                int index, long writeTime, String replyStokes) {
        //判断是否给学生的对应提 答题过
        List<SimpleAnswerInfoBean> answers = stuAnswersBean.getAnswers();
        if (answers == null) return indexesBeanList;
        for (SimpleAnswerInfoBean bean : answers) {
            if (bean.getUrlIndex() != index) continue;
            if (indexesBeanList == null) {
                indexesBeanList = new ArrayList<>();
            }
            String localStrokesFile = FilePathUtil.getAnswerLocalStrokesFile(mTaskId, mStuId, bean.getUrlIndex(), writeTime);
            boolean b = FileUtil.writeFile(localStrokesFile, replyStokes, false);
            HLog.d(TAG, "addIndexesBeans: localStrokesFile=" + localStrokesFile
                    + " b=" + b + " localStrokesFileSize=" + FileUtil.getFileSize(localStrokesFile));
            indexesBeanList.add(new TeacherReplyReqBean.ReplyListBean.IndexesBean(index
                    , Collections.singletonList(new TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean(localStrokesFile, writeTime, ""))));
            break;
        }
        return indexesBeanList;
    }


    /**
     * 获取当前bitmap
     */
    public Bitmap getBitmapByImg() {
        // The current page is stored before the bitmap is taken, so resetItemIndex can return to
        // it afterwards. Keyboard mode has no image and returns null.
        if (isHandWriting) {
            mStartRecordIndex = mViewPagerSlide.getCurrentItem();
            return mViewPagerAdapter.getImageBitmap();
        } else {
            return null;
        }
    }

    public void resetItemIndex() {
        if (isHandWriting) {
            mViewPagerSlide.setCurrentItem(mStartRecordIndex, false);
        }
    }

    /**
     * 获取当前学生的答题内容提信息
     */
    public SimpleAnswerInfoBean getCurrAnswerInfoBean() {
        // Uses the pager position as a direct index into the list passed to setStuAnswerContent.
        // Keyboard mode returns null.
        if (isHandWriting) {
            int currentItem = mViewPagerSlide.getCurrentItem();
            return mAnswerInfoBeans.get(currentItem);
        }
        return null;
    }

    /**
     * 获取当前页的题目序号
     */
    public int getRecordImageIndex() {
        // Returns the answer index of the pager child at the current position, or 1 when there is
        // none.
        SingleCorrectItemGroup correctItemGroup = (SingleCorrectItemGroup) mViewPagerSlide.getChildAt(
                mViewPagerSlide.getCurrentItem());
        if (correctItemGroup != null) {
            return correctItemGroup.getIndex();
        }
        return 1;
    }

    /**
     * 刷新页面
     */
    public void refreshUi() {
        // The adapter exists only after setStuAnswerContent has run in handwriting mode.
        mViewPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollChange(int l, int t) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The indicator is updated first and then the listener is notified. The adapter lookup's
     * result is not used.
     */
    @Override
    public void onPageSelected(int position) {
        mIndicatorView.setSelectedIndex(position);
        if (isHandWriting) {
            if (mVpPagerSelectedListener != null) mVpPagerSelectedListener.onPageSelected(position);
            mViewPagerAdapter.getSimpleHandWritingItemGroup(mViewPagerSlide.getCurrentItem());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 是否自身移动滑动
     */
    public boolean isRequestIntercept(boolean isNext) {
        // Returns true while the pager can still move in the asked direction. With 3 attached
        // pages, current 2 and isNext true gives false, and current 0 and isNext false gives
        // false. Keyboard mode always returns false.
        if (isHandWriting) {
            int childCount = mViewPagerSlide.getChildCount();
            if (isNext) return mViewPagerSlide.getCurrentItem() != childCount - 1;
            else return mViewPagerSlide.getCurrentItem() != 0;
        } else {
            return false;
        }
    }

    /**
     * onPageSelected comes from handwriting page changes; onPageLoaded comes at the end of each
     * setStuAnswerContent.
     */
    public interface VpPagerSelectedListener {
        void onPageSelected(int position);

        void onPageLoaded();
    }

    /**
     * Handwriting mode returns the reply view of pager child 0; keyboard mode returns the whole
     * item container. Any exception, such as a failed cast or a missing child, is printed and
     * gives null.
     */
    public View getThumbnailView() {
        try {
            if (isHandWriting) {
                SingleCorrectItemGroup correctItemGroup = (SingleCorrectItemGroup) mViewPagerSlide.getChildAt(0);
                return correctItemGroup.getAnswerReplyView();
            } else {
                return mLlSimpleTopicKeyboard;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设置分值
     */
    public void setFinalScoreView(int localFinalScore) {
        // Only the current mode's score view can show, and only for a score above zero. Zero or a
        // negative score hides it, though the text is still set.
        if (isHandWriting) {
            mHandwritingScore.setVisibility(localFinalScore <= 0 ? GONE : VISIBLE);
            mHandwritingScore.setScoreText(localFinalScore);
            mKeyboardScore.setVisibility(GONE);
        } else {
            mKeyboardScore.setVisibility(localFinalScore <= 0 ? GONE : VISIBLE);
            mKeyboardScore.setScoreText(localFinalScore);
            mHandwritingScore.setVisibility(GONE);
        }
    }
}
