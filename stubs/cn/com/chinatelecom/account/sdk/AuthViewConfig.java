package cn.com.chinatelecom.account.sdk;

/**
 * Stand-in for the one-click login service's auth page view settings: it holds what it is given,
 * each setter's arguments under the setter's name.
 */
public class AuthViewConfig {
    public final java.util.Map<String, Object[]> values = new java.util.HashMap<>();
    public PrivacyAgreementConfig privacyConfig;

    public static class Builder {
        private final AuthViewConfig config = new AuthViewConfig();

        private Builder put(String name, Object... args) {
            config.values.put(name, args);
            return this;
        }

        public Builder setNavParentView(int viewId, int backgroundColor) {
            return put("navParentView", viewId, backgroundColor);
        }

        public Builder setNavGoBackView(int viewId, int drawableId) {
            return put("navGoBackView", viewId, drawableId);
        }

        public Builder setNavTitleView(int viewId, String text, int color, int size) {
            return put("navTitleView", viewId, text, color, size);
        }

        public Builder setDesinNumberView(int viewId, int color, int size, int offsetY) {
            return put("desinNumberView", viewId, color, size, offsetY);
        }

        public Builder setLoginParentView(int viewId, int background, int offsetX, int width, int height, int offsetY) {
            return put("loginParentView", viewId, background, offsetX, width, height, offsetY);
        }

        public Builder setLoginBtnView(int viewId, String text, int color, int size) {
            return put("loginBtnView", viewId, text, color, size);
        }

        public Builder setLoginLoadingView(int viewId, int drawableId) {
            return put("loginLoadingView", viewId, drawableId);
        }

        public Builder setOtherLoginView(int viewId, int offsetY, String text, int color, int size, boolean hidden) {
            return put("otherLoginView", viewId, offsetY, text, color, size, hidden);
        }

        public Builder setPrivacyParentView(int viewId, int offsetY) {
            return put("privacyParentView", viewId, offsetY);
        }

        public Builder setPrivacyTextViewConfig(int viewId, int offsetY, PrivacyAgreementConfig privacyConfig) {
            config.privacyConfig = privacyConfig;
            return put("privacyTextViewConfig", viewId, offsetY);
        }

        public Builder setPrivacyWebviewActivity(int navLayoutId, int navTitleId) {
            return put("privacyWebviewActivity", navLayoutId, navTitleId);
        }

        public Builder setPrivacyGoBackResId(int viewId, int drawableId) {
            return put("privacyGoBackResId", viewId, drawableId);
        }

        public AuthViewConfig build() {
            return config;
        }
    }
}
