/*
 * Singleton that lays a barrage overlay over the current activity and feeds it text and image
 * items. init attaches a new container and builder, and remove detaches them. The add methods do
 * nothing while no builder exists, and a flag gates image items only.
 */
package com.xh.business_module.leave;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ContentFrameLayout;

import com.xh.business_module.R;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.common.widget.barrage.BarrageBuilder;
import com.xh.common.widget.barrage.BarrageContainerView;

import frame.utils.ViewUtil;

public class BarrageManager {

    private BarrageContainerView mBarrageContainerView;
    private BarrageBuilder mBarrageBuilder;

    private BarrageManager(){

    }

    /**
     * Reset to true by initAll and clearAll. Switching it off in setImageEnable also empties the
     * container.
     */
    private boolean isImageEnable = true;

    private static BarrageManager instance;

    public static BarrageManager getInstance() {
        if (instance == null) {
            synchronized (BarrageManager.class) {
                if (instance == null) {
                    instance = new BarrageManager();
                }
            }
        }
        return instance;
    }


    public void initAll() {
        isImageEnable = true;
    }

    public void init() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        // On an early return the fields are left as they were, so items still go to an earlier
        // overlay or are dropped.
        if (activity == null||activity.getClass().getSimpleName().contains("TeaCloudBeanActivity")){
            return;
        }
        mBarrageContainerView = new BarrageContainerView(Utils.getContext());
        // The cast requires the content view to be a ContentFrameLayout.
        ContentFrameLayout contentFrameLayout = (ContentFrameLayout) activity.getContentView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) activity.getResources().getDimension(R.dimen.dp_250));
        // The overlay is full width, dp_250 high, and 100 pixels below the top.
        params.setMargins(0,100,0,0);
        mBarrageContainerView.setLayoutParams(params);
        // An earlier container is not removed here, so call remove before init to avoid stacking
        // two overlays.
        ViewUtil.addView(contentFrameLayout,mBarrageContainerView, ViewUtil.ViewLevel.NONE);

        mBarrageBuilder = new BarrageBuilder(mBarrageContainerView);
    }

    /**
     * 添加弹幕数据项
     * @param s
     */
    public void addItem(String s) {
        if (mBarrageBuilder != null) {
            mBarrageBuilder.buildBarrage(s);
        }
    }

    public void addImgItem(String s,String user) {
        if (mBarrageBuilder != null&&isImageEnable) {
            mBarrageBuilder.buildImageBarrage(s,user);
        }
    }

    public void remove() {
        ViewUtil.removeFromParent(mBarrageContainerView);
        mBarrageContainerView = null;
        mBarrageBuilder = null;
    }

    public void clearAll(){
        isImageEnable = true;
    }

    public void setImageEnable(boolean isImageEnable) {
        this.isImageEnable = isImageEnable;
        HLog.d("BarrageManager","设置图片弹幕开关：isImageEnable：  "+isImageEnable);
        if (mBarrageContainerView!=null&&!isImageEnable){
            // Clears every child, text barrages included.
            mBarrageContainerView.removeAllViews();
        }
    }

}
