package com.xy.common.xysdk;

public class XYLog {

    public static void log(String msg) {
        LogUtil.d("xysdk", msg);
    }
}
