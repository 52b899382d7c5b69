/*
 * Drives the student home screen. It passes classroom-status checks to a StuHomePresenterProxy and
 * shows the filter popup anchored on the view's filter icon. It also fetches synchronized
 * classrooms, then opens the single one or shows a chooser. The last chosen filter index lives in
 * defaultPosition, which both preselects the menu and picks the icon image through
 * setFilterOperInfo. Back presses need two taps within TIME_INFO milliseconds to exit, and
 * onDestroy clears the proxy.
 */
package com.xh.smartclassstu.homepage.presenter.impl;

import android.view.KeyEvent;

import com.xh.business_module.desktophelper.ClassRoomGetSyncClassroomHelper;
import com.xh.business_module.menu.FilterGeneralMenu;
import com.xh.business_module.schoolmode.stu.schoolmodel.StuHomePresenterProxy;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ExitApp;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.FilterItem;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.helper.NoviceVideoHelper;
import com.xh.smartclassstu.homepage.presenter.IHomePagePresenter;
import com.xh.smartclassstu.homepage.ui.IHomePageView;
import com.xh.smartclassstu.homepage.ui.impl.HomePageActivity;
import com.xh.syncclass.ChooseSyncClassDialog;
import com.xh.view.util.DisplayUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;

/**
 * 学生个人首页
 */
public class HomePagePresenter extends XhBasePresenter<IHomePageView> implements IHomePagePresenter {

    /**
     * Window in milliseconds within which a second back press exits the app; onKeyDown compares
     * the gap between presses against it.
     */
    public static final int TIME_INFO = 2000;
    // pop初始化默认选择的项
    private int defaultPosition = 0;

    private final StuHomePresenterProxy mStuHomePresenterProxy;
    private IHomePageView homePageView;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint, because the current time minus 0 is far above 2000.
     */
    private long exitTime = 0;

    public HomePagePresenter(IHomePageView homePageView) {
        this.homePageView = homePageView;
        mStuHomePresenterProxy = new StuHomePresenterProxy();
    }

    @Override
    public void checkOutClassRoomStatus(ClassRoomDetail mClassroom) {
        // Calls the proxy only when the view from the base class is present.
        if (mViewIsNull()) return;
        mStuHomePresenterProxy.checkOutClassRoomStatus(mClassroom);
    }

    @Override
    public void showFilterMenu() {
        if (mViewIsNull()) {
            return;
        }
        // An empty filter list shows a toast and returns before the icon is changed, so the icon
        // keeps its current image.
        ArrayList<FilterItem> items = FilterItemsAbilitiesHelper.getInstance().getFilterItems();
        if (Utils.isListEmpty(items)) {
            ToastUtils.showShort("筛选条件为空");
            return;
        }
        // The icon switches to the checked image while the menu is open. Both selection and
        // dismissal restore it through setFilterOperInfo.
        homePageView.getIvFilter().setImageResource(R.drawable.home_checked);
        FilterGeneralMenu menu = new FilterGeneralMenu(Utils.getContext(), homePageView.getIvFilter());

        menu.setMenuWidth(DisplayUtil.dp2px(Utils.getContext(), 200));
        menu.setItemHeight(DisplayUtil.dp2px(Utils.getContext(), 54));
        menu.setContentAlign(FilterGeneralMenu.ALIGN_LEFT);
        // Passing defaultPosition preselects the choice made the last time the menu was used.
        menu.initData(items, defaultPosition);
        menu.setOnItemSelectedListener(new FilterGeneralMenu.OnItemSelectedListener() {
            @Override
            public void itemSelected(int position, FilterItem selectItem) {
                // The position is stored before setFilterOperInfo runs so the icon reflects the
                // new choice. Choosing index 0 shows home_select, and index 3 shows home_selected.
                defaultPosition = position;
                setFilterOperInfo();
                if (!mViewIsNull()) {
                    homePageView.callBackFilterLimit(selectItem);
                }
            }

            @Override
            public void onDialogDismiss() {
                // Closing without choosing puts back the image for the previously stored position.
                setFilterOperInfo();
            }
        });
        //修改popWindow窗体显示的位置
        menu.show(HomePageActivity.point);
    }

    @Override
    public void checkVideoResource() {
        NoviceVideoHelper checkSyncClass = new NoviceVideoHelper();
        checkSyncClass.checkVideoResource();
    }

    @Override
    public void getSyncClassroomList() {
        ClassRoomGetSyncClassroomHelper.getInstance().getSyncClassroom(new ClassRoomGetSyncClassroomHelper.IGetSyncClassroomListener() {
            @Override
            public void callBackSyncClassRoomList(ArrayList<ClassRoomDetail> detailArrayList) {
                // Exactly one synchronized classroom is sent straight on as an
                // "enter_class_detail" message. Any other count opens ChooseSyncClassDialog on the
                // top activity.
                if (detailArrayList.size() == 1) {
                    ContextMessage.sendMsg("enter_class_detail", detailArrayList.get(0));
                } else {
                    // The cast requires the top activity to be a BaseActivity; any other activity
                    // type throws ClassCastException here.
                    BaseActivity baseActivity = (BaseActivity) ContextMessage.getTopActivity();
                    ChooseSyncClassDialog chooseSyncClassDialog = new ChooseSyncClassDialog();
                    if (!chooseSyncClassDialog.isAdded()) {
                        chooseSyncClassDialog.show(baseActivity.getSupportFragmentManager(), "chooseSyncClassDialog");
                    }
                }
            }

            @Override
            public void callBackNoSyncClassRoomList() {
                // 没有同步课堂时，未播放过新手引导视频则自动播放
                boolean noviceVideo = XHSPUtil.getBoolean("NoviceVideo");
                HLog.d("tag_dev", "是否自动播放听课说明 noviceVideo： " + noviceVideo);
                if (!noviceVideo) {
                    checkVideoResource();
                }
            }
        });

    }


    /**
     * 根据筛选条件设置界面展示
     */
    public void setFilterOperInfo() {
        // Index 0 gives the plain image, and any other index gives the selected image.
        if (defaultPosition == 0) {
            homePageView.getIvFilter().setImageResource(R.drawable.home_select);
        } else {
            homePageView.getIvFilter().setImageResource(R.drawable.home_selected);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back-key ACTION_DOWN events count. Example: a press at 10000 ms with exitTime 0
        // gives a gap of 10000, which is above 2000, so the hint shows and exitTime becomes 10000.
        // A press at 11500 gives a gap of 1500 and exits, while a press at 12500 instead gives
        // 2500 and shows the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {  //双击退出
            if ((System.currentTimeMillis() - exitTime) > TIME_INFO) {
                homePageView.showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                ExitApp.exitApp();
            }
        }
        // Returns true for every key code and action, not just for back presses.
        return true;
    }

    /**
     * Tests the mView inherited from XhBasePresenter, not the homePageView field set by the
     * constructor.
     */
    public boolean mViewIsNull() {
        return mView == null;
    }

    @Override
    public void onDestroy() {
        // Only the proxy is cleared; homePageView and defaultPosition keep their values.
        mStuHomePresenterProxy.clearAll();
    }

    /**
     * 播放学生端引导
     */
    public void playStuGuideVideo() {
        // Unlike the path through callBackNoSyncClassRoomList, this plays the guide without
        // checking the "NoviceVideo" flag.
        checkVideoResource();
    }

}
