/*
 * Keeps the teacher tablet linked to a remote box server through a WebSocket client and, in the
 * YunKeTang app, runs a LAN WebSocket server that student tablets join; outgoing classroom
 * messages are wrapped as CommandBean JSON and sent over one or both paths. Callers set params and
 * tags, call build to derive the Auth JSON and server URL and clear handClose, then call connect.
 * A successful open resets the retry counter and starts the LAN server, which then announces the
 * teacher's LAN address through the box. An unexpected close runs showRepeatConnect, and the
 * volatile handClose flag, shared with its background task, decides whether reconnecting goes
 * ahead.
 */
package com.xh.ws.sockethelper;

import android.app.Activity;
import android.text.TextUtils;

import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.ZhLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.ws.service.IpGetUtil;
import com.xh.ws.service.client.WebSocketClientHandle;
import com.xh.ws.service.server.LanWebSocketServer;
import com.xh.ws.socketrelation.bean.CommandBean;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.ws.socketrelation.bean.WsRequestBean;
import com.xh.ws.socketrelation.wshelper.WsServiceHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 老师端 WebSocket 连接帮助类
 */
public class TeacherWebSocketHelper {
    /**
     * Tags sent in the login Auth and in most outgoing commands; setListTags replaces the contents
     * rather than the list, so this same instance is always the one serialized.
     */
    private ArrayList<String> tags = new ArrayList<>();
    /**
     * Scratch list holding exactly one desktop id for the targeted sendMsgAll overload; it is
     * cleared and refilled on every call instead of being allocated anew.
     */
    private ArrayList<String> onlyTags = new ArrayList<>();
    private String wsServerUrl;// 客户端 WebSocket 服务器URL地址
    /**
     * Starts at 8000 for the YunKeTang app and 8500 otherwise; startError bumps it on port
     * conflicts, and the LAN address announced to students is built from its current value.
     */
    private int defaultPort = RoleJudgmentHelper.getInstance().isYunKeTangApp() ? 8000 : 8500;
    /**
     * JSON of a WsRequestBean built in build(); connect() refuses to run while it is empty, so
     * build() must be called first.
     */
    private String connectAuth;//ws login授权数据
    private static final int MAX_REPEATCOUNT = 3;// 重连最大次数
    /**
     * Starts at 1 and is raised before each automatic reconnect; with MAX_REPEATCOUNT 3, retries
     * run from counts 1, 2 and 3, and at 4 the loop stops and a dialog is shown.
     */
    private int currentRepeatCount = 1;//当前链接次数
    /**
     * Read from the background retry task as well as the socket callbacks, hence volatile; true
     * makes onClose skip reconnecting and ends a pending retry wait early.
     */
    private volatile boolean handClose = false;//是否是手动关闭重连false：不是， true：是
    private static TeacherWebSocketHelper webSocketHelper;// 单例本类，防止生成多个实例
    private WebSocketClientHandle webSocketClientHandle;
    private LanWebSocketServer lanWebSocketServer;
    /**
     * Set in connect() and cleared only by execCloseConnect(); checkBoxOnline() does nothing while
     * it is false, so a manual close blocks later reconnect checks until connect() runs again.
     */
    private boolean hasInit = false;//标记是否登录过，用于标识上次是否有断开现象

    private String classroomId = "";//教室id
    private int userId = 0;//登录用户id
    private boolean isSchoolMode;//是否学校模式
    private String schoolModeBoxIpAddress = "";//学校端ip地址,如果为""则取boxIp地址
    private String boxIp = "";//区域网络ip地址

    private String beginDeskTopId = "";//主舞台顶层原始的desktopId，用于多选已经存在的桌面 classromkid+desktopid

    public int getDefaultPort() {
        return defaultPort;
    }

    public WebSocketClientHandle getWebSocketClientHandle() {
        return webSocketClientHandle;
    }

    /**
     * Both singletons get their send listeners here, so every send result from the box client and
     * from the LAN server is routed to the inner listener classes below.
     */
    public TeacherWebSocketHelper() {
        webSocketClientHandle = WebSocketClientHandle.getInstance();
        webSocketClientHandle.setISendCallBackListener(new SendMsgCallBackListener());

        lanWebSocketServer = LanWebSocketServer.getInstance();
        lanWebSocketServer.setISendCallBackListener(new SendMsgLanServerCallBackListener());
    }

    public void connect() {
        // hasInit is set before the early returns, so even a call that bails out for missing
        // network or Auth marks the helper as initialized and leaves handClose true, which stops
        // onClose from retrying.
        hasInit = true;
        //如果没网络，停留在状态下，相当于手动关闭
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            ZhLog.logws("handClose手动关闭设置tag1");
            handClose = true;
            return;
        }
        if (TextUtils.isEmpty(connectAuth)) {
            ToastUtils.showShort("请设置连接服务器参数");
            ZhLog.logws("handClose手动关闭设置tag2");
            handClose = true;
            return;
        }
        // The login JSON travels only as the Auth header of the handshake.
        Map<String, String> header = new HashMap<>();
        header.put("Auth", connectAuth);
        ZhLog.logws("ws地址:" + wsServerUrl + "连接参数:" + header.toString());
        webSocketClientHandle.connect(wsServerUrl, header, new WebSocketClientHandle.IWsClientConnCallBackListener() {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                // Order matters: the reconnect dialog is dismissed and the retry counter reset
                // before the LAN server starts, so a later drop gets the full three retries again.
                ContextMessage.sendMsg("teacher_connbax_status", true);
                WsServiceHelper.getInstance().startStudentKeepAliveService(false);
                WsReConnDialogHelper.getInstance().dissmissDialog();//防止重复
                connectSuccess();
                openLanServer();
                ZhLog.logws("连接成功");
            }

            @Override
            public void onMessage(String message) {
                // Messages from the box and from LAN tablets go to the same handler, so it is not
                // told which path a message came by.
                WsServiceHelper.getInstance().doHandleTeacherSocketMsgService(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Every close reports the link as down; only a close not flagged by handClose
                // broadcasts the lost event and starts reconnecting.
                ContextMessage.sendMsg("teacher_connbax_status", false);
                ZhLog.logws("断开重新连接********************************:handClose:" + handClose);
                if (!handClose) {//不是手动关闭
                    ContextMessage.sendMsg("action_teacher_connect_lost", "");
                    ZhLog.logws("不是手动关闭，继续重连操作");
                    showRepeatConnect();
                } else {
                    ZhLog.logws("手动关闭不重连");
                }
                ZhLog.logws("连接关闭  code:" + code + " reason:" + reason + "  remote:" + remote);
            }

            @Override
            public void onError(Exception ex) {
                ZhLog.logws("连接错误:" + ex.getMessage());
            }

            @Override
            public void onException(Exception e) {
                ZhLog.logws("异常:" + e.getMessage());
            }

            @Override
            public void onHasError(String msg) {
                ZhLog.operLogToSave("连接出错:" + msg);

            }
        });
    }


    /**
     * 连接成功后，如果云课堂端，需要再开启本地服务器
     */
    public void openLanServer() {
        // Only the YunKeTang app hosts a LAN server; other roles return at once.
        if (!RoleJudgmentHelper.getInstance().isYunKeTangApp()) return;
        ZhLog.logws("准备开启本地平板服务");
        if (lanWebSocketServer == null) return;
        // A server that is already running only re-announces the address, so repeated reconnects
        // don't start a second server.
        if (lanWebSocketServer.isServerConnectStatus()) {
            sendTeacherAddressMsgToAll();//直接发送地址
            ZhLog.logws("本地服务已开启，直接返回");
            return;
        }
        // Reports the LAN server as down until onStart flips the status to true.
        ContextMessage.sendMsg("teacher_local_server_status", false);
        lanWebSocketServer.startService(IpGetUtil.getIPAddress(Utils.getContext()), defaultPort, new LanWebSocketServer.IConnectCallBackListener() {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                // Each tablet's Auth header is kept as its attachment; getWebSocket later parses
                // it as WsRequestBean JSON to find a socket by user id.
                String auth = handshake.getFieldValue("Auth");
                conn.setAttachment(auth);
                ContextMessage.sendMsg("action_socket_person_change", "");//通知人数发生变化
                ZhLog.logNoToSave("本地服务器onOpen 有人连上了:" + auth);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                ContextMessage.sendMsg("action_socket_person_change", "");//通知人数发生变化
                ZhLog.logws("有学生断开连接:" + "  code:" + code + " reason:" + reason + "  remote:" + remote);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                WsServiceHelper.getInstance().doHandleTeacherSocketMsgService(message); //经本地服务收到的消息
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                ZhLog.logws("本地服务器onError:" + ex.getMessage());
            }

            @Override
            public void onException(Exception e) {
                ZhLog.logws("本地服务器onException:" + e.getMessage());
            }

            @Override
            public void onStart() {
                // The address is announced only after the server has started, so students are
                // pointed at a port that is already listening.
                ContextMessage.sendMsg("teacher_local_server_status", true);
                ZhLog.logws("本地服务器启动成功  onStart:" + IpGetUtil.getInstance().getDefaultWsLocalIp(defaultPort));
                sendTeacherAddressMsgToAll();//直接发送地址
            }

            @Override
            public void startError(int errorCode, String hint) {
                ZhLog.logws("本地服务器  启动错误   " + errorCode + "  msg:" + hint);
                // Only errorCode -1 is retried; any other start error is just logged and the
                // server stays down.
                if (errorCode == -1) {//端口占用时，需要再试
                    defaultPort++;
                    // Ports cycle from 8000 through 8088: a failure on 8088 makes it 8089, which
                    // wraps back to 8000, and retries continue until some port starts.
                    if (defaultPort > 8088) {
                        defaultPort = 8000;
                    }
                    //延时两秒再开启新服务，建设端口被占用
                    new AbstractRxAsyncTask<String>() {
                        @Override
                        protected String call() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            return "";
                        }

                        @Override
                        protected void onResult(String result) {
                            openLanServer();
                        }
                    }.execute();
                }
            }

            @Override
            public void onWebsocketPing(WebSocket conn, Framedata f) {

            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata f) {

            }
        });
    }

    /**
     * Results of LAN server sends are ignored.
     */
    public class SendMsgLanServerCallBackListener implements LanWebSocketServer.ISendCallBackListener {

        @Override
        public void sendSuccess() {
        }

        @Override
        public void sendError(String msg) {
        }
    }

    /**
     * Only failures of box sends are logged; successes are ignored.
     */
    public class SendMsgCallBackListener implements WebSocketClientHandle.ISendCallBackListener {

        @Override
        public void sendSuccess() {
        }

        @Override
        public void sendHasError(String msg) {
            ZhLog.logws("发送失败:" + msg);
        }
    }


    //平板发出数据，本地和远端都发，给所有人

    /**
     * 平板发送消息给所有在线终端
     *
     * @param socketMessage
     */
    public void sendMsgAll(SocketMessage socketMessage) {
        try {
            // Broadcasts to the whole classroom: cmd 3 with the classroom id and the shared tags,
            // sent to the box and, in YunKeTang, to every LAN tablet as the same JSON string.
            CommandBean commandBean = new CommandBean();
            commandBean.setcId(CacheHelper.getInstance().generateKey() + "");
            commandBean.setCmd(3);//profile 转发消息
            commandBean.setFrom(userId + "");
            commandBean.setGt(0);//转发到远端
            commandBean.setRt(1);//1代表id是bound 教室id
            commandBean.setId(classroomId);//tags里tutorIds 和curriculumScheduleIds需要另外赋值
            commandBean.setTags(tags);

            // YunKeTang nests the message as a JSON string in ct, while other roles embed the
            // object in smsg, so receivers see two different JSON shapes for the same message.
            if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                commandBean.setCt(GsonUtil.toJsonStr(socketMessage));
            } else {
                commandBean.setSmsg(socketMessage);
            }
            String msg = GsonUtil.toJsonStr(commandBean);

            //给远端box
            webSocketClientHandle.sendMsg(msg);
            //给本地平板
            if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                lanWebSocketServer.sendMsgAll(msg);
            }
        } catch (Exception e) {
            // Any failure, serialization included, is only printed; the caller gets no signal.
            e.printStackTrace();
        }
    }


    /**
     * 平板发送消息给所有在线终端
     *
     * @param socketMessage
     */
    public void sendMsgAll(SocketMessage socketMessage, String deskTopId) {
        try {
            ZhLog.log("要发送的桌面:" + deskTopId);
            // Targets one desktop by replacing the tags with just deskTopId; otherwise it matches
            // the broadcast overload, including the dual send.
            onlyTags.clear();
            onlyTags.add(deskTopId);
            CommandBean commandBean = new CommandBean();
            commandBean.setcId(CacheHelper.getInstance().generateKey() + "");
            commandBean.setCmd(3);//profile 转发消息
            commandBean.setFrom(userId + "");
            commandBean.setGt(0);//转发到远端
            commandBean.setRt(1);//1代表id是bound 教室id
            commandBean.setId(classroomId);//tags里tutorIds 和curriculumScheduleIds需要另外赋值
            commandBean.setTags(onlyTags);
            if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                commandBean.setCt(GsonUtil.toJsonStr(socketMessage));
            } else {
                commandBean.setSmsg(socketMessage);
            }
            String msg = GsonUtil.toJsonStr(commandBean);

            //给远端box
            webSocketClientHandle.sendMsg(msg);
            //给本地平板
            if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                lanWebSocketServer.sendMsgAll(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 平板发送消息给本地服务器终端
     *
     * @param jsonStr
     */
    public void sendMsgToLocal(String jsonStr) {
        try {
            // Builds a bare command without cId or from and sends it only over the LAN server;
            // outside YunKeTang nothing is sent at all.
            CommandBean commandBean = new CommandBean();
            commandBean.setCmd(3);//profile 转发消息
            commandBean.setId(classroomId);//tags里tutorIds 和curriculumScheduleIds需要另外赋值
            commandBean.setTags(tags);
            // jsonStr goes into ct unchanged, not wrapped in a SocketMessage.
            commandBean.setCt(jsonStr);//透传消息
            String msg = GsonUtil.toJsonStr(commandBean);
            if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                lanWebSocketServer.sendMsgAll(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 平板发送自己的内网IP地址给所有学生
     */
    private void sendTeacherAddressMsgToAll() {

        try {
            // Message type 6 carries in dataString the LAN WebSocket address built from
            // defaultPort, so after a conflict bump it reports the new port.
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateByCanvas();
            socketMessage.setClassRoomId(classroomId);
            socketMessage.setDataString(IpGetUtil.getInstance().getDefaultWsLocalIp(defaultPort));
            socketMessage.setMessageType(6);
            CommandBean commandBean = new CommandBean();
            commandBean.setcId(CacheHelper.getInstance().generateKey() + "");
            commandBean.setCmd(201);//profile 转发消息
            commandBean.setFrom(userId + "");
            commandBean.setGt(1);//转发到本地
            commandBean.setRt(1);//1代表id是bound 教室id
            commandBean.setId(classroomId);//tags里tutorIds 和curriculumScheduleIds需要另外赋值
            commandBean.setTags(tags);//云课堂端
            commandBean.setTi("cloud-tutor");
            commandBean.setTt(3);
            commandBean.setCt(GsonUtil.toJsonStr(socketMessage));//透传消息
            String msg = GsonUtil.toJsonStr(commandBean);
            ZhLog.logws("重要重要:上报老师的ip地址:准备上报");
            // Sent only through the box client with gt 1, not over the LAN server, so students
            // learn the address via the box.
            webSocketClientHandle.sendMsg(msg);
            ZhLog.logws("重要重要:上报老师的ip地址:" + msg);
        } catch (Exception e) {
            ZhLog.logws("重要重要:上报老师ip接口错误:" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 平板发送给指定userID的学生
     *
     * @param socketMessage
     * @param toUserId
     */
    public void sendMsgTeacherToStudent(SocketMessage socketMessage, int toUserId) {
        try {
            // Cmd 2 addresses one user: the id field holds toUserId rather than the classroom id.
            CommandBean commandBean = new CommandBean();
            commandBean.setcId(CacheHelper.getInstance().generateKey() + "");
            commandBean.setCmd(2);//profile 转发消息
            commandBean.setFrom(userId + "");
            commandBean.setGt(0);//转发到远端
            commandBean.setRt(1);//1代表id是bound 教室id
            commandBean.setId(toUserId + "");
            commandBean.setTags(tags);//可不需要设置，以user为主
            if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                commandBean.setCt(GsonUtil.toJsonStr(socketMessage));
            } else {
                commandBean.setSmsg(socketMessage);
            }
            String msg = GsonUtil.toJsonStr(commandBean);
            //给远端box
            webSocketClientHandle.sendMsg(msg);
            // A student who is also found on the LAN server gets the same JSON directly, so it may
            // arrive by both paths.
            WebSocket webSocket = getWebSocket(toUserId);
            if (webSocket != null) {
                webSocket.send(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 平板发送给指定课次ID的学生
     *
     * @param socketMessage
     * @param toCourseId
     */
    public void sendMsgTeacherToStudent(SocketMessage socketMessage, String toCourseId) {
        try {
            // Cmd 12 with gt 1 targets a course id and goes only to the box; no LAN copy is sent.
            CommandBean commandBean = new CommandBean();
            commandBean.setcId(CacheHelper.getInstance().generateKey() + "");
            commandBean.setCmd(12);//profile 转发消息
            commandBean.setFrom(userId + "");
            commandBean.setGt(1);
            commandBean.setRt(1);//1代表id是bound 教室id
            commandBean.setId(toCourseId);
            commandBean.setTags(tags);
            commandBean.setTi("cloud-tutor");
            commandBean.setTt(3);//1：区域网络，2：服务器，3：云课堂
            if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                commandBean.setCt(GsonUtil.toJsonStr(socketMessage));
            } else {
                commandBean.setSmsg(socketMessage);
            }
            String msg = GsonUtil.toJsonStr(commandBean);
            //给远端box
            webSocketClientHandle.sendMsg(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 平板发送消息给指定courseId的学生
     * courseId 是课次ID
     *
     * @param socketMessage
     * @param toCourseIds
     */
    public void sendMsgTeacherToMoreStudent(SocketMessage socketMessage, String toCourseIds) {
        try {
            // Cmd 23 reaches several targets at once, with the id field holding a comma-joined
            // list, and is sent via the box only.
            CommandBean commandBean = new CommandBean();
            commandBean.setcId(CacheHelper.getInstance().generateKey() + "");
            commandBean.setCmd(23);//profile 转发消息
            commandBean.setFrom(userId + "");
            commandBean.setGt(0);//转发到远端
            commandBean.setRt(1);//1代表id是bound 教室id
            commandBean.setId(toCourseIds);//这里的ID代表学生的id，多个id 用,逗号连接
            commandBean.setTags(tags);//可不需要设置，以user为主
            commandBean.setTi("cloud-tutor");
            commandBean.setTt(3);//1：区域网络，2：服务器，3：云课堂
            if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                commandBean.setCt(GsonUtil.toJsonStr(socketMessage));
            } else {
                commandBean.setSmsg(socketMessage);
            }
            String msg = GsonUtil.toJsonStr(commandBean);
            //给远端box
            webSocketClientHandle.sendMsg(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取本地连接socket
     *
     * @param toUserId
     * @return
     */
    public WebSocket getWebSocket(int toUserId) {
        // Scans open LAN sockets for one whose Auth attachment parses to a WsRequestBean with the
        // given user id; returns null when the server can't send, has no connections, or none
        // matches.
        Collection<WebSocket> webSockets = TeacherWebSocketHelper.getInstance().getLanWebSockets();
        if (webSockets == null || webSockets.size() == 0) return null;
        ZhLog.logws("通过lanServer获取本地在线人数:" + webSockets.size());
        ZhLog.logws("本地连接人数:" + webSockets.size());
        for (WebSocket socket : webSockets) {
            if (socket.isOpen()) {
                Object socketAttachment = socket.getAttachment();
                if (socketAttachment != null && !TextUtils.isEmpty(socketAttachment
                        .toString())) {
                    WsRequestBean wsRequestBean = GsonUtil.fromJson(WsRequestBean.class, socketAttachment
                            .toString());
                    if (wsRequestBean != null) {
                        // User ids are compared as strings, so 42 matches "42" but not "042".
                        if (wsRequestBean.getUserId().equals(toUserId + "")) {
                            //找到用户了
                            return socket;
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * 返回当前在线的集合
     *
     * @return
     */
    public Collection<WebSocket> getLanWebSockets() {
        // Returns null rather than an empty collection when the server can't send; callers must
        // check for null.
        if(!lanWebSocketServer.canSend()) return null;
        return lanWebSocketServer.getWebSocketServer().getConnections();
    }

    /**
     * 获取本类单例
     *
     * @return 本类的单例
     **/
    public static TeacherWebSocketHelper getInstance() {
        // Created lazily once; the second null check inside the class lock keeps two racing
        // threads from each building an instance.
        if (webSocketHelper == null) {
            synchronized (TeacherWebSocketHelper.class) {
                if (webSocketHelper == null) {
                    webSocketHelper = new TeacherWebSocketHelper();
                }
            }

        }
        return webSocketHelper;
    }

    // 重置尝试连接次数
    public void resetRepeat() {
        this.currentRepeatCount = 1;
    }

    // 连接成功之后需要做的事情
    public void connectSuccess() {
        // 连接成功，重置尝试重连次数
        resetRepeat();
    }

    private void initWsServerUrl() {
        // School mode prefers schoolModeBoxIpAddress and falls back to boxIp when it is empty;
        // region mode always uses boxIp. A URL given to setWsServerUrl is overwritten by the next
        // build or retry.
        if (isSchoolMode) {
            if (!TextUtils.isEmpty(schoolModeBoxIpAddress)) {//学校模式ip地址不为空，就用这个地址
                wsServerUrl = schoolModeBoxIpAddress;
            } else {//为空时用box地址
                wsServerUrl = boxIp;
            }
        } else {//区域模式用box地址
            wsServerUrl = boxIp;
        }
    }


    public TeacherWebSocketHelper setWsServerUrl(String wsServerUrl) {
        this.wsServerUrl = wsServerUrl;
        // Returns the singleton rather than this, so chained calls continue on the shared
        // instance.
        return webSocketHelper;
    }

    public TeacherWebSocketHelper setListTags(ArrayList<String> tags) {
        // Copies the caller's tags into the existing list, so later changes to the caller's list
        // are not seen here.
        this.tags.clear();
        this.tags.addAll(tags);
        return webSocketHelper;
    }

    public TeacherWebSocketHelper setParams(String classroomId, int userId, boolean isSchoolMode, String schoolModeBoxIpAddress, String boxIp, String beginDeskTopId) {
        this.classroomId = classroomId;
        this.userId = userId;
        this.isSchoolMode = isSchoolMode;
        this.schoolModeBoxIpAddress = schoolModeBoxIpAddress;
        this.boxIp = boxIp;
        this.beginDeskTopId = beginDeskTopId;
        return webSocketHelper;
    }

    public TeacherWebSocketHelper build() {
        // Clears a previous manual close so the new connection may auto-reconnect; the current
        // tags are frozen into the login JSON at this point.
        handClose = false;
        WsRequestBean wsRequestBean = new WsRequestBean();//登录参数
        wsRequestBean.setBoundId(classroomId);
        wsRequestBean.setUserId(userId + "");
        wsRequestBean.setRole(0);
        wsRequestBean.setV("cloud-tutor");
        wsRequestBean.setTags(tags);
        connectAuth = GsonUtil.toJsonStr(wsRequestBean);
        // Must follow setParams, since the URL is chosen from the mode and the addresses stored
        // there.
        initWsServerUrl();
        return webSocketHelper;
    }


    /**
     * Reconnecting runs only while the app is in the foreground; in the background the call does
     * nothing, and a later checkBoxOnline can restart it.
     */
    public void showRepeatConnect() {
        if (ContextMessage.isAppOnForeground()) {
            Activity topActivity = ContextMessage.getTopActivity();
            // On a home activity the link is torn down as a manual close instead of being retried.
            if (topActivity != null && ContextMessage.HOME_ACTIVITYS.contains(topActivity.getClass().getSimpleName())) {//首页不需要重连操作
                handClose = true;
                ZhLog.logws("handClose手动关闭设置tag3");
                closeConnect();
                WsReConnDialogHelper.getInstance().dissmissDialog();//防止重复
                return;
            }
            ZhLog.logws("当前栈顶最上层页面名称:" + (topActivity != null ? topActivity.getClass().getName() : null));
            if (!NetWorkCheckHelper.getInstance().noNetWorkCheck()) {//有网络
                handClose = false;
                // Scheduling is skipped when the client is open or a connect is already underway,
                // so overlapping closes don't start parallel retries.
                if (!webSocketClientHandle.isOpen() && !webSocketClientHandle.isExecuteTag()) {//没有连接成功时，允许使用
                    new AbstractRxAsyncTask<String>() {

                        @Override
                        protected String call() {
                            // Waits up to 20 × 100 ms = 2 s, polling handClose so a manual close
                            // during the wait ends it early; once the limit is reached the wait is
                            // skipped.
                            if (isCanExecConnect()) {
                                for (int i = 0; i < 20; i++) {
                                    try {
                                        if (handClose) {//手动关闭
                                            break;
                                        } else {
                                            Thread.sleep(100);
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            }
                            return "";
                        }

                        @Override
                        protected void onResult(String result) {
                            ZhLog.logws("重连了----->>>" + currentRepeatCount);
                            if (!handClose) {
                                // Counts 1, 2 and 3 each run one reconnect and advance the count;
                                // the next failure finds 4, resets the count to 1 and asks the
                                // user. A successful open also resets it to 1.
                                if (isCanExecConnect()) {
                                    currentRepeatCount++;
                                    initWsServerUrl();//函数接口地址初始化
                                    connect();
                                } else {
                                    // 当前重试此时已达上限
                                    resetRepeat(); // 重置重连次数
                                    // 提示用户连接失败
                                    showConfirmDialog();
                                }
                            } else {
                                ZhLog.logws("手动取消了，连接操作");
                            }
                        }
                    }.execute();
                }
            }

        }
    }

    /**
     * 是否还能继续重连
     *
     * @return 当前重连次数未超过最大次数
     */
    public boolean isCanExecConnect() {
        return currentRepeatCount <= MAX_REPEATCOUNT;
    }


    /**
     * 手动关闭连接
     */
    public void closeConnect() {
        // handClose is set before closing, so the onClose that follows skips reconnecting.
        handClose = true;
        ZhLog.logws("handClose手动关闭设置tag1");
        execCloseConnect();
    }

    /**
     * 手动关闭连接操作
     */
    public void execCloseConnect() {
        // Stops the box client, the LAN server and the keep-alive service, and clears hasInit so
        // checkBoxOnline ignores the helper until connect() runs again.
        hasInit = false;
        webSocketClientHandle.closeConnection();
        lanWebSocketServer.stopLanWebSocketServer();
        ContextMessage.sendMsg("teacher_connbax_status", false);
        ContextMessage.sendMsg("teacher_local_server_status", false);
        WsServiceHelper.getInstance().stopStudentKeepAliveService();
    }

    /**
     * 无网络下 关闭连接
     */
    public void noNetWorkCloseConnect() {
        // Unlike closeConnect, hasInit stays set and handClose is cleared; the onClose that
        // follows goes to showRepeatConnect, which schedules nothing while the network is down,
        // and checkBoxOnline can restart the link later.
        handClose = false;//为了保持后续人工介入情况，保持此状态
        webSocketClientHandle.closeConnection();
        lanWebSocketServer.stopLanWebSocketServer();
        ContextMessage.sendMsg("teacher_connbax_status", false);
        ContextMessage.sendMsg("teacher_local_server_status", false);
        WsServiceHelper.getInstance().stopStudentKeepAliveService();
    }


    /**
     * 显示提示框-是否网络连接失败
     */
    public void showConfirmDialog() {
        // Retry calls checkBoxOnline, which reconnects only if hasInit is still set and the
        // network is up; cancel just logs.
        WsReConnDialogHelper.getInstance().setTitle("连接失败").setFirstButtonText("取消").setMsgContent("连接服务器失败，是否需要重试?").
                setSecButtonText("重试").setCallBackListener(new WsReConnDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {
                ZhLog.operLogToSave("取消了再次连接操作");
            }

            @Override
            public void secButtonClick() {
                ZhLog.logws("对话框点击了重新连接通道");
                checkBoxOnline();
            }
        }).show(false);

    }


    public boolean checkBoxOnline() {
        // Returns true only when the box client is open, restarting the keep-alive service in that
        // case; otherwise it starts a reconnect and returns false.
        if (RoleJudgmentHelper.getInstance().isCourseMakerCenter() || RoleJudgmentHelper.getInstance().isCorrectCenter()) {//备课端和批改端不需要连接
            return false;
        }
        if (!hasInit) return false;//还没初始化过，直接返回，否则出现登录异常
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) return false;
        if (webSocketClientHandle != null && webSocketClientHandle.isOpen()) {
            WsServiceHelper.getInstance().startStudentKeepAliveService(false);
            return true;
        } else {
            showRepeatConnect();
        }
        return false;
    }

    public boolean checkOnlineOnly() {
        // Reports the box client state with no side effects, unlike checkBoxOnline.
        if (webSocketClientHandle != null && webSocketClientHandle.isOpen()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 发送保活心跳数据
     */
    public void sendKeepAlive() {
        // Pings only the box connection; LAN tablets get no ping from here.
        webSocketClientHandle.sendPing();
    }


    public boolean getLanServerConnectStatus() {
        // A null server counts as not started.
        if (lanWebSocketServer != null && lanWebSocketServer.isServerConnectStatus()) {
            return lanWebSocketServer.isServerConnectStatus();
        }
        return false;
    }


    public boolean getBoxConnectStatus() {
        if (webSocketClientHandle != null && webSocketClientHandle.isOpen()) {
            return true;
        }
        return false;
    }

}
