/*
 * Shows the reviews of one classroom and lets the user mark several of them and generate them
 * together; the classroom name and id come from intent extras. initView asks the presenter for the
 * list, and the presenter answers through onReviewListUpdate, setBottomBarVisible and
 * onSelectCountChanged. Item taps, cancel and generate pass the adapter's current data to the
 * presenter. The activity then redraws the affected rows. back, cancel and generate take a View,
 * matching a click-handler signature. onTaskCreated shows a toast and closes the screen.
 */
package com.xh.pdf.ui.impl.tea;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ppt_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.OneDrawableUnits;
import com.xh.pdf.adapter.CloudBeanReviewListAdapter;
import com.xh.pdf.http.bean.res.CloudBeanTeaReviewListResBean;
import com.xh.pdf.presenter.impl.SelectCloudBeanReviewListPresenter;
import com.xh.pdf.ui.ISelectCloudBeanReviewListView;

import java.util.List;
import java.util.Locale;

public class SelectCloudBeanReviewListActivity
        extends BaseActivity<ISelectCloudBeanReviewListView, SelectCloudBeanReviewListPresenter>
        implements ISelectCloudBeanReviewListView {

    /**
     * Created with null data, so the list stays empty until onReviewListUpdate supplies rows.
     */
    private CloudBeanReviewListAdapter adapter = new CloudBeanReviewListAdapter(null);
    public static final String CLASS_NAME = "className";
    public static final String CLASSROOM_ID = "classroomId";
    private TextView tvClassName;
    private TextView tvCancel;
    private TextView tvGenerate;
    private ViewGroup ll_bottom;
    private RecyclerView rvReview;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_select_cloud_bean_review_list;
    }

    @Override
    public void initView() {
        String className = getIntent().getStringExtra(CLASS_NAME);
        tvClassName = findViewById(R.id.tv_class_name);
        tvClassName.setText(className);
        rvReview = findViewById(R.id.rv_cloud_bean_review);
        rvReview.setAdapter(adapter);
        tvCancel = findViewById(R.id.tv_cloud_bean_review_cancel);
        Drawable drawableOther = OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_cloud_bean_bg_review_cancel);
        tvCancel.setBackground(drawableOther);
        ll_bottom = findViewById(R.id.ll_bottom);
        Drawable drawableGen = OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_cloud_bean_bg_review_generate);
        tvGenerate = findViewById(R.id.tv_cloud_bean_review_generate);
        tvGenerate.setBackground(drawableGen);
        // The id is stored in the classroomId field before the fetch below uses it.
        classroomId = getIntent().getStringExtra(CLASSROOM_ID);
        adapter.setEmptyView(R.layout.layout_empty_class, (ViewGroup) getWindow().getDecorView());
        initListener();
        presenter.fetchCloudBeanReviewList(classroomId);
    }

    private void initListener() {
        // The lambda's adapter parameter shadows the field. After invertSelect only the tapped row
        // is redrawn.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            presenter.invertSelect(position, adapter.getData());
            adapter.notifyItemChanged(position);
        });
    }

    String classroomId;

    public void back(View view) {
        finish();
    }

    public void cancel(View view) {
        presenter.cancelAll(adapter.getData());
        // The whole list is redrawn because cancelAll receives every item.
        adapter.notifyDataSetChanged();
    }

    public void generate(View view) {
        presenter.generateReviewList(adapter.getData());
    }

    @Override
    public SelectCloudBeanReviewListPresenter initPresenter() {
        return new SelectCloudBeanReviewListPresenter();
    }

    @Override
    public void onReviewListUpdate(List<CloudBeanTeaReviewListResBean.DataBean> dataBeans) {
        adapter.setNewData(dataBeans);
    }

    @Override
    public void setBottomBarVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's space, so the list's layout does not shift
        // when the bar hides.
        ll_bottom.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onSelectCountChanged(int selectCount) {
        // Locale.CHINA fixes the number formatting; a count of 3 gives "生成 3 条作业回顾".
        tvGenerate.setText(String.format(Locale.CHINA, "生成 %d 条作业回顾", selectCount));
    }

    @Override
    public void onTaskCreated() {
        showToast("创建成功");
        finish();
    }

    @Override
    protected void netWorkChange(boolean reachable, int level) {

    }
}
