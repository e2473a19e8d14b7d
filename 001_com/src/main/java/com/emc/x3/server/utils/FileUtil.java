/*
 * Formats a byte count as readable text by choosing the largest power-of-1024 unit that the
 * magnitude reaches and dividing by it as a float; FILESIZE_THRESHOLDS and FILESIZE_UNITS are
 * parallel arrays read with the same index.
 */
package com.emc.x3.server.utils;

/**
 * Useful File methods.
 */
public final class FileUtil {
    private static final long ONE_KB = 1024L;
    private static final long ONE_MB = ONE_KB * ONE_KB;
    private static final long ONE_GB = ONE_KB * ONE_MB;
    private static final long ONE_TB = ONE_KB * ONE_GB;
    private static final long ONE_PB = ONE_KB * ONE_TB;
    private static final long ONE_EB = ONE_KB * ONE_PB;

    /**
     * Index i pairs with FILESIZE_UNITS[i]; ONE_EB is 2^60, which still fits in a long.
     */
    private static final long[] FILESIZE_THRESHOLDS = {1, ONE_KB, ONE_MB, ONE_GB, ONE_TB, ONE_PB, ONE_EB};
    
    private static final String[] FILESIZE_UNITS = {" bytes"," KB"," MB"," GB"," TB"," PB"," EB"};

    /**
     * Display a readable file size.
     *
     * @param numBytes
     * @return String
     */
    public static String byteCountToDisplaySize(long numBytes) {
        int nt = FILESIZE_THRESHOLDS.length;
        // The sign is dropped, so -2048 is shown as "2.0 KB".
        long value = numBytes > 0L ? numBytes : -numBytes;
        if (value < ONE_KB) return "" + value + FILESIZE_UNITS[0];
        float fvalue = (float) value;
        // The loop starts at 2 because the KB bound is already met; it stops at the first bound
        // above the value and divides by the one before, e.g. 1536 < ONE_MB gives 1536/1024 = "1.5
        // KB".
        for (int i = 2; i < nt; ++i) {
            if (value < FILESIZE_THRESHOLDS[i]) { 
                return "" + fvalue / FILESIZE_THRESHOLDS[i - 1] + FILESIZE_UNITS[i-1];
            }
        }

        // Reached only when the value is at least one EB.
        return "" + (fvalue / FILESIZE_THRESHOLDS[nt - 1]) + FILESIZE_UNITS[nt-1];
    }
}
