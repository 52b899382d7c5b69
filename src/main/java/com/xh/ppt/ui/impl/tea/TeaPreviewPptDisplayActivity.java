/*
 * Read-only teacher preview of a PPT task: it reuses the base PPT display, hides the status bar,
 * title and every handwriting layer and tool, and leaves role setup and clicks empty. The timeline
 * and sync calls are still forwarded to the presenter with the teacher flag set.
 */
package com.xh.ppt.ui.impl.tea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xh.ppt.ui.impl.base.BasePptDisplayActivity;

import java.lang.ref.SoftReference;

/**
 * 类描述：老师预览ppt任务
 */
public class TeaPreviewPptDisplayActivity extends BasePptDisplayActivity {

    /**
     * 启动老师预览模式下的ppt
     *
     * @param context 上下文
     * @param cls     要启动的Activity
     * @param bundle  存贮的数据
     */
    public static void launcher(Context context, Class cls, Bundle bundle) {
        // The context is read back through the soft reference both to build the intent and to
        // start it; the bundle travels under the "bundle" extra key.
        SoftReference<Context> softReference = new SoftReference<>(context);
        Intent intent = new Intent(softReference.get(), cls);
        intent.putExtra("bundle", bundle);
        softReference.get().startActivity(intent);
    }

    @Override
    public void initView() {
        // The base views are created first and then hidden, so only the slides remain visible.
        super.initView();
        statusBar.setVisibility(View.INVISIBLE);
        rlTitleLayout.setVisibility(View.GONE);
        handWritingView.setVisibility(View.INVISIBLE);
        handWritingWritingPaperView.setVisibility(View.INVISIBLE);
        handWritingTools.setVisibility(View.INVISIBLE);
    }


    @Override
    public void baseOnClick(View view) {

    }

    @Override
    public void handlingRoleBusiness() {

    }


    @Override
    public void baseSendCurrentTimeLine(int pdfIndex, int step, int path, boolean isCreatePath, long timestamp) {
        presenter.sendCurrentTimeLine(pdfIndex, step, path, isCreatePath, timestamp, isTeacher());
    }

    @Override
    public void baseSendMediaTimeLine(int taskId, int type, int currentTime, int page, long stepNo) {
        presenter.baseSendMediaTimeLine(taskId, type, currentTime, page, stepNo, isTeacher());
    }

    @Override
    public void baseSendSynchronous(String syncOperList) {
        presenter.baseSendSynchronous(syncOperList);
    }

    @Override
    public void onPageChanged(int page) {

    }

    @Override
    public void onPageLoadedOper() {
        presenter.onPageLoadedExecute(isTeacher(),false);
    }

    @Override
    protected void onMyDestroy() {
        // Unlike the teacher screen, base teardown runs first here, then the current page's note
        // cache is saved with false before the presenter is destroyed.
        super.onMyDestroy();
        presenter.saveCurrentPageNoteCache(false);
        presenter.onPresenterDestory();
    }

    @Override
    public boolean isTeacher() {
        return true;
    }
}
