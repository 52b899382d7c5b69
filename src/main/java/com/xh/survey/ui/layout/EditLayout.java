/*
 * Shows a survey's options as a vertical list of EditItemView rows and lets the user pick one.
 * setSurveyBean rebuilds the rows from the bean, reuses row objects by position, and selects the
 * bean's current option. A click checks that row at once and sends the choice to the shared
 * SurveyViewModel. The view model's update callback then either confirms the choice or restores
 * the previous one. The layout registers with that view model when it is built, so clearAll must
 * be called to unregister it.
 */
package com.xh.survey.ui.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.business_module.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.survey.data.bean.SurveyBean;
import com.xh.survey.viewmodel.SurveyViewModel;
import com.xh.survey.viewmodel.listener.OnUpdateSurveyHelper;
import com.xh.view.R;

import frame.toast.UnifiedToast;
import frame.utils.ListUtil;
import frame.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class EditLayout {
    private View contentView;
    private ImageView ivSmall;
    private LinearLayout llContent;

    private List<EditItemView> mEditItemViewList = new ArrayList<>();
    private Context mContext;
    private IEditListener editLayoutListener;

    private SurveyBean mSurveyBean;
    /**
     * Position of the row shown as checked; -1 matches no row.
     */
    private int chooseItemIndex = -1;
    /**
     * The choice to return to when the view model reports a failed update.
     */
    private int lastItemIndex;

    private int normalSpace;
    /**
     * Top-margin multipliers: when there are fewer options, each row gets more space above it.
     */
    private static final float NUM_2_RATE = 1.5f;
    private static final float NUM_3_RATE = 1.25f;

    public EditLayout(Context context){
        mContext = context;
        normalSpace = (int) context.getResources().getDimension(R.dimen.dp_20);
        contentView = LayoutInflater.from(context).inflate(com.fen.afmstu.R.layout.stusurvey_edit_layout, null);

        findView();
        initView();
        // mUpdateSurveyListener is a field initializer, so it is already set when initListener
        // registers it from this constructor.
        initListener();
    }

    public View getContentView() {
        return contentView;
    }

    private void findView() {
        ivSmall = contentView.findViewById(com.fen.afmstu.R.id.iv_small);
        llContent = contentView.findViewById(com.fen.afmstu.R.id.ll_content);
    }

    public void setSurveyBean(SurveyBean surveyBean){
        mSurveyBean = surveyBean;
        // Clearing first matters because cached rows may still be children from the previous bean.
        // With a null bean the list stays empty and the old selection indexes are kept.
        llContent.removeAllViews();
        HLog.d("EditLayout", "setSurveyBean: surveyBean = " + surveyBean);
        if(surveyBean != null) {
            List<SurveyBean.Options> optionsList = surveyBean.getOptionsList();
            if(optionsList != null) {
                int size = optionsList.size();
                for (int i = 0; i < size; i++) {
                    EditItemView editItemView = genEditItemView(mContext, i, size);
                    editItemView.setText(optionsList.get(i).getTitle());
                    editItemView.setIndex(i);
                    editItemView.setOnItemClickListener((index) -> updateSurvey(index));
                    ViewUtil.addView(editItemView.getContentView(), llContent);
                }
            }
            // Both indexes start at the bean's saved option, so refreshItem checks that row.
            lastItemIndex = surveyBean.getOptionIndex();
            chooseItemIndex = surveyBean.getOptionIndex();
            refreshItem();
        }
    }

    /**
     * 获取 EditItemView 实例
     */
    private EditItemView genEditItemView(Context context, int index, int num) {
        // When no cached row is found for this position, a new one is created and appended, so
        // position i keeps mapping to the i-th row created.
        EditItemView editItemView = ListUtil.getListObject(mEditItemViewList, index);

        if (editItemView == null) {
            editItemView = new EditItemView(context, llContent);
            mEditItemViewList.add(editItemView);
        }

        float rate;
        // Example: if normalSpace is 40 px, two options get a 60 px top margin, three get 50 px,
        // and any other count gets 40 px.
        switch (num){
            case 2:
                rate = NUM_2_RATE;
                break;
            case 3:
                rate = NUM_3_RATE;
                break;
            default:
                rate = 1;
                break;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources()
                .getDimension(R.dimen.dp_64));
        layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.dp_27), (int) (rate * normalSpace ), (int) context.getResources().getDimension(R.dimen.dp_36), 0);
        editItemView.getContentView().setLayoutParams(layoutParams);
        return editItemView;
    }

    private void refreshItem(){
        int count = llContent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = llContent.getChildAt(i);
            // Only children tagged with an EditItemView are touched, and only the row whose index
            // equals chooseItemIndex ends up checked.
            if (child != null && child.getTag() instanceof EditItemView){
                EditItemView editItemView = (EditItemView) child.getTag();
                editItemView.setChecked(editItemView.getIndex() == chooseItemIndex);
            }
        }
    }

    private void initView(){
        // Starts with nothing selected, since -1 matches no row index.
        chooseItemIndex = -1;
        refreshItem();
    }

    private void initListener() {
        ivSmall.setOnClickListener(view ->{
            if(editLayoutListener != null){
                editLayoutListener.onHide();
            }

        });

        SurveyViewModel.getInstance().addUpdateSurveyListener(mUpdateSurveyListener);
    }

    private OnUpdateSurveyHelper.OnUpdateSurveyListener mUpdateSurveyListener =
            (isSuccess,message, index) -> Utils.sHandler.post(() -> {
                UnifiedToast.showMsg(message);
                chooseItemIndex = index;
                // on failure, roll back to the previous selection
                if(!isSuccess){
                    chooseItemIndex = lastItemIndex;
                }
                refreshItem();
            });

    private void updateSurvey(int index){
        if(mSurveyBean == null){
            return;
        }

        // A click that QuickClickCheckHelper rejects leaves both indexes and the rows unchanged.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()){
            return;
        }
        // The update is optimistic: the previous choice is saved in lastItemIndex and the new row
        // is checked before the view model answers.
        lastItemIndex = chooseItemIndex;
        chooseItemIndex = index;
        refreshItem();
        SurveyViewModel.getInstance().updateSurveyOption(chooseItemIndex, mSurveyBean);
    }

    /**------------------------- 各种变量的 get、set 方法 ↓ ---------------------------**/

    public void clearAll() {
        clearEditListener();
        // Unregisters from the view model singleton, which otherwise keeps holding this layout's
        // callback.
        SurveyViewModel.getInstance().removeUpdateSurveyListener(mUpdateSurveyListener);
    }

    public void setEditListener(IEditListener editLayoutListener) {
        this.editLayoutListener = editLayoutListener;
    }

    public void clearEditListener() {
        editLayoutListener = null;
    }

    public interface IEditListener{
        void onHide();
    }
    /**------------------------- 各种变量的 get、set 方法 ↑ ---------------------------**/
}
