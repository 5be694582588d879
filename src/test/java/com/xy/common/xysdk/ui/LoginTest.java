/*
 * Robolectric tests for one-click login through CtAuth against a local SdkServer. They check
 * whether pre-login allows one-click login, and that the auth page's login button signs the user
 * in and records the account. They also cover a user with another status, who must pass the
 * token-code screen, and what the back, other-way and failure paths do. One test covers the token
 * app's launch-or-download button. setUp starts a new server and a plain host Activity, clears the
 * user and logs out before init, so each test starts signed out.
 */
package com.xy.common.xysdk.ui;

import static com.xy.common.xysdk.ui.XYAccountManagementActivityTest.click;
import static com.xy.common.xysdk.ui.XYAccountManagementActivityTest.typeCode;
import static com.xy.common.xysdk.ui.XYAccountManagementActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.SpUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.sdkserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.chinatelecom.account.sdk.CtAuth;
import cn.com.chinatelecom.account.sdk.MiniAuthActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private SdkServer server;
    private Application app;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SdkServer.start();
        // A bare Activity serves as the host screen passed to the SDK calls.
        game = Robolectric.setupActivity(Activity.class);
        // userInfo is static and survives between tests, so it is cleared and the login center
        // logged out before init.
        XYSdk.userInfo = null;
        XYLoginCenter.instance().logout(game);
        // init with both ids set; the first test relies on this leaving isOneClickLogin true.
        XYSdk.init(game, config("appid", "appkey"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Points the config at this test's server; null ids are used to make one-click login
     * unavailable.
     */
    private XYSdk.Config config(String appId, String appKey) {
        XYSdk.Config config = new XYSdk.Config();
        config.tyappid = appId;
        config.tyappkey = appKey;
        config.serverUrl = server.url();
        return config;
    }

    /**
     * String.valueOf turns a null message into the text "null" rather than throwing.
     */
    private static String latestMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Opens the login, and the stand-in's auth page with it; clicks the page's view. */
    private XYEmptyActivity loginThrough(String authView) {
        // With isFirst true the empty screen starts the auth page at once, and that must be its
        // next started intent.
        XYEmptyActivity empty = Robolectric.buildActivity(XYEmptyActivity.class, new Intent().putExtra("isFirst", true)).setup().get();
        Intent page = shadowOf(empty).getNextStartedActivity();
        assertEquals(MiniAuthActivity.class.getName(), page.getComponent().getClassName());
        // The page is built from the very intent the login started, and then the named view is
        // clicked.
        click(Robolectric.buildActivity(MiniAuthActivity.class, page).setup().get(), authView);
        return empty;
    }

    @Test
    public void preLoginTellsWhetherOneClickLoginCanBeUsed() {
        // After setUp's init with both ids and an active network, pre-login allows one-click
        // login.
        assertTrue(StringUtils.isOneClickLogin);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, checkPreLogin turns the flag off; the old network is restored
        // afterwards for the remaining checks.
        shadowOf(cm).setActiveNetworkInfo(null);
        OneClickLogin.getInstance().checkPreLogin(game);
        assertFalse(StringUtils.isOneClickLogin);
        shadowOf(cm).setActiveNetworkInfo(network);

        // init with ids turns the flag back on, and init with null ids turns it off.
        XYSdk.init(game, config("appid", "appkey"));
        assertTrue(StringUtils.isOneClickLogin);
        XYSdk.init(game, config(null, null));
        assertFalse(StringUtils.isOneClickLogin);

        // CtAuth is set up again with null values, after which pre-login does not allow one-click
        // login even with a valid config.
        CtAuth.getInstance().init(app, null, null, false);
        // The config is assigned directly, not through init, so only checkPreLogin decides the
        // flag.
        XYSdk.config = config("appid", "appkey");
        OneClickLogin.getInstance().checkPreLogin(game);
        assertFalse(StringUtils.isOneClickLogin);
    }

    @Test
    public void theLoginButtonLogsTheUserIn() throws Exception {
        XYEmptyActivity empty = loginThrough("ct_account_login_btn");
        // The login completes asynchronously, so the test polls until the empty screen finishes.
        waitFor(empty::isFinishing);
        assertEquals(CtAuth.getInstance().mobile, XYSdk.userInfo.account);
        assertEquals("1", XYSdk.userInfo.type);
        assertTrue(XYLoginCenter.instance().isLogined());
        assertSame(XYSdk.userInfo, XYLoginCenter.instance().getLoginUser());
        String uid = XYSdk.userInfo.id;
        // A new number produces a register event, after which the user id is found in the
        // xy_accounts preferences.
        waitFor(() -> server.events.contains("register"));
        assertTrue(app.getSharedPreferences("xy_accounts", Context.MODE_PRIVATE).getString("accounts", "").contains(uid));

        // A second pass after a new pre-login signs into the same id, and the server sees a login
        // event.
        OneClickLogin.getInstance().checkPreLogin(game);
        waitFor(loginThrough("ct_account_login_btn")::isFinishing);
        assertEquals(uid, XYSdk.userInfo.id);
        waitFor(() -> server.events.contains("login"));
    }

    @Test
    public void aUserWithAnotherStatusLogsInWithTheTokenCode() throws Exception {
        // The server already holds account 20002, bound to the CtAuth number, with status "1" and
        // token code 654321.
        SdkServer.Account account = server.addAccount("20002", "t20002", CtAuth.getInstance().mobile);
        account.bindPhone = CtAuth.getInstance().mobile;
        account.status = "1";
        account.tokenCode = "654321";
        XYEmptyActivity empty = loginThrough("ct_account_login_btn");
        // userInfo is set before the code is asked for, so waiting on it marks the end of the
        // first step.
        waitFor(() -> XYSdk.userInfo != null);
        Intent next = shadowOf(empty).getNextStartedActivity();
        // This status sends the user to the dynamic password screen instead of finishing the
        // login.
        assertEquals(XYDynamicPaswActivity.class.getName(), next.getComponent().getClassName());
        XYDynamicPaswActivity secure = Robolectric.buildActivity(XYDynamicPaswActivity.class, next).setup().get();

        // A wrong code shows the error dialog, keeps the screen open and leaves the user signed
        // out.
        typeCode(secure, "xyyou_verification_codeview", "111111");
        click(secure, "bt_ok");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && latestMessage().equals("动态密码错误"));
        assertFalse(secure.isFinishing());
        assertFalse(XYLoginCenter.instance().isLogined());

        // The right code finishes both screens, logs in 20002, and the user's status becomes "0".
        typeCode(secure, "xyyou_verification_codeview", "654321");
        click(secure, "bt_ok");
        waitFor(empty::isFinishing);
        assertTrue(secure.isFinishing());
        assertEquals("20002", XYLoginCenter.instance().getLoginUser().id);
        assertEquals("0", XYSdk.userInfo.status);
        waitFor(() -> server.events.contains("login"));
    }

    @Test
    public void backOnTheSecureLoginScreenReportsFailure() {
        XYSdk.userInfo = new XYUserInfo();
        // A one-element array lets the anonymous callback record the failure.
        final boolean[] failed = {false};
        // loginCallBack is static, so the secure screen reports to this callback.
        StringUtils.loginCallBack = new XY2LoginCallBack() {
            @Override
            public void success(String msg) {
            }

            @Override
            public void fail() {
                failed[0] = true;
            }
        };
        XYDynamicPaswActivity secure = Robolectric.setupActivity(XYDynamicPaswActivity.class);
        // Back reports fail to the callback and closes the screen.
        click(secure, "iv_query_back");
        assertTrue(failed[0]);
        assertTrue(secure.isFinishing());
    }

    @Test
    public void otherWayAndBackOpenTheLoginScreenOtherFailuresShowTheirMessage() {
        // The other-way link and the back arrow both finish the empty screen and open
        // XYLoginThemeActivity; checkPreLogin runs before each pass so the page can be opened
        // again.
        for (String view : new String[]{"ct_account_other_login_way", "ct_account_nav_goback"}) {
            OneClickLogin.getInstance().checkPreLogin(game);
            XYEmptyActivity empty = loginThrough(view);
            assertTrue(empty.isFinishing());
            assertEquals(XYLoginThemeActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        }

        // After CtAuth is set up again with null values, opening the login shows the pre-fetch
        // error dialog and the screen stays open.
        CtAuth.getInstance().init(app, null, null, false);
        XYEmptyActivity empty = Robolectric.setupActivity(XYEmptyActivity.class);
        assertEquals("请先完成预取号", latestMessage());
        assertFalse(empty.isFinishing());
    }

    @Test
    public void getLaunchesTheTokenAppOrDownloadsIt() throws Exception {
        XYSdk.userInfo = new XYUserInfo();
        XYSdk.userInfo.id = "30003";
        XYDynamicPaswActivity secure = Robolectric.setupActivity(XYDynamicPaswActivity.class);
        // The server serves a 3-byte file as the token app download.
        server.files.put("mobiletoken.apk", new byte[]{1, 2, 3});
        click(secure, "xyyou_bt_get_pasw");
        // With the token app not installed, the click first sets the download URL and then asks
        // for storage permission, so the test waits for that request.
        waitFor(() -> shadowOf(secure).getLastRequestedPermission() != null);
        assertEquals(server.url() + "/files/mobiletoken.apk", StringUtils.downloadUrl);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The request code is passed back unchanged; denying both permissions shows the
        // authorisation-failed dialog.
        secure.onRequestPermissionsResult(0x1003, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败", latestMessage());
        shadowOf(app).grantPermissions(storage);
        // A different name is recorded first, to show that the token app's download leaves it
        // unchanged.
        SpUtils.setDownloadName(app, "update.apk");
        // Clears the intents started so far, so the next one has to be the installer.
        shadowOf(secure).clearNextStartedActivities();
        secure.onRequestPermissionsResult(0x1003, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The download runs in the background, so the test waits until a start is queued.
        waitFor(() -> shadowOf(secure).peekNextStartedActivity() != null);
        Intent installer = shadowOf(secure).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("mobiletoken.apk", installer.getData().getLastPathSegment());
        assertEquals("update.apk", SpUtils.getDownloadName(app));

        // Registers the package and a launcher activity for it, so the launch intent for the token
        // app resolves.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.xy.mobiletoken";
        launcher.activityInfo.name = "com.xy.mobiletoken.MainActivity";
        shadowOf(app.getPackageManager()).installPackage(new android.content.pm.PackageInfo() {{
            packageName = "com.xy.mobiletoken";
        }});
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.xy.mobiletoken"), launcher);
        // Once the app is installed, the click launches it instead of downloading, and a CodeClick
        // event reaches the server.
        click(secure, "xyyou_bt_get_pasw");
        assertEquals("com.xy.mobiletoken", shadowOf(secure).getNextStartedActivity().getComponent().getPackageName());
        waitFor(() -> server.events.contains("CodeClick"));
    }
}
