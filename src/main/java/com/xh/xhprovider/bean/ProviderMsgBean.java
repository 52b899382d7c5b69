/*
 * Carries one message parsed from a broadcast: an integer type, where TYPE_SIGN is one known
 * value, plus the innermost JSON object that the type was read from.
 */
package com.xh.xhprovider.bean;

import org.json.JSONObject;

public class ProviderMsgBean {
    private int type;
    public static final int TYPE_SIGN = 1;

    private JSONObject paramJson;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONObject getParamJson() {
        return paramJson;
    }

    public void setParamJson(JSONObject paramJson) {
        this.paramJson = paramJson;
    }

    @Override
    public String toString() {
        return "ProviderMsgBean{" +
                "type=" + type +
                ", paramJson='" + paramJson + '\'' +
                '}';
    }
}
