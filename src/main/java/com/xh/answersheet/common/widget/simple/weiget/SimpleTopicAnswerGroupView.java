/*
 * A custom layout that holds one short-answer handwriting pad in one of two modes, chosen by the
 * constructor flag. In student mode the pad is drawable, and its strokes are restored from a local
 * file and later written back with a WEBP thumbnail, after which the updated answer item goes to
 * an ISimpleAnswerChangeObserver. In teacher mode a SimpleItemEntity records the pad's block count
 * and one attached image, and an ITeaQuestionInfoChangeObserver hears of changes. Pad height
 * always moves in blocks of five ruled lines, between mMinMultiple and MAX_MULTIPLE. A teacher's
 * long press turns a placed image into a FloatingImageView, whose save or cancel callbacks put
 * back a static image or clear the entity.
 */
package com.xh.answersheet.common.widget.simple.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.entity.SimpleItemEntity;
import com.xh.answersheet.common.widget.simple.utils.SimpleAnswerSheetFileUtils;
import com.xh.answersheet.student.manager.AnswerSheetBridgeManager;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.comm.utils.ImageUtils;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.comm.utils.SimpleImageUtils;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.stu.answer.AnswerCardResBean;
import com.xh.stu.weiget.FloatingImageView;
import com.pelnotor.xh_handwriting.HandScrollView;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;

/**
 * Implements View.OnClickListener for the add and subtract buttons, View.OnLongClickListener for
 * placed images in teacher mode, and FloatingImageView.FloatImageObserver for the save and cancel
 * callbacks of the floating image editor.
 */
public class SimpleTopicAnswerGroupView extends ConstraintLayout implements View.OnClickListener, FloatingImageView.FloatImageObserver, View.OnLongClickListener {

    private static final String TAG = SimpleTopicAnswerGroupView.class.getSimpleName();
    /**
     * Upper bound on mCurrMultiple: resetHandWritingViewHeight clamps any larger request to 12
     * blocks and then disables the add button.
     */
    private static final int MAX_MULTIPLE = 12;
    /**
     * Lower bound on mCurrMultiple. Student mode raises it to the stored page count, at least 1;
     * teacher mode leaves it at 1.
     */
    private int mMinMultiple = 1;

    /**
     * Student-mode answer item. Its ids build the file paths, and saveAllLocalAnswer rewrites its
     * answer and thumbnail fields.
     */
    private AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem mShortAnswerItem;
    //笔记相关
    private FrameLayoutUnderLine mFrameLayout;
    private HandWritingView mHandWritingView;
    private HandScrollView mHandScrollView;
    private FloatingImageView mFloatingImageView;

    //数据相关
    private int mStudentId;
    private String mAnswerCardId;
    private int mScanTopicIndex;
    private int mQuestionNum;
    //题大题号--大问题id
    private int mFirstLevelNum;
    //小题号
    private int mSecondLevelNum;
    private ISimpleAnswerChangeObserver mAnswerChangeObserver;
    private TextView mTvNum;
    private ImageView mBtnAdd;
    private ImageView mBtnSubtract;
    /**
     * Pixel distance between ruled lines. It is multiplied by 5 per block when sizing the pad and
     * when turning a restored stroke height back into a block count.
     */
    private float mLineSpacing;
    //当前手写占几行
    private int mCurrMultiple;
    private boolean mIsStudent;
    /**
     * Only handleData sets this (true when the parent has more than one item), so in teacher mode
     * it stays false and the number label is hidden.
     */
    private boolean isDrawNum;
    //老师修改需要记录的图片信息
    private ITeaQuestionInfoChangeObserver mTeaQuestionInfoChangeObserver;
    private SimpleItemEntity mSimpleItemEntity;

    public SimpleTopicAnswerGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SimpleTopicAnswerGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Does not inflate anything; one of the initBean overloads must be called afterwards, because
     * that is what runs initView with the mode and data set here.
     */
    public SimpleTopicAnswerGroupView(Context context, boolean isStudent, ISimpleAnswerChangeObserver observer) {
        super(context);
        this.mAnswerChangeObserver = observer;
        this.mIsStudent = isStudent;
    }

    /**
     * Student entry point: the ids must be read by handleData before initView, because initView's
     * restore step builds the stroke file path from them.
     */
    public ViewGroup initBean(AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem shortAnswerItem, String answerCardId) {
        mAnswerCardId = answerCardId;
        mShortAnswerItem = shortAnswerItem;
        handleData();
        initView(getContext());
        return this;
    }

    /**
     * Teacher entry point: no answer item is set, so initView takes the teacher branch and reads
     * its sizes and image from the entity.
     */
    public ViewGroup initBean(SimpleItemEntity simpleItemEntity, ITeaQuestionInfoChangeObserver observer) {
        this.mSimpleItemEntity = simpleItemEntity;
        this.mTeaQuestionInfoChangeObserver = observer;
        initView(getContext());
        return this;
    }

    /**
     * Copies the indices that name the local answer files. The second-level number is fixed at 1,
     * so each item maps to a single file per student.
     */
    private void handleData() {
        mScanTopicIndex = mShortAnswerItem.getScanTopicIndex();
        mQuestionNum = mShortAnswerItem.getParentPos();
        mFirstLevelNum = mShortAnswerItem.getId();
        mSecondLevelNum = 1;
        isDrawNum = mShortAnswerItem.getParentSize() > 1;
        HLog.d(TAG, "handleData phoenix: 简答题 mAnswerCardId=" + mAnswerCardId + " mScanTopicIndex=" + mScanTopicIndex +
                " mQuestionNum=" + mQuestionNum + " mFirstLevelNum=" + mFirstLevelNum);
    }

    /**
     * Inflates the layout into this view, wires the buttons, then either restores the student pad
     * (line spacing, height, strokes, image, change tracking) or rebuilds the teacher pad from the
     * entity. Both paths size the pad through resetHandWritingViewHeight.
     */
    private void initView(final Context context) {
        mStudentId = StudentClassRoomConfig.getInstance().getStudentId();
        LayoutInflater.from(context).inflate(R.layout.layout_simple_topic_answer_group_view, this);
        mTvNum = findViewById(R.id.tv_num_simple_topic);
        mHandScrollView = findViewById(R.id.hand_scroll_simple_topic);
        mFrameLayout = findViewById(R.id.fl_hand_simple_topic);
        mHandWritingView = findViewById(R.id.hand_writing_simple_topic);
        mBtnSubtract = findViewById(R.id.btn_simple_topic_answer_subtract);
        mBtnAdd = findViewById(R.id.btn_simple_topic_answer_add);
        mBtnAdd.setOnClickListener(this);
        mBtnSubtract.setOnClickListener(this);
        mTvNum.setVisibility(isDrawNum ? View.VISIBLE : View.GONE);
        // In teacher mode mFirstLevelNum is still 0 here, but the label stays hidden because
        // isDrawNum is false.
        mTvNum.setText(Utils.getString(R.string.num_first_and_second_level, mFirstLevelNum));

        // Drawing is allowed only in student mode; the teacher pad is only a surface for resizing
        // and placing images.
        mHandWritingView.setCanDraw(mIsStudent);
        if (mIsStudent) {
            //学生答题，那么从答案中获取后期可能是下载的，可能是本地的
            SimpleItemEntity.ImageInfo imageInfo =GsonUtil.fromJson(SimpleItemEntity.ImageInfo.class,mShortAnswerItem.getImgInfo());
            // Hands the pad to the shared tool observer; onDetachedFromWindow unbinds the same
            // view, so the two calls come in pairs.
            AnswerSheetBridgeManager.getInstance().getAnswerSheetObserver().onBindHandWritingToolView(mHandWritingView);

            // Without stored image info there is no reference width to scale by, so a fixed 80dp
            // spacing is used and the frame's own line spacing is left unchanged.
            if (imageInfo == null) {
                //给默认的，防止空指针
                mLineSpacing = Utils.getDimension(R.dimen.dp_80);
            } else {
                //横屏平板和竖屏平板宽度可能不同，所以此处做一个换算
                float scaleSize = SimpleCommonUtils.getRealWidth() * 1.0f / imageInfo.getParentWidth();
                // Rescales the teacher's spacing to this screen width, e.g. spacing 80 on a
                // 1200px-wide source shown 1600px wide gives 80 × 1600/1200 ≈ 106.7px.
                mLineSpacing = imageInfo.getLineSpacing() * scaleSize;
                HLog.d(TAG, "initView: 我的屏幕宽=" + SimpleCommonUtils.getRealWidth() + " 老师屏幕宽=" + imageInfo.getParentWidth()
                        + " scaleSize=" + scaleSize + " mLineSpacing=" + mLineSpacing);
                mFrameLayout.setLineSpacing(mLineSpacing);
            }

            //初始化手写view，并且恢复历史记录内容
            initAndRestoreHandWritingViewHeight(mMinMultiple = Math.max(imageInfo == null ? 1 : imageInfo.getPage(), 1));

            //非添加图片--至于添加图片，统一之后到图片请求成功之后，再加载上去，可以少一次绘制
            addScaleImageView(imageInfo);

            // Starts unmarked; the callback below marks the pad once strokes change or exist, and
            // saveAllLocalAnswer uses that mark to decide whether to write files.
            mHandWritingView.setSelected(false);
            //如果修改就设置选中
            mHandWritingView.setMotionEventCallback(motionEvent -> {
                // The second branch also marks a pad that was restored with strokes as soon as it
                // is touched, even if the touch changed nothing.
                if (mHandWritingView.isStrokeChange()) {
                    mHandWritingView.setSelected(true);
                } else if (!TextUtils.isEmpty(mHandWritingView.getStrokes())) {
                    mHandWritingView.setSelected(true);
                }
            });
        } else {
            //给默认的，防止空指针
            mLineSpacing = Utils.getDimension(R.dimen.dp_80);

            //老师端，从bean中获取，初始地是summary，直接设置高度
            // 老师编辑图片之前一直保存imageInfoBean，图片本地路径会保存在bean的bitmap中；
            // 我们添加的临时图片，图片信息也是保存在imageInfoBean中
            if (mSimpleItemEntity != null) {
                //老师端之前一直保存这个bean，有可能已经编辑过，是否会有图片还不知道，所以要重新获取一遍
                SimpleItemEntity.ImageInfo imageInfo = mSimpleItemEntity.getImageInfo();
                // Passes isInit=true so that sizing on first display does not fire the change
                // observer; the ascending direction skips the image-overlap check.
                resetHandWritingViewHeight(true, Math.max(imageInfo == null ? 1 : imageInfo.getPage(), 1), true);
                // 有两种情况：添加本地图片，添加编辑图片---图片信息均保存在ImageInfo中
                // 但是编辑图片会保存三部分，只有floatPicView保存了bitmap
                String imagePath = mSimpleItemEntity.getBitmapPath();
                //添加了编辑图片，复原的时候看看为这种情况
                if (TextUtils.isEmpty(imagePath)) {
                    HLog.d(TAG, "initView: imageInfo=" + imageInfo);
                    //直接添加图片
                    if (imageInfo != null) {
                        addScaleImageView(imageInfo);
                    }
                } else {
                    HLog.d(TAG, "initView: 添加悬浮图片 imagePath=" + imagePath);
                    //添加编辑的图片，也就是带有笔记的bitmap
                    addFloatingScaleImageView(imagePath, imageInfo);
                }
            }
        }
    }

    /**
     * Finds the starting block count: from the height stored in the saved stroke file when it can
     * be parsed, otherwise from initPage. It then sizes the pad and replays the strokes; if there
     * is no file, an empty string is replayed.
     */
    private void initAndRestoreHandWritingViewHeight(int initPage) {
        // 这里只会初始化状态
        //初始化高度
        String strokes = "";
        // Same path saveAllLocalAnswer writes to, so a saved answer is found here the next time
        // the view is built.
        String localFilePath = SimpleAnswerSheetFileUtils.getStuAnswerDownloadFilePath(mAnswerCardId, mScanTopicIndex + "",
                new int[]{mQuestionNum, mFirstLevelNum, mSecondLevelNum}, mStudentId + "");
        //先判断是否存在本地路径
        if (FileUtil.isFileExist(localFilePath)) {
            String fileContent = FileUtil.readFile(localFilePath);
            int[] size = SimpleHandWritingViewHelper.getWidthAndHeight2(fileContent);
            // Example: stored height 1200 with 80px spacing gives 1200 / (80 × 5) = 3 blocks;
            // anything under one block is raised to 1.
            if (size != null) {
                //5代表相当于，需要几行线，就是五条线
                mCurrMultiple = Math.max((int) (size[1] / (mLineSpacing * 5)), 1);
                strokes = fileContent;
            } else {
                // The file exists but its size could not be parsed, so its content is not replayed
                // and the pad starts empty at initPage.
                mCurrMultiple = initPage;
            }
        } else {
            //如果读取不到保存的值，那么就根据学生保存的倍数初始化
            mCurrMultiple = initPage;
        }
        HLog.d(TAG, "initAndRestoreHandWritingViewHeight: mCurrMultiple=" + mCurrMultiple + " strokes=" + strokes);
        //第一次进来就直接设置高度
        resetHandWritingViewHeight(true, mCurrMultiple);
        // Must follow the resize so that the strokes are replayed onto a pad that already has its
        // final height.
        mHandWritingView.restoreToImage(strokes);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped, so each accepted tap changes the size by at most one
        // block.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = view.getId();
        // Values past either bound are clamped in resetHandWritingViewHeight, so no range check is
        // needed here.
        if (id == R.id.btn_simple_topic_answer_subtract) {
            resetHandWritingViewHeight(false, mCurrMultiple - 1);
        } else if (id == R.id.btn_simple_topic_answer_add) {
            resetHandWritingViewHeight(true, mCurrMultiple + 1);
        }
    }

    /**
     * Allows a shrink only when the floating image's bottom edge (top + height) stays above the
     * new pad height; with no floating image any height is allowed.
     */
    private boolean checkClickEnable(int realHeight) {
        //判断是否有图片，并且图片的高度加上top是否小于需要设置的realHeight
        //这种做法可能存在一个bug就是如果图片刚好占据了位置，又不想要了，就只能先设置小，然后删除了
        if (mFloatingImageView != null) {
            //有图片，那么判断图片是否超出范围
            return (mFloatingImageView.getTop() + mFloatingImageView.getHeight()) < realHeight;
        } else {
            // No floating image, so nothing can be cut off by shrinking.
            return true;
        }

    }

    // 基于初始值，线条多了5条，就是+1
    private void resetHandWritingViewHeight(boolean isPlus, int multiple) {
        resetHandWritingViewHeight(isPlus, multiple, false);
    }

    /**
     * Clamps the requested block count, turns it into a pixel height, and applies it unless a
     * teacher shrink would cut off the floating image (then only a toast is shown). It also
     * updates the button states and the floating image's drag limit, and in teacher mode records
     * the page on the entity.
     */
    private void resetHandWritingViewHeight(boolean isPlus, int multiple, boolean isInit) {
        //初始值是1，所以如果是中间的，就必须大于初始值，如果不是，那么就是初始值
        int finalCurrMultiple = multiple > mMinMultiple ? Math.min(multiple, MAX_MULTIPLE) : mMinMultiple;
        //计算需要设置手写view的高度
        //笔记一行五条线，笔记本身有一个padding ，乘以1算一个偏移，距离顶部一个行距
        int realHeight = (int) (((finalCurrMultiple) * 5 + 1) * (mLineSpacing));
        //老师端点击删除按钮，可能需要重置状态
        if (isPlus || mIsStudent || checkClickEnable(realHeight)) {
            //可操作，否则图片超出以后，操作无法复原
            mCurrMultiple = finalCurrMultiple;
            // At the bounds, the button that would push past them is disabled, e.g. with min 1 and
            // max 12, a count of 12 disables add and 1 disables subtract.
            if (finalCurrMultiple <= mMinMultiple) {
                mBtnSubtract.setEnabled(false);
                mBtnAdd.setEnabled(true);
            } else if (finalCurrMultiple >= MAX_MULTIPLE) {
                mBtnSubtract.setEnabled(true);
                mBtnAdd.setEnabled(false);
            } else {
                mBtnSubtract.setEnabled(true);
                mBtnAdd.setEnabled(true);
            }
            // Example height: 3 blocks at 80px spacing gives (3 × 5 + 1) × 80 = 1280px; the extra
            // one spacing is the top offset.
            ViewGroup.LayoutParams layoutParams = mHandWritingView.getLayoutParams();
            layoutParams.height = realHeight;
            mHandWritingView.setLayoutParams(layoutParams);
            //设置限定距离
            if (mFloatingImageView != null) {
                mFloatingImageView.updateAreaHeight(realHeight);
            }
            // In teacher mode a new ImageInfo is created only once the frame has a measured width,
            // because that width becomes the reference for later scaling.
            if (mSimpleItemEntity != null) {
                //记录行数和高度
                SimpleItemEntity.ImageInfo imageInfo = mSimpleItemEntity.getImageInfo();
                if (imageInfo == null) {
                    // Before the first layout the width is 0, so no info is stored and the page is
                    // not recorded on this call.
                    if (mFrameLayout.getWidth() > 0) {
                        imageInfo = new SimpleItemEntity.ImageInfo(mFrameLayout.getWidth(), mLineSpacing);
                        this.mSimpleItemEntity.setImageInfo(imageInfo);
                    }
                } else if (mTeaQuestionInfoChangeObserver != null && !isInit) {
                    mTeaQuestionInfoChangeObserver.onChange();
                }
                if (imageInfo != null) {
                    // The stored page later serves as initPage and as the lower bound when the
                    // student view is built.
                    imageInfo.setPage(finalCurrMultiple);
                }
            }
        } else {
            ToastUtils.showShort("请缩放图片高度后再操作哦~");
        }
        //设置修改标识
        mHandWritingView.setSelected(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The answer is saved here only in student mode; the teacher side saves through its own
        // explicit calls.
        super.onDetachedFromWindow();
        //学生端保存全部答案在返回时，但是老师那边可以点击答案了才保存
        if (mIsStudent) {
            //退出页面时，获取最新答案
            saveAllLocalAnswer(mAnswerChangeObserver);
            // Pairs with the bind call in initView.
            AnswerSheetBridgeManager.getInstance().getAnswerSheetObserver().onUnBindHandWritingToolView(mHandWritingView);
            // The save above already received the observer as an argument, so its pending async
            // callback still reports even though the field is cleared.
            mAnswerChangeObserver = null;
        }
    }

    /**
     * Does nothing at all, not even calling the observer, until the frame has been laid out with a
     * nonzero size. Unchanged pads notify at once; changed pads write files on a background task
     * and notify in onResult.
     */
    public void saveAllLocalAnswer(ISimpleAnswerChangeObserver observer) {
        if (mFrameLayout != null && mFrameLayout.getWidth() != 0 && mFrameLayout.getHeight() != 0) {
            //做保存操作，未做保存不会存更新
            mHandWritingView.saveGeometryView();
            // Both the touch mark and the stroke-change flag are checked after saveGeometryView,
            // so either kind of edit triggers a write.
            if (mHandWritingView.isSelected() || mHandWritingView.isStrokeChange()) {
                //如果有变化，那么才需要读取手写，写到本地
                new AbstractRxAsyncTask<String>() {
                    @Override
                    protected String call() {
                        //耗时操作，生成答案缩略图 - 保存路径
                        String strokes = mHandWritingView.getStrokes();
                        //还需要在本地生成一份 - path
                        String localThumbPath = SimpleAnswerSheetFileUtils.getAnswerSheetLocalThumbPath(mAnswerCardId, mScanTopicIndex,
                                mQuestionNum, new int[]{mFirstLevelNum, mSecondLevelNum}, mStudentId);
                        // The thumbnail is a snapshot of the whole frame, so placed images are
                        // included with the strokes.
                        Bitmap bitmap = SimpleImageUtils.getViewThumbnail2(mFrameLayout);
                        boolean thumbIsSave = bitmap != null;
                        HLog.d(TAG, "保存缩略图文件: thumbIsSave=" + thumbIsSave + " localThumbPath=" + localThumbPath);
                        // If no thumbnail can be made, neither file is written and the item keeps
                        // its old fields, but the observer is still called.
                        if (thumbIsSave) {
                            ImageUtils.save(bitmap, localThumbPath, Bitmap.CompressFormat.WEBP);

                            String localFilePath = SimpleAnswerSheetFileUtils.getStuAnswerDownloadFilePath(mAnswerCardId, mScanTopicIndex + "",
                                    new int[]{mQuestionNum, mFirstLevelNum, mSecondLevelNum}, mStudentId + "");
                            // The stroke file is the one initAndRestoreHandWritingViewHeight reads
                            // back.
                            boolean strokeIsSave = FileUtil.writeFile(localFilePath, strokes);
                            HLog.d(TAG, "保存笔迹文件: strokeIsSave=" + strokeIsSave + " localFilePath=" + localFilePath);
                            //如果没有答案，需要清除
                            if (TextUtils.isEmpty(strokes)) {
                                // An empty pad clears every answer field so that no stale local or
                                // remote answer remains; otherwise the local paths replace the
                                // remote ones.
                                mShortAnswerItem.setStuLocalAnswerThumbnailUrl("");
                                mShortAnswerItem.setLocalAnswer("");
                                mShortAnswerItem.setAnswer("");
                                mShortAnswerItem.setStuAnswerThumbnailUrl("");
                            } else {
                                mShortAnswerItem.setStuLocalAnswerThumbnailUrl(localThumbPath);
                                mShortAnswerItem.setLocalAnswer(localFilePath);
                                mShortAnswerItem.setAnswer("");
                                mShortAnswerItem.setStuAnswerThumbnailUrl("");
                            }
                        }
                        // The result is unused; onResult only needs to run on completion.
                        return "";
                    }

                    @Override
                    protected void onResult(String result) {
                        //修改本地内存数据
                        if (observer != null) {
                            // Runs after the background work, so the observer sees the item's
                            // updated fields.
                            observer.onAnswerChange(mShortAnswerItem);
                        }
                    }
                }.execute();
            } else {
                // Nothing changed, so the item is reported as it is without touching any files.
                if (observer != null) {
                    observer.onAnswerChange(mShortAnswerItem);
                }
            }
        }
    }

    /**
     * 提供给外界，用来获取数据
     *
     * @param observer 数据回调
     */
    public void getTheLatestAnswer(ISimpleAnswerChangeObserver observer) {
        // Flushes the current pad to disk first, so the callback always gets the item as it stands
        // on disk.
        saveAllLocalAnswer(observer);
    }

    /**
     * Loads the stored image URL through the Glide helper and places it as a static image once the
     * frame has a width. Null info or an empty URL does nothing, and a failed load is ignored.
     */
    private void addScaleImageView(SimpleItemEntity.ImageInfo imageInfoBean) {
        HLog.d(TAG, "initView: 添加图片 imageInfo=" + imageInfoBean);
        if (imageInfoBean == null || TextUtils.isEmpty(imageInfoBean.getUrl())) {
            return;
        }
        SmartGlideUtil.getInstance().loadImage(imageInfoBean.getUrl(), DiskCacheStrategy.DATA, new ILoadResultObserver() {
            @Override
            public void onLoadSuccess(Bitmap resource, Object... extras) {
                HLog.d(TAG, "onResourceReady: 添加的临时图片加载完成............");
                //post执行---否则拿不到宽度--View第一次绘制之后，宽度为0
                mFrameLayout.post(() -> {
                    //初始化图片布局参数
                    FrameLayout.LayoutParams layoutParams = initLayoutParams(false, imageInfoBean,
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    // The scaled layout params from initLayoutParams set where the image sits
                    // relative to the pad.
                    addImageViewToContainer(layoutParams, imageInfoBean.getUrl(), resource);
                });
            }


            @Override
            public void onLoadFailed(String errorMsg) {

            }

        });
    }

    /**
     * Builds the floating editor from a locally saved edited image. It is posted so that the
     * frame's width and height, which bound dragging, are already measured.
     */
    public void addFloatingScaleImageView(String imagePath, SimpleItemEntity.ImageInfo imageInfoBean) {
        //post执行---否则拿不到宽度--View第一次绘制之后，宽度为0
        mFrameLayout.post(() -> {
            //添加悬浮图，初始化宽高
            mFloatingImageView = new FloatingImageView(getContext(), imagePath, this,
                    mFrameLayout.getWidth(), mFrameLayout.getHeight());
            // The path tag is read back in onImageSaved to name the image that replaces this
            // editor.
            mFloatingImageView.setTag(R.id.floatPicViewLocalPath, imagePath);
            // Requires mFloatingImageView to be assigned first, because the float path of
            // initLayoutParams reads its drag point width.
            FrameLayout.LayoutParams layoutParams = initLayoutParams(true, imageInfoBean,
                    (FrameLayout.LayoutParams) mFloatingImageView.getLayoutParams());
            mFrameLayout.addView(mFloatingImageView, layoutParams);
        });
    }

    /**
     * Scales the stored image box to the current frame width and writes it into the given params.
     * For a floating view the box grows by one drag point width on each side. Null info or a zero
     * width or height leaves the params unchanged.
     */
    public FrameLayout.LayoutParams initLayoutParams(boolean isFloatView, SimpleItemEntity.ImageInfo imageInfoBean, FrameLayout.LayoutParams oldLayoutParams) {
        if (imageInfoBean == null) {
            return oldLayoutParams;
        }
        //笔记的宽度可能发生变化，变化的话需要按照比例缩放
        float hGapScale = mFrameLayout.getWidth() * 1.0f / imageInfoBean.getParentWidth();
        // The scale is current frame width over stored reference width, e.g. 1600/1200 ≈ 1.33; the
        // result comes back in the order width, height, left, top.
        int[] params = SimpleImageUtils.calculateLocalImageInfo(hGapScale, new int[]{imageInfoBean.getWidth(),
                imageInfoBean.getHeight(), imageInfoBean.getLeft(), imageInfoBean.getTop()});
        // A zero size would make the image invisible, so the params are returned untouched and a
        // toast is shown.
        if (params[0] == 0 || params[1] == 0) {
            ToastUtils.showShort("图片宽高为0...");
            return oldLayoutParams;
        }
        // Example: a 300×200 box at (100, 50) with drag width 20 becomes 340×240 at (80, 30),
        // which leaves room for the handles around the image.
        oldLayoutParams.width = isFloatView ? (params[0] + mFloatingImageView.getDragPointWidth() * 2) : params[0];
        oldLayoutParams.height = isFloatView ? (params[1] + mFloatingImageView.getDragPointWidth() * 2) : params[1];
        oldLayoutParams.leftMargin = isFloatView ? (params[2] - mFloatingImageView.getDragPointWidth()) : params[2];
        oldLayoutParams.topMargin = isFloatView ? (params[3] - mFloatingImageView.getDragPointWidth()) : params[3];
        HLog.d(TAG, "initLayoutParams: 设置图片宽高  width=" + params[0] + " height=" + params[1] + " left=" + params[2] + " top=" + params[3]);
        HLog.d(TAG, "initLayoutParams: 设置悬浮图片宽高  width=" + oldLayoutParams.width + " height=" + oldLayoutParams.height + " left=" + oldLayoutParams.leftMargin
                + " top=" + oldLayoutParams.topMargin);
        return oldLayoutParams;
    }

    //**************编辑悬浮图片->保存重新添加图片相关-----开始************//
    @Override
    public void onImageSaved(FloatingImageView fiv) {
        //1.获取悬浮View数据
        Bitmap bitmap = fiv.getBitmap();
        // Position and size come from the floating view, with the handle margin removed, and from
        // the edited bitmap.
        FrameLayout.LayoutParams layoutParams = createLayoutParams(fiv, bitmap);
        // Reads the path from the field rather than fiv, so it relies on the field pointing at the
        // editor that is being saved.
        String localPath = (String) mFloatingImageView.getTag(R.id.floatPicViewLocalPath);
        //2.保存图片到画板中
        addImageViewToContainer(layoutParams, localPath, bitmap);
        //3.移除悬浮VIEW
        mFrameLayout.removeView(fiv);
        //4.保存记录
        if (mSimpleItemEntity != null) {
            // Setting a bitmap path makes a rebuilt teacher view use addFloatingScaleImageView
            // instead of the URL loader.
            mSimpleItemEntity.setBitmapPath(localPath);
            SimpleItemEntity.ImageInfo imageInfo = mSimpleItemEntity.getImageInfo();
            //如果第一次添加图片，那么bean中图片一定为空
            if (imageInfo == null) {
                //5.行数需要更新
                imageInfo = new SimpleItemEntity.ImageInfo(mCurrMultiple, layoutParams.width, layoutParams.height, layoutParams.leftMargin, layoutParams.topMargin, mFrameLayout.getWidth());
                // First image: the info stores the current page, the box and the frame width as
                // the reference. No change is reported in this case.
                mSimpleItemEntity.setImageInfo(imageInfo);
            } else {
                // Existing info is overwritten in place, and only this path notifies the observer.
                imageInfo.setPage(mCurrMultiple);
                imageInfo.setWidth(layoutParams.width);
                imageInfo.setHeight(layoutParams.height);
                imageInfo.setLeft(layoutParams.leftMargin);
                imageInfo.setTop(layoutParams.topMargin);
                imageInfo.setParentWidth(mFrameLayout.getWidth());
                if (mTeaQuestionInfoChangeObserver != null) {
                    mTeaQuestionInfoChangeObserver.onChange();
                }
            }
            HLog.d(TAG, "onImageSaved: 保存图片=" + imageInfo);
        }
    }

    /**
     * Discards the edited image entirely: the editor leaves the frame, and the entity loses both
     * its image info and its bitmap path, so a rebuild shows no image.
     */
    @Override
    public void onImageCancel(FloatingImageView fiv) {
        //1.将悬浮VIEW移除
        mFrameLayout.removeView(fiv);
        mFloatingImageView = null;
        //2.移除缓存
        mSimpleItemEntity.setBitmapPath(null);
        // With the info cleared, the next resize or save creates fresh info.
        mSimpleItemEntity.setImageInfo(null);
        //3.通知
        if (mTeaQuestionInfoChangeObserver != null) {
            // onCancel is called before onChange.
            mTeaQuestionInfoChangeObserver.onCancel();
            mTeaQuestionInfoChangeObserver.onChange();
        }
    }

    /**
     * Turns the floating view's on-screen position back into a plain image box by adding the
     * handle width that was subtracted when it was shown, e.g. x=80 with width 20 gives leftMargin
     * 100.
     */
    private FrameLayout.LayoutParams createLayoutParams(FloatingImageView fiv, Bitmap bitmap) {
        FrameLayout.LayoutParams oldParams = (FrameLayout.LayoutParams) fiv.getLayoutParams();
        //提醒---Canvas-x是相对于CavansView，，，，而。。。。。ViewGroup中的是相对于父类VIEW
        float movePointX = (fiv.getX() + fiv.getDragPointWidth());
        // getX/getY include any drag translation, so a moved image keeps its new place.
        float movePointY = (fiv.getY() + fiv.getDragPointWidth());
        oldParams.leftMargin = (int) movePointX;
        oldParams.topMargin = (int) movePointY;
        // Size follows the edited bitmap, not the editor's padded bounds.
        oldParams.width = bitmap.getWidth();
        oldParams.height = bitmap.getHeight();
        return oldParams;
    }

    /**
     * Index 0 puts the image beneath the frame's existing children. The id and path tag make it
     * recognisable to onLongClick.
     */
    public void addImageViewToContainer(FrameLayout.LayoutParams layoutParams, String addedImagePath, Bitmap addedImage) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(addedImage);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only teacher mode can long-press an image into edit mode.
        if (!mIsStudent) {
            imageView.setOnLongClickListener(this);
        }
        imageView.setId(R.id.floatPicViewChild);
        imageView.setTag(R.id.floatPicViewLocalPath, addedImagePath);
        // Adding at index 0 keeps views added later above this image.
        mFrameLayout.addView(imageView, 0);
    }

    /**
     * Long press on a placed image opens it in the floating editor. Online images are first saved
     * to a local path, and the editor opens only if that file then exists. The press is always
     * consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        //长按，绘制悬浮图片
        if (view.getId() == R.id.floatPicViewChild) {
            //一个编辑框只会有一张图片
            String addedImagePath = (String) view.getTag(R.id.floatPicViewLocalPath);
            //如果是线上图片，需要先下载
            if (SimpleCommonUtils.isOnlineUrl(addedImagePath)) {
                ToastUtils.showShort("图片下载中...");
                String mLocalFilePath = FilePathUtil.getFilePathWithFileName(addedImagePath);
                // The editor opens only if the file exists once savePicture returns; otherwise
                // this press does nothing and the image keeps its online tag.
                ImageUtils.savePicture(mLocalFilePath, addedImagePath);
                addedImagePath = mLocalFilePath;
            }
            if (FileUtil.isFileExist(addedImagePath)) {
                view.setTag(R.id.floatPicViewLocalPath, addedImagePath);
                addFloatingImageViewWithParam(view, addedImagePath);
            }
        }
        // Returning true consumes every long press, including those on views that are not images.
        return true;
    }

    /**
     * Swaps the static image for a floating editor at the same spot, reusing its layout params.
     */
    private void addFloatingImageViewWithParam(View view, String addedImagePath) {
        mFrameLayout.removeView(view);
        mFloatingImageView = new FloatingImageView(getContext(), addedImagePath, this,
                mFrameLayout.getWidth(), mFrameLayout.getHeight());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Same handle padding as initLayoutParams, e.g. a 300px-wide image at left 100 with drag
        // width 20 becomes 340px wide at left 80.
        layoutParams.width = view.getWidth() + mFloatingImageView.getDragPointWidth() * 2;
        layoutParams.height = view.getHeight() + mFloatingImageView.getDragPointWidth() * 2;
        layoutParams.leftMargin -= mFloatingImageView.getDragPointWidth();
        layoutParams.topMargin -= mFloatingImageView.getDragPointWidth();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, 0, 0);
        HLog.d(TAG, "长按添加悬浮图片: 设置悬浮图片宽高  width=" + layoutParams.width + " height=" + layoutParams.height + " left=" + layoutParams.leftMargin
                + " top=" + layoutParams.topMargin);
        mFloatingImageView.setTag(R.id.floatPicViewLocalPath, addedImagePath);
        mFrameLayout.addView(mFloatingImageView, layoutParams);
    }

    /**
     * Asks an open floating editor to save itself only when one is actually a child of the frame;
     * the field may still be set after the editor has been removed.
     */
    public void saveFloatingImageView() {
        //这里的问题就是实际是否有悬浮VIEW
        boolean hasFloatingImageView = hasFloatingImageView();
        if (hasFloatingImageView) {
            if (mFloatingImageView != null) {
                mFloatingImageView.saveFloatImageView();
            }
        }
    }

    /**
     * Scans the frame's children for a FloatingImageView; returns false before inflation, when the
     * frame is still null.
     */
    private boolean hasFloatingImageView() {
        if (mFrameLayout == null) {
            return false;
        }
        int childCount = mFrameLayout.getChildCount();
        boolean hasFloatingImageView = false;
        for (int i = 0; i < childCount; i++) {
            View childAt = mFrameLayout.getChildAt(i);
            if (childAt instanceof FloatingImageView) {
                hasFloatingImageView = true;
                break;
            }
        }
        return hasFloatingImageView;
    }


    //**************编辑悬浮图片->保存重新添加图片相关-----结束************//

    public interface ISimpleAnswerChangeObserver {
        /**
         * Receives the answer item after its local answer and thumbnail fields are up to date.
         */
        void onAnswerChange(AnswerCardResBean.Card.ScanTopicBean.TopicListBean.TopicShortAnswerItem beanItem);
    }

    //老师端使用
    public interface ITeaQuestionInfoChangeObserver {
        //有改变，那么就需要重新保存，，比如缩放高度，添加图片等（只会有一张图片，悬浮类似于替换插入）
        void onChange();

        /**
         * Sent when the floating image is discarded, right before onChange.
         */
        void onCancel();
    }
}
