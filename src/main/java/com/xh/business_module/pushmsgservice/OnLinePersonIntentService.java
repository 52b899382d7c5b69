/*
 * Works out which users are connected and reports the changes for the current classroom desktop.
 * Online ids come from the teacher-online JSON list in ClassRoomConfig plus the user ids attached
 * to open LAN websockets. The class roster is the student list of the desktop whose id matches the
 * begin-class desktop id. The static offLine set keeps the previous run's online ids, so each run
 * reports who dropped out since then. It then broadcasts the roster size and passes the online
 * class members and their list items to PersonStatisticsHelper.
 */
package com.xh.business_module.pushmsgservice;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.helper.DeskTopRelationHelper;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.log.ZhLog;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.ws.sockethelper.TeacherWebSocketHelper;
import com.xh.ws.socketrelation.bean.WsRequestBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.java_websocket.WebSocket;

public class OnLinePersonIntentService extends IntentService {

    public OnLinePersonIntentService(String name) {
        super(name);
    }

    public OnLinePersonIntentService() {
        super("");
    }

    /**
     * Holds the ids that were online at the end of the previous run, used as the baseline for the
     * next comparison.
     */
    public static HashSet<Integer> offLine = new HashSet<>();

    /**
     * After this, the baseline is empty, so the next run reports an empty offline set.
     */
    public static void clearLastOnline() {
        offLine.clear();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any exception, such as a non-numeric user id passed to Integer.valueOf, ends the run
        // early and is printed; any messages not yet sent are skipped.
        try {
            ArrayList<Integer> online = new ArrayList<>();
            ArrayList<ClassRoomStuListBean> beanArrayList = new ArrayList<>();
            ArrayList<Integer> allStudent = new ArrayList<>();

            String teacherOnline = ClassRoomConfig.getInstance().getTeacherOnline();
            // An empty string or the literal [] means there are no teacher-side online ids.
            if (!TextUtils.isEmpty(teacherOnline) && !"[]".equals(teacherOnline)) {
                ArrayList<Integer> teacherOnlineIds = new Gson().fromJson(teacherOnline, new TypeToken<ArrayList<Integer>>() {
                }.getType());
                online.addAll(teacherOnlineIds);
                ZhLog.log("Socket online:" + teacherOnlineIds.size());
            }

            Collection<WebSocket> lanWebSockets = TeacherWebSocketHelper.getInstance().getLanWebSockets();
            if (lanWebSockets != null && lanWebSockets.size() > 0) {
                ZhLog.logws("Socket lanServer  :" + lanWebSockets.size());
                Iterator<WebSocket> iterator = lanWebSockets.iterator();
                // Only open sockets count; each attachment is parsed as a WsRequestBean and its
                // userId is added once, even when several sockets carry the same id.
                while (iterator != null && iterator.hasNext()) {
                    WebSocket next = iterator.next();
                    if (next.isOpen()) {
                        Object attachment = next.getAttachment();
                        if (attachment != null && !TextUtils.isEmpty(attachment.toString())) {
                            WsRequestBean wsRequestBean = GsonUtil.fromJson(WsRequestBean.class, attachment.toString());
                            if (wsRequestBean != null) {
                                String userId = wsRequestBean.getUserId();
                                if (!TextUtils.isEmpty(userId)) {
                                    if (!online.contains(Integer.valueOf(userId))) {
                                        online.add(Integer.valueOf(userId));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            ZhLog.log("online users size:" + online.size());
            ArrayList<ClassRoomShowBean> dataBeans = DeskTopRelationHelper.getInstance().getLists();
            for (int i = 0; i < dataBeans.size(); i++) {
                ZhLog.logNoToSave("Socket人员变化循环所有桌面" + i);
                ClassRoomShowBean classRoomShowBean = dataBeans.get(i);
                // Only the first desktop matching the begin-class desktop id supplies students,
                // and the loop stops there.
                if (ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId().equals(classRoomShowBean.getDeskTopId())) {
                    classRoomShowBean.getTitle();
                    ArrayList<ClassRoomStuListBean> subItems = (ArrayList<ClassRoomStuListBean>) classRoomShowBean.getSubItems();
                    if (subItems != null && subItems.size() > 0) {
                        for (int j = 0; j < subItems.size(); j++) {
                            ClassRoomStuListBean classRoomStuListBean = subItems.get(j);
                            allStudent.add((int) classRoomStuListBean.getStuUserId());
                        }
                    }
                    break;
                }
            }

            ZhLog.log("Socket人员变化当前在线人数:" + online.toString() + "  总人数:" + allStudent.toString());
            // Ids in the previous baseline that are absent now are reported offline, e.g. baseline
            // {1,2,3} and online {2,4} send {1,3}; a copy is sent because the set is cleared right
            // after.
            offLine.removeAll(online);
            ContextMessage.sendMsg("action_service_offline", new HashSet<Integer>(offLine));
            offLine.clear();
            // The baseline is refreshed before filtering, so it also keeps online ids that are not
            // in this class.
            offLine.addAll(online);
            // Narrows online to class members, e.g. online {2,4} with roster {2,3} leaves {2}.
            online.retainAll(allStudent);
            ContextMessage.sendMsg("update_count_student_info", allStudent.size());
            ArrayList<ClassRoomStuListBean> allStudentClassItems = RelationManager.getInstance().getAllStudentClassItems();
            if (allStudentClassItems != null && allStudentClassItems.size() > 0) {
                for (ClassRoomStuListBean item : allStudentClassItems) {
                    // Item ids are cast to int for the lookup, the same way roster ids were
                    // collected above.
                    if (online.contains((int) item.getStuUserId())) {
                        beanArrayList.add(item);
                    }
                }
            }
            PersonStatisticsHelper.getInstance().setServerOnline(online, allStudent, beanArrayList);
            online.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
