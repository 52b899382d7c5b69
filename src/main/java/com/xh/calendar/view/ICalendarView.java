/*
 * Declares how a calendar view and its pager exchange state: the calendar type, the pivot,
 * initial, middle and current-page dates, per-page date lists, distances from the top, slide
 * updates and a refresh request.
 */
package com.xh.calendar.view;

import com.xh.calendar.enumeration.CalendarType;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * 日历视图和Pager之间交互接口
 */

public interface ICalendarView {

    CalendarType getCalendarType();

    LocalDate getPivotDate();

    void updateSlideDistance(int dy);

    void notifyCalendarView();

    List<LocalDate> getCurrPagerDateList();

    List<LocalDate> getCurrPagerCheckDateList();

    int getPivotDistanceFromTop();

    int getDistanceFromTop(LocalDate localDate);

    LocalDate getMiddleLocalDate();

    LocalDate getPagerInitialDate();

    LocalDate getToday();

    LocalDate getCurrPagerFirstDate();

}
