/*
 * Binds one row per student answer for a single small topic. Each row shows the name, a score
 * badge, an optional selection check and two stacked handwriting layers: the student's read-only
 * strokes and a drawable teacher layer over them, with an optional background image. Stroke files
 * live at local paths built from the answer card id, the topic id string, the number array and the
 * student id, and are downloaded when missing. Restoring runs in order: student strokes first,
 * which also size both layers, then the image, then teacher strokes. Rows are recycled, so each
 * view carries the student id as a tag, and download callbacks draw only if the tag still matches.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.adapter;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.entity.SimpleItemEntity;
import com.xh.answersheet.common.widget.simple.utils.SimpleAnswerSheetFileUtils;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.SmallTopicStatisticsResBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.answersheet.teacher.widget.ScoreView;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.comm.utils.SimpleImageUtils;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;
import frame.utils.TextUtil;

import java.util.List;

public class SimpleAnswerAdapter extends BaseQuickAdapter<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean, BaseViewHolder> {
    private static final String TAG = "SimpleAnswerAdapter";

    /**
     * Controls the selection check on every row; setAllChoice changes it after construction.
     */
    private boolean isAllChoice;
    private final boolean corrected;
    /**
     * Full mark for the topic, compared with each row's mark in getRightEnum.
     */
    private final float maxMark;
    /**
     * Built from the topic's scan, topic, item and small-item ids; it feeds every file-path helper
     * below.
     */
    private String mAnswerStringId;
    private String mAnswerCardId;
    /**
     * Passed unchanged into each file-path helper together with the card id and topic string.
     */
    private int[] mIntNumbers;
    /**
     * Parsed from the JSON passed to the constructor and null-checked before it is drawn.
     */
    private SimpleItemEntity.ImageInfo mImageInfo;

    public String getAnswerStringId() {
        return mAnswerStringId;
    }


    public SimpleAnswerAdapter(boolean isAllChoice, List<SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean> data,
                               boolean corrected, float maxMark, String answerCardId, int[] intStrings,
                               StatisticsResBean.StatisticsDataTopicBean statisticsDataTopicBean, String imgInfo) {
        super(R.layout.item_subjective_simple_answer, data);
        this.isAllChoice = isAllChoice;
        this.corrected = corrected;
        this.maxMark = maxMark;
        mAnswerCardId = answerCardId;
        mIntNumbers = intStrings;
        mImageInfo = GsonUtil.fromJson(SimpleItemEntity.ImageInfo.class, imgInfo);
        // statisticsDataTopicBean must be non-null here.
        mAnswerStringId = SimpleCommonUtils.concatDownloadString(statisticsDataTopicBean.getScanTopicId(),
                statisticsDataTopicBean.getTopicId(), statisticsDataTopicBean.getItemId(), statisticsDataTopicBean.getSmallItemId());
    }

    public void setAllChoice(boolean allChoice) {
        // Full rebind, so every row's check visibility follows the new value.
        isAllChoice = allChoice;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean item) {
        helper.setVisible(R.id.item_iv_check, isAllChoice);
        ((ImageView) helper.getView(R.id.item_iv_check)).setSelected(item.isCheck());

        // Only the first id and name are used; rows without them fall back to an empty id and the
        // 姓名 placeholder.
        List<String> stuIds = item.getStuIds();
        String stuId = "";
        if (!Utils.isListEmpty(stuIds)) {
            stuId = stuIds.get(0);
        }

        List<String> stuNames = item.getStuNames();
        String stuName = "姓名";
        if (!Utils.isListEmpty(stuNames)) {
            stuName = stuNames.get(0);
        }

        helper.setText(R.id.item_tv_content, stuName);
        ((ScoreView) helper.getView(R.id.item_score_view))
                .setScore(item.isCorrected() || corrected, item.getMark(),
                        getRightEnum(item));
        // Taps on the badge and the check reach the adapter's child click listener, not the row
        // click listener.
        helper.addOnClickListener(R.id.item_score_view).addOnClickListener(R.id.item_iv_check);

        HandWritingView mStuAnswerHandWritingView = helper.getView(R.id.hand_writing_stu_answer_simple_correct);
        // Students' strokes are display-only; the teacher layer accepts drawing on top of them.
        mStuAnswerHandWritingView.setCanDraw(false);

        HandWritingView mTeaCorrectHandWritingView = helper.getView(R.id.hand_writing_tea_correct_simple_correct);
        mTeaCorrectHandWritingView.setCanDraw(true);
        // Tags the row and its handwriting layers with the student id so they can be matched to a
        // student later.
        helper.getConvertView().setTag(R.id.tag_stu_id_key, stuId + "");
        mStuAnswerHandWritingView.setTag(R.id.tag_stu_id_key, stuId + "");
        mTeaCorrectHandWritingView.setTag(R.id.tag_stu_id_key, stuId + "");

        String answerUrl = item.getAnswer();
        String teaCommentUrl = item.getTeaCommentUrl();
        String finalStuId = stuId;
        // With no answer URL, both layers are cleared and nothing is downloaded.
        if (TextUtil.isEmpty(answerUrl)) {
            // 不需要做下载处理
            mStuAnswerHandWritingView.restoreToImage("");
            mTeaCorrectHandWritingView.restoreToImage("");
        } else {
            restoreHandwritingStrokes(finalStuId, answerUrl, mStuAnswerHandWritingView,
                    teaCommentUrl, mTeaCorrectHandWritingView, helper.getView(R.id.iv_simple_correct));

        }
    }

    /**
     * @param stuId             学生ID
     * @param answerUrl         学生笔迹在线Url
     * @param stuAnswerHandView 学生笔迹控件
     * @param teaCorrectUrl     老师笔迹在线Url
     * @param teaCorrectHandVie 老师笔迹控件
     */
    private void restoreHandwritingStrokes(String stuId, String answerUrl, HandWritingView stuAnswerHandView,
                                           String teaCorrectUrl, HandWritingView teaCorrectHandVie, ImageView mImageView) {
        // The path includes the student id, so each student's strokes are cached in their own
        // file.
        String stuFilePath = SimpleAnswerSheetFileUtils.getStuAnswerDownloadFilePath(mAnswerCardId,
                mAnswerStringId, mIntNumbers, stuId);
        if (FileUtil.isFileExist(stuFilePath)) {
            // 本地文件是否存在，存在直接恢复
            HLog.d(TAG, "init: 学生笔迹存在，直接恢复笔迹 localFilePath=" + stuFilePath);
            restoreStuAnswerStrokes(stuAnswerHandView, stuFilePath, teaCorrectUrl, teaCorrectHandVie, mImageView, stuId);
        } else {
            // 不存在，下载
            stuAnswerHandView.restoreToImage("");
            teaCorrectHandVie.restoreToImage("");
            // The trailing stuFilePath and stuId arguments are what come back in objectParameter
            // on success.
            DownloadFileManager.getInstance().downloadFile(answerUrl, stuFilePath, new DownloadFileManager.DownloadFileObserver() {
                @Override
                public void onStartDownload(boolean isOutSide) {

                }

                @Override
                public void onDownloadProgress(int progress) {

                }

                @Override
                public void onDownloadSuccess(String localFilePath, Object[] objectParameter) {
                    String filePath = (String) objectParameter[0];
                    String stuIdLocal = (String) objectParameter[1];
                    // The path and student id passed to downloadFile come back in objectParameter;
                    // strokes are only restored when both match and the row still shows this student.
                    if (TextUtil.equals(stuIdLocal, (String) stuAnswerHandView.getTag(R.id.tag_stu_id_key))
                            && TextUtil.equals(filePath, localFilePath)) {
                        HLog.d(TAG, "init: 学生笔迹不存在，下载成功恢复笔迹 localFilePath=" + stuFilePath);
                        restoreStuAnswerStrokes(stuAnswerHandView, stuFilePath, teaCorrectUrl, teaCorrectHandVie, mImageView, stuId);
                    }
                }

                @Override
                public void onDownloadFailed(int failType, String reason) {

                }
            }, stuFilePath, stuId);

        }
    }

    private void restoreStuAnswerStrokes(HandWritingView mStuAnswerHandView, String stuFilePath, String teaCorrectUrl,
                                         HandWritingView teaCorrectHandVie, ImageView mImageView, String stuId) {
        String jsonString = FileUtil.readFile(stuFilePath);
        // Returns the layer size in pixels (width, height) for the current real width, plus the
        // scale applied to the strokes.
        Pair<int[], Float> intFloatPair = SimpleHandWritingViewHelper
                .calculateScaleWidthSize2(jsonString, SimpleCommonUtils.getRealWidth());
        int[] widthHeight = intFloatPair.first;
        // Both layers get the same size so teacher strokes line up over the student's.
        setViewLayoutParams(mStuAnswerHandView, widthHeight[0], widthHeight[1]);

        setViewLayoutParams(teaCorrectHandVie, widthHeight[0], widthHeight[1]);

        mStuAnswerHandView.setStrokesScaleOffset(intFloatPair.second);
        mStuAnswerHandView.restoreToImage(jsonString);
        if (mImageInfo != null && !TextUtils.isEmpty(mImageInfo.getUrl())) {
            // 有图
            addScaleImageView(widthHeight[0] * 1.0f / mImageInfo.getParentWidth(), mImageInfo, mImageView);
        } else {
            // 无图
            mImageView.setVisibility(View.GONE);
        }
        // Runs only after the layers are sized, since the teacher restore does not set the size
        // itself.
        restoreTeaCorrectStrokes(teaCorrectUrl, teaCorrectHandVie, stuId);
    }


    private void restoreTeaCorrectStrokes(String teaCorrectUrl, HandWritingView teaCorrectHandVie, String stuId) {
        // With no online teacher URL, only a locally cached copy, if any, is shown.
        if (TextUtils.isEmpty(teaCorrectUrl)) {
            // 老师笔迹不存在，判断本地是否存在。存在直接恢复
            String localTeaFilePath = SimpleAnswerSheetFileUtils
                    .getTeaCorrectCacheFilePath(mAnswerCardId, mAnswerStringId, mIntNumbers, stuId);
            if (FileUtil.isFileExist(localTeaFilePath)) {
                HLog.d(TAG, "init: 没有老师线上笔迹，有临时笔迹存在，直接恢复笔迹 localFilePath=" + localTeaFilePath);
                restoreTeaCorrectStrokes(teaCorrectHandVie, localTeaFilePath);
            } else {
                teaCorrectHandVie.restoreToImage("");
            }
        } else {
            // 老师笔迹存在，判断本地是否存在，存在校验是否变化
            String onlineTeaCorrectFilePath = SimpleAnswerSheetFileUtils.
                    getTeaCorrectDownloadFilePath(mAnswerCardId, mAnswerStringId, mIntNumbers, stuId, teaCorrectUrl);
            String cacheTeaCorrectFilePath = SimpleAnswerSheetFileUtils
                    .getTeaCorrectCacheFilePath(mAnswerCardId, mAnswerStringId, mIntNumbers, stuId);
            if (FileUtil.isFileExist(onlineTeaCorrectFilePath)) {
                HLog.d(TAG, "init: 有老师线上笔迹，但无变动，直接恢复笔迹 onlineCorrectFilePath=" + onlineTeaCorrectFilePath);
                // Strokes are restored from the cache copy, not from the downloaded file; without
                // a cache copy the layer is cleared.
                if (FileUtil.isFileExist(cacheTeaCorrectFilePath)) {
                    restoreTeaCorrectStrokes(teaCorrectHandVie, cacheTeaCorrectFilePath);
                } else {
                    teaCorrectHandVie.restoreToImage("");
                }
            } else {
                // 下载
                teaCorrectHandVie.restoreToImage("");
                DownloadFileManager.getInstance().downloadFile(teaCorrectUrl, onlineTeaCorrectFilePath, new DownloadFileManager.DownloadFileObserver() {
                    @Override
                    public void onStartDownload(boolean isOutSide) {

                    }

                    @Override
                    public void onDownloadProgress(int progress) {

                    }

                    @Override
                    public void onDownloadSuccess(String localFilePath, Object[] objectParameter) {
                        String filePath = (String) objectParameter[0];
                        String stuIdLocal = (String) objectParameter[1];
                        if (TextUtil.equals(stuIdLocal, (String) teaCorrectHandVie.getTag(R.id.tag_stu_id_key))
                                && TextUtil.equals(filePath, localFilePath)) {
                            HLog.d(TAG, "init: 老师笔迹不存在，下载成功恢复笔迹 localFilePath=" + onlineTeaCorrectFilePath);
                            restoreTeaCorrectStrokes(teaCorrectHandVie, onlineTeaCorrectFilePath);
                        }
                        // The copy into the cache path runs even when the row now shows another
                        // student, so the next bind finds the cache.
                        boolean b = FileUtil.copyFile(localFilePath, cacheTeaCorrectFilePath);
                        HLog.d(TAG, "onDownloadSuccess: b=" + b);
                    }

                    @Override
                    public void onDownloadFailed(int failType, String reason) {

                    }
                }, onlineTeaCorrectFilePath, stuId);

            }
        }
    }

    private void restoreTeaCorrectStrokes(HandWritingView mTeaCorrectHandVie, String localTeaFilePath) {
        // Only the stroke scale is set here; the layer keeps the size from the student restore.
        String jsonString = FileUtil.readFile(localTeaFilePath);
        mTeaCorrectHandVie.setStrokesScaleOffset(SimpleHandWritingViewHelper
                .calculateScaleWidthSize(jsonString, SimpleCommonUtils.getRealWidth()));
        mTeaCorrectHandVie.restoreToImage(jsonString);
    }

    private void setViewLayoutParams(HandWritingView handWritingView, int width, int height) {
        // The view must already have layout params; they are changed in place and set again to
        // trigger a relayout.
        ViewGroup.LayoutParams layoutParams = handWritingView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        handWritingView.setLayoutParams(layoutParams);
    }

    private void addScaleImageView(float scale, SimpleItemEntity.ImageInfo imageInfoBean, ImageView mImageView) {
        mImageView.setVisibility(View.VISIBLE);
        // Input and output arrays are ordered width, height, left, top.
        int[] values = SimpleImageUtils.calculateLocalImageInfo(scale,
                new int[]{imageInfoBean.getWidth(), imageInfoBean.getHeight(), imageInfoBean.getLeft(), imageInfoBean.getTop()});
        // The cast requires the image view's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
        params.width = values[0];
        params.height = values[1];
        params.leftMargin = values[2];
        params.topMargin = values[3];
        mImageView.setLayoutParams(params);
        SmartGlideUtil.getInstance().loadImage(imageInfoBean.getUrl(), null, mImageView, values[0], values[1]);
    }

    private ScoreView.RightValue getRightEnum(SmallTopicStatisticsResBean.SmallTopicStatisticsTabDetailBean item) {
        float score = item.getMark();
        // Exact float comparison: with maxMark 5, a mark of 5 is RIGHT, 0 is ERROR and 2.5 is
        // HALF_RIGHT. If maxMark is 0, a zero mark counts as RIGHT because that check comes first.
        return maxMark == score ? ScoreView.RightValue.RIGHT :
                score == 0 ? ScoreView.RightValue.ERROR : ScoreView.RightValue.HALF_RIGHT;
    }
}
