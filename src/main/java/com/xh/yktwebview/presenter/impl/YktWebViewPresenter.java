/*
 * Presenter for the web view screen whose work is fetching a resource by id. downLoadResource asks
 * ResourceHelper whether the resource already exists. If it does not, the download service starts
 * at once. If it does, a dialog asks the user; only the replace button deletes the stored record,
 * the downloaded file and its extracted folder, then starts the download again. The constructor
 * also builds the model, passing itself.
 */
package com.xh.yktwebview.presenter.impl;

import android.text.TextUtils;

import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.resourcehelper.ICheckResourceHasDownLoadCallBackListener;
import com.xh.business_module.resourcehelper.ResourceHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.communits.FilePathCheckToos;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.yktwebview.model.IYktWebViewModel;
import com.xh.yktwebview.model.impl.YktWebViewModel;
import com.xh.yktwebview.presenter.IYktWebViewPresenter;
import com.xh.yktwebview.ui.IYktWebViewView;

import java.io.File;

public class YktWebViewPresenter extends XhBasePresenter<IYktWebViewView> implements IYktWebViewPresenter {

    private IYktWebViewModel pptDisplayModel;
    private IYktWebViewView resourceCenterView;

    public YktWebViewPresenter(IYktWebViewView pptDisplayView) {
        this.resourceCenterView = pptDisplayView;
        pptDisplayModel = new YktWebViewModel(this);
    }


    public void downLoadResource(final String resourceId) {
        // mView is inherited from XhBasePresenter; with no view attached, nothing is checked or
        // downloaded.
        if (mView == null) {
            return;
        }

        ResourceHelper.getInstance().checkResourceExit(resourceId, "", new ICheckResourceHasDownLoadCallBackListener() {

            @Override
            public void callBackResource(final ResourceInfo resourceInfo) {
                CommonNewInstanceDialogHelper.getInstance().setTitle("").setFirstButtonText("取消")
                        .setTitle("文件已下载")
                        .setSecButtonText("替换")
                        .setMsgContent("该文件已下载,是否替换")
                        .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                            // Cancel leaves the record and the files in place and starts no
                            // download.
                            @Override
                            public void firstButtonClick() {
                            }

                            @Override
                            public void secButtonClick() {
                                // The row is deleted first, and the file path comes from the
                                // resourceInfo captured by the callback, so the path is still
                                // known after the row is gone.
                                ResourceInfoDaoHelper.getInstance().deleteResourceById(resourceId);
                                String downloadFilePath = resourceInfo.getDownloadFilePath();
                                if (!TextUtils.isEmpty(downloadFilePath)) {
                                    File resourceFile = new File(downloadFilePath);
                                    //删除资源也删除文件
                                    if (resourceFile.exists()) {
                                        resourceFile.delete();
                                    }
                                    //解压的文件也删除
                                    int dotIndex = downloadFilePath.lastIndexOf(".");
                                    // The extension is stripped only when the last dot falls
                                    // inside the file name and not at its start.
                                    // "/sdcard/res/a.zip" gives folder "/sdcard/res/a", while
                                    // "/sdcard/res/.zip" and "/sdcard/v1.2/file" are skipped.
                                    if (dotIndex > downloadFilePath.lastIndexOf(File.separator) + 1) {
                                        String substring = downloadFilePath.substring(0, dotIndex);
                                        FilePathCheckToos.getInstance().deleteFile(new File(substring));
                                    }
                                }
                                // This runs even when the path was empty, so replace always
                                // triggers a new download.
                                StartServiceHelper.getInstance().startDownLoadResourceService(resourceId);
                            }
                        }).show();

            }

            @Override
            public void resourceNotExists() {
                StartServiceHelper.getInstance().startDownLoadResourceService(resourceId);
            }
        });
    }
}
