/*
 * Receives teacher socket messages and app-wide broadcasts about a student's PDF material and
 * turns them into open and close calls on one registered IPdfMaterialMessageListener. The socket
 * handler stores the parsed PdfMessageBean in a shared field. For materialType 2 it opens the
 * layout at once. For materialType 1 it starts a download, and the broadcast handler later fills
 * in the local path and opens the layout when a download-success or decode-complete broadcast
 * names the same sourceId. Close messages and disconnection broadcasts clear the field and close
 * the layout; init must run first, and clearAll detaches everything.
 */
package com.xh.pdfmaterial.stu.manager;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.pushmsgservice.PptProgressBean;
import com.xh.business_module.socketmsg.MessageHelperFromSimpleTeacher;
import com.xh.business_module.synchronous.synplayer.helper.StuSyncPlayerStatusHelper;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.helper.PrepareTaskDownloadHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ViewHandler;
import com.xh.common.util.ViewUtils;
import com.xh.communits.FilePathCheckToos;
import com.xh.pdfmaterial.common.bean.PdfMessageBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

public class StudentChannelReceiveManager {


    private static final String TAG = StudentChannelReceiveManager.class.getSimpleName();

    /**
     * Created lazily by getInstance on the first call and kept for the process; the socket handler
     * and the broadcast listener share its state.
     */
    private static StudentChannelReceiveManager instance;

    /**
     * The material currently open or being fetched. It is set from each 620 payload, gets its
     * local path filled in on download or decode, and is nulled by reset. Every broadcast check
     * compares against its sourceId.
     */
    private PdfMessageBean pdfMessageBean = null;

    /**
     * The single UI receiver; a new setter call replaces the old one. While it is null, open and
     * close events still change state but reach no UI.
     */
    private IPdfMaterialMessageListener mIPdfMaterialMessageListener;


    private StudentChannelReceiveManager() {

    }

    public static StudentChannelReceiveManager getInstance() {
        if (instance == null) {
            instance = new StudentChannelReceiveManager();
        }
        return instance;
    }

    /**
     * Registers the sync-status, broadcast and teacher-message listeners; nothing in this class
     * reacts to messages until this runs.
     */
    public void init() {
        StuSyncPlayerStatusHelper.getInstance().addSyncStatusPlayListener(mOnPlaySyncStatusListener);
        ContextMessage.addMessageListener(mMessageListener);
        MessageHelperFromSimpleTeacher.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    /**
     * Only forgets the current material; the listeners stay registered, so later messages are
     * still handled.
     */
    public void reset() {
        this.pdfMessageBean = null;
    }

    /**
     * Unregisters the three listeners added by init and drops the UI listener, but leaves
     * pdfMessageBean as it was.
     */
    public void clearAll() {
        ContextMessage.removeMessageListener(mMessageListener);
        mIPdfMaterialMessageListener = null;
        StuSyncPlayerStatusHelper.getInstance().removeSyncPlayStatusListener(mOnPlaySyncStatusListener);
        MessageHelperFromSimpleTeacher.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }

    /**
     * True when StudentClassRoomConfig reports isFormalToOne or isAutoClass; in that case
     * disconnection broadcasts leave the material as it is.
     */
    private boolean ignore() {
        return StudentClassRoomConfig.getInstance().isFormalToOne() || StudentClassRoomConfig.getInstance().isAutoClass();
    }


    /**
     * Mirrors the last value passed to isPlaySync by StuSyncPlayerStatusHelper; starts false.
     */
    private boolean isStartSyn = false;

    private StuSyncPlayerStatusHelper.OnPlaySyncStatusListener mOnPlaySyncStatusListener = new StuSyncPlayerStatusHelper.OnPlaySyncStatusListener() {
        @Override
        public void isPlaySync(boolean isSyncStatus) {
            isStartSyn = isSyncStatus;
        }
    };


    private MessageHelperFromSimpleTeacher.OnMessageHandlerListener mMessageHandlerListener = new MessageHelperFromSimpleTeacher.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(SocketMessage message) {
            boolean isStuSyncStatus = StudentClassRoomConfig.getInstance().isStuSyncStatus();
            // Messages are handled only when both the RoleJudgmentHelper check and the
            // isStuSyncStatus check pass; otherwise every type falls through to return false.
            if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()  && isStuSyncStatus) {
                switch (message.getType()) {
                    case 620:
                        try {
                            HLog.d(TAG, "开启pdf 材料: " + message.getData());
                            // Replaces the stored bean before its type is checked, so a null parse
                            // or a materialType other than 1 or 2 is still stored but opens
                            // nothing.
                            PdfMessageBean openPdfMessageBean = GsonUtil.fromJson(PdfMessageBean.class, message.getData());
                            pdfMessageBean = openPdfMessageBean;
                            if (pdfMessageBean != null && pdfMessageBean.getMaterialType() == 1) {//云文件
                                // Only starts the download here, with an empty first argument; the
                                // layout opens later from mMessageListener when a matching
                                // download-success or decode-complete broadcast arrives.
                                PrepareTaskDownloadHelper.getInstance().checkDownLoad("", pdfMessageBean.getSourceId());
                            } else if (pdfMessageBean != null && pdfMessageBean.getMaterialType() == 2) {//本地文件
                                // Local material needs no fetch, so the layout is opened on the
                                // main thread straight away.
                                ViewHandler.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mIPdfMaterialMessageListener != null) {
                                            mIPdfMaterialMessageListener.openPdfMaterialLayout(pdfMessageBean);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The message counts as handled even if parsing threw, since the catch
                        // only prints the trace.
                        return true;

                    case 621:
                        try {
                            HLog.d(TAG, "关闭pdf 材料: " + pdfMessageBean);
                            if (pdfMessageBean != null) {
                                // Broadcasts cancel_download with the sourceId before reset nulls
                                // the bean, because the id is read from it.
                                ContextMessage.sendMsg("cancel_download", pdfMessageBean.getSourceId());
                            }
                            reset();
                            ViewUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (mIPdfMaterialMessageListener != null) {
                                        mIPdfMaterialMessageListener.closePdfMaterial();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                }
            }
            // Reached for any other message type, or when either of the two checks fails.
            return false;
        }
    };


    /**
     * 监听全局  action  消息广播
     */
    private ContextMessage.IMessageListener mMessageListener = (action, object) -> {

        //监听资源下载成功
        if (TextUtils.equals(action, "notifi_doanload_resource_success")) {
            try {
                if (pdfMessageBean != null) {
                    // The broadcast object is compared with the stored sourceId, so broadcasts for
                    // other resources are ignored, and an empty sourceId never matches.
                    if (!TextUtils.isEmpty(pdfMessageBean.getSourceId()) && object.equals(pdfMessageBean.getSourceId())) {
                        HLog.d("xhhyj", "pdf 收到下载完成广播 sourceId: " + pdfMessageBean.getSourceId());
                        ResourceInfo info = ResourceInfoDaoHelper.getInstance().getResourceById(pdfMessageBean.getSourceId());
                        if (info != null && (info.getType() == 8 || info.getType() == 6)) {
                            String decodeFilePath = info.getDownloadFilePath();
                            if (FilePathCheckToos.getInstance().needDecode(decodeFilePath)) {
                                // Only resource types 6 and 8 get here. For a path that needs
                                // decoding, the extension is cut from the download path and the
                                // record's localPath is appended; for example, /x/book.zip with
                                // localPath /index.pdf gives /x/book/index.pdf. Otherwise the
                                // download path is used as is.
                                decodeFilePath = decodeFilePath.substring(0, decodeFilePath.lastIndexOf(".")) + info.getLocalPath();
                            }
                            // The path is set on the stored bean itself, which the main-thread
                            // runnable then passes to the listener.
                            pdfMessageBean.setLocalPath(decodeFilePath);

                            ViewUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (mIPdfMaterialMessageListener != null) {
                                        mIPdfMaterialMessageListener.openPdfMaterialLayout(pdfMessageBean);
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(action, "decode_complete_action")) {//监听解压完成
            //修改本地播放
            try {
                if (pdfMessageBean != null) {
                    // Here the object is cast to PptProgressBean and its resourceId is matched
                    // instead of the raw object. The same path derivation and open follow, so
                    // either broadcast for the resource opens it.
                    if (!TextUtils.isEmpty(pdfMessageBean.getSourceId()) && ((PptProgressBean) object).getResourceId().equals(pdfMessageBean.getSourceId())) {
                        HLog.d("xhhyj", "pdf 收到解压完成广播 sourceId: " + pdfMessageBean.getSourceId());
                        ResourceInfo info = ResourceInfoDaoHelper.getInstance().getResourceById(pdfMessageBean.getSourceId());
                        if (info != null && (info.getType() == 8 || info.getType() == 6)) {
                            String decodeFilePath = info.getDownloadFilePath();
                            if (FilePathCheckToos.getInstance().needDecode(decodeFilePath)) {
                                decodeFilePath = decodeFilePath.substring(0, decodeFilePath.lastIndexOf(".")) + info.getLocalPath();
                            }
                            pdfMessageBean.setLocalPath(decodeFilePath);
                            ViewUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (mIPdfMaterialMessageListener != null) {
                                        mIPdfMaterialMessageListener.openPdfMaterialLayout(pdfMessageBean);
                                    }
                                }
                            });
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("teacher_outline_action".equals(action) || "update_student_noconnection_status".equals(action)) {
            HLog.d(TAG, "收到掉线 action: " + action);
            // In ignore() modes the broadcast is only logged, and the material stays open.
            if (ignore()) {
                return;
            }
            try {
                // Unlike the 621 branch, no cancel_download is sent here; the bean is just dropped
                // and the layout closed.
                reset();
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (mIPdfMaterialMessageListener != null) {
                            mIPdfMaterialMessageListener.closePdfMaterial();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * A class with empty protected hooks rather than an interface, so a subclass overrides only
     * the callbacks it needs. This manager invokes them on the main thread.
     */
    public static class IPdfMaterialMessageListener {

        protected void openPdfMaterialLayout(PdfMessageBean textBook) {

        }

        protected void closePdfMaterial() {

        }

    }

    /**
     * Pass null to stop UI callbacks; clearAll does the same.
     */
    public void setIPdfMaterialMessageListener(IPdfMaterialMessageListener listenter) {
        this.mIPdfMaterialMessageListener = listenter;
    }

}
