/*
 * Builds and shows a centred input dialog for entering a package name, bound to the activity that
 * was on top when the object was created. Callers set the hint, button text, default content and
 * length limit through the setters, then call show, which inflates the layout, wires a
 * remaining-character counter and confirm actions, and registers a lifecycle listener on that
 * activity. Confirming passes non-empty text to the listener's confirmClick, and any close of the
 * dialog calls its dismiss. dissmissDialog unregisters the lifecycle listener, clears the view and
 * callback references and dismisses the dialog; it also runs when the activity reports lifecycle
 * ordinal 7 or 8.
 */
package com.xh.makercenter.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.xh.comm.utils.KeyboardUtils
import com.xh.common.base.BaseActivity
import com.xh.common.base.OnActivityLifeListener
import com.xh.common.dialog.CustomInputDialog
import com.xh.common.util.BaseNoDoubleClickListener
import com.xh.common.util.ContextMessage
import com.xh.common.util.ToastUtils
import com.xh.common.util.Utils
import com.xh.template.R
import java.lang.ref.WeakReference

/**
 * 共创资料库scene页 创建包名的输入样式dialog
 */
class CreatePackageInputDialog {

    // 确认或者取消的点击事件
    private var dialogButtonOnClickListener: IDialogButtonOnClickListener? = null
    /**
     * Replaced on each show and set to null in dissmissDialog; the lifecycle listener checks it
     * before closing.
     */
    private var confirmDialog: CustomInputDialog? = null

    // 使用弱引用,可以判断Activity是否已经被释放
    private var weakReference: WeakReference<BaseActivity<*,*>>? = null
    //二次确认按钮
    private var tvSecButton : View?=null              // 确认按钮
    //输入框
    private var etDialogContent : EditText?=null    // 输入框文本
    private var tvNum : TextView?=null              // 输入框输入字数展示


    private var msgContent: String = ""             // 默认文案
    private var msgHint : String?=null              // hint文案
    private var confirmText : String?=null          // 二次确认按钮文案
    /**
     * Used both as the LengthFilter cap and as the base of the counter; it is read in
     * createConfirmAlert, so it must be set before show.
     */
    private var maxInputValue:Int=18                // 最大输入数字

    init {
        // Requires the top activity at construction to be a BaseActivity, otherwise the cast
        // throws.
        weakReference = WeakReference(ContextMessage.getTopActivity() as BaseActivity<*, *>)
    }

    // 监听页面销毁的listener
    private val mActivityLifeListener: OnActivityLifeListener = object:OnActivityLifeListener {
        override fun onLifeCall(activity: Activity?, lifeOrdinal: Int) {
            if (weakReference == null) return
            // Reacts only to events of the activity this dialog was bound to, compared by
            // identity.
            if (activity !== weakReference!!.get()) return
            // Only lifecycle ordinals 7 and 8 close an open dialog; every other event is ignored.
            if (lifeOrdinal == 7 || lifeOrdinal == 8) {
                if (confirmDialog != null && confirmDialog!!.isShowing) {
                    dissmissDialog()
                }
            }
        }
    }

    /**
     * 输入框默认文本
     */
    fun setMsgContent(msgContent: String) {
        this.msgContent = msgContent
    }

    /**
     * 二次确认，确认取消事件
     */
    fun setCallBackListener(listener: IDialogButtonOnClickListener?) {
        this.dialogButtonOnClickListener = listener
    }

    /**
     * 是否可点击外侧取消 关闭  default:true可以点击
     */
    fun show(vararg canceLable: Boolean) {
        // Requires setCallBackListener with a non-null listener first, because the !! throws
        // otherwise. Each call builds a new dialog.
        confirmDialog = createConfirmAlert(dialogButtonOnClickListener!!)
        // With no argument the default cancel behaviour stays. A value sets both back-key and
        // outside-touch cancelling, and any values after the first are ignored.
        if (canceLable.isNotEmpty()) {
            confirmDialog!!.setCancelable(canceLable[0])
            confirmDialog!!.setCanceledOnTouchOutside(canceLable[0])
        }
        if(weakReference!!.get()!=null) {
            weakReference!!.get()!!.addActivityLifeListener(mActivityLifeListener)
        }
    }

    /**
     * 输入框提示文本
     */
    fun setMsgHint(msgHint: String?) {
        this.msgHint = msgHint
    }
    /**
     * 二次确认按钮文本
     */
    fun setConfirmText(confirmText : String?){
        this.confirmText=confirmText
    }

    /**
     * 输入的数量限制
     */
    fun setMaxInputValue(maxValue:Int){
        this.maxInputValue=maxValue
    }

    /**
     * 接口
     */
    interface IDialogButtonOnClickListener {
        fun confirmClick(inputValue: String)
        fun dismiss()
    }

    /**
     * 创建二次确认dialog
     */
    private fun createConfirmAlert(vararg listener: IDialogButtonOnClickListener): CustomInputDialog {
        val root = LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_create_package_name, null)
        tvSecButton=root.findViewById<View>(R.id.tv_confirm)
        etDialogContent = root.findViewById<View>(R.id.etDialogContent) as EditText
        tvNum = root.findViewById<View>(R.id.tv_num) as TextView
        // The filter also applies to the later setText, so default content longer than the limit
        // is cut.
        etDialogContent!!.filters= arrayOf<InputFilter>(InputFilter.LengthFilter(maxInputValue))
        if(!msgHint.isNullOrEmpty())
            etDialogContent!!.hint=msgHint
        if(!confirmText.isNullOrEmpty()){
            (tvSecButton as TextView).text=confirmText
        }

        etDialogContent!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }

            // Shows the characters left. With a limit of 18 and "abc" typed, it shows 15. Because
            // the watcher is attached before setText, the counter already reflects the default
            // content when the dialog opens.
            override fun afterTextChanged(s: Editable) {
                var value = etDialogContent!!.text.toString()
                var limit =  maxInputValue
                if(!TextUtils.isEmpty(value)){
                    limit =  maxInputValue - value.length
                }
                tvNum!!.text = limit.toString()
            }
        })

        etDialogContent!!.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME Done action confirms, and returning true consumes it. Other actions
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doConfirmEvent(listener)
                    return true
                }
                return false
            }
        })

        tvSecButton!!.setOnClickListener(object : BaseNoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                doConfirmEvent(listener)
            }
        })

        // 展示之前，先去掉msgContent 字符串左右的空字符串
        var contentLen = msgContent.length
        var startIndex = 0
        var topCheck = true
        // Drops characters up to ' ' from both ends. For "  ab " startIndex stops at 2 and
        // contentLen drops to 4, giving "ab". An all-blank string leaves startIndex equal to
        // contentLen, so the result is empty.
        while (startIndex <= contentLen - 1) {
            var cTemp = if (topCheck) msgContent[startIndex] else msgContent[contentLen - 1]
            var isEmpty = (cTemp <= ' ')        // 空白
            if (topCheck) {  // 头部检测
                if (isEmpty) {
                    startIndex++
                } else {
                    topCheck = false  // 开始尾部检测
                }
            } else {  // 尾部检测，遇到非空白字符就结束
                if (!isEmpty) {
                    break
                } else {
                    contentLen--
                }
            }
        }
        // The trimmed value is stored back, so later shows start from it.
        msgContent = msgContent.subSequence(startIndex, contentLen).toString()

        val conflictDialog = showDialog(root)

         // The content is parsed as HTML, so markup is rendered or stripped before editing.
         etDialogContent!!.setText(Html.fromHtml(msgContent))
        etDialogContent!!.requestFocus()
        val updateProgressRunnable = object : Runnable{
            override fun run() {
                KeyboardUtils.showSoftInput(etDialogContent)
            }
        }
        // The soft keyboard is raised 300 ms later through Utils.sHandler, not at once.
        Utils.sHandler.postDelayed(updateProgressRunnable, 300)
        // 光标到最后面
        if (!TextUtils.isEmpty(etDialogContent!!.text.toString())) {
            val textLen: Int = etDialogContent!!.text.length
            if (textLen > 0) {
                try {
                    // This moves the cursor to the end of the default text, and any failure from
                    // setSelection is only logged.
                    etDialogContent!!.setSelection(textLen)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Fires for any close, whether by back key, outside touch or dissmissDialog. It uses the
        // captured listener array, so it still reaches the caller after dissmissDialog has cleared
        // the field.
        conflictDialog.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(dialog: DialogInterface?) {
                if (listener != null && listener.isNotEmpty()) {
                    listener[0].dismiss()
                }
            }

        })
        return conflictDialog
    }

    /**
     * 确认按钮的相应事件
     */
    private fun doConfirmEvent(listener: Array<out IDialogButtonOnClickListener>?) {
        try {
            if (listener != null && listener.isNotEmpty()) {
                var inputValue : String = etDialogContent!!.text.toString()
                if(!TextUtils.isEmpty(inputValue)) {
                    listener[0].confirmClick(inputValue)
                }else{
                    ToastUtils.showShort("请输入内容")
                }
            } else {
                dissmissDialog()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 展示弹框
     */
    fun showDialog(dialogView: View): CustomInputDialog {
        // Falls back to the current top activity only if no reference exists yet.
        if (weakReference == null) {
            weakReference = WeakReference(ContextMessage.getTopActivity() as BaseActivity<*,*>)
        }
        val conflictDialog = CustomInputDialog(weakReference!!.get())
        // The window is configured after show: the inflated layout replaces its content, the
        // background is transparent, the dim is 0.2 and there is a -20 pixel vertical offset from
        // centre.
        conflictDialog.show()
        val window = conflictDialog.getWindow()
        window?.setContentView(dialogView)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 允许弹框内的输入框唤起软键盘
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0.2f)
        val params = window?.getAttributes()
        // 微量的y轴偏移
        params?.y = -20
        window?.setGravity(Gravity.CENTER)
        window?.setAttributes(params)

        return conflictDialog
    }

    /**
     * 销毁弹框
     */
    fun dissmissDialog() {
        try {
            // The lifecycle listener is removed first, so a later activity event cannot call this
            // again.
            if(weakReference!!.get()!=null) {
                weakReference!!.get()!!.removeActivityLifeListener(mActivityLifeListener)
            }
            dialogButtonOnClickListener = null
            tvSecButton=null
            etDialogContent=null
            // If show was never called, or this runs a second time, confirmDialog is null here.
            // The call then throws and ends in the generic catch without dismissing anything.
            confirmDialog!!.onDetachedFromWindow()
            if (confirmDialog != null && confirmDialog!!.window != null) {
                if (confirmDialog!!.isShowing) confirmDialog!!.dismiss()
            }
            confirmDialog = null
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
