/*
 * Pulls the host or the port out of a URL string with java.net.URL, returning null or -1 when the
 * string is empty or cannot be parsed.
 */
package frame.utils;

import android.text.TextUtils;

import java.net.URL;

public class IpUtil {

    /**
     * 获取ip
     *
     * @param urlStr
     * @return
     */
    public static String getHost(String urlStr) {
        String host = null;
        if (!TextUtils.isEmpty(urlStr)) {
            try {
                URL url = new URL(urlStr);
                host = url.getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return host;
    }

    /**
     * 获取端口
     * @param urlStr
     * @return
     */
    public static int getPort(String urlStr){
        int port = -1;
        if(!TextUtils.isEmpty(urlStr)){
            try {
                URL url = new URL(urlStr);
                // This stays -1 when the URL gives no explicit port, because URL.getPort does not
                // fill in the protocol's default.
                port = url.getPort();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return port;
    }
}
