/*
 * Moves whatever children are declared inside this layout into a panel that can be dragged up and
 * down from its top strip. On a measure pass with real children, onMeasure detaches them, inflates
 * the sheet layout into itself and re-adds them inside the inner BottomSheetView; passes where the
 * sole child already holds the sheet just measure normally. A stored preference flag keeps the
 * guide overlay visible only until it has been shown once. setMaxHeight can be called before that
 * restructuring; the request is then held in needSetMaxHeight and applied once the sheet exists.
 */
package com.xh.answersheet.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.xh.answersheet.R;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 将子view移入可上下拖动的底部面板中，首次展示时显示引导层
 */
public class SlideBottomSheetView extends FrameLayout {

    private List<View> viewList = new ArrayList<>();
    private BottomSheetView bottomSheetView;
    private View clGuide;
    private boolean needSetMaxHeight = false; //布局加载前请求展开时记录，加载后再展开

    public SlideBottomSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlideBottomSheetView(Context context) {
        this(context, null);
    }

    public SlideBottomSheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Restructuring is skipped when there is nothing to wrap or when the single child already
        // contains the sheet, otherwise every measure pass would wrap the sheet inside a new
        // sheet.
        if(getChildCount() == 0 || (getChildCount() == 1 && getChildAt(0).findViewById(R.id.fl_bottom_sheet) != null)){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Children are copied out before removeAllViews, which empties the child list; clearing
        // viewList first keeps views from an earlier pass from being re-added.
        viewList.clear();
        for(int i = 0; i < getChildCount(); i++){
            viewList.add(getChildAt(i));
        }
        removeAllViews();
        // Passing this as root attaches the inflated sheet layout directly as this view's content.
        LayoutInflater.from(getContext()).inflate(R.layout.view_slide_bottom_sheet ,this);
        bottomSheetView = findViewById(R.id.fl_bottom_sheet);
        clGuide = findViewById(R.id.cl_guide);
        // The flag is written as soon as the guide is shown, so later inflations keep the guide
        // hidden.
        Boolean hasShown = XHSPUtil.get("answer_card_result_guide", false);
        clGuide.setVisibility(hasShown ? GONE : VISIBLE);
        if(!hasShown){
            XHSPUtil.put("answer_card_result_guide", true);
        }
        // With no pending request the panel starts collapsed; a request made before inflation
        // opens it fully and is then cleared so it applies once.
        if(!needSetMaxHeight){
            bottomSheetView.resetTranslationY();
        }else{
            setMaxHeight();
            needSetMaxHeight = false;
        }
        // The original children go into the sheet in their original order.
        for(View view : viewList){
            bottomSheetView.addView(view);
        }
        // Measuring after the rebuild lets the new hierarchy be sized in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Tapping the guide only hides it on screen; the stored flag was already set above.
        clGuide.setOnClickListener(v ->{
            clGuide.setVisibility(GONE);
        });
    }

    /**
     * clGuide is assigned only during restructuring, so null here means the sheet is not inflated
     * yet and the request must be deferred.
     */
    public void setMaxHeight(){
        if(clGuide != null){
            bottomSheetView.setMaxHeight();
        }else {
            needSetMaxHeight = true;
        }
    }

    /**
     * Panel whose visible height changes by shifting it down with a view translation between 0
     * (fully open) and DEFAULT_TRANSLATION_Y (collapsed), with bottom padding equal to the shift
     * so content stays inside the part that remains visible.
     */
    public static class BottomSheetView extends FrameLayout {
        //初始大小
        private final int DEFAULT_HEIGHT = (int) getContext().getResources().getDimension(R.dimen.dp_200);
        //展开的100%大小
        private final int MAX_HEIGHT = (int) getContext().getResources().getDimension(R.dimen.dp_600);
        //点击事件可以用的区域高度
        private final int CLICK_AVAILABLE_AREA = (int) getContext().getResources().getDimension(R.dimen.dp_48);
        //默认定位
        private final int DEFAULT_TRANSLATION_Y = MAX_HEIGHT - DEFAULT_HEIGHT;
        //当前实际定位
        private int translationY = DEFAULT_TRANSLATION_Y;
        //点击的地方
        private float downRawY, downY;


        public BottomSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public BottomSheetView(Context context) {
            this(context, null);
        }

        public BottomSheetView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Raw screen y is kept for computing deltas, and local y decides whether the press
            // began in the drag strip; returning true makes later events of the gesture arrive
            // here.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                downRawY = event.getRawY();
                downY = event.getY();
                return true;
            }else if(event.getAction() == MotionEvent.ACTION_MOVE && downY < CLICK_AVAILABLE_AREA){
                //按下位置在顶部可拖动区域内
                float rawY = event.getRawY();
                // Raw coordinates are used because the view moves while dragging, which would skew
                // local y; resetting downRawY makes each offset incremental, e.g. 900 then 880
                // gives -20 and the panel rises by 20 px.
                float offset = rawY - downRawY;
                downRawY = rawY;
                Log.e("123", "deltaY:" + offset);
                //控制translationY大小在[0, MAX_HEIGHT - DEFAULT_HEIGHT]这个区域，相当于[MAX_HEIGHT, DEFAULT_HEIGHT]这个区域
                translationY += offset;
                // The compound add truncates the float sum to int; the clamp then bounds it, e.g.
                // if MAX_HEIGHT were 600 px and DEFAULT_HEIGHT 200 px, 390 + 30 becomes 400 and 10
                // - 30 becomes 0.
                if(translationY > DEFAULT_TRANSLATION_Y){
                    translationY = DEFAULT_TRANSLATION_Y;
                }
                if(translationY < 0){
                    translationY = 0;
                }
                Log.e("123", "translationY:" + translationY);
                // Translation and padding move together so the shifted-out area is not laid out
                // with content.
                setTranslationY(translationY);
                //由于setTranslationY是移动了自身，所以需要加Padding
                setPadding(0, 0, 0, translationY);
                return true;
            }
            // Other events, including moves that began below the drag strip, are consumed without
            // changing the position.
            return true;
        }

        /**
         * Puts the panel at the collapsed offset with matching padding.
         */
        public void resetTranslationY(){
            setTranslationY(DEFAULT_TRANSLATION_Y);
            setPadding(0, 0, 0, DEFAULT_TRANSLATION_Y);
        }

        /**
         * Opens the panel fully; the field is zeroed too, so the next drag starts from the top.
         */
        public void setMaxHeight(){
            translationY = 0;
            setTranslationY(0);
            setPadding(0, 0, 0, 0);
        }
    }

}
