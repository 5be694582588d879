package com.xy.common.xysdk.Interface;

public interface XY2CodeCallback {

    void success(String json);

    void fail();
}
