/*
 * Collects a teacher's unsaved correction strokes per work id, sends them through
 * TeaBaseClassRecordModel singly or all at once, and relays the model's score, save and publish
 * callbacks to the view as toasts and progress changes. Saves are asynchronous, so each send
 * pushes a bean onto a FIFO queue and each save callback polls one, on the assumption that replies
 * come back in send order. A successful save drops its entries from the pending map.
 * saveCorrectChange supplies the taskId and recorId that every later save uses. It also builds the
 * grouped answered and unanswered student list.
 */
package com.xh.classrecord.tea.presenter;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.classrecord.common.BaseClassRecordActivity;
import com.xh.classrecord.common.BaseClassRecordModel;
import com.xh.classrecord.common.BaseClassRecordPresenter;
import com.xh.classrecord.common.StuClassRecordDetailBean;
import com.xh.classrecord.common.bean.ClassRecordBean;
import com.xh.classrecord.common.bean.StuNoComeHint;
import com.xh.classrecord.common.bean.StuScoreInfo;
import com.xh.classrecord.tea.bean.TeaCorrectBean;
import com.xh.classrecord.tea.model.TeaBaseClassRecordModel;
import com.xh.classrecord.tea.ui.ITeaClassRecordView;
import com.xh.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class TeaBaseClassRecordPresenter extends BaseClassRecordPresenter<ITeaClassRecordView> implements TeaBaseClassRecordModel.TeaClassRecord {

    /**
     * Pending, unsaved changes keyed by work id; a successful save removes the entry again.
     */
    HashMap<String, TeaCorrectBean> changeNote = new HashMap<>();
    TeaBaseClassRecordModel mTeaClassRecordModel;
    String taskId;
    String recorId;
    Queue<TeaCorrectBean> eventIds = new LinkedList<>();//由于是异步请求 队列里保留请求的id顺序
    HashMap<String, String> savingNote = new HashMap<>();//一键保存时提交的笔迹 成功后只清除其后未再修改的变更

    public TeaBaseClassRecordPresenter() {
        mTeaClassRecordModel = new TeaBaseClassRecordModel(this);
    }

    public void setDeskTopId(String deskTopId) {
        this.mTeaClassRecordModel.setDeskTopId(deskTopId);
    }

    public void score(List<TeaCorrectBean> markInfoList, String taskId, String recordId) {
        if (viewIsNull()) {
            return;
        }
        mView.showProgress("false");
        mTeaClassRecordModel.teacherScore(markInfoList, taskId, recordId);
    }

    @Override
    public BaseClassRecordModel getClassRecordModel() {
        return mTeaClassRecordModel;
    }

    @Override
    public void scoreSuccess() {
        ToastUtils.showShort("打分成功");
        if (viewIsNull()) {
            return;
        }
        mView.hideProgress();
        mView.scoreSuccess();
    }

    @Override
    public void scoreFail() {
        ToastUtils.showShort("打分失败");
        if (viewIsNull()) {
            return;
        }
        mView.hideProgress();
        mView.scoreFail();
    }

    @Override
    public void getStuClassRecord(StuClassRecordDetailBean.Data data, boolean needSort) {
        super.getStuClassRecord(data, needSort);
        if (viewIsNull()) {
            return;
        }
        mView.updateStuIndicatorView();
    }

    @Override
    public void correctSuccess() {
        ToastUtils.showShort("保存成功");
        if (viewIsNull()) {
            return;
        }
        ((BaseClassRecordActivity) mView).hideSaveProgress();

        // Polling before branching makes each success that reaches this point consume one queued
        // request, keeping later callbacks matched to their own requests.
        TeaCorrectBean correctInfoBean = eventIds.poll();
        // saveAllCorrect queues a bean with no event id, so an empty id means the changes it sent
        // were just saved; a change made or edited after it was sent stays pending.
        if (correctInfoBean == null) {
            // No queued request is left to match this callback.
        } else if (TextUtils.isEmpty(correctInfoBean.getEventId())) {//一键保存情况
            for (Map.Entry<String, String> saved : savingNote.entrySet()) {
                TeaCorrectBean bean = changeNote.get(saved.getKey());
                // Example: strokes "A" are sent, then edited to "B" before this callback arrives;
                // the values differ, so the entry stays pending for the next save.
                if (bean != null && TextUtils.equals(bean.getTeaRevisionUrl(), saved.getValue())) {
                    changeNote.remove(saved.getKey());
                }
            }
        } else {
            changeNote.remove(correctInfoBean.getEventId());
        }

        mView.correctSuccess();
    }

    @Override
    public void correctFail() {
        if (viewIsNull()) {
            return;
        }
        // Failure polls too, so the queue stays aligned; after a save-all the view receives the
        // marker bean rather than a real change.
        TeaCorrectBean correctInfoBean = eventIds.poll();
        mView.correctFail(correctInfoBean);
        ((BaseClassRecordActivity) mView).hideSaveProgress();
    }

    @Override
    public void publicAllSuccess() {
        if (viewIsNull()) {
            return;
        }
        mView.hideProgress();
    }

    @Override
    public void publicAllFail() {
        if (viewIsNull()) {
            return;
        }

        mView.hideProgress();
    }

    @Override
    public void publicSingleSuccess() {
        if (viewIsNull()) {
            return;
        }
        mView.hideProgress();

    }

    @Override
    public void publicSingleFail() {
        if (viewIsNull()) {
            return;
        }
        mView.hideProgress();
    }

    /**
     * 发布全班
     */
    public void publicRecord(String recordId, boolean isPublic) {
        mTeaClassRecordModel.teacherPublicAllRecord(recordId, isPublic);
        mView.showProgress();
    }

    /**
     * 学生按题目发布
     */
    public void publicSingleRecord(int stuId, String workId, boolean isPublic) {
        mTeaClassRecordModel.teacherPublicSingleRecord(stuId, workId, isPublic);
        mView.showProgress();
    }

    /**
     * 记录批改变更
     */
    public void saveCorrectChange(int stuId, String workId, String answerId, String strokes, String taskId, String recorId) {
        // The existing bean is reused, so later strokes overwrite earlier ones while the stuId and
        // answerId from the first call are kept.
        TeaCorrectBean correctInfoBean = changeNote.get(workId);
        if (correctInfoBean == null) {
            correctInfoBean = new TeaCorrectBean(stuId, workId, answerId, strokes);
        } else {
            correctInfoBean.setTeaRevisionUrl(strokes);
        }
        // Overwritten on every change; whichever values came last are sent with all later saves.
        this.taskId = taskId;
        this.recorId = recorId;
        changeNote.put(workId, correctInfoBean);
    }

    public boolean hasChangeNote() {
        // True while at least one change is unsaved.
        return changeNote.size() != 0;
    }

    public void saveCorrect(String key) {
        if (showSaveProgress()) {
            return;
        }
        if (changeNote.get(key) != null) {
            mTeaClassRecordModel.saveCorrect(changeNote.get(key), taskId, recorId);
            // Queued after the request is made; the same object stays in changeNote until its
            // success callback removes it.
            eventIds.offer(changeNote.get(key));
        }
    }

    public void saveAllCorrect() {
        if (showSaveProgress()) {
            return;
        }
        // The whole map is sent in one request, so one marker is queued for it rather than one
        // entry per change; a copy is sent and its strokes kept, so later edits are not taken for
        // saved ones.
        savingNote.clear();
        for (Map.Entry<String, TeaCorrectBean> note : changeNote.entrySet()) {
            savingNote.put(note.getKey(), note.getValue().getTeaRevisionUrl());
        }
        mTeaClassRecordModel.saveAllCorrect(new HashMap<>(changeNote), taskId, recorId);
        eventIds.offer(new TeaCorrectBean());

    }

    public boolean hasChangeNote(String key) {
        return changeNote.containsKey(key);
    }

    /**
     * Resends the given bean as it is, without reading or updating changeNote, and queues it so
     * its callback still lines up.
     */
    public void resaveCorrectChange(TeaCorrectBean correctInfoBean) {
        if (showSaveProgress()) {
            return;
        }
        mTeaClassRecordModel.saveCorrect(correctInfoBean, taskId, recorId);
        eventIds.offer(correctInfoBean);
    }

    /**
     * Returns true when the caller must stop because the view is gone; otherwise it shows the save
     * spinner and returns false.
     */
    private boolean showSaveProgress() {
        if (viewIsNull()) {
            return true;
        }
        ((BaseClassRecordActivity) mView).showSaveProgress();
        return false;
    }

    public void clearCorrect() {
        // Only the pending map is emptied; queued requests and savingNote are kept, so callbacks
        // still in flight continue to poll them.
        changeNote.clear();
    }

    /**
     * Builds the adapter list as an answered header and its students, then an unanswered header
     * and its students. Header counts come from the id lists, while rows are chosen by each
     * student's isAnswered flag.
     */
    public List<MultiItemEntity> assembleStuList(ClassRecordBean.Data data) {
        List<MultiItemEntity> multiItemEntities = new ArrayList<>();
        Set<Integer> hasTackNoteSet = new HashSet<>(data.getStuIdList());
        Set<Integer> notTackNoteSet = new HashSet<>(data.getNotParticipationStuIdList());
        // Example: stuIdList {1,2,3} and notParticipation {3} leave {1,2}, so the first header
        // reads "已答 2".
        hasTackNoteSet.removeAll(notTackNoteSet);

        if (hasTackNoteSet.size() > 0) {
            StuNoComeHint hint = new StuNoComeHint("已答 " + hasTackNoteSet.size());
            hint.setShowLine(false);
            multiItemEntities.add(hint);

            for (StuScoreInfo stuScoreInfo : data.getStuScoreInfoList()) {
                if (stuScoreInfo.isAnswered()) {
                    multiItemEntities.add(stuScoreInfo);
                }
            }
        }

        if (data.getNotParticipationStuIdList().size() > 0) {
            StuNoComeHint hint1 = new StuNoComeHint("未答 " + data.getNotParticipationStuIdList().size());
            // A divider line is drawn only when the answered group sits above this header.
            hint1.setShowLine(hasTackNoteSet.size() > 0);
            multiItemEntities.add(hint1);
            for (StuScoreInfo stuScoreInfo : data.getStuScoreInfoList()) {
                if (!stuScoreInfo.isAnswered()) {
                    multiItemEntities.add(stuScoreInfo);
                }
            }
        }
        return multiItemEntities;
    }
}
