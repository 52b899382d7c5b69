/*
 * Holds string keys and tags for section entities. The config extension and JSON tag repeat the
 * values in CourseConstant.
 */
package com.xh.player.constant;

public class SectionEntityConstant {

    public static final String CONFIG_FILE_EXT = ".tcwe";
    public static final String COMPILE_XH_HAND_WRITE = "compile_xh_hand_write";
    public static final String COURSE_CONFIG_TYPE_JSON = "JSON";

    /**
     * Each KEY_ value ends in a space, so it works as a prefix followed directly by its data.
     */
    public final static String KEY_OBJECT_NAME = "ObjectName ";//图片,TXT,PPT等文件名字
    public final static String KEY_STANDAR_PICTURE = "StandardPicture ";
    public final static String KEY_SCALE = "Scale ";
    public final static String KEY_PPT_INFO = "PowerPointInfo ";//PPT信息
    public final static String KEY_HANDWRITING_INFO = "HandWritingInfo ";//手写(写的是:Pen color;width X1,Y1,X2,Y2,X3,Y3)
    public final static String KEY_SCALE_INFO = "ScaleInfo ";//手写scale信息(当前画板缩放比例（写的是:ScaleInfo height*width)
    public final static String KEY_NEW_LAYER = "NewLayer ";//新的层(换页)


}
