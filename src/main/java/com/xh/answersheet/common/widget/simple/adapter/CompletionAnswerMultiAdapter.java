/*
 * Binds fill-in answer rows for input, each with a level label built from the item's number path.
 * A keyboard row fills an EditText with the text of the answer file, and a handwriting row
 * restores strokes from that file into a pad. The layout follows the view type the multi-item
 * adapter reports for each item. mItemType is fixed at construction and only changes which number
 * levels the label uses.
 */
package com.xh.answersheet.common.widget.simple.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.simple.bean.SingleCompletionAnswerBean;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;
import frame.utils.TextUtil;

import java.util.Arrays;
import java.util.List;

public class CompletionAnswerMultiAdapter extends BaseMultiItemQuickAdapter<SingleCompletionAnswerBean, BaseViewHolder> {
    private static final String TAG = CompletionAnswerMultiAdapter.class.getSimpleName();

    public static final int TYPE_ITEM_KEYBOARD_ANSWER = 0;

    public static final int TYPE_ITEM_HANDWRITING_ANSWER = 1;

    private int mItemType;

    /**
     * Indexed by a level number minus 1 because numbers start at 1, so that level number must lie
     * between 1 and the array's length.
     */
    private final List<String> mSecondTypeNumArray;

    public CompletionAnswerMultiAdapter(List<SingleCompletionAnswerBean> data, int itemType) {
        super(data);

        this.mItemType = itemType;

        mSecondTypeNumArray = Arrays.asList(Utils.getContext().getResources().getStringArray(R.array.num_array));

        addItemType(TYPE_ITEM_KEYBOARD_ANSWER, R.layout.layout_completion_answer_item_keyboard);
        addItemType(TYPE_ITEM_HANDWRITING_ANSWER, R.layout.layout_completion_answer_item_handwriting);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingleCompletionAnswerBean item) {
        int adapterPosition = helper.getAdapterPosition();
        int[] numTitle = item.getNumTitle();
        int itemViewType = helper.getItemViewType();
        boolean numIsShow = item.isNumIsShow();
        StringBuilder numText = new StringBuilder();
        if (numIsShow) {
            int length = numTitle.length;

            // Example with mItemType 8 and numTitle {1,2,3,4}: the label is the formatted string
            // for 3 followed by the fourth num_array entry, and levels 0 and 1 are not shown.
            if (mItemType == 8) {
                // 该类型的序号只有：题目第二级和第三级序号

                if (length > 2) {
                    // 第二级
                    numText.append(Utils.getString(R.string.num_first_and_second_level, numTitle[2]));

                    if (length > 3) {
                        // 第三级
                        numText.append(mSecondTypeNumArray.get(numTitle[3] - 1));
                    }
                }
            } else {
                // Example with any other mItemType and {1,2,3,4}: the formatted string for 2, the
                // third num_array entry, then "空" and 4; a path of length 1 or less leaves the
                // label empty.
                if (length > 1) {
                    // 第一级和第二级
                    numText.append(Utils.getString(R.string.num_first_and_second_level, numTitle[1]));

                    if (length > 2) {
                        // 第三级
                        numText.append(mSecondTypeNumArray.get(numTitle[2] - 1));

                        if (length > 3) {
                            // 第四级
                            numText.append("空");
                            numText.append(numTitle[3]);
                        }
                    }
                }
            }
            HLog.d(TAG, "convert: length=" + length + " numText=" + numText);
        }
        String answerString = item.getAnswerString();
        // Stores the raw number path on the row's root view, under the same tag key the
        // handwriting pad uses for its label string.
        helper.getConvertView().setTag(R.id.tag_level_num_key, numTitle);

        HLog.d(TAG, "convert: adapterPosition=" + adapterPosition + " itemViewType=" + itemViewType
                + " answerString=" + answerString);

        TextView numTv;
        switch (itemViewType) {
            case TYPE_ITEM_KEYBOARD_ANSWER:
                // 键盘答案输入
                numTv = helper.getView(R.id.tv_num_completion_keyboard_item);
                numTv.setText(numText.toString());
                numTv.setVisibility(numIsShow ? View.VISIBLE : View.GONE);

                EditText answerEt = helper.getView(R.id.et_completion_keyboard_item);

                // answerString is a file path, so the EditText shows that file's content rather
                // than the path.
                answerEt.setText(FileUtil.readFile(answerString));
                break;
            case TYPE_ITEM_HANDWRITING_ANSWER:
                // 手写答案输入
                numTv = helper.getView(R.id.tv_num_completion_handwriting_item);
                numTv.setText(numText);
                numTv.setVisibility(numIsShow ? View.VISIBLE : View.GONE);

                HandWritingView handWritingView = helper.getView(R.id.handwriting_completion_handwriting_item);
                // 加tag区分不同序号的item, 因为加载笔迹是在post里面.
                // convert可能在post执行之前进入，此时tag不一样，则不加载
                // 加载笔迹也需要tag,因为convert可能在post执行之后进入，此时tag需要一样，才不会将空笔迹加载进去
                handWritingView.setTag(R.id.tag_level_num_key, numText.toString());
                // The lambda compares the tag as it stands at run time with numText captured at
                // bind time. When numIsShow is false, numText is empty and every such row carries
                // the same empty tag.
                handWritingView.post(() -> {
                    String tag = (String) handWritingView.getTag(R.id.tag_level_num_key);
                    HLog.d(TAG, "run: tag=" + tag + " numText.toString()=" + numText.toString());
                    if (TextUtil.equals(numText.toString(), tag)) {
                        handWritingView.restoreToImage(FileUtil.readFile(answerString));
                    }
                });
                // Selection is reset on every bind because pads are recycled between rows. The
                // callback below marks the pad selected after a touch once its strokes changed or
                // it holds any strokes.
                handWritingView.setCanDraw(true);
                handWritingView.setSelected(false);
                handWritingView.setMotionEventCallback(event -> {
                    if (handWritingView.isStrokeChange()) {
                        handWritingView.setSelected(true);
                    } else {
                        if (!TextUtils.isEmpty(handWritingView.getStrokes())) {
                            handWritingView.setSelected(true);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
