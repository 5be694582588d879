package com.xy.common.xysdk;

import android.app.Activity;
import android.text.TextUtils;

import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.OneClickLogin;
import com.xy.common.xysdk.util.StringUtils;

/**
 * The SDK's shared state: the game's config, the settings the game sets and the logged-in user.
 */
public class XYSdk {

    public static Config config = new Config();
    public static Settings settings = new Settings();
    public static XYUserInfo userInfo;

    /**
     * The SDK's start, from the game's main Activity: records the game and its config, starts the
     * one-click login service and asks it whether this device can use it
     * (StringUtils.isOneClickLogin).
     */
    public static void init(Activity gameActivity, Config gameConfig) {
        config = gameConfig;
        StringUtils.gameActivity = gameActivity;
        OneClickLogin.getInstance().init2(gameActivity.getApplication());
        OneClickLogin.getInstance().checkPreLogin(gameActivity);
    }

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
        /** The link of the custom agreement on the one-click login page. */
        public String privacyUrl;
    }
}
