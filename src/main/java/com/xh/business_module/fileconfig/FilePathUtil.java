/*
 * Builds absolute path strings for this app's files on external storage and, for a few of them,
 * prepares the folders or moves a file. Most paths hang off getZalneRexFileBasePath, which inserts
 * a school id and a user id; getUserIdByPackAge and getSchoolIdByPackAge pick those ids from
 * ClassRoomConfig or StudentClassRoomConfig depending on the running package name. A few paths
 * (root, share, crash, camera) sit straight under the zalnerex folder with no ids, and getDbPath
 * takes its school id from ClassRoomConfig alone. The class keeps no state of its own; ids are
 * read from the config singletons on every call, so results follow the current login. Most methods
 * only join strings, while getHomeWorkShotPath, getOperationLogPath, getDownLoadPath, the
 * count-based getFilePathWithTime, getQuestionAnswerFilePath and renameFile also touch the file
 * system.
 */
package com.xh.business_module.fileconfig;

import android.os.Environment;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.xhcore.common.util.XHAppUtil;
import com.xh.xhcore.common.util.XHLog;

import frame.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 创建文件目录工具类
 */

public class FilePathUtil {
    /**
     * Folder and file-name segments joined onto the base paths below; the public ones let other
     * classes build or match the same folder names.
     */
    private static final String CHOICE = "ztktv4_stu_choice";
    private static final String WENDA_STROKES = "wenda_strokes";
    private static final String TEACHER_IMAGE = "teacher_image";
    private static final String MATERIAL_IMAGE = "material_image";
    public static final String STROKES = "ztktv4_strokes";
    private static final String CACHE_FILE = "smartclass_cache";
    private static final String CRASH_DIR = "smartclasscrash";
    private static final String PATH_ZALNEREX = "zalnerex";
    /**
     * PATH_ZALNEREX and ZALNEREX hold the same text; getZalneRexPath uses the first, the id-based
     * and shared paths use the second, so both must change together to keep every path under one
     * root.
     */
    private static final String NIM = "nim";
    private static final String AUDIO = "ztktv4_audio";
    private static final String RECORD = "ztktv4_record";
    private static final String IMAGE_LOCAL_CACHE = "image_local_cache";
    private static final String QUICK_WRITE_NOTE = "quick_write_note";
    private static final String QUICK_WRITE_TEMP_NOTE = "quick_write_temp_note";
    private static final String QUESTION_ANSWER = "ztktv4_question_answer";
    private static final String OPERATION_LOG = "oper_log";
    private static final String PATH_DATABASE = "databases";
    private static final String SHARE_DIR = "share";
    public static final String DOWNLOADRES="ztktv4_resource";
    private static final String NOTE = "note";
    private static final String CACHE = "cache";
    private static final String BASE = "Image";
    private static final String CAMERA = "camera";
    private static final String HOMEWORK_SHOT = "homework_shot";
    private static final String FILE_BASE = "filebases";
    private static final String MICRO_RECORD = "micro_record";
    private static final String ZALNEREX = "zalnerex";
    private static final String CLOUD_BEAN_HANDWRITING = "cloud_bean_handwriting";
    private static final String CLOUD_SAMPLE_VIDEO = "sample_video";
    private static final String ZIP = "zip";
    private static final String CROP = "crop";
    private static final String TEACHER_ANSWER = "teacher_answer";
    private static final String IMAGE_SMALL_CLASS = "image_small_class";
    public static final String PAPER_STROKES_LOCAL = "paper_strokes_local";
    public static final String REMARK_STROKES_LOCAL = "remark_strokes_local";
    public static final String IMG_HANDWRITING_LOCAL = "img_handwriting_local";

    public static final String DRAFT_HANDWRITING_LOCAL = "draft_handwriting_local";

    /**
     * 获取学海目录
     *
     * @return path
     */
    public static String getZalneRexPath() {
        // Root folder only, with no school or user level and no trailing separator.
        return Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + PATH_ZALNEREX;
    }

    /**
     * 获取学海id目录
     *
     * @return path
     */
    public static String getZalneRexFileBasePath() {
        // Builds external/zalnerex/<schoolId>/filebases/<package>/<userId>. For example, school 12
        // and user 3456 give .../zalnerex/12/filebases/<package>/3456. Ids are read on every call,
        // so a login change moves all derived paths at once. No directory is created here.
        File external = Environment.getExternalStorageDirectory().getAbsoluteFile();
        int uid = getUserIdByPackAge();
        int src = getSchoolIdByPackAge();
        return external.getPath() + File.separator + ZALNEREX + File.separator + src + File.separator + FILE_BASE + File.separator + XHAppUtil.getPackageName() + File.separator + uid;
    }

    public static String getZalneRexImageBasePath() {
        File external = Environment.getExternalStorageDirectory().getAbsoluteFile();
        int uid = getUserIdByPackAge();
        int src = getSchoolIdByPackAge();
        // Same layout as getZalneRexFileBasePath with a lowercase image folder appended; this is
        // separate from the capitalised Image folder used by the camera path.
        return external.getPath() + File.separator + ZALNEREX + File.separator + src + File.separator + FILE_BASE + File.separator + XHAppUtil.getPackageName() + File.separator + uid + File.separator + "image";
    }

    /**
     * The shared folder sits directly under zalnerex. Every school and user on the device resolves
     * to the same path.
     */
    public static String getZalneRexSharePath() {
        File external = Environment.getExternalStorageDirectory().getAbsoluteFile();
        return external.getPath() + File.separator + ZALNEREX + File.separator + SHARE_DIR;
    }

    public static String getRecordPath() {
        // Like most helpers below, this only joins strings; the folder is not created here.
        return getZalneRexFileBasePath() + File.separator + RECORD;
    }

    /**
     * 高清图片本地地址
     * @return
     */
    public static String getImageLocalCache() {
        return getZalneRexFileBasePath() + File.separator + IMAGE_LOCAL_CACHE;
    }

    /**
     * 快速板书创建的笔记存储地址
     * @return
     */
    public static String getQuickWriteNotePath() {
        return getZalneRexFileBasePath() + File.separator + QUICK_WRITE_NOTE;
    }

    /**
     * 快速板书创建的笔记临时存储地址
     * @return
     */
    public static String getQuickWriteTempNotePath() {
        return getZalneRexFileBasePath() + File.separator + QUICK_WRITE_TEMP_NOTE;
    }

    public static String getNimPath() {
        return getZalneRexFileBasePath() + File.separator + NIM;
    }

    public static String getAudioPath() {
        // Ends with a separator so a file name can be appended directly.
        return getZalneRexFileBasePath() + File.separator + AUDIO + File.separator;
    }

    public static String getDownloadQuestionAnswerPath(String answerId, String pic) {
        // Layout is question-answer folder, then answerId, then pic, each followed by a separator.
        return getZalneRexFileBasePath() + File.separator + QUESTION_ANSWER+ File.separator+answerId+ File.separator+pic+ File.separator;
    }

    public static String getWriteQuestionAnswerPath(String answerId, String pic,int userId) {
        // Same folder as getDownloadQuestionAnswerPath with one more level for userId, so each
        // user's written answers sit apart from the downloaded ones.
        return getZalneRexFileBasePath() + File.separator + QUESTION_ANSWER+ File.separator+answerId+ File.separator+pic+File.separator+userId+File.separator;
    }

    public static String getAudioAnswerRoot(){
        return getZalneRexFileBasePath()+File.separator+"audio_answer";
    }

    public static String getAudioAnswerPath(String communicateId,int fromUserId,int index){
        // The last segment joins the sender and index with an underscore, e.g. fromUserId 7 and
        // index 0 give .../audio_answer/<communicateId>/7_0.
        return getAudioAnswerRoot()+File.separator+communicateId+File.separator+fromUserId+"_"+index;
    }


    public static String getNotePath() {
        return getZalneRexFileBasePath() + File.separator + CACHE + File.separator + NOTE;
    }

    public static String getHomeWorkShotPath() {
        String path = getZalneRexFileBasePath() + File.separator + HOMEWORK_SHOT;
        // The folder is passed to FileUtil.initHideDirectory on every call before the path is
        // returned, so callers get it after that setup.
        FileUtil.initHideDirectory(path);
        return path;
    }

    public static String getCachePath() {
        return getZalneRexFileBasePath() + File.separator + CACHE_FILE;
    }

    public static String getOperationLogPath() {
        // Unlike most helpers, this creates the whole folder chain with mkdirs when it is missing,
        // then logs the path each time it is asked for.
        String path = getZalneRexFileBasePath() + File.separator + OPERATION_LOG;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        XHLog.d("xhhyj", "getOperationLogPath:" + path);
        return path;
    }


    /**
     * @param fileExtensionName 需要考虑扩展名，如.dat
     * @return
     */
    public static String getFilePathWithTime( String fileExtensionName) {

        // Second precision only: two calls within the same second and with the same extension
        // produce the same path.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // Neither the homework_shot folder nor the file is created here.
        return getZalneRexFileBasePath() + File.separator + HOMEWORK_SHOT + File.separator + dataFormat.format(new Date()) + fileExtensionName;
    }

    /**
     * @param fileName 若需要考虑生成的文件名时唯一的，这个需要调用者定义
     * @param fileExtensionName 需要考虑扩展名，如.dat
     * @return
     */
    public static String getFilePathWithFileName( String fileName, String fileExtensionName) {

        // The caller's name is used as given, so uniqueness is up to the caller; the extension
        // must include its dot.
        fileName = getZalneRexFileBasePath() + File.separator + HOMEWORK_SHOT + File.separator + fileName + fileExtensionName;
        return fileName;
    }

    /**
     * 这个方法是根据旧的文件名得到新的地址和名字
     * @param fullPath
     * @return
     */
    public static String getFilePathWithFileName(String fullPath) {
        // Keeps everything after the last forward slash, e.g. /a/b/c.png gives c.png; with no
        // slash lastIndexOf returns -1 and the whole string is kept.
        String fileName = fullPath.substring(fullPath.lastIndexOf("/") + 1);
        fileName = getZalneRexFileBasePath() + File.separator + HOMEWORK_SHOT + File.separator + fileName;
        return fileName;
    }

    public static String getDownLoadPath() {
        // Teacher clients write downloads to the shared zalnerex/share folder, which is not split by
        // school or user. Other clients write under their own per-user base. The trailing
        // separator lets callers append a file name directly.
        String path =  (RoleJudgmentHelper.getInstance().isTeacherClient()?getZalneRexSharePath():getZalneRexFileBasePath())+File.separator+ DOWNLOADRES+File.separator;
        FileUtil.initHideDirectory(path);
        return path;
    }

    /**
     * 获取错误日志存放目录
     *
     * @return path
     */
    public static String getCrashPath() {
        // Crash logs are not split by school or user, and the path ends with a separator.
        return Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + ZALNEREX + File.separator + CRASH_DIR + File.separator;
    }


    public static String getFilePathWithTime(int connt, String fileExtensionName) {
        // Millisecond precision plus the caller's count lets several files made within one
        // millisecond differ by connt.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        File myFile = new File(getHomeWorkShotPath());

        // mkdir creates only the last folder, so this step relies on the parent folders already
        // existing.
        if (!myFile.isDirectory()) {
            try {
                myFile.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Gives <homework_shot>/<17-digit time><connt><ext>, e.g. count 2 and .jpg end in
        // ...<time>2.jpg.
        return myFile + File.separator + dataFormat.format(new Date()) + connt + fileExtensionName;
    }

    public static String getTempWepPath() {
        // Ends with a separator for direct file-name appends.
        return getZalneRexFileBasePath() + File.separator + "temp_webp" + File.separator;
    }

    public static String getBlankTempFilePath(String classRoomId) {
        // One fixed 1.txt file per classroom id.
        return getZalneRexFileBasePath() + File.separator + "temp_blank" + File.separator + classRoomId + File.separator + "1.txt";
    }

    public static String getFullCameraPath() {
        // getCameraPath already starts with a separator, so plain concatenation yields
        // external/zalnerex/Image/camera/.
        return Environment.getExternalStorageDirectory().getAbsoluteFile() + getCameraPath();
    }

    private static String getCameraPath() {
        // Relative part of the camera path, starting and ending with a separator so
        // getFullCameraPath can prepend the storage root directly.
        return File.separator + ZALNEREX + File.separator + BASE + File.separator + CAMERA + File.separator;
    }


    public static String getDbPath() {
        File external = Environment.getExternalStorageDirectory().getAbsoluteFile();
        int uid = getUserIdByPackAge();
        // The school id here always comes from ClassRoomConfig, even in packages where
        // getSchoolIdByPackAge would use StudentClassRoomConfig. The database folder can therefore
        // sit under a different school folder than getZalneRexFileBasePath.
        int schoolId = ClassRoomConfig.getInstance().getSchoolId();

        // Ends with a separator; the databases folder sits beside filebases under the school
        // folder.
        return external.getPath() + File.separator + ZALNEREX + File.separator + schoolId + File.separator +
                PATH_DATABASE + File.separator + XHAppUtil.getPackageName() + File.separator +
                uid + File.separator;
    }

    public static String getImageSmallClassPath(){
        return getZalneRexFileBasePath() + File.separator + IMAGE_SMALL_CLASS;
    }

    public static String getTeacherKeyboardAnswerFileRoot(String communicateId) {
        // Keyboard and handwriting teacher answers share the same teacher_answer folder under the
        // communicate id and differ only by file name.
        return getZalneRexFileBasePath() + File.separator + STROKES + File.separator + communicateId + File.separator + TEACHER_ANSWER + File.separator + "keyboard_answer.txt";
    }

    public static String getTeacherHandwritingAnswerFileRoot(String communicateId) {
        return getZalneRexFileBasePath() + File.separator + STROKES + File.separator + communicateId + File.separator + TEACHER_ANSWER + File.separator + "handwriting_answer.txt";
    }

    public static String getStuChoiceAnswerFilePath(String communicateId) {
        // Student choice answers use their own top folder rather than the strokes folder.
        return getZalneRexFileBasePath() + File.separator + CHOICE + File.separator + communicateId + File.separator + "stu_choice_answer.txt";
    }

    /**
     * 获取本地图片笔画文件根路径
     * @param communicateId
     * @return
     */
    public static String getTeacherLocalImageStrokePath(String communicateId,String type,int index) {
        // type and index are joined without a separator, e.g. type a and index 2 give a2.txt
        // inside teacher_image.
        return getZalneRexFileBasePath() + File.separator + STROKES + File.separator + communicateId + File.separator + TEACHER_IMAGE +  File.separator +type+index+".txt";
    }

    /** 问答笔鲑文件夹地址
     * @param eventId
     * @return
     */
    public static String getWendaStrokesFolderPath(String eventId) {
        // Question-answer strokes for an event share one folder so that getWendaStrokesFilePath
        // can place files in it.
        return getZalneRexFileBasePath() + File.separator + STROKES + File.separator + WENDA_STROKES + File.separator+eventId;
    }
    /** 问答笔鲑文件地址
     * @param fileName 后面的哪个txt文件名
     * @return
     */
    public static String getWendaStrokesFilePath(String eventId,String fileName) {
        // Adds .txt, so fileName must be given without an extension.
        return getWendaStrokesFolderPath(eventId)+File.separator+fileName+".txt";
    }


    /** 试题材料演算笔鲑文件地址
     * @return
     */
    public static String getTeacherMaterialImageFile(boolean isRemarkStrokes, String eventId,int index) {
        // Index comes first, then the kind of strokes, e.g. index 3 with remark strokes gives
        // 3_material_remark_strokes.txt.
        return getZalneRexFileBasePath() + File.separator + STROKES + File.separator + eventId + File.separator + MATERIAL_IMAGE+File.separator + index+"_"+(isRemarkStrokes ?"material_remark_strokes.txt":"material_scratch_paper_strokes.txt") ;
    }

    /** 课堂记录笔鲑文件地址
     * @return
     */
    public static String getClassRecordStrokeFile(String eventId,String fileName) {
        // Builds the same layout as getStrokeFile and getCorrectStrokeFile: strokes folder, event
        // id, then the caller's file name as given.
        return getZalneRexFileBasePath() + File.separator + STROKES + File.separator + eventId + File.separator + fileName;
    }

    /**
     * 笔鲑文件
     * @param eventId
     * @param fileName
     * @return
     */
    public static String getStrokeFile(String eventId,String fileName) {
        return getZalneRexFileBasePath() + File.separator + STROKES + File.separator + eventId + File.separator + fileName;
    }

    /**
     * 语音文件
     * @param fileName
     * @return
     */
    public static String getAudioFile(String parentFolder,String fileName) {
        // Files are grouped one level deeper than getAudioPath, by the caller's parentFolder.
        return getZalneRexFileBasePath() + File.separator + AUDIO + File.separator + parentFolder + File.separator + fileName;
    }

    /**
     * EventId文件夹下新的答案笔鲑文件地址
     * @param eventId
     * @param fileName
     * @return
     */
    public static String getCorrectStrokeFile(String eventId,String fileName) {
        return getZalneRexFileBasePath() + File.separator + STROKES + File.separator + eventId + File.separator + fileName;
    }

    /**
     * 老师看到的学生答案笔鲑
     * @param eventId
     * @param isObjectiveOrSubjective
     * @param answerIndex
     * @param time
     * @return
     */
    public static String getAnswerLocalStrokesFile(String eventId,int isObjectiveOrSubjective,int answerIndex,long time){
        // The int flag becomes a folder level, e.g. eventId e1, flag 1, index 2 and time 100 give
        // .../e1/1/local_answer_strokes_2_100.txt.
        return getZalneRexFileBasePath() + File.separator + STROKES + File.separator + eventId + File.separator + isObjectiveOrSubjective + File.separator+"local_answer_strokes_"+answerIndex+"_"+time+".txt";
    }

    /**
     * 学生看到的老师答案笔鲑/
     * @param eventId
     * @param isObjectiveOrSubjective
     * @param answerIndex
     * @param time
     * @return
     */
    public static String getAnswerDownloadStrokesFile(String eventId,int isObjectiveOrSubjective,int answerIndex,long time){
        // Same folder as the local answer strokes; only the online_ prefix tells downloaded files
        // apart from local ones.
        return getZalneRexFileBasePath() + File.separator + STROKES + File.separator + eventId + File.separator + isObjectiveOrSubjective + File.separator+"online_answer_strokes_"+answerIndex+"_"+time+".txt";
    }

    /**
     * 老师查看学生答案时临时创建的笔鲑文件
     * @param eventId
     * @param isObjectiveOrSubjective
     * @param isAnswerPic
     * @return
     */
    public static String getTempAnswerFileRoot(String eventId,boolean isObjectiveOrSubjective,int isAnswerPic){
        // The boolean chooses the file prefix and the int is appended, e.g. true and 1 give
        // temp_handwriting_answer_1.txt directly in the event folder.
        return getZalneRexFileBasePath() + File.separator + STROKES + File.separator + eventId + File.separator + (isObjectiveOrSubjective?"temp_handwriting_answer_":"temp_keyboard_answer_")+isAnswerPic+".txt";
    }

    /**
     * 将文件移动到小班图片目录下，并以url中的文件名命名
     * @param newFullPath
     * @param oldFullPath
     * @return
     */
    public static String renameFile(String newFullPath, String oldFullPath) {
        // When either path is null or empty nothing is moved and oldFullPath comes back unchanged.
        if (!TextUtils.isEmpty(newFullPath) && !TextUtils.isEmpty(oldFullPath)) {
            // Only the name and extension of newFullPath are kept; its folder is replaced by the
            // small-class image folder.
            String newFileName = FileUtil.getFileName(newFullPath) + "." + FileUtil.getFileExtension(newFullPath);
            String newPath = getImageSmallClassPath() + File.separator + newFileName;
            // The path is returned after FileUtil.moveFile regardless of what that call does, so
            // callers cannot tell from the result whether the move happened.
            FileUtil.moveFile(oldFullPath, newPath);
            return newPath;
        }
        return oldFullPath;
    }

    /**
     * 获取用户id
     * @return
     */
    public static int getUserIdByPackAge(){
        // The package equal to this literal reads the user id from ClassRoomConfig; every other
        // package reads the student id from StudentClassRoomConfig.
        if("com.fen.afmtch".equals(XHAppUtil.getPackageName())){
            return ClassRoomConfig.getInstance().getUserId();
        }else {
            return  StudentClassRoomConfig.getInstance().getStudentId();
        }
    }

    /**
     * 获取学校id
     * @return
     */
    public static int getSchoolIdByPackAge(){
        // Uses the same package test as getUserIdByPackAge, so user and school ids always come
        // from the same config object.
        if("com.fen.afmtch".equals(XHAppUtil.getPackageName())){
            return ClassRoomConfig.getInstance().getSchoolId();
        }else {
            return  StudentClassRoomConfig.getInstance().getStuSchoolId();
        }
    }

    /**
     * 获取微录课根地址
     * @return
     */
    public static String getMicroRecordPath(){
        return getZalneRexFileBasePath() + File.separator + MICRO_RECORD;
    }

    /**
     * 微录课下面的所有文件都在以eventId为文件名的文件夹下
     * @param eventId
     * @return
     */
    public static String getMicroRecordPath(String eventId){
        // Each event gets its own folder under the micro_record root returned by the no-argument
        // overload.
        return getZalneRexFileBasePath()+File.separator+MICRO_RECORD +File.separator+eventId;
    }
    /*************************************************云豆相关*************************************************************/
    /**
     * 云豆笔鲑存放目录
     * @return
     */
    public static String getCloudBeanStrokesPath(String fileName) {
        // Cloud bean strokes get their own folder inside the shared strokes folder.
        return getZalneRexFileBasePath() + File.separator + STROKES + File.separator + CLOUD_BEAN_HANDWRITING + File.separator + fileName;
    }

    /**
     * 云豆音视频保存目录
     * @param fileName
     * @return
     */
    public static String getCloudBeanDownloadPath(String fileName) {
        // fileName is joined straight onto sample_video with no separator, so it must bring its
        // own leading separator to land inside that folder.
        return getZalneRexFileBasePath() + File.separator + CLOUD_SAMPLE_VIDEO + fileName;
    }


    /**
     * 云豆下载音视频时保存的临时文件
     * @param fileName
     * @return
     */
    public static String getCloudBeanDownloadTempPath(String fileName) {
        // temp is appended after the whole name, e.g. a.mp4 becomes a.mp4temp, so the temporary
        // and final files sit side by side.
        return getZalneRexFileBasePath() + File.separator + CLOUD_SAMPLE_VIDEO + fileName + "temp";
    }




    public static String getVoicePath(String fileName) {
        // Builds the same string as getCloudBeanDownloadPath.
        return getZalneRexFileBasePath() + File.separator + CLOUD_SAMPLE_VIDEO + fileName;
    }
    /**
     * @param fileExtensionName 需要考虑扩展名，如.dat
     * @return
     */
    public static String getQuestionAnswerFilePath(String questionAnswerId, int connt, String fileExtensionName) {

        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        // The question-answer folder is passed to initHideDirectory and, if still not a directory,
        // created with mkdir.
        String filePath = getZalneRexFileBasePath() + File.separator + QUESTION_ANSWER;
        FileUtil.initHideDirectory(filePath);
        File myFile = new File(filePath);

        if (!myFile.isDirectory()) {
            try {
                myFile.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The questionAnswerId subfolder is not created here, so it must exist before a file is
        // written to this path.
        return myFile + File.separator + questionAnswerId + File.separator + dataFormat.format(new Date()) + connt + fileExtensionName;
    }

    /**
     * 老师发题学生快速选择大题
     * @param eventId
     * @param stuId
     * @return
     */
    public static String getStuQuickChoiceStrokePath(String eventId,int stuId) {
        // stuId is glued onto the file name, e.g. student 42 gives 42quick_choice.txt in the event
        // folder.
        return getZalneRexFileBasePath() + File.separator + STROKES + File.separator + eventId +  File.separator +stuId+"quick_choice.txt";

    }
}
