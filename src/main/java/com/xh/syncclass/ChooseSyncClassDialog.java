/*
 * Fixed-size dialog, centred on screen, that lists the sync classrooms held by a helper singleton,
 * with each row rendered by ChooseClassroomAdapter. The list is filled once in initView. The
 * dialog dismisses itself when a "close_choose_sync_classroom" message arrives through onMsgEvent.
 */
package com.xh.syncclass;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.business_module.R;
import com.xh.business_module.desktophelper.ClassRoomGetSyncClassroomHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.Utils;

public class ChooseSyncClassDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recycleList;
    private ChooseClassroomAdapter phraseListAdapter;

    @Override
    protected int getRootViewLayout() {
        return R.layout.choose_sync_classroom_layout;
    }


    @Override
    protected void initView() {
        // A 1.5-sized, semi-transparent grey divider, with no rows skipped at either end,
        // separates the classroom rows.
        RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider.Builder(getActivity())
                .setOrientation(1)
                .setStyle(2)
                .setColor(Color.parseColor("#80D8D8D8"))
                .setStartSkipCount(0)

                .setEndSkipCount(0)
                .setSize(1.5f)
                .build();

        recycleList = (RecyclerView) generateFindViewById(R.id.recycleList);
        linearLayoutManager=new LinearLayoutManager(getContext());
        phraseListAdapter =new ChooseClassroomAdapter();
        recycleList.setAdapter(phraseListAdapter);
        // The adapter is set before the layout manager; both must be set before the list can lay
        // out rows.
        recycleList.setLayoutManager(linearLayoutManager);
        recycleList.addItemDecoration(recyclerViewDivider);
        // Rows come from whatever list the helper holds at the moment the view is built.
        phraseListAdapter.setNewData(ClassRoomGetSyncClassroomHelper.getInstance().getSyncClassroomLists());
    }

    @Override
    protected boolean getOnCancelEnable() {
        return false;
    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_320);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_260);

    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }


    @Override
    protected int getDialogGravity() {
        // 17 is Gravity.CENTER, the value of CENTER_VERTICAL combined with CENTER_HORIZONTAL.
        return 17;
    }

    @Override
    protected void netWorkChange(boolean connected, int netWorkStyle) {
    }

    @Override
    public void onClick(View view) {
        // The switch has only a default branch, so clicks routed here do nothing.
        switch (view.getId()) {
            default:break;
        }
    }

    @Override
    public void onMsgEvent(String action, Object content) {
        super.onMsgEvent(action, content);
        // action must not be null, because equals is called on it. dismissAllowingStateLoss lets
        // the dialog close even after the activity has saved its state.
        if (action.equals("close_choose_sync_classroom")) {
            dismissAllowingStateLoss();
        }
    }

}
