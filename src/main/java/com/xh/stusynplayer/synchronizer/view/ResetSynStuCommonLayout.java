/*
 * Sync widget that shows the online count as the text "online/max" in a bold DIN typeface inside
 * an inflated layout. Only the two-argument setOnlineNum updates the text. The inherited
 * single-value setters change the stored fields but not what is displayed.
 */
package com.xh.stusynplayer.synchronizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xh.common.util.Utils;
import com.xh.stusynplayer_module.R;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

public class ResetSynStuCommonLayout extends CommonSynLayout {

    private TextView mSynNumTv;

    public ResetSynStuCommonLayout(Context context) {
        this(context, null);
    }

    public ResetSynStuCommonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResetSynStuCommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 设置当前在线的值
     * */
    public void setOnlineNum(int onlineNum,int maxNum) {
        this.onlineNum = onlineNum;
        this.maxNum = maxNum;
        // For example, onlineNum 12 and maxNum 40 display as "12/40".
        mSynNumTv.setText(onlineNum + "/" + maxNum);
    }

    private void initView() {
        // Inflating with this as the parent attaches the layout and returns this view, so
        // contentView below is the whole widget.
        View contentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.reset_syn_stu_common_layout, this);

        mSynNumTv = (TextView) contentView.findViewById(R.id.stu_online_syn_num_tv);
        mSynNumTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));

        // The empty listener makes the widget clickable, so taps on it are consumed here instead
        // of reaching views underneath.
        contentView.setOnClickListener(v -> {

        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
