/*
 * Shows the answer-sheet editing UI on the activity current at call time: anchored popup menus of
 * fixed labels, a title editor, question-type and numbering dialogs, and confirmation dialogs. A
 * lazily created shared instance registers one soft-keyboard listener in its constructor. That
 * listener shifts the window of whichever dialog is recorded in the dialog field, which
 * showDialog, showQuestionType, showQuestionIndexSetting and showCreateAnswerSheetDialog set.
 * Results reach callers only through the callbacks they pass in. clear dismisses the recorded
 * dialog, drops the listener and discards the instance.
 */
package com.xh.answersheet.teacher.utils;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.answersheet.R;
import com.xh.answersheet.teacher.adapter.AnswerSheetListMenuAdapter;
import com.xh.answersheet.teacher.bean.QuestionIndexBean;
import com.xh.answersheet.teacher.bean.QuestionTypeBean;
import com.xh.answersheet.teacher.widget.AnswerSheetListMenu;
import com.xh.answersheet.teacher.widget.BatchModeDialog;
import com.xh.answersheet.teacher.widget.CreateAnswerSheetDialog;
import com.xh.answersheet.teacher.widget.QuestionIndexDialog;
import com.xh.answersheet.teacher.widget.QuestionTypeCreateDialog;
import com.xh.common.base.AppManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;

import frame.utils.KeyBoardListenerUtil;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetPopupWindowUtils {

    /**
     * Holds the last dialog opened by the methods that record one; the keyboard listener moves
     * this window and clear dismisses it. BatchModeDialog instances are never stored here.
     */
    private CustomDialog dialog;

    /**
     * Bound to the activity that is current when the instance is built; stays null when there was
     * none.
     */
    private KeyBoardListenerUtil keyBoardListenerUtil;

    private static AnswerSheetPopupWindowUtils instance;

    /**
     * Double-checked locking: the synchronized block runs only while no instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static AnswerSheetPopupWindowUtils getInstance() {
        if (instance == null) {
            synchronized (AnswerSheetPopupWindowUtils.class) {
                if (instance == null) {
                    instance = new AnswerSheetPopupWindowUtils();
                }
            }
        }
        return instance;
    }

    private AnswerSheetPopupWindowUtils() {
        if(keyBoardListenerUtil != null){
            keyBoardListenerUtil.clearAll();
        }
        KeyBoardListenerUtil.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new KeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                try {
                    if(dialog!=null){
                        Window dialogWindow = dialog.getWindow();
                        if(dialogWindow!=null){
                            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                            // Sets the window's y offset to minus half the keyboard height, so an
                            // 800 px keyboard gives lp.y = -400. The window is looked up on each
                            // event, so the shift applies to whichever dialog is recorded at that
                            // moment.
                            lp.y = -height/2;
                            dialogWindow.setAttributes(lp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HLog.e("AnswerSheetPopupWindowUtils","keyBoardShow:" +e.getMessage());
                }
            }

            @Override
            public void keyBoardHide(int height) {
                try {
                    if(dialog!=null){
                        Window dialogWindow = dialog.getWindow();
                        if(dialogWindow!=null){
                            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                            // Sets the y offset back to 0 once the keyboard closes.
                            lp.y = 0;
                            dialogWindow.setAttributes(lp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HLog.e("AnswerSheetPopupWindowUtils","keyBoardHide:" +e.getMessage());
                }
            }
        };
        // With no current activity there is nothing to attach to, so the constructor runs clear
        // instead of registering a listener.
        if(AppManager.getAppManager().currentActivity()!=null){
            keyBoardListenerUtil = KeyBoardListenerUtil.setListener(
                    AppManager.getAppManager().currentActivity(),
                    onSoftKeyBoardChangeListener);
        }else{
            clear();
        }

    }

    /**
     * Each show method that takes a menu callback differs only in its label list; showPopQuestion
     * builds and positions the menu.
     */
    public void showAddQuestionType(AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick iAnswerSheetMenuItemClick,
                                    View contentView,
                                    View rootView) {
        List<String> items = new ArrayList<>();
        items.add("选择题");
        items.add("填空题");
        items.add("判断题");
        items.add("简答题");

        showPopQuestion(iAnswerSheetMenuItemClick, contentView, rootView, items);
    }

    /**
     * The question-edit variants all offer adding a sub-question and editing the title. Picking
     * the method decides whether move up and move down are included.
     */
    public void showEditQuestion(AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick iAnswerSheetMenuItemClick,
                                 View contentView,
                                 View rootView) {
        List<String> items = new ArrayList<>();
        items.add("添加小题");
        items.add("修改标题");
        items.add("上移");
        items.add("下移");

        showPopQuestion(iAnswerSheetMenuItemClick, contentView, rootView, items);
    }

    public void showEditQuestionNoUpAndDown(AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick iAnswerSheetMenuItemClick,
                                            View contentView,
                                            View rootView) {
        List<String> items = new ArrayList<>();
        items.add("添加小题");
        items.add("修改标题");

        showPopQuestion(iAnswerSheetMenuItemClick, contentView, rootView, items);
    }

    public void showEditQuestionNoUp(AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick iAnswerSheetMenuItemClick,
                                     View contentView,
                                     View rootView) {
        List<String> items = new ArrayList<>();
        items.add("添加小题");
        items.add("修改标题");
        items.add("下移");

        showPopQuestion(iAnswerSheetMenuItemClick, contentView, rootView, items);
    }

    public void showEditQuestionNoDown(AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick iAnswerSheetMenuItemClick,
                                       View contentView,
                                       View rootView) {
        List<String> items = new ArrayList<>();
        items.add("添加小题");
        items.add("修改标题");
        items.add("上移");

        showPopQuestion(iAnswerSheetMenuItemClick, contentView, rootView, items);
    }

    public void showEditQuestionOnlyTitle(AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick iAnswerSheetMenuItemClick,
                                          View contentView,
                                          View rootView) {
        List<String> items = new ArrayList<>();
        items.add("修改标题");

        showPopQuestion(iAnswerSheetMenuItemClick, contentView, rootView, items);
    }

    /**
     * Pre-fills the field with content and puts the cursor at its end; null or empty content
     * leaves the field blank.
     */
    public void showEditTitle(String content, IEditTitleCallback iEditTitleCallback) {
        View v = LayoutInflater.from(Utils.getContext()).inflate(R.layout.dialog_edit_title, null);
        TextView tvCancel = v.findViewById(R.id.tv_cancel);
        TextView tvSubmit = v.findViewById(R.id.tv_submit);
        EditText etContent = v.findViewById(R.id.et_content);
        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
            etContent.setSelection(content.length());
        }
        ImageView ivDelete = v.findViewById(R.id.iv_delete);
        // The delete icon empties the field but keeps the dialog open.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etContent != null) {
                    etContent.setText("");
                }
            }
        });

        // The dialog is shown before the buttons get listeners, so both listeners close over the
        // returned instance.
        final CustomDialog dialog = showDialog(v);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit closes the dialog first, then passes the raw text to the callback; that
                // text may be empty and is not trimmed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (iEditTitleCallback != null && etContent != null) {
                    iEditTitleCallback.callback(etContent.getText().toString());
                }
            }
        });
    }

    /**
     * 弹框
     */
    private CustomDialog showDialog(View v) {
        // Recording the new dialog in this.dialog lets the keyboard listener shift it and lets
        // clear dismiss it.
        CustomDialog dialog = new CustomDialog(AppManager.getAppManager().currentActivity());
        dialog.show();
        this.dialog = dialog;
        Window window = dialog.getWindow();
        window.setContentView(v);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in the content view take soft-keyboard
        // input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not close it; only the view's own buttons do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Read only after setContentView has attached the view, because it was inflated without a
        // parent and has no layout params before that. The width is then fixed at 400 dp converted
        // to pixels.
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = com.xh.common.util.Utils.getPixelsFromDp(400);
        v.setLayoutParams(layoutParams);
        return dialog;
    }

    /**
     * Offers edit and delete, while showEditDialog offers edit only; the labels are padded with
     * spaces.
     */
    public void showEditAndDelDialog(AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick iAnswerSheetMenuItemClick,
                                     View contentView,
                                     View rootView) {
        List<String> items = new ArrayList<>();
        items.add("  编辑  ");
        items.add("  删除  ");

        showPopQuestion(iAnswerSheetMenuItemClick, contentView, rootView, items);
    }

    public void showEditDialog(AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick iAnswerSheetMenuItemClick,
                               View contentView,
                               View rootView) {
        List<String> items = new ArrayList<>();
        items.add("  编辑  ");

        showPopQuestion(iAnswerSheetMenuItemClick, contentView, rootView, items);
    }

    private void showPopQuestion(AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick iAnswerSheetMenuItemClick,
                                 View contentView,
                                 View rootView,
                                 List<String> items) {
        // Each call builds a new menu on the current activity, using contentView and rootView.
        final AnswerSheetListMenu answerSheetListMenu = new AnswerSheetListMenu(AppManager.getAppManager().currentActivity(), contentView, rootView);
        answerSheetListMenu.setiAnswerSheetMenuItemClick(new AnswerSheetListMenuAdapter.IAnswerSheetMenuItemClick() {
            @Override
            public void itemClick(int type) {
                // The caller's handler runs first and the menu then closes itself, so callers need
                // not dismiss it.
                iAnswerSheetMenuItemClick.itemClick(type);
                if (answerSheetListMenu != null && answerSheetListMenu.isShowing()) {
                    answerSheetListMenu.dismiss();
                }

            }
        });
        answerSheetListMenu.items(items);
        if (!answerSheetListMenu.isShowing()) {
            //弹出的位置
            if (contentView != null) {
                int[] location = new int[2];
                contentView.getLocationOnScreen(location);
                Point point = new Point(location[0], location[1]);
                answerSheetListMenu.show(point);
            }
        } else {
            answerSheetListMenu.dismiss();
        }
    }

    /**
     * 选择题
     */
    public void showChoiceDialog(QuestionTypeBean questionTypeBean, QuestionTypeCreateDialog.IQuestionTypeCallback iQuestionTypeCallback) {
        showQuestionType(questionTypeBean, 1, 0, iQuestionTypeCallback);
    }

    /**
     * Overloads that take a number cap the item count in the dialog; the overloads without one
     * pass 0, which keeps the dialog's own limit.
     */
    public void showChoiceDialog(QuestionTypeBean questionTypeBean, int number, QuestionTypeCreateDialog.IQuestionTypeCallback iQuestionTypeCallback) {
        showQuestionType(questionTypeBean, 1, number, iQuestionTypeCallback);
    }

    /**
     * 判断题
     */
    public void showJudgeDialog(QuestionTypeBean questionTypeBean, QuestionTypeCreateDialog.IQuestionTypeCallback iQuestionTypeCallback) {
        showQuestionType(questionTypeBean, 2, 0, iQuestionTypeCallback);
    }

    public void showJudgeDialog(QuestionTypeBean questionTypeBean, int number, QuestionTypeCreateDialog.IQuestionTypeCallback iQuestionTypeCallback) {
        showQuestionType(questionTypeBean, 2, number, iQuestionTypeCallback);
    }

    /**
     * 填空题
     */
    public void showComplementDialog(QuestionTypeBean questionTypeBean, QuestionTypeCreateDialog.IQuestionTypeCallback iQuestionTypeCallback) {
        showQuestionType(questionTypeBean, 3, 0, iQuestionTypeCallback);
    }

    public void showComplementDialog(QuestionTypeBean questionTypeBean, int number, QuestionTypeCreateDialog.IQuestionTypeCallback iQuestionTypeCallback) {
        showQuestionType(questionTypeBean, 3, number, iQuestionTypeCallback);
    }

    /**
     * 简答题
     */
    public void showSimpleDialog(QuestionTypeBean questionTypeBean, int number, QuestionTypeCreateDialog.IQuestionTypeCallback iQuestionTypeCallback) {
        showQuestionType(questionTypeBean, 4, number, iQuestionTypeCallback);
    }

    private void showQuestionType(QuestionTypeBean questionTypeBean, int type, int number, QuestionTypeCreateDialog.IQuestionTypeCallback iQuestionTypeCallback) {
        QuestionTypeCreateDialog questionTypeCreateDialog = new QuestionTypeCreateDialog(questionTypeBean, type, AppManager.getAppManager().currentActivity());
        // Only a positive number sets a limit, and it is clamped to 100: 150 becomes 100, while 0
        // or -3 set none.
        if (number > 0) {
            if (number > 100) {
                number = 100;
            }
            questionTypeCreateDialog.setMaxNumber(number);
        }
        // Recorded before show, so the keyboard listener can move this dialog once typing starts
        // and clear can dismiss it.
        this.dialog = questionTypeCreateDialog;
        questionTypeCreateDialog.show();
        questionTypeCreateDialog.setiQuestionTypeCallback(iQuestionTypeCallback);
    }

    /**
     * 设定题目序号
     */
    public void showQuestionIndexSetting(List<QuestionIndexBean> questionIndexBeanList, int status, QuestionIndexDialog.IQuestionIndexCallback iQuestionIndexCallback) {
        // Recorded in dialog as well, so the keyboard shift and clear both apply to the numbering
        // dialog.
        QuestionIndexDialog questionIndexDialog = new QuestionIndexDialog(AppManager.getAppManager().currentActivity(), questionIndexBeanList, status);
        this.dialog = questionIndexDialog;
        questionIndexDialog.setiQuestionIndexCallback(iQuestionIndexCallback);
        questionIndexDialog.show();
    }

    public void showBatchDeleteDialog(String message, BatchModeDialog.IBatchDelateCallback iBatchDelateCallback) {
        String color;
        // The confirm colour depends on the app build: 3082FC when isYunKeTangApp is true,
        // otherwise 22A565, while cancel is grey.
        if(RoleJudgmentHelper.getInstance().isYunKeTangApp()){
            color = "3082FC";
        }else{
            color = "22A565";
        }
        // Not stored in dialog, so neither the keyboard listener nor clear affects it; the outcome
        // reaches the caller only through the callback.
        BatchModeDialog batchDelateDialog = new BatchModeDialog(AppManager.getAppManager().currentActivity(), "批量删除", message, false,
                "<font color=#999999>取消</font>",
                "<font color=#"+color+">删除</font>");
        batchDelateDialog.setiBatchDelateCallback(iBatchDelateCallback);
        batchDelateDialog.show();
    }

    public void showSubmitFinishDialog(String message, BatchModeDialog.IBatchDelateCallback iBatchDelateCallback) {
        String color;
        if(RoleJudgmentHelper.getInstance().isYunKeTangApp()){
            color = "3082FC";
        }else{
            color = "22A565";
        }
        // Uses the same colour rule as batch delete, but here only the confirm label carries
        // colour markup.
        BatchModeDialog batchDelateDialog = new BatchModeDialog(AppManager.getAppManager().currentActivity(), "上交作业", message, true,
                "取消",
                "<font color=#"+color+">确定</font>");
        batchDelateDialog.setiBatchDelateCallback(iBatchDelateCallback);
        batchDelateDialog.show();
    }

    public void showSubmitUnFinishDialog(String message, BatchModeDialog.IBatchDelateCallback iBatchDelateCallback) {
        // Unlike the finished variant, both labels are plain text with no colour markup.
        BatchModeDialog batchDelateDialog = new BatchModeDialog(AppManager.getAppManager().currentActivity(),
                "上交作业",
                message,
                true,
                "继续做题",
                "确定上交");
        batchDelateDialog.setiBatchDelateCallback(iBatchDelateCallback);
        batchDelateDialog.show();
    }

    public void showCreateAnswerSheetDialog(CreateAnswerSheetDialog.IAnswerSheetCreateDataCallback iAnswerSheetCreateDataCallback) {
        CreateAnswerSheetDialog createAnswerSheetDialog = new CreateAnswerSheetDialog(
                AppManager.getAppManager().currentActivity());
        this.dialog = createAnswerSheetDialog;
        createAnswerSheetDialog.setiAnswerSheetCreateDataCallback(iAnswerSheetCreateDataCallback);
        createAnswerSheetDialog.show();
    }

    /**
     * 编辑选择/判断题
     */
    public void showChoiceJudgeEditDialog(QuestionTypeBean questionTypeBean, QuestionTypeCreateDialog.IQuestionTypeCallback iQuestionTypeCallback) {
        // Opens the type-2 dialog for the given bean with no item limit.
        showQuestionType(questionTypeBean, 2, 0, iQuestionTypeCallback);
    }

    /**
     * 编辑选择题
     */
    public void showMultipleChoiceEditDialog(QuestionTypeBean questionTypeBean, QuestionTypeCreateDialog.IQuestionTypeCallback iQuestionTypeCallback) {
        // Overwrites the caller's bean, setting option type 2 and deskBegin true before the choice
        // dialog reads it.
        questionTypeBean.setOptionType(2);
        questionTypeBean.setDeskBegin(true);
        showQuestionType(questionTypeBean, 1, 0, iQuestionTypeCallback);
    }

    /**
     * 编辑填空题
     */
    public void showComplementEditDialog(QuestionTypeBean questionTypeBean, QuestionTypeCreateDialog.IQuestionTypeCallback iQuestionTypeCallback) {
        // Also changes the passed bean: deskBegin is set to true and, as strings, the gap count to
        // 4 and the total score to 20, before the fill-in dialog opens.
        questionTypeBean.setDeskBegin(true);
        questionTypeBean.setGapCount("4");
        questionTypeBean.setTotalScore("20");
        showQuestionType(questionTypeBean, 3, 0, iQuestionTypeCallback);
    }

    /**
     * Each step is null-guarded, so calls after the first find nothing to dismiss or detach.
     * Clearing instance makes the next getInstance build a new object and register a new listener
     * on the activity that is then current.
     */
    public void clear() {

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (keyBoardListenerUtil != null) {
            keyBoardListenerUtil.clearAll();
            keyBoardListenerUtil = null;
        }
        instance = null;
    }

    /******************************interface*****************************/
    public interface IEditTitleCallback {
        /**
         * Receives the title editor's text when Submit is pressed.
         */
        void callback(String content);
    }
}
