/*
 * Builds a full-screen overlay for the student side of an explanation: a handwriting canvas sized
 * from the student player's dimensions, a tools bar and a role-name label. show() must run first,
 * because only init(), which show() calls, finds the views; the other public methods use them
 * without null checks. The canvas has three modes: read-only while the teacher or another student
 * explains, and drawable while this device's student explains. In the drawable mode, strokes,
 * clears and geometry are sent onward. Those callbacks stay registered afterwards, but each one
 * checks the broadcaster flag, so they stop sending once setNormalStu clears it.
 */
package com.xh.business_module.explain.stu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synplayer.stu.SynStuPlayerActivity;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.AppManager;
import com.xh.common.util.ContextMessage;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ViewUtil;

import java.util.Vector;

public class ExplainStuLayout {
    private View contentView;

    private SyncHandWritingView mHandWritingView;
    private HandWritingToolsView mToolsView;
    private TextView mNameTv;
    /**
     * Set to true only in openExplainSingleStu when the id matches this student, and to false in
     * setNormalStu; it gates every forwarding callback.
     */
    private boolean isStuBroadcaster = false; //当前是否是讲解学生


    /**
     * Inflated with a null parent, so the layout file's root layout params are not applied; show()
     * sets MATCH_PARENT params before adding the view.
     */
    private void init() {
        contentView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.explain_stu_layout, null);

        mToolsView = contentView.findViewById(R.id.syn_explain_toolsView);
        mHandWritingView = contentView.findViewById(R.id.syn_explain_hand_write_view);
        mNameTv = contentView.findViewById(R.id.explain_role_name_tv);
        // The cast requires the canvas's parent in the layout to be a FrameLayout; width and
        // height come from the static fields on SynStuPlayerActivity.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHandWritingView.getLayoutParams();
        layoutParams.height = SynStuPlayerActivity.mStuRealHeight;
        layoutParams.width = SynStuPlayerActivity.mStuRealWidth;
        mHandWritingView.setLayoutParams(layoutParams);

        initHandView();
    }

    /**
     * Initial state: the canvas is hidden, cannot draw and intercepts all touches, and the tools
     * are hidden with tool type 0.
     */
    private void initHandView() {
        mHandWritingView.setVisibility(View.GONE);
        mHandWritingView.setCanDraw(false);
        mToolsView.setHandWritingView(mHandWritingView);
        mToolsView.resetUI();
        mToolsView.setToolType(0, false);
        mToolsView.setVisibility(View.GONE);
        mHandWritingView.setAllOnInterceptTouch(true);
    }

    public void show() {
        // hide() first removes any overlay that is already attached; init() then inflates new
        // views, so each call starts with a blank canvas.
        hide();
        init();

        ViewGroup activityLayout = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(containerParams);

        ViewUtil.addView(activityLayout, contentView, ViewUtil.ViewLevel.LOW);
    }


    //老师开启讲解
    public void openExplain() {
        mNameTv.setVisibility(View.VISIBLE);
        mNameTv.setText("老师讲解中...");
        setNormalStu();
    }

    //老师结束讲解
    public void closeExplain() {
        // Strokes are cleared before the overlay is detached, so the canvas is empty if it is
        // reused before show() runs again.
        mHandWritingView.clear();
        mNameTv.setVisibility(View.GONE);
        mHandWritingView.setVisibility(View.GONE);
        mToolsView.setVisibility(View.GONE);

        hide();
    }

    public ExplainStuLayout() {
        super();
    }

    private boolean isStuBroadcaster() {
        return isStuBroadcaster;
    }

    private void setStuBroadcaster(boolean stuBroadcaster) {
        isStuBroadcaster = stuBroadcaster;
    }

    //抬手老师同意之后,控制开启讲解
    public void openExplainSingleStu(int currentStuId, String currentStuName) {
        mNameTv.setVisibility(View.VISIBLE);
        mNameTv.setText(currentStuName + "讲解中...");
        // Compares with this device's student id. Only the explaining student gets a drawable
        // canvas and tools; everyone else gets the read-only view.
        if (currentStuId == StudentClassRoomConfig.getInstance().getStudentId()) {
            //如果是自己 则可绘制  否则不可绘制
            setStuBroadcaster(true);
            mHandWritingView.setVisibility(View.VISIBLE);
            mHandWritingView.setAllOnInterceptTouch(false);
            mHandWritingView.setCanDraw(true);
            mToolsView.setVisibility(View.VISIBLE);
            mToolsView.setHandWritingView(mHandWritingView);
            mToolsView.setToolType(0, false);
            mToolsView.resetUI();

            // Forwarding callbacks are registered only on this path, when this student becomes the
            // explainer.
            initHandWriteViewStrokes();
        } else {
            setNormalStu();
        }
    }

    //抬手老师同意之后,控制关闭讲解
    public void closeExplainSingleStu() {
        mNameTv.setVisibility(View.VISIBLE);
        mNameTv.setText("老师讲解中...");
        setNormalStu();
    }

    /**
     * Shared by the teacher-explaining, other-student and end-of-student paths: it cancels any
     * geometry in progress and leaves the canvas visible but read-only, with the tools hidden.
     */
    private void setNormalStu() {
        setStuBroadcaster(false);
        mHandWritingView.cancelGeometryView();
        mHandWritingView.setVisibility(View.VISIBLE);
        mHandWritingView.setAllOnInterceptTouch(true);
        mHandWritingView.setCanDraw(false);
        mToolsView.setVisibility(View.GONE);
    }

    private void initHandWriteViewStrokes() {
        setMotionEventCallback();

        mToolsView.registerClearStrokesObserver(() -> {
            // On a clear, only the explainer sends a single Ma built with -100 under both
            // handwriting message actions.
            if (isStuBroadcaster()) {
                Vector<Ma> handwritingData = new Vector<>();
                Ma data = new Ma(-100);
                handwritingData.add(data);
                ContextMessage.sendMsg("handwriting_callback_data_action_syn_material", handwritingData);
                ContextMessage.sendMsg("handwriting_callback_data_action", handwritingData);
            }
        });
    }

    private void setMotionEventCallback() {
        mHandWritingView.setMotionEventCallback(event -> {
            if (isStuBroadcaster()) {
                // Each touch event is handed to the service together with the current eraser
                // state, draw type code, pen color and size threshold.
                StartServiceHelper.getInstance().startHandWritingIntentService(event, mHandWritingView.isRubber(),mHandWritingView.getDrawType().getCode(),mHandWritingView.getPenColor(),mHandWritingView.getPaintSizeThreshold());
            }
        });

        mHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {
            }

            @Override
            public void onSaveGeometry(HandWritingView mCurrHandWritingView) {
                if (isStuBroadcaster()) {
                    // Saved geometry is sent to everyone as a socket message of type
                    // CODE_TEA_SEND_GEOMETRY_STOKES, with an empty second bean field.
                    String geometryStrokes = mCurrHandWritingView.getGeometryStrokesOnly();
                    SocketMessage socketMessage = new SocketMessage();
                    socketMessage.setDataBean(new SocketSendStrokeBean(geometryStrokes, ""));
                    socketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_GEOMETRY_STOKES);
                    socketMessage.setMessageCreateBYjj();
                    StartServiceHelper.getInstance().sendSocketMsgStudentToAll(socketMessage);
                }
            }
        });
    }

    public SyncHandWritingView getHandWritingView() {
        return mHandWritingView;
    }


    public void hide() {
        // Only detaches the overlay; the fields keep their views, so later calls still change the
        // detached views until show() rebuilds them.
        ViewUtil.removeFromParent(contentView);
    }


}
