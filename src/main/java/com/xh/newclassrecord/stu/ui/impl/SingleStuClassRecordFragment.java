/*
 * Shows one student's class record for one question: a background image fitted into a zoomable
 * gesture layout, four read-only handwriting layers on top of it, and a text or quick-choice
 * answer area depending on the event type. setSingleClassRecordDataBean starts the image load and
 * reads the event type, so it must run before setSingleStudentData, which picks the answer area
 * and restores each layer. Strokes come from a local file or are downloaded first, but are only
 * drawn once the image's decoded size is known; until then each restore retries every 50 ms, or
 * waits in a queue while the image load has failed. The student-correction layer can be made
 * drawable, and its strokes are compared with the last saved copy to notify an observer and can be
 * written to a file for upload.
 */
package com.xh.newclassrecord.stu.ui.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.GestureControllerForPager;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.business_module.db.RecordDetailDataBean;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.glide.transformat.AppointBitmapWidthToFixedWidthTransformation;
import com.xh.business_module.glide.transformat.BaseBitmapTransformation;
import com.xh.classrecord_module.R;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.common.base.BaseFragment;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.newclassrecord.stu.RecordDetailDataBeanDbHelper;
import com.xh.newclassrecord.stu.adapter.StuQuickChoiceDetailAdapter;
import com.xh.newclassrecord.stu.bean.StuTotalRecordListResBean;
import com.xh.newclassrecord.stu.presenter.impl.SingleStuClassRecordPresenter;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;
import frame.view.LoadImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SingleStuClassRecordFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SingleStuClassRecordFragment";

    /**
     * Each tag selects one handwriting layer in restoreHandwritingViewStrokes2, and it is also
     * passed to the download manager so it comes back as parameter[0] on success.
     */
    private static final int DOWNLOAD_TAG_STUDENT_ANSWER = 0;
    private static final int DOWNLOAD_TAG_STUDENT_CORRECT = 1;
    private static final int DOWNLOAD_TAG_TEACHER_CORRECT = 2;
    private static final int DOWNLOAD_TAG_TEACHER_EVENT_NOTE = 3;

    public static final String CLASS_RECORD_DATA_BEAN = "class_record_data_bean";
    public static final String CLASS_RECORD_POSITION = "class_record_position";

    private GestureFrameLayout mGestureFrameLayout;
    private FrameLayout mFlImageContent;//整个ImageView的父布局
    private HandWritingView mHandWritingViewStuAnswer;//学生笔迹
    private HandWritingView mHandWritingViewStuCorrect;
    private HandWritingView mHandWritingViewTeaCorrect;
    private HandWritingView mHandWritingViewTeaEventNote;//老师事件的笔记
    private TextView mTvQuickAnswer;//填空题答案
    private RecyclerView mRvQuickChoice;//快速选择答案
    private StuQuickChoiceDetailAdapter mStuQuickChoiceDetailAdapter;
    private StuTotalRecordListResBean.ClassRecordDataBean mClassRecordDataBean;
    private RecordDetailDataBean mRecordDetailDataBean;
    private ImageView mIvBackground;//背景图片
    private LoadImageView mLoadImageView;
    private String mQuestionImagePath = "";//图片路径
    private String mOriginalStuStrokes = "";//原始的笔迹

    /**
     * Real screen size from SimpleCommonUtils; the width is given to the image transformation, and
     * both are used to compute zoom.
     */
    private int mParentWidth;
    private int mParentHeight;
    /**
     * Original and decoded image sizes reported by the transformation observer; the decoded pair
     * stays 0 until an image has been decoded, which is what stroke restores wait on.
     */
    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mDecodeImageWidth;
    private int mDecodeImageHeight;
    private int mEventType;
    private int mPosition;

    /**
     * Raised in onCreateView and cleared in onDestroyView; while false, setSingleStudentData does
     * nothing and pending stroke retries stop.
     */
    private boolean isDataLoad;//是否加载过数据
    private boolean isPrepared;//是否准备好了

    private ILocalStokesObserver mStokesObserver;

    /**
     * While true, stroke restores that find no image size are queued in mPendingStrokesRestores
     * instead of polling; the queue is replayed when the image load is restarted.
     */
    private boolean mImageLoadFailed;
    private final List<Runnable> mPendingStrokesRestores = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Raised before the base class builds the view, so data pushed by setSingleStudentData is
        // accepted from this point on.
        isDataLoad = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int layoutId() {
        return R.layout.layout_single_stu_class_record_group;
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mClassRecordDataBean = bundle.getParcelable(CLASS_RECORD_DATA_BEAN);
            mPosition = bundle.getInt(CLASS_RECORD_POSITION);
        }
    }

    @Override
    protected void initView() {
        mParentWidth = SimpleCommonUtils.getRealWidth();
        mParentHeight = SimpleCommonUtils.getRealHeight();
        mGestureFrameLayout = mRootView.findViewById(R.id.fsl_content_single_stu_class_record_group);
        mFlImageContent = mRootView.findViewById(R.id.fl_single_stu_class_record_group);
        mIvBackground = mRootView.findViewById(R.id.iv_single_stu_class_record_group);
        mHandWritingViewStuAnswer = mRootView.findViewById(R.id.hand_writing_stu_answer_single_stu_class_record_group);
        mHandWritingViewStuCorrect = mRootView.findViewById(R.id.hand_writing_stu_correct_single_stu_class_record_group);
        mHandWritingViewTeaCorrect = mRootView.findViewById(R.id.hand_writing_tea_correct_single_stu_class_record_group);
        mHandWritingViewTeaEventNote = mRootView.findViewById(R.id.hand_writing_tea_event_note_single_stu_class_record_group);
        mLoadImageView = mRootView.findViewById(R.id.liv_loading_single_stu_class_record_group);
        mTvQuickAnswer = mRootView.findViewById(R.id.tv_quick_answer_single_stu_class_record_group);
        mRvQuickChoice = mRootView.findViewById(R.id.rv_quick_choice_single_stu_class_record_group);
        initHandwriting();
        setSingleClassRecordDataBean();
    }

    @Override
    public XhBasePresenter initPresenter() {
        return new SingleStuClassRecordPresenter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        HLog.d(TAG, "setUserVisibleHint: mPosition=" + mPosition + "isVisibleToUser=" + isVisibleToUser + " isPrepared=" + isPrepared + " isDataLoad=" + isDataLoad);
        // Loads the record only when the page becomes visible, has not loaded yet and isPrepared
        // is set.
        if (isVisibleToUser && !isDataLoad && isPrepared) {
            setSingleClassRecordDataBean();
            isDataLoad = true;
        }
    }

    /**
     * 设置单个学生班级记录数据
     */
    private void setSingleClassRecordDataBean() {
        HLog.d(TAG, "setSingleClassRecordDataBean: mPosition=" + mPosition + " isPrepared=" + isPrepared + " isDataLoad=" + isDataLoad);
        // Without the parcelable argument nothing is loaded and mEventType stays 0.
        if (mClassRecordDataBean == null) {
            return;
        }
        setBaseImageBackground(mClassRecordDataBean.getBackgroudImgUrl());
        mEventType = mClassRecordDataBean.getEventType();
        HLog.d(TAG, "setSingleClassRecordDataBean: mEventType=" + mEventType);
        //设置快捷选择相关
        if (mEventType == 2) {
            mRvQuickChoice.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mRvQuickChoice.addItemDecoration(new RecyclerViewDivider.Builder(getContext()).setOrientation(0)
                    .setStyle(3)
                    .setColorRes(R.color.color_33FFFFFF)
                    .setSize(1)
                    .setMarginTop(20)
                    .setMarginBottom(20)
                    .build());
            mRvQuickChoice.setAdapter(mStuQuickChoiceDetailAdapter = new StuQuickChoiceDetailAdapter(null));
        }
    }

    /**
     * 初始化画笔墨迹相关,都不可以编辑
     */
    private void initHandwriting() {
        // All four layers start read-only; setSingleStudentData later enables drawing on the
        // student-correction layer only when isMyAnswer is true.
        mHandWritingViewStuAnswer.setCanDraw(false);
        mHandWritingViewStuCorrect.setCanDraw(false);
        mHandWritingViewTeaCorrect.setCanDraw(false);
        mHandWritingViewTeaEventNote.setCanDraw(false);
        // After each touch event outside geometry-edit mode, the observer is told while the
        // strokes differ from mOriginalStuStrokes, so it can fire repeatedly, not only on the
        // first change.
        mHandWritingViewStuCorrect.setMotionEventCallback(motionEvent -> {
            if (mHandWritingViewStuCorrect.isGeometryEditable()) {
                //图形可编辑状态
            } else {
                //非图形编辑状态
                if (!handwritingStrokesIsNoChange() && mStokesObserver != null) {
                    mStokesObserver.onLocalStrokesChanged();
                }
            }
        });
        mHandWritingViewStuCorrect.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                // Saving a geometry shape also changes the strokes, so the same comparison runs
                // here.
                if (!handwritingStrokesIsNoChange() && mStokesObserver != null) {
                    mStokesObserver.onLocalStrokesChanged();
                }
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {

            }
        });
    }

    /**
     * 设置显示的图片，并重新设置大小
     * 先加载默认图片，占位
     */
    private void setBaseImageBackground(String questionImagePath) {
        mQuestionImagePath = questionImagePath;
        // The flag must be cleared before the queued restores run: each one re-enters
        // restoreHandwritingViewStrokes2 and, with the flag still set, would add itself back to
        // the list being iterated, which throws ConcurrentModificationException. With it cleared
        // they fall back to 50 ms polling until the new image size arrives.
        mImageLoadFailed = false;
        for (Runnable pending : mPendingStrokesRestores) {
            pending.run();
        }
        mPendingStrokesRestores.clear();
        HLog.d(TAG, "setBaseImageBackground: 开始加载图片 mQuestionImagePath=" + mQuestionImagePath);
        // Image and gesture layout stay hidden until the delayed zoom step in setSizeByBitmap has
        // placed them, so the image is never shown at an unadjusted position.
        mIvBackground.setVisibility(View.INVISIBLE); // 先让图片不显示
        mGestureFrameLayout.setVisibility(View.INVISIBLE);
        mLoadImageView.setLoadType(LoadImageView.LoadType.LOADING);
        // The observer callback fills the original and decoded sizes that setSizeByBitmap,
        // initScaleWidthSize and the restore polling all read.
        BaseBitmapTransformation bitmapTransformation = new AppointBitmapWidthToFixedWidthTransformation(mQuestionImagePath, mParentWidth, new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
            @Override
            public void onOriginalWidthAndHeight(int originalWidth, int originalHeight, int decodeWidth, int decodeHeight) {
                mOriginalWidth = originalWidth;
                mOriginalHeight = originalHeight;
                mDecodeImageWidth = decodeWidth;
                mDecodeImageHeight = decodeHeight;
            }
        });

        // DiskCacheStrategy.DATA makes Glide cache the unmodified source data, so a retry after
        // the transformation reuses the fetched file.
        SmartGlideUtil.getInstance().loadImage(mQuestionImagePath, DiskCacheStrategy.DATA, bitmapTransformation, new ILoadResultObserver() {
            @Override
            public void onLoadSuccess(Bitmap resource, Object[] extras) {
                // The loading view is only clickable for a retry after a failure, so the listener
                // set in onLoadFailed is removed again on success.
                mLoadImageView.setOnClickListener(null);
                mLoadImageView.setClickable(false);
                mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
                mLoadImageView.setVisibility(View.GONE);
                setSizeByBitmap(resource);
            }

            @Override
            public void onLoadFailed(String msg) {
                HLog.d(TAG, "load image error " + msg);
                mImageLoadFailed = true;
                if (mLoadImageView != null) {
                    // Tapping the failed loading view goes to onClick, which restarts this method
                    // with the same path.
                    mLoadImageView.setOnClickListener(SingleStuClassRecordFragment.this);
                    mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                }
            }
        });
    }

    /**
     * 恢复墨迹
     */
    private void restoreHandwritingViewStrokes(int tag, String localFilePath) {
        String strokes2;
        // Strokes are read from disk only when the path is local; otherwise the layer is restored
        // with an empty string.
        if (SimpleCommonUtils.isLocalPath(localFilePath)) {
            strokes2 = FileUtil.readFile(localFilePath);
        } else {
            strokes2 = "";
        }
        restoreHandwritingViewStrokes2(tag, localFilePath, strokes2);
    }

    private void restoreHandwritingViewStrokes2(int tag, String localFilePath, String strokes) {
        //图片尺寸未就绪时延迟重试
        if (mDecodeImageWidth == 0 || mDecodeImageHeight == 0) {
            // Once the view is destroyed, the retry chain ends here instead of rescheduling
            // itself.
            if (!isDataLoad) {
                return;
            }
            Runnable retry = new Runnable() {
                @Override
                public void run() {
                    restoreHandwritingViewStrokes2(tag, localFilePath, strokes);
                }
            };
            // After a failed image load, polling would never see a size, so the restore is parked
            // until setBaseImageBackground runs again.
            if (mImageLoadFailed) {
                mPendingStrokesRestores.add(retry);
            } else {
                ViewHandler.runOnMainDelayed(retry, 50);
            }
        } else {
            HLog.d(TAG, "setHandwritingViewConfig:" + tag + "，localFilePath=" + localFilePath);
            if (tag == DOWNLOAD_TAG_STUDENT_ANSWER) {
                mHandWritingViewStuAnswer.setStrokesScaleOffset(initScaleWidthSize(strokes));
                mHandWritingViewStuAnswer.restoreToImage(strokes);
                mHandWritingViewStuAnswer.setVisibility(!TextUtils.isEmpty(strokes) ? View.VISIBLE : View.GONE);
            } else if (tag == DOWNLOAD_TAG_STUDENT_CORRECT) {
                // The restored strokes become the baseline for handwritingStrokesIsNoChange, so
                // later edits are compared against what was loaded.
                mOriginalStuStrokes = strokes;
                mHandWritingViewStuCorrect.setStrokesScaleOffset(initScaleWidthSize(strokes));
                mHandWritingViewStuCorrect.restoreToImage(strokes);
                // Unlike the other layers, this one stays visible even with no strokes, since it
                // is the layer the student may draw on.
                mHandWritingViewStuCorrect.setVisibility(View.VISIBLE);
            } else if (tag == DOWNLOAD_TAG_TEACHER_CORRECT) {
                mHandWritingViewTeaCorrect.setStrokesScaleOffset(initScaleWidthSize(strokes));
                mHandWritingViewTeaCorrect.restoreToImage(strokes);
                mHandWritingViewTeaCorrect.setVisibility(!TextUtils.isEmpty(strokes) ? View.VISIBLE : View.GONE);
            } else if (tag == DOWNLOAD_TAG_TEACHER_EVENT_NOTE) {
                mHandWritingViewTeaEventNote.setStrokesScaleOffset(initScaleWidthSize(strokes));
                mHandWritingViewTeaEventNote.restoreToImage(strokes);
                mHandWritingViewTeaEventNote.setVisibility(!TextUtils.isEmpty(strokes) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Returns the factor that maps strokes recorded at some canvas size onto the decoded image,
     * keeping the aspect ratio by taking the smaller axis scale. Example: decoded 1200x900 and
     * strokes sized 1600x1000 give 0.75 and 0.9, so 0.75 is used. A zero axis is replaced by the
     * decoded size, giving 1 on that axis; a null size array gives 1.
     */
    private float initScaleWidthSize(String strokes) {
        int[] widthAndHeight = SimpleHandWritingViewHelper.getWidthAndHeight2(strokes);
        if (widthAndHeight != null) {
            if (widthAndHeight[0] == 0) {
                widthAndHeight[0] = mDecodeImageWidth;
            }
            if (widthAndHeight[1] == 0) {
                widthAndHeight[1] = mDecodeImageHeight;
            }
            float scaleWidthSize = mDecodeImageWidth * 1.0f / widthAndHeight[0];
            float scaleHeightSize = mDecodeImageHeight * 1.0f / widthAndHeight[1];
            HLog.d(TAG, "initScaleWidthSize: scaleWidthSize=" + scaleWidthSize + " scaleHeightSize=" + scaleHeightSize);
            return Math.min(scaleWidthSize, scaleHeightSize);
        } else {
            return 1;
        }
    }

    /**
     * 设置ImageView的宽高设置缩放
     */
    private void setSizeByBitmap(Bitmap decodeBitmap) {
        // The background and its parent frame are both resized to the decoded size so the stroke
        // layers, scaled to that size, line up with the image.
        mIvBackground.setImageBitmap(decodeBitmap);
        HLog.d(TAG, "setSizeByBitmap: mDecodeImageWidth=" + mDecodeImageWidth + " mDecodeImageHeight=" + mDecodeImageHeight);
        setViewLayoutParams(mIvBackground);
        setViewLayoutParams(mFlImageContent);

        Settings settings = mGestureFrameLayout.getController().getSettings();
        // floats[0] is used as the minimum zoom and floats[1] as the starting zoom.
        float[] floats = CalculateBitmapUtils.calculateMinAndDefaultZoom(mParentWidth, mParentHeight, mDecodeImageWidth, mDecodeImageHeight, mOriginalWidth, mOriginalHeight);
        settings.setMinZoom(floats[0]);
        // The state is set 50 ms later so the new layout params have been applied before the
        // gesture controller positions the content.
        ViewHandler.runOnMainDelayed(() -> {
            try {
                GestureControllerForPager controller = mGestureFrameLayout.getController();
                // Centers the image horizontally at the top with no rotation. Example: screen
                // width 1920 and decoded width 1600 give an x offset of (1920 - 1600) / 2 = 160.
                controller.getState().set((mParentWidth - mDecodeImageWidth) * 1.0f / 2, 0, floats[1], 0);
                controller.updateState();
                mIvBackground.setVisibility(View.VISIBLE); // 设置好缩放后显示
                mGestureFrameLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 50);
    }

    /**
     * The view must already have layout params, since they are modified rather than created.
     */
    public void setViewLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mDecodeImageWidth;
        layoutParams.height = mDecodeImageHeight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 笔迹是否发生了变化
     */
    public boolean handwritingStrokesIsNoChange() {
        // TextUtils.equals treats two nulls as equal, so true means no unsaved change on the
        // student-correction layer.
        return TextUtils.equals(mOriginalStuStrokes, mHandWritingViewStuCorrect.getStrokes());
    }

    /**
     * 更新原始的笔迹
     */
    public void updateOriginalStuStrokes(String eventId, int stuId) {
        // Only the record this page shows, matched by event id and student id, takes the current
        // strokes as its new baseline; calls for other records are ignored.
        if (mRecordDetailDataBean != null) {
            if (TextUtils.equals(eventId, mRecordDetailDataBean.getEventId()) &&
                    stuId == mRecordDetailDataBean.getStuId()) {
                mOriginalStuStrokes = mHandWritingViewStuCorrect.getStrokes();
            }
        }
    }

    /**
     * 设置监听
     */
    public void setStokesObserver(ILocalStokesObserver stokesObserver) {
        this.mStokesObserver = stokesObserver;
    }

    /**
     * 获取自己笔迹的文件,本地路径
     */
    public String getMineStrokesFileLocalPath() {
        // The path is returned whether or not the write succeeded; the result is only logged.
        String path = getUploadFileRoot();
        boolean isSuccess = FileUtil.writeFile(path, mHandWritingViewStuCorrect.getStrokes());
        HLog.d(TAG, "getMineHandStrokesFile: isSuccess=" + isSuccess);
        return path;
    }

    /**
     * @param myAnswerDetailBeanList 我的答案
     */
    private void setSingleStudentQuickChoiceData(boolean isSelfAnswer, int categoryId, List<RecordDetailDataBean.MyAnswerDetailBean> myAnswerDetailBeanList) {
        //设置标准答案的时候
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRvQuickChoice.getLayoutParams();
        // Height is 60dp when categoryId is 2 and 86dp otherwise; the bottom margin is 20dp for
        // the student's own answer and 76dp otherwise, the same spacing used for the text answer.
        // The params are cast to RelativeLayout.LayoutParams, so the list's parent must be a
        // RelativeLayout.
        layoutParams.height = Utils.getDimension(categoryId == 2 ? R.dimen.dp_60 : R.dimen.dp_86);
        layoutParams.bottomMargin = Utils.getDimension(isSelfAnswer ? R.dimen.dp_20 : R.dimen.dp_76);
        mRvQuickChoice.setLayoutParams(layoutParams);
        mStuQuickChoiceDetailAdapter.setNewListData(categoryId == 2, myAnswerDetailBeanList);

        boolean answerIsNoEmpty = false;//我的答案是否为空
        // The list is shown only if at least one entry has a non-empty answer; a null list counts
        // as no answers and zero items.
        if (myAnswerDetailBeanList != null) {
            for (RecordDetailDataBean.MyAnswerDetailBean myAnswerDetailBean : myAnswerDetailBeanList) {
                if (!TextUtils.isEmpty(myAnswerDetailBean.getMyAnswer())) {
                    answerIsNoEmpty = true;
                }
            }
        }
        // 76dp is used as the width of each item when centering the row.
        int dimensExtraHoriItemLeftRight = Utils.getDimension(R.dimen.dp_76);
        setAncestralRecyclerCenterHor(myAnswerDetailBeanList != null ? myAnswerDetailBeanList.size() : 0,
                dimensExtraHoriItemLeftRight, mRvQuickChoice, answerIsNoEmpty);
    }

    private void setAncestralRecyclerCenterHor(int num, int itemWight, View view, boolean answerIsNoEmpty) {
        // Posting defers the measurement until the list has been laid out, so getWidth returns its
        // real width.
        view.post(new Runnable() {
            @Override
            public void run() {
                int width = view.getWidth();
                int widthContext = num * itemWight;
                // Splits the spare width into equal side padding. Example: width 1000px and 4
                // items of 152px leave 1000 - 608 = 392, so 196px per side; if the items fill or
                // overflow the width, padding is removed.
                int paddingHor = width - widthContext;
                if (paddingHor > 0) {
                    view.setPadding(paddingHor / 2, 0, paddingHor / 2, 0);
                } else {
                    view.setPadding(0, 0, 0, 0);
                }

                mRvQuickChoice.setVisibility(answerIsNoEmpty ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 获取学生笔迹
     */
    public HandWritingView getHandWritingViewStu() {
        return mHandWritingViewStuCorrect;
    }

    @Override
    public void onClick(View v) {
        // Only the loading view's failure state reloads, and only when an image path was set.
        if (v.getId() == R.id.liv_loading_single_stu_class_record_group) {
            if (!TextUtils.isEmpty(mQuestionImagePath)) {
                setBaseImageBackground(mQuestionImagePath);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags stops pending retries and blocks setSingleStudentData until a new
        // view is created; queued restores are dropped with it.
        isDataLoad = false;
        isPrepared = false;
        mPendingStrokesRestores.clear();
    }

    /**
     * 设置学生题目详情的数据库数据
     */
    public void setSingleStudentData(boolean isMyAnswer, RecordDetailDataBean recordDetailDataBean) {
        if (!isDataLoad) {
            HLog.d(TAG, "setSingleStudentData: 未加载...");
            return;
        }
        this.mRecordDetailDataBean = recordDetailDataBean;
        // Drawing on the student-correction layer is allowed only for the student's own answer.
        mHandWritingViewStuCorrect.setCanDraw(isMyAnswer);
        // Type 0 shows the content as a text answer, type 1 treats the content as a handwriting
        // URL for the answer layer, and type 2 shows the quick-choice list; the three annotation
        // layers below are restored for every type.
        if (mEventType == 0) {
            mHandWritingViewStuAnswer.setVisibility(View.GONE);
            mRvQuickChoice.setVisibility(View.GONE);
            String content = mRecordDetailDataBean.getContent();
            mTvQuickAnswer.setText(content);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvQuickAnswer.getLayoutParams();
            layoutParams.bottomMargin = Utils.getDimension(isMyAnswer ? R.dimen.dp_20 : R.dimen.dp_76);
            mTvQuickAnswer.setLayoutParams(layoutParams);
            mTvQuickAnswer.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        } else if (mEventType == 1) {
            mTvQuickAnswer.setVisibility(View.GONE);
            mRvQuickChoice.setVisibility(View.GONE);
            setHandwritingStrokes(DOWNLOAD_TAG_STUDENT_ANSWER, mRecordDetailDataBean.getContent(), mRecordDetailDataBean.getLocalQuickWritePath());
        } else if (mEventType == 2) {
            mHandWritingViewStuAnswer.setVisibility(View.GONE);
            mTvQuickAnswer.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the list in the layout, so the posted centering
            // step reads a measured width; its final visibility is set there.
            mRvQuickChoice.setVisibility(View.INVISIBLE);
            setSingleStudentQuickChoiceData(isMyAnswer, mRecordDetailDataBean.getStandardAnswerSetStatus(), mRecordDetailDataBean.getMyAnswers());
        }
        //学生批阅
        setHandwritingStrokes(DOWNLOAD_TAG_STUDENT_CORRECT, mRecordDetailDataBean.getRevisionUrl(), mRecordDetailDataBean.getLocalRevisionPath());
        //老师批阅
        setHandwritingStrokes(DOWNLOAD_TAG_TEACHER_CORRECT, mRecordDetailDataBean.getTeaRevisionUrl(), mRecordDetailDataBean.getLocalTeaRevisionPath());
        //老师事件的笔记
        setHandwritingStrokes(DOWNLOAD_TAG_TEACHER_EVENT_NOTE, mRecordDetailDataBean.getEventNote(), mRecordDetailDataBean.getLocalEventNotePath());
    }

    /**
     * 设置墨迹
     */
    private void setHandwritingStrokes(int tag, String onlineFileUrl, String localFilePath) {
        HLog.d(TAG, "需要去下载吗？ setHandwritingStrokes: downloadTag=" + tag + " onlineFileUrl=" + onlineFileUrl + " localFilePath=" + localFilePath);
        // A download happens only when an online URL exists and no local copy is recorded;
        // otherwise the local path, possibly empty, is restored directly.
        if (!TextUtils.isEmpty(onlineFileUrl) && TextUtils.isEmpty(localFilePath)) {
            HLog.d(TAG, "需要去下载... downloadTag=" + tag);
            DownloadFileManager.getInstance().downloadFile(onlineFileUrl, getDownloadFileRoot(onlineFileUrl), new DownloadFileManager.DownloadFileObserver() {
                @Override
                public void onDownloadProgress(int progress) {

                }

                @Override
                public void onStartDownload(boolean reDownload) {

                }

                @Override
                public void onDownloadSuccess(String localPath, Object[] parameter) {
                    // The layer is restored from the downloaded file first, then the local path is
                    // stored in the bean and saved through RecordDetailDataBeanDbHelper. No
                    // local-path field is set for the event-note tag, but the record is still
                    // saved.
                    restoreHandwritingViewStrokes(tag, localPath);
                    int downloadTag = (int) parameter[0];
                    HLog.d(TAG, "笔迹下载成功 onDownloadSuccess: tag=" + downloadTag + " localPath=" + localPath);
                    if (downloadTag == tag) {
                        if (downloadTag == DOWNLOAD_TAG_STUDENT_ANSWER) {
                            mRecordDetailDataBean.setLocalQuickWritePath(localPath);
                        } else if (downloadTag == DOWNLOAD_TAG_STUDENT_CORRECT) {
                            mRecordDetailDataBean.setLocalRevisionPath(localPath);
                        } else if (downloadTag == DOWNLOAD_TAG_TEACHER_CORRECT) {
                            mRecordDetailDataBean.setLocalTeaRevisionPath(localPath);
                        }
                        RecordDetailDataBeanDbHelper.getInstance().updateRecordDetailDataBean(mRecordDetailDataBean);
                    }
                }

                @Override
                public void onDownloadFailed(int code, String msg) {
                    // Falls back to the given local path, which is empty on this branch, so the
                    // layer is restored without strokes.
                    restoreHandwritingViewStrokes(tag, localFilePath);
                    ToastUtils.showShort("下载最新的tag=" + tag + "笔迹失败 code=" + code + " msg=" + msg);
                }
            }, tag);
        } else {
            restoreHandwritingViewStrokes(tag, localFilePath);
        }
    }

    public String getDownloadFileRoot(String onlineUrl) {
        return FilePathUtil.getZalneRexFileBasePath() + File.separator + mClassRecordDataBean.getEventId()
                + File.separator + mRecordDetailDataBean.getStuId() + File.separator
                + FileUtil.getFileName(onlineUrl) + ".txt";
    }

    public String getUploadFileRoot() {
        // Same folder as downloads but with a fixed file name, so each save overwrites the
        // student's previous correction file for that event.
        return FilePathUtil.getZalneRexFileBasePath() + File.separator + mClassRecordDataBean.getEventId()
                + File.separator + mRecordDetailDataBean.getStuId() + File.separator
                + "correct_strokes.txt";
    }

    /**
     * 监听学生的笔迹变化
     */
    public interface ILocalStokesObserver {
        void onLocalStrokesChanged();
    }
}
