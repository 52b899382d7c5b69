/*
 * Checks whether a host is reachable by running the system ping command once. It also wraps that
 * check in a time-limited asynchronous version. pingWithLimit posts a timeout on Utils.sHandler,
 * then runs the blocking ping on Utils.mostExecutor. A one-element flag shared by both paths makes
 * the ping path skip its report once the timeout path has set the flag. All calls share the single
 * mPingListener field, so a new call replaces the listener that earlier pending checks will report
 * to. clearPingListener makes pending results be dropped.
 */
package frame.utils;

import android.text.TextUtils;
import android.util.Log;

import com.xh.common.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingUtil {
    public static PingUtil sInstance = new PingUtil();
    private OnPingListener mPingListener;

    /**
     * 1s内检测是否可以ping通
     *
     * @param ipAddress   目标地址
     * @param pingListener 检测结果回调
     */
    public void pingWithLimit(String ipAddress, OnPingListener pingListener) {
        // Uses a limit of 1000 ms.
        pingWithLimit(ipAddress, 1000, pingListener);
    }

    public void clearPingListener(){
        mPingListener = null;
    }

    /**
     * 限时检测是否可以ping通
     *
     * @param ipAddress   目标地址
     * @param limitTime   限制时长，单位 毫秒
     * @param pingListener 检测结果回调
     */
    public void pingWithLimit(String ipAddress, int limitTime, OnPingListener pingListener) {
        mPingListener = pingListener;
        // A null or empty address reports false right away on the caller's thread, and no ping is
        // started.
        if (TextUtils.isEmpty(ipAddress)) {
            OnPingListener listener = mPingListener;
            if(listener != null){
                listener.onResult(false);
            }
            return;
        }

        Utils.mostExecutor.execute(() -> {
            // A one-element array lets the two lambdas share a mutable flag, which is read and
            // written only through the synchronized helpers below.
            boolean[] resultFlag = new boolean[]{false};
            //检测超时直接返回不通
            final Runnable runnable = () -> Utils.mostExecutor.execute(() -> {
                Log.d("PingUtil", "pingWithLimit: 1");
                resultSet(resultFlag, true);
                // The field is read at report time, so a listener that was replaced or cleared in
                // the meantime is the one called, or none is.
                OnPingListener timeoutListener = mPingListener;
                if (timeoutListener != null) {
                    timeoutListener.onResult(false);
                }

            });
            // The timeout is scheduled before the blocking ping, so the limit counts from the
            // start of the ping.
            Utils.sHandler.postDelayed(runnable, limitTime);
            boolean isOk = PingUtil.ping(ipAddress);
            //检测未超时
            if (!isResult(resultFlag)) {
                Log.d("PingUtil", "pingWithLimit: 2");
                //移除超时回调
                Utils.sHandler.removeCallbacks(runnable);
                OnPingListener resultListener = mPingListener;
                if(resultListener != null){
                    resultListener.onResult(isOk);
                }
            }
        });
    }

    /**
     * Both helpers lock on this PingUtil instance, so the flag write and read are not interleaved.
     */
    private synchronized void resultSet(boolean[] result, boolean b) {
        result[0] = b;
    }

    private synchronized boolean isResult(boolean[] result) {
        return result[0];
    }


    /**
     * ping 地址
     *
     * @param ipAddress 地址
     * @return 是否ping通
     */
    public static boolean ping(String ipAddress) {
        int status = -1;
        String result = null;
        try {
            // Sends one echo request (-c 1) with a one-second deadline (-w 1); the address is
            // appended to the command unchanged.
            Process process = Runtime.getRuntime().exec("ping -c 1 -w 1 " + ipAddress);
            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String content = "";
            // Output is drained before waitFor, so the process cannot stall on a full output pipe.
            while ((content = bufferedReader.readLine()) != null) {
                stringBuilder.append(content);
            }
            Log.d("PingUtil", "result content : " + stringBuilder.toString());
            status = process.waitFor();
            // Only exit status 0 returns true. A non-zero status, an IOException or an
            // InterruptedException all end at return false. The finally block logs the outcome
            // label on every path, including the success path.
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            Log.d("----result---", "result = " + result);
        }
        return false;
    }

    public interface OnPingListener{
        void onResult(boolean isResult);
    }
}
