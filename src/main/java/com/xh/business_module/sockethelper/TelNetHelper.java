package com.xh.business_module.sockethelper;

import com.xh.business_module.log.ZhLog;
import com.xh.common.util.AbstractRxAsyncTask;

import java.io.IOException;
import java.net.SocketException;

import org.apache.commons.net.telnet.TelnetClient;

/**
 * 利用TelNet测试URL是否能正常通信
 */
public class TelNetHelper {
    public static TelNetHelper telNetHelper;
    /**
     * Shared by every check and every instance, so the connect in one task and the disconnect in
     * another act on this same client.
     */
    private static TelnetClient telnetClient = new TelnetClient();


    /**
     * Creates the single helper on the first call and returns that same object on every later
     * call.
     */
    public static synchronized TelNetHelper getInstance() {
        if (null == telNetHelper) {
            synchronized (TelNetHelper.class) {
                if (null == telNetHelper) {
                    telNetHelper = new TelNetHelper();
                }
            }
        }
        return telNetHelper;
    }

    private INeedConnectUrlCheckListener needConnectUrlCheckListener;

    public interface INeedConnectUrlCheckListener {
        //能链接上
        void canConnect();

        //可能不能链接上
        void mayNotConnect();
    }

    /**
     * Stores the listener on the instance and returns the static field so calls can chain after
     * getInstance(). The listener stays in place for later checks until it is replaced.
     */
    public TelNetHelper setCheckListener(INeedConnectUrlCheckListener needConnectUrlCheckListener) {
        this.needConnectUrlCheckListener = needConnectUrlCheckListener;
        return telNetHelper;
    }

    /**
     * The connect task is launched first, and the checker gives it one second before reading
     * isConnected. A connection still pending at that moment is reported as mayNotConnect.
     */
    public void checkByTelNet(String wsAddress) {
        executeTelNet(wsAddress);
        new AbstractRxAsyncTask<Boolean>() {

            @Override
            protected Boolean call() {
                boolean isConnected = false;
                try {
                    Thread.sleep(1000);
                    // Any exception while sleeping or reading the state leaves isConnected false,
                    // so such errors are reported as mayNotConnect.
                    isConnected = telnetClient.isConnected();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return isConnected;
            }


            @Override
            protected void onResult(Boolean isConnected) {

                try {
                    // Disconnecting before notifying releases the shared client for the next
                    // check. Failures here are only printed and do not change the reported result.
                    telnetClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ZhLog.logNoToSave("TelNet结束连接:" + System.currentTimeMillis());
                ZhLog.logNoToSave("TelNet状态:" + isConnected);
                if (isConnected) {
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
     * Runs as its own task and passes no result back. Its outcome is seen only through the
     * client's connected state, which checkByTelNet reads.
     */
    public void executeTelNet(final String wsAddress) {
        new AbstractRxAsyncTask<String>() {


            @Override
            protected String call() {
                ZhLog.logNoToSave("TelNet校验ip:" + wsAddress);
                int index = wsAddress.lastIndexOf(":");
                ZhLog.logNoToSave("TelNetindex:" + index);

                //去掉框架地址ws://以及后面的端口号
                String ip = wsAddress.substring(5, index);
                //后面的端口号
                String port = wsAddress.substring(index + 1, wsAddress.length());
                ZhLog.logNoToSave("TelNetip地址:" + ip + "   port:" + port);
                try {
                    ZhLog.logNoToSave("TelNet开始连接:" + System.currentTimeMillis());
                    // A non-numeric port makes Integer.valueOf throw NumberFormatException, which
                    // the last catch logs. No connection is then made, and the check reports
                    // mayNotConnect.
                    telnetClient.connect(ip, Integer.valueOf(port));
                    ZhLog.logNoToSave("TelNet:已经调用连接");
                    telnetClient.setConnectTimeout(2000);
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
                // The returned string is always empty, and onResult ignores it.
                return "";
            }


            @Override
            protected void onResult(String result) {

            }
        }.execute();

    }


}
