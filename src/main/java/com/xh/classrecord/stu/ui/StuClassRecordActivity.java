/*
 * Student-side class record screen where the logged-in student draws corrections on their own
 * answer and saves them. Stroke changes arrive through the stu_correct_note_change message or a
 * clear-all, and recordNoteChange hands the current strokes to the presenter and shows the save
 * button. Saving goes through the presenter, whose success and failure callbacks return here to
 * refresh the save button or offer a retry dialog. Leaving a position with unsaved notes while
 * currentStuId is the logged-in student asks whether to save everything or discard it.
 */
package com.xh.classrecord.stu.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.classrecord.common.BaseClassRecordActivity;
import com.xh.classrecord.common.ClassRecordViewGroup;
import com.xh.classrecord.common.StuClassRecordDetailBean;
import com.xh.classrecord.common.bean.ClassRecordBean;
import com.xh.classrecord.stu.bean.CorrectNoteBean;
import com.xh.classrecord.stu.presenter.StuBaseClassRecordPresenter;
import com.xh.classrecord_module.R;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.handwritingtool.bean.InitialPenColor;
import com.xh.handwritingtool.listener.HandToolObserver;
import com.xh.handwritingtool.weiget.HandWritingToolView;

import java.util.List;

public class StuClassRecordActivity extends BaseClassRecordActivity<IStuClassRecordView, StuBaseClassRecordPresenter> implements IStuClassRecordView, HandToolObserver.IClearStrokesObserver {
    private HandWritingToolView mHandWritingToolsView;
    private TextView tvSave;

    @Override
    public void initView() {
        mViewStub = (ViewStub) findViewById(R.id.vsStudent);
        mViewStub.inflate();
        super.initView();
        mHandWritingToolsView = (HandWritingToolView) findViewById(R.id.handWritingTools);
        // The pen starts orange and the color list is hidden, so corrections are drawn in that one
        // color.
        mHandWritingToolsView.setOrangeColorIsShow(true);
        mHandWritingToolsView.setDefaultPenColor(InitialPenColor.ORANGE);
        mHandWritingToolsView.setColorSelectListVisibility(false);

        tvSave = (TextView) findViewById(R.id.tvSave);
        tvSave.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_shape_button_normal));

        tvSave.setOnClickListener(v -> {
            saveCorrect();
        });

    }

    private void saveCorrect() {
        if (SuperRoleConfig.isInterceptInteractive(false)) {
            return;
        }


        cancelGeometryView(getClassRecordViewGroup());


        // Only the answer on the current page is saved; other pending notes stay in the presenter.
        presenter.saveCorrect(currentAnswer.getEventId());
    }

    @Override
    protected void lastClickStudent(int lastClickPosition, int position) {
        super.lastClickStudent(lastClickPosition, position);

        // Choosing a different position hides the save button and may offer to save unsaved notes.
        if (lastClickPosition != position) {


            tvSave.setVisibility(View.GONE);
            if (presenter.hasChangeNote()) {
                // The dialog appears only when currentStuId equals the logged-in student's id;
                // otherwise pending notes are left untouched.
                if (currentStuId == StudentClassRoomConfig.getInstance().getStudentId()) {
                    CommonNewInstanceDialogHelper.getInstance()
                            .setTitle("当前页订正内容未保存")
                            .setFirstButtonText("不保存")
                            .setSecButtonText("保存")
                            .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                                @Override
                                public void secButtonClick() {
                                    // The second button saves every pending note in one batch, and
                                    // the first discards them all.
                                    presenter.saveAllCorrect();
                                }

                                @Override
                                public void firstButtonClick() {
                                    presenter.clearCorrect();
                                }
                            })
                            .show(false);
                }

            }

        } else {
            // Re-selecting the same position discards all pending notes and refreshes the save
            // button.
            clearNoteAndHideSaveBtn();
        }


    }

    private void clearNoteAndHideSaveBtn() {
        presenter.clearCorrect();
        checkChangeNote();
    }


    @Override
    protected void refreshTask() {
        super.refreshTask();

        // A task refresh also discards every pending note and updates the save button.
        clearNoteAndHideSaveBtn();
    }

    @Override
    protected void onViewPagerChange(int lastposition, int currentPosition) {
        if (lastposition != currentPosition) {
            ClassRecordViewGroup viewHolder = classRecordAdapter.getViewHolder(lastposition);
            cancelGeometryView(viewHolder);
        }
    }

    @Override
    public void initStudentList(ClassRecordBean.Data data) {
        mStudentInfoList = data.getStuScoreInfo();
    }

    @Override
    public void itemsShow() {
        super.itemsShow();
        if (mHandWritingToolsView != null) {
            mHandWritingToolsView.setVisibility(View.GONE);
        }
    }


    @Override
    public StuBaseClassRecordPresenter initPresenter() {
        return new StuBaseClassRecordPresenter();
    }


    @Override
    public void initStudentView(ClassRecordViewGroup view) {

        if (view == null) {
            return;
        }
        if (mHandWritingToolsView != null) {
            mHandWritingToolsView.resetUI();

            mHandWritingToolsView.setHandWritingView(view.getStuHandWritingAnswer());
            mHandWritingToolsView.registerClearStrokesObserver(this);

        }
        // Drawing and the tool bar are enabled only on the logged-in student's own answer while
        // the item list is not shown.
        if (StudentClassRoomConfig.getInstance().getStudentId() == currentStuId && !itemShow) {
            view.getStuHandWritingAnswer().setCanDraw(true);

            mHandWritingToolsView.setVisibility(View.VISIBLE);
        } else {
            view.getStuHandWritingAnswer().setCanDraw(false);

            mHandWritingToolsView.setVisibility(View.GONE);
        }

        checkChangeNote();

    }

    private void checkChangeNote() {
        // Shows tvSave only while the presenter holds a pending note for the current answer's
        // event; with no current answer nothing changes.
        if (currentAnswer == null) return;
        if (presenter.hasChangeNote(currentAnswer.getEventId())) {
            tvSave.setVisibility(View.VISIBLE);
        } else {
            tvSave.setVisibility(View.GONE);
        }
    }


    @Override
    public void onMsgEvent(String action, Object event) {
        super.onMsgEvent(action, event);
        switch (action) {
            case "stu_correct_note_change":
                recordNoteChange();
                break;

        }
    }

    private void recordNoteChange() {
        // Without a current answer or loaded detail there is nothing to record.
        if (currentAnswer == null || mStuClassRecordDetail == null) {
            return;
        }
        tvSave.setVisibility(View.VISIBLE);

        // Stores the whole current stroke set under the current event id; repeated changes
        // overwrite the stored strokes.
        presenter.saveCorrectChange(currentAnswer.getEventId(), currentAnswer.getAnswerId(),
                mTaskId, mClassTrackBeanData.getClassRecordId(), getClassRecordViewGroup().getStuHandWritingAnswer().getStrokes());

        List<StuClassRecordDetailBean.Data.AnswersBean> answers = mStuClassRecordDetail.getAnswers();
        // The stroke text is also written into the matching answer's revisionUrl in the loaded
        // detail; only the first match is updated.
        for (StuClassRecordDetailBean.Data.AnswersBean bean : answers) {
            if (currentAnswer.getEventId().equals(bean.getEventId())) {
                bean.setRevisionUrl(getClassRecordViewGroup().getStuHandWritingAnswer().getStrokes());
                break;
            }
        }


    }


    @Override
    public void correctSuccess() {
        // The presenter has already dropped the saved entries, so the button hides unless the
        // current event still has a pending note.
        checkChangeNote();
    }

    @Override
    public void correctFail(CorrectNoteBean poll) {


        CommonNewInstanceDialogHelper.getInstance()
                .setTitle("订正内容保存失败")
                .setFirstButtonText("取消")
                .setSecButtonText("重试")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void secButtonClick() {
                        // An empty event id means the failed save was a save-all, so the whole map
                        // is retried; otherwise the single failed bean is saved again.
                        if (TextUtils.isEmpty(poll.getEventId())) {
                            presenter.saveAllCorrect();
                        } else {
                            presenter.resaveCorrectChange(poll);

                        }
                    }

                    @Override
                    public void firstButtonClick() {

                    }
                })
                .show(false);
    }


    @Override
    public void onClearAll() {


        // Clearing all strokes counts as a change, so the cleared page is recorded as a pending
        // note.
        recordNoteChange();
    }
}
