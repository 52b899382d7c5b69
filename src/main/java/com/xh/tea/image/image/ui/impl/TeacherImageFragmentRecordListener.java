/*
 * Handles the recording callbacks for an image page of TeacherImageFragment, working only through
 * the fragment's fields. canGetImg allows a new capture only when the held record list is empty.
 * onGetImg remembers the starting page and returns its bitmap. onResult and onReSend jump back to
 * that page before they store the record locally or send it, so mStartRecordIndex links each
 * result to the page that was captured.
 */
package com.xh.tea.image.image.ui.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.dbhelper.MaterialInfoDetailEntityDaoHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.microclass.RecordManager;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;

/**
 * Record callbacks for TeacherImageFragment; they read and write the fragment's fields directly.
 */
class TeacherImageFragmentRecordListener implements RecordManager.OnRecordListener {
    /**
     * The fragment whose fields every callback reads and changes; all state lives there, not here.
     */
    final TeacherImageFragment fragment;

    TeacherImageFragmentRecordListener(TeacherImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canGetImg() {
        // A null list is replaced by an empty one, so the fragment's list exists from here on.
        if (fragment.mSmallClassList == null) {
            fragment.mSmallClassList = new ArrayList<>();
        }

        // A new recording may capture an image only while no recording is held for the page.
        return fragment.mSmallClassList.size() == 0;
    }


    @Override
    public Bitmap onGetImg() {
        // The page where recording began is remembered so results are filed against it even if the
        // teacher swiped away.
        fragment.mStartRecordIndex = fragment.mExtViewPager.getCurrentItem();
        // Null is returned when the start page has no handwriting group, so no image is taken;
        // otherwise the bitmap comes from the adapter's getBitmapByImg.
        if (fragment.mHandWritingViewPagerAdapter.getHandwritingViewPagerGroup(fragment.mStartRecordIndex) != null) {
            return fragment.mHandWritingViewPagerAdapter.getBitmapByImg();
        }
        return null;
    }

    @Override
    public void onResult(String filePath, String remotePath, int time) {
        // Jump back to the start page without animation, so the current item below equals that
        // page.
        fragment.mExtViewPager.setCurrentItem(fragment.mStartRecordIndex,false);
        XHLog.d(fragment.TAG, "返回微课地址:  filePath: " + filePath + " 远端地址: " + remotePath + " time: " + time);
        // Read after the jump, so it is the start page and indexes the matching entity in
        // mImageInfoList.
        int curPosition = fragment.mExtViewPager.getCurrentItem();
        // The else branch below also covers a non-empty remotePath or an empty list, and it hands
        // the curPosition captured here to sendSmallClass.
        MaterialInfoDetailEntity currentEntity = (MaterialInfoDetailEntity) fragment.mImageInfoList.get(curPosition);
        //提交单个微课
        if (TextUtils.isEmpty(remotePath) && !Utils.isListEmpty(fragment.mSmallClassList)) {
            // When remotePath is empty and a record is held, the list is replaced by one record
            // marked unuploaded. It is saved as the entity's wkJson, so it stays on the device.
            ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo = new ImageRecordReqBean.ImageSmallClassInfo(remotePath, time,
                    filePath);
            //修改未上传状态
            imageSmallClassInfo.setUnUpload(true);
            fragment.mSmallClassList.clear();
            fragment.mSmallClassList.add(imageSmallClassInfo);
            currentEntity.setWkJson(JsonUtil.toJsonString(fragment.mSmallClassList));
            MaterialInfoDetailEntityDaoHelper.newInstance().update(currentEntity);
        } else {
            // Sending touches views, so it runs on the main thread.
            ViewHandler.runOnMain(() -> fragment.sendSmallClass(filePath, remotePath, time, curPosition));
        }
    }

    @Override
    public void onReSend(String filePath, String url) {
        // The same jump as in onResult, so curPosition below is the page where recording began.
        fragment.mExtViewPager.setCurrentItem(fragment.mStartRecordIndex,false);
        int curPosition = fragment.mExtViewPager.getCurrentItem();
        MaterialInfoDetailEntity currentEntity = (MaterialInfoDetailEntity) fragment.mImageInfoList.get(curPosition);
        // A resend with a URL reuses the first held record, sets its URL and uploads the list for
        // the start page on the main thread.
        if (url != null && !Utils.isListEmpty(fragment.mSmallClassList)) {
            // Any non-null url, even an empty one, takes this path; the first held record gets the
            // url, and the whole list is serialised into the request for the start page.
            ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo = fragment.mSmallClassList.get(0);
            imageSmallClassInfo.setFileUrl(url);
            ImageRecordReqBean micLessonRecordReqBean = new ImageRecordReqBean(fragment.mTaskId, curPosition, 0,
                    JsonUtil.toJsonString(fragment.mSmallClassList));
            ViewHandler.runOnMain(() -> fragment.mImageTeaSmallClassManager
                    .uploadTeaImageSmallClass(micLessonRecordReqBean, imageSmallClassInfo,
                            fragment.mUploadSmallClassListener));
        } else if (!Utils.isListEmpty(fragment.mSmallClassList)) {
            // With a null url, the first record is marked unuploaded and the list is saved to the
            // entity, so the record is kept locally.
            fragment.mSmallClassList.get(0).setUnUpload(true);
            currentEntity.setWkJson(JsonUtil.toJsonString(fragment.mSmallClassList));
            MaterialInfoDetailEntityDaoHelper.newInstance()
                    .update(currentEntity);
        } else {
            // There is nothing held to resend, so only an error toast is shown, on the main
            // thread.
            ViewHandler.runOnMain(() -> ToastUtils.showShort("发送出错!"));
        }
    }
}
