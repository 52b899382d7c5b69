/*
 * Turns a captured photo into a mirrored, half-resolution WebP file and uploads it for camera
 * sign-in. doConvert2webp shows the shared progress dialog, decodes and flips the image, then
 * hands it to the WebP converter. When conversion ends, the output path goes to the model, and the
 * outcome comes back through onUpFileSuccess or onUpFileError. The progress dialog stays up across
 * both asynchronous steps and is hidden on each failure branch and on either upload outcome.
 */
package com.xh.sign.stu.presenter.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.convert.ConvertWebpIndexTools;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.sign.stu.model.IStuTakeCameraModel;
import com.xh.sign.stu.model.impl.StuTakeCameraModel;
import com.xh.sign.stu.presenter.IStuTakeCameraPresenter;
import com.xh.sign.stu.ui.IStudentTakeCameraView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHFileUtil;

import java.io.File;

/**
 * 拍照签到相机-文件上传presenter实现
 */
public class StuTakeCameraPresenter extends XhBasePresenter<IStudentTakeCameraView> implements IStuTakeCameraPresenter {

    /**
     * Upload model, built with this presenter, whose onUpFileSuccess and onUpFileError handle the
     * upload outcome.
     */
    private IStuTakeCameraModel mIStuSignTabModel;

    public StuTakeCameraPresenter() {
        mIStuSignTabModel = new StuTakeCameraModel(this);
    }


    @Override
    public void doConvert2webp(File tempFile) {
        CommonDialogHelper.getInstance().showProgress(false);
        if (XHFileUtil.isFileExists(tempFile)) {


            //设置inSampleSize进行二次采样，以缩放原图并降低分辨率，2是长宽2分之一
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2; //这里要2的次幂，其他值会被格式化成2的次幂，2是2分之一的保存bitmap大小
            // With inSampleSize 2, a 4000x3000 photo decodes to 2000x1500, a quarter of the
            // pixels; decodeFile returns null when the file can't be decoded, which is handled
            // just below.
            Bitmap myBitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), options);
            if (myBitmap == null) {
                HLog.d("StuTakeCameraPresenter", "文件转化异常");
                ToastUtils.showLong("文件转化异常");
                CommonDialogHelper.getInstance().hideProgress();
                return;
            }

            HLog.d("StuTakeCameraPresenter",
                    " 缩放后的宽: " + myBitmap.getWidth() + "  高: " + myBitmap.getHeight());

            // The current millisecond timestamp names the file, so repeated captures don't
            // overwrite each other in the temp WebP directory.
            String webpPth = FilePathUtil.getTempWepPath() + System.currentTimeMillis() + ".webp";

            //创建一个matrix对象
            Matrix matrix = new Matrix();
            //镜像反转图片
            matrix.postScale(-1, 1);

            //创建新的图片
            Bitmap resizeBmp = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);

            // Conversion reports back through the listener, and the progress dialog shown at the
            // start is still visible at this point.
            ConvertWebpIndexTools.getInstance().convertToWebp(1, resizeBmp, 80, webpPth,
                    new ConvertWebpIndexTools.IConverListener() {
                        @Override
                        public void beginConvert() {

                        }

                        @Override
                        public void endConvert(int allCount, String outPath) {
                            HLog.d("StuTakeCameraPresenter",
                                    "endConvert: mSuccessNum= outPath=" + outPath);
                            HLog.v("StuTakeCameraPresenter", new File(outPath).length() + "");
                            // Only a finished conversion starts the upload; the progress dialog
                            // stays up until the model reports success or failure.
                            doUploadFileService(outPath);
                        }

                        @Override
                        public void convertError(String filePath) {
                            HLog.d("StuTakeCameraPresenter", "文件转化异常");
                            ToastUtils.showLong("文件转化异常");
                            CommonDialogHelper.getInstance().hideProgress();
                        }
                    });

        } else {
            HLog.d("StuTakeCameraPresenter", "文件不存在");
            ToastUtils.showLong("文件不存在");
            CommonDialogHelper.getInstance().hideProgress();
        }
    }

    @Override
    public void onUpFileSuccess(String fileUrl) {
        // The dialog is hidden before the view check, so it closes even when the view has already
        // detached and mView is null.
        CommonDialogHelper.getInstance().hideProgress();
        if (mView != null) {
            mView.onUpLoadSuccess(fileUrl);
        }
    }

    @Override
    public void onUpFileError(String reqFlag, int errorCode, String errorStr) {
        CommonDialogHelper.getInstance().hideProgress();
        // The failure toast appears only while a view is attached.
        if (mView != null) {
            HLog.e("StuTakeCameraPresenter", errorStr + "," + errorStr);
            ToastUtils.showShort("文件上传失败");
        }
    }

    private void doUploadFileService(String fileUrl) {
        mIStuSignTabModel.doUploadFileService(fileUrl);
    }

}
