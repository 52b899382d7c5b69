/*
 * Wraps one Java-WebSocket client per instance and forwards its events to a single
 * IWsClientConnCallBackListener on the main thread. connect builds and starts the client in a
 * background task. executeTag marks an attempt in progress until onOpen, onClose, onError or a bad
 * URI clears it, and connect refuses to start while the client is open or an attempt is running.
 * The send and close methods check isOpen first and report failures through an optional
 * ISendCallBackListener. getInstance and getInstanceForStudent hand out two separate shared
 * instances, each with its own client, flags and listeners.
 */
package com.xh.common.websocket.client;

import android.util.Log;

import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ViewUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketClientHandle {

    private WebSocketClient mSocketClient;

    /**
     * This is true from the start of a background connect until the client opens, closes, errors
     * or the URI fails to parse. connect reads it to reject a second attempt, and closeConnection
     * clears it.
     */
    private boolean executeTag = false;

    private static WebSocketClientHandle webSocketClientHandle;

    /**
     * A second lazily created instance, independent of webSocketClientHandle, so two connections
     * can be held at once.
     */
    private static WebSocketClientHandle webSocketClientHandleForStudent;

    public static synchronized WebSocketClientHandle getInstance() {
        if (webSocketClientHandle == null) {
            synchronized (WebSocketClientHandle.class) {
                if (webSocketClientHandle == null) {
                    webSocketClientHandle = new WebSocketClientHandle();
                }
            }
        }
        return webSocketClientHandle;
    }

    public boolean isExecuteTag() {
        return this.executeTag;
    }

    public static synchronized WebSocketClientHandle getInstanceForStudent() {
        if (webSocketClientHandleForStudent == null) {
            synchronized (WebSocketClientHandle.class) {
                if (webSocketClientHandleForStudent == null) {
                    webSocketClientHandleForStudent = new WebSocketClientHandle();
                }
            }
        }
        return webSocketClientHandleForStudent;
    }

    /**
     * A null listener keeps whichever one was set before, so callers can reconnect without passing
     * it again. Both refusals return early, and they report through onHasError on the main thread
     * only when a listener is set.
     */
    public synchronized void connect(final String wsUrl, final Map<String, String> headmap, final IWsClientConnCallBackListener iWsClientConnCallBackListener) {
        if (iWsClientConnCallBackListener != null) {
            this.setIWsClientConnCallBackListener(iWsClientConnCallBackListener);
        }
        if (this.getSocketClient() != null && this.getSocketClient().isOpen()) {
            if (this.canSet()) {
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketClientHandle.this.iWsClientConnCallBackListener.onHasError("当前处于连接状态，无需连接");
                    }
                });
            }
            return;
        }
        if (this.executeTag) {
            if (this.canSet()) {
                ViewUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketClientHandle.this.iWsClientConnCallBackListener.onHasError("正在连接中...");
                    }
                });
            }
            return;
        }
        // The client is created and started off the calling thread, so connect returns before the
        // handshake; the outcome arrives later through onOpen, onError or onClose.
        new AbstractRxAsyncTask<String>() {

            @Override
            protected String call() {
                WebSocketClientHandle.this.executeTag = true;
                try {
                    // Every callback below checks canSet and posts to the main thread, so listener
                    // code can touch views. onMessage is the only one that leaves executeTag
                    // unchanged.
                    WebSocketClientHandle.this.mSocketClient = new WebSocketClient(new URI(wsUrl), headmap) {

                        @Override
                        public void onOpen(final ServerHandshake handshakeData) {
                            WebSocketClientHandle.this.executeTag = false;
                            if (WebSocketClientHandle.this.canSet()) {
                                ViewUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebSocketClientHandle.this.iWsClientConnCallBackListener.onOpen(handshakeData);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onMessage(final String message) {
                            if (WebSocketClientHandle.this.canSet()) {
                                ViewUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebSocketClientHandle.this.iWsClientConnCallBackListener.onMessage(message);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onClose(final int code, final String reason, final boolean remote) {
                            WebSocketClientHandle.this.executeTag = false;
                            if (WebSocketClientHandle.this.canSet()) {
                                ViewUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebSocketClientHandle.this.iWsClientConnCallBackListener.onClose(code, reason, remote);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(final Exception ex) {
                            WebSocketClientHandle.this.executeTag = false;
                            if (WebSocketClientHandle.this.canSet()) {
                                ViewUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        WebSocketClientHandle.this.iWsClientConnCallBackListener.onError(ex);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onWebsocketPong(final WebSocket conn, final Framedata f) {
                            super.onWebsocketPong(conn, f);
                        }

                        @Override
                        public void onWebsocketPing(final WebSocket conn, final Framedata f) {
                            super.onWebsocketPing(conn, f);
                        }
                    };
                    // Connection-lost detection is set to 6 seconds, after the connect call has
                    // started the client.
                    WebSocketClientHandle.this.mSocketClient.connect();
                    WebSocketClientHandle.this.mSocketClient.setConnectionLostTimeout(6);
                } catch (URISyntaxException e) {
                    if (WebSocketClientHandle.this.canSet()) {
                        ViewUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                WebSocketClientHandle.this.iWsClientConnCallBackListener.onException(e);
                            }
                        });
                    }
                    WebSocketClientHandle.this.executeTag = false;
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
            }
        }.execute();
    }

    private IWsClientConnCallBackListener iWsClientConnCallBackListener;

    public void setIWsClientConnCallBackListener(final IWsClientConnCallBackListener iWsClientConnCallBackListener) {
        this.iWsClientConnCallBackListener = iWsClientConnCallBackListener;
    }

    /**
     * This check guards every connection callback, so with no listener set, events are dropped
     * rather than dispatched to null.
     */
    public boolean canSet() {
        return this.iWsClientConnCallBackListener != null;
    }

    public WebSocketClient getSocketClient() {
        return this.mSocketClient;
    }

    /**
     * Clears executeTag even when the client is not open, so a following connect is not refused as
     * in progress. The socket is closed only when its ready state is OPEN, passing code 0 and the
     * text "close" to the library.
     */
    public void closeConnection() {
        this.executeTag = false;
        try {
            if (this.isOpen()) {
                this.mSocketClient.closeConnection(0, "close");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits on the calling thread until the library finishes closing, and does nothing unless the
     * client is open; an interrupt is printed and swallowed.
     */
    public void closeBlocking() {
        if (this.isOpen()) {
            try {
                this.mSocketClient.closeBlocking();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false both when connect has never built a client and when the client is connecting,
     * closing or closed.
     */
    public boolean isOpen() {
        return this.mSocketClient != null && this.mSocketClient.getReadyState() == ReadyState.OPEN;
    }

    /**
     * sendSuccess means the library accepted the frame while the state was OPEN. When the client
     * is not open, the error names the cause: a null client or its current ready state. Any
     * exception from send is printed and swallowed, so neither callback runs for it.
     */
    public void sendMsg(final String msg) {
        try {
            if (this.isOpen()) {
                this.mSocketClient.send(msg);
                if (this.iSendCallBackListener != null) {
                    this.iSendCallBackListener.sendSuccess();
                }
            } else if (this.iSendCallBackListener != null) {
                if (this.mSocketClient == null) {
                    this.iSendCallBackListener.sendHasError("socket为空");
                } else {
                    this.iSendCallBackListener.sendHasError("当前连接socket状态为:" + this.mSocketClient.getReadyState());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same checks and callbacks as sendMsg(String), but sends a ping control frame
     * instead of text and adds log output on success and on an exception.
     */
    public void sendPing() {
        try {
            if (this.isOpen()) {
                this.mSocketClient.sendPing();
                if (this.iSendCallBackListener != null) {
                    this.iSendCallBackListener.sendSuccess();
                }
                Log.v("DEVLOG", "发送成功了");
            } else if (this.iSendCallBackListener != null) {
                if (this.mSocketClient == null) {
                    this.iSendCallBackListener.sendHasError("socket为空");
                } else {
                    this.iSendCallBackListener.sendHasError("当前连接socket状态为:" + this.mSocketClient.getReadyState());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DEVLOG", "发送消息错误:" + e.getMessage());
        }
    }

    /**
     * Unlike the text variant, this never calls sendSuccess and has no catch, so an exception from
     * send reaches the caller.
     */
    public void sendMsg(final byte[] data) {
        if (this.isOpen()) {
            this.mSocketClient.send(data);
        } else if (this.iSendCallBackListener != null) {
            if (this.mSocketClient == null) {
                this.iSendCallBackListener.sendHasError("socket为空");
            } else {
                this.iSendCallBackListener.sendHasError("当前连接socket状态为:" + this.mSocketClient.getReadyState());
            }
        }
    }

    private ISendCallBackListener iSendCallBackListener;

    public void setISendCallBackListener(final ISendCallBackListener iSendCallBackListener) {
        this.iSendCallBackListener = iSendCallBackListener;
    }

    /**
     * This optional listener is shared by all three send methods; with it unset, send failures are
     * not reported.
     */
    public interface ISendCallBackListener {
        void sendSuccess();

        void sendHasError(final String error);
    }

    /**
     * onException reports only a malformed URL, and onHasError only the two connect refusals; the
     * other four mirror the library's client events.
     */
    public interface IWsClientConnCallBackListener {
        void onException(final Exception e);

        void onOpen(final ServerHandshake handshakeData);

        void onMessage(final String message);

        void onClose(final int code, final String reason, final boolean remote);

        void onError(final Exception ex);

        void onHasError(final String error);
    }
}
