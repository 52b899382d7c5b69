/*
 * Holds the integer message codes for explain sessions: 1162 to 1167 for messages the teacher
 * sends and the student receives, and 1168 to 1172 for the reverse direction. Every code is
 * distinct, so a new one needs an unused value.
 */
package com.xh.explain.common;

/**
 * The fields are compile-time constants that Java inlines into callers, so changing a value
 * requires recompiling code that uses it.
 */
public class TutorExplainConfig {

    /**
     * 课中-教师发送,学生接受
     */
    //开始讲解
    public static final int EXPLAIN_TEA_START = 1162;
    //结束讲解
    public static final int EXPLAIN_TEA_STOP = 1163;
    //实时笔迹画面
    public static final int EXPLAIN_TEA_STOKES_REAL_TIME_STOKES = 1164;
    //实时几何画面
    public static final int EXPLAIN_TEA_STOKES_REAL_TIME_GEOMETRY = 1165;
    //全部笔迹画面
    public static final int EXPLAIN_TEA_STOKES_ALL = 1166;
    //笔迹清除画面
    public static final int EXPLAIN_TEA_STOKES_CLEAR = 1167;

    /**
     * 课中-学生发送,教师接受
     */
    //实时笔迹画面
    public static final int EXPLAIN_STU_STOKES_REAL_TIME_STOKES = 1168;
    //实时几何画面
    public static final int EXPLAIN_STU_STOKES_REAL_TIME_GEOMETRY = 1169;
    //笔迹清除画面
    public static final int EXPLAIN_STU_STOKES_CLEAR = 1170;
    //全部笔迹画面
    public static final int EXPLAIN_STU_STOKES_ALL = 1171;
    //申请笔迹画面
    public static final int EXPLAIN_STU_GET_STOKES_ALL = 1172;



}
