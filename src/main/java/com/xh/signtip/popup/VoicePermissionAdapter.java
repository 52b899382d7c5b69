/*
 * Shows one row per VoicePermissionBean, with its name, an on/off switch and a divider that is
 * hidden on the last row. The constructor keeps the caller's list reference, so later changes to
 * that list appear after a notify call. When the user flips a switch, the holder reports the bean
 * to the listener only if the new checked state differs from the bean's isOpen. The holder never
 * changes the bean itself, so the switch and the bean can differ until the owner updates the bean
 * and rebinds.
 */
package com.xh.signtip.popup;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.signtip.bean.VoicePermissionBean;

import java.util.List;

public class VoicePermissionAdapter extends RecyclerView.Adapter<VoicePermissionAdapter.ViewHolder> {
    private static final String TAG = "VoicePermissionAdapter";

    private Context mContext;
    private OnVoicePermissionChangedListener mVoicePermissionChangedListener;
    private List<VoicePermissionBean> mVoicePermissionBeanList;

    public VoicePermissionAdapter(Context context, List<VoicePermissionBean> voicePermissionBeans, OnVoicePermissionChangedListener voicePermissionChangedListener) {
        this.mContext = context;
        this.mVoicePermissionChangedListener = voicePermissionChangedListener;
        this.mVoicePermissionBeanList = voicePermissionBeans;
    }

    @Override
    public VoicePermissionAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null parent, the layout_* attributes on the item's root view are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.voice_permission_popup_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VoicePermissionAdapter.ViewHolder holder, int position) {
        // The last row hides its divider. With 3 items, position 2 equals getItemCount() - 1, so
        // that row's line is GONE.
        holder.setVoicePermissionBean(mVoicePermissionBeanList.get(position), mVoicePermissionChangedListener, position == getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never reads the list in that case.
        return mVoicePermissionBeanList == null ? 0 : mVoicePermissionBeanList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private SwitchCompat switchOpen;
        private View viewLine;
        private VoicePermissionBean mVoicePermissionBean;
        private OnVoicePermissionChangedListener mVoicePermissionChangedListener;
        /**
         * Holds the same view that the base class stores in its own itemView field.
         */
        private View itemView;

        public ViewHolder(View v) {
            super(v);
            this.itemView = v;
            findView();
            initListener();
        }

        private void findView() {
            tvName = itemView.findViewById(R.id.tv_name);
            switchOpen = itemView.findViewById(R.id.switch_share_open);
            viewLine = itemView.findViewById(R.id.view_line);
        }

        public void setVoicePermissionBean(VoicePermissionBean voicePermissionBean, OnVoicePermissionChangedListener voicePermissionChangedListener, boolean isLast) {
            // The bean must be stored before setChecked below. setChecked fires the change
            // listener, which compares against this bean's isOpen and so stays silent during
            // binding.
            this.mVoicePermissionBean = voicePermissionBean;
            this.mVoicePermissionChangedListener = voicePermissionChangedListener;
            tvName.setText(voicePermissionBean.getDesktopName());
            switchOpen.setChecked(voicePermissionBean.isOpen());

            viewLine.setVisibility(isLast ? View.GONE : View.VISIBLE);
        }

        private void initListener() {
            // Attached once per holder. Because it reads the fields at click time, a recycled
            // holder reports for whichever bean was bound last.
            switchOpen.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (mVoicePermissionChangedListener != null && mVoicePermissionBean != null) {
                    // Only real changes are reported. If a bean has open false and the user turns
                    // the switch on, isChecked true differs from false and the listener fires. A
                    // programmatic setChecked that matches the bean does not fire it.
                    if (isChecked != mVoicePermissionBean.isOpen()) {
                        mVoicePermissionChangedListener.onPermissionChanged(mVoicePermissionBean);
                    }
                } else {
                    // Reached if the switch changes before the first bind, when both fields are
                    // still null. Nothing is reported.
                    Log.e(TAG, "initListener: mVoicePermissionChangedListener: " +
                            mVoicePermissionChangedListener + " mVoicePermissionBean: " + mVoicePermissionBean);
                }
            });
        }
    }

    /**
     * 开关状态改变监听
     */
    public interface OnVoicePermissionChangedListener{
        /**
         * 开关状态改变监听
         * @param voicePermissionBean 改变开关所引发的实体类对象
         */
        void onPermissionChanged(VoicePermissionBean voicePermissionBean);
    }


}
