/*
 * Shows one student's answer to a simple topic, either as a single answer image (handwriting mode)
 * or as a vertical list of keyboard answer groups. getBundleData fills the fields from the
 * fragment arguments. initView reads those fields, so the arguments must already be read when it
 * runs. initView binds the views, shows only the container for the current mode, disables drawing,
 * runs the subclass hooks and then asks the presenter for the answer. initDataLayoutByTea and
 * initCollectDataLayoutByTea rebuild the content from a live answer or a collected answer.
 * loadImage fits the loaded bitmap to the image view's width and, on failure, makes the image
 * clickable to retry.
 */
package com.xh.business_module.synchronous.ui.impl.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.R;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.synchronous.presenter.impl.SynSimpleTopicPresenter;
import com.xh.business_module.synchronous.ui.ISynSimpleTopicView;
import com.xh.business_module.synchronous.ui.impl.SynTeaActivity;
import com.xh.comm.utils.GlideUtils;
import com.xh.comm.utils.Utils;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseFragment;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.stu.bean.request.CollectStuAnswer;
import com.xh.simple.comm.weiget.SimpleKeyboardItemGroup;
import com.xh.tea.weiget.DrawableScrollView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

import java.util.List;

/**
 * ClassName SynSimpleTopicFragment
 * <p>
 * Description 同步简单题
 * <p>
 */
public class SynSimpleTopicFragment extends BaseFragment<ISynSimpleTopicView, SynSimpleTopicPresenter> implements ISynSimpleTopicView, View.OnClickListener {

    private static final String TAG = "SynSimpleTopicFragment";
    //布局控件
    protected SyncHandWritingView mHandWritingView;
    /**
     * Scroll container around the answer content. It is scrolled back to the top on every rebuild
     * and stretched to mAreaHeight when a loaded image is shorter than that.
     */
    protected DrawableScrollView mScrollView;
    /**
     * Holds one SimpleKeyboardItemGroup per answer in keyboard mode; it is hidden in handwriting
     * mode.
     */
    private LinearLayout mLlSynKeyboard;
    private ImageView mIvSynHandwriting;
    /*************************参数************************/
    //收到通知学生id
    protected int mStuId;
    //创建的桌面任务id
    protected String mDeskTopId;
    //添加的资料任务id
    protected String mTaskId;
    // 同步区域宽度
    private int mAreaWidth;
    //同步区域高度
    private int mAreaHeight;
    //是否是手写
    private boolean isHandWriting;
    //是否是老师端
    private boolean mIsTeacher;
    /**
     * When true, answers are fetched by mFavoId through the collect path instead of by task and
     * student id.
     */
    private boolean isFromCollect;
    private String mFavoId;
    /**
     * Kept in a field so a tap after a failed load can retry the same URL through onClick.
     */
    private String mLoadImageUrl;

    @Override
    public void sendDataToStudent(int StuId) {

    }

    @Override
    public void notifyStuSyn(boolean isClick) {
    }

    @Override
    public void reLoadDataFailed() {
        // With no usable data the host activity is closed. getActivity() is null once the fragment
        // is detached, so nothing is finished then.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void initDataLayoutByTea(List<SimpleAnswerInfoBean> beanList) {
        // Clearing and scrolling happen before the empty check, so the previous student's strokes
        // and position are gone even when the new answer list is empty.
        mHandWritingView.clear();
        //重置ScrollView
        mScrollView.scrollTo(0, 0);
        //添加控件
        if (beanList == null || beanList.size() == 0) {
            return;
        }
        //手写题目
        if (isHandWriting) {
            // Handwriting mode shows only the last answer URL of the first bean. For example, if
            // the first bean holds three answers, the third one's URL is loaded and every other
            // bean is ignored.
            List<SimpleAnswerUrlBean> images = beanList.get(0).getAnswers();
            mLoadImageUrl = images.get(images.size() - 1).getAnswer();
            loadImage();
        } else {
            // Groups from the previous student are removed first; without this, each rebuild would
            // append to the old list.
            mLlSynKeyboard.removeAllViews();
            //键盘类型
            for (SimpleAnswerInfoBean infoBean : beanList) {
                if (infoBean != null) {
                    // One group is added per non-null bean, in list order, labelled with the
                    // bean's own index.
                    addSimpleKeyboardItemGroup(infoBean.getIndex(), infoBean.getAnswers());
                }
            }
            HLog.d(TAG, "initDataLayoutByTea: mLlSynKeyboard.getChild=" + mLlSynKeyboard.getChildCount());
        }
    }

    @Override
    public void initCollectDataLayoutByTea(CollectAnswerBean beanList) {
        mHandWritingView.clear();
        //重置ScrollView
        mScrollView.scrollTo(0, 0);
        //添加控件
        if (beanList.getImages2() == null
                || beanList.getImages2().isEmpty()) {
            return;
        }
        // On the teacher side the host must be a SynTeaActivity. Its handwriting tool is reset
        // with false before the collected answer is shown.
        if (mIsTeacher && getActivity() != null) {
            ((SynTeaActivity) getActivity()).resetHandwritingTool(mHandWritingView, false);
        }
        //手写题目
        if (isHandWriting) {
            List<CollectStuAnswer> images = beanList.getImages2();
            // Collected handwriting answers use the first image URL, unlike the live path, which
            // uses the last answer of the first bean.
            mLoadImageUrl = images.get(0).getImageUrl();
            loadImage();
        } else {
            mLlSynKeyboard.removeAllViews();
            //键盘类型
            for (CollectStuAnswer collectStuAnswer : beanList.getImages2()) {
                // Each collected entry carries its answer as JSON text and is parsed into a
                // SimpleAnswerInfoBean. Entries that parse to null are skipped, and the group
                // index comes from the collected entry, not from the parsed bean.
                SimpleAnswerInfoBean infoBean = GsonUtil.fromJson(SimpleAnswerInfoBean.class,
                        collectStuAnswer.getText());
                if (infoBean != null) {
                    addSimpleKeyboardItemGroup(collectStuAnswer.getIndex(), infoBean.getAnswers());
                }
            }
        }
    }

    private void addSimpleKeyboardItemGroup(int index, List<SimpleAnswerUrlBean> answers) {
        // A detached fragment has no context, so the group is silently not added.
        if (getContext() != null) {
            SimpleKeyboardItemGroup simpleKeyboardItemGroup = new SimpleKeyboardItemGroup(getContext());
            simpleKeyboardItemGroup.setContent(false, index, answers);
            mLlSynKeyboard.addView(simpleKeyboardItemGroup, getItemLayoutParams());
        }
    }

    private LinearLayout.LayoutParams getItemLayoutParams() {
        // A new params object is built for every item: full width, content height, centred, with a
        // 6 dp bottom margin converted to pixels as the gap between groups.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(6);
        return layoutParams;
    }


    /**
     * Empty hook run from initView after drawing is disabled and before the answer is requested;
     * subclasses may override it.
     */
    protected void initHandWriting() {

    }

    @Override
    public void notifyTeaComeIn() {

    }

    @Override
    public int layoutId() {
        return R.layout.fragment_syn_simple_topic_fragment;
    }

    @Override
    protected void getBundleData() {
        // Keys missing from the bundle leave Bundle defaults: 0 for ints, false for booleans, null
        // for strings. A null bundle leaves every field unset.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
            //同步区域大小
            mAreaWidth = bundle.getInt("syn_area_width");
            mAreaHeight = bundle.getInt("syn_area_height");
            mDeskTopId = bundle.getString("desktopId");
            isHandWriting = bundle.getBoolean("simpleIsHandwriting");
            mIsTeacher = bundle.getBoolean("isTeacher");
            //是否来自收藏
            isFromCollect = bundle.getBoolean("is_from_collect");
            mStuId = bundle.getInt("student_id");
            mFavoId = bundle.getString("simple_favoid");
        }
    }

    /**
     * Empty hook run from initView right after initHandWriting; the student subclass overrides it
     * to configure the scroll view.
     */
    protected void initScrollView() {

    }

    @Override
    public void initView() {
        mScrollView = (DrawableScrollView) mRootView.findViewById(R.id.sv_syn_handwriting_simple_topic);
        mLlSynKeyboard = (LinearLayout) mRootView.findViewById(R.id.ll_syn_keyboard_simple_topic);
        mIvSynHandwriting = (ImageView) mRootView.findViewById(R.id.iv_syn_handwriting_simple_topic);
        mHandWritingView = (SyncHandWritingView) mRootView.findViewById(R.id.handwriting_syn_handwriting_simple_topic);
        // Exactly one of the two containers is visible, fixed by the mode read from the arguments.
        if (isHandWriting) {
            mIvSynHandwriting.setVisibility(View.VISIBLE);
            mLlSynKeyboard.setVisibility(View.GONE);
        } else {
            mIvSynHandwriting.setVisibility(View.GONE);
            mLlSynKeyboard.setVisibility(View.VISIBLE);
        }
        // The handwriting layer only replays strokes here; the user cannot draw on it.
        mHandWritingView.setCanDraw(false);
        initHandWriting();
        initScrollView();
        //获取学生同步信息
        getSynSingleStudentAnswer(mStuId, true);

    }

    /**
     * Cancels any geometry in progress and clears strokes before loading, so old content does not
     * linger under the new answer. The collect path ignores both stuId and mTaskId and uses only
     * mFavoId. stuId is still stored for later calls.
     */
    public void getSynSingleStudentAnswer(int stuId, boolean isShowLoading) {
        if (mHandWritingView != null) {
            mHandWritingView.cancelGeometryView();
            mHandWritingView.clear();
        }
        this.mStuId = stuId;
        //考虑到收藏的学生同步
        if (isFromCollect) {
            // The return keeps the collected answer from also triggering a live-answer request.
            presenter.getCollectStudentAnswer(mIsTeacher, mFavoId, isShowLoading);
            return;
        }
        presenter.getSingleStudentAnswer(mIsTeacher, mTaskId, mStuId, isShowLoading);
    }

    @Override
    public void showMaterialInfo(MaterialInfoEntity entity) {

    }

    @Override
    public SynSimpleTopicPresenter initPresenter() {
        return new SynSimpleTopicPresenter();
    }

    /**
     * Only registered on the image view after a failed load, so a tap retries loadImage.
     */
    @Override
    public void onClick(View v) {
        //加载图片
        loadImage();
    }


    @Override
    public void onMsgEvent(String action, Object obj) {
        super.onMsgEvent(action, obj);
        //在线板书下载完成
        if ("online_handwriting_download_complete".equals(action)) {
            String taskId = (String) obj;
            if (TextUtils.isEmpty(mTaskId) || !mTaskId.equals(taskId)) {
                return;
            }
            MaterialInfoEntity entity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
            if (entity == null) {
                return;
            }
            showMaterialInfo(entity);
        }
    }

    private void loadImage() {
        // Loads mLoadImageUrl into the image view using the SOURCE disk cache strategy. Success
        // clears any retry listener set by an earlier failure.
        GlideUtils.getInstance().loadImage(mLoadImageUrl, mIvSynHandwriting, DiskCacheStrategy.SOURCE, new GlideUtils.ILoadImageResult() {
            @Override
            public void onLoadSuccess(Bitmap resource) {
                mIvSynHandwriting.setOnClickListener(null);
                mIvSynHandwriting.setClickable(false);
                // The view's current width fixes the displayed width. Height keeps the bitmap's
                // aspect ratio with integer division: width 800 and a bitmap of 1000x1500 give
                // 800*1500/1000 = 1200.
                int width = mIvSynHandwriting.getWidth();
                resource = Utils.getCalculateLimitBitmap(resource);
                int height = width * resource.getHeight() / resource.getWidth();
                //设置控件大小关联
                ViewGroup.LayoutParams layoutParams = mIvSynHandwriting.getLayoutParams();
                layoutParams.height = height;
                mIvSynHandwriting.setLayoutParams(layoutParams);
                mIvSynHandwriting.setImageBitmap(resource);
                // When the image is shorter than the sync area, the scroll view is forced to
                // mAreaHeight so the synced area keeps its full size.
                if (height < mAreaHeight) {
                    //动态修改高度
                    ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                    lp.height = mAreaHeight;
                    mScrollView.setLayoutParams(lp);
                }
            }

            @Override
            public void onLoadFailed() {
                ToastUtils.showShort("加载失败，点击重新加载图片!");
                // The fragment itself becomes the click listener, so tapping the image retries the
                // load.
                mIvSynHandwriting.setOnClickListener(SynSimpleTopicFragment.this);
            }
        });
    }
}
