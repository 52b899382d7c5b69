/*
 * Interface for objects that process one issue through handle().
 */
package com.xh.logutils

interface IIssueHandler {
    fun handle()
}
