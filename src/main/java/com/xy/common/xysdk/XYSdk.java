package com.xy.common.xysdk;

import android.text.TextUtils;

import com.xy.common.xysdk.data.XYUserInfo;

/**
 * The SDK's shared state: the game's config, the settings the server sent and the logged-in user.
 */
public class XYSdk {

    public static Config config = new Config();
    public static Settings settings = new Settings();
    public static XYUserInfo userInfo;

    public static class Config {
        /** App id and key of the one-click login service. */
        public String tyappid;
        public String tyappkey;
        /**
         * Unset by default. When set (for example "http://127.0.0.1:8080"), it replaces the scheme
         * and host of every server URL the SDK requests.
         */
        public String serverUrl;

        public boolean isTYAppid() {
            return !TextUtils.isEmpty(tyappid);
        }

        public boolean isTYAppkey() {
            return !TextUtils.isEmpty(tyappkey);
        }
    }

    public static class Settings {
        /** The minimum player age shown after an update; empty or "0" shows none. */
        public String game_age_notice;
        public String privacyUrl;
    }
}
