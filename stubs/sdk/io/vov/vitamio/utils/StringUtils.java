// Stands in for Vitamio's StringUtils: formats a play time for display.
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {

    /**
     * 毫秒转为 "mm:ss"，超过一小时为 "hh:mm:ss"
     */
    public static String generateTime(long time) {
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
