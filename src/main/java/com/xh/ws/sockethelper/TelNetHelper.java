/*
 * Checks whether the host and port of a ws address accept a TCP connection, using the Apache
 * Commons Net TelnetClient. checkByTelNet creates a new client and starts the connect attempt in
 * one async task. A second task sleeps one second, reads isConnected, disconnects the client and
 * reports to the listener. The listener is a field of the shared instance, so setCheckListener
 * must be called before checkByTelNet.
 */
package com.xh.ws.sockethelper;

import com.xh.common.log.ZhLog;
import com.xh.common.util.AbstractRxAsyncTask;

import java.io.IOException;
import java.net.SocketException;

import org.apache.commons.net.telnet.TelnetClient;

/**
 * 用于校验socket连接
 *
 */
public class TelNetHelper {
    /**
     * Singleton; each check uses its own TelnetClient, so overlapping checks do not share
     * connection state.
     */
    public static TelNetHelper telNetHelper;

    public static TelNetHelper getInstance() {
        if (telNetHelper == null) {
            synchronized (TelNetHelper.class) {
                if (telNetHelper == null) {
                    telNetHelper = new TelNetHelper();
                }
            }
        }
        return telNetHelper;
    }

    /**
     * Replaced by each setCheckListener and read only when a check finishes, so a pending check
     * reports to whichever listener is set at that moment; null means no callback.
     */
    private  INeedConnectUrlCheckListener needConnectUrlCheckListener;


    public interface INeedConnectUrlCheckListener {

        public void canConnect();

        public void mayNotConnect();

    }

    public TelNetHelper setCheckListener(INeedConnectUrlCheckListener needConnectUrlCheckListener) {
        this.needConnectUrlCheckListener = needConnectUrlCheckListener;
        return telNetHelper;
    }


    /**
     * The two tasks are linked only by the one-second sleep: a connect that has not finished by
     * then counts as not connected and leads to mayNotConnect.
     */
    public void checkByTelNet(String wsAddress) {

        //首先先开启telnet去连接
        final TelnetClient client = new TelnetClient();
        executeTelNet(client, wsAddress);
        new AbstractRxAsyncTask<Boolean>() {
            @Override
            protected Boolean call() {
                try {
                    Thread.sleep(1000);
                    return client.isConnected();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An interrupt or any other exception during the wait counts as not connected.
                return false;
            }

            @Override
            protected void onResult(Boolean isConnect) {

                //断开连接
                try {
                    // Always disconnects, even when not connected, so this check's client
                    // releases its socket.
                    client.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ZhLog.logNoToSave("TelNet结束连接:" + System.currentTimeMillis());
                ZhLog.logNoToSave("TelNet状态:" + isConnect);
                if (isConnect) {
                    if (needConnectUrlCheckListener != null) {
                        needConnectUrlCheckListener.canConnect();
                    }
                } else {
                    if (needConnectUrlCheckListener != null) {
                        needConnectUrlCheckListener.mayNotConnect();
                    }
                }

            }
        }.execute();
    }




    /**
     * Parses the address and calls connect on the given client; connect failures are only logged,
     * so they show up as isConnected being false when the other task checks.
     */
    private void executeTelNet(final TelnetClient client, final String wsAddress) {
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                //去连接目标地址
                ZhLog.logNoToSave("TelNet校验ip:" + wsAddress);
                int index = wsAddress.lastIndexOf(":");
                ZhLog.logNoToSave("TelNetindex:" + index);
                
                String ip = wsAddress.substring(5, index);
                
                String port = wsAddress.substring(index + 1, wsAddress.length());

                ZhLog.logNoToSave("TelNetip地址:" + ip + "   port:" + port);
                try {
                    ZhLog.logNoToSave("TelNet开始连接:" + System.currentTimeMillis());
                    client.connect(ip, Integer.valueOf(port));
                    ZhLog.logNoToSave("TelNet:已经调用连接");
                    client.setConnectTimeout(2000);


                } catch (SocketException e) {
                    ZhLog.logNoToSave("TelNet333333");
                    e.printStackTrace();
                } catch (IOException e) {
                    ZhLog.logNoToSave("TelNet4444:" + e.getMessage());
                    e.printStackTrace();
                } catch (Exception e) {
                    ZhLog.logNoToSave("TelNet:" + e.getMessage());
                    e.printStackTrace();

                }

                return "";
            }

            @Override
            protected void onResult(String result) {

            }
        }.execute();
    }





}
