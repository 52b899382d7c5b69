/*
 * Connects the PDF module to the other feature modules in both directions. managerPdf installs
 * adapters on PdfBridgeManager so that PDF-side calls reach the cover, recording, response-message
 * and answer-sheet modules. It also registers a student-list listener and a screenshot relay, and
 * uses RoleJudgmentHelper to pick the role-dependent pieces. The other public methods run the
 * opposite way: they push edit mode, cover changes, answer card state, preparation-task status and
 * handwriting-tool binding into PDF-side listeners and helpers, and skip any listener that is not
 * registered. The adapters exist only after managerPdf has run, and each adapter looks up its
 * target singleton at call time.
 */
package com.xh.moduleconfig.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.xh.answersheet.common.bean.AnswerStateBean;
import com.xh.answersheet.student.manager.AnswerSheetBridgeManager;
import com.xh.business_module.arouter.IStudentListListener;
import com.xh.business_module.response.MessageType;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.moduleconfig.answersheet.AnswerSheetModuleManager;
import com.xh.moduleconfig.answersheet.TeaAnswerCardModuleManager;
import com.xh.moduleconfig.cover.CoverModuleManager;
import com.xh.moduleconfig.microrecord.MicroRecordModuleManager;
import com.xh.moduleconfig.response.ResponseMessageModuleManager;
import com.xh.moduleconfig.studentlist.StudentListModuleManager;
import com.xh.pdf.help.IPdfAnswerCardStateHelper;
import com.xh.pdf.manager.PdfBridgeManager;
import com.xh.pdf.manager.StuPdfModuleHelper;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.pdf.weiget.ZoomPDFView;
import com.xh.pdfmaterial.tea.manager.TeaPdfMaterialManager;
import com.xh.player.cover.model.CoverBlock;
import com.xh.stu.answer.StudentAnswerHelper;
import com.xh.stu.answer.upload.OnAllTaskSuccess;
import com.xh.stu.answer.upload.OnReadySaveListener;
import com.xh.studentlist.manager.StudentListTeaManager;
import com.xh.wenda.stu.manager.WendaStuManager;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;
import java.util.Set;

public class PdfModuleManager {
    private static PdfModuleManager pdfManager;

    /**
     * Creates the instance once, on the first call. The method is synchronized on this class, and
     * the inner block also locks PdfBridgeManager.class, which HandUpModuleManager.getInstance
     * takes as well.
     */
    public static synchronized PdfModuleManager getInstance(){
        if (pdfManager==null){
            synchronized (PdfBridgeManager.class){
                if (pdfManager==null){
                    pdfManager = new PdfModuleManager();
                }
            }
        }
        return pdfManager;
    }

    /**
     * Cover, recording, student-list, answer-sheet and screenshot wiring is installed whatever the
     * role, while the response-message adapter and the student callbacks depend on it. In the
     * teacher branch, the adapter must be installed before the template request, because that
     * request goes through the bridge.
     */
    public void managerPdf(){
        // Cover adapter. Its cover methods fetch CoverModuleManager, and usually its cover
        // manager, at the moment of each call, so the adapter keeps no reference of its own and
        // follows whichever cover manager is current.
        PdfBridgeManager.getInstance().setNeedToDoHandInterface(new PdfBridgeManager.INeedToDoHandInterface() {

            @Override
            public void callBack(ViewGroup controler,View view, boolean isTeacher){
                CoverModuleManager.getInstance().info(controler,view,isTeacher);
            }

            /**
             * 设置封面列表
             * @param coverList 封面列表
             */
            public void setCoverBlockList(List<CoverBlock> coverList) {
                CoverModuleManager.getInstance().getCoverManager().setCoverBlockList(coverList);
            }

            /**
             * 设置tip显示与隐藏
             * @param value 显示与隐藏
             */
            public void setTipVisible(boolean value) {
                CoverModuleManager.getInstance().getCoverManager().setTipVisible(value);
            }

            /**
             * 设置素材高度
             * @param height 高度
             */
            public void setMaterialHeight(float height) {
                CoverModuleManager.getInstance().getCoverManager().setMaterialHeight(height);
            }

            /**
             * 刷新定位线
             */
            public void refreshLineStatus() {
                CoverModuleManager.getInstance().getCoverManager().refreshLineStatus();
            }

            /**
             * 设置滑动触发界面
             * @param slideEnable 是否滑动触发界面
             */
            public void setSlideEnable(boolean slideEnable) {
                CoverModuleManager.getInstance().getCoverManager().setSlideEnable(slideEnable);
            }

            /**
             * 更新封面块状态
             * @param position   封面块所在位置
             * @param isHidden   是否已经隐藏
             */
            public void updateCoverBlockStatus(int position, boolean isHidden) {
                CoverModuleManager.getInstance().getCoverManager().updateCoverBlockStatus(position,isHidden);
            }

            /**
             * 缩放跳转到x,y指定点
             * @param render  缩放率
             * @param x 坐标
             * @param y 坐标
             */
            public void scrollTo(float render, float x, float y) {
                CoverModuleManager.getInstance().getCoverManager().scrollTo(render, x, y);
            }

            /**
             * 内容放大缩小
             * @param scaleFactor    放大or缩小比率
             */
            public void zoomTo(float scaleFactor) {
                CoverModuleManager.getInstance().getCoverManager().zoomTo( scaleFactor);
            }

            /**
             * 切换编辑状态
             */
            @Override
            public void switchCoverEditMode(boolean coverEdit) {
                CoverModuleManager.getInstance().getCoverManager().switchCoverEditMode(coverEdit);
            }

            @Override
            public void setAllWhite(boolean allWhite) {
                CoverModuleManager.getInstance().getCoverManager().setAllWhite(allWhite);
            }

            // Not a cover call: through this entry the PDF side asks StudentListTeaManager to set
            // up its listener.
            @Override
            public void initStudentListTeaListener() {
                StudentListTeaManager.getInstance().initListener();
            }

            // Destroys the whole CoverModuleManager, unlike the setters above, which all go
            // through getCoverManager().
            @Override
            public void onDestroy() {
                CoverModuleManager.getInstance().onDestroy();
            }
        });
        // Recording adapter. Each call goes to MicroRecordModuleManager, which forwards it to the
        // course manager made in initMicroRecord. The PDF side must therefore call initMicroRecord
        // before anything else here, and a second call drops the listener and bound views of the
        // earlier recording.
        PdfBridgeManager.getInstance().setMicroRecordInterface(new PdfBridgeManager.IMicroRecordInterface() {

            @Override
            public void initMicroRecord(String taskId, boolean isTeaClient, ViewGroup otherContentViewGroup, boolean recording) {
                MicroRecordModuleManager.getInstance().init(taskId, isTeaClient, otherContentViewGroup, recording);
            }

            @Override
            public void setOnRecordStatusListener(PdfBridgeManager.OnRecordStatusListener listener) {
                // MicroRecordModuleManager wraps the bridge's listener in the recording module's
                // own listener type.
                MicroRecordModuleManager.getInstance().setOnRecordStatusListener(listener);
            }

            @Override
            public boolean isRecording() {
                return MicroRecordModuleManager.getInstance().isRecording();
            }

            public boolean isRecordPausing() {
                return MicroRecordModuleManager.getInstance().isRecordPausing();
            }

            public void show(boolean command) {
                MicroRecordModuleManager.getInstance().show(command);
            }

            public boolean isDeleted() {
                return MicroRecordModuleManager.getInstance().isDeleted();
            }

            public boolean isShowingConfirmDialog() {
                return MicroRecordModuleManager.getInstance().isShowingConfirmDialog();
            }

            public void setShowingConfirmDialog(boolean showingConfirmDialog) {
                MicroRecordModuleManager.getInstance().setShowingConfirmDialog(showingConfirmDialog);
            }

            public boolean isEmpty() {
                return MicroRecordModuleManager.getInstance().isEmpty();
            }

            public void stopRecord(boolean wipeCourse) {
                MicroRecordModuleManager.getInstance().stopRecord(wipeCourse);
            }

            @Override
            public void onDestroy() {
                MicroRecordModuleManager.getInstance().onDestroy();
            }

            public void startRecord(String initCoverListData) {
                MicroRecordModuleManager.getInstance().startRecord(initCoverListData);
            }

            public void setResourceLocalPath(String resourceLocalPath) {
                MicroRecordModuleManager.getInstance().setResourceLocalPath(resourceLocalPath);
            }

            public void bindViews(PdfHandWritingView pdfHandWritingView, ZoomPDFView pdfView) {
                MicroRecordModuleManager.getInstance().bindViews(pdfHandWritingView, pdfView);
            }
        });
        // Relays the student list's open/close state to the PDF side. The bridge listener is
        // fetched each time an event arrives, not captured now. A listener registered after
        // managerPdf still gets events, and while none is registered the change is dropped.
        StudentListModuleManager.getInstance().addOnStudentListListener(new IStudentListListener() {
            @Override
            public void onOpenOrCloseStatusChange(boolean isOpen) {
                PdfBridgeManager.OnStudentListChangedListener onStudentListChangedListener = PdfBridgeManager.getInstance().getOnStudentListChangedListener();
                if (onStudentListChangedListener != null) {
                    onStudentListChangedListener.onOpenOrCloseStatusChange(isOpen);
                }
            }

            @Override
            public void onCommunicateStatusChange(boolean isOpen) {
            }
        });
        // Teacher clients only: installs the response-message adapter and at once issues the
        // template request through it, so every managerPdf run on a teacher client sends that
        // request again.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            PdfBridgeManager.getInstance().setResponseMessageInterface(new PdfBridgeManager.IResponseMessageInterface() {
                @Override
                public void showResponseMessageDialog(Context context, MessageType type, int index, String data) {
                    ResponseMessageModuleManager.getInstance().showResponseMessageDialog(context, type, index, data, 0);
                }

                @Override
                public void getResponseMessageTemplateFromServer() {
                    ResponseMessageModuleManager.getInstance().getResponseMessageTemplateFromServer();
                }
            });
            // Uses the bridge getter rather than the manager directly, so the request passes
            // through the adapter just installed and ends in
            // ResponseMessageModuleManager.getResponseMessageTemplateFromServer.
            PdfBridgeManager.getInstance().getResponseMessageInterface().getResponseMessageTemplateFromServer();
        }
        // Tested separately from the teacher check. A client that RoleJudgmentHelper reports as
        // neither role gets no student callbacks and no response-message adapter, but still gets
        // everything else in managerPdf.
        if (RoleJudgmentHelper.getInstance().isStudentClient()) {
            setCallbacks();
        }
        // Answer-sheet adapter for both roles. The teacher-facing methods (state request, create,
        // edit, statistics, scores, delete, change check) go to TeaAnswerCardModuleManager. The
        // student-facing ones (preview, detail, save, show, cache, upload) go to
        // AnswerSheetModuleManager. Several methods change name on the way, so trace a call by the
        // target's method name.
        PdfBridgeManager.getInstance().setAnswerSheetInterface(new PdfBridgeManager.IAnswerSheetInterface() {
            @Override
            public void requestStateByTaskId(String taskId) {
                TeaAnswerCardModuleManager.getInstance().requestStateByTask(taskId);
            }

            @Override
            public void showCreateAnswerCardView() {
                TeaAnswerCardModuleManager.getInstance().showCreateAnswerCardView();
            }

            @Override
            public void showEditView() {
                TeaAnswerCardModuleManager.getInstance().showEditView();
            }

            @Override
            public void showStatisticsViewByClassData(String TaskId, Set<String> studentId) {
                TeaAnswerCardModuleManager.getInstance().showStatisticsViewByClassData(TaskId, studentId);
            }

            // This overload takes a task, student ids and a class id and shows teacher-side
            // scores. The overload further down, which takes a container, shows one student's card
            // through AnswerSheetModuleManager.
            @Override
            public void showStuAnswerCard(String taskId, Set<String> studentId, int classId) {
                TeaAnswerCardModuleManager.getInstance().teaShowStuScore(taskId, studentId, classId);

            }

            // The bridge's change check is answered by TeaAnswerCardModuleManager.onBackHandler,
            // so it returns whatever that back handler returns.
            @Override
            public boolean hasChanged() {
                return TeaAnswerCardModuleManager.getInstance().onBackHandler();
            }

            @Override
            public void showStudentAnswerPreLayout(ViewGroup container, String content) {
                AnswerSheetModuleManager.getInstance().showStuAnswerPreLayout(container, content);
            }


            @Override
            public void getAnswerCardDetail(ViewGroup container, String sms) {
                AnswerSheetModuleManager.getInstance().getAnswerCardDetail(container, sms);
            }

            @Override
            public void saveCardAnswer(String content) {
                AnswerSheetModuleManager.getInstance().saveCardAnswer(content);
            }

            @Override
            public void clearCache() {
                AnswerSheetModuleManager.getInstance().clearCache();
            }

            @Override
            public void showStuAnswerCard(ViewGroup container, String uuid, String taskId, int position, boolean enablePreview) {
                AnswerSheetModuleManager.getInstance().showStuAnswerCard(container, uuid, taskId, position, enablePreview);
            }

            @Override
            public void destroy(String taskId, int position) {
                AnswerSheetModuleManager.getInstance().destroy(taskId, position);
            }

            // Maps to initManager, passing the same four arguments in the same order.
            @Override
            public void init(String eventId, int answerCardType, String taskType, int position) {
                AnswerSheetModuleManager.getInstance().initManager(eventId, answerCardType, taskType, position);
            }

            // The task id is not forwarded; deleteAnswerCard is called with no arguments.
            @Override
            public void onDeleteAnswerCard(String pdfTaskId) {
                TeaAnswerCardModuleManager.getInstance().deleteAnswerCard();
            }

            @Override
            public StudentAnswerHelper getStuAnswerHelper(String taskId) {
                return AnswerSheetModuleManager.getInstance().getStuAnswerHelper(taskId);
            }

            // A student's card state change seen on the PDF side makes the teacher module refresh
            // the student scores.
            @Override
            public void stuAnswerCardStateChange() {
                TeaAnswerCardModuleManager.getInstance().refreshStuScore();

            }

            @Override
            public void submitAnswerSuccess(String answerCardId, String taskId, ViewGroup container) {
                AnswerSheetModuleManager.getInstance().submitAnswerSuccess(answerCardId, taskId, container);
            }

            @Override
            public boolean isInit(String taskId) {
                return AnswerSheetModuleManager.getInstance().isInit(taskId);
            }

            @Override
            public void clearStuAnswerCache(String eventId) {
                AnswerSheetModuleManager.getInstance().clearStuAnswerCache(eventId);
            }

            // startFile maps to startUp, and the upload callback is passed through without
            // wrapping.
            @Override
            public void startFile(String sms, OnAllTaskSuccess onUploadSuccess) {
                AnswerSheetModuleManager.getInstance().startUp(sms, onUploadSuccess);
            }

            @Override
            public void readyUp(String taskId, OnReadySaveListener onReadySaveListener) {
                AnswerSheetModuleManager.getInstance().readyUp(taskId, onReadySaveListener);
            }

            @Override
            public void initHandWritingObserver() {
                AnswerSheetModuleManager.getInstance().initHandWritingObserver();
            }
        });
        // Screenshot relay from the answer sheet to the PDF side. On a click, the PDF bridge's
        // observer is fetched at that moment; if none is registered, the click is dropped and the
        // answer sheet's observer gets no view. Otherwise the answer sheet's observer is wrapped
        // in the bridge's observer type. The screenshot view is passed back only if the answer
        // sheet's observer is non-null.
        AnswerSheetBridgeManager.getInstance().setScreenShotClickObserver(new AnswerSheetBridgeManager.IScreenShotClickObserver() {
            @Override
            public void onScreenShotClick(AnswerSheetBridgeManager.IScreenShotViewObserver iScreenShotViewObserver) {
                PdfBridgeManager.IScreenShotClickObserver screenShotClickObserver = PdfBridgeManager.getInstance().getScreenShotClickObserver();
                if (screenShotClickObserver != null) {
                    screenShotClickObserver.onScreenShotClick(new PdfBridgeManager.IScreenShotViewObserver() {
                        @Override
                        public void onScreenShotView(View screenShotView) {
                            if (iScreenShotViewObserver != null) {
                                iScreenShotViewObserver.onScreenShotView(screenShotView);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Student clients only, called from managerPdf: routes screenshots and the handwriting hide
     * and show requests from the student PDF module to WendaStuManager.
     */
    private void setCallbacks() {
        StuPdfModuleHelper.getInstance().setStuPdfCallback(new StuPdfModuleHelper.StuPdfCallback() {
            @Override
            public void screenShot(Bitmap screenShot) {
                WendaStuManager.getInstance().screenShot(screenShot);
            }

            @Override
            public void stuGetScreenshootNum() {
            }

            @Override
            public void stuHideHandWriting() {
                WendaStuManager.getInstance().stuHideHandWriting();
            }

            @Override
            public void stuShowHandWriting() {
                WendaStuManager.getInstance().stuShowHandWriting();
            }
        });
    }

    /**
     * Forwards to the PDF bridge's edit-mode listener if one is registered, reading the getter
     * again for the call. With no listener, the change is dropped.
     */
    public void onEditModeChanged(boolean editMode) {
        if (PdfBridgeManager.getInstance().getPdfEditModleChangeListener()!=null){
            PdfBridgeManager.getInstance().getPdfEditModleChangeListener().onEditModeChanged(editMode);
        }
    }

    /**
     * Same null-guarded forwarding, carrying the full cover list together with the block that
     * changed.
     */
    public void onCoverBlockChange(List<CoverBlock> coverBeanList, CoverBlock coverBlock) {
        if (PdfBridgeManager.getInstance().getPdfEditModleChangeListener()!=null){
            PdfBridgeManager.getInstance().getPdfEditModleChangeListener().onCoverBlockChange(coverBeanList,coverBlock);
        }
    }
    /**
     * Hooks TeaPdfMaterialManager's preparation-task status to this instance's relay. The relay
     * field is set when the instance is constructed, so it is never null here.
     */
    public void setOnPdfTaskListener(){
        TeaPdfMaterialManager.getInstance().setOnPdfTaskListener(onPdfTaskListener);
    }
    /**
     * Reads iFileBtinViewCallback on each status change, so a callback set after
     * setOnPdfTaskListener still gets later events. While it is null, statuses are dropped.
     */
    private TeaPdfMaterialManager.OnPdfTaskListener onPdfTaskListener = new TeaPdfMaterialManager.OnPdfTaskListener() {
        @Override
        public void onStatusChange(int status){
            if(iFileBtinViewCallback!=null){
                iFileBtinViewCallback.onStatusChange(status);
            }
        }
    };
    /**
     * Holds only one callback. Each setiFileBtinViewCallback call replaces the previous one, and
     * null stops delivery.
     */
    private IFileBtinViewCallback iFileBtinViewCallback;

    public interface IFileBtinViewCallback{
        /**
         * 准备任务状态的改变
         * @param status 准备任务状态
         */
        void onStatusChange(int status);
    }

    public IFileBtinViewCallback getiFileBtinViewCallback() {
        return iFileBtinViewCallback;
    }

    public void setiFileBtinViewCallback(IFileBtinViewCallback iFileBtinViewCallback) {
        this.iFileBtinViewCallback = iFileBtinViewCallback;
    }

    /**
     * Converts the answer-sheet module's bean to the PDF helper's own bean type before dispatch,
     * because the two modules use separate state enums.
     */
    public void setAnswerCardState(AnswerStateBean answerStateBean){
        IPdfAnswerCardStateHelper.AnswerStateBean pdfStateBean = getAnswerStateBean(answerStateBean);
        IPdfAnswerCardStateHelper.getInstance().doAnswerCardStatusChange(pdfStateBean);
    }
    /**
     * Maps states by identity comparison. Student: NONE maps to NONE, HAVE_COMMIT_END maps to
     * HAVE_COMMIT_END, and any other value, null included, maps to NOT_COMMIT. Teacher: NONE maps
     * to NONE, and anything else, null included, maps to HAVE. A null bean throws
     * NullPointerException at the first getter.
     */
    private IPdfAnswerCardStateHelper.AnswerStateBean getAnswerStateBean(AnswerStateBean answerStateBean){
        IPdfAnswerCardStateHelper.AnswerStateBean pdfStateBean = new IPdfAnswerCardStateHelper.AnswerStateBean();
        if(answerStateBean.getStuState() == AnswerStateBean.StuState.NONE){
            pdfStateBean.setStuState(IPdfAnswerCardStateHelper.StuState.NONE);
        }else if(answerStateBean.getStuState()==AnswerStateBean.StuState.HAVE_COMMIT_END){
            pdfStateBean.setStuState(IPdfAnswerCardStateHelper.StuState.HAVE_COMMIT_END);
        }else{
            pdfStateBean.setStuState(IPdfAnswerCardStateHelper.StuState.NOT_COMMIT);
        }
        if(answerStateBean.getTeaState() == AnswerStateBean.TeaState.NONE){
            pdfStateBean.setTeaState(IPdfAnswerCardStateHelper.TeaState.NONE);
        }else{
            pdfStateBean.setTeaState(IPdfAnswerCardStateHelper.TeaState.HAVE);
        }
        // Card and task ids are copied over without checks.
        pdfStateBean.setAnswerCardId(answerStateBean.getAnswerCardId());
        pdfStateBean.setTaskId(answerStateBean.getTaskId());
        return pdfStateBean;
    }
    /**
     * The methods from here to onScoreRefresh pass their arguments straight to the
     * IPdfAnswerCardStateHelper singleton. Of these, only doStuSubmitSuccess converts a bean
     * first, as setAnswerCardState does.
     */
    public void setAnswerCardStateFailed(String tag,int status,String message){
        IPdfAnswerCardStateHelper.getInstance().doAnswerCardStatusFailed(tag, status, message);
    }
    public void setShowState(boolean isShow){
        IPdfAnswerCardStateHelper.getInstance().doAnswerCardShowChange(isShow);
    }
    public void setSaveOrEditSuccess(boolean isSave){
        IPdfAnswerCardStateHelper.getInstance().doSaveOrEditSuccess(isSave);

    }
    public void setLeftViewStateChange(boolean isShowLeft){
        IPdfAnswerCardStateHelper.getInstance().doLeftViewStateChange(isShowLeft);
    }

    public void doStuSubmitSuccess(AnswerStateBean answerStateBean){
        IPdfAnswerCardStateHelper.getInstance().doStuSubmitSuccess(getAnswerStateBean(answerStateBean));
    }
    public void onScoreRefresh(float score){
        IPdfAnswerCardStateHelper.getInstance().onScoreRefresh(score);
    }

    public void closePrepareTask(boolean isDeleted){
        TeaPdfMaterialManager.getInstance().closePrepareTask(isDeleted);
    }

    /**
     * Tells each answer-sheet observer registered on the PDF bridge, in list order, that the
     * handwriting tool view is bound. A null list and null entries are skipped.
     */
    public void onBindHandWritingToolView(HandWritingView handWritingView) {
        List<PdfBridgeManager.IAnswerSheetObserver> iAnswerSheetObservers = PdfBridgeManager.getInstance().getAnswerSheetObserver();
        if (iAnswerSheetObservers!=null){
            for (PdfBridgeManager.IAnswerSheetObserver iAnswerSheetObserver:iAnswerSheetObservers){
                if (iAnswerSheetObserver!=null){
                    iAnswerSheetObserver.onBindHandWritingToolView(handWritingView);
                }
            }
        }
    }
    /**
     * Mirrors onBindHandWritingToolView with the same null handling, announcing that the view is
     * unbound.
     */
    public void onUnBindHandWritingToolView(HandWritingView handWritingView) {
        List<PdfBridgeManager.IAnswerSheetObserver> iAnswerSheetObservers = PdfBridgeManager.getInstance().getAnswerSheetObserver();
        if (iAnswerSheetObservers!=null){
            for (PdfBridgeManager.IAnswerSheetObserver iAnswerSheetObserver:iAnswerSheetObservers){
                if (iAnswerSheetObserver!=null){
                    iAnswerSheetObserver.onUnBindHandWritingToolView(handWritingView);
                }
            }
        }
    }

}
