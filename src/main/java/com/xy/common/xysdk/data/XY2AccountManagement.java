package com.xy.common.xysdk.data;

/** The account status that getUserStatus returns. */
public class XY2AccountManagement {
    public String uid;
    public String ischild;
    public String realcard;
    public String realname;
    public String isetpass;
    public String bindPhone;
    public String islogin;
    public String pwdPhone;
    public String ismodify;
    public String isbang;
    public String headimgurl;
}
