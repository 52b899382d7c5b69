/*
 * Lists library aside entries, each with HTML text, a voice bar sized by audio length and filled
 * to the entry's stored progress, and click hooks on the more icon and the voice bar. Playback is
 * driven from outside: the caller reports progress and completion through setProgressChange and
 * setPlayCompleted. These store the value on the item that matches by asideId and post a rebind of
 * that row through Utils.sHandler.
 */
package com.xh.makercenter.adapter

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xh.common.log.Log
import com.xh.common.util.Utils
import com.xh.makercenter.bean.LibMarkAside
import com.xh.makercenter.ui.widget.StudentPreviewProgressGroup
import com.xh.template.R

import frame.utils.TextUtil

class NarratorShowAdapter : BaseQuickAdapter<LibMarkAside, BaseViewHolder>(R.layout.item_narrator_show) {
    override fun convert(helper: BaseViewHolder, libMarkAside: LibMarkAside) {
        helper.setText(R.id.tv_rule_desc, Html.fromHtml(libMarkAside.content))
        val pg = helper.getView(R.id.voice_but) as StudentPreviewProgressGroup
        val layoutParams = pg.layoutParams
        layoutParams.width = getProgressLength(libMarkAside.asideBean.asideTime)
        pg.layoutParams = layoutParams
        pg.setAudioTime("", libMarkAside.asideBean.asideTime)
        // Progress is read from the item, so the bar keeps its state across recycling and rebinds.
        pg.setPlayProgress(libMarkAside.progress)
        Log.d("NarratorShowAdapter", "getAsideTime: ${libMarkAside.asideBean.asideTime}" + "progress:${libMarkAside.progress}")
        // Taps on these views go to the adapter's child click listener together with the view id.
        helper.addOnClickListener(R.id.iv_more)
                .addOnClickListener(R.id.voice_but)
    }

    private fun getProgressLength(duration: Int): Int {
        // Same scale as the template list: a duration of 20 gives 100 + 15 * 4 = 160 dp, bounded
        // to 100..300.
        val progressLen = 100 + (duration - 5) * 4
        return when {
            progressLen < 100 -> Utils.getPixelsFromDp(100)
            progressLen > 300 -> Utils.getPixelsFromDp(300)
            else -> Utils.getPixelsFromDp(progressLen)
        }
    }

    fun setProgressChange(progress: Int, libMarkAside: LibMarkAside) {
        val position = findPosition(libMarkAside)
        if (position != -1) {
            // The item is updated before the posted rebind, so the rebind reads the new value.
            this.data[position].progress = progress
            Utils.sHandler.post { notifyItemChanged(position) }
        }
    }

    /**
     * Linear scan on asideId where the first match wins; -1 means not found and makes both callers
     * do nothing.
     */
    private fun findPosition(libMarkAside: LibMarkAside): Int {
        val size = this.data.size
        for (i in 0 until size) {
            if (TextUtil.equals(this.data[i].asideBean.asideId, libMarkAside.asideBean.asideId)) {
                return i
            }
        }
        return -1
    }

    fun setPlayCompleted(aside: LibMarkAside) {
        val position = findPosition(aside)
        if (position != -1) {
            this.data[position].progress = 0
            Utils.sHandler.post { notifyItemChanged(position) }
        }
    }
}
