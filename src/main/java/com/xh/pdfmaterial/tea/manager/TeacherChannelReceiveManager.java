/*
 * Receives student-side socket messages, server socket messages and in-app context events for PDF
 * reading on the teacher side, and forwards them to one registered IPdfMessageListener. init
 * registers three handlers with ContextMessage and the two message helpers, and clearAll removes
 * them and drops the listener, so events reach the listener only between these two calls.
 * Reconnect events yield a student id for onStudentConnect. Cognition messages are parsed from
 * JSON and delivered on the main thread. Server student-out messages pass a parsed id to
 * onStudentOutSync. A true teacher connection status instead force-closes the prepare task in
 * TeaPdfMaterialManager.
 */
package com.xh.pdfmaterial.tea.manager;

import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.business_module.socketmsg.MessageHelperFromSimpleStudent;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewUtils;
import com.xh.pdfmaterial.common.bean.PdfCognitionBean;
import com.xh.ws.socketrelation.bean.SocketMessage;

/**
 * 接受来自学生端的消息
 */

public class TeacherChannelReceiveManager {
    private static final String TAG = TeacherChannelReceiveManager.class.getSimpleName();

    /**
     * Volatile so that a thread which sees a non-null instance in the unlocked check also sees its
     * fully constructed state.
     */
    private static volatile TeacherChannelReceiveManager instance;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * passed the first check from each creating an instance.
     */
    public static TeacherChannelReceiveManager getInstance() {
        if (instance == null) {
            synchronized (TeacherChannelReceiveManager.class) {
                if (instance == null) {
                    instance = new TeacherChannelReceiveManager();
                }
            }
        }
        return instance;
    }

    private TeacherChannelReceiveManager() {

    }

    private ContextMessage.IMessageListener mMessageListener = (action, object) -> {
        if (KeepSyncManager.isRecoverAction(action)) {
            HLog.d(TAG, " action="+action);

            // The student id comes from the bean when one is passed, and otherwise from the
            // object's text; for example "12" gives 12, while "abc" fails to parse and gives -1.
            int stuId;
            if (object instanceof SynStuFeedbackToTeaBean) {
                SynStuFeedbackToTeaBean bean = (SynStuFeedbackToTeaBean) object;
                stuId = bean.getStuId();
            } else {
                try {
                    stuId = Integer.parseInt(object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    stuId = -1;
                }
            }

            // -1 marks an id that could not be read, so no connect callback is made for it.
            if (this.mIPdfMessageListener != null && stuId != -1) {
                this.mIPdfMessageListener.onStudentConnect(stuId);
            }
        } else if (action.equals("teacher_connbax_status")) {
            // The payload is unboxed as a Boolean here; only a true status closes the prepare
            // task.
            boolean connStatus = (boolean) object;
            HLog.d("xhhyj", "老师连接通道成功 文件 connStatus:" + connStatus);
            if (connStatus) {
                TeaPdfMaterialManager.getInstance().forceClosePrepareTask();
            }

        }
    };

    /**
     * 接受来自学生端的消息，学生根据老师指定的PDF文件进行研读，研读中的操作消息
     */
    private MessageHelperFromSimpleStudent.OnMessageHandlerListener mMessageHandlerListener = socketMessage -> {
        boolean isHandler = false;
        // The message counts as handled as soon as its type matches, even when the JSON below
        // fails to parse.
        if (socketMessage.getType() == ISocketCode.CODE_STU_COGNITON_PDF) {
            isHandler = true;
            // 学生端发送的互动数据
            PdfCognitionBean pdfCognitionBean = GsonUtil.fromJson(PdfCognitionBean.class, socketMessage.getData());
            HLog.d(TAG, "收到学生 pdf认知消息 " + (pdfCognitionBean == null ? " null " : pdfCognitionBean.toString()));
            if (pdfCognitionBean != null) {
                if (this.mIPdfMessageListener != null) {
                    // The listener callback is posted to the main thread, since the socket
                    // callback may arrive elsewhere; the listener field is read again when the
                    // runnable runs and skipped if clearAll has made it null in between.
                    ViewUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            IPdfMessageListener listener = mIPdfMessageListener;
                            if (listener != null) {
                                listener.onReceiverStuLevel(pdfCognitionBean);
                            }
                        }
                    });
                }
            } else {
                ToastUtils.showShort("数据错误");
            }
        }
        return isHandler;
    };

    private MessageHandleForServerHelper.OnMessageHandlerListener mServerMessageeListener = new MessageHandleForServerHelper.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(SocketMessage socketMessage) {
            boolean isHandler = false;
            if (socketMessage.getType() == ISocketCode.TEA_STU_OUT) {
                isHandler = true;
                if (mIPdfMessageListener != null) {
                    // The data string is read as a student id, so "15" gives 15; unlike the
                    // cognition message, this callback runs on the calling thread and is not
                    // posted to the main thread.
                    mIPdfMessageListener.onStudentOutSync(Integer.parseInt(socketMessage.getData()));
                }
            }
            return isHandler;
        }
    };

    public void init() {
        ContextMessage.addMessageListener(mMessageListener);
        MessageHelperFromSimpleStudent.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(mServerMessageeListener);
    }

    /**
     * Nulling the listener also makes any cognition runnable already posted to the main thread
     * skip its callback.
     */
    public void clearAll() {
        ContextMessage.removeMessageListener(mMessageListener);
        mIPdfMessageListener = null;
        MessageHelperFromSimpleStudent.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(mServerMessageeListener);
    }

    /**
     * The single receiver for all three handlers; setPdfMessageListener replaces it, so only the
     * last one set gets events.
     */
    private IPdfMessageListener mIPdfMessageListener;

    public void setPdfMessageListener(IPdfMessageListener listener) {
        this.mIPdfMessageListener = listener;
    }


    /**
     * A class with empty defaults rather than an interface, so a subclass overrides only the
     * callbacks it needs.
     */
    public static class IPdfMessageListener {
        protected void onReceiverStuLevel(PdfCognitionBean pdfCognitionBean) {

        }

        protected void onStudentConnect(int stuId) {

        }

        public void onStudentOutSync(int stuId) {

        }
    }

}
