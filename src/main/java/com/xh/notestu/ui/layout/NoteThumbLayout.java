/*
 * Full-screen overlay that lists note thumbnails in a vertical RecyclerView and reports a tapped
 * note through OnChooseListener. The constructor inflates the layout and registers a data listener
 * on NoteSaveViewModel, and clearAll unregisters it. show reloads the adapter only when the view
 * model's last update time differs from the cached one, or when the data listener has reset the
 * cache to -1.
 */
package com.xh.notestu.ui.layout;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.notestu.R;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.ui.adapter.NoteThumbAdapter;
import com.xh.notestu.viewmodel.NoteSaveViewModel;
import com.xh.notestu.viewmodel.listener.OnNoteDataHelper;

import frame.utils.ViewUtil;

public class NoteThumbLayout {
    private static final String TAG = "NoteThumbLayout";

    private View contentView;

    private View viewOutside;

    private ImageView ivHide;

    private NoteThumbAdapter mNoteThumbAdapter;

    private RecyclerView rvMain;

    private boolean isShow;

    /**
     * -1 means no list has been loaded or the data has changed since. Any other value is the view
     * model update time of the list last given to the adapter.
     */
    private long lastUpdateTime = -1;

    private OnNoteDataHelper.OnNoteDataListener mNoteDataListener = (noteBeanList, curIndex) -> {
        lastUpdateTime = -1;
    };

    private OnChooseListener mChooseListener;

    public NoteThumbLayout(Context context, OnChooseListener chooseListener) {
        mChooseListener = chooseListener;

        contentView = LayoutInflater.from(context).inflate(R.layout.note_thumb_layout, null);

        findView();
        initView();
        initListener();
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Calling it while already shown does nothing. For example, with the cache at 1000 and the
     * view model reporting 1000, the adapter keeps its data; if it reports 1200, the list is
     * reloaded and the cache becomes 1200.
     */
    public void show(ViewGroup parentView) {
        if (!isShow) {
            isShow = true;

            //确保全屏的布局大小
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The view is detached from any previous parent and set to match its parent, so the
            // overlay covers the whole container.
            ViewUtil.removeFromParent(contentView);
            contentView.setLayoutParams(param);
            ViewUtil.addView(contentView, parentView);


            long time = NoteSaveViewModel.getInstance().getLastUpdateTime();

            Log.d(TAG, "show: lastUpdateTime: " + time + " this.lastUpdateTime: " + lastUpdateTime);

            if (lastUpdateTime == -1 || time != lastUpdateTime) {
                lastUpdateTime = time;

                mNoteThumbAdapter.setData(NoteSaveViewModel.getInstance().getNoteBeanList());
            }
        }
    }

    public void hide() {
        if (isShow) {
            isShow = false;
            ViewUtil.removeFromParent(contentView);
        }
    }

    public void clearAll() {
        NoteSaveViewModel.getInstance().removeOnNoteDataListener(mNoteDataListener);
    }

    private void findView() {
        viewOutside = contentView.findViewById(R.id.view_outside);
        ivHide = contentView.findViewById(R.id.iv_hide);
        rvMain = contentView.findViewById(R.id.rv_main);
    }

    private void initView() {
        // The adapter and layout manager use the current activity from AppManager, not the context
        // passed to the constructor.
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        mNoteThumbAdapter = new NoteThumbAdapter(activity, noteBean -> {
            if (mChooseListener != null) {
                mChooseListener.onChoose(noteBean);
            }
        });
        rvMain.setAdapter(mNoteThumbAdapter);
        rvMain.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void initListener() {
        // Rapid repeat taps on the hide button are dropped by QuickClickCheckHelper, while taps
        // outside the list hide the overlay without that check.
        ivHide.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            hide();
        });
        viewOutside.setOnClickListener(v -> hide());

        NoteSaveViewModel.getInstance().addOnNoteDataListener(mNoteDataListener);
    }

    public interface OnChooseListener{
        void onChoose(NoteBean noteBean);
    }
}
