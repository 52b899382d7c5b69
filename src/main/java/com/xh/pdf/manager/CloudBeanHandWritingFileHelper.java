/*
 * Saves a stroke string to a file named after its MD5 hash, so identical strokes map to one path.
 * A lazily created singleton gives access to it.
 */
package com.xh.pdf.manager;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.xhcore.common.http.archi.MD5Util;

import frame.utils.FileUtil;

public class CloudBeanHandWritingFileHelper {

    private static CloudBeanHandWritingFileHelper instance;

    private CloudBeanHandWritingFileHelper() {
    }

    public static CloudBeanHandWritingFileHelper getInstance() {
        if (instance == null) {
            synchronized (CloudBeanHandWritingFileHelper.class) {
                if (instance == null) {
                    instance = new CloudBeanHandWritingFileHelper();
                }
            }
        }
        return instance;
    }

    public String writeFile(String fullStroke) {
        // The hash of the content selects the file path, and that path is returned to callers.
        String md5 = MD5Util.encode(fullStroke);
        String strokesPath = FilePathUtil.getCloudBeanStrokesPath(md5);
        FileUtil.writeFile(strokesPath, fullStroke);
        return strokesPath;
    }

}
