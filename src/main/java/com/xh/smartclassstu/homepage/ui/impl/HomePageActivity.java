/*
 * Student home screen that, half a second after its first resume, binds its views, picks a
 * calendar or list layout from the supportCalendar intent extra, shows one of two fragments in a
 * shared container, wires listeners and a broadcast receiver, requests a classroom sync unless
 * offline, initializes several singleton managers and finally hands any classroomId from the
 * launch URI to the presenter. The fragments are found again by the tags HomeFragment_0 (calendar)
 * and HomeFragment_1 (list), so switching tabs hides one and shows or creates the other. Clicks,
 * key presses and enter_class_detail messages go to the presenter, the filter callback forwards to
 * the fragments, and the IEditStatusView methods update the TopEditView bar. onDestroy unregisters
 * the receiver, clears three of the managers and tears down the presenter.
 */
package com.xh.smartclassstu.homepage.ui.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xh.authority.AppPermissionManager;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.livechat.util.VolumeChangeManagerHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.wifipower.WifiPowerManager;
import com.xh.common.base.AppModeManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.receiver.PlatformExitOrLoginReceiver;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.filecheck.FileCheckManager;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.FilterItem;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.homepage.ClassListConfig;
import com.xh.smartclassstu.homepage.presenter.impl.HomePagePresenter;
import com.xh.smartclassstu.homepage.ui.IHomePageView;
import com.xh.smartclassstu.homepage.widget.TopEditView;
import com.xh.smartclassstu.personalcenter.ui.impl.StudentPersonalCenterActivity;
import com.xh.smartclassstu.searchclassroom.ui.impl.SearchClassRoomActivity;
import com.zalnerex.service.ServiceStatus;
import com.zalnerex.service.box.BoxServer;

import java.util.Map;

public class HomePageActivity extends BaseActivity<IHomePageView, HomePagePresenter> implements IHomePageView, View.OnClickListener,ICalendarDateListener,IEditStatusView {
    private static final String TAG="HomePageActivity";
    /**
     * Raw screen coordinates of the most recent ACTION_DOWN, written in dispatchTouchEvent; being
     * public and static, it is shared by all instances and readable from other classes.
     */
    public static  Point point=new Point();
    /**
     * Full class list fragment, tagged HomeFragment_1; null until checkFragment first adds or
     * finds it, so every use checks for null.
     */
    private ClassListFragment allClassFragment;
    /**
     * Calendar fragment, tagged HomeFragment_0; only created when the calendar layout is enabled
     * and the day tab is chosen.
     */
    private ClassCalendarFragment calendarFragment;
    private View tvHomeTitle;
    private ImageView ivFilter;
    private View tvHide;
    private ImageView ivPersonalLeft;
    private ImageView ivPersonalRight;
    private ImageView ivSearch;
    private View ivSupperStuTag,ivSupperStuTagLeft;
    private View llTitle;
    private View llViewSelector;
    private ImageView ivHelper;
    private View rlExplain;
    private ImageView ivExplain;
    private ImageView ivExplainClose;
    private TextView tvChooseDay;
    private View tvAllClass;
    private View viewDirectAll;
    private View viewDirectDay;
    private TopEditView topEditView;
    /**
     * Read once from the supportCalendar intent extra (default false) during the delayed init;
     * isSupportCalendarView returns it and every layout choice branches on it.
     */
    private boolean supportCalendar;
    @Override
    public HomePagePresenter initPresenter() {
        return new HomePagePresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.student_home_page_activity_new;
    }

    @Override
    public boolean nativeStatusBarIsDark() {
        return false;
    }

    /**
     * Created in registerBroadcastReceiver during the delayed init, so it stays null if the
     * activity is destroyed before that runnable ran.
     */
    private PlatformExitOrLoginReceiver mExitOrLoginReceiver;


    /**
     * The null check skips unregistering when the delayed init never ran, since unregistering a
     * receiver that was never registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        if (mExitOrLoginReceiver != null){
            unregisterReceiver(mExitOrLoginReceiver);
        }
        VolumeChangeManagerHelper.getInstance(this).clean();
        WifiPowerManager.getInstance().clearAll();
        super.onDestroy();
        presenter.onDestroy();
        FileCheckManager.getInstance().clearAll();
    }



    @Override
    public void initView() {
    }
    /**
     * Guards the delayed init in onPostResume so views, listeners, the receiver and the SDK
     * managers are set up a single time, although onPostResume fires on every resume.
     */
    private boolean checkScheme=false;
    /**
     * Defers all view binding and setup by 500 ms on the shared handler; later resumes post the
     * same runnable, which does nothing once checkScheme is true.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        Utils.sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!checkScheme){
                    tvHomeTitle=generateFindViewById(R.id.tvHomeTitle);
                    ivFilter=(ImageView) generateFindViewById(R.id.ivFilter);
                    tvHide=generateFindViewById(R.id.tvHide);
                    ivPersonalLeft=(ImageView) generateFindViewById(R.id.iv_person_center_left);
                    ivPersonalRight=(ImageView) generateFindViewById(R.id.iv_person_center_right);
                    ivSearch=(ImageView)generateFindViewById(R.id.ivSearch);
                    ivSupperStuTag=generateFindViewById(R.id.iv_super_student);
                    ivSupperStuTagLeft=generateFindViewById(R.id.iv_super_student_left);
                    llViewSelector=generateFindViewById(R.id.ll_view_selector);
                    llTitle=generateFindViewById(R.id.ll_title);
                    ivHelper=(ImageView)generateFindViewById(R.id.iv_help);
                    rlExplain=generateFindViewById(R.id.rl_explain);
                    ivExplain=(ImageView) generateFindViewById(R.id.iv_explain);
                    if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                        ivExplain.setImageResource(R.mipmap.icon_use_explain);
                    }

                    ivExplainClose=(ImageView) generateFindViewById(R.id.iv_explain_close);
                    tvChooseDay=(TextView)generateFindViewById(R.id.tv_choose_day);
                    tvAllClass=generateFindViewById(R.id.tv_all_text);
                    viewDirectAll=generateFindViewById(R.id.view_direct_all);
                    viewDirectDay=generateFindViewById(R.id.view_direct_day);
                    topEditView=(TopEditView) generateFindViewById(R.id.top_edit_view);
                    // Must be read before initViewStatus and checkFragment, both of which branch
                    // on isSupportCalendarView.
                    supportCalendar=getIntent().getBooleanExtra("supportCalendar",false);
                    initViewStatus();
                    // Shows the default tab: with the calendar layout this is the day calendar,
                    // otherwise position 0 still ends in the full list branch.
                    checkFragment(0);
                    initListener();
                    initData();
                    initModuleSdk();
                    // Runs after the views and presenter calls above, so a classroom id from the
                    // launch URI reaches the presenter only once the screen is set up.
                    checkScheme(getIntent());
                    checkScheme=true;
                }

            }
        },500);
    }

    /**
     * Reads the classroomId query parameter of the intent's data URI, e.g. a URI ending in
     * ?classroomId=42 yields 42, wraps it in an otherwise empty ClassRoomDetail and asks the
     * presenter to check that classroom; a missing URI, missing parameter or empty value does
     * nothing.
     */
    private void checkScheme(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String classRoomId = uri.getQueryParameter("classroomId");
            if (!TextUtils.isEmpty(classRoomId)) {
                ClassRoomDetail classRoomDetail = new ClassRoomDetail();
                classRoomDetail.setClassroomId(classRoomId);
                presenter.checkOutClassRoomStatus(classRoomDetail);
            }
        }

    }

    /**
     * Switches the shared container between the calendar (position 0) and the full list (any other
     * position) in one transaction. The chosen tab's label is disabled, the other enabled, and
     * only the marker under the chosen tab is shown. Example: with supportCalendar false, position
     * 0 takes the else branch, so the list appears while the day label is disabled.
     */
    public void checkFragment(int position) {
        boolean chooseDay=position==0;
        tvAllClass.setEnabled(chooseDay);
        tvChooseDay.setEnabled(!chooseDay);
        viewDirectAll.setVisibility(chooseDay?View.GONE:View.VISIBLE);
        viewDirectDay.setVisibility(!chooseDay?View.GONE:View.VISIBLE);
        int tagCodition = 0;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if(isSupportCalendarView()&& chooseDay){
            if (allClassFragment==null){
                // Re-finds the list fragment by tag when the field is null, such as after the
                // system recreated the activity, so an existing instance is hidden instead of
                // overlapping the calendar.
                allClassFragment = (ClassListFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment_1");
            }
            if (allClassFragment!=null){
                transaction.hide(allClassFragment);
            }
            // Looking the calendar up by tag before creating it keeps one instance per tag across
            // repeated tab switches.
            calendarFragment = (ClassCalendarFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment_" + tagCodition);
            if (calendarFragment == null) {
                calendarFragment = ClassCalendarFragment.newInstance();
                transaction.add(R.id.fl_container, calendarFragment, "HomeFragment_" + tagCodition);
            } else {
                transaction.show(calendarFragment);
            }
        }else {
            if (calendarFragment==null) calendarFragment = (ClassCalendarFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment_0");
            if (calendarFragment!=null)  transaction.hide(calendarFragment);
            tagCodition = 1;
            allClassFragment = (ClassListFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment_" + tagCodition);
            if (allClassFragment == null) {
                // Created once with type ALL, an empty string and null; later switches reuse it
                // through the else branch.
                allClassFragment = ClassListFragment.getClassListFragmentByType(ClassListFragment.FragmentType.ALL, "",null);
                transaction.add(R.id.fl_container, allClassFragment, "HomeFragment_" + tagCodition);
            } else {
                // Tells the existing list its tab was chosen again before showing it.
                allClassFragment.tabClick();
                transaction.show(allClassFragment);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after state was saved, at the
        // cost of losing this transaction if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }
    /**
     * 初始化界面元素
     */
    private void initViewStatus() {
        // The calendar layout shows the view selector, left personal icon and left super-student
        // tag and hides the title row, the list layout the reverse; search and hide appear only
        // when the role helper's app check is false, the guide only when it is true.
        ivPersonalLeft.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.teacher_personcenter_icon));
        ivPersonalRight.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.teacher_personcenter_icon));
        ivHelper.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.icon_help_use));
        ivSearch.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.teacher_search_icon));
        ivSearch.setVisibility(isSupportSearch()?View.VISIBLE:View.GONE);
        llViewSelector.setVisibility(isSupportCalendarView()?View.VISIBLE:View.GONE);
        llTitle.setVisibility(isSupportCalendarView()?View.GONE:View.VISIBLE);
        ivSupperStuTag.setVisibility(SuperRoleConfig.isSuperStu()&&!isSupportCalendarView()? View.VISIBLE:View.GONE);
        ivSupperStuTagLeft.setVisibility(SuperRoleConfig.isSuperStu()&&isSupportCalendarView()? View.VISIBLE:View.GONE);
        ivPersonalLeft.setVisibility(isSupportCalendarView()?View.VISIBLE:View.GONE);
        ivPersonalRight.setVisibility(isSupportCalendarView()?View.GONE:View.VISIBLE);
        tvHide.setVisibility(isSupportHide()?View.VISIBLE:View.GONE);
        if(isSupportPlayGuide()){
            // INVISIBLE rather than GONE keeps the help icon in the layout, so doAnimation can
            // read its screen position as the banner's end point; the banner shows until the
            // explain flag is saved.
            ivHelper.setVisibility(ClassListConfig.getExplainConfig()?View.VISIBLE:View.INVISIBLE);
            rlExplain.setVisibility(ClassListConfig.getExplainConfig()?View.GONE:View.VISIBLE);
        }
    }


    private void initData() {
        // In offline mode no classroom sync is requested.
        if (AppModeManager.getInstance().isOffLine()) {
            return;
        }
        presenter.getSyncClassroomList();
    }




    private void initListener() {
        // Long-pressing the title starts the network-speed service; returning false leaves the
        // long press unconsumed.
        tvHomeTitle.setOnLongClickListener(v -> {
            StartServiceHelper.getInstance().startNetSpeedService();
            return false;
        });
        ivFilter.setOnClickListener(this);
        ivPersonalRight.setOnClickListener(this);
        ivPersonalLeft.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        tvHide.setOnClickListener(this);
        ivHelper.setOnClickListener(this);
        ivExplain.setOnClickListener(this);
        // Registering inside the one-time init pairs this receiver with the single unregister in
        // onDestroy.
        registerBroadcastReceiver();
        tvChooseDay.setOnClickListener(this);
        tvAllClass.setOnClickListener(this);
        ivExplainClose.setOnClickListener(this);
        // The edit bar's select-all toggle and cancel act only on the list fragment; cancel also
        // hides the bar.
        topEditView.setOnCallBackListener(new TopEditView.OnEditChangeListener() {
            @Override
            public void onCheckChange(boolean checked) {
                if(allClassFragment!=null){
                    allClassFragment.setAllSelectStatus(checked);
                }
            }

            @Override
            public void onCancelClick() {
                topEditView.setVisibility(View.GONE);
                if(allClassFragment!=null) allClassFragment.cancelEditMode();
            }
        });
    }

    /**
     * FileCheckManager gets the base file path here; onDestroy later clears FileCheckManager,
     * VolumeChangeManagerHelper and WifiPowerManager.
     */
    private void initModuleSdk() {
        //init Box
        initBox();
        FileCheckManager.getInstance().init(FilePathUtil.getZalneRexFileBasePath());
        ScreenRecordManager.getInstance().init();
        AppPermissionManager.getInstance().init();
        VolumeChangeManagerHelper.getInstance(this).init();
        WifiPowerManager.getInstance().init();
    }

    /**
     * Asks BoxServer for the box status and only logs it: one debug line per service with its type
     * and enabled flag, or one line when the map is empty. Called at init and again from
     * netWorkChange whenever the network returns.
     */
    private void initBox() {
        BoxServer.getInstance().checkBoxStatus(cluster -> {
            Map<String, ServiceStatus> statusMap = cluster.getServiceStatusMap();
            if (statusMap.isEmpty()) {
                HLog.d(TAG,"statusMap.isEmpty");
            } else {
                for (ServiceStatus status : statusMap.values()) {
                    HLog.d(TAG,"checkBoxStatus = " + status.getServerType() + " : " +
                            status.isEnable());
                }
            }
        });
    }

    /**
     * Listens for two platform actions; what happens on them is up to PlatformExitOrLoginReceiver.
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xh.launcher.exit");
        filter.addAction("com.zalnerex.cpvd.session.reset.success");
        mExitOrLoginReceiver = new PlatformExitOrLoginReceiver();
        registerReceiver(mExitOrLoginReceiver, filter);
    }

    @Override
    public ImageView getIvFilter() {
        return ivFilter;
    }

    @Override
    public void callBackFilterLimit(FilterItem filterItem) {
        // Passes the filter to whichever fragments already exist; a fragment not yet created gets
        // no filter.
        if(allClassFragment!=null)allClassFragment.setFilterLimit(filterItem);
        if(calendarFragment!=null)calendarFragment.setClassNameLimit(filterItem);
    }

    /**
     * Tab switches and guide actions run before the network check, so they work without a
     * connection; hide list, personal center, search and the filter menu return early when not in
     * offline mode and the network check reports no network.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_choose_day) {
            checkFragment(0);
        }else if (view.getId() == R.id.tv_all_text){
            checkFragment(1);
        }else if (view.getId()==R.id.iv_explain_close){
            doAnimation();
        }else if (view.getId()==R.id.iv_explain){
            // Saving the explain flag first means initViewStatus on a later launch shows the help
            // icon and hides the banner.
            ClassListConfig.setExplainConfig(true);
            ivHelper.setVisibility(View.VISIBLE);
            rlExplain.setVisibility(View.GONE);
            presenter.playStuGuideVideo();
        }else if(view.getId()==R.id.iv_help){
            presenter.playStuGuideVideo();
        }
        if (!AppModeManager.getInstance().isOffLine() && NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus)) {
            return;
        }
        if (view.getId() == R.id.tvHide) {
            launcher(this, HideListActivity.class, null);
        } else if (view.getId() == R.id.iv_person_center_right||view.getId()==R.id.iv_person_center_left) {
            launcher(this, StudentPersonalCenterActivity.class, null);
        } else if (view.getId() == R.id.ivSearch) {
            launcher(this, SearchClassRoomActivity.class, null);
        } else if (view.getId() == R.id.ivFilter) {
            presenter.showFilterMenu();
        }

    }

    /**
     * The IEditStatusView methods drive the TopEditView bar and need the delayed init to have
     * bound topEditView.
     */
    @Override
    public void setNum(String num) {
        topEditView.setChooseNum(num);
    }

    @Override
    public void setCheckAll(boolean check) {
        topEditView.setChecked(check);
    }

    @Override
    public void setEditStatus(boolean select) {
        topEditView.setVisibility(select?View.VISIBLE:View.GONE);
    }

    @Override
    public boolean isCheckAll() {
        return topEditView.isCheckAll();
    }


    /**
     * Flies the explain banner to the help icon over 500 ms, shrinking it to 30% about its
     * top-left pivot while the icon fades in; the banner fades only past halfway. Example: start
     * (100, 800) and end (1000, 100) give distanceX 900, distanceY -700, distance 1140; at ratio
     * 0.5 the banner is at scale 0.65 shifted (450, -350) with icon alpha 0.5, and at ratio 0.75
     * banner alpha is 0.5.
     */
    private void doAnimation() {
        int startLocation[] = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        ivExplain.getLocationOnScreen(startLocation);// 获取按钮在屏幕的绝对坐标
        int startX = startLocation[0], startY = startLocation[1];
        HLog.d(TAG,"startX="+startX+",startY="+startY);
        int endLocation[] = new int[2];
        ivHelper.getLocationOnScreen(endLocation);
        int endX=endLocation[0];
        int endY=endLocation[1];
        HLog.d(TAG,"endX="+endX+",endY="+endY);
        int distanceX=endX-startX;
        int distanceY=endY-startY;
        HLog.d(TAG,"distanceX="+distanceX+",distanceY="+distanceY);
        // The straight-line length is animated only to derive a 0 to 1 ratio; both axes move by
        // that ratio, so the path is a straight line.
        int distance = (int) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, distance);
        valueAnimator.setDuration(500);
        rlExplain.setPivotX(0);
        rlExplain.setPivotY(0);
        ivHelper.setVisibility(View.VISIBLE);
        ivHelper.setAlpha(0);
        valueAnimator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            float ration = animatedValue / distance;
            HLog.d("ration",ration+"");
            rlExplain.setScaleX(1f - 0.7f * ration);
            rlExplain.setScaleY(1f - 0.7f * ration);
            rlExplain.setTranslationY(distanceY * ration);
            rlExplain.setTranslationX(distanceX * ration);
            if(ration>0.5){
                rlExplain.setAlpha((1 - ration)/0.5f);
            }
            ivHelper.setAlpha( ration);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivHelper.setVisibility(View.VISIBLE);
                ivHelper.setAlpha(1);
                // Saving the flag at the end makes closing the banner record it the same way
                // tapping it does.
                ClassListConfig.setExplainConfig(true);
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void netWorkChange(boolean netStatus, int netType) {
        // Re-checks the box status each time the network becomes available; losing it does nothing
        // here.
        if (netStatus) {
            initBox();
        }
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        // The payload must be a ClassRoomDetail; it reaches the presenter in offline mode or when
        // getHasNoNetWorkStatus returns false, and is dropped otherwise.
        if(action.equals("enter_class_detail")) {
            if(AppModeManager.getInstance().isOffLine()||!getHasNoNetWorkStatus())presenter.checkOutClassRoomStatus((ClassRoomDetail) object);
        }
    }

    @Override
    protected boolean onMyKeyDown(int keyCode, KeyEvent event) {
        // The presenter's return value decides whether the key counts as consumed.
        return presenter.onKeyDown(keyCode,event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN updates the static point, so it holds where the current gesture began,
        // recorded before normal dispatch.
        if (ev.getAction()==MotionEvent.ACTION_DOWN){
            point.x=(int) ev.getRawX();
            point.y=(int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否支持日历样式
     * @return
     */
    public boolean isSupportCalendarView(){return supportCalendar;}

    /**
     * 是否支持学生操作指南
     * @return
     */
    public boolean isSupportPlayGuide(){return RoleJudgmentHelper.getInstance().isBaiFenYunApp();}

    /**
     *是否支持搜索
     * @return
     */
    private boolean isSupportSearch(){return !RoleJudgmentHelper.getInstance().isBaiFenYunApp();}

    /**
     * 是否支持隐藏功能
     * @return
     */
    private boolean isSupportHide(){return !RoleJudgmentHelper.getInstance().isBaiFenYunApp();}

    @Override
    public void onDateChange(String time) {
        // Shows the calendar's selected date string on the day tab label.
        tvChooseDay.setText(time);
    }
}
