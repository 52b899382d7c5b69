/*
 * Builds Android drawables and color state lists in code for view backgrounds and text colors.
 * Sizes given in dp go through DensityUtil.dp2px with the caller's Context before reaching the
 * drawable. Most overloads that take a Context also resolve their color arguments as color
 * resource ids with ContextCompat.getColor; gradientLRRoundCorners and the five-argument stoke use
 * the Context only for the dp conversion and take raw ARGB ints. The shape helpers make the
 * per-state drawables, and the selector helpers combine two of them, pairing one view state with a
 * catch-all default.
 */
package com.xh.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

import androidx.core.content.ContextCompat;

import com.xh.xhcore.common.util.DensityUtil;

public class DrawableHelpers {

    /**
     * Gives all four corners the same radius: r is in dp and color is a color resource id, and the
     * PaintDrawable is returned through its ShapeDrawable supertype.
     */
    public static ShapeDrawable roundCorners(int r, int color, Context context) {
        float round = DensityUtil.dp2px(context, r);

        PaintDrawable roundDrawable = new PaintDrawable(ContextCompat.getColor(context, color));
        roundDrawable.setCornerRadius(round);
        return roundDrawable;
    }

    /**
     * Fills a plain rectangle with a packed ARGB color; setting a RectShape gives it square
     * corners.
     */
    public static ShapeDrawable rectCorners(int color) {
        PaintDrawable rectDrawable = new PaintDrawable(color);
        rectDrawable.setShape(new RectShape());
        return rectDrawable;
    }

    /**
     * Same as the one-argument rectCorners, except that color is a resource id resolved through
     * the Context.
     */
    public static ShapeDrawable rectCorners(int color, Context context) {
        PaintDrawable rectDrawable = new PaintDrawable(ContextCompat.getColor(context, color));
        rectDrawable.setShape(new RectShape());
        return rectDrawable;
    }

    /***
     *
     * @param r 圆角半径 (dp)
     * @param context 环境
     * @return 从左往右的渐变
     */
    public static Drawable gradientLRRoundCorners(int color, int color2, int r, Context context) {
        // color and color2 are used as raw ARGB ints, unlike in gradientLR. Despite the name
        // topLeftRadius, setCornerRadius applies this radius to every corner.
        float topLeftRadius = DensityUtil.dp2px(context, r);

        int[] colors = {color, color2};
        //create a new gradient color
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gd.setCornerRadius(topLeftRadius);

        return gd;
    }

    /***
     * 从左往右的渐变，颜色为资源 id
     */

    public static Drawable gradientLR(int from_c, int to_c, int r, Context context) {
        // Same left-to-right gradient as gradientLRRoundCorners, but from_c and to_c are color
        // resource ids resolved before the GradientDrawable is built.
        float topLeftRadius = DensityUtil.dp2px(context, r);

        int[] colors = {ContextCompat.getColor(context, from_c), ContextCompat.getColor(context, to_c)};
        //create a new gradient color
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gd.setCornerRadius(topLeftRadius);

        return gd;
    }

    /***
     *
     * @param lt 左上
     * @param rt 右上
     * @param rb 右下
     * @param lb 左下
     */
    public static ShapeDrawable roundCorners(int lt, int rt, int rb, int lb, int color, Context context) {
        float leftTop = DensityUtil.dp2px(context, lt);
        float rightTop = DensityUtil.dp2px(context, rt);
        float rightBottom = DensityUtil.dp2px(context, rb);
        float leftBottom = DensityUtil.dp2px(context, lb);
        // RoundRectShape takes eight values, an x and a y radius for each corner in the order
        // top-left, top-right, bottom-right, bottom-left, so each value is repeated to make
        // circular corners; for example lt=8, rt=8, rb=0, lb=0 rounds only the top edge.
        float[] outerRadius = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};

        ShapeDrawable drawables = new ShapeDrawable();
        // Null inset and inner radii make a solid rounded rectangle with no cut-out.
        drawables.setShape(new RoundRectShape(outerRadius, null, null));
        // The fill goes on the shape's Paint because a bare ShapeDrawable has no fill color setter
        // of its own; color is a resource id.
        drawables.getPaint().setColor(ContextCompat.getColor(context, color));
        return drawables;
    }


    /**
     * Fills an oval stretched to the drawable's bounds with a raw ARGB color, so equal width and
     * height give a circle.
     */
    public static ShapeDrawable oval(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(new OvalShape());
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * Solid fill with a raw ARGB color and no shape, covering the whole bounds.
     */
    public static ColorDrawable color(int color) {
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(color);
        return colorDrawable;
    }

    /***
     * @param lt 左上
     * @param rt 右上
     * @param rb 右下
     * @param lb 左下
     * @param fullCorner 填充色
     * @param stokeW 描边宽度
     * @param stokeC 描边色
     */
    public static Drawable stoke(int lt, int rt, int rb, int lb, int fullCorner, int stokeW, int stokeC, Context context) {
        float cornerLeftTop = DensityUtil.dp2px(context, lt);
        float cornerRightTop = DensityUtil.dp2px(context, rt);
        float cornerRightBottom = DensityUtil.dp2px(context, rb);
        float cornerLeftBottom = DensityUtil.dp2px(context, lb);
        float corner_FS = DensityUtil.dp2px(context, stokeW);
        // Radii are laid out as in the four-corner roundCorners, one x,y pair per corner,
        // clockwise from top-left.
        float[] outerRadius = new float[]{cornerLeftTop, cornerLeftTop, cornerRightTop, cornerRightTop, cornerRightBottom, cornerRightBottom, cornerLeftBottom, cornerLeftBottom};

        GradientDrawable loginDrawble = new GradientDrawable();
        loginDrawble.setColor(ContextCompat.getColor(context, fullCorner));// 中间部分的填充颜色R
        loginDrawble.setCornerRadii(outerRadius);
        // The stroke width is cast to int, so a fractional pixel value is truncated (2.625 becomes
        // 2); fullCorner and stokeC are color resource ids.
        loginDrawble.setStroke((int) corner_FS, ContextCompat.getColor(context, stokeC));// 框线的颜色,框线的宽度
        return loginDrawble;
    }

    /**
     * Single-radius form of stoke: fullStoke and strokeC are raw ARGB ints, while r and strokeW
     * are in dp. The stroke width is truncated to whole pixels by the cast.
     */
    public static Drawable stoke(int fullStoke, int r, int strokeW, int strokeC, Context context) {
        float round = DensityUtil.dp2px(context, r);
        float stroke_w = DensityUtil.dp2px(context, strokeW);

        GradientDrawable loginDrawble = new GradientDrawable();
        loginDrawble.setColor(fullStoke);// 中间部分的填充颜色
        loginDrawble.setCornerRadius(round);
        loginDrawble.setStroke((int) stroke_w, strokeC);// 框线的颜色,框线的宽度
        return loginDrawble;
    }

    /***
     * 单一selector drawable
     * @param touch_on_bg touch on
     * @param normal_bg touch off
     * @return 状态图
     */
    public static StateListDrawable selectorStateEnabled(Drawable touch_on_bg, Drawable normal_bg) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the empty catch-all set
        // must come after the specific state or it would always win; here normal_bg shows only
        // while the view is disabled.
        drawable.addState(new int[]{android.R.attr.state_enabled}, touch_on_bg);
        drawable.addState(new int[]{}, normal_bg);
        return drawable;
    }

    /***
     * 单一selector flag
     * @param touch_on_bg touch on
     * @param normal_bg touch off
     * @return 状态图
     */
    public static StateListDrawable selectorStatePressed(Drawable touch_on_bg, Drawable normal_bg) {
        StateListDrawable drawable = new StateListDrawable();
        // The same ordering rule applies: the pressed entry is listed before the empty default,
        // which covers every other state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, touch_on_bg);
        drawable.addState(new int[]{}, normal_bg);
        return drawable;
    }

    /***
     * 单一selector flag
     * @param checked_bg touch on
     * @param normal_bg touch off
     * @return 状态图
     */
    public static StateListDrawable selectorStateChecked(Drawable checked_bg, Drawable normal_bg) {
        StateListDrawable drawable = new StateListDrawable();
        // normal_bg is drawn whenever the view is not checked.
        drawable.addState(new int[]{android.R.attr.state_checked}, checked_bg);
        drawable.addState(new int[]{}, normal_bg);
        return drawable;
    }

    /***
     * 单一selector flag
     * @param checked_bg touch on
     * @param normal_bg touch off
     * @return 状态图
     */
    public static StateListDrawable selectorStateSelected(Drawable checked_bg, Drawable normal_bg) {
        StateListDrawable drawable = new StateListDrawable();
        // normal_bg is drawn whenever the view is not selected.
        drawable.addState(new int[]{android.R.attr.state_selected}, checked_bg);
        drawable.addState(new int[]{}, normal_bg);
        return drawable;
    }


    public static ColorStateList textViewSelectorStateEnabled(int touch_on, int touch_off) {
        // ColorStateList also takes the first matching row, so the state_enabled row comes before
        // the empty default. The [2][1] rows are replaced below, so their sizes do not matter.
        int[][] states = new int[2][1];
        states[0] = new int[]{android.R.attr.state_enabled};
        states[1] = new int[]{};

        int[] colors = new int[2];
        // colors is parallel to states: index 0 is used while enabled and index 1 while disabled.
        colors[0] = touch_on;
        colors[1] = touch_off;
        return new ColorStateList(states, colors);
    }


    /***
     * 返回自定义的颜色选择器
     *true = colorOn
     * false = colorOff
     */
    public static ColorStateList textViewSelectorStateSelected(int colorOn, int colorOff) {
        // State rows and colors are paired by index, with selected first and the empty default
        // second; colorOn and colorOff are raw ARGB ints.
        return new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}}
                , new int[]{colorOn, colorOff});
    }

    /***
     * 返回自定义的颜色选择器
     *true = colorOn
     * false = colorOff
     */
    public static ColorStateList textViewSelectorStateSelected(int colorOnStr, int colorOffStr, Context context) {
        // Despite their names, colorOnStr and colorOffStr are color resource ids, resolved through
        // the Context.
        return new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}}
                , new int[]{ContextCompat.getColor(context, colorOnStr), ContextCompat.getColor(context, colorOffStr)});
    }

    /***
     * 返回自定义的颜色选择器
     *true = colorOn
     * false = colorOff
     */
    public static ColorStateList textViewSelectorStatePressed(int colorOn, int colorOff) {
        // The pressed row comes before the default row, for the same first-match reason.
        int[][] states = new int[2][1];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};//default


        int[] colors = new int[2];
        colors[0] = colorOn;//on  touch
        colors[1] = colorOff;//off touch
        return new ColorStateList(states, colors);
    }

    /***
     * 返回自定义的颜色选择器
     *true = colorOn
     * false = colorOff
     */
    public static ColorStateList textViewSelectorStateChecked(int colorOn, int colorOff) {
        // The checked row comes first and the default second, so colorOff applies whenever the
        // view is not checked.
        int[][] states = new int[2][1];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{};//default


        int[] colors = new int[2];
        colors[0] = colorOn;//on  touch
        colors[1] = colorOff;//off touch
        return new ColorStateList(states, colors);
    }

}
