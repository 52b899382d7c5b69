/*
 * Shows a long-press menu for an image and holds the context a micro-lesson recording needs.
 * Callers set the task id, page index, source type, title, answer id and student id through the
 * setters. These values are passed unchanged to RecordManager when the record item is picked.
 * showFloatMenu builds a new XhFloatMenu on each call, choosing its items by whether recording is
 * allowed and whether a refresh observer is given.
 */
package com.xh.common.widget;

import android.graphics.Point;

import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.menu.XhFloatMenu;
import com.xh.business_module.utils.SaveImageToAlbumUtil;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.ToastUtils;
import com.xh.microclass.RecordManager;

public class ImageLongClickAssist {

    private final String TAG = ImageLongClickAssist.class.getSimpleName();

    private BaseActivity mActivity;
    /**
     * Replaced on every showFloatMenu call.
     */
    private XhFloatMenu mFloatMenu;
    /**
     * These fields default to null or 0 until their setters run. The click handler reads them only
     * at tap time, so values set after the menu opens are still used.
     */
    private String taskId;
    private int vpPosition;
    private int stuId;
    private int sourceFrom;//任务类型
    private String memo;//任务标题
    private long answerId;

    public ImageLongClickAssist(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Builds a new float menu each time at (x, y). Item positions: 0 download, 1 record, 2 refresh;
     * without recording, 1 is refresh.
     */
    public void showFloatMenu(int x, int y, int imgWidth, int imgHeight, String imgUrl, boolean isCanGetImg, IClearCacheAndReloadImageObserver observer) {
        mFloatMenu = new XhFloatMenu(mActivity);
        mFloatMenu.setOnItemClickListener((view, position) -> {
            // Positions index the items array chosen below, so each case depends on that array's
            // order.
            switch (position) {
                case 0:
                    SaveImageToAlbumUtil.savePicToLocal(imgWidth, imgHeight, imgUrl);
                    break;
                case 1:
                    // isCanGetImg, captured from this call, decides whether position 1 means
                    // record or refresh.
                    if (!isCanGetImg) {
                        if (observer != null) {
                            observer.onClearAndReload();
                        }
                        break;
                    }
                    boolean isJY = RoleJudgmentHelper.getInstance().isYunKeTangApp();
                    // The in-class block applies only when isYunKeTangApp is false. In that case a
                    // toast is shown and no recording starts.
                    if (!isJY && UpClassStateHelper.isUpClass()) {
                        ToastUtils.showShortSafe("上课中无法创建微课");
                        // This return leaves only the lambda, so it has the same effect as break
                        // here.
                        return;
                    }
                    // The fields are passed as they stand at tap time, along with the fixed label
                    // "简答".
                    RecordManager.getInstance().startPicRecord(mActivity, "简答", taskId, vpPosition, memo, sourceFrom, answerId, stuId);
                    break;
                // Refresh sits at position 2 only when recording is offered. In the two-item list
                // without recording, "刷新" is at position 1 and is handled at the top of case 1.
                case 2:
                    if (observer != null) {
                        observer.onClearAndReload();
                    }
                    break;
            }
        });
        // For example, isCanGetImg true with an observer gives three items (0 download, 1 record,
        // 2 refresh), while false without an observer gives download alone.
        if (isCanGetImg) {
            if (observer == null) {
                mFloatMenu.items(new String[]{"下载", "录微课"});
            } else {
                mFloatMenu.items(new String[]{"下载", "录微课", "刷新"});
            }
        } else {
            if (observer == null) {
                mFloatMenu.items(new String[]{"下载"});
            } else {
                mFloatMenu.items(new String[]{"下载", "刷新"});
            }
        }
        mFloatMenu.show(new Point(x, y));
    }

    /**
     * 清除浮动菜单
     */
    public void clear() {
        // This only drops the reference and does not dismiss a menu already shown.
        mFloatMenu = null;
    }

    /**
     * 设置任务id
     * @param taskId
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * 获取当前页索引
     * @param position
     */
    public void setPosition(int position) {
        this.vpPosition = position;
    }

    /**
     * 获得当前页sourceFrom
     * @param sourceFrom
     */
    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    /**
     * 获得当前页Memo
     * @param memo
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }


    /**
     * 获取当前页保存的id
     * @param answerId
     */
    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    /**
     * 获取当前页stuId
     * @param stuId
     */
    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    /**
     * 获得当前索引
     * @return
     */
    public int getVpPosition() {
        return vpPosition;
    }

    public int getStuId() {
        return stuId;
    }
    /**
     * 用户查看单个图片时，点击刷新的观察者
     */
    public interface IClearCacheAndReloadImageObserver {
        void onClearAndReload();
    }

}
