/*
 * A clickable class selector that shows the selected class name and opens ChoiceClassPopupManager
 * with the stored list. initClassList must run before any click: it stores the list and selects
 * its first item. The popup reports taps back through itemSelected, which updates the label and
 * notifies one registered observer only when the class name changes. changeClassListNum copies new
 * judge counts into the stored items and asks the popup to rebind them.
 */
package com.xh.wenda.record.common.weiget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xh.new_wenda_module.R;
import com.xh.wenda.record.tea.bean.TeaGetClassListResBean;

import frame.view.alpha.AlphaConstraintLayout;

import java.util.List;

/**
 * 班级选择控件，点击后弹出班级列表
 */
public class ChoiceClassViewGroup extends AlphaConstraintLayout implements View.OnClickListener, ChoiceClassPopupManager.OnItemSelectedListener {

    private TextView mTvChoice;
    private TeaGetClassListResBean.ClassDataBean mSelectClassDataBean;
    /**
     * Created on the first click and reused afterwards, with this view as its listener.
     */
    private ChoiceClassPopupManager mChoiceClassPopupManager;
    private IClassSelectObserver mIClassSelectObserver;
    private List<TeaGetClassListResBean.ClassDataBean> mClassDataBeanList;

    public ChoiceClassViewGroup(Context context) {
        this(context, null);
    }

    public ChoiceClassViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceClassViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_choice_class_view_group, this);
        mTvChoice = findViewById(R.id.tv_choice_class_view_group);

        // The whole group is the click target; there is no separate button.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        //选择班级
        if (mChoiceClassPopupManager == null) {
            mChoiceClassPopupManager = new ChoiceClassPopupManager(getContext());
            mChoiceClassPopupManager.setItemSelectedListener(this);
        }

        // Passes the stored list by reference, so the popup's adapter sees the counts that
        // changeClassListNum writes in place. If initClassList has not run, the list is null.
        mChoiceClassPopupManager.initPopupWindow(this, mSelectClassDataBean, mClassDataBeanList);
        if (mIClassSelectObserver != null) {
            // Called after the popup is shown, on every click.
            mIClassSelectObserver.onChoiceClassViewGroupClick();
        }
    }

    @Override
    public void itemSelected(int classModel, TeaGetClassListResBean.ClassDataBean classDataBean) {
        // A class counts as unchanged when its class name is the same, so picking the current
        // class again leaves the label alone and sends no callback.
        String selectClassName = mSelectClassDataBean.getClassName();
        String selectClassDataBeanClassName = classDataBean.getClassName();
        if (TextUtils.equals(selectClassName, selectClassDataBeanClassName)) {
            //班级未变化，不做处理
            return;
        }
        mSelectClassDataBean = classDataBean;
        mTvChoice.setText(selectClassDataBeanClassName);
        if (mIClassSelectObserver != null) {
            // Forwards the mode from the popup (0 for the first row, 1 otherwise) and the new
            // class's subDesktopId.
            mIClassSelectObserver.onClassSelected(classModel, classDataBean.getSubDesktopId());
        }
    }

    @Override
    public void onDialogDismiss() {
        //不处理
    }

    public void initClassList(List<TeaGetClassListResBean.ClassDataBean> classDataBeanList) {
        mClassDataBeanList = classDataBeanList;
        // The first item becomes the default selection, so an empty list throws here.
        mSelectClassDataBean = mClassDataBeanList.get(0);
        //当前切换的班级的名
        mTvChoice.setText(mSelectClassDataBean.getClassName());
    }

    public void changeClassListNum(List<TeaGetClassListResBean.ClassDataBean> classNewListData) {
        // Items are matched by class name. Each existing item takes the judge count of the first
        // new item with the same name and keeps its old count if none matches. Items found only in
        // the new list are not added.
        for (TeaGetClassListResBean.ClassDataBean classDataBean : mClassDataBeanList) {
            String className = classDataBean.getClassName();
            for (TeaGetClassListResBean.ClassDataBean newsClassDataBean : classNewListData) {
                if (TextUtils.equals(className, newsClassDataBean.getClassName())) {
                    //赋予新值
                    classDataBean.setJudgeNum(newsClassDataBean.getJudgeNum());
                    break;
                }
            }
        }
        if (mChoiceClassPopupManager != null) {
            // Rebinds the open or last-built popup so that the updated counts appear.
            mChoiceClassPopupManager.notifyDataSetChanged();
        }
    }

    public interface IClassSelectObserver {

        void onChoiceClassViewGroupClick();

        void onClassSelected(int classModel, String subDesktopId);
    }

    public void registerClassSelectObserver(IClassSelectObserver iCloseQuestionClassObserver) {
        // Holds one observer; a later registration replaces the earlier one.
        this.mIClassSelectObserver = iCloseQuestionClassObserver;
    }
}
