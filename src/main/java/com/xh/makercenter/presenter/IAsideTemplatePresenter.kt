/*
 * Contract for listing aside templates by type, and for binding, rebinding, unbinding or reading a
 * task's templates.
 */
package com.xh.makercenter.presenter

interface IAsideTemplatePresenter {
    fun getTemplateList(templateType: Int)
    fun untieAsideTemplateFromTask(taskId: String)
    fun bindAsideTemplateToTask(taskId: String, templateId: String)
    fun replaceBindAsideTemplateToTask(taskId: String, templateId: String)
    fun getBindAsideListDetail(taskId: String)
}
