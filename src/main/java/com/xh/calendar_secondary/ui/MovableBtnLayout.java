/*
 * Shows a 108 dp square countdown button at the centre of the current activity's content view,
 * which the user can drag and tap. show inflates a fresh view and replaces any earlier one, and
 * timeDown writes the remaining time into its label through Utils.sHandler. Touches go through a
 * GestureDetector created on first use: onDown records the start point, and onScroll moves the
 * view by margin offsets clamped to the screen. A confirmed single tap asks the registered
 * listener whether to hide the button.
 */
package com.xh.calendar_secondary.ui;

import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.calendar_secondary.helper.CalendarSecondaryHelper;
import com.xh.calendar_service.R;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.TimeUtil;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.DensityUtil;

import frame.utils.ViewUtil;

public class MovableBtnLayout {
  private View content;
  private FrameLayout.LayoutParams layoutParams;
  private TextView tvTime;
  int width = DensityUtil.dp2px(108);
  int height = DensityUtil.dp2px(108);
  private GestureDetector mGestureDetector;
  private int secondType;

  public void show(int type) {
    this.secondType = type;
    // Detaches the previous view before content and layoutParams are replaced by new ones.
    hide();
    BaseActivity currentActive = AppManager.getAppManager().currentActivity();
    content = LayoutInflater.from(currentActive).inflate(R.layout.movable_layout, null);
    // With CENTER gravity, the margins set while dragging act as offsets from the centre, which is
    // why the clamp in onScroll is symmetric around zero.
    layoutParams = new FrameLayout.LayoutParams(width, height);
    layoutParams.gravity = Gravity.CENTER;
    tvTime = content.findViewById(R.id.tv_time);
    content.setLayoutParams(layoutParams);
    content.setOnTouchListener(mOnTouchListener);
    ViewUtil.addView((ViewGroup) currentActive.getContentView(), content, ViewUtil.ViewLevel.HIGH);
  }

  public void hide() {
    ViewUtil.removeFromParent(content);
  }

  /**
   * Posts to Utils.sHandler, so the label is changed on that handler's thread; before the first
   * show, tvTime is null and the value is dropped.
   */
  public void timeDown(int timeDown) {
    Utils.sHandler.post(()->{
     if (tvTime != null) {
       tvTime.setVisibility(View.VISIBLE);
       tvTime.setText(TimeUtil.second2Time(timeDown));
      }
    });
  }

  View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Created on the first touch, using the context of the view shown at that time.
      if (mGestureDetector == null) {
        mGestureDetector = new GestureDetector(content.getContext(), mOnGestureListener);
      }

      return mGestureDetector.onTouchEvent(event);
    }
  };

  GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
    private int x = 0;
    private int y = 0;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // Moves by the change in raw screen coordinates since the previous event, not by distanceX
      // or distanceY, then stores the new point as the base for the next event.
      int dx = (int) e2.getRawX() - x;
      int dy = (int) e2.getRawY() - y;
      x = (int) e2.getRawX();
      y = (int) e2.getRawY();
      int left = layoutParams.leftMargin + dx;
      int top = layoutParams.topMargin + dy;

      // Limits each offset to half the free space; for example, a screen width of 1920 and a
      // button width of 324 px give a range of -798 to 798.
      if (left > (SimpleCommonUtils.getRealWidth() - width) / 2) {
        left = (SimpleCommonUtils.getRealWidth() - width) / 2;
      } else if (left < -((SimpleCommonUtils.getRealWidth() - width) / 2)) {
        left = -((SimpleCommonUtils.getRealWidth() - width) / 2);
      }

      if (top > (SimpleCommonUtils.getRealHeight() - height) / 2) {
        top = (SimpleCommonUtils.getRealHeight() - height) / 2;
      } else if (top < -((SimpleCommonUtils.getRealHeight() - height) / 2)) {
        top = -((SimpleCommonUtils.getRealHeight() - height) / 2);
      }

      layoutParams.leftMargin = left;
      layoutParams.topMargin = top;
      content.setLayoutParams(layoutParams);
      // Returning false does not undo the move, because the new position was already applied
      // above.
      return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
      // Returning true here lets the detector go on to deliver scroll and tap events for this
      // gesture.
      x = (int) e.getRawX();
      y = (int) e.getRawY();
      return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      // As with the bottom button, a registered listener decides by returning true whether the tap
      // hides the button; without a listener, the tap always hides it.
      if (CalendarSecondaryHelper.getInstance().getiCalendarSecondaryTimeListener() != null) {
        boolean canDo = CalendarSecondaryHelper.getInstance().getiCalendarSecondaryTimeListener().onSchemeClickCallback(secondType);
        if (canDo) {
          hide();
        }
      } else {
        hide();
      }
      return super.onSingleTapConfirmed(e);
    }
  };

}
