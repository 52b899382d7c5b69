/*
 * Shows the signed-in student's profile from the application's cached user and hides developer
 * tools behind gestures. Eight taps on the name open a DNS dialog, but only outside environment 1.
 * Eight taps on the sex field open a file-check dialog. Holding the name row for ten seconds
 * switches log display on or off. The upload-log row opens a report dialog. The environment is
 * read from the stored user, and environment 1 is assumed when no user is stored.
 */
package com.xh.smartclassstu.personalcenter.ui.impl;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.app.StudentApplication;
import com.xh.business_module.log.LogReportHelper;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.dns.DnsManager;
import com.xh.filecheck.FileCheckManager;
import com.xh.log.LogManager;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.personalcenter.presenter.impl.StudentPersonalCenterPresenter;
import com.xh.smartclassstu.personalcenter.ui.IStudentPersonalCenterView;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import frame.toast.UnifiedToast;

public class StudentPersonalCenterActivity extends BaseActivity<IStudentPersonalCenterView, StudentPersonalCenterPresenter>
		implements IStudentPersonalCenterView, View.OnClickListener {

	private ImageView ivPressBack;
	private RelativeLayout rlName;
	private TextView tvName;
	private TextView tvSex, tvSchoolName, tvClassName, tvSubjectName;

	/**
	 * These tap counters live only as long as the activity instance. Each one resets to zero after
	 * reaching 8.
	 */
	private int clickNameTimes = 0;
	private int clickSexTimes = 0;

	@Override
	public int getLayoutResId() {
		return R.layout.student_personal_center_activity;
	}

	// 1 is the production environment
	private int getEnvironment(){
		// Reads the user from stored data, not from the application cache used in initView. A
		// missing user counts as environment 1, which keeps the developer tools locked.
		CPVDUser user = CPVDUserData.getUser(Utils.getContext());
		if (user == null){
			return 1;
		}
		return user.getEnvironment();
	}


	@Override
	public void initView() {
		CPVDUser cpvdUser = StudentApplication.getIns().getCpvdUser();
		rlName = (RelativeLayout) generateFindViewById(R.id.rl_name);
		tvName = (TextView) generateFindViewById(R.id.tvName);
		tvSex = (TextView) generateFindViewById(R.id.tvSex);
		tvSchoolName = (TextView) generateFindViewById(R.id.tvSchoolName);
		tvClassName = (TextView) generateFindViewById(R.id.tvClassName);
		tvSubjectName = (TextView) generateFindViewById(R.id.tvSubjectName);
		ivPressBack = (ImageView) generateFindViewById(R.id.ivPressBack);
		// When there is no cached user, the fields keep their layout defaults.
		if (cpvdUser != null) {
			tvName.setText(cpvdUser.getUsername());
			tvSchoolName.setText(cpvdUser.getSchoolName());
			// Sex and class get the fixed placeholder text "无". The subject field shows the
			// numeric user id turned into a string.
			tvSex.setText("无");
			tvClassName.setText("无");
			tvSubjectName.setText(cpvdUser.getUserId() + "");
		}
		ivPressBack.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_press_back_icon));
		tvName.setOnClickListener(this);
		ivPressBack.setOnClickListener(this);
		tvSex.setOnClickListener(this);
		initListener();
		findViewById(R.id.llUploadLog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 上传log
				LogReportHelper.showReportDialog(v);
			}
		});
	}

	@Override
	public StudentPersonalCenterPresenter initPresenter() {
		return new StudentPersonalCenterPresenter();
	}

	@Override
	protected void netWorkChange(boolean isConnected, int netType) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvName:
				showIpDialog();
				break;
			case R.id.tvSex:
				showFileCheckDialog();
				break;
			case R.id.ivPressBack: {
				finish();
				break;
			}
			default:
				break;
		}

	}

	private void initListener() {
		// Press-and-hold detection: pressing down schedules the log toggle, and lifting removes
		// it. The toggle fires only if the finger stays down for the full delay.
		rlName.setOnTouchListener((view, motionEvent) -> {
			int action = motionEvent.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Clearing before posting keeps at most one pending toggle when several
					// presses arrive.
					Utils.sHandler.removeCallbacks(mShowLogRunnable);
					// The delay is 1000 ms times 10, which is 10 seconds.
					Utils.sHandler.postDelayed(mShowLogRunnable, 1000 * 10);
					break;
				case MotionEvent.ACTION_UP:
					Utils.sHandler.removeCallbacks(mShowLogRunnable);
					break;
			}
			// Returning true consumes every touch on the row, so ACTION_UP always reaches this
			// listener and can cancel the pending toggle.
			return true;
		});
	}

	/**
	 * Toggles log display. If LogManager is already initialised, it clears it. Otherwise it
	 * initialises LogManager, but only outside environment 1, so in that environment holding the
	 * row does nothing.
	 */
	private Runnable mShowLogRunnable = () -> {
		if (LogManager.getInstance().isInit()) {
			// 是开发模式
			UnifiedToast.showMsg("开发模式，关闭Log显示...");
			LogManager.getInstance().clearAll();
		} else {
			if (getEnvironment() != 1) {
				UnifiedToast.showMsg("开发模式，开启Log显示...");
				LogManager.getInstance().init(this);
			}
		}
    };

	private void showFileCheckDialog() {
		clickSexTimes++;
		// Opens the dialog on exactly the 8th tap and restarts the count. Taps 9 to 15 then lead
		// to the next opening on tap 16.
		if (clickSexTimes == 8 ) {
			clickSexTimes = 0;
			FileCheckManager.getInstance().showDialog(this);
		}
	}

	private void showIpDialog() {
		// In environment 1, taps are not counted at all, so the DNS dialog can never open there.
		if (getEnvironment() != 1) {
			clickNameTimes++;
			if (clickNameTimes == 8 ) {
				clickNameTimes = 0;
				DnsManager.getInstance().showDialog(this);
			}
		}
	}

	@Override
	public boolean nativeStatusBarIsDark() {
		return false;
	}
}
