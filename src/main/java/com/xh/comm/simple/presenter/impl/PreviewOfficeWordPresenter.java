/*
 * Loads a document for preview from a local path passed in the intent. The source id and file name
 * extras are only logged. If the path is empty or no file exists there, a toast asks for a new
 * download and the view is left untouched; otherwise the view is told to load that path.
 */
package com.xh.comm.simple.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.log.HLog;
import com.xh.comm.simple.presenter.IPreviewOfficeWordPresenter;
import com.xh.comm.simple.ui.IPreviewOfficeWordView;
import com.xh.common.util.ToastUtils;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.io.File;

public class PreviewOfficeWordPresenter extends XhBasePresenter<IPreviewOfficeWordView> implements IPreviewOfficeWordPresenter {
    private static final String TAG = "PreviewOfficeWordP";
    private String mSourceId;
    private String localFilePath;
    private String mDocFileName;

    @Override
    public void initIntent(Intent intent) {
        if (intent != null) {
            mSourceId = intent.getStringExtra("sourceId");
            localFilePath = intent.getStringExtra("localFilePath");
            mDocFileName = intent.getStringExtra("docFileName");

            HLog.d(TAG, "initIntent: mSourceId=" + mSourceId + " localFilePath=" + localFilePath + " mDocFileName=" + mDocFileName);
        }

        // With a null intent the fields keep their earlier values, which are null on first use, so
        // this branch shows the toast.
        if (TextUtils.isEmpty(localFilePath) || (!new File(localFilePath).exists())) {
            ToastUtils.showShort("文件不存在，请重新下载！");
        } else {
            if (mView != null) {
                mView.loadPdfFile(localFilePath);
            }
        }
    }

}
