/*
 * Shows one item of a corrected answer sheet. A ruled background, an optional question image, the
 * student's handwriting and the teacher's correction handwriting are layered in two read-only
 * HandWritingViews, with a score label on top. init reads the first entity of the
 * PreviewTopicOrderBean, rescales the line spacing from the teacher's screen width to this
 * screen's width, sets the score, and starts restoring strokes. Student strokes are read from a
 * local file, or downloaded first if the file is missing. Once they are sized and drawn, the
 * question image is scaled and the teacher strokes are loaded the same way. Download callbacks
 * compare student ids so that a result for another student is ignored.
 */
package com.xh.answersheet.common.widget.simple.weiget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.entity.SimpleItemEntity;
import com.xh.answersheet.common.widget.simple.utils.SimpleAnswerSheetFileUtils;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.PreviewTopicOrderBean;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.comm.utils.SimpleImageUtils;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;
import frame.utils.TextUtil;

import java.util.List;

/**
 * 预览老师批改的整张答题卡中的子项目View
 */
public class SimpleTopicPreviewGroupView extends ConstraintLayout {
    private static final String TAG = SimpleTopicPreviewGroupView.class.getSimpleName();

    private FrameLayoutUnderLine mFrameLayout;

    private HandWritingView mStuAnswerHandWritingView;
    private HandWritingView mTeaCorrectHandWritingView;

    private ImageView mImageView;
    private ScoreTextView mScoreTextView;

    private String mStuAnswerStrokes;
    private SimpleItemEntity.ImageInfo mImageInfo; //图片数据模型

    private String mAnswerCardId;
    private String mAnswerStringId;
    private int mStudentId;

    public SimpleTopicPreviewGroupView(Context context) {
        super(context);
        initView(context);
    }

    public SimpleTopicPreviewGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SimpleTopicPreviewGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // This default id from the classroom config is overwritten by init.
        mStudentId = StudentClassRoomConfig.getInstance().getStudentId();

        LayoutInflater.from(context).inflate(R.layout.layout_simple_topic_preview_group_view, this);
        mImageView = findViewById(R.id.iv_simple_topic);
        mFrameLayout = findViewById(R.id.fl_hand_simple_topic);
        mStuAnswerHandWritingView = findViewById(R.id.hand_writing_stu_answer_simple_topic);
        mTeaCorrectHandWritingView = findViewById(R.id.hand_writing_tea_correct_simple_topic);
        mScoreTextView = findViewById(R.id.tv_score_completion_handwriting_item);

        mStuAnswerHandWritingView.setCanDraw(false);
        mTeaCorrectHandWritingView.setCanDraw(false);
    }

    /**
     * Expects the entity list to be non-empty with a SimpleItemEntity first, otherwise the get or
     * the cast throws. Returns this so callers can add it as a ViewGroup.
     */
    public ViewGroup init(String answerCardId, int studentId, PreviewTopicOrderBean previewTopicOrderBean) {
        mAnswerCardId = answerCardId;
        mStudentId = studentId;

        List<MultiItemEntity> multiItemEntityList = previewTopicOrderBean.getSingleTopicEntities();
        SimpleItemEntity itemEntity = (SimpleItemEntity) multiItemEntityList.get(0);
        // The image info is parsed from JSON and may be null, which the later checks allow for.
        mImageInfo = GsonUtil.fromJson(SimpleItemEntity.ImageInfo.class, itemEntity.getImgInfo());

        // This combined id keys the local file paths of both stroke files.
        mAnswerStringId = SimpleCommonUtils.concatDownloadString(itemEntity.getScanTopicId(),  //初始化答案对应的字段
                itemEntity.getTopicId(), itemEntity.getItemId(), itemEntity.getSmallItemId());

        // A zero parent width is skipped to avoid dividing by zero. For example, a real width of
        // 1920 and a parent width of 1280 give a scale of 1.5, turning a spacing of 60 into 90.
        if (null != mImageInfo && mImageInfo.getParentWidth() != 0) {//设置画纸行间距
            float scaleSize = SimpleCommonUtils.getRealWidth() * 1F / mImageInfo.getParentWidth();
            HLog.d(TAG, "initView: 我的屏幕宽=" + SimpleCommonUtils.getRealWidth() +
                    " 老师屏幕宽=" + mImageInfo.getParentWidth() + " scaleSize=" + scaleSize);
            mFrameLayout.setLineSpacing(mImageInfo.getLineSpacing() * scaleSize);
        }

        int isRight = itemEntity.isRight();

        // When isRight equals 5 the score label is hidden; any other value shows the mark as text.
        mScoreTextView.setVisibility(isRight == 5 ? GONE : VISIBLE);
        mScoreTextView.setText(itemEntity.getMark() + "");

        restoreHandwritingStrokes(itemEntity.getStrokes(), itemEntity.getNumbers(), itemEntity.getTeaCommentUrl());
        return this;
    }

    private void restoreHandwritingStrokes(String stuAnswerUrl, int[] numbers, String teaCorrectUrl) {
        HLog.d(TAG, "restoreHandwritingStrokes: 学生答案Url=" + stuAnswerUrl + " 老师批改Url=" + teaCorrectUrl);
        // With no student URL, both views are cleared and the teacher strokes are not loaded even
        // if a teacher URL exists.
        if (TextUtil.isEmpty(stuAnswerUrl)) {
            mStuAnswerHandWritingView.restoreToImage("");
            mTeaCorrectHandWritingView.restoreToImage("");
        } else {
            // Both paths combine the card id, the answer id, numbers and the student id. The
            // teacher path also takes its URL.
            String localStuAnswerFilePath = SimpleAnswerSheetFileUtils.getStuAnswerDownloadFilePath(mAnswerCardId, mAnswerStringId, numbers, mStudentId + "");//本地存储路径
            final String localTeaCorrectFilePath = SimpleAnswerSheetFileUtils.getTeaCorrectDownloadFilePath(mAnswerCardId, mAnswerStringId, numbers, mStudentId + "", teaCorrectUrl);

            if (FileUtil.isFileExist(localStuAnswerFilePath)) { //下载文件之前先判断一下该文件是否存在...
                HLog.d(TAG, "init: 学生笔迹存在，直接恢复笔迹 localStuAnswerFilePath=" + localStuAnswerFilePath);
                restoreStuAnswerStrokes(localStuAnswerFilePath, teaCorrectUrl, localTeaCorrectFilePath);
            } else {
                // mStudentId is passed as the extra download parameter. The callback compares
                // objectParameter[0] with the current mStudentId, so a download for a student
                // replaced by a later init is dropped.
                DownloadFileManager.getInstance().downloadFile(stuAnswerUrl, localStuAnswerFilePath, new DownloadFileManager.DownloadFileObserver() {
                    @Override
                    public void onStartDownload(boolean isExist) {
                    }

                    @Override
                    public void onDownloadProgress(int PercentProgress) {
                    }

                    @Override
                    public void onDownloadSuccess(String localPath, Object[] objectParameter) {
                        if ((int) objectParameter[0] == mStudentId) {
                            HLog.d(TAG, "init: 学生笔迹不存在，下载成功恢复笔迹 localStuAnswerFilePath=" + localStuAnswerFilePath);
                            restoreStuAnswerStrokes(localStuAnswerFilePath, teaCorrectUrl, localTeaCorrectFilePath);
                        }
                    }

                    // Failures are ignored and the handwriting views stay empty.
                    @Override
                    public void onDownloadFailed(int errorCode, String errorMessage) {
                    }
                }, mStudentId);
            }
        }
    }

    /**
     * The whole stroke file is read on the calling thread before layout work is posted.
     */
    private void restoreStuAnswerStrokes(String localStuAnswerFilePath, String correctFileUrl, String localCorrectFilePath) {
        mStuAnswerStrokes = FileUtil.readFile(localStuAnswerFilePath);
        // Posting waits until the view has been laid out. Before that, getWidth returns 0 and the
        // size calculation would have nothing to scale against.
        mStuAnswerHandWritingView.post(new Runnable() {
            @Override
            public void run() {
                // The pair holds the view width and height to use, plus the scale to apply to the
                // student strokes.
                Pair<int[], Float> pair = SimpleHandWritingViewHelper.calculateScaleWidthSize2(mStuAnswerStrokes, mStuAnswerHandWritingView.getWidth());//根据比例放大缩小控件
                int[] writingViewResult = pair.first;
                setViewLayoutParams(mStuAnswerHandWritingView, writingViewResult[0], writingViewResult[1]);
                // The teacher layer gets the same size so that the corrections line up over the
                // student's writing.
                setViewLayoutParams(mTeaCorrectHandWritingView, writingViewResult[0], writingViewResult[1]);
                mStuAnswerHandWritingView.setStrokesScaleOffset(pair.second);
                mStuAnswerHandWritingView.restoreToImage(mStuAnswerStrokes);
                if (null != mImageInfo && !TextUtils.isEmpty(mImageInfo.getUrl())) { //缩放图片
                    // The image scale is the new view width over the teacher's parent width. For
                    // example, 1500 over 1000 scales the image rectangle by 1.5.
                    float scaleFloat = writingViewResult[0] * 1F / mImageInfo.getParentWidth();
                    addScaleImageView(scaleFloat);
                } else {
                    mImageView.setVisibility(GONE);
                }
                // Teacher strokes start only after the student layer has been sized, so both
                // layers share the final dimensions.
                restoreTeaCorrectStrokes(correctFileUrl, localCorrectFilePath, mTeaCorrectHandWritingView);//恢复老师批改的笔迹
            }
        });
    }

    private void restoreTeaCorrectStrokes(String teaCorrectUrl, final String localFilePath, final HandWritingView teaCorrectHandWritingView) {
        if (FileUtil.isFileExist(localFilePath)) {
            HLog.d(TAG, "init: 老师笔迹存在，直接恢复笔迹 localFilePath=" + localFilePath);
            restoreTeaCorrectStrokes(teaCorrectHandWritingView, localFilePath);
        } else {
            DownloadFileManager.getInstance().downloadFile(teaCorrectUrl, localFilePath, new DownloadFileManager.DownloadFileObserver() {

                @Override
                public void onStartDownload(boolean isExist) {
                }

                @Override
                public void onDownloadProgress(int PercentProgress) {
                }

                @Override
                public void onDownloadSuccess(String localPath, Object[] objectParameter) {
                    String correctLocalFilePath = (String) objectParameter[0];
                    String correctStudentId = (String) objectParameter[1];
                    // Both the student id and the path passed as extra parameters must match, or
                    // the result belongs to another load and is skipped.
                    if (TextUtil.equals(mStudentId + "", correctStudentId) && TextUtil.equals(correctLocalFilePath, localPath)) {
                        HLog.d(TAG, "init: 老师笔迹不存在，下载成功恢复笔迹 localFilePath=" + localFilePath);
                        restoreTeaCorrectStrokes(teaCorrectHandWritingView, localFilePath);
                    }
                }

                @Override
                public void onDownloadFailed(int code, String msg) {
                }
            }, localFilePath, mStudentId + "");
        }
    }

    private void restoreTeaCorrectStrokes(HandWritingView handWritingView, String localFilePath) {
        String strokes = FileUtil.readFile(localFilePath);
        // Teacher strokes are scaled against the full real screen width, while student strokes use
        // the view's measured width.
        float scaleSize = SimpleHandWritingViewHelper.calculateScaleWidthSize(strokes, SimpleCommonUtils.getRealWidth());//根据比例放大缩小控件
        handWritingView.setStrokesScaleOffset(scaleSize);
        handWritingView.restoreToImage(strokes);
    }

    /**
     * Relies on the view already having layout params from the inflated layout.
     */
    private void setViewLayoutParams(HandWritingView handWritingView, int width, int height) {
        ViewGroup.LayoutParams layoutParams = handWritingView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        handWritingView.setLayoutParams(layoutParams);
    }

    private void addScaleImageView(float scale) {
        mImageView.setVisibility(VISIBLE); //设置图片的显示/隐藏

        // The array holds width, height, left and top in that order. It is rescaled by
        // calculateLocalImageInfo and then applied as size and margins.
        int[] rectArray = new int[4];
        rectArray[0] = mImageInfo.getWidth();
        rectArray[1] = mImageInfo.getHeight();
        rectArray[2] = mImageInfo.getLeft();
        rectArray[3] = mImageInfo.getTop();
        rectArray = SimpleImageUtils.calculateLocalImageInfo(scale, rectArray);

        // The cast assumes the image view's parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.width = rectArray[0];
        layoutParams.height = rectArray[1];
        layoutParams.leftMargin = rectArray[2];
        layoutParams.topMargin = rectArray[3];
        mImageView.setLayoutParams(layoutParams);

        // The image is loaded at the computed width and height, so it matches the scaled
        // rectangle.
        SmartGlideUtil.getInstance().loadImage(mImageInfo.getUrl(), null, mImageView, rectArray[0], rectArray[1]);
    }
}
