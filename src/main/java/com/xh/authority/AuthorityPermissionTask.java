/*
 * Sends one GET request listing every type in the given table, then folds the reply back into that
 * same table and reports each matched result, or a failure, to an optional listener. A matched
 * row's third column becomes 1 when the returned code equals the row's second column and 0
 * otherwise, and onSuccess fires after that write. AuthorityReq is the request object handed to
 * the HTTP helper, while AuthorityResponse, AuthorityDTO and AuthoritiesBean describe the parsed
 * reply.
 */
package com.xh.authority;

import android.util.Log;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;

import java.util.List;

public class AuthorityPermissionTask {
    private static final String TAG = "AuthorityPermissionTask";

    /**
     * 查询用户权限，并把结果写回authorityPermissionArrays
     */
    public static void queryPermission(String restfulUrl, int[][] authorityPermissionArrays, final int userId,
                                       OnAuthorityPermissionListener onAuthorityPermissionListener) {
        // Builds a comma list from the first column, e.g. rows for types 2, 3 and 6 give "2,3,6";
        // an empty table leaves "".
        String authorityTypes = "";
        for (int i = 0; i < authorityPermissionArrays.length; ++i) {
            int authorityPermission[] = authorityPermissionArrays[i];
            // Only the last element skips the separator, so the list has no trailing comma.
            if (i != authorityPermissionArrays.length - 1) {
                authorityTypes += authorityPermission[0] + ",";
            } else {//最后一个不加逗号分隔
                authorityTypes += authorityPermission[0];
            }
        }

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, restfulUrl,
                new AuthorityReq(authorityTypes, userId), new BaseRequestCallBack<AuthorityResponse>() {
                    @Override
                    public void successCallBack(AuthorityResponse authorityResponse) {
                        HLog.d(TAG, "successCallBack: authorityResponse: " + GsonUtil.toJsonStr(authorityResponse));
                        // A null parsed reply is reported through onFail as code -1.
                        if (authorityResponse == null) {
                            Log.e(TAG, "successCallBack: 解析异常");
                            if (onAuthorityPermissionListener != null) {
                                onAuthorityPermissionListener.onFail(-1, "解析异常");
                            }
                            return;
                        }
                        // Only code 200 counts as success; any other code goes to onFail with the
                        // reply's code and message.
                        if (authorityResponse.getCode() == 200) {
                            AuthorityDTO data = authorityResponse.getData();
                            // A 200 reply without data ends here, and neither onSuccess nor onFail
                            // is called.
                            if (data == null) {
                                return;
                            }
                            List<AuthorityDTO.AuthoritiesBean> authorities = data.getAuthorities();
                            // An empty or missing authority list under a 200 reply goes to onFail
                            // with code 200 and the reply's message.
                            if (!Utils.isListEmpty(authorities)) {
                                for (AuthorityDTO.AuthoritiesBean authoritiesBean : authorities) {
                                    int type = authoritiesBean.getType();
                                    // Every table row with a matching type is updated; returned
                                    // types not in the table are skipped with no callback.
                                    for (int[] authorityArray : authorityPermissionArrays) {
                                        if (type == authorityArray[0]) {
                                            // Example: row {3, 1, 1} with a returned code 0
                                            // becomes {3, 1, 0}. The write lands in the caller's
                                            // array before the listener runs.
                                            authorityArray[2] = authoritiesBean.getCode() == authorityArray[1] ? 1 : 0;

                                            if (onAuthorityPermissionListener != null) {
                                                // Both the returned code and the row's "on" code are
                                                // passed, so the listener can compare them itself or
                                                // use the raw code, as AppPermissionManager does for
                                                // type 12.
                                                onAuthorityPermissionListener.onSuccess(type, authoritiesBean.getCode(),
                                                        authorityArray[1]);
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (onAuthorityPermissionListener != null) {
                                    onAuthorityPermissionListener.onFail(authorityResponse.getCode(), authorityResponse.getMsg());
                                }
                            }
                        } else {
                            if (onAuthorityPermissionListener != null) {
                                onAuthorityPermissionListener.onFail(authorityResponse.getCode(), authorityResponse.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String desc) {
                        if (onAuthorityPermissionListener != null) {
                            onAuthorityPermissionListener.onFail(code, desc);
                        }
                    }
                });

    }

    /**
     * onSuccess fires once per matched table row of a reply; a 200 reply without data fires
     * neither method.
     */
    public interface OnAuthorityPermissionListener {
        void onSuccess(int authorityType, int code, int defaultCode);

        void onFail(int code, String msg);
    }

    /**
     * Request object handed to the HTTP helper, carrying the comma list of types and the user id.
     */
    private static class AuthorityReq {
        /**
         * 权限类型，多种权限用英文逗号分隔 list
         */
        private String types;

        private int userId;

        public AuthorityReq(String types, int userId) {
            this.types = types;
            this.userId = userId;
        }

        public String getTypes() {
            return types;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Parsed reply envelope; code and msg choose and describe the success or failure branch, and
     * desc is not read in this file.
     */
    private static class AuthorityResponse {
        private int code;
        private String msg;
        private AuthorityDTO data;
        private String desc;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public AuthorityDTO getData() {
            return data;
        }

        public void setData(AuthorityDTO data) {
            this.data = data;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Reply body; of its fields only the authority list is read in this file.
     */
    public static class AuthorityDTO {

        private String sign;
        private long t;
        private List<AuthoritiesBean> authorities;

        public String getSign() {
            return sign;
        }

        public AuthorityDTO setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public long getT() {
            return t;
        }

        public void setT(long t) {
            this.t = t;
        }

        public List<AuthoritiesBean> getAuthorities() {
            return authorities;
        }

        public void setAuthorities(List<AuthoritiesBean> authorities) {
            this.authorities = authorities;
        }

        /**
         * One returned entry: type is matched against the table's first column and code against
         * its second; authBy is not read here. As a non-static inner class, it needs an enclosing
         * AuthorityDTO instance to be created.
         */
        public class AuthoritiesBean {
            /**
             * authBy : 0
             * code : 1
             * type : 3
             */

            private int authBy;
            private int code;
            private int type;

            public int getAuthBy() {
                return authBy;
            }

            public void setAuthBy(int authBy) {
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
        }
    }
}
