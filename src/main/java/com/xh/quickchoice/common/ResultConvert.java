/*
 * Builds the closing statistics of a quick-choice session as a flat list of multi-type items, then
 * sizes and formats parts of it. getMultiItemEntities decodes the packed correct-answer long with
 * SelectorAnswerBitContent and adds one answer row per question. For each score group it adds a
 * score header followed by name rows of two names each. getHeight adds fixed dp heights for each
 * item type in such a list and caps the total. The remaining methods format a duration as mm:ss
 * and enlarge the last character of a score text.
 */
package com.xh.quickchoice.common;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.common.base.XHApplication;
import com.xh.common.util.Utils;
import com.xh.quickchoice.common.bean.PackingResultBean;
import com.xh.quickchoice.common.bean.QuickChoiceCloseBean;
import com.xh.quickchoice.common.bean.ScoreStuBean;
import com.xh.view.util.DisplayUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 基于MultiItemEntity 的统计信息构造一个List<MultiItemEntity>
 */

public class ResultConvert {
    public static List<MultiItemEntity> getMultiItemEntities(QuickChoiceCloseBean closeBean) {
        LogUtils.e("cb", "正常关闭，显示统计信息！");
        List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
        //1、获取正确答案List<List<Integer>>
        long answers = closeBean.getAnswers();
        int startIndex = closeBean.getStartIndex();
        LogUtils.e("cb", "startIndex:" + startIndex);
        //2、填充答案统计信息
        List<List<Integer>> answersStatics = closeBean.getAnswerStatistics();
        // With no per-question statistics no answer rows are added at all, but the score section
        // below is still built.
        if (!Utils.isListEmpty(answersStatics)) {
            List<List<Integer>> rightAnswer = null;
            // An answers value of 0 leaves rightAnswer null, so no row gets a correct answer.
            if (answers != 0L)//简答没有正确答案
                rightAnswer = SelectorAnswerBitContent.getAnswerList(answers);
            int size = answersStatics.size();
            for (int i = 0; i < size; i++) {
                PackingResultBean.AnswerBean answerBean = new PackingResultBean.AnswerBean();
                // Numbering starts at startIndex and rises by one per row; startIndex 3 with three
                // questions gives "3.", "4.", "5.".
                if (i == 0)
                    answerBean.setQuestionNum(startIndex + ".");
                else {
                    answerBean.setQuestionNum((++startIndex) + ".");
                    LogUtils.e("cb", "startIndex++:" + startIndex);
                }
                // Correct answers are attached only when the decoded question count equals the
                // statistics count; otherwise every row goes without one.
                if (rightAnswer != null && rightAnswer.size() == size) {
                    LogUtils.e("cb", "answerList:" + rightAnswer.toString() + "size:" + size);
                    answerBean.setRightAnswer(rightAnswer.get(i));
                }

                answerBean.setSelectCount(answersStatics.get(i));
                multiItemEntityList.add(answerBean);
            }
        }
        //3.填充分数及姓名信息。
        List<ScoreStuBean> scoreList = closeBean.getScoreList();
        if (!Utils.isListEmpty(scoreList)) {
            int size = scoreList.size();
            List<PackingResultBean.BestStuBean.StuBean> bestStu = closeBean.getBestStu();
            for (int i = 0; i < size; i++) {
                ScoreStuBean stuBean = scoreList.get(i);
                PackingResultBean.BestStuBean bestStuBean = new PackingResultBean.BestStuBean();
                bestStuBean.sort = stuBean.getScore() + "分";
                // Only the first score group receives the bestStu list; later groups are created
                // without one.
                if (i == 0)
                    bestStuBean.setStuBeans(bestStu);
                multiItemEntityList.add(bestStuBean);
                List<String> nameList = stuBean.getNames();
                // A group with no names still gets its score header but no name rows.
                if (Utils.isListEmpty(nameList)) continue;
                int length = nameList.size();
                PackingResultBean.ScoreDetail scoreDetail = null;
                // Names are paired into rows: an even position opens a new ScoreDetail and the
                // following odd position fills and adds it. For example, [a, b, c] gives rows (a,
                // b) and (c).
                for (int j = 0; j < length; j++) {
                    String nameStr = nameList.get(j);
                    int remainder = j % 2;
                    if (remainder == 0) {
                        scoreDetail = new PackingResultBean.ScoreDetail();
                        scoreDetail.setFirstName(nameStr);
                    } else if (remainder == 1) {
                        scoreDetail.setSecondName(nameStr);
                        multiItemEntityList.add(scoreDetail);
                        scoreDetail = null;
                    }
                }
                // With an odd name count the last ScoreDetail holds only a first name and has not
                // been added yet, so it is added here.
                if (nameList.size() % 2 == 1 && scoreDetail != null) {
                    multiItemEntityList.add(scoreDetail);
                }
            }
        }
        return multiItemEntityList;
    }

    /**
     * 毫秒数转化为分钟、秒
     *
     * @param millisecond 毫秒
     * @return 分钟：秒
     */
    public static String millisecondToMinSecond(long millisecond) {
        // 计算差多少天
        long day = millisecond / (24 * 60 * 60 * 1000);
        // Days and hours are subtracted and never printed, so the result shows only minutes and
        // seconds within the hour. For example, 3,725,000 ms (1 h 2 min 5 s) gives "02:05".
        millisecond = millisecond - day * (24 * 60 * 60 * 1000);
        // 计算差多少小时
        long hour = millisecond / (60 * 60 * 1000);
        millisecond = millisecond - hour * (60 * 60 * 1000);
        // 计算差多少分钟
        long min = millisecond / (60 * 1000);
        millisecond = millisecond - min * (60 * 1000);
        // 计算差多少秒
        long sec = millisecond / 1000;

        StringBuilder builder = new StringBuilder();
        builder.append("");
        // Values under 10 get a leading "0", and min is always below 60 here, so both fields are
        // two digits.
        builder.append(min < 10 ? "0" + min : min);
        builder.append(":");
        builder.append(sec < 10 ? "0" + sec : sec);

        return builder.toString();
    }

    /**
     * Sets the text size of only the final character of currentScore to 16 dp, leaving the rest at
     * the view's own size; the span covers the range from length - 1 to length.
     */
    public static SpannableString getResultScore(String currentScore) {
        SpannableString spannableString = new SpannableString(currentScore);
        spannableString.setSpan(new AbsoluteSizeSpan(
                        DisplayUtil.dp2px(XHApplication.getXhBaseApplication(), 16)),
                currentScore.length() - 1, currentScore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Starts from 94 dp and adds per item: type 3 adds 28 + 30 dp, type 2 adds 128 dp when it has
     * a student list and 88 dp otherwise, and type 4 adds 40 dp. The total is capped at 498 dp and
     * returned in pixels. Example: two type-3 items and one type-2 item with students give 94 + 58
     * + 58 + 128 = 338 dp.
     */
    public static int getHeight(Context context, List<MultiItemEntity> data) {
        int max;
        max = DisplayUtil.dp2px(context, 94);
        int itemDescrip = DisplayUtil.dp2px(context, 30);
        int textUnit = DisplayUtil.dp2px(context, 12);
        int a4D = DisplayUtil.dp2px(context, 498);
        int answerHeight = DisplayUtil.dp2px(context, 28);
        int singleStudentMaxVolume = DisplayUtil.dp2px(context, 128);
        int multipleExamSituationHeight = DisplayUtil.dp2px(context, 88);
        int  splitHeight = DisplayUtil.dp2px(context, 40);

        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity entity = data.get(i);
            int itemType = entity.getItemType();
            // Item types other than 2, 3 and 4 add no height; case 4 is last, so it needs no
            // break.
            switch (itemType) {
                // 答案
                case 3:
                    max = max + answerHeight + itemDescrip;
                    break;
                // 分数
                case 2:
                    PackingResultBean.BestStuBean bestStuBean = (PackingResultBean.BestStuBean) entity;
                    if (bestStuBean.getStuBeans() != null) {
                        max = max + singleStudentMaxVolume;
                    } else {
                        max = max + multipleExamSituationHeight;
                    }
                    break;
                // 分隔
                case 4:
                    max = max + splitHeight;
            }
        }
        LogUtils.e("cb", "max:" + max);
        if (max > a4D) {
            max = a4D;
        }
        LogUtils.e("cb", "maxbefore:" + max);
        return max;
    }
}
