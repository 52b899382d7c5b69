/*
 * Runs the student-side file-sharing HTTP server over a share directory and tells other devices
 * over the socket when it opens or closes. init loads the saved port, starts network-speed
 * monitoring, creates the share directory and calls startFtp; start and stop work runs on one
 * single-thread executor, so the two are applied in the order they are called. The isOpenFtp flag
 * decides which message is broadcast, whether a server error triggers a restart, and whether app
 * finishing is intercepted. After an error the server is restarted on the next port after a
 * growing delay. clearAll undoes what init registered.
 */
package com.xh.ftp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;

import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.listener.MainFinishInterceptHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.business_module.log.OperationLogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.FileUtil;
import frame.utils.MathUtil;
import frame.utils.PhoneUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：学生端 - 文件共享(FTP)<br>
 */
public class FtpManager {
    private static final String TAG = "FtpManager";

    public static final String PORT_KEY = "PORT_KEY";
    /**
     * Current port; loaded from preferences in init and advanced and persisted after each server
     * error.
     */
    private static int FTP_PORT = 10000;

    private static final int MIN_PORT = 10000;
    private static final int MAX_PORT = 60000;
    public static final String OPEN_KEY = "OPEN_KEY";
    private static final String SHARE_PATH = Environment.getExternalStorageDirectory() + File.separator + "zalnerex" + File.separator + "share";

    //发送对象消息的时候，从同步题库消息对象中获取学生id
    private ContextMessage.IMessageListener mMessageListener = (action, message) -> {
        if (TextUtils.equals(action, "action_socket_stu_get_sync_task_action")) {
            if (message instanceof ClassRoomTaskSyncRecovery) {
                ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery = (ClassRoomTaskSyncRecovery) message;
                String userIds = classRoomTaskSyncRecovery.getUserIds();
                //发送数据给相应的学生
                sendOneStuStatus(userIds);
            }
        }
    };

    private boolean isInit;

    /**
     * ftp服务是否开启
     */
    private boolean isOpenFtp;

    public static FtpManager getInstance() {
        if (instance == null) {
            synchronized (FtpManager.class) {
                if (instance == null) {
                    instance = new FtpManager();
                }
            }
        }
        return instance;
    }

    private static volatile FtpManager instance;

    /**
     * Posted with a delay by mOnErrorListener and removed in clearAll, so a pending restart does
     * not fire after teardown.
     */
    private Runnable restartRunnable = () -> {
        HLog.d(TAG, "文件共享服务异常，正在重启..");
        startFtp();
    };

    private HttpServer mHttpServer;


    /**
     * Reset only in init, so each error since init lengthens the restart delay.
     */
    private int restartTimes;
    /**
     * http服务异常监听 方便进行重新连接
     */
    private HttpServer.OnErrorListener mOnErrorListener = ioe -> {
        HLog.d(TAG, ": mOnErrorListener = " + ioe + " now isOpenFtp = " + isOpenFtp);
        //如果在运行状态则重启
        if (isOpenFtp) {
            OperationLogHelper.getInstance().startOperationLogService("FtpManager mOnErrorListener ioe = " + ioe);
            stopFtp();
            //如果异常 就重启
            restartTimes++;
            //重启的时候就换个端口,从10000 -> 60000
            FTP_PORT = FTP_PORT + 1 > MAX_PORT ? MIN_PORT : FTP_PORT + 1;
            XHSPUtil.put(PORT_KEY, FTP_PORT);
            // Linear back-off: the third error since init waits 3 × 200 = 600 ms.
            int period = 200 * restartTimes;
            HLog.d(TAG, "文件共享服务异常，" + (0.2 * restartTimes) + "秒后重启");
            Utils.sHandler.postDelayed(restartRunnable, period);
        }
    };

    /**
     * While sharing is open, takes over the app's finish: clearAll runs teardown and later reports
     * to the given listener, and returning true tells the helper the finish was intercepted.
     */
    private MainFinishInterceptHelper.OnFinishInterceptListener mFinishInterceptListener = businessFinishListener -> {
        if (isOpenFtp) {
            clearAll(businessFinishListener);
            return true;
        }
        return false;
    };

    /**
     * 起始下载的速度占比
     */
    private static final float START_TIME_RATE = 0.015f;

    //下载限速
    private static final int DOWNLOAD_LIMIT_SPEED = 3 * 1024;//3m/s
    //下载等待时间
    private static final int DOWNLOAD_WAIT_TIME = 3;

    /**
     * Sets the server's bandwidth so that its share plus other traffic stays near FTPConfig's
     * maximum. With a maximum of 100 and measured traffic of 30, canUsefulSpeed is 70, which is
     * then bounded by MathUtil.limitValue using the minimum and maximum useful speeds. Runs on the
     * speed timer's thread.
     */
    private NetSpeedUtil.OnNetSpeedListener mNetSpeedListener = netSpeed -> {
        long canUsefulSpeed = FTPConfig.getMaxSpeed() - netSpeed;
        long setNetSpeed = MathUtil.limitValue(FTPConfig.getMinUsefulSpeed(), FTPConfig.getMaxUsefulSpeed(), canUsefulSpeed);
        String msg = " netSpeed = " + netSpeed + " getMaxSpeed = " + FTPConfig.getMaxSpeed() + " canUsefulSpeed = " + canUsefulSpeed + " setNetSpeed = " + setNetSpeed
                + " minUsefulSpeed = " + FTPConfig.getMinUsefulSpeed() + " maxUsefulSpeed = " + FTPConfig.getMaxUsefulSpeed();
        LLog.d(TAG, ": " + msg);
        if (netSpeed > 30L) {
            HLog.d(TAG, "FtpManager OnNetSpeedListener netSpeed > 30 msg = " + msg);
        }
        // Reads the field once, so the null check and the call use the same reference even if
        // stopFtp nulls it in between.
        HttpServer httpServer = mHttpServer;
        if (httpServer != null) {
            httpServer.setNetSpeedLimit((int) setNetSpeed);
        }
    };

    private FtpManager() {
    }

    /**
     * Does nothing unless sharing is enabled in preferences, and runs only once until clearAll
     * resets isInit. If the share directory cannot be prepared, a toast is shown and no server
     * starts, but the finish intercept is still registered.
     */
    public void init() {
        if (!canOpenFtp() || isInit) {
            return;
        }

        initNetSpeed();

        isInit = true;
        restartTimes = 0;
        FTP_PORT = XHSPUtil.get(PORT_KEY, MIN_PORT);

        ContextMessage.addMessageListener(mMessageListener);
        if (FileUtil.initHideDirectory(SHARE_PATH)) {
            startFtp();
        } else {
            ToastUtils.showShort("开启文件共享失败！");
        }
        MainFinishInterceptHelper.getInstance().addFinishIntercept(mFinishInterceptListener);
    }

    private void initNetSpeed() {
        FTPConfig.init();
        NetSpeedUtil.getInstance().startSpeedTimer();//开始监控网络速度
        NetSpeedUtil.getInstance().addNetSpeedListener(mNetSpeedListener);
    }

    /**
     * Only persists the flag and stops a running server; enabling does not start one, since init
     * checks the flag.
     */
    public void setCanOpenFtp(boolean canOpenFtp) {
        XHSPUtil.put(OPEN_KEY, canOpenFtp);
        if (!canOpenFtp && isOpenFtp) {
            stopFtp();
        }
    }

    public boolean canOpenFtp() {
        return XHSPUtil.get(OPEN_KEY, false);
    }

    /**
     * If the server is already marked open, it only refreshes the host and broadcasts the open
     * state again. Otherwise it starts the server the same way startFtp does.
     */
    public void restartFtp() {
        if (!isInit) {
            return;
        }
        singleExecutor.execute(() -> {
            Context context = Utils.getContext();
            if (context != null) {
                InetAddress inetAddress = findIp(context);
                if (inetAddress != null) {
                    hostName = inetAddress.getHostName();
                    hostAddress = inetAddress.getHostAddress();
                }
            }
            if (isOpenFtp) {
                sendMsgToStu();
            } else {
                try {
                    isOpenFtp = true;
                    sendMsgToStu();
                    HLog.d(TAG, "startFtp: FTP_PORT = " + FTP_PORT);
                    mHttpServer = new HttpServer(FTP_PORT, SHARE_PATH, FTPConfig.getMaxFileSize(), FTPConfig.getUseThreadNum(), DOWNLOAD_LIMIT_SPEED, mOnErrorListener);
                } catch (IOException e) {
                    e.printStackTrace();
                    mOnErrorListener.onError(e);
                }
            }
        });
    }

    /**
     * Teardown order matters: stopFtp returns early when isInit is false, so isInit is cleared
     * last. The business listener is answered two seconds later on the main handler, which leaves
     * time for the queued server stop.
     */
    public void clearAll(MainFinishInterceptHelper.BaseBusinessFinishListener businessFinishListener) {
        if (!isInit) {
            return;
        }
        NetSpeedUtil.getInstance().stopSpeedTimer();//停止监控网络速度
        NetSpeedUtil.getInstance().removeNetSpeedListener(mNetSpeedListener);
        MainFinishInterceptHelper.getInstance().removeFinishIntercept(mFinishInterceptListener);
        stopFtp();
        //给个两秒钟的延迟等待
        Utils.sHandler.postDelayed(() -> {
            businessFinishListener.onBusinessResult(true);
        }, 2 * 1000);
        ContextMessage.removeMessageListener(mMessageListener);
        Utils.sHandler.removeCallbacks(restartRunnable);
        HttpServer httpServer = mHttpServer;
        if (httpServer != null) {
            // Detaches error callbacks so that a failure while the server shuts down cannot call
            // stopFtp or schedule a restart.
            httpServer.clearOnErrorListener();
        }
        isInit = false;
    }

    /**
     * Serialises start, restart and stop work. Each start replaces mHttpServer, and each stop
     * nulls it after stopping it.
     */
    public static Executor singleExecutor = Executors.newSingleThreadExecutor();
    private String hostName;
    private String hostAddress;

    /**
     * Marks sharing open and broadcasts the open state, including host and port, before the server
     * is built. If the constructor throws IOException, the error listener stops sharing, moves to
     * the next port and schedules another start.
     */
    public void startFtp() {
        if (!isInit) {
            return;
        }
        singleExecutor.execute(() -> {
            Context context = Utils.getContext();
            if (context != null) {
                InetAddress inetAddress = findIp(context);
                if (inetAddress != null) {
                    hostName = inetAddress.getHostName();
                    hostAddress = inetAddress.getHostAddress();
                }
            }
            try {
                isOpenFtp = true;
                sendMsgToStu();
                HLog.d(TAG, "startFtp: FTP_PORT = " + FTP_PORT);
                mHttpServer = new HttpServer(FTP_PORT, SHARE_PATH, FTPConfig.getMaxFileSize(), FTPConfig.getUseThreadNum(), DOWNLOAD_LIMIT_SPEED, mOnErrorListener);
            } catch (IOException e) {
                e.printStackTrace();
                mOnErrorListener.onError(e);
            }
        });
    }

    /**
     * The flag and the close broadcast happen at once on the calling thread. The server itself is
     * stopped later on the executor, after any start work that is still queued.
     */
    public void stopFtp() {
        if (!isInit) {
            return;
        }
        HLog.d(TAG, "stopFtp: ");
        isOpenFtp = false;
        sendMsgToStu();
        singleExecutor.execute(() -> {
            HttpServer httpServer = mHttpServer;
            if (httpServer != null) {
                httpServer.stop();
                OperationLogHelper.getInstance().startOperationLogService("FtpManager 关闭文件共享");
            }
            mHttpServer = null;
        });
    }

    /**
     * Host name found by the last lookup, or null if none succeeded yet, joined with the current
     * port.
     */
    public String getAddress() {
        return hostName + ":" + FTP_PORT;
    }

    public String getSharePath(String dirPath, String fileName) {
        return SHARE_PATH + File.separator + dirPath + File.separator + fileName;
    }

    public String getSharePath() {
        return SHARE_PATH;
    }

    /**
     * Moves the source file, so it no longer exists at filePath. The target name comes from the
     * url, not from filePath. Returns an empty string when either input is empty.
     */
    public String copyToShareDir(String dirPath, String filePath, String url) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(url)) {
            return "";
        }
        String fileName = FileUtil.getFileNameWithExtension(url);
        String copyPath = SHARE_PATH + File.separator + dirPath + File.separator + fileName;
        FileUtil.moveFile(filePath, copyPath);
        return copyPath;
    }

    /**
     * Same target path as copyToShareDir, but copies, so the source file is kept.
     */
    public String justCopyFile(String dirPath, String filePath, String url) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(url)) {
            return "";
        }
        String fileName = FileUtil.getFileNameWithExtension(url);
        String copyPath = SHARE_PATH + File.separator + dirPath + File.separator + fileName;
        FileUtil.copyFile(filePath, copyPath);
        return copyPath;
    }


    /*************************************************************消息发送部分*************************************************************************/

    private static final int BASE_TYPE = 50000;
    /**
     * 50001 means open and 50002 means closed; receivers tell the two states apart by this type.
     */
    public static final int OPEN_FTP_CODE = BASE_TYPE + 1;
    public static final int CLOSE_FTP_CODE = BASE_TYPE + 2;

    /**
     * The close message carries an empty JSON object, so its data string is "{}". The open message
     * carries the connection details from addParam.
     */
    private void sendMsgToStu() {
        SocketMessage socketMessage = new SocketMessage();
        JSONObject json = new JSONObject();
        if (isOpenFtp) {
            addParam(json);
            socketMessage.setMessageType(OPEN_FTP_CODE);
        } else {
            socketMessage.setMessageType(CLOSE_FTP_CODE);
        }
        socketMessage.setDataString(json.toString());
        socketMessage.setMessageCreateBDefault();
        //用于发送消息。  座位模式不传递(老师机消息)
        StartServiceHelper.getInstance().sendMsgTeacherIgnoreDeskTopToAll(socketMessage);
    }

    private void sendOneStuStatus(String userIds) {
        SocketMessage socketMessage = new SocketMessage();
        JSONObject json = new JSONObject();
        if (isOpenFtp) {
            addParam(json);
            socketMessage.setMessageType(OPEN_FTP_CODE);
        } else {
            socketMessage.setMessageType(CLOSE_FTP_CODE);
        }
        socketMessage.setDataString(json.toString());
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, userIds);
    }

    /**
     * Receivers get host, port, share root, wait time and starting speed ratio. hostName may be
     * null if no IP lookup has succeeded.
     */
    private void addParam(JSONObject json) {
        try {
            json.put("hostName", hostName);
            json.put("port", FTP_PORT);
            json.put("rootPath", SHARE_PATH);
            json.put("downloadWaitTime", DOWNLOAD_WAIT_TIME);
            //起始下载的速度占比
            json.put("startLimitRate", START_TIME_RATE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*************************************************************消息发送部分*************************************************************************/

    /**
     * 查找本机ip地址
     *
     * @param context 上下文
     * @return 地址
     */
    private InetAddress findIp(Context context) {
        // WifiInfo stores the IPv4 address low byte first, so an int of 0x0A01A8C0 formats as
        // 192.168.1.10. A numeric string gives getByName a literal address with no DNS lookup,
        // though getHostName in the callers may do a reverse lookup.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();

        String localIp = String.format(Locale.CHINA, "%d.%d.%d.%d", (ipAddress & 255),
                (ipAddress >> 8 & 255), (ipAddress >> 16 & 255),
                (ipAddress >> 24 & 255));
        try {
            return InetAddress.getByName(localIp);
        } catch (UnknownHostException e) {
            HLog.e("IpFindTask", "findIp: e = " + e);
        }
        return null;
    }


    /**
     * Logs device and network details. On the first call it starts a thread that logs total and
     * per-app received and sent traffic in KB every 300 ms; the mThread check stops a second
     * thread from starting.
     */
    private void testStatus() {
        LLog.d(TAG, "testStatus: 基带版本 " + PhoneUtil.getBasebandVersion());
        LLog.d(TAG, "testStatus: 数据链接类型 " + PhoneUtil.getConnectTypeName(Utils.getContext()));
        LLog.d(TAG, "testStatus: User-Agent " + PhoneUtil.getUserAgent());
        LLog.d(TAG, "testStatus: 手机网络运营商名称 " + PhoneUtil.getNetWorkOperatorName(Utils.getContext()));
        LLog.d(TAG, "testStatus: 网络制式 " + PhoneUtil.getPhoneType(Utils.getContext()));
        int currentUid = getUid(Utils.getContext());

        if (mThread == null) {
            mThread = new Thread(() -> {
                while (true) {
                    try {
                        Thread.sleep(300);
                        LLog.d(TAG, "testStatus: 总接受字节数 = " + TrafficStats.getTotalRxBytes() / 1024);
                        LLog.d(TAG, "testStatus: 总发送字节数 = " + TrafficStats.getTotalTxBytes() / 1024);
                        LLog.d(TAG, "testStatus: 获取某个网络UID的接受字节数 = " + TrafficStats.getUidRxBytes(currentUid) / 1024);
                        LLog.d(TAG, "testStatus: 获取某个网络UID的发送字节数 = " + TrafficStats.getUidTxBytes(currentUid) / 1024);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            mThread.start();
        }
    }

    private Thread mThread;

    /**
     * 获取 UID
     */
    public static int getUid(Context context) {
        // Stays 0 if the package manager cannot find this app's own package.
        int uid = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            uid = appInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return uid;
    }

}
