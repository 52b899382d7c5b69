/*
 * Applies the teacher start-page response to local state and the database. The JSON comes from
 * CacheHelper's memory cache under the "key" extra. After parsing, it caches and broadcasts the
 * classroom, sets the VIP level, test URL, MAC id, nickname and box IP, and loads the filter and
 * roll-call types. It then writes the student, class and relation lists, as a full insert when
 * tabversion is 0 and as insertOrDelete otherwise. Only after that does it record the new table
 * version for className, then save the selector models and the video limit time. An exception
 * anywhere skips every later step.
 */
package com.xh.intentservicehelper;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.UserVipConfig;
import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.ClassDetailDaoHelper;
import com.xh.business_module.dbhelper.ClassStudentRelationDaoHelper;
import com.xh.business_module.dbhelper.CustomSelectionDaoHelper;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.business_module.dbhelper.TableVersionDaoHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.communits.SignTypeHelper;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.StartPageResponseBean;
import com.xh.xhcore.common.http.XHMicroServer;

import java.util.ArrayList;

/**
 * 老师端启动页Service IntentService
 */

public class TeacherStartPageService extends IntentService {
    public TeacherStartPageService(String name) {
        super(name);
    }

    public TeacherStartPageService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing key defaults to 0, which normally finds no cache entry and leads to the
        // empty-JSON return below.
        long key = intent.getLongExtra("key", 0);

        Object data = CacheHelper.getInstance().getDataFromMemCache(key);
        String startJson = "";
        if (data != null) {
            // The cached value is stored as a String by IntentServiceHelper, so toString returns
            // the JSON itself.
            startJson = data.toString();
        }
        long tabversion = intent.getLongExtra("tabversion", 0);
        String className = intent.getStringExtra("className");
        ZhLog.operLogToSave("启动接口调用版本version:" + tabversion);
        // An empty or missing JSON ends the work before any state changes.
        if (TextUtils.isEmpty(startJson)) {
            return;
        }
        StartPageResponseBean startPageResponseBean = GsonUtil.fromJson(StartPageResponseBean.class, startJson);
        if (startPageResponseBean == null) {
            return;
        }
        StartPageResponseBean.StartPageDetailDataBean startPageDetailDataBean = startPageResponseBean.getData();

        if (startPageDetailDataBean == null) {
            return;
        }
        StartPageResponseBean.StartPageDetailDataBean.ConfigBean configProertyMap = null;
        try {
            if (startPageDetailDataBean.getClassroom() != null) {
                //用来老师端再次登录之后恢复班级数据使用
                ClassRoomDetail classroom = startPageDetailDataBean.getClassroom();
                // The classroom is stored under the fixed key 40 * 1000L (40000) and also
                // broadcast, so listeners get it without reading the cache.
                CacheHelper.getInstance().addDataToMemory(40 * 1000L, classroom);
                ContextMessage.sendMsg("teacher_start_success_recoverclassroom", classroom);
            }
            UserVipConfig.getInstance().setLevel(startPageDetailDataBean.getLevel());
            // An empty URL keeps the previous "extUrl" that NetSpeedService reads.
            if (!TextUtils.isEmpty(startPageDetailDataBean.getGetNetTestUrl())) {
                DiskLruCacheHelper.getInstance().put("extUrl", startPageDetailDataBean.getGetNetTestUrl());
            }
            ClassRoomConfig.getInstance().setServiceMacId(startPageDetailDataBean.getServiceMacId());
            ClassRoomConfig.getInstance().setNickName(startPageDetailDataBean.getNickName());
            // 获取微服务ip地址
            String macId = XHMicroServer.getInstance().getActualIp("SB201005");
            ZhLog.logNoToSave("通过微服务获取:" + macId);
            // A null or empty lookup result is stored as "", so the box address is never null.
            ClassRoomConfig.getInstance().setBoxIpAddress(TextUtils.isEmpty(macId) ? "" : macId);

            FilterItemsAbilitiesHelper.getInstance().setFilterItems(startPageDetailDataBean.getFilterItems());
            SignTypeHelper.getInstance().setSignTypes(startPageDetailDataBean.getCallTheRollTypes());

            //用户关系数据的处理
            ArrayList<Student> stuList = startPageDetailDataBean.getStuList();
            ArrayList<ClassDetail> classList = startPageDetailDataBean.getClassList();
            ArrayList<ClassStudentRelation> relationList = startPageDetailDataBean.getRelationList();
            long starttime = System.currentTimeMillis();
            ZhLog.logNoToSave("开始操作用户关系数据开始时间:" + starttime);
            // tabversion 0 means a full load; for example a call with tabversion 0 inserts every
            // list, and a call with tabversion 5 applies insertOrDelete changes instead.
            if (tabversion == 0) {
                // Each list is written only when it is non-empty, so an absent list leaves that
                // table unchanged.
                if (stuList != null && stuList.size() > 0)
                    //学生数据插入
                    StudentDaoHelper.getInstance().insert(stuList);
                if (classList != null && classList.size() > 0)
                    //班级数据插入
                    ClassDetailDaoHelper.getInstance().insert(classList);
                if (relationList != null && relationList.size() > 0) {
                    //班级学生关系数据插入
                    ClassStudentRelationDaoHelper.getInstance().insert(relationList);
                }
            } else {
                ZhLog.operLogToSave("增量操作");
                // In incremental mode, insertOrDelete is expected to apply both additions and
                // removals from the response lists.
                if (stuList != null && stuList.size() > 0)
                    //学生数据插入
                    StudentDaoHelper.getInstance().insertOrDelete(stuList);
                if (classList != null && classList.size() > 0)
                    //班级数据插入
                    ClassDetailDaoHelper.getInstance().insertOrDelete(classList);
                if (relationList != null && relationList.size() > 0) {
                    //班级学生关系数据插入
                    ClassStudentRelationDaoHelper.getInstance().insertOrDelete(relationList);
                }
            }
            // The table version for className is saved right after this line, and only if every
            // relation write above returned without an exception.
            ZhLog.logNoToSave("结束操作用户关系数据 共耗时:" + (System.currentTimeMillis() - starttime));

            //用户关系数据写入成功后再保存最新的版本号信息
            TableVersionDaoHelper.getInstance().tabVersionChange(className, startPageDetailDataBean.getTimeStamp());

            // Selector models are saved only after the version change, so a failure in the
            // relation writes leaves them unsaved.
            if (startPageDetailDataBean.getSelectorModels() != null) {
                CustomSelectionDaoHelper.newInstance().insert(startPageDetailDataBean.getSelectorModels());
            }

            configProertyMap = startPageDetailDataBean.getConfigProertyMap();
            if (configProertyMap != null) {
                //微课限时
                long cwpLockExpireTime = configProertyMap.getCwpLockExpireTime();
                HLog.e("cb", "微课限制期限时间是：" + cwpLockExpireTime);
                ClassRoomConfig.getInstance().videoLimitTime = cwpLockExpireTime;
            }
        } catch (Exception e) {
            // Only the message is logged; steps done before the failure stay in place, and the
            // table version may be unsaved.
            ZhLog.operLogToSave("老师端处理用户关系发生了异常:" + e.getMessage());
        }
    }
}
