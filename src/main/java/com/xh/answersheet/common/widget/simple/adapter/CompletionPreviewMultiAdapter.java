/*
 * Binds read-only preview rows for fill-in answers, each showing a level label, the answer and its
 * mark. Keyboard rows show the answer text directly. Handwriting rows treat the answer as a
 * download source and keep a local copy under a path built from the card id, the student id and
 * the item ids. When that copy is absent it is downloaded first, then its strokes are restored
 * through restoreStrokes. Each pad is tagged with its label, so a delayed restore from a post or a
 * finished download applies only while the pad still shows the same sub-question.
 */
package com.xh.answersheet.common.widget.simple.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.entity.NewExerciseItemEntity;
import com.xh.answersheet.common.widget.simple.bean.SingleCompletionPreviewBean;
import com.xh.answersheet.common.widget.simple.utils.SimpleAnswerSheetFileUtils;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;
import frame.utils.TextUtil;

import java.util.Arrays;
import java.util.List;

public class CompletionPreviewMultiAdapter extends
        BaseMultiItemQuickAdapter<SingleCompletionPreviewBean, BaseViewHolder> {

    private static final String TAG = CompletionPreviewMultiAdapter.class.getSimpleName();

    public static final int TYPE_ITEM_KEYBOARD_PREVIEW = 2;

    public static final int TYPE_ITEM_HANDWRITING_PREVIEW = 3;

    /**
     * Fixed for the adapter's lifetime; the card id and student id both feed the local file path,
     * and the student id also filters download callbacks.
     */
    private String mAnswerCardId;

    private int mStudentId;

    private final List<String> mSecondTypeNumArray;

    public CompletionPreviewMultiAdapter(String answerCardId, int studentId,
                                         List<SingleCompletionPreviewBean> data) {
        super(data);
        this.mAnswerCardId = answerCardId;
        this.mStudentId = studentId;

        mSecondTypeNumArray = Arrays.asList(Utils.getContext().getResources().getStringArray(R.array.num_array));

        addItemType(TYPE_ITEM_KEYBOARD_PREVIEW, R.layout.layout_completion_preview_item_keyboard);
        addItemType(TYPE_ITEM_HANDWRITING_PREVIEW, R.layout.layout_completion_preview_item_handwriting);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingleCompletionPreviewBean item) {
        int adapterPosition = helper.getAdapterPosition();
        int itemViewType = helper.getItemViewType();
        NewExerciseItemEntity itemEntity = item.getItemEntity();
        boolean handWritingMode = itemEntity.isHandWritingMode();
        int[] numbers = itemEntity.getNumbers();
        String answer = itemEntity.getAnswer();
        float mark = itemEntity.getMark();
        int result = itemEntity.isRight();
        String downloadString = SimpleCommonUtils.concatDownloadString(itemEntity.getScanTopicId(),
                itemEntity.getTopicId(), itemEntity.getItemId(), itemEntity.getSmallItemId());
        int[] numbersForText = itemEntity.getNumbers();
        StringBuilder numText = new StringBuilder();
        // Level 0 is never shown. Example: {1,2,3,4} gives the formatted string for 2, the third
        // num_array entry, then "空4"; a path of length 1 or less leaves the label empty.
        int length = numbersForText.length;
        if (length > 1) {
            // 第一级和第二级
            numText.append(Utils.getString(R.string.num_first_and_second_level, numbersForText[1]));

            if (length > 2) {
                // 第三级
                numText.append(mSecondTypeNumArray.get(numbersForText[2] - 1));

                if (length > 3) {
                    // 第四级
                    numText.append("空");
                    numText.append(numbersForText[3]);
                }
            }
            HLog.d(TAG, "convert: length=" + length + " numText=" + numText);
        }
        HLog.d(TAG, "convert: adapterPosition=" + adapterPosition + " answer=" + answer + " handWritingMode="
                + handWritingMode);

        TextView numTv;
        TextView score;
        switch (itemViewType) {
            case TYPE_ITEM_KEYBOARD_PREVIEW:
                // 键盘未解析
                numTv = helper.getView(R.id.tv_num_completion_keyboard_item);
                numTv.setText(numText.toString());

                TextView text = helper.getView(R.id.tv_completion_keyboard_item);
                text.setText(answer);

                score = helper.getView(R.id.tv_score_completion_keyboard_item);
                // A result of 5 hides the score; any other result shows the mark as Java float
                // text, so a mark of 2 reads "2.0".
                score.setVisibility(result == 5 ? View.GONE : View.VISIBLE);
                score.setText("" + mark);

                break;
            case TYPE_ITEM_HANDWRITING_PREVIEW:
                // 手写未解析
                numTv = helper.getView(R.id.tv_num_completion_handwriting_item);
                numTv.setText(numText);

                HandWritingView handWritingView =
                        helper.getView(R.id.handwriting_completion_handwriting_item);
                // Drawing is turned off because this row only previews a submitted answer.
                handWritingView.setCanDraw(false);
                // 加tag区分不同序号的item, 因为加载笔迹是在post里面.
                // convert可能在post执行之前进入，此时tag不一样，则不加载
                // 加载笔迹也需要tag,因为convert可能在post执行之后进入，此时tag需要一样，才不会将空笔迹加载进去
                handWritingView.setTag(R.id.tag_level_num_key, numText.toString());
                // An empty answer has nothing to fetch, so the pad gets empty strokes that replace
                // whatever a recycled view held.
                if (TextUtil.isEmpty(answer)) {
                    handWritingView.restoreToImage("");
                } else {
                    String localFilePath = SimpleAnswerSheetFileUtils.getStuAnswerDownloadFilePath(mAnswerCardId,
                            downloadString, numbers, "" + mStudentId);

                    // A file already on disk is restored without a download.
                    if (FileUtil.isFileExist(localFilePath)) {
                        HLog.d(TAG, "init: 笔迹存在，直接恢复笔迹 adapterPosition=" + adapterPosition + " numText=" + numText.toString()
                                + " localFilePath=" + localFilePath);
                        restoreStrokes(handWritingView, localFilePath, numText.toString());
                    } else {
                        // Empties the pad before the asynchronous download so the recycled view
                        // does not show another row's strokes while it waits.
                        handWritingView.restoreToImage("");
                        // The success handler reads o[0] as a path and o[1] as a student id,
                        // matching the trailing localFilePath and mStudentId passed below. It
                        // restores only when the id equals mStudentId and the path equals
                        // localPath.
                        DownloadFileManager.getInstance().downloadFile(answer,
                                localFilePath, new DownloadFileManager.DownloadFileObserver() {
                                    @Override
                                    public void onDownloadSuccess(String localPath, Object[] o) {
                                        String tempFilePath = (String) o[0];
                                        int studentId = (int) o[1];
                                        if (studentId == mStudentId && TextUtil.equals(tempFilePath, localPath)) {
                                            HLog.d(TAG, "init: 笔迹不存在，下载成功恢复笔迹 localFilePath="
                                                    + localFilePath);
                                            restoreStrokes(handWritingView, localFilePath, numText.toString());
                                        }
                                    }

                                    // Failure, progress and start are not handled, so a failed
                                    // download leaves the pad with the empty strokes set above.
                                    @Override
                                    public void onDownloadFailed(int status, String msg) {

                                    }

                                    @Override
                                    public void onDownloadProgress(int progress) {

                                    }

                                    @Override
                                    public void onStartDownload(boolean isOutSide) {

                                    }
                                }, localFilePath, mStudentId);
                    }
                }


                score = helper.getView(R.id.tv_score_completion_handwriting_item);
                score.setVisibility(result == 5 ? View.GONE : View.VISIBLE);
                // Same score rule as the keyboard row: hidden for result 5, otherwise the float
                // mark as text.
                score.setText("" + mark);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the stroke file and sets the scale from those strokes and the dp_794 width before
     * posting. The restore happens only if the pad's tag still equals tagString, the label
     * captured when the row was bound, so a pad rebound to another sub-question keeps its new
     * content.
     */
    private void restoreStrokes(HandWritingView handWritingView, String localFilePath, String tagString) {
        String strokes = FileUtil.readFile(localFilePath);
        float scaleWidthSize = SimpleHandWritingViewHelper.calculateScaleWidthSize(strokes,
                Utils.getDimension(R.dimen.dp_794));
        handWritingView.setStrokesScaleOffset(scaleWidthSize);
        handWritingView.post(() -> {
            // 加tag区分不同序号的item, 因为加载笔迹是在post里面.
            // convert可能在post执行之前进入，此时tag不一样，则不加载
            String tag = (String) handWritingView.getTag(R.id.tag_level_num_key);
            HLog.d(TAG, "run: tag=" + tag + " numText.toString()=" + tagString);
            if (TextUtil.equals(tag, tagString)) {
                handWritingView.restoreToImage(strokes);
            }
        });
    }
}
