/*
 * Gives two names to one call: debug and log both pass the message to XYLog.log unchanged.
 */
package com.xy.common.xysdk.util;

import com.xy.common.xysdk.XYLog;

public class LogUtils {

    public static void debug(String msg) {
        XYLog.log(msg);
    }

    public static void log(String msg) {
        XYLog.log(msg);
    }
}
