/*
 * Sets up the application process. After the base onCreate, it fills the shared list of socket
 * message handlers, watches network availability on API 28 and later, registers the system
 * receiver and uses reflection to stop the hidden-API warning dialog. getAppConfig supplies an
 * anonymous BaseXHAppConfig whose answers depend on the stored user's environment and on the
 * client role. The static handler list is the one piece of shared state, and other modules reach
 * it through getSocketMsgActions.
 */
package com.xh.business_module.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import com.xh.business_module.log.CustomLogHelper;
import com.xh.business_module.socketmsg.MessageHandleForCanvasHelper;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.business_module.socketmsg.MessageHandleForFzlHelper;
import com.xh.business_module.socketmsg.MessageHandleForOnlineHelper;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.business_module.socketmsg.MessageHandleForWwzHelper;
import com.xh.business_module.socketmsg.MessageHandleHelperForStudentList;
import com.xh.business_module.socketmsg.MessageHelperFromSimpleStudent;
import com.xh.business_module.socketmsg.MessageHelperFromSimpleTeacher;
import com.xh.common.base.ScreenConfig;
import com.xh.common.base.XHApplication;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.receiver.XHSystemRecevier;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.ws.socketrelation.interfaces.SocketMsgDoHandAction;
import com.xh.xhcore.common.config.AliyunOssConfig;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.config.DensityAdaptationMode;
import com.xh.xhcore.common.config.DensityConfigBuilder;
import com.xh.xhcore.common.config.IXHAppConfig;
import com.xh.xhcore.common.config.TinkerConfig;
import com.xh.xhcore.common.config.WholeLinkEnvironment;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusinessApp extends XHApplication {

    private static final String TAG = "";

    /**
     * Shared by every instance and by other modules through getSocketMsgActions, and rebuilt from
     * scratch by initSocketActions, so anything added before that call is lost.
     */
    public static ArrayList<SocketMsgDoHandAction> socketMsgActions = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化消息处理集合
        initSocketActions();

        // Has effect only on API 28 and later; on older devices no net_work_status messages are
        // ever sent from here.
        initNetWokInfoList();
        XHSystemRecevier.register();

        //关闭 Android P 隐藏 API 警告弹窗
        closeAndroidPDialog();
    }

    /**
     * Asks ConnectivityManager for a network matching a default NetworkRequest and posts
     * net_work_status through ContextMessage: 1 when one becomes available, -1 when one is lost.
     * Nothing here unregisters the callback, so it stays active for the life of the process. Below
     * API 28, or when the service lookup returns null, nothing is registered.
     */
    @SuppressLint("CheckResult")
    void initNetWokInfoList() {
        if (Build.VERSION.SDK_INT >= 28) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return;
            }

            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // Listeners of net_work_status get 1 here; the log also records which thread
                    // delivered the callback.
                    ContextMessage.sendMsg("net_work_status", 1);
                    CustomLogHelper.logWithSave2Local("BusinessApp", "网络连接: " +
                            "线程" + Thread.currentThread().getName());
                }


                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    ContextMessage.sendMsg("net_work_status", -1);
                    CustomLogHelper.logWithSave2Local("BusinessApp", "网络发生了改变   当前网络状态:-1");
                }
            });
        }
    }

    @Override
    protected BaseXHAppConfig getAppConfig() {
        BaseXHAppConfig appConfig = new BaseXHAppConfig() {

            @Override
            public Map<String, String> getMicroServerDefaultMap() {
                Map<String, String> map = new HashMap<String, String>();
                CPVDUser cpvdUser = CPVDUserData.getUser(Utils.getContext());
                Log.d(TAG, "getMicroServerDefaultMap: user: " + cpvdUser);
                if (null == cpvdUser) {
                    return map;
                }
                // Example: environment 5 falls to default and gets the same entries as environment
                // 1.
                int environment = cpvdUser.getEnvironment();
                map.put("", "");
                map.put("", "");
                map.put("", "");
                map.put("", "");
                switch (environment) {
                    case 1:
                        map.put("SB101011", "");//电子书
                        map.put("SA201003", "http://smarterclass.example");//服务类接口地址
                        map.put("SB103013", "");//云课堂校本资源
                        map.put("SB201005", "");//环信URL地址
                        map.put("SB102002", "");
                        map.put("SB103015", "http://control.example");
                        map.put("", "");
                        map.put("WEB002011", "");//欢拓E投
                        break;
                    case 2:
                        map.put("SB101011", "");//电子书
                        map.put("SA201003", "");//服务类接口地址
                        map.put("SB103013", "");//云课堂校本资源
                        map.put("SB201005", "");//环信URL地址
                        map.put("SB102002", "");
                        map.put("SB103015", "http://control.example");
                        map.put("", "");
                        map.put("WEB002011", "");//欢拓E投
                        break;
                    case 3:
                        map.put("SB101011", "");//电子书
                        map.put("SA201003", "");//服务类接口地址
                        map.put("SB103013", "");//云课堂校本资源
                        map.put("SB201005", "");//环信URL地址
                        map.put("SB102002", "");
                        map.put("SB103015", "http://control.example");
                        map.put("", "");
                        map.put("WEB002011", "");//欢拓E投
                        break;
                    default:
                        map.put("SB101011", "");//电子书
                        map.put("SA201003", "http://smarterclass.example");//服务类接口地址
                        map.put("SB103013", "");//云课堂校本资源
                        map.put("SB201005", "");//环信URL地址
                        map.put("SB102002", "");
                        map.put("SB103015", "http://control.example");
                        map.put("", "");
                        map.put("WEB002011", "");//欢拓E投
                }
                return map;
            }

            @Override
            public WholeLinkEnvironment getWholeLinkEnvironment() {
                return WholeLinkEnvironment.RELEASE;
            }

            @Override
            public HttpConst.RequestStrategy getRequestStrategy() {
                return HttpConst.RequestStrategy.STRATEGY_OK_HTTP;
            }

            // VERSION3 for the YunKeTang app, VERSION2 for every other client.
            @Override
            public IXHAppConfig.MicroServerVersion getMicroServerVersion() {
                if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
                    return IXHAppConfig.MicroServerVersion.VERSION3;
                } else {
                    return IXHAppConfig.MicroServerVersion.VERSION2;
                }
            }

            @Override
            public AliyunOssConfig getAliyunOssConfig() {
                return new AliyunOssConfig("mnvci4SF5fzhbqjht0F95yhK3ePkDdUqfQ5g1uTJRv2NYrla-88_3kC2oeDgYTGIfA3Z5q9NB0kW5UPrVJqKew==",
                        "NCXW0qjVlZ_cLObQqfqXR92TvMTUR9MOzUENcy7O_tLpTw7HLtZeiFR-I1jWNuMLWMB0TGxw2pO68rOcxopUkcEQqXhV7Z6RUKi-dhnS7g2kT5yBH6qfFTOtItB4LYySriF7rO-8pXkmPFMI5L4iPpIj_UmKLjX0XcYJsQRMK3w=");
            }

            // A getUseDensity result of -1 means no custom density is set, so only width-based
            // adaptation applies; any other value overrides the density. Font size is kept fixed
            // even if the system font scale changes.
            @Override
            public DensityConfigBuilder getDensityConfigBuilder() {
                ScreenConfig.init();

                DensityConfigBuilder madeBuilder = new DensityConfigBuilder()
                        .setDensityAdaptationMode(DensityAdaptationMode.ADAPTATION_MODE_WIDTH)
                        .setIsForbidFontSizeChangeBySystem(true);
                if (ScreenConfig.getUseDensity() != -1) {
                    madeBuilder.setCustomDensity(ScreenConfig.getUseDensity());
                }
                return madeBuilder;
            }


            // 2 marks the teacher client; every other client reports 1.
            @Override
            public int getAppRoleType() {
                if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
                    return 2;
                } else {
                    return 1;
                }
            }

            @Override
            public String getAppId() {
                return "CA201003";
            }

            @Override
            public boolean isAppBuildTypeDebug() {
                return false;
            }

            // Hot patching is switched off, though the screen-off restart and rollback flags are
            // still set on the builder.
            @Override
            public TinkerConfig getTinkerConfig() {
                return new TinkerConfig()
                        .setTinkerEnable(false)
                        .setPatchRestartOnScreenOff(true)
                        .setPatchRollbackOnScreenOff(true);
            }

            @Override
            public boolean enableExtendDNS() {
                return true;
            }


        };

        return appConfig;
    }

    /**
     * 初始化
     */
    public void initSocketActions() {
        // Clearing first keeps a repeated call from registering each handler twice, but it also
        // drops handlers that other modules added through getSocketMsgActions before this ran.
        socketMsgActions.clear();

        // The canvas and online handlers are created new on each call; the rest are shared
        // instances from getInstance.
        socketMsgActions.add(new MessageHandleForCanvasHelper());
        socketMsgActions.add(MessageHandleForWwzHelper.getInstance());
        socketMsgActions.add(MessageHelperFromSimpleStudent.getInstance());
        socketMsgActions.add(MessageHelperFromSimpleTeacher.getInstance());
        socketMsgActions.add(MessageHandleForFzlHelper.getInstance());
        socketMsgActions.add(MessageHandleForDefaultHelper.getInstance());
        socketMsgActions.add(MessageHandleForServerHelper.getInstance());
        socketMsgActions.add(new MessageHandleForOnlineHelper());//上下线消息处理
        socketMsgActions.add(MessageHandleHelperForStudentList.getInstance());
    }

    /**
     * 返回消息处理集合
     * 提供其他业务模块添加操作
     */
    public static ArrayList<SocketMsgDoHandAction> getSocketMsgActions() {
        // Returns the live static list, not a copy, so additions by a caller are seen by every
        // other user of the list.
        return socketMsgActions;
    }

    /**
     * 通过反射关闭 Android P 上的隐藏 API 警告弹窗
     */
    @SuppressLint("PrivateApi")
    private void closeAndroidPDialog() {
        // The two lookups sit in separate try blocks so a failure in the first does not skip the
        // second. Errors are only printed, so startup continues on platforms where these members
        // are missing.
        try {
            // Only makes the PackageParser$Package(String) constructor accessible; no object is
            // built.
            Class app = Class.forName("android.content.pm.PackageParser$Package");
            Constructor ctor = app.getDeclaredConstructor(new Class[]{String.class});
            ctor.setAccessible(true);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        try {
            Class<?> c = Class.forName("android.app.ActivityThread");
            Method m = c.getDeclaredMethod("currentActivityThread");
            m.setAccessible(true);
            // invoke(null) works because currentActivityThread is static, and it returns the
            // process's ActivityThread instance.
            Object currentActivityThread = m.invoke(null);
            Field mHiddenApiWarningShown = c.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // With mHiddenApiWarningShown already true, ActivityThread treats the hidden-API
            // warning as shown and skips the dialog.
            mHiddenApiWarningShown.setBoolean(currentActivityThread, true);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

}
