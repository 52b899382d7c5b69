/*
 * Shows one collected student answer, passed in the intent as a CollectAnswerBean. Keyboard
 * answers (answer type 2) inflate a list of keyboard item groups parsed from JSON. Every other
 * type gets an image view pager with an indicator, record playback and a long-press menu. The
 * header buttons close the screen, cancel the collection through CollectReqManager, or start a
 * synchronisation whose type is mapped from the answer type. The sync button is hidden when the
 * classroom pager defaults to position 0.
 */
package com.xh.tea.simpletopic.ui.impl;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.synchronous.manager.SynchronousManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.ImageLongClickAssist;
import com.xh.common.widget.IndicatorView;
import com.xh.stu.bean.request.CancelCollectStuAnswerReqBean;
import com.xh.stu.bean.request.CollectStuAnswer;
import com.xh.simple.comm.weiget.SimpleKeyboardItemGroup;
import com.xh.tea.adapter.CollectViewPagerAdapter;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.manager.CollectReqManager;
import com.xh.tea.manager.ImageSmallClassPlayManager;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.xh.tea.simpletopic.presenter.impl.SingleCollectPresenter;
import com.xh.tea.simpletopic.ui.ISingleCollectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个收藏详情
 */
public class SingleCollectActivity extends BaseActivity<ISingleCollectView, SingleCollectPresenter> implements
        ISingleCollectView, View.OnClickListener, ViewPager.OnPageChangeListener, SingleCorrectPagerClickListener.RecordItemClickListener, SingleCorrectPagerClickListener.ImageItemClickListener {

    private ConstraintLayout mClSingleCollectStudent;
    private ImageView mBtnSingleCollectClose;
    private TextView mTvStuName;
    private TextView mTvStuClassName;
    private ImageView mBtnClose;
    private ImageView mBtnSyn;
    private LinearLayout mLlSingleCollectKeyboard;
    private ViewPager mVpSingleCollect;
    private IndicatorView mIndicator;

    /**
     * Starts as an empty list and is replaced by the bean's images in initView. If no bean
     * arrived, it stays empty.
     */
    private List<CollectStuAnswer> mPageBeanImages = new ArrayList<>();
    private CollectViewPagerAdapter mPagerAdapter;
    private CollectAnswerBean mCollectAnswerBean;
    /**
     * Stays 0 when no bean arrived. A value of 2 selects the keyboard layout; any other value
     * selects the image pager.
     */
    private int mAnswerType;
    /**
     * Created only on the image path, so it is null for keyboard answers.
     */
    private ImageSmallClassPlayManager mPlayManager;

    private String mUserName;
    private String mStuClassName;
    private String mFavoId;

    /**
     * True when the classroom pager's default position is 0, which hides the sync button.
     */
    private boolean mIsPrepareDesktop;
    /**
     * Created on the first cancel click and reused afterwards, with its favoId refreshed each
     * time.
     */
    private CancelCollectStuAnswerReqBean cancelCollectStuAnswerReqBean;
    private ImageLongClickAssist mImageLongClickAssist;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_activity_single_collect;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, the bean stays null and the fields below keep their
            // defaults.
            mCollectAnswerBean = intent.getParcelableExtra("collectionPageBean");
        }
        mImageLongClickAssist = new ImageLongClickAssist(this);

        if (mCollectAnswerBean != null) {
            mAnswerType = mCollectAnswerBean.getAnswerType();
            mPageBeanImages = mCollectAnswerBean.getImages();
            mUserName = mCollectAnswerBean.getUserName();
            mStuClassName = mCollectAnswerBean.getClassName();
            mFavoId = mCollectAnswerBean.getFavoId();
        }

        //桌面: 0  视频: 1， 是否桌面或者音视频
        mIsPrepareDesktop = ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 0;
        // Order matters. findViews reads mAnswerType, mUserName and mStuClassName set above, and
        // the next two calls use the views it finds.
        findViews();
        setImageViewDrawable();
        setListener();


        if (mIsPrepareDesktop) {
            mBtnSyn.setVisibility(View.GONE);
        } else {
            mBtnSyn.setVisibility(View.VISIBLE);
        }
    }

    private void findViews() {
        mClSingleCollectStudent = findViewById(R.id.cl_single_collect_student);
        mBtnSingleCollectClose = findViewById(R.id.btn_single_collection_close);
        mTvStuName = findViewById(R.id.tv_single_collect_student_name);
        mTvStuClassName = findViewById(R.id.tv_single_collect_student_class);
        mBtnClose = findViewById(R.id.btn_single_collection_cancel);
        mBtnSyn = findViewById(R.id.btn_single_collection_synchronous);
        ViewStub stubImages = findViewById(R.id.vs_single_collect_images);
        ViewStub stubKeyboard = findViewById(R.id.vs_single_collect_keyboard);

        mTvStuName.setText(mUserName);
        mTvStuClassName.setText(mStuClassName);

        // Only the chosen stub is inflated, so the views of the other path stay null.
        // onBackPressed checks mVpSingleCollect for null for this reason.
        if (mAnswerType == 2) { //输入
            stubKeyboard.inflate();
            mLlSingleCollectKeyboard = findViewById(R.id.ll_single_collect_keyboard);
            initKeyBoardContent();
        } else { //手写,声音
            stubImages.inflate();
            mVpSingleCollect = findViewById(R.id.vp_single_collect_content);
            mIndicator = findViewById(R.id.indicator_single_collect_content);
            initHandWritingContent();
            // Registers this activity for record clicks and image long-presses. onBackPressed
            // later unregisters the record-click listener.
            SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(this);
            SingleCorrectPagerClickListener.newInstance().setImageItemClickListener(this);
            mPlayManager = new ImageSmallClassPlayManager();
        }
    }

    //设置imageview的drawable
    private void setImageViewDrawable() {
        mBtnSingleCollectClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_back_icon));
        mBtnClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.simple_cancel_collection));
        mBtnSyn.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.synchronous_white));
    }

    //设置listener
    private void setListener() {
        mBtnSingleCollectClose.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mBtnSyn.setOnClickListener(this);
        // Tapping the student header calls finish directly and does not go through onBackPressed.
        mClSingleCollectStudent.setOnClickListener(v -> finish());
    }


    /**
     * 初始化键盘
     */
    private void initKeyBoardContent() {
        for (CollectStuAnswer answer : mPageBeanImages) {
            // Each answer's text is parsed as JSON into a SimpleAnswerInfoBean. Entries that parse
            // to null are skipped, so fewer rows than answers can appear.
            SimpleAnswerInfoBean bean = GsonUtil.fromJson(SimpleAnswerInfoBean.class, answer.getText());
            if (bean != null) {
                SimpleKeyboardItemGroup keyboardItemGroup = new SimpleKeyboardItemGroup(this);
                keyboardItemGroup.setContent(false, answer.getIndex(), bean.getAnswers());
                mLlSingleCollectKeyboard.addView(keyboardItemGroup, getItemLayoutParams());
            }
        }
    }

    private LinearLayout.LayoutParams getItemLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_6);
        return layoutParams;
    }

    private void initHandWritingContent() {
        // The adapter's close callback is onBackPressed, so closing from a page runs the same
        // cleanup as the back key.
        mPagerAdapter = new CollectViewPagerAdapter(mPageBeanImages, this, this::onBackPressed);//数据,XContext,回调(关闭activity)
        // The indicator count equals the number of images given to the adapter.
        mIndicator.setTotalCount(mPageBeanImages.size());
        mVpSingleCollect.setAdapter(mPagerAdapter);
        mVpSingleCollect.addOnPageChangeListener(this);
    }


    @Override
    public void onBackPressed() {

        // Rewinds the pager to its first page before leaving. The pager is null for keyboard
        // answers.
        if (mVpSingleCollect != null) {
            mVpSingleCollect.setCurrentItem(0);
        }

        // Listener and playback cleanup applies only to the image path, where they were set up.
        if (mAnswerType != 2) { //音频,手写
            SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(null);

            if (mPlayManager != null) {
                mPlayManager.clear();
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void netWorkChange(boolean isNetConnect, int netType) {

    }

    @Override
    public SingleCollectPresenter initPresenter() {
        return new SingleCollectPresenter();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step with the page the user swiped to.
        mIndicator.setSelectedIndex(position);
    }

    @Override
    public void onItemClick(int position, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo) {
        // mPlayManager exists here because record clicks are only registered on the image path.
        mPlayManager.playRecord(position, smallClassInfo, null);
    }

    @Override
    public void onItemLongClick(int position, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo) {

    }

    @Override
    public void onImageLongClick(float clickRawX, float clickRawY, int recordIndex, int stuId, String imageUrl, boolean isScient) {
        //长按显示悬浮菜单
        if (mImageLongClickAssist != null) {
            mImageLongClickAssist.showFloatMenu((int) clickRawX, (int) clickRawY, recordIndex, stuId, imageUrl, isScient);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageLongClickAssist != null) {
            mImageLongClickAssist.clear();
        }
    }



    @Override
    public void onClick(View view) {
        // Clicks arriving too soon after a previous one are dropped before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
            return;

        int viewId = view.getId();
        if (viewId == R.id.btn_single_collection_close) {
            onBackPressed();
        } else if (viewId == R.id.btn_single_collection_cancel) {

            // Both cancel and sync return early when getHasNoNetWorkStatus returns true.
            if (getHasNoNetWorkStatus()) {
                return;
            }

            if (cancelCollectStuAnswerReqBean == null) {
                cancelCollectStuAnswerReqBean = new CancelCollectStuAnswerReqBean(mCollectAnswerBean.getFavoId(), "");
            } else {
                cancelCollectStuAnswerReqBean.setFavoId(mCollectAnswerBean.getFavoId());
            }
            // On success, the favoId is broadcast under action_tea_cancel_collect and the screen
            // finishes. On failure, a toast shows the code and message and the screen stays open.
            CollectReqManager.getInstance().cancelCollect(cancelCollectStuAnswerReqBean, new CollectReqManager.CancelCollectResultObserver() {
                @Override
                public void successCallBack() {
                    //发送取消的消息，更新UI
                    ContextMessage.sendMsg("action_tea_cancel_collect", mCollectAnswerBean.getFavoId());
                    finish();
                }

                @Override
                public void failedCallBack(int code, String msg) {
                    ToastUtils.showShort("取消收藏失败！" + "code=" + code + " msg=" + msg);
                }
            });

        } else if (viewId == R.id.btn_single_collection_synchronous) {
            if (getHasNoNetWorkStatus()) {
                return;
            }
            //类型（7-拍题 8-选题 9-评语 10-键盘 11-批注
            int type = 0;
            // Follows the mapping in the comment above: answer type 1 maps to 8, 2 to 10 and 3 to
            // 9. For example, a keyboard answer (type 2) syncs as 10. Any other answer type leaves
            // type at 0.
            switch (mAnswerType){
                case 1:
                    type = 8;
                    break;
                case 2:
                    type = 10;
                    break;
                case 3:
                    type = 9;
                    break;
            }
            // Passes mFavoId and mUserName, cached in initView, along with the task and desktop
            // ids read from the bean.
            SynchronousManager.getInstance().startSynFromCollect(this, type,
                    mCollectAnswerBean.getTaskId(),mCollectAnswerBean.getDesktopId(),  mFavoId, mUserName);
        }
    }
}
