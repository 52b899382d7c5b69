/*
 * One student row, holding an id, a Chinese name, its pinyin form and first character, a status
 * code and a raised-hand flag. The status starts at 0, which matches none of the constants, so the
 * adapter hides its label until a setter or reset method changes it. The reset helpers move the
 * status between the ask, waiting and abandon states.
 */
package com.xh.business_module.yinda.tea.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.github.promeg.pinyinhelper.Pinyin;
import com.xh.business_module.yinda.tea.adapter.YinDaStudentAdapter;

@SuppressWarnings({"DanglingJavadoc", "RedundantIfStatement", "unused"})
public class StudentBean implements MultiItemEntity {

    public static final int ASK_STATUS_ASK = 1;//提问
    public static final int ASK_STATUS_AWAITING_ACKNOWLEDGEMENT = 2;//等待认可
    public static final int ASK_STATUS_ABANDON_ACKNOWLEDGEMENT = 3;//放弃认可
    public static final int ASK_STATUS_INVALID_ACKNOWLEDGEMENT = 4;//无效认可
    public static final int ASK_STATUS_ACKNOWLEDGEMENT = 5;//认可
    public static final int ASK_STATUS_CONFIRMING = 6;//确认中
    public static final int OUT_LINE = 10;//老师呼叫的学生离线了，服务器没收到他的同意回复就会认为他是离线状态，在列表显示时，不能让老师再点击此学生
    public static final int ASK_STATUS_RAISED_HAND_UP = 7;//举手了，待定
    public static final int ASK_STATUS_ANSWER_FIRST_TIME_INVALID = 9;//第一次学生回答即是无效回答
    /**
     * 学生ID
     */
    private long mStuUserId;

    /**
     * 中文名称
     */
    private String mNameChinese;

    /**
     * 英文名称（不用）
     */
    private String mNamePinYin;

    /**
     * 语音播报地址
     */
    private String mVoiceUrl;

    /**
     * 中文名称首字母
     */
    private char mFirstLetter;

    /**
     * 学生状态
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int mStatus;

    // The pinyin is joined with an empty separator, and the first letter is the first character of
    // that string. The string must not be empty, or indexing [0] throws
    // ArrayIndexOutOfBoundsException.
    public StudentBean(long stuUserId, String nameChinese) {
        mStuUserId = stuUserId;
        mNameChinese = nameChinese;
        mNamePinYin = Pinyin.toPinyin(nameChinese, "");
        mFirstLetter = mNamePinYin.toCharArray()[0];
    }

    /**
     * 是否是无效认可
     *
     * @return true 无效认可 false 其他状态
     */
    public boolean isAnswerInvalid() {
        return mStatus == ASK_STATUS_INVALID_ACKNOWLEDGEMENT;
    }

    public boolean isOutLine() {
        return mStatus == OUT_LINE;
    }

    /**
     * 学生是否举手
     */

    private boolean isHand;

    // Defaults to false. The adapter's enableAsk clears it when an online student goes back to the
    // ask state.
    public boolean isHand() {
        return isHand;
    }

    public void setHand(boolean hand) {
        isHand = hand;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void resetStatusToAbandon() {
        mStatus = ASK_STATUS_ABANDON_ACKNOWLEDGEMENT;
    }

    public boolean isAbandonStatus() {
        return mStatus == ASK_STATUS_ABANDON_ACKNOWLEDGEMENT;
    }

    // Sets status 1, which the adapter shows as an ask label coloured by its shared flag.
    public void resetStatusToNormal() {
        mStatus = ASK_STATUS_ASK;
    }

    public void resetStatusToWaitAnswer() {
        mStatus = ASK_STATUS_AWAITING_ACKNOWLEDGEMENT;
    }

    public String getNameChinese() {
        return mNameChinese;
    }


    public char getFirstLetter() {
        return mFirstLetter;
    }

    public String getNamePinYin() {
        return mNamePinYin;
    }

    public long getStuUserId() {
        return mStuUserId;
    }

    @Override
    public int getItemType() {
        return YinDaStudentAdapter.ADAPTER_YIN_DA_NAME;
    }
}
