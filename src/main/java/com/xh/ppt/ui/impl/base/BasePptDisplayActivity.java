/*
 * Shows a local PPT slide page in a web view with two handwriting layers over it, as the shared
 * base for role-specific screens. initView reads the launch bundle, picks the synced or unsynced
 * tool bar, and wires the stroke, clear and geometry callbacks to the presenter and a handwriting
 * service. It then sizes the board to the teacher's aspect ratio and loads the page. Page events
 * arrive through JavaScript-interface methods or through an XHPPTListener that calls those same
 * methods, and most are handed to abstract hooks. Sync state and scale live in per-role singleton
 * configs, which teardown resets.
 */
package com.xh.ppt.ui.impl.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.customview.SynHeadBar;
import com.xh.business_module.customview.UnSynHeadBar;
import com.xh.business_module.interfaces.IBlackboard;
import com.xh.business_module.pushmsgservice.HandWritingIntentService;
import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.service.LogRecordService;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.ppt.presenter.impl.PptDisplayPresenter;
import com.xh.ppt.ui.IPptDisplayView;
import com.xh.ppt_module.R;
import com.xh.pptshell.core.PPTConfig;
import com.xh.pptshell.core.XHPPTListener;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.io.File;

/**
 * Subclasses give the role through isTeacher and handle clicks, timeline, sync and page events
 * through the abstract base* and onPage* methods; initPresenter builds the presenter with this
 * activity as its view.
 */
public abstract class BasePptDisplayActivity extends BaseActivity<IPptDisplayView, PptDisplayPresenter> implements IPptDisplayView, View.OnClickListener, IBlackboard {

    protected ImageView taskNarratorIv;
    protected int taskType;
    protected View statusBar;
    protected HandWritingToolView handWritingTools;
    protected SyncHandWritingView handWritingWritingPaperView;

    /**
     * Returned as the draft view by getDraftView.
     */
    protected View itlInterceptLayout;

    protected SyncHandWritingView handWritingView;
    protected FrameLayout flContent;
    /**
     * Read from the bundle (0 if absent) and passed to the presenter with the other task data.
     */
    protected int originTotalNumber;
    /**
     * These start empty but are overwritten from the bundle, so a missing key leaves them null.
     */
    protected String taskId = "";
    protected String desktopId = "";
    protected String sourceId = "";
    protected boolean isPreview;
    protected boolean isFromPrepareDeskTop;
    /**
     * Selects the synced head bar's tool view over the unsynced one and is passed on to the
     * presenter.
     */
    protected boolean isAutoSyn;
    /**
     * Local file path from the bundle's url key; the page loads only if this file exists.
     */
    private String webViewUrl;
    protected String subTaskId;
    private int taskStatus;
    private static final String TAG = "BasePptDisplayActivity";

    private UnSynHeadBar unSynHeadBar;
    protected SynHeadBar synHeadBar;
    /**
     * Screen pixels per teacher-board pixel along the filled axis, computed in initArea and stored
     * in the role's config.
     */
    private float mScaleSize;
    /**
     * Share of the screen on the other axis that the scaled board covers; stays 1 when no teacher
     * size is given.
     */
    protected float stuScale = 1;


    protected View rlTitleLayout;
    protected PPTWebView pptWebView;
    protected String pptUrl;

    protected RelativeLayout rlWebContainer;
    protected RelativeLayout rlContainer;

    /**
     * Progress value at which the loading indicator is hidden.
     */
    protected static final int MAXPROGESS = 100;
    // 老师画板的高和宽
    protected int teaAreaHeight;
    protected int teaAreaWidth;
    /**
     * Set true only when initArea fits the board to the screen width; nothing here sets it back.
     */
    protected boolean fillWidth;

    @Override
    public int getLayoutResId() {
        return R.layout.pptmodule_display_activity;
    }

    @Override
    public UnSynHeadBar getUnSynHeadBar() {
        return unSynHeadBar;
    }

    @Override
    public SynHeadBar getSynHeadBar() {
        return synHeadBar;
    }

    @Override
    public ViewGroup getBlackboardContainer() {
        return rlContainer;
    }

    /**
     * Blackboard tools always go into the synced head bar, whichever bar initView chose for the
     * handwriting tools.
     */
    @Override
    public ViewGroup getHandWritingToolContainer() {
        return synHeadBar.getToolContainer();
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing "bundle" extra leaves isAutoSyn false; the rest of the bundle is read after
        // the null check further down.
        isAutoSyn = bundle != null && bundle.getBoolean("isAutoSyn");
        isPreview = getIntent().getBooleanExtra("class_task_preview", false);
        taskNarratorIv = generateFindViewById(R.id.taskNarratorIv);
        synHeadBar = findViewById(R.id.synHeadBar);
        unSynHeadBar = findViewById(R.id.unSynHeadBar);
        // The unsynced bar doubles as the title layout returned by getRlTitleLayout.
        rlTitleLayout = unSynHeadBar;
        statusBar = generateFindViewById(R.id.status_bar_content);
        itlInterceptLayout = generateFindViewById(R.id.itlInterceptLayout);
        rlWebContainer = generateFindViewById(R.id.rlWebContainer);
        rlContainer = generateFindViewById(R.id.rlContainer);
        flContent = generateFindViewById(R.id.fl_content);
        handWritingWritingPaperView = generateFindViewById(R.id.handWritingWritingPaperView);
        handWritingView = generateFindViewById(R.id.handWritingView);

        // Only the unsynced bar shows the scratch-paper button; either choice drives the same main
        // handwriting layer.
        if (isAutoSyn) {
            handWritingTools = synHeadBar.getHandWritingTool();
        } else {
            handWritingTools = getUnSynHeadBar().getHandWritingTool();
            handWritingTools.setScratchPaperBtnVisibility(true);
        }

        handWritingTools.setHandWritingView(handWritingView);
        // Clearing strokes from the tool bar also clears the stored notes through the presenter.
        handWritingTools.registerClearStrokesObserver(() -> {
            presenter.clearAllNote();
        });

        // Preview is read-only: the tools are hidden and neither handwriting layer accepts
        // drawing.
        if (isPreview) {
            handWritingTools.setVisibility(View.GONE);
            handWritingView.setCanDraw(false);
            handWritingWritingPaperView.setCanDraw(false);
        }

        // Each touch event is sent to the handwriting service with that layer's rubber state, draw
        // type code, pen color and size threshold, read at event time so tool changes apply at
        // once.
        handWritingWritingPaperView.setMotionEventCallback(event -> {
            HandWritingIntentService.startHandWritingIntentService(event,
                    handWritingWritingPaperView.isRubber(),
                    handWritingWritingPaperView.getDrawType().getCode(),
                    handWritingWritingPaperView.getPenColor(),
                    handWritingWritingPaperView.getPaintSizeThreshold(),
                    0);
        });

        handWritingView.setMotionEventCallback(event -> {
            HandWritingIntentService.startHandWritingIntentService(event,
                    handWritingView.isRubber(),
                    handWritingView.getDrawType().getCode(),
                    handWritingView.getPenColor(),
                    handWritingView.getPaintSizeThreshold(),
                    0);
        });

        // Saved geometry goes to the presenter with true for the writing-paper layer and false for
        // the main layer below; cancelling does nothing.
        handWritingWritingPaperView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView view) {
                presenter.onSaveGeometry(view.getGeometryStrokesOnly(), true);
            }

            @Override
            public void onCancelGeometry(HandWritingView view) {
            }
        });
        handWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView view) {
                presenter.onSaveGeometry(view.getGeometryStrokesOnly(), false);
            }

            @Override
            public void onCancelGeometry(HandWritingView view) {
            }
        });

        Context context = Utils.getContext();
        // The web view is built in code and added to fill rlWebContainer; destroyWebView removes
        // it again.
        pptWebView = new PPTWebView(context);
        // On KitKat and later the layer type is set to none, so the view draws without an
        // offscreen layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pptWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pptWebView.setLayoutParams(layoutParams);
        rlWebContainer.addView(pptWebView);

        if (bundle != null) {
            // 设置同步还是异步
            boolean isSync = bundle.getBoolean("sync", false);
            // The sync flag is stored in the teacher or student singleton config, depending on
            // role.
            if (isTeacher()) {
                ClassRoomConfig.getInstance().setPptSyncStatus(isSync);
            } else {
                StudentClassRoomConfig.getInstance().setStuSyncStatus(isSync);
            }
            // 获取老师画板的高和宽
            teaAreaHeight = bundle.getInt("teaAreaHeight", 0);
            teaAreaWidth = bundle.getInt("teaAreaWidth", 0);
            taskStatus = bundle.getInt("taskStatus");
            synHeadBar.setLocked(true);
            subTaskId = bundle.getString("subTaskId");
            taskId = bundle.getString("taskId");
            HLog.d(TAG, "taskid:" + taskId);
            desktopId = bundle.getString("desktopId");
            sourceId = bundle.getString("sourceId");
            taskType = bundle.getInt("taskType", 0);
            // The desk counts as the prepare desk when the classroom pager's default position is
            // 0.
            isFromPrepareDeskTop = ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 0;
            originTotalNumber = bundle.getInt("originTotalNumber", 0);
            webViewUrl = bundle.getString("url");
            // If the file does not exist, nothing is loaded and the progress indicator is never
            // shown.
            File localFile = new File(webViewUrl);
            if (localFile.exists()) {
                HLog.d(TAG, "文件存在，taskid:" + taskId);
                // The presenter receives the task data before load is called.
                presenter.setIntentData(webViewUrl, desktopId, sourceId, taskId, originTotalNumber, isAutoSyn, subTaskId);
                showProgress();
                pptUrl = "file://" + webViewUrl + "?role=" + (isTeacher() ? 0 : 1) + "&isHide=1";
                ZhLog.logppt("加载地址：" + pptUrl);
                PPTConfig config = new PPTConfig.ConfigBuilder("", "", pptUrl, pptUrl, null, true)
                        .build();
                // The board is sized and the scale stored before load is called.
                initArea(teaAreaHeight, teaAreaWidth);
                pptWebView.init(config)
                        .setXHPPTListener(xhpptListener)
                        .load();
            }
        }

        // Runs on every launch, with or without a bundle.
        handlingRoleBusiness();

        // Posted so the size is read after the pending layout work, not during initView.
        handWritingView.post(new Runnable() {
            @Override
            public void run() {
                HLog.i("chf", "handWritingView with " + handWritingView.getWidth() + ",height " + handWritingView.getHeight());
            }
        });
        HLog.d(TAG, "init this:" + this + " taskId:" + taskId);
    }

    // 按老师画板的宽高比缩放显示区域
    protected void initArea(int height, int width) {
        //保存老师提供的宽高，后期使用
        presenter.setTeaAreaHeightAndWidth(height, width);
        // A zero or missing teacher size means no scaling: scale 1 for the role, the container
        // keeps its layout size, stuScale is unchanged and the student module is not set up here.
        if (height == 0 || width == 0) {
            if (isTeacher()) {
                ClassRoomConfig.getInstance().setScareSize(1);
            } else {
                StudentClassRoomConfig.getInstance().setScareSize(1);
            }
        } else {
            float teaRatio = width / (float) height;
            float density = getResources().getDisplayMetrics().density;
            HLog.d(TAG, "setArea: 老师的宽=" + width + "，高=" + height + "，宽高比 =" + teaRatio + "" + "   density:" + density);
            // 获取手机真实的宽高
            int showHeight = SimpleCommonUtils.getRealHeight();
            int showWidth = SimpleCommonUtils.getRealWidth();
            float screenWidth = showWidth;
            float screenHeight = showHeight;
            float stuRatio = screenWidth / screenHeight;
            HLog.d(TAG, "setArea: 学生的宽=" + showWidth + "，高=" + showHeight + "，宽高比 =" + stuRatio + "" + "   density:" + density);
            // This fits the teacher board inside the screen and keeps its ratio. Example: a
            // 1920x1080 board (1.78) on a 2000x1200 screen (1.67) fills the width, giving
            // showHeight = 1080*2000/1920 = 1125, mScaleSize = 2000/1920 ≈ 1.04 and stuScale =
            // 1125/1200 = 0.9375.
            if (teaRatio >= stuRatio) {
                // Integer math, so the derived side is truncated.
                showHeight = height * showWidth / width;
                mScaleSize = screenWidth / width;
                stuScale = showHeight / screenHeight;
                fillWidth = true;
            } else {
                showWidth = width * showHeight / height;
                mScaleSize = screenHeight / height;
                stuScale = showWidth / screenWidth;
            }
            // The container takes the derived size, so the boards inside it match the teacher's
            // aspect ratio.
            FrameLayout.LayoutParams rlContainerParams = (FrameLayout.LayoutParams) rlContainer.getLayoutParams();
            rlContainerParams.height = showHeight;
            rlContainerParams.width = showWidth;
            rlContainer.setLayoutParams(rlContainerParams);

            // Teachers only store the scale; students first hand the display size to the
            // presenter.
            if (isTeacher()) {
                ClassRoomConfig.getInstance().setScareSize(mScaleSize);
            } else {
                presenter.initStuModule(showHeight, showWidth);
                StudentClassRoomConfig.getInstance().setScareSize(mScaleSize);
            }
            ZhLog.logNoToSave("缩放比例是:" + mScaleSize);
            ZhLog.logNoToSave("显示参数: screenHeight：" + showHeight + "  showWidth:" + showWidth);
        }
    }

    @Override
    public PptDisplayPresenter initPresenter() {
        return new PptDisplayPresenter(this);
    }

    @Override
    public void onClick(View v) {

        baseOnClick(v);

    }


    public abstract void baseOnClick(View v);

    /**
     * Hook for page turns, called after sendCurrentTimeLine has logged and reported the page
     * change.
     */
    public abstract void baseSendCurrentTimeLine(int index, int size, int trigger, boolean backPrePage, long pageStartTime);

    public abstract void baseSendMediaTimeLine(int mediaType, int operType, int index, int pptIndex, long trackID);

    /**
     * Does nothing by default; subclasses override it to handle exact media positions.
     */
    public void baseSendMediaTimeLineExactly(int mediaType, int operType, double value, int index, long trackID, int pptIndex) {
    }

    public abstract void baseSendSynchronous(String syncOperList);

    public abstract void handlingRoleBusiness();

    /**
     * Role switch used throughout: it picks the config singleton, the URL role value and the
     * full-screen behavior.
     */
    public abstract boolean isTeacher();

    @Override
    public SyncHandWritingView getHandWritingView() {
        return handWritingView;
    }

    @Override
    public String getTaskDetailId() {
        return taskId;
    }

    @Override
    public boolean nativeStatusBarIsDark() {
        return true;
    }

    @Override
    protected void netWorkChange(boolean isConnected, int networkType) {

    }

    @Override
    public void finshActivity() {
        this.finish();
    }

    @Override
    public boolean getIsFromPrepareDeskTop() {
        return isFromPrepareDeskTop;
    }

    /**
     * Reachable from page script through the annotation and from xhpptListener. It reports the new
     * page to the hands-up helper with -1 as the second argument, then calls the subclass hook.
     */
    @android.webkit.JavascriptInterface
    public void sendCurrentTimeLine(int index, int size, int trigger, boolean backPrePage, long pageStartTime) {
        ZhLog.logNoToSave("翻页操作，当前页面index:" + index);
        OnHandsUpStatusHelper.getInstance().setPageChange(index, -1);
        baseSendCurrentTimeLine(index, size, trigger, backPrePage, pageStartTime);
    }

    @android.webkit.JavascriptInterface
    public void sendMediaTimeLine(int mediaType, int operType, int index, int pptIndex, long trackID) {
        baseSendMediaTimeLine(mediaType, operType, index, pptIndex, trackID);
    }

    @android.webkit.JavascriptInterface
    public void sendMediaTimeLineExactly(int mediaType, int operType, double value, int index, long trackID,int pptIndex) {
        baseSendMediaTimeLineExactly(mediaType, operType, value, index, trackID, pptIndex);
    }

    @android.webkit.JavascriptInterface
    public void sendSynchronous(String syncOperList) {
        baseSendSynchronous(syncOperList);
    }

    @android.webkit.JavascriptInterface
    public void success() {
    }

    /**
     * Restoring a page's cached notes reuses the subclass's page-change handling.
     */
    @Override
    public void onPageLoadRecoverCurPageNoteCache(int index) {
        onPageChanged(index);
    }

    @android.webkit.JavascriptInterface
    public void onPageLoaded() {
        ZhLog.logppt("onPageLoaded load finsh");
        onPageLoadedOper();
    }

    /**
     * Every message is logged locally. It is also recorded under classRoomId_taskId, e.g. 12_34,
     * only while the presenter reports syncing.
     */
    @android.webkit.JavascriptInterface
    public void log(String str) {
        ZhLog.logNoToSave("log:" + str);
        if (isSyn()){
            LogRecordService.recordPpt(ClassRoomConfig.getInstance().getClassRoomId()+"_"+getTaskDetailId(), str);
        }
    }


    public boolean isSyn() {
        return presenter.isSyncing();
    }

    /**
     * Clears queued handler work, resets the role's PPT sync status and tears down the screenshot
     * helper; any exception is logged and swallowed so teardown goes on.
     */
    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        try {
            handler.removeCallbacksAndMessages(null);
            presenter.clearPptSyncStatus(isTeacher());
            ScreenshotViewUtil.getInstance().destroyUtil();
        } catch (Exception e) {
            ZhLog.logNoToSave("");
        }
    }

    /**
     * The web view is detached from its container after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }


    public void destroyWebView() {
        rlWebContainer.removeAllViews();
    }

    public abstract void onPageChanged(int index);

    // the subclasses' work once the page says it has loaded (onPageLoaded)
    public abstract void onPageLoadedOper();


    /**
     * Teachers forward the change to the presenter. Students only update both bars' expand
     * buttons, which are selected when full screen is closed, and the change is posted to the main
     * thread because JavaScript-interface calls arrive off it.
     */
    @android.webkit.JavascriptInterface
    public void sendFullScreen(boolean isOpen) {
        if (isTeacher()) {
            presenter.sendFullScreen(isOpen);
        } else {
            ViewHandler.runOnMain(() -> {
                unSynHeadBar.getExpanseView().setSelected(!isOpen);
                synHeadBar.getExpanseView().setSelected(!isOpen);
            });
        }
    }


    @Override
    public PPTWebView getX5WebView() {
        return pptWebView;
    }

    @Override
    public String getWebViewUrl() {
        return webViewUrl;
    }


    @Override
    public View getRlTitleLayout() {
        return rlTitleLayout;
    }

    @Override
    public HandWritingToolView getHandWritingToolsView() {
        return handWritingTools;
    }

    /**
     * Same flag as getIsFromPrepareDeskTop.
     */
    @Override
    public boolean teaCurrentDeskIsPrepare() {
        return isFromPrepareDeskTop;
    }

    @Override
    public View getDraftView() {
        return itlInterceptLayout;
    }

    @Override
    public SyncHandWritingView getHandWritingWritingPaperView() {
        return handWritingWritingPaperView;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * All its pending callbacks and messages are removed in onMyDestroy.
     */
    private Handler handler = new Handler();


    public RelativeLayout getRlWebContainer() {
        return rlWebContainer;
    }

    /**
     * Given to the web view in initView; most callbacks forward to this activity's method of the
     * same name, so listener and script-interface events share one path.
     */
    private XHPPTListener xhpptListener=new XHPPTListener() {
        @Override
        public void onWebViewLoadFinished(WebView wv) {
            // Applied once the listener reports the load finished: text zoom is fixed at 100% so
            // the system font size does not rescale slides, JavaScript is on, and loads skip the
            // cache.
            WebSettings webSettings = wv.getSettings();
            webSettings.setTextZoom(100);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            wv.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The progress shown in initView is hidden only when progress reaches exactly
                    // MAXPROGESS.
                    if (newProgress == MAXPROGESS) {
                        hideProgress();
                    }
                }
            });
            // Returning true stops every link navigation from loading in this web view, so the
            // slide page stays in place.
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
            webSettings.setDisplayZoomControls(false);//隐藏缩放按钮
        }

        @Override
        public void sendCurrentTimeLine(int index, int size, int trigger, boolean backPrePage, long pageStartTime) {
            BasePptDisplayActivity.this.sendCurrentTimeLine(index,size,trigger,backPrePage,pageStartTime);
        }

        @Override
        public void sendMediaTimeLine(int mediaType, int operType, int index, int pptIndex, long trackID) {
            BasePptDisplayActivity.this.sendMediaTimeLine(mediaType, operType, index, pptIndex, trackID);
        }

        @Override
        public void sendMediaTimeLineExactly(int mediaType, int operType, int index, int pptIndex, long trackID, int extra) {
        }

        @Override
        public void sendFullScreen(boolean isOpen) {
            BasePptDisplayActivity.this.sendFullScreen(isOpen);
        }

        @Override
        public void onPageLoaded() {
            BasePptDisplayActivity.this.onPageLoaded();
        }

        @Override
        public void log(String str) {
            BasePptDisplayActivity.this.log(str);
        }
    };

    /**
     * The draft image comes from the unsynced bar even when the synced bar is in use.
     */
    @Override
    public ImageView getIvDraftView() {
        return unSynHeadBar.getDraftView();
    }

}
