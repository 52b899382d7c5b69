/*
 * Runs the two-tab header of a question list: a "my" tab, an "open" tab, a sliding indicator
 * beneath them and one QuesStuListFragment per tab placed into the container flMainResId.
 * curFragmentIndex holds the selected tab; refreshTabStatus recolors both tabs, shows the matching
 * fragment and moves the indicator, and is reached from construction, tab clicks and config
 * changes. The open tab is greyed out and unselectable while the view model reports it closed, and
 * a config listener switches back to "my" when it closes. clearAll unregisters that listener.
 */
package com.xh.question.ui.assist;

import android.animation.ValueAnimator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.xh.common.util.Utils;
import com.xh.question.ui.fragment.QuesStuListFragment;
import com.xh.question.viewmodel.StuQuesOpenViewModel;
import com.xh.question.viewmodel.StuQuestionViewModel;
import com.xh.question.viewmodel.listener.OnConfigChangeHelper;
import com.xh.statistics.StatisticsManager;
import com.xh.ztkt.R;

import frame.activity.FrameActivity;
import frame.toast.UnifiedToast;
import frame.view.MultiStatusTextView;

public class SwitchListAssist {
    private static final int MY_FRAGMENT_TYPE = 1;
    private static final int OPEN_FRAGMENT_TYPE = 2;

    private View viewIndicator;
    private MultiStatusTextView mstvMy;
    private MultiStatusTextView mstvOpen;
    private FrameActivity mActivity;
    /**
     * Stays -1 only until initView sets it to MY_FRAGMENT_TYPE or OPEN_FRAGMENT_TYPE.
     */
    private int curFragmentIndex = -1;
    private int flMainResId;
    private ValueAnimator mValueAnimator;
    /**
     * Mirrors the view model's open flag; read at init and updated by the config listener.
     */
    private boolean isOpen;

    /**
     * Created lazily on first selection and kept, so switching tabs hides and shows fragments
     * rather than recreating them.
     */
    private QuesStuListFragment mMyFragment;
    private QuesStuListFragment mOpenFragment;

    public NewMessageAssist.OnRefreshRequestListener getOnRefreshRequestListener() {
        return mOnRefreshRequestListener;
    }

    // OnRefreshRequestListener不是全局的，而是局部的，保存于该对象。
    private NewMessageAssist.OnRefreshRequestListener mOnRefreshRequestListener = () -> {
        // Refreshes whichever of the two fragments have been created.
        if (mMyFragment != null) {
            mMyFragment.forceToRefresh();
        }
        if (mOpenFragment != null) {
            mOpenFragment.forceToRefresh();
        }
    };

    public SwitchListAssist(FrameActivity activity, MultiStatusTextView mstvMy, MultiStatusTextView mstvOpen, View viewIndicator, int flMainResId) {
        mActivity = activity;
        this.mstvMy = mstvMy;
        this.mstvOpen = mstvOpen;
        this.viewIndicator = viewIndicator;
        this.flMainResId = flMainResId;
        init();
    }

    public void clearAll() {
        StuQuestionViewModel.getInstance().removeOnConfigChangeListener(mOnConfigChangeListener);
    }

    private void init() {
        initView();
        initListener();
    }

    private void initView() {
        // Color index 0 is the selected color and 1 the grey unselected one; only the open tab has
        // index 2, the lighter grey used while it is closed.
        mstvMy.setColorResArray(new int[]{mActivity.getResources().getColor(R.color.comm_btn_menu_text_color), 0xFF999999});
        mstvOpen.setColorResArray(new int[]{mActivity.getResources().getColor(R.color.comm_btn_menu_text_color), 0xFF999999, 0xFFC4C4C4});

        isOpen = StuQuestionViewModel.getInstance().isOpen();

        curFragmentIndex = MY_FRAGMENT_TYPE;
        // The open tab is selected first only when it is open and has new notes; otherwise the my
        // tab is.
        if (isOpen && StuQuesOpenViewModel.getInstance().getNewNoteCount() > 0) {
            curFragmentIndex = OPEN_FRAGMENT_TYPE;
        }

        refreshTabStatus(false);
    }

    private void initListener() {
        StuQuestionViewModel.getInstance().addOnConfigChangeListener(mOnConfigChangeListener);

        // Taps act only when the tab's index is 1, so tapping the already selected tab (index 0)
        // does nothing.
        mstvMy.setOnClickListener(view -> {
            if (mstvMy.getIndex() == 1) {
                StatisticsManager.onStatisticsClick("学生_点击_问贴列表页面_我的");
                curFragmentIndex = MY_FRAGMENT_TYPE;
                refreshTabStatus(true);
            }
        });
        mstvOpen.setOnClickListener(view -> {
            if (mstvOpen.getIndex() == 1) {
                StatisticsManager.onStatisticsClick("学生_点击_问贴列表页面_公开");
                curFragmentIndex = OPEN_FRAGMENT_TYPE;
                refreshTabStatus(true);
            } else if (mstvOpen.getIndex() == 2) {
                StatisticsManager.onStatisticsClick("学生_点击_问贴列表页面_公开");
                UnifiedToast.showError("暂未开放全部问贴");
            }
        });
    }

    private void refreshTabStatus(boolean isAnim) {
        switch (curFragmentIndex) {
            case MY_FRAGMENT_TYPE:
                mstvOpen.setColorIndex(isOpen ? 1 : 2);
                mstvMy.setColorIndex(0);
                setMyFragment();
                if (isAnim) {
                    // The indicator is centred under the tab: a 200 px tab and a 40 px indicator
                    // give (200 - 40) / 2 = 80.
                    doAnim((mstvMy.getWidth() - viewIndicator.getWidth()) / 2);
                } else {
                    // Without animation the position is set in a posted task, so it runs after
                    // layout, when the widths are no longer zero.
                    viewIndicator.post(() -> {
                        int translationX = (mstvMy.getWidth() - viewIndicator.getWidth()) / 2;
                        viewIndicator.setTranslationX(translationX);
                    });
                }
                break;
            case OPEN_FRAGMENT_TYPE:
                mstvMy.setColorIndex(1);
                mstvOpen.setColorIndex(0);
                setOpenFragment();
                if (isAnim) {
                    // For the open tab the offset adds the gap between both tabs' left edges:
                    // edges at 0 and 240 give 240 + 80 = 320 with the sizes above.
                    doAnim(mstvOpen.getLeft() - mstvMy.getLeft() + (mstvOpen.getWidth() - viewIndicator.getWidth()) / 2);
                } else {
                    viewIndicator.post(() -> {
                        int translationX = mstvOpen.getLeft() - mstvMy.getLeft() + (mstvOpen.getWidth() - viewIndicator.getWidth()) / 2;
                        viewIndicator.setTranslationX(translationX);
                    });
                }
                break;
        }
    }

    private void doAnim(int translationX) {
        // A running animation is cancelled and the new one starts from the current translation, so
        // quick taps continue smoothly instead of jumping.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofInt((int) viewIndicator.getTranslationX(), translationX);
        mValueAnimator.setDuration(300);
        mValueAnimator.setInterpolator(new DecelerateInterpolator());
        mValueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            viewIndicator.setTranslationX(value);
        });
        mValueAnimator.start();
    }

    private void setMyFragment() {
        if (mMyFragment == null) {
            mMyFragment = new QuesStuListFragment();
            mMyFragment.setMyOrOpen(true);
        }
        showFragment(flMainResId, mMyFragment, mOpenFragment);
    }

    private void setOpenFragment() {
        if (mOpenFragment == null) {
            mOpenFragment = new QuesStuListFragment();
            mOpenFragment.setMyOrOpen(false);
        }
        showFragment(flMainResId, mOpenFragment, mMyFragment);
    }

    /**
     * Hides the other fragment if attached, adds the target on its first showing, then shows it.
     */
    private void showFragment(int resId, Fragment showFragment, Fragment hideFragment) {
        if (mActivity != null) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            if (hideFragment != null && hideFragment.isAdded()) {
                transaction.hide(hideFragment);
            }
            if (!showFragment.isAdded()) {
                transaction.add(resId, showFragment);
            }
            transaction.show(showFragment);
            // commitNow applies at once but throws once the activity's state is saved; the
            // fallback commits anyway, accepting that the change may be lost on restore.
            try {
                transaction.commitNow();
            } catch (Exception e) {
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Work is posted to the shared handler; the lambda parameter shadows the field, hence
     * this.isOpen.
     */
    private OnConfigChangeHelper.OnConfigChangeListener mOnConfigChangeListener = (isOpen, renewCount) -> Utils.sHandler.post(() -> {
        if (mstvOpen == null) {
            return;
        }

        this.isOpen = isOpen;

        // When open, a greyed index 2 becomes 1 while 0 or 1 is kept; when closed, the tab gets 2.
        mstvOpen.setColorIndex(isOpen ? (mstvOpen.getIndex() == 2 ? 1 : mstvOpen.getIndex()) : 2);
        // If the open tab was selected when it closed, selection moves to the my tab with
        // animation.
        if (!isOpen && curFragmentIndex == OPEN_FRAGMENT_TYPE) {
            curFragmentIndex = MY_FRAGMENT_TYPE;
            refreshTabStatus(true);
        }
    });

}
