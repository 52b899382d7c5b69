/*
 * Binds a read-only view of a submitted evaluation. Choice questions (type 1) show a title and
 * only the options the respondent picked. Message questions (type 2) show a title and a
 * handwriting canvas whose strokes are restored from a downloaded text file. setData hands the
 * bean's question list to the base adapter, which calls convert for each row, and convert
 * dispatches on view type to one of the private binders. startConvert runs the same binding on a
 * holder the caller supplies.
 */
package com.xh.classevaluation.common.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.classevaluation.R;
import com.xh.classevaluation.stu.adapter.StuEvaluationOptionAdapter;
import com.xh.classevaluation.stu.bean.EvaluationDetailBean;
import com.xh.common.helper.FileDownLoadUtils;
import com.xh.common.util.Utils;
import com.xh.tea.manager.RestoreStrokesManager;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ScreenUtil;

import java.util.Iterator;

public class EvaluationAnswerDetailAdapter extends BaseMultiItemQuickAdapter<EvaluationDetailBean.Data.QuestionsBean, BaseViewHolder> {

    /**
     * 完成评价
     */
    public static final int EVALUATION_SUBMIT = 3;



    EvaluationDetailBean mEvaluationDetailBean;

    /**
     * Passing null to super starts the adapter with an empty list until setData runs. Each
     * addItemType maps an item's type value to the layout inflated for it.
     */
    public EvaluationAnswerDetailAdapter() {
        super(null);
        addItemType(1, R.layout.adapter_evaluation_select);
        addItemType(2, R.layout.adapter_evaluation_leavingmsg);
        addItemType(EVALUATION_SUBMIT, R.layout.adapter_evaluation_submit);


    }
    public void startConvert(BaseViewHolder holder,EvaluationDetailBean.Data.QuestionsBean item){
        convert(holder,item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EvaluationDetailBean.Data.QuestionsBean item) {
        // The multi-item base derives the view type from the item's type, so these case values
        // must match the numbers registered in the constructor. Type 3 rows fall to default and
        // get no binding.
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 1:
                setSelectContent(helper, item);
                break;
            case 2:
                setLeavingmsgContent(helper,item);
                break;
            default:
                break;

        }
    }

    private void setSelectContent(@NonNull BaseViewHolder helper, EvaluationDetailBean.Data.QuestionsBean item) {

        if (item == null || helper == null) {
            return;
        }

        TextView textView = helper.getView(R.id.tv_title);
        // Single-choice titles are plain text. Multi-choice titles get a grey "(多选)" suffix.
        if(item.isSingleFlag()){//单选
            textView.setText(item.getQindex()+"."+item.getLabel());
        }else{
            // text2 is the title without the suffix, and its length is where the grey span starts.
            // For example, index 3 and label "Mood" give "3.Mood" (6 chars), so the dark span
            // covers 0–6 and the grey span covers 6–12.
            String text2 = item.getQindex() + "." + item.getLabel();
            String text = item.getQindex() + "." + item.getLabel()+"  (多选)";
            SpannableStringBuilder mspan =  new SpannableStringBuilder(text);

            ForegroundColorSpan span1=new ForegroundColorSpan(Utils.getColor(R.color.color_3A3A3A));
            ForegroundColorSpan span2=new ForegroundColorSpan(Utils.getColor(R.color.color_999999));
            mspan.setSpan(span1, 0 , text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mspan.setSpan(span2, text2.length() , text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(mspan);
        }

        RecyclerView contentRecyclerView = helper.getView(R.id.rc_content);

        // Trims the question's own option list in place to the picked values. For example, options
        // A, B, C with selected [B] leave only B. Because the list is mutated, a later rebind sees
        // the already-trimmed list.
        Iterator<EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean> it = item.getOptionResponseList().iterator();
        while (it.hasNext()) {
            EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean itemx = it.next();
            // With no selection list, every option is dropped and the loop stops, so the question
            // renders with no options.
            if (item.getSelectedValueList() == null){
                item.getOptionResponseList().clear();
                break;
            }
            if (item.getSelectedValueList().contains(itemx.getValue())) {

            } else {
                it.remove();
            }
        }

        // A new option adapter and layout manager are built on every bind and attached to the
        // row's nested list.
        StuEvaluationOptionAdapter contentAdapter =
                new StuEvaluationOptionAdapter(item.getOptionResponseList(), item.isSingleFlag(), true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(Utils.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        contentRecyclerView.setLayoutManager(layoutManager);
        contentAdapter.bindToRecyclerView(contentRecyclerView);
    }

    private void setLeavingmsgContent(@NonNull BaseViewHolder helper, EvaluationDetailBean.Data.QuestionsBean item) {

        if (item == null || helper == null) {
            return;
        }

        TextView textView = helper.getView(R.id.tv_title);
        textView.setText(item.getLabel());



        final HandWritingView handWritingView = (HandWritingView) helper.getView(R.id.hand_writing_leavingmsg);

        // The canvas is sized from the screen rather than its parent: width is the screen width
        // minus 256dp, and height is width/3.2. For example, a 1920px screen at density 2 gives
        // 1920−512=1408px wide and 440px tall.
        int screenWidth = ScreenUtil.getScreenWidth(Utils.getContext());
        screenWidth = screenWidth - Utils.getPixelsFromDp(256);
        float contentWidth = screenWidth;
        double contentHeight = contentWidth/3.2;
        ViewGroup.LayoutParams params = handWritingView.getLayoutParams();
        params.width = screenWidth;
        params.height = (int)contentHeight;
        handWritingView.setLayoutParams(params);

        handWritingView.setPenColor(Utils.getColor(R.color.color_006FFF));
        ImageView imageWrite = helper.getView(R.id.iv_write);
        final ImageView imageEraser = helper.getView(R.id.iv_eraser);
        // Write and eraser tools are hidden because the canvas is display-only.
        imageWrite.setVisibility(View.GONE);
        imageEraser.setVisibility(View.GONE);

        helper.getView(R.id.split).setVisibility(View.INVISIBLE);

        // Tagging the view with its item lets the async callback detect that a recycled view now
        // shows a different question.
        handWritingView.setTag(item);
        FileDownLoadUtils.downLoadFile(item.getContent(), FileDownLoadUtils.TYPE_TXT, new FileDownLoadUtils.LoadFileCallBack() {
            @Override
            public void loadFileSuccess(String content,String fileName) {
                // When the view has been rebound to another item before the download finishes,
                // those strokes are discarded so they do not appear on the wrong question.
                if (handWritingView.getTag() != item) {
                    return;
                }
                // Strokes are scaled to the view's laid-out width and height at callback time, not
                // to the layout params set above.
                RestoreStrokesManager.getInstance()
                        .imgRestoreTotalStrokes(handWritingView,content, handWritingView.getWidth()
                                                , handWritingView.getHeight());
            }

            // On failure the canvas just stays empty.
            @Override
            public void loadFileFail(String errorMsg) {

            }
        });
        // Input is disabled so restored strokes can't be changed.
        handWritingView.setCanDraw(false);
    }

    public void setData(EvaluationDetailBean evaluationDetailBean){
        mEvaluationDetailBean = evaluationDetailBean;
        // A bean with null data leaves the current list untouched. Otherwise the bean's question
        // list itself becomes the adapter's data.
        if(evaluationDetailBean.getData() != null){
            setNewData(evaluationDetailBean.getData().getQuestions());
        }
    }
}
