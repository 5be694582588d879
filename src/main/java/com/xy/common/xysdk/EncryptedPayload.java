package com.xy.common.xysdk;

/** A reply's payload: data is AES-encrypted with key, see StringUtils.AESdecrypt. */
public class EncryptedPayload {
    public String data;
    public String key;
}
