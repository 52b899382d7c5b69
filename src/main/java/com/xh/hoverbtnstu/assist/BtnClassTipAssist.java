/*
 * Drives the student's floating class-tip button. It maps the current scheme type to a label, an
 * enabled state and a visibility; for type 1 it also uses a second-level type. Clicks on the
 * button become the next scheme step. In auto-class or formal one-to-one mode, the constructor
 * registers listeners with the calendar service managers and PdfManager, then applies the current
 * scheme type once; otherwise it only hides the button. Every state change goes through setType,
 * which writes the type, secondType, curText and isLast fields that the click handler and
 * switchNextStatus read later. setVisible and exitBtnVisible share viewBg2's bottom margin and
 * viewBg3, so the background fits whichever of the tip and exit buttons are showing.
 */
package com.xh.hoverbtnstu.assist;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.desktophelper.OpOcClassHelper;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.calendar_service.bean.SchemeStateBean;
import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ViewUtils;
import com.xh.hoverbtnstu.BtnLayout;
import com.xh.hoverbtnstu.BtnPopupManager;
import com.xh.hoverbtnstu.view.btn.ClassTipBtnView;
import com.xh.hoverbtnstu.view.btn.ExitBtnView;
import com.xh.pdf.OnPdfStatusHelper;
import com.xh.pdf.PdfManager;
import com.xh.smartclassstu.R;
import com.xh.stumoduleconfig.calendarservice.CalendarServiceModuleManager;
import com.xh.stumoduleconfig.calendarservice.ISchemeStateHelper;
import com.xh.stumoduleconfig.calendarservice.SecondCalendarServiceModuleManager;

public class BtnClassTipAssist {
    private static final String TAG = "BtnClassTipAssist";

    /**
     * Only STATUS_OPEN_ALL is compared against: it is the status under which switchNextStatus
     * shows the label of second types 13 and 14.
     */
    private static final int STATUS_OPEN_ALL = 1;
    private static final int STATUS_OPEN = 2;
    private static final int STATUS_CLOSE = 3;

    private View viewBg2;
    private View viewBg3;
    private View vSplit;
    private ClassTipBtnView classTipBtnView;
    private ExitBtnView exitBtnView;
    private BtnLayout.ISwitchStatus iSwitchStatus;
    /**
     * Holds the last label computed by setType, so switchNextStatus can put it back when the
     * status returns to STATUS_OPEN_ALL.
     */
    private String curText;
    private int type;
    private boolean isLast;
    /**
     * Set by getSecondType while type is 1 and reset to 0 by setType for any other type; 13 and 14
     * are the only values whose label depends on the switch status.
     */
    private int secondType;

    /**
     * Every scheme change reported by CalendarServiceModuleManager re-runs setType with the new
     * type.
     */
    private ISchemeStateHelper.ISchemeStateListener mSchemeStateListener = type -> {
        setType(type);
    };

    private SecondCalendarServiceModuleManager.OnPlayerPauseTimeListener onPlayerPauseTimeListener = new SecondCalendarServiceModuleManager.OnPlayerPauseTimeListener() {

        @Override
        public void timeDown(int time) {
            // The update is posted through ViewUtils.runOnMain so setResumePlayerTime runs on the
            // main thread.
            ViewUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    setResumePlayerTime(time);
                }
            });
        }

        @Override
        public void setSecondType() {
            // Forces a type 1 refresh, which re-reads the second scheme state from
            // SecondCalendarServiceModuleManager.
            setType(1);
        }
    };

    private OnPdfStatusHelper.OnPdfStatusListener mPdfStatusListener = (ppt, isEnd) -> {
        // Re-runs setType(6) only during class and only while the homework-end type is current, so
        // isShow is recomputed from PdfManager.isSubmit() after a PDF status change.
        if (UpClassStateHelper.isUpClass()) {
            if (type == 6) {
                setType(6);
            }
        }
    };

    private void setResumePlayerTime(int time) {

    }

    private int viewBg2MarginBottom;

    public BtnClassTipAssist(Activity context, View viewBg2, View viewBg3, View vSplit, ClassTipBtnView classTipBtnView, ExitBtnView exitBtnView, BtnLayout.ISwitchStatus iSwitchStatus) {
        // Starting value in pixels; setVisible and exitBtnVisible overwrite it with dp_60 or
        // dp_112.
        this.viewBg2MarginBottom = (int) context.getResources().getDimension(R.dimen.dp_60);
        this.viewBg2 = viewBg2;
        this.viewBg3 = viewBg3;
        this.vSplit = vSplit;
        this.classTipBtnView = classTipBtnView;
        this.exitBtnView = exitBtnView;
        this.iSwitchStatus = iSwitchStatus;
        if (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()) {
            initListener();
            setType(CalendarServiceModuleManager.getInstance().getSchemeType());
        } else {
            setVisible(false);
        }
    }

    /**
     * For second types 13 and 14 the label is visible only in STATUS_OPEN_ALL and blank in any
     * other status; other types are left unchanged.
     */
    public void switchNextStatus(int status) {
        if (classTipBtnView != null) {
            //更改文案
            if (secondType ==  13 || secondType == 14) {
                classTipBtnView.setText(secondType, status == STATUS_OPEN_ALL ? curText : "");
            }
        }
    }

    private void setType(int type) {
        this.type = type;
        String text = "";
        boolean isShow = false;
        boolean isTextViewEnable = true;
        // Read fresh on every call because the click handler uses isLast to choose between
        // advancing and ending the class.
        isLast = CalendarServiceModuleManager.getInstance().isLastOne();
        HLog.d(TAG, "mSchemeStateListener: type: " + type + " isLast：" + isLast);
        switch (type) {
            case 1:


                // When the state bean is null, the button is shown and secondType keeps its
                // previous value, because only getSecondType or a non-1 type changes it.
                SchemeStateBean stateBean = SecondCalendarServiceModuleManager.getInstance().getSecondSchemeState();
                if (stateBean != null) {
                    int status = stateBean.getStatus();
                    isTextViewEnable = stateBean.isEnable();
                    int secondType = stateBean.getSecondType();
                    // getSecondType also stores its argument in this.secondType, so the showScheme
                    // call below passes the same value. Example: second type 11 gives the
                    // continue-learning label, but isShow stays false, so the button hides and the
                    // label goes only to showScheme.
                    text = getSecondType(secondType);
                    if (secondType == 13 || secondType == 14){
                        isShow = true;
                        // Type 14 is shown but disabled, while type 13 is shown and clickable.
                        isTextViewEnable = secondType != 14; //暂停时不可点击
                    }
                    // The first argument is true only when the bean's status is 0.
                    SecondCalendarServiceModuleManager.getInstance().showScheme(stateBean.getStatus() == 0, text, this.secondType);
                } else {
                    isShow = true;
                }
                break;
            case 2: //问答结束
                text = "结束\n问答";
                isShow = true;
                break;
            case 7: //任务结束
                text = "结束\n任务";
                isShow = true;
                break;
            case 6: //作业结束
                text = "结束\n作业";
                isShow = PdfManager.getInstance().isSubmit();
                break;
        }
        // For any non-1 type, the last scheme replaces the type-specific label with the single end
        // label.
        if (type != 1) {
            if (isLast) { //最后一个
                text = "结束";
            }
        }
        // Resetting secondType keeps the 13/14 label rules and the secondType-keyed text calls
        // from carrying over to the other types.
        if (type != 1) {
            this.secondType = 0;
            isTextViewEnable = true;
        }

        // In a self-type class, the final non-1 step hides the button entirely.
        if (isLast && StudentClassRoomConfig.getInstance().isTypeSelf() && type != 1) {
            isShow = false;
        }

        HLog.d("xhhyjtest", "text:" + text + ",status:" + iSwitchStatus.getCurStatus() + ",type:" + secondType);
        curText = text;
        // For 13/14 the label appears only when the current switch status is 1, the same value as
        // STATUS_OPEN_ALL; otherwise it is blank, matching switchNextStatus.
        if (secondType == 13 || secondType == 14){
            if (iSwitchStatus != null && iSwitchStatus.getCurStatus() == 1) {
                classTipBtnView.setText(secondType, text);
            } else {
                classTipBtnView.setText(secondType, "");
            }
        } else {
            classTipBtnView.setText(secondType, text);
        }
        classTipBtnView.setTextViewEnable(secondType, isTextViewEnable);
        // Compared with isShow below so that visibility and the popup are refreshed only when
        // something actually changes.
        boolean isCurShow = classTipBtnView.getVisibility() == View.VISIBLE;
        // Visibility and the popup refresh are only applied from KitKat on, because
        // isAttachedToWindow needs API 19. Below that, the visibility set here never changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.d(TAG, "setType: getVisibility: " + classTipBtnView.getVisibility() + " isShow: " + isShow + " isAttachedToWindow: " + classTipBtnView.isAttachedToWindow());
            if (isShow == isCurShow && classTipBtnView.isAttachedToWindow()) {

            } else {

                setVisible(isShow);
                BtnPopupManager.getInstance().refreshBtn();
            }
        }

        // The split line shows only when both the tip button and the exit button are visible.
        if (vSplit != null) {
            boolean isCloseBtnShow = exitBtnView != null && exitBtnView.getVisibility() == View.VISIBLE;
            vSplit.setVisibility(isShow && isCloseBtnShow ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Unknown second types fall to the default data-error label, and 13 and 14 keep the initial
     * pause label. Example: 9 gives the end-answer label. The method also writes the secondType
     * field as a side effect.
     */
    private String getSecondType(int secondType){
        HLog.d(TAG, "二级类型 getSecondType：" + " secondType： " + secondType);
        String text = "暂停";
        this.secondType = secondType;
        switch (secondType) {
            case 8:
            case 9:
            case 10:
            case 15:
            case 16:
                text = "结束\n答题";
                break;
            case 11:
            case 12:
                text = "继续\n学习";
                break;
            case 13:
            case 14:
                break;
            default:
                text = "数据\n错误";
                break;
        }

        return text;
    }

    /**
     * Unregisters the three manager listeners added by initListener, so the managers stop calling
     * back into this instance; the click listener on the view is not removed.
     */
    public void clearAll() {
        CalendarServiceModuleManager.getInstance().removeSchemeStateListener(mSchemeStateListener);
        SecondCalendarServiceModuleManager.getInstance().setOnPlayerPauseTimeListener(null);
        PdfManager.getInstance().removePdfStatusListener(mPdfStatusListener);
    }

    /**
     * Reads the exit button's current visibility, so that must be set before this call. With the
     * tip button shown, the margin is dp_112 when the exit button also shows and dp_60 when it
     * does not. With the tip button hidden, the margin is dp_60 if the exit button shows and 0
     * otherwise, with viewBg3 gone in the latter case.
     */
    public void setVisible(boolean isVisible) {
        boolean isCloseBtnShow = exitBtnView != null && exitBtnView.getVisibility() == View.VISIBLE;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBg2.getLayoutParams();
        if (isVisible) {
            viewBg3.setVisibility(View.VISIBLE);
            classTipBtnView.setVisibility(View.VISIBLE);
            if (isCloseBtnShow) {
                viewBg2MarginBottom = (int) AppManager.getAppManager().currentActivity().getResources().getDimension(R.dimen.dp_112);
            } else {
                viewBg2MarginBottom = (int) AppManager.getAppManager().currentActivity().getResources().getDimension(R.dimen.dp_60);
            }
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, viewBg2MarginBottom);
        } else {
            viewBg3.setVisibility(isCloseBtnShow ? View.VISIBLE : View.GONE);
            classTipBtnView.setVisibility(View.GONE);
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin,
                    isCloseBtnShow ? (int) AppManager.getAppManager().currentActivity().getResources().getDimension(R.dimen.dp_60) : 0);
        }
        viewBg2.setLayoutParams(marginLayoutParams);
    }

    /**
     * Mirror of setVisible driven by the exit button: it reads the tip button's visibility and
     * applies the same dp_112 / dp_60 / 0 margin table.
     */
    public void exitBtnVisible(boolean isVisible) {
        boolean isCLassTipBtnShow = classTipBtnView != null && classTipBtnView.getVisibility() == View.VISIBLE;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewBg2.getLayoutParams();
        if (isCLassTipBtnShow) {
            viewBg3.setVisibility(View.VISIBLE);
            if (isVisible) {
                viewBg2MarginBottom = (int) AppManager.getAppManager().currentActivity().getResources().getDimension(R.dimen.dp_112);
            } else {
                viewBg2MarginBottom = (int) AppManager.getAppManager().currentActivity().getResources().getDimension(R.dimen.dp_60);
            }
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, viewBg2MarginBottom);
        } else {
            viewBg3.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin,
                    isVisible ? (int) AppManager.getAppManager().currentActivity().getResources().getDimension(R.dimen.dp_60) : 0);
        }
        viewBg2.setLayoutParams(marginLayoutParams);

    }

    private void initListener() {
        CalendarServiceModuleManager.getInstance().addSchemeStateListener(mSchemeStateListener);
        SecondCalendarServiceModuleManager.getInstance().setOnPlayerPauseTimeListener(onPlayerPauseTimeListener);
        PdfManager.getInstance().addPdfStatusListener(mPdfStatusListener);
        classTipBtnView.setOnClickListener(view -> {
            // Repeated fast clicks are dropped by QuickClickCheckHelper before any scheme call.
            if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()){
                // Second-level steps are delegated with the current secondType, and the network
                // check below is skipped for them.
                if (type == 1) {
                    SecondCalendarServiceModuleManager.getInstance().doSecondNextScheme(secondType);
                } else {
                    if (isLast) {
                        if (checkNetNotEnable()) {
                            return;
                        }
                        // On the last step, formal one-to-one advances like any other step; any
                        // other class calls OpOcClassHelper.oneUp(3, null) and then starts class
                        // evaluation.
                        if (StudentClassRoomConfig.getInstance().isFormalToOne()) {
                            CalendarServiceModuleManager.getInstance().nextScheme();
                        } else {
                            OpOcClassHelper.oneUp(3, null);
                            CalendarServiceModuleManager.getInstance().startClassEvaluation();
                        }
                    } else {
                        if (checkNetNotEnable()) {
                            return;
                        }
                        CalendarServiceModuleManager.getInstance().nextScheme();
                    }
                }
            }
        });
    }

    /**
     * 检查网络是否正常
     *
     * @return 无网络，返回true
     */
    public boolean checkNetNotEnable() {
        // Returns true when there is no network, so callers abort the step.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            HLog.d(TAG, " BtnClassTipAssist 没有网络,不执行下一步行事例！");
            return true;
        }
        return false;
    }
}
