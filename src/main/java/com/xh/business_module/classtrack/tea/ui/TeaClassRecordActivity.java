/*
 * Teacher-side class record screen: it inflates the teacher tool area, lets the teacher pick a
 * score for the current student's answer and draw handwritten corrections over it, and reports
 * both to the presenter. A checked score button sends a one-item TeaCorrectBean list to
 * presenter.score, and scoreSuccess then copies the pending currentScore into currentAnswer.
 * Stroke changes arrive through the "tea_correct_note_change" message or the clear-all observer;
 * they are recorded in the presenter and copied into the student's detail answers. tvSave is shown
 * while the presenter reports unsaved strokes for the current event. Switching students while
 * changes are unsaved opens a dialog that either saves all of them or drops them.
 */
package com.xh.business_module.classtrack.tea.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.business_module.classtrack.common.BaseClassRecordActivity;
import com.xh.business_module.classtrack.common.ClassRecordViewGroup;
import com.xh.business_module.classtrack.common.StuClassRecordDetailBean;
import com.xh.business_module.classtrack.common.bean.ClassRecordBean;
import com.xh.business_module.classtrack.common.bean.StuNoCome;
import com.xh.business_module.classtrack.common.bean.StuNoComeHint;
import com.xh.business_module.classtrack.common.bean.StuScoreInfo;
import com.xh.business_module.classtrack.tea.bean.TeaCorrectBean;
import com.xh.business_module.classtrack.tea.presenter.TeaBaseClassRecordPresenter;
import com.xh.business_module.log.Log;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.util.OneDrawableUnits;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so the screen is opened by route rather than by class.
 */
@Route(path = "/business/TeaClassTrackActivity")
public class TeaClassRecordActivity extends BaseClassRecordActivity<ITeaClassRecordView, TeaBaseClassRecordPresenter> implements ITeaClassRecordView, HandWritingToolsView.ClearStrokesObserver {

    /**
     * 手写批改黑板
     */
    private HandWritingToolsView handWritingTools;
    /**
     * Score buttons; their text must parse as an integer, and their ids must run consecutively
     * from R.id.rb_0 so that a score can be turned into a button id.
     */
    private RadioGroup rgScore;
    /**
     * Save button for corrections; it is shown by checkChangeNote or recordNoteChange and hidden
     * on a student switch or when items are shown.
     */
    private TextView tvSave;


    @Override
    public void initView() {
        super.initView();

        // The teacher layout sits in a ViewStub and must be inflated before the findViewById calls
        // below can find the tool views.
        mViewStub = (ViewStub) findViewById(R.id.vsTeacher);
        mViewStub.inflate();

        handWritingTools = (HandWritingToolsView) findViewById(R.id.handWritingTools);
        handWritingTools.setDefaultPenColorIndex(7);

        rgScore = (RadioGroup) findViewById(R.id.rgScore);
        // Applies the bold font only to RadioButton children and skips any other view in the
        // group.
        for (int i = 0; i < rgScore.getChildCount(); i++) {
            if (rgScore.getChildAt(i) instanceof RadioButton) {
                ((RadioButton) rgScore.getChildAt(i)).setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
            }
        }

        rgScore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.d("onCheckedChanged", "checkedId: " + checkedId);
                // clearCheck reports -1 as the checked id, which finds no view, so the null check
                // below ignores a cleared group.
                RadioButton rb = (RadioButton) TeaClassRecordActivity.this.findViewById(checkedId);
                if (rb != null && rb.isChecked()) {
                    /**
                     * 只上传单个学生的分数
                     */
                    if (mStuClassRecordDetail == null) {
                        return;
                    }
                    if (currentAnswer == null) {
                        return;
                    }
                    String score = rb.getText().toString();
                    // On a scored answer, skips the upload when the checked button matches the
                    // stored score, which also absorbs the check() call made in initStudentView. A
                    // button text that is not an integer throws here.
                    if (currentAnswer.getStatus() == 1 && currentAnswer.getScore() == Integer.parseInt(score)) {
                        return;
                    }
                    // Held until scoreSuccess writes it into currentAnswer; a failed upload leaves
                    // the answer's status and score unchanged.
                    currentScore = Integer.parseInt(score);
                    TeaCorrectBean teaCorrectBean = new TeaCorrectBean(mStuClassRecordDetail.getStuId(), currentAnswer.getEventId(), currentAnswer.getAnswerId(), Integer.parseInt(score));
                    List<TeaCorrectBean> list = new ArrayList<>();
                    list.add(teaCorrectBean);
                    // Uploads a single-entry list together with the task id and the class record
                    // id of the loaded record.
                    presenter.score(list, mTaskId, mClassTrackBeanData.getClassRecordId());
                }
            }
        });
        tvSave = (TextView) findViewById(R.id.tvSave);
        tvSave.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_shape_button_normal));
        // Saving covers only the corrections for the current answer's event.
        tvSave.setOnClickListener(v -> saveCorrect());

    }


    /**
     * Picking another student hides save and, if the presenter reports unsaved corrections, asks
     * whether to save all of them or drop them; reselecting the same student drops pending strokes
     * and refreshes the save button.
     */
    @Override
    protected void lastClickStudent(int currentPosition, int proPosition) {
        super.lastClickStudent(currentPosition, proPosition);
        if (currentPosition != proPosition) {
            tvSave.setVisibility(View.GONE);
            if (presenter.hasChangeNote()) {
                CommonNewInstanceDialogHelper.getInstance().
                        setTitle("\u5f53\u524d\u9875\u8ba2\u6b63\u5185\u5bb9\u672a\u4fdd\u5b58").
                        setFirstButtonText("\u4e0d\u4fdd\u5b58").
                        setSecButtonText("\u4fdd\u5b58").
                        setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {

                            @Override
                            public void secButtonClick() {
                                presenter.saveAllCorrect();
                            }

                            @Override
                            public void firstButtonClick() {
                                presenter.clearCorrect();
                            }
                        }).show(false);
            }
        } else {
            clearNoteAndHideSaveBtn();
        }
    }

    /**
     * Drops the presenter's pending strokes, then lets checkChangeNote set tvSave from what the
     * presenter still reports.
     */
    private void clearNoteAndHideSaveBtn() {
        presenter.clearCorrect();
        checkChangeNote();
    }

    private void saveCorrect() {
        // Dismisses any geometry view on the current page before saving; currentAnswer must be
        // non-null here.
        cancelGeometryView(getClassRecordViewGroup());
        presenter.saveCorrect(currentAnswer.getEventId());
    }

    /**
     * Answered students become entries in list order; unanswered ones are folded into one
     * StuNoComeHint appended last, even when every student answered. Four students with one
     * unanswered give three entries plus the hint, so four in total.
     */
    @Override
    public void initStudentList(ClassRecordBean.Data bean) {

        mStudentInfoList = new ArrayList<>();
        StuNoComeHint hint = new StuNoComeHint(bean.getNotParticipationCount());
        for (StuScoreInfo stuScoreInfo : bean.getStuScoreInfoList()) {
            if (stuScoreInfo.isAnswered()) {
                mStudentInfoList.add(stuScoreInfo);
            } else {
                hint.addSubItem(new StuNoCome(
                        stuScoreInfo.getStuId(),
                        stuScoreInfo.getStuName(),
                        stuScoreInfo.getScore(),
                        stuScoreInfo.getStatus()));
            }
        }
        mStudentInfoList.add(hint);
    }

    @Override
    protected void initViewPager() {
        super.initViewPager();
        // Once the pager is built, hides the tools if the loaded record has no students.
        noStuHideTools();
    }

    @Override
    protected void onViewPagerChange(int position, int proPosition) {
        // Only a real page change clears the geometry view of the newly shown page.
        if (position != proPosition)
            cancelGeometryView(classRecordAdapter.getViewHolder(position));
    }

    @Override
    public TeaBaseClassRecordPresenter initPresenter() {
        return new TeaBaseClassRecordPresenter();
    }

    @Override
    public void initStudentView(ClassRecordViewGroup itemView) {

        // With no students the tools stay hidden and nothing else is set up.
        if (noStuHideTools()) return;

        // While the item list is not showing, brings back the tools that itemsShow hid.
        if (!itemShow) {
            handWritingTools.setVisibility(View.VISIBLE);
            rgScore.setVisibility(View.VISIBLE);

        }

        // Clearing first means a student without a scored answer shows no selection.
        rgScore.clearCheck();
        if (currentAnswer != null && currentAnswer.getStatus() == 1) {
            // Maps the score to a button id by offset, so a score of 3 checks the id rb_0 + 3.
            rgScore.check(R.id.rb_0 + currentAnswer.getScore());
        }
        if (handWritingTools != null && itemView != null) {
            // Points the shared tool bar at this page's correction view and registers this
            // activity, so that clearing all strokes reaches onClearAll.
            handWritingTools.resetUI();
            handWritingTools.setHandWritingView(itemView.getTeaHandWritingCorrection());
            handWritingTools.registerClearStrokesObserver(this);
        }
        checkChangeNote();
    }

    /**
     * Returns true when the loaded record lists no students; drawing on the page's correction view
     * is then turned off and the score and tool views are hidden.
     */
    private boolean noStuHideTools() {
        if (mClassTrackBeanData.getStuScoreInfoList().size() == 0) {

            getClassRecordViewGroup().getTeaHandWritingCorrection().setCanDraw(false);

            rgScore.setVisibility(View.GONE);
            handWritingTools.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Shows tvSave only while the presenter reports unsaved strokes for the current answer's
     * event; with no current answer the button is left as it is.
     */
    private void checkChangeNote() {
        if (currentAnswer == null) {
            return;
        }
        if (presenter.hasChangeNote(currentAnswer.getEventId())) {
            tvSave.setVisibility(View.VISIBLE);
        } else
            tvSave.setVisibility(View.GONE);
    }

    /**
     * Runs on each stroke change and on clear-all: it shows save, hands the current strokes to the
     * presenter with the student, event, answer, task and record ids, and copies the same strokes
     * into the loaded detail.
     */
    private void recordNoteChange() {
        if (currentAnswer == null) {
            return;
        }
        tvSave.setVisibility(View.VISIBLE);
        presenter.saveCorrectChange(currentStuId, currentAnswer.getEventId(), currentAnswer.getAnswerId(), getClassRecordViewGroup().getTeaHandWritingCorrection().getStrokes(), mTaskId, mClassTrackBeanData.getClassRecordId());

        // Updates only the first answer whose event id matches; mStuClassRecordDetail must be
        // non-null here.
        for (StuClassRecordDetailBean.Data.AnswersBean answersBean : mStuClassRecordDetail.getAnswers()) {
            if (currentAnswer.getEventId().equals(answersBean.getEventId())) {
                answersBean.setTeaRevisionUrl(getClassRecordViewGroup().getTeaHandWritingCorrection().getStrokes());
                break;
            }
        }

    }

    /**
     * Hides the score, tool and save views while items are shown; the null checks let this run
     * before the views have been looked up.
     */
    @Override
    public void itemsShow() {
        super.itemsShow();
        if (handWritingTools != null && rgScore != null) {
            handWritingTools.setVisibility(View.GONE);
            rgScore.setVisibility(View.GONE);
        }

        if (tvSave != null) {
            tvSave.setVisibility(View.GONE);
        }

    }
    /**
     * Score sent by the last upload, or -1 when none is pending; scoreSuccess uses it and resets
     * it.
     */
    int currentScore = -1;

    @Override
    public void scoreSuccess() {
        // Only a pending score is written back, setting the answer's status to 1 with that score.
        if (currentScore!=-1) {
            currentAnswer.setStatus(1);
            currentAnswer.setScore(currentScore);
            currentScore=-1;
        }
    }

    /**
     * Leaves currentAnswer untouched, so the stored score stays as it was before the upload.
     */
    @Override
    public void scoreFail() {

    }


    @Override
    public void onMsgEvent(String msg, Object result) {
        super.onMsgEvent(msg, result);
        // Only the stroke-change message is handled here; the base class receives every message
        // first.
        switch (msg) {
            case "tea_correct_note_change":
                recordNoteChange();
                break;
        }
    }


    /**
     * After a save succeeds, rechecks the current event so that tvSave hides or stays shown.
     */
    @Override
    public void correctSuccess() {
        checkChangeNote();
    }

    /**
     * Retry saves all corrections when the failed bean has no event id, and otherwise resends only
     * that bean; cancel closes the dialog without further action.
     */
    @Override
    public void correctFail(TeaCorrectBean teaCorrectBean) {

        CommonNewInstanceDialogHelper.getInstance().
                setTitle("\u6279\u6539\u5185\u5bb9\u4fdd\u5b58\u5931\u8d25").
                setFirstButtonText("\u53d6\u6d88").
                setSecButtonText("\u91cd\u8bd5").
                setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {

                    @Override
                    public void secButtonClick() {
                        if (TextUtils.isEmpty(teaCorrectBean.getEventId()))
                            presenter.saveAllCorrect();
                        else
                            presenter.resaveCorrectChange(teaCorrectBean);
                    }

                    @Override
                    public void firstButtonClick() {
                    }
                }).show(false);

    }

    /**
     * Clearing all strokes is recorded like any stroke change, so the emptied stroke set is stored
     * and tvSave is shown.
     */
    @Override
    public void onClearAll() {
        recordNoteChange();
    }
}
