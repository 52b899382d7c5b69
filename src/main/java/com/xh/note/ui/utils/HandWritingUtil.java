/*
 * Builds handwriting page views from note data and renders a view group into a bitmap.
 * getHandWritingViewList walks the indices from 0 to the largest bean index and, for each index,
 * passes the matching bean to genHandWritingView. That method reuses a view already tagged with
 * the index or inserts a new one, keeping the list ordered by tag. getBitmapByView draws every
 * child except the tools view onto a bitmap the size of the group.
 */
package com.xh.note.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xh.note.data.bean.NoteBean;
import com.xh.note.ui.view.NoteHandWritingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 进行手写相关工具方法封装.
 */

public class HandWritingUtil {

    /**
     * The given list is filled in place and returned; a new list is made only when null is passed.
     * Example: beans with indices 2 and 0 give maxIndex 2; i = 0 finds its bean, i = 1 has none
     * and is skipped, i = 2 finds its bean. When two beans share an index, the later one in the
     * list wins because the inner loop does not break. Beans with a negative index are never
     * reached because i starts at 0.
     */
    public static List<NoteHandWritingView> getHandWritingViewList(Context context, List<NoteBean> noteBeanList,
                                                                   int width, int height,
                                                                   List<NoteHandWritingView> handWritingViewList) {
        if (handWritingViewList == null) {
            handWritingViewList = new ArrayList<>();
        }

        // Starts at 0, so a null or empty bean list runs only i = 0, finds nothing and returns the
        // list unchanged.
        int maxIndex = 0;
        if (noteBeanList != null) {
            for (NoteBean noteBean : noteBeanList) {
                if (maxIndex < noteBean.getIndex()) {
                    maxIndex = noteBean.getIndex();
                }
            }
        }

        for (int i = 0; i <= maxIndex; i++) {
            NoteBean bean = null;
            if (noteBeanList != null) {
                for (NoteBean eachBean : noteBeanList) {
                    if (i == eachBean.getIndex()) {
                        bean = eachBean;
                    }
                }
            }
            if (bean != null) {
                genHandWritingView(context, bean, width, height, handWritingViewList);
            }
        }

        return handWritingViewList;
    }

    /**
     * 这个方法的以 NoteBean 为基础，逐个绘制出与其对应的 NoteHandWritingView，添加进集合 handWritingViewList 中。
     *
     * @param bean                {@link NoteHandWritingView} 的所有数据均从这个 bean 中获取。
     * @param handWritingViewList NoteHandWritingView 集合，此方法是往当中添加元素。
     */
    public static void genHandWritingView(Context context, NoteBean bean, int width, int height,
                                          List<NoteHandWritingView> handWritingViewList) {
        NoteHandWritingView handWritingView = null;
        // An existing view holding the same index is reused rather than rebuilt, so its content is
        // not reloaded from the new bean; only its index and background are reset.
        int position = 0;
        // position counts views with a non-Integer tag or a smaller index, giving the insertion
        // point. Example: tags [0, 1, 3] and bean index 2 count 0 and 1, not 3, so position is 2
        // and the new view goes between 1 and 3.
        for (NoteHandWritingView view : handWritingViewList) {
            Object tag = view.getTag();
            if (tag instanceof Integer && (Integer) tag == bean.getIndex()) {
                handWritingView = view;
                break;
            }
            if (!(tag instanceof Integer) || (Integer) tag < bean.getIndex()) {
                position++;
            }
        }
        if (handWritingView == null) {
            handWritingView = new NoteHandWritingView(context, width, height,
                    bean);
            handWritingViewList.add(position, handWritingView);
        }
        // The tag set here is what later calls match on, so a new view must get it before it can
        // be reused.
        handWritingView.setIndex(bean.getIndex());
        handWritingView.setTag(bean.getIndex());
        handWritingView.setBackgroundColor(Color.WHITE);
    }

    public static Bitmap getBitmapByView(ViewGroup viewGroup, View toolsView) {
        // An unlaid-out or zero-sized group returns null, since a bitmap cannot be created with a
        // zero dimension.
        if (viewGroup == null || viewGroup.getWidth() <= 0 || viewGroup.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(viewGroup.getWidth(), viewGroup.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child != toolsView) {
                canvas.save();
                // Each child is moved to its laid-out position plus its translation, so it lands
                // where it appears on screen. Only the children are drawn, so the group's own
                // background is missing, and the new bitmap stays transparent wherever no child
                // covers it.
                canvas.translate(child.getLeft() + child.getTranslationX(),
                        child.getTop() + child.getTranslationY());
                child.draw(canvas);
                canvas.restore();
            }
        }

        return bitmap;
    }
}
