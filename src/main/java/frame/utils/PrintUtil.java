/*
 * Logs the current call stack at debug level, one line per frame with line number, class, file and
 * method, starting with printMethodStackTrace itself.
 */
package frame.utils;

import android.util.Log;

public class PrintUtil {
    public static void printMethodStackTrace() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if(trace != null) {
            for (StackTraceElement traceElement : trace) {
                Log.d("PrintUtil", "printMethodStackTrace: method line = " +  traceElement.getLineNumber()+ ": "+ traceElement.getClassName() + " " + traceElement.getFileName()+
                " " + traceElement.getMethodName());

            }
        }
    }
}
