/*
 * Keeps the student's unsaved corrections keyed by event id and forwards save requests to the
 * model, recording each request in a FIFO queue. Model callbacks poll that queue in order to learn
 * which save finished: a bean with an empty event id stands for a save-all, so its success clears
 * every pending note, while a single save removes only its own entry. On failure the polled bean
 * goes to the view so it can be retried.
 */
package com.xh.classrecord.stu.presenter;

import android.text.TextUtils;

import com.xh.classrecord.common.BaseClassRecordActivity;
import com.xh.classrecord.common.BaseClassRecordModel;
import com.xh.classrecord.common.BaseClassRecordPresenter;
import com.xh.classrecord.stu.bean.CorrectNoteBean;
import com.xh.classrecord.stu.model.StuBaseClassRecordModel;
import com.xh.classrecord.stu.ui.IStuClassRecordView;
import com.xh.common.util.ToastUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class StuBaseClassRecordPresenter extends BaseClassRecordPresenter<IStuClassRecordView> implements StuBaseClassRecordModel.StuClassRecord {
    /**
     * Pending edits keyed by event id; an entry is removed only after a save covering it succeeds.
     */
    HashMap<String, CorrectNoteBean> changeNote = new HashMap<>();
    /**
     * One bean per save started, in start order, so each callback polls the save it answers.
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
        if(viewIsNull()) return;
        ((BaseClassRecordActivity)mView).hideSaveProgress();
        CorrectNoteBean poll = eventIds.poll();
        // Example: saveAllCorrect queued new CorrectNoteBean() with a null event id, so every
        // pending note is cleared; saveCorrect("e1") queued the e1 bean, so only "e1" is removed.
        if(TextUtils.isEmpty(poll.getEventId())) changeNote.clear();
        else changeNote.remove(poll.getEventId());
        mView.correctSuccess();
    }

    @Override
    public void correctFail() {
        if (viewIsNull()){
            return;
        }
        CorrectNoteBean poll = eventIds.poll();
        mView.correctFail(poll);
        ((BaseClassRecordActivity)mView).hideSaveProgress();
    }

    public void saveCorrectChange(String eventId, String answerId, String taskId, String recordId, String strokes) {
        CorrectNoteBean correctNoteBean = changeNote.get(eventId);
        if(correctNoteBean == null) {
            correctNoteBean = new CorrectNoteBean();
            correctNoteBean.setAnswerId(answerId);
            correctNoteBean.setEventId(eventId);
            correctNoteBean.setTaskId(taskId);
            correctNoteBean.setRecordId(recordId);
            correctNoteBean.setStrokes(strokes);
        } else {
            // A later edit to the same event replaces only the strokes; the answer, task and
            // record ids from the first edit are kept.
            correctNoteBean.setStrokes(strokes);
        }
        changeNote.put(eventId,correctNoteBean);
    }

    public boolean hasChangeNote() {
        return changeNote.size() == 0 ? false : true;
    }

    public void saveCorrect(String eventId) {
        // showSaveProgress returns true only when there is no view, which aborts the save;
        // otherwise it shows the progress indicator first.
        if(showSaveProgress()){
            return;
        }
        if(changeNote.get(eventId) != null) {
            mStuClassRecordModel.saveCorrect(changeNote.get(eventId));
            // The queued bean is the same instance held in changeNote, so a retry of it uploads
            // its latest strokes.
            eventIds.offer(changeNote.get(eventId));
        }
    }

    public void saveAllCorrect() {

        if(showSaveProgress()){
            return;
        }
        mStuClassRecordModel.saveAllCorrect(changeNote);
        // An empty bean marks this entry as a save-all for correctSuccess and the retry dialog.
        eventIds.offer(new CorrectNoteBean());
    }

    public boolean hasChangeNote(String eventId) {
        return changeNote.containsKey(eventId);
    }

    public void resaveCorrectChange(CorrectNoteBean bean) {
        if(showSaveProgress()){
            return;
        }
        mStuClassRecordModel.saveCorrect(bean);
        eventIds.offer(bean);
    }

    private boolean showSaveProgress(){
        if (viewIsNull()){
            return true;
        }
        ((BaseClassRecordActivity)(mView)).showSaveProgress();
        return false;
    }

    public void clearCorrect(){
        changeNote.clear();
    }
}
