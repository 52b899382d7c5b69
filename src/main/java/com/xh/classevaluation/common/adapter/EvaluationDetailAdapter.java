/*
 * Renders a submitted evaluation as a grid of cards. Choice questions take one span and list the
 * picked options as text views. Message questions take two spans and show a read-only handwriting
 * canvas restored from a downloaded stroke file. Blank filler items take one span. setData first
 * inserts blank filler items into the bean's question list so that a message row follows an even
 * count of choice rows, then hands the list to the base adapter. Each binder stores a computed
 * height in itemHeight, which startConvert returns after binding a caller-supplied holder through
 * the same path.
 */
package com.xh.classevaluation.common.adapter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.classevaluation.R;
import com.xh.classevaluation.stu.bean.EvaluationDetailBean;
import com.xh.common.helper.FileDownLoadUtils;
import com.xh.common.log.Log;
import com.xh.common.util.Utils;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.xhcore.common.util.DensityUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EvaluationDetailAdapter extends BaseMultiItemQuickAdapter<EvaluationDetailBean.Data.QuestionsBean, BaseViewHolder> {
    /**
     * 选择题
     */
    public static final int EVALUATION_SELECT = 1;

    /**
     * 留言
     */
    public static final int EVALUATION_LEAVINGMSG = 2;

    /**
     * 空白占位项
     */
    public static final int EVALUATION_EMPTY = 4;

    /**
     * Last height computed by a binder. It is shared across rows and overwritten on each choice or
     * message bind, and left as is by filler rows or early returns.
     */
    private int itemHeight;


    EvaluationDetailBean mEvaluationDetailBean;

    /**
     * Starts empty until setData. The null passed to setSpanSizeLookup is ignored because the
     * override always installs its own lookup.
     */
    public EvaluationDetailAdapter() {
        super(null);
        addItemType(EVALUATION_SELECT, R.layout.adapter_evaluation_select2);
        addItemType(EVALUATION_LEAVINGMSG, R.layout.adapter_evaluation_leavingmsg2);
        addItemType(EVALUATION_EMPTY, R.layout.adapter_evaluation_empty);

        setSpanSizeLookup(null);

    }
    /**
     * The returned value is whatever the bind just stored. When the branch stores nothing (filler
     * row, null label, null option list), it is the height from an earlier bind.
     */
    public int startConvert(BaseViewHolder holder,EvaluationDetailBean.Data.QuestionsBean item){
       convert(holder,item);
       return itemHeight;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EvaluationDetailBean.Data.QuestionsBean item) {
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case EVALUATION_SELECT:
                setSelectContent(helper, item);
                break;
            case EVALUATION_LEAVINGMSG:
                setLeavingmsgContent(helper,item);
                break;
            // Filler rows only hide their divider and show no content.
            case EVALUATION_EMPTY:
                int  position = helper.getAdapterPosition();
                helper.getView(R.id.v_split).setVisibility(View.GONE);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
                break;

            default:
                break;

        }
    }

    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        // 留言项占满两列，其余项占一列
        super.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // The bounds check gives span 1 to positions past the data, such as header or
                // footer rows the base adapter may add.
                if (position < getData().size() && getData().get(position).getItemType() == EVALUATION_LEAVINGMSG){

                    return 2;
                }else{
                    return 1;
                }

            }
        });
    }



    private void setSelectContent(@NonNull BaseViewHolder helper, EvaluationDetailBean.Data.QuestionsBean item) {
        Log.d("EvaluationDetailAdapter","height: " + helper.itemView.getHeight());
        if (item == null || helper == null) {
            return;
        }



        TextView textView = helper.getView(R.id.tv_title);
        // A null label skips the rest of the binding, leaving options, background and itemHeight
        // unchanged.
        if (item.getLabel() != null){
            textView.setVisibility(View.VISIBLE);
        }else{
            return;
        }
        if(item.isSingleFlag()){//单选
            // The index is zero-padded to two digits, so 3 becomes "03•Label". Indexes of 100 or
            // more print in full.
            textView.setText(String.format("%02d", item.getQindex())+"•"+item.getLabel());
        }else{
            String text2 = String.format("%02d", item.getQindex())+"•"+ item.getLabel();
            String text = String.format("%02d", item.getQindex())+"•"+ item.getLabel()+"  (多选)";
            SpannableStringBuilder mspan =  new SpannableStringBuilder(text);

            ForegroundColorSpan span1=new ForegroundColorSpan(Utils.getColor(R.color.color_3A3A3A));
            ForegroundColorSpan span2=new ForegroundColorSpan(Utils.getColor(R.color.color_999999));
            mspan.setSpan(span1, 0 , text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mspan.setSpan(span2, text2.length() , text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(mspan);
        }


        LinearLayout optionLayout = helper.getView(R.id.ll_item);
        // The option container is cleared first because recycled views keep the text views added
        // by an earlier bind.
        optionLayout.removeAllViews();

        if (item.getOptionResponseList() != null) {
            // Trims the option list in place to the picked values, the same way as on the answer
            // screen. A null selection list clears every option.
            Iterator<EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean> it = item.getOptionResponseList().iterator();
            while (it.hasNext()) {
                EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean itemx = it.next();
                if (item.getSelectedValueList() == null) {
                    item.getOptionResponseList().clear();
                    break;
                }
                if (item.getSelectedValueList().contains(itemx.getValue())) {

                } else {
                    it.remove();
                }
            }



            // One bold 26dp text view is added per remaining option. Each can wrap at about 10
            // ems, so long labels add lines and height.
            for (EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean optionResponseListBean : item.getOptionResponseList()) {
                TextView textView2 = new TextView(mContext);
                textView2.setText(optionResponseListBean.getLable());
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                textView2.setMaxEms(10);
                textView2.setSingleLine(false);

                textView2.setTextColor(Utils.getColor(R.color.comm_btn_menu_text_color));
                Typeface mTypeface = null;
                mTypeface = FontProvider.getTypeface(FontType.DIN_BOLD);
                textView2.setTypeface(mTypeface);
                optionLayout.addView(textView2);
            }


            // measure(0,0) passes UNSPECIFIED specs, so the views report their natural size
            // regardless of the grid cell's width.
            optionLayout.measure(0,0);
            textView.measure(0,0);
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
            // Card height is title height plus options height plus 80dp of padding. For example,
            // 40px and 120px at density 2 give 40+120+160=320px.
            layoutParams.height = textView.getMeasuredHeight()+optionLayout.getMeasuredHeight()+DensityUtil.dp2px(80);
            Log.d("EvaluationDetailAdapter","index: "+ item.getQindex()+"height:"+optionLayout.getMeasuredHeight()+ "width:"+ optionLayout.getMeasuredWidth()+ "itemview height: "+layoutParams.height);
            Log.d("EvaluationDetailAdapter","height: " + helper.itemView.getHeight());

            itemHeight = layoutParams.height;
        }

        int  position = helper.getAdapterPosition();



        helper.getView(R.id.v_split).setVisibility(View.GONE);

        // Background alternates every two positions: positions 0–1 use the oval, 2–3 the dot, 4–5
        // the oval again.
        if ((position/2) %2 ==0) {
            ((ImageView) helper.getView(R.id.vv_bg)).setImageResource(R.drawable.ic_oval);

        }else {
            ((ImageView) helper.getView(R.id.vv_bg)).setImageResource(R.drawable.ic_dot);
        }




    }

    private void setLeavingmsgContent(@NonNull BaseViewHolder helper, EvaluationDetailBean.Data.QuestionsBean item) {

        if (item == null || helper == null) {
            return;
        }

        TextView textView = helper.getView(R.id.tv_title);
        textView.setText(String.format("%02d", item.getQindex())+"•"+item.getLabel());


        final HandWritingView handWritingView = (HandWritingView) helper.getView(R.id.hand_writing_leavingmsg);

        // Canvas width is screen width minus 256dp, and height is width/3.2. A 1408px width gives
        // 440px.
        int screenWidth = ScreenUtil.getScreenWidth(Utils.getContext());
        screenWidth = screenWidth - DensityUtil.dp2px(256.0f);
        float contentWidth = screenWidth;
        double contentHeight = contentWidth/3.2;
        ViewGroup.LayoutParams params = handWritingView.getLayoutParams();
        params.width = screenWidth;
        params.height = (int)contentHeight;
        handWritingView.setLayoutParams(params);

        handWritingView.setPenColor(Utils.getColor(R.color.color_006FFF));
        ImageView imageWrite = helper.getView(R.id.iv_write);
        final ImageView imageEraser = helper.getView(R.id.iv_eraser);
        imageWrite.setVisibility(View.GONE);
        imageEraser.setVisibility(View.GONE);

        // The tag guards the async callback against a recycled view now bound to another question.
        handWritingView.setTag(item);
        FileDownLoadUtils.downLoadFile(item.getContent(), FileDownLoadUtils.TYPE_TXT, new FileDownLoadUtils.LoadFileCallBack() {
            @Override
            public void loadFileSuccess(String content,String fileName) {
                if (handWritingView.getTag() != item) {
                    return;
                }
                // Strokes are scaled to the view's actual laid-out size when the file arrives.
                RestoreStrokesManager.getInstance()
                        .imgRestoreTotalStrokes(handWritingView,content, handWritingView.getWidth()
                                , handWritingView.getHeight());
            }

            @Override
            public void loadFileFail(String errorMsg) {

            }
        });
        // Drawing is turned off because the canvas only displays a submitted message.
        handWritingView.setCanDraw(false);

        // Measures the whole card with UNSPECIFIED specs to get its natural height.
        helper.itemView.measure(0,0);
        // 测得的高度带上 EXACTLY 测量模式位
        itemHeight = helper.itemView.getMeasuredHeight() | View.MeasureSpec.EXACTLY;
    }

    public void setData(EvaluationDetailBean evaluationDetailBean){
        mEvaluationDetailBean = evaluationDetailBean;
        if(evaluationDetailBean.getData() != null){
            // The bean's own list is modified and then handed to the adapter, so the inserted
            // filler items stay in the bean.
            List<EvaluationDetailBean.Data.QuestionsBean> questions = evaluationDetailBean.getData().getQuestions();
            List<Integer> mList = new ArrayList<>();

            // 留言题前的选择题为奇数个时，在留言题前补一个空白项
            int temp = 0;
            // Counts consecutive choice questions since the last message. Other types neither
            // count nor reset. For example, types [1,1,1,2,1,2] record indexes 3 and 5, because
            // each message there is preceded by an odd count (3, then 1).
            for (int i = 0; i < questions.size(); i++) {
                EvaluationDetailBean.Data.QuestionsBean questionsBean = questions.get(i);
                if (questionsBean.getType() == 1) {
                    temp++;
                }else if (questionsBean.getType() ==2){
                    if (temp%2 ==0){

                    }else{
                        mList.add(i);
                    }
                    temp =0;
                }
            }


            // Inserting from the highest index down keeps the earlier recorded indexes valid.
            // Using the same example, inserting at 5 and then at 3 gives [1,1,1,E,2,1,E,2], so
            // each message follows an even number of one-span items.
            for (int i = mList.size() - 1; i >= 0; i--) {

                EvaluationDetailBean.Data.QuestionsBean emptyQuestion = new EvaluationDetailBean.Data.QuestionsBean();
                emptyQuestion.setType(EVALUATION_EMPTY);
                questions.add(mList.get(i),emptyQuestion);
            }
            // This passes the same, now padded, list that was modified above.
            setNewData(evaluationDetailBean.getData().getQuestions());
        }
    }
}
