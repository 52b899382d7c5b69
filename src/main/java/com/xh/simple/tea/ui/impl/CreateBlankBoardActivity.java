/*
 * Builds the teacher screen for writing blank whiteboard pages and sending them as a task, one
 * BlankInViewPagerView per page in a ViewPager, with a page indicator and a shared handwriting
 * tool bound to the current page. The presenter delivers saved pages through showBlankList, which
 * builds the views. Page list, pager adapter, indicator and tool are kept in step on every add,
 * delete, page change and write-mode change. Sending runs in stages: upload paths the presenter
 * already holds, or upload local screenshots, or first capture each page to an image and save its
 * content to a per-classroom temp file. isCreateTask guards this flow against re-entry.
 */
package com.xh.simple.tea.ui.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.common.widget.ExtViewPager;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.simple.tea.presenter.impl.CreateBlankBoardPresenter;
import com.xh.simple.tea.ui.ICreateBlankBoardView;
import com.xh.simple.tea.weiget.ChoiceWriteTypeViewGroup;
import com.xh.simple_module.R;
import com.xh.tea.blankboard.bean.BlankImageReqBean;
import com.xh.tea.blankboard.blank.widget.BlankBoardIndicatorView;
import com.xh.tea.blankboard.blank.widget.BlankInViewPagerView;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHKeyBoardUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 创建空白板页面
 */
public class CreateBlankBoardActivity extends BaseActivity<ICreateBlankBoardView, CreateBlankBoardPresenter> implements ICreateBlankBoardView, BlankInViewPagerView.OnItemClickListener, ViewPager.OnPageChangeListener, View.OnClickListener, ChoiceWriteTypeViewGroup.IChangeWriteTypeObserver {
    /**
     * Log tag used when printing the paths of the generated page images.
     */
    private final String TAG = "tealog";
    private TextView mSendTv;
    private ExtViewPager mBlankViewpager;
    private BlankPageAdapter mAdapter;
    private ImageView mDeleteIv;
    private ChoiceWriteTypeViewGroup mWriteTypeViewGroup;
    private HandWritingToolView mHandWritingToolsView;
    private ImageView mBackIv;
    /**
     * 图片路径
     */
    public List<String> cropImagePathList = new ArrayList<>();
    /**
     * 列表数据
     */
    List<BlankImageReqBean> mTempBlankImageReqBeanList = new ArrayList<>();
    private Gson mGson;
    /**
     * 是否为页号点击切换
     */
    private boolean isClickIndex = false;
    /**
     * Page views in display order. The adapter, indicator and handwriting tool all index into this
     * list, so a position here is a ViewPager position.
     */
    private List<BlankInViewPagerView> mViewList = new ArrayList<>();
    /**
     * 是否为手写模式
     */
    private boolean mIsHandMode = true;
    /**
     * 底部操作面板父布局
     */
    private ConstraintLayout mCLBottomContent;
    /**
     * 页码
     */
    private BlankBoardIndicatorView mIndicator;
    /**
     * 上方操作面板父布局
     */
    private ConstraintLayout mClHeadContent;

    /**
     * 总共页数
     */
    private int mTotalCount = 1;
    /**
     * 头尾是否显示
     */
    private boolean isHeadAndBottomShow = true;
    /**
     * 头尾动画是否正在执行
     */
    private boolean isDoingAnim = false;
    /**
     * 是否创建任务
     */
    private boolean isCreateTask = false;
    /**
     * 上方操作面板的高度
     */
    private int mHeadHeight = 0;
    /**
     * 下方操作面板的高度
     */
    private int mFootHeight = 0;

    @Override
    protected boolean isFullScreenWithStatusBar() {
        // Sets the status bar colour as a side effect and returns false, so the screen is not laid
        // out full screen under the status bar.
        mStatusBarHelper.setStatusBarColor(R.color.color_FFFFFF);
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_create_blank_board;
    }

    @Override
    public void initView() {
        mGson = new Gson();
        // The presenter is set up before the views are looked up. The progress indicator is shown
        // before the saved pages are requested, and showBlankList then builds the pages.
        presenter.init();
        findView();
        showProgress();
        presenter.getLocalData();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    private void findView() {
        mBackIv = (ImageView) generateFindViewById(R.id.blank_create_back_iv);
        mWriteTypeViewGroup = (ChoiceWriteTypeViewGroup) generateFindViewById(R.id.choice_write_type_view_group_blank);
        mHandWritingToolsView = (HandWritingToolView) generateFindViewById(R.id.blank_create_hand_tool_view);
        mSendTv = (TextView) generateFindViewById(R.id.blank_create_send_tv);
        mDeleteIv = (ImageView) generateFindViewById(R.id.blank_create_delete_blank_iv);
        mBlankViewpager = (ExtViewPager) generateFindViewById(R.id.blank_create_board_vp);
        mIndicator = (BlankBoardIndicatorView) generateFindViewById(R.id.blank_create_indicator_view);
        mCLBottomContent = findViewById(R.id.blank_bottom_rl);
        mClHeadContent = findViewById(R.id.blank_head_rl);

        mSendTv.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_shape_button_selector));
        mDeleteIv.setOnClickListener(this);
        mSendTv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mHandWritingToolsView.setVisibility(View.VISIBLE);
        mWriteTypeViewGroup.registerChangeWriteTypeObserver(this);

    }

    @Override
    public void showBlankList(List<BlankImageReqBean> blankImageReqBeen) {
        // A null or empty list leaves mTotalCount at 1 and the default empty list, so
        // initViewPager builds one empty page. A list of 3 beans gives 3 pages filled with their
        // strokes and text.
        if (!Utils.isListEmpty(blankImageReqBeen)) {
            mTempBlankImageReqBeanList = blankImageReqBeen;
            mTotalCount = blankImageReqBeen.size();
        }
        initViewPager();
        initIndicator();
        mWriteTypeViewGroup.changeInputMode(false, true);

    }

    private void initViewPager() {
        // get(i) relies on mTotalCount equalling the list size whenever the list is non-empty,
        // which showBlankList sets together.
        for (int i = 0; i < mTotalCount; i++) {
            BlankInViewPagerView view = new BlankInViewPagerView(this);
            view.setInputMode(mIsHandMode);
            if (!Utils.isListEmpty(mTempBlankImageReqBeanList)) {
                BlankImageReqBean bean = mTempBlankImageReqBeanList.get(i);
                view.setTeacherStrokes(bean.getHandWriting());
                view.setTeacherInput(bean.getTextContent());
            }
            view.setOnItemClickListener(this);
            mViewList.add(view);
        }
        // Every page is kept as an offscreen page, so all of them stay attached to the pager. The
        // loops that use getChildCount as the page count depend on this.
        mBlankViewpager.setOffscreenPageLimit(mViewList.size());
        mAdapter = new BlankPageAdapter();
        mBlankViewpager.setAdapter(mAdapter);
        mBlankViewpager.setCurrentItem(0);
        mBlankViewpager.addOnPageChangeListener(this);

        // After setting item 0, the tool draws into the first page's handwriting view.
        int index = mBlankViewpager.getCurrentItem();
        BlankInViewPagerView view = mViewList.get(index);
        mHandWritingToolsView.setHandWritingView(view.getHandWritingView());
    }

    private void initIndicator() {
        // Indicator positions are 1-based, so setIndex(1, 3) shows the first of three pages.
        mIndicator.setIndex(1, mViewList.size());
        mIndicator.setOnClickListener(new BlankBoardIndicatorView.BlankBoardOnClickListener() {
            @Override
            public void nextClick(int position) {
                // Flags the page change as coming from the indicator, so onPageSelected does not
                // overwrite the index the indicator already shows.
                isClickIndex = true;
                mBlankViewpager.setCurrentItem(position, true);
            }

            @Override
            public void beforeClick(int position) {
                isClickIndex = true;
                mBlankViewpager.setCurrentItem(position, true);
            }

            @Override
            public void addClick(int position) {
                // A new page is appended at the end and the indicator jumps to it, e.g.
                // setIndex(4, 4) when a fourth page is added. isClickIndex is not set here, so
                // onPageSelected also updates the indicator.
                BlankInViewPagerView view = new BlankInViewPagerView(CreateBlankBoardActivity.this);
                view.setInputMode(mIsHandMode);
                view.setOnItemClickListener(CreateBlankBoardActivity.this);
                mViewList.add(view);
                mIndicator.setIndex(mViewList.size(), mViewList.size());
                mAdapter.notifyDataSetChanged();
                // The offscreen limit is raised to the new size so the new page stays attached
                // like the others.
                mBlankViewpager.setOffscreenPageLimit(mViewList.size());
                mBlankViewpager.setCurrentItem(position);
                // Passing !mIsHandMode as isKeyRead keeps the current mode: in hand mode true
                // becomes false, and onChangeWriteType sets mIsHandMode back to true. The mode is
                // reapplied to every page, including the new one, and the tool and click listeners
                // are rebound.
                onChangeWriteType(!mIsHandMode);
            }
        });
    }

    @Override
    public CreateBlankBoardPresenter initPresenter() {
        return new CreateBlankBoardPresenter();
    }

    @Override
    protected void netWorkChange(boolean hasNet, int netWorkType) {

    }

    @Override
    public void onItemClick(boolean isHandMode) {

        // Taps on a page toggle the top and bottom panels only in hand mode. A tap while the
        // panels are moving is dropped.
        if (isHandMode) {
            if (isDoingAnim) {
                return;
            }
            ObjectAnimator head;
            ObjectAnimator foot;
            if (isHeadAndBottomShow) {
                // Heights are read on the first hide and kept, so the show animation later moves
                // the panels back by the same distance even while they are off screen.
                if (mHeadHeight == 0) {
                    mHeadHeight = mClHeadContent.getHeight();
                }
                if (mFootHeight == 0) {
                    mFootHeight = mCLBottomContent.getHeight();
                }
                // Hiding moves the head up and the foot down by their own heights. For a head 120
                // px high, translationY goes from 0 to -120. Showing runs the same values in
                // reverse.
                head = ObjectAnimator.ofFloat(mClHeadContent, "translationY", 0f, -mHeadHeight);
                foot = ObjectAnimator.ofFloat(mCLBottomContent, "translationY", 0f, mFootHeight);
            } else {
                head = ObjectAnimator.ofFloat(mClHeadContent, "translationY", -mHeadHeight, 0f);
                foot = ObjectAnimator.ofFloat(mCLBottomContent, "translationY", mFootHeight, 0f);
            }
            head.setDuration(300);
            foot.setDuration(300);
            isDoingAnim = true;
            // Both animators run for 300 ms, so only the head's end listener flips the shown state
            // and clears the busy flag.
            head.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isHeadAndBottomShow = !isHeadAndBottomShow;
                    isDoingAnim = false;
                }
            });
            head.start();
            foot.start();
        }
    }

    @Override
    public void onPageSelected(int position) {
        BlankInViewPagerView view = mViewList.get(position);
        // In hand mode the tool is reset and moved to the newly selected page's handwriting view
        // so strokes go to the visible page.
        if (mIsHandMode) {
            mHandWritingToolsView.resetUI();
            mHandWritingToolsView.setHandWritingView(view.getHandWritingView());
        }
        // The indicator shows position + 1. isClickIndex is always cleared, so only the first
        // selection after an indicator click is skipped.
        if (!isClickIndex) {
            mIndicator.setIndex(position + 1, mViewList.size());
        }
        isClickIndex = false;
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are ignored for all three buttons.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v == mDeleteIv) {
            try {
                // The first page's background view is passed to close the keyboard before the
                // dialog opens. Any exception is printed and the dialog still shows.
                XHKeyBoardUtil.closeKeybord(mViewList.get(0).getBgImage(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showDeleteDialog();
        } else if (v == mBackIv) {
            finishView();
        } else if (v == mSendTv) {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }

            // Sending is refused while the panels are animating. The keyboard is hidden before the
            // pages are checked.
            if (isDoingAnim) {
                return;
            }
            hideKeyBoard();

            // If any page reports it is unfinished, the user confirms in a dialog, which calls
            // doCropAndCreateTask directly. Otherwise the task runs 100 ms later, posted on the
            // send button.
            if (checkUnFinish()) {
                showUnFinishDialog();
            } else {
                mSendTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doCropAndCreateTask();
                    }
                }, 100);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyBoard();
    }

    // 隐藏键盘
    private void hideKeyBoard() {
        // Guards against being called before findView has set the pager. The loop is bounded by
        // both the attached child count and the list size.
        if (mBlankViewpager == null || mViewList == null) {
            return;
        }
        int total = mBlankViewpager.getChildCount();
        for (int i = 0; i < total; i++) {
            if (mViewList.size() > i)
                mViewList.get(i).hideKeyBoard();
        }
    }

    private boolean checkUnFinish() {
        // Returns true at the first page that reports it is unfinished, checking pages 0 to the
        // attached child count minus one.
        int total = mBlankViewpager.getChildCount();
        for (int i = 0; i < total; i++) {
            if (mViewList.get(i).checkUnFinish()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 弹出确认删除对话框
     */
    private void showDeleteDialog() {
        CommonDialogHelper.getInstance().setFirstButtonText("取消")
                .setSecButtonText("确定")
                .setTitle("")
                .setMsgContent("<font color='#333333'" +
                        " font-size='24px'>确定删除该白板?</font> ")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                    }

                    @Override
                    public void secButtonClick() {
                        deletePage();
                    }
                }).show();
    }

    /**
     * 删除这一页
     */
    private void deletePage() {
        // Deleting the only page removes it, deletes this classroom's saved temp file and closes
        // the screen.
        if (mAdapter.getCount() == 1) {
            mViewList.remove(0);
            XHFileUtil.deleteFile(FilePathUtil.getBlankTempFilePath(ClassRoomConfig.getInstance().getClassRoomId()));
            finish();
            return;
        }
        int position = mBlankViewpager.getCurrentItem();
        // The removed page's click listener is cleared. After notifyDataSetChanged the adapter's
        // POSITION_NONE rebuilds all pages, and the indicator and pager both return to the first
        // page.
        mViewList.get(position).setOnItemClickListener(null);
        mViewList.remove(position);
        mIndicator.setIndex(1, mViewList.size());
        mAdapter.notifyDataSetChanged();
        mBlankViewpager.setCurrentItem(0);
        mBlankViewpager.setOffscreenPageLimit(mViewList.size());
    }

    /**
     * 弹出是否有未完成对话框
     */
    private void showUnFinishDialog() {
        CommonNewInstanceDialogHelper.getInstance().setFirstButtonText("取消")
                .setSecButtonText("确定")
                .setTitle("")
                .setMsgContent("<font color='#333333'" +
                        " font-size='24px'>有空白板确定发送" +
                        "?</font> ")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                    }

                    @Override
                    public void secButtonClick() {
                        doCropAndCreateTask();
                    }
                }).show();
    }

    /**
     * 生成图并执行创建任务接口
     */
    private void doCropAndCreateTask() {
        // This guard stops a double submit from the delayed send and the dialog confirm. It is
        // cleared only by createTaskFailed, a failed screenshot, finishView and onDestroy, so after
        // a success a second send does nothing.
        if (isCreateTask) {
            return;
        }
        isCreateTask = true;

        try {
            // Each stage is skipped once its output covers every page. Paths already uploaded go
            // straight to task creation. Local images for all pages are uploaded. Otherwise the
            // pages are captured again.
            List<String> filePathList = presenter.getFileServiceImagePathList();
            if (filePathList.size() == mBlankViewpager.getChildCount()) {
                presenter.doCreateTask(filePathList);
                return;
            }
            if (cropImagePathList.size() == mBlankViewpager.getChildCount()) {
                presenter.doUploadFileService(cropImagePathList);
                return;
            }
            doConvert2webp();
        } catch (Exception e) {
            // An exception here is only printed. isCreateTask stays set until one of the resets in
            // the guard comment runs.
            e.printStackTrace();
        }

    }

    @Override
    public void createTaskFailed() {
        isCreateTask = false;
    }

    /**
     * webp图片生成之后，上传文件
     */
    private void doConvert2webp() {
        // Both lists are cleared so that the capture and the save rebuild them from the current
        // pages only.
        mTempBlankImageReqBeanList.clear();

        cropImagePathList.clear();
        int total = mBlankViewpager.getChildCount();
        SparseArray<List<View>> temp = new SparseArray<>();
        for (int i = 0; i < total; i++) {
            BlankInViewPagerView viewPagerView = mViewList.get(i);
            // Each page is laid out, then its background image and writable handwriting views are
            // grouped under the page index. This lets the capture result come back keyed by page.
            viewPagerView.setLayout();
            List<View> tempViews = Arrays.asList(viewPagerView.getBgImage(), viewPagerView.getWritableHandwriting());
            temp.put(i, tempViews);
        }

        // The content save runs in the background while the capture starts. The progress indicator
        // covers the capture.
        saveContent();
        showProgress();


        ScreenshotViewUtil.getInstance().saveViewToFullScreenBitmap(temp, new ScreenshotViewUtil.ISaveAndParseMapWebpObserver() {
            @Override
            public void onResultSuccess(SparseArray<String> resultMap) {
                int size = resultMap.size();
                // SparseArray keys iterate in ascending order, so the paths are added in page
                // order, e.g. keys 0, 1, 2 give page 1, 2, 3.
                for (int i = 0; i < size; i++) {
                    int key = resultMap.keyAt(i);
                    cropImagePathList.add(resultMap.get(key));
                }
                HLog.d(TAG, "白板生成图片路径: " + cropImagePathList);
                presenter.doUploadFileService(cropImagePathList);
            }

            @Override
            public void onResultFail() {
                // A failed capture clears the guard so another send can retry, and hides the
                // progress indicator.
                isCreateTask = false;
                hideProgress();
            }
        });


    }

    /**
     * 内容保存到本地
     */
    private void saveContent() {
        new AbstractRxAsyncTask<String>() {

            @Override
            protected String call() {
                // Runs off the main thread. One bean is built per attached page, with its index,
                // strokes and typed text. The whole list is written as JSON to this classroom's
                // temp path with append set to false, replacing the old contents.
                int total = mBlankViewpager.getChildCount();
                for (int i = 0; i < total; i++) {
                    BlankInViewPagerView tempView = mViewList.get(i);
                    BlankImageReqBean temp = new BlankImageReqBean("", i
                            , tempView.getTeacherStrokes(), 0, tempView.getInputString());
                    mTempBlankImageReqBeanList.add(temp);
                }
                XHFileUtil.writeFileFromString(FilePathUtil.getBlankTempFilePath(ClassRoomConfig.getInstance().getClassRoomId()),
                        mGson.toJson(mTempBlankImageReqBeanList), false);
                return null;
            }

            @Override
            protected void onResult(String result) {

            }
        }.execute();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the capture helper, deletes the generated page images, detaches every page view
        // and hides the keyboard as the screen goes away.
        isCreateTask = false;
        ScreenshotViewUtil.getInstance().clear();
        for (String filePath : cropImagePathList) {
            XHFileUtil.deleteFile(filePath);
        }
        for (BlankInViewPagerView viewPagerView : mViewList) {
            viewPagerView.detach();
        }
        hideSoftKeyboard();
    }

    @Override
    public void finishView() {
        // Clears the guard and hides the keyboard on every page before closing.
        isCreateTask = false;
        hideKeyBoard();
        finish();
    }

    @Override
    public void onChangeWriteType(boolean isKeyRead) {
        // isKeyRead true means keyboard input, so mIsHandMode is its inverse and is pushed to
        // every page.
        mIsHandMode = !isKeyRead;
        for (BlankInViewPagerView view : mViewList) {
            view.setInputMode(mIsHandMode);
        }
        // Hand mode shows the tool, binds it to the current page and gives every page this click
        // listener so taps toggle the panels. Keyboard mode hides the tool and removes the
        // listeners, so onItemClick no longer fires.
        if (mIsHandMode) {
            hideSoftKeyboard();
            mHandWritingToolsView.setVisibility(View.VISIBLE);

            int position = mBlankViewpager.getCurrentItem();
            BlankInViewPagerView view = mViewList.get(position);
            mHandWritingToolsView.setHandWritingView(view.getHandWritingView());
            mHandWritingToolsView.resetUI();

            for (BlankInViewPagerView viewPagerView : mViewList) {
                viewPagerView.setOnItemClickListener(this);
            }
        } else {
            mHandWritingToolsView.setVisibility(View.GONE);
            for (BlankInViewPagerView viewPagerView : mViewList) {
                viewPagerView.setOnItemClickListener(null);
            }
        }
    }

    /**
     * Serves the root views of mViewList as pages, so adding to or removing from that list
     * followed by notifyDataSetChanged changes what the pager shows.
     */
    public class BlankPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list reports zero pages instead of failing.
            return mViewList == null ? 0 : mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BlankInViewPagerView view = mViewList.get(position);
            // The page's root view is both added to the pager and returned as its key, which
            // isViewFromObject compares by identity.
            container.addView(view.mRootView);
            return view.mRootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // With an empty list no view matches, so no page is treated as shown.
            return mViewList.size() != 0 && view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // 返回POSITION_NONE,使notifyDataSetChanged时重建所有页面
            return POSITION_NONE;
        }

    }
}
