/*
 * Sizes a horizontally scrolling bar chart from a time in seconds. getType puts a time into one of
 * four bands (up to 300, 600, 1200 s, or longer), each with its own bar width in dp, and
 * actualItemWidth turns the last report's time into a content width in pixels. An instance keeps
 * the band and a capped time, and from them derives the axis maximum, the axis point count and a
 * bar's width in seconds.
 */
package com.xh.red_green_light.tea.ui.helper

import com.xh.red_green_light.common.bean.RedGreenLightReportBean
import com.xh.xhcore.common.util.DensityUtil

class ChartWidthHelper {
    var type = FIVE_MINUTE
    var currentMaxTime = 0L

    companion object {
        val FIVE_MINUTE = 0
        val TEN_MINUTE = 1
        val TWENTY_MINUTE = 2
        val FORTY_OR_MORE_MINUTE = 3

        val FIVE_MINUTE_WIDTH = 37F
        val TEN_MINUTE_WIDTH = 17F
        val TWENTY_MINUTE_WIDTH = 7F
        val FORTY_OR_MORE_MINUTE_WIDTH = 2F
        val CLEAR_LINE_WIDTH = 9F
        val SPACE_IN_BAR = 3F
        /**
         * Seconds covered by one bar slot; it is a var in the companion, so a change affects every
         * helper and every width computed after it.
         */
        var interval = 15
        val MAX_WIDTH = 9000
        val RECYCLERVIEW_WIDTH = 800f

        fun getType(time: Long): Int {
            // The upper end of each band is inclusive: 300 is FIVE_MINUTE and 301 is TEN_MINUTE;
            // negative times fall through to FORTY_OR_MORE_MINUTE.
            return if (time in 0..300) {
                FIVE_MINUTE
            } else if (time > 300 && time <= 600) {
                TEN_MINUTE
            } else if (time > 600 && time <= 1200) {
                TWENTY_MINUTE // 2
            } else {
                FORTY_OR_MORE_MINUTE // 3
            }
        }

        fun actualItemWidth(values: List<RedGreenLightReportBean>): Int {
            if (values.isEmpty()) {
                return DensityUtil.dp2px(RECYCLERVIEW_WIDTH)
            }
            // Only the last element's time is read.
            var time = values[values.size - 1].time
            if (time > computeMaxTime()) {
                time = computeMaxTime()
            }
            // time / interval is integer division; each slot takes a bar plus a gap, and one more
            // gap closes the row, e.g. 300 s at interval 15 gives 20 * (37 + 3) + 3 = 803 dp
            // before conversion to pixels.
            var width = DensityUtil.dp2px((time / interval) * (getBarWidth(time) + SPACE_IN_BAR) + SPACE_IN_BAR)
            if (width > MAX_WIDTH) {
                width = MAX_WIDTH.toInt()
            }
            // This lower clamp runs after the MAX_WIDTH clamp, so the RecyclerView width wins if
            // the two ever conflict.
            if (width < DensityUtil.dp2px(RECYCLERVIEW_WIDTH)) {
                width = DensityUtil.dp2px(RECYCLERVIEW_WIDTH)
            }
            return width
        }

        fun computeMaxTime(): Long {
            // The number of thinnest-band slots that fit in MAX_WIDTH, times interval, is the
            // longest time that can be drawn without passing MAX_WIDTH.
            val computeWidth: Float =
                (DensityUtil.px2dp(MAX_WIDTH.toInt()) - SPACE_IN_BAR) / (FORTY_OR_MORE_MINUTE_WIDTH + SPACE_IN_BAR)
            return (interval * computeWidth).toLong()
        }

        private fun getBarWidth(maxTime: Long): Float {
            val type = getType(maxTime)
            return if (type == FIVE_MINUTE) {
                FIVE_MINUTE_WIDTH
            } else if (type == TEN_MINUTE) {
                TEN_MINUTE_WIDTH
            } else if (type == TWENTY_MINUTE) {
                TWENTY_MINUTE_WIDTH
            } else if (type == FORTY_OR_MORE_MINUTE) {
                FORTY_OR_MORE_MINUTE_WIDTH
            } else {
                FORTY_OR_MORE_MINUTE_WIDTH
            }
        }
    }

    constructor(time: Long) {
        if (time > computeMaxTime()) {
            currentMaxTime = computeMaxTime()
        } else {
            currentMaxTime = time
        }
        // The band comes from the uncapped time, while currentMaxTime holds the capped one.
        type = getType(time)
    }

    fun getBarWidthInSeconds(): Float {
        // Scales the bar's share of its slot into seconds, e.g. FIVE_MINUTE at interval 15 gives
        // 37 * 15 / 40 = 13.875.
        val width: Float = if (type == FIVE_MINUTE) {
            (FIVE_MINUTE_WIDTH * interval) / (FIVE_MINUTE_WIDTH + SPACE_IN_BAR)
        } else if (type == TEN_MINUTE) {
            (TEN_MINUTE_WIDTH * interval) / (TEN_MINUTE_WIDTH + SPACE_IN_BAR)
        } else if (type == TWENTY_MINUTE) {
            (TWENTY_MINUTE_WIDTH * interval) / (TWENTY_MINUTE_WIDTH + SPACE_IN_BAR)
        } else if (type == FORTY_OR_MORE_MINUTE) {
            (FORTY_OR_MORE_MINUTE_WIDTH * interval) / (FORTY_OR_MORE_MINUTE_WIDTH + SPACE_IN_BAR)
        } else {
            (FORTY_OR_MORE_MINUTE_WIDTH * interval) / (FORTY_OR_MORE_MINUTE_WIDTH + SPACE_IN_BAR)
        }
        return width
    }

    fun getPointCount(): Int {
        val count: Int = if (type == FIVE_MINUTE) {
            6
        } else if (type == TEN_MINUTE) {
            3
        } else if (type == TWENTY_MINUTE) {
            5
        } else {
            ((getTenTimesMinutesSeconds() / (interval) / 40).toInt() + 1)
        }
        return count
    }

    // Rounds the time up to whole minutes, then up to the next multiple of ten minutes, in seconds
    fun getTenTimesMinutesSeconds(): Float {
        // Whole minutes already on a ten-minute multiple are used as is; otherwise rounded up;
        // e.g. 2530 s -> 43 min -> 50 min = 3000 s.
        val minutes = (currentMaxTime + 59) / 60
        val rest = (minutes % 10).toInt()
        return if (rest == 0) {
            (minutes * 60).toFloat()
        } else {
            (((10 - rest) + minutes) * 60).toFloat()
        }
    }

    /**
     * The shorter bands use fixed limits; the longest band uses the capped time rounded up to ten
     * minutes.
     */
    fun getMaximum(): Float? {
        return when {
            type == FIVE_MINUTE -> {
                300F
            }
            type == TEN_MINUTE -> {
                600F
            }
            type == TWENTY_MINUTE -> {
                1200F
            }
            type == FORTY_OR_MORE_MINUTE -> {
                getTenTimesMinutesSeconds()
            }
            else -> getTenTimesMinutesSeconds()
        }
    }
}
