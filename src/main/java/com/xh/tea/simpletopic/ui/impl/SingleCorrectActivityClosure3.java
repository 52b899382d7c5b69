package com.xh.tea.simpletopic.ui.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.microclass.RecordManager;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.xhcore.common.util.JsonUtil;

/**
 * Record callbacks for SingleCorrectActivity; the UI work in the callbacks below is posted with
 * ViewHandler.runOnMain.
 */
class SingleCorrectActivityClosure3 implements RecordManager.OnRecordListener {
   final SingleCorrectActivity activity;

   SingleCorrectActivityClosure3(SingleCorrectActivity activity) {
      this.activity = activity;
   }

   @Override
   public Bitmap onGetImg() {
      return this.activity.mSingleCorrectPagerViewGroup != null ? this.activity.mSingleCorrectPagerViewGroup.getBitmapByImg() : null;
   }

   @Override
   public boolean canGetImg() {
      // Always false, so the recorder never takes its image from onGetImg.
      return false;
   }

   @Override
   public void onResult(String filePath, String fileUrl, int second) {
      this.activity.mSingleCorrectPagerViewGroup.resetItemIndex();
      HLog.d("SingleCorrectFragment", "返回微课地址:  filePath: " + filePath + " 远端地址: " + fileUrl + " time: " + second);
      // An empty remote URL with a saved micro-lesson list means the upload failed, so the
      // recording is stored locally as not uploaded instead of being sent.
      if (TextUtils.isEmpty(fileUrl) && !Utils.isListEmpty(this.activity.mSmallClassList)) {
         SimpleAnswerInfoBean answerInfoBean = this.activity.mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
         ImageRecordReqBean.ImageSmallClassInfo smallClassInfo = new ImageRecordReqBean.ImageSmallClassInfo(fileUrl, second, filePath);
         smallClassInfo.setUnUpload(true);
         // The list always keeps a single entry, the latest recording.
         this.activity.mSmallClassList.clear();
         this.activity.mSmallClassList.add(smallClassInfo);
         answerInfoBean.setWkJson(JsonUtil.toJsonString(this.activity.mSmallClassList));
         TeacherAnswerSheetDaoHelper.getInstance().updateAnswerInfoBean(answerInfoBean);
      } else {
         ViewHandler.runOnMain(() -> {
            this.activity.sendSmallClass(filePath, fileUrl, second);
         });
      }

   }

   @Override
   public void onReSend(String filePath, String fileUrl) {
      this.activity.mSingleCorrectPagerViewGroup.resetItemIndex();
      // A resend needs both a URL and an existing entry; the entry at index 0 is updated in place
      // and uploaded again.
      if (!TextUtils.isEmpty(fileUrl) && !Utils.isListEmpty(this.activity.mSmallClassList)) {
         ImageRecordReqBean.ImageSmallClassInfo smallClassInfo = (ImageRecordReqBean.ImageSmallClassInfo)this.activity.mSmallClassList.get(0);
         smallClassInfo.setFileUrl(fileUrl);
         ImageRecordReqBean reqBean = new ImageRecordReqBean(this.activity.mTaskId, this.activity.mSingleCorrectPagerViewGroup.getRecordImageIndex(), this.activity.presenter.getStuId(), JsonUtil.toJsonString(this.activity.mSmallClassList));
         ViewHandler.runOnMain(() -> {
            this.activity.mImageStuSmallClassManager.uploadStuImageSmallClass(reqBean, smallClassInfo, this.activity.mUploadSmallClassListener);
         });
      } else {
         ViewHandler.runOnMain(() -> {
            ToastUtils.showShort("发送微课文件服务失败!");
         });
         if (!Utils.isListEmpty(this.activity.mSmallClassList)) {
            SimpleAnswerInfoBean answerInfoBean = this.activity.mSingleCorrectPagerViewGroup.getCurrAnswerInfoBean();
            ((ImageRecordReqBean.ImageSmallClassInfo)this.activity.mSmallClassList.get(0)).setUnUpload(true);
            answerInfoBean.setWkJson(JsonUtil.toJsonString(this.activity.mSmallClassList));
            TeacherAnswerSheetDaoHelper.getInstance().updateAnswerInfoBean(answerInfoBean);
         }
      }

   }
}
