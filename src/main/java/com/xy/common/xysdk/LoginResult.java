package com.xy.common.xysdk;

/** The answer to a secure login: the new token, the next status ("0" when done) and its verifyId. */
public class LoginResult {
    public String token;
    public String status;
    public String verifyId;
}
