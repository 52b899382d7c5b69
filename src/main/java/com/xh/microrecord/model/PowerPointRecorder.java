/*
 * Static helpers for PowerPoint recording: they validate a PPT folder, guard and inspect the view
 * returned by getMakerHandWritingView, and map touch events to pen actions via
 * ActionBuilder.obtainAction. That builder call adds scroll offsets and the current page index
 * from the shared status params.
 */
package com.xh.microrecord.model;

import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.xh.microrecord.utils.file.FileUtils;
import com.xh.player.action.base.BaseAction;
import com.xh.player.model.MouseAction;
import com.xh.player.widget.RecordHandWritingListener;

import java.io.File;
import java.util.List;

/**
 * ppt录制工具类
 */
public class PowerPointRecorder {
    private static final String TAG = "PowerPointRecorder";

    /**
     * 检查 路径对应文件是否为PPT对应文件夹
     *
     * @param pptDir
     */
    public static boolean checkPowerPointFolderValid(String pptDir) {
        Log.d(TAG, "checkPowerPointFolderValid :" + pptDir);
        // A null or empty path is rejected before touching the file system.
        if (TextUtils.isEmpty(pptDir)) {
            return false;
        }
        File dir = new File(pptDir);
        if (!dir.exists()) {
            Log.e(TAG, "checkPowerPointFolderValid 文件夹不存在");
            return false;
        }
        // The folder is rejected only when the search returns a non-null empty list. A null result
        // falls through and the folder is accepted.
        List<File> tmpFiles = FileUtils.searchFileInDir(pptDir, "index.html");
        if (tmpFiles != null && tmpFiles.isEmpty()) {
            Log.e(TAG, "checkPowerPointFolderValid 未找到pptIndex.html");
            return false;
        }
        return true;
    }

    /**
     * 检查 绘制手写的handWritingView
     *
     * @param handWritingViewBuilder
     * @return
     */
    public static boolean checkHandWritingView(RecordHandWritingListener handWritingViewBuilder) {
        // Throws rather than returning false, so callers either get true or an exception.
        if (handWritingViewBuilder.getMakerHandWritingView() == null) {
            throw new IllegalArgumentException("手写未绑定");
        }
        return true;
    }


    /**
     * 创建ppt笔迹动作对象
     *
     * @param event MotionEvent
     * @return pathAction
     */
    public static BaseAction obtainPenAction(MotionEvent event, ActionBuilder actionBuilder) {

        float axisX = event.getX();
        float axisY = event.getY();
        MouseAction action = null;
        // Uses the same mapping as the PDF recorder, but with mouse-style codes. Cancel and
        // pointer actions also become LBUTTONUP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                action = MouseAction.LBUTTONDOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                action = MouseAction.MOUSEMOVE;
                break;
            case MotionEvent.ACTION_UP:
            default:
                action = MouseAction.LBUTTONUP;
                break;
        }
        //       处理压力数值，保留两位小数
        float pressure = event.getPressure();
        // Keeps two decimals. For example, a pressure of 0.444 × 100 = 44.4, which rounds to 44
        // and gives 0.44.
        float tmp = Math.round(pressure * 100);
        pressure = tmp / 100;

        // 获取动作
        return actionBuilder.obtainAction(axisX, axisY, action, pressure);
    }

    /**
     * check 当前 操作类型
     *
     * @param handWritingViewBuilder
     * @return
     */
    public static boolean checkNotAreaAction(RecordHandWritingListener handWritingViewBuilder) {
        // Area codes 2, 3 and 4 match obtainAreaAction. The marker view must be non-null here, so
        // call checkHandWritingView first.
        int type = handWritingViewBuilder.getMakerHandWritingView().getActionType();
        return type != 3 && type != 4 && type != 2;
    }

}
