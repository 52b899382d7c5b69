/*
 * Hosts the image preview screen: it finds the index label and pager, then passes the launch
 * intent to the preview presenter, which calls back to set the title, fill the pager and update
 * the label. The presenter also listens to page changes, and title bar clicks are translated into
 * its check, confirm and right-text actions.
 */
package com.xh.image.code.preview.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xh.common.base.IMGBaseActivity;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.common.widget.IMGTitleView;
import com.xh.common.widget.photoview.CameraHackyViewPager;
import com.xh.image.R;
import com.xh.image.code.adapter.IMGPreviewAdapter;
import com.xh.image.code.preview.presenter.impl.IMGPreviewPresenter;
import com.xh.image.code.preview.ui.IMGPreviewView;

import java.util.List;

public class IMGPreviewActivity extends IMGBaseActivity<IMGPreviewView, IMGPreviewPresenter> implements IMGPreviewView, View.OnClickListener {

    private IMGTitleView titleView;

    private TextView mIndex;
    private CameraHackyViewPager mViewPager;


    @Override
    public int getLayoutResId() {
        return R.layout.img_activity_preview;
    }

    @Override
    public void initView() {
        titleView = new IMGTitleView(this);
        mIndex = (TextView) findViewById(R.id.tv_index);
        mViewPager = (CameraHackyViewPager) findViewById(R.id.hvp_preview);

        presenter.dealIntent(getIntent());
    }

    @Override
    public IMGPreviewPresenter initPresenter() {
        return new IMGPreviewPresenter();
    }

    @Override
    public void initTitle(IMGTitleSetBuilder builder) {
        titleView.setClickListener(this);
        titleView.setTitleView(builder);
    }

    @Override
    public void initViewPager(List<String> list) {
        IMGPreviewAdapter adapter = new IMGPreviewAdapter(this, list);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(presenter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateIndex(String str) {
        mIndex.setText(str);
    }

    @Override
    public void setCurrentIndex(int index) {
        mViewPager.setCurrentItem(index);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //如果进入单例模式 就会在这里重新处理数据
        presenter.dealIntent(intent);
    }

    @Override
    public void onBackPressed() {
        presenter.finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == titleView.getBack()) {
            onBackPressed();
        } else if (v == titleView.getRightTv()) {
            // When the checkbox is visible (multi mode with choosing), a tap on the right text
            // toggles it by sending the opposite of its current state; otherwise the tap goes to
            // rightClick.
            if (titleView.getRightCheck().getVisibility() == View.VISIBLE) {
                presenter.checked(mViewPager.getCurrentItem(), !titleView.getRightCheck().isChecked());
            } else {
                presenter.rightClick(mViewPager.getCurrentItem(), ((TextView) v).getText().toString());
            }
        } else if (v == titleView.getRightCheck()) {
            // A CheckBox has already toggled itself when its click listener runs, so isChecked
            // here is the new state.
            presenter.checked(mViewPager.getCurrentItem(), ((CheckBox) v).isChecked());
        } else if (v == titleView.getRightBtn()) {
            presenter.sure();
        }
    }

    @Override
    public void errorFinish(Intent intent) {
        // Errors default to result code -10001 and successes to RESULT_OK; the two-argument forms
        // let a caller choose the code.
        errorFinish(intent, -10001);
    }

    @Override
    public void successFinish(Intent intent) {
        successFinish(intent, Activity.RESULT_OK);
    }

    @Override
    public void errorFinish(Intent intent, int resCode) {
        setResult(resCode, intent);
        finish();
    }

    @Override
    public void successFinish(Intent intent, int resCode) {
        setResult(resCode, intent);
        finish();
    }
}
