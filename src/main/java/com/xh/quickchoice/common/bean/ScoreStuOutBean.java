/*
 * Response body carrying a score list and its desktop id, on top of whatever BaseResBean declares.
 */
package com.xh.quickchoice.common.bean;

import com.google.gson.annotations.SerializedName;
import com.xh.common.base.BaseResBean;

import java.util.List;

public class ScoreStuOutBean extends BaseResBean {

    /**
     * Gson fills this field from either the key scoreWithStudentsNames or the key list, so both
     * response shapes land here. When serialized, it is written under scoreWithStudentsNames.
     */
    @SerializedName(value = "scoreWithStudentsNames", alternate = "list")
    private List<ScoreStuBean> scoreWithStudentsNames;

    private String desktopId;

    public List<ScoreStuBean> getScoreWithStudentsNames() {
        return scoreWithStudentsNames;
    }

    public void setScoreWithStudentsNames(List<ScoreStuBean> scoreWithStudentsNames) {
        this.scoreWithStudentsNames = scoreWithStudentsNames;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }
}
