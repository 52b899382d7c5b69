/*
 * Shows a drop-down popup with two check rows for marking a question and an answer, plus an extra
 * action row, and reports each tap to an OnGoodQualityClickListener. Each call to show() inflates
 * a fresh layout, binds its views into the fields, sets their initial state from the tags and
 * reply, and then displays the popup. setStatus() can change a box's checked state afterwards, but
 * only once show() has filled the fields.
 */
package com.xh.wenda.tea.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.wenda.common.bean.WendaDetailBean;

public class GoodQualityMenu extends PopupWindow {
    CheckBox scbGoodQuestion;
    CheckBox scbGoodAnswer;
    LinearLayout llGoodQuestion;
    LinearLayout llGoodAnswer;
    TextView tvIAnswer;
    TextView tvGoodAnswer;

    public GoodQualityMenu(int width, int height) {
        super(width, height);
    }

    public void show(View view, int askTag, int answerTag, WendaDetailBean.Reply reply,boolean needTeacherAnswer, OnGoodQualityClickListener listener) {
        View contentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_good_quality, null);
        scbGoodQuestion = contentView.findViewById(R.id.scb_good_question);
        scbGoodAnswer = contentView.findViewById(R.id.scb_good_answer);
        // The boxes are not clickable themselves, so a tap on the surrounding row is the only way
        // to toggle them.
        scbGoodAnswer.setClickable(false);
        scbGoodQuestion.setClickable(false);
        llGoodQuestion = contentView.findViewById(R.id.ll_good_question);
        llGoodAnswer = contentView.findViewById(R.id.ll_good_answer);
        tvIAnswer = contentView.findViewById(R.id.tv_i_answer);
        tvGoodAnswer = contentView.findViewById(R.id.tv_good_answer);

        // The answer row is disabled when there is no reply or the reply's role is 1.
        scbGoodAnswer.setEnabled(reply != null && reply.getRole() != 1);
        tvGoodAnswer.setEnabled(reply != null && reply.getRole() != 1);
        llGoodAnswer.setEnabled(reply != null && reply.getRole() != 1);

        scbGoodQuestion.setChecked(askTag == 1);
        scbGoodAnswer.setChecked(answerTag == 1);

        tvIAnswer.setVisibility(needTeacherAnswer?View.VISIBLE:View.INVISIBLE);

        llGoodQuestion.setOnClickListener(v -> {
            // The listener receives the state the box is about to take (the inverse of its current
            // state) before the box itself is toggled.
            listener.onGoodQuestionClick(scbGoodQuestion, !scbGoodQuestion.isChecked());
            scbGoodQuestion.setChecked(!scbGoodQuestion.isChecked());
        });
        llGoodAnswer.setOnClickListener(v -> {
            listener.onGoodAnswerClick(scbGoodAnswer, !scbGoodAnswer.isChecked());
            scbGoodAnswer.setChecked(!scbGoodAnswer.isChecked());
        });
        tvIAnswer.setOnClickListener(v -> {
            listener.onTeacherAnswer();
            dismiss();
        });
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that, with outside-touchable on, a touch outside the
        // popup dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        // Measuring with a 0 spec, which is UNSPECIFIED, gives the content's natural width, used
        // to centre it: a 200px anchor and a 120px popup give an x offset of 100 - 60 = 40.
        getContentView().measure(0, 0);
        showAsDropDown(view, view.getWidth() / 2 - getContentView().getMeasuredWidth() / 2, 0);
    }

    /**
     * tag:标记类型 0:题目 1:回答
     * good:是否点赞 0no 1yes
     */
    public void setStatus(int tag, int good) {
        // The fields are null until show() runs, hence the null checks. A tag other than 0 or 1
        // changes nothing.
        if (tag == 0) {
            if (scbGoodQuestion != null) {
                scbGoodQuestion.setChecked(good == 1);
            }
        }
        if (tag == 1) {
            if (scbGoodAnswer != null) {
                scbGoodAnswer.setChecked(good == 1);
            }
        }
    }

    public interface OnGoodQualityClickListener {
        void onGoodQuestionClick(CheckBox v, boolean isChecked);

        void onGoodAnswerClick(CheckBox v, boolean isChecked);

        void onTeacherAnswer();
    }
}
