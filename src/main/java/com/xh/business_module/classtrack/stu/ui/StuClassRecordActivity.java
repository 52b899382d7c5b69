/*
 * Student class-record screen where the signed-in student draws corrections on their own answers
 * and saves them. A "stu_correct_note_change" message or a clear-all callback records the current
 * strokes in the presenter and copies them onto the loaded answer, and the save button appears.
 * Switching to another student with unsaved changes asks whether to save all or discard them. The
 * presenter reports results through correctSuccess and correctFail; failure opens a retry dialog.
 */
package com.xh.business_module.classtrack.stu.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classtrack.common.BaseClassRecordActivity;
import com.xh.business_module.classtrack.common.ClassRecordViewGroup;
import com.xh.business_module.classtrack.common.StuClassRecordDetailBean;
import com.xh.business_module.classtrack.common.bean.ClassRecordBean;
import com.xh.business_module.classtrack.stu.bean.CorrectNoteBean;
import com.xh.business_module.classtrack.stu.presenter.StuBaseClassRecordPresenter;
import com.xh.business_module.log.Log;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.util.OneDrawableUnits;

@Route(path = "/business/StuClassTrackActivity")
public class StuClassRecordActivity extends BaseClassRecordActivity<IStuClassRecordView, StuBaseClassRecordPresenter> implements IStuClassRecordView, HandWritingToolsView.ClearStrokesObserver {

    private HandWritingToolsView mHandWritingToolsView;
    private TextView tvSave;


    @Override
    @SuppressLint("ResourceType")
    public void initView() {
        super.initView();
        // The student layout is inflated from its stub before the tools view and save button are
        // looked up.
        mViewStub = findViewById(R.id.vsStudent);
        mViewStub.inflate();
        mHandWritingToolsView = findViewById(R.id.handWritingTools);
        mHandWritingToolsView.setDefaultPenColorIndex(6);
        tvSave = findViewById(R.id.tvSave);
        tvSave.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_shape_button_normal));
        tvSave.setOnClickListener(view -> saveCorrect());
    }

    private void saveCorrect() {
        // Any active geometry tool on the current page is cancelled before its correction is
        // saved.
        cancelGeometryView(getClassRecordViewGroup());
        presenter.saveCorrect(currentAnswer.getEventId());
    }

    @Override
    protected void lastClickStudent(int lastPosition, int currentPosition) {
        super.lastClickStudent(lastPosition, currentPosition);
        if (lastPosition != currentPosition) {
            // The save button is hidden on any student switch. The prompt appears only if a change
            // is pending and the viewed student is the signed-in one. "Save" saves every pending
            // event at once; "Don't save" drops them all.
            tvSave.setVisibility(View.GONE);
            // 切换学生之后，需要判断当前页面是否更改过答案内容，如果是，提示先是否保存当前页内容
            if (presenter.hasChangeNote() && currentStuId == StudentClassRoomConfig.getInstance().getStudentId()) {
                CommonNewInstanceDialogHelper.getInstance().setTitle("当前页订正内容未保存")
                        .setFirstButtonText("不保存").setSecButtonText("保存").setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        presenter.clearCorrect();
                    }

                    @Override
                    public void secButtonClick() {
                        presenter.saveAllCorrect();
                    }
                }).show(false);
            }
        } else {
            // Clicking the same position again discards pending corrections and rechecks the save
            // button.
            clearNoteAndHideSaveBtn();
        }
    }

    private void clearNoteAndHideSaveBtn() {
        //清空订正内容
        presenter.clearCorrect();
        // With the map empty, checkChangeNote hides the button, provided a current answer exists.
        checkChangeNote();
    }

    @Override
    protected void refreshTask() {
        super.refreshTask();
        // Pending corrections from before the refresh are dropped.
        clearNoteAndHideSaveBtn();
    }

    @Override
    protected void onViewPagerChange(int position, int positionOffsetPixels) {
        //这里做题目订正的一些处理
        //页面切换时，如果之前的页面有正在进行的画图工具，取消画图工具
        if (position != positionOffsetPixels) {
            cancelGeometryView(classRecordAdapter.getViewHolder(position));
        }

    }

    @Override
    public void initStudentList(ClassRecordBean.Data data) {
        // Only stores the student list from the record data.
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

    /**
     * 初始化学生页面，显示或隐藏类容
     *
     * @param group 每项的ViewGroup
     */
    @Override
    public void initStudentView(ClassRecordViewGroup group) {


        if (group == null) {
            return;
        }
        // Drawing and tools are enabled only for the signed-in student's own record while itemShow
        // is false; otherwise the page is read-only.
        if (StudentClassRoomConfig.getInstance().getStudentId() == currentStuId) {
            if (!itemShow) {
                group.getStuHandWritingAnswer().setCanDraw(true);
                mHandWritingToolsView.setVisibility(View.VISIBLE);
            } else {
                group.getStuHandWritingAnswer().setCanDraw(false);
                mHandWritingToolsView.setVisibility(View.GONE);
            }
        } else {
            group.getStuHandWritingAnswer().setCanDraw(false);
            mHandWritingToolsView.setVisibility(View.GONE);
        }

        if (mHandWritingToolsView != null) {
            Log.d("initStudentView", group.toString() + "handwriting view" + group.getStuHandWritingAnswer());
            // Each time a page is set up, the tools are rebound to its handwriting view and this
            // activity is registered for clear-all notices.
            mHandWritingToolsView.resetUI();
            mHandWritingToolsView.setHandWritingView(group.getStuHandWritingAnswer());
            mHandWritingToolsView.registerClearStrokesObserver(this);
        }


        //这里检测是否有订正内容，有的话，显示保存按钮
        checkChangeNote();
    }

    private void checkChangeNote() {
        // Without a current answer, the button's visibility is left as it is.
        if (currentAnswer == null) {
            return;
        }
        if (presenter.hasChangeNote(currentAnswer.getEventId())) {
            tvSave.setVisibility(View.VISIBLE);
        } else {
            tvSave.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMsgEvent(String type, Object extra) {
        super.onMsgEvent(type, extra);
        switch (type) {
            case "stu_correct_note_change":
                recordNoteChange();
                break;
        }
    }

    private void recordNoteChange() {
        // The whole current stroke set replaces the stored note for this event.
        tvSave.setVisibility(View.VISIBLE);
        presenter.saveCorrectChange(currentAnswer.getEventId(),
                currentAnswer.getAnswerId(),
                mTaskId,
                mClassTrackBeanData.getClassRecordId(),
                getClassRecordViewGroup().getStuHandWritingAnswer().getStrokes());
        // The same strokes are copied to the loaded answer with a matching event id, stopping at
        // the first match, so the detail data matches what is drawn.
        for (StuClassRecordDetailBean.Data.AnswersBean answersBean : mStuClassRecordDetail.getAnswers()) {
            if (currentAnswer.getEventId().equals(answersBean.getEventId())) {
                answersBean.setRevisionUrl(getClassRecordViewGroup().getStuHandWritingAnswer().getStrokes());
                break;
            }
        }
    }


    @Override
    public void correctSuccess() {
        // After a save, the current event may no longer be pending, which hides the button.
        checkChangeNote();
    }

    @Override
    public void correctFail(CorrectNoteBean correctNote) {
        CommonNewInstanceDialogHelper.getInstance().setTitle("订正内容保存失败").setFirstButtonText("取消").setSecButtonText("重试").setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {

            }

            @Override
            public void secButtonClick() {
                // An empty event id marks a failed save-all, so the retry resends every pending
                // change; otherwise only this note is resent.
                if (TextUtils.isEmpty(correctNote.getEventId())) {
                    presenter.saveAllCorrect();
                } else {
                    presenter.resaveCorrectChange(correctNote);
                }
            }
        }).show(false);
    }


    @Override
    public void onClearAll() {
        // Clearing all strokes counts as a change, so the empty stroke set can be saved.
        recordNoteChange();
    }
}
