/*
 * A compound row that shows one option's statistics: a label, a vote count with the "票" suffix, a
 * percentage text and a ProgressView bar. All four come from an inflated layout and are filled
 * through the three setters, which rely on init having found the child views.
 */
package com.xh.classevaluation.tea.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.classevaluation.R;

public class EvaluateStatisticView extends RelativeLayout {
    private View rootview;
    private TextView tvItem;
    private TextView tvVotes;
    private TextView tvProgress;
    private ProgressView progressView;

    public EvaluateStatisticView(Context context) {
        this(context, null);
    }

    public EvaluateStatisticView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EvaluateStatisticView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        // No parent is passed to inflate, so the root's XML layout params are not applied, and
        // addView gives it default ones instead.
        rootview = LayoutInflater.from(getContext()).inflate(R.layout.layout_evaluate_student, null);
        tvItem = rootview.findViewById(R.id.tv_evaluation_item);
        tvVotes = rootview.findViewById(R.id.tv_votes);
        tvProgress = rootview.findViewById(R.id.tv_progress);
        progressView = rootview.findViewById(R.id.progress_view);
        addView(rootview);
    }

    public void setItemText(String text) {
        tvItem.setText(text);
    }

    public void setVotes(int votes) {
        tvVotes.setText(votes + "票");
    }

    /**
     * The same integer drives the bar and the text, so 40 shows "40%" and fills 40 out of the
     * bar's total of 100.
     */
    public void setProgress(int progress) {
        progressView.setProgress(progress);
        tvProgress.setText(progress + "%");
    }
}
