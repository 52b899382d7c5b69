/*
 * Reads three extras from the launching intent. When the local path names an existing file, it
 * asks the view to load that file through loadPdfFile; otherwise it shows a toast asking the user
 * to download again.
 */
package com.xh.simple.comm.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.simple.comm.presenter.IPreviewOfficeWordPresenter;
import com.xh.simple.comm.ui.IPreviewOfficeWordView;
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
            HLog.d(TAG, "initIntent: mSourceId=" + mSourceId +
                    " localFilePath=" + localFilePath +
                    " mDocFileName=" + mDocFileName);
        }

        // A null intent leaves the fields as they were, so on a first call the path is null and
        // the toast branch runs.
        if (TextUtils.isEmpty(localFilePath) || (!new File(localFilePath).exists())) {
            ToastUtils.showShort("文件不存在，请重新下载！");
        } else if (mView != null) {
            mView.loadPdfFile(localFilePath);
        }
    }
}
