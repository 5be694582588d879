package com.xy.common.xysdk;

/** One account that logged in on this device. */
public class AccountRecord {
    public String account;
    public String password;
    public long time;
    public String id;
    public String token;
    public String type;

    public AccountRecord(String account, String password, long time, String id, String token, String type) {
        this.account = account;
        this.password = password;
        this.time = time;
        this.id = id;
        this.token = token;
        this.type = type;
    }
}
