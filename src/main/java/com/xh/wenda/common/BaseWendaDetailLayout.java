/*
 * Abstract controller for a paged question-detail screen, with a looping ViewPager, an arrow
 * indicator, a title that opens `AnswerMenu`, and handwriting tools. `setPage` builds one empty
 * bean per page and pads the pager list with a copy of the last page at the front and a copy of
 * the first at the end, so swiping wraps around. `updateData` then jumps to the given position.
 * Only one-step moves, from swipes, arrows or the arrow wrap, cancel geometry drawing on the
 * writable handwriting view and call the subclass's `lastPage` or `nextPage` with the real index.
 * `currentPosition`, `mList` and `mDetailBean` are shared by all these paths. `setPage` must run
 * first, because `getViewHolder` needs the adapter it creates.
 */
package com.xh.wenda.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.helper.HandWritingViewHelperUtil;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.common.widget.IndicatorTextView;
import com.xh.handwritingtool.listener.HandToolObserver;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.new_wenda_module.R;
import com.xh.wenda.common.bean.WendaDetailBean;
import com.xh.wenda.common.bean.WendaListBean;
import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWendaDetailLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener, AnswerMenu.OnItemClickListener, HandToolObserver.IClearStrokesObserver {
    private static String TAG = "BaseWendaDetailLayout";
    /**
     * Pager position in the padded list, from 0 to n+1 for n pages, not the real page index;
     * positions 0 and n+1 are the copies, and `hide` resets it to 0.
     */
    int currentPosition = 0;
    protected Context mContext;
    protected WendaDetailBean.DataBean mDetailBean;
    protected LinearLayout llSendAnswer;
    protected OnBackListener mOnBackListener;
    protected LinearLayout llRightTools;
    protected HandWritingToolView mHandWritingToolsView;
    protected TextView tvSendAnswer;
    protected TextView tvDiscardAnswer;
    protected ImageView ivGoodMark;
    protected View contentView;
    protected WenDaPagerAdapter mWenDaPagerAdapter;
    protected TextView tvTitleName;
    protected int type;
    protected View vLine;
    protected List<WendaListBean> picList;
    /**
     * Whether the thank tag goes on the left of the title. Even when true, it is drawn only on the
     * teacher client.
     */
    private boolean isThank = false;
    private ImageView ivBack;
    private ViewPagerSlide mViewPager;
    private IndicatorTextView tvIndicator;
    String picId;
    /**
     * One empty bean per page; its size n drives every wrap calculation.
     */
    List<WendaDetailBean.DataBean> mList = new ArrayList<>();
    /**
     * True when there is at most one page; `recoverScroll` restores the pager to this value after
     * `setNotScroll`.
     */
    private boolean noScroll;
    protected String desktopId;
    /**
     * Last right-side drawable given to `setMenuState`, with null meaning no arrow, so
     * `setIsThank` can redraw the title without changing the arrow.
     */
    private Integer menuDrawable = 0;
    WendaViewGroup.OnBmpLoadListener mBmpLoadListener = new WendaViewGroup.OnBmpLoadListener() {
        @Override
        public void onBmpLoadFinish() {
            // Runs when a page bitmap finishes loading and passes the current bean, which is null
            // after `hide`.
            currentBean(mDetailBean);
        }
    };

    public BaseWendaDetailLayout(View view, OnBackListener listener) {
        mOnBackListener = listener;
        contentView = view;
        mContext = view.getContext();
        // The view must contain every id looked up in `init`, otherwise the listener setup there
        // fails.
        init(view);
    }

    /**
     * 初始化View
     */
    private void init(View view) {
        ivBack = view.findViewById(R.id.iv_back);
        mViewPager = view.findViewById(R.id.view_pager);
        tvIndicator = view.findViewById(R.id.tv_indicator);
        tvTitleName = view.findViewById(R.id.tv_title_name);
        vLine = view.findViewById(R.id.tv_title_name_line);
        llRightTools = view.findViewById(R.id.ll_right_tools);
        mHandWritingToolsView = view.findViewById(R.id.handwritingtoolsview);
        tvSendAnswer = view.findViewById(R.id.tv_send_answer);
        tvDiscardAnswer = view.findViewById(R.id.tv_discard_answer);
        ivGoodMark = view.findViewById(R.id.iv_good_mark);
        llSendAnswer = view.findViewById(R.id.ll_send_answer);

        tvDiscardAnswer.setOnClickListener(this);
        tvSendAnswer.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvTitleName.setOnClickListener(this);
        tvIndicator.setOnArrayClickListener(new IndicatorTextView.OnArrayClickListener() {
            @Override
            public void onLeftArrayClick() {
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }
                // Pressing left on the first real page jumps straight to the last real page, and
                // lastPage is called here, and currentPosition is moved first so that
                // onPageSelected skips the jump.
                int position = currentPosition - 1;
                // With 3 pages at position 1, the target becomes 3. `lastPage` gets real index 2
                // here, and because `currentPosition` already equals 3, `onPageSelected` sees no
                // move and does not call it again.
                if (currentPosition == 1) {
                    position = (mList.size());
                    setLastPage(getRealPage(position));
                    currentPosition = position;
                }
                mViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onRightArrayClick() {
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }
                int position = currentPosition + 1;
                // Mirror of the left wrap: with 3 pages at position 3 the target becomes 1, and
                // `nextPage` is called once with real index 0.
                if (currentPosition == mList.size()) {
                    position = 1;
                    setNextPage(getRealPage(position));
                    currentPosition = position;
                }
                mViewPager.setCurrentItem(position, false);
            }
        });
        mViewPager.addOnPageChangeListener(this);

    }

    /**
     * 问答数据初始化
     */
    public void setPage(final int currentPage, int totalPage, List<WendaListBean> mList) {
        HLog.d(TAG, "wenda detail currentPage: " + currentPage + "totalPage: " + totalPage);
        // An empty page count leaves all earlier state as it was; the padding below would fail on
        // an empty list.
        if (totalPage == 0) {
            return;
        }
        picList = mList;
        // The adapter is created once and reused by later calls, which only replace its list.
        if (mWenDaPagerAdapter == null) {
            mWenDaPagerAdapter = new WenDaPagerAdapter(mViewPager, mBmpLoadListener);
        }
        this.mList.clear();
        for (int i = 0; i < totalPage; i++) {
            WendaDetailBean.DataBean dataBean = new WendaDetailBean.DataBean();
            this.mList.add(dataBean);
        }
        // For pages A, B, C the pager list becomes [C, A, B, C, A] at positions 0–4; the outer two
        // entries are the same objects as C and A.
        List<WendaDetailBean.DataBean> listData = new ArrayList<>(this.mList);
        listData.add(0, this.mList.get(this.mList.size() - 1));
        listData.add(this.mList.get(0));
        mWenDaPagerAdapter.setInfoList(listData);
        mViewPager.setAdapter(mWenDaPagerAdapter);
        noScroll = this.mList.size() <= 1;
        mViewPager.setNoScroll(noScroll);
        //设置indicatorView宽度
        {
            // The cast assumes the indicator sits in a FrameLayout. Its width is 148dp for a
            // single page and 220dp when arrows are shown.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tvIndicator.getLayoutParams();
            if (layoutParams != null) {
                if(noScroll){
                    layoutParams.width = DensityUtil.dp2px(148f);
                }else{
                    layoutParams.width = DensityUtil.dp2px(220f);
                }
                tvIndicator.setLayoutParams(layoutParams);
            }
        }
        initIndicatorView(currentPage);
    }

    /**
     * 设置标题名称可见
     */
    protected void setTitleNameVisible(boolean isVisibility) {
        tvTitleName.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        vLine.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 问答详情不可滑动
     */
    protected void setNotScroll() {
        // Hides the indicator arrows and locks the pager; `recoverScroll` unlocks the pager but
        // does not show the arrows again.
        tvIndicator.showArray(false, 0, 0);
        mViewPager.setNoScroll(true);
    }

    /**
     * 问答详情不可滑动情况下，恢复最底层的可滑动状态
     */
    protected void recoverScroll(){
        mViewPager.setNoScroll(noScroll);
    }

    /**
     * 设置标题是否可以设置
     */
    protected void setTitleNameEnable(boolean enAble, List<WendaDetailBean.Reply> replyList) {
        // A null or empty list disables the title and removes the arrow without changing its
        // visibility. Otherwise the title is shown and is clickable with a down arrow only when
        // there are several replies or `enAble` is true.
        if (replyList == null || replyList.isEmpty()) {
            tvTitleName.setEnabled(false);
            setMenuState(null);
        } else {
            setTitleNameVisible(true);
            if (replyList.size() > 1 || enAble) {
                tvTitleName.setEnabled(true);
                setMenuState(R.drawable.click_down);
            } else {
                tvTitleName.setEnabled(false);
                setMenuState(null);
            }
        }
    }

    @Override
    public void onPageSelected(int page) {
        // Only moves of exactly one position call `setNextPage` or `setLastPage`. With 3 pages, a
        // swipe from 1 to 0 calls `lastPage(2)`, and the later silent jump from 0 to 3 moves 3
        // steps, so it only updates the position. Larger jumps, such as `updateData`, call
        // neither.
        int index = getRealPage(page);
        if (page > currentPosition) {
            if (Math.abs(page - currentPosition) == 1) {
                //下一页
                setNextPage(index);
            }
        } else if (page < currentPosition) {
            if (Math.abs(page - currentPosition) == 1) {
                //上一页
                setLastPage(index);
            }
        }
        currentPosition = page;
        // Runs on every selection, including silent wrap jumps and positioning by `updateData`.
        resetStatus();
    }

    private void setLastPage(int index){
        // Geometry drawing on the writable view is cancelled before the subclass loads the other
        // page.
        HandWritingView canCrawlHandWritingView = getCanWriteHandWritingView();
        canCrawlHandWritingView.cancelGeometryView();
        lastPage(index);
    }

    private void setNextPage(int index){
        HandWritingView canCrawlHandWritingView = getCanWriteHandWritingView();
        canCrawlHandWritingView.cancelGeometryView();
        nextPage(index);
    }

    /**
     * Maps a padded position to a real index. With 3 pages, 0 maps to 2, 1 to 0, 3 to 2 and 4 to
     * 0.
     */
    private int getRealPage(int page) {
        int index = page;
        if (index == 0) {
            index = mList.size() - 1;
        } else if (index == mList.size() + 1) {
            index = 0;
        } else {
            index = index - 1;
        }
        return index;
    }

    /**
     * 与左右悬浮菜单绑定手写效果
     */
    protected void bindHandWrite(HandWritingView mHandWritingView) {
        // Enables drawing, rebinds the tool view to this page's writable view and registers for
        // clear-all, which `onClearAll` applies to the writable view only.
        mHandWritingView.setCanDraw(true);
        mHandWritingToolsView.resetUI();
        mHandWritingToolsView.setHandWritingView(mHandWritingView);
        mHandWritingToolsView.registerClearStrokesObserver(this);
    }

    /**
     * 获取可以擦写的handWritingView
     */
    protected HandWritingView getCanWriteHandWritingView() {
        return getViewHolder().getCanWriteHandWritingView();
    }

    /**
     * 获取不可擦写的handWritingView
     */
    protected HandWritingView getNotCanWriteHandWritingView() {
        return getViewHolder().getNotCanWriteHandWriting();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Once a swipe settles on a copy, the pager jumps without animation to the
                // matching real position. With 3 pages, 0 jumps to 3 and 4 jumps to 1.
                if (currentPosition == 0) {
                    mViewPager.setCurrentItem(mList.size(), false);
                } else if (currentPosition == mList.size() + 1) {
                    mViewPager.setCurrentItem(1, false);
                }
                break;
        }
    }

    private int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    private void initIndicatorView(int position) {
        tvIndicator.setVisibility(View.VISIBLE);
        tvIndicator.setAlpha(1f);
        // Arrows show unless there is exactly one page. With several pages the text holds the
        // bean's current index, its total and the name; without a bean it shows 0, the page count
        // and an empty name.
        tvIndicator.showArray(mList.size() != 1, R.drawable.last_student_question, R.drawable.next_student_question);
        if (mList.size() > 1) {
            tvIndicator.setText(Utils.getString(R.string.indicator_page, (mDetailBean == null ? 0 : mDetailBean.getCurrentIndex()),
                    (mDetailBean == null ? mList.size() : mDetailBean.getTotalCount()), generateName()));
        } else {
            tvIndicator.setText(Utils.getString(R.string.indicator_name, generateName()));
        }
    }

    /**
     * A teacher sees the student name. A student sees another student's name, or their anonymous
     * name when one is set; for their own question the student sees the "my" or "my anonymous"
     * string instead. With no bean the result is empty.
     */
    private String generateName() {
        if (mDetailBean == null) {
            return "";
        }
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            return mDetailBean.getStuName();
        } else {
            if (mDetailBean.getAnonymousName() == null) {//非匿名
                if (mDetailBean.getStuId() != StudentClassRoomConfig.getInstance().getStudentId()) {
                    return mDetailBean.getStuName();
                } else {
                    return Utils.getString(R.string.my);
                }
            } else {//匿名
                if (mDetailBean.getStuId() != StudentClassRoomConfig.getInstance().getStudentId()) {
                    return mDetailBean.getAnonymousName().toString();
                } else {
                    return Utils.getString(R.string.my_anonymous);
                }
            }
        }
    }

    public String getPicId() {
        return picId;
    }

    /**
     * Returns null when the writable view has no strokes. With only writable strokes they are
     * returned as they are; otherwise both sets are merged with the writable strokes first.
     */
    public String generateStrokes() {
        String canWriteStroke = getCanWriteHandWritingView().getStrokes();
        String notWriteStroke = getNotCanWriteHandWritingView().getStrokes();
        String strokes = null;
        if(TextUtils.isEmpty(canWriteStroke)){
            return null;
        }
        if(TextUtils.isEmpty(notWriteStroke)){
            strokes = canWriteStroke;
        }
        if (!TextUtils.isEmpty(notWriteStroke) && !TextUtils.isEmpty(canWriteStroke)) {
            strokes = HandWritingViewHelperUtil.mergeStrokes(new String[]{canWriteStroke, notWriteStroke});
        }
        return strokes;
    }

    /**
     * 显示主布局
     */
    public void show() {
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * 更新问答详情数据
     */
    public void updateData(WendaDetailBean.DataBean detailBean) {
        mDetailBean = detailBean;
        // A bean with a negative index is stored but not shown. The index is used directly as a
        // padded pager position and converted to a real index only for the indicator.
        if (detailBean != null && detailBean.getCurrentIndex() >= 0) {
            // Setting the position before `setCurrentItem` makes `onPageSelected` see no move, so
            // neither `lastPage` nor `nextPage` runs.
            currentPosition = mDetailBean.getCurrentIndex();
            mViewPager.setCurrentItem(detailBean.getCurrentIndex(), false);
            picId = detailBean.getPicId();
            initIndicatorView(getRealPage(currentPosition));
            if (mWenDaPagerAdapter != null) {
                mWenDaPagerAdapter.updateData(detailBean, mDetailBean.getCurrentIndex());
            }
        }
    }

    /**
     * 设置当前位置
     */
    public void setCurrentPosition() {
        // Reapplies the stored bean, moving the pager back to its index; it does nothing after
        // `hide`.
        if(mDetailBean != null){
            updateData(mDetailBean);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_name) {
            // A title click before `updateData`, or after `hide`, does nothing. Otherwise the
            // arrow flips up, and a new menu opens below the divider with the current page's reply
            // selected and this class receiving its callbacks.
            if (mDetailBean == null) {
                return;
            }
            setMenuState(R.drawable.click_up);
            AnswerMenu answerMenu = new AnswerMenu(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            answerMenu.show(vLine, mDetailBean, getViewHolder().getReply(), this);
        }
    }

    /**
     * 隐藏主布局
     */
    public void hide() {
        mDetailBean = null;
        // Clearing the bean and position means title clicks do nothing until `updateData` runs
        // again.
        currentPosition = 0;
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void onAnswerItemClick(View view, WendaDetailBean.Reply reply) {
        // The chosen reply is shown on the current page, the subclass gets the bean again, and the
        // title then updates to match the reply.
        getViewHolder().showReply(reply);
        currentBean(mDetailBean);
        setTitleName(reply);
    }

    protected void setTitleName(WendaDetailBean.Reply reply) {
        // A null reply clears the title text but leaves the thank state and arrow as they are.
        if (reply == null) {
            tvTitleName.setText("");
            return;
        }
        setIsThank(reply.getThanksTag() == 1);
        if (reply.getRole() == 1) {
            tvTitleName.setText(mContext.getString(R.string.teacher_de_answer));
        } else if (reply.getUserId() != 0 && reply.getUserId() == StudentClassRoomConfig.getInstance().getStudentId()) {
            tvTitleName.setText(mContext.getString(R.string.my_answer));
        } else if (reply.getRole() == -1) {
            tvTitleName.setText(reply.getUserName());
        } else {
            tvTitleName.setText(reply.getUserName() + "回答");
        }

    }

    private void setIsThank(boolean isThank) {
        this.isThank = isThank;
        setMenuState(menuDrawable);
    }


    /**
     * 获取当前页面
     */
    protected WendaViewGroup getViewHolder() {
        // Uses the pager's current item, so this needs `setPage` to have created the adapter
        // first.
        return mWenDaPagerAdapter.getViewHolder(getCurrentPosition());
    }

    /**
     * 设置标题状态
     */
    protected void setMenuState(Integer id) {
        // The id is saved for `setIsThank`, then drawn on the right. The left thank tag is built
        // only on the teacher client, so a student's title never shows it, whatever `isThank`
        // holds.
        menuDrawable = id;
        Drawable drawable = null;
        if (id != null) {
            drawable = mContext.getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        }

            Drawable drawableThank = null;
            if (RoleJudgmentHelper.getInstance().isTeacherClient()) {//老师端显示感谢标签
                drawableThank = mContext.getResources().getDrawable(R.drawable.tag_thank);
                drawableThank.setBounds(0, 0, drawableThank.getMinimumWidth(),
                        drawableThank.getMinimumHeight());
            }
            tvTitleName.setCompoundDrawables(isThank ? drawableThank : null, null, drawable, null);

    }

    @Override
    public void onAnswerMenuDismiss() {
        // The thank state is read again from the page's current reply, with a missing reply
        // counting as not thanked, and the arrow goes back down.
        isThank = getViewHolder().getReply() != null && getViewHolder().getReply().getThanksTag() == 1;
        setMenuState(R.drawable.click_down);
    }

    @Override
    public void onClearAll() {
        getCanWriteHandWritingView().clear();
    }

    public IndicatorTextView getTvIndicator() {
        return tvIndicator;
    }

    /**
     * Called after every page selection, including silent jumps.
     */
    protected abstract void resetStatus();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Receives the real index, from 0 to n-1, of the page moved to by a one-step backward move.
     */
    public abstract void lastPage(int index);

    public abstract void nextPage(int index);

    /**
     * Called when a page bitmap loads and after an answer is chosen; the bean is null after
     * `hide`.
     */
    public abstract void currentBean(WendaDetailBean.DataBean dataBean);

    public abstract void refresh();

    public interface OnBackListener {
        void onBack();
    }

}
