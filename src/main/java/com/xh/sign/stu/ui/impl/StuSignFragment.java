/*
 * Shows a student's single sign-in or sign-out button and submits the sign through
 * StuSignTabPresenter. getBundleData fills the fields from the arguments, and initView calls
 * findView, which picks the visible views from signType and the one-to-one class mode. A click
 * either opens the camera page or signs at once; on the camera path the sign is sent only when an
 * ACTION_CAMERA_URL message brings the image URL. The presenter then calls back showSignSuccess,
 * showTaskDeleted or showSignFinish, and getTaskDetailReqBean builds each request from the
 * StudentClassRoomConfig singleton plus these fields.
 */
package com.xh.sign.stu.ui.impl;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.BaseFragment;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.sign.stu.presenter.impl.StuSignTabPresenter;
import com.xh.sign.stu.ui.IStuSignTabView;
import com.xh.sign_module_new.R;
import com.xh.xhcore.common.third.SystemBarTintManager;
import com.xh.xhcore.common.util.XHActivityUtil;

/**
 * Describe:学生签到下的tab上tab页
 */
public class StuSignFragment extends BaseFragment<com.xh.sign.stu.ui.IStuSignTabView, StuSignTabPresenter> implements com.xh.sign.stu.ui.IStuSignTabView, View.OnClickListener {

    private static final String TAG = "StuSignFragment";

    public static final String KEY_SIGN_TYPE = "key_sign_type";
    private static final int REQUEST_CODE_TAKE_CAMERA = 2000;//跳转到相机拍照界面

    /**
     * Argument key read into signOutBefore; outside one-to-one mode it decides whether the name
     * label shows on the sign-out button.
     */
    public static final String TYPE_ENTER = "type_enter";// 针对签退
    /**
     * Argument key read into mTakeCamera, which shows the camera icon, sends the start-button
     * click to the camera page, and is sent in the request as 1 or 0.
     */
    public static final String TYPE_CAMERA = "type_permission_camera";

    private ConstraintLayout mStuStartSignLl;
    private View mIvCamera;
    private TextView signText;
    private ImageView lateSignImg;
    private RelativeLayout normalSign;

    /**
     * Message action whose payload must be the uploaded image URL as a String; receiving it stores
     * the URL and signs at once.
     */
    public static final String ACTION_CAMERA_URL = "action_camera_url";


    private String mTaskId;
    private String parentTaskId;
    private boolean signOutBefore;
    private boolean mTakeCamera;
    /**
     * 1 means sign-in and 3 means sign-out; any other value leaves the layout's default visibility
     * untouched.
     */
    private int signType;
    private boolean lateSign;
    public static final String LATE_SIGN = "late_sign";

    public static final String SIGN_STATE = "key_sign_state";
    private boolean signed;
    /**
     * Both URLs stay null until a camera URL message arrives, so a sign without a photo sends null
     * for each.
     */
    private String url;
    private String signThumbnailUrl;

    public StuSignFragment() {
        // Required empty public constructor
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_stu_sign_tab_layout;
    }

    @Override
    protected void getBundleData() {
        // With no arguments every field keeps its Java default, so signType is 0 rather than 1 and
        // neither branch in findView runs.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskId = arguments.getString("taskId");
            parentTaskId = arguments.getString("parent_task_id");
            mTakeCamera = arguments.getBoolean(TYPE_CAMERA, false);
            signOutBefore = arguments.getBoolean(TYPE_ENTER, false);
            signType = arguments.getInt(KEY_SIGN_TYPE, 1);
            lateSign = arguments.getBoolean(LATE_SIGN, false);
            signed = arguments.getBoolean(SIGN_STATE, false);
        }
    }

    @Override
    protected void initView() {
        findView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void findView() {
        mStuStartSignLl = (ConstraintLayout) generateFindViewById(R.id.stu_start_sign_ll);
        mIvCamera = generateFindViewById(R.id.iv_camera);
        signText = (TextView) generateFindViewById(R.id.stu_start_sign_tv);
        ImageView signOutImg = (ImageView) generateFindViewById(R.id.iv_sign_out);
        ImageView shadow = (ImageView) generateFindViewById(R.id.iv_shadow_below);
        lateSignImg = (ImageView) generateFindViewById(R.id.late_sign);
        normalSign = (RelativeLayout) generateFindViewById(R.id.normal_sign);
        TextView name = (TextView) generateFindViewById(R.id.tv_name);
        mStuStartSignLl.setOnClickListener(this);
        // 1: 签到, 3: 签退
        if (signType == 1) {
            // In one-to-one mode the late_sign image replaces the normal button; a late student
            // who has not yet signed keeps the layout's image, and every other case gets one_sign.
            if (StudentClassRoomConfig.getInstance().isFormalToOne()) {
                normalSign.setVisibility(View.GONE);
                if (isLate()) {
                    if (signed) {
                        lateSignImg.setImageResource(R.mipmap.one_sign);
                    }
                }else {
                    lateSignImg.setImageResource(R.mipmap.one_sign);
                }
                lateSignImg.setVisibility(View.VISIBLE);
                // Shares onClick with the start button, but its branch signs directly, with no
                // camera page even when mTakeCamera is set.
                lateSignImg.setOnClickListener(this::onClick);
            }else {
                signText.setText("签到");
                shadow.setVisibility(View.VISIBLE);
                signText.setVisibility(View.VISIBLE);
            }
            name.setVisibility(View.GONE);

        }else if (signType == 3){
            signText.setText("签退");
            // One-to-one sign-out shows the name and the sign-out image in place of the text and
            // shadow.
            if (StudentClassRoomConfig.getInstance().isFormalToOne()&&signType==3) {
                name.setVisibility(View.VISIBLE);
                signOutImg.setVisibility(View.VISIBLE);
                signText.setVisibility(View.GONE);
                shadow.setVisibility(View.GONE);
            }else {
                name.setVisibility(signOutBefore ? View.VISIBLE : View.GONE);
                signOutImg.setVisibility(View.GONE);
                shadow.setVisibility(View.VISIBLE);
                signText.setVisibility(View.VISIBLE);
            }
        }
        // The camera icon follows mTakeCamera for both sign types.
        mIvCamera.setVisibility(mTakeCamera ? View.VISIBLE : View.GONE);
        // The name text is filled in even when the label is hidden.
        name.setText(String.format(getString(R.string.s_sign_out_name), StudentClassRoomConfig.getInstance().getNickName()));
    }

    /**
     * 实例化presenter，子类实例化自己的presenter
     */
    @Override
    public StuSignTabPresenter initPresenter() {
        return new StuSignTabPresenter();
    }


    @Override
    public void onClick(View v) {
        // Any exception from a click is logged and swallowed, so a failed sign does not crash the
        // screen.
        try {
            int viewId = v.getId();
            // Clicks that come too quickly after the last one are dropped before any action.
            if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                return;
            }
            if (viewId == R.id.stu_start_sign_ll) {//开始签到
                // On the camera path the sign is deferred until onMsgEvent receives the image URL.
                if (mTakeCamera) {//使用相机拍照
                    startTakeCameraPage();
                } else {
                    presenter.doSign(getTaskDetailReqBean());
                }
            }else if (viewId == R.id.late_sign) {//开始签到
                presenter.doSign(getTaskDetailReqBean());
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    /**
     * 跳转使用相机拍照的页面
     */
    private void startTakeCameraPage() {
        // The intent carries no extras, and the page opens only while the fragment is attached.
        Intent intent = new Intent();
        if (getActivity() != null) {
            XHActivityUtil.startActivity(getActivity(), StuTakeCameraActivity.class, intent);
        }
    }

    @Override
    public void showSignSuccess(int rank, boolean isNeedTips) {
        // The host must be a BaseStuSignActivity, or this cast throws.
        BaseStuSignActivity baseStuSignActivity = (BaseStuSignActivity) getActivity();
        if (baseStuSignActivity != null) {
            baseStuSignActivity.setSignState();
        }
        // One-to-one mode broadcasts the next step (sign-in) or the sign-out result and leaves
        // early, so no rank toast, no teacher notice and no volume check happen.
        if (StudentClassRoomConfig.getInstance().isFormalToOne()) {
            if (signType == 1) {
                ContextMessage.sendMsg("action_next_scheme", "");
            }else {
                ContextMessage.sendMsg("action_sign_out_success_timing_class", "");//签退
                if (baseStuSignActivity != null) {
                    baseStuSignActivity.onBackPressed();
                }
            }
            return;
        }
        // Normal mode records the finished task, tells the teacher under parentTaskId, shows the
        // rank and checks the volume.
        presenter.updateCompletedUserIdList(parentTaskId);//更新已完成的任务
        presenter.sendSubmitSuccessToTea(parentTaskId);
        signSuccess(rank);
        if (baseStuSignActivity != null) {
            baseStuSignActivity.checkVolume(isNeedTips);
        }
    }

    @Override
    public void showTaskDeleted() {
        BaseStuSignActivity baseStuSignActivity = (BaseStuSignActivity) getActivity();
        if (baseStuSignActivity != null) {
            baseStuSignActivity.showTaskDeleted();
        }
    }

    @Override
    public void   showSignFinish() {
        // The only way out of the dialog is its button, which finishes the host activity when one
        // is attached.
        SingleBtnDialogHelper.getInstance().setContentSize(24)
                .setMsgContent("<font color='#3A3A3A'>签到已结束</font>")
                .setSecButtonText("<font color='#666666'>我知道了</font>")
                .setCallBackListener(() -> {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }).show(false);
    }


    //签到成功后的处理
    private void signSuccess(int rank) {
        // Disables the start button so a signed student cannot submit again.
        mStuStartSignLl.setEnabled(false);
        View customView = getLayoutInflater().inflate(R.layout.layout_custom_sign_num, null);
        TextView tvNum = customView.findViewById(R.id.tv_num);
        // For rank 5 the text is format_sign_num filled with 5.
        tvNum.setText(String.format(getString(R.string.format_sign_num), rank));
        // Bottom gravity applies to this toast only; gravity is then put back to top-centre and
        // the custom view cleared, so later toasts look as before.
        ToastUtils.setGravity(ToastUtils.bottomGravity, ToastUtils.xOffset, ToastUtils.yOffset);
        ToastUtils.showCustomShort(customView);
        ToastUtils.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ToastUtils.xOffset, ToastUtils.yOffset);
        ToastUtils.setView(null);
    }

    /**
     * 设置顶部安全状态栏颜色
     */
    public void setStatusBarColor() {
        // Lollipop and later colour the status bar directly, KitKat uses a tint manager, and older
        // versions are left unchanged; the fragment must be attached, since getActivity is not
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xffdee9dc);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(0xffdee9dc);
        }
    }

    @Override
    public void onMsgEvent(String action, Object msg) {
        super.onMsgEvent(action, msg);
        if (TextUtils.equals(action, ACTION_CAMERA_URL)) {//拿到的oss图片上传的url
            url = (String) msg;
            // Appends OSS resize parameters for a 300x300 fitted thumbnail, e.g. ".../a.jpg"
            // becomes ".../a.jpg?x-oss-process=image/resize,m_mfit,h_300,w_300".
            signThumbnailUrl = url+"?x-oss-process=image/resize,m_mfit,h_300,w_300";
            presenter.doSign(getTaskDetailReqBean());
        }
    }

    public boolean isLate() {
        // lateSign counts only in one-to-one mode.
        return StudentClassRoomConfig.getInstance().isFormalToOne() && lateSign;
    }

    public BaseTaskDetailReqBean getTaskDetailReqBean () {
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        String courseRoomId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        int stuId = StudentClassRoomConfig.getInstance().getStudentId();
        String deviceNickName = StudentClassRoomConfig.getInstance().getNickName();
        String deviceNo = StudentClassRoomConfig.getInstance().getStuClassName();
        // The photo flag is 1 only on the camera path, the role is fixed to "student", and the
        // class name is passed as deviceNo.
        return new BaseTaskDetailReqBean(mTaskId, stuId, classRoomId, courseRoomId, mTakeCamera ? 1 : 0, signThumbnailUrl, url,deviceNickName,"student",deviceNo);
    }

}
