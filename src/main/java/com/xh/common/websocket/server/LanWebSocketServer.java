/*
 * Runs a WebSocket server on a local address and port as a single shared instance, and passes its
 * events to one registered connection listener. startService checks whether the server is running,
 * whether a start is in progress, or whether the port failed recently; it then builds and starts
 * the server on a background task. Most server events are handed to the main thread through
 * ViewUtils.runOnMain. Ping and pong events go to the listener on the server's own thread. The
 * flags executeTag, hasUsed and serverConnectStatus are shared between the calling thread and the
 * server callbacks, and they decide whether later starts and sends are allowed.
 * stopLanWebSocketServer closes the clients and stops the server, and the sendMsgAll methods
 * broadcast to every connection only while the running flag is set.
 */
package com.xh.common.websocket.server;

import android.util.Log;

import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ViewUtils;
import com.xh.common.websocket.interfaces.IWsConnectTime;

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
 * 功能：本地WebSocketServer
 */

public class LanWebSocketServer {
    /**
     * Shared instance, created lazily by getInstance and checked by startService for the running
     * state.
     */
    private static LanWebSocketServer lanWebSocketServer;
    /**
     * Replaced by a new server on each start that is accepted. It is not cleared by
     * stopLanWebSocketServer, so later sends depend on serverConnectStatus.
     */
    private WebSocketServer webSocketServer = null;
    private IConnectCallBackListener iConnectCallBackListener = null;
    /**
     * Set only in onStart and cleared only in stopLanWebSocketServer. A server that closes in any
     * other way leaves it true.
     */
    private boolean serverConnectStatus = false;
    private ISendCallBackListener iSendCallBackListener = null;
    /**
     * Set when a server error message contains "Address already in use", and cleared only by a
     * successful onStart. Together with executeErrorTime it opens a 5-second window in which
     * starts are refused.
     */
    private boolean hasUsed = false;
    private long executeErrorTime = 0L;
    private boolean executeTag = false;

    /**
     * 设备客户端连接
     */
    public synchronized static LanWebSocketServer getInstance() {
        // Lazy creation under the class lock. Both the method modifier and the inner block lock
        // the class, so only one instance is ever created.
        if (lanWebSocketServer == null) {
            synchronized (LanWebSocketServer.class) {
                if (lanWebSocketServer == null) {
                    lanWebSocketServer = new LanWebSocketServer();
                }
            }
        }
        return lanWebSocketServer;
    }

    /**
     * @param ip      本机网络IP
     * @param port    设备客户端连接到的端口
     * @param onInner 呼叫回调
     */
    public synchronized void startService(String ip, final int port, IConnectCallBackListener onInner) {
        try {
            if (onInner != null) {
                // A null listener keeps the one registered earlier rather than clearing it.
                setIConnectCallBackListener(onInner);
            }
            // Resolving the text address on the calling thread lets an unknown host fail here,
            // before any background work starts.
            final InetAddress inetAddressSocket = InetAddress.getByName(ip);


            // Reads the running flag of the shared instance. An already started server is reported
            // as startError with code 0 and never rebuilt.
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

            // executeTag is true from the moment a start request hands the build to the background
            // task until onStart, onOpen, onClose or onError clears it; a start request in that
            // window is refused. Without a listener the request is refused silently.
            if (executeTag) {
                if (canSet()) {
                    ViewUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            iConnectCallBackListener.startError(0, "服务器正在重启,请稍后重试!");
                        }
                    });
                }
                return;
            }


            if (hasUsed) {
                if (canSet()) {//端口被占用后5秒以内不再重启，提示稍后重试
                    // Example: a bind failure recorded at 10,000 ms refuses a request at 14,000
                    // ms, since 4,000 ≤ 5000. A request at 15,001 ms goes ahead. With no listener
                    // registered, this window is not applied and the start proceeds.
                    if (System.currentTimeMillis() - executeErrorTime <= 5000) {
                        ViewUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                iConnectCallBackListener.startError(-1, "稍后重试，或者换下端口吧!");
                            }
                        });
                        return;
                    }
                }

            }

            // Set on the calling thread before the task is queued, so the executeTag check above
            // covers the time the task waits to run.
            executeTag = true;
            new AbstractRxAsyncTask<String>() {


                @Override
                protected String call() {
                    // Already set before execute, so a repeated call is refused at once.
                    executeTag = true;
                    InetSocketAddress address = new InetSocketAddress(inetAddressSocket, port);
                    // Each override forwards a library event to the listener and clears executeTag
                    // where the event ends a start attempt.
                    webSocketServer = new WebSocketServer(address) {
                        @Override
                        public void onOpen(final WebSocket conn, final ClientHandshake handshake) {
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

                        @Override
                        public void onMessage(final WebSocket conn, final String message) {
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
                        public void onError(final WebSocket conn, final Exception exception) {
                            executeTag = false;
                            // The log call concatenates getMessage(), so a null message prints as
                            // "null" here. The contains check below guards against the null.
                            Log.e("WS", "本地服务出错了............onError" + exception.getMessage());
                            if (exception.getMessage() != null && exception.getMessage().contains("Address already in use")) {
                                executeErrorTime = System.currentTimeMillis();
                                hasUsed = true;
                            }
                            if (canSet()) {
                                // Once a bind failure has set hasUsed, this and every later error
                                // is reported as startError(-1) rather than onError, until a
                                // successful onStart clears the flag.
                                if (!hasUsed) {
                                    ViewUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            iConnectCallBackListener.onError(conn, exception);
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
                            executeTag = false;
                            hasUsed = false;
                            // The only place the running flag is set. After this, repeated
                            // startService calls are refused and canSend allows broadcasting.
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
                        public void onWebsocketPing(WebSocket socket, Framedata framedata) {
                            // The super call keeps the library's default handling of the frame
                            // before the listener is told.
                            super.onWebsocketPing(socket, framedata);
                            if (canSet()) {
                                // Not posted to the main thread: the listener runs on the server's
                                // thread, unlike the other events.
                                iConnectCallBackListener.onWebsocketPing(socket, framedata);
                            }
                        }

                        @Override
                        public void onWebsocketPong(WebSocket socket, Framedata framedata) {
                            super.onWebsocketPong(socket, framedata);
                            if (canSet()) {
                                iConnectCallBackListener.onWebsocketPong(socket, framedata);
                            }

                        }
                    };
                    webSocketServer.setTcpNoDelay(true);
                    // Java-WebSocket reads this value in seconds: clients that stop answering
                    // pings within about 6 seconds are treated as lost.
                    webSocketServer.setConnectionLostTimeout(IWsConnectTime.SERVER_CONNECTIONLOSTTIMEOUT);
                    // Starts the server on its own thread and returns at once. Success or failure
                    // arrives later through onStart or onError.
                    webSocketServer.start();
                    return "";
                }

                @Override
                protected void onResult(String result) {
                }
            }.execute();

        } catch (UnknownHostException e) {
            // Only exceptions thrown on the calling thread reach these handlers. Errors raised
            // while the task builds or starts the server come back through onError instead.
            executeTag = false;
            if (canSet()) {
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        iConnectCallBackListener.onException(e);
                    }
                });
            }
        } catch (IllegalArgumentException exception) {
            executeTag = false;
            if (canSet()) {
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        iConnectCallBackListener.onException(exception);
                    }
                });
            }
        }
    }

    /**
     * 关闭本地连接通讯服务
     */
    public synchronized void stopLanWebSocketServer() {
        if (webSocketServer != null) {
            try {
                // Open clients are closed one by one before the server is stopped. Clients that
                // are not open are skipped.
                Collection<WebSocket> connections = webSocketServer.getConnections();
                if (connections != null && connections.size() > 0) {
                    for (WebSocket client : connections) {
                        if (client.isOpen()) {
                            client.close();
                        }
                    }
                }
                // Cleared before stop(), so if stop() throws, sends are still refused afterwards.
                serverConnectStatus = false;
                webSocketServer.stop();
            } catch (InterruptedException e) {
                Log.e("WS", "关闭本地连接出错了InterruptedException............" + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("WS", "关闭本地连接出错了IOException............" + e.getMessage());
                e.printStackTrace();
            }

        }

    }

    /**
     * Every listener callback in this class is guarded by this check, so events with no listener
     * registered are dropped.
     */
    public boolean canSet() {
        return iConnectCallBackListener != null;
    }


    /**
     * The listener registered through startService or setIConnectCallBackListener. All callbacks
     * except the ping and pong ones arrive on the main thread.
     */
    public interface IConnectCallBackListener {
        /**
         * 表示一个新的 连接已经被服务器上接受.
         */
        void onOpen(WebSocket conn, ClientHandshake handshake);

        void onClose(WebSocket conn, int code, String reason, boolean remote);

        /**
         * 当设备端发送来的信息后调用.
         */
        void onMessage(WebSocket conn, String message);

        void onError(WebSocket conn, final Exception exception);

        /**
         * 当服务器热烈的开始时调用一次启动.
         */
        void onStart();

        /**
         * 捕获一个异常.抛出
         */
        void onException(Exception ioe);

        void onWebsocketPing(WebSocket socket, Framedata framedata);

        void onWebsocketPong(WebSocket socket, Framedata framedata);

        /**
         * 启动异常回调
         */
        void startError(int code, String msg);
    }

    //-------==========================发送内容回调=========================-------
    public WebSocketServer getWebSocketServer() {
        return webSocketServer;
    }

    public void setIConnectCallBackListener(IConnectCallBackListener iConnectCallBackListener) {
        this.iConnectCallBackListener = iConnectCallBackListener;
    }

    public boolean isServerConnectStatus() {
        return serverConnectStatus;
    }


    public void sendMsgAll(String msg) {
        if (canSend()) {
            // Reports no success to the send listener, unlike the byte[] overload.
            getWebSocketServer().broadcast(msg, getWebSocketServer().getConnections());
        }

    }

    public void sendMsgAll(byte[] b) {
        if (canSend()) {
            getWebSocketServer().broadcast(b, getWebSocketServer().getConnections());
            // Called right after broadcast returns. It shows the broadcast was handed to the
            // library, not that the clients received it.
            if (iSendCallBackListener != null) {
                iSendCallBackListener.sendSuccess();
            }
        }

    }

    /**
     * 服务是否开启并且还有连接实例
     */
    public boolean canSend() {
        // The two failure cases are told apart for the send listener: no server ever built, or a
        // server that is not running.
        if (getWebSocketServer() == null) {

            if (iSendCallBackListener != null) {
                iSendCallBackListener.sendError("WebsocketServer为空");
            }
            return false;
        }
        if (!isServerConnectStatus()) {
            if (iSendCallBackListener != null) {
                iSendCallBackListener.sendError("服务没有开启");
            }
            return false;
        }

        return true;
    }

    public void setISendCallBackListener(ISendCallBackListener iSendCallBackListener) {
        this.iSendCallBackListener = iSendCallBackListener;
    }

    public interface ISendCallBackListener {
        void sendSuccess();

        void sendError(String msg);
    }
}
