/*
 * Reports total and free space on internal data storage and on external storage with StatFs,
 * multiplying block counts by the block size. Each call reads the filesystem again.
 * getTotalExternalMemorySize and getFreeSpace first check that external storage is mounted and
 * return -1 or a message string when it is not.
 */
package frame.utils;

import android.os.Environment;
import android.os.StatFs;

import com.xh.xhcore.common.util.XHSDCardUtil;

import java.io.File;

public class MemInfoUtil {

    /**
     * 获取手机内部总的存储空间
     *
     * @return
     */
    public static long getTotalInternalMemorySize() {
        //获取内部存储根目录
        File file = Environment.getDataDirectory();
        //系统的空间工具类
        StatFs statFs = new StatFs(file.getPath());
        //获取每个区块的大小
        long blockSize = statFs.getBlockSize();
        //获取总区块数
        long blockCounts = statFs.getBlockCount();
        //返回总空间大小
        return blockCounts * blockSize;
    }

    /**
     * 获取手机内部可用存储空间
     *
     * @return
     */
    public static long getAvailableInternalMemorySize() {
        //获取内部存储根目录
        File file = Environment.getDataDirectory();
        //系统的空间工具类
        StatFs statFs = new StatFs(file.getPath());
        //获取每个区块的大小
        long blockSize = statFs.getBlockSize();
        //获取可用区块数
        long blockAvailable = statFs.getAvailableBlocks();
        //返回可用空间大小
        return blockAvailable * blockSize;
    }
    //--------------------------------------------------------------------------------------------------

    /**
     * 获取手机sd卡总的存储空间
     *
     * @return
     */
    public static long getTotalSDMemorySize() {
        //获取sd卡根目录
        File file = Environment.getExternalStorageDirectory();
        //系统的空间工具类
        StatFs statFs = new StatFs(file.getPath());
        //获取每个区块的大小
        long blockSize = statFs.getBlockSize();
        //获取总区块数
        long blockCounts = statFs.getBlockCount();
        //返回总空间大小
        return blockCounts * blockSize;
    }

    /**
     * 获取手机sd卡可用存储空间
     *
     * @return
     */
    public static long getAvailableSDMemorySize() {
        //获取sd卡根目录
        File file = Environment.getExternalStorageDirectory();
        //系统的空间工具类
        StatFs statFs = new StatFs(file.getPath());
        //获取每个区块的大小
        long blockSize = statFs.getBlockSize();
        //获取可用区块数
        long blockAvailable = statFs.getAvailableBlocks();
        //返回可用空间大小
        return blockAvailable * blockSize;
    }
    //--------------------------------------------------------------------------------------------------

    /**
     * 判断sd卡是否可用
     *
     * @return
     */
    public static boolean isSDCardEnable() {
        // True only when the state is exactly mounted; read-only and every other state count as
        // unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取SD卡的完整空间大小，单位字节，不可用时返回-1
     *
     * @return
     */
    public static long getTotalExternalMemorySize() {
        // Gives the same figure as getTotalSDMemorySize but with the mount check, so callers can
        // tell -1 apart from a real size.
        if (isSDCardEnable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            // This holds the total block count, not the free one, so the product is the full
            // capacity.
            long availableBlocks = stat.getBlockCount();
            return availableBlocks * blockSize ;
        } else {
            return -1;
        }
    }

    /**
     * 获取SD卡的可用空间，单位KB
     *
     * @return
     */
    public static String getFreeSpace() {
        if (!isSDCardEnable()) {
            // Callers get this text instead of a number, so parsing the result as a long must
            // handle this case first.
            return "sdcard unable!";
        }
        // Unlike the other methods, this measures the path returned by XHSDCardUtil rather than
        // Environment.getExternalStorageDirectory.
        String sdcard = XHSDCardUtil.getSDCardPath();
        StatFs statFs = new StatFs(sdcard);
        long blockSize = statFs.getBlockSizeLong();
        long blocks = statFs.getAvailableBlocksLong();
        // Bytes are divided by 1024 and truncated: 1,000,000 free blocks of 4096 bytes give
        // 4,096,000,000 / 1024 = 4,000,000 KB, returned as "4000000".
        long availableSpare = (blocks * blockSize) / 1024;
        return String.valueOf(availableSpare);
    }
}
