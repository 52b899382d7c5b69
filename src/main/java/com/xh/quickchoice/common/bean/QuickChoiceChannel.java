/*
 * Holds TempStopInfo, a nested value type for a stopped quick exercise: question number, submitted
 * answer, exercise id, status and a map from desktop id to exercise id.
 */
package com.xh.quickchoice.common.bean;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;

import java.util.HashMap;

public class QuickChoiceChannel {
    public final static class TempStopInfo{
        public int questionNum;//当前题号
        public long answer;//学生提交答案
        public String quickId; //短练Id
        public boolean needSettingAnswer;//是否是老师放下的时候需要设置答案
        public int quickStatus;
        /**
         * Keyed by desktop id; it is set only through the constructor and read only by
         * getStuQuickChoiceId.
         */
        private HashMap<String,String> quickIdMapForDesk;
        public TempStopInfo(String quickId,int quickStatus,HashMap<String,String> quickIdMapForDesk){
            this.quickId = quickId;
            this.quickStatus = quickStatus;
            this.quickIdMapForDesk = quickIdMapForDesk;
        }

        /**
         * Looks up the current classroom desktop id in the map. It returns an empty string when
         * the map is null, but null when the map has no entry for that desktop, so callers can get
         * either value.
         */
        public String getStuQuickChoiceId(){
            String quickChoiceId = "";
            if(quickIdMapForDesk != null){
                quickChoiceId = quickIdMapForDesk.get(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
            }
            return quickChoiceId;
        }
    }
}
