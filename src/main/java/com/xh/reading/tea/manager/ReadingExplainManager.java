/*
 * Lazily created singleton that stores one IReadingExplainManagerInterface implementation, so
 * other code can reach it through getInstance without holding its own reference. Whoever sets the
 * implementation decides what the explain operations do. Until one is set the getter returns null,
 * and a later set replaces the earlier one.
 */
package com.xh.reading.tea.manager;

import com.xh.business_module.arouter.OnTutorTeaExplainListener;

public class ReadingExplainManager {
    private static ReadingExplainManager instance = null;
    private IReadingExplainManagerInterface iReadingExplainManagerInterface;


    private ReadingExplainManager() {
    }

    public static ReadingExplainManager getInstance() {
        if (instance == null) {
            synchronized (ReadingExplainManager.class) {
                if (instance == null) {
                    instance = new ReadingExplainManager();
                }
            }
        }
        return instance;
    }

    public IReadingExplainManagerInterface getiReadingExplainManagerInterface() {
        return iReadingExplainManagerInterface;
    }

    public void setiReadingExplainManagerInterface(IReadingExplainManagerInterface iReadingExplainManagerInterface) {
        this.iReadingExplainManagerInterface = iReadingExplainManagerInterface;
    }

    /**
     * The boolean varargs methods can be called with no arguments, so an implementation has to
     * cope with an empty array.
     */
    public interface IReadingExplainManagerInterface {
        void teaOpenExplain(boolean... b);

        void teaCloseExplain(boolean... b);

        void teaRecoveryStuExplain(boolean... b);

        void changedStuExplain(int mStuId, String student_name);

        void addTeaExplainListener(OnTutorTeaExplainListener onTutorTeaExplainListener);

        void teaClear();
    }
}
