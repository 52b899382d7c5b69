/*
 * Keeps one shared reference to an implementation of the explain operations, so teacher-side code
 * can reach those actions through the singleton; the getter returns null until a setter call
 * registers an implementation.
 */
package com.xh.quickhandwrite.tea.manager;

import com.xh.business_module.arouter.OnTutorTeaExplainListener;

/**
 * 老师端在test manager 类中 传递 讲解动作
 */
public class QuickWriteExplainManager {

    private static QuickWriteExplainManager instance;
    private QuickWriteExplainManager() {}
    public static QuickWriteExplainManager getInstance() {
        if (instance == null) {
            synchronized (QuickWriteExplainManager.class) {
                if (instance == null) {
                    instance = new QuickWriteExplainManager();
                }
            }
        }
        return instance;
    }

    private IQuickWriteExplainManagerInterface iQuickWriteExplainManagerInterface;

    //定义接口  供外部调用

    public interface IQuickWriteExplainManagerInterface {

        /**
         * The boolean varargs flags let callers leave the argument out, in which case
         * implementations receive an empty array and must check its length before reading a flag.
         */
        void addTeaExplainListener(OnTutorTeaExplainListener l);
        void changedStuExplain(int position, String action);
        void teaRecoveryStuExplain(boolean... isClear);
        void teaClear();
        void switchColor(boolean isShow);
        void teaOpenExplain(boolean... isSummary);
        void teaCloseExplain(boolean... isRecoverHeadImg);

        void stuClearAllStrokes();
        void clearTeaExplainStrokes();
    }


    public IQuickWriteExplainManagerInterface getiQuickWriteExplainManagerInterface() {
        return iQuickWriteExplainManagerInterface;
    }

    public void setiQuickWriteExplainManagerInterface(IQuickWriteExplainManagerInterface iQuickWriteExplainManagerInterface) {
        // A later call replaces the earlier implementation, and passing null clears it.
        this.iQuickWriteExplainManagerInterface = iQuickWriteExplainManagerInterface;
    }

}
