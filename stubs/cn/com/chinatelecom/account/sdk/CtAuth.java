package cn.com.chinatelecom.account.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the one-click login service (a sign-in service that cannot be had here). It knows
 * this device's phone number (mobile), issues an accessCode on pre-login and an authCode when the
 * player taps login on its plain auth page, and tells the SDK's server stand-in which number a
 * pair of codes names.
 */
public class CtAuth {

    private static final CtAuth INSTANCE = new CtAuth();

    /** The phone number of this device's SIM. */
    public String mobile = "13900001234";
    private String appId;
    private String appKey;
    private String lastAccessCode;
    private final Map<String, String> accessCodes = new ConcurrentHashMap<>();
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();
    AuthPageConfig pageConfig;
    AuthViewConfig viewConfig;
    ResultListener authListener;
    Activity authPage;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, String appKey, boolean log) {
        this.appId = appId;
        this.appKey = appKey;
    }

    private boolean initialised() {
        return appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
    }

    private static String answer(int result, String msg, String accessCode, String authCode) {
        try {
            JSONObject json = new JSONObject().put("result", result).put("msg", msg);
            if (accessCode != null) {
                JSONObject data = new JSONObject().put("operatorType", "CT").put("expiredTime", 3600).put("accessCode", accessCode);
                json.put("data", authCode == null ? data : data.put("authCode", authCode));
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers result 0 with a new accessCode once initialised, an error result otherwise. */
    public void requestPreLogin(Object config, ResultListener listener) {
        if (!initialised()) {
            listener.onResult(answer(-8001, "SDK未初始化", null, null));
            return;
        }
        lastAccessCode = UUID.randomUUID().toString();
        accessCodes.put(lastAccessCode, mobile);
        listener.onResult(answer(0, "成功", lastAccessCode, null));
    }

    /** Opens the auth page; its login button answers 0, other way 80200, back 80201. */
    public void openMiniAuthActivity(Activity activity, AuthPageConfig pageConfig, AuthViewConfig viewConfig, ResultListener listener) {
        if (!initialised() || lastAccessCode == null) {
            listener.onResult(answer(-8002, "请先完成预取号", null, null));
            return;
        }
        this.pageConfig = pageConfig;
        this.viewConfig = viewConfig;
        this.authListener = listener;
        activity.startActivity(new Intent(activity, MiniAuthActivity.class));
        activity.overridePendingTransition(pageConfig.startActivityTransition[0], pageConfig.startActivityTransition[1]);
    }

    void login() {
        String authCode = UUID.randomUUID().toString();
        authCodes.put(authCode, lastAccessCode);
        authListener.onResult(answer(0, "成功", lastAccessCode, authCode));
    }

    void answer(int result, String msg) {
        authListener.onResult(answer(result, msg, null, null));
    }

    public void finishMiniAuthActivity() {
        if (authPage != null) {
            authPage.finish();
            authPage.overridePendingTransition(pageConfig.finishActivityTransition[0], pageConfig.finishActivityTransition[1]);
            authPage = null;
        }
    }

    /** For the server stand-in: the phone number the pair names, or null. */
    public String mobileFor(String accessCode, String authCode) {
        return accessCode != null && accessCode.equals(authCodes.get(String.valueOf(authCode))) ? accessCodes.get(accessCode) : null;
    }
}
