/*
 * Renders one evaluation option as a TextView whose look depends on mode. Detail mode shows a
 * fixed green, left-aligned label with no background or click handling, while answer mode shows a
 * centered, clickable card colored by its checked state. A click toggles the state, writes it back
 * to the option bean and fires the callback only on becoming checked; the single-choice adapter
 * uses that callback to clear the other options.
 */
package com.xh.classevaluation.stu.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.xh.classevaluation.R;
import com.xh.classevaluation.stu.bean.EvaluationDetailBean;
import com.xh.common.util.Utils;

public class EvaluationSelectView extends TextView implements View.OnClickListener {
    private Context context;
    EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean mOptionResponseListBean;
    private boolean isDetail = false;
    private boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    public EvaluationSelectView(Context context, EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean mOptionResponseListBean, boolean isDetail) {
        super(context);
        this.context = context;
        this.mOptionResponseListBean = mOptionResponseListBean;
        // Initial state is read from the bean, so a non-null bean is required here.
        this.isChecked = mOptionResponseListBean.isChecked();
        this.isDetail = isDetail;
        init(mOptionResponseListBean.getLable());
    }

    private void init(String text) {
        setText(text);

        if (isDetail) {
            setTextColor(context.getResources().getColor((R.color.color_22A565)));
            setTextSize(20);
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            setHeight((Utils.getPixelsFromDp(48)));
        } else {
            setTextColor(context.getResources().getColor((isChecked ? R.color.color_22A565 : R.color.color_3A3A3A)));
            setTextSize(20);
            setGravity(Gravity.CENTER);
            // Labels over 9 characters get 378dp and others 183dp; with the adapter's 6dp side
            // margins a narrow card takes 195dp and a wide one 390dp, the space of two narrow
            // ones.
            setWidth((Utils.getPixelsFromDp(text.length() > 9 ? 378 : 183)));
            setHeight((Utils.getPixelsFromDp(48)));
            this.setBackground(context.getResources().getDrawable(R.drawable.shape_corner_white));
            setOnClickListener(this);
        }
    }

    private ICheckedCallback checkedCallback;

    /**
     * Updates only the color and leaves the bean untouched; the adapter calls it to mirror bean
     * state on rebind.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        setTextColor(context.getResources().getColor((isChecked ? R.color.color_22A565 : R.color.color_3A3A3A)));
    }

    @Override
    public void onClick(View v) {
        isChecked = !isChecked;
        if (mOptionResponseListBean != null) {
            mOptionResponseListBean.setChecked(isChecked);
        }
        // Unchecking fires no callback, so in single-choice mode it clears just this one option.
        if (isChecked) {
            if (checkedCallback != null) {
                checkedCallback.callback(mOptionResponseListBean);
            }
        }
        setTextColor(context.getResources().getColor((isChecked ? R.color.color_22A565 : R.color.color_3A3A3A)));
    }

    public ICheckedCallback getCheckedCallback() {
        return checkedCallback;
    }

    public void setCheckedCallback(ICheckedCallback checkedCallback) {
        this.checkedCallback = checkedCallback;
    }

    public interface ICheckedCallback {
        void callback(EvaluationDetailBean.Data.QuestionsBean.OptionResponseListBean mOptionResponseListBean);
    }
}
