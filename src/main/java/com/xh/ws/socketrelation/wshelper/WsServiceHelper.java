/*
 * Passes received long-connection messages and keep-alive control to services in this app through
 * intents bound to its own package. The message text goes into CacheHelper's memory store under a
 * freshly generated key, and only that key rides in the intent. The student variant adds an
 * isStudent flag, and keep-alive is started and stopped through one shared action.
 */
package com.xh.ws.socketrelation.wshelper;

import android.content.Intent;

import com.xh.common.util.CacheHelper;
import com.xh.common.util.Utils;

public class WsServiceHelper<T> {

    private static WsServiceHelper startServiceHelper;

    //处理收到的长连接数据
    public static final String DOHANDEL_ALL_MSG_INTENTSERVICE_ACTION = "dohandel_all_msg_intentservice_action";
    //保持连接，通知终端与服务器长连接存活机制
    public static final String KEEP_ALIVE_ACTION = "keep_alive_action";

    /**
     * 单例
     */
    public static WsServiceHelper getInstance() {
        // Creates the single instance lazily on the first call, under the class lock, so
        // concurrent first calls share one object.
        synchronized (WsServiceHelper.class) {
            if (startServiceHelper == null) {
                synchronized (WsServiceHelper.class) {
                    if (startServiceHelper == null) {
                        startServiceHelper = new WsServiceHelper();
                    }
                }
            }
        }
        return startServiceHelper;
    }

    //用于:老师端
    public void doHandleTeacherSocketMsgService(String msg) {
        Intent intentMsg = new Intent();
        // The intent carries only this key, so the service handling the action must read the text
        // back from CacheHelper with it.
        long key = CacheHelper.getInstance().generateKey();//key用于读取cache中的缓存内容
        CacheHelper.getInstance().addDataToMemory(key, msg);
        intentMsg.putExtra("key", key);
        intentMsg.setAction(DOHANDEL_ALL_MSG_INTENTSERVICE_ACTION);
        // Limits the intent to this app's package, so only a service here can match the action.
        intentMsg.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intentMsg);
    }

    //用于:学生端
    public void doHandleStudentSocketMsgService(String msgStr){
        Intent intentMsg = new Intent();
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key,msgStr);
        intentMsg.putExtra("key",key);
        // Only the student path sets this flag, and the teacher path leaves it unset, so the
        // receiver can tell the two apart.
        intentMsg.putExtra("isStudent",true);
        intentMsg.setAction(DOHANDEL_ALL_MSG_INTENTSERVICE_ACTION);
        intentMsg.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intentMsg);
    }

    //启动“客机通道（学生端）保持连接”服务
    public void startStudentKeepAliveService(boolean isStudent){
        Intent intent = new Intent();
        intent.putExtra("isStudent",isStudent);
        intent.setAction(KEEP_ALIVE_ACTION);
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    //停止“客机通道（学生端）保持连接”服务
    public void stopStudentKeepAliveService(){
        Intent intent = new Intent();
        intent.setAction(KEEP_ALIVE_ACTION);
        intent.setPackage(Utils.getContext().getPackageName());
        // Extras play no part in intent matching, so stopping needs only the same action and
        // package, not the isStudent value given at start.
        Utils.getContext().stopService(intent);
    }

}
