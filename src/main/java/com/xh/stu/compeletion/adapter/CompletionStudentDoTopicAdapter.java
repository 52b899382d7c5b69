/*
 * Binds fill-in-the-blank items to one of four row layouts and switches each row between input and
 * read-only display according to mType: 3 for answering, 5 for editing after submission and 4 for
 * details. Editable rows attach a ByteLimitWatcher whose listener writes the trimmed,
 * space-collapsed text back into the bound CompletionSingle, so mData holds the latest answers.
 * Each convert call sets the shared MAX_LENGTH and width from the row's view type before it builds
 * the watcher. setType only affects rows bound after it is called.
 */
package com.xh.stu.compeletion.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.util.XHKeyBoardUtil;

import java.util.List;
import java.util.regex.Pattern;

public class CompletionStudentDoTopicAdapter extends BaseMultiItemQuickAdapter<CompletionSingle, BaseViewHolder> {
    /**
     * Static, so every adapter instance shares it; it is rewritten on each bind and read once when
     * the watcher is built, which keeps its own copy.
     */
    private static int MAX_LENGTH;
    private static final int COLUMN_ONE = 1;
    private static final int COLUMN_TWO = 2;
    private static final int COLUMN_THREE = 3;
    private static final int COLUMN_FOUR = 4;
    /**
     * Matches runs of whitespace; used to collapse them to a single space before an answer is
     * stored.
     */
    private Pattern pattern = Pattern.compile("\\s+");

    private Context mContext;
    // 3: 学生答题, 5: 提交后修改, 4: 详情
    private int mType = 3;
    /**
     * Set on every bind, so it holds the width of whichever row was bound last.
     */
    private int width;
    private int mEachRowNum;

    public CompletionStudentDoTopicAdapter(List<CompletionSingle> data, Context context, int eachRowNum) {
        super(data);
        this.mContext = context;
        this.mEachRowNum = eachRowNum;
        // Registers one layout for each of the four item types; each item reports its type, which
        // selects its layout.
        addItemType(COLUMN_ONE,R.layout.completion_topic_view_item_one_single_layout);
        addItemType(COLUMN_TWO,R.layout.completion_topic_view_item_two_single_layout);
        addItemType(COLUMN_THREE,R.layout.completion_topic_view_item_three_single_layout);
        addItemType(COLUMN_FOUR,R.layout.completion_topic_view_item_four_single_layout);
    }

    /**
     * 设置 当前类型
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * 获取每个填空题的宽度
     */
    public int getWidth() {
        // Returns the width assigned during the latest convert call, or 0 before any row has been
        // bound.
        return width;
    }
    @Override
    protected void convert(final BaseViewHolder helper, final CompletionSingle item) {
        final EditText answerInput = helper.getView(R.id.completion_answer_input_et);
        // Views are recycled, so the watcher from an earlier binding is kept as a tag and removed
        // here; otherwise each rebind would stack another watcher on the same field.
        Object oldWatcher = answerInput.getTag(R.id.completion_answer_input_et);
        if (oldWatcher instanceof ByteLimitWatcher) {
            answerInput.removeTextChangedListener((ByteLimitWatcher) oldWatcher);
            answerInput.setTag(R.id.completion_answer_input_et, null);
        }

        // Byte limits are 120, 57, 36 and 24 for types 1 to 4 and 18 for any other type; the width
        // comes from dimension resources.
        switch (helper.getItemViewType()){
            case COLUMN_ONE:
                MAX_LENGTH = 20*6;
                width = (int)mContext.getResources().getDimension(R.dimen.dp_889);
                break;
            case COLUMN_TWO:
                MAX_LENGTH = 19*3;
                width = (int)mContext.getResources().getDimension(R.dimen.dp_423);
                break;
            case COLUMN_THREE:
                MAX_LENGTH = 18*2;
                width = (int)mContext.getResources().getDimension(R.dimen.dp_266);
                break;
            case COLUMN_FOUR:
                MAX_LENGTH = 6*4;
                width = (int)mContext.getResources().getDimension(R.dimen.dp_190);
                break;
            default:
                MAX_LENGTH = 18;
                width = (int)mContext.getResources().getDimension(R.dimen.dp_136);
                break;
        }

        TextView indexTv = helper.getView(R.id.completion_topic_index_tv);
        final TextView answerInputTv = helper.getView(R.id.completion_answer_input_tv);
        TextView submitNumTv = helper.getView(R.id.completion_submit_num_tv);
        TextView correctNumTv = helper.getView(R.id.completion_correct_num_tv);
        final View underLineTv = helper.getView(R.id.completion_answer_under_line_tv);

        // These views are hidden first so that settings left by a recycled row do not carry over;
        // the mode branches below show what they need.
        underLineTv.setVisibility(View.INVISIBLE);
        submitNumTv.setVisibility(View.INVISIBLE);
        correctNumTv.setVisibility(View.INVISIBLE);

        indexTv.setText(item.getIndex()+".");
        // 学生答题状态
        if (mType == 3) {
            underLineTv.setVisibility(View.INVISIBLE);
            answerInputTv.setVisibility(View.GONE);
            answerInput.setVisibility(View.VISIBLE);
            // The text is loaded before the new watcher is attached, so filling the field neither
            // writes back nor triggers truncation.
            answerInput.setText(item.getStuAnswer());
            answerInput.setSelection(answerInput.getText().length());
            answerInput.setHint("");

            underLineTv.setBackgroundResource(R.color.color_979797);
            indexTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));

            // The watcher receives the MAX_LENGTH that the switch above set for this row's type.
            ByteLimitWatcher answerWatcher = new ByteLimitWatcher(answerInput, new ByteLimitWatcher.TextChangedListener() {
                @Override
                public void onTextChanged(String charSequence) {
                    // The position is looked up when the callback runs rather than captured, so
                    // the right item is updated even after rows move; the bounds check skips -1,
                    // which RecyclerView returns for a holder that is not bound to a position.
                    int position = helper.getAdapterPosition();
                    charSequence = charSequence.trim();
                    // Example: "  a   b  " is trimmed to "a   b" and then stored as "a b"; the
                    // field itself keeps what was typed.
                    charSequence = pattern.matcher(charSequence).replaceAll(" ");
                    if (mData != null && mData.size() > position && position >= 0) {
                        mData.get(position).setStuAnswer(charSequence);
                    }
                }
            },MAX_LENGTH);
            answerInput.setTag(R.id.completion_answer_input_et, answerWatcher);
            answerInput.addTextChangedListener(answerWatcher);
        } else if (mType == 5) {
            List<String> correctAnswer = item.getRightAnswer();
            // A correct result (1) or an empty right-answer list makes the row read-only gray
            // text; any other row, including one whose list is null, stays editable in red.
            if (item.getResult() == 1 || (correctAnswer != null && correctAnswer.size() == 0)) {
                indexTv.setTextColor(mContext.getResources().getColor(R.color.color_AAAAAA));
                answerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_AAAAAA));
                underLineTv.setBackgroundResource(R.color.color_d4d4d4);
                answerInput.setVisibility(View.GONE);
                answerInputTv.setVisibility(View.VISIBLE);
                underLineTv.setVisibility(View.VISIBLE);
                answerInputTv.setText(item.getStuAnswer());
                // Clears any click handler that a recycled view may still hold.
                answerInputTv.setOnClickListener(null);
            } else {
                answerInputTv.setVisibility(View.GONE);
                answerInput.setVisibility(View.VISIBLE);
                underLineTv.setVisibility(View.INVISIBLE);
                underLineTv.setBackgroundResource(R.color.color_979797);

                indexTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                answerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_DB1212));
                answerInput.setTextColor(mContext.getResources().getColor(R.color.color_DB1212));

                // An empty or null answer is shown as an empty field.
                if (TextUtils.isEmpty(item.getStuAnswer())) {
                    answerInput.setText("");
                } else {
                    answerInput.setText(item.getStuAnswer());
                }
                answerInput.setSelection(answerInput.getText().length());
                ByteLimitWatcher answerWatcher = new ByteLimitWatcher(answerInput,new ByteLimitWatcher.TextChangedListener() {
                    @Override
                    public void onTextChanged(String charSequence) {
                        int position = helper.getAdapterPosition();
                        charSequence = charSequence.trim();
                        charSequence = pattern.matcher(charSequence).replaceAll(" ");

                        if (mData != null && mData.size() > position && position >=0) {
                            mData.get(position).setStuAnswer(charSequence);
                        }
                    }
                },MAX_LENGTH);
                answerInput.setTag(R.id.completion_answer_input_et, answerWatcher);
                answerInput.addTextChangedListener(answerWatcher);

                // Tapping the display text swaps back to the input, focuses it, opens the keyboard
                // and copies the shown text in; that text passes through the attached watcher and
                // is stored again.
                answerInputTv.setOnClickListener(view -> {
                    underLineTv.setVisibility(View.INVISIBLE);
                    answerInputTv.setVisibility(View.GONE);
                    answerInput.setVisibility(View.VISIBLE);
                    answerInput.requestFocus();
                    answerInput.setFocusable(true);
                    answerInput.setFocusableInTouchMode(true);
                    XHKeyBoardUtil.openKeybord(answerInput, mContext);
                    answerInput.setText(answerInputTv.getText().toString());
                });

                // When focus leaves, the input is hidden and its current text is shown as plain
                // text with the underline; when focus returns, that text is hidden again.
                answerInput.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        answerInput.requestFocus();
                        answerInput.setFocusable(true);
                        answerInput.setFocusableInTouchMode(true);
                        XHKeyBoardUtil.openKeybord(answerInput, mContext);
                        answerInputTv.setVisibility(View.GONE);
                        underLineTv.setVisibility(View.INVISIBLE);
                    } else {
                        String answer = answerInput.getText().toString();
                        answerInputTv.setVisibility(View.VISIBLE);
                        underLineTv.setVisibility(View.VISIBLE);
                        answerInput.setVisibility(View.GONE);
                        answerInputTv.setText(answer);
                    }
                });
            }
        } else if (mType == 4) {
            underLineTv.setVisibility(View.VISIBLE);
            answerInput.setVisibility(View.GONE);
            answerInputTv.setVisibility(View.VISIBLE);
            // Details mode is display only, so the text view is made unclickable.
            answerInputTv.setClickable(false);

            indexTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            underLineTv.setBackgroundResource(R.color.color_979797);

            // A null right-answer list counts as 0, and the count is shown only when there is more
            // than one answer.
            int count = item.getRightAnswer() == null ? 0 : item.getRightAnswer().size();
            if (count > 1) {
                correctNumTv.setVisibility(View.VISIBLE);
                correctNumTv.setText(String.valueOf(count));
            } else {
                correctNumTv.setVisibility(View.INVISIBLE);
            }
            // An empty or null answer shows the placeholder in light gray instead.
            if (TextUtils.isEmpty(item.getStuAnswer())) {
                answerInputTv.setText("(空)");
                answerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
            } else {
                answerInputTv.setText(item.getStuAnswer());
                List<String> correctAnswer = item.getRightAnswer();
                // Result 1 or an empty right-answer list shows dark text, and result 0 shows red.
                if (item.getResult() == 1 || (correctAnswer != null && correctAnswer.size() == 0)) {
                    answerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                } else if (item.getResult() == 0) {
                    answerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_DB1212));
                }
            }
        }
    }
}
