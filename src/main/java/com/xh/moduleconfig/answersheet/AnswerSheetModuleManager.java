/*
 * Process-wide singleton that keeps one StudentAnswerManager per answer card id and forwards
 * student answer-sheet calls to the matching manager. Teacher-side and score calls go to
 * TeaAnswerCardManager or TeaAnswerCardModuleManager instead. initManager must run for a card
 * before the per-card methods do anything. Each of those looks the manager up and silently does
 * nothing when none exists. Each manager stores the hash of the context that created it or last
 * reused it, and destroy removes the manager only when given that same hash. The map is a plain
 * HashMap with no locking.
 */
package com.xh.moduleconfig.answersheet;

import android.view.ViewGroup;

import com.xh.answersheet.common.utils.AnswerSheetViewCacheUtils;
import com.xh.answersheet.student.manager.AnswerSheetBridgeManager;
import com.xh.answersheet.student.manager.StudentAnswerManager;
import com.xh.answersheet.teacher.TeaAnswerCardManager;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.moduleconfig.pdf.PdfModuleManager;
import com.xh.stu.answer.StudentAnswerHelper;
import com.xh.stu.answer.upload.OnAllTaskSuccess;
import com.xh.stu.answer.upload.OnReadySaveListener;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.HashMap;

public class AnswerSheetModuleManager {
    /**
     * The holder class is initialised by the JVM on the first getInstance call, which makes the
     * single instance lazy and thread-safe without explicit locking.
     */
    private static class AnswerSheetModuleManagerHolder {
        private static AnswerSheetModuleManager INSTANCE = new AnswerSheetModuleManager();
    }

    private HashMap<String, StudentAnswerManager> managerHashMap =  new HashMap<>();

    public static AnswerSheetModuleManager getInstance() {
        return AnswerSheetModuleManagerHolder.INSTANCE;
    }

    public void initManager(String answerCardId, int taskType, String parentTaskId, int contextHash) {
        LogUtils.e("cb","初始化初始化了！");
        // An existing manager keeps its original taskType and parentTaskId; only its context hash
        // changes. For example, card "A" is initialised with hash 100 and then with 200. After
        // that, destroy("A", 100) is ignored and destroy("A", 200) removes the manager.
        if (managerHashMap.get(answerCardId) != null){
            managerHashMap.get(answerCardId).setContextHash(contextHash);
        }else{
            managerHashMap.put(answerCardId,new StudentAnswerManager(taskType,parentTaskId,contextHash));
        }
    }

    public void initHandWritingObserver() {
        // Routes the answer sheet's handwriting-view bind and unbind events to PdfModuleManager,
        // so the PDF module can attach and detach its handwriting tools.
        AnswerSheetBridgeManager.getInstance().setAnswerSheetObserver(new AnswerSheetBridgeManager.IAnswerSheetObserver() {
            @Override
            public void onBindHandWritingToolView(HandWritingView hwView) {
                PdfModuleManager.getInstance().onBindHandWritingToolView(hwView);
            }

            @Override
            public void onUnBindHandWritingToolView(HandWritingView hwView) {
                PdfModuleManager.getInstance().onUnBindHandWritingToolView(hwView);
            }
        });
    }

    public void init() {
        // Starts the teacher manager and registers its state listener; clear undoes both, so the
        // two calls should be paired.
        TeaAnswerCardModuleManager.getInstance().init();
    }


    public void clear() {
        TeaAnswerCardModuleManager.getInstance().clear();
    }


    public void getAnswerCardDetail(ViewGroup viewGroup, String answerCardId){
        StudentAnswerManager studentAnswerManager = findManager(answerCardId);
        if (studentAnswerManager != null){
            studentAnswerManager.getAnswerCardDetail(viewGroup,answerCardId);
        }
    }

    /**
     * 学生答题卡显示
     */
    public void showStuAnswerPreLayout(ViewGroup viewGroup, String answerCardId){
        StudentAnswerManager studentAnswerManager = findManager(answerCardId);
        if (studentAnswerManager != null){
            studentAnswerManager.showStuAnswerPreLayout(viewGroup);
        }
    }

    /**
     * The score view is keyed by the current student's id, read from the classroom config,
     * together with the card type and the show-score flag.
     */
    public void showStuAnswerCard(ViewGroup viewGroup, String taskId, String answerCardId, int answerCardType, boolean isShowScore) {
        TeaAnswerCardManager.getInstance().stuShowScore(
                StudentClassRoomConfig.getInstance().getStudentId(), answerCardType,
                isShowScore);
    }

    public void stuAnswerCardStateChange() {
        TeaAnswerCardManager.getInstance().stuRefreshScore();
    }

    public void getAnswerCardState(String classChildTaskId){
        TeaAnswerCardManager.getInstance().requestStateByTask(classChildTaskId);
    }

    /**
     * 答题卡保存
     */
    public void saveCardAnswer(String answerCardId) {
        StudentAnswerManager studentAnswerManager = findManager(answerCardId);
        if (studentAnswerManager != null) {
            studentAnswerManager.onSaveAnswer(answerCardId);
        }
    }

    /**
     * Clears the cached views for every card at once. The per-card managers in the map stay in
     * place.
     */
    public void clearCache() {
        //清除所有答题卡的缓存
        AnswerSheetViewCacheUtils.getInstance().clear();
    }

    public void destroy(String answerCardId, int contextHash) {
        StudentAnswerManager studentAnswerManager = findManager(answerCardId);
        if (studentAnswerManager != null) {
            LogUtils.d("cb","答题卡context哈希: " + studentAnswerManager.getContextHash() + " " + contextHash);
            // The context hash check means an older screen being destroyed cannot remove a manager
            // that a newer screen has since taken over through initManager.
            if (contextHash == studentAnswerManager.getContextHash()){
                studentAnswerManager.destroy();
                // Removing the entry after destroy makes isInit return false and turns later
                // per-card calls into no-ops until initManager runs again.
                managerHashMap.remove(answerCardId);
            }
        }
    }

    private StudentAnswerManager findManager(String answerCardId) {
        if (managerHashMap == null) return null;
        return managerHashMap.containsKey(answerCardId) ? managerHashMap.get(answerCardId) : null;
    }

    //判断answerSheet是否初始化
    public boolean isInit(String answerCardId) {
        StudentAnswerManager studentAnswerManager = findManager(answerCardId);
        return studentAnswerManager != null;
    }

    public StudentAnswerHelper getStuAnswerHelper(String answerCardId) {
        StudentAnswerManager studentAnswerManager = findManager(answerCardId);
        if (studentAnswerManager != null){
            return studentAnswerManager.getStudentAnswerHelper();
        }
        return null;
    }

    public void clearStuAnswerCache(String answerCardId) {
        StudentAnswerManager studentAnswerManager = findManager(answerCardId);
        if (studentAnswerManager != null){
            studentAnswerManager.removeAnswer(answerCardId);
        }
    }

    /**
     * 答题卡提交成功回调
     */
    public void submitAnswerSuccess(String taskId, String answerCardId, ViewGroup viewGroup) {
        StudentAnswerManager studentAnswerManager = findManager(answerCardId);
        if (studentAnswerManager != null){
            studentAnswerManager.submitAnswerSuccess(taskId, answerCardId, viewGroup);
        }
    }

    /**
     * If no manager exists for the card, the listener is never invoked; the same applies to
     * readyUp.
     */
    public void startUp(String answerCardId,final OnAllTaskSuccess allTaskSuccess) {
        StudentAnswerManager studentAnswerManager = findManager(answerCardId);
        if (studentAnswerManager != null){
            studentAnswerManager.startUp(allTaskSuccess);
        }
    }

    public void readyUp(String answerCardId,final OnReadySaveListener onReadySaveListener) {
        StudentAnswerManager studentAnswerManager = findManager(answerCardId);
        if (studentAnswerManager != null){
            studentAnswerManager.readyUp(onReadySaveListener);
        }
    }
}
