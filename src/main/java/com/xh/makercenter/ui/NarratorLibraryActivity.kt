/*
 * Hosts the narrator library screen: a list of templates, a list of the narrator entries (asides)
 * for the selected template, and a top tab strip of template types. User actions in the lists,
 * popups and dialogs are forwarded to NarratorLibraryPresenter. The presenter reports back through
 * the INarratorLibraryView callbacks, which refill the adapters and update the counters and
 * empty-state text. The listeners and callbacks share presenter.currentTemplateId, templateList
 * and libMarkAsides as the current selection. Adding or editing an aside opens
 * NarratorLibSetAsideActivity for a result, and the aside list is reloaded when it returns.
 */
package com.xh.makercenter.ui

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaeger.recyclerviewdivider.RecyclerViewDivider
import com.xh.common.base.BaseActivity
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.makercenter.adapter.NarratorShowAdapter
import com.xh.makercenter.adapter.NarratorTemplateAdapter
import com.xh.makercenter.bean.LibMarkAside
import com.xh.makercenter.bean.TemplateListBean
import com.xh.makercenter.bean.TemplateTypeListBean
import com.xh.makercenter.presenter.NarratorLibraryPresenter
import com.xh.makercenter.ui.dialog.CreatePackageInputDialog
import com.xh.makercenter.ui.fragment.CheckClassUseDialogFragment
import com.xh.makercenter.ui.popupwindow.NarratorOperatePopupWindow
import com.xh.makercenter.ui.popupwindow.TemplateOperatePopupWindow
import com.xh.template.R
import java.io.Serializable
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class NarratorLibraryActivity : BaseActivity<INarratorLibraryView, NarratorLibraryPresenter>(),
    INarratorLibraryView {
    /**
     * Besides showing templates, this adapter answers getTemplateToClassList, which the
     * class-usage button, its counter and the edit screen's class count all rely on.
     */
    var narratorTemplateAdapter: NarratorTemplateAdapter? = null
    var mNarratorShowAdapter: NarratorShowAdapter? = null
    private var rvTemplate: RecyclerView? = null
    private var rvNarrator: RecyclerView? = null
    private var tvEmptyAside: TextView? = null
    private var ivBack: ImageView? = null
    private var tvAddAside: TextView? = null
    private var tvNarratorCount: TextView? = null
    /**
     * Each dialog is kept in a field so the matching success callback can dismiss it. The field is
     * set back to null afterwards, so a later success with no open dialog does nothing.
     */
    private var createTemplateDialog: CreatePackageInputDialog? = null
    private var editTemplateDialog: CreatePackageInputDialog? = null

    internal var mDataList: List<TemplateTypeListBean.TemplateType>? = null
    internal var magicIndicator: MagicIndicator? = null
    internal var commonNavigator: CommonNavigator? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_narrator_library
    }

    /**
     * Every view and adapter is assigned here, and later callbacks dereference them with !!, so
     * presenter results must not arrive before this runs.
     */
    override fun initView() {
        rvTemplate = findViewById(R.id.rv_template)
        rvNarrator = findViewById(R.id.rv_narrator)
        tvEmptyAside = findViewById(R.id.tv_empty_aside)
        ivBack = findViewById(R.id.iv_back)
        tvAddAside = findViewById(R.id.tv_add_aside)
        tvNarratorCount = findViewById(R.id.tv_narrator_count)
        // Back, add and class-check clicks all go to onClick, which tells them apart by view id.
        ivBack!!.setOnClickListener(this)
        tvAddAside!!.setOnClickListener(this)
        findViewById<View>(R.id.tv_class_check).setOnClickListener(this)

        //adapter init
        narratorTemplateAdapter = NarratorTemplateAdapter()
        rvTemplate!!.layoutManager = LinearLayoutManager(this)
        rvTemplate!!.adapter = narratorTemplateAdapter
        // The listener properties declared lower in the class are set during construction, so they
        // are already non-null when initView runs.
        narratorTemplateAdapter?.onItemClickListener = templateItemClickListener
        narratorTemplateAdapter?.onItemChildClickListener = templateItemChildClickListener

        //narrator init
        mNarratorShowAdapter = NarratorShowAdapter()
        rvNarrator!!.layoutManager = LinearLayoutManager(this)
        rvNarrator!!.adapter = mNarratorShowAdapter
        rvNarrator!!.addItemDecoration(
            RecyclerViewDivider.Builder(this).setOrientation(1)
                .setStyle(3).setColorRes(R.color.color_E0E0E0).setSize(1f).build()
        )
        mNarratorShowAdapter?.onItemChildClickListener = mOnNarratorItemChildClickListener

        //顶部模板类型选项卡
        this.magicIndicator = findViewById(R.id.magic_indicator)
        commonNavigator = CommonNavigator(this)
        magicIndicator!!.setBackgroundColor(Color.TRANSPARENT)
        // The navigator's adapter receives this activity, and setTemplateType calls
        // notifyDataSetChanged on the navigator once template types arrive.
        commonNavigator!!.adapter = NarratorLibraryActivityInitViewClosure(this)
        magicIndicator!!.navigator = commonNavigator
    }

    /**
     * Opens a rename dialog prefilled with the current name and limited to 20 characters. It
     * throws if bean is null, and a null input is ignored.
     */
    private fun showEditTemplateName(bean: TemplateListBean.Data?) {
        editTemplateDialog = CreatePackageInputDialog()
        editTemplateDialog?.apply {
            setMsgContent(bean!!.templateName)
            setMsgHint(Utils.getString(R.string.please_input_template_name))
            setConfirmText(Utils.getString(R.string.finish))
            setMaxInputValue(20)
            setCallBackListener(object : CreatePackageInputDialog.IDialogButtonOnClickListener {
                override fun dismiss() {
                }

                override fun confirmClick(inputValue: String?) {
                    if (inputValue == null) return
                    try {
                        // The clone carries the new name to the presenter, leaving the displayed
                        // item unchanged until editTemplateSuccess passes the updated bean to
                        // updateData. If cloning fails, the stack trace is printed and nothing is
                        // sent.
                        val data: TemplateListBean.Data = bean.clone() as TemplateListBean.Data
                        data.templateName = inputValue
                        presenter.editTemplate(data)
                    } catch (e: CloneNotSupportedException) {
                        e.printStackTrace()
                    }
                }
            })
            show()
        }
    }

    /**
     * Unlike the rename dialog, the entered value is passed on unchecked, even when null, so the
     * presenter must cope with empty or null names.
     */
    private fun showNewTemplateName() {
        this.createTemplateDialog = CreatePackageInputDialog()
        this.createTemplateDialog?.apply {
            setMsgHint(Utils.getString(R.string.please_input_template_name))
            setConfirmText(Utils.getString(R.string.create))
            setMaxInputValue(20)
            setCallBackListener(object : CreatePackageInputDialog.IDialogButtonOnClickListener {
                override fun dismiss() {
                }

                override fun confirmClick(inputValue: String?) {
                    presenter.createTemplate(inputValue)
                }
            })
            show()
        }
    }

    override fun initPresenter(): NarratorLibraryPresenter = NarratorLibraryPresenter()

    override fun netWorkChange(hasNetWork: Boolean, netWorkType: Int) {
        if (!hasNetWork) {
            ToastUtils.showShort("网络断开")
        }
    }

    /**
     * Clicks on any view id not listed here are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_add_aside -> {
                // Playback is stopped before leaving for the aside editor, so audio does not keep
                // playing behind it.
                presenter.stopPlayer()
                val intent = Intent(this@NarratorLibraryActivity, NarratorLibSetAsideActivity::class.java)
                intent.putExtra("operate_type", NarratorLibSetAsideActivity.TYPE_ADD)
                intent.putExtra("template_id", presenter.currentTemplateId)
                intent.putExtra("taskType", presenter.currentTemplateType)
                // The request code TYPE_ADD is checked again in onActivityResult to decide whether
                // to reload.
                startActivityForResult(intent, NarratorLibSetAsideActivity.TYPE_ADD)
            }
            R.id.tv_class_check -> {
                val dialog = CheckClassUseDialogFragment()
                // The dialog lists the classes that use the currently selected template.
                dialog.setList(narratorTemplateAdapter?.getTemplateToClassList(presenter.currentTemplateId))
                dialog.show(supportFragmentManager, "CheckClassUseDialogFragment")
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The aside list is refetched for both add and edit requests, whatever resultCode is, so
        // returning by cancel also reloads it.
        if (requestCode == NarratorLibSetAsideActivity.TYPE_ADD || requestCode == NarratorLibSetAsideActivity.TYPE_EDIT) {
            presenter.getAsideList(presenter.currentTemplateId)
        }
    }

    /**
     * Playback progress and completion from the presenter are forwarded to the aside adapter, so
     * the row matching libMarkAside can update its state.
     */
    override fun onProgressChange(progress: Int, libMarkAside: LibMarkAside?) {
        mNarratorShowAdapter!!.setProgressChange(progress, libMarkAside)
    }

    override fun onCourseAudioPlayCompleted(libMarkAside: LibMarkAside?) {
        mNarratorShowAdapter!!.setPlayCompleted(libMarkAside)
    }

    /**
     * The navigator is notified after the new list is stored, so it redraws its tabs from the
     * fresh data.
     */
    override fun setTemplateType(data: MutableList<TemplateTypeListBean.TemplateType>?) {
        mDataList = data
        commonNavigator!!.notifyDataSetChanged()
    }

    /**
     * The dialog is dismissed 100 ms later on the shared handler, and the field is cleared in the
     * same runnable. A copy succeeding with no create dialog open changes nothing here.
     */
    override fun createOrCopyTemplateSuccess() {
        if (createTemplateDialog != null) {
            Utils.sHandler.postDelayed(Runnable {
                createTemplateDialog!!.dissmissDialog()
                createTemplateDialog = null
            }, 100)
        }
    }

    /**
     * The adapter row is replaced with the bean the presenter returns, before the rename dialog is
     * closed.
     */
    override fun editTemplateSuccess(bean: TemplateListBean.Data) {
        narratorTemplateAdapter!!.updateData(bean)
        if (editTemplateDialog != null) {
            Utils.sHandler.postDelayed(Runnable {
                editTemplateDialog!!.dissmissDialog()
                editTemplateDialog = null
            }, 100)
        }
    }

    override fun getTemplateListSuccess(data: MutableList<TemplateListBean.Data>?) {
        narratorTemplateAdapter!!.setNewData(data)
    }

    /**
     * Runs whenever an aside list arrives. It updates the aside total, sets the class-usage
     * controls from the number of classes using templateId, resets the add button and empty view,
     * and picks an empty-state message.
     */
    override fun onLibMarkAsideListSuccess(libMarkAsides: MutableList<LibMarkAside>, templateId: String?) {
        tvNarratorCount!!.text = Utils.getString(R.string.total_aside_count, libMarkAsides.size)
        val size = narratorTemplateAdapter?.getTemplateToClassList(templateId)?.size ?: 0
        // With zero classes, the check button is dimmed to 0.2 alpha and disabled. Otherwise it is
        // fully opaque and enabled, and the count label shows size in both cases.
        if (size == 0) {
            findViewById<TextView>(R.id.tv_class_check).alpha = 0.2f
            findViewById<TextView>(R.id.tv_class_check).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_class_check).alpha = 1f
            findViewById<TextView>(R.id.tv_class_check).isEnabled = true
        }
        findViewById<TextView>(R.id.tv_class_use).text = Utils.getString(R.string.total_class_count, size)

        // The add button is re-enabled first, so that only the empty-list branch below can disable
        // it again.
        tvAddAside?.alpha = 1f
        tvAddAside?.isEnabled = true
        tvEmptyAside!!.visibility = View.GONE
        if (libMarkAsides.size == 0) {
            tvEmptyAside!!.visibility = View.VISIBLE
            // Example: 0 asides with a templateList that is null or holds 1 entry shows the first
            // message and disables adding. With more templates and no current id, the second
            // message is shown, and otherwise the third.
            if (presenter.templateList == null || presenter.templateList!!.size == 1) {
                tvEmptyAside!!.text = "请在左侧\"添加模板\""
                //不能添加
                tvAddAside?.alpha = 0.2f
                tvAddAside?.isEnabled = false
            } else if (presenter.currentTemplateId == null) {
                tvEmptyAside!!.text = "请在模板中添加旁白"
            } else {
                tvEmptyAside!!.text = "点击右上角可\"添加旁白\""
            }
        }
        // The returned templateId is marked as selected before the aside rows are replaced.
        narratorTemplateAdapter!!.setSelect(templateId)
        mNarratorShowAdapter!!.setNewData(libMarkAsides)
    }

    override fun deleteTemplateSuccess(templateId: String?) {
        //删除该模板
        narratorTemplateAdapter!!.deleteTemplate(templateId)
    }

    /**
     * An item whose itemType is 1 opens the create dialog instead of loading asides. Tapping the
     * template that is already current is ignored, and TextUtils.equals also treats two null ids
     * as equal.
     */
    var templateItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            if ((adapter.getItem(position) as TemplateListBean.Data).itemType == 1) {
                showNewTemplateName()
            } else {
                if (TextUtils.equals((adapter.getItem(position) as TemplateListBean.Data).templateId, presenter.currentTemplateId))
                    return
                presenter.getAsideList((adapter.getItem(position) as TemplateListBean.Data).templateId)
            }
        }
    }

    var templateItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            if (view.id == R.id.iv_more) {
                val templateOperatePopupWindow = TemplateOperatePopupWindow()
                // The adapter position indexes presenter.templateList directly, so the two lists
                // must stay in the same order. It throws if the presenter's list is null.
                templateOperatePopupWindow.show(view, presenter.templateList!![position], mOnTemplateOperateClickListener)
            }
        }
    }

    var mOnTemplateOperateClickListener = object : TemplateOperatePopupWindow.OnTemplateOperateClickListener {
        override fun onEditClick(bean: TemplateListBean.Data?) {
            showEditTemplateName(bean)
        }

        override fun onCopyClick(bean: TemplateListBean.Data?) {
            presenter.copyTemplate(bean)
        }

        override fun onDeleteClick(bean: TemplateListBean.Data?) {
            // Playback is stopped before the template is deleted, since the audio playing may
            // belong to that template.
            presenter.stopPlayer()
            presenter.deleteTemplate(bean)
        }

        override fun onTemplateOperatePopupWindowDismiss() {
        }
    }

    var mOnNarratorItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
            if (view.id == R.id.iv_more) {
                val narratorOperatePopupWindow = NarratorOperatePopupWindow()
                // The aside is looked up in presenter.libMarkAsides by adapter position, and the
                // boolean tells the popup whether a template is currently selected.
                narratorOperatePopupWindow.show(
                    view,
                    presenter.templateList,
                    presenter.libMarkAsides!!.get(position),
                    presenter.currentTemplateId != null,
                    mOnOperateClickListener
                )
            } else if (view.id == R.id.voice_but) {
                // The tapped aside goes to the presenter's voice handling, and progress comes back
                // through onProgressChange and onCourseAudioPlayCompleted.
                presenter.handleVoice(adapter.getItem(position) as LibMarkAside?)
            }
        }
    }

    var mOnOperateClickListener = object : NarratorOperatePopupWindow.OnOperateClickListener {
        override fun onEditClick(aside: LibMarkAside?) {
            presenter.stopPlayer()

            val intent = Intent(this@NarratorLibraryActivity, NarratorLibSetAsideActivity::class.java)
            intent.putExtra("operate_type", NarratorLibSetAsideActivity.TYPE_EDIT)
            intent.putExtra("taskType",presenter.currentTemplateType)
            // The number of classes using the current template goes to the editor, defaulting to 0
            // when the adapter or its list is null.
            var size = narratorTemplateAdapter?.getTemplateToClassList(presenter.currentTemplateId)?.size ?: 0
            intent.putExtra("template_to_class_count", size)
            intent.putExtra("template_id", presenter.currentTemplateId)
            // Throws if aside is null, and fails with a ClassCastException if asideBean is not
            // Serializable.
            intent.putExtra("aside_bean", aside!!.asideBean as Serializable)
            startActivityForResult(intent, NarratorLibSetAsideActivity.TYPE_EDIT)
        }

        // Remove and delete are separate presenter calls, and adding to a template passes the
        // destination id chosen in the popup.
        override fun onRemoveClick(aside: LibMarkAside?) {
            presenter.removeAside(aside)
        }

        override fun onAddToTemplateClick(aside: LibMarkAside?, dstTemplateId: String) {
            presenter.addToTemplate(aside, dstTemplateId)
        }

        override fun onDeleteClick(aside: LibMarkAside?) {
            presenter.deleteAside(aside)
        }

        override fun onNarratorOperatePopupWindowDismiss() {
        }
    }
}
