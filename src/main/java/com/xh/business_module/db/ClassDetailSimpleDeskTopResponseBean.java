/*
 * Only getters exist, and no constructor sets a field, so all four strings keep whatever was
 * assigned from outside and read null when never set.
 */
package com.xh.business_module.db;

/**
 * A desktop (whole class or sub-class group) of a classroom, from the classroom detail reply.
 */
public class ClassDetailSimpleDeskTopResponseBean {
    private String desktopId;
    private String parentDesktopId;
    private String subDesktopId;
    private String className;

    public String getDesktopId() {
        return desktopId;
    }

    public String getParentDesktopId() {
        return parentDesktopId;
    }

    public String getSubDesktopId() {
        return subDesktopId;
    }

    public String getClassName() {
        return className;
    }

}
