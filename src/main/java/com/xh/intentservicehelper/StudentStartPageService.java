/*
 * Parses the student start-page JSON sent as the "startJson" extra and applies it to local state.
 * After null and empty checks it saves the chat account and token, stores the network test URL,
 * sets the box IP from the microservice lookup and caches the classroom. Config values are applied
 * only in the BaiFenYun app. Any exception stops the remaining steps but keeps the ones already
 * done.
 */
package com.xh.intentservicehelper;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.livechat.bean.SynAudioUserInfo;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.GsonUtil;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.StuStartPageResponseBean;
import com.xh.responsebean.StuStartPageResponseDataBean;
import com.xh.xhcore.common.http.XHMicroServer;

/**
 * 学生端处理启动页面返回的数据 IntentService
 *
 */

public class StudentStartPageService extends IntentService {
    public StudentStartPageService(String name) {
        super(name);
    }

    public StudentStartPageService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String startJson = intent.getStringExtra("startJson");
        ZhLog.log("启动接口调用内容:" + startJson);

        // A missing extra, unparsable JSON or an absent data block each end the work with nothing
        // saved.
        if (TextUtils.isEmpty(startJson)) {
            return;
        }
        StuStartPageResponseBean startPageResponseBean = GsonUtil.fromJson(StuStartPageResponseBean.class, startJson);
        if (startPageResponseBean == null) {
            return;
        }
        StuStartPageResponseDataBean startPageDetailDataBean = startPageResponseBean.getData();

        if (startPageDetailDataBean == null) {
            return;
        }
        StuStartPageResponseDataBean.ConfigBean configProertyMap = null;
        try {

            SynAudioUserInfo.saveUserAccount(startPageDetailDataBean.getAccid());
            SynAudioUserInfo.saveUserToken(startPageDetailDataBean.getToken());
            // The same service id is used by the teacher path; the looked-up address becomes the
            // classroom box IP below.
            String microServerIp = XHMicroServer.getInstance().getActualIp("SB201005");
            // An empty URL leaves the previous "extUrl" in place, and NetSpeedService later reads
            // that entry.
            if (!TextUtils.isEmpty(startPageDetailDataBean.getNetTestUrl())) {
                DiskLruCacheHelper.getInstance().put("extUrl", startPageDetailDataBean.getNetTestUrl());
            }
            ZhLog.logNoToSave("通过微服务获取:" + microServerIp);
            StudentClassRoomConfig.getInstance().setBoxIpAddress(microServerIp);
            ClassRoomDetail classroom = startPageDetailDataBean.getClassroom();
            // The classroom is stored under the fixed key 30 * 1000L (30000), so readers must use
            // that same key.
            if (classroom != null)
                CacheHelper.getInstance().addDataToMemory(30 * 1000L, classroom);
            configProertyMap = startPageDetailDataBean.getConfigProertyMap();
            if (configProertyMap != null) {
                // 添加是否判断是白芬云
                if (!RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                    return;
                }
                long cwpLockExpireTime = configProertyMap.getCwpLockExpireTime();
                String noviceVideoUrl = configProertyMap.getNoviceVideoUrl();
                HLog.e("cb", "微课限制期限时间是：" + cwpLockExpireTime + " 听课说明url： " + noviceVideoUrl);
                // Written straight to the shared config field, with no range check on the value.
                StudentClassRoomConfig.getInstance().videoLimitTime = cwpLockExpireTime;
                StudentClassRoomConfig.getInstance().setNoviceVideoUrl(noviceVideoUrl);
            }

        } catch (Exception e) {
            // Only the stack trace is printed, and steps done before the failure are not rolled
            // back.
            e.printStackTrace();
        }

    }
}
