/*
 * Keeps answering settings as static state shared by the whole process: fixed defaults, per-type
 * caps of 200, and a numbering mode, task id and card id that any caller may replace at any time.
 * checkLimitNumber counts the items already in a list by type, adds a proposed increase, and
 * compares the result with the total cap and with the cap for the requested type. When a cap is
 * exceeded it shows a short toast and returns false, so callers only need the boolean to decide
 * whether to add items.
 */
package com.xh.answersheet.common;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.common.widget.entity.NewItemEntity;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.ToastUtils;

import java.util.List;

/**
 * 做答时的相关配置，有些配置不仅作用于答题卡，如选择分几个选项等
 *
 */
public class AnswerCardConfig {
    //是否显示题号
    public static final boolean SHOW_NUMBER = false;
    //选择题个数
    public static final int DEFAULT_CHOICE_NUM = 5;

    //默认的单选分值
    public static final int DEFAULT_MARK = 2;

    public static final float DEFAULT_LESS_MARK = 0.5f;
    //默认的填空题个数
    public static final int DEFAULT_COMPLETION_NUM = 1;
    //默认新的填空题个数
    public static final int DEFAULT_COMPLETION_NEW_NUM = 1;
    //默认的简答题个数
    public static final int DEFAULT_SIMPLE_NUM = 1;
    //默认的判断题个数
    public static final int DEFAULT_JUDGE_NUM = 1;
    //默认的选项的个数
    public static final int DEFAULT_CHOICE_OPTION_NUM = 4;
    //默认选项的类型
    public static final int DEFAULT_CHOICE_OPTION_TYPE =1;
    //编号方式，1表示连续顺序编号
    private static int numberSet =1;

    /**
     * Shared by all callers. It stays null until setTaskId runs, and each call replaces the value
     * for everyone.
     */
    private static String taskId;

    //默认的选择题的最大个数限制
    public static final int MAX_CHOICE_NUM =200;
    //默认的填空题的最大个数限制
    public static final int MAX_COMPLETION_NUM = 200;
    //默认的填空题的最大个数限制
    public static final int MAX_COMPLETION_NEW_NUM = 200;
    //默认的简答题的最大个数限制
    public static final int MAX_SIMPLE_NUM = 200;
    //默认的判断题的最大个数限制
    public static final int MAX_JUDGE_NUM =200;
    //默认的题的总个数限制
    public static final int MAX_TOPIC_NUM = 200;

    /**
     * Has the same lifetime as taskId: null until setCardId runs, then one value for the whole
     * process.
     */
    private static String cardId;



    public AnswerCardConfig() {

    }

    /**
     * Any numberSet other than 1, such as 2, makes this false.
     */
    public static boolean isSequence(){
        //表示是连续顺序编号
        return numberSet == 1;
    }
    /**
     * True only when the classroom pager's default position is 0 and, in addition, either
     * isBaiFenYunApp is false or the class is not a formal one. A non-zero pager position alone
     * makes it false.
     */
    public static boolean canOption() {
        return ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 0&&(!RoleJudgmentHelper.getInstance().isBaiFenYunApp()||!ClassRoomConfig.getInstance().isFormalClass());
    }

    public static void setNumberSet(int numberSet) {
        AnswerCardConfig.numberSet = numberSet;
    }

    public static int getNumberSet() {
        return numberSet;
    }

    public static String getTaskId() {
        return taskId;
    }

    public static void setTaskId(String taskId) {
        AnswerCardConfig.taskId = taskId;
    }

    /**
     * Asks whether exactly one more item of itemType fits.
     */
    public static boolean checkLimitNumber(int itemType, List<MultiItemEntity> items) {

        return checkLimitNumber(itemType, items, 1);
    }

    /**
     * Types 1, 2 and 3 count once per entry, but types 8 and 7 count once per run of equal
     * getNumber values, since several entries can share one number. For example, type 8 entries
     * numbered 3, 3, 4 count as 2. The run tracker lastNumber is shared by both types and starts
     * at 0.
     */
    public static boolean checkLimitNumber(int itemType, List<MultiItemEntity> items, int increase) {
        int choiceSum = 0, simpleSum = 0, judgeSum = 0, completionsum = 0,completionNewsum = 0,lastNumber = 0;
        // 条目类型：1选择题，2填空题，3判断题，8新填空题，7简答题
        for (MultiItemEntity item : items) {
            int type = item.getItemType();
            if (type == 1) {
                choiceSum++;
            } else if (type == 2) {
                completionsum++;
            } else if (type == 3) {
                judgeSum++;
            } else if (type == 8) {
                // Entries of type 8 and 7 must be NewItemEntity instances, or the cast throws
                // ClassCastException.
                if(lastNumber!=((NewItemEntity)item).getNumber()){
                    completionNewsum++;
                    lastNumber =((NewItemEntity)item).getNumber();
                }

            }else if (type == 7) {
              if(lastNumber!=((NewItemEntity)item).getNumber()){
                  simpleSum++;
                  lastNumber =((NewItemEntity)item).getNumber();
              }
            }

        }
        String message = null;
        // Example: with 150 choice items and 50 judge items, an increase of 1 gives 201, which is
        // over 200, so the total message is set.
        if ((choiceSum + simpleSum + judgeSum + completionsum + completionNewsum + increase) > MAX_TOPIC_NUM) {
            message = "最多只能创建" + MAX_TOPIC_NUM + "题";
        }
        // A type-specific overflow overwrites the total message, so only one toast appears. Item
        // types other than 1, 2, 3, 8 and 7 are checked against the total alone. With 199 choice
        // items and an increase of 1 the sum is 200, which is allowed; at 200 items the next one
        // is refused.
        if (itemType == 1) {
            if ((choiceSum + increase) > MAX_CHOICE_NUM) {
                message = "最多只能创建"+MAX_CHOICE_NUM+"个选择题";

            }
        } else if (itemType == 2) {
            if (completionsum + increase > MAX_COMPLETION_NUM) {
                message = "最多只能创建"+MAX_COMPLETION_NUM+"个填空题";

            }
        } else if (itemType == 3) {
            if ((judgeSum + increase) > MAX_JUDGE_NUM) {
                message = "最多只能创建"+MAX_JUDGE_NUM+"个判断题";

            }
        }  else if (itemType == 8) {
            if ((completionNewsum + increase) > MAX_COMPLETION_NEW_NUM) {
                message = "最多只能创建"+MAX_COMPLETION_NEW_NUM+"个填空题";

            }
        }
        else if (itemType == 7) {
            if ((simpleSum + increase) > MAX_SIMPLE_NUM) {
                message = "最多只能创建"+MAX_SIMPLE_NUM+"个简答题";

            }
        }
        // Every refused check shows the toast, so calling this just to test a limit still shows a
        // message to the user.
        if(message!=null){
            ToastUtils.showShort(message);
            return false;
        }
        return true;
    }

    public static String getCardId() {
        return cardId;
    }

    public static void setCardId(String cardId) {
        AnswerCardConfig.cardId = cardId;
    }
}
