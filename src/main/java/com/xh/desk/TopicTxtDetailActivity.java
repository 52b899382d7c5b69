/*
 * Shows one block of text, passed in through the Intent extra named by KEY, with a back icon that
 * closes the screen. The presenter is an anonymous XhBasePresenter whose attach and detach only
 * call the base versions, and network changes are ignored.
 */
package com.xh.desk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.OneDrawableUnits;
import com.xh.xhcore.common.base.XhBasePresenter;

public class TopicTxtDetailActivity extends BaseActivity {

    public static final String KEY = "key";

    @Override
    public int getLayoutResId() {
        return R.layout.desk_topic_txt_detail;
    }

    @Override
    public void initView() {
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon));
        ivBack.setOnClickListener(v -> finish());
        TextView tvDeskTopic = findViewById(R.id.tv_desk_topic);
        // getStringExtra yields null when KEY is absent, and TextView shows null as empty text.
        tvDeskTopic.setText(getIntent().getStringExtra(KEY));
    }

    @Override
    public XhBasePresenter initPresenter() {
        return new XhBasePresenter() {
            @Override
            public void attach(Object mView) {
                super.attach(mView);
            }

            @Override
            public void detach() {
                super.detach();
            }
        };
    }

    @Override
    protected void netWorkChange(boolean isConnected, int netType) {

    }
}
