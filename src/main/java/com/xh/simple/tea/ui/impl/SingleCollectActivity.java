/*
 * Full-screen view of one saved (favourited) student answer, passed in as a CollectAnswerBean
 * intent extra. Answer type 2 inflates a keyboard stub and stacks one row per readable text entry.
 * Other types inflate a pager stub with an indicator, register this activity for recording and
 * image clicks on the shared SingleCorrectPagerClickListener, and create a recording player.
 * Buttons close the screen, cancel the favourite through CollectReqManager (broadcasting
 * action_tea_cancel_collect on success), or send an intent to the bridge observer to sync the
 * answer to the class.
 */
package com.xh.simple.tea.ui.impl;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.ImageLongClickAssist;
import com.xh.common.widget.IndicatorView;
import com.xh.simple.comm.weiget.SimpleKeyboardItemGroup;
import com.xh.simple.tea.adapter.CollectViewPagerAdapter;
import com.xh.simple.tea.manager.CollectReqManager;
import com.xh.simple.tea.manager.SimpleBridgeManager;
import com.xh.simple.tea.presenter.impl.SingleCollectPresenter;
import com.xh.simple.tea.ui.ISingleCollectView;
import com.xh.simple_module.R;
import com.xh.stu.bean.request.CancelCollectStuAnswerReqBean;
import com.xh.stu.bean.request.CollectStuAnswer;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.manager.ImageSmallClassPlayManager;
import com.xh.tea.manager.SingleCorrectPagerClickListener;

import java.util.ArrayList;
import java.util.List;

public class SingleCollectActivity extends BaseActivity<ISingleCollectView, SingleCollectPresenter> implements ISingleCollectView, View.OnClickListener, ViewPager.OnPageChangeListener, SingleCorrectPagerClickListener.RecordItemClickListener, SingleCorrectPagerClickListener.ImageItemClickListener {

    private ConstraintLayout mClSingleCollectStudent;
    private ImageView mBtnClose;
    private TextView mTvStuName;
    private TextView mTvStuClassName;
    private ImageView mBtnCancelCollect;
    private CommonShapeButton mCsbSynButton;
    private ViewPager mVpSingleCollect;
    private IndicatorView mIndicator;
    private LinearLayout mLlSingleCollectKeyboard;
    private CollectAnswerBean mCollectAnswerBean;

    /**
     * Starts empty and is replaced by the bean's image list when the extra is present.
     */
    private List<CollectStuAnswer> mPageBeanImages = new ArrayList<>();
    private ImageLongClickAssist mImageLongClickAssist;
    private CollectViewPagerAdapter mPagerAdapter;

    //课堂默认页是否为第0页（备课桌面）
    private boolean mIsPrepareDesktop;

    private ImageSmallClassPlayManager mPlayManager;

    private int mAnswerType;
    private String mUserName;
    private String mStuClassName;
    private String mFavoId;
    /**
     * Created on the first cancel click and reused after that; only its favourite id is refreshed.
     */
    private CancelCollectStuAnswerReqBean cancelCollectStuAnswerReqBean;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_activity_single_collect;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, mCollectAnswerBean stays null and mAnswerType stays 0, so
            // the image branch is built. Clicking cancel or sync would then dereference null.
            mCollectAnswerBean = intent.getParcelableExtra("collectionPageBean");
        }
        //长按弹出悬浮框
        mImageLongClickAssist = new ImageLongClickAssist(this);
        if (mCollectAnswerBean != null) {
            mAnswerType = mCollectAnswerBean.getAnswerType();
            mPageBeanImages = mCollectAnswerBean.getImages();
            mUserName = mCollectAnswerBean.getUserName();
            mStuClassName = mCollectAnswerBean.getClassName();
            mFavoId = mCollectAnswerBean.getFavoId();
        }
        // Read once here and used below to decide whether the sync button is shown.
        mIsPrepareDesktop = ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 0;
        // Must follow the field extraction above, because findViews fills the name labels from
        // mUserName and mStuClassName.
        findViews();
        setImageViewDrawable();
        setListener();
        // Sync is hidden when the classroom's default page is 0 or no class is in progress. For
        // example, during class with a default page of 1, it is shown.
        mCsbSynButton.setVisibility(mIsPrepareDesktop || !UpClassStateHelper.checkUpClass() ? View.GONE : View.VISIBLE);

    }

    private void findViews() {
        mClSingleCollectStudent = findViewById(R.id.cl_single_collect_student);
        mBtnClose = findViewById(R.id.btn_single_collect_close);
        mTvStuName = findViewById(R.id.tv_single_collect_student_name);
        mTvStuClassName = findViewById(R.id.tv_single_collect_student_class);
        mBtnCancelCollect = findViewById(R.id.btn_single_collect_cancel);
        mCsbSynButton = findViewById(R.id.btn_single_collect_synchronous);
        ViewStub vsImages = findViewById(R.id.vs_single_collect_images);
        ViewStub vsKeyboard = findViewById(R.id.vs_single_collect_keyboard);

        mTvStuName.setText(mUserName);
        mTvStuClassName.setText(mStuClassName);

        // Only one stub is inflated. For type 2, mVpSingleCollect, mIndicator and mPlayManager
        // stay null, which is why later code checks them or skips them for type 2.
        if (mAnswerType == 2) {
            //文字，只展示键盘内容
            vsKeyboard.inflate();
            mLlSingleCollectKeyboard = findViewById(R.id.ll_single_collect_keyboard);
            initKeyBoardContent();
        } else {
            //图片类型的页面
            vsImages.inflate();
            mVpSingleCollect = findViewById(R.id.vp_single_collect_content);
            mIndicator = findViewById(R.id.indicator_single_collect_content);

            initHandWritingContent();
            // Both listeners are set on a shared instance obtained through newInstance(), so
            // recording and image clicks from the pager reach this activity.
            SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(this);
            SingleCorrectPagerClickListener.newInstance().setImageItemClickListener(this);
            //录音播放初始化
            mPlayManager = new ImageSmallClassPlayManager();
        }
    }

    private void setImageViewDrawable() {
        mBtnCancelCollect.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.simple_cancel_collection));
    }

    private void setListener() {
        mBtnClose.setOnClickListener(this);
        mBtnCancelCollect.setOnClickListener(this);
        mCsbSynButton.setOnClickListener(this);
        mClSingleCollectStudent.setOnClickListener(v -> {
            finish();
        });
    }

    private void initKeyBoardContent() {
        for (CollectStuAnswer simpleStuAnswer : mPageBeanImages) {
            // Each entry's text is parsed as JSON into SimpleAnswerInfoBean. Entries that parse to
            // null are skipped, and each row shows the entry's own index, not its position in the
            // list.
            SimpleAnswerInfoBean simpleAnswerInfoBean = GsonUtil.fromJson(SimpleAnswerInfoBean.class, simpleStuAnswer.getText());
            if (simpleAnswerInfoBean != null) {
                SimpleKeyboardItemGroup keyboardItemGroup = new SimpleKeyboardItemGroup(this, null);
                keyboardItemGroup.setContent(false, simpleStuAnswer.getIndex(), simpleAnswerInfoBean.getAnswers());
                mLlSingleCollectKeyboard.addView(keyboardItemGroup, getItemLayoutParams());
            }
        }
    }

    private LinearLayout.LayoutParams getItemLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // The 6dp bottom margin separates the stacked keyboard rows.
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_6);
        return lp;
    }

    /**
     * 加载图片
     */
    private void initHandWritingContent() {
        // The adapter receives onBackPressed as a callback, so a page can close this screen the
        // same way the back key does.
        mPagerAdapter = new CollectViewPagerAdapter(mPageBeanImages, this,  this::onBackPressed);
        mPagerAdapter.setViewPager(mVpSingleCollect);
        // Two-way sync: clicking the indicator moves the pager here, and onPageSelected moves the
        // indicator when the page changes.
        mIndicator.setTotalCount(mPageBeanImages.size(), new IndicatorView.IIndicatorClickObserver() {
            @Override
            public void onIndicatorClick(int selectIndex) {
                mVpSingleCollect.setCurrentItem(selectIndex);
            }
        });
        mVpSingleCollect.setAdapter(mPagerAdapter);
        mVpSingleCollect.addOnPageChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        if (mVpSingleCollect != null) {
            // Resets the pager to the first page before the activity finishes.
            mVpSingleCollect.setCurrentItem(0);
        }
        //退出页面时，停止相关操作
        if (mAnswerType != 2) {
            SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(null);
            if (mPlayManager != null) {
                mPlayManager.clear();
            }
        }
        super.onBackPressed();
    }

    @Override
    public SingleCollectPresenter initPresenter() {
        return new SingleCollectPresenter();
    }

    @Override
    protected void netWorkChange(boolean has, int netType) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only reached for image types, the only case in which the pager and indicator exist.
        mIndicator.setSelectedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(int index, ImageRecordReqBean.ImageSmallClassInfo info) {
        //播放录音
        mPlayManager.playRecord(index, info, null);
    }

    @Override
    public void onItemLongClick(int index, ImageRecordReqBean.ImageSmallClassInfo info) {

    }

    @Override
    public void onImageLongClick(float x, float y, int squareSideLength, int diameter, String imageUrl, boolean success, ImageLongClickAssist.IClearCacheAndReloadImageObserver clearAndReloadImageObserver) {
        if (mImageLongClickAssist != null) {
            mImageLongClickAssist.showFloatMenu((int) x, (int) y, squareSideLength, diameter, imageUrl, success, clearAndReloadImageObserver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the floating-menu helper created in initView.
        if (mImageLongClickAssist != null) {
            mImageLongClickAssist.clear();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any button is handled.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int resId = v.getId();
        if (resId == R.id.btn_single_collect_close) {
            onBackPressed();
        } else if (resId == R.id.btn_single_collect_cancel) {//取消收藏
            // Neither cancel nor sync sends a request without a network.
            if (getHasNoNetWorkStatus()) {
                return;
            }
            if (cancelCollectStuAnswerReqBean == null) {
                // The second constructor argument is always an empty string here; the id comes
                // from the bean on every click.
                cancelCollectStuAnswerReqBean = new CancelCollectStuAnswerReqBean(mCollectAnswerBean.getFavoId(), "");
            } else {
                cancelCollectStuAnswerReqBean.setFavoId(mCollectAnswerBean.getFavoId());
            }
            CollectReqManager.getInstance().cancelCollect(cancelCollectStuAnswerReqBean, new CollectReqManager.CancelCollectResultObserver() {
                @Override
                public void successCallBack() {
                    // Broadcasts the removed favourite's id to listeners of this action, then
                    // closes. On failure, only a toast is shown and the screen stays open.
                    ContextMessage.sendMsg("action_tea_cancel_collect", mCollectAnswerBean.getFavoId());
                    finish();
                }

                @Override
                public void failedCallBack(int errorCode, String msg) {
                    ToastUtils.showShort("取消收藏失败！code=" + errorCode + " msg=" + msg);
                }
            });
        } else if (resId == R.id.btn_single_collect_synchronous) {//同步课堂
            if (getHasNoNetWorkStatus()) {
                return;
            }
            // Maps the answer type to a sync type: 1→8, 2→10, 3→9, and anything else stays 0. For
            // example, a text answer (type 2) is synced as type 10.
            int synchronousType = 0;
            switch (mAnswerType) {
                case 1:
                    synchronousType = 8;
                    break;
                case 2:
                    synchronousType = 10;
                    break;
                case 3:
                    synchronousType = 9;
                    break;
                default:
                    break;
            }
            Intent intent = new Intent();
            intent.putExtra("synchronousType", synchronousType);
            intent.putExtra("desktopId", mCollectAnswerBean.getDesktopId());
            intent.putExtra("taskId", mCollectAnswerBean.getTaskId());
            intent.putExtra("is_from_collect", true);
            intent.putExtra("simple_favoid", mFavoId);
            intent.putExtra("student_name", mUserName);
            intent.putExtra("is_comment", true);
            // The intent carries the desktop, task and favourite ids plus the student name.
            // Starting the screen is left to the registered bridge observer.
            SimpleBridgeManager.getInstance().getSimpleBridgeObserver().startSyncActivity(intent);
        }
    }
}
