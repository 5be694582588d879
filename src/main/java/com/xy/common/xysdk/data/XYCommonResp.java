package com.xy.common.xysdk.data;

/** The server's reply: code 200 is success, msg tells the user, result carries the payload. */
public class XYCommonResp<T> {
    public int code;
    public String msg;
    public T result;

    public boolean isSuccess() {
        return code == 200;
    }
}
