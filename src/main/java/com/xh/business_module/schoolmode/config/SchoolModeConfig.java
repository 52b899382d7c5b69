/*
 * Builds the set of class ids to probe for in-school services, probes them through BasketManager,
 * and switches the shared CommonConstant service settings between in-school mode and the default
 * mode. getClassServers first restores default mode, puts 0 (the school box entry) in front of the
 * user's class ids, and keeps that array in needCheckClassIds, which checkSchoolMode later hands
 * to asyncCheckStatus. asyncCheckStatus keeps the ids whose business and file services are both
 * enabled and matches them to locally stored classes. It publishes the result through
 * getUsefulClassIds and a broadcast. openSchoolMode probes a single class and enters in-school
 * mode only if both services are enabled. All state is static and shared by every caller.
 */
package com.xh.business_module.schoolmode.config;

import android.content.Context;
import android.util.SparseArray;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.dbhelper.ClassDetailDaoHelper;
import com.xh.common.constants.CommonConstant;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.xhcore.common.http.XHMicroServerV2;
import com.xh.xhcore.common.http.microserver.v3.ClassServerTypesBean;
import com.zalnerex.basket.BasketManager;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.service.ServiceObserver;

import frame.utils.PLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SchoolModeConfig {

    /**
     * Ids from the last getClassServers call, including the leading 0; null until that method has
     * run, in which case checkSchoolMode clears the result and probes nothing.
     */
    private static int[] needCheckClassIds;

    /**
     * Enabled ids mapped to display names; null before the first check finishes, while a check is
     * running, and after clearData.
     */
    private static SparseArray<String> usefulClassIdList;

    /**
     * True from the start of asyncCheckStatus until its callback has filled usefulClassIdList.
     */
    private static boolean isCheckClassId;

    public static List<ClassServerTypesBean> getClassServers(Context context) {

        // Resets to default services so the request is built outside in-school mode.
        closeSchoolMode(null);
        CPVDUser user = CPVDUserData.getUser(context);
        // Stays empty when there is no user or the user has no class ids; the result list is then
        // empty too.
        int[] classIds = new int[]{};

        if (user != null) {
            int[] localIds = user.getClassIds();

            if (localIds != null) {
                // One extra slot for id 0. For example, local ids {12, 34} become {0, 12, 34}.
                classIds = new int[localIds.length + 1];
                classIds[0] = 0;
                System.arraycopy(localIds, 0, classIds, 1, localIds.length);
            }

            PLog.d("SchoolModeConfig", "getClassServers: schoolId = " + user.getSchoolId() + " userId = " + user.getUserId());
        }

        // Keeps the 0 so a later check also probes the school box, even though no bean is built
        // for it below.
        needCheckClassIds = classIds;

        List<ClassServerTypesBean> list = new ArrayList<>();
        PLog.d("SchoolModeConfig", "getClassServers: classIds = " + Arrays.toString(classIds));
        for (int classId : classIds) {
            // Id 0 is probed by asyncCheckStatus but is not sent as a class server request.
            if (classId == 0) {
                continue;
            }
            list.add(genClassServerTypesBean(classId));
        }
        return list;
    }

    private static ClassServerTypesBean genClassServerTypesBean(int classId) {
        ClassServerTypesBean classServerTypesBean = new ClassServerTypesBean();
        classServerTypesBean.setClassId(classId);
        // Each bean gets a fresh list, so no two classes share the same server type objects.
        classServerTypesBean.setServerTypes(genAllServerTypeList());
        return classServerTypesBean;
    }

    private static List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> genAllServerTypeList() {
        List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> serverTypes = new ArrayList<>();
        // One ServerTypeBean is created per entry, so each class asks for four server types.
        String[] serverTypeStrs = new String[]{"",
                                               "",
                                               "",
                                               "",
        };
        for (String serverTypeStr : serverTypeStrs) {
            XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean serverType = new XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean();
            serverType.setServerType(serverTypeStr);
            serverTypes.add(serverType);
        }
        return serverTypes;
    }

    public static void checkSchoolMode() {
        asyncCheckStatus(needCheckClassIds);
    }

    public static void clearData(){
        usefulClassIdList = null;
    }
    /**
     * Restores the default service ids before the observer is detached.
     */
    public static void closeSchoolMode(ServiceObserver callback) {
        HLog.d("SchoolModeConfig", "closeSchoolMode: ");
        setSchoolModelConfig(false, 0);
        BasketManager.removeObserver(callback);
    }

    public static void openSchoolMode(final int classId, final ServiceObserver callback, OnCheckClassIdListener onCheckClassIdListener) {
        HLog.d("SchoolModeConfig", "openSchoolMode: 开启校内模式 classId = " + classId);
        //校内模式只有文件和课堂两个服务
        BasketManager.getInstance().asyncCheckService(new int[]{classId}, basket -> {
            boolean isBusinessEnable = BasketManager.getInstance().isBusinessEnable(classId, basket);
            boolean isFileEnable = BasketManager.getInstance().isFileEnable(classId, basket);
            HLog.d("SchoolModeConfig",
                    "openSchoolMode: classId = " + classId
                            + " isBusinessEnable = " + isBusinessEnable
                            + " isFileEnable = " + isFileEnable);
            // Both the business and the file service must be available; either one alone leaves
            // the mode unchanged.
            boolean enable = isBusinessEnable && isFileEnable;
            if (enable) {
                setSchoolModelConfig(true, classId);
                BasketManager.addObserver(callback);
            }
            if (onCheckClassIdListener != null) {
                onCheckClassIdListener.onResult(enable);
            }
        });
    }

    public static void setSchoolModelConfig(boolean schoolModel, int classId) {
        PLog.d("SchoolModeConfig", "setSchoolModelConfig: isInnerSchool = " + schoolModel + " classId = "
                + classId);
        if (schoolModel) {
            // Id 0 is the school box; only this branch turns BasketManager school mode on, while
            // any real class id turns it off.
            if (classId == 0) {
                //学校盒子
                CommonConstant.APP_FILE_SERVICE_ID = "";
                CommonConstant.APP_SERVICE_ID = "";
                CommonConstant.APP_SERVER_TYPE_IM = "";
                CommonConstant.APP_SERVER_TYPE_USER = "";
                BasketManager.getInstance().setSchoolMode(true);
            } else {
                //校内模式下不使用用户与消息服务
                CommonConstant.APP_FILE_SERVICE_ID = "";
                CommonConstant.APP_SERVICE_ID = "";
                CommonConstant.APP_SERVER_TYPE_IM = "";
                CommonConstant.APP_SERVER_TYPE_USER = "";
                BasketManager.getInstance().setSchoolMode(false);
            }
            CommonConstant.CLASS_ID = classId;
        } else {
            //非校内模式：恢复默认服务类型
            CommonConstant.APP_FILE_SERVICE_ID = "SB103013";
            CommonConstant.APP_SERVICE_ID = "SA201003";
            CommonConstant.APP_SERVER_TYPE_IM = "SB201005";
            CommonConstant.APP_SERVER_TYPE_USER = "SB102002";
            CommonConstant.CLASS_ID = 0;
        }
        // Written last, after the service ids and class id are already in place.
        CommonConstant.IS_SCHOOL_MODEL = schoolModel;
    }

    public static void asyncCheckStatus(final int[] classIds) {
        // Cleared first so callers see null, not a stale map, while this probe runs or when
        // classIds is null.
        usefulClassIdList = null;
        if (classIds == null) {
            return;
        }
        PLog.d("SchoolModeConfig", "asyncCheckStatus: classIds = " + Arrays.toString(classIds));
        isCheckClassId = true;
        BasketManager.getInstance().asyncCheckService(classIds, svBasket -> {
            final List<Integer> usefulIds = new ArrayList<>();
            int length = classIds.length;
            for (int i = 0; i < length; i++) {
                int classId = classIds[i];
                boolean isBusinessEnable = BasketManager.getInstance().isBusinessEnable(classId, svBasket);
                boolean isFileEnable = BasketManager.getInstance().isFileEnable(classId, svBasket);

                PLog.d("SchoolModeConfig", "onFinish: classId: " + classId + " " +
                        BasketManager.getInstance().getBusinessServerType(classId) + " isBusinessEnable: " +
                        isBusinessEnable + " ip: " + BasketManager.getInstance().getBusinessServerIp(classId));
                PLog.d("SchoolModeConfig", "onFinish: classId: " + classId + " " +
                        BasketManager.getInstance().getFileServerType(classId)
                        + " isFileEnable: " + isFileEnable + " ip: " + BasketManager.getInstance()
                        .getFileServerIp(classId));
                // Same rule as openSchoolMode: both the business and the file service must be
                // enabled.
                if (isBusinessEnable && isFileEnable) {
                    usefulIds.add(classId);
                }
            }

            ArrayList<ClassDetail> classDetails = ClassDetailDaoHelper.getInstance().queryClassList();
            ArrayList<ClassDetail> usefulClassList = new ArrayList<>();
            if (classDetails != null) {
                for (ClassDetail classDetail : classDetails) {
                    // Only locally stored classes of type 0 can appear in the result.
                    if (classDetail.getClassType() == 0) {
                        usefulClassList.add(classDetail);
                    }
                }
            }

            usefulClassIdList = new SparseArray<>();
            // The school box has no ClassDetail row, so it gets a fixed name. For example, probing
            // {0, 12, 34} where only 0 and 12 are enabled gives {0: school box, 12: class name}.
            if (usefulIds.contains(0)) {
                usefulClassIdList.put(0, "学校盒子");
            }
            for (ClassDetail classDetail : usefulClassList) {
                // contains compares boxed values, so the id is cast to int to box as an Integer
                // like the entries in usefulIds.
                if (usefulIds.contains((int) classDetail.getClassId())) {
                    PLog.d("SchoolModeConfig", "班级信息: classDetail = " + classDetail);
                    usefulClassIdList.put((int) classDetail.getClassId(), classDetail.getClassName());
                }
            }
            // The flag is cleared before the broadcast, so receivers already see the check as
            // finished.
            isCheckClassId = false;
            ContextMessage.sendMsg("notifi_classid_update_ui",
                    usefulClassIdList);
        });
    }

    public static SparseArray<String> getUsefulClassIds() {
        return usefulClassIdList;
    }

    public static boolean isCheckClassId() {
        return isCheckClassId;
    }

    public interface OnCheckClassIdListener {
        void onResult(boolean isEnabled);
    }

}
