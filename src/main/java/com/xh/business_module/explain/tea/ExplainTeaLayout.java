/*
 * Builds the teacher's drawing board overlay for explain mode and attaches it to the current
 * activity's content view. Each show call inflates the views, sizes the handwriting view to the
 * teacher player's dimensions, wires the tools and sends every touch event to StartServiceHelper.
 * Saved geometry is sent to all students as a socket message. The board has two modes: the teacher
 * draws with the tools shown, or a student explains while drawing is off and a banner shows their
 * name with a recover button that calls the listener.
 */
package com.xh.business_module.explain.tea;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synplayer.tea.ui.SynTeaPlayerActivity;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.AppManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ViewUtil;
import frame.view.alpha.AlphaTextView;

import java.util.List;
import java.util.Vector;

public class ExplainTeaLayout {


    private final String TAG = "ExplainTeaLayout";
    private SyncHandWritingView mHandWritingView;
    private HandWritingToolsView mToolsView;
    private LinearLayout mExplainStuLl;
    private TextView mStuNameTv;
    private AlphaTextView mRecoveryTv;
    private OnRecoveryStuExplainListener mOnRecoveryStuExplainListener;

    private View contentView;
    public ExplainTeaLayout() {
    }

    /**
     * Run by each show call; until the first show, every view field is null and getHandWritingView
     * returns null.
     */
    private void init() {
        contentView = LayoutInflater.from(AppManager
                .getAppManager().currentActivity())
                .inflate(R.layout.explain_tea_layout, null);

        mToolsView = ((HandWritingToolsView) contentView.findViewById(R.id.syn_explain_toolsView));
        mHandWritingView = ((SyncHandWritingView) contentView.findViewById(R.id.syn_explain_hand_write_view));
        mExplainStuLl = (LinearLayout) contentView.findViewById(R.id.tea_explain_ll);
        mStuNameTv = (TextView) contentView.findViewById(R.id.tea_explain_stu_name_tv);
        mRecoveryTv = (AlphaTextView) contentView.findViewById(R.id.recovery_tv);
        //宽高
        FrameLayout.LayoutParams laParams = (FrameLayout.LayoutParams) mHandWritingView.getLayoutParams();
        // The size comes from static fields of SynTeaPlayerActivity, so they must be set before
        // show is called.
        laParams.height = SynTeaPlayerActivity.mTeaRealHeight;
        laParams.width = SynTeaPlayerActivity.mTeaRealWidth;
        mHandWritingView.setLayoutParams(laParams);

        initHandView();
    }

    private void initHandView() {
        mHandWritingView.setCanDraw(true);
        mHandWritingView.setOnInterceptTouch(false);
        mHandWritingView.setVisibility(View.VISIBLE);

        mToolsView.setHandWritingView(mHandWritingView);
        mToolsView.resetUI();
        // Resets the tools to tool type 0 each time the board is built.
        mToolsView.setToolType(0, false);
        mToolsView.setVisibility(View.VISIBLE);
        setMotionEventCallback();

        // On a clear from the tools, a one-element vector holding Ma(-100) is sent on both
        // handwriting callback actions.
        mToolsView.registerClearStrokesObserver(() -> {
            Vector<Ma> vMas = new Vector();
            vMas.add(new Ma(-100));
            ContextMessage.sendMsg("handwriting_callback_data_action_syn_material",vMas);
            ContextMessage.sendMsg("handwriting_callback_data_action",vMas);
        });
    }

    public void show() {
        // Each call inflates a new view tree and replaces the field references; if the last tree
        // was not removed through hide, it stays attached.
        init();
        ViewGroup mContainerView = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        contentView.setLayoutParams(params);
        ViewUtil.addView(mContainerView, contentView, ViewUtil.ViewLevel.LOW);
    }

    public void setOnRecoveryStuExplainListener(OnRecoveryStuExplainListener onRecoveryStuExplainListener) {
        this.mOnRecoveryStuExplainListener = onRecoveryStuExplainListener;
    }

    public SyncHandWritingView getHandWritingView() {
        return mHandWritingView;
    }

    /**
     * Teacher mode: tools shown, student banner hidden, tools rebound to the view and drawing
     * enabled.
     */
    public void showTeaSelfExplain() {
        HLog.d(TAG, "老师讲解中");
        mToolsView.setVisibility(View.VISIBLE);
        mExplainStuLl.setVisibility(View.GONE);
        mToolsView.setHandWritingView(mHandWritingView);
        mToolsView.resetUI();
        mHandWritingView.setCanDraw(true);
    }

    public void showStuExplain(String stuName) {
        HLog.d(TAG, stuName + "同学讲解中");
        mToolsView.setVisibility(View.GONE);
        // Ends any geometry in progress before drawing is turned off.
        mHandWritingView.cancelGeometryView();
        mHandWritingView.setCanDraw(false);
        mExplainStuLl.setVisibility(View.VISIBLE);
        // The listener is set again on every call, so it replaces the previous one.
        mRecoveryTv.setOnClickListener(v -> {
            HLog.d(TAG, "点击换笔功能: ");
            // Taps that come too close together are dropped by QuickClickCheckHelper.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mOnRecoveryStuExplainListener != null) {
                mOnRecoveryStuExplainListener.onClick();
            }
        });
        mStuNameTv.setText(stuName + "讲解中");

    }

    public void hide() {
        // Only detaches the view; the field references stay until the next show replaces them.
        ViewUtil.removeFromParent(contentView);
    }

    public void cancelGeometryView() {
        // Nothing to do before init has run.
        if (mToolsView == null) {
            return;
        }
        List<HandWritingView> handWritingViewList = mToolsView.getHandWritingViewList();
        if (handWritingViewList != null) {
            for (HandWritingView handWritingView : handWritingViewList) {
                if (handWritingView != null) {
                    handWritingView.cancelGeometryView();
                }
            }
        }

    }
    /**
     * Each motion event is forwarded with the view's current rubber flag, draw type code, pen
     * color and paint size threshold.
     */
    private void setMotionEventCallback() {
        mHandWritingView.setMotionEventCallback(event
                -> StartServiceHelper.getInstance().startHandWritingIntentService(event,
                mHandWritingView.isRubber(), mHandWritingView.getDrawType().getCode(), mHandWritingView.getPenColor(),   mHandWritingView.getPaintSizeThreshold()));

        mHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView v) {
                // Only the geometry strokes are sent, as a teacher message to all students.
                String geometryStrokesOnly = v.getGeometryStrokesOnly();
                SocketSendStrokeBean bean = new SocketSendStrokeBean(geometryStrokesOnly, "");
                SocketMessage mSocketMessage = new SocketMessage();
                mSocketMessage.setDataBean(bean);
                mSocketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_GEOMETRY_STOKES);
                mSocketMessage.setMessageCreateBYjj();

                StartServiceHelper.getInstance().sendMsgTeacherToAll(mSocketMessage);
            }

            @Override
            public void onCancelGeometry(HandWritingView v) {

            }
        });
    }
    public interface OnRecoveryStuExplainListener {
        void onClick();
    }


}
