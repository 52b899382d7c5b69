/*
 * Runs the teacher's side of a reading session for either a PDF or a set of images. An open method
 * records the material and the target status, then startPdfReading asks PdfMaterialTeaModel to
 * start the session. On success, mOnStartReadingListener broadcasts a start message, fetches
 * student feedback, shows the layout for the current type and fills it with the student list. The
 * open, close and channel-listener paths all share currentStatus, mCurrentType, hasRest, readingId
 * and the two layout fields. init must run first, because it registers mIPdfMessageListener,
 * through which student connect and level events arrive.
 */
package com.xh.pdfmaterial.tea.manager;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.pdf.manager.TeaPdfModuleHelper;
import com.xh.pdfmaterial.common.bean.ImageMessageBean;
import com.xh.pdfmaterial.common.bean.PdfCognitionBean;
import com.xh.pdfmaterial.stu.bean.SubmitDetail;
import com.xh.pdfmaterial.tea.bean.PdfMaterialStatusBean;
import com.xh.pdfmaterial.tea.bean.ReadFeedbackBean;
import com.xh.pdfmaterial.tea.bean.ReadFeedbackTitleBean;
import com.xh.pdfmaterial.tea.model.PdfMaterialTeaModel;
import com.xh.pdfmaterial.tea.model.task.PdfMaterialTeaTask;
import com.xh.pdfmaterial.tea.ui.ImageMaterialTeaLayout;
import com.xh.pdfmaterial.tea.ui.PdfMaterialTeaLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TeaPdfMaterialManager {
    private final String TAG = "TeaPdfMaterialManager";

    public static final int STATUS_SHOW = 1;              //正在进行任务
    public static final int STATUS_CLOSE = 2;             //关闭状态
    public static final int STATUS_FORCE_CLOSE = 3;       //强制关闭状态
    public static final int STATUS_HIDE = 4;              //从进行任务状态到隐藏状态
    /**
     * Used in place of STATUS_SHOW whenever hasRest is true, both on open and in showList.
     */
    public static final int STATUS_SHOW_WITH_MATERIAL = 5;


    /**
     * Starts as CLOSE, so a closePrepareTask call before any open returns at its early check.
     */
    private int currentStatus = STATUS_CLOSE;

    public static final int TYPE_PDF = 1;
    public static final int TYPE_IMAGE = 2;
    /**
     * 0 means no material is open; it is set by the open methods and reset by init and both close
     * methods. Every branch that picks a layout or a message type reads it.
     */
    private int mCurrentType = 0;

    private PdfMaterialTeaLayout mPdfMaterialTeaLayout;
    private ImageMaterialTeaLayout mImageMaterialTeaLayout;
    private OnPdfTaskListener mOnPdfTaskListener;
    /**
     * Rebuilt by handleImageData and sent with every start message, for both material types; only
     * closeImageMaterial clears it on close.
     */
    private List<ImageMessageBean> mImageMessageBeanList = new ArrayList();

    public void startPdfReading(int materialType) {
        ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", true);
        // The listener is registered before startReading so that the success or failure result
        // reaches mOnStartReadingListener; a null or empty readingId is passed on as "".
        PdfMaterialTeaModel.getInstance().setOnStartPdfReadingListener(mOnStartReadingListener);
        PdfMaterialTeaModel.getInstance().startReading(TextUtils.isEmpty(readingId) ? "" : readingId, materialType);

    }

    private String pdfTaskId = null;
    private String pdfUrl;
    private String sourceId = null;
    private String pdfMaterialId = null;
    private String readingId = null;
    /**
     * Holds the stepInfoId from a successful start, so that a student who connects later can be
     * sent the same session id.
     */
    private String mPdfMaterialId = null;
    /**
     * Kept so the image layout can be given the entities once the start succeeds.
     */
    private List<MaterialInfoDetailEntity> taskDetail;

    private TeaPdfMaterialManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM's
     * class-initialisation rules make that creation happen once.
     */
    public static TeaPdfMaterialManager getInstance() {
        return TeaPdfMaterialManager.TeaPdfMaterialManagerHolder.INSTANCE;
    }

    private static class TeaPdfMaterialManagerHolder {
        private static TeaPdfMaterialManager INSTANCE = new TeaPdfMaterialManager();
    }


    /**
     * Only the status changes and is reported; the layout stays as it is, and the listener's
     * status checks then ignore student events while hidden.
     */
    public void hide() {
        currentStatus = STATUS_HIDE;
        doChangedStatus();
    }

    /**
     * Reopens the left panel and returns to a showing status, which is SHOW_WITH_MATERIAL when
     * hasRest is set and SHOW otherwise.
     */
    public void showList() {
        if (mPdfMaterialTeaLayout != null) {
            mPdfMaterialTeaLayout.showLeft(true);
        }
        currentStatus = STATUS_SHOW;

        if (hasRest) {
            currentStatus = STATUS_SHOW_WITH_MATERIAL;
        }
        doChangedStatus();
    }

    private boolean hasRest = false;

    private void setHasRest(boolean hasRest) {
        this.hasRest = hasRest;
    }

    /**
     * hasRest is cleared even when the session is already closed. The early return stops a second
     * close message and a repeated status report.
     */
    public void closePrepareTask(boolean isForce) {
        setHasRest(false);
        if (currentStatus == STATUS_CLOSE) {  //已经是关闭状态
            return;
        }
        currentStatus = STATUS_CLOSE;
        // Any type other than PDF, including 0, goes through the image close path.
        if (mCurrentType == TYPE_PDF) {
            closePdfMaterial();
        } else {
            closeImageMaterial();
        }
        if (!isForce) {
            /*
            非强制关闭pdf  进行显示或隐藏SynHeader
             */
            ContextMessage.sendMsg("SHOW_OR_HIDE_SYN_HEAD_BAR", false);
        }
        // The helper receives FORCE_CLOSE or CLOSE, but currentStatus itself stays CLOSE, so the
        // listener notified next always gets STATUS_CLOSE.
        PdfMaterialtatusHelper.getInstance().doReadingStatus(new PdfMaterialStatusBean(isForce ? STATUS_FORCE_CLOSE : STATUS_CLOSE));
        doChangedStatus();
    }

    public void forceClosePrepareTask() {
        // Sends the close message only when the session is already closed; in any other status
        // this method does nothing.
        if (currentStatus == STATUS_CLOSE) { //当前状态为关闭pdf状态
            TeacherChannelSendManager.getInstance().sendPdfMaterialReadCloseMsg();
        }
    }

    private void doChangedStatus() {
        if (mOnPdfTaskListener != null) {
            mOnPdfTaskListener.onStatusChange(currentStatus);
        }
    }

    private void closePdfMaterial() {
        mCurrentType = 0;
        currentStatus = STATUS_CLOSE;
        // The close message is sent only if a layout existed. Nulling the layout makes later
        // student events fail the listener's non-null checks.
        if (mPdfMaterialTeaLayout != null) {
            mPdfMaterialTeaLayout.hide();
            mPdfMaterialTeaLayout = null;
            TeacherChannelSendManager.getInstance().sendPdfMaterialReadCloseMsg();
        }
    }

    private void closeImageMaterial() {
        mCurrentType = 0;
        mImageMessageBeanList.clear();
        currentStatus = STATUS_CLOSE;
        if (mImageMaterialTeaLayout != null) {
            mImageMaterialTeaLayout.hide(true);
            mImageMaterialTeaLayout = null;
            TeacherChannelSendManager.getInstance().sendPdfMaterialReadCloseMsg();
        }
    }


    /**
     * Resets the type and attaches mIPdfMessageListener to the receive manager, which delivers
     * student connect and level events.
     */
    public void init() {
        mCurrentType = 0;
        TeacherChannelReceiveManager.getInstance().init();
        TeacherChannelReceiveManager.getInstance().setPdfMessageListener(mIPdfMessageListener);
    }

    /**
     * The total is the online count and the submitted count is the list size; the choice count is
     * fixed at 3. With a null or empty list, content and choiceCountNum are left unset.
     */
    public SubmitDetail getSubmitDetail(List<ReadFeedbackBean> submitList) {
        SubmitDetail submitDetail = new SubmitDetail();
        submitDetail.setTotalNum(PersonStatisticsHelper.getInstance().getOnlineList().size());
        submitDetail.setSubmitNum(submitList == null ? 0 : submitList.size());
        submitDetail.setChoiceCount(3);
        if (submitList != null && submitList.size() > 0) {

            Map<Integer, Integer> checks = new HashMap<>();
            // Counts how many students picked each checked value, e.g. values 1,1,2 give {1:2,
            // 2:1}.
            for (ReadFeedbackBean bean : submitList) {
                int value = bean.getChecked();
                Integer count = checks.get(value);
                if (count == null) {
                    count = 0;
                }
                checks.put(value, ++count);
            }
            //一个最高数
            int max = 0;
            //最高数重合的个数
            int count = 0;
            //最高的数
            int maxKey = 0;
            // Equality is tested before the greater-than branch, so a new maximum starts its tie
            // count at 1 without being counted twice. With {1:2, 2:1} the result is max 2, maxKey
            // 1, count 1.
            for (Integer key : checks.keySet()) {
                Integer num = checks.get(key);
                if (max == num) {
                    count++;
                }
                if (max < num) {
                    max = num;
                    maxKey = key;
                    count = 1;
                }
            }
            // Content is set only when one value is the clear leader: {1:2, 2:1} gives content "1"
            // and 2, while a tie such as {1:1, 2:1} gives "" and -1.
            if (count == 1) {//只有一个
                submitDetail.setContent(maxKey + "");
                submitDetail.setChoiceCountNum(max);
            } else {
                submitDetail.setContent("");
                submitDetail.setChoiceCountNum(-1);
            }


        }
        return submitDetail;
    }


    //生成学生反馈列表并显示在当前类型的弹窗中
    private void initStuList(String readingId, List<ReadFeedbackBean> data) {
        // Holds both feedback rows and title rows; the order of this list is the display order.
        List<MultiItemEntity> allList = new ArrayList<>();

        ArrayList<ClassRoomStuListBean> classRoomStuListBeans = RelationManager.getInstance().getAllStudentClassItems();

        // One placeholder per class student is created; placeholders carry no choice or level.
        if (classRoomStuListBeans != null) {
            for (ClassRoomStuListBean bean : classRoomStuListBeans) {
                ReadFeedbackBean readFeedbackBean = new ReadFeedbackBean();
                readFeedbackBean.setStudentName(bean.getStuName());
                readFeedbackBean.setStudentId((int) bean.getStuUserId());
                allList.add(readFeedbackBean);
            }
        }


        // With null data the layout shows only the empty placeholders, one per student in the
        // class.
        if (data != null) {

            // Without a readingId each feedback entry is copied onto its student's placeholder.
            if (TextUtils.isEmpty(readingId)) {
                /*
                 * 在已存在的列表中找到对应学生赋选项
                 * */
                for (ReadFeedbackBean readFeedbackBean : data) {
                    for (MultiItemEntity multiItemEntity : allList) {
                        ReadFeedbackBean itemRead = (ReadFeedbackBean) multiItemEntity;
                        // Students are matched by id, so feedback from a student outside the class
                        // list is dropped, and for duplicate entries the last one wins.
                        if (readFeedbackBean.getStudentId() == itemRead.getStudentId()) {
                            itemRead.setChecked(readFeedbackBean.getChecked());
                            itemRead.setReadingLevel(readFeedbackBean.getReadingLevel());
                        }
                    }
                }
            } else {
                /*
                 * 有readingID时根据等级分类显示
                 * */
                List<ReadFeedbackBean> noBottomList = new ArrayList<>();
                List<ReadFeedbackBean> bottomList = new ArrayList<>();

                //将最底层的插入 bottomList 其他的插入 noBottomList，并从 allList 中移除已反馈的学生
                for (ReadFeedbackBean bean : data) {
                    // A null reading level counts as not bottom level.
                    if (bean.getReadingLevel() != null && bean.getReadingLevel() == 1) {
                        bottomList.add(bean);
                    } else {
                        noBottomList.add(bean);
                    }
                    // Removing each student who gave feedback leaves only the students who have
                    // not answered in allList.
                    for (Iterator<MultiItemEntity> it = allList.iterator(); it.hasNext(); ) {
                        ReadFeedbackBean allbean = (ReadFeedbackBean) it.next();
                        if (allbean.getStudentId() == bean.getStudentId()) {
                            it.remove();
                            continue;
                        }
                    }
                }

                //未反馈上来的学生
                List<MultiItemEntity> tempList = new ArrayList<>(allList);


                // tempList was copied before this clear, so the students who have not answered
                // survive the rebuild.
                allList.clear();

                // The final order is: level-3 title, non-bottom feedback, students who have not
                // answered, then level-1 title and bottom feedback. For example, feedback at
                // levels 2 and 1 plus one student without an answer gives [title3, level2,
                // no-answer, title1, level1]. The level-3 title still appears when only students
                // without an answer exist.
                if (noBottomList.size() > 0) {
                    ReadFeedbackTitleBean titleBean = new ReadFeedbackTitleBean();
                    titleBean.setLevel(3);
                    allList.add(titleBean);
                    allList.addAll(noBottomList);
                } else {
                    if (tempList.size() > 0) {
                        ReadFeedbackTitleBean titleBean = new ReadFeedbackTitleBean();
                        titleBean.setLevel(3);
                        allList.add(titleBean);
                    }
                }
                allList.addAll(tempList);

                if (bottomList.size() > 0) {
                    ReadFeedbackTitleBean titleBean = new ReadFeedbackTitleBean();
                    titleBean.setLevel(1);
                    allList.add(titleBean);
                    allList.addAll(bottomList);
                }
            }
        }


        // Both callers check that the matching layout is non-null and showing before calling this
        // method.
        if (mCurrentType == TYPE_PDF) {
            mPdfMaterialTeaLayout.showList(allList);
        } else if (mCurrentType == TYPE_IMAGE) {
            mImageMaterialTeaLayout.showList(allList);
        }
    }

    /**
     * The layout is created and shown only later, after the start succeeds; this overload always
     * clears hasRest, so the status becomes plain SHOW.
     */
    public void openPdfMaterial(String url, String sourceId, String readingId, int materialType) {
        this.sourceId = sourceId;
        this.readingId = readingId;
        pdfUrl = url;
        setHasRest(false);
        currentStatus = STATUS_SHOW;
        mCurrentType = TYPE_PDF;
        startPdfReading(materialType);
    }

    /**
     * Same flow as the overload above, except hasRest decides between SHOW and SHOW_WITH_MATERIAL.
     */
    public void openPdfMaterial(String url, String sourceId, String readingId, int materialType, boolean hasRest) {
        this.sourceId = sourceId;
        this.readingId = readingId;
        pdfUrl = url;
        setHasRest(hasRest);
        currentStatus = STATUS_SHOW;
        if (hasRest) {
            currentStatus = STATUS_SHOW_WITH_MATERIAL;
        }
        mCurrentType = TYPE_PDF;
        startPdfReading(materialType);
    }

    /**
     * Converts each entity, in list order, into a url/index pair for the start messages.
     */
    private void handleImageData(List<MaterialInfoDetailEntity> taskDetail) {
        mImageMessageBeanList.clear();
        for (MaterialInfoDetailEntity itemTask : taskDetail) {
            int index = itemTask.getIndex();
            String url = itemTask.getImageUrl();
            ImageMessageBean temp = new ImageMessageBean(url, index);
            mImageMessageBeanList.add(temp);
        }
    }

    /**
     * Stores the entities for the image layout, and hasRest chooses SHOW or SHOW_WITH_MATERIAL
     * before the start request.
     */
    public void openImageMaterial(String readingId, List<MaterialInfoDetailEntity> taskDetail, int materialType, boolean hasRest) {
        this.readingId = readingId;
        this.taskDetail = taskDetail;
        setHasRest(hasRest);
        handleImageData(taskDetail);
        currentStatus = STATUS_SHOW;
        if (hasRest) {
            currentStatus = STATUS_SHOW_WITH_MATERIAL;
        }

        mCurrentType = TYPE_IMAGE;
        startPdfReading(materialType);
    }


    /**
     * Same as the overload above, with hasRest cleared, so the status becomes SHOW.
     */
    public void openImageMaterial(String readingId, List<MaterialInfoDetailEntity> taskDetail, int materialType) {
        this.readingId = readingId;
        this.taskDetail = taskDetail;
        setHasRest(false);
        handleImageData(taskDetail);
        currentStatus = STATUS_SHOW;
        mCurrentType = TYPE_IMAGE;
        startPdfReading(materialType);
    }


    /**
     * Detaches the status listener and the receive manager's state; the layouts, type and
     * currentStatus are left unchanged.
     */
    public void clearAll() {

        mOnPdfTaskListener = null;
        setHasRest(false);
        TeacherChannelReceiveManager.getInstance().clearAll();
    }


    private TeacherChannelReceiveManager.IPdfMessageListener mIPdfMessageListener = new TeacherChannelReceiveManager.IPdfMessageListener() {
        /*
        阅读进行中有学生连接时，向该学生补发开始消息
         */
        @Override
        protected void onStudentConnect(int stuUserId) {
            super.onStudentConnect(stuUserId);

            // The start message is resent only while the matching layout exists and the status is
            // SHOW or SHOW_WITH_MATERIAL; both branches send the same call for their type.
            if (mCurrentType == TYPE_PDF && mPdfMaterialTeaLayout != null && (currentStatus == STATUS_SHOW || currentStatus == STATUS_SHOW_WITH_MATERIAL)) {
                TeacherChannelSendManager.getInstance().sendPdfMaterialReadStartMsgToStu(mPdfMaterialId, sourceId, stuUserId, mCurrentType, mImageMessageBeanList);
            }
            if (mCurrentType == TYPE_IMAGE && mImageMaterialTeaLayout != null && (currentStatus == STATUS_SHOW || currentStatus == STATUS_SHOW_WITH_MATERIAL)) {
                TeacherChannelSendManager.getInstance().sendPdfMaterialReadStartMsgToStu(mPdfMaterialId, sourceId, stuUserId, mCurrentType, mImageMessageBeanList);
            }
        }

        @Override
        protected void onReceiverStuLevel(PdfCognitionBean bean) {

            // Updates the student's level in the visible layout, then passes the layout's
            // recomputed submit detail to the status helper; events that arrive while hidden or
            // closed are dropped.
            if (mCurrentType == TYPE_PDF && mPdfMaterialTeaLayout != null && (currentStatus == STATUS_SHOW || currentStatus == STATUS_SHOW_WITH_MATERIAL)) {
                mPdfMaterialTeaLayout.updateLevel(bean.getStuId(), bean.getCognitionScore(), bean.getStuName());
                SubmitDetail submitDetail = mPdfMaterialTeaLayout.getSubmitDetail();
                LLog.d("xhhyj", submitDetail.toString());
                PdfMaterialtatusHelper.getInstance().onSubmitNumChange(submitDetail);
            }
            if (mCurrentType == TYPE_IMAGE && mImageMaterialTeaLayout != null && (currentStatus == STATUS_SHOW || currentStatus == STATUS_SHOW_WITH_MATERIAL)) {
                mImageMaterialTeaLayout.updateLevel(bean.getStuId(), bean.getCognitionScore(), bean.getStuName());
                SubmitDetail submitDetail = mImageMaterialTeaLayout.getSubmitDetail();
                LLog.d("xhhyj", submitDetail.toString());
                PdfMaterialtatusHelper.getInstance().onSubmitNumChange(submitDetail);
            }

        }
    };


    private PdfMaterialTeaModel.OnStartPdfReadingListener mOnStartReadingListener = new PdfMaterialTeaModel.OnStartPdfReadingListener() {
        @Override
        public void onStartSuccess(String stepInfoId) {
            // Stored so that students who connect later receive this id.
            mPdfMaterialId = stepInfoId;
            // Students get the start message before the teacher's list is fetched.
            TeacherChannelSendManager.getInstance().sendPdfMaterialReadStartMsg(stepInfoId, sourceId, pdfTaskId, mCurrentType, mImageMessageBeanList);
            PdfMaterialTeaTask.getAllPdfReadListInfo(stepInfoId, new PdfMaterialTeaTask.OnGetAllInfoListener() {
                @Override
                public void onSuccess(String readingId, List<ReadFeedbackBean> data) {
                    // The type decides which layout to show, and an existing layout is reused; the
                    // PDF layout attaches to the current activity. The helper and the listener
                    // both get the status set at open time.
                    if (mCurrentType == TYPE_PDF) {
                        BaseActivity activity = AppManager.getAppManager().currentActivity();
                        if (mPdfMaterialTeaLayout == null) {
                            mPdfMaterialTeaLayout = new PdfMaterialTeaLayout();
                        }
                        mPdfMaterialTeaLayout.setPdfurl(pdfUrl);
                        mPdfMaterialTeaLayout.show(activity);
                        PdfMaterialtatusHelper.getInstance().doReadingStatus(new PdfMaterialStatusBean(currentStatus));
                        doChangedStatus();
                    } else {
                        if (mImageMaterialTeaLayout == null) {
                            mImageMaterialTeaLayout = new ImageMaterialTeaLayout();
                        }
                        mImageMaterialTeaLayout.setMaterialInfoDetailEntities(taskDetail);
                        mImageMaterialTeaLayout.show();
                        PdfMaterialtatusHelper.getInstance().doReadingStatus(new PdfMaterialStatusBean(currentStatus));
                        doChangedStatus();
                    }

                    // The list is filled only if the matching layout exists and the status is
                    // still a showing one.
                    if (mCurrentType == TYPE_PDF && mPdfMaterialTeaLayout != null && (currentStatus == STATUS_SHOW || currentStatus == STATUS_SHOW_WITH_MATERIAL)) {
                        initStuList(readingId, data);
                    }
                    if (mCurrentType == TYPE_IMAGE && mImageMaterialTeaLayout != null && (currentStatus == STATUS_SHOW || currentStatus == STATUS_SHOW_WITH_MATERIAL)) {
                        initStuList(readingId, data);
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    // No layout is shown and the status is left unchanged; the failure is only
                    // logged and shown to the user.
                    HLog.d(TAG, "获取pdf中学生列表失败： code: " + errorCode + " msg: " + errorMessage);
                    ToastUtils.showShort("获取学生列表失败!" + "code: " + errorCode + " msg: " + errorMessage);
                }
            });
        }

        @Override
        public void onStartFailed(int errorCode, String errorMessage) {
            ToastUtils.showShort("开启pdf材料失败！");
            // The open methods set a showing status, so this close goes through the full
            // non-forced path and hides the head bar. The module callback is then told the
            // resulting CLOSE status.
            closePrepareTask(false);
            if (TeaPdfModuleHelper.getInstance().getTeaPdfCallback() != null) {
                TeaPdfModuleHelper.getInstance().getTeaPdfCallback().closePrepareTask();
                TeaPdfModuleHelper.getInstance().getTeaPdfCallback().doReadingStatus(currentStatus);
            }
        }
    };


    /**
     * Only one listener is held; a new call replaces the previous one, and null stops status
     * reports.
     */
    public void setOnPdfTaskListener(OnPdfTaskListener onPdfTaskListener) {
        mOnPdfTaskListener = onPdfTaskListener;
    }

    public interface OnPdfTaskListener {
        /**
         * Receives one of the STATUS_ constants each time doChangedStatus runs.
         */
        void onStatusChange(int status);

    }
}
