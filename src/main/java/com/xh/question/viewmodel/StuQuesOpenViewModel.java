/*
 * Keeps the student's list of open questions in a process-wide singleton. The list is loaded page
 * by page through GetQuesListTask and patched as question messages arrive from StuQuesIMViewModel.
 * init must run before use: it resets paging, takes the starting list from QuesStuDataModel and
 * registers the message listener. List and note changes go through doDataChange or
 * doDataSingleChange, which write to QuesStuDataModel and then notify OnDataHelper listeners;
 * send, download and new-message results go out through their own helper objects. The user id and
 * classroom id are read from StuQuestionViewModel, and clearAll drops the list and every listener
 * held here.
 */
package com.xh.question.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.question.data.QuesStuDataModel;
import com.xh.question.data.bean.QuesStuNote;
import com.xh.question.viewmodel.config.QuesNoteConfig;
import com.xh.question.viewmodel.listener.OnDataHelper;
import com.xh.question.viewmodel.listener.OnDownPaintHelper;
import com.xh.question.viewmodel.listener.OnDownSmallClassHelper;
import com.xh.question.viewmodel.listener.OnNewMessageHelper;
import com.xh.question.viewmodel.network.QuesStuNetWork;
import com.xh.question.viewmodel.task.DownPaintTask;
import com.xh.question.viewmodel.task.DownSmallClassTask;
import com.xh.question.viewmodel.task.GetQuesListTask;
import com.xh.question.viewmodel.task.SendQuesNoteTask;

import frame.listener.OnNormalResultHelper;
import frame.toast.UnifiedToast;
import frame.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StuQuesOpenViewModel {
    private static volatile StuQuesOpenViewModel instance;

    private OnDataHelper mDataHelper = new OnDataHelper();
    private OnDownSmallClassHelper mDownSmallClassHelper = new OnDownSmallClassHelper();
    private OnDownPaintHelper mDownPaintHelper = new OnDownPaintHelper();
    private OnNormalResultHelper mSendResultHelper = new OnNormalResultHelper();
    private OnNewMessageHelper mNewMessageHelper = new OnNewMessageHelper();

    /**
     * Paging state. haveNextPage comes from the last successful load, isGetNext blocks a second
     * next-page request while one is running, and pageIndex is the last page loaded.
     */
    private boolean haveNextPage;
    private boolean isGetNext;
    private int pageIndex;

    /**
     * Number of new open questions from other users not yet acknowledged; every change is reported
     * to listeners with both the old and the new value.
     */
    private int newNoteCount;

    /**
     * Null after clearAll, and on a page-1 load it can be set to a null result; doDataChange
     * replaces it with whatever list it is given.
     */
    private List<QuesStuNote> mOpenStuNoteList;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static StuQuesOpenViewModel getInstance() {
        if (instance == null) {
            synchronized (StuQuesOpenViewModel.class) {
                if (instance == null) {
                    instance = new StuQuesOpenViewModel();
                }
            }
        }
        return instance;
    }

    private StuQuesOpenViewModel() {

    }

    /**
     * Each call registers another listener with StuQuesIMViewModel through initListener; clearAll
     * does not remove that listener.
     */
    public void init() {
        newNoteCount = 0;
        initConfig();
        initListener();
    }

    private void initConfig() {
        haveNextPage = false;
        isGetNext = false;
        pageIndex = 0;

        mOpenStuNoteList = QuesStuDataModel.getInstance().getOpenQuesStuNoteList();
    }

    /**
     * Listeners are notified even when the count was already 0, in which case they receive (0, 0).
     */
    public void clearNewNoteCount() {
        int oldCount = newNoteCount;
        newNoteCount = 0;
        doNewMessage(oldCount, newNoteCount);
    }

    public int getNewNoteCount() {
        return newNoteCount;
    }

    /**
     * For example, with a count of 2 this sets 3 and notifies listeners with (2, 3).
     */
    public void addNewMessage() {
        int oldCount = newNoteCount;
        newNoteCount++;
        doNewMessage(oldCount, newNoteCount);
    }


    private void initListener() {
        StuQuesIMViewModel.getInstance().addOnQuesMessageListener(new StuQuesIMViewModel.OnQuesMessageListener() {
            @Override
            protected void onQuesNew(String quesId, long userId, boolean quesStatus) {
                super.onQuesNew(quesId, userId, quesStatus);
                // Counts only questions that are open and were posted by someone other than the
                // current user.
                if (quesStatus && userId != StuQuestionViewModel.getInstance().getUserId()) {
                    addNewMessage();
                }
            }

            @Override
            protected void onQuesLock(String quesId, long userId) {
                super.onQuesLock(quesId, userId);
                // Each handler below ignores events for questions that are not in the loaded list.
                QuesStuNote stuNote = getQuesNoteById(quesId);
                if (stuNote != null) {
                    stuNote.setLockUserId(userId);
                    stuNote.setStatusToEdit();
                    doDataSingleChange(stuNote, true);
                }
            }


            @Override
            protected void onQuesAnswered(String quesId, String teaName, String doneTime, String evaluation) {
                super.onQuesAnswered(quesId, teaName, doneTime, evaluation);
                QuesStuNote note = getQuesNoteById(quesId);
                if (note != null) {
                    // Works on a copy, so the held list is not changed in place; doDataChange then
                    // makes the copy the held list and syncs the database. A null list cannot
                    // reach this point because getQuesNoteById returns null for it.
                    List<QuesStuNote> list = new Vector<>();
                    list.addAll(mOpenStuNoteList);

                    list.remove(note);

                    doDataChange(list);
                }
            }

            @Override
            protected void onQuesUnLock(String quesId, int questionStatus) {
                super.onQuesUnLock(quesId, questionStatus);

                QuesStuNote note = getQuesNoteById(quesId);
                if (note != null) {
                    // A lock user id of 0 marks the question as unlocked, and the status is taken
                    // from the message.
                    note.setLockUserId(0);
                    note.setQuestionStatus(questionStatus);

                    doDataSingleChange(note, true);
                }
            }


            @Override
            protected void onQuesReSend(String quesId, String imgUrl, String paintUrl, long userId, boolean quesStatus) {
                super.onQuesReSend(quesId, imgUrl, paintUrl, userId, quesStatus);
                QuesStuNote note = getQuesNoteById(quesId);
                if (note != null) {
                    note.setStatusToCanGet();
                    note.setImgUrl(imgUrl);
                    note.setPaintUrl(paintUrl);

                    // The local paint path is dropped so it no longer points at the file for the
                    // previous paint URL.
                    note.setPaintPath(null);
                    doDataSingleChange(note, true);
                } else {
                    // A resent question that is not in the list counts as new only when another
                    // user sent it and it is open.
                    if (userId != StuQuestionViewModel.getInstance().getUserId()) {
                        if (quesStatus) {
                            addNewMessage();
                        }
                    }
                }
            }

            @Override
            protected void onQuesSmallClass(String quesId, String smallClass) {
                super.onQuesSmallClass(quesId, smallClass);
                QuesStuNote note = getQuesNoteById(quesId);
                if (note != null) {
                    // The payload is a JSON array of objects with "time" and "url"; for example
                    // [{"time":30,"url":"a"}] gives one SmallClass with time 30. If parsing fails
                    // the old small class list is kept, but the note is still saved and reported
                    // at the end.
                    if (!TextUtils.isEmpty(smallClass)) {
                        try {
                            JSONArray array = new JSONArray(smallClass);

                            int length = array.length();

                            List<QuesStuNote.SmallClass> smallClassList = new ArrayList<>();
                            for (int i = 0; i < length; i++) {
                                JSONObject smObj = array.getJSONObject(i);

                                QuesStuNote.SmallClass sm = new QuesStuNote.SmallClass();
                                sm.setTime(JSONUtil.getInt(smObj, "time"));
                                sm.setFileUrl(JSONUtil.getString(smObj, "url"));

                                smallClassList.add(sm);
                            }

                            note.setSmallClassList(smallClassList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    doDataSingleChange(note, true);
                }
            }
        });
    }

    public List<QuesStuNote> getQuestionList() {
        return mOpenStuNoteList;
    }

    /**
     * Loads page 1, which replaces the whole list rather than merging.
     */
    public void reGetQuesList() {
        getQuesList(1);
    }

    /**
     * Returns true whenever another page exists, even when a request is already in flight and none
     * is started. Returns false when there are no further pages.
     */
    public boolean getNextQuesList() {
        if (haveNextPage) {
            if (!isGetNext) {
                isGetNext = true;
                getQuesList(pageIndex + 1);
            }

            return true;
        }
        return false;
    }


    /**
     * Paging uses a cursor. Page 1 sends an empty quesId and createTime 0. Later pages send the id
     * and create time of the last note held; if the list is empty, quesId stays null and
     * createTime stays 0.
     */
    private void getQuesList(int page) {
        long userId = StuQuestionViewModel.getInstance().getUserId();
        String  classroomId = StuQuestionViewModel.getInstance().getClassroomId();
        String quesId = null;
        QuesStuNote stuNote = null;
        if (mOpenStuNoteList != null && mOpenStuNoteList.size() != 0) {
            stuNote = mOpenStuNoteList.get(mOpenStuNoteList.size() - 1);
        }

        if (page == 1) {
            quesId = "";
        } else {
            if (stuNote != null) {
                quesId = stuNote.getQuesId();
            }

        }
        long createTime = 0;
        if (page != 1 && stuNote != null) {
            createTime = stuNote.getCreateTime();
        }

        GetQuesListTask.getQuestionList(userId, classroomId, page,
                false,quesId, createTime, new GetQuesListTask.IGetQuesListener() {
                    @Override
                    public void onFail(String msg) {
                        isGetNext = false;
                        doDataFail(msg);
                    }

                    @Override
                    public void onSuccess(List<QuesStuNote> tempList, int page, int pageCount, boolean openQuestion, int limitNum) {
                        isGetNext = false;
                        pageIndex = page;
                        // For example, page 2 of 3 leaves a next page, while page 3 of 3 does not.
                        haveNextPage = page != pageCount;
                        HLog.d("StuQuestionPresenter", "onSuccess: haveNextPage = " + haveNextPage + " size = " + (tempList == null ? 0 : tempList.size()));
                        if (mOpenStuNoteList == null) {
                            mOpenStuNoteList = new Vector<>();
                        }
                        if (page == 1) {
                            // Page 1 takes the server list as is, which may be null.
                            mOpenStuNoteList = tempList;
                        } else {
                            if (tempList != null) {
                                // Later pages append only notes whose quesId is not already held,
                                // so an overlap between pages adds no duplicates. Each new note is
                                // checked against the whole list.
                                for (QuesStuNote tnote : tempList) {
                                    QuesStuNote oNote = null;
                                    for (QuesStuNote note : mOpenStuNoteList) {
                                        if (TextUtils.equals(note.getQuesId(), tnote.getQuesId())) {
                                            oNote = note;
                                            break;
                                        }
                                    }

                                    if (oNote == null) {
                                        mOpenStuNoteList.add(tnote);
                                    }
                                }
                            }
                        }

                        // Persists and notifies for both page 1 and later pages.
                        doDataChange(mOpenStuNoteList);

                        // Forwards the server's open flag and limit; setConfig notifies only if
                        // they differ from the current values.
                        StuQuestionViewModel.getInstance().setConfig(openQuestion, limitNum);
                    }
                });
    }

    /**
     * Linear search by quesId that returns the first match, or null when the list is null or holds
     * no match.
     */
    public QuesStuNote getQuesNoteById(String quesId) {
        if (mOpenStuNoteList != null) {
            for (QuesStuNote note : mOpenStuNoteList) {
                if (TextUtils.equals(note.getQuesId(), quesId)) {
                    return note;
                }
            }
        }

        return null;
    }


    /**
     * Only changes local state: it locks the note to the current user, marks it as being edited,
     * persists it and notifies listeners. No request is sent here.
     */
    public void setQuesToEdit(QuesStuNote stuNote) {
        stuNote.setLockUserId(StuQuestionViewModel.getInstance().getUserId());
        stuNote.setStatusToEdit();

        doDataSingleChange(stuNote, true);
    }

    /**
     * The task's result comes back through doSendResult, which completes the note on success.
     */
    public void sendQuesNote(QuesStuNote stuNote, Bitmap sendBitmap, String sendLocalPaintPath, boolean isPriority) {
        SendQuesNoteTask.sendQuesNote(stuNote,
                StuQuestionViewModel.getInstance().getUserId(),
                StuQuestionViewModel.getInstance().getUserName(),
                sendBitmap,
                sendLocalPaintPath,
                isPriority,
                (result, msg, note) -> {
                    doSendResult(result, msg, note);
                });
    }


    /**
     * The note is marked as given up and persisted before any request is sent, and stays that way
     * even with no network. A server failure is only logged and is not rolled back.
     */
    public void giveUpQuestion(QuesStuNote stuNote) {
        stuNote.setStatusToGiveUp();
        doDataSingleChange(stuNote, true);

        if (!NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            QuesStuNetWork.getInstance().giveUpQuestion(StuQuestionViewModel.getInstance().getUserId(), stuNote.getClassroomId(), stuNote.getQuesId(), new BaseRequestCallBack<String>() {
                @Override
                public void successCallBack(String result) {
                    HLog.d("TeaQuestionPresenter", "successCallBack: s = " + result);
                }

                @Override
                public void failedCallBack(int code, String msg) {
                    HLog.e("TeaQuestionPresenter", "failedCallBack: msg = " + msg + " code = " + code);
                }
            });
        }
    }

    /**
     * Returns true only when a download was started. It returns false after showing a toast for an
     * empty URL, or when there is no network.
     */
    public boolean downSmallClassFile(QuesStuNote stuNote, QuesStuNote.SmallClass sm) {
        if (TextUtils.isEmpty(sm.getFileUrl())) {
            UnifiedToast.showMsg("文件地址异常");
        } else {
            if (!NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                DownSmallClassTask.downSmallClass(stuNote, sm, QuesNoteConfig.getSmallClassDir(),
                        (isSuccess, note, oSm, msg) -> {
                            doDownResult(isSuccess, note, oSm, msg);
                        });

                return true;
            }
        }

        return false;
    }


    /**
     * Unlike the small class download, this makes no network check before starting.
     */
    public void downPaintFile(QuesStuNote stuNote) {
        DownPaintTask.downPaint(stuNote, QuesNoteConfig.getPaintDir(),
                (isSuccess, note, msg) -> {
                    doDownPaintResult(isSuccess, note, msg);
                });
    }


    public void clearAll() {
        mOpenStuNoteList = null;

        mDataHelper.clearListenerList();
        mNewMessageHelper.clearListenerList();
        mDownSmallClassHelper.clearListenerList();
        mDownPaintHelper.clearListenerList();
        mSendResultHelper.clearListenerList();
    }

    //------- data 数据-------

    private void doDataSingleChange(QuesStuNote note, boolean updateDb) {
        // Callers pass false when the note's data has already been stored another way, as the
        // paint download result does.
        if (updateDb) {
            QuesStuDataModel.getInstance().updateQuesNote(note);
        }
        mDataHelper.doDataSingleChange(note);
    }

    /**
     * The given list becomes the held list, is synced into QuesStuDataModel, and is then sent to
     * listeners.
     */
    private void doDataChange(List<QuesStuNote> list) {
        this.mOpenStuNoteList = list;

        QuesStuDataModel.getInstance().insertOrDeleteMyQues(list);

        mDataHelper.doDataChange(list);
    }

    private void doDataFail(String msg) {
        mDataHelper.doDataFail(msg);
    }

    public void addOnDataListener(OnDataHelper.OnDataListener listener) {
        mDataHelper.addOnDataListener(listener);
    }

    public void removeOnDataListener(OnDataHelper.OnDataListener listener) {
        mDataHelper.removeOnDataListener(listener);
    }

    //------- data 数据-------

    private void doNewMessage(int oldCount, int newCount) {
        mNewMessageHelper.doNewMessage(oldCount, newCount);
    }

    public void addOnNewMessageListener(OnNewMessageHelper.OnNewMessageListener listener) {
        mNewMessageHelper.addNewMessageListener(listener);
    }

    public void removeOnNewMessageListener(OnNewMessageHelper.OnNewMessageListener listener) {
        mNewMessageHelper.removeNewMessageListener(listener);
    }

    //------- over 新问题 -------

    private void doDownResult(boolean isSuccess, QuesStuNote note, QuesStuNote.SmallClass oSm, String localPath) {
        // Only a successful download saves the note; listeners are told the outcome either way.
        if (isSuccess) {
            doDataSingleChange(note, true);
        }
        mDownSmallClassHelper.doDownResult(isSuccess, oSm, localPath);
    }

    public void addOnDownSmallClassListener(OnDownSmallClassHelper.OnDownSmallClassListener listener) {
        mDownSmallClassHelper.addOnDownSmallClassListener(listener);
    }

    public void removeOnDownSmallClassListener(OnDownSmallClassHelper.OnDownSmallClassListener listener) {
        mDownSmallClassHelper.removeOnDownSmallClassListener(listener);
    }

    //------- over 下载小课堂 -------


    private void doDownPaintResult(boolean isSuccess, QuesStuNote note, String localPath) {
        // On success the paint info is stored with updatePaintInfo, so the full note update is
        // skipped.
        if (isSuccess) {
            QuesStuDataModel.getInstance().updatePaintInfo(note);
            doDataSingleChange(note, false);
        }

        mDownPaintHelper.doDownPaintResult(isSuccess, note, localPath);
    }

    public void addOnDownPaintListener(OnDownPaintHelper.OnDownPaintListener listener) {
        mDownPaintHelper.addOnDownPaintListener(listener);
    }

    public void removeOnDownPaintListener(OnDownPaintHelper.OnDownPaintListener listener) {
        mDownPaintHelper.removeOnDownPaintListener(listener);
    }

    //------- over 下载画笔 -------

    private void doSendResult(boolean result, String errorMsg, QuesStuNote note) {
        // On success the note is marked complete by the current user and saved before listeners
        // get the result.
        if (result) {
            note.setStatusToComplete(StuQuestionViewModel.getInstance().getUserId());
            doDataSingleChange(note, true);
        }

        mSendResultHelper.doResult(result, errorMsg);
    }

    public void addOnSendResultListener(OnNormalResultHelper.OnResultListener listener) {
        mSendResultHelper.addResultListener(listener);
    }

    public void removeOnSendResultListener(OnNormalResultHelper.OnResultListener listener) {
        mSendResultHelper.removeResultListener(listener);
    }

    //------- over 发送问题 -------
}
