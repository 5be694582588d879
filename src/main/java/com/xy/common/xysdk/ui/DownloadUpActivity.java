/*
 * Shows a game update dialog that downloads a new APK, shows its progress and then installs it.
 * onCreate copies the download URL and expected MD5 from the intent into StringUtils static
 * fields, then picks a dialog by the stored download name: the update dialog when it is empty,
 * otherwise the "download done" dialog. The update button goes through a storage permission check
 * into startDownload, whose ApkDownloader listener fills in the progress views and switches the
 * dialog to its install state. The done dialog's button calls checkLocalFile, which installs a
 * matching file from the public apkDownloads folder or deletes stale copies and goes back to the
 * update dialog. Both dialog builders inflate the same layout and reassign the shared view fields,
 * and a Timer rotates the tip text.
 */
package com.xy.common.xysdk.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.ApkDownloader;
import com.xy.common.xysdk.DownloadHelper;
import com.xy.common.xysdk.XYLog;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.SpUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.util.LogUtils;
import com.xy.common.xysdk.widget.XY_SpringProgressView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Single host activity for the update flow; every dialog, timer and download task lives in its
 * fields, so the methods below must run on the main thread that owns these views.
 */
public class DownloadUpActivity extends BaseControlActivity {
    static AlertDialog sDialog;
    private View dialogView;
    private View bgView;
    private RelativeLayout mainLayout;
    private TextView contentText;
    private TextView contextText;
    private TextView actionButton;
    private Context context;
    private TextView titleText;
    private RelativeLayout downloadingLayout;//下载中布局
    private RelativeLayout showTextLayout;//下载完成布局
    private XY_SpringProgressView progressView;
    private TextView percentText;
    private TextView sizeText;

    private ApkDownloader downloadTask;
    private static long startTime;
    /**
     * Rotating tips shown in contentText by startTipTimer, cycled in order and wrapping after the
     * fifth.
     */
    String[] tips = {"全力下载中，请耐心等待！", "泡杯茶的功夫，就更新八九不离十了~", "人生就是打怪升级、打怪升级、打怪打怪打怪…", "休息、休息一下~~", "做人呢，开心最重要，找到懂我的兄弟最开心。"};
    /**
     * The only dialog handle the activity keeps; showUpdateDialog and showDownloadDoneDialog both
     * overwrite it.
     */
    AlertDialog updateDialog = null;
    Timer timer;
    /**
     * Cached in onCreate to choose the first dialog; checkLocalFile reads a fresh copy from
     * SpUtils instead.
     */
    private String downloadName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId(this, "layout", "activity_download_up"));

        context = this;
        // Stored in static fields rather than locals because onRequestPermissionsResult and
        // checkLocalFile need the URL and MD5 later without getting them as arguments.
        StringUtils.downloadUrl = getIntent().getStringExtra("downloadUrl");
        StringUtils.fileMd5 = getIntent().getStringExtra("fileMd5");
        downloadName = SpUtils.getDownloadName(this);

        // A non-empty stored name means an earlier run already downloaded a package, so the user
        // is offered installation instead of a new download.
        if (downloadName.equals("")) {
            showUpdateDialog(StringUtils.downloadUrl, StringUtils.fileMd5);
        } else {
            showDownloadDoneDialog();
        }


    }
    private void showUpdateDialog(String downloadUrl, String fileMd5) {
        // checkLocalFile calls this from the showing "download done" dialog, which gives way to a new update dialog.
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        // After the dismissal above this is always null, so every call inflates a fresh view tree
        // and rebinds all shared view fields.
        if (updateDialog == null) {
            updateDialog = new AlertDialog.Builder(context).create();
            updateDialog.setCancelable(false);
            updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // 配置背景
            dialogView = LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "layout", "xyyou2_update"), null);
            bgView = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_view_bg_update"));//背景
            mainLayout = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_rl_mainUI_update"));//最外布局
            downloadingLayout = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_rl_downloading_update"));//下载中布局
            showTextLayout = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_rl_showtext_update"));//下载完成布局
            percentText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_percent_update"));//下载中 下载百分比
            progressView = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_progress_update"));//下载中 进度条
            titleText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_title_update"));//标题
            contentText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_content_update"));//正文
            TextView problemText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_problem_update"));// 安装失败？
            sizeText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_size_update"));//下载中 安装包大小
            contextText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_context_update"));//下载完成 待更新文字
            actionButton = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_btn_action_update"));//按钮

            // Without an active network, getActiveNetworkInfo returns null and the normal update
            // text is shown; only a mobile data connection gets the suggestion to switch to Wi-Fi.
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                contextText.setText("当前为移动网络，建议连WIFI后立即更新，畅玩新版。");
            } else {
                contextText.setText("发现游戏新版本，立即更新即刻畅玩。");
            }
            // Idle state uses the small dialog size; startDownload switches to the larger UI size
            // and onComplete switches back.
            ViewStyleUtils.createBackgroundImage(context, bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
            mainLayout.setBackground(ViewStyleUtils.createRoundedBackground(context, mainLayout, XYTheme.dialogWidth, XYTheme.dialogHeight, XYTheme.backgroundColor, XYTheme.UIRadius));

            ViewStyleUtils.applyTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
            ViewStyleUtils.applyTextStyle(contentText, XYTheme.buttonSize, XYTheme.supportColor);
            ViewStyleUtils.applyTextStyle(contextText, XYTheme.accountSize, XYTheme.secondaryColor);
            ViewStyleUtils.applyTextStyle(percentText, XYTheme.buttonSize, XYTheme.secondaryColor);
            ViewStyleUtils.applyTextStyle(problemText, XYTheme.buttonSize, XYTheme.secondaryColor);
            ViewStyleUtils.applyTextStyle(sizeText, XYTheme.buttonSize, XYTheme.secondaryColor);
            ViewStyleUtils.applyTextStyle(actionButton, XYTheme.buttonSize, XYTheme.buttonColor);


            actionButton.setBackground(ViewStyleUtils.createRoundedBackground(context, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
            // With a maximum of 100, the percentage from the download listener can be passed
            // straight to setCurrentCount.
            progressView.setMaxCount(100);
            // Started only here, so tip rotation runs for the update dialog but not for the done
            // dialog.
            startTipTimer();


            // The "install failed?" link opens the service screen.
            problemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, XYServiceActivity.class));
                }
            });
        }
        // A freshly created dialog is never showing, so this block runs on every call and installs
        // the update action.
        if (!updateDialog.isShowing()) {
            ViewStyleUtils.createBackgroundImage(context, bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
            mainLayout.setBackground(ViewStyleUtils.createRoundedBackground(context, mainLayout, XYTheme.dialogWidth, XYTheme.dialogHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
            titleText.setText("游戏更新提示");
            actionButton.setText("立即更新");

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context is this activity, so the cast holds; permission results come back to
                    // onRequestPermissionsResult.
                    checkPermissionAndDownload((Activity) context, downloadUrl, fileMd5);
                }
            });
            updateDialog.show();
            // The content view is replaced after show() because AlertDialog installs its own
            // layout when it is first shown, which would otherwise overwrite dialogView.
            updateDialog.setContentView(dialogView);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant arrays are not inspected; the permission is read again
        // directly, and the URL and MD5 come from the static fields set in onCreate.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startDownload(StringUtils.downloadUrl, StringUtils.fileMd5);
        } else {
            Toast.makeText(this, "请点击【权限管理】—> 打开【存储】等必要权限", Toast.LENGTH_LONG).show();

            // On refusal the user is sent to this app's system settings page, where the storage
            // permission can be turned on by hand.
            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(localIntent);
        }
    }



    /**
     * The request with code 0x1002 is only issued on Android 6.0 and above, which is also the only
     * path that leads to onRequestPermissionsResult.
     */
    private void checkPermissionAndDownload(Activity activity, String downloadUrl, String fileMd5) {
        // 检查 Android 6.0+ 版本，需要动态请求权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查 WRITE_EXTERNAL_STORAGE 权限是否已经授予
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，开始下载
                startDownload(downloadUrl, fileMd5);
            } else {
                // 权限未授予，请求权限
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x1002);
            }
        } else {
            // Android 6.0 以下版本，不需要动态请求权限，直接开始下载
            startDownload(downloadUrl, fileMd5);
        }
    }


    private void startDownload(String downloadUrl, String fileMd5) {
        // Static so the completion callback can compute the elapsed download time.
        startTime = System.currentTimeMillis();
        // 切换布局
        downloadingLayout.setVisibility(View.VISIBLE);
        showTextLayout.setVisibility(View.GONE);
        titleText.setText("游戏正在更新中");
        ViewStyleUtils.createBackgroundImage(context, bgView, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
        mainLayout.setBackground(ViewStyleUtils.createRoundedBackground(context, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));

        // The download title comes from the xyyou_download_title string resource and the fourth
        // argument is left empty; the same task object is later used by the install button.
        downloadTask = new ApkDownloader(context, downloadUrl, context.getResources().getString(ResourceUtils.getResId(context, "string", "xyyou_download_title")), "", fileMd5);
        downloadTask.listener = new DownloadHelper.DownloadListener() {
            @Override
            public void onProgress(int progress, String downloaded, String total) {
                LogUtils.debug("progress = " + progress);
                // Below 10 percent only the size text changes, so the bar and percent label stay
                // at their layout values during the first part of a download.
                if (progressView != null && progress >= 10) {
                    progressView.setCurrentCount(progress);
                    percentText.setText(progress + "%");
                }
                // Sizes arrive as strings and are shown as, e.g., "12.5M/80M"; this runs for every
                // progress value, including those under 10.
                sizeText.setText(downloaded + "M" + "/" + total + "M");
            }

            @Override
            public void onComplete() {
                if (progressView != null) {
                    progressView.setCurrentCount(100);
                    percentText.setText( "100%");
                }

                // Elapsed whole seconds, e.g. a start at 1,000 ms and an end at 66,500 ms give 65,
                // reported as "PackUpdateTime-65".
                long newTime = System.currentTimeMillis();
                long seconds = (newTime - startTime) / 1000;
                StringUtils.openisclick(context, "1", "", "PackUpdateTime-" + seconds, "1");

                // 切换布局
                downloadingLayout.setVisibility(View.GONE);
                showTextLayout.setVisibility(View.VISIBLE);
                ViewStyleUtils.createBackgroundImage(context, bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
                mainLayout.setBackground(ViewStyleUtils.createRoundedBackground(context, mainLayout, XYTheme.dialogWidth, XYTheme.dialogHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
                titleText.setText("游戏下载完毕");
                actionButton.setText("点击安装");
                // The age line is added only for a non-empty notice other than "0", e.g. "12"
                // appends "本游戏适合12岁以上玩家".
                if (XYSdk.settings != null && !TextUtils.isEmpty(XYSdk.settings.game_age_notice) && !TextUtils.equals(XYSdk.settings.game_age_notice,"0")){
                    contextText.setText("大人久等啦，赶紧安装更新开启新征程吧！\n本游戏适合" + XYSdk.settings.game_age_notice + "岁以上玩家");
                }else{
                    contextText.setText("大人久等啦，赶紧安装更新开启新征程吧！");
                }
                // Replaces the download listener from showUpdateDialog, so a further tap installs
                // rather than restarting the download.
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadTask.install();
                    }
                });

            }
        };
        downloadTask.start();
    }



    private void startTipTimer() {
        // The Handler binds to the looper of the calling thread, the main thread here, so the
        // timer thread never touches the TextView directly.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The index is advanced before the wrap check, so with five tips it shows 0
                // through 4 and then resets to 0.
                contentText.setText(tips[tipIndex++]);
                if (tipIndex >= tips.length) {
                    tipIndex = 0;
                }
                return false;
            }
        });
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };

        // The first tip appears after 5 ms, then a new one every 4 seconds until the timer is
        // cancelled.
        timer.schedule(task, 5, 4000);
    }

    /**
     * Shared between Handler messages so the rotation continues where it left off.
     */
    int tipIndex = 0;

    @Override
    protected void onDestroy() {
        // Stops the timer thread so it does not keep posting tip updates after the activity is
        // gone.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    //判断本地是否存在 游戏包
    public void checkLocalFile() {
        String downloadName = SpUtils.getDownloadName(this);
        // Public external storage folder where downloaded packages are looked for; the name read
        // above is matched against files in it.
        File downloadDir = Environment.getExternalStoragePublicDirectory("/apkDownloads/");
        // True only when the folder does not exist, in which case the stored name is cleared and a
        // fresh update is offered.
        if (!downloadDir.exists() && !downloadDir.isDirectory()) {
            System.out.println("//不存在");
            SpUtils.setDownloadName(DownloadUpActivity.this, "");
            showUpdateDialog(StringUtils.downloadUrl, StringUtils.fileMd5);
        } else {
            File[] files = downloadDir.listFiles();
            if (files.length == 0) {
                SpUtils.setDownloadName(DownloadUpActivity.this, "");
                showUpdateDialog(StringUtils.downloadUrl, StringUtils.fileMd5);
            } else {
                for (File file : files) {
                    String name = file.getName();
                    // A file counts only if its name contains the stored name and its MD5 equals
                    // the one from the intent; the first such file is installed and the scan
                    // stops.
                    if (file.isFile() && name.contains(downloadName) && matchesMd5(file, StringUtils.fileMd5)) {
                        XYLog.log("==1234" + downloadName);
                        // Uses the task created at the end of showDownloadDoneDialog, so that
                        // dialog must have run before this method.
                        downloadTask.installFile(this, downloadName);
                        return;
                    } else if (name.contains(downloadName)) {
                        file.delete();
                    }
                }
                // Reached when no file passed both checks: the stored name is cleared and the flow
                // starts over from the update dialog.
                SpUtils.setDownloadName(DownloadUpActivity.this, "");
                showUpdateDialog(StringUtils.downloadUrl, StringUtils.fileMd5);
            }
        }
    }

    /**
     * Streams the file in 8 KB chunks through an MD5 digest and compares the hex result with the
     * expected value, returning false on a blank expectation or on any read or algorithm error.
     */
    private static boolean matchesMd5(File file, String expectedMd5) {
        // With no expected checksum no local file is accepted, so checkLocalFile deletes name
        // matches and falls back to a new download.
        if (TextUtils.isEmpty(expectedMd5)) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, e.g. a byte of -1
                // masked to 255 gives "ff", for a 32-character string.
                hex.append(String.format("%02x", b & 0xff));
            }
            // The expected value is trimmed and compared ignoring case, so an uppercase MD5 from
            // the server still matches.
            return hex.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    //更新成功后 再次打开 提示安装包
    private void showDownloadDoneDialog() {
        // Builds the same layout as showUpdateDialog but jumps straight to the finished state; it
        // does not start the tip timer.
        updateDialog = new AlertDialog.Builder(context).create();
        updateDialog.setCancelable(false);
        updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // 配置背景
        dialogView = LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "layout", "xyyou2_update"), null);
        bgView = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_view_bg_update"));//背景
        mainLayout = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_rl_mainUI_update"));//最外布局
        downloadingLayout = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_rl_downloading_update"));//下载中布局
        showTextLayout = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_rl_showtext_update"));//下载完成布局
        percentText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_percent_update"));//下载中 下载百分比
        progressView = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_progress_update"));//下载中 进度条
        titleText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_title_update"));//标题
        contentText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_content_update"));//正文
        TextView problemText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_problem_update"));// 安装失败？
        sizeText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_size_update"));//下载中 安装包大小
        contextText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_context_update"));//下载完成 待更新文字
        actionButton = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_btn_action_update"));//按钮


        ViewStyleUtils.createBackgroundImage(context, bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
        mainLayout.setBackground(ViewStyleUtils.createRoundedBackground(context, mainLayout, XYTheme.dialogWidth, XYTheme.dialogHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        ViewStyleUtils.applyTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.applyTextStyle(contentText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.applyTextStyle(contextText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtils.applyTextStyle(percentText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.applyTextStyle(problemText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.applyTextStyle(sizeText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.applyTextStyle(actionButton, XYTheme.buttonSize, XYTheme.buttonColor);
        actionButton.setBackground(ViewStyleUtils.createRoundedBackground(context, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));


        // 切换布局
        downloadingLayout.setVisibility(View.VISIBLE);
        showTextLayout.setVisibility(View.GONE);
        ViewStyleUtils.createBackgroundImage(context, bgView, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
        downloadingLayout.setVisibility(View.GONE);
        showTextLayout.setVisibility(View.VISIBLE);

        ViewStyleUtils.createBackgroundImage(context, bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
        mainLayout.setBackground(ViewStyleUtils.createRoundedBackground(context, mainLayout, XYTheme.dialogWidth, XYTheme.dialogHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        titleText.setText("游戏下载完毕");
        actionButton.setText("点击安装");
        contextText.setText("大人久等啦，赶紧安装更新开启新征程吧！");

        updateDialog.show();
        // Set after show() for the same reason as in showUpdateDialog.
        updateDialog.setContentView(dialogView);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XYLog.log("==" + downloadName);
                try {
                    // Any exception from the local check, such as a missing folder listing, falls
                    // back to downloading again with the URL and MD5 kept from onCreate.
                    if (downloadName != null){
                        checkLocalFile();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    startDownload(StringUtils.downloadUrl, StringUtils.fileMd5);
                    XYLog.log("==" + e.toString());
                }

            }
        });


        // Placeholder task with empty arguments, created only so checkLocalFile can call
        // installFile on it.
        downloadTask = new ApkDownloader(context, "", "", "", "");


    }

}
