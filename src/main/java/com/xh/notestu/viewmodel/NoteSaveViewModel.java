/*
 * Keeps one shared note session for a student: the in-memory list of note pages loaded from
 * NoteDataModel, the current page index, and a snapshot of what the server last held. Pages are
 * added, deleted and saved locally, and stroke files are written in order on a single background
 * executor. Pages are synced with the server through CheckSyncTask and SyncNoteTask. init must run
 * first, because it reads the user and classroom ids and creates the sync tasks; before that,
 * checkSync and syncNote do nothing. Sync results are posted to the main handler, replace the page
 * list, and reach the UI through the helper listener lists. clearAll resets the session state and
 * listeners.
 */
package com.xh.notestu.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.convert.ConvertWebpTools;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.notestu.NoteManager;
import com.xh.notestu.data.NoteDataModel;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.data.bean.NoteImgBean;
import com.xh.notestu.data.utils.ParseNoteUtil;
import com.xh.notestu.viewmodel.config.NoteConfig;
import com.xh.notestu.viewmodel.listener.OnCheckSyncHelper;
import com.xh.notestu.viewmodel.listener.OnImgPaintHelper;
import com.xh.notestu.viewmodel.listener.OnNodeDeleteHelper;
import com.xh.notestu.viewmodel.listener.OnNoteDataHelper;
import com.xh.notestu.viewmodel.listener.OnNoteSendHelper;
import com.xh.notestu.viewmodel.listener.OnNoteSyncHelper;
import com.xh.notestu.viewmodel.task.CheckSyncTask;
import com.xh.notestu.viewmodel.task.DeleteNoteTask;
import com.xh.notestu.viewmodel.task.GetNumberTask;
import com.xh.notestu.viewmodel.task.LocalNoteTask;
import com.xh.notestu.viewmodel.task.SendNoteTask;
import com.xh.notestu.viewmodel.task.SyncNoteTask;

import frame.utils.BitmapUtil;
import frame.utils.FileUtil;
import frame.utils.ListUtil;
import frame.utils.MLog;
import frame.utils.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NoteSaveViewModel {

    /**
     * Page cap used by canAddNewNote against getNoteNumber, so adding is refused once the count
     * reaches 20.
     */
    public static final int MAX_PAGE_NUMBER = 20;
    private static final String TAG = "NoteSaveViewModel";
    private static String PARENT_TAG = NoteManager.PARENT_TAG;

    private OnCheckSyncHelper mOnCheckSync;
    private OnImgPaintHelper mOnImgPaint;
    private OnNoteDataHelper mOnNoteData;
    private OnNoteSendHelper mOnNoteSend;
    private OnNoteSyncHelper mOnNoteSync;


    /**
     * A single thread means stroke files are written one at a time, in the order the saves were
     * submitted.
     */
    private Executor singleExecutor = Executors.newSingleThreadExecutor();


    private long userId;
    private String classroomId;
    private String userName;

    /**
     * Current page, restored from NoteConfig in init and saved again by switchPageIndex, so the
     * page survives a restart.
     */
    private int nowIndex;

    /**
     * Replaced wholesale by a successful sync, so callers holding an older reference may see a
     * stale list.
     */
    private List<NoteBean> mNoteBeanList;
    /**
     * Snapshot of the last known server state; syncNote compares page update times against it, and
     * a null or empty snapshot forces a full checkSync first.
     */
    private List<NoteBean> compareNoteList;
    private SyncNoteTask mSyncNoteTask;
    private CheckSyncTask mCheckSyncTask;

    /**
     * Stays -1 until updateInfo records a page's update time.
     */
    private long lastUpdateTime = -1;

    private static volatile NoteSaveViewModel instance;

    /**
     * Double-checked locking; the volatile field makes sure a fully built instance is seen by
     * other threads.
     */
    public static NoteSaveViewModel getInstance() {
        if (instance == null) {
            synchronized (NoteSaveViewModel.class) {
                if (instance == null) {
                    instance = new NoteSaveViewModel();
                }
            }
        }
        return instance;
    }

    private NoteSaveViewModel() {
        mOnCheckSync = new OnCheckSyncHelper();
        mOnImgPaint = new OnImgPaintHelper();
        mOnNoteData = new OnNoteDataHelper();
        mOnNoteSend = new OnNoteSendHelper();
        mOnNoteSync = new OnNoteSyncHelper();
    }

    public void enterNote() {

    }

    public void init(Context context) {
        userId = StudentClassRoomConfig.getInstance().getStudentId();
        userName = StudentClassRoomConfig.getInstance().getNickName();
        classroomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        mSyncNoteTask = new SyncNoteTask();
        mCheckSyncTask = new CheckSyncTask();
        // NoteConfig is set up for this classroom before any of the NoteConfig reads below.
        NoteConfig.init(classroomId);
        nowIndex = NoteConfig.getRecoveryPageIndex(userId, classroomId);
        NoteDataModel.getInstance().init(context, userId, classroomId, NoteConfig.getLocalFileBasePath());
        mNoteBeanList = NoteDataModel.getInstance().getNoteBeanList();
        requestGetNoteNumber();
        // Seeds lastSize with the current count so a later checkNumberChanged fires only when the
        // count really differs.
        lastSize = getNoteNumber();
    }


    /**
     * With pages already loaded, it answers success at once; otherwise it shows progress and waits
     * for checkSync to answer on the main thread.
     */
    public void checkToStart(OnCheckToStartListener checkToStartListener) {
        // Drops any earlier pending listener so an older caller is not answered by this check.
        mCheckToStartListener = null;
        if (mNoteBeanList != null && mNoteBeanList.size() > 0) {
            checkToStartListener.onResult(true, null);
        } else {
            CommonDialogHelper.getInstance().showProgress(false);
            mCheckToStartListener = checkToStartListener;
            checkSync();
        }
    }

    private OnCheckToStartListener mCheckToStartListener;

    public interface OnCheckToStartListener {
        void onResult(boolean isSuccess, String msg);
    }

    public void saveNoteActionUp(String bitmapUrl, NoteBean noteBean) {
        // 1 保存笔迹
        LocalNoteTask.savePaintToFile(noteBean, bitmapUrl, NoteConfig.getPaintPath(noteBean.getUniqueTag()), singleExecutor);
    }

    /**
     * Page count reported by the server; getNoteNumber uses it only while the local list is empty.
     */
    private int noteNetSize;

    private void requestGetNoteNumber() {
        // 先初始化一次
        GetNumberTask.getNumber(userId, classroomId, (isSuccess, msg, number) -> {
            // On failure the previous server count is kept and no change is signalled.
            if (isSuccess) {
                noteNetSize = number;
                checkNumberChanged();
            }
        });
    }

    /**
     * Returns false only when the page cap is reached. When the list is empty and the call is not
     * forced, the arguments are parked and a sync runs first, so server pages load before the new
     * page is made; doNoteSyncListener then replays this call with isForce true. Otherwise a page
     * is appended at index size. For example, with 3 pages the new page gets index 3, and
     * listeners are told index 3.
     */
    public boolean addNewNote(String bitmapUrl, NoteImgBean noteImgBean, String thumbPath, boolean isForce) {
        if (canAddNewNote()) {
            int size = mNoteBeanList == null ? 0 : mNoteBeanList.size();
            if (!isForce && size == 0) {
                waitStrokes = bitmapUrl;
                waitNoteImgBean = noteImgBean;
                waitThumbPath = thumbPath;
                syncNote();
            } else {
                NoteBean mNoteBean = NoteDataModel.getInstance().addNewNote(size);
                mNoteBean.setUpdateTime(System.currentTimeMillis());
                // Stores the session-wide update time that getUpdateTime later returns.
                NoteConfig.setNoteUpdateTime(userId, classroomId, System.currentTimeMillis());
                // 1 保存笔迹
                if (!TextUtils.isEmpty(bitmapUrl)) {
                    LocalNoteTask.savePaintToFile(mNoteBean, bitmapUrl, NoteConfig.getPaintPath(mNoteBean.getUniqueTag()), singleExecutor);
                }
                // 2 保存新图片
                if (noteImgBean != null) {
                    noteImgBean.setUserId(mNoteBean.getUserId());
                    noteImgBean.setClassroomId(mNoteBean.getClassroomId());
                    noteImgBean.setIndex(mNoteBean.getIndex());
                    noteImgBean.setUniqueTag(mNoteBean.getUniqueTag());
                    noteImgBean.setCanEdit(false);
                    noteImgBean.setUniqueTag(mNoteBean.getUniqueTag());
                    // The new page starts with a fresh image list, so the attached image gets
                    // position 0.
                    ArrayList<NoteImgBean> list = new ArrayList<>();
                    mNoteBean.setNoteImgBeanList(list);
                    noteImgBean.setPosition(list.size());
                    list.add(noteImgBean);
                    // Writes the image record and the page's time info to the local store.
                    NoteSaveViewModel.getInstance().updateImgInfo(mNoteBean, noteImgBean);
                }
                mNoteBean.setThumbPath(thumbPath);
                NoteDataModel.getInstance().insertOrUpdate(mNoteBean);
                mOnNoteData.doNoteDataListener(mNoteBeanList, size);
                checkNumberChanged();
                // The new page is absent from compareNoteList (or newer than its entry), so this
                // sync uploads it.
                syncNote();
            }
            return true;
        }
        return false;
    }

    /**
     * Parked arguments for addNewNote; doNoteSyncListener replays them only when waitNoteImgBean
     * is non-null.
     */
    private String waitStrokes;

    private NoteImgBean waitNoteImgBean;

    private String waitThumbPath;

    /**
     * Inserts a blank page at the given index and notifies listeners; it saves no strokes and
     * starts no sync.
     */
    public void addNewNote(int index) {
        if (canAddNewNote()) {
            NoteBean mNoteBean = NoteDataModel.getInstance().addNewNote(index);
            // 保存本地仓库
            NoteDataModel.getInstance().insertOrUpdate(mNoteBean);
            mOnNoteData.doNoteDataListener(mNoteBeanList, index);
            checkNumberChanged();
        }
    }

    public List<NoteBean> getNoteBeanList() {
        return mNoteBeanList;
    }

    public void sendQuesNoteToNet(Bitmap botBitmap, Bitmap renderBitmap, String strokes, boolean isAnonymity) {
        SendNoteTask.sendQuesNoteToNet(botBitmap, renderBitmap, strokes, userId, classroomId, userName, isAnonymity, mOnSendNoteListener);
    }

    /**
     * Forwards each send result to every registered note-send listener.
     */
    private SendNoteTask.OnSendNoteListener mOnSendNoteListener = (isSuccess, questionId, msg) -> mOnNoteSend.doNoteSendListener(isSuccess, questionId, msg);

    public void switchPageIndex(int index) {
        nowIndex = index;
        NoteConfig.setRecoveryPageIndex(userId, classroomId, index);
    }

    public int getIndex() {
        return nowIndex;
    }

    public void checkSync() {
        Log.d(TAG, "checkSync: ");
        if (mCheckSyncTask != null) {
            mCheckSyncTask.checkSync(userId, classroomId, mNoteBeanList, (isSuccess, msg, noteBeanTempList, needUploadList, needDownloadLists) -> {
                HLog.d("NoteSaveViewModel", "syncNote: isSuccess = " + isSuccess + " msg = " + msg);
                // Nothing to download, so the server view is stored as the snapshot that later
                // syncNote calls diff against locally.
                if (isSuccess && (needDownloadLists == null || needDownloadLists.size() == 0)) {
                    MLog.d(PARENT_TAG, TAG, "checkSync: 首次获取数据成功，不需要再比较远端数据");
                    compareNoteList = ParseNoteUtil.genCompareNoteList(noteBeanTempList);
                    Log.d(TAG, "checkSync: compareNoteList: " + compareNoteList.size());
                }
                // Server has pages to download, so a full sync runs and refreshes listeners when
                // it finishes.
                if (isSuccess && needDownloadLists != null && needDownloadLists.size() > 0) {
                    Log.d(TAG, "checkSync: 直接同步");
                    getInstance().syncNote(noteBeanTempList, needUploadList, needDownloadLists, true);
                }
                // Posted to the main handler because the dialog and the start listener are touched
                // here; the listener is cleared so it answers only once.
                Utils.sHandler.post(() -> {
                    if (mCheckToStartListener != null) {
                        CommonDialogHelper.getInstance().hideProgress();
                        mCheckToStartListener.onResult(isSuccess, msg);
                        mCheckToStartListener = null;
                    }
                });
            });
        }
    }


    /**
     * Without a snapshot, it runs checkSync and then a full sync, and reports failure through
     * doNoteSyncListener. With a snapshot, it uploads only pages that are missing from it or newer
     * than their snapshot entry, downloads nothing, and does not refresh data listeners. Example:
     * a snapshot time of 1000 with a local time of 1500 uploads that page; equal times of 1000
     * skip it.
     */
    public void syncNote() {
        Log.d(TAG, "syncNote: ");
        if (compareNoteList == null || compareNoteList.size() == 0) {
            if (mCheckSyncTask != null && mNoteBeanList != null) {
                mCheckSyncTask.checkSync(userId, classroomId, mNoteBeanList, (isSuccess, msg, noteBeanTempList, needUploadList, needDownloadLists) -> {
                    if (isSuccess) {
                        compareNoteList = ParseNoteUtil.genCompareNoteList(noteBeanTempList);
                        syncNote(noteBeanTempList, needUploadList, needDownloadLists, true);
                    } else {
                        doNoteSyncListener(false, msg);
                    }
                    HLog.d("NoteSaveViewModel", "syncNote: isSuccess = " + isSuccess + " msg = " + msg);
                });
            }
        } else {
            if (mNoteBeanList != null) {
                Log.d(TAG, "syncNote: compareNoteList: " + compareNoteList.size());
                List<NoteBean> needUploadList = new ArrayList<>();
                for (NoteBean bean : mNoteBeanList) {
                    NoteBean compareBean = ParseNoteUtil.getSameNoteBean(bean, compareNoteList);
                    if (compareBean == null || bean.getUpdateTime() > compareBean.getUpdateTime()) {
                        needUploadList.add(bean);
                    }
                }
                syncNote(mNoteBeanList, needUploadList, null, false);
            }
        }
    }

    /**
     * Downloaded pages first go to the image-paint listeners. The result is handled on the main
     * thread: on success the list is stored locally, becomes mNoteBeanList and rebuilds the
     * snapshot. doNoteSyncListener runs whether or not the sync succeeded, and that call also
     * replays a parked addNewNote.
     */
    public void syncNote(List<NoteBean> noteBeanTempList, List<NoteBean> needUploadList, List<NoteBean> needDownloadList, final boolean needRefreshNow) {
        if (mSyncNoteTask != null) {
            mSyncNoteTask.startSync(noteBeanTempList, needUploadList, needDownloadList, new SyncNoteTask.OnSyncNoteListener() {
                @Override
                public void onDownLoadSuccess(List<NoteBean> noteDownList) {
                    // do imgPaintListener
                    mOnImgPaint.doImgPaintListener(noteDownList);
                }

                @Override
                public void onResult(boolean isSuccess, String msg, List<NoteBean> noteBeanList) {
                    Log.d(TAG, "syncNote onResult: noteBeanList.size: " + noteBeanList.size());
                    Utils.sHandler.post(() -> {
                        if (isSuccess) {
                            NoteDataModel.getInstance().uploadNoteList(noteBeanList);
                            mNoteBeanList = noteBeanList;
                            compareNoteList = ParseNoteUtil.genCompareNoteList(mNoteBeanList);
                            // Only full syncs pass true; the snapshot-diff path in syncNote()
                            // leaves the UI list untouched.
                            if (needRefreshNow) {
                                mOnNoteData.doNoteDataListener(mNoteBeanList, nowIndex);
                                checkNumberChanged();
                            }
                        }
                        doNoteSyncListener(isSuccess, msg);
                        HLog.d("NoteSaveViewModel", "syncNote: isSuccess1 = " + isSuccess + " msg1 = " + msg + " mNoteBeanList.size: " + mNoteBeanList.size());
                    });
                }
            });
        }
    }

    /**
     * Names the file by the current millisecond and writes a JPEG at quality 100 into the temp
     * dir, which clearAll deletes.
     */
    public String saveTempBitmap(Bitmap bitmap) {
        String path = NoteConfig.getTempDir();
        String name = System.currentTimeMillis() + ".jpg";
        String url = path + File.separator + name;
        BitmapUtil.saveBitmapFile(bitmap, path, name, 100);
        return url;
    }

    /**
     * A null bitmap returns null; otherwise the image is WebP-encoded at quality 100 under the
     * local base path with the given name.
     */
    public String saveSendBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        HLog.d("NoteSaveViewModel", "saveSendBitmap: width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
        String url = NoteConfig.getLocalFileBasePath() + File.separator + name;
        ConvertWebpTools.getInstance().setConverListener(null).compress(bitmap, 100, url);
        return url;
    }

    /**
     * Decodes fromPath and re-encodes it as WebP under the page's image dir, named by position, so
     * position 2 gives "2.webp"; fromPath itself is not removed.
     */
    public String renameCropName(NoteBean mNoteBean, String fromPath, int position) {
        String dirPath = NoteConfig.getSaveImgDir(mNoteBean.getUniqueTag());
        String name = position + ".webp";
        String newPath = dirPath + File.separator + name;
        ConvertWebpTools.getInstance().setConverListener(null).compress(BitmapFactory.decodeFile(fromPath), 100, newPath);
        return newPath;
    }

    public long getUpdateTime() {
        long time = NoteConfig.getNoteUpdateTime(userId, classroomId);
        // Zero means no time has been stored yet, so the current time is used.
        if (time == 0) {
            time = System.currentTimeMillis();
        }
        return time;
    }

    public void updateImgInfo(NoteBean noteBean, NoteImgBean noteImgBean) {
        NoteDataModel.getInstance().updateImgInfo(noteImgBean);
        NoteDataModel.getInstance().updateTimeInfo(noteBean);
    }

    /**
     * Returns true when a page exists at position and a delete request was started, not when the
     * delete succeeded. Local files and the record are removed only after the server confirms.
     * Delete listeners and the count check run either way.
     */
    public boolean deleteNoteBean(int position) {
        NoteBean bean = ListUtil.getListObject(mNoteBeanList, position);
        boolean canDelete = bean != null;
        if (canDelete) {
            DeleteNoteTask.deleteNote(userId, classroomId, bean, (isSuccess, msg) -> Utils.sHandler.post(() -> {
                if (isSuccess) {
                    String paintPath = bean.getPaintPath();
                    String thumbPath = bean.getThumbPath();
                    if (!TextUtils.isEmpty(paintPath)) {
                        FileUtil.deleteFile(paintPath);
                    }
                    if (!TextUtils.isEmpty(thumbPath)) {
                        FileUtil.deleteFile(thumbPath);
                    }
                    NoteDataModel.getInstance().deleteNoteBean(bean);
                    mOnNoteData.doNoteDataListener(mNoteBeanList, nowIndex);
                }
                doNodeDelete(isSuccess, msg, bean);
                checkNumberChanged();
            }));
        }
        return canDelete;
    }

    /**
     * Removes the image file from disk before deleting its record.
     */
    public void deleteImgInfo(NoteImgBean noteImgBean) {
        String vectorUrl = noteImgBean.getImgPath();
        if (!TextUtil.isEmpty(vectorUrl)) {
            FileUtil.deleteFile(vectorUrl);
        }
        NoteDataModel.getInstance().deleteImgInfo(noteImgBean);
    }

    public void updateInfo(NoteBean NoteBean) {
        NoteDataModel.getInstance().updateInfo(NoteBean);
        NoteDataModel.getInstance().updateTimeInfo(NoteBean);
        // Remembered so getLastUpdateTime can report the most recent page edit.
        lastUpdateTime = NoteBean.getUpdateTime();
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void clearAll() {
        mCheckToStartListener = null;
        // Back to -1 so the first count check of the next session always fires.
        lastSize = -1;
        mNoteBeanList = null;
        compareNoteList = null;
        GetNumberTask.clearAll();
        if (mCheckSyncTask != null) {
            mCheckSyncTask.clearAll();
        }
        if (mSyncNoteTask != null) {
            mSyncNoteTask.clearAll();
        }
        SendNoteTask.clearAll();
        NoteDataModel.getInstance().clearAll();
        // Removes temp bitmaps written by saveTempBitmap.
        FileUtil.deleteDirectoryFile(NoteConfig.getTempDir());
        // clear listener
        mOnCheckSync.clearListenerList();
        mOnNoteSync.clearListenerList();
        mOnNoteData.clearListenerList();
        mOnNoteSend.clearListenerList();
        mOnImgPaint.clearListenerList();
    }

    /**
     * Example: a count of 19 allows one more page, while 20 refuses it.
     */
    public boolean canAddNewNote() {
        int size = getNoteNumber();
        return size < MAX_PAGE_NUMBER;
    }

    public void addOnCheckSyncListener(OnCheckSyncHelper.OnCheckSyncListener listener) {
        mOnCheckSync.addOnCheckSyncListener(listener);
    }

    public void removeOnCheckSyncListener(OnCheckSyncHelper.OnCheckSyncListener listener) {
        mOnCheckSync.removeOnCheckSyncListener(listener);
    }

    public void doNoteSyncListener(boolean isSuccess, String msg) {
        mOnNoteSync.doNoteSyncListener(isSuccess, msg);
        // A parked add is replayed as forced after the sync, then the parked fields are cleared.
        if (waitNoteImgBean != null) {
            addNewNote(waitStrokes, waitNoteImgBean, waitThumbPath, true);
            waitStrokes = null;
            waitNoteImgBean = null;
            waitThumbPath = null;
        }
    }

    public void addOnNoteSyncListener(OnNoteSyncHelper.OnNoteSyncListener listener) {
        mOnNoteSync.addNoteSyncListener(listener);
    }

    public void removeOnNoteSyncListener(OnNoteSyncHelper.OnNoteSyncListener listener) {
        mOnNoteSync.removeNoteSyncListener(listener);
    }

    public void addOnNoteDataListener(OnNoteDataHelper.OnNoteDataListener listener) {
        mOnNoteData.addNoteDataListener(listener);
    }

    public void removeOnNoteDataListener(OnNoteDataHelper.OnNoteDataListener listener) {
        mOnNoteData.removeNoteDataListener(listener);
    }

    public void addOnNoteSendListener(OnNoteSendHelper.OnNoteSendListener listener) {
        mOnNoteSend.addNoteSendListener(listener);
    }

    public void removeOnNoteSendListener(OnNoteSendHelper.OnNoteSendListener listener) {
        mOnNoteSend.removeNoteSendListener(listener);
    }

    public void addOnImgPaintListener(OnImgPaintHelper.OnImgPaintListener listener) {
        mOnImgPaint.addImgPaintListener(listener);
    }

    public void removeOnImgPaintListener(OnImgPaintHelper.OnImgPaintListener listener) {
        mOnImgPaint.removeImgPaintListener(listener);
    }

    /**
     * Falls back to the server count only when there are no local pages. For example, 0 local
     * pages with 5 on the server gives 5, while 3 local pages with 5 on the server gives 3.
     */
    public int getNoteNumber() {
        int size = mNoteBeanList == null ? 0 : mNoteBeanList.size();
        if (size == 0) {
            size = Math.max(size, noteNetSize);
        }

        return size;
    }

    /**
     * -1 means no count has been reported yet, so the next check, whose count is at least 0,
     * always fires.
     */
    private int lastSize = -1;

    /**
     * Notifies only when the count differs from the last one reported.
     */
    private void checkNumberChanged() {
        int newSize = getNoteNumber();
        if (newSize != lastSize) {
            lastSize = newSize;
            if (mNumberChangedListener != null) {
                mNumberChangedListener.onNumberChanged(lastSize);
            }
        }
    }

    private OnNumberChangedListener mNumberChangedListener;

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void setNoteNumberListener(OnNumberChangedListener listener) {
        mNumberChangedListener = listener;
    }

    private OnNodeDeleteHelper mNodeDeleteHelper = new OnNodeDeleteHelper();

    public void doNodeDelete(boolean isSuccess, String msg, NoteBean bean) {
        mNodeDeleteHelper.doNodeDelete(isSuccess, msg, bean);
    }

    public void addNodeDeleteListener(OnNodeDeleteHelper.OnNodeDeleteListener listener) {
        mNodeDeleteHelper.addNodeDeleteListener(listener);
    }

    public void removeNodeDeleteListener(OnNodeDeleteHelper.OnNodeDeleteListener listener) {
        mNodeDeleteHelper.removeNodeDeleteListener(listener);
    }

    public interface OnNumberChangedListener {
        void onNumberChanged(int number);
    }
}
