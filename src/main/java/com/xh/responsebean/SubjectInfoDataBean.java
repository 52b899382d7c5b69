/*
 * Holds two FilterItem lists, filterItems and abilities, on top of BaseResBean, with getters and
 * setters that pass the list references through unchanged.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

import java.util.ArrayList;

public class SubjectInfoDataBean extends BaseResBean {

    private ArrayList<FilterItem> filterItems;
    private ArrayList<FilterItem> abilities;


    /**
     * Prints both lists through ArrayList.toString, so each element appears via its own toString,
     * and a list that was never set prints as null.
     */
    @Override
    public String toString() {
        return "SubjectInfoDataBean{" +
                "filterItems=" + filterItems +
                ", abilities=" + abilities +
                '}';
    }

    public ArrayList<FilterItem> getFilterItems() {
        return filterItems;
    }

    public void setFilterItems(ArrayList<FilterItem> filterItems) {
        this.filterItems = filterItems;
    }

    public ArrayList<FilterItem> getAbilities() {
        return abilities;
    }

    public void setAbilities(ArrayList<FilterItem> abilities) {
        this.abilities = abilities;
    }

}
