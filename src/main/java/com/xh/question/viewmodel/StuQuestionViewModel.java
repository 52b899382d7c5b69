/*
 * Holds the current student's id, name and classroom id, along with the question open flag and
 * limit, and starts and tears down the question module. init reads the user and classroom, sets up
 * QuesNoteConfig and QuesStuDataModel, loads the saved config, listens for config messages, and
 * then initializes the two list view models. Other view models read the user and classroom ids
 * from here, so init must run first. Config changes, whether from a message or from setConfig, are
 * stored through QuesNoteConfig and passed to OnConfigChangeHelper listeners. Bitmaps and paint
 * data to be sent are written to files here as well.
 */
package com.xh.question.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.HLog;
import com.xh.common.convert.ConvertWebpTools;
import com.xh.common.util.Utils;
import com.xh.question.data.QuesStuDataModel;
import com.xh.question.viewmodel.config.QuesNoteConfig;
import com.xh.question.viewmodel.listener.OnConfigChangeHelper;
import com.xh.question.viewmodel.task.DownPaintTask;
import com.xh.question.viewmodel.task.DownSmallClassTask;
import com.xh.question.viewmodel.task.GetQuesNoteTask;
import com.xh.question.viewmodel.task.SendQuesNoteTask;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import frame.listener.OnNormalResultHelper;
import frame.utils.FileUtil;

import java.io.File;

public class StuQuestionViewModel {

    private static volatile StuQuestionViewModel instance;

    /**
     * These stay at 0 and null when no stored user is found.
     */
    private long userId;
    private String classroomId;
    private String userName;

    private boolean isOpen;
    private int limitNum;

    private OnConfigChangeHelper mConfigChangeHelper = new OnConfigChangeHelper();
    private OnNormalResultHelper mGetResultHelper = new OnNormalResultHelper();

    public static StuQuestionViewModel getInstance() {
        if (instance == null) {
            synchronized (StuQuestionViewModel.class) {
                if (instance == null) {
                    instance = new StuQuestionViewModel();
                }
            }
        }
        return instance;
    }

    private StuQuestionViewModel() {
    }

    /**
     * Order matters: QuesNoteConfig is set up before its base path is passed to QuesStuDataModel,
     * and the child view models come last because StuQuesOpenViewModel reads its starting list
     * from QuesStuDataModel.
     */
    public void init() {
        Context context = Utils.getContext();

        CPVDUser user = CPVDUserData.getUser(context);
        if (user != null) {
            userId = user.getUserId();
            userName = user.getUsername();
        }

        classroomId = StudentClassRoomConfig.getInstance().getClassRoomId();

        QuesNoteConfig.init(classroomId);
        QuesStuDataModel.getInstance().init(context, userId, classroomId, QuesNoteConfig.getFileBasePath());

        initConfig();
        initListener();

        StuQuesMyViewModel.getInstance().init();
        StuQuesOpenViewModel.getInstance().init();
    }

    private void initConfig() {
        // The flag and limit are read from QuesNoteConfig, keyed by user and classroom.
        isOpen = QuesNoteConfig.isConfigOpen(userId, classroomId);
        limitNum = QuesNoteConfig.getConfigLimit(userId, classroomId);
    }

    private void initListener() {
        StuQuesIMViewModel.getInstance().addOnQuesMessageListener(new StuQuesIMViewModel.OnQuesMessageListener() {
            @Override
            protected void onQuesConfig(boolean openQuestion, int limitNum) {
                super.onQuesConfig(openQuestion, limitNum);
                // A config message is always applied and broadcast, with no comparison to the
                // current values.
                doConfigChange(openQuestion, limitNum);
            }
        });
    }



    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getClassroomId() {
        return classroomId;
    }


    public void getQuesNote(String quesId, boolean isAll) {
        GetQuesNoteTask.getQuesNote(userId, classroomId, quesId, isAll, (result, msg) -> {
            doGetQuesResult(result, msg);
        });
    }


    /**
     * Returns null for a null bitmap. Otherwise it writes the bitmap at quality 100 to a newly
     * named file in the temp directory and returns that path.
     */
    public String saveSendBitmap(Bitmap bitmap) {
        String path = null;
        if (bitmap != null) {
            String name = QuesNoteConfig.getTempPicName();
            path = QuesNoteConfig.getTempDir() + File.separator + name;

            HLog.d("StuQuestionPresenter", "saveSendBitmap: width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
            ConvertWebpTools.getInstance().setConverListener(null).compress(bitmap, 100, path);
        }
        return path;
    }

    /**
     * Writes the paint text to the paint directory under the caller's name; returns null and
     * writes nothing when the text is empty.
     */
    public String saveSendPaint(String paintInfo, String name) {
        String path = null;
        if (!TextUtils.isEmpty(paintInfo)) {

            path = QuesNoteConfig.getPaintDir() + File.separator + name;
            FileUtil.writeFile(path, paintInfo);
        }
        return path;
    }

    /**
     * Acts only on a difference. For example, with isOpen true and limit 5, a call with (true, 5)
     * does nothing, while (true, 3) stores and broadcasts the new limit.
     */
    public void setConfig(boolean openQuestion, int limitNum) {
        if (isOpen != openQuestion || this.limitNum != limitNum) {
            doConfigChange(openQuestion, limitNum);
        }
    }

    /**
     * Clears the tasks, then both list view models, then the data model. The user, classroom and
     * config fields are left as they are.
     */
    public void clearAll() {
        DownPaintTask.clearAll();
        DownSmallClassTask.clearAll();
        GetQuesNoteTask.clearAll();
        SendQuesNoteTask.clearAll();

        StuQuesMyViewModel.getInstance().clearAll();
        StuQuesOpenViewModel.getInstance().clearAll();

        QuesStuDataModel.getInstance().clearAll();
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Fields are updated first, then persisted, then listeners are notified, so a listener that
     * reads isOpen sees the new value.
     */
    private void doConfigChange(boolean openQuestion, int limitNum) {
        this.isOpen = openQuestion;
        this.limitNum = limitNum;

        QuesNoteConfig.setConfigOpen(userId, classroomId, openQuestion);
        QuesNoteConfig.setConfigLimit(userId, classroomId, limitNum);

        mConfigChangeHelper.doConfigChange(openQuestion, limitNum);
    }

    public void addOnConfigChangeListener(OnConfigChangeHelper.OnConfigChangeListener listener) {
        mConfigChangeHelper.addConfigChangeListener(listener);
    }

    public void removeOnConfigChangeListener(OnConfigChangeHelper.OnConfigChangeListener listener) {
        mConfigChangeHelper.removeConfigChangeListener(listener);
    }

    //----- config 配置 -----

    private void doGetQuesResult(boolean suc, String msg) {
        mGetResultHelper.doResult(suc, msg);
    }

    public void addOnGetQuesNoteListener(OnNormalResultHelper.OnResultListener listener) {
        mGetResultHelper.addResultListener(listener);
    }

    public void removeOnGetQuesNoteListener(OnNormalResultHelper.OnResultListener listener) {
        mGetResultHelper.removeResultListener(listener);
    }
    //----- over 获取问题 -----


}
