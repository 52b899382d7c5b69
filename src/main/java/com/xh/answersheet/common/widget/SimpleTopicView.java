/*
 * Renders one compact answer-sheet question cell: first- and sub-level index, score, handwriting
 * entry icon, handwriting thumbnail and check/cross marks. Callers chain setters that only store
 * state (mode, numbers, mark, bitmapPath, image info, isRight), then call apply, which runs
 * fillData to set visibility by mode, load the thumbnail through SmartGlideUtil and fill in the
 * texts. Selection runs through the View selected state. In batch edit mode a click toggles it,
 * refreshDrawableState reports real changes to the OnSelectListener, and dispatchSetSelected
 * passes the state only to the green check icon.
 */
package com.xh.answersheet.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.xh.answersheet.R;
import com.xh.answersheet.common.utils.AnswerSheetUtils;
import com.xh.answersheet.common.widget.entity.SimpleItemEntity;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.common.util.GsonUtil;
import com.xh.player.util.StringUtils;

/**
 * 精简版题目
 */
public class SimpleTopicView extends RelativeLayout implements ITopicGroupView {

    private final TextView tvIndex;
    private final TextView tvScore;

    private final FrameLayout handWritingIcon;
    private final ViewGroup llThumbnailWrapper;
    private final ImageView ivThumbnail;

    private final ViewGroup flCrossOrCheck;
    private final TextView tvHandWritingEmpty;
    private final FrameLayout exerciseWrapperView;
    private final ImageView ivGreenCheckSelectTopic;

    private TextView tvSubIndex;

    /**
     * Passed to addCheckOrCrossView when mode 2 is rendered.
     */
    protected int isRight;
    private int[] numbers;
    private float mark;
    private String stuAnswer;
    private boolean subjective;
    private String strokes;
    // 手写图片路径（本地或http）
    private String bitmapPath;
    private SimpleItemEntity.ImageInfo imageInfo;
    /**
     * -1: 未设置
     * 0：编辑模式
     * 1: 批量编辑模式
     * 2：已批改（显示对错）
     * 4: 老师只看学生上传的
     * 5：老师查看学生最终答案，不显示对错
     */
    private int mode = -1;

    private boolean select;
    private OnLongClickListener onLongClickListener;
    private OnSelectListener onSelectListener;
    private final String[] clickItemId = new String[2];
    /**
     * When false, the sub-level index is hidden but keeps its space (INVISIBLE).
     */
    private boolean showSmallNumber = true;

    public SimpleTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_view_simple_topic_view, this, true);

        tvIndex = this.findViewById(R.id.tv_index);
        tvScore = this.findViewById(R.id.tv_new_exercise_item_score);

        handWritingIcon = findViewById(R.id.ll_item_exercise_topic_handwriting);// 题目编辑模式的手写（客观题也能使用）
        // 讲评，批改
        llThumbnailWrapper = findViewById(R.id.ll_item_exercise_topic_thumbnail);// 学生手写缩略图容器（客观题也能使用）
        ivThumbnail = findViewById(R.id.iv_item_exercise_thumbnail);

        flCrossOrCheck = findViewById(R.id.fl_cross_or_check);// 打钩打叉容器（客观题也能使用）

        tvHandWritingEmpty = findViewById(R.id.tv_handwriting_empty);

        exerciseWrapperView = findViewById(R.id.new_exercise_wrapper_view);
        ivGreenCheckSelectTopic = findViewById(R.id.iv_green_check_select_topic);
        // setSelected ends up in refreshDrawableState, so each toggle here is reported to
        // OnSelectListener.
        setOnClickListener(v -> {
            if (mode == 1) {
                setSelected(!isSelected());
                ivGreenCheckSelectTopic.setSelected(isSelected());
            }
        });// 批量编辑模式下点击打钩或者不打钩
    }

    public SimpleTopicView(Context context) {
        this(context, null);
    }

    public SimpleTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public SimpleTopicView setMode(int mode) {
        this.mode = mode;
        return this;
    }

    private void fillData() {
        // The first-level index check near the end of fillData overrides this visibility.
        tvIndex.setVisibility(mode == 3 ? GONE : View.VISIBLE);
        ivGreenCheckSelectTopic.setVisibility(mode == 1 ? VISIBLE : GONE);// 打勾勾
        tvScore.setVisibility(mode == 0 || mode == 1 ? VISIBLE : GONE);
        setEditModeForeground(mode == 1);
        // Modes other than 0, 1, 2, 4 and 5, including the initial -1, throw here, so setMode must
        // be given one of these before apply.
        switch (mode) {
            case 0:
                setInputEnable(true);
                break;
            case 1:
                setInputEnable(false);
                break;
            case 2:
                setInputEnable(false);
                setReviewResource();
                break;
            case 4:// 只看学生做的最终样子
                setInputEnable(false);
                setStuPreviewResource();
                break;
            case 5:
                setInputEnable(false);
                setReviewResourceNoScore();
                break;
            default:
                throw new IllegalStateException("Unexpected mode: " + mode);
        }

        boolean hasImage = imageInfo != null && !TextUtils.isEmpty(imageInfo.getUrl());
        // In mode 0 the handwriting icon appears only when there is neither a bitmapPath nor an
        // image URL; in mode 1 it always appears.
        handWritingIcon.setVisibility(mode == 0 ? (StringUtils.isEmpty(bitmapPath) && !hasImage ? VISIBLE : GONE) : (mode == 1 ? VISIBLE : GONE));// 按照mode判断
        // In mode 0 the thumbnail appears in exactly the opposite case, so the icon and the
        // thumbnail never show together there.
        llThumbnailWrapper.setVisibility(mode == 0 ? ((StringUtils.isEmpty(bitmapPath) && !hasImage) ? GONE : VISIBLE) : (mode == 2 || mode == 4 || mode == 5 ? VISIBLE : GONE));// 2,4,5 显示缩略图

        // 显示学生手写图片逻辑
        if (llThumbnailWrapper.getVisibility() == VISIBLE) {
            // A non-empty bitmapPath takes precedence over imageInfo.
            if (StringUtils.isEmpty(bitmapPath)) {
                if (hasImage) {// 认为这是一张图像
                    tvHandWritingEmpty.setVisibility(GONE);
                    SmartGlideUtil.getInstance().loadImageCenterInside(imageInfo.getUrl(), new ILoadResultObserver() {
                        @Override
                        public void onLoadSuccess(Bitmap resource, Object[] exObjects) {

                        }

                        @Override
                        public void onLoadFailed(String msg) {

                        }
                    }, ivThumbnail);
                } else {
                    tvHandWritingEmpty.setVisibility(VISIBLE);
                    // Clears any thumbnail left over from an earlier apply.
                    ivThumbnail.setImageBitmap(null);
                }
            } else {
                if (bitmapPath.startsWith("http")) {
                    SmartGlideUtil.getInstance().loadImageCenterInside(bitmapPath, new ILoadResultObserver() {
                        @Override
                        public void onLoadSuccess(Bitmap resource, Object[] exObjects) {

                        }

                        @Override
                        public void onLoadFailed(String msg) {

                        }
                    }, ivThumbnail);
                } else {
                    // A path not starting with "http" is loaded through the no-cache variant of
                    // the loader.
                    SmartGlideUtil.getInstance().loadImageNoCacheCenterInside(bitmapPath, new ILoadResultObserver() {
                        @Override
                        public void onLoadSuccess(Bitmap resource, Object[] exObjects) {

                        }

                        @Override
                        public void onLoadFailed(String msg) {

                        }
                    }, ivThumbnail);
                }
                tvHandWritingEmpty.setVisibility(GONE);
            }
        }

        // Looked up again on every apply rather than once in the constructor.
        this.tvSubIndex = findViewById(R.id.tv_index_exercise_item);


        // When AnswerSheetUtils.isShowFirstLevelIndex rejects the numbers, the index is made
        // INVISIBLE and keeps its layout space.
        if (AnswerSheetUtils.isShowFirstLevelIndex(numbers)) {
            this.tvIndex.setText(String.valueOf(numbers[0]));// 初始化题目序号
            this.tvIndex.setVisibility(VISIBLE);// 显示一级序号
        } else {
            this.tvIndex.setVisibility(INVISIBLE);
        }

        // The label is the formatted mark followed by 分.
        this.tvScore.setText(String.format("%s分", AnswerSheetUtils.format(mark)));// 每题展示分数

        if (showSmallNumber) {
            this.tvSubIndex.setText(AnswerSheetUtils.getSubLevelIndexFormat(numbers));
            this.tvSubIndex.measure(0, 0);
            this.tvSubIndex.setVisibility(VISIBLE);
        } else {
            this.tvSubIndex.setVisibility(INVISIBLE);
        }
    }

    // 批量编辑模式下显示背景
    private void setEditModeForeground(boolean isShowForeground) {
        // Despite the method name, the selector is set as the background, and it is removed in
        // every mode other than 1.
        Drawable foreground = ResourcesCompat.getDrawable(getResources(), R.drawable.selector_item_bg_edit_answer_sheet, null);
        this.setBackground(isShowForeground ? foreground : null);
    }

    // 批改结果：打钩或打叉
    private void setReviewResource() {
        // Earlier marks are removed first, so repeated apply calls do not pile up check or cross
        // views.
        setReviewResourceNoScore();
        addCheckOrCrossView(flCrossOrCheck, isRight);
    }

    private void setStuPreviewResource() {
    }

    private void setReviewResourceNoScore() {
        flCrossOrCheck.removeAllViews();
    }

    @Override
    public SimpleTopicView setIndex(int index) {
        // Negative indexes leave the current text unchanged.
        if (index < 0) {
            return this;
        }
        tvIndex.setText(String.valueOf(index));
        return this;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public SimpleTopicView setSelect(boolean select) {
        // select is updated before setSelected, so refreshDrawableState finds the two equal and
        // does not call OnSelectListener for this programmatic change.
        this.select = select;
        this.setSelected(select);
        return this;
    }

    @Override
    public ITopicGroupView setInputEnable(boolean inputEnable) {
        return this;
    }

    @Override
    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();

        // Fires the listener only when the selected state differs from the one last recorded.
        if (isSelected() == this.select) {
            return;
        }

        this.select = isSelected();

        if (onSelectListener != null) {
            onSelectListener.onSelect(this.select);
        }
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        // Does not call super, so the selected state reaches only the green check icon and none of
        // the other children.
        ivGreenCheckSelectTopic.setSelected(selected);
    }


    public String[] getClickedId() {
        // Returns the view's own array rather than a copy.
        return clickItemId;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        onLongClickListener = l;
        super.setOnLongClickListener(l);
    }

    public SimpleTopicView setNumbers(int[] numbers) {
        this.numbers = numbers;
        return this;
    }

    public SimpleTopicView setSubjective(boolean subjective) {
        this.subjective = subjective;
        return this;
    }

    public SimpleTopicView setStrokes(String strokes) {
        this.strokes = strokes;
        return this;
    }

    public SimpleTopicView setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
        return this;
    }

    public SimpleTopicView setShowSmallNumber(boolean showSmallNumber) {
        this.showSmallNumber = showSmallNumber;
        return this;
    }

    public SimpleTopicView setIsRight(int isRight) {
        this.isRight = isRight;
        return this;
    }


    public SimpleTopicView setMark(float mark) {
        this.mark = mark;
        return this;
    }

    @Override
    public void apply() {
        // Must follow the setters; they only store values, and this is what applies them to the
        // views.
        fillData();
    }

    public SimpleTopicView setImgInfo(String object) {
        // Parses the JSON text into an ImageInfo through GsonUtil.
        this.imageInfo = GsonUtil.fromJson(SimpleItemEntity.ImageInfo.class, object);
        return this;
    }

    public SimpleTopicView setImgInfo(SimpleItemEntity.ImageInfo object) {
        this.imageInfo = object;
        return this;
    }
}
