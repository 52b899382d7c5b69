/*
 * Shows a fixed-width popup list of ClassInfoBean entries under a given screen point and forwards
 * a tapped entry to a listener. Callers build it with an anchor view, fill it with items(), which
 * also marks the current class, register a listener with setiWendaMenuItemClick, then call show().
 * The item list, the current entry and the listener are fields that the adapter's bind and click
 * callbacks read later, so they always reflect whatever was set last.
 */
package com.xh.newclassrecord.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.classrecord_module.R;
import com.xh.common.util.Utils;
import com.xh.newclassrecord.tea.bean.ClassInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动记录的班级选择菜单，显示在点击位置下方
 */
public class ClassExtendMenu extends PopupWindow {

    private final View mAnchorView;
    private final RecyclerView mRecyclerView;
    private final List<ClassInfoBean> mItems = new ArrayList<>();
    private ClassInfoBean mCurrent;
    /**
     * Null until set; while it is null, a tap on an item is ignored.
     */
    private IClassMenuItemClick iWendaMenuItemClick;

    public ClassExtendMenu(Context context, View anchorView) {
        super(context);
        this.mAnchorView = anchorView;
        setOutsideTouchable(true);
        // Not focusable, so the popup does not take key focus from the window beneath it.
        setFocusable(false);
        // 背景非空时点击外部才会关闭
        setBackgroundDrawable(new BitmapDrawable());
        View content = LayoutInflater.from(context).inflate(R.layout.layout_evaluation_extendmenu, null);
        mRecyclerView = content.findViewById(R.id.rc_menu);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        setContentView(content);
        setWidth(Utils.getPixelsFromDp(200));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setiWendaMenuItemClick(IClassMenuItemClick iWendaMenuItemClick) {
        this.iWendaMenuItemClick = iWendaMenuItemClick;
    }

    /**
     * 设置菜单项与当前选中的班级（按 desktopId 匹配高亮）
     */
    public void items(List<ClassInfoBean> items, ClassInfoBean current) {
        // The entries are copied into mItems, which the adapter holds, so later changes to the
        // caller's list do not reach the menu.
        mItems.clear();
        mItems.addAll(items);
        mCurrent = current;
        // A new adapter is built on every call and replaces the previous one, so items() can be
        // called again to refresh the list and the highlight.
        BaseQuickAdapter<ClassInfoBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<ClassInfoBean, BaseViewHolder>(R.layout.adapter_evaluation_extendmenu, mItems) {
                    @Override
                    protected void convert(BaseViewHolder helper, ClassInfoBean item) {
                        // Matching is by desktopId, not object identity; a null current entry or a
                        // null desktopId highlights nothing.
                        boolean selected = mCurrent != null && mCurrent.getDesktopId() != null
                                && mCurrent.getDesktopId().equals(item.getDesktopId());
                        helper.itemView.setBackgroundColor(selected ? Utils.getColor(R.color.color_0A000000) : Color.TRANSPARENT);
                        helper.setText(R.id.tv_name, item.getClassName());
                        helper.setText(R.id.tv_content, "");
                    }
                };
        // position indexes mItems, the same list the adapter displays; clicking only forwards the
        // entry, and the popup is not dismissed here.
        adapter.setOnItemClickListener((a, view, position) -> {
            if (iWendaMenuItemClick != null) {
                iWendaMenuItemClick.itemClick(mItems.get(position));
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * @param point 屏幕坐标（像素），菜单左上角对齐该点下方
     */
    public void show(Point point) {
        // A call while the popup is visible is ignored, so the first position stays.
        if (isShowing()) {
            return;
        }
        // The y offset adds the anchor's height: for example, point (100, 300) with a 48 px tall
        // anchor places the menu's top-left corner at (100, 348).
        showAtLocation(mAnchorView, Gravity.LEFT | Gravity.TOP, point.x, point.y + mAnchorView.getHeight());
    }

    public interface IClassMenuItemClick {
        void itemClick(ClassInfoBean classInfoBean);
    }
}
