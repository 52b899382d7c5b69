/*
 * Links the student wenda module to notes and to calendar tasks. init stores the screen size on
 * WendaStuManager. managerStuWenda installs a StuWenDaModuleHelper callback that asks NoteManager
 * whether a note may be added and saves screenshots with their strokes as notes at the real screen
 * resolution. It also registers a calendar open-scheme listener that broadcasts
 * action_socket_create_new_task for tasks of type 23.
 */
package com.xh.stumoduleconfig.wenda;

import com.xh.business_module.db.TaskDetail;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.notestu.NoteManager;
import com.xh.stumoduleconfig.calendarservice.CalendarServiceModuleManager;
import com.xh.stumoduleconfig.calendarservice.IOpenSchemeHelper;
import com.xh.wenda.stu.manager.StuWenDaModuleHelper;
import com.xh.wenda.stu.manager.WendaStuManager;

public class StuWendaModuleManager {
    private static StuWendaModuleManager instance;

    private StuWendaModuleManager() {
    }

    public static StuWendaModuleManager getInstance() {
        if (instance == null) {
            synchronized (StuWendaModuleManager.class) {
                if (instance == null) {
                    instance = new StuWendaModuleManager();
                }
            }
        }
        return instance;
    }

    public void managerStuWenda(){
        initManagerWenDa();
    }


    public void init(int width,int height) {
        WendaStuManager.getInstance().setWH(width, height);
    }

    /**
     * Each call creates a new callback and a new open-scheme listener, and adds the listener to
     * CalendarServiceModuleManager. Nothing in this class removes it.
     */
    private void initManagerWenDa() {
        StuWenDaModuleHelper.getInstance().setStuWenDaCallback(new StuWenDaModuleHelper.StuWenDaCallback() {
            @Override
            public boolean canAddNewNote() {
                return NoteManager.getInstance().canAddNewNote();
            }

            @Override
            public void addNote(String strokes, String imagePath, String thumbPath) {
                //分辨率
                int screenHeight = SimpleCommonUtils.getRealHeight();//调用工具类
                int screenWidth = SimpleCommonUtils.getRealWidth();
                // strokes must not be null, because its length is logged.
                HLog.d("StuWendaModuleManager","截图到笔记本: strokes: "+strokes.length()+" imagePath: "+imagePath+" screenHeight :  "+screenHeight+" screenWidth: "+screenWidth);
                // addNewNote takes the width before the height, the reverse of the order read
                // above. The two zeros are passed as fixed values.
                NoteManager.getInstance().addNewNote(strokes, imagePath, screenWidth, screenHeight, 0, 0, thumbPath);
            }
        });
        IOpenSchemeHelper.IOpenSchemeListener openSchemeListener = new IOpenSchemeHelper.IOpenSchemeListener() {

            @Override
            public void openScheme(TaskDetail taskDetail) {
                // Only tasks whose type equals 23 are broadcast. Other types pass through without
                // action.
                if(taskDetail.getTaskType() == 23){
                    String taskId = taskDetail.getTaskId();
                    HLog.d("CalendarModel","打开了");
                    ContextMessage.sendMsg("action_socket_create_new_task", taskDetail);
                }
            }
        };
        CalendarServiceModuleManager.getInstance().addOpenSchemeListener(openSchemeListener);
    }
}
