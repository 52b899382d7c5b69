/*
 * Drop-down popup offering four search categories. Tapping one highlights only that row, records
 * its type constant and its displayed label, reports both to the type listener, then closes. It
 * starts on the room-name row. Each show() passes the current label to the show listener so the
 * caller can echo the active category.
 */
package com.xh.smartclassstu.weiget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xh.smartclassstu.R;

import java.util.ArrayList;
import java.util.List;

public class SearchClassRoomPopupWindow extends PopupWindow implements View.OnClickListener{

    /**
     * Type codes reported to OnTypeClickListener; selectType picks them by view id, not by
     * position in typeList, whose order places the room-id row second.
     */
    public static final int ROOM_NAME = 0;
    public static final int TEACHER_NAME = 1;
    public static final int ROOM_ID = 2;
    public static final int TOTAL = 3;

    /**
     * Label of the current choice; starts as a fixed default paired with ROOM_NAME, then is copied
     * from the tapped TextView's text.
     */
    private String selectText;

    public String getSelectText() {
        return selectText;
    }

    public int getType() {
        return type;
    }

    private int type;

    private View contentView;

    private TextView classRoomTv;
    private TextView classIdTv;
    private TextView teacherNameTv;
    private TextView totalTv;

    /**
     * Holds all four option views so selectType can clear every highlight and set exactly one.
     */
    private List<TextView> typeList;

    private OnTypeClickListener clickListener;
    private OnShowListener showListener;

    public SearchClassRoomPopupWindow(Context context) {
        super(context);
        typeList = new ArrayList<>();
        type = ROOM_NAME;
        selectText = "课堂名称";

        initView(context);
    }


    private void initView(Context context) {
        // Fixed popup width from a dimension resource; the height wraps the inflated layout.
        int width = (int) context.getResources().getDimension(R.dimen.dp_200);

        contentView = LayoutInflater.from(context).inflate(R.layout.search_class_room_popup, null);
        setContentView(contentView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // A non-null background lets touches outside the popup dismiss it together with
        // setOutsideTouchable.
        setBackgroundDrawable(new BitmapDrawable());

        classRoomTv =  contentView.findViewById(R.id.room_name);
        classIdTv = contentView.findViewById(R.id.room_id);
        teacherNameTv =  contentView.findViewById(R.id.teacher_name);
        totalTv = contentView.findViewById(R.id.total);

        typeList.add(classRoomTv);
        typeList.add(classIdTv);
        typeList.add(teacherNameTv);
        typeList.add(totalTv);

        // Initial highlight mirrors type = ROOM_NAME, which the constructor sets before calling
        // initView.
        classRoomTv.setSelected(true);

        classRoomTv.setOnClickListener(this);
        classIdTv.setOnClickListener(this);
        teacherNameTv.setOnClickListener(this);
        totalTv.setOnClickListener(this);

    }

    public void show(View v, int x, int y) {
        // Early return keeps the show listener from firing again while the popup is already
        // visible.
        if (isShowing()) {
            return;
        }
        showAsDropDown(v, x, y);

        if (showListener != null) {
            showListener.onShowAction(selectText);
        }
    }

    @Override
    public void onClick(View v) {
        selectType(v.getId());
    }

    private void selectType(int resId) {
        // Marks only the view whose id equals resId; every other option is deselected.
        for (int i = 0, size = typeList.size(); i < size; i++) {
            TextView tv = typeList.get(i);
            tv.setSelected(tv.getId() == resId);
        }

        // An id matching none of the four branches leaves type and selectText unchanged, yet the
        // listener below still fires and the popup closes.
        if (resId == R.id.room_name) {
            type = ROOM_NAME;
            selectText = classRoomTv.getText().toString();
        } else if (resId == R.id.room_id) {
            type = ROOM_ID;
            selectText = classIdTv.getText().toString();
        } else if (resId == R.id.teacher_name) {
            type = TEACHER_NAME;
            selectText = teacherNameTv.getText().toString();
        } else if (resId == R.id.total) {
            type = TOTAL;
            selectText = totalTv.getText().toString();
        }

        if (clickListener != null) {
            clickListener.onTypeClick(type, selectText);
        }

        // Guards the dismiss because selection can be triggered while the popup is not on screen.
        if (isShowing()) {
            dismiss();
        }
    }

    public void setOnShowListener(OnShowListener listener) {
        this.showListener = listener;
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnTypeClickListener {
        void onTypeClick(int type, String text);
    }

    public interface OnShowListener {
        void onShowAction(String text);
    }

}
