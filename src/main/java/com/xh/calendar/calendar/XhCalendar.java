/*
 * Horizontal row of seven TextViews showing the week around mSelectedDate. init creates the cells,
 * and a click turns a cell index into a date counted from the current week start. selectDate
 * stores that date, redraws, and tells the listener. notifyCalendar recomputes text and colours
 * from XhCalendarDataManager. Until init runs, mDayViews is empty, so notifyCalendar draws
 * nothing.
 */
package com.xh.calendar.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.R;
import com.xh.calendar.XhCalendarDataManager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * The class calendar: one row with the seven days of the week of the selected date (the week starts
 * on Monday, or on Sunday when firstDayOfWeek is not 301). A tap selects a day; days that have
 * classes (XhCalendarDataManager.hasClass) are shown bold and in the mark colour, the selected day
 * in the selection colour.
 */
public class XhCalendar extends LinearLayout {
    /**
     * Attribute value meaning Monday-first; it is also the default, so a missing firstDayOfWeek
     * gives Monday-first weeks.
     */
    private static final int MONDAY_FIRST = 301;
    private static final int COLOR_TEXT = 0xFF444444;
    private static final int COLOR_MARK = 0xFF2E7D32;
    private static final int COLOR_SELECTED = 0xFF1565C0;

    private final boolean mMondayFirst;
    private final List<TextView> mDayViews = new ArrayList<>();
    private LocalDate mSelectedDate = new LocalDate();
    private CalendarScrollListener mCalendarScrollListener;
    private OnDateSelectedListener mOnDateSelectedListener;

    /**
     * Fold state of the calendar between its week row (minDistance) and its full height
     * (maxDistance).
     */
    public interface CalendarScrollListener {
        void onCalendarScroll(float curDistance, float minDistance, float maxDistance);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(LocalDate localDate);
    }

    public XhCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AbstractCalendar);
        mMondayFirst = typedArray.getInt(R.styleable.AbstractCalendar_firstDayOfWeek, MONDAY_FIRST) == MONDAY_FIRST;
        // recycle returns the TypedArray to its pool, so the attribute must be read before this
        // line.
        typedArray.recycle();
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds the day cells and shows the week of today.
     */
    public void init() {
        // Clearing both the child views and the list lets init run again without doubling the
        // cells.
        removeAllViews();
        mDayViews.clear();
        for (int i = 0; i < DateTimeConstants.DAYS_PER_WEEK; i++) {
            TextView dayView = new TextView(getContext());
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(0, 16, 0, 16);
            // A final copy of i for the lambda. A click adds index days to the start of the week
            // of mSelectedDate at click time; index 2 is the third day shown.
            final int index = i;
            dayView.setOnClickListener(v -> selectDate(getWeekStart(mSelectedDate).plusDays(index)));
            // Width 0 with weight 1 splits the row into seven equal cells.
            addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mDayViews.add(dayView);
        }
        notifyCalendar();
    }

    public void setCalendarScrollListener(CalendarScrollListener calendarScrollListener) {
        this.mCalendarScrollListener = calendarScrollListener;
        if (calendarScrollListener != null) {
            // only the week row is shown: the calendar stays folded
            calendarScrollListener.onCalendarScroll(0, 0, 1);
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.mOnDateSelectedListener = onDateSelectedListener;
    }

    public LocalDate getSelectedDate() {
        return mSelectedDate;
    }

    /**
     * There is no check for an equal date, so selecting the same day again redraws and notifies
     * again.
     */
    public void selectDate(LocalDate localDate) {
        mSelectedDate = localDate;
        notifyCalendar();
        if (mOnDateSelectedListener != null) {
            mOnDateSelectedListener.onDateSelected(localDate);
        }
    }

    public LocalDate getWeekStart(LocalDate localDate) {
        // withDayOfWeek stays inside the ISO week, which runs Monday to Sunday, so this is the
        // Monday on or before the date.
        LocalDate monday = localDate.withDayOfWeek(DateTimeConstants.MONDAY);
        if (mMondayFirst) {
            return monday;
        }
        // Sunday-first: a Sunday starts its own week, and any other day belongs to the week
        // starting the day before its Monday. A Wednesday maps to Monday minus one, the Sunday
        // before it.
        return localDate.getDayOfWeek() == DateTimeConstants.SUNDAY ? localDate : monday.minusDays(1);
    }

    /**
     * Shows the week of the selected date again, with the current class marks.
     */
    public void notifyCalendar() {
        LocalDate weekStart = getWeekStart(mSelectedDate);
        for (int i = 0; i < mDayViews.size(); i++) {
            LocalDate day = weekStart.plusDays(i);
            TextView dayView = mDayViews.get(i);
            dayView.setText(String.valueOf(day.getDayOfMonth()));
            boolean hasClass = XhCalendarDataManager.getInstance().hasClass(day);
            boolean selected = day.equals(mSelectedDate);
            dayView.setTypeface(null, hasClass ? Typeface.BOLD : Typeface.NORMAL);
            // Selection takes precedence over the class mark for colour: a selected day with
            // classes shows white text on the selection colour, but stays bold.
            dayView.setTextColor(selected ? Color.WHITE : hasClass ? COLOR_MARK : COLOR_TEXT);
            dayView.setBackgroundColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
        }
    }
}
