/*
 * Lists the students' answers to one fill-in or short-answer question, with a selection checkbox
 * and a score view per row. The constructor picks one of two layouts. Keyboard-entered answers
 * show the answer text and a names string. Otherwise the row shows the first student's name and
 * their handwriting, replayed into a non-drawable HandWritingView. Handwriting is read from a
 * local file whose path is built from the card id, the question ids, the number array and the
 * student id. If that file is missing, it is downloaded from the answer URL and restored only if
 * the view is still bound to the same file and student.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.simple.utils.SimpleAnswerSheetFileUtils;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.SmallTopicStatisticsResBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.answersheet.teacher.widget.ScoreView;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;
import frame.utils.TextUtil;

import java.util.List;

/**
 * 按答题卡模拟电子阅卷
 * 按题目分析-填空题和简答题
 */
public class SubjectiveExerciseAdapter extends BaseQuickAdapter<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean, BaseViewHolder> {

    /**
     * When true, every row shows its checkbox. setVisible hides with INVISIBLE, so the checkbox
     * keeps its space when hidden.
     */
    private boolean isAllChoice; // 是否全选
    private final boolean isInputKeyBoard;// 是否有键盘录入
    private String mAnswerCardId;// 电子答题卡ID
    private int[] mIntNumbers;// 标号
    /**
     * Each row's mark is compared exactly against this value to choose the right, half-right or
     * error state.
     */
    private final float maxMark;// 总满分
    /**
     * When true, every score view is shown as corrected, whatever the row's own corrected flag
     * says.
     */
    private final boolean corrected;// 老师是否已评定
    private String mAnswerStringId;// 题目ids

    /**
     * topicBean is dereferenced here, so it must not be null. Its four ids are joined once into
     * mAnswerStringId, which goes into every local handwriting path.
     */
    public SubjectiveExerciseAdapter(boolean isAllChoice, boolean isInputKeyBoard, List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> data, float maxMark, boolean corrected, String answerCardId, int[] intNumbers,StatisticsResBean.StatisticsDataTopicBean topicBean) {
        // The layout is chosen once; isInputKeyBoard is final, so the row style cannot change
        // later.
        super(isInputKeyBoard ? R.layout.item_subjective_exercise_keyboard_layout :
                R.layout.item_subjective_exercise_write_layout, data);
        this.isInputKeyBoard = isInputKeyBoard;
        this.isAllChoice = isAllChoice;
        this.maxMark = maxMark;
        this.corrected = corrected;
        mAnswerCardId = answerCardId;
        mIntNumbers = intNumbers;
        mAnswerStringId = SimpleCommonUtils.concatDownloadString(topicBean.getScanTopicId(), topicBean.getTopicId(), topicBean.getItemId(), topicBean.getSmallItemId());
    }

    public void setAllChoice(boolean allChoice) {
        this.isAllChoice = allChoice;
        // A full refresh is needed because checkbox visibility is applied per row inside convert.
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean item) {
        // Both checkbox visibility and selection are reapplied on each bind, because holders are
        // recycled.
        helper.setVisible(R.id.item_iv_check, isAllChoice);
        ((ImageView) helper.getView(R.id.item_iv_check)).setSelected(item.isCheck());
        if (isInputKeyBoard) {
            helper.setText(R.id.item_tv_content, item.getAnswer())
                    .setText(R.id.item_tv_name, item.getShowNamesStr());
            setScore(helper, item);
        } else {
            List<String> stuIds = item.getStuIds();
            // Only the first student id is used for the handwriting file. With no ids, an empty
            // string goes into the path.
            String stuId = !Utils.isListEmpty(stuIds) ? stuIds.get(0) : "";

            List<String> stuNames = item.getStuNames();
            // "姓名" is shown as a placeholder when the row carries no names.
            String stuName = !Utils.isListEmpty(stuNames) ? stuNames.get(0) : "姓名";

            helper.setText(R.id.item_tv_name, stuName);
            setScore(helper, item);
            // 填空题和简答题 电子答题卡显示笔迹
            HandWritingView handWritingCompletion = helper.getView(R.id.handwriting_completion_handwriting_item);
            handWritingCompletion.setCanDraw(false);//设置为不可写模式
            restoreHandwritingStrokes(stuId,item.getAnswer(),handWritingCompletion);
        }

        helper.addOnClickListener(R.id.item_iv_check);
    }

    /**
     * 恢复电子答题卡笔迹
     */
    private void restoreHandwritingStrokes(String finalStuId,String onlineAnswerUrl, HandWritingView handWritingView) {
        if (TextUtil.isEmpty(onlineAnswerUrl)) {
            // Clearing the tag keeps a download started for an earlier row from matching this
            // view, and the empty restore clears strokes left from that row.
            handWritingView.setTag(R.id.handwriting_completion_handwriting_item, null);
            handWritingView.restoreToImage("");
            return;
        }
        // The path includes the student id, so each student's answer to this question gets its own
        // cached file.
        String localFilePath = SimpleAnswerSheetFileUtils.getStuAnswerDownloadFilePath(mAnswerCardId,mAnswerStringId,mIntNumbers, finalStuId);
        // The tag records which file this view currently expects. The download callback checks it
        // before restoring.
        handWritingView.setTag(R.id.handwriting_completion_handwriting_item, localFilePath);
        // On a cache hit, the strokes are restored immediately without downloading.
        if (FileUtil.isFileExist(localFilePath)) {
            HLog.d(TAG, "init: 笔迹存在，直接恢复笔迹 localFilePath=" + localFilePath);
            // 笔迹存在，直接恢复笔迹
            restoreStrokes(handWritingView, localFilePath);
        } else {
            // 笔迹不存在，下载，然后恢复笔迹
            handWritingView.restoreToImage("");
            // The view is cleared first so the previous row's strokes don't show during the
            // download. The trailing localFilePath and finalStuId come back as objectParameter[0]
            // and [1].
            DownloadFileManager.getInstance().downloadFile(onlineAnswerUrl, localFilePath, new DownloadFileManager.DownloadFileObserver() {
                @Override
                public void onStartDownload(boolean isOutSide) {

                }

                @Override
                public void onDownloadSuccess(String localPath, Object[] objectParameter) {
                    String expectedLocalPath = (String) objectParameter[0];
                    String expectedStuId = (String) objectParameter[1];
                    String boundLocalPath = (String) handWritingView.getTag(R.id.handwriting_completion_handwriting_item);
                    // Three checks must all pass: the captured student matches the one sent with
                    // the download, the finished path is the expected one, and the view's tag
                    // still points to it. If the view was rebound to another student's file
                    // meanwhile, the tag differs and the result is dropped.
                    if (TextUtil.equals(finalStuId, expectedStuId) && TextUtil.equals(expectedLocalPath, localPath)
                            && TextUtil.equals(expectedLocalPath, boundLocalPath)) {
                        // 同一学生、同一答案文件，才恢复笔迹
                        HLog.d(TAG, "init: 笔迹不存在，下载成功恢复笔迹 localFilePath=" + localFilePath);
                        restoreStrokes(handWritingView, localFilePath);
                    }
                }

                // On failure, the view stays as cleared before the download.
                @Override
                public void onDownloadFailed(int errCode, String errMsg) {
                }

                @Override
                public void onDownloadProgress(int pro) {

                }
            }, localFilePath, finalStuId);
        }
    }

    /**
     * 得分
     *
     * @param helper  helper
     * @param bean 实体信息
     */
    private void setScore(BaseViewHolder helper, SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean bean) {
        ((ScoreView) helper.getView(R.id.item_score_view)).setScore(bean.isCorrected() || corrected, bean.getMark(), getRightEnum(bean));
        // The score view is registered so taps reach the host's child-click listener.
        helper.addOnClickListener(R.id.item_score_view);
    }

    /**
     * 简答题的评分只能是 全对，半对，全错
     */
    private ScoreView.RightValue getRightEnum(SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean bean) {

        float mark = bean.getMark();
        // With maxMark 4, a mark of 4 gives RIGHT, 0 gives ERROR, and 2 or 1.5 gives HALF_RIGHT.
        // Equality is exact, and it is checked first, so if maxMark is 0 a mark of 0 counts as
        // RIGHT.
        if (maxMark == mark) {
            return ScoreView.RightValue.RIGHT;
        } else if (mark == 0) {
            return ScoreView.RightValue.ERROR;
        } else {
            return ScoreView.RightValue.HALF_RIGHT;
        }
    }

    /**
     * 恢复笔迹
     *
     * @param fileName  文件名
     */
    private void restoreStrokes(HandWritingView handWritingView, String fileName) {
        String fileContent = FileUtil.readFile(fileName);
        // Scale and offset are derived from the stroke data against the dp_794 dimension, and they
        // are set before the same content is restored.
        handWritingView.setStrokesScaleOffset(SimpleHandWritingViewHelper.calculateScaleWidthSize(fileContent,Utils.getDimension(R.dimen.dp_794)));
        handWritingView.restoreToImage(fileContent);
    }
}
