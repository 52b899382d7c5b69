/*
 * Keeps a teacher's unsaved correction edits per event id and sends them through the model, which
 * reports back through the TeaClassRecord callbacks this presenter implements. saveCorrectChange
 * collects edits in changeNote and also stores the task and record ids that later saves send, so
 * it should run before any save. Each save offers one bean to eventIds and each correct callback
 * polls one, so results are matched to requests in send order. Scoring goes straight to the model
 * and only switches progress and view state.
 */
package com.xh.business_module.classtrack.tea.presenter;

import android.text.TextUtils;

import com.xh.business_module.classtrack.common.BaseClassRecordActivity;
import com.xh.business_module.classtrack.common.BaseClassRecordModel;
import com.xh.business_module.classtrack.common.BaseClassRecordPresenter;
import com.xh.business_module.classtrack.tea.bean.TeaCorrectBean;
import com.xh.business_module.classtrack.tea.model.TeaBaseClassRecordModel;
import com.xh.business_module.classtrack.tea.ui.ITeaClassRecordView;
import com.xh.common.util.ToastUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class TeaBaseClassRecordPresenter extends BaseClassRecordPresenter<ITeaClassRecordView> implements TeaBaseClassRecordModel.TeaClassRecord {

    /**
     * Pending edits keyed by event id; an entry leaves only when a save of it succeeds or
     * clearCorrect empties the map.
     */
    HashMap<String, TeaCorrectBean> changeNote = new HashMap<>();
    /**
     * One entry per save in flight, in send order; saveAllCorrect queues a bean whose event id is
     * empty.
     */
    Queue<TeaCorrectBean> eventIds = new LinkedList<>();
    /**
     * Revision text per event id as it was when saveAllCorrect started, compared on success to
     * spot later edits.
     */
    HashMap<String, String> savingNote = new HashMap<>();

    TeaBaseClassRecordModel mTeaClassRecordModel = new TeaBaseClassRecordModel(TeaBaseClassRecordPresenter.this);

    String taskId;
    String recorId;


    public TeaBaseClassRecordPresenter() {
        super();


    }


    /**
     * Shows progress before the request; scoreSuccess or scoreFail hides it. With no view attached
     * nothing is sent.
     */
    public void score(List<TeaCorrectBean> scoreBean, String taskId, String recordId) {
        if (viewIsNull()) return;
        mView.showProgress("false");
        mTeaClassRecordModel.teacherScore(scoreBean, taskId, recordId);
    }

    @Override
    public BaseClassRecordModel getClassRecordModel() {
        return mTeaClassRecordModel;
    }


    @Override
    public void scoreSuccess() {
        // The toast comes before the view check, so it shows even with no view attached.
        ToastUtils.showShort("打分成功");
        if (viewIsNull()) return;
        mView.hideProgress();
        mView.scoreSuccess();

    }

    @Override
    public void scoreFail() {
        ToastUtils.showShort("打分失败");
        if (viewIsNull()) return;
        mView.hideProgress();
        mView.scoreFail();
    }

    @Override
    public void correctSuccess() {
        ToastUtils.showShort("保存成功");

        if (viewIsNull()) return;
        ((BaseClassRecordActivity) mView).hideSaveProgress();
        TeaCorrectBean correctBean = eventIds.poll();
        String time = correctBean == null ? null : correctBean.getEventId();
        // An empty event id marks the placeholder queued by saveAllCorrect, so the changes it sent
        // are removed, unless edited since. With nothing queued (an earlier correctFail took the
        // entry) the map is kept, so a failed note stays for the retry.
        if (correctBean != null && TextUtils.isEmpty(time)) {
            for (Map.Entry<String, String> saved : savingNote.entrySet()) {
                TeaCorrectBean bean = changeNote.get(saved.getKey());
                if (bean != null && TextUtils.equals(bean.getTeaRevisionUrl(), saved.getValue())) {
                    changeNote.remove(saved.getKey());
                }
            }
        } else {
            changeNote.remove(time);
        }

        mView.correctSuccess();
    }

    @Override
    public void correctFail() {
        if (viewIsNull()) return;
        // The polled bean goes to the view, which can hand it back to resaveCorrectChange for a
        // retry.
        TeaCorrectBean correctBean = eventIds.poll();
        mView.correctFail(correctBean);
        ((BaseClassRecordActivity) mView).hideSaveProgress();
    }

    public void saveCorrectChange(int type, String eventId, String questionId, String teaRevisionUrl, String taskId
            , String recordId) {
        // An existing bean is updated in place, so the same object already waiting in eventIds
        // carries the new text too.
        TeaCorrectBean correctBean = changeNote.get(eventId);
        if (correctBean == null) {
            correctBean = new TeaCorrectBean(type, eventId, questionId, teaRevisionUrl);
        } else {
            correctBean.setTeaRevisionUrl(teaRevisionUrl);
        }

        // Kept for later saves; a save made before any change sends null ids.
        this.taskId = taskId;
        this.recorId = recordId;

        changeNote.put(eventId, correctBean);


    }

    public boolean hasChangeNote() {
        // True while at least one edit is pending.
        if (changeNote.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public void saveCorrect(String eventId) {
        boolean isShow = showSaveProgress();
        if (isShow) return;
        // An id with no pending note sends and queues nothing.
        if (changeNote.get(eventId) != null) {
            mTeaClassRecordModel.saveCorrect(changeNote.get(eventId), taskId, recorId);
            eventIds.offer(changeNote.get(eventId));
        }
    }

    public void saveAllCorrect() {
        boolean isShow = showSaveProgress();
        if (isShow) return;
        // A copy is sent and its revisions kept, so edits made during the save stay pending.
        savingNote.clear();
        for (Map.Entry<String, TeaCorrectBean> note : changeNote.entrySet()) {
            savingNote.put(note.getKey(), note.getValue().getTeaRevisionUrl());
        }
        mTeaClassRecordModel.saveAllCorrect(new HashMap<>(changeNote), taskId, recorId);
        // The placeholder lets correctSuccess tell a batch result from a single one.
        eventIds.offer(new TeaCorrectBean());

    }

    public boolean hasChangeNote(String eventId) {
        return changeNote.containsKey(eventId);
    }

    /**
     * Sends the given bean without touching changeNote, so a success then removes its event id
     * from the pending edits.
     */
    public void resaveCorrectChange(TeaCorrectBean mCurrentCorrectBean){
        boolean isShow = showSaveProgress();
        if (isShow) return;

        mTeaClassRecordModel.saveCorrect(mCurrentCorrectBean, taskId, recorId);
        eventIds.offer(mCurrentCorrectBean);
    }

    private boolean showSaveProgress() {
        // True means no view, so callers skip the save.
        if (viewIsNull()) return true;
        ((BaseClassRecordActivity) mView).showSaveProgress();
        return false;
    }

    public void clearCorrect() {
        // Drops pending edits only; eventIds and savingNote keep their entries.
        changeNote.clear();
    }
}
