package com.xy.common.xysdk.data;

import android.text.TextUtils;

/** The logged-in user, filled by Gson from the server's JSON. */
public class XYUserInfo {
    public String id;
    public String account;
    public String mobile;
    public String uname;
    public String type;
    public String status;
    public String verifyId;
    public String token;
    public String password;
    public String ischild;
    /** "1" when this login created the account. */
    public String isreg;
    /** "1" for a VIP player. */
    public String vip;

    public boolean isRegistered() {
        return TextUtils.equals(isreg, "1");
    }

    public boolean isVip() {
        return TextUtils.equals(vip, "1");
    }
}
