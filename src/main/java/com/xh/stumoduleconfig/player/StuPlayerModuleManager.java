/*
 * Connects the synchronized student player to the other classroom modules. init and clear register
 * and drop a scheme-open listener and a bridge-tool listener. A type-10 or type-24 scheme makes
 * the scheme-open listener broadcast a SynchronousBean carrying the task's IDs and teacher area
 * size. initSyn runs only for task types 11 and 14: both set up the barrage, quick-write,
 * quick-choice, quick-answer, student list, PDF material and explain modules. Only type 11 also
 * links player callbacks to WendaStuManager and sets up the wenda module. exitSyn detaches the
 * player callbacks and clears the explain and barrage modules.
 */
package com.xh.stumoduleconfig.player;

import android.graphics.Bitmap;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.leave.BarrageManager;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.common.util.ContextMessage;
import com.xh.explain.stu.manager.ExplainStuManager;
import com.xh.leaveingmsg.stu.manager.StuSendLeavingMsgManager;
import com.xh.pdfmaterial.stu.manager.StuPdfMaterialManager;
import com.xh.quickanswerstu.QuickAnswerManager;
import com.xh.quickchoice.stu.manager.StuQuickChoiceManager;
import com.xh.quickhandwrite.stu.manger.QuickWriteStuManger;
import com.xh.record_sound.manager.StuSoundPlayerHelper;
import com.xh.studentlist.manager.StudentListStuManager;
import com.xh.stumoduleconfig.calendarservice.CalendarServiceModuleManager;
import com.xh.stumoduleconfig.calendarservice.IOpenSchemeHelper;
import com.xh.stumoduleconfig.wenda.StuWendaModuleManager;
import com.xh.stusynplayer.stu.helper.StuPlayerHelper;
import com.xh.stusynplayer.stu.manager.SynstuplayerWendaManager;
import com.xh.wenda.stu.manager.WendaStuManager;

public class StuPlayerModuleManager {

    /**
     * The holder class is initialized on the first call, and the JVM's class initialization makes
     * sure only one instance is created, even across threads.
     */
    public static StuPlayerModuleManager getInstance() {
        return SyncSceneStatusHelperHolder.INSTANCE;
    }

    private static class SyncSceneStatusHelperHolder {
        private static StuPlayerModuleManager INSTANCE = new StuPlayerModuleManager();
    }


    /**
     * Example: taskType 11 sets up every module including wenda; 14 sets up all but the player
     * callbacks and wenda; any other type, such as 10, returns at once.
     */
    public void initSyn(int taskWidth, int taskHeight, int taskType, String taskId) {
        if (taskType != 14
                && taskType != 11) {
            return;
        }
        BarrageManager.getInstance().init();
        QuickWriteStuManger.getInstance().init(taskWidth, taskHeight);
        StuQuickChoiceManager.getInstance().init(taskWidth, taskHeight);
        QuickAnswerManager.getInstance().init(taskWidth, taskHeight);
        StudentListStuManager.getInstance().initListener();
        StuPdfMaterialManager.getInstance().init();
        ExplainStuManager.getInstance().init(taskWidth, taskHeight);

        // Past the guard, this branch is taken only for taskType 11.
        if (taskType != 14) {
            managerSynStuplayer();
            StuWendaModuleManager.getInstance().init(taskWidth, taskHeight);
        }

        // Set for both 11 and 14, so on type 14 the sound player still toggles wenda handwriting
        // even though the wenda module was not set up.
        StuSoundPlayerHelper.getInstance().setWendaListener(new StuSoundPlayerHelper.WendaListener() {
            @Override
            public void isShowWendaHandwritingview(boolean isShow) {
                if (isShow){
                    WendaStuManager.getInstance().stuShowHandWriting();
                }else {
                    WendaStuManager.getInstance().stuHideHandWriting();
                }
            }
        });

    }

    /**
     * No task-type check: it runs for any type, and passing null drops the callbacks that
     * managerSynStuplayer set.
     */
    public void exitSyn(){
        SynstuplayerWendaManager.getInstance().setiSynstuplayerWendaManagerInterface(null);
        ExplainStuManager.getInstance().clear();
        BarrageManager.getInstance().remove();
    }


    /**
     * Pair with clear, which removes this same listener and sets the bridge listener to null.
     */
    public void init(){
        CalendarServiceModuleManager.getInstance().addOpenSchemeListener(iOpenSchemeListener);
        StuPlayerHelper.getInstance().setOnBridgeToolListener(mOnLaunchToolListener);
    }

    public void clear(){
        CalendarServiceModuleManager.getInstance().removeOpenSchemeListener(iOpenSchemeListener);
        StuPlayerHelper.getInstance().setOnBridgeToolListener(null);
    }

    /**
     * Registered with StuPlayerHelper in init and dropped in clear, so the player can hide the
     * leaving-message input.
     */
    StuPlayerHelper.OnBridgeToolListener mOnLaunchToolListener = new StuPlayerHelper.OnBridgeToolListener() {

        @Override
        public void hideLeavingmsgLayout() {
            StuSendLeavingMsgManager.getInstance().hideLayout();
        }
    };

    /**
     * Each callback forwards to the WendaStuManager method of the same name, so player screenshots
     * and handwriting toggles reach the wenda module.
     */
    private void managerSynStuplayer(){
        SynstuplayerWendaManager.getInstance().setiSynstuplayerWendaManagerInterface(new SynstuplayerWendaManager.ISynstuplayerWendaManagerInterface() {
            @Override
            public void screenShot(Bitmap bitmap) {
                WendaStuManager.getInstance().screenShot(bitmap);
            }

            @Override
            public void stuShowHandWriting() {
                WendaStuManager.getInstance().stuShowHandWriting();
            }

            @Override
            public void stuHideHandWriting() {
                WendaStuManager.getInstance().stuHideHandWriting();
            }

            @Override
            public void stuGetScreenshootNum() {
                WendaStuManager.getInstance().stuGetScreenshootNum();
            }
        });
    }

    IOpenSchemeHelper.IOpenSchemeListener iOpenSchemeListener =
            new IOpenSchemeHelper.IOpenSchemeListener() {
                @Override
                public void openScheme(TaskDetail taskDetail) {
                    // Only types 10 and 24 start the synchronized activity; other types pass
                    // through without effect.
                    if (taskDetail.getTaskType() == 10
                            || taskDetail.getTaskType() == 24) {
                        SynchronousBean synchronousBean = new SynchronousBean(11,"");
                        synchronousBean.setDesktopId(taskDetail.getDesktopId());
                        synchronousBean.setTaskId(taskDetail.getTaskId());
                        synchronousBean.setTeaAreaWidth(taskDetail.getTeaWidth());
                        synchronousBean.setTeaAreaHeight(taskDetail.getTeaHeight());
                        // The teacher scale is fixed at 1.0, while the area width and height come
                        // from the task.
                        synchronousBean.setTeaScaleSize(1.0f);
                        synchronousBean.setSourceId(taskDetail.getSourceId());
                        ContextMessage.sendMsg("action_code_teacher_start_syn_activity", synchronousBean);
                    }
                }

                // This listener does nothing when a second scheme opens.
                @Override
                public void openSedScheme(TaskDetail taskDetail, String sedSchemeJsonStr) {

                }
            };
}
