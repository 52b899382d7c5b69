/*
 * Shows one simple-topic answer either as a handwriting image with an overlaid handwriting view or
 * as a vertical list of keyboard item groups, chosen by the simpleIsHandwriting bundle flag.
 * initView binds the views, sets up the gesture layout for keyboard mode, runs the initHandWriting
 * and initScrollView hooks, then asks the presenter for the answer by task and student id or by
 * favorite id. The presenter's callbacks initStudentAnswer and initCollectDataLayoutByTea fill the
 * layout; image loading and fitting go through the empty loadHandwritingContent and
 * fitImageToWidth hooks. mReplyIsChange latches true on stroke changes, stroke clearing and score
 * changes, and sendScale reports the gesture zoom and offsets over SynChannelManager.
 */
package com.xh.synchronous.ui.impl.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynScaleInfoBean;
import com.xh.business_module.synchronous.bean.SynSimpleImageRatioBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.simple.tea.weiget.FinalStudentScoreView;
import com.xh.stu.bean.request.CollectStuAnswer;
import com.xh.sync_module.R;
import com.xh.synchronous.base.BaseSynFragment;
import com.xh.synchronous.presenter.impl.SynSimpleTopicPresenter;
import com.xh.synchronous.ui.ISynSimpleTopicView;
import com.xh.synchronous.ui.impl.SynTeaActivity;
import com.xh.synchronous.weiget.SynSimpleKeyboardItemGroup;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SynSimpleTopicFragment extends BaseSynFragment<ISynSimpleTopicView, SynSimpleTopicPresenter>
        implements ISynSimpleTopicView, View.OnClickListener {
    private static final String TAG = "SynSimpleTopicFragment";

    /**
     * Size of the drawing area from the bundle.
     */
    protected int mParentWidth;
    protected int mParentHeight;
    protected String mTaskId;
    protected String mDeskTopId;
    protected String mFavoId;
    /**
     * URL that the loadHandwritingContent hook is expected to load; set to null when the answer
     * has no entries.
     */
    protected String mLoadImageUrl;
    /**
     * The answer entry currently shown in handwriting mode, or null when there is none.
     */
    protected SimpleAnswerUrlBean mImageAnswerUrlBean;
    protected int mImageAnswerIndex;

    protected int mDecodeImageWidth;
    protected int mDecodeImageHeight;

    protected FrameLayout mflContent;
    protected LinearLayout mLlSynKeyboard;
    protected ImageView mIvSynHandwriting;
    protected SyncHandWritingView mHandWritingView;
    /**
     * One handwriting view per keyboard item group, added in the same order as the groups;
     * returned by getHandWritingViewList in keyboard mode.
     */
    protected List<SyncHandWritingView> mKeyboardHandWritingViews = new ArrayList<>();
    protected GestureFrameLayout mGestureFrameLayout;
    protected FrameLayout mFlContainer;
    /**
     * Set to an item's index minus one when that item's strokes change, e.g. index 3 gives 2.
     */
    protected int mCurrentIndex = 0;
    /**
     * Makes firstFitImageToWidth fit the image only once per fragment instance.
     */
    private boolean isFirstOpen = true;

    /**
     * Selects the layout: true shows the image and handwriting view, false shows the keyboard item
     * list.
     */
    protected boolean mIsHandWriting;
    private boolean mIsTeacher;
    protected boolean mIsFromCollect;
    protected int mSynStuId;
    protected boolean mReplyIsChange;
    protected FinalStudentScoreView mStudentScoreView;
    protected int mStudentScore;
    private int mFilterType;
    private int mSortTag;

    @Override
    public int layoutId() {
        return R.layout.fragment_syn_simple_topic_fragment;
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
            mParentWidth = bundle.getInt("syn_area_width");
            mParentHeight = bundle.getInt("syn_area_height");
            mDeskTopId = bundle.getString("desktopId");
            //是否为手写
            mIsHandWriting = bundle.getBoolean("simpleIsHandwriting");
            mIsFromCollect = bundle.getBoolean("is_from_collect");//收藏

            mSynStuId = bundle.getInt("student_id");//同步学生id
            mFavoId = bundle.getString("simple_favoid");//收藏id

            mFilterType = bundle.getInt("simple_filter_type", 0);
            mSortTag = bundle.getInt("simple_sort_tag", 0);
        }

        mIsTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
    }

    @Override
    public void initView() {
        mflContent = mRootView.findViewById(R.id.fl_syn_simple_content);
        mLlSynKeyboard = mRootView.findViewById(R.id.ll_syn_keyboard_simple_topic);
        mIvSynHandwriting = mRootView.findViewById(R.id.iv_syn_handwriting_simple_topic);
        mHandWritingView = mRootView.findViewById(R.id.handwriting_syn_handwriting_simple_topic);
        mGestureFrameLayout = mRootView.findViewById(R.id.syn_gesture_frame_layout);
        mFlContainer = mRootView.findViewById(R.id.fl_container);
        mStudentScoreView = mRootView.findViewById(R.id.cssv_handwriting_score_sync);

        if (mIsHandWriting) {
            mIvSynHandwriting.setVisibility(View.VISIBLE);
            mLlSynKeyboard.setVisibility(View.GONE);
            mHandWritingView.setVisibility(View.VISIBLE);
        } else {
            // Keyboard mode aligns content to the top and keeps zoom at or above 1, so the list
            // cannot shrink below its laid-out size.
            Settings settings = mGestureFrameLayout.getController().getSettings();
            settings.setGravity(Gravity.TOP);//设置顶部对齐
            settings.setMinZoom(1);
            mIvSynHandwriting.setVisibility(View.GONE);
            mLlSynKeyboard.setVisibility(View.VISIBLE);
            mHandWritingView.setVisibility(View.GONE);
        }
        // The handwriting view starts with drawing turned off in both modes.
        mHandWritingView.setCanDraw(false);

        // Both hooks run before the first presenter query is issued.
        initHandWriting();
        initScrollView();
        querySingleStudentAnswer(0, true);

        //收藏
        if (mIsFromCollect) {
            StartServiceHelper.getInstance().startCollectRecoverNoteCacheService(mTaskId, mFavoId, mIsFromCollect);
        }

    }

    @Override
    public SynSimpleTopicPresenter initPresenter() {
        return new SynSimpleTopicPresenter();
    }

    protected void initScrollView() {
    }

    protected void loadHandwritingContent(){}

    @Override
    public void setClickAndWriteEnable(boolean typeEnable, boolean handWritingNeedSync) {
    }

    @Override
    public void initTeaDataLayout(MaterialInfoEntity materialInfoEntity) {
    }

    /**
     * 初始化学生作答数据
     */
    @Override
    public void initStudentAnswer(boolean isFromDatabase, List<SimpleAnswerInfoBean> list, int userId, String sheetId, String studentCode,
                                  boolean hasResult, int studentScore) {
        // With no handwriting view or an empty list, the previous content, student id and score
        // all remain as they were.
        if (mHandWritingView == null || list == null || list.size() == 0) {
            return;
        }
        // Geometry and strokes of the previous answer are removed before the new one is shown.
        mHandWritingView.cancelGeometryView();
        mHandWritingView.clear();
        mSynStuId = userId;
        if (mIsHandWriting) {
            mHandWritingView.setVisibility(View.VISIBLE);
            SimpleAnswerInfoBean info = list.get(0);
            // Database rows carry their position in the url index field; other rows use the index
            // field.
            mImageAnswerIndex = isFromDatabase ? info.getUrlIndex() : info.getIndex();
            List<SimpleAnswerUrlBean> infoList = info.getAnswers();
            // Only the last answer entry is loaded. An empty answers list shows no image and
            // leaves no answer to reply to.
            if (infoList == null || infoList.isEmpty()) {
                mImageAnswerUrlBean = null;
                mLoadImageUrl = null;
                mIvSynHandwriting.setImageDrawable(null);
            } else {
                mImageAnswerUrlBean = infoList.get(infoList.size() - 1);
                mLoadImageUrl = infoList.get(infoList.size() - 1).getAnswer();
                loadHandwritingContent();
            }
        } else {
            mHandWritingView.setVisibility(View.GONE);
            // The keyboard groups and their view list are rebuilt together, so both stay aligned.
            mLlSynKeyboard.removeAllViews();
            mKeyboardHandWritingViews.clear();
            for (SimpleAnswerInfoBean item : list) {
                // Null items are skipped, so there can be fewer groups than list entries.
                if (item != null) {
                    int index = isFromDatabase ? item.getUrlIndex() : item.getIndex();
                    addSimpleKeyboardItemGroup(index,item.getAnswers());
                }
            }
            HLog.d(TAG, "initDataLayoutByTea: mLlSynKeyboard.getChild=" + mLlSynKeyboard.getChildCount());
        }

        // Only stored here; the score view is updated by setFinalScoreText.
        mStudentScore = studentScore;
    }

    @Override
    public void reLoadDataFailed() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void querySingleStudentAnswer(int type) {
        querySingleStudentAnswer(type, false);
    }

    @Override
    public void notifyTeaComeIn() {

    }

    @Override
    public void showMaterialInfo(MaterialInfoEntity materialInfoEntity) {

    }

    @Override
    public void setScratchVisible(boolean alerted) {

    }

    @Override
    public List<SyncHandWritingView> getHandWritingViewList() {
        // Handwriting mode exposes only the single overlay view; keyboard mode exposes the
        // per-item views.
        if (mIsHandWriting) {
            return Collections.singletonList(mHandWritingView);
        }
        return mKeyboardHandWritingViews;
    }

    /**
     * 查询某个学生的作答数据
     */
    private void querySingleStudentAnswer(int type, boolean isFirstLoad) {
        if (mIsFromCollect) {
            presenter.queryCollectStudentAnswer(mIsTeacher, mFavoId, isFirstLoad);
        } else {
            // The final argument is always false here.
            presenter.querySingleStudentAnswer(mIsTeacher, mTaskId, mSynStuId, mFilterType, mSortTag, type, isFirstLoad,
                    false);
        }
    }

    @Override
    public void onClick(View v) {
        // Any registered click reloads the content through the hook.
        loadHandwritingContent();
    }

    protected void fitImageToWidth() {

    }

    @Override
    public void initCollectDataLayoutByTea(CollectAnswerBean collectionPageBean) {
        List<CollectStuAnswer> bookPages = collectionPageBean.getImages2();
        // An empty or null page list, or a detached fragment, leaves the layout unchanged.
        if (bookPages != null && bookPages.size() != 0 && getActivity() != null) {
            // On the teacher client the host activity must be a SynTeaActivity, otherwise the cast
            // throws.
            if (mIsTeacher && getActivity() != null) {
                ((SynTeaActivity) getActivity()).bindingHandwritingView(mHandWritingView, false);
            }
            // Handwriting mode shows only the first collected page.
            if (mIsHandWriting) {
                mHandWritingView.setVisibility(View.VISIBLE);
                if (mIsTeacher) {
                    ((SynTeaActivity) getActivity()).bindingHandwritingView(mHandWritingView, false);
                }
                mLoadImageUrl = bookPages.get(0).getImageUrl();
                mImageAnswerIndex = bookPages.get(0).getIndex();
                loadHandwritingContent();
            } else {
                mHandWritingView.setVisibility(View.GONE);
                mLlSynKeyboard.removeAllViews();
                mKeyboardHandWritingViews.clear();
                for (CollectStuAnswer item : bookPages) {
                    // Each page's text is parsed as JSON into an answer bean; pages that parse to
                    // null add no group.
                    SimpleAnswerInfoBean info = GsonUtil.fromJson(SimpleAnswerInfoBean.class, item.getText());
                    if (info != null) {
                        addSimpleKeyboardItemGroup(item.getIndex(), info.getAnswers());
                    }
                }

                // The teacher client binds the complete list only after every group has been
                // added.
                if (mIsTeacher) {
                    ((SynTeaActivity) getActivity()).bindingHandwritingViews(mKeyboardHandWritingViews, false, false);
                }

            }
        }
    }

    private void addSimpleKeyboardItemGroup(int currentIndex, List<SimpleAnswerUrlBean> list) {
        // While detached no group is created and nothing is added to the view list.
        if (getContext() != null) {
            SynSimpleKeyboardItemGroup itemGroup = new SynSimpleKeyboardItemGroup(getContext());
            // This group captures mSynStuId at creation time, so initStudentAnswer updates the id
            // before it adds groups.
            itemGroup.setTaskId(mTaskId).setStuId(mSynStuId).setFromCollect(mIsFromCollect);
            itemGroup.setContent(true, currentIndex, list);
            itemGroup.registerHandWritingStokesObserver(() -> {
                // The callback keeps the index this group was created with, e.g. a group for index
                // 1 sets mCurrentIndex to 0, and marks the reply as changed.
                mCurrentIndex = currentIndex - 1;
                mReplyIsChange = true;
            });
            // The group and its handwriting view are appended in the same order, keeping the two
            // lists index-aligned.
            mLlSynKeyboard.addView(itemGroup, getItemLayoutParams());
            mKeyboardHandWritingViews.add(itemGroup.getHandWritingDrawView());
        }
    }

    @NonNull
    private LinearLayout.LayoutParams getItemLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // A 6 dp gap, converted to pixels, separates consecutive groups.
        int bottomMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(6f);
        params.bottomMargin = bottomMargin;
        return params;
    }

    @Override
    public void onMsgEvent(String msgId, Object event) {
        super.onMsgEvent(msgId, event);
        if ("online_handwriting_download_complete".equals(msgId)) {
            if (TextUtils.equals(mTaskId, (String) event)) {
                MaterialInfoEntity materialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                if (materialInfoEntity != null) {
                    // Unlike the image fragment, a matching download always goes to
                    // showMaterialInfo, which is empty here.
                    showMaterialInfo(materialInfoEntity);
                }
            }
        }
    }

    @Override
    public void clearAllStrokes() {
        // Clearing strokes counts as a reply change; nothing here resets the flag.
        mReplyIsChange = true;
    }


    /**
     * 设置成绩文本
     *
     * @param replyIsChange true批改变化 false其它变化
     */
    @Override
    public void setFinalScoreText(int studentScore, boolean replyIsChange) {
        // Latches only; a false argument keeps an earlier change.
        if (replyIsChange) {
            mReplyIsChange = true;
        }
        mStudentScore = studentScore;
        // A score of 0 or below hides the score view.
        mStudentScoreView.setVisibility(studentScore <= 0 ? View.GONE : View.VISIBLE);
        mStudentScoreView.setScoreText(studentScore);
    }

    /**
     * The view must already have layout params; only width and height are replaced.
     */
    public void setViewLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    protected void initHandWriting() {
    }

    /**
     * Held for subclasses; nothing in this class assigns them.
     */
    protected SynSimpleImageRatioBean mImageRatioBean;
    protected SynScaleInfoBean synScale;
    /**
     * Set through setScrolling.
     */
    boolean scrolling;

    @Override
    public void notifyStuSyn(boolean isEmpty){}

    public void sendScale() {
        // Before the container is laid out its height is 0 and nothing is sent.
        if (mFlContainer.getHeight() == 0) {
            return;
        }
        State state = mGestureFrameLayout.getController().getState();
        float scaleX = mGestureFrameLayout.getWidth();
        float scaleY = mGestureFrameLayout.getHeight();
        // Offsets are divided by the gesture layout size, e.g. x of -200 on a 800 px width gives a
        // ratio of -0.25.
        float sx = state.getX() / scaleX;
        float sy = state.getY() / scaleY;
        // A new local object is sent; the synScale field is left unchanged.
        SynScaleInfoBean synScale = new SynScaleInfoBean();
        synScale.setRatioX(sx);
        synScale.setRatioY(sy);
        synScale.setScale(state.getZoom());
        SynChannelManager.getInstance().sendImageTouch(synScale);
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void firstFitImageToWidth(){
        // only fit on the first call
        if (isFirstOpen) {
            isFirstOpen = false;
            fitImageToWidth();
        }
    }
}
