/*
 * Turns a chosen classroom into navigation. It refreshes the classroom's status, then either hands
 * school-mode classrooms (classroomWhere 2) to SchoolModelStuManager or opens the classroom detail
 * screen directly through an implicit intent. The constructor registers an enter-class listener
 * with the manager singleton. On success that listener opens the detail screen in school mode; on
 * failure it clears the assistant flag, hides the progress dialog and shows the failure prompt.
 * clearAll is the only place that unregisters it.
 */
package com.xh.business_module.schoolmode.stu.schoolmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.RefreshSingleClassRoomHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.schoolmode.listener.OnEnterClassHelper;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.xhcore.common.util.XHAppUtil;

public class StuHomePresenterProxy {

    public StuHomePresenterProxy() {
        SchoolModelStuManager.getInstance().addOnEnterClassListener(mEnterClassListener);
    }


    public void checkOutClassRoomStatus(ClassRoomDetail classRoomDetail) {
        //获取助教模式
        final boolean isAssistant = classRoomDetail.isAssistant();

        // isAssistant is read from the caller's detail before the refresh and copied onto the
        // returned data, so later steps see the caller's flag.
        RefreshSingleClassRoomHelper.getInstance().checkClassRoomStatus(classRoomDetail.getClassroomId(), classRoomDetail.getTeaWidth(), classRoomDetail.getTeaHeight(), new RefreshSingleClassRoomHelper.ICheckClassRoomListener() {
            @Override
            public void callBackCheckClassRoom(ClassRoomDetail data) {

                //把助教标识传入，用于后续判断
                data.setAssistant(isAssistant);

                int classroomWhere = data.getClassroomWhere();
                //判断是否是校内模式
                if (classroomWhere == 2) {

                    // A school-mode classroom without a server class id ends here with a toast and
                    // a cleared assistant flag. Progress is shown only once the id is present.
                    if (TextUtils.isEmpty(data.getServerClassId())){
                        ToastUtils.showShort("盒子服务Id为空");
                        resetAssistant();
                        return;
                    }

                    // Nothing on this path hides the progress dialog; onInFail hides it.
                    CommonDialogHelper.getInstance().showProgress(false);
                    SchoolModelStuManager.getInstance().enterClassRoom(data);

                } else {
                    //classroomForm 为 5 时需等课程内容准备完毕
                    if (data.getClassroomForm() == 5) {
                        // For form 5 with an unready schema, only a toast is shown: no navigation
                        // and no assistant reset.
                        if (!data.getSchemaInit()) {
                            ToastUtils.showShort("课程内容准备中，请稍后!");
                        }else{
                            enterClassRoom(data,0,false);
                        }
                    } else {
                        enterClassRoom(data,0,false);
                    }
                }
            }

            @Override
            public void checkClassRoomHasError(int errorCode, String errorMsg) {
                // The code and message are joined with no separator, e.g. 500 and "error" shows
                // "500error".
                ToastUtils.showShort(errorCode + errorMsg);
                resetAssistant();
            }
        });
    }

    public void resetAssistant(){
        RoleJudgmentHelper.getInstance().setAssistant(false);
    }


    //打开班级详情页面
    public void enterClassRoom(ClassRoomDetail data, int serverClassId, boolean isSchoolModel) {
        // Classroom fields plus serverClassId and isSchoolModel travel in one Bundle under the
        // "bundle" extra. The non-school paths pass 0 and false.
        Bundle bundle = new Bundle();
        bundle.putInt("classroomForm", data.getClassroomForm());
        bundle.putInt("classroomType", data.getClassroomType());
        bundle.putString("classroomName", data.getClassroomName());
        bundle.putInt("teacherId", data.getCreatorId());
        bundle.putString("teacherName", data.getCreator());
        bundle.putString("classRoomId", data.getClassroomId());

        bundle.putInt("serverClassId",serverClassId);
        bundle.putBoolean("isSchoolModel",isSchoolModel);
        bundle.putLong("startTime",data.getStartTime());
        bundle.putLong("endTime",data.getEndTime());

        Intent intent = new Intent();
        // The implicit action "stumain.classroom.detail" is limited to this app's package. With no
        // top activity, nothing is started.
        intent.setPackage(XHAppUtil.getPackageName());
        intent.setAction("stumain.classroom.detail");
        intent.putExtra("bundle",bundle);

        Activity topActivity = ContextMessage.getTopActivity();
        if (topActivity!=null){
            topActivity.startActivity(intent);
        }
    }

    private final OnEnterClassHelper.OnEnterClassListener mEnterClassListener = new OnEnterClassHelper.OnEnterClassListener() {
        @Override
        public void onInSuccess(ClassRoomDetail classRoomDetail) {
            //进入校内模式成功
            ClassRoomConfig.getInstance().setSchoolMode(true);
            //进入班级
            int serverClassId = 0;
            // If the id does not parse, e.g. "abc", serverClassId stays 0 and the screen still
            // opens with isSchoolModel true.
            try {
                 serverClassId = Integer.valueOf(classRoomDetail.getServerClassId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            enterClassRoom(classRoomDetail,serverClassId,true);
        }

        @Override
        public void onInFail() {
            resetAssistant();
            CommonDialogHelper.getInstance().hideProgress();
            SchoolModelStuManager.getInstance().showOpenFail(false,null);
            StudentClassRoomConfig.getInstance().setSchoolMode(false);
        }
    };


    public void clearAll(){
        SchoolModelStuManager.getInstance().removeOnEnterClassListener(mEnterClassListener);

    }
}
