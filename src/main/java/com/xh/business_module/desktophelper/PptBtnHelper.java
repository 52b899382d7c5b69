/*
 * Holds one process-wide record of the PPT a desktop button should open (URL, task, desktop and
 * source ids, original total number) plus a show/hide flag that is pushed to registered button
 * listeners. Callers fill the fields through the setters, then doPptOnClick runs the click action
 * installed by the constructor, which reads those fields. clearAllData puts every field back to
 * its default and pushes false to the listeners still registered. clearAll drops the listener list
 * first, so that false reaches no listener.
 */
package com.xh.business_module.desktophelper;

import android.os.Bundle;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.ppt.ui.impl.tea.TeaPptDisplayActivity;

import java.util.ArrayList;
import java.util.List;

public class PptBtnHelper {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile PptBtnHelper instance;

    /**
     * Starts empty, and clearAllData sets it back to empty; the click action compares it with the
     * URL that is open now.
     */
    private String pptUrl="";

    private String taskId = "";
    private String desktopId = "";
    private String sourceId = "";

    private boolean isShow;

    private int originTotalNumber;

    private IPptOnclickListener pptOnclickListener;

    /**
     * Created lazily by addPptBtnListener; null means no listeners, and clearAll sets it back to
     * null.
     */
    private List<IPptBtnListener> pptBtnListenerList;

    public String getPptUrl() {
        return pptUrl;
    }


    public interface IPptOnclickListener {
        void pptClick();
    }

    private PptBtnHelper() {

        // Default click action: if the PPT URL open now equals the stored one, it only shows a
        // toast. Otherwise it builds a bundle from the stored URL, false, task id, total number,
        // desktop id and source id, and launches the teacher display activity from the top
        // activity.
        setPptOnclickListener(() -> {
            if (ClassRoomConfig.getInstance().getCurrentPptPageUrl().equals(getPptUrl())){
                ToastUtils.showShort("正在浏览该份PPT…");
                return;
            }

            Bundle bundle = EnterPptDataHelper.getInstance().makeBundleData(getPptUrl(), false, getTaskId(), getOriginTotalNumber(), getDesktopId(), getSourceId());
            TeaPptDisplayActivity.launcher(ContextMessage.getTopActivity(), TeaPptDisplayActivity.class, bundle);
        });
    }

    public void setPptOnclickListener(IPptOnclickListener pptOnclickListener) {
        this.pptOnclickListener = pptOnclickListener;
    }

    public static PptBtnHelper getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (PptBtnHelper.class) {
                if (instance == null) {
                    instance = new PptBtnHelper();
                }
            }
        }

        return instance;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * 所有监听该状态的界面都会收到改变状态的回调
     *
     * @param isShow
     */
    public void setPptStatus(boolean isShow) {
        // Stored before notifying, so a listener that calls isShow() during onChange sees the new
        // value.
        this.isShow = isShow;

        if (pptBtnListenerList != null) {
            for (IPptBtnListener listener : pptBtnListenerList
            ) {
                listener.onChange(isShow);
            }
        }
    }


    public void clearAll() {
        pptBtnListenerList = null;
        clearAllData();
    }

    public void addPptBtnListener(IPptBtnListener pptBtnListener) {
        if (pptBtnListenerList == null) {
            pptBtnListenerList = new ArrayList<>();
        }
        // Null and already-registered listeners are not added, so each listener gets one callback
        // per status change.
        if (pptBtnListener != null && !pptBtnListenerList.contains(pptBtnListener)) {
            pptBtnListenerList.add(pptBtnListener);
        }

        // Pushes the current flag at once, even for a listener that was already registered, so a
        // new screen starts in step.
        if (pptBtnListener != null) {
            pptBtnListener.onChange(isShow);
        }
    }

    public void doPptOnClick() {
        // Does nothing if the action was replaced with null; otherwise it runs the action
        // installed in the constructor or set later.
        if (pptOnclickListener != null) {
            pptOnclickListener.pptClick();
        }
    }

    public void removePptBtnListener(IPptBtnListener pptBtnListener) {
        if (pptBtnListenerList != null && pptBtnListener != null) {
            pptBtnListenerList.remove(pptBtnListener);
        }
    }

    public interface IPptBtnListener {
        void onChange(boolean isShow);
    }

    public int getOriginTotalNumber() {
        return originTotalNumber;
    }

    public void setOriginTotalNumber(int originTotalNumber) {
        this.originTotalNumber = originTotalNumber;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDesktopId() {
        return desktopId;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Resets the fields the click action reads; setPptStatus(false) then tells any listeners still
     * registered to hide the button.
     */
    public void clearAllData(){
        setPptUrl("");
        setSourceId("");
        setTaskId("");
        setDesktopId("");
        setOriginTotalNumber(0);

        setPptStatus(false);
    }

}
