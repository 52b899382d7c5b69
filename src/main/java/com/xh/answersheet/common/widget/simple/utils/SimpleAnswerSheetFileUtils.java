/*
 * Does the same path building and correction scan as AnswerSheetFileUtils, adding a scan-topic
 * folder after the answer sheet id and taking string student ids. It also builds paths for teacher
 * correction files. The int overloads put questionNum ahead of numTitle to form the index chain,
 * while the String overloads take the chain ready-made. Each path getter goes through
 * initAnswerSheetFilePath and getSingleSimpleFileRoot. checkLocalCacheCorrectStrokes reads the
 * same student-folder layout back, pairing the local correction file with the downloaded online
 * copy to decide what to upload.
 */
package com.xh.answersheet.common.widget.simple.utils;

import com.xh.answersheet.common.widget.simple.bean.TeaCorrectReqBean;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.log.HLog;

import frame.utils.FileUtil;
import frame.utils.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SimpleAnswerSheetFileUtils {

    /**
     * Reuses AnswerSheetFileUtils' simple name, so log lines from both classes share one tag.
     */
    private static final String TAG = AnswerSheetFileUtils.class.getSimpleName();

    private static final String LOCAL_ANSWER = "local_answer";
    private static final String ANSWER_FILE_EXTENSION = "stu.answer";
    private static final String STU_ANSWER_THUMB = "stu_answer_thumb.webp";
    private static final String LOCAL_CORRECT_FILE_EXTENSION = "tea.local_correct";
    private static final String ONLINE_CORRECT_FILE_EXTENSION = ".online_correct";

    public static String getStuAnswerDownloadFilePath(String answerSheetId, int scanTopicIndex, int questionNum, int[] numTitle, int stuId) {
        HLog.d(TAG, "getStuAnswerDownloadFilePath: answerSheetId=" + answerSheetId + " scanTopicIndex=" + scanTopicIndex + " questionNum=" + questionNum + " stuId" + stuId);
        // Builds the chain with questionNum first, the same result as
        // AnswerSheetFileUtils.createNewNumIndex(numTitle, questionNum).
        int[] numIndex = new int[numTitle.length + 1];
        numIndex[0] = questionNum;
        System.arraycopy(numTitle, 0, numIndex, 1, numTitle.length);
        // Example: questionNum 3, numTitle {1,2}, scanTopicIndex 0 and student 9 give chain
        // {3,1,2} and <base>/ztktv4_strokes/<sheet>/0/local_answer-3-1-2--/9/stu.answer.
        return initAnswerSheetFilePath(answerSheetId, scanTopicIndex + "", numIndex, stuId + "", ANSWER_FILE_EXTENSION);
    }

    /**
     * Uses the same chain as the download path above and differs only in the file name, so the
     * answer and its thumbnail share one student folder.
     */
    public static String getAnswerSheetLocalThumbPath(String answerSheetId, int scanTopicIndex, int questionNum, int[] numTitle, int stuId) {
        HLog.d(TAG, "getAnswerSheetLocalThumbPath: answerSheetId=" + answerSheetId + " scanTopicIndex=" + scanTopicIndex + " questionNum=" + questionNum + " stuId" + stuId);
        int[] numIndex = new int[numTitle.length + 1];
        numIndex[0] = questionNum;
        System.arraycopy(numTitle, 0, numIndex, 1, numTitle.length);
        return initAnswerSheetFilePath(answerSheetId, scanTopicIndex + "", numIndex, stuId + "", STU_ANSWER_THUMB);
    }

    /**
     * String overload: numIndex is used as given, and stuId enters the path as text, so a null id
     * becomes the folder "null".
     */
    public static String getAnswerSheetLocalThumbPath(String answerSheetId, String scanTopicId, int[] numIndex, String stuId) {
        HLog.d(TAG, "getAnswerSheetLocalThumbPath: answerSheetId=" + answerSheetId + " answerStringId=" + scanTopicId + " stuId" + stuId);
        return initAnswerSheetFilePath(answerSheetId, scanTopicId, numIndex, stuId, STU_ANSWER_THUMB);
    }

    public static String getStuAnswerDownloadFilePath(String answerSheetId, String scanTopicId, int[] numIndex, String stuId) {
        HLog.d(TAG, "getStuAnswerDownloadFilePath: answerSheetId=" + answerSheetId + " answerStringId=" + scanTopicId + " stuId" + stuId);
        return initAnswerSheetFilePath(answerSheetId, scanTopicId, numIndex, stuId, ANSWER_FILE_EXTENSION);
    }

    /**
     * The teacher's local correction file. The scan below finds it by the "tea.local_correct"
     * suffix.
     */
    public static String getTeaCorrectCacheFilePath(String answerSheetId, String scanTopicId, int[] numIndex, String stuId) {
        HLog.d(TAG, "getTeaCorrectCacheFilePath: answerSheetId=" + answerSheetId + " answerStringId=" + scanTopicId + " stuId" + stuId);
        return initAnswerSheetFilePath(answerSheetId, scanTopicId, numIndex, stuId, LOCAL_CORRECT_FILE_EXTENSION);
    }

    public static String getTeaCorrectDownloadFilePath(String answerSheetId, String scanTopicId, int[] numIndex, String stuId, String filePath) {
        HLog.d(TAG, "getTeaCorrectDownloadFilePath: answerSheetId=" + answerSheetId + " answerStringId=" + scanTopicId + " stuId" + stuId + " onlineUrl=" + filePath);
        // Reduces the online location to a name with FileUtil.getFileName. The ".online_correct"
        // suffix is then appended, so the scan can tell the downloaded copy from the local one.
        filePath = FileUtil.getFileName(filePath);
        return initAnswerSheetFilePath(answerSheetId, scanTopicId, numIndex, stuId, filePath + ONLINE_CORRECT_FILE_EXTENSION);
    }

    private static String initAnswerSheetFilePath(String answerSheetId, String scanTopicId, int[] numIndex, String stuId, String filePath) {
        // Appends the student folder and the file name to the topic root built below.
        return getSingleSimpleFileRoot(answerSheetId, scanTopicId, numIndex) + stuId + File.separator + filePath;
    }

    /**
     * Unlike AnswerSheetFileUtils, the chain is wrapped in a leading "-" and an extra trailing
     * "-". {2,5} becomes "local_answer-2-5--", and an empty array becomes "local_answer--". The
     * scan-topic folder sits between the sheet id and this folder.
     */
    public static String getSingleSimpleFileRoot(String answerSheetId, String scanTopicId, int[] numIndex) {
        StringBuilder numIndexS = new StringBuilder("-");
        for (int item : numIndex) {
            numIndexS.append(item).append("-");
        }
        numIndexS.append("-");
        return FilePathUtil.getZalneRexFileBasePath() + File.separator
                + "ztktv4_strokes"
                + File.separator
                + answerSheetId + File.separator +
                scanTopicId + File.separator +
                LOCAL_ANSWER + numIndexS + File.separator;
    }

    //=========================教师批改上传=====================================

    public static List<TeaCorrectReqBean.SingleStuCorrectBean> checkLocalCacheCorrectStrokes(String localCacheDir) {
        // Fits the layout built above, where the child folders of a topic root are student ids.
        // Returns an empty list when the folder cannot be listed.
        List<TeaCorrectReqBean.SingleStuCorrectBean> needUploadList = new ArrayList<>();
        File sheetFile = new File(localCacheDir);
        File[] stuAnswerFiles = sheetFile.listFiles();
        if (stuAnswerFiles != null) {
            for (File stuAnswerFile : stuAnswerFiles) {
                String stuId = stuAnswerFile.getName();
                // A null String stuId becomes "null" in the path builders. Such names, and empty
                // ones, are skipped here because they would fail Long parsing in
                // SingleStuCorrectBean.
                if (TextUtil.isEmpty(stuId) || TextUtil.equals("null", stuId)) {
                    continue;
                }
                if (stuAnswerFile.isDirectory()) {
                    File[] files = stuAnswerFile.listFiles();
                    if (files != null) {
                        String localCorrect = "";
                        String onlineCorrect = "";
                        String thumbnail = "";
                        // When several files share a suffix, the last one listed wins, and
                        // listFiles gives no fixed order.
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
                        // Without a local correction file there is nothing to send for this
                        // student, even if an online copy exists.
                        if (!TextUtil.isEmpty(localCorrect)) {
                            if (TextUtil.isEmpty(onlineCorrect)) {
                                //说明还没上传，直接上传就可以了
                                needUploadList.add(new TeaCorrectReqBean.SingleStuCorrectBean(stuId, localCorrect, thumbnail));
                            } else {
                                // An identical local copy is left out, so unchanged corrections
                                // are not sent twice.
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
