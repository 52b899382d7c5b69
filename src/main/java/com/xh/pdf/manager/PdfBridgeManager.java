/*
 * Holds a process-wide set of callback slots through which PDF screens and other components reach
 * each other. One side stores an implementation with a setter, and another side fetches it with a
 * getter and calls it. Each slot holds one implementation that the next set replaces, except
 * answer-sheet observers, which are kept in a list created on first add. Getters return whatever
 * is stored, null until set. The nested interfaces define the contracts for edit mode and cover
 * blocks, hand-tool and view callbacks, micro recording, answer sheets, response messages and
 * screenshots.
 */
package com.xh.pdf.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.response.MessageType;
import com.xh.common.log.HLog;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.pdf.weiget.ZoomPDFView;
import com.xh.player.cover.model.CoverBlock;
import com.xh.stu.answer.StudentAnswerHelper;
import com.xh.stu.answer.upload.OnAllTaskSuccess;
import com.xh.stu.answer.upload.OnReadySaveListener;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PdfBridgeManager {
    private final static String TAG = PdfBridgeManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static PdfBridgeManager pdfBridgeManager;
    private IPdfEditModleChangeListener pdfEditModleChangeListener;
    private IAnswerSheetInterface answerSheetInterface;
    private IResponseMessageInterface responseMessageInterface;
    private IMicroRecordInterface microRecordInterface;
    private INeedToDoHandInterface needToDoHandInterface;
    /**
     * Stays null until the first addAnswerSheetObserver call.
     */
    private List<IAnswerSheetObserver> mAnswerSheetObserverList;//答题卡共享监听
    private IScreenShotClickObserver mScreenShotClickObserver;

    /**
     * The constructor is public, so separately built instances have their own empty slots and are
     * not the ones getInstance returns.
     */
    public PdfBridgeManager() {
    }

    private OnStudentListChangedListener onStudentListChangedListener;

    public OnStudentListChangedListener getOnStudentListChangedListener() {
        return onStudentListChangedListener;
    }

    public void setOnStudentListChangedListener(OnStudentListChangedListener onStudentListChangedListener) {
        this.onStudentListChangedListener = onStudentListChangedListener;
    }

    public interface OnStudentListChangedListener {
        void onOpenOrCloseStatusChange(boolean open);
    }

    public INeedToDoHandInterface getNeedToDoHandInterface() {
        return needToDoHandInterface;
    }

    public IPdfEditModleChangeListener getPdfEditModleChangeListener() {
        return pdfEditModleChangeListener;
    }

    public void setPdfEditModleChangeListener(IPdfEditModleChangeListener pdfEditModleChangeListener) {
        this.pdfEditModleChangeListener = pdfEditModleChangeListener;
    }

    public void setNeedToDoHandInterface(INeedToDoHandInterface needToDoHandInterface) {
        this.needToDoHandInterface = needToDoHandInterface;
    }

    public void setMicroRecordInterface(IMicroRecordInterface microRecordInterface) {
        this.microRecordInterface = microRecordInterface;
    }

    public IMicroRecordInterface getMicroRecordInterface() {
        return microRecordInterface;
    }

    public IResponseMessageInterface getResponseMessageInterface() {
        return responseMessageInterface;
    }

    public void setResponseMessageInterface(IResponseMessageInterface responseMessageInterface) {
        this.responseMessageInterface = responseMessageInterface;
    }

    public IAnswerSheetInterface getAnswerSheetInterface() {
        return answerSheetInterface;
    }

    public void setAnswerSheetInterface(IAnswerSheetInterface answerSheetInterface) {
        this.answerSheetInterface = answerSheetInterface;
    }

    /**
     * The method is itself synchronized, so every call takes the class lock. The inner block
     * checks again under that same lock before creating the instance.
     */
    public static synchronized PdfBridgeManager getInstance() {
        if (pdfBridgeManager == null) {
            synchronized (PdfBridgeManager.class) {
                if (pdfBridgeManager == null) {
                    pdfBridgeManager = new PdfBridgeManager();
                }
            }
        }
        return pdfBridgeManager;
    }

    /**
     * Despite its name, this only stores the listener, exactly like setPdfEditModleChangeListener.
     * It does not notify anyone.
     */
    public void onEditModeChanged(IPdfEditModleChangeListener listener) {
        this.pdfEditModleChangeListener = listener;
    }

    /**
     * Reports edit-mode switches and cover-block changes. onCoverBlockChange gets the full list
     * together with the block that changed.
     */
    public interface IPdfEditModleChangeListener {
        void onEditModeChanged(boolean isEdit);

        void onCoverBlockChange(List<CoverBlock> list, CoverBlock block);
    }

    /**
     * Lets the manager reach view-side operations: cover-block editing, tips, scrolling and zoom,
     * material height and container callbacks, plus a destroy hook.
     */
    public interface INeedToDoHandInterface {
        void initStudentListTeaListener();

        void setCoverBlockList(List<CoverBlock> list);

        void updateCoverBlockStatus(int clickCovercolor, boolean isClickBagShowStatus);

        void setTipVisible(boolean visible);

        void switchCoverEditMode(boolean isEditCover);

        void setAllWhite(boolean b);

        void setSlideEnable(boolean canScroll);

        void zoomTo(float scaleZoom);

        /**
         * The scroll target is given as a zoom level plus the page's top and left offsets.
         */
        void scrollTo(float zoom, float realTopOfPage, float realLeftOfPage);

        void setMaterialHeight(float pageSize);

        /**
         * The flag tells the implementer whether the view belongs to the draft PDF layer rather
         * than the main one.
         */
        void callBack(ViewGroup container, View view, boolean isDraftPdfView);

        /**
         * 刷新划线状态
         */
        void refreshLineStatus();

        void onDestroy();
    }

    /**
     * The micro-record lifecycle: initMicroRecord with task, preview flag, container and
     * full-screen flag; bindViews for the handwriting and PDF views; then start, stop and destroy.
     * Status can be queried and watched through OnRecordStatusListener.
     */
    public interface IMicroRecordInterface {
        void startRecord(String position);

        void stopRecord(boolean isDeleted);

        void initMicroRecord(String taskId, boolean isPreview, ViewGroup viewGroup, boolean isFullScreen);

        void setResourceLocalPath(String presentationFile);

        void bindViews(PdfHandWritingView pdfHandWritingView, ZoomPDFView zoompdfView);

        void show(boolean isVisible);

        void onDestroy();

        boolean isEmpty();

        boolean isDeleted();

        void setOnRecordStatusListener(OnRecordStatusListener listener);

        boolean isRecordPausing();

        boolean isShowingConfirmDialog();

        void setShowingConfirmDialog(boolean isShowingConfirmDialog);

        boolean isRecording();
    }

    /**
     * Receives notice when recording starts and stops.
     */
    public interface OnRecordStatusListener {
        void onStartRecord();

        void onStopRecord();
    }

    /**
     * Every method has a default body that does nothing, returns false or returns null. An
     * implementer overrides only what it needs, and callers see these defaults for anything left
     * out.
     */
    public interface IAnswerSheetInterface {
        /**
         * 显示创建答题卡布局按钮
         */
        default void showCreateAnswerCardView() {
        }

        default void getAnswerCardDetail(ViewGroup container, String cardId) {
        }

        /**
         * 显示答题卡编辑布局
         */
        default void showEditView() {
        }

        /**
         * 刷新答题卡信息状态
         */
        default void requestStateByTaskId(String taskId) {
        }

        /**
         * 教师端批阅模式初始化书写层数据
         */
        default void initHandWritingObserver() {
        }

        /**
         * 销毁数据
         */
        default void clearCache() {
        }

        /**
         * 学生端作答布局显示
         */
        default void showStudentAnswerPreLayout(ViewGroup container, String cardId) {
        }

        /**
         * 获取答题卡数据变更状态
         */
        default boolean hasChanged() {
            // By default this reports no unsaved answer-sheet changes.
            return false;
        }

        /**
         * 保存状态数据到本地文件
         */
        default void saveCardAnswer(String cardId) {
        }

        /**
         * 提交答题卡
         */
        default void submitAnswerSuccess(String taskId, String cardId, ViewGroup container) {
        }

        /**
         * 学生端答题卡显示
         */
        default void showStuAnswerCard(ViewGroup container, String taskId, String cardId, int status, boolean showAffix) {
        }

        /**
         * 学生端答题卡数据刷新
         */
        default void stuAnswerCardStateChange() {
        }

        /**
         * 学生端答题卡
         */
        default void clearStuAnswerCache(String cardId) {
        }

        /**
         * 获取学生端StuAnswerHelper
         */
        default StudentAnswerHelper getStuAnswerHelper(String cardId) {
            // Returns null unless overridden, so callers must handle a missing helper.
            return null;
        }

        /**
         * 读取文档路径，页面逻辑
         */
        default void startFile(String filePath, OnAllTaskSuccess onAllTaskSuccess) {
        }

        /**
         * 教师端批阅全班数据
         */
        default void showStatisticsViewByClassData(String taskId, Set<String> closeTaskIds) {
        }

        /**
         * 教师端批阅指定学生数据
         */
        default void showStuAnswerCard(String taskId, Set<String> closeTaskIds, int studentId) {
        }

        /**
         * 初始化
         */
        default void init(String cardId, int cardType, String taskId, int docId) {
        }

        /**
         * 是否已初始化卡片
         */
        default boolean isInit(String cardId) {
            // By default no card counts as initialised, even after init was called.
            return false;
        }

        /**
         * 预准备的
         */
        default void readyUp(String cardId, OnReadySaveListener onReadySaveListener) {
        }

        /**
         * 删除答题卡
         */
        default void onDeleteAnswerCard(String cardId) {
        }

        /**
         * 销毁改对象
         */
        default void destroy(String type, int docId) {
        }

    }


    /**
     * Unlike the answer-sheet interface, both methods here lack defaults, so every implementer
     * must provide them.
     */
    public interface IResponseMessageInterface {
        /**
         * 显示小题消息通知
         *
         * @param context       上下文
         * @param messageType   消息类型
         * @param messageStatus 云端消息
         * @param templateId    消息模板Id，用于检查
         */
        void showResponseMessageDialog(Context context, MessageType messageType, int messageStatus, String templateId);

        /**
         * 本地没有消息模板，那么请求消息模板
         */
        void getResponseMessageTemplateFromServer();
    }


    /**
     * 答题卡跨页面共享监听器
     */
    public List<IAnswerSheetObserver> getAnswerSheetObserver() {

        // Returns the live list itself, not a copy, or null if nothing was ever added. Changes
        // made through the result act on the stored observers.
        return mAnswerSheetObserverList;
    }

    /**
     * The first call creates the list even when the argument is null, but null itself is never
     * added. The same observer added twice is held twice.
     */
    public void addAnswerSheetObserver(IAnswerSheetObserver answerSheetObserver) {
        HLog.d(TAG, "setAnswerSheetObserver: 设置了答题卡监听 answerSheetObserver=" + answerSheetObserver);
        if (mAnswerSheetObserverList == null) {
            mAnswerSheetObserverList = new ArrayList<>();
        }
        if (answerSheetObserver != null) {
            mAnswerSheetObserverList.add(answerSheetObserver);
        }
        HLog.d(TAG, "addAnswerSheetObserver: 添加完后的监听个数=" + mAnswerSheetObserverList.size());
    }

    /**
     * With no list this does nothing and the log shows 0. ArrayList.remove drops only the first
     * matching entry, so an observer added twice needs two removals.
     */
    public void removeAnswerSheetObserver(IAnswerSheetObserver answerSheetObserver) {
        HLog.d(TAG, "setAnswerSheetObserver: 移除了了答题卡监听 answerSheetObserver=" + answerSheetObserver);
        if (mAnswerSheetObserverList != null) {
            mAnswerSheetObserverList.remove(answerSheetObserver);
        }
        HLog.d(TAG, "addAnswerSheetObserver: 移除完后的监听个数=" + (mAnswerSheetObserverList == null ? 0 : mAnswerSheetObserverList.size()));
    }

    /**
     * Tells observers when a handwriting tool view is bound or unbound, so answer-sheet pages can
     * attach to and detach from it.
     */
    public interface IAnswerSheetObserver {
        void onBindHandWritingToolView(HandWritingView handWritingToolView);

        void onUnBindHandWritingToolView(HandWritingView handWritingToolView);
    }

    /*答题卡截图界面化处理****************************************************************************/
    public interface IScreenShotViewObserver {
        void onScreenShotView(View views);
    }

    /**
     * The click observer is given an IScreenShotViewObserver, which it later calls with the View
     * to be captured.
     */
    public interface IScreenShotClickObserver {
        void onScreenShotClick(IScreenShotViewObserver observer);

    }

    public IScreenShotClickObserver getScreenShotClickObserver() {
        return mScreenShotClickObserver;
    }


    public void setScreenShotClickObserver(IScreenShotClickObserver screenShotClickObserver) {
        // Single slot: setting a new observer replaces the previous one, and null clears it.
        this.mScreenShotClickObserver = screenShotClickObserver;
    }

    /*答题卡截图界面化处理end*************************************************************************/
}
