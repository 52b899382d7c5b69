/*
 * Re-encodes one image file as a JPEG at quality 70 on a background thread, then reports the
 * outcome to an IMGZipListener on the main thread. doInBackground checks the path, creates the
 * output file through IMGFileUtils, decodes the source in RGB_565, compresses it into memory and
 * writes the bytes out. It returns an IMGZipResultEntity, which onPostExecute routes to onError or
 * onSuccess. Failures do not throw out of the task; each one maps to an error code and a message.
 */
package com.xh.image.code.zip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xh.common.util.IMGFileUtils;
import com.xh.image.code.callback.IMGZipListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * description：图片压缩异步任务
 */
public class IMGImageZipTask extends AsyncTask<String, Integer, IMGZipResultEntity> {

    /**
     * Receives the outcome in onPostExecute, where it is used without a null check, so a listener
     * must be passed in.
     */
    private IMGZipListener listener;

    public IMGImageZipTask(IMGZipListener listener) {
        this.listener = listener;
    }

    @Override
    protected IMGZipResultEntity doInBackground(String... strArr) {
        // Only the first path is used. A null array, an empty string or a path with no existing
        // file gives ERROR_PARAM before any output file is created.
        if (strArr == null || TextUtils.isEmpty(strArr[0]) || !new File(strArr[0]).exists()) {
            return new IMGZipResultEntity(IMGZipResultEntity.ERROR_PARAM, "参数错误");
        }

        String path = strArr[0];

        // 保存文件
        File saveFile;
        try {
            saveFile = IMGFileUtils.createZipFile(".JPG");
        } catch (Exception e) {
            e.printStackTrace();
            return new IMGZipResultEntity(IMGZipResultEntity.ERROR_CREATE_FILE, "保存文件创建失败");
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving decode memory and
        // dropping alpha, which JPEG cannot store anyway.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null when the file is not a decodable image, and this is reported as
        // a parameter error, like a missing path.
        if (bitmap == null) {
            return new IMGZipResultEntity(IMGZipResultEntity.ERROR_PARAM, "参数错误");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 质量压缩方法，这里70表示70%的质量，把压缩后的数据存放到baos中（0-100）
        int quality = 70;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A write failure reports ERROR_CREATE_FILE, the same code as failing to create the
            // file.
            return new IMGZipResultEntity(IMGZipResultEntity.ERROR_CREATE_FILE, "保存文件创建失败");
        } finally {
            // The finally block also runs on success; it releases fos when write or flush throws
            // before the close inside the try.
            try {
                baos.flush();
                baos.close();
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Success uses the one-argument constructor, so the result code keeps its default of
        // SUCCESS.
        return new IMGZipResultEntity(saveFile.getPath());
    }

    @Override
    protected void onPostExecute(IMGZipResultEntity result) {
        super.onPostExecute(result);
        if (result == null) {
            listener.onError("未知错误");
            return;
        }
        if (result.getResultCode() != IMGZipResultEntity.SUCCESS) {
            // Error results carry their message in the path field, so that field is passed on as
            // the error text.
            listener.onError(result.getPath());
        } else {
            listener.onSuccess(result.getPath());
        }
    }
}
