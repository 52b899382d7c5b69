/*
 * Declares two PPT package steps, download and unzip, each reporting a String result or failure
 * message through Callback.
 */
package com.xh.pptshell.core

interface PPTAdapter {

    fun downloadPPT(downloadUrl: String, saveZipPath: String, callback: Callback)

    fun unzipPPT(saveZipPath: String, savePPTPath: String, callback: Callback)

    interface Callback {
        fun onSuccess(result: String)
        fun onFail(msg: String)
    }
}
