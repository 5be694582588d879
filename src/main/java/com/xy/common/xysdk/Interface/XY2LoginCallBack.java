package com.xy.common.xysdk.Interface;

public interface XY2LoginCallBack {

    void success(String msg);

    void fail();
}
