/*
 * Holds static fields that the SDK's screens write and read to share login, binding,
 * anti-addiction and update state, and helpers around them. The helpers mask phone numbers and
 * names, build AES-encrypted request URLs, report events, and check orientation, network and
 * permissions. The fields live for the whole process and keep a value until some code overwrites
 * it.
 */
package com.xy.common.xysdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYCommonResp;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** State shared between the SDK's screens, and the helpers they use. */
public class StringUtils {

    public static String downloadUrl;
    public static String fileMd5;
    public static String bindPhone = "";
    public static String isetpass;
    public static String isbang;
    public static String realcard;
    public static String realname;
    public static String ismodify;
    public static String islogin;
    public static String pwdPhone;
    public static String bdVid = "";
    public static String desginId = "";
    public static boolean isOneClickLogin;
    public static boolean isHideLogin;
    public static boolean isFromManger;
    public static boolean isFloatBallShowWindow;
    public static int loginType;
    public static int antiAddictionType;
    public static Activity gameActivity;
    /**
     * Storage read and write permissions, in the form lacksPermissions takes.
     */
    public static String[] permissionsREAD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static XY2LoginCallBack loginCallBack;

    /** A phone number with its middle four digits masked: 13812345678 becomes 138****5678. */
    public static String getPhone(String phone) {
        // Keeps the first 3 and last 4 characters; null or anything under 7 characters comes back
        // unmasked.
        return getString(phone, "****", 3, 4);
    }

    /** The first head characters, the stars, then the last tail characters. */
    public static String getString(String s, String stars, int head, int tail) {
        // Too short to keep both ends without overlap, so the string is returned as is: "12345"
        // with head 3 and tail 4 stays "12345".
        if (s == null || s.length() < head + tail) {
            return s;
        }
        // With exactly head + tail characters the stars are still inserted: "1234567" with 3 and 4
        // becomes "123****4567".
        return s.substring(0, head) + stars + s.substring(s.length() - tail);
    }

    /** A real name with all but its first character masked. */
    public static String stringName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        // A name of n characters becomes its first character and n - 1 stars; a three-character
        // name gives that character and "**".
        StringBuilder masked = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            masked.append('*');
        }
        return masked.toString();
    }

    /**
     * The wire protocol: the query travels AES-encrypted (AES/ECB/PKCS5Padding, Base64) as
     * "data", with the fresh key beside it as "key"; replies carry their payload the same way.
     * XYSdk.config.serverUrl, when set, replaces the URL's scheme and host.
     */
    public static String AESencryption(Context context, StringBuilder query, String url) {
        if (!TextUtils.isEmpty(XYSdk.config.serverUrl)) {
            url = url.replaceFirst("^[a-z]+://[^/]+", XYSdk.config.serverUrl);
        }
        // Each call draws a fresh 16-character key from 62 letters and digits; its 16 UTF-8 bytes
        // make an AES-128 key.
        SecureRandom random = new SecureRandom();
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        try {
            // Base64 output can hold "+", "/" and "=", which a query string would mangle, so it is
            // URL-encoded; the alphanumeric key goes in as is.
            return url + "?data=" + URLEncoder.encode(AESencrypt(query.toString(), key.toString()), "UTF-8") + "&key=" + key;
        } catch (java.io.UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts the UTF-8 bytes and encodes the result in standard Base64. Any cipher failure, such
     * as a key not 16, 24 or 32 bytes long, becomes an unchecked IllegalStateException.
     */
    public static String AESencrypt(String plain, String key) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The reverse of AESencrypt; bad Base64 or a wrong key, which usually breaks the padding,
     * surfaces as IllegalStateException.
     */
    public static String AESdecrypt(String data, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new Cipher on each call, since a Cipher keeps state between init and doFinal; the key
     * string's UTF-8 bytes are used as the raw key.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    /** Reports a click or timing event to the server; the answer is not waited for. */
    public static void openisclick(Context context, String type, String uid, String event, String value) {
        // Values are appended as given, with no encoding, then the whole query is encrypted; the
        // empty onSuccess means the reply is ignored.
        Soul.loopGet(AESencryption(context, new StringBuilder().append("type=" + type).append("&uid=" + uid)
                .append("&event=" + event).append("&value=" + value), "https://www.gamesdk.example/sdkv2/data/openisclick"))
                .execute(new JsonCallback<XYCommonResp<Object>>(new TypeToken<XYCommonResp<Object>>() {}) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<Object>> response) {
                    }
                });
    }

    public static boolean getOrentaionLandscape(Activity activity) {
        // Only landscape counts; portrait, square or undefined orientation all give false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when any of the permissions is not granted. */
    public static boolean lacksPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array gives false.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
