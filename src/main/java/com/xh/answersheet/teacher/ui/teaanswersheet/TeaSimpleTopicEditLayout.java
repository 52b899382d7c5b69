/*
 * Shows an overlay editor for one simple-answer item above the current activity's content view,
 * hosting a SimpleTopicAnswerGroupView bound to that item. setData must be called first with the
 * adapter and row position, because show reads the adapter's data to find the owning topic for the
 * heading. Closing, whether by the button, close() or the group view's cancel, removes the
 * overlay, shows CardAssist again and refreshes that adapter row. Edits mark the adapter's State
 * as changed.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.common.widget.entity.SimpleItemEntity;
import com.xh.answersheet.common.widget.entity.TitleItemEntity;
import com.xh.answersheet.common.widget.simple.weiget.SimpleTopicAnswerGroupView;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.TeaCreateAnswerSheetAdapter;
import com.xh.answersheet.teacher.ui.teaanswersheet.assit.CardAssist;
import com.xh.answersheet.teacher.ui.teaanswersheet.utils.TextUtils;
import com.xh.answersheet.teacher.utils.AnswerSheetHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;

import frame.utils.ViewUtil;

public class TeaSimpleTopicEditLayout {
    private static final String TAG = "TeaSimpleTopicEditLayout";

    private int pos;
    private TeaCreateAnswerSheetAdapter adapter;
    /**
     * True from show until the close handler runs; read through isShow().
     */
    private boolean isShow;
    private View content;

    public TeaSimpleTopicEditLayout() {

    }

    /**
     * Set when the group view cancels, which makes the close handler skip saveFloatingImageView.
     */
    private boolean canceled;
    private View btnClose;

    public void show(final SimpleItemEntity simpleItemEntity) {
        isShow = true;
        canceled = false;

        final BaseActivity topActivity = AppManager.getAppManager().currentActivity();
        // Any earlier overlay is detached before a new one is inflated, so repeated show calls
        // leave only one on screen.
        ViewUtil.removeFromParent(content);
        content = LayoutInflater.from(topActivity).inflate(R.layout.layout_tea_simple_topic_edit, null);
        TextView tvCurrentTopic = content.findViewById(R.id.tv_current_topic);
        FrameLayout flContent = content.findViewById(R.id.fl_content);
        btnClose = content.findViewById(R.id.tv_close);
        final SimpleTopicAnswerGroupView groupView = new SimpleTopicAnswerGroupView(content.getContext(), false, null);
        groupView.initBean(simpleItemEntity, new SimpleTopicAnswerGroupView.ITeaQuestionInfoChangeObserver() {
            @Override
            public void onChange() {
                if (adapter != null) {
                    adapter.getState().setChanged(true);
                }
            }

            @Override
            public void onCancel() {
                canceled = true;
                btnClose.performClick();
            }
        });
        flContent.addView(groupView);
        content.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = false;
                // canceled is reset on each show, so only a cancelled edit skips the save.
                if (!canceled) {
                    groupView.saveFloatingImageView();
                }
                ViewUtil.removeFromParent(content);
                CardAssist.getInstance().show();
                if (adapter != null) {
                    adapter.notifyItemChanged(pos);
                }
                HLog.d(TAG, "onClick: simpleItemEntity=" + simpleItemEntity);
            }
        });
        int[] pos = new int[1];
        TitleItemEntity titleItemEntity = AnswerSheetHelper.getTitleItem(adapter.getData(), this.pos, pos);

        if (titleItemEntity != null) {
            // The heading is the Chinese ordinal of index + 1, a separator, the item's first
            // number and its sub-level suffix; it is left unset when no topic is found.
            tvCurrentTopic.setText(TextUtils.getChineseIndex(titleItemEntity.getIndex() + 1) + "、" + simpleItemEntity.getNumbers()[0] + AnswerSheetUtils.getSubLevelIndexFormat(simpleItemEntity.getNumbers()));
        }
        ViewUtil.addView((ViewGroup) topActivity.getContentView(), content, ViewUtil.ViewLevel.HIGH_3);
    }

    /**
     * Runs the close button's handler; does nothing before the first show.
     */
    public void close() {
        if (btnClose != null) {
            btnClose.performClick();
        }
    }

    public void setData(TeaCreateAnswerSheetAdapter adapter, int pos) {
        this.adapter = adapter;
        this.pos = pos;
    }

    public boolean isShow() {
        return isShow;
    }
}
