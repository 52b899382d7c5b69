/*
 * Teacher-side screen for reviewing student answers in a class record: the teacher marks up each
 * answer with a handwriting tool, picks a score and toggles whether answers are published. All
 * saving and network work goes through the presenter. A score pick builds a TeaCorrectBean and
 * calls presenter.score, and scoreSuccess copies the pending currentScore into currentAnswer.
 * Stroke changes arrive through onClearAll or the "tea_correct_note_change" message and go to
 * recordNoteChange, which stores them and shows the save button; checkChangeNote hides the button
 * once nothing is unsaved. A banner counts the screenshot records stored for the classroom, and
 * its dialog numbers them against mImageInfoList.
 */
package com.xh.classrecord.tea.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.dbhelper.ScreenshotBeanDaoHelper;
import com.xh.business_module.division_class.DivisionClassLayout;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.classrecord.common.BaseClassRecordActivity;
import com.xh.classrecord.common.ClassRecordViewGroup;
import com.xh.classrecord.common.StuClassRecordDetailBean;
import com.xh.classrecord.common.bean.ClassRecordBean;
import com.xh.classrecord.tea.bean.TeaCorrectBean;
import com.xh.classrecord.tea.presenter.TeaBaseClassRecordPresenter;
import com.xh.classrecord_module.R;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.widget.IndicatorTextView;
import com.xh.handwritingtool.bean.InitialPenColor;
import com.xh.handwritingtool.listener.HandToolObserver;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师端批改学生答案
 */
public class TeaClassRecordActivity extends BaseClassRecordActivity<ITeaClassRecordView, TeaBaseClassRecordPresenter>
        implements ITeaClassRecordView, HandToolObserver.IClearStrokesObserver, DivisionClassLayout.OnClassClickListener {
    /**
     * Re-bound in initStudentView to the correction view of the page being shown, so strokes
     * always go to the current answer.
     */
    private HandWritingToolView handWritingTools;
    protected LinearLayout llOpen;
    private CheckBox cbPublic;
    private CheckBox cbSinglePublic;
    private TextView tvSave;
    private RadioGroup rgScore;
    /**
     * Score waiting for confirmation, or -1 when none is pending; set before presenter.score and
     * cleared by scoreSuccess.
     */
    int currentScore = -1;
    private IndicatorTextView tvStuIndicator;
    private RelativeLayout rlUploadFial;
    private TextView tvUploadFial;
    private UploadFailDialog uploadFailDialog;


    DivisionClassLayout divisionClassLayout;

    @Override
    public void initView() {
        // The stub is inflated before super.initView() and the lookups below, so its layout is
        // already in the view hierarchy when they run.
        mViewStub = findViewById(R.id.vsTeacher);
        mViewStub.inflate();
        super.initView();
        divisionClassLayout = new DivisionClassLayout();
        divisionClassLayout.setSubmitType(true);
        // The view returned by register replaces mRlStudent, so later code uses the division-class
        // wrapper.
        mRlStudent = divisionClassLayout.register(mRlStudent, this);
        handWritingTools = findViewById(R.id.handWritingTools);
        llOpen = findViewById(R.id.ll_open);
        cbPublic = findViewById(R.id.switch_public);
        cbSinglePublic = findViewById(R.id.switch_public_content);
        handWritingTools.setDefaultPenColor(InitialPenColor.RED);
        rgScore = findViewById(R.id.rgScore);
        tvStuIndicator = findViewById(R.id.tv_stu_indicator);
        // Only RadioButton children get the DIN bold typeface; any other child view in the group
        // is skipped.
        for (int i = 0; i < rgScore.getChildCount(); i++) {
            if (rgScore.getChildAt(i) instanceof RadioButton) {
                ((RadioButton) rgScore.getChildAt(i)).setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
            }
        }
        tvStuIndicator.setOnArrayClickListener(new IndicatorTextView.OnArrayClickListener() {
            @Override
            public void onLeftArrayClick() {
                // Rapid repeated taps are dropped so one gesture cannot skip two students.
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }
                // The adapter is asked for the neighbouring position at offset -1; a return of -1
                // means there is none, so nothing changes.
                int checkedPosition = adapter.getCheckedPosition(-1);
                if (checkedPosition != -1) {
                    switchStudent(checkedPosition, true);
                }
            }

            @Override
            public void onRightArrayClick() {
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }
                // Same as the left arrow, with offset 1 for the next student.
                int checkedPosition = adapter.getCheckedPosition(1);
                if (checkedPosition != -1) {
                    switchStudent(checkedPosition, true);
                }
            }
        });

        rgScore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck() fires this with checkedId -1, so findViewById returns null; the
                // isChecked test also skips the callback for the button being unchecked.
                RadioButton radioButton = findViewById(checkedId);
                if (radioButton != null && radioButton.isChecked() && mStuClassRecordDetail != null && currentAnswer != null) {
                    String checkText = radioButton.getText().toString();
                    // On a scored answer, a score equal to the stored one returns early. Without this,
                    // checkScore() re-checking the saved score would submit it again.
                    if (currentAnswer.getStatus() == 1 && currentAnswer.getScore() == Integer.parseInt(checkText)) {
                        return;
                    }
                    // The button text is parsed as the score, so a button reading "3" makes
                    // currentScore 3 and sends TeaCorrectBean(stuId, eventId, answerId, 3) as a
                    // one-item list.
                    currentScore = Integer.parseInt(checkText);
                    TeaCorrectBean teaCorrectBean = new TeaCorrectBean(
                            mStuClassRecordDetail.getStuId(),
                            currentAnswer.getEventId(),
                            currentAnswer.getAnswerId(),
                            Integer.parseInt(checkText));
                    List<TeaCorrectBean> correctBeans = new ArrayList<>();
                    correctBeans.add(teaCorrectBean);
                    presenter.score(correctBeans, mTaskId, mClassTrackBeanData.getClassRecordId());
                }
            }
        });

        cbPublic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            // initStudentList's setChecked also reaches this listener when the state changes, so
            // loading data can call publicRecord as well.
            presenter.publicRecord(mClassTrackBeanData.getClassRecordId(), isChecked);
        });

        cbSinglePublic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            // Also fired by setChecked in initStudentView; it uses the current student and answer,
            // which must both be set.
            presenter.publicSingleRecord(mStuClassRecordDetail.getStuId(), currentAnswer.getEventId(), isChecked);
        });

        tvSave = findViewById(R.id.tvSave);
        tvSave.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_shape_button_normal));
        tvSave.setOnClickListener(view -> {
            saveCorrect();
        });

        rlUploadFial = findViewById(R.id.rl_upload_fail);
        tvUploadFial = findViewById(R.id.tv_upload_fail);
        // The banner count is computed here and again after the failure dialog closes.
        searchUploadFailData();
        rlUploadFial.setOnClickListener(view -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            // Indexes are filled in before the dialog lists the records.
            List<ScreenshotBean> screenshotBeans = setQuestionIndex();
            try {
                // The dialog is created once and reused; isAdded stops a second show while it is
                // already attached.
                if (uploadFailDialog == null) {
                    uploadFailDialog = new UploadFailDialog();
                }
                if (screenshotBeans != null && screenshotBeans.size() > 0 && !uploadFailDialog.isAdded()) {
                    uploadFailDialog.setScreenshotBeans(screenshotBeans);
                    uploadFailDialog.show(getSupportFragmentManager(), "uploadFailDialog");
                    // After the dialog closes, the task is reloaded and the banner count
                    // refreshed.
                    uploadFailDialog.setiDismissCallback(() -> {
                        refreshTask();
                        searchUploadFailData();
                    });
                }
            } catch (Exception e) {
                // Any exception raised while showing the dialog is printed and swallowed, so the
                // click cannot crash the screen.
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends an empty-payload "action_update_tea_class_record" message so listeners can refresh
        // after this screen closes.
        ContextMessage.sendMsg("action_update_tea_class_record", "");
        uploadFailDialog = null;
    }

    /**
     * Returns this classroom's screenshot records, giving each a 1-based index equal to the
     * position of the mImageInfoList entry whose eventId matches the record id. If either list is
     * empty, the records are re-read and returned unchanged.
     */
    private List<ScreenshotBean> setQuestionIndex() {
        String mClassId = ClassRoomConfig.getInstance().getClassRoomId();
        List<ScreenshotBean> serverlist = ScreenshotBeanDaoHelper.newInstance().getScreenshotBeansByClassRoomId(mClassId);
        if (serverlist == null || serverlist.size() <= 0 || mImageInfoList == null || mImageInfoList.size() <= 0) {
            serverlist = ScreenshotBeanDaoHelper.newInstance().getScreenshotBeansByClassRoomId(mClassId);
            return serverlist;
        }


        // Only the first record's index is checked: a value above 0 means the list is treated as
        // already numbered and returned as is.
        int index = serverlist.get(0).getIndex();
        if (index > 0) {
            return serverlist;
        }

        for (int i = 0; i < serverlist.size(); i++) {
            ScreenshotBean s = serverlist.get(i);
            for (int j = 0; j < mImageInfoList.size(); j++) {
                String eventId = mImageInfoList.get(j).getEventId();

                if (eventId.equals(s.getId())) {
                    // Example: a record matching the eventId at position 2 gets index 3; a record
                    // with no match keeps its stored index.
                    s.setIndex(j + 1);
                    break;
                }

            }
        }
        // Writes the indexes back and re-reads, so the returned list comes from storage.
        ScreenshotBeanDaoHelper.newInstance().insertOrReplaceDatas(serverlist);
        serverlist = ScreenshotBeanDaoHelper.newInstance().getScreenshotBeansByClassRoomId(mClassId);
        return serverlist;
    }

    /**
     * Shows the failure banner with the stored record count, for example 2 records give
     * "2个题目底图加载失败", or hides it when there are none.
     */
    private void searchUploadFailData() {
        String mClassId = ClassRoomConfig.getInstance().getClassRoomId();
        List<ScreenshotBean> serverlist = ScreenshotBeanDaoHelper.newInstance().getScreenshotBeansByClassRoomId(mClassId);
        if (serverlist != null && serverlist.size() > 0) {
            rlUploadFial.setVisibility(View.VISIBLE);
            tvUploadFial.setText(serverlist.size() + "个题目底图加载失败");
        } else {
            rlUploadFial.setVisibility(View.GONE);
        }
    }

    @Override
    protected void lastClickStudent(int lastClickPosition, int position) {
        super.lastClickStudent(lastClickPosition, position);
        if (lastClickPosition != position) {
            //笔记存在修改 提示保存
            hintSaveNote();
        } else {
            //相同条目点击 删除笔记 隐藏保存按钮
            clearNoteAndHideSaveBtn();
        }
    }

    /**
     * The save button is hidden first in every case; the dialog appears only when the presenter
     * reports unsaved changes. "不保存" discards them and "保存" saves every pending correction.
     */
    private void hintSaveNote() {
        tvSave.setVisibility(View.GONE);
        if (presenter.hasChangeNote()) {
            CommonNewInstanceDialogHelper.getInstance().setTitle("当前页订正内容未保存")
                    .setFirstButtonText("不保存")
                    .setSecButtonText("保存")
                    .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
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
    }

    private void clearNoteAndHideSaveBtn() {
        // Re-checks afterwards so the save button matches what the presenter still holds for the
        // current answer.
        presenter.clearCorrect();
        checkChangeNote();
    }

    @Override
    public void onScrollTop() {
    }

    /**
     * 保存批改
     */
    private void saveCorrect() {
        // Cancels the geometry view on the current page before saving that answer's corrections by
        // eventId; currentAnswer must be set.
        cancelGeometryView(getClassRecordViewGroup());
        presenter.saveCorrect(currentAnswer.getEventId());
    }

    @Override
    public void initStudentList(ClassRecordBean.Data data) {
        // Only in small-class mode, and only when the record's desktop matches the one at the
        // current pager position, are groups missing from ClassInfoDTOList removed and submit
        // counts set.
        if (DivisionClassManager.getInstance().isSmallClass() && TextUtils.equals(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), data.getDesktopId())) {
            List<String> desktopGroupList = new ArrayList<>();
            for (ClassRecordBean.Data.ClassInfoDTOListBean desktopId : data.getClassInfoDTOList()) {
                desktopGroupList.add(desktopId.getSubDesktopId());
            }
            divisionClassLayout.removeNotParticipationGroup(desktopGroupList);
            divisionClassLayout.setSubmitCount(data.getStuIdList(), data.getNotParticipationStuIdList());
        }
        cbPublic.setChecked(data.getOpenPublishAnswerFlag() == 1);
        // The indicator restarts at the first student whenever the list loads.
        setStuIndicator(1);
        mStudentInfoList = presenter.assembleStuList(data);
    }

    @Override
    public void updateStuIndicatorView() {
        // The answer index is the pager item minus one; the adapter's 0-based student position is
        // shown as 1-based; checkScore then syncs the score buttons.
        setCurrentAnswer(mExtViewPager.getCurrentItem() - 1);
        setStuIndicator(adapter.getStuPosition() + 1);
        checkScore();
    }

    private void setStuIndicator(int stuPosition) {
        // First student disables the up arrow, the student at the stuIdList size disables the down
        // arrow, others enable both. Example: student 1 of 30 shows "1/30人" with up disabled.
        if (stuPosition == 1) {
            tvStuIndicator.showArray(true,
                    R.drawable.ic_unable_up_array,
                    R.drawable.ic_down_array);
        } else if (stuPosition == mClassTrackBeanData.getStuIdList().size()) {
            tvStuIndicator.showArray(true,
                    R.drawable.ic_up_array,
                    R.drawable.ic_unable_down_array);
        } else {
            tvStuIndicator.showArray(true,
                    R.drawable.ic_up_array,
                    R.drawable.ic_down_array);
        }
        tvStuIndicator.setText(stuPosition + "/" + mClassTrackBeanData.getStuIdList().size() + "人");
    }

    @Override
    protected void initViewPager() {
        super.initViewPager();
        // Runs after the pager is set up, so the tools are hidden at once when no student
        // answered.
        noStuHideTools();
    }

    /**
     * 切换页面时取消上一页的几何视图
     */
    @Override
    protected void onViewPagerChange(int lastposition, int currentPosition) {
        // Only the page being left has its geometry view cancelled; re-selecting the same page
        // changes nothing.
        if (lastposition != currentPosition) {
            cancelGeometryView(classRecordAdapter.getViewHolder(lastposition));
        }
    }

    @Override
    public TeaBaseClassRecordPresenter initPresenter() {
        return new TeaBaseClassRecordPresenter();
    }

    @Override
    public void initStudentView(ClassRecordViewGroup viewGroup) {
        // With no participating students the tools stay hidden and nothing is bound.
        if (noStuHideTools()) {
            return;
        }
        // Tools are shown only while the item list is not showing, since itemsShow hides them.
        if (!itemShow) {
            handWritingTools.setVisibility(View.VISIBLE);
            rgScore.setVisibility(View.VISIBLE);
            tvStuIndicator.setVisibility(View.VISIBLE);
        }

        checkScore();
        // Rebinds the tool to this page's correction view and registers for clear-all, which
        // onClearAll turns into a recorded change.
        if (handWritingTools != null && viewGroup != null) {
            handWritingTools.resetUI();
            handWritingTools.setHandWritingView(viewGroup.getTeaHandWritingCorrection());
            handWritingTools.registerClearStrokesObserver(this);
        }

        cbSinglePublic.setChecked(currentAnswer.getPublishFlag() == 1);
        checkChangeNote();
    }

    private void checkScore() {
        // Clearing first leaves no score shown for an unscored answer. A scored answer (status 1)
        // checks the id R.id.rb_0 + score, so score 3 checks rb_0 + 3; the score listener then
        // returns early.
        rgScore.clearCheck();
        if (currentAnswer != null) {
            if (currentAnswer.getStatus() == 1) {
                rgScore.check(R.id.rb_0 + currentAnswer.getScore());
            }
        }
    }

    /**
     * 切换学生时根据学生参与状态 显示/隐藏工具条
     *
     * @return true 未参与 工具条隐藏
     */
    private boolean noStuHideTools() {
        // Participation is judged only by an empty stuScoreInfoList; drawing is switched off along
        // with the tools.
        if (mClassTrackBeanData.getStuScoreInfoList().size() == 0) {//没有学生参与答题
            getClassRecordViewGroup().getTeaHandWritingCorrection().setCanDraw(false);
            rgScore.setVisibility(View.GONE);
            tvStuIndicator.setVisibility(View.GONE);
            handWritingTools.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * 查询是否存在未保存笔记
     */
    private void checkChangeNote() {
        if (currentAnswer == null) {
            return;
        }
        // Asks about unsaved strokes for this answer's eventId only, while hintSaveNote asks about
        // any change.
        if (presenter.hasChangeNote(currentAnswer.getEventId())) {
            tvSave.setVisibility(View.VISIBLE);
        } else {
            tvSave.setVisibility(View.GONE);
        }
    }

    /**
     * 记录笔记变化
     * 保存本地修改
     * 刷新缓存
     */
    private void recordNoteChange() {
        if (currentAnswer == null) {
            return;
        }
        // Shows the save button and hands the current strokes to the presenter together with the
        // student, answer, task and record ids.
        tvSave.setVisibility(View.VISIBLE);
        presenter.saveCorrectChange(currentStuId, currentAnswer.getEventId(), currentAnswer.getAnswerId(),
                getClassRecordViewGroup().getTeaHandWritingCorrection().getStrokes(), mTaskId,
                mClassTrackBeanData.getClassRecordId());

        //修改宿主页面对应的stuClassRecordDetail
        List<StuClassRecordDetailBean.Data.AnswersBean> answers = mStuClassRecordDetail.getAnswers();
        // Only the first answer with the same eventId gets the new strokes.
        for (StuClassRecordDetailBean.Data.AnswersBean answersBean : answers) {
            if (currentAnswer.getEventId().equals(answersBean.getEventId())) {
                answersBean.setTeaRevisionUrl(getClassRecordViewGroup().getTeaHandWritingCorrection().getStrokes());
                break;
            }
        }
    }

    @Override
    public void itemsShow() {
        super.itemsShow();
        // Hides the correction tools while the item list is open; the null checks cover calls
        // before initView has set the fields.
        if (handWritingTools != null && rgScore != null) {
            handWritingTools.setVisibility(View.GONE);
            rgScore.setVisibility(View.GONE);
            tvStuIndicator.setVisibility(View.GONE);
        }
        if (tvSave != null) {
            tvSave.setVisibility(View.GONE);
        }
    }


    @Override
    public void scoreSuccess() {
        // Applies the score only if one is pending, then resets to -1 so a later success cannot
        // reapply it.
        if (currentScore != -1) {
            currentAnswer.setStatus(1);
            currentAnswer.setScore(currentScore);
            currentScore = -1;
        }
    }

    @Override
    public void scoreFail() {

    }

    @Override
    public void onMsgEvent(String actionType, Object msg) {
        super.onMsgEvent(actionType, msg);
        switch (actionType) {
            // Stroke edits made on the page arrive as this message and are recorded like a
            // clear-all.
            case "tea_correct_note_change": {
                recordNoteChange();
                break;
            }
        }
    }

    @Override
    public void correctSuccess() {
        // Re-checks so the save button hides once the presenter has nothing unsaved.
        checkChangeNote();
    }

    @Override
    public void correctFail(TeaCorrectBean bean) {
        CommonNewInstanceDialogHelper.getInstance().setTitle("批改内容保存失败")
                .setFirstButtonText("取消")
                .setSecButtonText("重试").setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {

            }

            @Override
            public void secButtonClick() {
                // Retry picks the call by the failed bean: an empty eventId saves every correction
                // again, otherwise only that bean is resent.
                if (TextUtils.isEmpty(bean.getEventId())) {
                    presenter.saveAllCorrect();
                } else
                    presenter.resaveCorrectChange(bean);
            }
        }).show(false);
    }

    @Override
    public void onClearAll() {
        // Clearing all strokes counts as a change, so the now-empty stroke set is recorded and the
        // save button shown.
        recordNoteChange();
    }

    @Override
    public void onClassClick(ClassRoomShowBean classId) {
        // Without a network nothing happens; otherwise the unsaved-changes prompt is shown while
        // the new desktop's task detail loads.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return;
        }
        hintSaveNote();
        presenter.setDeskTopId(classId.getDeskTopId());
        presenter.getTaskDetail(mTaskId);
    }

}
