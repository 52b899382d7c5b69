/*
 * Turns a PPTAdapter.Callback into a way to resume a suspended coroutine. Success resumes it with
 * the result string, and failure resumes it by throwing an IllegalArgumentException that carries
 * the message.
 */
package com.xh.pptshell.core

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

internal class UnzipCallback(private val continuation: CancellableContinuation<String?>) : PPTAdapter.Callback {
    override fun onSuccess(result: String) {
        continuation.resumeWith(Result.success(result))
    }

    override fun onFail(msg: String) {
        continuation.resumeWithException(IllegalArgumentException(msg))
    }
}
