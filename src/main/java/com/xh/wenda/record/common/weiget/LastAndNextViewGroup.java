/*
 * A header bar with previous and next buttons plus a position label and a question title.
 * setContent formats the index and total into the question_index string and shows the title. Each
 * button tap is passed to one registered observer as a boolean, true for next and false for
 * previous.
 */
package com.xh.wenda.record.common.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;

public class LastAndNextViewGroup extends ConstraintLayout implements View.OnClickListener {

    private TextView tvNumStudentQuestion;
    private TextView tvNameStudentQuestion;
    private ImageView btnLastStudentQuestion;
    private ImageView btnNextStudentQuestion;
    private IClickObserver mIClickObserver;

    public LastAndNextViewGroup(Context context) {
        this(context, null);
    }

    public LastAndNextViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LastAndNextViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_last_and_next_view_group, this);
        btnLastStudentQuestion = findViewById(R.id.btn_last_student_question);
        btnNextStudentQuestion = findViewById(R.id.btn_next_student_question);
        tvNumStudentQuestion = findViewById(R.id.tv_num_student_question);
        tvNameStudentQuestion = findViewById(R.id.tv_name_student_question);

        // Only the two buttons handle clicks; the rest of the group does not react to taps.
        btnLastStudentQuestion.setOnClickListener(this);
        btnNextStudentQuestion.setOnClickListener(this);
    }

    public void setContent(int index, int total, String selectQuestionTitle) {
        // index and total are shown exactly as given, with no range check, so the caller decides
        // whether positions count from 0 or 1.
        tvNumStudentQuestion.setText(Utils.getString(R.string.question_index, index, total));
        tvNameStudentQuestion.setText(selectQuestionTitle);
    }

    @Override
    public void onClick(View v) {
        // Sends false for the previous button and true for the next; taps are dropped while no
        // observer is registered.
        int id = v.getId();
        if (id == R.id.btn_last_student_question) {
            if (mIClickObserver != null) {
                mIClickObserver.onChangeStudentQuestionClick(false);
            }
        } else if (id == R.id.btn_next_student_question) {
            if (mIClickObserver != null) {
                mIClickObserver.onChangeStudentQuestionClick(true);
            }
        }
    }


    public interface IClickObserver {
        void onChangeStudentQuestionClick(boolean isNext);
    }

    public void registerClickObserver(IClickObserver iCloseQuestionClassObserver) {
        // Holds one observer; a later registration replaces the earlier one.
        this.mIClickObserver = iCloseQuestionClassObserver;
    }
}
