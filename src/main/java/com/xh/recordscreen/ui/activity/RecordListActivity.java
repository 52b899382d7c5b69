/*
 * Builds the screen once in initView and then keeps it in step with two singletons:
 * ScreenRecordManager for the record type, permissions and upload count, and
 * ScreenRecordPlayManager for the recording list and playback. Each callback posts its view work
 * to Utils.sHandler instead of touching views on the thread that called it. Every listener
 * registered in initView is removed in onMyDestroy, and the list fills only after getRecordList
 * answers.
 */
package com.xh.recordscreen.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.recordscreen.OnGetRecordHelper;
import com.xh.recordscreen.OnRecordChangeHelper;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.ScreenRecordPlayManager;
import com.xh.recordscreen.data.bean.RecordResponse;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 录屏: the record screen opened from the desk top after class. It sets the record type (off,
 * micro-lesson or mp4, as the permissions allow), opens the local recordings to upload and the
 * composing state of the uploaded ones, and lists the classroom's recordings to play back.
 */
public class RecordListActivity extends BaseActivity {

    private RadioGroup rgRecordType;
    private RadioButton rbRecordCwp;
    private RadioButton rbRecordMp4;
    private TextView tvUploadList;
    private TextView tvEmpty;
    /**
     * Created with the activity and attached in initView; all list data passes through its
     * setRecordList.
     */
    private final RecordAdapter mAdapter = new RecordAdapter();

    public static void openRecordActivity(Activity activity) {
        activity.startActivity(new Intent(activity, RecordListActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.record_list_activity;
    }

    @Override
    public void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> onBackPressed());
        rgRecordType = findViewById(R.id.rg_record_type);
        rbRecordCwp = findViewById(R.id.rb_record_cwp);
        rbRecordMp4 = findViewById(R.id.rb_record_mp4);
        tvUploadList = findViewById(R.id.tv_upload_list);
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView rvRecordList = findViewById(R.id.rv_record_list);
        rvRecordList.setLayoutManager(new LinearLayoutManager(this));
        rvRecordList.setAdapter(mAdapter);

        // RECORD_TYPE_MIX maps to the micro-lesson button and RECORD_MP4 to the mp4 button; any
        // other type shows the close button. The buttons are set before the change listener is
        // attached, so this first check does not write the type back to the manager.
        ScreenRecordManager manager = ScreenRecordManager.getInstance();
        switch (manager.getRecordType()) {
            case ScreenRecordManager.RECORD_TYPE_MIX:
                rbRecordCwp.setChecked(true);
                break;
            case ScreenRecordManager.RECORD_MP4:
                rbRecordMp4.setChecked(true);
                break;
            default:
                rgRecordType.check(R.id.rb_record_close);
                break;
        }
        // Also runs before the listener is attached, so a reset to close caused by a missing
        // permission is shown without calling setRecordType again.
        refreshPermission();
        rgRecordType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_record_cwp) {
                manager.setRecordType(ScreenRecordManager.RECORD_TYPE_MIX);
            } else if (checkedId == R.id.rb_record_mp4) {
                manager.setRecordType(ScreenRecordManager.RECORD_MP4);
            } else {
                manager.setRecordType(ScreenRecordManager.RECORD_CLOSE);
            }
        });
        // setOnRecordPermissionListener holds a single listener while addRecordChangeListener adds
        // to a list; onMyDestroy undoes each with its own matching call.
        manager.setOnRecordPermissionListener(mRecordPermissionListener);
        manager.addRecordChangeListener(mRecordChangeListener);
        // Shows the current count at once; later counts arrive through mRecordChangeListener.
        showUploadNum(manager.getNoUploadNum());
        tvUploadList.setOnClickListener(v -> manager.showUploadDialog(this));
        findViewById(R.id.tv_record_status).setOnClickListener(v -> manager.showRecordStatusDialog(this));

        // The listener is added before getRecordList is called, so a reply that comes back quickly
        // is not missed.
        ScreenRecordPlayManager.getInstance().addGetRecordListener(mGetRecordListener);
        ScreenRecordPlayManager.getInstance().getRecordList();
    }

    /**
     * A type the permission no longer allows is already reset by ScreenRecordManager; the choice
     * follows it.
     */
    private void refreshPermission() {
        ScreenRecordManager manager = ScreenRecordManager.getInstance();
        rbRecordCwp.setEnabled(manager.isHasCwpPermission());
        rbRecordMp4.setEnabled(manager.isHasMp4Permission());
        // Only the close case is forced here; while a type stays allowed, the checked button is
        // left alone. Once the change listener is attached, this check also sends RECORD_CLOSE to
        // the manager whenever the checked button changes.
        if (manager.getRecordType() == ScreenRecordManager.RECORD_CLOSE) {
            rgRecordType.check(R.id.rb_record_close);
        }
    }

    private void showUploadNum(int upNum) {
        tvUploadList.setText(getString(R.string.record_upload_list, upNum));
    }

    /**
     * A permission change re-runs refreshPermission on Utils.sHandler rather than on the thread
     * that reported it.
     */
    private final ScreenRecordManager.OnRecordPermissionListener mRecordPermissionListener =
            () -> Utils.sHandler.post(this::refreshPermission);

    private final OnRecordChangeHelper.OnRecordChangeListener mRecordChangeListener =
            upNum -> Utils.sHandler.post(() -> showUploadNum(upNum));

    /**
     * A failed reply (result false) clears the list just like an empty one does, so both end with
     * tvEmpty shown; msg is not used.
     */
    private final OnGetRecordHelper.OnGetRecordListener mGetRecordListener = (result, msg, responseList) ->
            Utils.sHandler.post(() -> {
                mAdapter.setRecordList(result ? responseList : null);
                tvEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            });

    /**
     * An mp4 plays at once; a micro-lesson is downloaded first and then previewed.
     */
    private void playRecord(RecordResponse recordResponse, int position) {
        // Only type 1 plays as mp4, together with its list position; every other type goes to
        // startPlayCwp with a null second argument.
        if (recordResponse.getType() == 1) {
            ScreenRecordPlayManager.getInstance().startPlayMp4(recordResponse, position);
        } else {
            ScreenRecordPlayManager.getInstance().startPlayCwp(recordResponse, null);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press stops a download in progress.
        if (ScreenRecordPlayManager.getInstance().cancelDownload()) {
            // Only when cancelDownload returns false does the press go on to close the activity.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        // The listeners are removed here so that the singletons, which outlive this screen, stop
        // calling back into it.
        ScreenRecordManager.getInstance().clearRecordPermissionListener();
        ScreenRecordManager.getInstance().removeRecordChangeListener(mRecordChangeListener);
        ScreenRecordPlayManager.getInstance().removeGetRecordListener(mGetRecordListener);
    }

    @Override
    public XhBasePresenter initPresenter() {
        return new XhBasePresenter();
    }

    @Override
    protected void netWorkChange(boolean connected, int netWorkStatus) {
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {
        /**
         * The adapter's own copy of the rows; setRecordList replaces its content instead of
         * keeping the caller's list.
         */
        private final List<RecordResponse> mRecordList = new ArrayList<>();

        void setRecordList(List<RecordResponse> recordList) {
            mRecordList.clear();
            // null empties the list, which the failure path of mGetRecordListener relies on.
            if (recordList != null) {
                mRecordList.addAll(recordList);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.record_list_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            RecordResponse recordResponse = mRecordList.get(position);
            // Rows are numbered from 1: position 0 shows as "1. " followed by the name.
            holder.tvName.setText((position + 1) + ". " + recordResponse.getName());
            // createTime is shown as year.month.day followed by hour:minute in 24-hour time.
            holder.tvTime.setText(DateFormat.format("yyyy.MM.dd HH:mm", recordResponse.getCreateTime()));
            holder.tvType.setText(recordResponse.getType() == 1 ? R.string.record_type_mp4 : R.string.record_type_cwp);
            // The position is read from the holder at click time rather than taken from the bound
            // position, so it follows later moves; it is NO_POSITION (-1) if the row was removed
            // in the meantime.
            holder.itemView.setOnClickListener(v -> playRecord(recordResponse, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return mRecordList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tvName;
            final TextView tvTime;
            final TextView tvType;

            Holder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvType = itemView.findViewById(R.id.tv_type);
            }
        }
    }
}
