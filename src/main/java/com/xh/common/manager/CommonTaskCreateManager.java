/*
 * Opens the task-creation dialogs and sends create-task requests for several task kinds, using the
 * activity AppManager reports as current. The show methods each build a new dialog and display it
 * on that activity. The create methods show a progress indicator, call CreateTaskHelper with a
 * numeric type and a request bean, and hide the progress in both the success and failure
 * callbacks. When no socket message is requested, a successful creation is announced locally by
 * ContextMessage under ACTION_TASK_CREATE_SUCCESS with the TaskDetail. Only the image task reports
 * back through the CreateTaskListener field, which clear() resets.
 */
package com.xh.common.manager;

import com.xh.business_module.bean.CreateCloudBeanReqBean;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.business_module.helper.DataCollectionHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.sign.CreateSignDialog;
import com.xh.tea.bean.req.CreateSimpleTopicReqBean;
import com.xh.tea.choice.choice.fragment.ChoiceArrangeDialogFragment;
import com.xh.tea.completion.teacher.fragment.CompletionCreateDialogFrament;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.tea.weiget.CreateSimpleTopicDialog;
import com.xh.xhcore.common.util.XHLog;

import frame.dialog.LimitDialog;

import java.util.ArrayList;
import java.util.List;

public class CommonTaskCreateManager {

    /**
     * Message key used with ContextMessage.sendMsg. The payload is the created TaskDetail.
     */
    public static final String ACTION_TASK_CREATE_SUCCESS = "action_task_create_success";
    /**
     * Per-instance log tag, used by both HLog and XHLog calls.
     */
    private final String TAG = CommonTaskCreateManager.class.getSimpleName();
    private static CommonTaskCreateManager instance;
    /**
     * Set only by createImageTask and nulled by clear(). The image callbacks check it for null
     * before use.
     */
    private  CreateTaskListener mCreateTaskListener;

    private CommonTaskCreateManager(){

    }

    /**
     * Double-checked lazy creation under the class lock, the same pattern as the other managers in
     * this package.
     */
    public static CommonTaskCreateManager getInstance(){
        if (instance == null){
            synchronized (CommonTaskCreateManager.class){
                if (instance == null){
                    instance = new CommonTaskCreateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 选择题布置
     * @param relationTaskId 布置内容id
     * @param isNeedSendSocketMsg 是否需要发送作业创建信令给服务器
     * @param isFromPrepareDeskTop boolean 逻辑处理时判断是否在备课界面
     */
    public void showCreateChoiceDialog(String relationTaskId, boolean isNeedSendSocketMsg, boolean isFromPrepareDeskTop) {
        // The dialog is shown on whatever activity AppManager reports as current. The three
        // arguments are set on the fragment before show() so it has them when it starts.
        BaseActivity baseActivity =  AppManager.getAppManager().currentActivity();
        ChoiceArrangeDialogFragment mCreateChoiceDialogFragment = new ChoiceArrangeDialogFragment();
        if (!mCreateChoiceDialogFragment.isAdded()) {
            mCreateChoiceDialogFragment.setRelationTaskId(relationTaskId);
            mCreateChoiceDialogFragment.setIsFromPrepareDeskTop(isFromPrepareDeskTop); //逻辑处理时判断是否在备课界面
            mCreateChoiceDialogFragment.setIsNeedSendSocketMsg(isNeedSendSocketMsg);
            mCreateChoiceDialogFragment.show(baseActivity.getSupportFragmentManager(), "ChoiceArrangeDialogFragment");
        }
    }

    /**
     * 完型填空布置
     * @param relationTaskId 布置内容id
     * @param isNeedSendSocketMsg 是否需要发送作业创建信令给服务器
     * @param isFromPrepareDeskTop boolean 逻辑处理时判断是否在备课界面
     */
    public void showCreateCompletionDialog(String relationTaskId, boolean isNeedSendSocketMsg, boolean isFromPrepareDeskTop) {

        // Same flow as the choice dialog, with the completion fragment and its own fragment tag.
        BaseActivity baseActivity =  AppManager.getAppManager().currentActivity();
        CompletionCreateDialogFrament completionCreateDialogFrament = new CompletionCreateDialogFrament();
        if (!completionCreateDialogFrament.isAdded()) {
            completionCreateDialogFrament.setRelationTaskId(relationTaskId);
            completionCreateDialogFrament.setIsFromPrepareDeskTop(isFromPrepareDeskTop); //逻辑处理时判断是否在备课界面
            completionCreateDialogFrament.setIsNeedSendSocketMsg(isNeedSendSocketMsg);
            completionCreateDialogFrament.show(baseActivity.getSupportFragmentManager(), "CompletionCreateDialogFrament");
        }
    }

    /**
     * @param relationTaskId      布置内容id
     * @param isNeedSendSocketMsg 是否需要发送作业创建信令给服务器
     * @param fromPrepareDeskTop  from主页创建或prepareDeskTop跳转传过来的参数代表
     */
    public void showCreateSimpleTopicDialog(String relationTaskId, boolean isNeedSendSocketMsg, boolean fromPrepareDeskTop) {
        // Passes the relation id and both flags to the simple-topic dialog before it is shown.
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        CreateSimpleTopicDialog mCreateSimpleTopicDialog = new CreateSimpleTopicDialog();
        if (!mCreateSimpleTopicDialog.isAdded()) {
            mCreateSimpleTopicDialog.setRelationTaskId(relationTaskId);
            mCreateSimpleTopicDialog.setIsNeedSendSocketMsg(isNeedSendSocketMsg);
            mCreateSimpleTopicDialog.setIsFromPrepareDeskTop(fromPrepareDeskTop);
            mCreateSimpleTopicDialog.show(baseActivity.getSupportFragmentManager(), "CreateSimpleTopicDialog");
        }
    }

    /**
     * 涂鸦题布置
     *
     * @param relationTaskId      关联任务id
     * @param isNeedSendSocketMsg 是否需要发送作业创建信令给服务器
     * @param fromPrepareDeskTop  是否从备课界面创建
     */
    public void showScrawlTopicDialog(final String relationTaskId, final boolean isNeedSendSocketMsg, final boolean fromPrepareDeskTop) {
        // Unlike the fragment dialogs, LimitDialog takes the activity and all three values in its
        // constructor.
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        LimitDialog mLimitSpeedDialog = new LimitDialog(baseActivity, relationTaskId, isNeedSendSocketMsg, fromPrepareDeskTop);
        if (!mLimitSpeedDialog.isShowing()) {
            mLimitSpeedDialog.show();
        }
    }

    /**
     * 签名布置
     */
    public void showCreateSignTask() {
        // The sign dialog is shown with no task id or flags.
        BaseActivity baseActivity =  AppManager.getAppManager().currentActivity();
        CreateSignDialog createSignDialog = new CreateSignDialog();
        if (!createSignDialog.isAdded()) {
            createSignDialog.show(baseActivity.getSupportFragmentManager(), "createSignDialog");
        }
    }

    /**
     * 创建涂鸦题
     *
     * @param relationTaskId      关联任务id
     * @param isNeedSendSocketMsg 是否需要发送作业创建信令给服务器
     * @param scrawlTopicTime     涂鸦题作答时间
     * @param fromPrepareDeskTop  是否从备课界面创建
     */
    public void createScrawlTask(final String relationTaskId, final boolean isNeedSendSocketMsg, int scrawlTopicTime, final boolean fromPrepareDeskTop) {
        // Progress is shown before the request. Each callback below hides it, so the indicator is
        // cleared on both outcomes.
        final BaseActivity baseActivity =  AppManager.getAppManager().currentActivity();
        baseActivity.showProgress();
        CreateSimpleTopicReqBean createTaskReqBean = new CreateSimpleTopicReqBean(1, relationTaskId, scrawlTopicTime, 3, 1);
        // Task type 12 and the socket flag are passed through, and CreateTaskHelper decides how
        // the creation is sent.
        CreateTaskHelper.getInstance().createTask(isNeedSendSocketMsg, 12, createTaskReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                // Only when no socket message was requested is the task marked with the
                // prepare-desktop flag and broadcast locally.
                if (!isNeedSendSocketMsg){
                    taskDetail.setFromPrepareDeskTop(fromPrepareDeskTop);
                    //发送本地创建作业跳转消息，内容taskDetail
                    ContextMessage.sendMsg(ACTION_TASK_CREATE_SUCCESS, taskDetail);
                }
                HLog.d(TAG, "createTaskSuccess: 老师创建涂鸦题成功:taskId=" + taskDetail.getTaskId());
                baseActivity.hideProgress();
            }

            @Override
            public void createTaskFailed(int code, String msg) {
                // A failure logs the code and msg, hides the progress and shows a toast with both
                // values.
                HLog.d(TAG, "createTaskFailed: 老师创建涂鸦题失败:code=" + code + " msg= "+msg);
                baseActivity.hideProgress();
                ToastUtils.showShort("创建涂鸦失败msg: "+msg+" code: "+code);
            }
        });
    }

    /**
     * 创建看图作文作业
     * @param imagePathList 图片地址列表
     * @param createTaskListener 监听
     */
    public void createImageTask(List<String> imagePathList, final boolean isNeedSendSocketMsg, CreateTaskListener createTaskListener) {
        // The data-collection call runs first, before the progress indicator or the request, so it
        // happens even if creation later fails.
        DataCollectionHelper.setBury(2, false);
        final BaseActivity baseActivity =  AppManager.getAppManager().currentActivity();
        baseActivity.showProgress();
        mCreateTaskListener = createTaskListener;

        // Converts paths into entries with 1-based indexes. For example, ["a.jpg","b.jpg"] becomes
        // (a.jpg, 1) and (b.jpg, 2). An empty list produces an empty entry list and the request is
        // still sent.
        List<MaterialInfoDetailEntity> urlIndexList = new ArrayList<>();
        for (int i= 0;i<imagePathList.size();i++){
            MaterialInfoDetailEntity urlIndex = new MaterialInfoDetailEntity();
            urlIndex.setImageUrl(imagePathList.get(i));
            urlIndex.setIndex(i+1);
            urlIndexList.add(urlIndex);
        }

        // The socket flag is inverted into an int: true gives 0 and false gives 1.
        ImageCreateReqBean imageCreateReqBean = new ImageCreateReqBean(urlIndexList, isNeedSendSocketMsg?0:1);
        CreateTaskHelper.getInstance().createTask(isNeedSendSocketMsg, 2, imageCreateReqBean,
                new CreateTaskHelper.ICreateTaskCallBackListener() {
                    @Override
                    public void createTaskSuccess(TaskDetail taskDetail) {
                        XHLog.d(TAG, "创建图片任务成功： ");
                        // Broadcast locally when no socket message was requested. Unlike scrawl
                        // and cloud-bean tasks, no prepare-desktop flag is set on the TaskDetail.
                        if (!isNeedSendSocketMsg){
                            ContextMessage.sendMsg(ACTION_TASK_CREATE_SUCCESS, taskDetail);
                        }
                        // Progress is hidden before the listener runs, so the listener sees the
                        // indicator already gone.
                        baseActivity.hideProgress();
                        // After clear(), the result is still broadcast and the progress still
                        // hidden, but no listener is called.
                        if (mCreateTaskListener!=null){
                            mCreateTaskListener.onCreateSuccess();
                        }
                    }

                    @Override
                    public void createTaskFailed(int code, String msg) {
                        XHLog.d(TAG, "创建图片任务失败： code:" +code +" msg:"+msg);
                        ToastUtils.showShort("创建图片任务失败： code:" +code +" msg:"+msg);
                        baseActivity.hideProgress();
                        // Failure shows a toast, hides the progress, then passes the code and msg
                        // to the listener if one is still set.
                        if (mCreateTaskListener!=null){
                            mCreateTaskListener.onCreateFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 布置云豆作业
     *
     * @param relatedTaskId       云豆产品id
     * @param isNeedSendSocketMsg 是否需要发送作业创建信令给服务器
     * @param fromPrepareDeskTop  是否从备课界面创建
     */
    public void createCloudBeanTask(final String relatedTaskId, final boolean isNeedSendSocketMsg, final boolean fromPrepareDeskTop) {
        // The activity is read once here and captured by the callbacks, which later hide its
        // progress.
        final BaseActivity baseActivity =  AppManager.getAppManager().currentActivity();
        baseActivity.showProgress();
        CreateCloudBeanReqBean createCloudBeanReqBean = new CreateCloudBeanReqBean(relatedTaskId);
        // The request bean carries only the related id, and the task type is 18.
        CreateTaskHelper.getInstance().createTask(isNeedSendSocketMsg, 18, createCloudBeanReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                // Same local broadcast rule as the scrawl task, with the prepare-desktop flag set
                // first.
                if (!isNeedSendSocketMsg){
                    taskDetail.setFromPrepareDeskTop(fromPrepareDeskTop);
                    //发送本地创建作业跳转消息，内容taskDetail
                    ContextMessage.sendMsg(ACTION_TASK_CREATE_SUCCESS, taskDetail);
                }
                HLog.d(TAG, "createTaskSuccess: 老师创建云豆作业成功:taskId=" + taskDetail.getTaskId());
                baseActivity.hideProgress();
            }

            @Override
            public void createTaskFailed(int code, String msg) {
                HLog.d(TAG, "createTaskFailed: 老师创建云豆作业失败:code=" + code + " msg= "+msg);
                // Progress is hidden before the toast. No listener exists for this task kind.
                baseActivity.hideProgress();
                ToastUtils.showShort("创建作业失败msg: "+msg+" code: "+code);
            }
        });
    }

    /**
     * Callback for createImageTask only, invoked after the progress indicator is hidden.
     */
    public interface CreateTaskListener{
        void onCreateSuccess();
        void onCreateFailed(int code, String msg);
    }

    /**
     * Drops the image-task listener so a reply that arrives later does not reach it.
     */
    public void clear(){
        mCreateTaskListener = null;
    }
}
