/*
 * Runs the student app's launch screen: it shows the version, sets up logging and cleanup, then
 * moves to the home screen once the backend is ready. If StartSchemeHelper's start flag is already
 * set, a relaunch only forwards a classroomId from the launch URI and closes. Otherwise, after
 * user info loads, the app-mode check either goes straight home when offline or fetches the
 * microservice address list and then calls the presenter's startUp. A success may pass through the
 * super-student role dialog before the delayed jump home, and the state text shown with net-speed
 * events tells which stage is running.
 */
package com.xh.smartclassstu.startpage.ui.impl;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.app.UserStuBasicInfoBean;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.LogReportHelper;
import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.comm.manager.NetSpeedManager;
import com.xh.common.base.AppModeManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.OperationFileHelper;
import com.xh.common.service.LogRecordService;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ExitApp;
import com.xh.common.util.Utils;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.log.LogManager;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.helper.StudentControlHelper;
import com.xh.smartclassstu.homepage.ui.impl.HomePageActivity;
import com.xh.smartclassstu.startpage.StartSchemeHelper;
import com.xh.smartclassstu.startpage.presenter.impl.StartPagePresenter;
import com.xh.smartclassstu.startpage.ui.IStartPageView;
import com.xh.smartclassstu.widget.ChooseIdentityDialog;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHAppUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.FileUtil;

public class StartPageActivity extends BaseActivity<IStartPageView, StartPagePresenter> implements IStartPageView {
    private RelativeLayout rlMain;
    private ViewStub vsBf;
    private ImageView ivIcon;
    private TextView tvVersion;
    /**
     * Holds the value from the latest start-up success so the role path can pass it on; on the
     * offline path no start-up runs, so it stays false.
     */
    private boolean presentByDate;
    private TextView stateTv;
    /**
     * Stage label shown ahead of each net-speed reading; each step of the start sequence replaces
     * it.
     */
    private String state = "";

    @Override
    public int getLayoutResId() {
        return R.layout.student_start_page_activity;
    }

    @Override
    protected void netWorkChange(boolean isConnected, int netType) {
    }

    @Override
    public void initView() {
        LogManager.getInstance().checkToReset();
        TextView versionNameTv = (TextView) generateFindViewById(R.id.stu_version_name_tv);
        versionNameTv.setText(XHAppUtil.getVersionName());
        stateTv = (TextView) generateFindViewById(R.id.service_state_tv);
        // Monitoring starts before the relaunch check, so even a relaunch that finishes at once
        // starts it; onDestroy stops it.
        NetSpeedManager.startMonitorNetSpeed();
        // On a relaunch after start-up completed, the activity finishes here, before the main
        // layout and user info are touched.
        if (checkRunningEnter()) return;
        rlMain = (RelativeLayout) generateFindViewById(R.id.rl_main);
        // This variant inflates its own stub with icon and version, and hides the standard main
        // layout.
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            vsBf = (ViewStub) generateFindViewById(R.id.vs_bf);
            vsBf.inflate();
            ivIcon = (ImageView) generateFindViewById(R.id.iv_icon);
            tvVersion = (TextView) generateFindViewById(R.id.tv_version);
            rlMain.setVisibility(View.GONE);

            ivIcon.setVisibility(View.VISIBLE);
            tvVersion.setVisibility(View.VISIBLE);

            ivIcon.setImageResource(R.mipmap.ic_launcher_stu);
            tvVersion.setText("版本号："+XHAppUtil.getVersionName());
        }
        // Without stored user info the start sequence does not run; the dialog shown only offers
        // to exit.
        if (!UserStuBasicInfoBean.initUserInfo(Utils.getContext())) {
            loginFromPlatform();
        } else {
            //操作日志路径
            XHSPUtil.put("oper_log",FilePathUtil.getOperationLogPath());
            // The same operation-log directory goes to preferences and to the log helper, and its
            // ppt subfolder is registered with both the record service and the log report helper.
            OperationFileHelper.logPath = FilePathUtil.getOperationLogPath();
            String pptDir =  FilePathUtil.getOperationLogPath()+"/ppt";
            LogRecordService.setPptDir(pptDir);
            LogReportHelper.getInstance().addLogPath(pptDir);
            //清理资料
            FileUtil.deleteResource(90);
            initStudentControl();
            // The mode check decides whether the network start-up runs at all.
            checkAppMode();
        }
    }

    private boolean checkRunningEnter() {
        //判断是否是跳转后再次打开还是第一次
        if (StartSchemeHelper.INSTANCE.getStartComplete()) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String classRoomId = uri.getQueryParameter("classroomId");
                if(!TextUtils.isEmpty(classRoomId)){
                    //跳转页面
                    ContextMessage.goBackToStuHome();
                    ClassRoomDetail classRoomDetail = new ClassRoomDetail();
                    classRoomDetail.setClassroomId(classRoomId);
                    ContextMessage.sendMsg("enter_class_detail", classRoomDetail);
                }
            }
            // Finishes whether or not a classroom id was present, so a relaunch after start-up
            // does not run the start sequence again.
            finish();
            return true;
        }
        return false;
    }

    private void checkAppMode() {
        // Offline mode skips the service-list and start-up calls, so presentByDate stays false and
        // the role dialog is not offered.
        AppModeManager.getInstance().startCheck(offLine -> {
            if (offLine) {
                //重新获取班级信息
                FilterItemsAbilitiesHelper.getInstance().requestSubjectOrClassInfo(null);
                jumpToHomePage(presentByDate);
            } else {
                requestMicroService();
            }
        });
    }

    private void requestMicroService() {
        state = "正在启动服务";
        // The service list is fetched from the school-mode class servers; only after it loads is
        // the start-up request sent.
        XHMicroServer.getInstance()
                .setClassServers(SchoolModeConfig.getClassServers(this))
                .getMicroServiceIPList(new XHRequestCallBack.HttpCallBack<String>() {
                    @Override
                    public void success(String parse) {
                        state = "正在获取服务";
                        presenter.startUp();
                        XHLog.d("requestMicroService", "requestMicroService success");
                    }

                    @Override
                    public void failed(int code, String msg) {
                        // Failure shows the exit/retry dialog, whose retry runs this method again.
                        showErrorDialog(msg);
                        state = "获取服务失败";
                        XHLog.d("requestMicroService", "requestMicroService failed");
                    }
                });
    }

    private void initStudentControl() {
        StudentControlHelper.getInstance((Application) getApplicationContext())
                .reqControlData(StudentClassRoomConfig.getInstance().getStuSchoolId(),
                        StudentClassRoomConfig.getInstance().getStudentId());
    }

    private void loginFromPlatform() {
        CommonDialogHelper.getInstance()
                .setMsgContent(getResources().getString(R.string.login_from_platform))
                .setFirstButtonText(getResources().getString(R.string.sure_value))
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        // The only button closes this screen and exits the whole app.
                        finish();
                        ExitApp.exitApp();
                    }

                    @Override
                    public void secButtonClick() {

                    }
                })
                .showSingleDialog(false);
    }

    @Override
    public StartPagePresenter initPresenter() {
        return new StartPagePresenter(this);
    }

    public void jumpToHomePage(boolean presentByDate) {
        HLog.d("jumpToHomePage", "classroomId");
        //跳转界面
        new Handler().postDelayed(() -> {
            StartSchemeHelper.INSTANCE.setStartComplete(true);
            StartSchemeHelper.INSTANCE.setPresentByDate(presentByDate);
            realEnterHome(presentByDate);
        }, 300);
    }

    private void realEnterHome(boolean presentByDateParams) {
        Intent intent = new Intent(StartPageActivity.this, HomePageActivity.class);
        intent.putExtra("supportCalendar", presentByDateParams);
        // The launch URI is handed on, so the home screen receives the same data this screen was
        // opened with.
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }

    @Override
    public void callBackSuccess(boolean presentByDate) {
        state = "注册服务成功";
        // Stored so setRoleSuccess can pass the same value after the role dialog.
        this.presentByDate = presentByDate;
        // The model updated SuperRoleConfig just before this callback, so this reads the role from
        // the current response.
        if (SuperRoleConfig.isSuperStu()) {//考虑是选择当前角色
            showChooseIdentity();
        } else {
            jumpToHomePage(presentByDate);
        }
    }

    @Override
    public void setRoleSuccess() {
        jumpToHomePage(presentByDate);
    }

    private void showChooseIdentity() {
        ChooseIdentityDialog chooseIdentityDialog = new ChooseIdentityDialog(this);
        chooseIdentityDialog.setCancelable(false);
        chooseIdentityDialog.setCanceledOnTouchOutside(false);
        chooseIdentityDialog.setBackAble(false);
        chooseIdentityDialog.setChooseResultListener(new ChooseIdentityDialog.IChooseIdentityListener() {
            @Override
            public void onSuperRoleChoice() {
                // Either choice sends a PATCH; the home screen opens only after setRoleSuccess,
                // while a failure only toasts and hides progress.
                presenter.setCurrentRole(true);
            }

            @Override
            public void onNormalRoleChoice() {
                presenter.setCurrentRole(false);
            }

            @Override
            public void onExit() {
                // This exit only closes the screen, unlike the login dialog's button, which also
                // ends the app.
                finish();
            }
        });
        chooseIdentityDialog.show();
    }

    @Override
    public void callBackHasError(int code, String msg) {
        // Start-up errors share the exit/retry dialog, whose retry restarts from the service-list
        // request, not from startUp alone.
        showErrorDialog(msg);
        state = "注册服务失败";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the monitoring started in initView.
        NetSpeedManager.endMonitorNetSpeed();
    }

    @Override
    public void onMsgEvent(String action, Object obj) {
        super.onMsgEvent(action, obj);
        if ("action_monitor_net_speed".equals(action)) {
            String speedText = (String) obj;
            // stateTv is found before any early return in initView, so it is set once initView has
            // run.
            stateTv.setText(state + speedText);
        }
    }

    private void showErrorDialog(String msg) {
        if (msg == null) {
            msg = "初始化失败";
        }
        CommonNewInstanceDialogHelper.getInstance()
                .setFirstButtonText("退出应用")
                .setSecButtonText("重试")
                .setTitle(msg)
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        // Exit here only finishes the activity; unlike the login dialog it does
                        // not call ExitApp.
                        finish();
                    }

                    @Override
                    public void secButtonClick() {
                        // Retry repeats the whole sequence: the service list first, then startUp
                        // again on success.
                        requestMicroService();
                    }
                })
                .show(false);
    }
}
