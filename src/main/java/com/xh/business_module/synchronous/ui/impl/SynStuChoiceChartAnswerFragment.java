/*
 * Mirrors the teacher's choice-question answer chart on a student screen, read-only. On creation
 * it takes the task id and choice style from the arguments; once the views are built it notifies
 * the activity that the student is online and, after a short delay, asks the teacher for the
 * current sync state. Teacher broadcasts arrive in onMsgEvent and are filtered by task id. Chart
 * and topic data go through receiveSynData, which dispatches on a code to showData, initChart,
 * setTopicIndex, setSelectedChart and showStuName. Stroke messages are handed to
 * RestoreStrokesManager to redraw on the handwriting view.
 */
package com.xh.business_module.synchronous.ui.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.SelectionEntity;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynTransferDataBean;
import com.xh.business_module.synchronous.presenter.impl.SynStuChoiceChartAnswerPresenter;
import com.xh.business_module.synchronous.ui.ISynStuChoiceChartAnswerView;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseFragment;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.Utils;
import com.xh.common.widget.ExtRecycleView;
import com.xh.tea.choice.adapter.ChartStudentAdapter;
import com.xh.tea.choice.widget.ChartView;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 学生端同步投屏
 */
public class SynStuChoiceChartAnswerFragment
        extends BaseFragment<ISynStuChoiceChartAnswerView, SynStuChoiceChartAnswerPresenter>
        implements ISynStuChoiceChartAnswerView {

    /**
     * Read from the "choice_topice_type" argument in onCreate and handed to the chart in initView,
     * so it must be set before the view is built.
     */
    private int mChoiceStyle;
    private ChartView mHistoGram;
    private ExtRecycleView mStudentNameRv;
    private ChartStudentAdapter mStudentAdapter;

    private TopicIndexAdapter mTopicIndexAdapter;
    /**
     * Holds the topic numbers 1..n shown in the index strip; showData clears and refills it for
     * each new topic count.
     */
    private List<Integer> mList = new ArrayList<>();
    private SyncHandWritingView mHandWritingView;
    private ExtRecycleView mTopicIndexRv;

    /**
     * 一行显示数量
     */
    private static final int MAX_COUNT = 10;



    private String mTaskId;//任务id
    private SynTransferDataBean mTopicBasicInfo;




    @Override
    public int layoutId() {
        return R.layout.fragment_syn_stu_choice_chart_answer;
    }

    @Override
    public void initView() {
        mHandWritingView = (SyncHandWritingView) generateFindViewById(R.id.syn_hand_writing_view);
        mTopicIndexRv = (ExtRecycleView) generateFindViewById(R.id.choice_chart_topic_index_rv);
        mStudentNameRv = (ExtRecycleView) generateFindViewById(R.id.choice_chart_student_rv);
        mHistoGram = (ChartView) generateFindViewById(R.id.choice_chart_view);
        mHistoGram.setChoiceStyle(mChoiceStyle);
        // smoothMoveToPosition casts this list's layout manager to GridLayoutManager, so it has to
        // stay a grid.
        mStudentNameRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mStudentAdapter = new ChartStudentAdapter(null);
        mStudentNameRv.setAdapter(mStudentAdapter);

        // The student only watches: sliding on both lists and drawing on the canvas are turned
        // off, and the view changes only through teacher messages.
        mTopicIndexRv.setSlide(false);
        mStudentNameRv.setSlide(false);
        mHandWritingView.setCanDraw(false);

        ((SynStuActivity)getActivity()).sendOnLineNotification();

        // Sleeps about 300 ms in the background task, and only in onResult sends the request for
        // the teacher's current state. The request therefore goes out after the online
        // notification above.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
                stuSendSynStateToTea(mTaskId);//组装一个数据包,然后发给教师端
            }
        }.execute();
    }

    /**
     * 组装一个数据包,然后发给教师端
     */
    public void stuSendSynStateToTea( String taskId) {

        // The same teacher id goes into the payload and is used as the socket destination. The
        // message type asks the teacher to push this task's sync data back, and that reply arrives
        // through onMsgEvent.
        int teaId = StudentClassRoomConfig.getInstance().getSynTeaId();
        SynStuFeedbackToTeaBean dataBean = new SynStuFeedbackToTeaBean(taskId, StudentClassRoomConfig.getInstance().getStudentId(),teaId);
        SocketMessage sendMsg = SocketMessage.getInstance()
                .setDataBean(dataBean)
                .setMessageType(ISocketCode.CODE_STUDENT_IN_SYN_GET_DATA_FROM_TEA)
                .setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(sendMsg,teaId);
    }

    @Override
    public SynStuChoiceChartAnswerPresenter initPresenter() {
        return new SynStuChoiceChartAnswerPresenter();
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mTaskId stays null, and the task-id comparisons in onMsgEvent then
        // throw; the outer catch there absorbs the exception.
        Bundle args = getArguments();
        if (args != null) {
            mChoiceStyle = args.getInt("choice_topice_type");
            mTaskId = args.getString("taskId");
        }
    }



    @Override
    public void onMsgEvent(String action, Object o) {
        super.onMsgEvent(action, o);
        // The payload is cast to a type chosen by the action string. A wrong payload type, or a
        // null task id, ends in this catch, and the message is dropped.
        try {
            if ("action_socket_choice_chart_topic_info".equals(action)) {
                //选择题题目基础信息
                SynTransferDataBean bean = (SynTransferDataBean) o;
                if (bean.getTaskId().equals(mTaskId)){
                    receiveSynData(bean);
                }
            } else if ("action_socket_choice_chart_topic_index_or_selection_index".equals(action)) {
                //同步柱状图的索引 或者 同步题目的索引
                SynTransferDataBean bean = (SynTransferDataBean) o;
                if (bean.getTaskId().equals(mTaskId)){
                    receiveSynData(bean);
                }
            }else if( "action_syn_channel_action".equals(action) ){
                //实时笔迹
                List strokeList = (List) o;
                RestoreStrokesManager.getInstance().restoreRealTimeStrokes(strokeList,mHandWritingView);
            }else if( "action_socket_tea_send_geometry_stokes".equals(action)){
                SocketSendStrokeBean socketSendStrokesBean = (SocketSendStrokeBean) o;
                String taskId = socketSendStrokesBean.getTaskId();
                if( mTaskId.equals(taskId)){
                    RestoreStrokesManager.getInstance().restoreGeometryStrokes(mHandWritingView,socketSendStrokesBean.getStrokes());
                }
            }else if ("action_socket_tea_send_one_page_all_info".equals(action)){
                //一页的所有笔迹
                ChannelPageInfoBean pageInfo = (ChannelPageInfoBean) o;
                if ( mTaskId.equals(pageInfo.getTaskId()) ){
                    // Full-page stroke snapshots flagged isIm are ignored; all others replace the
                    // canvas strokes through restoreTotalStrokes.
                    if(!pageInfo.isIm()){
                        try {
                            RestoreStrokesManager.getInstance().restoreTotalStrokes(mHandWritingView,((ChannelPageInfoBean) o).getS());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void receiveSynData(SynTransferDataBean bean) {
        // Codes 2 and 6 carry full state, 3 rebuilds the topic strip and chart, 4 switches topic,
        // and 5 selects a chart bar with its student names. Any other code is ignored.
        switch (bean.getCode()) {
            // With no break, code 2 scrolls the name grid to index and offset and then also runs
            // setData. setData can scroll again, this time to bean.getPosition(), when the name
            // list is not empty.
            case 2:
                int index1 = bean.getIndex();
                XHLog.d("123","学生端同步中收到的索引: " + index1);
                smoothMoveToPosition(mStudentNameRv,index1,bean.getOffset());
            case 6:
                setData(bean);
                break;
            // Only the strip and chart bars are rebuilt; the strip's highlight returns to the
            // adapter default, and the names stay as they were.
            case 3:
                showData(bean.getTopicNum());
                initChart(bean.getChoiceEntityList());
                break;
            case 4:
                int index = bean.getIndex();
                List<SelectionEntity> choiceEntityList = bean.getChoiceEntityList();
                setTopicIndex(index);
                initChart(choiceEntityList);
                showStuName(null); //切换题目时 清空mStudentNameRv
                break;
            case 5:
                // The bar index highlights a chart column, and the list replaces the names shown
                // under the chart.
                int choiceChartSelectionIndex = bean.getChoiceChartSelectionIndex();
                List<String> stuNameList1 = bean.getStuNameList();
                setSelectedChart(choiceChartSelectionIndex);
                showStuName(stuNameList1);
                break;
        }
    }

    /**
     * Example: topic = 4 gives [1,2,3,4] in one horizontal row; topic = 12 gives a 10-column grid
     * with 10 numbers on the first row and 2 on the second. A count of 0 or less leaves the strip
     * empty.
     */
    public void showData(int topic) {
        mList.clear();
        for (int i = 0; i < topic; i++) {
            mList.add(i + 1);
        }
        if(mList != null && mList.size() <=MAX_COUNT){
            mTopicIndexRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }else{
            mTopicIndexRv.setLayoutManager(new GridLayoutManager(getContext(), MAX_COUNT));
        }
        // A new adapter is created on each call, so the highlighted topic resets to its default
        // until setTopicIndex is called again.
        mTopicIndexAdapter = new TopicIndexAdapter(null);
        mTopicIndexRv.setAdapter(mTopicIndexAdapter);
        mTopicIndexAdapter.setNewData(mList);
    }


    private void initChart(List<SelectionEntity> choiceEntityList) {
        mHistoGram.setEntity(choiceEntityList);
    }

    public void setTopicIndex(int index) {
        // Before the first showData there is no strip adapter, so a topic index that arrives early
        // is dropped.
        if (mTopicIndexAdapter != null) {
            mTopicIndexAdapter.setSelectedIndex(index);
        }
    }

    public void showStuName(List<String> stuNameList) {
        if (mStudentAdapter != null) {
            mStudentAdapter.setNewData(stuNameList);
        }
    }

    public void setSelectedChart(int index) {
        mHistoGram.setSelectedIndex(index);
    }

    /**
     * Places the given adapter position offset pixels from the list's start through
     * scrollToPositionWithOffset. The cast needs the grid manager set in initView.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position,int offset) {
        GridLayoutManager layoutManager = ((GridLayoutManager) mRecyclerView.getLayoutManager());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.scrollToPositionWithOffset(position,offset);
    }



    public class TopicIndexAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        /**
         * Compared with the displayed 1-based topic number, not the list position. The default of
         * 1 highlights the first topic, and an incoming index of 0 highlights none.
         */
        private int selectedIndex = 1;

        public TopicIndexAdapter(@Nullable List<Integer> data) {
            super(R.layout.choice_chart_topic_adapter_item_layout, data);
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            // Rebinds every item so that only the topic matching the new value stays selected.
            this.notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            TextView mTopicIndexTv = helper.getView(R.id.choice_chart_index_item_tv);
            mTopicIndexTv.setClickable(false);
            String index = String.valueOf(item);
            helper.setText(R.id.choice_chart_index_item_tv, index);
            // The Integer item is unboxed for the comparison; items come from showData and are
            // never null.
            if (selectedIndex == item) {
                mTopicIndexTv.setSelected(true);
            } else {
                mTopicIndexTv.setSelected(false);
            }
        }
    }


    /**
     * Applies a full snapshot. showData must run before setTopicIndex, because it replaces the
     * strip adapter and would discard an earlier selection.
     */
    private void setData(SynTransferDataBean bean) {

        //题目数量
        int topic = bean.getTopicNum();
        showData(topic);
        //图表
        initChart(bean.getChoiceEntityList());
        //题目索引
        setTopicIndex(bean.getIndex());
        List<String> stuNameList = bean.getStuNameList();
        //图表选择索引
        setSelectedChart(bean.getChoiceChartSelectionIndex());
        // An empty or missing name list leaves the previous names and scroll position untouched
        // rather than clearing them.
        if (!Utils.isListEmpty(stuNameList)) {
            showStuName(stuNameList);
            int position = bean.getPosition();
            smoothMoveToPosition(mStudentNameRv,position,bean.getOffset());
        }

    }

}
