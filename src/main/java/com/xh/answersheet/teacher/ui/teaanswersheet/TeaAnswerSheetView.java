/*
 * Hosts the teacher's answer-sheet editor: a header, a footer and a RecyclerView whose adapter,
 * header and footer are all supplied by the current State object, either create or edit mode.
 * setState rebuilds that State, carries over its changed flag and re-binds the stored AnswerSheet;
 * setAnswerSheet(AnswerCard) calls it before binding the converted data. Clicks go through onClick
 * to add topics, renumber, switch modes, cancel or save. Saving first uploads images with
 * ImageUpTask, then converts the sheet to an AnswerCard and sends it through
 * CreateAnswerCardModel. The State's change listener toggles the save button, and OnEditCallBack
 * reports hiding and saving to the host.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.R;
import com.xh.answersheet.common.AnswerCardConfig;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.common.widget.entity.BaseItemEntity;
import com.xh.answersheet.common.widget.entity.TitleItemEntity;
import com.xh.answersheet.http.CreateAnswerCardModel;
import com.xh.answersheet.http.bean.shared.AnswerCard;
import com.xh.answersheet.teacher.adapter.AnswerSheetListMenuAdapter;
import com.xh.answersheet.teacher.bean.QuestionIndexBean;
import com.xh.answersheet.teacher.bean.QuestionTypeBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.adapter.TeaCreateAnswerSheetAdapter;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.AnswerSheet;
import com.xh.answersheet.teacher.ui.teaanswersheet.state.State;
import com.xh.answersheet.teacher.ui.teaanswersheet.state.StateCreate;
import com.xh.answersheet.teacher.ui.teaanswersheet.state.StateEdit;
import com.xh.answersheet.teacher.ui.teaanswersheet.utils.KeyBoardScrollUtil;
import com.xh.answersheet.teacher.utils.AnswerSheetHelper;
import com.xh.answersheet.teacher.utils.AnswerSheetPopupWindowUtils;
import com.xh.answersheet.teacher.utils.ImageUpTask;
import com.xh.answersheet.teacher.widget.QuestionIndexDialog;
import com.xh.answersheet.teacher.widget.QuestionTypeCreateDialog;
import com.xh.comm.utils.KeyboardUtils;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.stu.answer.AnswerCardResBean;
import com.xh.xhcore.common.util.XHActivityUtil;

import frame.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class TeaAnswerSheetView extends FrameLayout implements View.OnClickListener {

    /**
     * Values passed to setState; any value other than STATE_CREATE selects edit mode.
     */
    public static final int STATE_CREATE = 0;
    public static final int STATE_EDIT = 1;
    private static final String TAG = "TeaAnswerSheetView";
    private ViewGroup header, footer;
    private RecyclerView recyclerView;
    private BaseMultiItemQuickAdapter adapter;
    private AnswerSheet answerSheet;
    private String cardId;
    private State mState;

    /**
     * True for a new card, and only changed by the two-argument constructor. When true, cancel
     * closes without a save prompt, hasChanged returns false unless the adapter's onBack is true,
     * and changeTopicNumber always stays false.
     */
    private boolean isCreate = true;
    private TextView tvSave;
    /**
     * Set through setChangeTopicNumber after a topic is added; sent with the save request and, in
     * the course maker center role, triggers the new-version dialog.
     */
    private boolean changeTopicNumber;
    private OnEditCallBack editCallBack;

    public TeaAnswerSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_tea_answer_sheet, this);
        header = findViewById(R.id.fl_header);
        footer = findViewById(R.id.fl_footer);
        recyclerView = findViewById(R.id.rv_tea_answer_sheet);

        // Per-view-type caps for cached row holders: type 0 keeps up to 6, and types 1, 2 and 3
        // keep up to 15 each.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 6);
        recycledViewPool.setMaxRecycledViews(1, 15);
        recycledViewPool.setMaxRecycledViews(2, 15);
        recycledViewPool.setMaxRecycledViews(3, 15);
        recyclerView.setRecycledViewPool(recycledViewPool);

    }

    /**
     * The delegated constructor inflates the layout first, so isCreate is only assigned
     * afterwards; mState stays null until setState is called, and most methods here need it.
     */
    public TeaAnswerSheetView(Context context, boolean isCreate) {
        this(context, null);
        this.isCreate = isCreate;
    }

    public TeaAnswerSheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the old State's changed flag before replacing it, so switching between create and edit
     * keeps the unsaved-change status. The new State re-inflates the header and footer, then
     * setAnswerSheet builds a fresh adapter from that State; this does nothing while answerSheet
     * is still null. The save button is looked up only in create mode, after the footer exists.
     */
    public void setState(int state) {
        boolean changed = mState != null && mState.isChanged();
        if (state == STATE_CREATE) {
            mState = new StateCreate(this, isCreate, editCallBack);
        } else {
            mState = new StateEdit(this, editCallBack);
        }
        // Carry the old flag over. Example: a change made in edit mode, then completing edit,
        // returns to create with changed still true, so the disable step below is skipped.
        mState.setChanged(changed);
        mState.setChangeListener(new State.ChangeListener() {
            @Override
            public void onChange(boolean changed) {
                updateSaveBtn(changed);
            }
        });
        initHeader(header);
        initFooter(footer);
        setAnswerSheet(answerSheet);
        if (state == STATE_CREATE) {
            tvSave = findViewById(R.id.tvSave);
            if (!isCreate && !this.mState.isChanged()) {
                updateSaveBtn(false);
            }
        }
    }

    private void initHeader(ViewGroup headerWrapper) {
        mState.initHeader(headerWrapper);
    }

    private void initFooter(ViewGroup footerWrapper) {
        mState.initFooter(footerWrapper);
    }

    private BaseMultiItemQuickAdapter getAdapter(List<MultiItemEntity> dataList) {
        return mState.getAdapter(dataList);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. tvSetIndex renumbers only when AnswerCardConfig.canOption()
        // allows it, and otherwise behaves like cancel.
        int id = v.getId();
        if (id == R.id.tv_header_add) {
            //添加题目
            addScanTopic(v);
        } else if (id == R.id.tv_header_cancel) {
            //取消编辑
            cancel();
        } else if (id == R.id.tvSetIndex) {
            //设置题号
            if (AnswerCardConfig.canOption()) {
                setIndex();
            } else {
                cancel();
            }
        } else if (id == R.id.tvEdit) {
            //进入编辑
            setState(STATE_EDIT);
        } else if (id == R.id.tvSave) {
            //保存作业
            saveAnswerCard();
        } else if (id == R.id.tv_header_edit_complete) {
            //完成编辑
            setState(STATE_CREATE);
        }

    }

    /**
     * Shows a progress dialog and uploads the images in the sheet's data list. The card is
     * converted and sent to createAnswerCard only when no upload failed; if any fails, the
     * progress is hidden and nothing is saved.
     */
    private void saveAnswerCard() {
        CommonDialogHelper.getInstance().showProgress(true);
        //先上传图片，全部成功后再保存答题卡
        ImageUpTask task = new ImageUpTask(answerSheet.getDataList(), new ImageUpTask.OnAllResultListener() {
            @Override
            public void allTaskCompletion(boolean hasFiled) {
                CommonDialogHelper.getInstance().hideProgress();
                if (!hasFiled) {
                    AnswerCard answerCard = AnswerSheetHelper.answerSheetToAnswerCard(answerSheet);
                    createAnswerCard(answerCard, changeTopicNumber);
                }
            }
        });
        task.startFile();
    }

    /**
     * Closes at once for a new card or when nothing changed; an existing card with changes gets
     * the save or discard dialog instead.
     */
    private void cancel() {
        //是否有操作，提示是否保存
        if (!mState.isChanged() || isCreate) {
            hide();
            return;
        }
        showSaveTip();
    }

    /**
     * Hides the keyboard, then detaches this view. onHide is reported only when canOption() is
     * true and a callback is set.
     */
    private void hide() {
        KeyboardUtils.hideSoftInput(TeaAnswerSheetView.this);
        ViewUtil.removeFromParent(TeaAnswerSheetView.this);
        if (AnswerCardConfig.canOption() && editCallBack != null) {
            editCallBack.onHide();
        }
    }

    /**
     * The first button discards: it clears the changed flag and then hides. The second button runs
     * the full save path, which hides only on success.
     */
    private void showSaveTip() {
        CommonDialogHelper.getInstance().setMsgContent("是否保存对答题卡的修改").setFirstButtonText("不保存").setSecButtonText("保存").setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {
                mState.setChanged(false);
                hide();
            }

            @Override
            public void secButtonClick() {
                saveAnswerCard();
            }
        }).show(false);
    }

    /**
     * Builds one QuestionIndexBean per topic that has sub-items. setBehindIndex gets the start
     * number, from the first sub-item or the second one when the first has item type 9.
     * setFrontIndex gets the last sub-item's number. The bean also holds the topic count. The
     * numbering dialog then opens with these beans.
     */
    private void setIndex() {
        if (getScanTopicList().size() == 0) {
            ToastUtils.showShort("请添加题目");
            return;
        }
        List<QuestionIndexBean> list = new ArrayList<>();
        for (TitleItemEntity t : getScanTopicList()) {
            List<BaseItemEntity> subItems = t.getSubItems();
            if (subItems.size() == 0) {
                continue;
            }
            QuestionIndexBean questionIndexBean = new QuestionIndexBean();
            questionIndexBean.setTitle(t.getTopicTitle());
            // Example: sub-items [type 9, 5, 6, 7] give index 1, so the start is 5 and the end is
            // 7.
            int index = subItems.get(0).getItemType() == 9 ? 1 : 0;
            questionIndexBean.setBehindIndex(subItems.get(index).getNumber());
            questionIndexBean.setFrontIndex(subItems.get(subItems.size() - 1).getNumber());
            questionIndexBean.setCount(AnswerSheetUtils.getTopicNum(t));
            list.add(questionIndexBean);
        }
        AnswerSheetPopupWindowUtils.getInstance().showQuestionIndexSetting(list, AnswerCardConfig.getNumberSet(), new QuestionIndexDialog.IQuestionIndexCallback() {

            @Override
            public void onSubmit(List<QuestionIndexBean> questionIndexBeans, int type) {

                // Empty topics are dropped from this local list so its positions line up with the
                // beans, which skipped the same empty topics; beans are matched to topics by
                // position.
                List<TitleItemEntity> titleItemEntities = getScanTopicList();
                for (int k = titleItemEntities.size() - 1; k >= 0; k--) {
                    if (titleItemEntities.get(k).getSubItems().size() == 0) {
                        titleItemEntities.remove(k);
                    }
                }
                int lastNumber;
                for (int index = 0; index < questionIndexBeans.size(); index++) {
                    TitleItemEntity t = titleItemEntities.get(index);
                    // lastNumber starts one below the requested start and is raised whenever
                    // needAddIndex says so, then passed to setGroupNumber for each numbered
                    // sub-item.
                    lastNumber = questionIndexBeans.get(index).getBehindIndex() - 1;
                    // Every numbered sub-item is shifted by the same offset. Example: requested
                    // start 11 and current first number 5 give an offset of 6, so 5, 6 and 7
                    // become 11, 12 and 13.
                    int offNumber = questionIndexBeans.get(index).getBehindIndex() - t.getSubItems().get(t.getSubItems().get(0).getItemType() == 9 ? 1 : 0).getNumber();
                    for (int i = 0; i < t.getSubItems().size(); i++) {
                        if (t.getSubItems().get(i).getItemType() == 9) {
                            continue;
                        }
                        BaseItemEntity item = t.getSubItems().get(i);
                        item.setNumber(item.getNumber() + offNumber);
                        if (AnswerSheetUtils.needAddIndex(t.getSubItems(), i)) {
                            lastNumber++;
                        }
                        AnswerSheetUtils.setGroupNumber(t.getSubItems(), i, lastNumber);
                    }

                }
                // Refreshes the whole list, stores the chosen numbering type, recomputes marks and
                // flags the sheet as changed.
                adapter.notifyDataSetChanged();
                AnswerCardConfig.setNumberSet(type);
                //更新所有的 Mark
                AnswerSheetUtils.updateAllMark(adapter.getData());
                mState.setChanged(true);
            }
        });
    }

    /**
     * Copies only the TitleItemEntity rows from the adapter data into a new list, so removing from
     * the result leaves the adapter's data as it is.
     */
    private List<TitleItemEntity> getScanTopicList() {
        List<TitleItemEntity> list = new ArrayList<>();
        List<MultiItemEntity> data = adapter.getData();
        for (MultiItemEntity item : data) {
            if (item instanceof TitleItemEntity) {
                list.add((TitleItemEntity) item);
            }
        }
        return list;
    }

    /**
     * Refuses when the total question count is exactly 200. Otherwise it opens a type menu at
     * anchor. The chosen position picks both the dialog and the entity builder: 0 choice, 1
     * completion, 2 judge, anything else simple.
     */
    private void addScanTopic(View anchor) {
        List<MultiItemEntity> data = adapter.getData();
        int totalNum = AnswerSheetUtils.getTotalNum(data);
        if (totalNum == 200) {
            ToastUtils.showShort("最多创建200道题目");
            return;
        }
        AnswerSheetPopupWindowUtils.getInstance().showAddQuestionType(new AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick() {
            @Override
            public void itemClick(int position) {
                QuestionTypeCreateDialog.IQuestionTypeCallback iQuestionTypeCallback = new QuestionTypeCreateDialog.IQuestionTypeCallback() {
                    @Override
                    public void onSubmit(QuestionTypeBean questionTypeBean) {
                        TitleItemEntity titleItemEntity;
                        if (position == 0) {
                            //选择
                            titleItemEntity = AnswerSheetHelper.createChoiceEntity(answerSheet, questionTypeBean);
                        } else if (position == 1) {
                            //填空
                            titleItemEntity = AnswerSheetHelper.createNewCompletionEntity(answerSheet, questionTypeBean);
                        } else if (position == 2) {
                            //判断
                            titleItemEntity = AnswerSheetHelper.createJudgeEntity(answerSheet, questionTypeBean);
                        } else {
                            //其他（解答题）
                            titleItemEntity = AnswerSheetHelper.createSimpleEntity(answerSheet, questionTypeBean);
                        }
                        // The per-type limit is checked only after the topic is built; if it would
                        // be exceeded, the topic is dropped before it reaches the adapter.
                        if (!AnswerCardConfig.checkLimitNumber(titleItemEntity.getTopicType(), adapter.getData(), questionTypeBean.getQuestionCountInt())) {
                            return;
                        }
                        //题目创建
                        BaseMultiItemQuickAdapter adapter = (BaseMultiItemQuickAdapter) recyclerView.getAdapter();
                        adapter.addData(titleItemEntity);
                        adapter.expandAll();
                        // Numbers are reset over the whole list after adding, so the new topic
                        // continues the sequence; marks are recomputed before the full refresh.
                        AnswerSheetUtils.resetNumber(adapter.getData());
                        //更新所有的 Mark
                        AnswerSheetUtils.updateAllMark(adapter.getData());
                        //刷新后要更新出来
                        adapter.notifyDataSetChanged();
                        mState.updateSubtitle();
                        mState.setChanged(true);
                        // Stores true only for an existing card, because setChangeTopicNumber ANDs
                        // the value with !isCreate.
                        setChangeTopicNumber(true);
                    }
                };
                //弹框相关
                if (position == 0) {//选择
                    AnswerSheetPopupWindowUtils.getInstance().showChoiceDialog(null, iQuestionTypeCallback);
                } else if (position == 1) {//填空
                    AnswerSheetPopupWindowUtils.getInstance().showComplementDialog(null, iQuestionTypeCallback);
                } else if (position == 2) {//判断
                    AnswerSheetPopupWindowUtils.getInstance().showJudgeDialog(null, iQuestionTypeCallback);
                } else {//简答
                    AnswerSheetPopupWindowUtils.getInstance().showSimpleDialog(null, 0, iQuestionTypeCallback);
                }
            }
        }, anchor, header);
    }

    /**
     * Stops the save with an information dialog when isSetAllAnswer reports missing answers in the
     * adapter data; both of that dialog's buttons do nothing. Otherwise it disables the save
     * button, attaches cardId and submits the card.
     */
    private void createAnswerCard(AnswerCard answerCard, boolean changeTopicNumber) {

        if (!AnswerSheetUtils.isSetAllAnswer(adapter.getData())) {
            CommonDialogHelper.getInstance().setMsgContent("<font color='#3A3A3A'>选择题判断题答案全部<br>录入后才可以保存哦</font>").setFirstButtonText("去设答案").setSingleLine(false).setContentSize(22).setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                @Override
                public void firstButtonClick() {

                }

                @Override
                public void secButtonClick() {

                }
            }).showSingleDialog();
            return;
        }
        // Disabled while the request runs. onFailed turns it back on; onSuccess leaves it off.
        updateSaveBtn(false);
        answerCard.setAnswerCardId(cardId);
        CreateAnswerCardModel.Callback callback = new CreateAnswerCardModel.Callback() {
            @Override
            public void onSuccess(AnswerCardResBean.Card card) {
                mState.setChanged(false);
                updateSaveBtn(false);
                hide();
                // The returned id replaces both the field and the AnswerCardConfig value, so the
                // next save sends this id.
                cardId = card.getAnswerCardId();
                AnswerCardConfig.setCardId(cardId);
                if (editCallBack != null) {
                    editCallBack.onSaveCallBack(isCreate, card.getAnswerCardId());
                }
                //课程制作中心修改了题号时提示已产生新版本
                if (RoleJudgmentHelper.getInstance().isCourseMakerCenter()) {
                    // Only in the course maker center role, and only when the numbering changed: a
                    // broadcast is sent, and acknowledging the dialog finishes the hosting
                    // activity.
                    if (changeTopicNumber) {
                        //发送消息刷新课程制作中心的答案卡
                        ContextMessage.sendMsg("action_tea_course_maker_update_answer_card_number", null);
                        //提示用户已生成新版作业
                        CommonDialogHelper.getInstance().setSingleLine(false).setMsgContent("<font color='#333333' font-size='24px'>作业已产生新版本，即将退出，可重新打开</font>").setFirstButtonText("好的，我知道了").setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                            @Override
                            public void firstButtonClick() {
                                XHActivityUtil.finish(getContext());
                            }

                            @Override
                            public void secButtonClick() {

                            }
                        }).showSingleDialog(false);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                ToastUtils.showShort(message);
                updateSaveBtn(true);
            }
        };
        CreateAnswerCardModel model = new CreateAnswerCardModel();
        model.createAnswerCard(answerCard, changeTopicNumber, callback);
    }

    /**
     * Enabled uses the menu text colour resource; disabled uses light grey. tvSave must already
     * have been found by setState in create mode.
     */
    private void updateSaveBtn(boolean enable) {
        if (enable) {
            tvSave.setEnabled(true);
            tvSave.setBackgroundColor(getResources().getColor(R.color.comm_btn_menu_text_color));
        } else {
            tvSave.setEnabled(false);
            tvSave.setBackgroundColor(Color.LTGRAY);
        }
    }


    public AnswerSheet getAnswerSheet() {
        return answerSheet;
    }

    /**
     * 根据数据集合设置答题卡的信息
     *
     * @param answerSheet 数据集合
     */
    public void setAnswerSheet(AnswerSheet answerSheet) {
        // A null sheet is ignored and the previous sheet and adapter stay in place; setState
        // depends on this before any sheet exists.
        if (answerSheet == null) {
            return;
        }
        this.answerSheet = answerSheet;
        // The current State builds a new adapter each time, so a State must be set first.
        adapter = getAdapter(answerSheet.getDataList());
        KeyBoardScrollUtil.getInstance().init(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.expandAll();
    }

    /**
     * 修改答题卡数据
     *
     * @param answerCard 答题卡数据实体类
     */
    public void setAnswerSheet(AnswerCard answerCard) {
        // Stores the id in both the field and AnswerCardConfig, switches to create mode, then
        // binds the sheet converted from the card.
        cardId = answerCard.getAnswerCardId();
        AnswerCardConfig.setCardId(cardId);
        setState(STATE_CREATE);
        AnswerSheet newAnswerSheet;
        if (answerCard != null) {
            newAnswerSheet = AnswerSheetHelper.answerCardToAnswerSheet(answerCard);
            setAnswerSheet(newAnswerSheet);
        }
    }

    /**
     * 是否改变过内容
     *
     * @return true if 改变过
     */
    public boolean hasChanged() {
        // Returns true at once if the adapter's onBack reports true. Otherwise it returns true
        // only for an existing card with changes, and in that case also shows the save dialog.
        // Example: a new card with changes returns false and shows no dialog.
        boolean result = true;
        if (adapter != null && adapter instanceof TeaCreateAnswerSheetAdapter && ((TeaCreateAnswerSheetAdapter) adapter).onBack()) {
            return true;
        }
        if (!mState.isChanged()) {
            result = false;
        }

        if (result && !isCreate) {
            showSaveTip();
        }

        return result && !isCreate;
    }

    /**
     * 设置改变
     *
     * @param changed changed
     */
    public void setChanged(boolean changed) {
        mState.setChanged(changed);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the KeyBoardScrollUtil singleton, which setAnswerSheet initialised with this
        // RecyclerView.
        KeyBoardScrollUtil.getInstance().clearAll();
    }

    public void setOnEditCallBack(OnEditCallBack callBack) {
        this.editCallBack = callBack;
    }

    public void setChangeTopicNumber(boolean changeTopicNumber) {
        this.changeTopicNumber = changeTopicNumber && !isCreate;
    }

    /**
     * onHide follows the view removing itself, but only when canOption() is true. onSaveCallBack
     * follows a successful save and receives isCreate and the returned card id.
     */
    public interface OnEditCallBack {
        void onHide();

        void onSaveCallBack(boolean isCreate, String answerCardId);

        void onDelete();
    }
}
