/*
 * Packs the answers to up to ten choice questions into one long and unpacks such longs for marking
 * and statistics. The top 4 bits hold the question count and the low 60 bits hold one 6-bit slot
 * per question. Slot i sits at bits 6i to 6i+5, and bit j in a slot means option j was chosen,
 * with A at bit 0 up to F at bit 5. An instance takes the count in its constructor and is filled
 * through put. The static methods read packed longs, stripping the count with getAnswerBit and
 * shifting 6 bits per question.
 */
package com.xh.quickchoice.common;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

/**
 * description : 选择题统计，初步采用二进制方式，来对学生的做题情况进程统计
 * 业务定义 最多10 题目，最多 6 选项，高4个bit位记录题目个数
 */

public class SelectorAnswerBitContent implements SelectorAnswerContent {
    /**
     * Selects the lowest 6-bit slot, i.e. one question's options.
     */
    private static final long ANSWER_OPTION_MASK = 0x3F; // 0000 0000 0011 1111
    private static final int ANSWER_SHIFT = 60;
    /**
     * Drops the 4 count bits and keeps the 60 answer bits.
     */
    private static final long ANSWER_MASK = 0xFFFFFFFFFFFFFFFL; // 低60 位有效，每题占6位，0 代表未选
    /**
     * Each letter maps to a single bit inside a slot, so one question's options can be combined
     * with OR; a string not in the map is rejected by put.
     */
    private static final Map<String, Long> ANSWER_MAP = Maps.newHashMap();
    private static final int MAX_QUESTION_NUM = 10;

    /**
     * 0000 0000 0000 0000 0000 0000 0000 0001 A
     * 0000 0000 0000 0000 0000 0000 0000 0010 B
     * 0000 0000 0000 0000 0000 0000 0000 0100 C
     * 0000 0000 0000 0000 0000 0000 0000 1000 D
     * 0000 0000 0000 0000 0000 0000 0001 0000 E
     * 0000 0000 0000 0000 0000 0000 0010 0000 F
     */
    static {
        ANSWER_MAP.put("", 0x0L);
        ANSWER_MAP.put("A", 0x1L);
        ANSWER_MAP.put("B", 0x2L);
        ANSWER_MAP.put("C", 0x4L);
        ANSWER_MAP.put("D", 0x8L);
        ANSWER_MAP.put("E", 0x10L);
        ANSWER_MAP.put("F", 0x20L);
    }

    // 高4位为题目个数，低60位为各题选项
    private long content;

    /**
     * Counts above 10 are rejected. The count is shifted into the top 4 bits, so new
     * SelectorAnswerBitContent(3) starts as 0x3000000000000000.
     */
    public SelectorAnswerBitContent(int questionNum) {
        if (questionNum > MAX_QUESTION_NUM) {
            throw new IllegalArgumentException("question max num is :" + MAX_QUESTION_NUM);
        }
        content |= ((long) questionNum << ANSWER_SHIFT);
    }

    /**
     * Example: with a count of 2, put(0, "A", "C") sets slot 0 to 0b000101 and put(1, "B") sets
     * bit 7. That gives content 0x2000000000000085.
     */
    @Override
    public void put(int answerIndex, String... answers) {
        if (answerIndex > MAX_QUESTION_NUM - 1) {
            throw new IllegalArgumentException("answer index over max num : " + MAX_QUESTION_NUM);
        }
        //各选项移到该题所在的位置后相或，支持一题多答
        for (String answer : answers) {
            Long questionAnswer = ANSWER_MAP.get(answer);
            if (questionAnswer == null) {
                throw new IllegalArgumentException("have not this option :" + answer);
            }
            // OR only ever adds bits, so repeated puts for one question accumulate options and no
            // call clears an earlier choice.
            content = content | (questionAnswer << (answerIndex * 6));
        }
    }


    @Override
    public long getContent() {
        return content;
    }

    /**
     * Adds the per-answer counts of matching pairs; the two lists must have equal size or an
     * IllegalArgumentException is thrown.
     */
    public static int getRightNum(List<Long> answers, List<Long> rightAnswer) {
        int studentAnswerNum = answers.size();
        int rightAnswerNum = rightAnswer.size();
        if (studentAnswerNum != rightAnswerNum) {
            throw new IllegalArgumentException("contentList'size  is different with actualAnswerBitList");
        }
        int rightNum = 0;
        for (int i = 0; i < answers.size(); i++) {
            rightNum += getRightNum(answers.get(i), rightAnswer.get(i));
        }
        return rightNum;
    }

    /**
     * The number of questions compared comes from studentAnswer's count bits, and a question
     * counts only if its whole 6-bit slot equals the right answer's. Example: student A+C then B
     * against right A+C then D gives 1.
     */
    public static int getRightNum(long studentAnswer, long rightAnswer) {
        int questionNum = getNum(studentAnswer);
        long answerBitConent = getAnswerBit(studentAnswer);//纯选项内容
        int rightCount = 0;
        for (int i = 0; i < questionNum; i++) {
            // Whole-slot equality means a partly correct multiple choice, such as A alone when A+C
            // is right, scores nothing.
            if ((answerBitConent & ANSWER_OPTION_MASK) == (rightAnswer & ANSWER_OPTION_MASK)) {
                rightCount = rightCount + 1;
            }
            answerBitConent = answerBitConent >> 6;//右移6位 --》 进行下一题的标注
            rightAnswer = rightAnswer >> 6;
        }
        return rightCount;
    }

    /**
     * 解析各题的选项选择情况
     *
     * @param studentAnswer
     * @return list 题目个数。
     * list的一级元素index代表第index+1题
     * list的二级元素index代表选项序号，值为1代表选了该选项，0代表未选
     */
    public static List<List<Integer>> staticsStuAnswers(long studentAnswer, int questionNum) {
        // The questionNum argument sets how many slots are read; the count stored in the top bits
        // is not used here.
        long answerBitContent = getAnswerBit(studentAnswer);//纯选项内容
        List<List<Integer>> staticsAnswers = Lists.newArrayListWithCapacity(questionNum);
        for (int i = 0; i < questionNum; i++) {
            List<Integer> singleAnswers = Lists.newArrayListWithCapacity(6);
            long answerBit = answerBitContent & ANSWER_OPTION_MASK; //低6,作为一题
            String answerStr = Long.toBinaryString(answerBit);
            //Long.toBinaryString()的结果左高右低，反向后下标即为选项序号
            StringBuffer answerBuffer = new StringBuffer(answerStr).reverse();
            for (int j = 0; j < 6; j++) {
                if (answerBuffer.length() - 1 >= j) {
                    singleAnswers.add(j, Integer.parseInt(String.valueOf(answerBuffer.charAt(j))));
                } else {
                    singleAnswers.add(j, 0);//高位 填补0
                }
            }
            staticsAnswers.add(singleAnswers);
            answerBitContent = answerBitContent >> 6;//右移6位 --》 进行下一题的标注
        }
        return staticsAnswers;
    }

    /**
     * 获取问题答案,表现为 （一个list 就是一个答案）
     *
     * @param studentAnswer
     * @return
     */
    public static List<List<Integer>> getAnswerList(long studentAnswer) {
        // Each inner list holds the indexes of the chosen options, so slot 0b000101 gives [0, 2]
        // and an empty slot gives []. The number of lists comes from the count bits.
        long answerBitConent = getAnswerBit(studentAnswer);//纯选项内容
        int num = getNum(studentAnswer);
        List<List<Integer>> answerList = Lists.newArrayListWithCapacity(num);
        for (int i = 0; i < num; i++) {
            //遍历一道题
            List<Integer> singleAnswer = Lists.newArrayListWithCapacity(6);
            long singleAnswerBit = answerBitConent & ANSWER_OPTION_MASK; //低6,作为一题
            for (int j = 0; j < 6; j++) {
                long optionConetn = singleAnswerBit & 0x1;
                if (optionConetn == 1) {
                    singleAnswer.add(j);
                }
                singleAnswerBit = singleAnswerBit >> 1;
            }
            answerList.add(singleAnswer);
            answerBitConent = answerBitConent >> 6;//右移6位 --》 进行下一题的标注
        }
        return answerList;
    }

    public static long getAnswerBit(long content) {
        return content & ANSWER_MASK;
    }

    /**
     * @param stuAnswer 各种答案
     * @param titleSize
     * @return 每题一项：有选项被选中的题目记为1，否则记为0
     */
    public static List<Integer> getSelectNums(Long stuAnswer, int titleSize) {
        // For each of the first titleSize slots it records 1 when any option is chosen and 0 when
        // the slot is empty.
        long answerBit = getAnswerBit(stuAnswer);
        List<Integer> singleAnswers = Lists.newArrayListWithCapacity(titleSize);
        for (int i = 0; i < titleSize; i++) {
            //遍历一道题
            long singleAnswerBit = answerBit & ANSWER_OPTION_MASK;
            singleAnswers.add(i, singleAnswerBit != 0 ? 1 : 0);
            answerBit = answerBit >> 6;//右移6位 --》 进行下一题的标注
        }
        return singleAnswers;
    }

    /**
     * The unsigned shift keeps counts of 8 to 10 positive; their top bit is the sign bit, which a
     * signed shift would copy down into a negative number.
     */
    public static int getNum(long content) {
        return (int) (content >>> ANSWER_SHIFT);
    }

    public void calculateAnswer() {

    }

}
