/*
 * Handles the voice files used by aside (narration) items and builds the text that describes an
 * aside's trigger rule. A download maps the url to a local voice path and reuses the file there
 * unless a leftover temp marker or a zero size shows that an earlier download did not finish. An
 * upload sends a local recording and, when a url comes back, moves the recording to that same
 * url-derived local path, so a later download of that url finds it on disk. Both paths show a
 * blocking progress dialog and hide it on success and on failure before calling the optional
 * callback.
 */
package com.xh.makercenter.utils

import android.net.Uri
import android.text.TextUtils

import com.xh.business_module.fileconfig.FilePathUtil
import com.xh.comm.manager.DownloadFileManager
import com.xh.comm.manager.UploadFileManager
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.log.HLog
import com.xh.common.log.LLog
import com.xh.makercenter.bean.AsideBean
import com.xh.player.util.FileUtils

import frame.utils.FileSizeUtil
import frame.utils.FileUtil

import java.io.File
import java.util.Calendar
import java.util.Date

object AsideUtils {

    /**
     * 下载音频文件
     * @param url
     */
    fun downLoadVoiceFile(url: String, iDownloadCallback: IDownloadCallback?) {
        // Keeps the last "/" and everything after it. A url ending in "/a/b.mp3?x=1" gives
        // "/b.mp3?x=1", and its Uri path below is "/b.mp3", so query text does not reach the file
        // name.
        val fileName = url.substring(url.lastIndexOf("/"))
        val uri: Uri = Uri.parse(fileName)
        val path: String? = uri.getPath()
        val localPath = FilePathUtil.getVoicePath(path)
        LLog.d("devlog","downLoadVoiceFile localPath:$localPath")
        // The temp file is only a marker: it is created before a download starts and deleted after
        // success, so finding it here means an earlier download did not complete.
        val tempPath = FilePathUtil.getCloudBeanDownloadTempPath(path)
        //文件是否存在
        if (FileUtil.isFileExist(localPath)) {
            //查询文件大小
            var localFileSize: Long = 0
            try {
                // A failed size lookup leaves the size at 0, which sends the code down the
                // download branch.
                localFileSize = FileSizeUtil.getFileSize(localPath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (FileUtil.isFileExist(tempPath) || localFileSize == 0L) {
                HLog.d(
                    "devlog", "文件存在，但是temp文件也存在或者文件size=0，重新下载"
                            + " url:$url"
                )

                //防止上次下载资源损坏 重新下载
                //下载资源
                startDownload(url, localPath, tempPath, iDownloadCallback)
            } else {
                HLog.d(
                    "devlog", "文件存在，不需要重新下载" +
                            "  直接返回，" +
                            " url:$url"
                )
                // A usable cached file is reported at once, with no progress dialog and no network
                // call.
                if (iDownloadCallback != null) {
                    iDownloadCallback.downLoadSuc(localPath)
                }
            }
        } else {
            HLog.d(
                "devlog", "文件不存在，需要下载" +
                        " url:$url"
            )
            startDownload(url, localPath, tempPath, iDownloadCallback)
        }
    }

    private fun startDownload(
        url: String,
        localPath: String,
        tempPath: String,
        iDownloadCallback: IDownloadCallback?
    ) {
        CommonDialogHelper.getInstance().showProgress(false)

        //创建资源临时文件 便于下载完成后删除
        FileUtils.createFileByDeleteOldFile(File(tempPath))
        DownloadFileManager.getInstance()
            .downloadFile(url, localPath, object : DownloadFileManager.DownloadFileObserver {
                override fun onDownloadSuccess(localPath: String, objectParameter: Array<Any>) {
                    CommonDialogHelper.getInstance().hideProgress()
                    HLog.d("语音文件下载成功", "语音文件下载成功：$localPath")
                    // The callback runs before the marker is deleted; after a failure the marker
                    // stays and the next downLoadVoiceFile call downloads again.
                    iDownloadCallback?.downLoadSuc(localPath)
                    // 删除临时文件
                    val file = File(tempPath)
                    if (file.exists()) {
                        file.delete()
                    }
                }

                override fun onDownloadFailed(code: Int, msg: String) {
                    HLog.d("语音文件下载成功", "语音文件下载失败msg：$msg code:$code")
                    CommonDialogHelper.getInstance().hideProgress()
                    iDownloadCallback?.downLoadFail(code, msg)
                }

                override fun onStartDownload(isOutSideCall: Boolean) {
                }

                override fun onDownloadProgress(currentProgress: Int) {
                }
            })
    }

    /**
     * Returns an HTML fragment with green font tags, or "" when item or its asideRule is null. The
     * local first records whether an earlier clause was written, and so whether a "，" separator is
     * needed.
     */
    fun getContent(isSign: Boolean, item: AsideBean?): String {
        var buffer = StringBuffer()
        item?.asideRule?.let {
            var first = false
            if (it.offset > 0) {
                first = true
                buffer.append("停留<font color='#22A565'>" + getTime(it.offset) + "</font>")
            }
            // A handIn of -1 means there is no rate clause. andOr 1 reads "且", 0 reads "或", and
            // any other value reads nothing; handInType 1 gives "≥", otherwise "≤". For offset
            // 90000, handIn 80, andOr 1, handInType 1 and isSign false, the result is
            // 停留1'30"，且上交率≥80%，播放旁白。 (inside the font tags).
            if (it.handIn != -1) {
                if (first) {
                    buffer.append("，")
                }
                first = true
                var andOr: String = if (it.andOr == 1) {
                    "且"
                } else if (it.andOr == 0) {
                    "或"
                } else ""
                buffer.append("${andOr}${if (isSign) "签到率" else "上交率"}")
                buffer.append(
                    "<font color='#22A565'>${if (it.handInType == 1) "≥" else "≤"}${it.handIn}%</font>"
                )
            }
            // These two clauses always start with "，" and do not set first, so the closing phrase
            // depends only on the offset and rate clauses.
            if (it.hasNoAnswer) {
                buffer.append("，且有未回答问答")
            }
            if (it.noQuestion) {
                buffer.append("，且学生无提问")
            }
            buffer.append(if (first) "，播放旁白。" else "播放旁白。")
        }
        return buffer.toString()
    }

    /**
     * The value is read as milliseconds since the epoch, and only the calendar's minute and second
     * fields are printed. Hours are dropped, so 90000 gives 1'30".
     */
    private fun getTime(time: Int): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date(time.toLong())
        return calendar.get(Calendar.MINUTE)
            .toString() + "'" + calendar.get(Calendar.SECOND) + "\""
    }

    /**
     * 上传文件到服务器
     * @param voiceFilePath
     */
    fun uploadVoiceFile(voiceFilePath: String?, iUploadCallback: IUploadCallback?) {
        CommonDialogHelper.getInstance().showProgress(false)
        // Only the first returned url is used, as one file is uploaded.
        UploadFileManager.getInstance().singleUpload(voiceFilePath, object :
            UploadFileManager.UploadFileResultObserver {
            override fun onBatchSuccessCallBack(onlineFilePathList: MutableList<String>) {
                CommonDialogHelper.getInstance().hideProgress()
                HLog.d("NarratorPresenter", "语音文件上传成功：" + onlineFilePathList[0])
                val url = onlineFilePathList[0] //上传成功返回的url
                // An empty url skips the move, but the success callback still runs with that empty
                // url.
                if (!TextUtils.isEmpty(url)) {
                    // This is the same path downLoadVoiceFile derives for the url, so the moved
                    // recording is later treated as already downloaded.
                    val destPath: String = getLocalPath(url)
                    LLog.d("devlog", "文件从${voiceFilePath}移动到$destPath")
                    FileUtil.moveFile(voiceFilePath, destPath)
                }
                iUploadCallback?.upLoadSuc(url)
            }

            override fun onFailedCallBack(
                reqFlag: String,
                errorCode: Int,
                errorStr: String
            ) {
                CommonDialogHelper.getInstance().hideProgress()
                HLog.d("devlog", "音频文件上传失败，code:$errorCode,msg:$errorStr")
                iUploadCallback?.upLoadFail(errorCode, errorStr)
            }
        }, false)
    }

    /**
     * Uses the same mapping as downLoadVoiceFile, and returns "" for an empty url.
     */
    fun getLocalPath(url: String): String {
        if (!TextUtils.isEmpty(url)) {
            val fileName = url.substring(url.lastIndexOf("/"))
            val uri: Uri = Uri.parse(fileName)
            val path: String? = uri.getPath()
            return FilePathUtil.getVoicePath(path)
        }
        return ""
    }

    /**
     * 下载资源回调
     */
    interface IDownloadCallback {
        /** 下载成功，路径 */
        fun downLoadSuc(path: String)

        /** 下载失败 */
        fun downLoadFail(code: Int, msg: String?)
    }

    /**
     * 上传资源回调
     */
    interface IUploadCallback {
        /** 上传成功 ，Url */
        fun upLoadSuc(url: String)

        /** 上传失败 */
        fun upLoadFail(code: Int, msg: String?)
    }
}
