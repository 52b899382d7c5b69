/*
 * Hands out the student and teacher recording activities, either as Class objects or as name
 * strings, through one shared instance that the nested holder creates lazily.
 */
package com.xh.moduleconfig.recordsound;

import com.xh.record_sound.ui.impl.stu.StuRecordSoundActivity;
import com.xh.record_sound.ui.impl.tea.TeaRecordSoundActivity;

public class RecordSoundManager {

    /**
     * Class initialization of this holder builds the instance once, on the first getInstance call,
     * with no explicit locking.
     */
    private static class RecordSoundManagerHolder{
        private static RecordSoundManager INSTANCE = new RecordSoundManager();
    }

    public static RecordSoundManager getInstance(){
        return RecordSoundManagerHolder.INSTANCE;
    }

    public Class getStuRecordSoundActivity(){
        return  StuRecordSoundActivity.class;
    }

    public Class getTeaRecordSoundActivity(){
        return  TeaRecordSoundActivity.class;
    }


    /****************************************** 录音 *************************************************/

    /**
     * 学生端趣配音Activity名字
     */
    public String getStuRecordSoundActivityName(){
        // A hard-coded literal, not derived from the class, so a rename of the activity does not
        // change it.
        return "StuRecordSoundActivity";
    }

    /**
     * 老师端趣配音Activity名字
     */
    public String getTeaRecordSoundActivityName(){
        return "TeaRecordSoundActivity";
    }

}
