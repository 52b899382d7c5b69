/*
 * Keeps the student's single WebSocket connection as a shared instance. A caller sets values with
 * setParams and setListTags and then calls build, which serializes the auth JSON and chooses a
 * first URL. connect probes a teacher address with TelNetHelper before opening the socket, while a
 * server address is opened directly. The connection callbacks start the heartbeat service, pass
 * incoming text on to WsServiceHelper and start a reconnect when a close was not requested.
 * Reconnects try up to MAX_REPEATCOUNT times and switch between the teacher address and the server
 * address, then show a retry dialog. The handClose flag separates closes the code asked for from
 * unexpected ones.
 */
package com.xh.ws.sockethelper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.AppModeManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.ws.service.client.WebSocketClientHandle;
import com.xh.ws.socketrelation.bean.CommandBean;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.ws.socketrelation.bean.WsRequestBean;
import com.xh.ws.socketrelation.wshelper.WsServiceHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.java_websocket.handshake.ServerHandshake;

/**
 * 学生端长连接帮助类
 *
 */
public class StudentWebSocketHelper {

    /**
     * 当前重连第几次
     */
    private int currentRepeatCount = 1;

    /**
     * 最大重试
     */
    private static final int MAX_REPEATCOUNT = 3;

    /**
     * Taken once in the constructor and given the send-result listener; every connect, send and
     * close in this class goes through it.
     */
    private WebSocketClientHandle webSocketClientHandle;

    /**
     * Lazily created by getInstance with double-checked locking; the setters and build return this
     * field so their calls can be chained.
     */
    private static StudentWebSocketHelper studentWebSocketHelper;

    /**
     * JSON of the WsRequestBean made in build; while it is empty, connectTo shows a toast and does
     * not connect, so build must run before connect.
     */
    private String connectAuth;

    /**
     * 主动断开连接
     */
    private boolean handClose = false;

    /**
     * Set at the start of every connectTo, even one that returns early, and cleared by
     * closeConnect; checkOnline returns false while it is unset.
     */
    private boolean hasInit = false;

    public static StudentWebSocketHelper getInstance() {
        if (studentWebSocketHelper == null) {
            synchronized (StudentWebSocketHelper.class) {
                if (studentWebSocketHelper == null) {
                    studentWebSocketHelper = new StudentWebSocketHelper();
                }
            }
        }
        return studentWebSocketHelper;
    }

    private String classRoomId = "";
    private String teacherlocalIp = "";
    private int studentId = 0;
    private boolean isSchoolMode = false;
    private String schoolModeBoxIpAddress = "";

    /**
     * The address connectTo uses; when it equals teacherlocalIp, the class treats the connection
     * as going to the teacher.
     */
    private String wsServerUrl;

    /**
     * 盒子连接地址
     */
    private String boxIp = "";


    /**
     * 从别的地方带过来的
     */
    private ArrayList<String> tags;

    /**
     * Field initializers run before this body, so boxIp is still "" here and wsServerUrl starts as
     * ""; because teacherlocalIp is also "" before setParams, currentNeedConnectTeacher reports
     * true until the values are set.
     */
    public StudentWebSocketHelper() {
        webSocketClientHandle = WebSocketClientHandle.getInstanceForStudent();
        webSocketClientHandle.setISendCallBackListener(new SendMsgCallBackListener());
        wsServerUrl = boxIp;//如果没可用ip和校园模式的ip就只有服务器连接
    }

    /**
     * 提供两个地址改成一个地址连接，先校验端口是否可用再走流程
     */

    public void connect() {
        // Only the teacher address is probed: canConnect keeps it, while mayNotConnect switches to
        // the server address (the current URL equals the teacher IP) and then connects.
        if (currentNeedConnectTeacher()){//如果需要通讯老师
            TelNetHelper.getInstance()
                    .setCheckListener(new TelNetHelper.INeedConnectUrlCheckListener() {
                        @Override
                        public void canConnect() {
                            connectTo();
                        }

                        @Override
                        public void mayNotConnect() {
                            initWebSocketUrl();//url做一次修改
                            connectTo();
                        }
                    })
                    .checkByTelNet(wsServerUrl);
        }else {//需要和服务器通讯的先不校验
            connectTo();
        }

    }
    /**
     * The guards run in order: no network, then empty auth, then a locked classroom. The
     * no-network case also sets handClose, so a later close does not start a reconnect.
     */
    private void connectTo(){
        hasInit = true;
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            handClose = true;
            return;
        }
        if (TextUtils.isEmpty(connectAuth)) {
            ToastUtils.showShort("学生端socket:请设置连接服务器参数");
            return;
        }

        // The whole auth JSON is sent as a single "Auth" parameter in the connect call.
        HashMap paramsMap = new HashMap<>();
        paramsMap.put("Auth", connectAuth);
        ZhLog.logws("学生端socket:ws地址:" + wsServerUrl + "连接参数:" + paramsMap.toString());
        //如果是未解锁状态则不建立通道
        if (StudentClassRoomConfig.getInstance().getLockState() != StudentClassRoomConfig.ClassLockState.NONE) {
            ZhLog.logws("学生端未解锁，不建立通道");
            return;
        }
        webSocketClientHandle.connect(wsServerUrl, paramsMap, new WebSocketClientHandle.IWsClientConnCallBackListener() {

            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                //连接成功后关闭掉socket重连接对话框
                WsReConnDialogHelper.getInstance().dissmissDialog();
                // A successful open resets the retry counter to 1, so a later drop gets the full
                // three attempts again.
                connectSuccess();
                WsServiceHelper.getInstance().startStudentKeepAliveService(true);
                // Cleared so that a close from now on counts as unexpected and starts a reconnect.
                handClose = false;//当前处于连接状态

                ZhLog.logws("stu socket:connect");
                //通道重新连接成功后取消掉socket未连接标识
                connSuccessUpdateUI(false);
            }

            /**
             * 服务器发过来的都走这里
             * @param msg
             */
            @Override
            public void onMessage(String msg) {
                WsServiceHelper.getInstance().doHandleStudentSocketMsgService(msg);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {

                /**
                 * 当前连接关闭则直接显示未连接
                 */
                ZhLog.logws("stu socket:handClose:" + handClose);
                ContextMessage.sendMsg("update_student_noconnection_status", false);
                // A close after closeConnect, or after a no-network or home-page stop, has
                // handClose set and only updates the status.
                if (!handClose) {
                    showRepeatConnect();
                }
                ZhLog.logws("连接关闭  code:" + code + " reason:" + reason + "  remote:" + remote);
            }

            @Override
            public void onError(Exception ex) {
                ZhLog.logws("学生端socket:连接错误:" + ex.getMessage());
            }

            @Override
            public void onException(Exception e) {
                ZhLog.logws("学生端socket:异常:" + e.getMessage());
            }

            @Override
            public void onHasError(String msg) {
                ZhLog.logws("学生端socket:连接出错:" + msg);
            }
        });//连接远程服务器
    }



    /**
     * 发送心跳包
     */
    public void sendKeepAlive() {
        webSocketClientHandle.sendPing();
    }

    /**
     * 发送确定包
     */
    @Deprecated
    public void sendSureMsg(String id) {
        //暂时不发
    }

    /**
     * socket 重连过程中  一旦连接成功，之前的重试次数就要重置
     */
    private void resetRepeat() {
        // 1 is the first attempt; showRepeatConnect retries while the count is at most
        // MAX_REPEATCOUNT.
        currentRepeatCount = 1;
    }

    private void connectSuccess() {
        resetRepeat();
    }

    /**
     * 设置参数
     *
     * @param classRoomId
     * @param teacherlocalIp
     * @param studentId
     * @param isSchoolMode
     * @param schoolModeBoxIpAddress
     * @param boxIp
     */
    public StudentWebSocketHelper setParams(String classRoomId, String teacherlocalIp, int studentId, boolean isSchoolMode, String schoolModeBoxIpAddress, String boxIp) {
        // Only stores the values; build must run afterwards for them to reach connectAuth and
        // wsServerUrl. It returns the shared instance rather than this.
        this.classRoomId = classRoomId;
        this.teacherlocalIp = teacherlocalIp;
        this.studentId = studentId;
        this.isSchoolMode = isSchoolMode;
        this.schoolModeBoxIpAddress = schoolModeBoxIpAddress;
        this.boxIp = boxIp;
        return studentWebSocketHelper;
    }

    public StudentWebSocketHelper setListTags(ArrayList<String> tags) {
        this.tags = tags;
        return studentWebSocketHelper;
    }

    /**
     * Example with teacher address T and server address S: from T it moves to S, and from any
     * other value it moves to T, or to S when T is empty. Repeated calls therefore switch between
     * T and S.
     */
    public void initWebSocketUrl() {

        //当前连的是老师地址时改用服务器地址，否则优先使用老师地址
        if (currentNeedConnectTeacher()) {
            wsServerUrl = getServerWsUrl();
        } else {
            if(!TextUtils.isEmpty(teacherlocalIp)){
                wsServerUrl = teacherlocalIp;
            }else {
                wsServerUrl = getServerWsUrl();
            }

        }

    }

    /**
     * 动态获取当前需要连接的链接地址
     *
     * @return
     */
    private String getServerWsUrl() {
        // In school mode, a non-empty schoolModeBoxIpAddress wins; in every other case boxIp is
        // used.
        if (isSchoolMode) {
            if (!TextUtils.isEmpty(schoolModeBoxIpAddress)) {
                return schoolModeBoxIpAddress;
            } else {
                return boxIp;
            }
        } else {
            return boxIp;
        }
    }

    /**
     * 设置连接地址
     *
     * @param wsServerUrl
     */
    public StudentWebSocketHelper setWsServerUrl(String wsServerUrl) {
        this.wsServerUrl = wsServerUrl;
        return studentWebSocketHelper;
    }


    /**
     * Clears handClose, serializes the request with role 1 and the tags, then picks the first URL.
     * After the constructor wsServerUrl is "", so a non-empty teacher IP is tried first and an
     * empty one leads to the server address.
     */
    public StudentWebSocketHelper build() {
        handClose = false;
        WsRequestBean wsRequestBean = new WsRequestBean();
        wsRequestBean.setBoundId(classRoomId);
        wsRequestBean.setUserId(studentId + "");
        wsRequestBean.setRole(1);
        wsRequestBean.setTags(tags);
        wsRequestBean.setV("cloud-tutor");

        connectAuth = GsonUtil.toJsonStr(wsRequestBean);
        initWebSocketUrl();
        return studentWebSocketHelper;
    }

    /**
     * Does nothing in offline mode or in the background. On a home page it stops reconnecting by
     * setting handClose and closing the dialog. It also stops with no network, when the socket is
     * already open, or when the client handle reports isExecuteTag.
     */
    public void showRepeatConnect() {
        // offline 模式下不进行连接通道

        if (AppModeManager.getInstance().isOffLine()) {
            HLog.e("cb","离线模式下不让连通道");
            return;
        }

        if (ContextMessage.isAppOnForeground()) {
            Activity topActivity = ContextMessage.getTopActivity();
            if (topActivity != null && ContextMessage.HOME_ACTIVITYS.contains(topActivity.getClass().getSimpleName())) {
                handClose = true;
                //如果当前处于在首页或者我的页面的时候，则不重连
                CommonDialogHelper.getInstance().dissmissDialog();
                return;
            }

            ZhLog.logws("当前栈顶最上层页面名称:" + (topActivity != null ? topActivity.getClass().getName() : null));
            //无网络时不重连
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            handClose = false;
            if (!webSocketClientHandle.isOpen()) {
                //避免执行了多次导致开启多个线程同时监测最大重连进行socket重连
                if (webSocketClientHandle.isExecuteTag()) {
                    return;
                }
                // Waits up to 10 × 100 ms before acting on the result; if handClose is set
                // meanwhile, the wait ends early and onResult skips the retry.
                new AbstractRxAsyncTask<String>() {

                    @Override
                    protected String call() {
                        //当前重试次数小于等于3次
                        if (currentRepeatCount <= MAX_REPEATCOUNT) {

                            for (int i = 0; i < 10; i++) {
                                try {
                                    if (!handClose) {
                                        Thread.sleep(100);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    // An interrupt ends the wait early, but onResult still runs
                                    // its usual handling.
                                    return "";
                                }
                            }
                        }
                        return "";
                    }

                    @Override
                    protected void onResult(String result) {
                        ZhLog.logws("reconnect----->>>" + currentRepeatCount);
                        // Example of the counter: retries run with counts 1, 2 and 3, raising it
                        // to 2, 3 and 4. With 4 > 3, the counter is reset and the dialog is shown,
                        // so three reconnect attempts come before the dialog.
                        if (!handClose) {
                            //执行重连
                            if (currentRepeatCount <= MAX_REPEATCOUNT) {
                                currentRepeatCount++;
                                // Switches the target before connecting; on the teacher path,
                                // connect may switch it again if the probe fails.
                                initWebSocketUrl();//重试的时候再来一次
                                connect();
                            } else {
                                //恢复默认值
                                resetRepeat();
                                showConfirmDialog();
                            }
                        }

                    }
                }.execute();
            }

        }
    }

    /**
     * 关闭连接
     */
    public void closeConnect() {
        // A requested close: with handClose set, onClose will not reconnect, and with hasInit
        // cleared, checkOnline returns false until the next connectTo.
        resetRepeat();
        hasInit = false;
        handClose = true;
        wsServerUrl = boxIp;
        webSocketClientHandle.closeConnection();
    }

    /**
     * Unlike closeConnect, this keeps handClose and hasInit, so onClose still calls
     * showRepeatConnect, which stops at its no-network check while the network is still down.
     */
    public void noNetWorkCloseConnect() {
        resetRepeat();
        wsServerUrl = boxIp;
        webSocketClientHandle.closeConnection();
    }

    /**
     * Cancel leaves the socket closed; Retry goes through checkOnline, which starts a new round of
     * reconnects from count 1.
     */
    public void showConfirmDialog() {
        WsReConnDialogHelper.getInstance()
                .setTitle("连接失败")
                .setFirstButtonText("取消")
                .setMsgContent("连接服务器失败，是否需要重试?")
                .setSecButtonText("重试")
                .setCallBackListener(new WsReConnDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {

                    }

                    @Override
                    public void secButtonClick() {
                        checkOnline();
                    }
                })
                .show(false);
    }

    /**
     * 检查是否在线 并且会联动去进行重连
     *
     * @return
     */
    public boolean checkOnline() {          //如果是未解锁状态则不建立通道
        if (StudentClassRoomConfig.getInstance().getLockState() != StudentClassRoomConfig.ClassLockState.NONE) {
            return false;
        }
        if (!hasInit) {
            return false;
        }
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return false;
        }
        if (webSocketClientHandle != null && webSocketClientHandle.isOpen()) {
            return true;
        }
        showRepeatConnect();
        return false;
    }

    /**
     * 检查是否在线
     *
     * @return
     */
    public boolean checkOnlineOnly() {
        // Only reads the socket state and has no side effects, so the heartbeat service can call
        // it each round.
        if (webSocketClientHandle != null && webSocketClientHandle.isOpen()) {
            return true;
        }

        return false;
    }

    /**
     * 检查连接状态并通知界面
     */
    public void checkConnectStatus() {
        if (webSocketClientHandle != null && webSocketClientHandle.isOpen()) {
            connSuccessUpdateUI(true);
        } else {
            // A closed socket sends the no-connection message with true; onClose sends the same
            // message with false.
            ContextMessage.sendMsg("update_student_noconnection_status", true);
        }

    }

    /**
     * 连接成功后一些列要处理的ui更改事件
     */
    public void connSuccessUpdateUI(boolean isCheckStatus) {
        // isCheckStatus picks the message name (resume_ for status checks); the boolean payload is
        // false for a teacher connection and true for a server connection.
        if (currentNeedConnectTeacher()) {
            //当前如果需要通讯老师，就显示不一样
            ContextMessage.sendMsg(!isCheckStatus ? "update_student_connect_status" : "resume_update_student_connect_status", false);
        } else {
            ContextMessage.sendMsg(!isCheckStatus ? "update_student_connect_status" : "resume_update_student_connect_status", true);
        }
    }


    /**
     * 当前连接是否用于联系老师
     * 和需要连接的url一样，就是需要连接老师
     *
     * @return
     */
    public boolean currentNeedConnectTeacher() {
        // An exact string match, so the same address written differently (for example with another
        // port format) counts as a server connection.
        if (wsServerUrl.equals(teacherlocalIp)) {
            return true;
        }
        return false;
    }

    /**
     * 学生发处多媒体以外的其他消息，使用此方法
     *
     * @param toUserId
     */
    public void sendMsgStudentToTeacher(SocketMessage socketMessage, Object toUserId) {
        sendMsgStudentToTeacher(socketMessage, toUserId, false);
    }

    /**
     * 学生发处给老师
     *
     * @param toUserId       id的类型可能是老师id，也有可能是classroomId
     * @param toServerCache  当前未使用
     */
    public void sendMsgStudentToTeacher(SocketMessage socketMsg, Object toUserId, boolean toServerCache) {
        // The Baifenyun app always uses cmd 2, while other apps derive it from the message type;
        // toUserId is turned into a string by concatenation, so null becomes "null".
        CommandBean commondBean = new CommandBean();
        commondBean.setcId(CacheHelper.getInstance().generateKey() + "");
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            commondBean.setCmd(2);
        } else {
            commondBean.setCmd(genCmd(socketMsg));
        }
        commondBean.setFrom(studentId + "");
        commondBean.setGt(0);
        commondBean.setRt(1);
        commondBean.setId(toUserId + "");
        commondBean.setTags(tags);

        //兼顾云客堂和百分云。百分云端需要解析type判断，而云客堂需要withCT
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            commondBean.setCt(GsonUtil.toJsonStr(socketMsg));
        } else {
            commondBean.setSmsg(socketMsg);
        }

        String s = GsonUtil.toJsonStr(commondBean);
        ZhLog.logws("学生发给老师消息内容:" + s);
        if (commondBean.getCmd() == 24) {
            Log.d("StudentWebSocketHelper", "genCmd: 转发给服务端：" + s);
        } else if (commondBean.getCmd() == 25) {
            Log.d("StudentWebSocketHelper", "genCmd: 转发给服务端：" + s);
        }

        webSocketClientHandle.sendMsg(s);
    }


    /**
     * Example: type 109 gives 24, type 610 gives 25, and any type not listed, such as 7, gives 2.
     */
    private int genCmd(SocketMessage socketMessage) {
        int cmd;
        int type = socketMessage.getType();
        if (type == 5
                || type == 8
                || type == 109
                || type == 216
                || type == 100000) {
            cmd = 24;
        } else if (type == 610) {
            cmd = 25;
        } else {
            cmd = 2;
        }
        return cmd;
    }

    /**
     * 学生发处个所有人
     */
    public void sendMsgStudentToAll(SocketMessage socketMsg) {
        // Broadcasts with cmd 3 addressed to classRoomId; any exception while building or sending
        // is printed and not rethrown.
        try {

            CommandBean commondBean = new CommandBean();

            commondBean.setcId(CacheHelper.getInstance().generateKey() + "");
            commondBean.setCmd(3);
            commondBean.setFrom(studentId + "");
            commondBean.setGt(0);
            commondBean.setRt(1);
            commondBean.setId(classRoomId);

            commondBean.setTags(tags);
            //兼顾云客堂和百分云。百分云端需要解析type判断，而云客堂需要withCT
            if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                commondBean.setCt(GsonUtil.toJsonStr(socketMsg));
            } else {
                commondBean.setSmsg(socketMsg);
            }

            String s = GsonUtil.toJsonStr(commondBean);
            ZhLog.logws("学生端发送消息:" + s);

            webSocketClientHandle.sendMsg(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Non-static inner class given to the client handle in the constructor; a send result only
     * leads to a log entry on error.
     */
    public class SendMsgCallBackListener implements WebSocketClientHandle.ISendCallBackListener {

        @Override
        public void sendSuccess() {

        }

        @Override
        public void sendHasError(String msg) {
            ZhLog.logws("stu send error" + "------" + msg);

        }
    }
}
