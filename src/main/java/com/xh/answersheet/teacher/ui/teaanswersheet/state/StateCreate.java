/*
 * Create mode of the answer-sheet view. It inflates the header and footer into the containers it
 * is given and routes every button click to the root view, which must implement
 * View.OnClickListener. It hides editing controls when AnswerCardConfig.canOption() is false.
 * initHeader must run before getAdapter, because getAdapter calls updateSubtitle, which needs both
 * tvTotal from the header and the adapter it just built.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.state;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.R;
import com.xh.answersheet.common.AnswerCardConfig;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.teacher.ui.teaanswersheet.TeaAnswerSheetView;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.TeaCreateAnswerSheetAdapter;

import java.util.List;

public class StateCreate extends State {
    private TeaCreateAnswerSheetAdapter adapter;
    /**
     * The true default is always overwritten by the constructor argument.
     */
    private boolean isFirstCreate = true;
    private TextView tvTotal;
    private TeaAnswerSheetView.OnEditCallBack editCallBack;


    public StateCreate(ViewGroup root, boolean isFirstCreate, TeaAnswerSheetView.OnEditCallBack editCallBack) {
        super(root);
        this.isFirstCreate = isFirstCreate;
        this.editCallBack = editCallBack;
    }

    @Override
    public void initHeader(ViewGroup root) {
        // Clearing first keeps repeated calls from stacking several inflated headers in the
        // container.
        root.removeAllViews();
        LayoutInflater.from(this.root.getContext()).inflate(R.layout.view_header_create_tea_answer_sheet, root);
        TextView tvAdd = root.findViewById(R.id.tv_header_add);
        tvTotal = root.findViewById(R.id.tvTotal);
        // The cast throws ClassCastException unless root implements View.OnClickListener, and the
        // same holds for the other buttons.
        tvAdd.setOnClickListener((View.OnClickListener) this.root);
        TextView tvCancel = root.findViewById(R.id.tv_header_cancel);
        tvCancel.setOnClickListener((View.OnClickListener) this.root);
        // On a later open the cancel button and title get different labels from those on first
        // creation.
        if (!isFirstCreate){
            TextView tvTitle = root.findViewById(R.id.tv_header_title);
            tvCancel.setText("关闭");
            tvTitle.setText("答题卡");
        }

        // Without option rights both header buttons are hidden, so only the title and total
        // remain.
        if(!AnswerCardConfig.canOption()){
            tvAdd.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
        }
        // consume clicks on the header so they don't reach views beneath it
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void initFooter(ViewGroup root) {
        root.removeAllViews();
        LayoutInflater.from(this.root.getContext()).inflate(R.layout.view_footer_create_tea_answer_sheet, root);

        TextView tvSetIndex = root.findViewById(R.id.tvSetIndex);
        tvSetIndex.setOnClickListener((View.OnClickListener) this.root);

        View tvEdit = root.findViewById(R.id.tvEdit);
        tvEdit.setOnClickListener((View.OnClickListener) this.root);

        View tvSave = root.findViewById(R.id.tvSave);
        tvSave.setOnClickListener((View.OnClickListener) this.root);

        // Without option rights the index button is relabelled and shown in opaque grey (ARGB
        // 0xff999999), and edit is hidden while save stays visible.
        if(!AnswerCardConfig.canOption()){
            tvSetIndex.setText("取消");
            tvSetIndex.setTextColor(0xff999999);
            tvEdit.setVisibility(View.GONE);
        }else{
            tvSetIndex.setTextColor(this.root.getResources().getColor(R.color.comm_btn_menu_text_color));
            tvSetIndex.setText("题号设置");
        }
    }

    @Override
    public void updateSubtitle() {
        // Throws NullPointerException if initHeader has not set tvTotal or getAdapter has not set
        // adapter.
        tvTotal.setText(AnswerSheetUtils.getSubTitle(adapter.getData()));
    }

    @Override
    public BaseMultiItemQuickAdapter getAdapter(List<MultiItemEntity> dataList) {
        // Builds a fresh adapter on each call and replaces the field. Passing this lets the
        // adapter reach this state.
        adapter = new TeaCreateAnswerSheetAdapter(dataList, root.getContext(), this, editCallBack);
        updateSubtitle();
        return adapter;
    }

}
