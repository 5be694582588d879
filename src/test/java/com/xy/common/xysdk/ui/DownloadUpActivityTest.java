/*
 * Robolectric tests for DownloadUpActivity's update dialog, run against a local SdkServer that
 * serves a random 1 MiB game.apk. A fresh download with the right MD5 ends in an install intent. A
 * wrong MD5 shows the failure toast and keeps neither file nor record, and a refused storage
 * permission leads to the app settings. A recorded download installs only when both name and MD5
 * still match, and the problem link opens the service screen. setUp gives each test a new server,
 * a known MD5, an empty recorded name and an emptied folder.
 */
package com.xy.common.xysdk.ui;

import static com.xy.common.xysdk.ui.XYAccountManagementActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.TextView;

import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.util.SpUtils;
import com.xy.sdkserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadUpActivityTest {

    private SdkServer server;
    /**
     * 1048576 bytes is 1 MiB, which the size line shows as 1.00M/1.00M.
     */
    private final byte[] apk = new byte[1048576];
    private String md5;
    private Application app;
    /**
     * The tests check this public folder for game.apk and also place a file there themselves.
     */
    private final File folder = Environment.getExternalStoragePublicDirectory("/apkDownloads/");

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SdkServer.start();
        XYSdk.config.serverUrl = server.url();
        // A fixed seed gives the same bytes, and so the same MD5, on every run.
        new Random(7).nextBytes(apk);
        server.files.put("game.apk", apk);
        // The digest is read as an unsigned BigInteger and zero-padded to 32 lowercase hex digits,
        // so a digest whose first byte is 0x0a still begins with 0a.
        md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        // With no recorded name, each test starts as a first download unless it records one
        // itself.
        SpUtils.setDownloadName(app, "");
        folder.mkdirs();
        // mkdirs runs first so that listFiles has a folder to list.
        for (File file : folder.listFiles()) {
            file.delete();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call builds a new activity, pointed at the server's files path and given the MD5 the
     * download must match.
     */
    private DownloadUpActivity open(String fileMd5) {
        Intent intent = new Intent(app, DownloadUpActivity.class)
                .putExtra("downloadUrl", server.url() + "/files/game.apk").putExtra("fileMd5", fileMd5);
        return Robolectric.buildActivity(DownloadUpActivity.class, intent).setup().get();
    }

    /**
     * Views are found by resource name through the dialog's own context.
     */
    private static String text(Dialog dialog, String name) {
        int id = dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, String name) {
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName())).performClick();
    }

    /**
     * The install must be ACTION_VIEW with the APK MIME type on the provider's content URI for
     * game.apk, not a file path.
     */
    private void assertInstalls(DownloadUpActivity activity) {
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://com.xy.common.xysdk.xyapk/game.apk"), install.getData());
    }

    @Test
    public void firstStartDownloadsChecksAndInstalls() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The age setting feeds the ending of the context text checked after the download.
        XYSdk.settings.game_age_notice = "12";
        DownloadUpActivity activity = open(md5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("游戏更新提示", text(dialog, "xy_tv_title_update"));
        // The dialog opens with the offer title; waitFor polls until the content line shows its
        // expected text.
        waitFor(() -> text(dialog, "xy_tv_content_update").equals("全力下载中，请耐心等待！"));

        // The first click starts the download and changes the title at once.
        click(dialog, "xy_btn_action_update");
        assertEquals("游戏正在更新中", text(dialog, "xy_tv_title_update"));
        waitFor(() -> text(dialog, "xy_tv_title_update").equals("游戏下载完毕"));
        // 100% and 1.00M/1.00M follow from all 1048576 bytes arriving.
        assertEquals("100%", text(dialog, "xy_tv_percent_update"));
        assertEquals("1.00M/1.00M", text(dialog, "xy_tv_size_update"));
        assertTrue(text(dialog, "xy_tv_context_update").endsWith("本游戏适合12岁以上玩家"));
        // The name is recorded only for a completed download whose MD5 matched.
        assertEquals("game.apk", SpUtils.getDownloadName(app));
        // The server report arrives asynchronously, so the test polls for an event with this
        // prefix.
        waitFor(() -> server.events.stream().anyMatch(e -> e.startsWith("PackUpdateTime-")));

        // After the download the same button installs the file.
        click(dialog, "xy_btn_action_update");
        assertInstalls(activity);
    }

    @Test
    public void aDownloadWithTheWrongMd5IsReportedNotCompleted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A well-formed MD5 that differs from the served file's, so the check after download
        // fails.
        open("0123456789abcdef0123456789abcdef");
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, "xy_btn_action_update");
        waitFor(() -> "游戏更新下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The failure leaves the title at the in-progress text instead of moving the dialog on.
        assertEquals("游戏正在更新中", text(dialog, "xy_tv_title_update"));
        // Nothing is recorded, and the mismatched file is not kept.
        assertEquals("", SpUtils.getDownloadName(app));
        assertFalse(new File(folder, "game.apk").exists());
    }

    @Test
    public void aRefusedPermissionLeadsToTheAppSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadUpActivity activity = open(md5);
        click(ShadowDialog.getLatestDialog(), "xy_btn_action_update");
        // The click asks for storage permission before any download.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The request code is passed back as the activity sent it; a denial shows the guidance
        // toast and opens the settings.
        activity.onRequestPermissionsResult(0x1002, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请点击【权限管理】—> 打开【存储】等必要权限", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is "package:" followed by this app's package name, so the settings open on this
        // app's page.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void aRecordedDownloadInstallsOnlyWhenNameAndMd5Match() throws Exception {
        // Sets up an earlier download: the file is already in the folder and its name is recorded.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "game.apk"))) {
            out.write(apk);
        }
        SpUtils.setDownloadName(app, "game.apk");
        DownloadUpActivity activity = open(md5);
        Dialog done = ShadowDialog.getLatestDialog();
        // With name and MD5 both matching, the dialog opens straight at the finished state with no
        // new download.
        assertEquals("游戏下载完毕", text(done, "xy_tv_title_update"));
        click(done, "xy_btn_action_update");
        assertInstalls(activity);

        // A new MD5 makes the recorded file stale.
        DownloadUpActivity changed = open("0123456789abcdef0123456789abcdef");
        click(ShadowDialog.getLatestDialog(), "xy_btn_action_update");
        // The stale file is deleted and the record cleared before a new offer is shown.
        assertFalse(new File(folder, "game.apk").exists());
        assertEquals("", SpUtils.getDownloadName(app));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("游戏更新提示", text(offer, "xy_tv_title_update"));
        assertEquals("立即更新", text(offer, "xy_btn_action_update"));
        // The context text depends on the network type, so either the normal ending or the
        // mobile-network start is accepted.
        assertTrue(text(offer, "xy_tv_context_update").endsWith("立即更新即刻畅玩。") || text(offer, "xy_tv_context_update").startsWith("当前为移动网络"));
        waitFor(() -> text(offer, "xy_tv_content_update").equals("全力下载中，请耐心等待！"));
        // No install is started for the stale file.
        assertFalse(shadowOf(changed).getNextStartedActivity() != null);
    }

    @Test
    public void installFailedOpensTheServiceScreen() {
        DownloadUpActivity activity = open(md5);
        // This link works without any storage permission and opens XYServiceActivity.
        click(ShadowDialog.getLatestDialog(), "xy_tv_problem_update");
        assertEquals(XYServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
