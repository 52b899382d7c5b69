/*
 * Decides whether a classroom's notes should come from the device or from the server. It fetches
 * the server's first page of up to 20 notes and compares its update time with the locally stored
 * one. The result goes to a listener held in a field that each call replaces and clearAll drops,
 * so a response to an earlier call reaches the latest listener. A response arriving after clearAll
 * is discarded. The listener gets the chosen list plus either the local copy or the server list,
 * depending on which side won.
 */
package com.xh.notestu.viewmodel.task;

import android.text.TextUtils;

import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.data.bean.NoteImgBean;
import com.xh.notestu.data.utils.ParseNoteUtil;
import com.xh.notestu.viewmodel.config.NoteConfig;
import com.xh.notestu.viewmodel.network.NoteNetWork;

import java.util.ArrayList;
import java.util.List;

public class CheckSyncTask {
    private final String TAG = "CheckSyncTask";

    private OnCheckSyncListener mOnCheckSyncListener;

    public void checkSync(long userId, String classroomId, List<NoteBean> noteList, OnCheckSyncListener onCheckSyncListener) {
        // The copy is taken before the request, so each result hands back the notes as they were
        // at call time even if the caller's list changes meanwhile. The logging below still reads
        // the live list.
        List<NoteBean> noteBeanTempList = new ArrayList<>(noteList);
        mOnCheckSyncListener = onCheckSyncListener;
        // Only page 1 with 20 entries is requested, so notes beyond the first 20 on the server
        // play no part in the decision.
        NoteNetWork.getInstance().selectNotesList(userId, classroomId, 1, 20, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                HLog.d(TAG, "successCallBack: s = " + result);
                LLog.d(TAG, "successCallBack: ========= noteList size: " + noteList.size());
                for (NoteBean noteBean: noteList) {
                    LLog.d(TAG, "successCallBack: noteBean: " + noteBean);
                }
                List<NoteBean> noteBeanNetList = new ArrayList<>();
                // The parser fills noteBeanNetList with the server notes and returns the server's
                // timestamp.
                long updateTime = ParseNoteUtil.parseNoteList(result, noteBeanNetList); //网络时间戳
                LLog.d(TAG, "          ");
                LLog.d(TAG, "successCallBack: ========= noteBeanNetList size: " + noteBeanNetList.size());
                for (NoteBean noteBean: noteBeanNetList) {
                    LLog.d(TAG, "successCallBack: noteBean: " + noteBean);
                }
                // An empty server list counts as success with the local copy, and the local
                // timestamp is never read.
                if (noteBeanNetList.size() == 0) {
                    if (mOnCheckSyncListener != null) {
                        mOnCheckSyncListener.onResult(true, "", noteBeanTempList, noteBeanTempList, null);
                    }
                    return;
                }
                /**
                 * 比较网络和本地的时间戳
                 */
                long localUpdateTime = NoteConfig.getNoteUpdateTime(userId, classroomId); //本地时间戳
                LLog.d(TAG, "successCallBack: updateTime: " + updateTime + " localUpdateTime: " + localUpdateTime);
                // Ties favour the device. Local 1000 and server 1000 keep the local data, while
                // local 900 and server 1000 switch to the server list.
                if (localUpdateTime >= updateTime) {//使用本地数据
                    LLog.d(TAG, "successCallBack: 使用本地数据");
                    if (mOnCheckSyncListener != null) {
                        mOnCheckSyncListener.onResult(true, "校验成功", noteBeanTempList, noteBeanTempList, null);
                    }
                } else {//使用网络数据
                    LLog.d(TAG, "successCallBack: 使用网络数据");
                    if (mOnCheckSyncListener != null) {
                        // In this branch the local-list argument is null, and the server list is
                        // passed twice: as the chosen list and as the server list.
                        mOnCheckSyncListener.onResult(true, "校验成功", noteBeanNetList, null, noteBeanNetList);
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.e(TAG, "failedCallBack: code = " + code + " msg = " + msg);
                if (mOnCheckSyncListener != null) {
                    // A failed request still returns the local copy as the list to use, with both
                    // comparison lists null and the server message as msg.
                    mOnCheckSyncListener.onResult(false, msg, noteBeanTempList, null, null);
                }
            }
        });
    }

    public void clearAll() {
        // After this, pending responses find a null listener and are dropped.
        mOnCheckSyncListener = null;
    }

    /**
     * 判断本地笔记数据和server网络数据
     * @param oldNoteBean
     * @param newNoteBean
     */
    private void judgeImageUrl(NoteBean oldNoteBean, NoteBean newNoteBean) {
        if (oldNoteBean != null && newNoteBean != null) {
            List<NoteImgBean> oldImgList = oldNoteBean.getNoteImgBeanList();
            List<NoteImgBean> newImgList = newNoteBean.getNoteImgBeanList();
            //旧数据没有图片，把新数据的本地路径清空
            if (oldImgList == null) {
                if (newImgList != null) {
                    for (NoteImgBean noteImgBean: newImgList) {
                        noteImgBean.setImgPath(null);
                    }
                }
            //逐张比较图片地址，不同则清空新数据的本地路径
            } else if (newImgList != null) {
                for (int num = 0; num < oldImgList.size(); num++) {
                    NoteImgBean oldImg = oldImgList.get(num);
                    NoteImgBean newImg = null;
                    if (num < newImgList.size()) {
                        newImg = newImgList.get(num);
                    }
                    if (newImg != null) {
                        String newUrl = newImg.getImgUrl();
                        String oldUrl = oldImg.getImgUrl();
                        if (!TextUtils.equals(newUrl, oldUrl)) {
                            newImg.setImgPath(null);
                        }
                    }
                }
            }
        }
    }

    public interface OnCheckSyncListener {
        /**
         * noteBeanList is the list to use in every case. localNoteBeanList is non-null only when
         * the local data is kept, netNoteBeanList only when the server data wins, and both are
         * null on failure.
         */
        void onResult(boolean isSuccess, String msg, List<NoteBean> noteBeanList, List<NoteBean> localNoteBeanList, List<NoteBean> netNoteBeanList);
    }
}
