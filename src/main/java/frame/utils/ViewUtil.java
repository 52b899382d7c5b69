/*
 * Helpers to detach, attach, look up and show or hide child views. One helper inserts a child in
 * order of a ViewLevel tag stored under R.id.view_level. That level-based addView puts the new
 * view after every child whose level is less than or equal to its own. Children added in ascending
 * level order therefore keep higher levels later in child order, and equal levels in the order
 * they were added. A child without a tag counts as NONE (0).
 */
package frame.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.xh.business_module.R;

public class ViewUtil {
    public static void removeFromParent(View view ) {
        if( view == null ) {
            return;
        }
        ViewParent parent = view.getParent();
        if( parent instanceof ViewGroup ) {
            ViewGroup viewGroup = (ViewGroup) parent;
            try {
                // Exceptions from removeView are printed and swallowed.
                viewGroup.removeView(view);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static boolean addView(View view ,ViewGroup viewGroup ) {
        if( view == null ) {
            return false;
        }
        boolean isAdded;
        // A view that already has a parent is left where it is, and the method returns false.
        if(view.getParent() == null) {
            try {
                viewGroup.addView(view);
            }catch (Exception e){
                e.printStackTrace();
            }
            isAdded = true;
        }else {
            isAdded = false;
        }
        return isAdded;
    }

    public static boolean addView(View view ,ViewGroup viewGroup ,int index) {
        if( view == null ) {
            return false;
        }
        boolean isAdded;
        if(view.getParent() == null) {
            try {
                // The index goes straight to ViewGroup.addView; an exception such as an
                // out-of-range index is printed and swallowed.
                viewGroup.addView(view , index);
            }catch (Exception e){
                e.printStackTrace();
            }
            isAdded = true;
        }else {
            isAdded = false;
        }
        return isAdded;
    }

    public static View getViewByIndex(ViewGroup viewGroup , int index) {
        if( viewGroup == null ) {
            return null;
        }

        // An out-of-range index returns null instead of throwing.
        if( index < 0 || index >= viewGroup.getChildCount() ) {
            return null;
        }

        return viewGroup.getChildAt(index);
    }

    /**
     * 设置只显示specifyView
     */
    public static void setShowOnlyView(boolean show ,View specifyView) {
        if( specifyView == null ) {
            return;
        }
        ViewParent viewParent = specifyView.getParent();
        if( viewParent == null ) {
            return;
        }
        // The cast assumes the parent is a ViewGroup; any other ViewParent throws
        // ClassCastException.
        ViewGroup viewGroup = (ViewGroup) viewParent;
        int childCount = viewGroup.getChildCount();
        // With show true, specifyView is VISIBLE and its siblings INVISIBLE; with show false this
        // is reversed. INVISIBLE views still take up layout space.
        for( int index = 0 ; index < childCount ; index++ ) {
            View view = viewGroup.getChildAt(index);
            if( view == specifyView ) {
                if( show ) {
                    view.setVisibility(View.VISIBLE);
                }else {
                    view.setVisibility(View.INVISIBLE);
                }
            }else {
                if( show ) {
                    view.setVisibility(View.INVISIBLE);
                }else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public static void addView(ViewGroup viewGroup , View view , ViewLevel viewLevel) {
        int childCount = viewGroup.getChildCount();
        int level = viewLevel.level;
        int curIndex = 0;
        // Counts children whose level is at most the new one. For example, children tagged NONE,
        // LOW and HIGH with a MEDIUM view being added give curIndex 2, so it goes in before HIGH.
        for( int index = 0 ; index < childCount ; index++ ) {
            View child = viewGroup.getChildAt(index);
            ViewLevel curViewLevel = ViewLevel.NONE;
            Object tag = child.getTag(R.id.view_level);
            if( tag instanceof ViewLevel) {
                curViewLevel = (ViewLevel) tag;
            }
            if( curViewLevel.level <= level ) {
                curIndex++;
            }
        }

        // Tags the new view so later level-based inserts see its level.
        view.setTag(R.id.view_level , viewLevel);
        Log.d("ViewUtil", "addView: childSize = " + childCount + " curIndex = " + curIndex);
        viewGroup.addView(view , curIndex);
    }

    public enum ViewLevel{
        NONE(0),LOW(1), MEDIUM(100), HIGH(1000) , HIGH_2(2000) , HIGH_3(3000);

        /**
         * Compared with <=, so a larger value places the view later among its siblings.
         */
        int level;

        ViewLevel(int level) {
            this.level = level;
        };
    }
}
