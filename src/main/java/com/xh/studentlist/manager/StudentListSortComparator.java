/*
 * Orders students online first, then by ascending attention status, then by pinyin, using the same
 * logic as StudentListPositiveOrderComparator.
 */
package com.xh.studentlist.manager;

import com.xh.studentlist.bean.StudentListResBean;

import java.util.Comparator;

/**
 * 排序比较器
 */
public class StudentListSortComparator implements Comparator<StudentListResBean.DataBean.StuListBean> {
    @Override
    public int compare(StudentListResBean.DataBean.StuListBean o1, StudentListResBean.DataBean.StuListBean o2) {
        if (o1.isOnline() == o2.isOnline()) {
            int un = o1.getAttentionStatus();
            int deux = o2.getAttentionStatus();

            if (un == deux) {
                return sortByPingYin(o1, o2);
            } else {
                // Attention statuses are subtracted directly, so their int values decide: status 2
                // against 5 gives -3, and o1 leads.
                return un - deux;
            }
        } else
            return o1.isOnline() ? -1 : 1;
    }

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
        // Index 0 of the pinyin is never compared here; ties after the first letter are decided
        // from index 1 to 29, then by length at whichever string ends first.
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
