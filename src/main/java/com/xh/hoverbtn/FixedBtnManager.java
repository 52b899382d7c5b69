/*
 * Keeps an ordered list of floating button layouts, where each layout's list index is the stacking
 * slot passed to BaseLayout.show. Showing a layout whose class is already listed swaps the new
 * instance into the old one's slot; otherwise the layout is appended. Removing a layout re-shows
 * the remaining visible ones at their new indexes.
 */
package com.xh.hoverbtn;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.xh.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FixedBtnManager {

    private volatile static FixedBtnManager instance;

    private List<BaseLayout> mLayoutList;

    public static FixedBtnManager getInstance() {
        if (instance == null) {
            synchronized (FixedBtnManager.class) {
                if (instance == null) {
                    instance = new FixedBtnManager();
                }
            }
        }
        return instance;
    }

    private FixedBtnManager(){

    }

    public void show(BaseActivity activity, BaseLayout layout) {
        if (mLayoutList == null){
            mLayoutList = new ArrayList<>();
        }
        if (layout == null || activity == null){
            return;
        }
        BaseLayout oldLayout = null;
        //判断当前要显示的layout是否存在
        for (BaseLayout fileLayout : mLayoutList) {
            // Layouts match by class name, so the list keeps at most one instance per subclass.
            // The replaced instance leaves the list, but its view is not dismissed here.
            if (TextUtils.equals(fileLayout.getClass().getName(), layout.getClass().getName())){
                oldLayout = fileLayout;
                break;
            }
        }
        //如果当前要显示存在，则使用最新的加载
        if (oldLayout != null){
            int index = mLayoutList.indexOf(oldLayout);
            mLayoutList.remove(oldLayout);
            mLayoutList.add(index,layout);
        }else{
            mLayoutList.add(layout);
        }
        layout.show(activity, (ViewGroup) activity.getContentView(), mLayoutList.indexOf(layout));
    }

    /**
     * Only layouts that are still showing are re-shown, each at its new index; for example,
     * removing slot 0 moves slot 1 down to slot 0.
     */
    public void removeLayout(BaseActivity activity,BaseLayout layout){
        if (mLayoutList != null){
            mLayoutList.remove(layout);
            if (activity != null && mLayoutList.size() > 0){
                for (BaseLayout layout1 : mLayoutList) {
                    if (layout1.isShow()){
                        layout1.show(activity, (ViewGroup) activity.getContentView(), mLayoutList.indexOf(layout1));
                    }
                }
            }
        }
    }

    /**
     * Empties the list without dismissing any view.
     */
    public void clearAll(){
        if (mLayoutList != null){
            mLayoutList.clear();
        }
    }

    /**
     * Hides the view but leaves the layout in the list, so it keeps its slot and later layouts do
     * not shift.
     */
    public void dismiss(BaseLayout layout){
        if (layout != null){
            layout.dismiss();
        }
    }
}
