/*
 * Builds and runs the teacher's correcting panel. It inflates one layout and registers itself as
 * the click listener for its buttons. Each teacher action goes to an ITeaCorrectLayoutCallBack,
 * which must be set before any button, score or comment tap. Two handwriting views, one for the
 * student and one for the teacher, are scaled and scrolled together. The teacher layer's strokes
 * are checked against a server baseline and cached per student id, so switching students keeps
 * unsaved marks. A numbered score row and a flex list of preset comments share one panel, toggled
 * by gradeSwitch, and the selected comments are read back from the current student's first answer.
 */
package com.xh.pdf.weiget;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ppt_module.R;
import com.google.android.flexbox.FlexLine;
import com.xh.business_module.customview.ResponseBtnView;
import com.xh.common.util.ToastUtils;
import com.xh.pdf.http.bean.res.CloudBeanCommentBean;
import com.xh.pdf.http.bean.shared.AnswersBean;
import com.xh.pdf.http.bean.shared.CloudBeanAnswerBean;
import com.xh.player.util.StringUtils;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 云中豆老师侧批改布局
 */
public class CloudBeanTeaCorrectLayout implements View.OnClickListener {

    /**
     * Picks which half of the grade panel shows: true shows the preset comment list, false the
     * numbered score row. It becomes true whenever a non-empty comment list is set.
     */
    private boolean gradeSwitch = false;
    /**
     * Currently selected score, equal to the tag of the selected grade item; -1 means no item is
     * selected.
     */
    private int score = -1;
    /**
     * Teacher strokes taken as the baseline, set by restoreToTeaImage and
     * clearAndUpdateLocalTeaHandWriting. checkTeaHandWritingChange treats an empty canvas with an
     * empty baseline as unchanged.
     */
    private String serverStroke;
    /**
     * 是否需要全局拦截手写输入
     */
    private boolean interceptHandWriting = false;
    /**
     * 老师手写批改是否允许交互
     */
    private boolean teaHandWritingCanDraw = true;
    /**
     * 回调监听
     */
    private ITeaCorrectLayoutCallBack teaCorrectLayoutCallBack;
    private CloudBeanAnswerBean stuInfoBean;
    private List<CloudBeanCommentBean> commentList = new ArrayList<>();
    /**
     * Maps comment text to its preset bean, so the '#'-joined comment string on an answer can be
     * turned back into beans. A repeated text keeps the later bean, and keys from earlier lists
     * remain after a new list is set.
     */
    private final HashMap<String, CloudBeanCommentBean> cloudBeanCommentBeanHashMap = new HashMap<>();
    /**
     * Set to false after each comment tap, so later taps are ignored until the host calls
     * setCommentItemClickEnable(true).
     */
    private boolean commentClickEnable = true;
    /**
     * 按学生id缓存的老师批注笔迹
     */
    private final SparseArray<String> correctStrokesMap = new SparseArray<>();

    private final View contentView;
    private final View llAnswerCorrect;
    private final View llModifyCorrect;
    private final View ivContinueAnswer;
    private final View ivContinueModify;
    private final View ivPassAnswer;
    private final View ivPassModify;
    private final PdfHandWritingView teaHandWritingView;
    private final PdfHandWritingView stuHandWritingView;
    private final View llGradeLayout;
    private final View tvCorrectAbandon;
    private final ViewGroup gradeItemContainer;
    private final ViewGroup commentContainer;
    private final FlexBoxLayout commentItemListContainer;
    private View ivToggleCommentListExpand;
    private CloudBeanScoreView scoreView;
    private RateMessageView rateMessageView;
    private final View layoutSwitchStu;
    private final TextView tvCurrentStuName;
    private final ImageView ivPrevStu;
    private final ImageView ivNextStu;
    private final ResponseBtnView responseBtnView;

    /**
     * Inflates the panel without attaching it to teaViewRoot, so the caller adds getContentView()
     * itself. Both handwriting views get a top-left pivot so scaling grows from the origin. Both
     * start disabled; only the teacher layer is re-enabled, through setTeaHandWritingViewCanDraw
     * and setInterceptHandWriting.
     */
    public CloudBeanTeaCorrectLayout(ViewGroup teaViewRoot) {
        final LayoutInflater inflater = LayoutInflater.from(teaViewRoot.getContext());
        contentView = inflater.inflate(R.layout.layout_cloud_bean_tea_correct, teaViewRoot, false);
        stuHandWritingView = contentView.findViewById(R.id.cloud_bean_stu_hand_writing_view);
        teaHandWritingView = contentView.findViewById(R.id.cloud_bean_tea_hand_writing_view);
        stuHandWritingView.setPivotX(0);
        stuHandWritingView.setPivotY(0);
        stuHandWritingView.setEnabled(false);
        teaHandWritingView.setPivotX(0);
        teaHandWritingView.setPivotY(0);
        teaHandWritingView.setEnabled(false);
        llAnswerCorrect = contentView.findViewById(R.id.ll_answer_correct);
        llModifyCorrect = contentView.findViewById(R.id.ll_modify_correct);
        ivContinueAnswer = contentView.findViewById(R.id.iv_continue_answer);
        ivContinueAnswer.setOnClickListener(this);
        ivContinueModify = contentView.findViewById(R.id.iv_continue_correct);
        ivContinueModify.setOnClickListener(this);
        ivPassAnswer = contentView.findViewById(R.id.iv_pass_answer);
        ivPassAnswer.setOnClickListener(this);
        ivPassModify = contentView.findViewById(R.id.iv_pass_correct);
        ivPassModify.setOnClickListener(this);

        llGradeLayout = contentView.findViewById(R.id.ll_grade_container);
        tvCorrectAbandon = contentView.findViewById(R.id.tv_correct_abandon);
        gradeItemContainer = contentView.findViewById(R.id.layout_grade_list_container);
        commentContainer = contentView.findViewById(R.id.comment_container);
        commentItemListContainer = contentView.findViewById(R.id.layout_comment_list_container);
        // Runs after the comment list is measured. It spreads the spare width evenly over the
        // items when they all fit, then decides whether the expand toggle is needed.
        commentItemListContainer.setMeasureChangeListener(
                flexBoxLayout -> {
                    int containerWidth = commentContainer.getMeasuredWidth();
                    boolean isShouldFixContainerPadding;
                    float measuredWidth = 0;
                    float paddingH = 0;
                    boolean allChildShown = true;
                    for (int i = 0; i < flexBoxLayout.getChildCount(); i++) {
                        View itemView = flexBoxLayout.getChildAt(i);
                        TextView tvComment = itemView.findViewById(R.id.tv_comment_item);
                        // Sums full item widths and the text padding inside them, so measuredWidth
                        // minus paddingH is the width of the bare text.
                        measuredWidth += itemView.getMeasuredWidth();
                        paddingH += tvComment.getPaddingLeft() + tvComment.getPaddingRight();
                        allChildShown &= itemView.isShown();
                    }
                    // 所有评语都在一行内显示时，平分剩余宽度作为左右内边距
                    isShouldFixContainerPadding = measuredWidth < containerWidth && allChildShown;
                    if (isShouldFixContainerPadding) {
                        // The spare width is split over the items and then halved for the left and
                        // right sides. Example: container 600, items totalling 450 with 60 of
                        // padding gives text width 390, so (600 - 390) / 3 / 2 = 35 on each side
                        // of each of three items.
                        int padding = (int) ((containerWidth - (measuredWidth - paddingH)) / flexBoxLayout.getChildCount() / 2);
                        for (int i = 0; i < flexBoxLayout.getChildCount(); i++) {
                            View itemView = flexBoxLayout.getChildAt(i);
                            TextView tvComment = itemView.findViewById(R.id.tv_comment_item);
                            tvComment.setPadding(padding, itemView.getPaddingTop(), padding, itemView.getPaddingBottom());
                        }
                    }
                    // When everything fits on one line there is nothing to expand, so the toggle
                    // is hidden. Otherwise it is shown, and onToggleCommentExpand decides which
                    // items stay visible.
                    ivToggleCommentListExpand.setVisibility(isShouldFixContainerPadding ? View.GONE : View.VISIBLE);
                    onToggleCommentExpand(flexBoxLayout);
                });
        ivToggleCommentListExpand = contentView.findViewById(R.id.tv_toggle_expand_commentList);
        scoreView = contentView.findViewById(R.id.iv_cloud_bean_rate);
        rateMessageView = contentView.findViewById(R.id.view_cloud_bean_rate_message);
        layoutSwitchStu = contentView.findViewById(R.id.layout_switch_stu);
        tvCurrentStuName = contentView.findViewById(R.id.tv_stu_name);
        ivPrevStu = contentView.findViewById(R.id.prev_stu);
        ivNextStu = contentView.findViewById(R.id.next_stu);
        ivPrevStu.setOnClickListener(this);
        ivNextStu.setOnClickListener(this);
        responseBtnView = contentView.findViewById(R.id.view_response_btn);
        responseBtnView.setOnClickListener(this);

        initGradeLayout();
    }

    /**
     * 设置评语列表信息
     */
    public void setCommentList(List<CloudBeanCommentBean> commentList) {
        // A null list is treated as empty, which turns the comment half off.
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        this.commentList = commentList;
        for (CloudBeanCommentBean cloudBeanCommentBean : commentList) {
            cloudBeanCommentBeanHashMap.put(cloudBeanCommentBean.getContent(), cloudBeanCommentBean);
        }
        // A non-empty list opens the comment half of the grade panel; an empty one falls back to
        // the score row.
        gradeSwitch = !commentList.isEmpty();
        initCommentList();
        switchGradeCommentLayout();
    }

    /**
     * Must be called before restoreToTeaImage, clearAndUpdateLocalTeaHandWriting, showGradeLayout
     * and comment taps. Those read the student's id, status or answers from this bean; a null bean
     * throws here when its name is read.
     */
    public void setStuInfoBean(CloudBeanAnswerBean stuInfoBean) {
        this.stuInfoBean = stuInfoBean;
        tvCurrentStuName.setText(stuInfoBean.getStuName());
    }

    public void updateSwitchPrevStuEnable(boolean enable) {
        ivPrevStu.setEnabled(enable);
    }

    public void updateSwitchNextStuEnable(boolean enable) {
        ivNextStu.setEnabled(enable);
    }

    public void setSwitchStuLayoutVisible(boolean visible) {
        // Assumes the grade layout sits in a RelativeLayout. Passing 0 removes a rule, so only one
        // alignment is active: centred while the student switcher is visible, right-aligned when
        // it is gone.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llGradeLayout.getLayoutParams();
        if (visible) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        layoutSwitchStu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置评分
     */
    private void setScore(int score) {
        this.score = score;
    }

    /**
     * 获取评分
     */
    private int getScore() {
        return score;
    }

    /**
     * 评语高度展开，收起
     */
    private void onToggleCommentExpand(FlexBoxLayout zxFlexboxLayout) {
        // Records the index of the last item in each flex line. Those items get an invisible
        // divider, so no separator trails a line end. Example: lines holding items 0-2 and 3-4
        // mark indexes 2 and 4.
        List<FlexLine> lines = zxFlexboxLayout.getFlexLines();
        final SparseBooleanArray needDisplayDivider = new SparseBooleanArray();
        for (FlexLine flexLine : lines) {
            needDisplayDivider.put(flexLine.getFirstIndex() + flexLine.getItemCount() - 1, true);
        }
        // A selected toggle means expanded, so every item is shown. When collapsed with several
        // lines, only the first line's items stay and the rest become GONE.
        if (ivToggleCommentListExpand.isSelected()) {
            for (int i = 0; i < zxFlexboxLayout.getChildCount(); i++) {
                zxFlexboxLayout.getChildAt(i).setVisibility(View.VISIBLE);
            }
        } else {
            if (lines.size() > 1) {
                FlexLine flexLine = lines.get(0);
                for (int i = flexLine.getFirstIndex() + flexLine.getItemCount(); i < zxFlexboxLayout.getChildCount(); i++) {
                    zxFlexboxLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
        View lastVisibleChild = null;
        for (int i = 0; i < zxFlexboxLayout.getChildCount(); i++) {
            View childItemView = zxFlexboxLayout.getChildAt(i);
            if (childItemView.getVisibility() == View.VISIBLE) {
                lastVisibleChild = childItemView;
            }
            View divider = childItemView.findViewById(R.id.divider);
            divider.setVisibility(needDisplayDivider.get(i) ? View.INVISIBLE : View.VISIBLE);
        }
        // With a single line, the last visible item also drops its divider.
        if (lastVisibleChild != null && lines.size() == 1) {
            lastVisibleChild.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化评语列表
     */
    private void initCommentList() {
        // Rebuilds every item from commentList. Each view's tag is its text, which showRateMessage
        // matches against the selected comments.
        commentItemListContainer.removeAllViews();
        for (CloudBeanCommentBean cloudBeanCommentBean : commentList) {
            String content = cloudBeanCommentBean.getContent();
            final LayoutInflater inflater = LayoutInflater.from(commentItemListContainer.getContext());
            final View itemCommentView = inflater.inflate(R.layout.item_comment_list, commentItemListContainer, false);
            itemCommentView.setTag(content);
            final TextView tvComment = itemCommentView.findViewById(R.id.tv_comment_item);
            tvComment.setText(content);
            commentItemListContainer.addView(itemCommentView);
            // A tap toggles the item, starts from the comments stored on the student's answer,
            // then adds or removes this bean. It then blocks further taps and passes the new list
            // to updateComments.
            itemCommentView.setOnClickListener(view -> {
                if (!commentClickEnable) {
                    return;
                }
                final List<CloudBeanCommentBean> answerComments = getAnswerComments();
                itemCommentView.setSelected(!itemCommentView.isSelected());
                if (itemCommentView.isSelected()) {
                    answerComments.add(cloudBeanCommentBean);
                } else {
                    answerComments.remove(cloudBeanCommentBean);
                }
                setCommentItemClickEnable(false);
                teaCorrectLayoutCallBack.updateComments(stuInfoBean, answerComments);
            });
        }
        // The expand toggle flips its selected state and re-applies the collapse rules.
        ivToggleCommentListExpand.setOnClickListener(view -> {
            ivToggleCommentListExpand.setSelected(!ivToggleCommentListExpand.isSelected());
            updateCommentSelectStatus();
        });
    }

    /**
     * 刷新评语列表展开状态
     */
    private void updateCommentSelectStatus() {
        onToggleCommentExpand(commentItemListContainer);
    }


    public View getContentView() {
        return contentView;
    }

    public PdfHandWritingView getTeaHandWritingView() {
        return teaHandWritingView;
    }

    public String getStrokes() {
        return teaHandWritingView.getStrokes();
    }

    public CloudBeanAnswerBean getStuInfoBean() {
        return stuInfoBean;
    }

    public void setStrokesScaleOffset(float scale) {
        stuHandWritingView.setStrokesScaleOffset(scale);
        teaHandWritingView.setStrokesScaleOffset(scale);
    }

    /**
     * 恢复老师批改层状态，优先使用本地缓存的笔迹
     */
    public void restoreToTeaImage(String strokes) {
        // The given strokes always become the baseline. A cached copy for the current student id,
        // if present, is drawn instead, and the callback is told whether such a local copy was
        // used.
        this.serverStroke = strokes;
        final String correctStrokes = correctStrokesMap.get(stuInfoBean.getStuId());
        if (correctStrokes != null) {
            strokes = correctStrokes;
        }
        if (teaCorrectLayoutCallBack != null) {
            teaCorrectLayoutCallBack.notifyTeaCorrectStrokeChangeStatus(correctStrokes != null);
        }
        teaHandWritingView.restoreToImage(strokes);
    }

    /**
     * 清除本地缓存的老师笔迹，并以当前笔迹作为服务端笔迹
     */
    public void clearAndUpdateLocalTeaHandWriting() {
        // Drops this student's cached strokes and makes the strokes now on the canvas the new
        // baseline, then reports no pending change.
        correctStrokesMap.remove(stuInfoBean.getStuId());
        this.serverStroke = teaHandWritingView.getStrokes();
        teaCorrectLayoutCallBack.notifyTeaCorrectStrokeChangeStatus(false);
    }

    /**
     * 清空老师手写笔迹
     */
    public void clearTeaHandWritingView() {
        teaHandWritingView.clear();
    }

    public void restoreToStuImage(String strokes) {
        stuHandWritingView.restoreToImage(strokes);
    }

    public void clearStuHandWritingView() {
        stuHandWritingView.clear();
    }

    public void onScale(float scale) {
        stuHandWritingView.onScale(scale);
        teaHandWritingView.onScale(scale);
    }

    public void scrollHandWritingView(int x, int y) {
        stuHandWritingView.scroll(x, y);
        teaHandWritingView.scroll(x, y);
    }


    /**
     * 设置老师手写交互层监听
     */
    public void setTeaCorrectLayoutCallBack(ITeaCorrectLayoutCallBack teaCorrectLayoutCallBack) {
        this.teaCorrectLayoutCallBack = teaCorrectLayoutCallBack;
    }

    @Override
    public void onClick(View view) {
        // Each button passes the current student to the callback. Passing a modification also
        // hides the modification buttons at once.
        if (view == ivContinueAnswer) {
            teaCorrectLayoutCallBack.onContinueAnswer(stuInfoBean);
        } else if (view == ivContinueModify) {
            teaCorrectLayoutCallBack.onContinueModify(stuInfoBean);
        } else if (view == ivPassAnswer) {
            teaCorrectLayoutCallBack.onAnswerPass(stuInfoBean);
        } else if (view == ivPassModify) {
            teaCorrectLayoutCallBack.onModifyPass(stuInfoBean);
            setModifyCorrectLayoutVisible(false);
        } else if (view == ivPrevStu) {
            teaCorrectLayoutCallBack.onSwitchPrevStu();
        } else if (view == ivNextStu) {
            teaCorrectLayoutCallBack.onSwitchNextStu();
        } else if (view == responseBtnView) {
            teaCorrectLayoutCallBack.onSendResponseMessage(stuInfoBean);
        }
    }

    public void setVisibility(int visibility) {
        contentView.setVisibility(visibility);
    }

    public boolean isShown() {
        return contentView.isShown();
    }

    public void setAnswerContinueVisible(boolean visible) {
        ivContinueAnswer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAnswerCorrectLayoutVisible(boolean visible) {
        this.llAnswerCorrect.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setModifyCorrectLayoutVisible(boolean visible) {
        this.llModifyCorrect.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAnswerAndModifyCorrectLayoutVisible(boolean visible) {
        setAnswerCorrectLayoutVisible(visible);
        setModifyCorrectLayoutVisible(visible);
    }

    public void setSwitchGradeLayoutVisible(boolean visible) {
        contentView.findViewById(R.id.iv_switch_grade).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the score and shows the grade panel, plus the abandon label when the student's status
     * equals 5. The switch button's listener is replaced on each call. Switching to comment mode
     * is refused with a toast while no preset comments exist; switching back is always allowed.
     */
    public void showGradeLayout(int score) {
        setScore(score);
        llGradeLayout.setVisibility(View.VISIBLE);
        final boolean abandon = stuInfoBean.getStatus() == 5;
        tvCorrectAbandon.setVisibility(abandon ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.iv_switch_grade).setOnClickListener(view -> {
            if (!gradeSwitch) {
                if (commentList.isEmpty()) {
                    ToastUtils.showShort("未设置预设评语");
                    return;
                }
            }
            gradeSwitch = !gradeSwitch;
            switchGradeCommentLayout();
        });
        switchGradeCommentLayout();
        //更新评分选中状态
        for (int i = 0; i < gradeItemContainer.getChildCount(); i++) {
            View child = gradeItemContainer.getChildAt(i);
            child.setSelected(i == getScore());
        }
    }

    private void initGradeLayout() {
        // Tapping the selected item clears all selections and reports -1; tapping another item
        // moves the selection there and reports its tag. Example: with 7 selected, tapping 7 sends
        // -1 and tapping 9 sends 9.
        View.OnClickListener scoreItemClick = (view) -> {
            boolean selected = view.isSelected();
            for (int i = 0; i < gradeItemContainer.getChildCount(); i++) {
                gradeItemContainer.getChildAt(i).setSelected(false);
            }
            int score = (int) view.getTag();
            if (selected) {
                score = -1;
            } else {
                view.setSelected(true);
            }
            setScore(score);
            teaCorrectLayoutCallBack.onScoreChange(stuInfoBean, score);
        };
        createScoreItem(gradeItemContainer, scoreItemClick);
    }

    public void switchGradeCommentLayout() {
        // In comment mode, the expand state and the selected comments are refreshed from the
        // student's answer.
        commentContainer.setVisibility(gradeSwitch ? View.VISIBLE : View.GONE);
        if (gradeSwitch) {
            updateCommentSelectStatus();
            showRateMessage(getAnswerComments());
        }
        // Grade items become INVISIBLE rather than GONE, so the row keeps its space while the
        // comments show.
        gradeItemContainer.setVisibility(gradeSwitch ? View.INVISIBLE : View.VISIBLE);
    }

    public void setCommentItemClickEnable(boolean enable) {
        this.commentClickEnable = enable;
    }

    /**
     * 获取老师已评价的评语
     */
    private List<CloudBeanCommentBean> getAnswerComments() {
        // Returns a new list on each call, empty when there is no student or no answer. Only the
        // first answer's comment string is used. It is split on '#', and each piece is kept only
        // if it matches a preset text. Example: 'good#neat#other' with presets good and neat gives
        // [good, neat].
        final List<CloudBeanCommentBean> answerComments = new ArrayList<>();
        if (stuInfoBean == null) {
            return answerComments;
        }
        final List<AnswersBean> answers = stuInfoBean.getAnswers();
        if (answers == null || answers.isEmpty()) {
            return answerComments;
        }
        final AnswersBean answersBean = answers.get(0);
        final String comments = answersBean.getComments();
        if (!TextUtils.isEmpty(comments)) {
            StringUtils.splitString(comments, "#", (index, s) -> {
                CloudBeanCommentBean cloudBeanCommentBean = cloudBeanCommentBeanHashMap.get(s);
                if (cloudBeanCommentBean != null) {
                    answerComments.add(cloudBeanCommentBean);
                }
            });
        }
        return answerComments;
    }

    public void hideGradeLayout() {
        llGradeLayout.setVisibility(View.GONE);
        tvCorrectAbandon.setVisibility(View.GONE);
    }

    public void hideRate() {
        scoreView.setVisibility(View.GONE);
        rateMessageView.setVisibility(View.GONE);
    }

    public void hideResponseBtnView() {
        responseBtnView.setVisibility(View.GONE);
    }

    public void showResponseBtnView() {
        responseBtnView.setVisibility(View.VISIBLE);
    }

    public void setTeaHandWritingViewCanDraw(boolean canDraw) {
        teaHandWritingCanDraw = canDraw;
        updateTeaHandWritingViewCanDraw();
    }

    private void updateTeaHandWritingViewCanDraw() {
        // The teacher layer takes input only when drawing is allowed and no global interception is
        // active. Both setters re-check the two flags.
        teaHandWritingView.setEnabled(teaHandWritingCanDraw && !interceptHandWriting);
    }

    /**
     * 设置是否拦截老师手写输入，拦截时老师手写层不可用
     */
    public void setInterceptHandWriting(boolean interceptHandWriting) {
        this.interceptHandWriting = interceptHandWriting;
        updateTeaHandWritingViewCanDraw();
    }


    public void updateRate(float scoreRate) {
        scoreView.setVisibility(View.VISIBLE);
        scoreView.setScore(scoreRate);
    }

    /**
     * 创建评分item
     */
    private void createScoreItem(ViewGroup gradeItemParent, View.OnClickListener scoreItemClick) {
        // Builds 36 items scored 0 to 35, and each tag holds its score for the click handler. Only
        // the first item is measured, with an unspecified size. Its width times twelve fixes the
        // width of the container's parent. Because this runs from the constructor while score is
        // -1, no item starts selected.
        for (int i = 0; i <= 35; i++) {
            final LayoutInflater layoutInflater = LayoutInflater.from(gradeItemParent.getContext());
            final View itemView = layoutInflater.inflate(R.layout.item_grade_list, gradeItemParent, false);
            if (gradeItemParent.getChildCount() == 0) {
                //测量数据
                itemView.measure(0, 0);
                //父布局宽度固定为12个评分项的宽度
                ((View) gradeItemParent.getParent()).getLayoutParams().width = itemView.getMeasuredWidth() * 12;
            }
            final TextView textView = itemView.findViewById(R.id.tv_score_item);
            itemView.setTag(i);
            if (getScore() == i) {
                itemView.setSelected(true);
            }
            itemView.setOnClickListener(scoreItemClick);
            final View divider = itemView.findViewById(R.id.divider);
            // The first item shows no divider.
            if (i == 0) {
                divider.setVisibility(View.GONE);
            }
            textView.setText(String.valueOf(i));
            textView.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
            gradeItemParent.addView(itemView);
        }
    }

    /**
     * Shows the given comments in the message view and marks each list item whose text is among
     * them; null or empty input clears every mark.
     */
    public void showRateMessage(List<CloudBeanCommentBean> message) {
        rateMessageView.setVisibility(View.VISIBLE);
        if (rateMessageView != null) {
            rateMessageView.show(message);
        }
        if (message == null) {
            message = new ArrayList<>();
        }
        final HashMap<String, CloudBeanCommentBean> messageMap = new HashMap<>();
        for (int i = 0; message != null && i < message.size(); i++) {
            CloudBeanCommentBean cloudBeanCommentBean = message.get(i);
            messageMap.put(cloudBeanCommentBean.getContent(), cloudBeanCommentBean);
        }
        for (int i = 0; i < commentItemListContainer.getChildCount(); i++) {
            View childAt = commentItemListContainer.getChildAt(i);
            childAt.setSelected(messageMap.get((String) childAt.getTag()) != null);
        }
    }

    public void setStuScale(float scale) {
        stuHandWritingView.setStrokesScaleOffset(scale);
    }

    public void setTeaScale(float scale) {
        teaHandWritingView.setStrokesScaleOffset(scale);
    }

    public void checkTeaHandWritingChange() {
        // 没有学生信息时不处理
        if (stuInfoBean == null) {
            return;
        }
        // Only an empty canvas with an empty baseline counts as unchanged. Otherwise the current
        // strokes, even empty ones, are cached under the student id so restoreToTeaImage brings
        // them back, and a change is reported.
        String strokes = teaHandWritingView.getStrokes();
        boolean isStrokeChanged;
        if (TextUtils.isEmpty(strokes) && TextUtils.isEmpty(serverStroke)) {
            isStrokeChanged = false;
        } else {
            correctStrokesMap.put(stuInfoBean.getStuId(), strokes);
            isStrokeChanged = true;
        }
        teaCorrectLayoutCallBack.notifyTeaCorrectStrokeChangeStatus(isStrokeChanged);
    }

    /**
     * 老师打分交互回调
     */
    public interface ITeaCorrectLayoutCallBack {

        /**
         * 老师继续批注交互回调
         */
        void onContinueAnswer(CloudBeanAnswerBean cloudBeanAnswerBean);

        /**
         * 老师继续修改批注交互回调
         */
        void onContinueModify(CloudBeanAnswerBean cloudBeanAnswerBean);

        /**
         * 老师结束批注交互回调
         */
        void onAnswerPass(CloudBeanAnswerBean cloudBeanAnswerBean);

        /**
         * 老师结束修改批注交互回调
         */
        void onModifyPass(CloudBeanAnswerBean cloudBeanAnswerBean);

        /**
         * 老师修改分数回调
         */
        void onScoreChange(CloudBeanAnswerBean cloudBeanAnswerBean, int score);

        /**
         * 切换到上一个学生
         */
        void onSwitchPrevStu();

        /**
         * 切换到下一个学生
         */
        void onSwitchNextStu();

        /**
         * Receives the full new comment selection after a tap. Comment taps stay disabled until
         * setCommentItemClickEnable(true) is called.
         */
        void updateComments(CloudBeanAnswerBean cloudBeanAnswerBean, List<CloudBeanCommentBean> comments);

        /**
         * 回应消息点击发布回调
         */
        void onSendResponseMessage(CloudBeanAnswerBean cloudBeanAnswerBean);

        /**
         * Told whether locally cached teacher strokes are pending for the current student. It gets
         * true after a cached copy is restored or a check finds strokes, and false after the cache
         * is cleared.
         */
        void notifyTeaCorrectStrokeChangeStatus(boolean isStrokeChanged);
    }
}
