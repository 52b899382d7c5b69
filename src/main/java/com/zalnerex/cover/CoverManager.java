/*
 * Drives the cover layer shown over a document page. It uses a block view that draws the saved
 * covers, a split view for editing cover lines, and an edit bar with cancel, confirm and clear.
 * Edit mode swaps the two views. Saving reads the lines back from the split view as a block list,
 * loads it into the block view and tells the change listener, passing no single changed block.
 * Scroll and zoom from the page are mirrored onto both views, and the add-line button is shown or
 * hidden with an animation.
 */
package com.zalnerex.cover;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.log.Log;
import com.xh.common.util.AnimatorUtils;
import com.xh.player.cover.model.CoverBlock;
import com.xh.player.cover.widget.CoverBlockView;
import com.zalnerex.cover.widget.CoverBlockViewTouchHandler;
import com.zalnerex.cover.widget.CoverSplitView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoverManager implements ICoverManager {
    private static final String TAG = "CoverManager";
    private boolean isTeacher;

    public interface OnCoverEditModeChangeListener {
        /**
         * 状态更新
         *
         * @param editMode true为编辑状态
         */
        void onEditModeChanged(boolean editMode);
    }

    public interface ICoverChangeListener {
        void onCoverBlockChange(List<CoverBlock> coverBlockList, CoverBlock changedBlock);
    }

    private CoverSplitView coverSplitView;
    private CoverBlockView coverBlockView;
    private ImageView ivAddNewLine;
    private FrameLayout flBar;

    private TextView tvCancel;
    private TextView tvConform;
    private TextView tvClear;

    private View mPDFView;
    private ViewGroup mContainer;
    private OnCoverEditModeChangeListener onCoverEditModeChangeListener;
    private ICoverChangeListener coverChangeListener;

    /**
     * The saved covers. This is never null, since setCoverBlockList replaces null with an empty
     * list.
     */
    private List<CoverBlock> coverBlockList = new ArrayList<>();
    private AnimatorUtils animatorUtils = new AnimatorUtils();
    /**
     * Set only by switchCoverEditMode; it gates adding lines and the add-line button.
     */
    private boolean editMode;
    /**
     * The wanted sliding state, kept so zoomTo can turn sliding back on at scale 1.
     */
    private boolean slideEnable = true;

    /**
     * Inflates the cover layout straight into the container, so the returned view is the container
     * itself and the child views are found through it.
     */
    public CoverManager(
            ViewGroup container,
            View pdfViewParent,
            boolean isTeacher,
            OnCoverEditModeChangeListener onCoverEditModeChangeListener
    ) {
        mContainer = container;
        mPDFView = pdfViewParent;
        this.isTeacher = isTeacher;
        this.onCoverEditModeChangeListener = onCoverEditModeChangeListener;
        View coverView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_cover, container);
        coverSplitView = coverView.findViewById(R.id.cover_split_view);
        coverBlockView = coverView.findViewById(R.id.cover_block_view);
        ivAddNewLine = coverView.findViewById(R.id.iv_add_new_line);
        flBar = coverView.findViewById(R.id.fl_cover_edit_bar);
        // Height is read in a post so it runs after layout, since before layout it would be 0. It
        // is then used as the split view's minimum top.
        flBar.post(() -> coverSplitView.setMinTop(flBar.getHeight()));

        tvCancel = coverView.findViewById(R.id.tv_cancel);
        tvConform = coverView.findViewById(R.id.tv_confirm);
        tvClear = coverView.findViewById(R.id.tv_clear);
        setUpListeners();
        // Non-teacher instances get a fixed cover: white, no sliding, no tips, stripes drawn, no
        // line between opened blocks, and a white background. slideEnable is cleared too, so
        // zoomTo keeps sliding off.
        if (!isTeacher) {
            slideEnable = false;
            coverBlockView.setCoverColor(Color.WHITE);
            coverBlockView.setSlideEnable(false);
            coverBlockView.setTipVisible(false);
            coverBlockView.setCoverStripeVisible(true);
            coverBlockView.setLineVisibleBetweenOpened(false);
            setAllWhite(true);
        }
    }

    @Override
    public void setAllWhite(boolean allWhite) {
        coverBlockView.setBackgroundColor(allWhite ? Color.WHITE : Color.TRANSPARENT);
    }

    private void setUpListeners() {
        // Cancel asks whether to keep the edit. The first button leaves edit mode without saving;
        // the second leaves and saves the same way confirm does.
        tvCancel.setOnClickListener(v -> CommonNewInstanceDialogHelper.getInstance()
                .setTitle("是否保存本次编辑结果")
                .setFirstButtonText("不保存")
                .setSecButtonText("保存")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        if (onCoverEditModeChangeListener != null) {
                            onCoverEditModeChangeListener.onEditModeChanged(false);
                        }
                    }

                    @Override
                    public void secButtonClick() {
                        if (onCoverEditModeChangeListener != null) {
                            onCoverEditModeChangeListener.onEditModeChanged(false);
                        }
                        // Reads the edited lines back as blocks before storing and broadcasting
                        // them.
                        List<CoverBlock> coverBlocks = coverSplitView.updateCoverList();
                        setCoverBlockList(coverBlocks);
                        notifyCoverListChange();
                        Log.d(TAG, "coverBlocks:" + coverBlocks.size());
                    }
                })
                .show());
        // Confirm saves without asking.
        tvConform.setOnClickListener(v -> {
            if (onCoverEditModeChangeListener != null) {
                onCoverEditModeChangeListener.onEditModeChanged(false);
            }
            List<CoverBlock> coverBlocks = coverSplitView.updateCoverList();
            setCoverBlockList(coverBlocks);
            notifyCoverListChange();
            Log.d(TAG, "coverBlocks:" + coverBlocks.size());
        });
        tvClear.setOnClickListener(v -> clearAll());

        // A single block changed inside the block view, so the listener gets that block along with
        // the full list.
        coverBlockView.setOnCoverBlockModifiedListener((coverBlock, index) -> {
            if (coverChangeListener != null) {
                coverChangeListener.onCoverBlockChange(coverBlockList, coverBlock);
            }
        });

        CoverBlockViewTouchHandler.bindIntercept(coverBlockView, mPDFView);
        coverSplitView.setOnClearAllListener(this::clearAll);
        ivAddNewLine.setOnClickListener(this::addNewLine);
    }

    /**
     * Works only in edit mode. The button hides after one line is added, and checkAddNewLineButton
     * decides its state on later scrolls.
     */
    private void addNewLine(View view) {
        if (editMode) {
            coverSplitView.addNewLine();
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With no saved covers it just leaves edit mode. Otherwise it asks first, and only the second
     * button clears the split view, stores an empty list, notifies and leaves edit mode.
     */
    private void clearAll() {
        if (coverBlockList.isEmpty()) {
            if (onCoverEditModeChangeListener != null) {
                onCoverEditModeChangeListener.onEditModeChanged(false);
            }
            return;
        }
        CommonNewInstanceDialogHelper.getInstance()
                .setTitle("清空后，遮盖无法恢复")
                .setFirstButtonText("取消")
                .setSecButtonText("清空并退出")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                    }

                    @Override
                    public void secButtonClick() {
                        coverSplitView.clearCoverList();
                        setCoverBlockList(Collections.emptyList());
                        notifyCoverListChange();
                        if (onCoverEditModeChangeListener != null) {
                            onCoverEditModeChangeListener.onEditModeChanged(false);
                        }
                    }
                })
                .show();
    }

    /**
     * Passes null as the changed block; it is called after whole-list updates.
     */
    private void notifyCoverListChange() {
        if (coverChangeListener != null) {
            coverChangeListener.onCoverBlockChange(coverBlockList, null);
        }
    }

    @Override
    public void updateCoverBlockStatus(int index, boolean isHidden) {
        if (index < coverBlockView.getChildCount()) {
            coverBlockView.setHidden(index, isHidden);
        } else {
            Log.e(TAG, "遮盖index溢出。index:" + index + " size:" + coverBlockView.getChildCount());
        }
    }

    @Override
    public void scrollTo(float scale, float x, float y) {
        coverSplitView.scrollTo(0, (int) ((-y) * coverSplitView.getHeight()));
        coverBlockView.scrollTo((int) ((-x) * coverBlockView.getWidth()), (int) ((-y) * coverBlockView.getHeight()));
        checkAddNewLineButton();
    }

    /**
     * In edit mode, shows the button when the split view reports no line on the current page and
     * hides it otherwise. Outside edit mode, it just hides it.
     */
    private void checkAddNewLineButton() {
        //编辑才处理添加
        if (editMode) {
            boolean please = coverSplitView.noLineInThisPage();
            //如果当前可添加且和当前状态一致，就不处理了
            if ((please && ivAddNewLine.getVisibility() == View.VISIBLE) || (!please && ivAddNewLine.getVisibility() == View.INVISIBLE)) {
                return;
            }
            // A running animation is left alone. Its end action calls this method again, so a
            // change that arrived mid-animation is applied then.
            if (!animatorUtils.isInAnimation()) {
                // Made visible before either animation so the scale-out can be seen; the end
                // action sets the final visibility.
                ivAddNewLine.setVisibility(View.VISIBLE);
                if (please) {
                    animatorUtils.animateScaleIn(ivAddNewLine, 200, () -> {
                        ivAddNewLine.setVisibility(View.VISIBLE);
                        checkAddNewLineButton();
                    });
                } else {
                    animatorUtils.animateScaleOut(ivAddNewLine, 200, () -> {
                        ivAddNewLine.setVisibility(View.INVISIBLE);
                        checkAddNewLineButton();
                    });
                }
            }
        } else {
            ivAddNewLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void zoomTo(float scale) {
        coverBlockView.setSlideEnable(scale == 1 && slideEnable);
        coverBlockView.setCoverScale(scale);
        coverBlockView.invalidate();
        coverSplitView.setCoverScale(scale);
    }

    @Override
    public void switchCoverEditMode(boolean edit) {
        editMode = edit;
        if (edit) {
            coverSplitView.setVisibility(View.VISIBLE);
            coverBlockView.setVisibility(View.INVISIBLE);
            flBar.setVisibility(View.VISIBLE);
            coverSplitView.restoreCoverLines(coverBlockList);
        } else {
            coverSplitView.setVisibility(View.INVISIBLE);
            coverBlockView.setVisibility(View.VISIBLE);
            flBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public List<CoverBlock> getCoverBlockList() {
        return coverBlockList;
    }

    @Override
    public void setCoverBlockList(List<CoverBlock> coverBlockList) {
        if (coverBlockList == null) {
            coverBlockList = new ArrayList<>();
        }
        this.coverBlockList = coverBlockList;
        coverBlockView.loadList(coverBlockList);
    }

    @Override
    public void setCoverChangeListener(ICoverChangeListener coverChangeListener) {
        this.coverChangeListener = coverChangeListener;
    }

    @Override
    public void setTipVisible(boolean tipVisible) {
        coverBlockView.setTipVisible(tipVisible);
    }

    @Override
    public void setMaterialHeight(float height) {
        coverBlockView.setMaterialHeight(height);
    }

    @Override
    public void refreshLineStatus() {
        coverBlockView.refreshLineStatus();
    }

    @Override
    public void setSlideEnable(boolean enable) {
        slideEnable = enable;
        coverBlockView.setSlideEnable(enable);
    }
}
