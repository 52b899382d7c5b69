/*
 * Supplies the tab strip of NarratorLibraryActivity with one title per entry in the activity's
 * mDataList and a line indicator. Clicking a tab stops playback, asks the presenter for that
 * entry's template list, then moves the indicator to the tab and redraws the navigator.
 */
package com.xh.makercenter.ui

import android.content.Context
import android.view.View
import com.xh.common.util.Utils
import com.xh.makercenter.ui.widget.NarratorLibPagerTitleView
import com.xh.template.R
import com.xh.xhcore.common.util.DensityUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 共创资料库 tabLayout 适配器
 */
class NarratorLibraryActivityInitViewClosure(private val activity: NarratorLibraryActivity): CommonNavigatorAdapter() {
    /**
     * Returns zero while mDataList is null so no tabs are drawn before data arrives; getTitleView
     * relies on this because it dereferences the list without a check.
     */
    override fun getCount(): Int {
        return if (activity.mDataList == null) 0 else activity.mDataList!!.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = NarratorLibPagerTitleView(context)
        simplePagerTitleView.text = activity.mDataList!!.get(index).name
        // Playback is stopped before the new list is requested, so audio from the previous tab
        // does not carry over.
        simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity.presenter!!.stopPlayer()
                activity.presenter!!.getTemplateList(activity.mDataList!!.get(index).type, true)
                // The indicator is moved by hand on each click, and notifyDataSetChanged then
                // rebuilds the titles so the selected tab redraws.
                activity.magicIndicator!!.onPageSelected(index!!)
                activity.commonNavigator!!.notifyDataSetChanged()
            }

        })
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = 1
        // Line thickness is 2dp converted to pixels, so it scales with screen density.
        indicator.lineHeight = DensityUtil.dp2px(2F).toFloat()
        indicator.setColors(Utils.getColor(R.color.color_22A565))
        return indicator
    }
}
