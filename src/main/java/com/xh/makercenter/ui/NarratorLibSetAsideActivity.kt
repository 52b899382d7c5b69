/*
 * Hosts an AsideAddFragment in rl_content to add or edit a narration, configured from intent
 * extras. OPERATE_TYPE picks the title and whether a back button shows. The fragment reports back
 * through OnSetAsideListener: onCancel closes the screen and refresh sets the result code.
 */
package com.xh.makercenter.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.xh.makercenter.ui.fragment.impl.AsideAddFragment
import com.xh.template.R

import frame.activity.FrameActivity

class NarratorLibSetAsideActivity : FrameActivity(), AsideAddFragment.OnSetAsideListener, View.OnClickListener {
    private var tvTitle: TextView? = null
    private var ivBack: ImageView? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_narrator_lib_set_aside
    }

    private var addFragment: AsideAddFragment? = null

    override fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        ivBack = findViewById(R.id.iv_back)
        // TYPE_ADD hides the back button and TYPE_EDIT shows and wires it. Any other value,
        // including the default 0, leaves the title and back button as the layout defines them.
        if (intent.getIntExtra(OPERATE_TYPE, 0) == TYPE_ADD) {
            tvTitle!!.text = getString(R.string.title_add_narrator)
            ivBack!!.visibility = View.GONE
        } else if (intent.getIntExtra(OPERATE_TYPE, 0) == TYPE_EDIT) {
            tvTitle!!.text = getString(R.string.title_edit_narrator)
            ivBack!!.visibility = View.VISIBLE
            ivBack!!.setOnClickListener(this)
        }
        val supportFragmentManager = supportFragmentManager
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        addFragment = AsideAddFragment()
        addFragment!!.setOnSetAsideListener(this)
        val bundle = Bundle()
        // The template id from TEMPLATE_ID is passed to the fragment under the key "taskId". The
        // add type and margins are fixed values.
        bundle.putString("taskId", intent.getStringExtra(TEMPLATE_ID))
        bundle.putInt(TEMPLATE_TO_CLASS_COUNT, intent.getIntExtra(TEMPLATE_TO_CLASS_COUNT, 0))
        bundle.putInt("add_aside_type", 1)
        bundle.putInt("taskType", intent.getIntExtra("taskType", 0))
        bundle.putSerializable("aside_bean", intent.getSerializableExtra("aside_bean"))
        bundle.putInt("margin_top", 40)
        bundle.putInt("margin_left", 220)
        addFragment!!.arguments = bundle
        fragmentTransaction.replace(R.id.rl_content, addFragment!!, "AsideAddFragment")
        fragmentTransaction.commit()
    }

    override fun onMsgEvent(action: String, data: Any) {
        super.onMsgEvent(action, data)
    }

    companion object {
        const val TEMPLATE_TYPE = "template_type" //模板分类类型
        const val TEMPLATE_ID = "template_id" //模板 ID
        const val TEMPLATE_TO_CLASS_COUNT = "template_to_class_count" //配置班级数量
        const val OPERATE_TYPE = "operate_type"
        /**
         * These are declared var, and TYPE_ADD is also used as the result code in refresh.
         */
        var TYPE_ADD = 17
        var TYPE_EDIT = 18
    }

    override fun onCancel() {
        finish()
    }

    override fun refresh() {
        // Sets result code 17 without finishing, so the screen stays open until onCancel or back.
        setResult(TYPE_ADD)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Back is handed to the fragment's exitFromParent so it can decide how to leave. The
            // screen finishes directly only when no fragment was created.
            R.id.iv_back -> if (addFragment != null) {
                addFragment!!.exitFromParent()
            } else {
                finish()
            }
        }
    }
}
