/*
 * Holds the settings for loading a PPT: source URL, zip and extract paths, an optional load URL, a
 * progress listener and a TouchShow switch. The constructor is private, so instances come only
 * from ConfigBuilder.build. Each setter returns the builder so calls can be chained, and build
 * copies every builder field into a new config. ProcessListener takes named step strings through
 * onProcess and an exception through onFail.
 */
package com.xh.pptshell.core

/**
 * Every field except isUseTouchShow stays a var, so paths, URLs and the listener can still be
 * changed on a built config.
 */
class PPTConfig private constructor(
    var downloadUrl: String?,
    var saveZipPath: String?,
    var savePPTPath: String?,
    var loadUrl: String? = null,
    var listener: ProcessListener?,
    val isUseTouchShow: Boolean
) {
    interface ProcessListener {

        companion object {
            /**
             * 开始初始化PPT模块
             */
            const val STEP_START = "Start"

            /**
             * 开始下载
             */
            const val STEP_DOWNLOAD = "Download"

            /**
             * 开始解压
             */
            const val STEP_UNZIP = "UnZip"

            /**
             * PPT开始显示
             */
            const val STEP_SHOW = "Show"
        }

        fun onProcess(step: String)

        fun onFail(e: Exception)
    }

    /**
     * Defaults leave every string and the listener null and isUseTouchShow true. build checks
     * nothing, so any setter that was not called passes null into the config.
     */
    data class ConfigBuilder(
        var downloadUrl: String? = null,
        var saveZipPath: String? = null,
        var savePPTPath: String? = null,
        var loadUrl: String? = null,
        var listener: ProcessListener? = null,
        var isUseTouchShow: Boolean = true
    ) {

        fun setDownloadUrl(downloadUrl: String): ConfigBuilder {
            this.downloadUrl = downloadUrl
            return this
        }

        fun setSaveZipPath(saveZipPath: String): ConfigBuilder {
            this.saveZipPath = saveZipPath
            return this
        }

        fun setSavePPTPath(savePPTPath: String): ConfigBuilder {
            this.savePPTPath = savePPTPath
            return this
        }

        fun setLoadUrl(loadUrl: String): ConfigBuilder {
            this.loadUrl = loadUrl
            return this
        }

        fun setOnListener(listener: ProcessListener): ConfigBuilder {
            this.listener = listener
            return this
        }

        /**
         * 切换是否使用TouchShow
         * [isUseTouchShow] true: 使用TouchShow
         * */
        fun setUseTouchShow(isUseTouchShow: Boolean): ConfigBuilder {
            this.isUseTouchShow = isUseTouchShow
            return this
        }

        fun build(): PPTConfig {
            return PPTConfig(this.downloadUrl, this.saveZipPath, this.savePPTPath, this.loadUrl, this.listener, this.isUseTouchShow)
        }
    }
}
