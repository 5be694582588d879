package cn.com.chinatelecom.account.sdk;

/** Stand-in for the one-click login service's answer callback: the answer as JSON. */
public interface ResultListener {

    void onResult(String json);
}
