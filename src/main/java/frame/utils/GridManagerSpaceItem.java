/*
 * Adds spacing around the items of a RecyclerView grid. For each child, getItemOffsets works out
 * its row and column from the adapter position and the fixed span count. Outer edges get the
 * border sizes and inner edges get mSpace. Borders stay zero until setBorderSize is called, and
 * the start of the last row is recomputed on every call from the current item count.
 */
package frame.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description:网格管理 空隙设置
 */
public class GridManagerSpaceItem extends RecyclerView.ItemDecoration {
    /**
     * Each item puts this on each inner side, so two neighbouring items end up 2 × mSpace apart,
     * which is the value getSpace returns.
     */
    private int mSpace;//视图间距 双倍
    private int spanCount;//总列数
    /**
     * Adapter position where the last row starts. It is recomputed inside each getItemOffsets call
     * before it is read.
     */
    private int firstBottomIndex;//第一底部视图位置

    private int borderLeft;
    private int borderRight;
    private int borderTop;
    private int borderBottom;

    public GridManagerSpaceItem(int space,int spanCount) {
        this.mSpace = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);  // 当前view的 position 为 从0开始数
        //总子项数
        int itemCount = parent.getAdapter().getItemCount();
        //最后一个 全铺行位置
        if(itemCount%spanCount==0){
            firstBottomIndex = itemCount-spanCount;//整除减少一排
        }else {
            firstBottomIndex = itemCount/spanCount*spanCount;//剩余部分独占一排
        }

        //顶部
        if(position<spanCount){
            outRect.top = borderTop;
        }else {
            outRect.top = mSpace;
        }

        //底部
        if(position >= firstBottomIndex){
            outRect.bottom = borderBottom;
        }else {
            outRect.bottom = mSpace;
        }

        //左边
        if(position%spanCount==0){
            outRect.left = borderLeft;
        }else {
            outRect.left = mSpace;
        }
        //右边
        if(position%spanCount==spanCount-1){
            outRect.right = borderRight;
        }else {
            outRect.right = mSpace;
        }
    }

    /**
     * 设置边框宽度
     * @param borderLeft
     * @param borderTop
     * @param borderRight
     * @param borderBottom
     */
    public void setBorderSize(int borderLeft,int borderTop,int borderRight,int borderBottom){
        this.borderBottom = borderBottom;
        this.borderLeft = borderLeft;
        this.borderRight = borderRight;
        this.borderTop = borderTop;
    }

    /**
     * 获取左边框
     * @return
     */
    public int getBorderLeft(){
        return borderLeft;
    }

    /**
     * 获取右边框
     * @return
     */
    public int getBorderRight(){
        return borderRight;
    }

    /**
     * 获取间距
     * @return
     */
    public int getSpace() {
        return mSpace*2;
    }

}
