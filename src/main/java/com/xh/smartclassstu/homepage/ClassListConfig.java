/*
 * Holds the student class list's shared settings: paging and grid layout constants, avatar
 * background drawables, a first-open explanation flag kept in shared preferences, and the chosen
 * account and class-type filter items. getInstance builds the single instance lazily, and its
 * constructor seeds both filters from FilterItemsAbilitiesHelper. Other screens then read and
 * replace the filters through the setters and getters, so every reader sees the same choice.
 */
package com.xh.smartclassstu.homepage;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.util.Utils;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.responsebean.FilterItem;
import com.xh.smartclassstu.R;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;

public class ClassListConfig {

    /**
     * 单例实例对象
     */
    private static ClassListConfig instance;

    /**
     * 每页条数
     */
    public static final int PAGE_SIZE = 20;
    /**
     * 每行几条
     */
    public static final int LINE_ITEM_COUNT = 4;
    /**
     * 每个之间的间隔距离
     */
    public static final int ITEM_SPACE_SIZE = 5;

    /**
     * 头像背景
     */
    public static final int[] HEAD_BG_COLORS = {
            R.drawable.teacher_textview_circleff_bg,
            R.drawable.teacher_textview_circlede_bg,
            R.drawable.teacher_textview_circlefca_bg};

    /**
     * 获取课堂列表账号筛选选项
     */
    private FilterItem classNameFilterItem;
    /**
     * 班级筛选的条件
     */
    private FilterItem classTypeFilterItem;

    /**
     * Double-checked lazy creation. The outer null test skips locking once the instance exists,
     * and the inner test stops two threads that both passed the first test from building two
     * instances.
     */
    public static ClassListConfig getInstance() {
        if (instance == null) {
            synchronized (ClassListConfig.class) {
                if (instance == null) {
                    instance = new ClassListConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 学生首次打开是否显示说明的key
     */
    private static final String STU_EXPLAIN_SP_KEY = "stu_explain_sp_key_" + StudentClassRoomConfig.getInstance().getStudentId();
    /**
     * 设置是否首次进入
     *
     * @param isExplain true:首次进入
     */
    public static void setExplainConfig(boolean isExplain){
        // The key is a static final built when the class is initialized. It therefore embeds the
        // student ID returned at that moment, and every later call reuses that same key.
        XHSPUtil.put(STU_EXPLAIN_SP_KEY, isExplain);
    }

    /**
     * 获取是否首次进入
     *
     * @return true:首次进入
     */
    public static boolean getExplainConfig(){
        return XHSPUtil.getBoolean(STU_EXPLAIN_SP_KEY);
    }

    /**
     * The account filter is seeded only when the helper's list is non-empty, and stays null
     * otherwise. The class-type list is read without that check, so it must hold at least one item
     * when the singleton is first built.
     */
    private ClassListConfig() {
        ArrayList<FilterItem> filterItemList = FilterItemsAbilitiesHelper.getInstance().getFilterItems();
        if (!Utils.isListEmpty(filterItemList)) {
            setLimitByClassName(filterItemList.get(0));
        }
        //班级筛选，默认取第一项
        setLimitByClassType(FilterItemsAbilitiesHelper.getInstance().getClassTypeFilterItems().get(0));
    }

    public void setLimitByClassName(FilterItem filterItem) {
        classNameFilterItem = filterItem;
    }

    public void setLimitByClassType(FilterItem filterItem) {
        classTypeFilterItem = filterItem;

    }

    public FilterItem getClassTypeFilterItem() {
        return classTypeFilterItem;
    }

    public FilterItem getClassNameFilterItem() {
        return classNameFilterItem;
    }

}
