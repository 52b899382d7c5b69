/*
 * Persists a note's paint data on the given executor. The file is written first, then the note
 * record is pointed at that file and saved to the database only when its path or remote URL
 * actually changed, and a timestamp update follows.
 */
package com.xh.notestu.viewmodel.task;

import com.xh.notestu.data.NoteDataModel;
import com.xh.notestu.data.bean.NoteBean;

import frame.utils.FileUtil;
import frame.utils.TextUtil;

import java.util.concurrent.Executor;

/**
 * 描述: 本地相关的命令执行者
 */
public class LocalNoteTask {

    /**
     * 保存笔记画笔数据到本地
     */
    public static void savePaintToFile(NoteBean noteBean,final String paintData,String path, Executor singleExecutor){
        singleExecutor.execute(() -> {
            FileUtil.writeFileNoJudge(path,paintData,false);
            boolean updateDatabase = false;
            // Comparing first skips a database write when the same file is saved again.
            if(!TextUtil.equals(noteBean.getPaintPath(),path)){
                noteBean.setPaintPath(path);
                updateDatabase = true;
            }
            //存在本地路径，清空远端的对应路径
            if(!TextUtil.isEmpty(noteBean.getPaintUrl())){
                noteBean.setPaintUrl(null);
                updateDatabase = true;
            }
            if(updateDatabase){
                NoteDataModel.getInstance().updateInfo(noteBean);
            }
            //保存到本地后,更新时间戳
            NoteDataModel.getInstance().updateTimeInfo(noteBean);
        });
    }

}
