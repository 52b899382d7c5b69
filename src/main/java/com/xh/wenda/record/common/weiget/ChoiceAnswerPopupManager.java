/*
 * Shows a drop-down list of answer replies under a given view and reports which row was tapped.
 * initPopupWindow inflates the content view once and reuses it, but builds a new PopupWindow and
 * adapter on every call. It sets the width from whether there has been more than one round and
 * caps the height for long lists. The inner adapter reads the flags that were stored for the
 * current call whenever it binds a row. Both a tap and a dismissal are passed to the single
 * OnItemSelectedListener.
 */
package com.xh.wenda.record.common.weiget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.business_module.db.SingleQuestionAnswerReplyBean;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.wenda.record.common.utils.QuestionAnswerUtils;

import java.util.List;

/**
 * 使用说明
 * 1、创建对象
 * 2、设置选择事件回调
 * 3、调用 initPopupWindow 方法显示弹窗
 */
public class ChoiceAnswerPopupManager {

    private static final String TAG = ChoiceAnswerPopupManager.class.getSimpleName();
    private Context mContext;
    /**
     * Created on the first initPopupWindow call together with mRecyclerView, so the layout manager
     * and the divider are added only once.
     */
    private View mRootLayout;
    private RecyclerView mRecyclerView;
    private final LayoutInflater mLayoutInflater;
    /**
     * Replaced on every initPopupWindow call; the click lambda dismisses whichever window was
     * current when it was created.
     */
    private PopupWindow mPopupWindow;

    /**
     * 标记是否发起过不止一轮提问
     */
    private boolean mIsMoreThanOnce;
    /**
     * Set on each call before the adapter is created, because ChooseAdapter.convert reads it,
     * along with mIsMoreThanOnce, at bind time.
     */
    private boolean mIsTeacher;
    private OnItemSelectedListener mItemSelectedListener;

    public void setItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.mItemSelectedListener = itemSelectedListener;
    }

    public ChoiceAnswerPopupManager(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 初始化PopupWindow
     *
     * @param widget             在哪个组件位置弹出PopupWindow
     * @param isTeacher          本机是否是教师
     * @param isMoreThanOnce     是否提问过不止一轮
     * @param classDataBeanList  候选列表
     */
    public void initPopupWindow(View widget,
                                boolean isTeacher,
                                boolean isMoreThanOnce,
                                List<SingleQuestionAnswerReplyBean> classDataBeanList) {
        //初始化数据
        this.mIsTeacher = isTeacher;
        this.mIsMoreThanOnce = isMoreThanOnce;
        //初始化 rootView
        if (mRootLayout == null) {
            // Inflated with a null parent, so the root's layout params from XML are not applied;
            // the window's width and height are set in code below.
            mRootLayout = mLayoutInflater.inflate(R.layout.layout_single_question_answer_choice_answer_popup_window, null);
            mRecyclerView = mRootLayout.findViewById(R.id.recycler_view_single_question_answer_choice);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.addItemDecoration(new RecyclerViewDivider.Builder(mContext)
                    .setOrientation(1)
                    .setStyle(3)
                    .setColorRes(R.color.color_0f000000)
                    .setSize(1.0F)
                    .setMarginLeft(Utils.getDimension(R.dimen.dp_12))
                    .setMarginRight(Utils.getDimension(R.dimen.dp_12))
                    .build());
        }
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(mRootLayout);

        //根据内容调整弹窗样式
        //调整宽度
        int popupWidth = Utils.getDimension(mIsMoreThanOnce ? R.dimen.dp_218 : R.dimen.dp_200);
        // The wider width is used when rows also show a round label.
        mPopupWindow.setWidth(popupWidth);
        //调整最大高度
        int maxHeight = Utils.getDimension(R.dimen.dp_360);
        int dp64 = Utils.getDimension(R.dimen.dp_64);
        // Each row is counted as dp_64 tall. Six rows give 6 × dp_64, which exceeds dp_360 if the
        // dimensions resolve to those sizes, so the height is fixed at dp_360 and the list
        // scrolls. With fewer rows no height is set here.
        if (dp64 * classDataBeanList.size() > maxHeight) {
            mPopupWindow.setHeight(maxHeight);
        }

        //设置弹窗关闭监听
        mPopupWindow.setOnDismissListener(() -> {
            // Runs for every dismissal, including the one done by an item tap. Because dismiss()
            // is called before itemSelected, the listener receives onDialogDismiss first and then
            // itemSelected.
            if (ChoiceAnswerPopupManager.this.mItemSelectedListener != null) {
                ChoiceAnswerPopupManager.this.mItemSelectedListener.onDialogDismiss();
            }
        });
        //对 recyclerView 设置监听事件
        ChooseAdapter chooseAdapter = new ChooseAdapter(classDataBeanList);
        chooseAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap caught by the quick-click check returns early, so the popup stays open and
            // nothing is reported.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            //关闭展示
            mPopupWindow.dismiss();
            //内部消息事件通知
            if (this.mItemSelectedListener != null) {
                // position is the index in the list that was passed to initPopupWindow, not a
                // round number.
                this.mItemSelectedListener.itemSelected(position);
            }
        });
        mRecyclerView.setAdapter(chooseAdapter);
        // Outside touches together with a non-null background drawable let a tap outside the popup
        // dismiss it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // Clipping is off, so the centring offset can move the popup past the screen edge. For
        // example, a 100-wide widget with a 200-wide popup gives (100 - 200) / 2 = -50.
        mPopupWindow.setClippingEnabled(false);

        //显示弹窗，水平居中
        mPopupWindow.showAsDropDown(widget, ((widget.getWidth() - popupWidth) / 2), 0);
    }

    /**
     * Non-static inner class, so each bind reads the manager's current mIsMoreThanOnce and
     * mIsTeacher.
     */
    private class ChooseAdapter extends BaseQuickAdapter<SingleQuestionAnswerReplyBean, BaseViewHolder> {

        public ChooseAdapter(List<SingleQuestionAnswerReplyBean> data) {
            super(R.layout.layout_item_choice_answer_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SingleQuestionAnswerReplyBean item) {
            TextView tvAnswerIndex = helper.getView(R.id.tv_answer_index_choice_answer_item);
            //如果有不止一轮回答，那么才显示这个轮次控件
            if (mIsMoreThanOnce) {
                tvAnswerIndex.setVisibility(View.VISIBLE);
                // The round label appears only when more than one round exists; otherwise the view
                // is GONE and takes no space.
                tvAnswerIndex.setText(Utils.getString(R.string.question_round_index, item.getRoundIndex()));
            } else {
                tvAnswerIndex.setVisibility(View.GONE);
            }
            // The name text depends on this device's role and on the reply's role and userId, so
            // the same reply can read differently on teacher and student devices.
            helper.setText(R.id.tv_answer_name_choice_answer_item, QuestionAnswerUtils.getNameContent(mIsTeacher, item.getRole(), item.getUserId(), item.getUserName()));
        }
    }

    /**
     * itemSelected receives the row's list index; onDialogDismiss is called on every close.
     */
    public interface OnItemSelectedListener {

        void itemSelected(int position);

        void onDialogDismiss();
    }
}
