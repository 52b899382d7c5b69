/*
 * Path templates that callers format with String.format, filling the two %s slots and the %d slot
 * after students.
 */
package com.xh.calendar_service.config;

public class CalendarUrl {

	public static final String API_V1 = "/api/v1";
	public static final String URL_GET_CALENDAR = API_V1+"/one-lesson/classroom/%s/desktop/%s/students/%d/tasks";

	//查询上课进度接口
	public static final String URL_GET_REPORT_PROGRESS = API_V1+"/one-lesson/classroom/%s/desktop/%s/students/%d/report";

}
