/*
 * Runs one Java-WebSocket server on a given local address and port, and passes its start results
 * and connection events to a single registered connect listener, mostly on the main thread through
 * ViewUtils.runOnMain. Callers take the shared instance from getInstance, start it with
 * startService, and end it with stopLanWebSocketServer. startService refuses to start while the
 * server is running, while a start is in progress, or within five seconds of an "Address already
 * in use" error. The flags executeTag, hasUsed, executeErrorTime and serverConnectStatus carry
 * that state between startService, the server callbacks and the stop method. Sending goes through
 * sendMsgAll, which checks canSend first and reports to an optional send listener.
 */
package com.xh.ws.service.server;

import static com.xh.ws.service.interfaces.IWsConnectTime.CLIENT_CONNECTIONLOSTTIMEOUT;

import android.util.Log;

import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ViewUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Collection;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * 本地服务(webSocketServer)
 */
public class LanWebSocketServer {
    /**
     * Built anew inside the worker task on each accepted start; null until the first start, and
     * after a stop it still holds the stopped server.
     */
    private WebSocketServer webSocketServer = null;
    //本地变量监听接口类
    private IConnectCallBackListener iConnectCallBackListener = null;
    /**
     * Set true only in onStart and false only in stopLanWebSocketServer; startService and canSend
     * both depend on it.
     */
    private boolean serverConnectStatus = false; //本地服务连接状态
    //属性监听接口类
    private ISendCallBackListener iSendCallBackListener = null;
    /**
     * Set when onError sees an address-in-use message and cleared only by onStart; with
     * executeErrorTime it blocks restarts for 5000 ms.
     */
    private boolean hasUsed = false;//该端口是否被占用
    /**
     * Wall-clock milliseconds of the last address-in-use error.
     */
    private long executeErrorTime = 0;
    /**
     * True from the moment a start is accepted until the open, close, error or start handler runs;
     * while true, further start requests are refused.
     */
    private boolean executeTag = false;
    private static LanWebSocketServer lanWebSocketServer;


    /**
     * Lazily creates the shared instance; the outer lock already serialises callers, so creation
     * happens once.
     */
    public static LanWebSocketServer getInstance() {
        synchronized (LanWebSocketServer.class) {
            if (lanWebSocketServer == null) {
                synchronized (LanWebSocketServer.class) {
                    if (lanWebSocketServer == null) {
                        lanWebSocketServer = new LanWebSocketServer();
                    }
                }
            }
            return lanWebSocketServer;
        }
    }


    /**
     * 启动一个WebSocketServer，用于监听外来的连接
     * @param port           端口
     */
    public synchronized void startService(String textIp, final int port, IConnectCallBackListener callBackListener) {
        // The host lookup runs on the calling thread, so an unresolvable textIp goes to
        // onException before any background work is queued.
        try {

            // A null listener keeps the one registered earlier, so events go to whoever registered
            // last.
            if (callBackListener != null) setIConnectCallBackListener(callBackListener);
            // 创建一个 WebSocket，回调该服务就知道了有新的连接...
            final InetAddress inetAddressSocket = InetAddress.getByName(textIp);

            // A running server answers with code 0 and is not restarted.
            if (lanWebSocketServer.isServerConnectStatus()) {
                if (canSet()) {
                    ViewUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            iConnectCallBackListener.startError(0, "服务器已开启");
                        }
                    });
                }
                return;
            }
            // executeTag is set before the task is handed to the worker, so a second call is refused
            // at once.
            if (executeTag && canSet()) {
                // Reached only when a listener is registered; with none, canSet fails and the
                // in-progress check is passed over.
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        iConnectCallBackListener.startError(0, "服务器正在重启,请稍后重试!");
                    }
                });
                return;
            }
            // Example: an address-in-use error at 10000 ms blocks calls through 15000 ms
            // (difference 5000); at 15001 ms the start is tried again, and hasUsed stays true
            // until a later onStart.
            if (hasUsed && canSet() && System.currentTimeMillis() - executeErrorTime <= 5000) {
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        iConnectCallBackListener.startError(-1, "稍后重试，或者换下端口吧!");
                    }
                });
                return;
            }
            executeTag = true;
            // Building and starting run in the task's call method; onResult is empty, so success
            // or failure is reported only through the server callbacks below.
            new AbstractRxAsyncTask<String>() {
                @Override
                protected String call() {
                    executeTag = true;
                    InetSocketAddress address = new InetSocketAddress(inetAddressSocket, port);
                    // Anonymous subclass forwarding each server event; the open, close, error and
                    // start handlers all clear executeTag to end the start phase.
                    webSocketServer = new WebSocketServer(address) {
                        //当web客户端连接后触发该方法
                        @Override
                        public void onOpen(final WebSocket conn, final ClientHandshake handshake) {
                            // A client connecting also ends the start phase.
                            executeTag = false;
                            if (canSet()) {
                                ViewUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        iConnectCallBackListener.onOpen(conn, handshake);
                                    }
                                });
                            }
                        }

                        /**
                         * 关闭
                         */
                        @Override
                        public void onClose(final WebSocket conn, final int code, final String reason, final boolean remote) {
                            executeTag = false;
                            if (canSet()) {
                                ViewUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        iConnectCallBackListener.onClose(conn, code, reason, remote);
                                    }
                                });
                            }
                        }

                        /**
                         * 接收消息
                         */
                        @Override
                        public void onMessage(final WebSocket conn, final String message) {
                            // Only the text-message callback is overridden, so binary frames from
                            // clients reach no listener.
                            if (canSet()) {
                                ViewUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        iConnectCallBackListener.onMessage(conn, message);
                                    }
                                });
                            }
                        }

                        @Override

                        public void onError(final WebSocket conn, final Exception ex) {
                            //当WebSocket连接发生异常时候触发该方法
                            executeTag = false;
                            Log.e("WS", "本地服务出错了............onError" + ex.getMessage());
                            // The error text is matched by substring; any other message leaves
                            // hasUsed as it was.
                            if (ex.getMessage() != null && ex.getMessage().contains("Address already in use")) {
                                executeErrorTime = System.currentTimeMillis();
                                hasUsed = true;
                            }
                            if (canSet()) {
                                // Because only onStart clears hasUsed, after one address-in-use
                                // error every later error is reported as startError(-1) rather
                                // than onError until a successful start.
                                if (!hasUsed) {
                                    ViewUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            iConnectCallBackListener.onError(conn, ex);
                                        }
                                    });
                                } else {
                                    ViewUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            iConnectCallBackListener.startError(-1, "稍后重试，或者换下端口吧!");
                                        }
                                    });
                                }
                            }

                        }

                        @Override
                        public void onStart() {
                            //当服务器成功被启动时触发该方法
                            executeTag = false;
                            hasUsed = false;
                            // Only a successful start sets the running flag; a client connecting
                            // does not.
                            serverConnectStatus = true;
                            if (canSet()) {
                                ViewUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        iConnectCallBackListener.onStart();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onWebsocketPing(WebSocket conn, Framedata f) {
                            // The library's default ping handling runs first, then the listener is
                            // told.
                            super.onWebsocketPing(conn, f);
                            if (canSet()) {
                                // Unlike the other events, ping and pong reach the listener
                                // directly on the server's thread, not through runOnMain.
                                iConnectCallBackListener.onWebsocketPing(conn, f);
                            }
                        }

                        @Override
                        public void onWebsocketPong(WebSocket conn, Framedata f) {
                            super.onWebsocketPong(conn, f);
                            if (canSet()) {
                                iConnectCallBackListener.onWebsocketPong(conn, f);
                            }

                        }


                    };
                    webSocketServer.setTcpNoDelay(true);//禁用Nagle算法

                    //服务端，连接超时（底层自动维持心跳包的超时时间）
                    webSocketServer.setConnectionLostTimeout(CLIENT_CONNECTIONLOSTTIMEOUT);
                    // start() launches the server on its own thread and returns at once; onStart
                    // or onError later report the outcome.
                    webSocketServer.start();

                    return "";
                }

                @Override
                protected void onResult(String result) {

                }
            }.execute();
        } catch (final UnknownHostException e) {
            // The host name could not be resolved, so no task was queued for this call.
            executeTag = false;
            if (canSet()) {
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        iConnectCallBackListener.onException(e);
                    }
                });
            }
        } catch (final IllegalArgumentException ex) {

            executeTag = false;
            if (canSet()) {
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        iConnectCallBackListener.onException(ex);
                    }
                });
            }
        }
    }


    /**
     * 关闭监听
     */
    public synchronized void stopLanWebSocketServer() {
        // Does nothing if no server was ever started.
        if (webSocketServer != null) {
            try {
                // Each still-open client connection is closed before the server itself is stopped.
                Collection<WebSocket> webSockets = webSocketServer.getConnections();
                if (webSockets != null && webSockets.size() > 0) {
                    for (WebSocket webSocket : webSockets) {
                        if (webSocket.isOpen()) {
                            webSocket.close();
                        }
                    }
                }
                // Cleared before stop, so canSend refuses new sends even if stop is interrupted.
                serverConnectStatus = false;
                // stop() can block while the server thread shuts down, which is why it may throw
                // InterruptedException.
                webSocketServer.stop();
            } catch (InterruptedException e) {
                // Java-WebSocket 1.5's stop() no longer throws IOException, so only this case is left.
                Log.e("WS", "关闭本地连接出错了InterruptedException............" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Every callback path checks this first, so events arriving with no listener registered are
     * dropped.
     */
    public boolean canSet() {
        return iConnectCallBackListener != null;
    }

    public WebSocketServer getWebSocketServer() {
        return webSocketServer;
    }

    public void setIConnectCallBackListener(IConnectCallBackListener iConnectCallBackListener) {
        this.iConnectCallBackListener = iConnectCallBackListener;
    }


    /**
     * True between a successful onStart and the next stop.
     */
    public boolean isServerConnectStatus() {
        return serverConnectStatus;
    }

    /**
     * Callbacks for start results and server events; all except ping and pong are delivered
     * through runOnMain.
     */
    public interface IConnectCallBackListener {
        /**
         * 启动异常
         */
        void onException(final Exception text);

        /**
         * 启动错误
         *
         * @param code 错误返回码
         * @param text 返回文本信息
         */
        void startError(int code, String text);

        /**
         * 关闭
         */
        void onClose(final WebSocket conn, int code, String reason, boolean remote);


        /**
         * 打开
         */
        void onOpen(final WebSocket conn, ClientHandshake handshake);

        /**
         * 接受消息
         *
         * @param message 消息
         */
        void onMessage(final WebSocket conn, String message) ;

        /**
         * 异常
         */
        void onError(final WebSocket conn, final Exception ex);

        /**
         * Called once the server has bound its address and is accepting connections.
         */
        void onStart();

        /**
         * Called on the server's thread after the default ping handling.
         */
        void onWebsocketPing(WebSocket conn, Framedata f);

        void onWebsocketPong(WebSocket conn, Framedata f);
    }

    /**
     * 发送全部
     */
    public void sendMsgAll(String text) {
        // Broadcasts to every current connection; unlike the byte version it never calls
        // sendSuccess.
        if (canSend()) getWebSocketServer().broadcast(text, getWebSocketServer().getConnections());
    }

    /**
     * 发送全部
     */
    public void sendMsgAll(byte[] bytes) {
        if (canSend()) {
            // sendSuccess is reported once the broadcast call returns, for all connections
            // together.
            getWebSocketServer().broadcast(bytes, getWebSocketServer().getConnections());
            if (iSendCallBackListener != null) iSendCallBackListener.sendSuccess();
        }
    }

    /**
     * Fails when no server object exists or the running flag is false, reporting each case to the
     * send listener if set; after a stop the server object remains, so the second check gives
     * "服务没有开启". It does not check that any client is connected.
     */
    public boolean canSend() {
        if (getWebSocketServer() == null) {
            if (iSendCallBackListener != null) iSendCallBackListener.sendError("WebsocketServer为空");
            return false;
        }
        if (!isServerConnectStatus()) {
            if (iSendCallBackListener != null) iSendCallBackListener.sendError("服务没有开启");
            return false;
        }
        return true;
    }

    /**
     * Optional listener told about send results; only the byte broadcast reports success.
     */
    public interface ISendCallBackListener {
        public void sendSuccess();

        public void sendError(String text);
    }

    /**
     * May be null; canSend and sendMsgAll then report nothing.
     */
    public void setISendCallBackListener(ISendCallBackListener iSendCallBackListener) {
        this.iSendCallBackListener = iSendCallBackListener;
    }


}
