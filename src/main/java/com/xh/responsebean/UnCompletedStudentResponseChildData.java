/*
 * Holds a student count and a list of integer user ids; totalNumber is a separate field, so
 * nothing here makes it equal the list size.
 */
package com.xh.responsebean;

import java.util.ArrayList;

/**
 * Students who finished a task (userIds) and the number of students.
 */
public class UnCompletedStudentResponseChildData {
    private int totalNumber;
    private ArrayList<Integer> userIds;

    public int getTotalNumber() {
        return totalNumber;
    }

    public ArrayList<Integer> getUserIds() {
        return userIds;
    }

}
