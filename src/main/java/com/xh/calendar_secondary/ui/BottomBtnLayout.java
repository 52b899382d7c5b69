/*
 * Shows a single labelled button pinned to the bottom centre of the current activity's content
 * view and removes it when tapped. Each call to show replaces any earlier button and records
 * secondType for the click callback. The first show for a given student and type, tracked through
 * XHSPUtil, also schedules a blinking alpha animation five seconds later. hide cancels that
 * pending animation and detaches the view.
 */
package com.xh.calendar_secondary.ui;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.calendar_secondary.helper.CalendarSecondaryHelper;
import com.xh.calendar_service.R;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ViewHandler;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.ViewUtil;

public class BottomBtnLayout {
  View content;
  TextView tvName;
  int secondType;

  public void show(String textStr, int secondType) {
    this.secondType = secondType;
    // Detaches the previous view and cancels its pending blink before the content field is
    // overwritten; otherwise the old view would stay attached with no reference left to remove it.
    hide();
    BaseActivity currentActive = AppManager.getAppManager().currentActivity();
    content = LayoutInflater.from(currentActive).inflate(R.layout.bottom_btn_layout, null);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
    );
    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    layoutParams.bottomMargin = DensityUtil.dp2px(20);
    tvName = content.findViewById(R.id.tv_name);
    tvName.setText(textStr);
    // When a listener is registered, its return value decides whether the tap dismisses the
    // button; with no listener, the tap always dismisses it.
    content.setOnClickListener(view -> {
      if (CalendarSecondaryHelper.getInstance().getiCalendarSecondaryTimeListener() != null) {
        boolean canDo = CalendarSecondaryHelper.getInstance().getiCalendarSecondaryTimeListener().onSchemeClickCallback(secondType);
        if (canDo) {
          hide();
        }
      } else {
        hide();
      }
    });
    content.setLayoutParams(layoutParams);
    ViewUtil.addView((ViewGroup) currentActive.getContentView(), content, ViewUtil.ViewLevel.HIGH);
    // The key is "<studentId>-<secondType>", for example "42-11"; the flag is written right after
    // this check, so the blink is scheduled only the first time that pair is shown.
    if (!XHSPUtil.getBoolean(StudentClassRoomConfig.getInstance().getStudentId() + "-" + secondType)) {
      ViewHandler.runOnMainDelayed(runnable, 5000);
    }
    XHSPUtil.put(StudentClassRoomConfig.getInstance().getStudentId() + "-" + secondType, true);
  }

  /**
   * Pulses alpha between 1 and 0.5 four times over three seconds; content is read when the
   * runnable runs, so it animates whichever view is current at that moment.
   */
  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      try {
        ObjectAnimator animator = ObjectAnimator.ofFloat(content, "alpha", 1.0f, 0.5f, 1f, 0.5f, 1.0f, 0.5f, 1.0f, 0.5f, 1f);
        animator.setDuration(3000);
        animator.start();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  /**
   * Cancels the delayed blink before detaching, so it does not fire after the button is gone.
   */
  public void hide() {
    if (content != null) {
      content.clearAnimation();
    }
    ViewHandler.removeHandler(runnable);
    ViewUtil.removeFromParent(content);
  }
}
