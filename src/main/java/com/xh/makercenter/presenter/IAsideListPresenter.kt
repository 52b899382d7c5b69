/*
 * Contract for a list screen's presenter that deletes one aside.
 */
package com.xh.makercenter.presenter

interface IAsideListPresenter {
       fun deleteAside(taskId:String?,asideId: String)
}
