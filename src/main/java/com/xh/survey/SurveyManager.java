/*
 * Coordinates the survey UI from one shared instance. IM messages and survey queries deliver a
 * SurveyBean, which is stored in mSurveyBean and pushed into a single reused SurveyLayout. show()
 * uses the bean's completion state and isShowFloat to choose between the full dialog and the
 * floating button, and carries the choice out through PageChangeHelper, whose listener callbacks
 * map onto the dialog and float-button methods here. Callbacks only arrive after init registers
 * the listeners, and clearAll unregisters them and drops all state. While FloatingWindowHelper
 * reports an open window, isCanShow returns false and the float button is not shown.
 */
package com.xh.survey;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.helper.FloatingWindowHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.smartclassstu.homepage.ui.impl.HomePageActivity;
import com.xh.stu.blank.ui.impl.CropImageActivity;
import com.xh.stu.simpletopic.ui.impl.TakeCameraActivity;
import com.xh.survey.data.bean.SurveyBean;
import com.xh.survey.ui.SurveyDialog;
import com.xh.survey.ui.button.SurveyFloatHelper;
import com.xh.survey.ui.layout.SurveyLayout;
import com.xh.survey.viewmodel.SurveyIMViewModel;
import com.xh.survey.viewmodel.SurveyViewModel;
import com.xh.survey.viewmodel.listener.OnSelectSurveyHelper;
import com.xh.ztkt.R;

import frame.activity.PageChangeHelper;
import frame.utils.ViewUtil;

public class SurveyManager {

    private SurveyFloatHelper mSurveyFloatHelper;
    private SurveyDialog mSurveyDialog;
    private PageChangeHelper mPageChangeHelper;

    /**
     * True from the moment the float button is shown until hideFloatBtn runs. show() reads it to
     * keep a minimized survey minimized, and a new or completed survey resets it to false.
     */
    private boolean isShowFloat;

    /**
     * Set through double-checked locking in getInstance; volatile makes the fully constructed
     * object visible to threads that skip the synchronized block.
     */
    private static volatile SurveyManager instance = null;

    public static SurveyManager getInstance() {
        if (instance == null) {
            synchronized (SurveyManager.class) {
                if (instance == null) {
                    instance = new SurveyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Activity classes for which isCanShow refuses the survey UI. They are matched by exact class,
     * so subclasses of these activities are not excluded.
     */
    private Class[] hideClass = new Class[]{HomePageActivity.class, TakeCameraActivity.class,
    CropImageActivity.class};

    /**
     * 初始化
     *
     * @param activity
     */
    public void init(BaseActivity activity) {
        // Only the activity's Application is used. The helpers and listeners set up here live
        // until clearAll.
        SurveyViewModel.getInstance().init();
        mPageChangeHelper = new PageChangeHelper(activity.getApplication(), " 小调查");
        mPageChangeHelper.setPageChangeListener(mPageChangeListener);
        initListener();
        mSurveyFloatHelper = new SurveyFloatHelper();
    }

    /**
     * 开始问卷
     */
    public void start() {
        // Uses whatever activity AppManager reports as current. The layout is built once, with the
        // first such activity, and is reused by later dialogs on other activities.
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (mSurveyLayout == null) {
            mSurveyLayout = new SurveyLayout(activity);
        }
        show(activity);
        mSurveyLayout.setSurveyListener(mSurveyListener);
    }

    /**
     * 界面销毁使用
     */
    public void clearAll() {
        // Listeners are removed first so that no later callback reaches this object while its
        // views are torn down.
        SurveyIMViewModel.getInstance().removeOnQuesMessageListener(mMessageListener);
        SurveyViewModel.getInstance().removeSelectSurveyListener(mSelectSurveyListener);
        FloatingWindowHelper.getInstance().removeFloatingWindowListener(mFloatingWindowListener);

        if (mSurveyDialog != null && mSurveyDialog.isShowing()) {
            mSurveyDialog.dismiss();
        }
        mSurveyDialog = null;
        if (mSurveyLayout != null) {
            mSurveyLayout.clearAll();
        }
        if (mPageChangeHelper != null) {
            mPageChangeHelper.clearAll();
            mPageChangeHelper = null;
        }
        if (mSurveyFloatHelper != null) {
            if (mSurveyFloatHelper.isShow()) {
                // dismiss(true) also asks FixedBtnManager to remove the button layout from its
                // activity before the helper is discarded.
                mSurveyFloatHelper.dismiss(true);
            }
            mSurveyFloatHelper.clearAll();
            mSurveyFloatHelper = null;
        }
        mSurveyLayout = null;
        SurveyViewModel.getInstance().clearAll();
        mSurveyBean = null;
    }

    private void show(BaseActivity activity) {
        // With no bean there is nothing to display, so both the page and the button are hidden.
        if (mSurveyBean == null) {
            closeAll();
            return;
        }
        // A completed survey always opens as a page. For an unfinished one, the page opens unless
        // the user had minimized it; for example, a refreshed bean with the same id and
        // isShowFloat true shows the button again.
        if (mSurveyBean.isComplete() || !isShowFloat) {
            if (mPageChangeHelper != null) {
                mPageChangeHelper.hideBtn();
                mPageChangeHelper.showPage(activity);
            }
        } else if (mPageChangeHelper != null) {
            mPageChangeHelper.showBtn(activity);
        }
    }

    private void closeAll() {
        if (mPageChangeHelper != null) {
            mPageChangeHelper.hidePage();
            mPageChangeHelper.hideBtn();
        }
    }

    /**
     * 是否在点名
     */
    private boolean isStartPoint;

    private SurveyLayout mSurveyLayout;
    private SurveyBean mSurveyBean;

    /**
     * 悬浮按钮
     */
    private View.OnClickListener mOpenClickListener = view -> {
        if (mPageChangeHelper != null) {
            mPageChangeHelper.hideBtn();
            mPageChangeHelper.showPage(AppManager.getAppManager().currentActivity());
        }
    };

    private void showFloatBtn(BaseActivity activity) {
        // While the floating window is open the button stays hidden and isShowFloat is left
        // unchanged.
        if (isStartPoint) {
            return;
        }
        if (mSurveyFloatHelper != null) {
            mSurveyFloatHelper.show(activity);
            isShowFloat = true;
            // The listener is attached after show because show creates the button layout the first
            // time, and setOnClickListener does nothing while that layout is null.
            mSurveyFloatHelper.setOnClickListener(mOpenClickListener);
        }
    }

    private void hideFloatBtn(boolean isVisible) {
        if (mSurveyFloatHelper != null) {
            mSurveyFloatHelper.dismiss(isVisible);
        }
        isShowFloat = false;
    }

    private void showDialog(BaseActivity activity) {
        if (activity == null || mSurveyLayout == null) {
            return;
        }
        if (mSurveyDialog != null && mSurveyDialog.isShowing()) {
            // A dialog already showing on this same activity is kept. One showing on another
            // activity is dismissed and rebuilt here.
            if (activity == mSurveyDialog.getBaseActivity()) {
                return;
            }
            mSurveyDialog.dismiss();
        }
        mSurveyDialog = new SurveyDialog(activity);
        View view = mSurveyLayout.getContentView();
        // The content view is shared across dialogs and may still sit in an earlier dialog's
        // hierarchy. Android refuses to add a view that already has a parent.
        ViewUtil.removeFromParent(view);
        mSurveyDialog.setContentView(view);
        // The dialog is fixed to the dp_473 dimension in width and fills the height.
        int width = (int) activity.getResources().getDimension(R.dimen.dp_473);
        mSurveyDialog.setContentSize(width, ViewGroup.LayoutParams.MATCH_PARENT);
        // Cancel and back are both disabled, so the dialog leaves only through the layout's
        // onClose and onHide, or through PageChangeHelper.
        mSurveyDialog.setCancelable(false);
        mSurveyDialog.setBackAble(false);
        mSurveyDialog.toShow();
    }

    private void dismissDialog() {
        if (mSurveyDialog != null) {
            mSurveyDialog.dismiss();
            if (mSurveyLayout != null) {
                // Detaches the reused content view so the next dialog can adopt it.
                ViewUtil.removeFromParent(mSurveyLayout.getContentView());
            }
        }
        mSurveyDialog = null;
    }

    /**
     * Null beans are ignored. isShowFloat is reset when there is no current bean, when the
     * incoming bean is complete, or when it is a different object with a different survey id. A
     * same-id refresh keeps it, so a minimized survey stays minimized.
     */
    private void startOrCompleteSurvey(SurveyBean bean) {
        if (bean == null) {
            return;
        }
        //新的任务下发
        if (mSurveyBean == null || bean.isComplete() || (mSurveyBean != bean && !TextUtils
                .equals(mSurveyBean.getSurveyId(), bean.getSurveyId()))) {
            isShowFloat = false;
        }
        // The bean is stored before start(), because show() decides from it. start() also creates
        // the layout that setSurveyBean then fills.
        mSurveyBean = bean;
        start();
        if (mSurveyLayout != null) {
            mSurveyLayout.setSurveyBean(AppManager.getAppManager().currentActivity(), bean);
        }
    }

    /**
     * Posted to Utils.sHandler so that isStartPoint and the UI refresh change on that handler's
     * thread rather than the caller's.
     */
    private FloatingWindowHelper.OnFloatingWindowListener mFloatingWindowListener = isOpen -> Utils
            .sHandler.post(() -> {
                isStartPoint = isOpen;
                HLog.d("QuickAnswerManager", ": isOpen = " + isOpen);
                if (mPageChangeHelper != null) {
                    // Lets PageChangeHelper re-check visibility, since isCanShow depends on the
                    // new isStartPoint.
                    mPageChangeHelper.refreshShowStatus();
                }
            });

    /**
     * im消息监听
     */
    private SurveyIMViewModel.OnSurveyMessageListener mMessageListener = new
    SurveyIMViewModel
            .OnSurveyMessageListener() {
                @Override
                protected void onOpenSurvey(SurveyBean bean) {
                    super.onOpenSurvey(bean);
                    startOrCompleteSurvey(bean);
                }

                @Override
                protected void onConnectTea() {
                    super.onConnectTea();
                    // The current survey is queried again, and the result returns through
                    // mSelectSurveyListener.
                    SurveyViewModel.getInstance().selectSurvey();
                }

                @Override
                protected void onCompleteSurvey(SurveyBean bean) {
                    super.onCompleteSurvey(bean);
                    // Reads mSurveyBean once, so the null check and the id comparison both work on
                    // the same bean.
                    SurveyBean tmp = mSurveyBean;
                    if (tmp == null || !TextUtils.equals(tmp.getSurveyId(), bean.getSurveyId())) {
                        HLog.d("SurveyManager", "onCompleteSurvey: 请求数据刷新");
                        SurveyViewModel.getInstance().selectSurvey();
                        return;
                    }
                    HLog.d("SurveyManager", "onCompleteSurvey: 直接使用之前选中的");
                    // Same survey id: the option the user already picked is carried onto the
                    // completed bean instead of being queried again.
                    bean.setOptionIndex(tmp.getOptionIndex());
                    startOrCompleteSurvey(bean);
                }

                @Override
                protected void onCloseSurvey(String id) {
                    super.onCloseSurvey(id);
                    // A close for any id other than the current survey's is ignored.
                    if (mSurveyBean != null && TextUtils.equals(id, mSurveyBean.getSurveyId())) {
                        closeAll();
                        mSurveyBean = null;
                    }
                }
            };

    /**
     * 查询当前问卷监听
     */
    private OnSelectSurveyHelper.OnSelectSurveyListener mSelectSurveyListener = (isSuccess,
            code, bean) -> Utils.sHandler.post(() -> {
                HLog.d("SurveyManager", ": 数据刷新成功");
                // A failed query leaves the current bean and UI as they are.
                if (isSuccess) {
                    startOrCompleteSurvey(bean);
                }
            });

    /**
     * ui点击监听
     */
    private SurveyLayout.ISurveyListener mSurveyListener = new SurveyLayout
            .ISurveyListener() {
        @Override
        public void onClose() {
            closeAll();
            // With the bean cleared, any later start() only hides everything until a new bean
            // arrives.
            mSurveyBean = null;
        }

        @Override
        public void onHide() {
            // Minimizes the survey: the dialog is hidden and the float button is shown on the
            // current activity.
            if (mPageChangeHelper != null) {
                mPageChangeHelper.hidePage();
                mPageChangeHelper.showBtn(AppManager.getAppManager().currentActivity());
            }
        }
    };

    private PageChangeHelper.BasePageChangeListener mPageChangeListener = new PageChangeHelper
            .BasePageChangeListener() {
        @Override
        public void showPage(BaseActivity activity) {
            LLog.d("SurveyManager", "showPage: ");
            showDialog(activity);
        }

        @Override
        public void hidePage() {
            LLog.d("SurveyManager", "hidePage: ");
            dismissDialog();
        }

        @Override
        public void showBtn(BaseActivity activity) {
            LLog.d("SurveyManager", "showBtn: ");
            showFloatBtn(activity);
        }

        @Override
        public void hideBtn(boolean isDismiss) {
            LLog.d("SurveyManager", "hideBtn: ");
            // The flag is inverted and reaches SurveyFloatHelper.dismiss as isRemove, so the
            // button layout is removed from its activity only when isDismiss is false.
            hideFloatBtn(!isDismiss);
        }

        @Override
        public boolean isCanShow(Class clazz) {
            boolean result = true;
            for (Class aClass : hideClass) {
                if (aClass == clazz) {
                    result = false;
                    break;
                }
            }
            // For example, HomePageActivity gives false. Any unlisted class gives true, but only
            // while no floating window is open.
            return !isStartPoint && result;
        }
    };

    private void initListener() {
        SurveyIMViewModel.getInstance().addOnQuesMessageListener(mMessageListener);
        SurveyViewModel.getInstance().addSelectSurveyListener(mSelectSurveyListener);
        FloatingWindowHelper.getInstance().addFloatingWindowListener(mFloatingWindowListener);
    }
}
