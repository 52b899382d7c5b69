/*
 * Builds local file paths for one question and student, and scans a cache folder for teacher
 * correction files that still need uploading. Paths follow one layout: the base path, a fixed
 * strokes folder, the answer sheet id, a folder named from the question index chain, then the
 * student id and a file name. The scan reads that layout back, treating each child folder as one
 * student and recognising files by name suffix.
 */
package com.xh.answersheet.common.widget.simple.utils;

import com.xh.answersheet.common.widget.simple.bean.TeaCorrectReqBean;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.log.HLog;

import frame.utils.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnswerSheetFileUtils {

    private static final String TAG = "AnswerSheetFileUtils";

    /**
     * These names both build files and recognise them in the scan. Renaming one leaves files
     * already on disk unmatched.
     */
    private static final String LOCAL_ANSWER = "local_answer";
    private static final String ANSWER_FILE_EXTENSION = "stu.answer";
    private static final String STU_ANSWER_THUMB = "stu_answer_thumb.webp";
    /**
     * Used here only for matching. The online suffix starts with a dot, so it matches names ending
     * in ".online_correct". The local one matches any name ending in "tea.local_correct".
     */
    private static final String LOCAL_CORRECT_FILE_EXTENSION = "tea.local_correct";
    private static final String ONLINE_CORRECT_FILE_EXTENSION = ".online_correct";

    public static String getStuAnswerDownloadFilePath(String answerSheetId, int[] numIndex, int stuId) {
        return initAnswerSheetFilePath(answerSheetId, numIndex, stuId, ANSWER_FILE_EXTENSION);
    }

    public static String getAnswerSheetLocalThumbPath(String answerSheetId, int[] numIndex, int stuId) {
        return initAnswerSheetFilePath(answerSheetId, numIndex, stuId, STU_ANSWER_THUMB);
    }

    private static String initAnswerSheetFilePath(String answerSheetId, int[] numIndex, int stuId, String filePath) {
        HLog.d(TAG, "initAnswerSheetFilePath: answerSheetId=" + answerSheetId + " numIndex=" + numIndex + " stuId" + stuId + " fileName=" + filePath);
        // Example: sheet "A1", numIndex {2,5} and student 7 give
        // <base>/ztktv4_strokes/A1/local_answer2-5-/7/stu.answer.
        return getSingleSimpleFileRoot(answerSheetId, numIndex) + stuId + File.separator + filePath;
    }

    /**
     * Every index is followed by "-", so the folder name keeps a trailing dash. An empty array
     * leaves just "local_answer", and a null array throws in the loop.
     */
    public static String getSingleSimpleFileRoot(String answerSheetId, int[] numIndex) {
        StringBuilder numIndexS = new StringBuilder();
        for (int item : numIndex) {
            numIndexS.append(item).append("-");
        }
        return FilePathUtil.getZalneRexFileBasePath() + File.separator
                + "ztktv4_strokes"
                + File.separator
                + answerSheetId + File.separator +
                LOCAL_ANSWER + numIndexS + File.separator;
    }

    /**
     * Puts newIndex in front of oldIndex: old {3,4} with new 1 gives {1,3,4}. Both inputs are left
     * unchanged, and varargs lets callers pass plain ints.
     */
    public static int[] createNewNumIndex(int[] oldIndex, int... newIndex) {
        int[] result = new int[oldIndex.length + newIndex.length];
        System.arraycopy(newIndex, 0, result, 0, newIndex.length);
        System.arraycopy(oldIndex, 0, result, newIndex.length, oldIndex.length);
        return result;
    }

    //=========================教师批改上传=====================================

    public static List<TeaCorrectReqBean.SingleStuCorrectBean> checkLocalCacheCorrectStrokes(String localCacheDir) {
        // Returns one entry per student folder whose local correction file is new or differs from
        // its downloaded online copy. A folder that is missing or cannot be listed gives an empty
        // list.
        List<TeaCorrectReqBean.SingleStuCorrectBean> needUploadList = new ArrayList<>();
        File sheetFile = new File(localCacheDir);
        File[] stuAnswerFiles = sheetFile.listFiles();
        if (stuAnswerFiles != null) {
            for (File stuAnswerFile : stuAnswerFiles) {
                String stuId = stuAnswerFile.getName();
                // Skips names that are empty or the text "null"; such names would also fail Long
                // parsing in SingleStuCorrectBean.
                if (TextUtil.isEmpty(stuId) || TextUtil.equals("null", stuId)) {
                    continue;
                }
                if (stuAnswerFile.isDirectory()) {
                    File[] files = stuAnswerFile.listFiles();
                    if (files != null) {
                        String localCorrect = "";
                        String onlineCorrect = "";
                        String thumbnail = "";
                        // If several files share a suffix, the last one listed wins, and listFiles
                        // gives no fixed order.
                        for (File file : files) {
                            String filePath = file.getName();
                            if (filePath.endsWith(LOCAL_CORRECT_FILE_EXTENSION)) {
                                localCorrect = file.getAbsolutePath();
                            }
                            if (filePath.endsWith(ONLINE_CORRECT_FILE_EXTENSION)) {
                                onlineCorrect = file.getAbsolutePath();
                            }
                            if (filePath.endsWith(STU_ANSWER_THUMB)) {
                                thumbnail = file.getAbsolutePath();
                            }
                        }
                        // The thumbnail may stay an empty string when no thumbnail file exists;
                        // the entry is added anyway.
                        if (!TextUtil.isEmpty(localCorrect)) {
                            if (TextUtil.isEmpty(onlineCorrect)) {
                                //说明还没上传，直接上传就可以了
                                needUploadList.add(new TeaCorrectReqBean.SingleStuCorrectBean(stuId, localCorrect, thumbnail));
                            } else {
                                // File content, not timestamps, decides this, so an identical
                                // re-save is not queued again.
                                if (!SimpleCommonUtils.compareFileContent(localCorrect, onlineCorrect)) {
                                    //说明文件不一样，需要重新上传了
                                    needUploadList.add(new TeaCorrectReqBean.SingleStuCorrectBean(stuId, localCorrect, thumbnail));
                                }
                            }
                        }
                    }
                }
            }
        }
        return needUploadList;
    }

}
