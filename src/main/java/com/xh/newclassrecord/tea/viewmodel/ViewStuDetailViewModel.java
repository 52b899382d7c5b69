/*
 * Drives the teacher's page-through of students' answer details. It holds the list of records, the
 * current index and the current record, and asks TeaViewStuDetailModel for the current record's
 * detail. Results come back through the four model callback interfaces it implements and are
 * passed on to an OnDetailInfoListener. The last loaded detail is cached in data, but only while a
 * listener is set, so setOnDetailInfoListener should come before getStuDetail. The class also
 * handles scoring, correction, publishing, and loading remark and correction strokes for a
 * HandWritingView. destroy drops the listener, after which detail, stroke and correction results
 * are ignored.
 */
package com.xh.newclassrecord.tea.viewmodel;

import android.text.TextUtils;

import com.xh.classrecord.common.manager.StrokesUtil;
import com.xh.classrecord.tea.bean.TeaCorrectBean;
import com.xh.classrecord_module.R;
import com.xh.common.helper.HandWritingViewHelperUtil;
import com.xh.common.log.Log;
import com.xh.common.util.ToastUtils;
import com.xh.newclassrecord.common.bean.ClassRecordDetailBean;
import com.xh.newclassrecord.tea.bean.ClassRecordBean;
import com.xh.newclassrecord.tea.model.TeaViewStuDetailModel;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;

public class ViewStuDetailViewModel implements TeaViewStuDetailModel.ClassrecordDetailCallBack, TeaViewStuDetailModel.ScoreCallBack, TeaViewStuDetailModel.CorrectCallBack, TeaViewStuDetailModel.PublicSingleCallBack {
    private static String TAG = "ViewStuDetailViewModel";
    //学生列表里的数据
    List<ClassRecordBean.ClassRecordListBean> list;
    //当前学生的答案
    ClassRecordBean.ClassRecordListBean currentDetail;
    //记录当前页面索引
    private int index = 0;
    String taskId;
    OnDetailInfoListener mOnDetailInfoListener;
    //当前学生答案详情
    ClassRecordDetailBean.Data data;

    /**
     * The first record becomes current; when datas is null, currentDetail stays null.
     */
    public ViewStuDetailViewModel(List<ClassRecordBean.ClassRecordListBean> datas, String taskId) {
        this.list = datas;
        if (datas != null)
            currentDetail = datas.get(0);
        this.taskId = taskId;
    }

    //获取学生答题详情
    public void getStuDetail() {
        // The current index is sent with the request, so a failure hands the same index back to
        // detailFail.
        TeaViewStuDetailModel.getStuDetail(taskId, (int) currentDetail.getStuId(),
                currentDetail.getDesktopId(), currentDetail.getEventId(), index, this);
    }

    /**
     * 切换答案
     *
     * @param isNext
     */
    public void changeStudentAnswer(boolean isNext) {
        // The previous index is sent with the new request, so that detailFail can move the page
        // back if loading fails.
        int oldIndex = index;
        if (isNext) {
            // At either end a toast is shown and nothing is requested; for example, with 3 records
            // and index 2, "next" stays on page 3.
            if (index + 1 < list.size()) {
                index++;
            } else {

                ToastUtils.showShort("已经是最后一页");
                return;
            }

        } else {
            if (index - 1 >= 0) {
                index--;
            } else {

                ToastUtils.showShort("已经是第一页");
                return;
            }

        }
        // The current record moves before the response arrives, so score, correct and publish act
        // on the new student straight away.
        currentDetail = list.get(index);
        Log.d(TAG, "index: " + index + "list:" + list.toString());
        TeaViewStuDetailModel.getStuDetail(taskId, (int) list.get(index).getStuId(),
                list.get(index).getDesktopId(), list.get(index).getEventId(), oldIndex, this);

    }

    public void setOnDetailInfoListener(OnDetailInfoListener onDetailInfoListener) {
        this.mOnDetailInfoListener = onDetailInfoListener;
    }

    /**
     * Maps scores 0 to 10 to their drawables; any other score gives 0.
     */
    public int getRes(int score) {
        int res = 0;
        switch (score) {
            case 0:
                res = R.drawable.ic_score0;
                break;
            case 1:
                res = R.drawable.ic_score1;
                break;
            case 2:
                res = R.drawable.ic_score2;
                break;
            case 3:
                res = R.drawable.ic_score3;
                break;
            case 4:
                res = R.drawable.ic_score4;
                break;
            case 5:
                res = R.drawable.ic_score5;
                break;
            case 6:
                res = R.drawable.ic_score6;
                break;
            case 7:
                res = R.drawable.ic_score7;
                break;
            case 8:
                res = R.drawable.ic_score8;
                break;
            case 9:
                res = R.drawable.ic_score9;
                break;
            case 10:
                res = R.drawable.ic_score10;
                break;
        }
        return res;
    }

    @Override
    public void detailSuccess(ClassRecordDetailBean.Data data) {
        // The page callback gets the total and a 1-based page, so index 0 in a list of 5 reports
        // (5, 1).
        if (mOnDetailInfoListener != null) {
            this.data = data;
            mOnDetailInfoListener.detailSuccess(data);
            //更新当前页数
            mOnDetailInfoListener.onCurrentPage(list.size(), index + 1);

        }
    }

    @Override
    public void detailFail(int index, int code, String cause) {
        if (mOnDetailInfoListener != null) {
            this.index = index;
            mOnDetailInfoListener.detailFail();
            currentDetail = list.get(index);

        }
    }

    public void recoveryNote(int stuId, String stuRemark, HandWritingView handWritingView) {
        // Only remarks beginning with "http" are loaded; a load failure is ignored.
        if (stuRemark == null || !stuRemark.startsWith("http")) return;
        StrokesUtil.loadStrokes(stuRemark, String.valueOf(stuId), new StrokesUtil.LoadStrokesCallBack() {
            @Override
            public void loadStrokesSuccess(String s) {
                if (mOnDetailInfoListener != null) {
                    mOnDetailInfoListener.loadStrokeSuccess(s, handWritingView);
                }


            }

            @Override
            public void loadStrokesFail(String msg) {

            }
        });
    }

    /**
     * 生成笔迹
     *
     * @param stuRemark
     * @param stuCorrect
     * @param stuId
     * @param handWritingView
     */
    public void generateStrokes(String stuRemark, String stuCorrect, int stuId, HandWritingView handWritingView) {
        // Without a correction only the remark strokes are loaded; otherwise both are loaded and
        // merged, remark first and correction second.
        if (TextUtils.isEmpty(stuCorrect)) {
            recoveryNote(stuId, stuRemark, handWritingView);
        } else {
            List<String> stroke = new ArrayList<>();
            stroke.add(stuRemark);
            stroke.add(stuCorrect);
            StrokesUtil.loadStrokesList(stroke, new ArrayList<>(), String.valueOf(stuId), new StrokesUtil.LoadStrokesListCallBack() {
                @Override
                public void loadStrokesSuccess(List<String> data) {
                    // The results are read back in the order requested: element 0 is the remark
                    // and element 1 the correction.
                    String[] pathStrings = new String[]{data.get(0), data.get(1)};
                    String mergeStrokes = HandWritingViewHelperUtil.mergeStrokes(pathStrings);
                    if (mOnDetailInfoListener != null) {
                        mOnDetailInfoListener.loadStrokeSuccess(mergeStrokes, handWritingView);
                    }

                }

                @Override
                public void loadStrokesFail(String msg) {

                }
            });
        }

    }

    /**
     * 获取当前分数，未打分时返回-1
     *
     * @return
     */
    public int getCurrentScore() {
        // Returns the score only when the detail is marked as checked, so an unchecked detail also
        // gives -1.
        if (data != null) {
            if (data.isChecked())
                return data.getScore();
        }
        return -1;

    }

    /**
     * 是否公开
     *
     * @return
     */
    public boolean isPublic() {
        if (data != null)
            return data.isPublicFlag();
        return false;
    }

    /**
     * 老师打分
     *
     * @param list
     */
    public void score(List<TeaCorrectBean> list) {
        // The stored detail changes only when scoreSuccess comes back.
        TeaViewStuDetailModel.teacherScore(list, (int) currentDetail.getStuId(),
                taskId, currentDetail.getDesktopId(),
                currentDetail.getEventId(), this);
    }

    @Override
    public void scoreSuccess(int score) {
        if (data != null) {
            // Updating the cached detail lets getCurrentScore return the new score without
            // reloading.
            data.setChecked(true);
            data.setScore(score);
        }
    }

    @Override
    public void scoreFail(int code, String cause) {
        ToastUtils.showShort("打分失败");
    }

    /**
     * 订正
     *
     * @param correctJs
     */
    public void correct(String correctJs) {
        // Passes null for isBack, so correctSuccess does not change page.
        TeaViewStuDetailModel.saveCorrect(new TeaCorrectBean(
                (int) currentDetail.getStuId(), currentDetail.getEventId()
                , "", correctJs), taskId, currentDetail.getDesktopId(), this, null);

    }

    @Override
    public void correctSuccess(Boolean isBack) {

        if (mOnDetailInfoListener != null) {
            mOnDetailInfoListener.correctSuccess();
            // A non-null isBack is used as changeStudentAnswer's isNext, so true moves to the next
            // student and false to the previous one, and this only happens while a listener is
            // set.
            if (isBack != null)
                changeStudentAnswer(isBack);
        }
    }

    @Override
    public void correctFail(int code, String cause) {

    }

    /**
     * 公开单个记录
     */
    public void publicSingleRecord(boolean isPublic) {
        // Uses the record's own task id, not the taskId field given to the constructor.
        TeaViewStuDetailModel.teacherPublicSingleRecord((int) currentDetail.getStuId()
                , currentDetail.getDesktopId(), currentDetail.getTaskId(),
                currentDetail.getEventId(), isPublic, this);
    }

    @Override
    public void publicSingleSuccess(boolean isPublic) {
        // Keeps the cached flag in step, so isPublic reflects the change without reloading.
        data.setPublicFlag(isPublic);
    }

    @Override
    public void publicSingleFail(int code, String cause) {
        if (mOnDetailInfoListener != null)
            mOnDetailInfoListener.onPublicFail();
    }

    /**
     * @param correctJs
     * @param isBack
     */
    public void correct(String correctJs, Boolean isBack) {
        // Saves the correction and then pages according to isBack, as handled in correctSuccess.
        TeaViewStuDetailModel.saveCorrect(new TeaCorrectBean(
                (int) currentDetail.getStuId(), currentDetail.getEventId()
                , "", correctJs), taskId, currentDetail.getDesktopId(), this, isBack);
    }

    public void destroy() {
        // Later model callbacks check the listener, so clearing it stops them from reaching a view
        // that has gone away.
        mOnDetailInfoListener = null;
    }

    /**
     * Implemented by the screen to show details, loaded strokes, page numbers and failures.
     */
    public interface OnDetailInfoListener {
        void detailSuccess(ClassRecordDetailBean.Data data);

        void detailFail();

        void loadStrokeSuccess(String s, HandWritingView handWritingView);

        void correctSuccess();

        //更新当前页
        void onCurrentPage(int all, int cur);

        void onPublicFail();
    }
}
