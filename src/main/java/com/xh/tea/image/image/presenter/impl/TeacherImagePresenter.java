/*
 * Presenter for the teacher's image material screen. getTaskDetail records the task id and asks
 * the model for the detail; getTaskFailed and the two getTaskSuccess overloads handle the outcome,
 * giving the material to the view, and the simple-task body also stores its answer sheet.
 * updateImage remembers its request, and updateImageSuccess then resets the view's stroke flag,
 * refreshes its file MD5 and sends the new images over the socket to everyone, based on the
 * material stored locally. Stroke uploads go to the model, and their results are forwarded to the
 * view.
 */
package com.xh.tea.image.image.presenter.impl;

import com.xh.business_module.db.ImageMaterialTaskDataBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendMaterialBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.tea.image.image.model.ITeacherImageModel;
import com.xh.tea.image.image.model.impl.TeacherImageModel;
import com.xh.tea.image.image.presenter.ITeacherImagePresenter;
import com.xh.tea.image.image.ui.ITeacherImageView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;

public class TeacherImagePresenter extends XhBasePresenter<ITeacherImageView> implements ITeacherImagePresenter {

    private final String TAG = TeacherImagePresenter.class.getSimpleName();
    private ITeacherImageModel mImageCheckModel;
    /**
     * Set by getTaskDetail; sendMsgMaterialUpdate uses it for both the database lookup and the
     * socket payload.
     */
    private String mTaskId;
    //关联的学生
    private ArrayList<ClassRoomStuListBean> subItems;
    /**
     * Request of the last updateImage call that had a view attached; its images replace the stored
     * material's images once the update succeeds.
     */
    private ImageCreateReqBean mImageCreateReqBean;

    public TeacherImagePresenter() {
        mImageCheckModel = new TeacherImageModel(this);
    }

    /**
     * 请求 网络获取
     *
     * @param taskId
     * @param b
     */
    @Override
    public void getTaskDetail(String taskId, boolean b) {
        mTaskId = taskId;
        BaseTeaReqBean imageC = new BaseTeaReqBean(taskId);
        // Without an attached view neither the progress indicator nor the request happens, though
        // mTaskId is still recorded.
        if (mView != null) {
            mView.showProgress();
            mImageCheckModel.getTaskDetail(imageC, b);
        }
    }

    @Override
    public void updateImage(ImageCreateReqBean imageCheckBean, int type) {
        if (mView != null) {
            mView.showProgress();
            // Stored only while a view is attached, so sendMsgMaterialUpdate sends nothing after
            // an update attempted without a view.
            mImageCreateReqBean = imageCheckBean;
            mImageCheckModel.updateImage(imageCheckBean, type);
        }
    }

    @Override
    public void getTaskFailed(int code, String msg, String errMsg) {
        if (mView != null) {
            mView.hideProgress();
            // Code 431 shows the task-deleted state; other codes go to the shared error helper,
            // with a toast of msg and code as its fallback.
            if (code == 431)
                mView.showTaskDeleted();
            else
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, errMsg, () ->
                        ToastUtils.showShort("msg: " + msg + " code: " + code));
        }
    }

    @Override
    public void getTaskSuccess(ImageMaterialTaskDataBean body) {
        if (mView != null) {
            mView.hideProgress();
            MaterialInfoEntity materialData = body.getMaterial();
            // A body without material only hides the progress indicator.
            if (materialData == null) {
                return;
            }
            mView.setImageMaterialData(materialData);
        }
    }

    @Override
    public void getTaskSuccess(SimpleTaskDataBean body) {
        if (mView != null) {
            mView.hideProgress();
            MaterialInfoEntity materialData = body.getMaterial();
            if (materialData == null) {
                return;
            }
            mView.setImageMaterialData(materialData);
            //保存作答

            ShortAnswerSheetBean answersheetbean = body.getAnswerSheet();
            // Reached only when material is present; a body without material returns before its
            // answer sheet is saved.
            if (answersheetbean != null) {
                TeacherAnswerSheetDaoHelper.getInstance().insertAnswersSheetBean(answersheetbean, 3);
            }

        }
    }


    @Override
    public void updateImageSuccess() {
        if (mView != null) {
            mView.hideProgress();
            // Clears the view's stroke-changed flag once the update has succeeded.
            mView.setStorkeChanged(false);
            // 上传文件成功时，计算文件md5
            mView.setFileMd5();
            ToastUtils.showShort("更新成功!");
        }
        // 通知其他
        sendMsgMaterialUpdate();
    }

    /**
     * 发送更新
     */
    private void sendMsgMaterialUpdate() {
        // Sends nothing unless an update request was recorded and the material for mTaskId is in
        // the local database; the stored entity receives the new images before it is sent.
        if (mImageCreateReqBean != null) {
            SocketSendMaterialBean socketSendMaterialBean = new SocketSendMaterialBean();
            socketSendMaterialBean.setTaskId(mTaskId);
            MaterialInfoEntity oldMaterialData = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
            XHLog.d(TAG, "材料信息：materialInfoEntity " + oldMaterialData);
            if (oldMaterialData != null) {
                // 材料信息
                oldMaterialData.setImages(mImageCreateReqBean.getImages());
                socketSendMaterialBean.setMaterialInfoEntity(oldMaterialData);
                SocketMessage socketMessage = new SocketMessage();
                socketMessage.setDataBean(socketSendMaterialBean);
                // 同步材料
                socketMessage.setMessageType(ISocketCode.CODE_ATTACH_MATERIAL_UPDATE);
                socketMessage.setMessageCreateByWwz();
                // 发送材料更新给所有人
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            }
        }
    }

    @Override
    public void getCurrentRelation() {
        subItems = RelationManager.getInstance().getCurrentRelation();
    }

    @Override
    public void uploadStorkes(List<String> stroKlist) {
        // Passes the stroke paths to the model; doUploadFileSuc and doUploadFileFailed pass
        // results on to the view.
        mImageCheckModel.uploadStorkes(stroKlist);
    }

    /**
     * 保存成功
     * @param pathList
     */
    @Override
    public void doUploadFileSuc(List<String> pathList) {
        // The result is dropped if the view has detached.
        if (mView != null)
            mView.doUploadFileSuc(pathList);
    }
    /**
     * 保存失败
     * @param code
     * @param msg
     */
    @Override
    public void doUploadFileFailed(int code, String msg) {
        // Failure details are dropped if the view has detached.
        if (mView != null)
            mView.doUploadFileFail(code, msg);
    }
}
