/*
 * Shows, in a dialog without a header, the classroom entries a template is linked to, as a
 * vertical list at most 400dp high in a 400dp-wide dialog. The list must be handed over through
 * setList before initView runs, because initView copies it into the adapter only once. The close
 * icon dismisses the dialog.
 */
package com.xh.makercenter.ui.fragment

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.xh.common.base.BaseDialogFragment
import com.xh.common.widget.MaxHeightRecyclerView
import com.xh.makercenter.adapter.ClassUseAdapter
import com.xh.makercenter.bean.TemplateListBean
import com.xh.template.R
import com.xh.xhcore.common.util.DensityUtil

// 已被关联的s班级展示
class CheckClassUseDialogFragment : BaseDialogFragment(), View.OnClickListener {
    var ivClassUseCancel: ImageView? = null
    var rvClassUse: MaxHeightRecyclerView? = null
    var classUserAdapter: ClassUseAdapter?=null
    /**
     * Held only until initView passes it to the adapter, so changing it later does not update the
     * shown list.
     */
    var classUseList:List<TemplateListBean.ClassroomTDOS>?=null

    override fun isNeedHeadView(): Boolean {
        return false
    }

    override fun getRootViewLayout(): Int = R.layout.layout_check_class_use


    override fun initView() {
        ivClassUseCancel = generateFindViewById(R.id.iv_class_use_cancel)
        rvClassUse = generateFindViewById(R.id.rv_class_use)
        ivClassUseCancel!!.setOnClickListener(this)
        rvClassUse!!.setMaxHeight(DensityUtil.dp2px(400f))
        rvClassUse!!.layoutManager= LinearLayoutManager(activity)
        classUserAdapter=ClassUseAdapter()
        rvClassUse!!.adapter=classUserAdapter
        classUserAdapter!!.setNewData(classUseList)
    }

    override fun getDialogWidth(): Int = DensityUtil.dp2px(400f)

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {

    }

    override fun onClick(v: View?) {
        // Only the close icon is handled, and a click from any other view or a null view does
        // nothing.
        when (v?.id) {
            R.id.iv_class_use_cancel -> {
                dismiss()
            }
        }
    }

    fun setList(templateToClassList: List<TemplateListBean.ClassroomTDOS>?) {
        this.classUseList=templateToClassList
    }
}
