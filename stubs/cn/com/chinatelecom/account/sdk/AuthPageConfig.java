package cn.com.chinatelecom.account.sdk;

/** Stand-in for the one-click login service's auth page settings: it holds what it is given. */
public class AuthPageConfig {
    public int authActivityLayoutId;
    public int[] authActivityViewIds;
    public int width;
    public int height;
    public int gravity;
    public int webviewActivityLayoutId;
    public int[] webviewActivityViewIds;
    public int[] startActivityTransition;
    public int[] finishActivityTransition;

    public int gobackViewId() {
        return authActivityViewIds[0];
    }

    public int loginBtnViewId() {
        return authActivityViewIds[3];
    }

    public int otherLoginViewId() {
        return authActivityViewIds[6];
    }

    public static class Builder {
        private final AuthPageConfig config = new AuthPageConfig();

        public Builder setAuthActivityLayoutId(int layoutId) {
            config.authActivityLayoutId = layoutId;
            return this;
        }

        /** goback, desensitised phone, brand, login button, loading, login text, other way, switch account, privacy text. */
        public Builder setAuthActivityViewIds(int... viewIds) {
            config.authActivityViewIds = viewIds;
            return this;
        }

        public Builder setMiniAuthActivityStyle(int width, int height, int gravity) {
            config.width = width;
            config.height = height;
            config.gravity = gravity;
            return this;
        }

        public Builder setWebviewActivityLayoutId(int layoutId) {
            config.webviewActivityLayoutId = layoutId;
            return this;
        }

        public Builder setWebviewActivityViewIds(int... viewIds) {
            config.webviewActivityViewIds = viewIds;
            return this;
        }

        public Builder setStartActivityTransition(int enterAnim, int exitAnim) {
            config.startActivityTransition = new int[]{enterAnim, exitAnim};
            return this;
        }

        public Builder setFinishActivityTransition(int enterAnim, int exitAnim) {
            config.finishActivityTransition = new int[]{enterAnim, exitAnim};
            return this;
        }

        public AuthPageConfig build() {
            return config;
        }
    }
}
