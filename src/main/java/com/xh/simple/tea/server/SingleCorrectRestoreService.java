/*
 * Finishes a single-student review restore once its recorded file is uploaded. onUpLoadEnd wraps
 * the entity's URL, time and path as a one-item small-class list and sends it to
 * SingleCorrectReqManager as JSON, with the business id, page position and student id. On success
 * it hides the progress dialog, shows a toast and copies the file. It then writes the same JSON
 * into the matching local answer row and deletes the restore record. On failure it only hides
 * progress, logs and shows a toast, so the restore record stays stored.
 */
package com.xh.simple.tea.server;

import com.xh.business_module.db.MicroRestoreEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.ftp.FtpManager;
import com.xh.greendao.SimpleAnswerInfoBeanDao;
import com.xh.microclass.restore.MicroClassRestoreManager;
import com.xh.microclass.restore.service.IMicroRestoreService;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.manager.SingleCorrectReqManager;
import com.xh.xhcore.common.util.JsonUtil;

import java.util.ArrayList;

/**
 * describe: 单个学生讲评恢复 服务
 */
public class SingleCorrectRestoreService implements IMicroRestoreService {
    @Override
    public void onUpLoadEnd(MicroRestoreEntity entity) {
        sendSmallClass(entity);
    }

    private void sendSmallClass(MicroRestoreEntity entity) {
        // The entity time is narrowed to int with a cast before it goes into the request item.
        ImageRecordReqBean.ImageSmallClassInfo info = new ImageRecordReqBean.ImageSmallClassInfo(entity.getFileUrl(), (int) entity.getTime(), entity.getFilePath());
        ArrayList<ImageRecordReqBean.ImageSmallClassInfo> mSmallClassList = new ArrayList<>();
        mSmallClassList.add(info);
        ImageRecordReqBean bean = new ImageRecordReqBean(entity.getBussinessId(), entity.getVpPosition(), entity.getStuId(), JsonUtil.toJsonString(mSmallClassList));
        SingleCorrectReqManager.getInstance().uploadImageSmallClass(bean,
                new SingleCorrectReqManager.UploadImageSmallClassListener() {
                    @Override
                    public void successCallBack() {
                        // Only the dialog and toast go through Utils.sHandler. The file copy,
                        // database update and record deletion below run on whichever thread calls
                        // successCallBack.
                        Utils.sHandler.post(() -> {
                            CommonDialogHelper.getInstance().hideProgress();
                            ToastUtils.showLong("微课创建成功");
                        });

                        FtpManager.getInstance().justCopyFile("record", entity.getFilePath(), entity.getFileUrl());
                        // The row is matched by answer id and by url index equal to the page
                        // position. If no row matches, the update is skipped, and greenDAO's
                        // unique() throws when more than one row matches.
                        SimpleAnswerInfoBean bean = DaoManager.getInstance().getDaoSession().getSimpleAnswerInfoBeanDao()
                                .queryBuilder().where(SimpleAnswerInfoBeanDao.Properties.StuAnswersBeanId.eq(entity.getAnswerId())
                                        , SimpleAnswerInfoBeanDao.Properties.UrlIndex.eq(entity.getVpPosition())).unique();
                        if (bean != null) {
                            bean.setWkJson(JsonUtil.toJsonString(mSmallClassList));
                            TeacherAnswerSheetDaoHelper.getInstance().updateAnswerInfoBean(bean);
                        }

                        // The restore record, keyed by business id, student id and position, is
                        // removed only here, after the upload succeeded.
                        MicroClassRestoreManager.newInstance().deleteSingleCorrectRestoreBean(entity.getBussinessId(), entity.getStuId()
                                , entity.getVpPosition());
                    }

                    @Override
                    public void failedCallBack(int code, String msg, boolean isNetDissable) {
                        Utils.sHandler.post(() -> {
                            CommonDialogHelper.getInstance().hideProgress();
                            HLog.d("文件上传失败", "code:" + code + ",msg：" + msg);
                            ToastUtils.showLong("创建失败，请重新点击上传");
                        });

                    }
                });
    }
}
