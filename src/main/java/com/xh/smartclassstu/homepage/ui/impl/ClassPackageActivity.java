/*
 * Shows one class package: it reads the package id and name from the launching intent, titles the
 * screen with the name and hosts a ClassListFragment in DETAIL mode for that package. The filter
 * button opens one of two filter UIs, chosen by a role check: a reused popup whose status and sort
 * codes go to the fragment when it closes, or a general menu of package filter items whose chosen
 * index is saved in preferences. dispatchTouchEvent stores the raw screen position of every
 * touch-down in the static point, and the general menu opens at that point. initView must run
 * first, since it finds the views and attaches the click listeners.
 */
package com.xh.smartclassstu.homepage.ui.impl;

import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.menu.FilterGeneralMenu;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.responsebean.FilterItem;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.homepage.presenter.impl.ClassPackagePresenter;
import com.xh.smartclassstu.homepage.ui.IClassPackageView;
import com.xh.smartclassstu.homepage.widget.ClassPackageDetailFilterPop;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;

public class ClassPackageActivity extends BaseActivity<IClassPackageView, ClassPackagePresenter> implements IClassPackageView, View.OnClickListener {


    public static final String KEY_PACKAGE_NAME = "key_package_name";
    private ImageView ivBack;
    private String foldName;

    /**
     * Static, so every instance shares it; it is written on each ACTION_DOWN and read when the
     * general filter menu is shown.
     */
    public static Point point = new Point();

    @Override
    protected void netWorkChange(boolean isNetWorkAvailable, int netState) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_class_package_detail;
    }

    @Override
    public void initView() {
        // Restores the last chosen index of the general filter menu, or 0 if none was saved;
        // itemSelected writes it back under the same key.
        defaultPosition = XHSPUtil.get("stu_package_order_position",0);
        ivFilter = (ImageView) generateFindViewById(R.id.iv_filter);
        tvTitle = (TextView) generateFindViewById(R.id.tv_title);
        ivBack = (ImageView) generateFindViewById(R.id.iv_back);
        // The intent must carry a "bundle" extra holding the package id and the name under
        // KEY_PACKAGE_NAME.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        packageId = bundle.getString("key_package_id");
        String name = bundle.getString(KEY_PACKAGE_NAME);
        foldName = name;
        tvTitle.setText(name);
        // After the activity is recreated, the fragment manager restores the fragment itself, so
        // this lookup stops a second copy from being added to the container.
        classListFragment = (ClassListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (classListFragment == null) {
            classListFragment = ClassListFragment.getClassListFragmentByType(ClassListFragment.FragmentType.DETAIL, packageId, null);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, classListFragment).commit();
        }
        initListener();
    }

    private int defaultPosition;
    private ClassListFragment classListFragment;
    private String packageId = "";

    private void initListener() {
        ivFilter.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public ClassPackagePresenter initPresenter() {
        return new ClassPackagePresenter(this);
    }

    private ImageView ivFilter;
    private TextView tvTitle;
    private ClassPackageDetailFilterPop classPackageDetailFilterPop;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_filter) {
            showFilterView();
        }
    }

    private void showFilterView() {
        if (userNewFilter()) {
            if (classPackageDetailFilterPop == null) {
                // Built only on the first tap and then reused, so the dismiss listener is attached
                // once and the popup keeps its last choices.
                classPackageDetailFilterPop = new ClassPackageDetailFilterPop(this);
                classPackageDetailFilterPop.setOnDismissListener(() -> {
                    int statusCode = classPackageDetailFilterPop.getStatusCode();
                    int sortCode = classPackageDetailFilterPop.getSortCode();

                    // Status 1 with sort 3 counts as the unfiltered state and shows the default
                    // icon; any other pair, such as status 1 with sort 2, shows the active-filter
                    // icon.
                    if (statusCode == 1 && sortCode == 3) {
                        ivFilter.setImageResource(R.drawable.icon_default_more);
                    } else {
                        ivFilter.setImageResource(R.drawable.icon_filter_already);
                    }
                    // Runs on every dismiss, so the fragment gets the codes even when they did not
                    // change.
                    classListFragment.setNewFilterLimit(statusCode, sortCode);
                });

            }
            classPackageDetailFilterPop.show(ivFilter);
        }else{
            ArrayList<FilterItem> items = FilterItemsAbilitiesHelper.getInstance().getPackageFilterItems();
            // With no filter items, a short toast is shown and no menu opens.
            if(Utils.isListEmpty(items)){
                ToastUtils.showShort("筛选条件为空");
                return;
            }
            final FilterGeneralMenu filterGeneralMenu = new FilterGeneralMenu(Utils.getContext(), ivFilter);
            filterGeneralMenu.initData(items,defaultPosition);
            filterGeneralMenu.setOnItemSelectedListener(new FilterGeneralMenu.OnItemSelectedListener() {
                @Override
                public void itemSelected(int position, FilterItem filterItem) {
                    // Items of type -1 change nothing: the index is not saved and the fragment is
                    // not filtered again.
                    if (filterItem.getType() != -1) {
                        defaultPosition = position;
                        XHSPUtil.put("stu_package_order_position", defaultPosition);
                        classListFragment.setPackageFilter(filterItem);
                    }
                }

                @Override
                public void onDialogDismiss() {
                }
            });
            // The click fires on ACTION_UP, after dispatchTouchEvent has already stored the
            // touch-down that started it, so the menu opens where the user tapped.
            filterGeneralMenu.show(point);
        }
    }

    /**
     * True picks the popup filter, false the general menu.
     */
    private boolean userNewFilter() {
        return RoleJudgmentHelper.getInstance().isBaiFenYunApp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获取触摸动作，如果ACTION_DOWN，记录坐标
        if(ev.getAction()== MotionEvent.ACTION_DOWN){
            point.x = (int)ev.getRawX();
            point.y = (int)ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }
}
