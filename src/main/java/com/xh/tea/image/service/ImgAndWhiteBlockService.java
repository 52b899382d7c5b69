/*
 * Runs after the recording file for an image page has finished uploading. It submits the file URL,
 * duration and local path as a one-item JSON list, keyed by business id and page number. On
 * success it updates the UI through the main handler, asks FtpManager to copy the file, marks the
 * stored page record as uploaded and deletes the pending restore entry. On failure it only hides
 * the progress dialog and asks the user to upload again.
 */
package com.xh.tea.image.service;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MicroRestoreEntity;
import com.xh.business_module.dbhelper.MaterialInfoDetailEntityDaoHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.ftp.FtpManager;
import com.xh.microclass.restore.MicroClassRestoreManager;
import com.xh.microclass.restore.service.IMicroRestoreService;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.manager.SingleCorrectReqManager;
import com.xh.xhcore.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgAndWhiteBlockService implements IMicroRestoreService {

    @Override
    public void onUpLoadEnd(MicroRestoreEntity microRestoreEntity) {
        //文件上传结束后提交微课信息
        sendSmallClass(microRestoreEntity);
    }

    //提交微课信息并保存上传标志位
    private void sendSmallClass(final MicroRestoreEntity entity) {
        ImageRecordReqBean.ImageSmallClassInfo imgRecord = new ImageRecordReqBean.ImageSmallClassInfo(entity.getFileUrl(), (int) entity.getTime(), entity.getFilePath());
        final List<ImageRecordReqBean.ImageSmallClassInfo> mSmallClassList = new ArrayList<ImageRecordReqBean.ImageSmallClassInfo>();
        mSmallClassList.add(imgRecord);
        // The stored position is sent plus one, so position 0 is sent as page 1; the database
        // lookup below uses the same offset. The third argument is always 0.
        ImageRecordReqBean reqBean = new ImageRecordReqBean(entity.getBussinessId(), entity.getVpPosition() + 1, 0, JsonUtil.toJsonString(mSmallClassList));
        SingleCorrectReqManager.getInstance().uploadMaterialSmallClass(reqBean, new SingleCorrectReqManager.UploadImageSmallClassListener() {
            @Override
            public void successCallBack() {
                //记录文件上传成功
                Utils.sHandler.post(() -> {
                    CommonDialogHelper.getInstance().hideProgress();
                    ToastUtils.showLong("微课创建成功");
                    ContextMessage.sendMsg("action_restore_micro_class_success_change", entity);
                });

                //上传完成复制文件
                FtpManager.getInstance().justCopyFile("record", entity.getFilePath(), entity.getFileUrl());
                MaterialInfoDetailEntity detailEntity = MaterialInfoDetailEntityDaoHelper.newInstance().query(entity.getBussinessId(), entity.getVpPosition() + 1);
                if (detailEntity != null && !Utils.isListEmpty(mSmallClassList)) {
                    // Serializes the same list again with the unUpload flag cleared, so the saved
                    // wkJson replaces the page's earlier value with a record marked as uploaded.
                    mSmallClassList.get(0).setUnUpload(false);
                    detailEntity.setWkJson(JsonUtil.toJsonString(mSmallClassList));
                    MaterialInfoDetailEntityDaoHelper.newInstance().update(detailEntity);
                }
                // Deletion uses the stored position without the +1 offset, together with the
                // entity's tag.
                MicroClassRestoreManager.newInstance().deleteImageBlockOrQuestion(entity.getBussinessId(), entity.getVpPosition(), entity.getTag());
            }

            @Override
            public void failedCallBack(int code, String msg, boolean isNetDisable) {
                Utils.sHandler.post(() -> {
                    CommonDialogHelper.getInstance().hideProgress();
                    HLog.d("文件上传失败", "code:" + code + ",msg：" + msg);
                    ToastUtils.showLong("创建失败，请重新点击上传");
                });
            }
        });
    }
}
