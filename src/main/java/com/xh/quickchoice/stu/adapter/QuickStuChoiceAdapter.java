/*
 * Student-side answer-sheet adapter built on QuickChoiceAdapter, keeping per-question choice
 * items, a mode (1 while answering, 3 once stopped) and rank info, and redrawing through
 * notifyDataSetChanged. Teacher events arrive through addSubject/removeSubject,
 * stopAnswer/continueAnswer, teaSetAnswer and refreshAll. A student's tap in setChoice toggles a
 * choice, stores the selection bit content on disk under "quick_choice_" + quickId and notifies
 * onAnswerChangeListener. isComplete switches choice labels to per-option counts in some classroom
 * configurations.
 */
package com.xh.quickchoice.stu.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.quick_choice_module.R;
import com.xh.quickchoice.common.SelectorAnswerBitContent;
import com.xh.quickchoice.common.adapter.QuickChoiceAdapter;
import com.xh.quickchoice.common.bean.RefreshInfo;
import com.xh.quickchoice.common.bean.ScoreStuBean;
import com.xh.quickchoice.common.bean.SubjectItem;

import java.util.List;

/**
 * 快问快答的答案页面
 */
public class QuickStuChoiceAdapter extends QuickChoiceAdapter {

    /**
     * 问题id
     */
    protected String quickId = "";
    /**
     * 是否已经结束 添加人数显示
     */
    private boolean isComplete = false;

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setQuickId(String quickId) {
        this.quickId = quickId;
    }

    /**
     * 开始抢答
     * init 初始化 答案框
     **/
    public void setStuAnswer(long bitContent) {
        setSelectInfo(bitContent);
    }

    /**
     * 停止抢答 设置 正确答案
     **/
    public void setRightAnswer(long bitContent) {
        // 0 means no answer is set; the current answer marks and the list stay as they are.
        if (bitContent == 0) {
            return;
        }
        List<List<Integer>> rightList = SelectorAnswerBitContent.getAnswerList(bitContent);

        List<SubjectItem> data = getSubjectItems();

        // The loop indexes both lists by i, so mismatched counts are skipped rather than partly
        // applied.
        if (rightList.size() != data.size()) {
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            // 清空全部答案
            for (int k = 0; k < data.get(i).getChoiceItems().size(); k++) {
                // Clearing first drops answer marks left by an earlier call.
                data.get(i).getChoiceItems().get(k).setAnswer(false);
            }

            // 设置答案
            for (int j = 0; j < rightList.get(i).size(); j++) {
                // Each value is an index into that subject's choice items; a value past the item
                // count throws IndexOutOfBoundsException.
                data.get(i).getChoiceItems().get(rightList.get(i).get(j)).setAnswer(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 老师增加题数
     */
    public void addSubject(String size) {
        // Needs at least one subject; size is a decimal string, and Integer.valueOf throws
        // NumberFormatException otherwise.
        List<SubjectItem> data = getSubjectItems();
        int num = data.get(data.size() - 1).getIndex();
        int newNum = Integer.valueOf(size);
        // 服务器过来的不是更大的题目数量，不更新
        if (newNum <= num) {
            return;
        }

        /** 追加 questionNum-0:4  index-0:3 */
        addData(newSubject(newNum));
        getRecyclerView().scrollToPosition(getData().size() - 1);

    }

    /**
     * 删除 一个题目
     */
    public void removeSubject(String num) {
        if (getData().isEmpty()) {
            return;
        }
        List<SubjectItem> data = getSubjectItems();
        SubjectItem subjectItem = data.get(data.size() - 1);
        int delNum = Integer.valueOf(num);
        // 当前最大的题目数量 和需要删除的相同
        if (subjectItem.getIndex() == delNum) {
            remove(data.size() - 1);
        } else if (subjectItem.getIndex() > delNum) {
            /** 考虑 服务器那边的题目数量：多学生同时老师发送、多次通知时出现乱序的情况 */
        }
    }


    /**
     * 停止抢答
     *
     * @param isRefresh 是否刷新
     */
    public void stopAnswer(boolean isRefresh) {
        // 修改状态
        setMode(3);
        // Mode 3 makes setChoice drop click listeners and grey out unselected choices; callers
        // passing true must redraw the list themselves.
        if (!isRefresh) {
            /** note:刷新 */
            notifyDataSetChanged();
        }
    }

    /**
     * 开始抢答
     *
     * @param isRefresh 是否刷新
     */
    public void continueAnswer(boolean isRefresh) {
        // 修改状态
        setMode(1);
        if (!isRefresh) {
            /** note:刷新 */
            notifyDataSetChanged();
        }
    }

    /**
     * 扩展处理学生相关内容
     * 对设置选项的 显示内容进行处理
     *
     * @param content 选项ABCD
     */
    @Override
    protected void setChoice(final String content, final TextView textView, final SubjectItem.ChoiceItem item) {

        // In auto-class and formal one-to-one or class configs, choices are disabled once
        // isComplete is set.
        if (StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne() || StudentClassRoomConfig.getInstance().isFormalToClass()) {
            textView.setEnabled(!isComplete);
        }

        boolean seatsEnablle = StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne() || StudentClassRoomConfig.getInstance().isFormalToClass();
        if (isComplete && seatsEnablle) {
            // Shows the option's count instead of its letter, for example "7" instead of "B".
            textView.setText(item.getCount() + "");
        } else {
            textView.setText(content);
        }

        // 设置选中状态的背景选样
        if (item.isSelected()) {
            textView.setBackgroundResource(R.drawable.quick_choice_circle_bg);
        } else {
            // Resource 0 removes the background, which recycled views need after showing a
            // selected circle.
            textView.setBackgroundResource(0);
        }

        // 设置文字的样
        if (mode != 3) {
            setTvWhite(textView);

            // 添加answer change接口
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole list is redrawn, then getBitContent is saved so restoreSelectInfo
                    // can bring the choice back.
                    item.setSelected(!item.isSelected());
                    notifyDataSetChanged();
                    // 修改了选项答案进行一次存储
                    saveSelectInfo(quickId);

                    if (onAnswerChangeListener != null) {
                        onAnswerChangeListener.onClick(v);
                    }
                }
            });
        } else {
            // 停止抢答之后 取消点击事件
            textView.setOnClickListener(null);
            // 设置正误
            if (!item.isSelected()) {
                // After stopping, unselected choices turn grey and selected ones stay white.
                setTvGray(textView);
            } else {
                setTvWhite(textView);
            }
        }

        // 答案
        if (item.isAnswer()) {
            // This runs last, so green for a correct answer overrides both the white and the grey
            // style.
            setTvGreen(textView);
        }
    }


    /**
     * 刷新本页面的全部数据，（老师停、老师开始、老师重置）
     *
     * @param refreshInfo 传递过来的数据
     */
    public void refreshAll(RefreshInfo refreshInfo) {
        // Status 0 sets mode 1 and any other status sets mode 3. The subject list is replaced
        // between the base class's saveBitContent and restoreBitContent calls.
        saveBitContent();
        // 重置状态
        if (refreshInfo.getStatus() == 0) {
            // 0开始答题  正常显示
            setMode(1);
        } else {
            // 停止答题 全灰、隐藏选中 展示人数
            setMode(3);
        }

        // 重置答案框
        // 根据数量刷新题目
        setNewData(initSubjectData(refreshInfo.getTotalQuestionNum() + 1, refreshInfo.getQuestionNum()));

        // 正确答案
        setRightAnswer(refreshInfo.getRigntAnswer());

        // 人数统计结果 如果有则更新
        if (!Utils.isListEmpty(refreshInfo.getOptionSelectLists())) {
            // Counts are applied only when the server sends a non-empty list; otherwise the newly
            // built items keep their default counts.
            upSelectCount(refreshInfo.getOptionSelectLists());
        }

        // 排名设置
        if (!Utils.isListEmpty(refreshInfo.getScoreWithStudentsNames())) {
            // 用新的答案刷新 排名
            setRankInfo(refreshInfo.getScoreWithStudentsNames().get(0));
        }

        restoreBitContent();
    }

    /**
     * 老师设置了答案，同步左侧的答案
     *
     * @param answer
     */
    public void teaSetAnswer(String answer) {
        // Mode 3 is set first so the redraw inside setRightAnswer shows stopped styling; with "0"
        // no redraw happens, and a non-numeric string throws NumberFormatException.
        setMode(3);
        setRightAnswer(Long.valueOf(answer));
    }

    /**
     * 设置排名 🔺,学生接口返回
     *
     * @param str the str
     */
    public void setRankInfo(String str) {
        ScoreStuBean bean = GsonUtil.fromJson(ScoreStuBean.class, str);
        // A string that fails to parse leaves the current ranking untouched.
        if (bean == null) {
            return;
        }
        setRankInfo(bean);
    }

    /**
     * Sets rank info. 将传递过来的Bean插入排名
     *
     * @param scoreStuBean the bean
     */
    public void setRankInfo(ScoreStuBean scoreStuBean) {
        // Clears before adding, so only the given bean remains as rank info.
        clearRankInfo();
        addRankInfo(scoreStuBean);
        notifyDataSetChanged();
    }

    /**
     * 保存当前的选择状态到客户端磁盘
     **/
    public void saveSelectInfo(String id) {
        // Stores the bit content as a decimal string; restoreSelectInfo must be called with the
        // same id to read it back.
        DiskLruCacheHelper.getInstance().put("quick_choice_" + id, "" + getBitContent());
    }

    /**
     * Delete select info.
     *
     * @param id the id
     *           void 清理掉选择信息
     */
    public void deleteSelectInfo(String id) {
        DiskLruCacheHelper.getInstance().remove("quick_choice_" + id);
    }

    /**
     * 恢复客户端选择框状态,保存在本地
     *
     * @param id the id
     * @return boolean
     */
    public boolean restoreSelectInfo(String id) {
        String result = DiskLruCacheHelper.getInstance().getAsString("quick_choice_" + id);
        // A missing or empty entry returns false and leaves the selection as it is.
        if (TextUtils.isEmpty(result)) {
            return false;
        }

        // Long.valueOf parses the string written by saveSelectInfo.
        setSelectInfo(Long.valueOf(result));
        notifyDataSetChanged();

        return true;
    }

    /**
     * 公开的添加 数据改变 监听回调的接口
     */
    private View.OnClickListener onAnswerChangeListener;

    public void setOnAnswerChangeListener(View.OnClickListener onAnswerChangeListener) {
        // Only one listener is held; setting another replaces it.
        this.onAnswerChangeListener = onAnswerChangeListener;
    }

    public void removeOnAnswerChangeListener() {
        this.onAnswerChangeListener = null;
    }

    /**
     * 增加答案的小圆圈
     *
     * @param resultList
     */
    public void upSelectCount(List<List<Integer>> resultList) {
        List<SubjectItem> subjects = getSubjectItems();
        // Needs exactly one count list per subject; otherwise nothing is updated.
        if (resultList == null || resultList.size() != subjects.size()) {
            return;
        }

        for (int i = 0; i < subjects.size(); i++) {
            SubjectItem subjectItem = subjects.get(i);
            List<Integer> itemResultList = resultList.get(i);
            for (int n = 0; n < subjectItem.getChoiceItems().size(); n++) {
                // Each count list needs at least as many entries as the subject has choices.
                // Example: four choices with [3, 0, 5, 1] give A=3, B=0, C=5, D=1.
                int num = itemResultList.get(n);
                subjectItem.getChoiceItems().get(n).setCount(num);
            }
        }

        notifyDataSetChanged();
    }
}
