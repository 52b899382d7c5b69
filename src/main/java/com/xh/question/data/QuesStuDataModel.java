/*
 * Local store of a student's question notes for one user and classroom, backed by a database under
 * a "ques_note" subfolder. init records the user and classroom and builds the helper. After
 * clearAll drops the helper, every read returns null and every queued write does nothing. Writes
 * run one at a time on a single background thread, so they apply in submission order, while reads
 * run on the caller's thread. Cloud lists are reconciled by quesId: local notes missing from the
 * cloud list are deleted, then the cloud list is inserted or updated. Notes whose userId equals
 * the current user count as "mine", and all others count as open.
 */
package com.xh.question.data;

import android.content.Context;
import android.text.TextUtils;

import com.xh.question.data.bean.QuesStuNote;
import com.xh.question.data.database.QuesStuDbDbHelper;

import frame.database.DbBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 提问我的提问 数据模型
 */
public class QuesStuDataModel {
    private static volatile QuesStuDataModel instance;
    /**
     * Replaced with a new DbBean on every init call.
     */
    public static DbBean quesNoteDb;
    /**
     * A single worker thread serializes all database writes, so a later update never overtakes an
     * earlier one.
     */
    private static Executor singleExecutor = Executors.newSingleThreadExecutor();
    /**
     * volatile so the worker thread sees the helper set by init and cleared by clearAll.
     */
    private volatile QuesStuDbDbHelper mQuesStuDbDbHelper;
    private long userId;
    private String classroomId;

    public static QuesStuDataModel getInstance() {
        if (instance == null) {
            synchronized (QuesStuDataModel.class) {
                if (instance == null) {
                    instance = new QuesStuDataModel();
                }
            }
        }
        return instance;
    }

    private QuesStuDataModel() {
    }

    public void init(Context context, long userId, String classroomId, String path) {
        this.userId = userId;
        this.classroomId = classroomId;
        // For example, a path of "/data/x" becomes "/data/x/ques_note".
        path += File.separator + "ques_note";
        // The application context is passed so the database does not hold on to an Activity.
        quesNoteDb = new DbBean(context.getApplicationContext(), path, 1);
        mQuesStuDbDbHelper = new QuesStuDbDbHelper();
        mQuesStuDbDbHelper.init();
    }

    public void clearAll() {
        // Only the helper is dropped; userId and classroomId keep their values until the next
        // init.
        mQuesStuDbDbHelper = null;
    }

    /**
     * 更新提问留言
     *
     * @param question 提问留言，数据库存在则更新，否则插入
     */
    public void updateQuesNote(QuesStuNote question) {
        singleExecutor.execute(() -> {
            // The field is copied once, so the null check and the call use the same helper even if
            // clearAll runs in between.
            QuesStuDbDbHelper helper = mQuesStuDbDbHelper;
            if (helper != null) {
                helper.insertOrUpdate(question);
            }
        });
    }

    /**
     * 更新提问画笔信息，需要依据提问id
     *
     * @param note 新留言
     */
    public void updatePaintInfo(QuesStuNote note) {
        singleExecutor.execute(() -> {
            QuesStuDbDbHelper helper = mQuesStuDbDbHelper;
            if (helper != null) {
                helper.updatePaintInfo(note);
            }
        });
    }


    /**
     * 插入或删除我的提问
     *
     * @param list 云端数据
     */
    public void insertOrDeleteMyQues(List<QuesStuNote> list) {
        // The try covers only submitting the task, where execute can throw
        // RejectedExecutionException. Exceptions thrown by the task itself occur on the worker
        // thread and are not caught here.
        try {
            singleExecutor.execute(() -> {
                if (mQuesStuDbDbHelper != null) {
                    // The local "mine" snapshot is taken inside the task, after every earlier
                    // queued write has been applied.
                    List<QuesStuNote> myQuesStuNoteList = getMyQuesStuNoteList();
                    // Positions follow the cloud order before saving; for example, a cloud list of
                    // three notes gets positions 0, 1 and 2. The open-questions path skips this
                    // step and keeps positions as received.
                    resetPosition(list);
                    insertOrDeleteList(myQuesStuNoteList, list);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入或删除公开提问
     *
     * @param list 云端数据
     */
    public void insertOrDeleteOpenQues(List<QuesStuNote> list) {
        singleExecutor.execute(() -> {
            if (mQuesStuDbDbHelper != null) {
                List<QuesStuNote> openQuesStuNoteList = getOpenQuesStuNoteList();
                insertOrDeleteList(openQuesStuNoteList, list);
            }
        });
    }

    /**
     * 插入或删除提问
     *
     * @param localList  本地数据
     * @param remoteList 云端数据
     */
    private void insertOrDeleteList(List<QuesStuNote> localList, List<QuesStuNote> remoteList) {
        // The helper is read again here because the field may have been cleared after the caller's
        // check.
        QuesStuDbDbHelper helper = mQuesStuDbDbHelper;
        if (helper != null) {
            // A null local list, meaning no stored rows on that side, skips deletion and only
            // upserts.
            if (localList != null) {
                List<QuesStuNote> deleteList = new ArrayList<>();
                // Each local note is compared against every remote one. For example, local {A, B,
                // C} and remote {B, C, D} delete A and then upsert B, C and D. TextUtils.equals
                // also matches two null ids.
                for (QuesStuNote local : localList) {
                    // 依据id对比
                    boolean delete = true;
                    if (remoteList != null) {
                        for (QuesStuNote remote : remoteList) {
                            if (TextUtils.equals(remote.getQuesId(), local.getQuesId())) {
                                delete = false;
                                break;
                            }
                        }
                    }

                    if (delete) {
                        deleteList.add(local);
                    }
                }
                // delete is called even when nothing is to be removed, with an empty list.
                helper.delete(deleteList);
            }
            helper.insertOrUpdate(remoteList);
        }
    }

    /**
     * 从数据库获取提问笔记列表
     */
    public List<QuesStuNote> getQuesStuNoteList() {
        QuesStuDbDbHelper helper = mQuesStuDbDbHelper;
        if (helper != null) {
            // This runs on the calling thread, so writes still queued on the executor are not yet
            // reflected.
            return helper.findAll(userId, classroomId);
        }
        return null;
    }

    /**
     * 获取我的提问列表
     *
     * @return 列表
     */
    public List<QuesStuNote> getMyQuesStuNoteList() {
        List<QuesStuNote> questionList = getQuesStuNoteList();
        // The result is null when there is no helper or no stored rows, but an empty list when
        // rows exist and none belong to the user, so callers must handle both.
        if (questionList != null && questionList.size() > 0) {
            List<QuesStuNote> list = new ArrayList<>();
            for (QuesStuNote question : questionList) {
                if (question.getUserId() == userId) {
                    list.add(question);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 获取公开提问列表
     *
     * @return 列表
     */
    public List<QuesStuNote> getOpenQuesStuNoteList() {
        List<QuesStuNote> questionList = getQuesStuNoteList();
        if (questionList != null && questionList.size() > 0) {
            List<QuesStuNote> list = new ArrayList<>();
            for (QuesStuNote question : questionList) {
                // This is the exact complement of the "mine" filter, so each stored note falls
                // into exactly one of the two lists.
                if (question.getUserId() != userId) {
                    list.add(question);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 重置列表的 position，用于排序
     */
    private void resetPosition(List<QuesStuNote> localList) {
        // The notes are renumbered in place, so the objects in the caller's list are changed too.
        if (localList != null) {
            int size = localList.size();
            if (size != 0) {
                for (int i = 0; i < size; i++) {
                    QuesStuNote note = localList.get(i);
                    note.setPosition(i);
                }
                return;
            }
        }
    }

}
