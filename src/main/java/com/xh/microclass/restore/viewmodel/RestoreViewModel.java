/*
 * Keeps a process-wide singleton with the restore records of one teacher and classroom, in three
 * in-memory lists: all desk rows, the prepare desk and the class desk. It mirrors changes to the
 * database through MicroRestoreDaoHelper. init must run first, because it creates the helper that
 * every other method uses and loads the desk list; setDeskId then loads the two desk lists. Those
 * two loads and every insert, update and delete run on one single-thread executor in the order
 * they are queued, while the lists are edited on the caller's or the main thread. Listeners hear
 * of list changes through posts to the main-thread handler Utils.sHandler.
 */
package com.xh.microclass.restore.viewmodel;

import android.os.Environment;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MicroRestoreEntity;
import com.xh.business_module.dbhelper.MicroRestoreDaoHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.microclass.config.RecordConfig;
import com.xh.microclass.restore.viewmodel.listener.OnInsertSuccessCallBack;
import com.xh.microclass.restore.viewmodel.listener.OnNeedRestoreListChangeHelper;
import com.xh.xhcore.common.util.XHAppUtil;

import frame.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RestoreViewModel {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile RestoreViewModel instance;

    /**
     * One worker thread runs the desk-list loads and all database writes in submission order, so
     * an insert queued before a delete of the same row runs first.
     */
    private static Executor singleExecutor = Executors.newSingleThreadExecutor();

    private MicroRestoreDaoHelper microLessonHelper;
    /**
     * Rows from findDeskAll; init appends to this list and only clearAll empties it.
     */
    private List<MicroRestoreEntity> deskEntityList = new ArrayList<>();
    /**
     * Class-desk rows, with new recordings added at index 0; the getters hand out this same
     * object, so callers see every later change.
     */
    private List<MicroRestoreEntity> beginEntityList = new ArrayList<>();
    /**
     * Prepare-desk rows, kept in the same way as beginEntityList.
     */
    private List<MicroRestoreEntity> prepareEntityList = new ArrayList<>();
    /**
     * Set by setDeskId and read on the executor thread when a desk list loads and when
     * addRestoreAndReturnJson picks the desk of a new row.
     */
    private String prepareDeskId;
    private String beginDeskId;
    private String teacherId;
    private String classRoomId;

    /**
     * Guards only the desk list load; the prepare and begin lists are loaded on the executor
     * thread, refilled on the main thread, and changed directly on the caller's thread elsewhere.
     */
    private final Object mp4ScanLock = new Object();

    /**
     * Holds the listeners; its doRestoreClassListChange is only reached here from runnables posted
     * to the main thread.
     */
    private OnNeedRestoreListChangeHelper onNeedRestoreListChangeHelper = new OnNeedRestoreListChangeHelper();

    public static RestoreViewModel getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from creating two instances.
            synchronized (RestoreViewModel.class) {
                if (instance == null) {
                    instance = new RestoreViewModel();
                }
            }
        }
        return instance;
    }

    /**
     * Target folder for move2MicroFile, fixed when the class loads.
     */
    private static final String SHARE_PATH = Environment.getExternalStorageDirectory() + File.separator + "zalnerex"
            + File.separator + "microClass";

    private RestoreViewModel() {

    }

    /**
     * Must come before any other call that touches the database; calling it again replaces the
     * helper and appends the desk rows again unless clearAll ran in between.
     */
    public void init(String classRoomId, String teacherId) {
        this.classRoomId = classRoomId;
        this.teacherId = teacherId;
        microLessonHelper = MicroRestoreDaoHelper.newInstance();
        microLessonHelper.init(classRoomId, teacherId);
        findDeskAll();
    }

    private void findDeskAll() {
        // Runs on the caller's thread, so init returns only after the desk rows are in
        // deskEntityList.
        synchronized (mp4ScanLock){
            List<MicroRestoreEntity> microRestoreEntities = microLessonHelper.findDeskAll();
            deskEntityList.addAll(microRestoreEntities);
        }
    }

    /**
     * Both loads are queued, so the lists are not yet refilled on return; they are refilled and
     * listeners hear of the results on the main thread.
     */
    public void setDeskId(String prepareDeskId, String beginDeskId) {
        this.prepareDeskId = prepareDeskId;
        this.beginDeskId = beginDeskId;
        // The prepare load is queued first, so its listeners are told before the class-desk
        // listeners.
        findPrepareList();
        findBeginList();
    }

    private void findBeginList() {
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HLog.d(getClass().getSimpleName(), "查找前上课桌面个数：" + beginEntityList.size());
                // Loads on the executor thread, then clears and refills the list on the main thread.
                List<MicroRestoreEntity> microLessonDBS = microLessonHelper.findByDeskId(beginDeskId);
                // Clearing, refilling and notifying all happen in one main-thread runnable, so the
                // helper is called directly instead of being posted again.
                Utils.sHandler.post(() -> {
                    beginEntityList.clear();
                    beginEntityList.addAll(microLessonDBS);
                    HLog.d(getClass().getSimpleName(), "查找后上课桌面个数：" + beginEntityList.size());
                    onNeedRestoreListChangeHelper.doRestoreClassListChange(false,beginEntityList);
                });
            }
        });
    }

    private void findPrepareList() {
        // Same load and main-thread refill as findBeginList, for prepareDeskId; listeners get true
        // as the prepare flag.
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HLog.d(getClass().getSimpleName(), "查找前备课桌面个数：" + prepareEntityList.size());
                List<MicroRestoreEntity> microLessonDBS = microLessonHelper.findByDeskId(prepareDeskId);
                Utils.sHandler.post(() -> {
                    prepareEntityList.clear();
                    prepareEntityList.addAll(microLessonDBS);
                    HLog.d(getClass().getSimpleName(), "查找后备课桌面个数：" + prepareEntityList.size());
                    onNeedRestoreListChangeHelper.doRestoreClassListChange(true,prepareEntityList);
                });
            }
        });
    }

    /**
     * 插入练习、图片、问贴到数据库中，并返回json格式
     * @param taskId 任务Id
     * @param imagePath 图片路径
     * @param sourceFrom 来源
     * @param success 插入成功之后的回调
     */
    public void addRestoreAndReturnJson(final String taskId, final String imagePath, final int position,
            final boolean isPrepare, final String name, final int sourceFrom, long answerId, int stuId, final OnInsertSuccessCallBack success){
        // The whole row is built and inserted on the executor, so teacherId, classRoomId and the
        // desk id are read when the task runs, not at call time; the in-memory lists are left
        // unchanged.
        singleExecutor.execute(()->{
            MicroRestoreEntity microRestoreEntity = new MicroRestoreEntity();
            microRestoreEntity.setUserId(teacherId);
            microRestoreEntity.setClassRoomId(classRoomId);
            // A null or empty task id or image path is stored as "" rather than null.
            microRestoreEntity.setBussinessId(TextUtils.isEmpty(taskId) ? "" : taskId);
            microRestoreEntity.setFilePath("");
            microRestoreEntity.setImagePath(TextUtils.isEmpty(imagePath)? "" : imagePath);
            microRestoreEntity.setName(name);
            microRestoreEntity.setTag(sourceFrom);
            microRestoreEntity.setIsPrepare(isPrepare);
            // A row counts as a picture exactly when its image path is non-empty.
            microRestoreEntity.setIsPic(!TextUtils.isEmpty(imagePath));
            microRestoreEntity.setVpPosition(position);
            microRestoreEntity.setDeskId(isPrepare ? prepareDeskId:beginDeskId);
            microRestoreEntity.setCreateTime(System.currentTimeMillis());
            microRestoreEntity.setAnswerId(answerId);
            microRestoreEntity.setStuId(stuId);
            microRestoreEntity.setPackageName(XHAppUtil.getPackageName());
            microLessonHelper.insert(microRestoreEntity);
            // The callback runs on the executor thread after the insert returns, and receives the
            // row serialized by GsonUtil.
            if (success != null){
                success.insertSuccess(GsonUtil.toJsonStr(microRestoreEntity));
            }
        });
    }

    /**
     * 根据任务ID修改记录课宝中该作业（题）的名字
     * @param taskId    老师任务ID
     * @param newName   新名字
     */
    public void updateName(String taskId,String newName){
        // The query runs on the caller's thread; an empty result returns here without notifying
        // anyone.
        List<MicroRestoreEntity> microRestoreEntities = microLessonHelper.queryByTaskId(taskId);
        if (Utils.isListEmpty(microRestoreEntities)){
            return;
        }
        int count = microRestoreEntities.size();

        for (int i = 0; i < count; i++) {
            MicroRestoreEntity microRestoreEntity = microRestoreEntities.get(i);
            String name = microRestoreEntity.getName();
            //students5&&&&36&&&&1&&&&5
            if (name.contains("&&&&")){
                StringBuilder newStr = new StringBuilder();
                String[] split = name.split("&&&&");
                int size = split.length;
                newStr.append(newName);
                for (int j = 1; j < size; j++) {
                    newStr.append("&&&&").append(split[j]);
                }
                microRestoreEntity.setName(newStr.toString());
            }else{
                microRestoreEntity.setName(newName);
            }
        }

        // Queued after the names are edited in memory, so the database receives the new names.
        singleExecutor.execute(()-> microLessonHelper.updateList(microRestoreEntities));

        // Only the desk list of the first matched row is searched. Each matched row found there by
        // id replaces the held object at the same index, and rows that are not in memory are
        // skipped.
        boolean isPrepare = microRestoreEntities.get(0).getIsPrepare();
        List<MicroRestoreEntity> list = isPrepare ? prepareEntityList : beginEntityList;
        // Indexes are looked up in a copy while the list itself is changed with set.
        List<MicroRestoreEntity> entityList = new ArrayList<>(list);
        int size = entityList.size();
        for (int i = 0; i < count; i++) {
            MicroRestoreEntity microRestoreEntity = microRestoreEntities.get(i);
            Long targetId = microRestoreEntity.getId();
            for (int j = 0; j < size; j++) {
                MicroRestoreEntity entity = entityList.get(j);
                Long curId = entity.getId();
                if (targetId.equals(curId)){
                    list.set(j,microRestoreEntity);
                    break;
                }
            }
        }
        doRestoreClassListChange(isPrepare,list);
    }

    /**
     * 修改record课宝的数据
     * @param wpPath 课宝文件的路径
     * @param mp4Path    课宝的.mp4的路径
     * @param time 微课总时长
     * @param model 录课宝传过来的数据
     */
    public MicroRestoreEntity updateRecordLesson(String wpPath, String mp4Path, int time, String model) {
        HLog.d(getClass().getSimpleName(),"录课宝传过来的数据："+model);
        // Both files are moved into SHARE_PATH before anything else; an empty path gives "" and
        // moves nothing.
        final String filePath = move2MicroFile(wpPath);
        final String mp4FilePath = move2MicroFile(mp4Path);
        MicroRestoreEntity recordEntity;
        boolean isCurrentClassRoom = true;
        // A non-empty model is a row's JSON, and it decides whether the recording belongs to the
        // current classroom. Without a model, the newest stored row, or a new row stamped with the
        // current time, is reused, marked as old version and treated as current.
        if(!TextUtils.isEmpty(model)){
            recordEntity = GsonUtil.fromJson(MicroRestoreEntity.class, model);
            isCurrentClassRoom = TextUtils.equals(classRoomId, recordEntity.getClassRoomId());
        }else {
            //旧版本录课宝
            MicroRestoreEntity microRestoreEntity = queryNewestEntity();
            recordEntity = microRestoreEntity == null ? null : microRestoreEntity;
            if (recordEntity == null){
                recordEntity = new MicroRestoreEntity();
                recordEntity.setCreateTime(System.currentTimeMillis());
            }
            recordEntity.setOldVersion(true);
        }

        recordEntity.setFilePath(filePath);
        recordEntity.setMp4Path(mp4FilePath);
        recordEntity.setTime(time);
        recordEntity.setCurrentClass(isCurrentClassRoom);
        // Unnamed recordings get "微课" followed by a counter kept per teacher and classroom: if the
        // counter reads 3, the name ends in 3 and 4 is stored for the next one. teacherId must
        // parse as a long.
        if (TextUtils.isEmpty(recordEntity.getName())){
            long teacherIdStr = Long.parseLong(teacherId);
            String classId = recordEntity.getClassRoomId();
            int recordIndex = RecordConfig.getRecordIndex(teacherIdStr, classId);
            String recordName = "微课" + recordIndex;
            RecordConfig.setRecordIndex(teacherIdStr,classId,++recordIndex);
            recordEntity.setName(recordName);
        }

        MicroRestoreEntity recordEntityFinal = recordEntity;
        // The final copy lets the lambda capture the row; because the update is queued, the row is
        // returned before it reaches the database.
        singleExecutor.execute(()->microLessonHelper.update(recordEntityFinal));

        //为当前教室的录课宝并且没有mp4视频，添加到录课宝列表
        if (isCurrentClassRoom && TextUtils.isEmpty(recordEntity.getMp4Path())){
            if (recordEntity.getIsPrepare()){
                HLog.d(getClass().getSimpleName(), "更新前备课桌面个数：" + prepareEntityList.size());
                prepareEntityList.add(0,recordEntity);
                doRestoreClassListChange(true,prepareEntityList);
                HLog.d(getClass().getSimpleName(), "更新后备课桌面个数：" + prepareEntityList.size());
            }else{
                HLog.d(getClass().getSimpleName(), "更新前上课桌面个数：" + beginEntityList.size());
                beginEntityList.add(0,recordEntity);
                doRestoreClassListChange(false,beginEntityList);
                HLog.d(getClass().getSimpleName(), "更新后上课桌面个数：" + beginEntityList.size());
            }
        }
        return recordEntity;
    }

    /**
     * 获取最新的一条录课宝数据
     */
    private MicroRestoreEntity queryNewestEntity(){
        return microLessonHelper.queryNewestEntity();
    }

    /**
     * Synchronized on the instance, so concurrent deletes edit the lists one at a time. The
     * database delete is queued, while the list change and the file delete happen on the caller's
     * thread.
     */
    public synchronized void deleteRestoreBean(final MicroRestoreEntity bean, final boolean delList,final boolean delFile) {
        singleExecutor.execute(()->microLessonHelper.delete(bean));
        List<MicroRestoreEntity> list;
        if (delList){
            boolean isPrepare = bean.getIsPrepare();
            if (isPrepare){
                list = prepareEntityList;
            }else{
                list = beginEntityList;
            }
            removeForList(isPrepare,list,bean);
        }

        if (delFile){
            // Only the file at filePath is removed; the mp4Path file stays.
            FileUtil.deleteFile(bean.getFilePath());
        }

    }

    /**
     * 删除遍历删除list中的实体
     * @param isPrepare 是否备课桌面
     * @param list  查找目标的列表
     * @param target    删除的目标
     */
    private void removeForList(boolean isPrepare,List<MicroRestoreEntity> list, MicroRestoreEntity target) {
        // Rows are matched by id rather than by reference, so a row read fresh from the database
        // still finds its held copy. When no id matches, the list is unchanged and no listener is
        // told.
        List<MicroRestoreEntity> microRestoreEntities = new ArrayList<>(list);
        Long targetId = target.getId();
        int size = microRestoreEntities.size();
        int useIndex = -1;
        for (int i = 0; i < size; i++) {
            MicroRestoreEntity restoreEntity = microRestoreEntities.get(i);
            Long curId = restoreEntity.getId();
            if (curId.equals(targetId)) {
                useIndex = i;
                break;
            }
        }

        if (useIndex != -1){
            list.remove(useIndex);
            doRestoreClassListChange(isPrepare,list);
        }

    }

    /**
     * 选择某道批改时，删除涂鸦的单例批改
     */
    public void deleteSingleCorrectRestoreBean(String tid, int studId, int subTaskId) {
        // The classroom id comes from ClassRoomConfig, not from the classRoomId given to init.
        // Each match leaves the database and its desk list, but its file is kept.
        List<MicroRestoreEntity> microRestoreDBS = microLessonHelper.querySingleCorrect(tid, studId, subTaskId, teacherId, ClassRoomConfig.getInstance().getClassRoomId());
        int size = microRestoreDBS.size();
        HLog.d(getClass().getSimpleName(),"要删除的涂鸦个数："+size);
        for (int i = 0; i < size; i++) {
            deleteRestoreBean(microRestoreDBS.get(i),true,false);
        }
    }

    /**
     * 删除某题下所有的批改
     * @param currentItem  （练习中的位置，微课批改中的位置）
     * @param tag 题型
     */
    public void deleteImageBlockOrQuestion(String mTaskId, int currentItem,int tag) {
        // Same deletion as deleteSingleCorrectRestoreBean, for every row of one task at one
        // position and type.
        List<MicroRestoreEntity> microRestoreDBS = microLessonHelper
                .queryByTaskAndPosition(mTaskId, currentItem, tag,teacherId,ClassRoomConfig.getInstance().getClassRoomId());
        int size = microRestoreDBS.size();
        for (int i = 0; i < size; i++) {
            deleteRestoreBean(microRestoreDBS.get(i),true,false);
        }
    }

    /**
     * 回调课宝列表变化
     * @param prepare 是否备课课宝列表变化，备课课宝和上课课宝列表是不同的
     * @param microClassList 目标列表
     */
    public void doRestoreClassListChange(boolean prepare,List<MicroRestoreEntity> microClassList) {
        // Posting delays the listeners to a later main-thread turn even when this is called on the
        // main thread, and they receive the live list, not a copy.
        Utils.sHandler.post(new Runnable() {
            @Override
            public void run() {
                onNeedRestoreListChangeHelper.doRestoreClassListChange(prepare,microClassList);
            }
        });
    }

    public void addOnNeedRestoreListChangeListener(OnNeedRestoreListChangeHelper.OnNeedRestoreListChangeListener listener) {
        onNeedRestoreListChangeHelper.addOnNeedRestoreListChangeListener(listener);
    }

    public void removeOnNeedRestoreListChangeListener(OnNeedRestoreListChangeHelper.OnNeedRestoreListChangeListener listener) {
        onNeedRestoreListChangeHelper.removeOnNeedRestoreListChangeListener(listener);
    }

    /**
     * 移动文件到微课文件夹下面
     *
     * @param filePath 原文件路径
     * @return 移动后的文件路径，原路径为空时返回空串
     */
    public String move2MicroFile(String filePath) {
        if (TextUtils.isEmpty(filePath)){
            return "";
        }
        // For example, a file named "a.mp4" moved when the clock reads 1000 goes to
        // SHARE_PATH/1000a.mp4, with the timestamp joined to the name without a separator.
        String fileNameWithExtension = FileUtil.getFileNameWithExtension(filePath);
        String destPath  = SHARE_PATH +  File.separator + System.currentTimeMillis() + fileNameWithExtension;
        FileUtil.moveFile(filePath, destPath);
        return destPath;
    }

    /**
     * Returns the live list held here, so later loads and deletes show through it.
     */
    public List<MicroRestoreEntity> getDeskEntityList() {
        return deskEntityList;
    }

    public List<MicroRestoreEntity> getBeginEntityList() {
        return beginEntityList;
    }

    public List<MicroRestoreEntity> getPrepareEntityList() {
        return prepareEntityList;
    }

    /**
     * 清空所有资源
     */
    public void clearAll(){
        // Listeners and all three lists are emptied, but the desk ids, the helper and any queued
        // executor tasks are kept, so a queued load can still refill a list and notify listeners
        // added later.
        onNeedRestoreListChangeHelper.clearListenerList();
        if (prepareEntityList != null)
            prepareEntityList.clear();
        if (beginEntityList != null)
            beginEntityList.clear();
        if (deskEntityList != null)
            deskEntityList.clear();
    }
}
