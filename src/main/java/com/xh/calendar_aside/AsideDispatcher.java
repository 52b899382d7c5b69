/*
 * Process-wide singleton that decides which narration (aside) of a teaching point to play, based
 * on submission ratio, the most-chosen option and elapsed time. init picks the aside list for the
 * given type from the response and then runs one dispatch with all counters at zero. Each update
 * call replaces every counter and runs dispatchAside. That method filters the list by each aside's
 * rule, picks one winner, sends it as an AsideStatusBean through the Wwz message helper, and
 * removes it from the list. All fields are shared state overwritten by each call, so init must
 * come before updates for the right list and teaching point to be used.
 */
package com.xh.calendar_aside;

import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.MessageHandleForWwzHelper;
import com.xh.calendar_secondary.bean.MarkAside;
import com.xh.calendar_secondary.bean.MarkpointStuRes;
import com.xh.calendar_sed.bean.AsideRuleBean;
import com.xh.calendar_sed.bean.AsideStatusBean;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.util.GsonUtil;
import com.xh.ws.socketrelation.bean.SocketMessage;

import frame.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 旁白条件的规则:
 * 1、提交人数:(提交百分比,总人数);
 * 2、最多选项的内容
 * 3、计时器 time
 */
public class AsideDispatcher {

    private static final String TAG = "AsideDispatcher";

    /**
     * Volatile so the double-checked locking in getAsideDispatcher never hands out a partly
     * constructed instance.
     */
    private static volatile AsideDispatcher asideDispatcher;

    private int type;

    //提交人数
    private int submitNum;
    //总人数
    private int totalNum;

    //最多选项的内容
    private String content;
    private int choiceCount;
    private int choiceCountNum;
    //计时器
    private long time;

    private MarkpointStuRes markpointStuRes;
    private List<MarkAside> asideList = new CopyOnWriteArrayList<>();

    private AsideDispatcher() {

    }

    public static AsideDispatcher getAsideDispatcher() {
        if (asideDispatcher != null) {
            return asideDispatcher;
        }
        synchronized (AsideDispatcher.class) {
            if (asideDispatcher == null) {
                asideDispatcher = new AsideDispatcher();
            }
        }
        return asideDispatcher;
    }

    public void init(int type, MarkpointStuRes markpointStuRes) {
        this.type = type;
        this.markpointStuRes = markpointStuRes;
        HLog.d(TAG, "type: " + type + "markpointStuRes: " + (markpointStuRes != null ? markpointStuRes.toString() : "null"));
        initAsideList();
        HLog.d(TAG, "asideList: " + (asideList != null ? asideList.toString() : "null"));
        // Dispatches once with zeroed counters and null content. Rules that need a most-chosen
        // option or a submission ratio cannot pass here; time rules with offset 0 can.
        update(0, 0, 0, null, 0, 0);
    }

    private void initAsideList() {
        // Clears whatever list is held before the reference is replaced.
        if (asideList != null) {
            asideList.clear();
        }
        // Types 0–2 and 4 use the general asides. Type 3 prefers attachment asides when present.
        // Type 101 uses rest asides. Any other type leaves the cleared list, so nothing is
        // dispatched. markpointStuRes must be non-null for every listed type.
        switch (type) {
            case 0:
            case 1:
            case 2:
                asideList = markpointStuRes.getCwpMarkAsides();
                break;
            case 3:
                if (markpointStuRes.getCwpMarkAttacthmentAsides() != null) {
                    asideList = markpointStuRes.getCwpMarkAttacthmentAsides();
                } else {
                    asideList = markpointStuRes.getCwpMarkAsides();
                }
                break;
            case 4:
                asideList = markpointStuRes.getCwpMarkAsides();
                break;
            case 101:
                asideList = markpointStuRes.getCwpMarkRestAsides();
                break;
            default:
                break;
        }
    }

    /**
     * Every counter is overwritten on each call, so callers must pass the full current state, not
     * just the changed value.
     */
    public void update(int submitNum, int totalNum, int choiceCount, String content, int choiceCountNum, long time) {
        this.submitNum = submitNum;
        this.totalNum = totalNum;
        this.choiceCount = choiceCount;
        this.content = content;
        this.choiceCountNum = choiceCountNum;
        this.time = time;
        dispatchAside();
    }

    private void dispatchAside() {
        if (asideList == null) {
            return;
        }
        List<MarkAside> validList = new ArrayList<>();
        if (asideList != null && asideList.size() > 0) {
            for (MarkAside markAside : asideList) {
                if (markAside == null) {
                    continue;
                }
                AsideRuleBean asideRule = markAside.getAsideRule();
                // A rule whose most-chosen option is set must equal the current content before any
                // andOr mode is checked.
                if (asideRule != null && validMostContentSame(asideRule)) {
                    int andOr = asideRule.getAndOr();
                    int offset = asideRule.getOffset();
                    boolean isTimeEnable = offset != -1;
                    boolean isHandInEnable = asideRule.getHandIn() != -1;
                    // Time rules match only when offset equals time exactly, so a time value that
                    // is never passed never fires them. Modes 0 and -1 accept either enabled
                    // condition.
                    switch (andOr) {
                        case 0:
                            // 时间或提交占比满足其一
                            if (isTimeEnable && offset == time) {
                                validList.add(markAside);
                                continue;
                            }
                            if (isHandInEnable && validHandIn(asideRule)) {
                                validList.add(markAside);
                            }
                            break;
                        case 1:
                            // 已启用的条件需全部满足
                            boolean isAdd = false;
                            if (isTimeEnable) {
                                if (offset != time) {
                                    // This break leaves the switch, so a failed time check skips
                                    // the add.
                                    break;
                                } else {
                                    isAdd = true;
                                }
                            }
                            if (isHandInEnable) {
                                // isAdd is set before the check; if the check fails, the break
                                // skips the add.
                                isAdd = true;
                                if (!validHandIn(asideRule)) {
                                    break;
                                }
                            }
                            if (isAdd) {
                                validList.add(markAside);
                            }
                            break;
                        case -1:
                            if (isTimeEnable && offset == time) {
                                validList.add(markAside);
                            } else if (isHandInEnable && validHandIn(asideRule)) {
                                validList.add(markAside);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Compares only a leading run of mode-1 timed rules. The walk stops at the first rule with
        // no offset or with mode 0 or -1, or one differing from the first in offset, in having a
        // most-chosen option, or in handInType. If the first entry stops the walk, the fallback
        // takes validList[0].
        MarkAside firstMarkAside = null;
        MarkAside playMarkAside = null;
        if (!validList.isEmpty()) {
            for (MarkAside markAside : validList) {
                AsideRuleBean asideRule = markAside.getAsideRule();
                int offset = asideRule.getOffset();
                if (offset == -1) {
                    break;
                }
                int andOr = asideRule.getAndOr();
                if (andOr == -1 || andOr == 0) {
                    break;
                }
                if (firstMarkAside == null) {
                    firstMarkAside = markAside;
                    playMarkAside = markAside;
                    continue;
                }
                //时间一样,对比响应百分比
                AsideRuleBean firstRule = firstMarkAside.getAsideRule();
                if (offset != firstRule.getOffset()
                        || TextUtil.isEmpty(firstRule.getMostContent()) != TextUtil.isEmpty(asideRule.getMostContent())
                        || asideRule.getHandInType() != firstRule.getHandInType()) {
                    break;
                }
                int handIn = asideRule.getHandIn();
                // A rule without a submission threshold stays in the run but cannot replace the
                // current pick.
                if (handIn == -1) {
                    continue;
                }
                int handInType = asideRule.getHandInType();
                int playHandIn = playMarkAside.getAsideRule().getHandIn();
                // Example: two valid rules, both offset 10 and handInType 1, with handIn 60 and
                // 80; the one with 80 is played.
                if (handInType == 1 && handIn > playHandIn) {
                    //响应百分比大于的优先
                    playMarkAside = markAside;
                } else if (handInType == 2 && handIn < playHandIn) {
                    //响应百分比小于的优先
                    playMarkAside = markAside;
                }
            }
            if (playMarkAside == null) {
                playMarkAside = validList.get(0);
            }
        }

        // Only one aside is sent per dispatch. Removing it after iteration keeps later update
        // calls from choosing it again.
        if (playMarkAside != null) {
            AsideStatusBean asideStatusBean = new AsideStatusBean();
            asideStatusBean.setAsideId(playMarkAside.getAsideId());//旁白id
            asideStatusBean.setAsideType(type);//旁白类型
            asideStatusBean.setCwpMarkpointId(markpointStuRes.getCwpMarkpointId());//教学点id
            asideStatusBean.setOffset(0);//偏移
            asideStatusBean.setPlay(true);//是否播放

            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setType(ISocketCode.CODE_ASIDE_MSG);
            socketMessage.setData(GsonUtil.toJsonStr(asideStatusBean));
            MessageHandleForWwzHelper.getInstance().doHandleMsg(socketMessage);
            asideList.remove(playMarkAside);
        }
    }

    /**
     * 提交占比判断
     */
    private boolean validHandIn(AsideRuleBean asideRuleBean) {
        // Returns false rather than comparing against a ratio built from a zero total.
        if (totalNum == 0) {
            Log.e(TAG, "总人数为0 totalNum:" + totalNum);
            return false;
        }
        int offset = asideRuleBean.getHandIn();
        int handInType = asideRuleBean.getHandInType();
        // handIn is a percentage: 60 becomes 0.6. With 12 of 20 submitted (0.6), type 1 (at least)
        // and type 2 (at most) both pass; any other handInType fails.
        float offsetInFloat = (float) offset / 100;
        //提交人数/总人数
        float currentInFloat = (float) submitNum / totalNum;
        if ((handInType == 1 && currentInFloat >= offsetInFloat) || (handInType == 2 && currentInFloat <= offsetInFloat)) {
            return true;
        }
        return false;
    }

    /**
     * 最多选项判断
     */
    private boolean validMostContentSame(AsideRuleBean asideRuleBean) {
        String mostContent = asideRuleBean.getMostContent();
        // An empty most-chosen option means no constraint. Otherwise an exact match with content
        // is needed, so null content fails.
        if (!TextUtil.isEmpty(mostContent)) {
            return mostContent.equals(content);
        }
        return true;
    }
}
