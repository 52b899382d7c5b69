/*
 * Contract for class cards driven by an OpocStuDetail, with a default tip toast naming the
 * classroom teacher and a no-op setDefaultCase that implementers may override.
 */
package com.xh.studesktop.widget;

import android.view.View;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.util.ToastUtils;
import com.xh.responsebean.OpocStuDetail;

public interface IAutoClass {
    void state();
    IAutoClass upClick(View.OnClickListener onClickListener);
    void setStuDetail(OpocStuDetail stuDetail);
    void keepOnUp();

    default void showTip(){
        ToastUtils.showShort("未在" + "学习时间内完成作业，如有疑问请联系" + StudentClassRoomConfig.getInstance().getTeacherName() + "老师");
    }

    default void setDefaultCase(int defaultCase){

    }

}
