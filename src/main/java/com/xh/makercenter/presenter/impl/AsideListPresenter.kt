/*
 * Passes an aside deletion to AsideListModel and relays its success or failure to the
 * IAsideListView in mView.
 */
package com.xh.makercenter.presenter.impl

import com.xh.makercenter.model.AsideListModel
import com.xh.makercenter.presenter.IAsideListPresenter
import com.xh.makercenter.ui.fragment.IAsideListView
import com.xh.xhcore.common.base.XhBasePresenter

class AsideListPresenter : XhBasePresenter<IAsideListView>(), IAsideListPresenter {
    /**
     * Created in init, which the !! in deleteAside relies on.
     */
    private var asideListModel: AsideListModel? = null

    init {
        if (asideListModel == null) {
            asideListModel = AsideListModel()
        }
    }


    /**
     * Runs without a network check; view calls are skipped while mView is null.
     */
    override fun deleteAside(taskId: String?, asideId: String) {
        asideListModel!!.deleteAside(taskId,asideId,object :AsideListModel.IAsideDeleteCallback{
            override fun onSuc() {
                mView?.onDeleteAsideSuc()
            }

            override fun onFail(code: Int, msg: String) {
               mView?.onDeleteAsideFail(code,msg)
            }

        })
    }




}
