/*
 * Drives the account management screen under Robolectric against a local SdkServer and checks what
 * it shows and where its rows lead. Each test changes the server account or the static
 * XYSdk.userInfo that setUp seeded, opens the screen through open(), and then acts through the
 * click, text and typeCode helpers, which find views by resource name. Results that arrive after a
 * request are awaited with waitFor, which sleeps and idles the main looper in turn. tearDown stops
 * the server, so each test gets a fresh one.
 */
package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.AccountRecord;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.AccountStore;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.xy.sdkserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * NATIVE graphics mode makes Robolectric really draw into bitmaps, so the pixel checks in
 * showsTheAccountStatus read painted colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XYAccountManagementActivityTest {

    private SdkServer server;
    /**
     * The server-side record: tests change its fields before open() and read them afterwards, as
     * with account.account after the rename.
     */
    private SdkServer.Account account;

    /**
     * userInfo carries the same id, token and name as the server account, so the screen's requests
     * match that record. The StringUtils fields are static and would otherwise carry one test's
     * binding state into the next.
     */
    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        XYSdk.config.serverUrl = server.url();
        account = server.addAccount("10001", "t10001", "player10001");
        account.bindPhone = "13812345678";
        account.isetpass = "1";
        XYSdk.userInfo = new XYUserInfo();
        XYSdk.userInfo.id = "10001";
        XYSdk.userInfo.token = "t10001";
        XYSdk.userInfo.account = "player10001";
        XYSdk.userInfo.type = "0";
        StringUtils.bindPhone = "";
        StringUtils.isbang = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls at most 250 times with a 20 ms sleep, about five seconds in all, and idles the main
     * looper each round so posted callbacks run. The condition is checked before any sleep, so one
     * that already holds costs nothing. The final assert fails the test if the condition never
     * held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The id is resolved by name through getIdentifier, and the result is cast to whatever type
     * the caller assigns it to; a wrong type fails with ClassCastException at the call site.
     */
    static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    /**
     * Idling after the click runs whatever the click posted to the main looper, such as dialogs or
     * toasts, before the next assertion.
     */
    static void click(Activity activity, String name) {
        view(activity, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume. The UID line is filled
     * asynchronously, so waiting for it means the account data is on screen before a test inspects
     * it.
     */
    private XYAccountManagementActivity open() throws InterruptedException {
        XYAccountManagementActivity activity = Robolectric.buildActivity(XYAccountManagementActivity.class).setup().get();
        waitFor(() -> text(activity, "xyyou_tv_uid").equals("UID  :   10001"));
        return activity;
    }

    /**
     * The image must hold a BitmapDrawable; x and y are bitmap pixels, not view pixels.
     */
    private static int pixel(ImageView image, int x, int y) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(x, y);
    }

    /**
     * Clears the view, then writes one character into each child EditText in order, so the code
     * must not be longer than the child count. For example, "12345" fills the first five boxes and
     * leaves the sixth empty.
     */
    static void typeCode(Activity activity, String codeViewName, String code) {
        XY_CodeView codeView = view(activity, codeViewName);
        codeView.clearCode();
        for (int i = 0; i < code.length(); i++) {
            ((EditText) codeView.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void showsTheAccountStatus() throws Exception {
        // A 20-character name; the expected label breaks it after the 16th character.
        XYSdk.userInfo.account = "abcdefghijklmnopqrst";
        account.isbang = "1";
        // With headColor 0xFF0000 the checks below expect Color.RED at the centre (20,20) of the
        // 40-pixel avatar and transparent at its corner (0,0).
        account.headColor = 0xFF0000;
        XYAccountManagementActivity activity = open();
        assertEquals("换绑手机", text(activity, "xyyou_tv_xyyou_inbind_phone"));
        // "13812345678" is masked by keeping the first three and last four digits, with four
        // asterisks between.
        assertEquals("138****5678", text(activity, "xyyou_tv_iphoneaccount_name"));
        assertEquals("修改密码", text(activity, "xyyou_tv_modify_password"));
        assertEquals("abcdefghijklmnop\nqrst", text(activity, "xyyou_tv_username"));
        // With isbang "1", the real-name icon is green, rgb(40,180,80), at (10,10).
        assertEquals(Color.rgb(40, 180, 80), pixel(view(activity, "xyyou_iv_haverealname"), 10, 10));
        ImageView head = view(activity, "xyyou_iv_head");
        // The avatar is replaced asynchronously; waiting until its width is 40 means the bitmap
        // sampled below is the 40-pixel one.
        waitFor(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals(Color.RED, pixel(head, 20, 20));
        assertEquals(Color.TRANSPARENT, pixel(head, 0, 0));
    }

    @Test
    public void aChildAccountGetsTheReducedView() throws Exception {
        // The child flag is set on the local userInfo, while isetpass "0" is set on the server
        // account; the password row then reads "设置密码" instead of "修改密码".
        XYSdk.userInfo.ischild = "1";
        account.isetpass = "0";
        XYAccountManagementActivity activity = open();
        assertEquals("设置密码", text(activity, "xyyou_tv_modify_password"));
        assertEquals(View.VISIBLE, view(activity, "xyyou_bt_switch_account").getVisibility());
        assertEquals(View.GONE, view(activity, "xyyou_lly_management").getVisibility());
        assertEquals(View.GONE, view(activity, "xyyou_iv_haverealname").getVisibility());
    }

    @Test
    public void changesTheLoginName() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The old name is saved in AccountStore first, so the test can check later that the rename
        // replaces it in the stored list.
        new AccountStore(app).saveAccount(new AccountRecord("player10001", "pw", 1L, "10001", "t10001", "0"));
        XYAccountManagementActivity activity = open();

        click(activity, "xyyou_iv_modify_username");
        assertEquals("修改用户名", text(activity, "xyyou_tv_title"));
        assertEquals("138****5678", text(activity, "xyyou_tv_inbind_phone_account"));
        click(activity, "xyyou_bt_inbind_phone_account");
        // Sending the code goes through the server, so the page switch is awaited; the send button
        // then shows a countdown ending in "秒后重发".
        waitFor(() -> text(activity, "xyyou_tv_title").equals("输入短信验证码"));
        assertTrue(text(activity, "xyyou_bt_send_code_account").endsWith("秒后重发"));

        // Back to the phone page: the countdown still gates a new code.
        click(activity, "iv_query_back");
        assertEquals("修改用户名", text(activity, "xyyou_tv_title"));
        click(activity, "xyyou_bt_inbind_phone_account");
        assertEquals("操作频繁，请一分钟后再试", ShadowToast.getTextOfLatestToast());
        // Advancing the looper clock 61 seconds, past the one minute the toast names, ends the
        // countdown, and the button then offers a resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重发验证码", text(activity, "xyyou_bt_send_code_account"));
        activity.onBackPressed();
        assertEquals("账号管理", text(activity, "xyyou_tv_title"));
        click(activity, "xyyou_iv_modify_username");
        click(activity, "xyyou_bt_inbind_phone_account");
        waitFor(() -> text(activity, "xyyou_tv_title").equals("输入短信验证码"));
        // The sent code is looked up by the verifyId that the screen stored on XYSdk.userInfo when
        // it made the request.
        String code = server.smsCodes.get(XYSdk.userInfo.verifyId);

        // Five of the six digits: the error toast is checked right after the click, without
        // waiting.
        typeCode(activity, "xyyou_verificationcodeview_account", code.substring(0, 5));
        click(activity, "xyyou_bt_complete_account");
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        // This code always differs from the real one: "111111" if the real code is "000000",
        // otherwise "000000". The rejection is awaited, and the screen must stay open.
        typeCode(activity, "xyyou_verificationcodeview_account", code.equals("000000") ? "111111" : "000000");
        click(activity, "xyyou_bt_complete_account");
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()) && !activity.isFinishing());
        typeCode(activity, "xyyou_verificationcodeview_account", code);
        click(activity, "xyyou_bt_complete_account");
        waitFor(() -> text(activity, "xyyou_tv_title").equals("设置登录账号"));

        ((EditText) view(activity, "xyyou_et_newloginaccount")).setText("abc12");
        click(activity, "xyyou_bt_newaccount_login");
        assertEquals("账号格式错误\n6~20位字母数字组合", ShadowToast.getTextOfLatestToast());
        ((EditText) view(activity, "xyyou_et_newloginaccount")).setText("newname01");
        click(activity, "xyyou_bt_newaccount_login");
        waitFor(() -> text(activity, "xyyou_tv_title").equals("登录用户名更新成功"));
        assertEquals("newname01", text(activity, "xyyou_tv_new_loginaccount"));
        assertEquals("newname01", account.account);
        // The local account list is kept as one string under "accounts" in the "xy_accounts"
        // preferences; after the rename it holds the new name and no longer the old one.
        String stored = app.getSharedPreferences("xy_accounts", Context.MODE_PRIVATE).getString("accounts", "");
        assertTrue(stored.contains("newname01"));
        assertFalse(stored.contains("player10001"));
        assertFalse(activity.isFinishing());
        // After success the screen finishes with a delay: it is still open at first and finishing
        // once two seconds of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchAccountConfirmsBeforeLoggingOut() throws Exception {
        XYAccountManagementActivity activity = open();
        // From the switch-account row, the dialog's ok button only closes the dialog and keeps the
        // player signed in.
        click(activity, "xyyou_lly_switch_account");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定切换其他账号？", ((TextView) dialog.findViewById(id(activity, "xyyou_tv_content_dialog"))).getText().toString());
        dialog.findViewById(id(activity, "xyyou_tv_ok_dialog")).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // From the switch button, the button with id xyyou_tv_cancel_dialog is the one that logs
        // out: userInfo is cleared, the screen finishes and XYLoginThemeActivity is started.
        click(activity, "xyyou_bt_switch_account");
        ShadowDialog.getLatestDialog().findViewById(id(activity, "xyyou_tv_cancel_dialog")).performClick();
        assertTrue(activity.isFinishing());
        assertNull(XYSdk.userInfo);
        assertEquals(XYLoginThemeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Gives the same lookup as view() but returns the raw id, for views found through a dialog's
     * findViewById.
     */
    static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void realNameShowsTheMaskedIdentityOrTheAgreement() throws Exception {
        account.isbang = "1";
        // The name keeps only its first character, so "张三丰" becomes "张**". The 18-character card
        // keeps its first two and last two characters, with 14 asterisks between.
        account.realname = "张三丰";
        account.realcard = "110101199001011234";
        XYAccountManagementActivity activity = open();
        click(activity, "xyyou_iv_head");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("张**", ((TextView) dialog.findViewById(id(activity, "xyyou_tv_identitycard_name"))).getText().toString());
        assertEquals("11**************34", ((TextView) dialog.findViewById(id(activity, "xyyou_tv_identitycard_id"))).getText().toString());

        account.isbang = "0";
        // A second screen reads the changed server flag when it opens. With isbang "0", its
        // real-name icon opens an alert titled "实名认证" and sets StringUtils.isFromManger.
        XYAccountManagementActivity other = open();
        click(other, "xyyou_iv_haverealname");
        assertEquals("实名认证", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(StringUtils.isFromManger);
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        XYAccountManagementActivity activity = open();
        click(activity, "xyyou_lly_xyyou_inbind_phone");
        // getNextStartedActivity removes the intent from the shadow's queue, so each row's check
        // sees only the screen that row started.
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(XYIsBindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("13812345678", bind.getStringExtra("bindPhone"));
        click(activity, "xyyou_lly_modify_password");
        Intent password = shadowOf(activity).getNextStartedActivity();
        assertEquals(XYSetthePasswordActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("1", password.getStringExtra("isetpass"));
        click(activity, "xyyou_iv_server_icon");
        assertEquals(XYServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With type "3" and an empty server phone, the password row shows a toast and starts
        // nothing; this is checked on the new screen's own queue.
        XYSdk.userInfo.type = "3";
        account.bindPhone = "";
        XYAccountManagementActivity phoneless = open();
        click(phoneless, "xyyou_lly_modify_password");
        assertEquals("请先绑定手机", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phoneless).getNextStartedActivity());
    }
}
