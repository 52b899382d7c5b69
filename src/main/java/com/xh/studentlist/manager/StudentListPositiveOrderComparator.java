/*
 * Orders students with online ones first, then by ascending attention status, then by name pinyin
 * through sortByPingYin.
 */
package com.xh.studentlist.manager;

import com.xh.studentlist.bean.StudentListResBean;

import java.util.Comparator;

/**
 * 排序比较器
 * 正序排序
 */
public class StudentListPositiveOrderComparator implements Comparator<StudentListResBean.DataBean.StuListBean> {
    @Override
    public int compare(StudentListResBean.DataBean.StuListBean o1, StudentListResBean.DataBean.StuListBean o2) {
        // With the online state equal, the lower attention status sorts first: for statuses 0 and
        // 1, 0 - 1 = -1 puts o1 ahead.
        if (o1.isOnline() == o2.isOnline()) {
            int un = o1.getAttentionStatus();
            int deux = o2.getAttentionStatus();

            if (un == deux) {
                return sortByPingYin(o1, o2);
            } else {
                return un - deux;
            }
        } else
            return o1.isOnline() ? -1 : 1;
    }

    /**
     * Compares first letters, then walks the pinyin from index 1. When either string runs out, the
     * length difference decides, so "li" precedes "lin" (at i=2, 2 - 3 = -1). Two identical
     * strings also return 0 this way.
     */
    public int sortByPingYin(StudentListResBean.DataBean.StuListBean o1, StudentListResBean.DataBean.StuListBean o2) {
        //优先用拼音首字母排序
        int compare = Character.compare(o1.getFirstLetter(), o2.getFirstLetter());
        if (compare != 0) {
            return compare;
        }

        //某一拼音序列长度不够 或遍历完整个拼音序列 则以长短排序
        //规定 长的排后  短的排前
        String un = o1.getNamePinYin();
        String deux = o2.getNamePinYin();
        // Strings that match through index 29 compare equal regardless of what follows.
        for (int i = 1; i < 30; i++) {
            if (un.length() <= i || deux.length() <= i) {
                return un.length() - deux.length();
            }
            compare = Character.compare(un.charAt(i), deux.charAt(i));
            if (compare != 0) {
                return compare;
            }
        }

        //整个循环 都没问题 则相等
        return 0;
    }
}
