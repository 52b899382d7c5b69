/*
 * Keeps the signed-in student's unsaved correction strokes per answer event, sends them to the
 * model for saving, and matches each save result to the request that caused it. Edits go into
 * changeNote, keyed by event id, through saveCorrectChange. saveCorrect, saveAllCorrect and
 * resaveCorrectChange each show save progress, call the model, then add a note to eventIds.
 * correctSuccess and correctFail poll that queue in arrival order, so each result is paired with
 * the oldest pending save.
 */
package com.xh.business_module.classtrack.stu.presenter;

import android.text.TextUtils;

import com.xh.business_module.classtrack.common.BaseClassRecordActivity;
import com.xh.business_module.classtrack.common.BaseClassRecordModel;
import com.xh.business_module.classtrack.common.BaseClassRecordPresenter;
import com.xh.business_module.classtrack.stu.bean.CorrectNoteBean;
import com.xh.business_module.classtrack.stu.model.StuBaseClassRecordModel;
import com.xh.business_module.classtrack.stu.ui.IStuClassRecordView;
import com.xh.common.util.ToastUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class StuBaseClassRecordPresenter extends BaseClassRecordPresenter<IStuClassRecordView> implements StuBaseClassRecordModel.StuClassRecord {

    /**
     * 如果任意一页有内容变更，会更新这个
     */
    HashMap<String,CorrectNoteBean> changeNote = new HashMap<>();
    /**
     * Pending saves in the order they were sent; an empty CorrectNoteBean with no event id marks a
     * save-all request.
     */
    Queue<CorrectNoteBean> eventIds = new LinkedList<>();

    StuBaseClassRecordModel mStuClassRecordModel = new StuBaseClassRecordModel(this);

    @Override
    public BaseClassRecordModel getClassRecordModel() {
        return mStuClassRecordModel;
    }

    @Override
    public void correctSuccess() {
        ToastUtils.showShort("保存成功");
        if (viewIsNull()){
            return;
        }
        ((BaseClassRecordActivity)mView).hideSaveProgress();
        // Takes the oldest pending save; an empty event id came from saveAllCorrect, so every
        // entry is cleared, otherwise only that event's entry is dropped.
        CorrectNoteBean peek = eventIds.poll();
        if (TextUtils.isEmpty(peek.getEventId())) {
            changeNote.clear();
        } else {
            changeNote.remove(peek.getEventId());
        }
        mView.correctSuccess();
    }



    @Override
    public void correctFail() {
        if (viewIsNull()){
            return;
        }
        // The failed note is handed to the view so it can retry with the same bean.
        CorrectNoteBean failedNote = eventIds.poll();
        mView.correctFail(failedNote);
        ((BaseClassRecordActivity)mView).hideSaveProgress();
    }

    public void saveCorrectChange(String eventId, String answerId, String taskId, String classRecordId, String changeNoteData) {
        // An existing note for the event is reused and only its strokes are replaced; a new note
        // copies all ids, and the latest strokes always overwrite earlier ones.
        CorrectNoteBean correctNote = changeNote.get(eventId);
        if (correctNote == null) {
            correctNote = new CorrectNoteBean();
            correctNote.setAnswerId(answerId);
            correctNote.setEventId(eventId);
            correctNote.setTaskId(taskId);
            correctNote.setRecordId(classRecordId);
            correctNote.setStrokes(changeNoteData);
        } else {
            correctNote.setStrokes(changeNoteData);
        }
        changeNote.put(eventId, correctNote);


    }

    public boolean hasChangeNote() {
        return changeNote.size() != 0;
    }

    public void saveCorrect(String eventId) {
        // showSaveProgress returns true only when no view is attached, and then nothing is sent.
        if (showSaveProgress()) {
            return;
        }
        // An event with no recorded change sends and queues nothing.
        if (changeNote.get(eventId) != null) {
            mStuClassRecordModel.saveCorrect(changeNote.get(eventId));
            eventIds.offer(changeNote.get(eventId));
        }
    }

    public void saveAllCorrect() {
        if (showSaveProgress()) {
            return;
        }
        mStuClassRecordModel.saveAllCorrect(changeNote);
        // Queues the empty marker so correctSuccess knows to clear the whole map.
        eventIds.offer(new CorrectNoteBean());
    }

    public boolean hasChangeNote(String eventId) {
        return changeNote.containsKey(eventId);
    }

    public void resaveCorrectChange(CorrectNoteBean correctNoteBean) {
        if (showSaveProgress()) {
            return;
        }
        // Retry sends the given bean as is, whether or not it is still in changeNote.
        mStuClassRecordModel.saveCorrect(correctNoteBean);
        eventIds.offer(correctNoteBean);
    }

    private boolean showSaveProgress() {
        if (viewIsNull()){
            return true;
        }
        ((BaseClassRecordActivity)mView).showSaveProgress();
        return false;
    }

    public void clearCorrect() {
        changeNote.clear();
    }
}
