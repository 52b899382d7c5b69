/*
 * Wraps one Java-WebSocket client and forwards its events to one connection listener through
 * ViewUtils.runOnMain. It also sends text, binary and ping frames and reports the results to a
 * separate send listener. getInstance and getInstanceForStudent each keep their own instance, so
 * two independent connections can exist. connect builds the client in a background task, and
 * executeTag marks an attempt as pending until the socket opens, closes or errors, or the URI
 * proves invalid. Each callback is skipped while its listener is null.
 */
package com.xh.ws.service.client;

import android.util.Log;

import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ViewUtils;
import com.xh.ws.interfaces.IBaseSocketCode;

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
	 * True while a connect attempt has not yet opened, closed or failed; connect refuses to start
	 * another while it is set.
	 */
	private boolean executeTag = false;

	private static WebSocketClientHandle webSocketClientHandle;

	public static WebSocketClientHandle getInstance() {
		synchronized (WebSocketClientHandle.class) {
			if (webSocketClientHandle == null) {
				synchronized (WebSocketClientHandle.class) {
					if (webSocketClientHandle == null) {
						webSocketClientHandle = new WebSocketClientHandle();
					}
				}
			}
		}
		return webSocketClientHandle;
	}

	public boolean isExecuteTag() {
		return executeTag;
	}

	private static WebSocketClientHandle webSocketClientHandleForStudent;

	/**
	 * A separate, lazily created instance with its own client, flag and listeners, independent of
	 * getInstance.
	 */
	public static WebSocketClientHandle getInstanceForStudent() {
		synchronized (WebSocketClientHandle.class) {
			if (webSocketClientHandleForStudent == null) {
				synchronized (WebSocketClientHandle.class) {
					if (webSocketClientHandleForStudent == null) {
						webSocketClientHandleForStudent = new WebSocketClientHandle();
					}
				}
			}
		}
		return webSocketClientHandleForStudent;
	}

	public synchronized void connect(final String wsUrl, final Map<String, String> headmap,
									 IWsClientConnCallBackListener callBackListener) {

		// A null argument keeps the listener that was set before rather than clearing it.
		if (callBackListener != null) {
			setIWsClientConnCallBackListener(callBackListener);
		}
		if (getSocketClient() != null && getSocketClient().isOpen()) {
			if (canSet()) {
				ViewUtils.runOnMain(new Runnable() {
					@Override
					public void run() {
						iWsClientConnCallBackListener.onHasError("当前处于连接状态，无需连接");
					}
				});
			}
			return;
		}
		// Second guard, for an attempt that is still pending. Both rejections report through
		// onHasError and return without touching the client.
		if (executeTag) {
			if (canSet()) {
				ViewUtils.runOnMain(new Runnable() {
					@Override
					public void run() {
						iWsClientConnCallBackListener.onHasError("正在连接中...");
					}
				});
			}
			return;
		}
		new AbstractRxAsyncTask<String>() {

			@Override
			protected String call() {
				executeTag = true;
				try {
					// Each attempt replaces any earlier client in mSocketClient; headmap is sent
					// as handshake headers.
					mSocketClient = new WebSocketClient(new URI(wsUrl), headmap) {
						@Override
						public void onOpen(final ServerHandshake handshakedata) {
							executeTag = false;
							if (canSet()) {
								ViewUtils.runOnMain(new Runnable() {
									@Override
									public void run() {
										iWsClientConnCallBackListener.onOpen(handshakedata);
									}
								});
							}
						}

						@Override
						public void onMessage(final String message) {
							if (canSet()) {
								ViewUtils.runOnMain(new Runnable() {
									@Override
									public void run() {
										iWsClientConnCallBackListener.onMessage(message);
									}
								});
							}
						}

						@Override
						public void onClose(final int code, final String reason, final boolean remote) {
							executeTag = false;
							if (canSet()) {
								ViewUtils.runOnMain(new Runnable() {
									@Override
									public void run() {
										iWsClientConnCallBackListener.onClose(code, reason, remote);
									}
								});
							}
						}

						@Override
						public void onError(final Exception ex) {
							executeTag = false;
							if (canSet()) {
								ViewUtils.runOnMain(new Runnable() {
									@Override
									public void run() {
										iWsClientConnCallBackListener.onError(ex);
									}
								});
							}
						}

						@Override
						public void onWebsocketPong(WebSocket conn, Framedata f) {
							super.onWebsocketPong(conn, f);
						}

						@Override
						public void onWebsocketPing(WebSocket conn, Framedata f) {
							super.onWebsocketPing(conn, f);
						}
					};
					// Does not block: the library connects on its own thread and later calls
					// onOpen, or onError and onClose.
					mSocketClient.connect();
					// The library's connection-lost timeout, in seconds, so 6 here. The connection
					// is closed when no pong arrives within that interval.
					mSocketClient.setConnectionLostTimeout(IBaseSocketCode.CODE_TEACHER_LOCALHOST_ADDRESS);
				} catch (URISyntaxException e) {
					// Reached only for a malformed wsUrl. The error goes to onException, and the
					// pending flag is cleared so connect can be called again.
					if (canSet()) {
						ViewUtils.runOnMain(new Runnable() {
							@Override
							public void run() {
								iWsClientConnCallBackListener.onException(e);
							}
						});
					}
					executeTag = false;
					e.printStackTrace();
				}
				return "";
			}

			@Override
			protected void onResult(String result) {
			}
		}.execute();
	}

	private IWsClientConnCallBackListener iWsClientConnCallBackListener =
			null;

	public void setIWsClientConnCallBackListener(IWsClientConnCallBackListener iWsClientConnCallBackListener) {
		this.iWsClientConnCallBackListener = iWsClientConnCallBackListener;
	}

	/**
	 * Every connection callback is gated on this, so events that arrive before a listener is set
	 * are dropped.
	 */
	public boolean canSet() {
		return iWsClientConnCallBackListener != null;
	}

	public WebSocketClient getSocketClient() {
		return mSocketClient;
	}

	/**
	 * Clears the pending flag even when the socket is not open, so a fresh connect is allowed.
	 * Closes without a close handshake, using code 0.
	 */
	public void closeConnection() {
		executeTag = false;
		try {
			if (isOpen()) {
				mSocketClient.closeConnection(0, "close");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocks the calling thread until the close completes; does nothing unless the socket is open.
	 */
	public void closeBlocking() {
		if (isOpen()) {
			try {
				mSocketClient.closeBlocking();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Needs both a client and the OPEN state; CONNECTING, CLOSING or CLOSED all count as not open.
	 */
	public boolean isOpen() {
		return mSocketClient != null && mSocketClient.getReadyState() == ReadyState.OPEN;
	}

	/**
	 * When the socket is not open, reports "socket为空" if there is no client, or else the current
	 * ready state, e.g. CLOSED. Exceptions from send are only printed.
	 */
	public void sendMsg(String msg) {
		try {
			if (isOpen()) {
				mSocketClient.send(msg);
				if (iSendCallBackListener != null) {
					iSendCallBackListener.sendSuccess();
				}
			} else {
				if (iSendCallBackListener == null) {
					return;
				}
				if (mSocketClient == null) {
					iSendCallBackListener.sendHasError("socket为空");
				} else {
					iSendCallBackListener.sendHasError("当前连接socket状态为:" + mSocketClient.getReadyState());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same success and error reporting as sendMsg(String), but a ping frame is sent and failures
	 * are also logged.
	 */
	public void sendPing() {
		try {
			if (isOpen()) {
				mSocketClient.sendPing();
				if (iSendCallBackListener != null) {
					iSendCallBackListener.sendSuccess();
				}
			} else {
				if (iSendCallBackListener == null) {
					return;
				}
				if (mSocketClient == null) {
					iSendCallBackListener.sendHasError("socket为空");
				} else {
					iSendCallBackListener.sendHasError("当前连接socket状态为:" + mSocketClient.getReadyState());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("WS_CLIENT","发送消息错误:"+e.getMessage());
		}
	}

	/**
	 * Unlike the text overload, it calls no sendSuccess and does not catch exceptions from send.
	 */
	public void sendMsg(byte[] msg) {
		if (isOpen()) {
			mSocketClient.send(msg);
		} else {
			if (iSendCallBackListener == null) {
				return;
			}
			if (mSocketClient == null) {
				iSendCallBackListener.sendHasError("socket为空");
			} else {
				iSendCallBackListener.sendHasError("当前连接socket状态为:" + mSocketClient.getReadyState());
			}
		}
	}

	public interface IWsClientConnCallBackListener {

		void onOpen(ServerHandshake handShake);

		void onMessage(String msg);

		void onClose(int code, String reason, boolean remote);

		void onError(Exception exception);

		void onException(Exception ex);

		void onHasError(String error);
	}

	/**
	 * Kept apart from the connection listener; while it is null, all send results go unreported.
	 */
	private ISendCallBackListener iSendCallBackListener;

	public void setISendCallBackListener(ISendCallBackListener iSendCallBackListener) {
		this.iSendCallBackListener = iSendCallBackListener;
	}

	public interface ISendCallBackListener {

		void sendHasError(String error);

		void sendSuccess();
	}

}
