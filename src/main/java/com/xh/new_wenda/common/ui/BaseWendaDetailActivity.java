/*
 * Base screen for one question and its answers. initView reads four ids from the launching Intent
 * into the presenter, binds the views, and connects the answer list and the player controller to
 * the presenter. It then collapses the answer panel and requests the detail. The presenter calls
 * back through the IWendaDetailView methods with counts, strokes, the base map and the answer
 * list. Inside flContainer, a read-only handwriting view shows the question strokes, and a
 * writable view only becomes drawable while answering. startAnswer and stopAnswer switch that
 * mode, toggling the pen tool, the send bar, the like/collect/answer buttons and pull-to-refresh
 * together.
 */
package com.xh.new_wenda.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.Utils;
import com.xh.common.widget.MaxHeightRecyclerView;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.microrecord.widget.RecordScrollView;
import com.xh.new_wenda.common.bean.WendaDetailBean;
import com.xh.new_wenda.common.presenter.BaseWendaDetailPresenter;
import com.xh.new_wenda.common.ui.adapter.QuestionAndAllAnswerAdapter;
import com.xh.new_wenda_module.R;
import com.xh.player.presenter.PlayerView;
import com.xh.player.widget.MakerHandWritingView;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * Activity基类
 */
public abstract class BaseWendaDetailActivity<V extends IWendaDetailView, T extends BaseWendaDetailPresenter<V>> extends BaseActivity<V, T> implements IWendaDetailView, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    protected LinearLayout llBack;
    protected LinearLayout llSendAnswer;
    protected ImageView ivBack;
    protected ImageView ivRecommend;
    protected ImageView ivDeleteQuestion;

    //画笔工具、布局
    protected HandWritingToolView mHandWritingToolView;
    //点赞、收藏布局
    protected TextView tvFabulous;
    protected TextView tvCollection;
    //回答布局
    protected TextView tvSendAnswer;
    protected TextView tvCancelAnswer;
    protected TextView tvAskPerson;

    //回答按钮
    protected ImageView ivAnswer;
    //展开回答布局
    protected ImageView ivOpenAnswers;
    protected ImageView ivCloseAnswers;
    //底图
    protected ImageView ivBaseMap;
    //最后一帧
    protected ImageView ivLastFrame;
    //可画
    protected MakerHandWritingView mHandWritingViewCanWrite;
    //不可画
    protected HandWritingView mHandWritingViewNotCanWrite;

    //刷新控件
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    //滚动控件
    protected RecordScrollView mRecordScrollView;
    // 回答区域
    protected LinearLayout llCloseAnswer;
    // 四者容器
    protected FrameLayout flContainer;
    // 播放控件
    protected PlayerView mPlayerView;
    // 回答列表
    protected MaxHeightRecyclerView rvStuAnswers;
    protected QuestionAndAllAnswerAdapter mQuestionAndAllAnswerAdapter;


    @Override
    public void initView() {
        Intent intent = getIntent();
        // getStringExtra returns null for any key the Intent lacks, so a missing id reaches the
        // presenter as null.
        presenter.putIds(intent.getStringExtra("taskId"), intent.getStringExtra("questionId"), intent.getStringExtra("desktopId"), intent.getStringExtra("classroomId"));

        llBack = findViewById(R.id.ll_back);
        llSendAnswer = findViewById(R.id.ll_send_answer);

        ivBack = findViewById(R.id.iv_back);
        ivRecommend = findViewById(R.id.iv_recommend);
        ivAnswer = findViewById(R.id.iv_answer);
        ivDeleteQuestion = findViewById(R.id.iv_delete_question);

        mHandWritingToolView = findViewById(R.id.handwritingTool);

        tvFabulous = findViewById(R.id.tv_fabulous);
        tvCollection = findViewById(R.id.tv_collection);
        tvSendAnswer = findViewById(R.id.tv_send_answer);
        tvCancelAnswer = findViewById(R.id.tv_cancel_answer);
        tvAskPerson = findViewById(R.id.tv_ask_person);

        ivOpenAnswers = findViewById(R.id.iv_open_answer);
        ivCloseAnswers = findViewById(R.id.iv_close_answer);
        ivBaseMap = findViewById(R.id.iv_base_map_background);
        ivLastFrame = findViewById(R.id.iv_last_frame);
        mHandWritingViewCanWrite = findViewById(R.id.hand_writing_can_remark);
        mHandWritingViewNotCanWrite = findViewById(R.id.hand_writing_not_can_remark);

        // The pen tool is bound to the writable view, so its pen settings and resets act on the
        // answer layer, not the question layer.
        mHandWritingToolView.setHandWritingView(mHandWritingViewCanWrite);
        mSwipeRefreshLayout = findViewById(R.id.swipeToLoadLayout_detail);
        mRecordScrollView = findViewById(R.id.record_scroll_view);
        llCloseAnswer = findViewById(R.id.ll_close_answer);
        flContainer = findViewById(R.id.fl_container);
        mPlayerView = findViewById(R.id.player_view);

        // Both layers start with drawing off. The writable one keeps touch enabled, and drawing is
        // only switched on by setHandWritingToolVisible(true, ...) from startAnswer.
        mHandWritingViewNotCanWrite.setCanDraw(false);
        mHandWritingViewCanWrite.setCanDraw(false);
        mHandWritingViewCanWrite.setTouchEnable(true);
        mHandWritingViewCanWrite.setMarkVisible(false);

        rvStuAnswers = findViewById(R.id.rv_stu_answers);

        // Caps the answer list at 300 dp converted to pixels, so a long list scrolls inside that
        // height.
        rvStuAnswers.setMaxHeight(DensityUtil.dp2px(300));
        LinearLayoutManager manager = new LinearLayoutManager(Utils.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvStuAnswers.setLayoutManager(manager);
        // Row divider inset by 16 dp on each side, drawn in the color_0f000000 resource.
        RecyclerViewDivider divider = new RecyclerViewDivider.Builder(Utils.getContext())
                .setOrientation(1)
                .setStyle(3)
                .setColorRes(R.color.color_0f000000)
                .setMarginLeft(DensityUtil.dp2px(16))
                .setMarginRight(DensityUtil.dp2px(16))
                .setSize(1)
                .build();
        rvStuAnswers.addItemDecoration(divider);
        mQuestionAndAllAnswerAdapter = new QuestionAndAllAnswerAdapter();
        rvStuAnswers.setAdapter(mQuestionAndAllAnswerAdapter);
        mQuestionAndAllAnswerAdapter.setOnItemClickListener(this);
        // The presenter must also implement QuestionAndAllAnswerAdapter.PlayCallback. Otherwise
        // this cast throws ClassCastException during initView.
        mQuestionAndAllAnswerAdapter.setPlayCallback((QuestionAndAllAnswerAdapter.PlayCallback) presenter);

        // The presenter drives playback through this controller. The player view stays invisible
        // until shown, and forceStopPlay hides it again.
        presenter.setPlayerController(mPlayerView.getPlayerController());
        mPlayerView.setVisibility(View.INVISIBLE);

        // Pull-to-refresh is left to the subclass's refreshDetail. startAnswer disables it while
        // answering.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDetail();
            }
        });
        ivBack.setOnClickListener(this);
        ivOpenAnswers.setOnClickListener(this);
        ivCloseAnswers.setOnClickListener(this);
        ivDeleteQuestion.setOnClickListener(this);
        tvSendAnswer.setOnClickListener(this);
        tvCancelAnswer.setOnClickListener(this);
        ivAnswer.setOnClickListener(this);
        ivRecommend.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        tvFabulous.setOnClickListener(this);
        // The panel starts collapsed with only the open button showing. setQuestionAndAllAnswers
        // expands it once the presenter delivers the answers.
        closeAnswers();
        presenter.getWendaDetail();
    }

    protected abstract void refreshDetail();

    @Override
    public PlayerView getPlayerView() {
        return mPlayerView;
    }

    @Override
    public MakerHandWritingView getMakerView() {
        return mHandWritingViewCanWrite;
    }

    @Override
    public View getContainerView() {
        return flContainer;
    }

    @Override
    public void setQuestionAndAllAnswers(List<WendaDetailBean.Data.Answer> list) {
        // setNewData replaces the adapter's whole list rather than appending to it.
        mQuestionAndAllAnswerAdapter.setNewData(list);
        // 展开回答列表
        openAnswers();
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }

    protected abstract void sendAnswer();

    /**
     * 设置提问人名称
     */
    @Override
    public void setRecommendStatus(boolean isRecommend, String nickName) {
        // A null or empty nickName leaves the previous text in place. isRecommend is not read
        // here.
        if (!TextUtils.isEmpty(nickName)) {
            tvAskPerson.setText(nickName);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_open_answer) {
            openAnswers();
        } else if (vId == R.id.iv_close_answer) {
            closeAnswers();
        } else if (vId == R.id.iv_back) {
            finish();
        } else if (vId == R.id.tv_cancel_answer) {
            stopAnswer();
        } else if (vId == R.id.tv_send_answer) {
            sendAnswer();
        } else if (vId == R.id.tv_fabulous) {
            // The selected state means the user has already liked the question, so a click sends 0
            // to undo and 1 otherwise. The button only changes when the presenter calls
            // setLikeStatus back.
            presenter.praiseQuestion(tvFabulous.isSelected() ? 0 : 1);
        } else if (vId == R.id.tv_collection) {
            // Same toggle rule as the like button: selected sends 0 and unselected sends 1, and
            // setCollectStatus updates the view.
            presenter.collectQuestion(tvCollection.isSelected() ? 0 : 1);
        } else if (vId == R.id.iv_answer) {
            // The click is ignored while ivAnswer is selected or a refresh is running, so
            // answering cannot start mid-reload.
            if (!ivAnswer.isSelected() && !mSwipeRefreshLayout.isRefreshing()) {
                startAnswer();
            }
        }
    }

    @Override
    public void setCollectStatus(boolean isCollect, int num) {
        tvCollection.setSelected(isCollect);
        // The count is turned into a String because TextView.setText(int) would treat the number
        // as a resource id.
        tvCollection.setText(num + "");
    }

    @Override
    public void setLikeStatus(boolean isPraise, int num) {
        tvFabulous.setSelected(isPraise);
        tvFabulous.setText(num + "");
    }

    @Override
    public HandWritingView getHandWritingViewNotCanWrite() {
        return mHandWritingViewNotCanWrite;
    }

    /**
     * 设置笔记书写区域的笔记
     */
    @Override
    public void setNotCanDrawStrokes(String strokes) {
        // post runs the restore on the UI thread after pending layout, so the width and height
        // handed to the restore are the view's laid-out size.
        mHandWritingViewNotCanWrite.post(() -> {
            RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(mHandWritingViewNotCanWrite, strokes, mHandWritingViewNotCanWrite.getWidth(), mHandWritingViewNotCanWrite.getHeight());
        });
    }

    @Override
    public void setCanDrawStrokes(String strokes) {
        mHandWritingViewCanWrite.post(() -> {
            RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(mHandWritingViewCanWrite, strokes, mHandWritingViewCanWrite.getWidth(), mHandWritingViewCanWrite.getHeight());
        });
    }

    @Override
    public void stopAnswer() {
        // Leaving answer mode goes back to answer index 0, collapses the list while keeping the
        // open button, brings back the like/collect/answer buttons, hides the send bar and tool,
        // and turns refresh back on.
        setAnswerPosition(0);
        closeAnswers();
        setAnswerFabulousCollection(true);
        setAnswerQuestionVisible(false);
        setHandWritingToolVisible(false, false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void startAnswer() {
        setAnswerPosition(0);
        // The presenter's question strokes are drawn on the read-only layer. hideAnswers removes
        // both the list and its open button while the user writes.
        setNotCanDrawStrokes(presenter.getQuestionStrokes());
        hideAnswers();
        setAnswerFabulousCollection(false);
        setAnswerQuestionVisible(true);
        // Shows the tool with its micro-record button and enables drawing on the writable layer.
        setHandWritingToolVisible(true, true);
        mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * Stops playback, then hides the last-frame image and the player so the base map and
     * handwriting layers show again.
     */
    protected void forceStopPlay() {
        presenter.pausePlay();
        setLastFramVisible(false);
        mPlayerView.setVisibility(View.INVISIBLE);
    }

    protected void setDeleteQuestionVisible(boolean visible) {
        ivDeleteQuestion.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setAnswerQuestionVisible(boolean visible) {
        llSendAnswer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * visible both shows the tool and turns drawing on the writable layer on or off. isCanRecord
     * only controls the micro-record button.
     */
    protected void setHandWritingToolVisible(boolean visible, boolean isCanRecord) {
        mHandWritingToolView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mHandWritingToolView.setMicroRecordBtnVisibility(isCanRecord);
        mHandWritingViewCanWrite.setCanDraw(visible);
    }

    protected void setRecommendVisible(boolean visible) {
        ivRecommend.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setAnswerFabulousCollection(boolean visible) {
        tvCollection.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvFabulous.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivAnswer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setAskPersonVisible(boolean visible) {
        tvAskPerson.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * closeAnswers keeps the open button so the list can be expanded again, while hideAnswers
     * hides both.
     */
    private void closeAnswers() {
        llCloseAnswer.setVisibility(View.GONE);
        ivOpenAnswers.setVisibility(View.VISIBLE);
    }

    protected void openAnswers() {
        llCloseAnswer.setVisibility(View.VISIBLE);
        ivOpenAnswers.setVisibility(View.GONE);
    }

    protected void hideAnswers() {
        llCloseAnswer.setVisibility(View.GONE);
        ivOpenAnswers.setVisibility(View.GONE);
    }

    @Override
    public void loadLastFrame(Bitmap bitmap) {
        // Showing the last frame also hides the pen tool.
        mHandWritingToolView.setVisibility(View.GONE);
        ivLastFrame.setVisibility(View.VISIBLE);
        ivLastFrame.setImageBitmap(bitmap);
    }

    @Override
    public void setLastFramVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the image's space in the layout.
        ivLastFrame.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void loadImageSuccess(Bitmap mBitmapBaseMap) {
        // The cast requires flContainer's parent to be a LinearLayout. The container and the
        // refresh layout are sized to the bitmap's pixels, so a 1200x800 bitmap makes both
        // 1200x800 px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flContainer.getLayoutParams();
        params.width = mBitmapBaseMap.getWidth();
        params.height = mBitmapBaseMap.getHeight();
        flContainer.setLayoutParams(params);

        ViewGroup.LayoutParams layoutParams = mSwipeRefreshLayout.getLayoutParams();
        layoutParams.width = mBitmapBaseMap.getWidth();
        layoutParams.height = mBitmapBaseMap.getHeight();
        mSwipeRefreshLayout.setLayoutParams(layoutParams);

        ivBaseMap.setImageBitmap(mBitmapBaseMap);
    }

    /**
     * 回答item发生变化
     *
     * @param position
     */
    @Override
    public void answerDataChange(int position) {
        mQuestionAndAllAnswerAdapter.notifyItemChanged(position);
    }

    @Override
    public void answerDataChange() {
        mHandWritingToolView.resetUI();
        mQuestionAndAllAnswerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicking the answer that is already selected returns early, so the tool and list are not
        // reset for no change.
        WendaDetailBean.Data.Answer answer = (WendaDetailBean.Data.Answer) adapter.getItem(position);
        if (answer.isSelect()) {
            return;
        }
        setAnswerPosition(position);
    }

    private void setAnswerPosition(int index) {
        // Clears the tool, tells the presenter which answer is now current, then redraws every row
        // so the selection flags update.
        mHandWritingToolView.resetUI();
        presenter.setCurrentData(index);
        mQuestionAndAllAnswerAdapter.notifyDataSetChanged();
    }

    /**
     * 获取数据成功，UI更改
     */
    @Override
    public void detailSuccess() {
        // Ends the pull-to-refresh spinner for both the first load and later refreshes.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 获取数据失败，弹弹框
     */
    @Override
    public void detailFail(int code, String msg) {
        mSwipeRefreshLayout.setRefreshing(false);
        showFailedDialog(code, msg);
    }

    private void showFailedDialog(int code, String msg) {
        // The message is filled with the error code and text. Its single button closes this
        // screen, so a failed load cannot be retried from here.
        CommonDialogHelper.getInstance()
                .setMsgContent(Utils.getString(R.string.get_new_wen_da_detail_failed, code, msg))
                .setFirstButtonText(getResources().getString(R.string.sure_exit))
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        finish();
                    }

                    @Override
                    public void secButtonClick() {

                    }
                }).showSingleDialog(false);
    }

    /**
     * 下拉刷新
     * @param isEnable
     */
    @Override
    public void setRefreshEnable(boolean isEnable) {
        // stopAnswer re-enables refresh on its own, regardless of calls made here.
        mSwipeRefreshLayout.setEnabled(isEnable);
    }

    @Override
    public ImageView getIvBaseMap() {
        return ivBaseMap;
    }
}
