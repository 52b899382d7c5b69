/*
 * Builds a per-classroom hidden storage directory for student quick-answer files and hands out its
 * temporary strokes subfolder; init must run before getTempStrokesPath.
 */
package com.xh.quickanswerstu.viewmodel.config;

import com.xh.business_module.fileconfig.FilePathUtil;

import frame.utils.FileUtil;

import java.io.File;

/**
 * 学生端抢答配置
 */
public class QuickAnswerStuConfig {
    private static final String QUICK_BASE = "quick_answer_stu";
    private static final String TEMP_STROKES_PATH = "temp_strokes";
    private static String mFileBasePath;

    public static void init(String classroomId)
    {
        mFileBasePath = FilePathUtil.getZalneRexFileBasePath() + "_" + classroomId + File.separator + QUICK_BASE;
        FileUtil.initHideDirectory(mFileBasePath);
    }

    public static String getTempStrokesPath()
    {
        // Before init, mFileBasePath is null and Java string concatenation yields a path that
        // starts with "null".
        return mFileBasePath + File.separator + TEMP_STROKES_PATH;
    }
}
