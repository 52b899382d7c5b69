/*
 * Shows a small popup beside an anchor view whose only action is "clear all", and tells a listener
 * when the popup opens and closes. initPopupWindow stores the listener, builds the popup once on
 * the first call, then places and shows it on every call. Tapping the popup calls onClearAll and
 * then dismisses it. Every dismissal goes through onDismiss, which reports the popup as hidden.
 */
package com.xh.handwritingtool.weiget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import com.xh.handtoolview.R
import com.xh.handwritingtool.listener.IRubberStateListener
import com.xh.handwritingtool.uils.HandToolUtils

class ChoiceRubberClearAllPopupManager(context: Context) : PopupWindow.OnDismissListener {
    private var mRubberStateListener: IRubberStateListener? = null
    private val mContext = context
    private val mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val mPopupWindowWidth = HandToolUtils.getDimension(mContext, R.dimen.dp_144)
    private val mPopupWindowHeight = HandToolUtils.getDimension(mContext, R.dimen.dp_56)
    private val mMarginDimension = HandToolUtils.getDimension(mContext, R.dimen.dp_8)
    private var mPopupWindow: BasePopupWindow? = null


    //初始化
    fun initPopupWindow(view: View, orientationIsVertical: Boolean, rubberStateListener: IRubberStateListener) {
        // The listener is replaced on each call, and the click handler reads this field, so a tap
        // always reaches the most recent listener.
        this.mRubberStateListener = rubberStateListener
        // The popup and its click handler are created only once; later calls reuse them and only
        // show the popup again.
        if (mPopupWindow == null) {
            val contentView = mLayoutInflater.inflate(R.layout.layout_hand_writing_tool_clear_all_strokes_popup_window, null, false)
            mPopupWindow = BasePopupWindow(contentView, mPopupWindowWidth, mPopupWindowHeight)
            mPopupWindow!!.apply {
                // A fully transparent background together with isOutsideTouchable lets a tap
                // outside the popup dismiss it.
                setBackgroundDrawable(ColorDrawable(0x00000000))
                isOutsideTouchable = true
                setOnDismissListener(this@ChoiceRubberClearAllPopupManager)
                isClippingEnabled = false
                isTouchable = true
            }

            contentView.setOnClickListener {
                mRubberStateListener?.onClearAll()
                mPopupWindow?.dismiss()
            }
        }
        if (orientationIsVertical) {
            // In vertical mode the popup sits to the right of the anchor with a margin gap. The y
            // offset is measured from the anchor's bottom; for a square 40 px anchor and a 56 px
            // popup it is -48, so the popup's centre lines up with the anchor's centre.
            mPopupWindow?.showAsDropDown(view, view.width + mMarginDimension, -(view.width + mPopupWindowHeight) / 2)
        } else {
            // In horizontal mode the popup is centred below the anchor. For a 100 px anchor and a
            // 144 px popup the x offset is -22, so the popup overhangs each side by 22 px.
            mPopupWindow?.showAsDropDown(view, (view.width - mPopupWindowWidth) / 2, mMarginDimension)
        }

        // This reports true on every call, even when the popup was already showing.
        mRubberStateListener?.onRubberPopupWindowShowStateChange(true)
    }

    /**
     * Runs for every kind of dismissal, whether from a tap on the popup, a tap outside, or
     * dismissPopupWindow.
     */
    override fun onDismiss() {
        mRubberStateListener?.onRubberPopupWindowShowStateChange(false)
    }

    fun dismissPopupWindow() {
        mPopupWindow?.dismiss();
    }
}
