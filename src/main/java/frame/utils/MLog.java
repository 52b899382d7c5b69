/*
 * Logs messages under a parent tag and a tag. Each message is first offered to registered
 * listeners, then written to HLog with the tag prefixed to the text. Listeners live in a static
 * list that is created on the first add; doLog walks a copy of it and stops at the first listener
 * that returns true. SaveLogFile is one such listener: it registers itself when created, claims
 * messages whose parent tag matches its own, and appends them to a size-capped file on a
 * background thread.
 */
package frame.utils;

import android.text.TextUtils;

import com.xh.common.log.HLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Description:日志相关
 */
public class MLog {

    /**
     * 输出日志
     * @param parentTag 父TAG
     * @param tag 自身tag
     * @param msg
     */
    public static void v(String parentTag,String tag,String msg){
        // Listeners run before HLog. A listener returning true only stops the other listeners; the
        // HLog call below still happens.
        doLog("V",parentTag,tag,msg);
        HLog.v(parentTag,tag+": "+msg);
    }


    public static void d(String parentTag,String tag,String msg){
        doLog("D",parentTag,tag,msg);
        HLog.d(parentTag,tag+": "+msg);
    }


    public static void i(String parentTag,String tag,String msg){
        doLog("I",parentTag,tag,msg);
        HLog.i(parentTag,tag+": "+msg);
    }


    public static void w(String parentTag,String tag,String msg){
        doLog("W",parentTag,tag,msg);
        HLog.w(parentTag,tag+": "+msg);
    }


    public static void e(String parentTag,String tag,String msg){
        doLog("E",parentTag,tag,msg);
        HLog.e(parentTag,tag+": "+msg);
    }

    /**
     * 输出日志到文件
     * @param parentTag
     * @param saveFilePath
     */
    public static SaveLogFile saveLog(String parentTag,String saveFilePath){
        return new SaveLogFile(parentTag,saveFilePath);
    }

    /**
     * 清除日志监听操作
     * @param saveLogFile
     */
    public static void clearLog(SaveLogFile saveLogFile){
        if(saveLogFile!=null){
            saveLogFile.clear();
        }
    }




    /**
     * 输出日志接口
     * @param type
     * @param parentTag
     * @param tag
     * @param msg
     */
    public static void doLog(String type,String parentTag,String tag,String msg) {
        if(onLogListenerList!=null){
            // Iterating a copy lets a listener add or remove listeners from inside onLog without
            // disturbing this loop.
            List<OnLogListener> tempList = new ArrayList<>(onLogListenerList);
            for (OnLogListener item:
                    tempList) {
                if(item.onLog(type,parentTag,tag,msg)){
                    break;
                }
            }
        }
    }




    ////////////////////////////////////////////////////////日志监听///////////////////////////////////////////////////////////////
    private static List<OnLogListener> onLogListenerList ;
    /**
     * 添加日志监听
     * @param onLogListener
     */
    public static void addLogListener(OnLogListener onLogListener){
        if(onLogListenerList==null){
            onLogListenerList = new ArrayList<>();
        }
        // Null and already registered listeners are ignored, so adding the same listener twice
        // still gives one call per message.
        if(onLogListener!=null && !onLogListenerList.contains(onLogListener)){
            onLogListenerList.add(onLogListener);
        }
    }

    /**
     * 移除监听
     * @param onLogListener
     */
    public static void removeLogListener(OnLogListener onLogListener){
        if(onLogListenerList!=null && onLogListener!=null){
            onLogListenerList.remove(onLogListener);
        }
    }

    /**
     * 清除日志监听列表
     */
    public static void clearListenerList(){
        onLogListenerList = null;
    }

    /**
     * 日志监听
     */
    public interface OnLogListener{
        /**
         * Return true to consume the message, so listeners registered after this one do not see
         * it.
         */
        boolean onLog(String type, String parentTag, String tag, String msg);
    }

    //////////////////////////////////////////////////////默认日志保存文件////////////////////////////////////////////////////////////
    public static class SaveLogFile{
        private static final String TAG = "SaveLogFile";
        private String parentTag;
        private String saveFilePath;
        private String spareFilePath;//备用文件路径
        /**
         * 5 × 1024 × 1024 = 5,242,880 bytes. The size is checked before each write, so the file
         * can grow past this by up to one entry.
         */
        public static final long MAX_FILE_LENGTH = 5*1024*1024;//5M

        /**
         * Each SaveLogFile gets its own single thread, so its writes run one after another in the
         * order they were submitted.
         */
        private Executor mSingleExecutor = Executors.newSingleThreadExecutor();
        public SaveLogFile(String parentTag, String saveFilePath) {
            this.parentTag = parentTag;
            this.saveFilePath = saveFilePath;
            this.spareFilePath = saveFilePath+".1";
            //初始化文件
            FileUtil.initFile(saveFilePath);
            MLog.addLogListener(mOnLogListener);
        }

        /**
         * TextUtils.equals treats two nulls as equal. A match returns true, so listeners added
         * after this one never see messages for this parent tag.
         */
        private OnLogListener mOnLogListener = (type,listenerParentTag, tag, msg)->{
            if(TextUtils.equals(parentTag,listenerParentTag)){
                // Each entry becomes one line: the date, the tag, then type/message.
                mSingleExecutor.execute(()-> saveLog(new Date().toString() + " "+tag + " "+type+"/" + msg+"\n"));
                return true;
            }
            return false;
        };

        public void clear(){
            // Only unregisters the listener; entries already queued on the executor are still
            // written.
            MLog.removeLogListener(mOnLogListener);
        }

        private FileWriter mFileWriter;
        /**
         * 保存日志
         * @param logStr
         */
        private void saveLog(String logStr){
            HLog.d(TAG, "saveLog: logStr: "+logStr);
            HLog.d(TAG, "saveLog: fileLength: "+new File(saveFilePath).length());
            // Rotation deletes the old backup, moves the full file into the .1 path and starts a
            // new file at the main path.
            if(new File(saveFilePath).length()>MAX_FILE_LENGTH){
                //删除文件
                FileUtil.deleteFile(spareFilePath);
                FileUtil.moveFile(saveFilePath,spareFilePath);
                //重新开启新文件
                FileUtil.initFile(saveFilePath);
            }
            //写文件
            try {
                if(mFileWriter==null){
                    // The file is opened in append mode and closed in the finally block after
                    // every entry, so no file handle stays open between writes.
                    mFileWriter = new FileWriter(saveFilePath,true);//文件末尾添加内容
                }
                mFileWriter.write(logStr);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if(mFileWriter!=null){
                        mFileWriter.close();
                        mFileWriter = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
