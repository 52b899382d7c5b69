/*
 * Holds shared string names for course files: file extensions, the JSON config type tag, fixed
 * directory and file names, and the line separator. It also holds a maker version code and name.
 */
package com.xh.player.constant;

public class CourseConstant {

    /**
     * Both extensions include the leading dot, so they are full suffixes rather than bare
     * extension names.
     */
    public static final String CONFIG_FILE_EXT = ".tcwe";
    public static final String COURSE_CONFIG_TYPE_JSON = "JSON";

    public static final String COURSE_FILE_EXT = ".mcwp";


    public static final String AUDIO_FILE_NAME = "microRecordAudio";
    public static final String RECORD_FILE_NAME = "recordFile";

    /**
     * This is a fixed \n, not the platform line separator.
     */
    public static final String NEW_LINE = "\n";

    public static final String DIRECTORY_AUDIO = "VoiceFile";
    public static final String DIRECTORY_RECORD = "VideoRecordFile";
    public static final String DIRECTORY_PDF = "pdf";
    public static final String DIRECTORY_PDF_NOTE = "pdfNote";
    public static final String DIRECTORY_AUDIO_AMPLITUDE = "audioAmplitude";
    public static final String AUDIO_AMPLITUDE = "audioAmplitudeData";
    public static final String ANDROID_AMR = "android_make";
    public static final String OBJECT_FILE = "ObjectFile";
    public static final String PDF_FILE_EXT = ".pdf";

    public static final String THUMBNAIL_PATH = "thumbnail";


    public static final String DIR_STANDARD_PICTURE = "StandardPicture";
    /**
     * Unlike the other members, these two are not final, so they can be reassigned at runtime.
     */
    public static int MAKER_VERSION_CODE = 220;
    public static String MAKER_VERSION_NAME = "v3.3.9.20210422";
}
