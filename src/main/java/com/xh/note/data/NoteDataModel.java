/*
 * Keeps one shared note store for one user and classroom: it owns the notes database, a helper for
 * note pages and a helper for page images, plus a cached list of pages. init must run first. It
 * builds the DbBean kept in the static noteDb field, which both helpers read through getDbBean,
 * and then creates the helpers. Every write goes to a single-thread executor, so writes run one at
 * a time, in submit order, off the caller's thread. Each queued write does nothing if clearAll has
 * nulled the helpers by the time it runs. getNoteBeanList reads on the caller's thread, loads
 * pages and images once, attaches each image to the page with the same index, and makes sure at
 * least one page exists.
 */
package com.xh.note.data;

import android.content.Context;

import com.xh.business_module.log.HLog;
import com.xh.note.data.bean.NoteBean;
import com.xh.note.data.bean.NoteImgBean;
import com.xh.note.data.database.NoteDbHelper;
import com.xh.note.data.database.NoteImgDbHelper;

import frame.database.DbBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * @description 笔记数据操作类
 */
public class NoteDataModel {

    /**
     * Static so both helpers can reach the database settings without a reference to this model.
     * Set by init and nulled by clearAll.
     */
    public static DbBean noteDb;

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private volatile static NoteDataModel instance;
    /**
     * One worker thread shared by all writes. The insert that addNewNote queues therefore finishes
     * before any later paint or time update for that page.
     */
    private static Executor singleExecutor = Executors.newSingleThreadExecutor();

    private long userId;
    private String classroomId;

    private NoteDbHelper mNoteDbHelper;
    private NoteImgDbHelper mNoteImgDbHelper;

    /**
     * Lazily loaded cache. Null means not loaded yet; clearAll sets it back to null so the next
     * getNoteBeanList reloads.
     */
    private List<NoteBean> mNoteBeanList;

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating an instance.
     */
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

    /**
     * Must be called before any other method. For example, path "/sdcard/app" gives the database
     * path "/sdcard/app/note", opened as version 1.
     */
    public void init(Context context, long userId, String classroomId, String path) {
        this.userId = userId;
        this.classroomId = classroomId;
        String dbPath = path + File.separator + "note";
        // noteDb is assigned before the helpers are created and initialized, because each helper's
        // getDbBean returns this static field.
        noteDb = new DbBean(context.getApplicationContext(), dbPath, 1);
        mNoteDbHelper = new NoteDbHelper();
        mNoteImgDbHelper = new NoteImgDbHelper();
        mNoteDbHelper.init();
        mNoteImgDbHelper.init();
    }

    /**
     * Drops references only. Tasks already queued still run, but they find null helpers and skip
     * their work. userId and classroomId are kept.
     */
    public void clearAll() {
        mNoteBeanList = null;
        noteDb = null;
        mNoteDbHelper = null;
        mNoteImgDbHelper = null;
    }

    /**
     * Logs on the caller's thread and writes later. The bean is read only when the task runs, so
     * changes made to it before then are saved as well.
     */
    public void insertOrUpdate(NoteBean bean) {
        HLog.d("NoteDataModel", "insertOrUpdate: noteBean = " + bean);
        singleExecutor.execute(() -> {
            if (mNoteDbHelper != null) {
                mNoteDbHelper.insertOrUpdate(bean);
            }
        });
    }

    /**
     * Saves all pages in one transaction, then all their images in a second one. A null list is
     * ignored. Pages whose image list is null add nothing, so pages holding 2 and 0 images give
     * one list of 2 images.
     */
    public void uploadNoteList(List<NoteBean> noteBeanList) {
        singleExecutor.execute(() -> {
            if (noteBeanList == null) {
                return;
            }
            if (mNoteDbHelper != null) {
                mNoteDbHelper.uploadNoteList(noteBeanList);
            }
            List<NoteImgBean> noteImgBeanList = new ArrayList<>();
            for (NoteBean bean : noteBeanList) {
                if (bean.getNoteImgBeanList() != null) {
                    noteImgBeanList.addAll(bean.getNoteImgBeanList());
                }
            }
            if (mNoteImgDbHelper != null) {
                mNoteImgDbHelper.insertOrUpdate(noteImgBeanList);
            }
        });
    }

    public void updateImgInfo(NoteImgBean noteImgBean) {
        HLog.d("NoteDataModel", "updateImgInfo: noteImgBean = " + noteImgBean);
        singleExecutor.execute(() -> {
            if (mNoteImgDbHelper != null) {
                mNoteImgDbHelper.insertOrUpdate(noteImgBean);
            }
        });
    }

    public void deleteImgInfo(NoteImgBean noteImgBean) {
        HLog.d("NoteDataModel", "deleteImgInfo: noteImgBean = " + noteImgBean);
        singleExecutor.execute(() -> {
            if (mNoteImgDbHelper != null) {
                mNoteImgDbHelper.delete(noteImgBean);
            }
        });
    }

    /**
     * Changes only the paint and time columns of an existing page row.
     */
    public void updatePaintInfo(NoteBean noteBean) {
        HLog.d("NoteDataModel", "updatePaintInfo: noteBean = " + noteBean + " mNoteDbHelper = " + mNoteDbHelper);
        singleExecutor.execute(() -> {
            if (mNoteDbHelper != null) {
                mNoteDbHelper.updatePaintInfo(noteBean);
            }
        });
    }

    /**
     * The timestamp is taken when the task runs, not when this is called. It is written into the
     * caller's own bean object, so the caller sees the new updateTime after the task has run.
     */
    public void updateTimeInfo(NoteBean noteBean) {
        HLog.d("NoteDataModel", "updateTimeInfo: noteBean = " + noteBean);
        singleExecutor.execute(() -> {
            if (mNoteDbHelper != null) {
                noteBean.setUpdateTime(System.currentTimeMillis());
                mNoteDbHelper.updateTimeInfo(noteBean);
            }
        });
    }

    /**
     * The cached list itself is returned, so changes the caller makes to it change the cache.
     */
    public List<NoteBean> getNoteBeanList() {
        if (mNoteBeanList == null && mNoteDbHelper != null) {
            mNoteBeanList = mNoteDbHelper.findAll(userId, classroomId);
            // Images are loaded after the pages so that getNoteBean can find each image's page by
            // index. An image whose index matches no loaded page is not attached to any page.
            List<NoteImgBean> imgBeanList = mNoteImgDbHelper.findAll(userId, classroomId);
            HLog.d("NoteDataModel", "getNoteBeanList: userId = " + userId + " classroomId = " + classroomId);
            if (imgBeanList != null) {
                for (NoteImgBean bean : imgBeanList) {
                    setNoteImgList(bean, getNoteBean(bean.getIndex()));
                }
            }
        }
        //如果笔记为空，则新建一张
        if (mNoteBeanList == null || mNoteBeanList.size() == 0) {
            if (mNoteBeanList == null) {
                mNoteBeanList = new ArrayList<>();
            }
            // If the database holds no pages, page 0 is created in memory and its insert is
            // queued.
            addNewNote(0);
        }
        return mNoteBeanList;
    }

    /**
     * mNoteBeanList must not be null here, which getNoteBeanList ensures. The new page belongs to
     * the user and classroom given to init. It is appended to the cache at once, while its
     * database insert runs later on the executor.
     */
    public NoteBean addNewNote(int index) {
        NoteBean item = new NoteBean();
        item.setIndex(index);
        item.setClassroomId(classroomId);
        item.setUserId(userId);
        insertOrUpdate(item);
        mNoteBeanList.add(item);
        return item;
    }

    /**
     * Linear search that returns the first page with a matching index. Returns null if none
     * matches or the cache is not loaded.
     */
    private NoteBean getNoteBean(int index) {
        if (mNoteBeanList != null) {
            for (NoteBean bean : mNoteBeanList) {
                if (bean.getIndex() == index) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Creates the image list when the page has none. The contains check depends on NoteImgBean's
     * equals and stops the same image from being added twice. Nothing happens if either argument
     * is null.
     */
    private void setNoteImgList(NoteImgBean imgBean, NoteBean noteBean) {
        if (noteBean != null && imgBean != null) {
            List<NoteImgBean> noteImgList = noteBean.getNoteImgBeanList();
            if (noteImgList == null) {
                noteImgList = new ArrayList<>();
            }
            if (!noteImgList.contains(imgBean)) {
                noteImgList.add(imgBean);
            }
            noteBean.setNoteImgBeanList(noteImgList);
        }
    }
}
