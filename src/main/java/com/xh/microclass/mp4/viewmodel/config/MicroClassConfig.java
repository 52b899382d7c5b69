/*
 * Builds the storage folder and file-name prefix for one classroom's micro-class recordings and
 * keeps them in static fields, so init must run before either getter; before init getSaveDir
 * returns null and getFileName starts with "null".
 */
package com.xh.microclass.mp4.viewmodel.config;

import com.xh.business_module.fileconfig.FilePathUtil;

import frame.utils.FileUtil;

import java.io.File;
import java.util.UUID;

public class MicroClassConfig {

    private static final String RECORD_FILE_NAME = "micro_class_";

    private static final String SAVE_DIR_NAME = "micro_class";

    //保存文件夹的路径
    private static String saveDir;

    //文件名前缀
    private static String fileName;

    public static void init(String classroomId){
        //保存文件夹的路径
        saveDir = FilePathUtil.getZalneRexFileBasePath()+ File.separator+RECORD_FILE_NAME+classroomId;

        //文件名前缀
        fileName = RECORD_FILE_NAME +classroomId+"_";

        FileUtil.initHideDirectory(saveDir);
    }

    public static String getSaveDir() {
        return saveDir;
    }

    public static String getFileName() {
        // A random UUID follows the shared prefix, e.g. classroomId 42 gives micro_class_42_ plus
        // a new UUID on each call.
        return fileName + UUID.randomUUID();
    }

}
