/*
 * Holds fixed lookup tables of resource ids, stroke widths and drawing types for the pen and shape
 * pickers. Several tables run in parallel. The three single-color arrays list the same ten color
 * suffixes in the same order, and the bottom head array repeats that order in blocks of four. The
 * shape list and its head drawables line up entry for entry. Nothing is computed or changed at
 * runtime. The tables only agree by position, so reordering, adding or removing an entry in one
 * table has to be mirrored in each of its partners.
 */
package com.xh.handwritingtool.uils

import com.xh.handtoolview.R
import com.pelnotor.xh_handwriting.DrawType

/**
 * As an object this is a single shared instance, so every caller reads the same arrays. IntArray
 * and FloatArray contents are mutable, so a write through any reference would be seen by all
 * readers.
 */
object PenResConfig {

    /**
     * Ten color resource ids. penColorDrawableResIdArray and headTopPenDrawableResIdArray keep the
     * same color order, so one index names the same color suffix in all three; for example, index
     * 3 is 006FFF in each.
     */
    val penColorResIdArray = intArrayOf(
        R.color.color_000000,
        R.color.color_999999,
        R.color.color_1749B3,
        R.color.color_006FFF,
        R.color.color_00733B,
        R.color.color_60BA46,
        R.color.color_FA9D00,
        R.color.color_FFFFFF,
        R.color.color_ED2424,
        R.color.color_FF9797,
    )

    /**
     * Four stroke widths in ascending order: index 0 is the thinnest at 1f and index 3 the widest
     * at 9f.
     */
    val penSizeArray = floatArrayOf(1f, 2.5f, 5f, 9f)

    /**
     * Four pen drawing types, held as a List; each color block in headBottomPenDrawableResIdArray
     * also has exactly four entries.
     */
    val penDrawTypeList = listOf(
        DrawType.CURVE,
        DrawType.LINE,
        DrawType.DASH,
        DrawType.DASHLINE
    )
    /**
     * Ten shape types. ChoiceGraphPopupManager passes this list to its grid adapter and sizes the
     * popup height from its length, so adding a type adds a cell and can add a row.
     */
    val graphDrawTypeList = listOf(
        /* arrow */DrawType.ARROW,
        /* number axis */DrawType.NUMBER_AXIS,
        /* coordinate system */DrawType.COORDINATE,
        /* triangle */DrawType.TRIANGLE,
        /* trapezium */DrawType.TRAPEZIUM,
        /* rectangle */DrawType.RECTANGLE,
        /* circle */DrawType.CIRCLE,
        /* circle that includes the center */DrawType.CIRCLE_INCLUSIVE_CENTER,
        /* oval */DrawType.OVAL,
        /* arc2 */DrawType.ARC2
    )

    /**
     * Ten drawables, the same count as graphDrawTypeList, so one shared position can address a
     * shape type and its head drawable; both must keep the same length and order.
     */
    val headGraphDrawableArray = intArrayOf(
        R.drawable.hand_writing_tool_head_tuxing_jiantou,
        R.drawable.hand_writing_tool_head_tuxing_shuzhou,
        R.drawable.hand_writing_tool_head_tuxing_zuobiaozhou,
        R.drawable.hand_writing_tool_head_tuxing_sanjiaoxing,
        R.drawable.hand_writing_tool_head_tuxing_tixing,
        R.drawable.hand_writing_tool_head_tuxing_juxing,
        R.drawable.hand_writing_tool_head_tuxing_yuan,
        R.drawable.hand_writing_tool_head_tuxing_yuanxingdaiyuanxin,
        R.drawable.hand_writing_tool_head_tuxing_tuoyuan,
        R.drawable.hand_writing_tool_head_tuxing_yuanhu,
    )
    /**
     * Ten drawables in penColorResIdArray order, so index 8 pairs R.color.color_ED2424 with
     * shape_hand_writing_pen_color_ed2424.
     */
    val penColorDrawableResIdArray = intArrayOf(
        R.drawable.shape_hand_writing_pen_color_000000,
        R.drawable.shape_hand_writing_pen_color_999999,
        R.drawable.shape_hand_writing_pen_color_1749b3,
        R.drawable.shape_hand_writing_pen_color_006fff,
        R.drawable.shape_hand_writing_pen_color_00733b,
        R.drawable.shape_hand_writing_pen_color_60ba46,
        R.drawable.shape_hand_writing_pen_color_fa9d00,
        R.drawable.shape_hand_writing_pen_color_ffffff,
        R.drawable.shape_hand_writing_pen_color_ed2424,
        R.drawable.shape_hand_writing_pen_color_ff9797,
    )
    /**
     * The same ten-color order again, with one head drawable per color.
     */
    val headTopPenDrawableResIdArray = intArrayOf(
        R.drawable.hand_writing_tool_head_pen_color_000000,
        R.drawable.hand_writing_tool_head_pen_color_999999,
        R.drawable.hand_writing_tool_head_pen_color_1749b3,
        R.drawable.hand_writing_tool_head_pen_color_006fff,
        R.drawable.hand_writing_tool_head_pen_color_00733b,
        R.drawable.hand_writing_tool_head_pen_color_60ba46,
        R.drawable.hand_writing_tool_head_pen_color_fa9d00,
        R.drawable.hand_writing_tool_head_pen_color_ffffff,
        R.drawable.hand_writing_tool_head_pen_color_ed2424,
        R.drawable.hand_writing_tool_head_pen_color_ff9797,
    )
    /**
     * Forty drawables: ten color blocks in penColorResIdArray order, each with four suffix
     * variants in the same order, so color index c with variant v sits at c * 4 + v. For example,
     * color index 2 (1749b3) with variant 1 is at 2 * 4 + 1 = 9, the 1749b3_shizhixian entry.
     */
    val headBottomPenDrawableResIdArray = intArrayOf(
        R.drawable.hand_writing_tool_head_pen_color_000000_shiquxian,
        R.drawable.hand_writing_tool_head_pen_color_000000_shizhixian,
        R.drawable.hand_writing_tool_head_pen_color_000000_xuquxian,
        R.drawable.hand_writing_tool_head_pen_color_000000_xuzhixian,
        R.drawable.hand_writing_tool_head_pen_color_999999_shiquxian,
        R.drawable.hand_writing_tool_head_pen_color_999999_shizhixian,
        R.drawable.hand_writing_tool_head_pen_color_999999_xuquxian,
        R.drawable.hand_writing_tool_head_pen_color_999999_xuzhixian,
        R.drawable.hand_writing_tool_head_pen_color_1749b3_shiquxian,
        R.drawable.hand_writing_tool_head_pen_color_1749b3_shizhixian,
        R.drawable.hand_writing_tool_head_pen_color_1749b3_xuquxian,
        R.drawable.hand_writing_tool_head_pen_color_1749b3_xuzhixian,
        R.drawable.hand_writing_tool_head_pen_color_006fff_shiquxian,
        R.drawable.hand_writing_tool_head_pen_color_006fff_shizhixian,
        R.drawable.hand_writing_tool_head_pen_color_006fff_xuquxian,
        R.drawable.hand_writing_tool_head_pen_color_006fff_xuzhixian,
        R.drawable.hand_writing_tool_head_pen_color_00733b_shiquxian,
        R.drawable.hand_writing_tool_head_pen_color_00733b_shizhixian,
        R.drawable.hand_writing_tool_head_pen_color_00733b_xuquxian,
        R.drawable.hand_writing_tool_head_pen_color_00733b_xuzhixian,
        R.drawable.hand_writing_tool_head_pen_color_60ba46_shiquxian,
        R.drawable.hand_writing_tool_head_pen_color_60ba46_shizhixian,
        R.drawable.hand_writing_tool_head_pen_color_60ba46_xuquxian,
        R.drawable.hand_writing_tool_head_pen_color_60ba46_xuzhixian,
        R.drawable.hand_writing_tool_head_pen_color_fa9d00_shiquxian,
        R.drawable.hand_writing_tool_head_pen_color_fa9d00_shizhixian,
        R.drawable.hand_writing_tool_head_pen_color_fa9d00_xuquxian,
        R.drawable.hand_writing_tool_head_pen_color_fa9d00_xuzhixian,
        R.drawable.hand_writing_tool_head_pen_color_ffffff_shiquxian,
        R.drawable.hand_writing_tool_head_pen_color_ffffff_shizhixian,
        R.drawable.hand_writing_tool_head_pen_color_ffffff_xuquxian,
        R.drawable.hand_writing_tool_head_pen_color_ffffff_xuzhixian,
        R.drawable.hand_writing_tool_head_pen_color_ed2424_shiquxian,
        R.drawable.hand_writing_tool_head_pen_color_ed2424_shizhixian,
        R.drawable.hand_writing_tool_head_pen_color_ed2424_xuquxian,
        R.drawable.hand_writing_tool_head_pen_color_ed2424_xuzhixian,
        R.drawable.hand_writing_tool_head_pen_color_ff9797_shiquxian,
        R.drawable.hand_writing_tool_head_pen_color_ff9797_shizhixian,
        R.drawable.hand_writing_tool_head_pen_color_ff9797_xuquxian,
        R.drawable.hand_writing_tool_head_pen_color_ff9797_xuzhixian,
    )

}
