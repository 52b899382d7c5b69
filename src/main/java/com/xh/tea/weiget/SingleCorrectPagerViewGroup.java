/*
 * Shows one student's answers to a single question for correction in one of two modes fixed at
 * construction. When handWriting is true it uses a swipeable ViewPager of answer images with a
 * page indicator. Otherwise it shows a vertical list of keyboard answer rows, sorted by question
 * index, inside a centered scroll view. Most public methods branch on that same flag. The stroke
 * collectors walk the live child views, write each item's strokes to a local file and return
 * request beans holding the file path and the item's time. getBitmapByImg saves the current page
 * and resetItemIndex returns to it, so they are used as a pair.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xh.business_module.R;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.comm.inter.IHandWritingStokesObserver;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.util.Utils;
import com.xh.common.widget.IndicatorView;
import com.xh.simple.comm.weiget.SimpleKeyboardItemGroup;
import com.xh.tea.adapter.SingleCorrectImageViewPagerAdapter;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.pelnotor.xh_handwriting.HandScrollView;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 批改单科目的单张试题的ViewParger：
 */
public class SingleCorrectPagerViewGroup extends RelativeLayout implements
        DrawableScrollView.IScrollChangeObserver, ViewPager.OnPageChangeListener {

    private static final String TAG = "HandwritingViewPagerGro";
    private SingleCorrectImageViewPagerAdapter mAdapter;
    public View mRootView;
    private Context mContext;
    private List<SimpleAnswerInfoBean> mAnswerInfoBeans;
    private LinearLayout mLlSimpleTopicKeyboard;
    private int mTaskType;
    /**
     * Student id used for the database lookup in getTeaCorrectStrokes and in every local strokes
     * file name; setStuAnswerContent(int, List) replaces it.
     */
    private int mStuId;
    /**
     * Mode flag set once in the constructor: true selects the image pager, false the keyboard
     * rows.
     */
    private boolean isHandWriting;
    private ViewPagerSlide mImageSimpleTopicVp;
    private HandScrollView mSvSimpleTopicKeyboard;
    private IndicatorView mIndicatorView;
    private IHandWritingStokesObserver mStokesObserver;
    private VpPagerSelectedListener mVpPagerSelectedListener;
    /**
     * Pager position saved by getBitmapByImg and restored by resetItemIndex; it starts at the
     * first page.
     */
    private int mStartRecordIndex = 0;

    public SingleCorrectPagerViewGroup(Context context,
                                       int stuId,
                                       int taskType,
                                       List<SimpleAnswerInfoBean> answerInfoBeans,
                                       boolean handWriting,
                                       VpPagerSelectedListener vpPagerSelectedListener,
                                       IHandWritingStokesObserver stokesObserver) {
        super(context);
        mContext = context;
        mStuId = stuId;
        mTaskType = taskType;
        isHandWriting = handWriting;
        mAnswerInfoBeans = answerInfoBeans;
        mVpPagerSelectedListener = vpPagerSelectedListener;
        mStokesObserver = stokesObserver;
        // initView must run after the fields above are assigned, because building the content
        // reads isHandWriting, mAnswerInfoBeans and the observer.
        initView();
    }

    private void initView() {
        mRootView = inflate(mContext, R.layout.fragment_simple_topic_keyboard, this);
        mSvSimpleTopicKeyboard = mRootView.findViewById(R.id.sv_simple_topic_keyboard);
        mImageSimpleTopicVp = mRootView.findViewById(R.id.image_simple_topic_vp);
        mIndicatorView = mRootView.findViewById(R.id.simple_check_indicator);

        RelativeLayout.LayoutParams svLayoutParams = (LayoutParams) mSvSimpleTopicKeyboard.getLayoutParams();
        svLayoutParams.addRule(CENTER_IN_PARENT);
        // Fixes the scroll view at 1024 dp converted to pixels and centers it, so the keyboard
        // rows keep a set width whatever the parent's size.
        svLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(1024.0F);
        mSvSimpleTopicKeyboard.setLayoutParams(svLayoutParams);

        mLlSimpleTopicKeyboard = mRootView.findViewById(R.id.ll_simple_topic_keyboard);

        // Page changes are only observed in handwriting mode, where they drive the indicator and
        // the outer listener.
        if (isHandWriting) {
            mImageSimpleTopicVp.addOnPageChangeListener(this);
        }

        setStuAnswerContent();
    }

    private void setStuAnswerContent() {
        if (isHandWriting) {  // 不需要EditText+手写
            mImageSimpleTopicVp.setVisibility(VISIBLE);
            mSvSimpleTopicKeyboard.setVisibility(GONE);
            mIndicatorView.setVisibility(VISIBLE);
            // The adapter gets the same list as mAnswerInfoBeans, so pager position n maps to list
            // element n, which getCurrAnswerInfoBean relies on.
            mAdapter = new SingleCorrectImageViewPagerAdapter(getContext(), mAnswerInfoBeans, mTaskType, mStokesObserver);
            mImageSimpleTopicVp.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mImageSimpleTopicVp.setCurrentItem(0);
            // Keeping every page within the offscreen limit keeps all pages attached as pager
            // children, which the stroke collectors need because they iterate the pager's child
            // views rather than the adapter.
            mImageSimpleTopicVp.setOffscreenPageLimit(mAnswerInfoBeans.size());
            mIndicatorView.setTotalCount(mAnswerInfoBeans.size());
            mIndicatorView.setSelectedIndex(0);

        } else { // 需要EditText+手写
            mIndicatorView.setVisibility(GONE);
            mImageSimpleTopicVp.setVisibility(GONE);
            mSvSimpleTopicKeyboard.setVisibility(VISIBLE);

            // 按题号从小到大的顺序添加答案内容
            for (int i = 0; i < mAnswerInfoBeans.size(); i++) {
                // For beans with indexes 3, 1, 2, the outer pass i = 0, 1, 2 looks for index 1, 2,
                // 3 in turn and adds rows in that order. A bean whose index lies outside 1..size
                // is never added, and for a repeated index only the first match is used because of
                // the break.
                for (SimpleAnswerInfoBean answerInfoBean : mAnswerInfoBeans) {
                    int index = answerInfoBean.getIndex();
                    if (index == (i + 1)) {
                        SimpleKeyboardItemGroup itemGroup = new SimpleKeyboardItemGroup(getContext());
                        itemGroup.setContent(true, index, answerInfoBean.getAnswers());
                        // Each row forwards its own stroke changes to the shared observer,
                        // checking for null on every call since no observer may have been
                        // supplied.
                        itemGroup.registerHandWritingStokesObserver(() -> {
                            if (mStokesObserver != null) {
                                mStokesObserver.onLocalStrokesChanged();
                            }
                        });
                        LinearLayout.LayoutParams layoutParams = getItemLayoutParams();
                        mLlSimpleTopicKeyboard.addView(itemGroup, layoutParams);
                        break;
                    }
                }
            }
        }
    }

    private LinearLayout.LayoutParams getItemLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Rows are full width and centered, with a 6 dp gap below each one.
        layoutParams.bottomMargin = Utils.getContext().getResources().getDimensionPixelSize(R.dimen.dp_6);
        return layoutParams;
    }

    /**
     * Rebinds the group to another student. The old keyboard rows are cleared first, otherwise
     * rebuilding would append a second set; in handwriting mode a fresh adapter replaces the old
     * one.
     */
    public void setStuAnswerContent(int stuId, List<SimpleAnswerInfoBean> answerInfoBeans) {
        mStuId = stuId;
        mAnswerInfoBeans = answerInfoBeans;
        mLlSimpleTopicKeyboard.removeAllViews();
        setStuAnswerContent();
    }

    public List<HandWritingView> getHandWritingViewList() {
        List<HandWritingView> handWritingViews = new ArrayList<>();
        if (isHandWriting) {
            // In handwriting mode only the current page's handwriting view is returned, so the
            // list has one element; in keyboard mode it has one element per row.
            int currentItem = mImageSimpleTopicVp.getCurrentItem();
            SimpleHandWritingItemGroup itemGroup = mAdapter.getSimpleHandWritingItemGroup(currentItem);
            handWritingViews.add(itemGroup.getHandWritingView());
        } else {
            int childCount = mLlSimpleTopicKeyboard.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = mLlSimpleTopicKeyboard.getChildAt(i);
                if (childAt instanceof SimpleKeyboardItemGroup) {
                    SimpleKeyboardItemGroup keyboardItemGroup = (SimpleKeyboardItemGroup) childAt;
                    handWritingViews.add(keyboardItemGroup.getHandWritingView());
                }
            }
        }
        return handWritingViews;
    }

    /**
     * Gathers the teacher's correction strokes per question. It returns null when the stored
     * answers for this task and student are missing. It also returns null when no on-screen item
     * matches a stored answer index, since the list is only created on the first match.
     */
    public List<TeacherReplyReqBean.ReplyListBean.IndexesBean> getTeaCorrectStrokes(String userTaskId) {
        SimpleStuAnswersBean stuAnswersBean = TeacherAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(userTaskId, mStuId);
        if (stuAnswersBean == null || stuAnswersBean.getAnswers() == null) {
            return null;
        }
        List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeans = null;
        if (isHandWriting) {
            int childCount = mImageSimpleTopicVp.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Each pager child is cast directly, so every child must be a
                // SimpleHandWritingItemGroup.
                SimpleHandWritingItemGroup itemGroup = (SimpleHandWritingItemGroup) mImageSimpleTopicVp.getChildAt(i);
                int index = itemGroup.getIndex();
                long time = itemGroup.getTime();
                String writeStokes = itemGroup.getReplyStokes();
                indexesBeans = addIndexesBeans(userTaskId, stuAnswersBean, indexesBeans, index, time, writeStokes);
            }
        } else {
            int count = mLlSimpleTopicKeyboard.getChildCount();
            for (int i = 0; i < count; i++) {
                View childAt = mLlSimpleTopicKeyboard.getChildAt(i);
                if (childAt instanceof SimpleKeyboardItemGroup) {
                    SimpleKeyboardItemGroup itemGroup = (SimpleKeyboardItemGroup) childAt;
                    int index = itemGroup.getIndex();
                    long time = itemGroup.getTime();
                    String writeStokes = itemGroup.getReplyStokes();
                    indexesBeans = addIndexesBeans(userTaskId, stuAnswersBean, indexesBeans, index, time, writeStokes);
                }
            }
        }
        return indexesBeans;
    }

    /**
     * Unlike the teacher variant, this skips the database check and always returns a list,
     * possibly empty. Every item yields one IndexesBean with a single TimesBean carrying the
     * strokes file path and the item's time.
     */
    public List<TeacherReplyReqBean.ReplyListBean.IndexesBean> getStuCorrectStrokes(String userTaskId) {
        List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeans = new ArrayList<>();
        if (isHandWriting) {
            int childCount = mImageSimpleTopicVp.getChildCount();
            for (int i = 0; i < childCount; i++) {
                SimpleHandWritingItemGroup itemGroup = (SimpleHandWritingItemGroup) mImageSimpleTopicVp.getChildAt(i);
                String writeStokes = itemGroup.getReplyStokes();
                int index = itemGroup.getIndex();

                //将手写笔迹写入本地缓存文件，以缓存路径的形式放置到实体bean中
                String localStrokesFile = FilePathUtil.getAnswerLocalStrokesFile(userTaskId, mStuId, index, itemGroup.getTime());
                FileUtil.writeFile(localStrokesFile, writeStokes, false);
                indexesBeans.add(new TeacherReplyReqBean.ReplyListBean.IndexesBean(index,
                        Collections.singletonList(new TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean
                                (localStrokesFile, "", itemGroup.getTime(), ""))));
            }
        } else {
            int childCount = mLlSimpleTopicKeyboard.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = mLlSimpleTopicKeyboard.getChildAt(i);
                if (childAt instanceof SimpleKeyboardItemGroup) {
                    SimpleKeyboardItemGroup itemGroup = (SimpleKeyboardItemGroup) childAt;
                    int index = itemGroup.getIndex();

                    //将手写笔迹写入本地缓存文件，以缓存路径的形式放置到实体bean中
                    String localStrokesFile = FilePathUtil.getAnswerLocalStrokesFile(userTaskId, mStuId, index, itemGroup.getTime());
                    String writeStokes = itemGroup.getReplyStokes();
                    boolean saveStokesContent = FileUtil.writeFile(localStrokesFile, writeStokes, false);
                    HLog.d(TAG, "getStuCorrectStrokes: localStrokesFile=" + localStrokesFile + " b=" + saveStokesContent);
                    indexesBeans.add(new TeacherReplyReqBean.ReplyListBean.IndexesBean(index,
                            Collections.singletonList(new TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean
                                    (localStrokesFile, "", itemGroup.getTime(), ""))));
                }
            }
        }
        return indexesBeans;
    }

    /**
     * Adds one entry for the given question index only if that index appears in the stored
     * answers. The file path is built from the task id, student id, index and time. It returns the
     * list passed in, or a new one created on the first match.
     */
    private List<TeacherReplyReqBean.ReplyListBean.IndexesBean> addIndexesBeans(String userTaskId, SimpleStuAnswersBean stuAnswersBean, List<TeacherReplyReqBean.ReplyListBean.IndexesBean> indexesBeans, int index, long time, String writeStokes) {
        List<SimpleAnswerInfoBean> answers = stuAnswersBean.getAnswers();
        if (answers != null) {
            for (SimpleAnswerInfoBean infoBean : answers) {
                if (infoBean.getIndex() == index) {
                    if (indexesBeans == null) {
                        indexesBeans = new ArrayList<>();
                    }

                    //将批改笔迹写入本地缓存文件，以缓存路径的形式放置到实体bean中
                    String localStrokesFile = FilePathUtil.getAnswerLocalStrokesFile(userTaskId, mStuId, infoBean.getIndex(), time);
                    HLog.d("yjjj", "保存临时批改笔迹: replyStokes=" + writeStokes);
                    FileUtil.writeFile(localStrokesFile, writeStokes, false);
                    indexesBeans.add(new TeacherReplyReqBean.ReplyListBean.IndexesBean(index,
                            Collections.singletonList(new TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean
                                    (localStrokesFile, "", time, ""))));
                    // Stops at the first matching stored answer, so a duplicated index adds one
                    // entry, not two.
                    break;
                }
            }
        }

        return indexesBeans;
    }

    /**
     * In handwriting mode it returns the adapter's image bitmap and remembers the current page, so
     * resetItemIndex can return to it later; in keyboard mode it returns null.
     */
    public Bitmap getBitmapByImg() {
        Bitmap bitmap = null;
        if (isHandWriting) {
            mStartRecordIndex = mImageSimpleTopicVp.getCurrentItem();
            bitmap = mAdapter.getImageBitmap();
        }
        return bitmap;
    }

    public void resetItemIndex() {
        if (isHandWriting) {
            // Jumps without animation; the indicator still follows through onPageSelected when the
            // page actually changes.
            mImageSimpleTopicVp.setCurrentItem(mStartRecordIndex, false);
        }
    }

    public SimpleAnswerInfoBean getCurrAnswerInfoBean() {
        // Stays null in keyboard mode, where there is no current page.
        SimpleAnswerInfoBean currAnswerInfoBean = null;
        if (isHandWriting) {
            int currentItem = mImageSimpleTopicVp.getCurrentItem();
            currAnswerInfoBean = mAnswerInfoBeans.get(currentItem);
        }
        return currAnswerInfoBean;
    }

    public int getRecordImageIndex() {
        //index从1开始，而viewPager从0开始，故+1
        int currentItem = mImageSimpleTopicVp.getCurrentItem();
        return currentItem + 1;
    }

    @Override
    public void onScrollChange(int scrollX, int scrollY) {

    }

    public void refreshUi() {
        // mAdapter is only assigned in handwriting mode, so this rebinds the pager pages.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Moves the indicator to the pager's position before notifying the outer listener.
        mIndicatorView.setSelectedIndex(position);
        if (isHandWriting) {
            if (mVpPagerSelectedListener != null) mVpPagerSelectedListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reports whether the pager still has a page in the requested direction. With isPre true it
     * intercepts unless on the last child, otherwise unless on the first. With 3 pages, page 1
     * gives true both ways, while page 2 gives true only for isPre false. Keyboard mode never
     * intercepts.
     */
    public boolean isRequestIntercept(boolean isPre) {
        boolean isIntercept = false;
        if (isHandWriting) {
            int childCount = mImageSimpleTopicVp.getChildCount();
            if (isPre) {
                isIntercept = mImageSimpleTopicVp.getCurrentItem() != childCount - 1;
            } else {
                isIntercept = mImageSimpleTopicVp.getCurrentItem() != 0;
            }
        }
        return isIntercept;
    }

    /**
     * Receives the position of each newly selected pager page; it is only fired in handwriting
     * mode, since the page listener is registered only there.
     */
    public interface VpPagerSelectedListener {
        void onPageSelected(int position);
    }
}
