/*
 * Shows a floating quit button on top of the current activity while the client runs in the
 * super-student role, and takes it down again on leave. checkAdd registers a page-change listener
 * only for that role, and each time the page is shown the listener calls show. show inflates a
 * fresh overlay, adds it hidden, then positions and reveals it after layout. The overlay view and
 * the helper are static fields shared by these methods. remove clears both and then may tell the
 * teacher, over the socket service, that the super student has left.
 */
package com.xh.business_module.customview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.business_module.bean.ClassTipBean;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.strategy.LogUtils;

import frame.activity.PageChangeHelper;
import frame.utils.ViewUtil;

public class SuperStuLayout {
    /**
     * The one overlay shared by all activities; show replaces it and remove sets it to null.
     */
    private static TouchConstraintLayout content;
    private static PageChangeHelper mPageChangeHelper;

    public static SuperStuLayout getInstance(){
        return SuperStuLayout.Holder.layout;
    }

    private static class Holder{
        static SuperStuLayout layout = new SuperStuLayout();
    }

    /**
     * Does nothing unless the super-student role is active, so show can only ever run for that
     * role.
     */
    public static void checkAdd(BaseActivity activity){
        if (SuperRoleConfig.isSuperStu()) {
            mPageChangeHelper = new PageChangeHelper(XhBaseApplication.getXhBaseApplication(), "超级学生");
            mPageChangeHelper.setPageIndex(1);
            mPageChangeHelper.setPageChangeListener(new PageChangeHelper.BasePageChangeListener() {
                @Override
                public void showPage(BaseActivity activity) {
                    super.showPage(activity);
                    show(activity);
                }

                @Override
                public void hidePage() {
                    super.hidePage();

                }
            });
        }
    }

    /**
     * Can be called when nothing was added: each teardown step is null-guarded, and the teacher
     * notice still applies its own checks.
     */
    public static void remove(){
        if(mPageChangeHelper != null){
            mPageChangeHelper.setPageChangeListener(null);
            mPageChangeHelper.clearAll();
            mPageChangeHelper = null;
        }
        if(content != null){
            // Resets the static position value that TouchConstraintLayout keeps across instances,
            // before the view is detached.
            TouchConstraintLayout.curPercentX = -1;
            TouchConstraintLayout.curPercentX = -1;
            ViewUtil.removeFromParent(content);
            content = null;
        }
        sendStuClassStateMsg();
    }

    /**
     * 超级学生离开课堂，发送切换学生课堂状态的消息
     */
    private static void sendStuClassStateMsg() {
        //判断当前是上下课状况
        if (!UpClassStateHelper.isUpClass()) {
            return;
        }
        // The notice is sent only when all three guards pass: class is in session, the role is
        // super student, and the config asks to notify the teacher.
        if (!SuperRoleConfig.isSuperStu()) {
            return;
        }
        boolean needNotifyTea = SuperRoleConfig.needNotifyTea();
        if (!needNotifyTea) {
            return;
        }
        // The tip text is a fixed label followed by the student's nickname; the bean also carries
        // the student id.
        String msg = "超级学生 " + StudentClassRoomConfig.getInstance().getNickName();
        SocketMessage message = new SocketMessage();
        message.setMessageCreateByCanvas();
        message.setMessageType(ISocketCode.CODE_CLASS_TO_TEA);
        LogUtils.e("cb", "学生id:" + StudentClassRoomConfig.getInstance().getStudentId());
        ClassTipBean beanSend = new ClassTipBean(msg, false, StudentClassRoomConfig.getInstance().getStudentId());
        message.setDataBean(beanSend);
        message.setMessageCreateBFzl();
        // Sent directly to the class's teacher id, not broadcast.
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(message, StudentClassRoomConfig.getInstance().getTeacherId());
    }

    private static void show(final BaseActivity activity){
        // Drops any earlier overlay first, so repeated showPage calls never stack two buttons.
        ViewUtil.removeFromParent(content);
        LayoutInflater inflate = LayoutInflater.from(activity);
        content = (TouchConstraintLayout) inflate.inflate(R.layout.layout_quit_classroom, null);
        ImageView ivQuit = (ImageView)content.findViewById(R.id.ivQuit);
        if(RoleJudgmentHelper.getInstance().isAssistant()){
            ivQuit.setImageResource(R.drawable.ic_assistant);
        }else{
            ivQuit.setImageResource(R.drawable.super_stu_quit);
        }
        // Confirming the dialog finishes activities back to home; cancelling does nothing.
        content.findViewById(R.id.ivQuit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonNewInstanceDialogHelper.getInstance()
                        .setFirstButtonText("取消")
                        .setSecButtonText("确定")
                        .setTitle("是否确定退出讲次")
                        .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                            @Override
                            public void firstButtonClick() {
                            }

                            @Override
                            public void secButtonClick() {
                                //点击确定后，回到主页面。
                                AppManager.getAppManager().finishActivityToHome();
                            }
                        })
                        .show();
            }
        });
        // Added invisible because its position can only be worked out after it has been laid out
        // in the activity.
        content.setVisibility(View.INVISIBLE);
        ViewUtil.addView((ViewGroup)activity.getContentView(), content, ViewUtil.ViewLevel.HIGH);
        final TouchConstraintLayout view = content;
        view.post(new Runnable() {
            @Override
            public void run() {
                // If show or remove ran again before this posted task, content no longer points to
                // this view, so the stale task skips positioning it.
                if (content != view) {
                    return;
                }
                view.upLayout(activity);
                view.setVisibility(View.VISIBLE);
            }
        });
    }
}
