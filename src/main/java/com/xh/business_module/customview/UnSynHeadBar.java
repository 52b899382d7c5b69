/*
 * A header-bar FrameLayout that inflates its own layout and exposes its buttons and left and right
 * containers to callers. The teacher client shows the handwriting tool with orange, red and white
 * colors and keeps it visible together with the bar. Other clients hide the tool and the answer
 * card icon. Several icons are looked up and shown only on first request. getAnswerCardView
 * switches the answer card area between AnswerCardState values and remembers the last one for
 * getCurrentState.
 */
package com.xh.business_module.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.xh.business_module.R;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.handwritingtool.weiget.HandWritingToolView;

public class UnSynHeadBar extends FrameLayout {
    private ImageView ivClose;
    private HandWritingToolView synHandWritingTools;
    /**
     * Read once when the view is created; the role is not checked again later.
     */
    private final boolean isTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
    private ImageView ivPptExpanse;
    private TextView answerTv;

    private View llAnswer;
    /**
     * The last state passed to getAnswerCardView; it is null until that method is first called.
     */
    public AnswerCardState getCurrentState() {
        return currentState;
    }

    // 当前答题卡状态
    private AnswerCardState currentState;

    private ImageView ivDraft;
    private ImageView ivAnswerCard;
    private  ImageView ivStuNote ;
    public UnSynHeadBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewGroup getLlLeftContainer() {
        return llLeftContainer;
    }

    private ViewGroup llLeftContainer;

    public ViewGroup getLlRightContainer() {
        return llRightContainer;
    }

    private ViewGroup llRightContainer;

    /**
     * Runs from the constructor, so the child references found here are set before any public
     * method is used.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_unsyn_head_bar, this);
        ivClose = findViewById(R.id.ivClose);
        llAnswer = findViewById(R.id.llAnswer);
        ivAnswerCard = findViewById(R.id.iv_answer_card);
        synHandWritingTools = findViewById(R.id.synHandWritingTools);
        answerTv = findViewById(R.id.answer_tv);
        synHandWritingTools.setVisibility(GONE);
        llLeftContainer =   findViewById(R.id.ll_left_container);
        llRightContainer =   findViewById(R.id.ll_right_container);
        if (isTeacher) {
            synHandWritingTools.setVisibility(VISIBLE);
            synHandWritingTools.setOrangeColorIsShow(true);
            synHandWritingTools.setRedColorIsShow(true);
            synHandWritingTools.setWhiteColorIsShow(true);
        } else {
            synHandWritingTools.setVisibility(GONE);
            ivAnswerCard.setVisibility(GONE);
        }
        // Close goes to the hosting context when it implements OnClickListener. Otherwise the
        // context is cast to Activity and finished.
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getContext() instanceof OnClickListener){
                    ((OnClickListener) getContext()).onClick(v);
                }
                else {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public ImageView getCloseView() {
        return ivClose;
    }

    public void showAsk(OnClickListener onClickListener) {
        // For the BaiFenYun and CourseMakerCenter roles the ask button stays hidden and no
        // listener is attached.
        if(!RoleJudgmentHelper.getInstance().isBaiFenYunApp()&&!RoleJudgmentHelper.getInstance().isCourseMakerCenter()) {
            View tv = findViewById(R.id.tvAsk);
            tv.setOnClickListener(onClickListener);
            tv.setVisibility(VISIBLE);
        }
    }

    public void hideAsk() {
        findViewById(R.id.tvAsk).setVisibility(View.GONE);
    }

    public HandWritingToolView getHandWritingTool() {
        return synHandWritingTools;
    }

    /**
     * Looked up on first use and then cached.
     */
    public ImageView getDraftView() {
        if (ivDraft == null) {
            ivDraft = findViewById(R.id.ivDraft);
        }
        return ivDraft;
    }

    /**
     * On first use the icon is picked by role, the blue selector for YunKeTang and the green one
     * for all others, and made visible. Later calls return the cached view unchanged.
     */
    public View getStuNoteView() {
        if(ivStuNote==null) {
            ivStuNote = findViewById(R.id.ivStuNote);
            if(RoleJudgmentHelper.getInstance().isYunKeTangApp()){
                ivStuNote.setImageResource(R.drawable.selector_stu_note_blue);
            }
            else {
                ivStuNote.setImageResource(R.drawable.selector_stu_note_green);
            }
            ivStuNote.setVisibility(View.VISIBLE);
        }
        return ivStuNote;
    }

    public void setAnswerCardIconVisible(boolean visible) {
        // Collapses the area by setting its width to 0 instead of changing visibility, so the
        // visibility set by getAnswerCardView is left alone.
        llAnswer.getLayoutParams().width = visible?ViewGroup.LayoutParams.WRAP_CONTENT: 0;
        llAnswer.requestLayout();
    }

    public enum AnswerCardState {
        CREATE, STATISTICS, NONE, EDIT, WORK,
    }

    /**
     * Each state sets only its own properties and none resets them. A background or text color set
     * for STATISTICS on a student, or for WORK, therefore stays when switching to CREATE or EDIT.
     * NONE hides the area, and the container is returned in every case.
     */
    public View getAnswerCardView(AnswerCardState answerCardState) {
        currentState = answerCardState;
        if (answerCardState == AnswerCardState.CREATE) {
            llAnswer.setVisibility(View.VISIBLE);
            ivAnswerCard.setImageResource(R.drawable.ic_create_big);
        }
        if (answerCardState == AnswerCardState.STATISTICS) {
            llAnswer.setVisibility(View.VISIBLE);
            if (isTeacher) {
                ivAnswerCard.setImageResource(R.drawable.icon_answer_statistics);
            } else {
                llAnswer.setBackgroundResource(R.drawable.bg_syning);
                answerTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            }

        }
        if (answerCardState == AnswerCardState.EDIT) {
            llAnswer.setVisibility(View.VISIBLE);
            ivAnswerCard.setImageResource(R.drawable.icon_answer_statistics);
        }
        if (answerCardState == AnswerCardState.WORK) {
            llAnswer.setVisibility(View.VISIBLE);
            llAnswer.setBackgroundResource(R.drawable.bg_answer_sheet_un_sub);
            answerTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        if (answerCardState == AnswerCardState.NONE) {
            llAnswer.setVisibility(View.GONE);
        }
        return llAnswer;
    }

    /**
     * Made visible only on the first call, when the view is looked up.
     */
    public ImageView getExpanseView() {
        if (ivPptExpanse == null) {
            ivPptExpanse = (ImageView) findViewById(R.id.ivPptExpanse);
            ivPptExpanse.setVisibility(VISIBLE);
        }
        return ivPptExpanse;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (synHandWritingTools != null && isTeacher) {
            synHandWritingTools.setVisibility(visibility);
        }
    }

}
