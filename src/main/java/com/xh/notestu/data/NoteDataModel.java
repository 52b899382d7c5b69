/*
 * Keeps one process-wide cache of a user's notes for one classroom and mirrors each change into
 * two database helpers, one for notes and one for their images. init must run first: it records
 * the user and classroom, opens the note database and creates both helpers, while clearAll drops
 * them, after which queued and later writes are skipped. getNoteBeanList reads the database on the
 * calling thread when no list is cached, while every write goes to one background thread, so
 * writes reach the database in the order they were made. Inserts and deletes renumber cached notes
 * so each note's index keeps matching its list position.
 */
package com.xh.notestu.data;

import android.content.Context;
import android.text.TextUtils;

import com.xh.common.log.HLog;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.data.bean.NoteImgBean;
import com.xh.notestu.data.database.NoteDbHelper;
import com.xh.notestu.data.database.NoteImgDbHelper;
import com.xh.notestu.viewmodel.config.NoteConfig;

import frame.database.DbBean;
import frame.utils.UuidUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NoteDataModel {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile NoteDataModel instance;
    /**
     * One worker thread, so queued database writes run strictly one after another in submission
     * order.
     */
    private static Executor singleExecutor = Executors.newSingleThreadExecutor();
    /**
     * In-memory cache of the notes; null means not loaded yet, and getNoteBeanList fills it from
     * the database.
     */
    private List<NoteBean> mNoteBeanList;

    private NoteDbHelper mNoteDbHelper;
    private NoteImgDbHelper mNoteImgDbHelper;
    /**
     * Replaced on every init and set to null by clearAll.
     */
    public static DbBean noteDb;
    /**
     * userId and classroomId scope every bulk delete, lookup and update-time record made through
     * this model.
     */
    private long userId;
    private String classroomId;

    public static NoteDataModel getInstance() {
        if (instance == null) {
            synchronized (NoteDataModel.class) {
                if (instance == null) {
                    instance = new NoteDataModel();
                }
            }
        }
        return instance;
    }

    private NoteDataModel() {
    }

    public void init(Context context, long userId, String classroomId, String dbDir) {
        this.userId = userId;
        this.classroomId = classroomId;

        // The notes live in a "note" subfolder of the given directory.
        dbDir = dbDir + File.separator + "note";
        noteDb = new DbBean(context.getApplicationContext(), dbDir, 4);
        mNoteDbHelper = new NoteDbHelper();
        mNoteDbHelper.init();
        mNoteImgDbHelper = new NoteImgDbHelper();
        mNoteImgDbHelper.init();
    }

    //清除数据
    public void clearAll() {
        // With the helpers null, a later getNoteBeanList cannot reload and returns a new empty
        // list until init runs again.
        mNoteBeanList = null;
        noteDb = null;
        mNoteDbHelper = null;
        mNoteImgDbHelper = null;
    }

    //更新或者，插入nodeBean
    public void insertOrUpdate(final NoteBean noteBean) {
        HLog.d("NoteDataModel", "insertOrUpdate: noteBean = " + noteBean);
        singleExecutor.execute(() -> {
            // The helper is read when the task runs, not when it is queued, so a task that runs
            // after clearAll does nothing.
            NoteDbHelper noteDbHelper = this.mNoteDbHelper;
            if (noteDbHelper != null) {
                noteDbHelper.insertOrUpdate(noteBean);
            }
        });
    }

    //批量更新nodeBean
    private void updateNoteIndex(List<NoteBean> noteBeanList) {
        singleExecutor.execute(() -> {
            NoteDbHelper noteDbHelper = this.mNoteDbHelper;
            if (noteDbHelper != null) {
                noteDbHelper.insertOrUpdate(noteBeanList);
            }
        });
    }

    /**
     * 用新的笔记列表替换本地数据库中的笔记及图片
     */
    public void uploadNoteList(List<NoteBean> noteBeanList) {
        // The cache is swapped at once on the caller's thread; the database catches up later on
        // the worker, and a null list only clears the cache.
        mNoteBeanList = noteBeanList;
        singleExecutor.execute(() -> {
            if (noteBeanList == null) {
                return;
            }
            NoteDbHelper noteDbHelper = this.mNoteDbHelper;
            NoteImgDbHelper noteImgDbHelper = this.mNoteImgDbHelper;
            if (noteDbHelper != null) {
                // Deleting this user's and classroom's rows before inserting makes the database
                // hold exactly the given list rather than a merge.
                noteDbHelper.deleteAll(userId, classroomId);
                noteDbHelper.insertOrUpdate(noteBeanList);
            }
            // Images are gathered from every note's own list, skipping notes whose list is null,
            // so the image table is rebuilt to match.
            List<NoteImgBean> noteImgBeanList = new ArrayList<>();
            for (NoteBean noteBean : noteBeanList) {
                List<NoteImgBean> imgBeans = noteBean.getNoteImgBeanList();
                if (imgBeans != null) {
                    noteImgBeanList.addAll(imgBeans);
                }
            }
            if (noteImgDbHelper != null) {
                noteImgDbHelper.deleteAll(userId, classroomId);
                noteImgDbHelper.insertOrUpdate(noteImgBeanList);
            }
        });
    }

    //更新笔记图片
    public void updateImgInfo(final NoteImgBean noteImgBean) {
        HLog.d("NoteDataModel", "updateImgInfo: noteImgBean = " + noteImgBean);
        singleExecutor.execute(() -> {
            NoteImgDbHelper noteImgDbHelper = this.mNoteImgDbHelper;
            if (noteImgDbHelper != null) {
                noteImgDbHelper.insertOrUpdate(noteImgBean);
            }
        });
    }

    //删除后调整后面的数据
    public void deleteNoteBean(final NoteBean noteBean) {
        HLog.d("NoteDataModel", "deleteNoteBean: noteBean: " + noteBean);
        // Each image delete is queued before the note delete below, so images leave the database
        // first.
        List<NoteImgBean> noteImgDetailBeans = noteBean.getNoteImgBeanList();
        if (noteImgDetailBeans != null) {
            for (NoteImgBean _dImgBean : noteImgDetailBeans) {
                deleteImgInfo(_dImgBean);
            }
        }
        if (mNoteBeanList != null) {
            List<NoteBean> noteBeans = new ArrayList<>();
            // Notes after the deleted one move up by one; deleting index 1 from four notes gives
            // the notes at positions 2 and 3 indexes 1 and 2. This relies on index matching list
            // position.
            for (int i = noteBean.getIndex() + 1; i < mNoteBeanList.size(); i++) {
                NoteBean _item = mNoteBeanList.get(i);
                _item.setIndex(i - 1);
                _item.setUpdateTime(System.currentTimeMillis());
                noteBeans.add(_item);
            }
            // Queued once, after the list is complete, so the worker never reads it while it grows.
            updateNoteIndex(noteBeans);
            // Removal comes after renumbering, since the loop reads positions from the list as it
            // was before the delete.
            mNoteBeanList.remove(noteBean);
        }
        // Records the time of this change for this user and classroom through NoteConfig.
        NoteConfig.setNoteUpdateTime(userId, classroomId, System.currentTimeMillis());
        singleExecutor.execute(() -> {
            NoteDbHelper noteDbHelper = this.mNoteDbHelper;
            if (noteDbHelper != null) {
                noteDbHelper.delete(noteBean);
            }
        });
    }

    //删除笔记图片
    public void deleteImgInfo(final NoteImgBean noteImgBean) {
        HLog.d("NoteDataModel", "deleteImgInfo: noteImgBean = " + noteImgBean);
        singleExecutor.execute(() -> {
            NoteImgDbHelper noteImgDbHelper = this.mNoteImgDbHelper;
            if (noteImgDbHelper != null) {
                noteImgDbHelper.delete(noteImgBean);
            }
        });
    }

    //更新笔记
    public void updateInfo(final NoteBean noteBean) {
        HLog.d("NoteDataModel", "updatePaintInfo: noteBean = " + noteBean + " mNoteDbHelper = " + mNoteDbHelper);
        singleExecutor.execute(() -> {
            NoteDbHelper noteDbHelper = this.mNoteDbHelper;
            if (noteDbHelper != null) {
                noteDbHelper.updateInfo(noteBean);
            }
        });
    }


    //更新笔记修改时间
    public void updateTimeInfo(NoteBean noteBean) {
        HLog.d("NoteDataModel", "updateTimeInfo: noteBean = " + noteBean);
        // The note's own time and the per-classroom time get separate clock readings, so they can
        // differ by a few milliseconds.
        noteBean.setUpdateTime(System.currentTimeMillis());
        NoteConfig.setNoteUpdateTime(userId, classroomId, System.currentTimeMillis());
        singleExecutor.execute(() -> {
            NoteDbHelper noteDbHelper = this.mNoteDbHelper;
            if (noteDbHelper != null) {
                noteDbHelper.updateTimeInfo(noteBean);
            }
        });
    }

    //获取当前的List<NoteBean>
    public List<NoteBean> getNoteBeanList() {
        NoteDbHelper noteDbHelper = mNoteDbHelper;
        NoteImgDbHelper imgDbHelper = mNoteImgDbHelper;

        // Loads only when nothing is cached and both helpers exist; the database reads run on the
        // calling thread.
        if (mNoteBeanList == null && noteDbHelper != null && imgDbHelper != null) {
            mNoteBeanList = noteDbHelper.findAll(userId, classroomId);
            // Notes stored without a uniqueTag get a new UUID in memory now, and the row is
            // rewritten later on the worker.
            for (NoteBean extra : mNoteBeanList) {
                if (TextUtils.isEmpty(extra.getUniqueTag())) {//兼容性问题
                    extra.setUniqueTag(UuidUtil.genUUID());
                    singleExecutor.execute(() -> {
                        if (noteDbHelper != null) {
                            noteDbHelper.insertOrUpdateCompatible(extra);
                        }
                    });
                }
            }
            List<NoteImgBean> noteImgBeanList = imgDbHelper.findAll(userId, classroomId);
            HLog.d("NoteDataModel", "getNoteBeanList: userId = " + userId + " classroomId = " + classroomId);

            if (noteImgBeanList != null) {
                for (NoteImgBean imgBean : noteImgBeanList) {
                    // Images without a tag are matched to a note by index and take that note's
                    // tag; images whose note is not found stay unattached.
                    if (TextUtils.isEmpty(imgBean.getUniqueTag())) {//兼容性问题，按序号关联笔记
                        NoteBean tarNote = getNoteByIndex(imgBean.getIndex());
                        setNoteImgList(imgBean, tarNote);
                        if (tarNote != null) {
                            imgBean.setUniqueTag(tarNote.getUniqueTag());
                            // Unlike the note rewrite above, this image rewrite runs directly on
                            // the calling thread.
                            imgDbHelper.insertOrUpdateCompatible(imgBean);
                        }
                    } else {
                        NoteBean tarNote = getNoteByUnique(imgBean.getUniqueTag());
                        setNoteImgList(imgBean, tarNote);
                    }
                }
            }
        }
        // Whatever happened above, the caller gets a non-null list: a new empty one when nothing
        // could be loaded.
        if ((mNoteBeanList == null || mNoteBeanList.size() == 0) && mNoteBeanList == null) {
            mNoteBeanList = new ArrayList<>();
        }
        return mNoteBeanList;
    }

    public NoteBean addNewNote(int index) {
        NoteBean noteBean = new NoteBean();
        noteBean.setIndex(index);
        noteBean.setUniqueTag(UuidUtil.genUUID());
        noteBean.setClassroomId(classroomId);
        noteBean.setUserId(userId);
        if (mNoteBeanList != null) {
            List<NoteBean> noteBeans = new ArrayList<>();
            // Notes from the insert position on move down by one; inserting at 1 into three notes
            // gives the notes at positions 1 and 2 indexes 2 and 3.
            for (int i = index; i < mNoteBeanList.size(); i++) {
                NoteBean temp = mNoteBeanList.get(i);
                temp.setIndex(i + 1);
                temp.setUpdateTime(System.currentTimeMillis());
                noteBeans.add(temp);
            }
            updateNoteIndex(noteBeans);
            // Only the list position is clamped to 0..size; the note keeps the index it was given,
            // so inserting at 5 into three notes appends it with index 5.
            index = Math.max(Math.min(index, mNoteBeanList.size()), 0);
            mNoteBeanList.add(index, noteBean);
        }
        // When nothing is cached, the note is returned without being added to any list, and
        // nothing here writes it to the database.
        return noteBean;
    }

    /**
     * Returns the first note whose stored index matches, not the note at that list position.
     */
    private NoteBean getNoteByIndex(int index) {
        if (mNoteBeanList != null) {
            for (NoteBean noteBean : mNoteBeanList) {
                if (noteBean.getIndex() == index) {
                    return noteBean;
                }
            }
        }
        return null;
    }

    private NoteBean getNoteByUnique(String unique) {
        if (mNoteBeanList != null) {
            for (NoteBean noteBean : mNoteBeanList) {
                if (TextUtils.equals(unique, noteBean.getUniqueTag())) {
                    return noteBean;
                }
            }
        }
        return null;
    }

    /**
     * The image is added only if contains finds no equal element, and the list is set back on the
     * note so a newly created list is kept.
     */
    private void setNoteImgList(NoteImgBean noteImgBean, NoteBean tarNote) {
        if (tarNote != null && noteImgBean != null) {
            List<NoteImgBean> noteImgBeans = tarNote.getNoteImgBeanList();
            if (noteImgBeans == null) {
                noteImgBeans = new ArrayList<>();
            }
            if (!noteImgBeans.contains(noteImgBean)) {
                noteImgBeans.add(noteImgBean);
            }
            tarNote.setNoteImgBeanList(noteImgBeans);
        }
    }
}
