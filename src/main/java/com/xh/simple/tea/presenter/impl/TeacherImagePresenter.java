/*
 * Drives the teacher image task screen between the view and a TeacherImageModel built in the
 * constructor. Requests from the view show progress and are passed to the model. Results come back
 * through the get, update and upload methods, where the task and image results hide progress and
 * update the view. After a successful image save, the changed material is also sent to all through
 * StartServiceHelper. That message uses the task id stored by getTaskDetail and the request stored
 * by updateImage, so both should have been called before.
 */
package com.xh.simple.tea.presenter.impl;

import com.xh.business_module.db.ImageMaterialTaskDataBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendMaterialBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.log.HLog;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.simple.tea.model.ITeacherImageModel;
import com.xh.simple.tea.model.impl.TeacherImageModel;
import com.xh.simple.tea.presenter.ITeacherImagePresenter;
import com.xh.simple.tea.ui.ITeacherImageView;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class TeacherImagePresenter extends XhBasePresenter<ITeacherImageView> implements ITeacherImagePresenter {
    private final String TAG = TeacherImagePresenter.class.getSimpleName();
    /**
     * Built with this presenter as its argument, so the model can report back through the result
     * methods below.
     */
    private ITeacherImageModel mImageCheckModel;
    /**
     * Set by getTaskDetail and reused for the material update message; it is null until then.
     */
    private String mTaskId;
    /**
     * Kept from the last updateImage call made while a view was set. Its images go into the update
     * message after a successful save.
     */
    private ImageCreateReqBean mImageCreateReqBean;
    /**
     * Filled by getCurrentRelation from RelationManager's student class items.
     */
    private ArrayList<ClassRoomStuListBean> subItems;

    public TeacherImagePresenter() {
        mImageCheckModel = new TeacherImageModel(this);
    }

    @Override
    public void getTaskDetail(String taskId, boolean isFromMaterialTask) {
        // The task id is stored even when the view is gone, but the request is only sent while
        // mView is set.
        mTaskId = taskId;
        BaseTeaReqBean reqBean = new BaseTeaReqBean(taskId);
        if (mView != null) {
            mView.showProgress();
            mImageCheckModel.getTaskDetail(reqBean, isFromMaterialTask);
        }
    }

    @Override
    public void updateImage(ImageCreateReqBean createReqBean, int taskType) {
        if (mView != null) {
            mView.showProgress();
            // Saved before the model call so updateImageSuccess can send these images. When mView
            // is null, nothing is saved or sent.
            mImageCreateReqBean = createReqBean;
            mImageCheckModel.updateImage(createReqBean, taskType);
        }
    }

    @Override
    public void getTaskFailed(int code, final String msg, String httpMsg) {
        if (mView != null) {
            mView.hideProgress();
            // Code 431 bypasses the shared handler and shows the task-deleted state instead.
            if (code == 431) {
                mView.showTaskDeleted();
                return;
            }
            // Other codes go to the shared handler together with a runnable that toasts the
            // message and code.
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, httpMsg, () -> {
                ToastUtils.showShort("msg: " + msg + " code: " + code);
            });
        }
    }

    @Override
    public void getTaskSuccess(ImageMaterialTaskDataBean data) {
        if (mView != null) {
            mView.hideProgress();
            MaterialInfoEntity materialInfoEntity = data.getMaterial();
            // Material-task data without a material hides progress and stops, leaving the view
            // unchanged.
            if (materialInfoEntity == null) {
                return;
            }
            mView.setImageMaterialData(materialInfoEntity);
        }
    }

    @Override
    public void getTaskSuccess(SimpleTaskDataBean data) {
        if (mView != null) {
            mView.hideProgress();
            MaterialInfoEntity materialInfoEntity = data.getMaterial();
            mView.setImageMaterialData(materialInfoEntity);
            ShortAnswerSheetBean answersSheet = data.getAnswerSheet();
            // When the simple task carries an answer sheet, it is stored through
            // TeacherAnswerSheetDaoHelper with the fixed value 3.
            if (answersSheet != null) {
                TeacherAnswerSheetDaoHelper.getInstance().insertAnswersSheetBean(answersSheet, 3);
            }
        }
    }

    @Override
    public void updateImageSuccess() {
        if (mView != null) {
            mView.hideProgress();
            // After a save, the strokes are marked as unchanged and the view is asked to refresh
            // its file MD5.
            mView.setStorkeChanged(false);
            mView.setFileMd5();
            HLog.d(TAG, "updateImageSuccess: 更新成功!");
        }
        // This is called outside the view check, so the update message goes out even if the screen
        // is already gone.
        sendMsgMaterialUpdate();
    }

    private void sendMsgMaterialUpdate() {
        if (mImageCreateReqBean != null) {
            SocketSendMaterialBean socketSendMaterialBean = new SocketSendMaterialBean();
            socketSendMaterialBean.setTaskId(mTaskId);
            // The message starts from the locally stored material for the task and swaps in the
            // image list from the last request. If no stored material exists, nothing is sent.
            MaterialInfoEntity materialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
            HLog.d(TAG, "材料信息：materialInfoEntity " + materialInfoEntity);
            if (materialInfoEntity != null) {
                materialInfoEntity.setImages(mImageCreateReqBean.getImages());
                socketSendMaterialBean.setMaterialInfoEntity(materialInfoEntity);
                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setDataBean(socketSendMaterialBean);
                socketMessage.setMessageType(ISocketCode.CODE_ATTACH_MATERIAL_UPDATE);
                socketMessage.setMessageCreateByWwz();
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            }
        }
    }

    @Override
    public void getCurrentRelation() {
        this.subItems = RelationManager.getInstance().getAllStudentClassItems();
    }

    @Override
    public void uploadStorkes(List<String> pathList) {
        // Passes straight to the model. The matching result methods here are doUploadFileSuc and
        // doUploadFileFailed.
        mImageCheckModel.uploadStorkes(pathList);
    }

    @Override
    public void doUploadFileSuc(List<String> urls) {
        if (mView != null) {
            mView.doUploadFileSuc(urls);
        }
    }

    @Override
    public void doUploadFileFailed(int errorCode, String errorStr) {
        // Upload results are dropped if the view is gone.
        if (mView != null) {
            mView.doUploadFileFail(errorCode, errorStr);
        }
    }
}
