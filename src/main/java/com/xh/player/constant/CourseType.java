/*
 * Lists the course content kinds as string constants whose values equal their names, from NONE to
 * IMAGES_ZIP.
 */
package com.xh.player.constant;

public class CourseType {
    public static final String NONE = "NONE";
    public static final String IMAGE = "IMAGE";
    public static final String CWP = "CWP";
    public static final String PDF = "PDF";
    public static final String PPT = "PPT";
    public static final String PAGES = "PAGES";
    /**
     * 压缩图片文件类型
     **/
    public static final String IMAGES_ZIP = "IMAGES_ZIP";


}
