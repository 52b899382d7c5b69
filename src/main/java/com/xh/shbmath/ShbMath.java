/*
 * Loads the native shbmath library when the class is first used, then forwards formula-to-GIF
 * calls to it. Each call logs its arguments first and returns the native result unchanged.
 */
package com.xh.shbmath;

import android.util.Log;

/**
 * shbmath jni
 */

public class ShbMath {
    static{
        System.loadLibrary("shbmath");
    }
    
    /**
     * 本地接口 把公式编辑器中的内容转换成gif格式
     * @param expression 公式字符串，由富文本解析的字符串
     * @param gifFilePath 转换成gif时存储gif文件的路径
     */
    public static int CreateGifFromEq(String expression,String gifFilePath)
    {
        Log.v("SHB_MATH","expression="+expression+" gifFilePath="+gifFilePath);
        // The int result comes straight from native code and is not checked here, so callers must
        // read it themselves.
        return JNICreateGifFromEq(expression,gifFilePath);
    }

    // JNI访问C
    private static native int JNICreateGifFromEq(String expression,String gifFilePath);


}
