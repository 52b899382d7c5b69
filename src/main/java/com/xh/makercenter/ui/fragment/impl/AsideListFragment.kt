/*
 * Shows a task's asides in a vertical list and, on the same screen, swaps in an AsideAddFragment
 * to add or edit one. The arguments supply the task id, the task type and the first list. The
 * adapter reports edit and delete taps: an edit opens the add screen with the chosen aside, and a
 * delete goes through a confirm dialog to the presenter, whose result comes back through the
 * IAsideListView methods. The host hears of refresh, go-back and reset needs only through the
 * IAsideListCallback set on this fragment.
 */
package com.xh.makercenter.ui.fragment.impl

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xh.common.base.BaseFragment
import com.xh.common.dialog.CommonDialogHelper
import com.xh.common.util.QuickClickCheckHelper
import com.xh.common.util.ToastUtils
import com.xh.makercenter.adapter.AsideListAdapter
import com.xh.makercenter.bean.AsideBean
import com.xh.makercenter.presenter.impl.AsideListPresenter
import com.xh.makercenter.ui.fragment.IAsideListView
import com.xh.template.R
import java.util.Locale

/**
 * @Desc 制作旁白列表
 */
class AsideListFragment : BaseFragment<IAsideListView, AsideListPresenter>(), View.OnClickListener, IAsideListView {

    /**
     * Set by the host. Every call on it is null-safe, so with no callback set, refresh and go-back
     * requests are dropped.
     */
    internal var iAsideListCallback: IAsideListCallback? = null
    private var rcAsideList: RecyclerView? = null
    private var rlAsideAdd: RelativeLayout? = null
    private var flContent: FrameLayout? = null
    private var svTemplateList: NestedScrollView? = null
    private var asideListAdapter: AsideListAdapter? = null
    /**
     * Once the adapter exists, assigning a list here pushes it into the adapter. Before
     * initAdapter runs, the value is only stored and reaches the adapter through its constructor.
     */
    var asideBeanList: MutableList<AsideBean>? = null
         set(value) {
             field = value
             asideListAdapter?.setNewData(value)
         }

    /**
     * Non-null only while the add or edit screen is shown. leaveAsideAdd checks it to choose
     * between closing that screen and going back.
     */
    private var asideAddFragment: AsideAddFragment? = null

    internal var taskId: String? = null
    /**
     * Stays -1 only when there is no arguments bundle. If the bundle exists but lacks the key,
     * Bundle.getInt returns 0.
     */
    private var taskType = -1


    override fun layoutId(): Int = R.layout.fragment_aside_list

    override fun getBundleData() {
        arguments?.let {
            taskId = it.getString("taskId")
            taskType = it.getInt("taskType")
            asideBeanList = it.getSerializable("AsideBean") as MutableList<AsideBean>?
        }
    }

    override fun initView() {
        rlAsideAdd = generateFindViewById<View>(R.id.rl_aside_add) as RelativeLayout
        rlAsideAdd!!.setOnClickListener { v -> onClick(v) }
        rcAsideList = generateFindViewById<View>(R.id.rc_aside_list) as RecyclerView
        flContent = generateFindViewById(R.id.fl_content1)
        svTemplateList = generateFindViewById(R.id.sv_template_list)
        initAdapter()
    }

    override fun initPresenter(): AsideListPresenter? = AsideListPresenter()


    private fun initAdapter() {
        // The adapter gets taskType only here, so a later change to taskType does not reach it;
        // the list can still be replaced through asideBeanList.
        asideListAdapter = AsideListAdapter(taskType,asideBeanList)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rcAsideList!!.layoutManager = linearLayoutManager
        rcAsideList!!.adapter = asideListAdapter
        asideListAdapter!!.setiAsideListCallback(object : AsideListAdapter.IAsideListCallback {
            override fun onEdit(item: AsideBean?) {
                enterAsideAddFragment(item!!)
            }

            override fun onDelete(item: AsideBean?) {
                item?.let { showDeleteDialog(it.asideId) }
            }
        })
    }

    private fun showDeleteDialog(asideId: String?) {

        val helper = CommonDialogHelper
                .getInstance()
                .setTitle("")
                .setFirstButtonText("<font color='#666666' font-size='22px'>取消</font>")
                .setSecButtonText("<font color='#666666' font-size='22px'>删除</font>")
        val format = String.format(Locale.getDefault(), "<font color='#333333' font-size='24px'>确定删除该段旁白吗？</font>")
        helper.setMsgContent(format).setCallBackListener(object : CommonDialogHelper.IDialogButtonOnClickListener {
            override fun firstButtonClick() {

            }

            // Only the second button deletes. The outcome arrives later in onDeleteAsideSuc or
            // onDeleteAsideFail.
            override fun secButtonClick() {
                presenter?.deleteAside(taskId, asideId)
            }
        }).show()
    }

    /**
     * Call it with no argument to add a new aside, or with one aside to edit it. Only the first
     * argument is used.
     */
    private fun enterAsideAddFragment(vararg asideBeans: AsideBean?) {
        // Both containers are needed to swap the list out for the add screen, so without them
        // nothing opens.
        if (svTemplateList == null || flContent == null) {
            return
        }
        asideAddFragment = AsideAddFragment()
        val bundle = Bundle()
        bundle.putString("taskId", taskId)
        bundle.putInt("taskType", taskType)
        bundle.putInt("margin_top", 24)
        bundle.putInt("margin_left", 40);
        bundle.putInt("add_aside_type", 2)// LIB：从旁白列表进入的添加旁白
        // In edit mode the aside is stored under the key; in add mode null is stored under the
        // same key, so the bundle always holds it.
        if (asideBeans.isNotEmpty()) {
            bundle.putSerializable("aside_bean", asideBeans[0])// 编辑数据
        } else {
            bundle.putParcelable("aside_bean", null)// 编辑数据
        }
        asideAddFragment!!.setOnSetAsideListener(object : AsideAddFragment.OnSetAsideListener {
            override fun resetType() {
                iAsideListCallback?.resetType()
            }

            // Closing the add screen shows the list again first, then asks the host to reload and
            // step back.
            override fun onCancel() {
                hideAddFragment()
                iAsideListCallback?.apply {
                    // 刷新列表
                    refresh()
                    // 返回上一级
                    onGoback()
                }
            }
        })
        asideAddFragment!!.arguments = bundle
        val fragmentManager = fragmentManager!!
        val transaction = fragmentManager.beginTransaction()
        // Replacing the fragment keeps at most one add fragment in the container; after that the
        // list is hidden and the container is shown.
        transaction.replace(R.id.fl_content1, asideAddFragment!!).commit()
        svTemplateList!!.visibility = View.GONE
        flContent!!.visibility = View.VISIBLE
    }

    /**
     * 隐藏添加旁白的fragment
     */
    private fun hideAddFragment() {
        if (svTemplateList == null || flContent == null) {
            return
        }
        // Undoes enterAsideAddFragment. The list is shown again, the container is hidden, and the
        // fragment is removed and cleared, so leaveAsideAdd falls back to the host.
        svTemplateList!!.visibility = View.VISIBLE
        flContent!!.visibility = View.GONE
        asideAddFragment?.let {
            fragmentManager?.beginTransaction()?.remove(it)?.commit()
            asideAddFragment = null
        }
    }

    override fun onClick(v: View) {
        val id1 = v.id
        // Rapid repeat taps are dropped before any id is checked.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return
        }
        if (id1 == R.id.rl_aside_add) {
            enterAsideAddFragment()
            // Voice playback in the list is released once the add screen opens.
            asideListAdapter?.releaseVoicePlayer()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Lets the adapter release what it holds, and drops the add fragment reference.
        asideListAdapter?.fragmentDestory()
        asideAddFragment=null
    }

    /**
     * 删除旁白成功
     */
    override fun onDeleteAsideSuc() {
        ToastUtils.showLong("删除旁白成功")
        // The deleted row is not removed here; the shown list changes only when a new list is
        // assigned to asideBeanList.
        iAsideListCallback?.refresh()
    }

    /**
     * 删除旁白失败
     */
    override fun onDeleteAsideFail(code: Int, msg: String) {
        ToastUtils.showLong("删除旁白失败！code:$code,msg:$msg")
    }

    fun getiAsideListCallback(): IAsideListCallback? {
        return iAsideListCallback
    }

    fun setiAsideListCallback(iAsideListCallback: IAsideListCallback?) {
        this.iAsideListCallback = iAsideListCallback
    }

    fun leaveAsideAdd(){
        // If an add screen is open, it is asked to exit itself; otherwise the host is told to go
        // back directly.
        if (asideAddFragment != null) {
            asideAddFragment!!.exitFromParent()
        } else {
            iAsideListCallback?.onGoback()
        }
    }

    /**
     * Host hooks: refresh is called after a delete or a closed add screen, onGoback after a closed
     * add screen or from leaveAsideAdd when none is open, and resetType is passed on from the add
     * fragment.
     */
    interface IAsideListCallback {
        fun onGoback()
        fun refresh()
        fun resetType()
    }
}
