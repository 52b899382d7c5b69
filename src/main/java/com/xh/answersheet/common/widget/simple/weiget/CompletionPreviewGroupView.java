/*
 * Shows a list of preview rows built from a PreviewTopicOrderBean: init stores the answer card and
 * student ids, rebuilds the list with an adapter that receives them, and wraps each topic entity
 * in a SingleCompletionPreviewBean.
 */
package com.xh.answersheet.common.widget.simple.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.entity.NewExerciseItemEntity;
import com.xh.answersheet.common.widget.simple.adapter.CompletionPreviewMultiAdapter;
import com.xh.answersheet.common.widget.simple.bean.SingleCompletionPreviewBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.PreviewTopicOrderBean;

import java.util.ArrayList;
import java.util.List;

public class CompletionPreviewGroupView extends ConstraintLayout {

    private static final String TAG = CompletionPreviewGroupView.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private String mAnswerCardId;//答题卡id
    private int mStudentId;//学生id
    private CompletionPreviewMultiAdapter mMultiAnswerAdapter;

    /**
     * Does not build the list; init must be called before the view is used.
     */
    public CompletionPreviewGroupView(Context context) {
        super(context);
    }

    public CompletionPreviewGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs before init, so this adapter gets a null card id and student 0 until init rebuilds
        // it.
        initView(context);
    }

    public CompletionPreviewGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        // Uses the same layout as CompletionAnswerGroupView and looks up the same RecyclerView id.
        inflate.inflate(R.layout.layout_completion_answer_group_view, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view_completion);
        //列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mMultiAnswerAdapter = new CompletionPreviewMultiAdapter(mAnswerCardId, mStudentId, null);
        mRecyclerView.setAdapter(mMultiAnswerAdapter);
    }

    /**
     * Sets the ids before initView so the new adapter is created with them; returns this view.
     */
    public ViewGroup init(String answerCardId, int studentId, PreviewTopicOrderBean previewTopicOrderBean) {
        this.mAnswerCardId = answerCardId;
        this.mStudentId = studentId;
        //获取组件
        initView(getContext());

        // Each entity is cast to NewExerciseItemEntity, so any other MultiItemEntity type throws
        // ClassCastException; a null list leaves the adapter empty.
        List<MultiItemEntity> singleTopicEntities = previewTopicOrderBean.getSingleTopicEntities();
        if (singleTopicEntities != null) {
            List<SingleCompletionPreviewBean> selectPreviewData = new ArrayList<>();
            for (MultiItemEntity singleTopicEntity : singleTopicEntities) {
                NewExerciseItemEntity newExerciseItemEntity = (NewExerciseItemEntity) singleTopicEntity;
                selectPreviewData.add(new SingleCompletionPreviewBean(newExerciseItemEntity));
            }
            mMultiAnswerAdapter.setNewData(selectPreviewData);
        }
        return this;

    }


}
