/*
 * Shows a local PDF file under two handwriting layers, a main one and a scratch one, and keeps
 * both layers lined up with the PDF's zoom and scroll. It also offers an optional horizontal strip
 * of page thumbnails with a seek bar. initView reads the "bundle" extra, picks the synced or
 * unsynced toolbar, sizes the drawing container through initArea, then calls loadPdfFile. The
 * render callback fixes initZoom, and later zoom and scroll callbacks divide by it to get the
 * layer scale. Subclasses supply the click and role logic and receive the hooks onRender, pdfZoom,
 * pdfPageScroll, onPdfScroll, onPdfScrollEnd and onEveryPageChanged. The thumbnail strip is built
 * lazily, and a null recyclerView marks it as not built yet.
 */
package com.xh.pdf.ui.impl.base;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ppt_module.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.customview.SynHeadBar;
import com.xh.business_module.customview.UnSynHeadBar;
import com.xh.business_module.interfaces.IBlackboard;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ToastUtils;
import com.xh.handwritingtool.bean.InitialPenColor;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.pdf.manager.PdfBridgeManager;
import com.xh.pdf.presenter.impl.PdfPresenter;
import com.xh.pdf.ui.impl.IPdfView;
import com.xh.pdf.utils.PdfDialogUtils;
import com.xh.pdf.utils.PreviewUtils;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.pdf.weiget.PdfInterceptRelativeLayout;
import com.xh.pdf.weiget.ZoomPDFView;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.ScreenUtil;

import java.io.File;

/**
 * Wires the PDF viewer, the handwriting layers, the head bars and the presenter together, and
 * leaves role behaviour to subclasses through baseClick, handlingRoleBusiness and isTeacher.
 */
public abstract class BasePdfActivity extends BaseActivity<IPdfView, PdfPresenter> implements IPdfView, View.OnClickListener, IBlackboard {

    private static final String TAG = "BasePdfActivity";
    //根容器
    protected PdfInterceptRelativeLayout rlContainer;
    protected PdfHandWritingView handWritingView;
    protected PdfHandWritingView handWritingScratchView;
    protected FrameLayout flContent;
    protected SynHeadBar synHeadBar;
    protected UnSynHeadBar unSynHeadBar;
    //素材状态栏
    protected View statusBar;
    //pdf容器
    protected ZoomPDFView pdfView;
    //页码指示
    protected TextView tvNavInfo;
    protected TextView tvNavInfo2;
    //画笔工具
    protected HandWritingToolView handWritingTools;
    protected ImageView taskNarratorIv;
    protected View rlTitleLayout;
    @Deprecated
    protected boolean isFromPrepare;
    //是否是备课桌面
    protected boolean isFromPrepareDeskTop;
    //显示区域的宽
    protected int teaAreaWidth;
    //显示区域的高
    protected int teaAreaHeight;
    /**
     * The full screen height is read once when the activity object is created; dispatchTouchEvent
     * uses it to find the band taken by the thumbnail strip.
     */
    private int screenHeight = SimpleCommonUtils.getRealHeight();
    //判断是否是预览状态
    protected boolean isPreview;
    //比例
    protected float mScaleSize;
    /**
     * Starts true and turns false on the first ACTION_DOWN on the PDF view. From then on, any
     * scroll reported by scrollHandle turns drawing off.
     */
    private boolean isNoTouch = true;
    private int taskStatus;
    //是否是同步
    protected Boolean isAutoSyn;
    /**
     * Defaults to 1 when the bundle has no value. It is passed to the presenter in initArea, and
     * above 1.001 it corrects mScaleSize after the first render.
     */
    private float teaScale;
    //子任务id
    protected String subTaskId;
    protected String taskId = "";
    protected String desktopId = "";
    protected String sourceId = "";
    /**
     * True while scrollHandle reports scrolling. While it is set, every bound thumbnail is drawn
     * without the current-page highlight. onScrollStop and myNotifyDataChange clear it.
     */
    private boolean isScroll;
    /**
     * True while the thumbnail strip is settling after a fling. Bound items then get a transparent
     * placeholder instead of a decoded page bitmap.
     */
    private boolean isFling;
    /**
     * showExpanseView does nothing while this is false.
     */
    private boolean showThumbnail = true;
    protected int originTotalNumber;
    /**
     * Last positionOffset from the page-scroll callback, exposed through getScrollOffset.
     */
    protected float scrollOffset;
    /**
     * Path from the bundle's "url"; the viewer, the thumbnail PreviewUtils and getWebViewUrl all
     * use it.
     */
    private String loadPath;
    protected int taskType;

    protected abstract void baseClick(View view);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    /**
     * On a stylus ACTION_DOWN, stops any PDF fling and runs onScrollStop so drawing can resume at
     * once. If the strip exists and the touch lands in the bottom band as tall as the strip, it
     * skips this so the strip is not refreshed. The event is passed on in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //触摸屏幕
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int toolType = ev.getToolType(0);
            if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
                if (recyclerView != null) {
                    //刚好在缩放条点击的时不去刷新他
                    if (ev.getRawY() > screenHeight - recyclerView.getHeight()) {
                        return super.dispatchTouchEvent(ev);
                    }
                }
                pdfView.stopFling();
                onScrollStop();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ViewGroup getBlackboardContainer() {
        return rlContainer;
    }

    @Override
    public ViewGroup getHandWritingToolContainer() {
        return synHeadBar.getToolContainer();
    }

    @Override
    public int getTaskType() {
        return this.taskType;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pdf;
    }


    /**
     * Reads the launch bundle and sets up the views, the pen defaults, preview mode and the task
     * ids. When the file at "url" exists it hands the intent data to the presenter, sizes the
     * container and starts loading the PDF. handlingRoleBusiness and presenter.onViewInit run
     * after that, whether or not the file was found.
     */
    @Override
    public void initView() {
        //工具条容器是自有侧还是同步侧
        Bundle ppt_bundle = getIntent().getBundleExtra("bundle");
        isAutoSyn = ppt_bundle.getBoolean("isAutoSyn");
        isFromPrepare = ppt_bundle.getBoolean("isFromPrepare",true);
        isPreview = getIntent().getBooleanExtra("class_task_preview", false);
        synHeadBar = (SynHeadBar) findViewById(R.id.synHeadBar);
        unSynHeadBar = (UnSynHeadBar) findViewById(R.id.unSynHeadBar);
        rlTitleLayout = unSynHeadBar;
        synHeadBar.getHandWritingTool().setHasGraphicsArc2(false);
        unSynHeadBar.getHandWritingTool().setHasGraphicsArc2(false);
        //状态栏状态
        statusBar = generateFindViewById(R.id.status_bar_content);
        //pdf容器
        pdfView = generateFindViewById(R.id.dpf_view_preview_office_word);
        //OFFICE_WORD状态指针
        tvNavInfo = generateFindViewById(R.id.tv_page_num_preview_office_word);
        tvNavInfo2 = generateFindViewById(R.id.tv_page_num_preview_office_word2);
        //OFFICE_WORD画布容器
        rlContainer = generateFindViewById(R.id.rlContainer);
        flContent = generateFindViewById(R.id.fl_content);
        //OFFICE_WORD画笔工具对应的画笔 OfficeToolbar
        handWritingView = generateFindViewById(R.id.handWritingView);
        handWritingScratchView = generateFindViewById(R.id.handWritingScratchView);
        taskNarratorIv = generateFindViewById(R.id.taskNarratorIv);
        //设置最近点阈值为400
        handWritingView.setRecentPointThreshold(400);
        handWritingScratchView.setRecentPointThreshold(400);

        final HandWritingToolView tempSynToolView = synHeadBar.getHandWritingTool();
        final HandWritingToolView tempUnSynToolView = unSynHeadBar.getHandWritingTool();
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() && RoleJudgmentHelper.getInstance().isTeacherClient()) {
            //百分云老师端默认选中红色
            tempSynToolView.setDefaultPenColor(InitialPenColor.RED);
            tempUnSynToolView.setDefaultPenColor(InitialPenColor.RED);
        }

        // Synced mode uses the synced head bar's tool view. Unsynced mode uses the other bar's
        // tool view and also shows its scratch-paper button.
        if (isAutoSyn) {
            handWritingTools = tempSynToolView;
        } else {
            handWritingTools = tempUnSynToolView;
            tempUnSynToolView.setScratchPaperBtnVisibility(true);
        }
        //如果是预览只显示素材不显示工具条，不记录笔迹
        if (isPreview) {
            handWritingTools.setVisibility(View.GONE);
            handWritingView.setCanDraw(false);
            handWritingScratchView.setCanDraw(false);
        }
        pdfView.setSelected(true);
        // Only records that the PDF has been touched. Returning false leaves the event to the PDF
        // view's own handling.
        pdfView.setTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isNoTouch = false;
                }
                return  false;
            }
        });
        // Pivots at the top-left corner, so scaling through onScale grows the layers from their
        // origin, the same point the divided scroll offsets refer to.
        handWritingView.setPivotX(0);
        handWritingView.setPivotY(0);
        handWritingScratchView.setPivotX(0);
        handWritingScratchView.setPivotY(0);

        handWritingTools.setHandWritingView(handWritingView);
        // The handwriting layer decides whether the PDF view should intercept touches, so pen
        // strokes and PDF gestures do not fight.
        handWritingView.setInterceptHandler(intercept -> pdfView.setIntercept(intercept));

        if (ppt_bundle != null) {
            final boolean sync = ppt_bundle.getBoolean("sync", false);
            // The "sync" flag is stored in the teacher or the student config, depending on the
            // role.
            if (isTeacher()){
                ClassRoomConfig.getInstance().setPdfSyncStatus(sync);
            }else {
                StudentClassRoomConfig.getInstance().setStuSyncStatus(sync);
            }
            teaAreaHeight = ppt_bundle.getInt("teaAreaHeight", 0);
            teaAreaWidth = ppt_bundle.getInt("teaAreaWidth", 0);
            teaScale = ppt_bundle.getFloat("teaScale", 1);
            HLog.d("cb", "传进来的高度:" + teaAreaHeight + ">>" + "传进来的宽度:" + teaAreaWidth);
            taskStatus = ppt_bundle.getInt("taskStatus");
            synHeadBar.setLocked(true);
            taskId = ppt_bundle.getString("taskId");
            subTaskId = ppt_bundle.getString("subTaskId");
            desktopId = ppt_bundle.getString("desktopId");
            sourceId = ppt_bundle.getString("sourceId");

            //根据桌面索引判断是不是备课桌面,索引为0
            if (ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 0) {
                isFromPrepareDeskTop = true;
            } else {
                isFromPrepareDeskTop = false;
            }

            //学生获取原文件总页数
            originTotalNumber = ppt_bundle.getInt("originTotalNumber", 0);
            loadPath = ppt_bundle.getString("url");
            taskType = ppt_bundle.getInt("taskType", 0);
            HLog.d("cb", "taskType:" + taskType);
            // If the file is missing, only a toast is shown. No area sizing or PDF load happens,
            // so initZoom and thumbWidth stay at their defaults.
            File file = new File(loadPath);
            if (file.exists()) {
                presenter.setIntentData(loadPath, desktopId, sourceId, taskId, originTotalNumber, subTaskId, isAutoSyn);
                presenter.setTaskType(taskType);
                initArea(teaAreaHeight, teaAreaWidth);
                HLog.e("cb", "学生加载的同步地址是：" + loadPath);
                loadPdfFile(loadPath);
            } else {
                ToastUtils.showShort("文件不存在，请重新下载！");
            }
        }

        //设置角色业务逻辑
        handlingRoleBusiness();
        presenter.onViewInit();

        // In preview the presenter's slide cover is disabled as well.
        if (isPreview) {
            presenter.setSlideCoverEnable(false);
        }
        HLog.d(TAG, "init this:" + this + " taskId:" + taskId);
    }

    /**
     * Slides the view from its own height below its place up to its laid-out position in 200 ms;
     * animDown does the reverse.
     */
    private void animUp(View llBottom) {
        ObjectAnimator wnd = null;
        wnd = ObjectAnimator.ofFloat(llBottom, "translationY", llBottom.getHeight(), 0);
        wnd.setDuration(200);
        wnd.start();
    }

    private void animDown(View llBottom) {
        ObjectAnimator wnd = null;
        wnd = ObjectAnimator.ofFloat(llBottom, "translationY", 0, llBottom.getHeight());
        wnd.setDuration(200);
        wnd.start();
    }
    private View llBottom;
    private SeekBar pdfSeekBar;
    private RecyclerView recyclerView;

    /**
     * Builds the thumbnail strip the first time it is requested: the seek bar, the horizontal list
     * and its adapter. It expects the PDF to be rendered already, because it needs the page count,
     * curPage and thumbWidth. Seek bar progress is 1-based, while list and PDF positions are
     * 0-based.
     */
    private void initThumbnail() {
        llBottom = generateFindViewById(R.id.llBottom);
        pdfSeekBar = generateFindViewById(R.id.pdfSeekBar);
        recyclerView = generateFindViewById(R.id.recycleView);
        llBottom.setVisibility(View.VISIBLE);
        pdfSeekBar.setMax(pdfView.getPageCount());
        pdfSeekBar.setProgress(curPage);
        int screenWidth = SimpleCommonUtils.getRealWidth();
        //缩略图宽度
        if (pdfView.getPageCount() * (thumbWidth + DensityUtil.dp2px(10.0F)) < screenWidth) {   //当ppt的总长度还没超载屏幕的长度时,不让seekbar移动
            pdfSeekBar.setEnabled(false);
        }
        pdfSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int mProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the page labels and the strip. The PDF itself jumps once,
                // when tracking stops, to mProgress - 1.
                if (fromUser) {
                    mProgress = progress;
                    tvNavInfo.setText(progress + "/" + pdfView.getPageCount());
                    tvNavInfo2.setText(progress + "/" + pdfView.getPageCount());
                    recyclerView.scrollToPosition(progress - 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                pdfView.stopFling();
                pdfView.jumpTo(mProgress - 1);
                recyclerView.scrollToPosition(mProgress - 1);
                myNotifyDataChange();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A settling fling sets isFling so binding skips bitmaps. Once the strip is idle,
                // a full rebind loads the pages skipped during the fling.
                if (RecyclerView.SCROLL_STATE_SETTLING == newState) {
                    isFling = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //当滚动停止
                    isFling = false;
                    myNotifyDataChange();
                } else {
                    isFling = false;
                }

            }
        });
        recyclerView.setAdapter(new RecyclerView.Adapter<Holder>() {
            // One PreviewUtils for the whole adapter, reading pages from loadPath through this PDF
            // view.
            PreviewUtils previewUtils = new PreviewUtils(loadPath, pdfView);

            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                final Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_thumbnail, parent, false));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap jumps the PDF to the tapped 0-based position, sets the 1-based
                        // seek progress and page callback, and cancels any half-drawn shape on
                        // both layers.
                        pdfView.stopFling();
                        pdfView.jumpTo(holder.getAdapterPosition());
                        pdfSeekBar.setProgress(holder.getAdapterPosition() + 1);
                        onPageChange(holder.getAdapterPosition() + 1);
                        //缩略图点击时，取消绘制图形
                        handWritingView.cancelGeometryView();
                        handWritingScratchView.cancelGeometryView();
                        myNotifyDataChange();
                    }
                });


                return holder;
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                // The current page (curPage - 1) is highlighted unless the PDF is scrolling; while
                // isScroll is set, no item is highlighted.
                if (isScroll) {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    if (curPage - 1 != position) {
                        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        holder.itemView.setBackgroundColor(0xFF458FFD);
                    }
                }

                if (!isFling) {
                    //加载缩略图
                    previewUtils.loadBitmapFromPdf(holder.ivImage, position, 122);
                } else {
                    holder.ivImage.setImageResource(R.color.color_transparent);
                }
                holder.tvIndex.setText(String.valueOf(position + 1));
            }

            @Override
            public int getItemCount() {
                // The item count follows the viewer's page count, one thumbnail per page.
                return pdfView.getPageCount();
            }
        });
        recyclerView.scrollToPosition(curPage - 1);
        myNotifyDataChange();
    }


    /**
     * Clears isScroll before the full rebind so the current-page highlight comes back. The strip
     * must already be built; every caller either checks recyclerView or exists only after
     * initThumbnail.
     */
    private void myNotifyDataChange() {
        isScroll = false;
        recyclerView.getAdapter().notifyDataSetChanged();
    }


    /**
     * Gives both head bars' expand buttons one shared listener and marks them selected to start.
     * The first click builds the strip. Each click reads the synced bar's state only, so the two
     * bars are always set together in showThumbnail.
     */
    protected void showExpanseView() {
        if (!showThumbnail) {
            return;
        }
        final View.OnClickListener showThumbnailClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView == null) {
                    initThumbnail();
                }
                boolean selected = synHeadBar.getExpanseView().isSelected();
                showThumbnail(selected);

            }
        };

        synHeadBar.getExpanseView().setOnClickListener(showThumbnailClick);
        unSynHeadBar.getExpanseView().setOnClickListener(showThumbnailClick);
        synHeadBar.getExpanseView().setSelected(true);
        unSynHeadBar.getExpanseView().setSelected(true);
    }

    /**
     * Both expand buttons take the opposite of the state that was read. A selected button slides
     * the strip up into view and hides the second page label. An unselected one shows that label
     * and slides the strip down. On the first click the buttons start selected, so the strip
     * appears.
     */
    private void showThumbnail(boolean selected) {
        synHeadBar.getExpanseView().setSelected(!selected);
        unSynHeadBar.getExpanseView().setSelected(!selected);
        if (!selected) {
            tvNavInfo2.setVisibility(View.VISIBLE);
            animDown(llBottom);
        } else {
            tvNavInfo2.setVisibility(View.GONE);
            animUp(llBottom);
        }
    }

    @Override
    public float getInitZoom() {
        return initZoom;
    }

    /**
     * The PDF view reports scrolling through this handle instead of drawing one of its own.
     * setScroll marks the scroll and may turn drawing off; hide and hideDelayed both count as the
     * scroll ending. shown always returns true.
     */
    private ScrollHandle scrollHandle = new ScrollHandle() {
        @Override
        public void setupLayout(PDFView pdfView) {

        }

        @Override
        public void destroyLayout() {

        }

        @Override
        public void setScroll(float position) {
            // Drawing is turned off only after the user has touched the PDF, so scrolling before
            // any touch leaves drawing alone.
            if (!isNoTouch) {
                handWritingView.setCanDraw(false);
                handWritingScratchView.setCanDraw(false);
            }
            isScroll = true;
            onPdfScroll();
        }

        @Override
        public void hide() {
            onScrollStop();
        }

        @Override
        public void hideDelayed() {
            onScrollStop();
        }

        @Override
        public void setPageNum(int pageNum) {

        }

        @Override
        public boolean shown() {
            return true;
        }

        @Override
        public void show() {

        }
    };
    public abstract void handlingRoleBusiness();

    public abstract boolean isTeacher();

    /**
     * lastPage is 1-based. It only moves and refreshes the strip once it exists.
     */
    public void onPageChange(int lastPage) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(lastPage - 1);
            myNotifyDataChange();
        }
    }
    Handler mPageHandler = new Handler();

    /**
     * Debounces page changes. Each call drops everything pending on mPageHandler and reposts after
     * 100 ms, so a quick run of page changes reaches onEveryPageChanged once, with the last page.
     * The callback is skipped if the activity has been destroyed meanwhile.
     */
    private void onEveryPagedChangedDelay(int currentPage) {
        mPageHandler.removeCallbacksAndMessages(null);
        mPageHandler.postDelayed(() -> {
            if (isDestroyAlready) {
                return;
            }
            onEveryPageChanged(currentPage);
        }, 100);
    }

    public void onEveryPageChanged(int currentPage) {
    }

    /**
     * 1-based current page, set in onPageChanged; it stays 0 until the first page change.
     */
    private int curPage;

    /**
     * Sets the zoom listener, then builds and loads the viewer with page, load, tap, scroll and
     * render callbacks. The render callback fixes initZoom, the zoom limits, the stroke threshold,
     * the PDF height and thumbWidth before the onRender hook runs.
     */
    public void loadPdfFile(String path) {
        pdfView.setZoomListener((zoom, pivot) -> {
            // scale is zoom relative to the fitted zoom. For example, initZoom 0.5 and zoom 1.0
            // give scale 2, and both layers are scaled by it.
            scale = zoom / initZoom;
            handWritingView.onScale(scale);
            handWritingScratchView.onScale(scale);
            pdfZoom(zoom, scale, pivot);
        });
        pdfView.fromFile(new File(path)).onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {
                // The viewer reports a 0-based page, so page 0 shows as "1/n". The seek bar and
                // the strip only follow when the strip exists.
                curPage = page + 1;
                tvNavInfo.setText(curPage + "/" + pageCount);
                tvNavInfo2.setText(curPage + "/" + pageCount);
                if (recyclerView != null) {
                    pdfSeekBar.setProgress(curPage);
                    recyclerView.scrollToPosition(page);
                }
                onEveryPagedChangedDelay(curPage);
            }
        }).onLoad(nbPages -> {
            tvNavInfo.setText("1/" + nbPages);
            tvNavInfo2.setText("1/" + nbPages);
            HLog.d(TAG, "pdf load 1 /" + nbPages);
        }).enableAnnotationRendering(false).password(null).onTap(new OnTapListener() {
            @Override
            public boolean onTap(MotionEvent e) {
                /*点击中间区域切换标题栏*/
                int screenWidth = SimpleCommonUtils.getRealWidth();
                // Only taps in the middle half of the screen width toggle the head bar. On a 1920
                // px screen that means X between 480 and 1440. Returning false leaves the tap to
                // the viewer.
                if (e.getX() > screenWidth / 4 && e.getX() < screenWidth * 3 / 4) {
                    pdfView.setSelected(!pdfView.isSelected());
                    if (pdfView.isSelected()) {
                        getSynHeadBar().animDown();
                    } else {
                        getSynHeadBar().animUp();
                    }
                }
                return false;
            }
        }).onPageScroll(new OnPageScrollListener() {
            @Override
            public void onPageScrolled(int page, float positionOffset) {
                scrollOffset = positionOffset;
                // Offsets are divided by the current zoom ratio, so the layers scroll in unzoomed
                // coordinates. For example, a Y offset of -3000 at scale 2 becomes -1500.
                float exactScale = pdfView.getZoom() / initZoom;
                handWritingView.scroll((int) (pdfView.getCurrentXOffset() / exactScale), (int) (pdfView.getCurrentYOffset() / exactScale));
                handWritingScratchView.scroll((int) (pdfView.getCurrentXOffset() / exactScale), (int) (pdfView.getCurrentYOffset() / exactScale));
                pdfPageScroll(page, exactScale, positionOffset);
            }
        }).enableDoubletap(false).scrollHandle(scrollHandle).enableAntialiasing(true).spacing(0).pageFitPolicy(FitPolicy.HEIGHT).onRender(new OnRenderListener() {
            @Override
            public void onInitiallyRendered(int nbPages) {
                // Fits the widest page to the width so that no page is cut off horizontally, and
                // takes the zoom that results as the baseline.
                int maxWidthIndex = 0;
                float maxWidth = 0;
                for (int i = 0; i < pdfView.getPageCount(); i++) {
                    if (pdfView.getPageSize(i).getWidth() > maxWidth) {
                        maxWidth = pdfView.getPageSize(i).getWidth();
                        maxWidthIndex = i;
                    }
                }
                pdfView.fitToWidth(maxWidthIndex);
                initZoom = pdfView.getZoom();
                //pdf自身的宽度
                float pdfShowWidth = pdfView.getWidth();
                //老师区域的宽度
                int width = rlContainer.getLayoutParams().width;
                //宽度要大于0
                if (!isTeacher() && width > 0) {
                    // A student with a sized container scales the baseline by container width over
                    // viewer width. For example, 1.2 × 1600 / 1920 gives 1.0.
                    initZoom = initZoom * width / pdfShowWidth;
                }
                XHSPUtil.put("pdf_scale", initZoom);
                XHSPUtil.put("screen_full_height", ScreenUtil.getScreenTotalHeight(BasePdfActivity.this));
                // Zoom is limited to between the baseline and three times the baseline.
                pdfView.setMinZoom(initZoom);
                pdfView.setMaxZoom(initZoom * 3);
                // Both layers get a stroke threshold of three screen areas. For example, 1920 ×
                // 1080 × 3 = 6,220,800.
                int strokesThreshold = ScreenUtil.getScreenWidth(BasePdfActivity.this) * ScreenUtil.getScreenHeight(BasePdfActivity.this) * 3;
                handWritingView.setStrokesThreshold(strokesThreshold);
                handWritingScratchView.setStrokesThreshold(strokesThreshold);
                HLog.d(TAG, "teaScale " + teaScale + " initZoom " + initZoom + " width:" + rlContainer.getLayoutParams().width + " pdfWidth:" + pdfShowWidth);
                // When the teacher's scale is above 1, mScaleSize is divided by teaScale /
                // initZoom. For example, 0.8 / (2 / 1) = 0.4, and the result is stored for the
                // current role.
                if (teaScale > 1.001f) {
                    //适配比例
                    mScaleSize /= (teaScale / initZoom);
                    HLog.d(TAG, "矫正后比例 " + mScaleSize);
                    if (isTeacher()) {
                        ClassRoomConfig.getInstance().setScareSize(mScaleSize);
                    }else {
                        StudentClassRoomConfig.getInstance().setScareSize(mScaleSize);
                    }
                }
                int scrollHeight = 0;
                //累加pdf所有页的高度
                for (int index = 0; index < pdfView.getPageCount(); index++) {
                    // Adding float heights to an int truncates the running total at each step. The
                    // presenter gets the sum times initZoom.
                    scrollHeight += pdfView.getPageSize(index).getHeight();
                }
                presenter.setPDFHeight(scrollHeight * initZoom);
                // Thumbnails keep page 1's aspect ratio. For example, a 244 px height and a 595 ×
                // 842 page give a width of 172 px.
                thumbWidth = (int) (thumbHeight * pdfView.getPageSize(0).getWidth() / pdfView.getPageSize(0).getHeight());
                onRender();
            }
        }).load();

    }

    /**
     * 滚动停止后调用
     */
    private void onScrollStop() {
        isScroll = false;
        if (isTeacher() && !isPreview) {
            handWritingView.setCanDraw(true);
            handWritingScratchView.setCanDraw(true);
        }
        onPdfScrollEnd();
        onPageChange(curPage);
    }

    protected void onRender() {
    }

    protected void pdfZoom(float currentZoom, float scale, PointF pivot) {

    }

    protected void pdfPageScroll(int page, float withs, float positionOffset) {

    }

    protected void onPdfScroll() {

    }

    protected void onPdfScrollEnd() {

    }

    /**
     * 计算老师端显示区域和学生端显示区域之间的比例，学生端会根据这个比例尺寸放大或缩小
     *
     * @param ppt_teaAreaHeight 传过来的老师的高
     * @param ppt_teaAreaWidth  传过来的老师的宽
     */
    protected void initArea(int ppt_teaAreaHeight, int ppt_teaAreaWidth) {
        presenter.setTeaAreaHeightAndWidth(ppt_teaAreaHeight, ppt_teaAreaWidth, teaScale);
        if (ppt_teaAreaHeight == 0 || ppt_teaAreaWidth == 0) {
            if (isTeacher()){
                ClassRoomConfig.getInstance().setScareSize(1);
            }else {
                StudentClassRoomConfig.getInstance().setScareSize(1);
            }
            return;
        }
        //老师宽和高的比值
        float teaAreaWidthAndHeightRatio = ppt_teaAreaWidth / (float) ppt_teaAreaHeight;
        HLog.d(TAG, "setArea: 老师的宽=" + ppt_teaAreaWidth + "，高=" + ppt_teaAreaHeight + "，宽高比 =" + teaAreaWidthAndHeightRatio);
        int realHeight = SimpleCommonUtils.getRealHeight();

        int stuAreaHeight;
        int stuAreaWidth;

        stuAreaWidth = SimpleCommonUtils.getRealWidth();
        float studentWidthAndHeightRatio = stuAreaWidth / (float) realHeight;
        HLog.d(TAG, "setArea: 学生的宽=" + stuAreaWidth + "，高=" + realHeight + "，宽高比 =" + studentWidthAndHeightRatio);

        // Example with a wider teacher: a 1920 × 1080 teacher area (1.78) on a 1280 × 800 screen
        // (1.6) gives a height of 1080 × 1280 / 1920 = 720 and a scale of 1280 / 1920 ≈ 0.667.
        if (teaAreaWidthAndHeightRatio >= studentWidthAndHeightRatio) {
            //老师端较胖，需要处理高度
            //留给学生的实际展示区高度=留给学生的实际展示区宽度/老师宽高比例
            stuAreaHeight = ppt_teaAreaHeight * stuAreaWidth / ppt_teaAreaWidth;
            //学生的区域宽度：老师的区域宽度
            if (stuAreaWidth == ppt_teaAreaWidth) {
                mScaleSize = 1;
            } else {
                mScaleSize = stuAreaWidth / (float) ppt_teaAreaWidth;
            }
            Log.d(TAG, "mScaleSize:" + mScaleSize + " stuAreaWidth:" + stuAreaWidth + " teaAreaWidth:" + ppt_teaAreaWidth);
        } else {
            //老师的比学生的瘦，处理宽度
            //留给学生的实际展示区宽度=留给学生的实际展示区高度*老师宽高比例
            stuAreaWidth = ppt_teaAreaWidth * realHeight / ppt_teaAreaHeight;
            stuAreaHeight = realHeight;

            if (realHeight == ppt_teaAreaHeight) {
                mScaleSize = 1;
            } else {
                mScaleSize = realHeight / (float) ppt_teaAreaHeight;
            }

            Log.d(TAG, "mScaleSize:" + mScaleSize + " stuAreaHeight:" + stuAreaHeight + " teaAreaHeight:" + ppt_teaAreaHeight);
        }

        // A scale above 10 shows a dialog that finishes the activity when confirmed. The scale
        // falls back to 1, and the container keeps its layout size.
        if (mScaleSize > 10) {
            //正常情况下不可能出现10倍缩放的
            Log.e(TAG, "缩放比例异常: " + mScaleSize);
            new PdfDialogUtils().showConfirmDialog("缩放比例计算异常，请退出重试！",false,this::finshActivity);
            mScaleSize = 1;
        } else {
            ViewGroup.LayoutParams layoutParams = rlContainer.getLayoutParams();
            layoutParams.height = stuAreaHeight;
            layoutParams.width = stuAreaWidth;
            rlContainer.setLayoutParams(layoutParams);
            //区域设置

            if (isTeacher()){
                ClassRoomConfig.getInstance().setScareSize(mScaleSize);
            }else {
                // Only the student side passes the computed area to the presenter.
                presenter.initStuModule(stuAreaHeight, stuAreaWidth);
                StudentClassRoomConfig.getInstance().setScareSize(mScaleSize);
            }
            ZhLog.log("缩放比例是:" + mScaleSize);
            android.util.Log.d(TAG, "initArea:  学生最后显示宽=" + stuAreaWidth + "，高=" + stuAreaHeight);
            ZhLog.log("显示参数: screenHeight：" + stuAreaHeight + "  showWidth:" + stuAreaWidth);
        }

    }

    @Override
    public boolean nativeStatusBarIsDark() {
        return true;
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWork) {

    }

    @Override
    protected void onMyDestroy() {
        // Each cleanup step runs inside one try, so an exception is only logged and does not
        // escape onMyDestroy; the steps after the failing one are skipped.
        super.onMyDestroy();
        try {
            presenter.clearPdfSyncStatus(isTeacher());
            ScreenshotViewUtil.getInstance().destroyUtil();
            PdfBridgeManager.getInstance().getAnswerSheetInterface().clearCache();
        } catch (Exception e) {
            ZhLog.log(e.getMessage());
        }

    }

    @Override
    public PdfPresenter initPresenter() {
        return new PdfPresenter(this);
    }

    public float getScrollOffset() {
        return scrollOffset;
    }

    @Override
    public SynHeadBar getSynHeadBar() {
        return synHeadBar;
    }

    @Override
    public PdfHandWritingView getHandWritingView() {
        return handWritingView;
    }

    @Override
    public PdfHandWritingView getHandWritingScratchView() {
        return handWritingScratchView;
    }

    @Override
    public String getTaskDetailId() {
        return taskId;
    }

    @Override
    public void finshActivity() {
        finish();
    }

    @Override
    public boolean getIsFromPrepareDeskTop() {
        return isFromPrepareDeskTop;
    }

    @Override
    public RelativeLayout getRlContainer() {
        return rlContainer;
    }

    @Override
    public ZoomPDFView getZoomPdfView() {
        return pdfView;
    }

    @Override
    public String getWebViewUrl() {
        return loadPath;
    }

    /**
     * The title layout is always the unsynced head bar, set in initView.
     */
    @Override
    public View getRlTitleLayout() {
        return rlTitleLayout;
    }

    @Override
    public void setTitleLayoutVisible(int visibility) {
        rlTitleLayout.setVisibility(visibility);
    }

    @Override
    public HandWritingToolView getHandWritingToolsView() {
        return handWritingTools;
    }

    /**
     * Returns the same flag as getIsFromPrepareDeskTop.
     */
    @Override
    public boolean teaCurrentDeskIsPrepare() {
        return isFromPrepareDeskTop;
    }

    @Override
    public void switchNarratorViewStatus(boolean narratorViewStatus) {

    }

    @Override
    public void onPageLoadRecoverCurPageNoteCache(int position) {

    }

    @Override
    public ImageView getIvDraftView() {
        return unSynHeadBar.getDraftView();
    }


    /**
     * Thumbnail item. Its image is sized at creation from thumbHeight and thumbWidth, so holders
     * made before the first render would get a width of 0.
     */
    private class Holder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvIndex;

        public Holder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvIndex = itemView.findViewById(R.id.tvIndex);
            ivImage.getLayoutParams().height = thumbHeight;
            ivImage.getLayoutParams().width = thumbWidth;
            ivImage.setLayoutParams(ivImage.getLayoutParams());

        }
    }

    /**
     * Zoom after the widest page is fitted, adjusted for a student's container width. It is 0
     * until the first render, and the zoom and scroll math divides by it.
     */
    protected float initZoom;
    int thumbWidth;
    /**
     * Fixed thumbnail height of 122 dp in pixels; thumbWidth follows page 1's aspect ratio.
     */
    int thumbHeight = DensityUtil.dp2px(122.0F);
    /**
     * Latest zoom-to-baseline ratio from the zoom listener.
     */
    private float scale;


}
