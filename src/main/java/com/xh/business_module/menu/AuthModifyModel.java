/*
 * Builds signed permission-change requests and posts them to the server's authority endpoints,
 * using the classroom and user ids held by ClassRoomConfig. Every public entry point picks an
 * endpoint path and then creates an AuthBean holding the current time and a list of
 * AuthoritiesBean entries. It signs the bean by taking the upper-case MD5 of the authorities JSON,
 * then the timestamp, then a JSON scopes array, and sends it by POST through HttpBusinessBaseReq.
 * initAuth sends a fixed set of entries and only logs the outcome. All other methods go through
 * startRealModify, which checks the network first and forwards the result to the caller's
 * callback.
 */
package com.xh.business_module.menu;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.NetWorkUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.archi.MD5Util;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限切换的中间层数据模型
 */
public class AuthModifyModel {

    /**
     * 初始化教室默认权限
     */
    public static void initAuth(String classRoomId) {
        // Posts five fixed entries, all authored by the current user, to the classroom's authority
        // path. Unlike startRealModify it has no network check and takes no callback, so the
        // result only reaches the log.
        String authPath = String.format("/api/v1/authority?classroomId=%s", classRoomId);
        HLog.d("chf", "初始化教室权限:" + authPath);

        AuthModifyModel.AuthBean authBean = new AuthModifyModel.AuthBean();
        // The same timestamp goes into the body and into the signed text, so it must be set before
        // the sign is computed.
        authBean.setT(System.currentTimeMillis());
        authBean.setAuthorities(new ArrayList<>());
        //创建教室时写入的默认权限
        authBean.getAuthorities().add(new AuthModifyModel.AuthBean.AuthoritiesBean(1, 5, ClassRoomConfig.getInstance().getUserId()));
        authBean.getAuthorities().add(new AuthModifyModel.AuthBean.AuthoritiesBean(1, 4, ClassRoomConfig.getInstance().getUserId()));
        authBean.getAuthorities().add(new AuthModifyModel.AuthBean.AuthoritiesBean(1, 7, ClassRoomConfig.getInstance().getUserId()));
        authBean.getAuthorities().add(new AuthModifyModel.AuthBean.AuthoritiesBean(1, 9, ClassRoomConfig.getInstance().getUserId()));
        authBean.getAuthorities().add(new AuthModifyModel.AuthBean.AuthoritiesBean(1, 10, ClassRoomConfig.getInstance().getUserId()));

        // The scopes array has no field in AuthBean, so it only takes part in the signature.
        String[] scopes = {classRoomId, ""};
        // The signed text joins three parts with no separator. For example, classroom "r1", a
        // single entry and t=100 give [{"code":1,"type":5,"authBy":7}...]100["r1",""].
        StringBuilder sb = new StringBuilder()
                .append(getGson(AuthModifyModel.AuthBean.AuthoritiesBean.class).toJson(authBean.getAuthorities()))
                .append(authBean.getT())
                .append(new Gson().toJson(scopes));

        String signSrc = sb.toString();
        // The sign is computed last, after every signed input is in place. Changing the
        // authorities or t afterwards would make the sign stale.
        authBean.setSign(MD5Util.encode(signSrc).toUpperCase());
        LogUtils.d("chf", signSrc + "-->" + authBean.getSign());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, authPath, authBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean bean) {
                // Only a body code of 200 counts as success. Any other code goes to this
                // callback's own failure path, which just logs it.
                if (bean.getCode() == 200) {
                    HLog.d("chf", "初始化教室权限成功 " + bean);
                } else {
                    failedCallBack(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String error) {
                HLog.d("chf", "初始化教室权限失败 " + error);
            }
        });
    }

    /**
     * 修改单个教室权限设置
     */
    public static void modifyClassAuth(int type, int code, BaseRequestCallBack callBack) {
        // Sends one entry with no scope, keyed by the current classroom id from ClassRoomConfig.
        startRealModify(type, code, "", callBack, String.format("/api/v1/authority?classroomId=%s", ClassRoomConfig.getInstance().getClassRoomId()));
    }

    /**
     * 按教师修改权限设置
     */
    public static void modifyAllControlAuth(int type, int code, BaseRequestCallBack callBack) {
        // The path is keyed by the teacher's userId, but the signed scopes still use the classroom
        // id from ClassRoomConfig.
        startRealModify(type, code, "", callBack, String.format("/api/v1/authority?userId=%s", ClassRoomConfig.getInstance().getUserId()));
    }

    /**
     * 教师个人中心界面 保存 修改全部设置 权限
     */
    public static void modifyPersonCenterControlAuth(int type, int code, BaseRequestCallBack callBack) {
        String authPath = String.format("/api/v1/teachers/%s/authority", ClassRoomConfig.getInstance().getUserId());
        startRealModify(type, code, "", callBack, authPath);
    }

    /**
     * 修改指定桌面的教室权限设置
     */
    public static void modifyAgentAuth(int type, int code, String deskTopId, BaseRequestCallBack callBack) {
        // Passing a non-empty deskTopId makes startRealModify store it as the entry's scope. An
        // empty id behaves exactly like modifyClassAuth.
        startRealModify(type, code, deskTopId, callBack, String.format("/api/v1/authority?classroomId=%s", ClassRoomConfig.getInstance().getClassRoomId()));
    }

    /**
     * 修改成员教室权限设置
     */
    private static void startRealModify(int type, int code, String deskTopId, BaseRequestCallBack callBack, String authPath) {
        // Without a network connection the caller gets code -1 right away, and no request is built
        // or sent.
        if (!NetWorkUtil.isNetworkAvailable()) {
            if (null != callBack) {
                callBack.failedCallBack(-1, "网络异常");
            }
            return;
        }
        HLog.d("chf", "教师设置教室权限:"+authPath);

        AuthModifyModel.AuthBean authBean = new AuthModifyModel.AuthBean();
        authBean.setT(System.currentTimeMillis());
        authBean.setAuthorities(new ArrayList<>());
        // A null or empty deskTopId uses the three-argument constructor, which leaves scope null.
        if (TextUtils.isEmpty(deskTopId)) {
            authBean.getAuthorities().add(new AuthModifyModel.AuthBean.AuthoritiesBean(code, type, ClassRoomConfig.getInstance().getUserId()));
        } else {
            authBean.getAuthorities().add(new AuthModifyModel.AuthBean.AuthoritiesBean(code, type, ClassRoomConfig.getInstance().getUserId(), deskTopId));
        }

        // The first scope always comes from ClassRoomConfig, whatever path or id the caller used.
        String[] scopes = {ClassRoomConfig.getInstance().getClassRoomId(), ""};
        StringBuilder sb = new StringBuilder()
                .append(getGson(AuthModifyModel.AuthBean.AuthoritiesBean.class).toJson(authBean.getAuthorities()))
                .append(authBean.getT())
                .append(new Gson().toJson(scopes));

        String signSrc = sb.toString();
        authBean.setSign(MD5Util.encode(signSrc).toUpperCase());
        LogUtils.d("chf", signSrc + "-->" + authBean.getSign());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, authPath, authBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean bean) {
                // The caller's success callback runs only for code 200. The callback may be null,
                // so every forward is null-checked.
                if (bean.getCode() == 200) {
                    HLog.d("chf", "教师设置教室权限成功 " + bean);
                    if (null != callBack) {
                        callBack.successCallBack(bean);
                    }
                } else {
                    // Calls this anonymous callback's own failedCallBack, which logs the error and
                    // then forwards it to the caller.
                    failedCallBack(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String error) {
                HLog.d("chf", "教师设置教室权限失败 " + error);
                if (null != callBack) {
                    callBack.failedCallBack(code, error);
                }
            }
        });
    }

    /**
     * 修改任务中查看他人内容的权限
     */
    public static void modifyAuthLookOther(int type, int code, String taskId, BaseRequestCallBack callBack) {
        // The taskId is placed into the path without any check, so an empty or null id still
        // produces a request.
        startRealModify(type, code, "", callBack, String.format("/api/v1/teachers/%s/classrooms/%s/task/%s/authority", ClassRoomConfig.getInstance().getUserId(), ClassRoomConfig.getInstance().getClassRoomId(), taskId));
    }

    /**
     * Builds a new Gson on every call and registers SensorTypeAdapter for the given class. The
     * adapter only handles AuthoritiesBean, so callers must pass that class.
     */
    private static Gson getGson(Class clazz) {
        return new GsonBuilder().
                registerTypeAdapter(clazz,
                        new SensorTypeAdapter()).
                create();
    }

    /**
     * Request body shared by every method in this class. sign depends on t and authorities, so any
     * change to them has to be made before the sign is set.
     */
    public static class AuthBean {

        /**
         * sign : 5AEB983165A81ED1322DD5C5B1E6A89F
         * t : 1540868859669
         * authorities : [{"code":1,"type":0,"authBy":123},{"code":2,"type":0,"authBy":123},{"code":3,"type":0,"authBy":123},{"code":4,"type":0,"authBy":123},{"code":5,"type":0,"authBy":123}]
         */

        private String sign;
        private long t;
        private List<AuthoritiesBean> authorities;

        public long getT() {
            return t;
        }

        public void setT(long t) {
            this.t = t;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public List<AuthBean.AuthoritiesBean> getAuthorities() {
            return authorities;
        }

        public void setAuthorities(List<AuthBean.AuthoritiesBean> authorities) {
            this.authorities = authorities;
        }

        public static class AuthoritiesBean {
            /**
             * code : 1
             * type : 0
             * authBy : 123
             */

            private int code;
            private int type;
            private int authBy;
            /**
             * Set only by the four-argument constructor. SensorTypeAdapter never writes it, so the
             * scope stays out of the signed text.
             */
            private String scope;

            public AuthoritiesBean(int code, int type, int authBy, String scope) {
                this.code = code;
                this.type = type;
                this.authBy = authBy;
                this.scope = scope;
            }

            public AuthoritiesBean(int code, int type, int authBy) {
                this.code = code;
                this.type = type;
                this.authBy = authBy;
            }

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getAuthBy() {
                return authBy;
            }

            public void setAuthBy(int authBy) {
                this.authBy = authBy;
            }

            public String getScope() {
                return scope;
            }

            public void setScope(String scope) {
                this.scope = scope;
            }
        }
    }

    /**
     * Writes exactly code, type and authBy, in that order, so the signed text does not depend on
     * field order or on scope. An entry (1, 5, 7) becomes {"code":1,"type":5,"authBy":7}.
     */
    private static class SensorTypeAdapter extends TypeAdapter<AuthModifyModel.AuthBean.AuthoritiesBean> {
        @Override
        public void write(JsonWriter out, AuthModifyModel.AuthBean.AuthoritiesBean value) throws IOException {
            out.beginObject();

            out.name("code").value(value.code);
            out.name("type").value(value.type);
            out.name("authBy").value(value.authBy);

            out.endObject();
        }

        @Override
        public AuthModifyModel.AuthBean.AuthoritiesBean read(JsonReader in) throws IOException {
            return null;
        }
    }
}
