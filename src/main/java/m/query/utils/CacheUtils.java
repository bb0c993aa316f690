/*
 * Measures and clears the app's internal cache directory and, while external storage is mounted,
 * its external cache directory. getFolderSize walks a tree summing file lengths, getFormatSize
 * renders a byte count as a two-decimal Kb/Mb/Gb/Tb string, and deleteDir removes a tree
 * depth-first. clearAllCache deletes the cache directories themselves, not only their contents.
 */
package m.query.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Cache utility.
 */

public class CacheUtils {

    /**
     * Children go first because File.delete fails on a non-empty directory; the first child that
     * cannot be deleted stops the walk and returns false. A plain file skips the loop and is
     * deleted directly, and null gives false.
     */
    private boolean deleteDir(File dir) {

        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();

            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));

                if (!success) {
                    return false;
                }
            }
        }

        return dir != null && dir.delete();
    }

    public static CacheUtils instance() {
        return new CacheUtils();
    }

    public void clearAllCache(Context context) {
        // The boolean from deleteDir is not checked, so a partial deletion is not reported.
        deleteDir(context.getCacheDir());
        // The external cache is touched only while storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * listFiles returns null for a plain file, and the resulting exception is caught, so such a
     * call yields 0; a nested failure adds 0 for that subtree.
     */
    public long getFolderSize(File file) {

        long size = 0;

        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Each unit is 1024 of the one below, e.g. 1536 bytes gives 1.5 kilobytes and "1.50 Kb";
     * anything under 1024 bytes returns "0 Kb".
     */
    public String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0 Kb";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Building from Double.toString rounds the printed decimal of the double instead of
            // its exact binary value.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + " Kb";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + " Mb";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + " Gb";
        }
        // Here the BigDecimal takes the double's exact value; the result is still rounded half-up
        // to two places.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + " Tb";
    }

    /**
     * 获取缓存大小
     */

    public String getTotalCacheSize(Context context) {
        try {
            // 获得缓存文件夹路径
            long cacheSize = getFolderSize(context.getCacheDir());
            // 如果和SDcard建立合作关系
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                cacheSize += getFolderSize(context.getExternalCacheDir());
            }

            return getFormatSize(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; this string carries no unit, unlike getFormatSize
        // results.
        return "0";
    }
}
