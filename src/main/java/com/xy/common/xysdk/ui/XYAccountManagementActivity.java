/*
 * Shows the signed-in user's account card and runs a short wizard for changing the login name:
 * confirm the bound phone, enter an SMS code, type the new name, then see a success page. Wizard
 * pages are integer ids kept in pageHistory, a stack that starts at 20 (the account card).
 * navigateTo pushes an id, while the back arrow and back key pop one and redraw through showPage
 * with isBack set. loadAccountStatus fetches an encrypted status record, decodes it into
 * XY2AccountManagement, fills the card and copies the flags into static StringUtils fields;
 * onResume reads those fields back so the card updates after the bind-phone or password screens
 * return. The name change runs sendVerifyCode(3), then page 4, checkVerifyCode(3), page 5,
 * upgradeAccount(6), page 6, and the activity closes two seconds later.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.ImageLoader;
import com.xy.common.xysdk.ImageTransforms;
import com.xy.common.xysdk.AssetBitmapLoader;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.AccountRecord;
import com.xy.common.xysdk.DialogHelper;
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XY2BindPhone;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.KeyboardUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.LogUtils;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.xy.common.xysdk.widget.AccountStore;
import com.xy.common.xysdk.widget.CircleCropTransform;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * showLoading, dismissLoading and requestVerifyCode are called here without being declared in this
 * class, so they come from BaseControlActivity or one of its parents. Every view is found by
 * resource name through ResourceUtils instead of through generated R constants.
 */
public class XYAccountManagementActivity extends BaseControlActivity {
    /**
     * Set to true by showPage case 3 and by showIdentityCardDialog. Cleared by showPage case 20
     * and by the close handler. While it is true, the close icon takes the user back to the
     * account card instead of finishing the activity.
     */
    private boolean isLoginEditing;// 关闭按钮是否需先返回账号管理页
    private TextView titleText, nameText, usernameText, triangleText, iphoneAccountText, iphoneAccountNameText, uidText, inbindPhoneText, modifyPasswordText, switchAccountText;
    private TextView identityCardNameText, identityCardIdText;// 身份证名字、身份证号
    private TextView realNameText, idNumberText;//实名名字、实名身份证id
    private TextView inbindPhoneAccountText, codePhoneText;// 选择绑定手机页面；验证码页面手机号
    private TextView accountSafetyExplainText;// 账号安全说明
    private TextView loginAccountText;// 修改登录账号页面原登录账号text
    private TextView setLoginAccountExplainText;// 设置登录说明
    private TextView originalUsernameText, newLoginAccountText;// 原登录名、新登录名
    private TextView modifyAccountExplainText;// 修改登录账号说明
    private TextView newLoginNameText, newLoginAccountValueText;// 更改为+新登录账号
    private TextView automationText, wordAccountText;
    private TextView verificationSentText;
    private ImageView iphoneIconAccountImage, switchAccountImage, setupPasswordImage, inbindPhoneImage, realNameImage, closeImage,
            backImage, usernameIconImage, modifyUsernameImage, triangleImage, headImage, iphoneAccountNameIconImage, triangleOneImage, serverIconImage;
    private TextView triangleOneText; // 手机账号区域箭头按钮
    private Context context;
    private LinearLayout validationPhoneLayout, inputCodeLayout;// 更改登录账号身份验证手机页面、填验证码页面
    private LinearLayout setLoginAccountLayout, newLoginAccountLayout;// 设置登录账号界面、已修改新登录账号界面
    private LinearLayout inputShapeBgLayout;// 输入框bg
    private LinearLayout dialogBgLayout, titleBgLayout;// 对话框bg、title区bg
    private LinearLayout accountLayout, managementLayout, bindPhoneLayout, modifyPasswordLayout, switchAccountLayout, identityCardLayout;// 1账号管理界面
    private RelativeLayout titleRelativeLayout, newLoginAccountRelativeLayout;// title rl
    private Button switchAccountButton, inbindPhoneButton, completeButton, sendCodeButton, newAccountLoginButton;
    private EditText newLoginAccountEditText;// 输入新登录账号
    private XY_CodeView codeView;// 验证码输入框
    private CountDownTimer countDownTimer;// 倒计时
    /**
     * loadAccountStatus writes childFlag, setPasswordFlag, bindPhoneNumber and loginFlag on each
     * successful response, and bindPhoneNumber is then copied into StringUtils.bindPhone. verifyId
     * is first set from the id returned by sendVerifyCode, replaced by the server's value after
     * checkVerifyCode succeeds, and sent back as a parameter by checkVerifyCode.
     */
    private String childFlag, setPasswordFlag, bindPhoneNumber, verifyId, loginFlag;// 判断子账号标识、设置密码标识、绑定手机号码、验证id、登录标识
    /**
     * Holds the trimmed text from the new-name field, captured when the save button is pressed.
     * upgradeAccount URL-encodes it for the request, stores it into the saved accounts and
     * userInfo, and page 6 shows it.
     */
    private String newAccountName;// 新账号名称
    /**
     * Toggle state for the two arrow popups by the username and the phone account. The icon click
     * handlers flip these flags, and onTouchEvent hides the views.
     */
    private boolean triangleOneShown = false, triangleShown = false;
    private boolean isLoginIn;
    private boolean isRealNameRequired = true;
    /**
     * Mirrors whether XYSdk.userInfo.ischild equals "1". Both loadAccountStatus and onResume set
     * it.
     */
    private boolean isChildAccount = false;
    /**
     * The SMS type from the last sendVerifyCode call, so the resend button repeats the same kind
     * of request. It stays 0 until the first send.
     */
    private int codeType;
    /**
     * Stack of page ids. The last entry is the page on screen. The first entry is 20, both from
     * onCreate and after the modify-name icon resets the stack, and the back handlers only pop
     * while more than one entry remains.
     */
    private ArrayList<Integer> pageHistory = new ArrayList<Integer>();
    {
        // A 60-second countdown that ticks once a second, built in an instance initializer. Its
        // callbacks use sendCodeButton, which is assigned only in onCreate, so the timer must not
        // start before the layout is inflated. showPage case 4 and the resend handler start it.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button stays disabled for the whole countdown, so resend cannot fire early.
                // Only onFinish enables it again.
                sendCodeButton.setEnabled(false);
                // The span start skips the digits and the "秒" character, so only the trailing
                // "后重发" gets secondaryColor. For 59 seconds the text "59秒后重发" is colored from
                // index 3. For 9 seconds the text "9秒后重发" needs index 2.
                if (millisUntilFinished / 1000 < 10) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(millisUntilFinished / 1000 + "秒后重发");
                    spannableStringBuilder.setSpan(
                            new ForegroundColorSpan(Color.parseColor(XYTheme.secondaryColor)), 2,
                            spannableStringBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sendCodeButton.setText(spannableStringBuilder);
                } else {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(millisUntilFinished / 1000 + "秒后重发");
                    spannableStringBuilder.setSpan(
                            new ForegroundColorSpan(Color.parseColor(XYTheme.secondaryColor)), 3,
                            spannableStringBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sendCodeButton.setText(spannableStringBuilder);
                }
            }

            @Override
            public void onFinish() {
                // The exact text "重发验证码" written here is what the get-code button compares
                // against. A click there is allowed only while the resend button shows this
                // string.
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("重发验证码");
            }
        };
    }
    private boolean isPendingAgreement = false;

    // 按页面类型设置弹窗与标题背景：0-账号管理，1-系统尺寸，2-大尺寸界面
    public void applyDialogBackground(int pageType) {
        // 0 is the account management card, 1 the system-size dialog and 2 the large dialog. When
        // either size of the page's image (littledialog for 0, bigdialog for 2) is non-zero, an
        // image background is used instead of a colored rounded rectangle.
        switch (pageType) {
            // Account card: the body gets only its bottom corners rounded, and its height is the
            // dialog height minus the title strip, which gets the matching top corners. Within
            // this class, applyDialogBackground is only called with 0 and 2. Any other value
            // matches no case and changes nothing.
            case 0:
                accountLayout.setBackground(ViewStyleUtils.createCornerBackground(this, accountLayout,
                        XYTheme.dialogWidth, XYTheme.dialogHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));
                titleBgLayout.setBackground(ViewStyleUtils.createCornerBackground(this, titleBgLayout,
                        XYTheme.UIWidth, XYTheme.titleHeight, XYTheme.titleColor, XYTheme.UIRadius, XYTheme.UIRadius, 0, 0));
                if (XYTheme.littledialogbackgroundColorWidth != 0 || XYTheme.littledialogbackgroundColorHeight != 0) {
                    ViewStyleUtils.setSizedImageBackground(this, dialogBgLayout, XYTheme.littledialogbackgroundColorWidth,
                            XYTheme.littledialogbackgroundColorHeight, "xyyou2_littledialogbackground.png");
                } else {
                    dialogBgLayout.setBackground(ViewStyleUtils.createRoundBackground(this, dialogBgLayout,
                            XYTheme.dialogWidth, XYTheme.dialogHeight, XYTheme.backgroundColor, 10));
                }

                break;
            // System-size dialog: always a white rounded rectangle. Unlike the other two cases, it
            // has no image background option.
            case 1:
                dialogBgLayout.setBackground(ViewStyleUtils.createRoundBackground(this, dialogBgLayout,
                        XYTheme.systemWidth, XYTheme.systemHeight, "#FFFFFF", XYTheme.UIRadius));
                titleBgLayout.setBackground(ViewStyleUtils.createCornerBackground(this, titleBgLayout,
                        XYTheme.systemWidth, XYTheme.titleHeight, XYTheme.titleColor, XYTheme.UIRadius, XYTheme.UIRadius, 0, 0));
                break;
            // Large dialog used by the change-name wizard pages. The title strip is UIWidth wide,
            // the same width as the wizard page bodies set up in onCreate.
            case 2:
                titleBgLayout.setBackground(ViewStyleUtils.createCornerBackground(this, titleBgLayout,
                        XYTheme.UIWidth, XYTheme.titleHeight, XYTheme.titleColor, XYTheme.UIRadius, XYTheme.UIRadius, 0, 0));
                if (XYTheme.bigdialogbackgroundColorWidth != 0 || XYTheme.bigdialogbackgroundColorHeight != 0) {
                    ViewStyleUtils.setSizedImageBackground(this, dialogBgLayout, XYTheme.bigdialogbackgroundColorWidth,
                            XYTheme.bigdialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
                } else {
                    dialogBgLayout.setBackground(ViewStyleUtils.createRoundBackground(this, dialogBgLayout,
                            XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, 10));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners and network callbacks can reach the activity as a
        // Context.
        this.context = this;
        // Seeds the navigation stack with the account card id, so the back handlers always have a
        // page to fall back to.
        pageHistory.add(20);
        // Hides the navigation bar. With sticky immersive mode, a swipe shows the bar only briefly
        // before it hides again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "xyyou_activity_account_management"));

        dialogBgLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_lly_account_management_bg"));
        titleBgLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_lly_account_management_titlbg"));
        titleRelativeLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_rl_payquery_title"));
        titleText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_title"));
        closeImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_close"));
        backImage = findViewById(ResourceUtils.getIdentifier(this, "id", "iv_query_back"));
        // 1 账号管理界面页面
        accountLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_lly_account_management"));// 账号管理页面
        // The account card is a root page, so only the close icon is shown. The back arrow appears
        // only on page 4.
        backImage.setVisibility(View.GONE);
        closeImage.setVisibility(View.VISIBLE);
        headImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_head"));// head
        nameText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_name"));// name
        usernameText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_username"));// username
        usernameIconImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_username_icon"));// username icon
        modifyUsernameImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_modify_username"));// modify username icon
        triangleImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_triangle"));// triangle image
        triangleText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_triangle"));// triangle
        iphoneAccountText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_iphoneaccount"));// iphone account
        iphoneAccountNameText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_iphoneaccount_name"));// iphone account name
        iphoneAccountNameIconImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_iphoneaccount_name_icon"));// iphone account icon
        triangleOneImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_triangleone"));// triangleOne image
        triangleOneText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_triangleone"));// triangleOne
        uidText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_uid"));// uid
        switchAccountButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_bt_switch_account"));// switch account
        wordAccountText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_wordaccount"));// wordaccount
        serverIconImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_server_icon"));// server icon
        realNameImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_haverealname"));// real name image
        switchAccountImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou2_iv_switch_account"));// switch image
        setupPasswordImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou2_iv_setup_password"));// setup password image
        inbindPhoneImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou2_iv_inbind_phone"));// inbind phone image
        managementLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_lly_management"));// management
        inbindPhoneText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_xyyou_inbind_phone"));// inbind phone
        bindPhoneLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_lly_xyyou_inbind_phone"));// inbind phone
        modifyPasswordText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_modify_password"));// modify password
        modifyPasswordLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_lly_modify_password"));// modify password
        switchAccountLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_lly_switch_account"));// switch account
        switchAccountText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_switchaccount"));// switch account
        identityCardLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_lly_identitycard"));// identity card layout
        identityCardNameText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_identitycard_name"));// identity card name
        identityCardIdText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_identitycard_id"));// identity card id
        realNameText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_realname"));//real name
        idNumberText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_idnumber"));//id number
        // 修改登录账号：选择绑定手机页面
        validationPhoneLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_lly_validation_phone_account"));// validation phone account
        accountSafetyExplainText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_accountsafety_explain_account"));// 账号安全说明
        iphoneIconAccountImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_iphoneicon_account"));// iphone icon
        inbindPhoneAccountText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_inbind_phone_account"));// 绑定手机
        inbindPhoneButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_bt_inbind_phone_account"));// 获取验证码button
        // 修改登录账号：输入验证码页面
        inputCodeLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_lly_inputcode_account"));// 输入验证码页面
        verificationSentText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_verificationcodesent_account"));// 已发短信验证码至
        codePhoneText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_code_phone_account"));// phone
        codeView = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_verificationcodeview_account"));// 验证码输入框
        sendCodeButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_bt_send_code_account"));// 重发验证码button
        completeButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_bt_complete_account"));// 完成Button
        // 设置登录账号
        setLoginAccountLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_lly_setlogin_account"));// 设置登录账号页面
        loginAccountText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_loginaccount"));// 原登录账号
        setLoginAccountExplainText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_setloginaccount_explain"));// 设置登录说明
        originalUsernameText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_originalusername"));// 原登录名
        newLoginAccountText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_newloginaccount"));// 新登录名
        newLoginAccountEditText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_et_newloginaccount"));// 输入新登录账号EditText
        newLoginAccountRelativeLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_rl_newloginaccount"));// 输入新登录账号
        newAccountLoginButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_bt_newaccount_login"));// 保存新登录账号
        // 已修改登录账号
        newLoginAccountLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_lly_newlogin_account"));// 已修改登录账号界面
        inputShapeBgLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_orange_input_shape_bg"));// 输入框
        modifyAccountExplainText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_modifyaccount_explain"));// 修改登录账号说明
        newLoginNameText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_new_loginname"));// 新登录名
        newLoginAccountValueText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_new_loginaccount"));// 更改为+账号
        // 自动化设置
        automationText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_automation"));// automation set text

        // Icons are decoded from bundled asset files by file name, not from drawable resources.
        iphoneIconAccountImage.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyou2_account_bindphone.png"));
        realNameImage.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyou2_haverealname.png"));
        closeImage.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyou2_new_cloes.png"));
        backImage.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyou2_gray_back.png"));
        usernameIconImage.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyou2_safety.png"));
        modifyUsernameImage.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyou2_modify_username.png"));
        headImage.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyou2_account_head.png"));
        iphoneAccountNameIconImage.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyou2_account_phone.png"));
        serverIconImage.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyou2_server_icon.png"));
        switchAccountImage.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyou2_switch_account.png"));
        setupPasswordImage.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyou2_lock.png"));
        inbindPhoneImage.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyou2_inbind_phone.png"));
        // Both arrow popups use the same triangle asset.
        triangleImage.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyuo2_triangle_icon.png"));
        triangleOneImage.setImageBitmap(AssetBitmapLoader.loadBitmap(this, "xyyuo2_triangle_icon.png"));
        // 背景设置
        accountLayout.setBackground(ViewStyleUtils.createCornerBackground(this, accountLayout,
                XYTheme.dialogWidth, XYTheme.dialogHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));
        // Arrow popup labels: a 1dp stroke in mainColor, filled with mainColor, corner value 5.
        triangleText.setBackground(ViewStyleUtils.createStrokeBackground(context, DensityUtils.dp2px(context, 1), XYTheme.mainColor, XYTheme.mainColor, 5));
        triangleOneText.setBackground(ViewStyleUtils.createStrokeBackground(context, DensityUtils.dp2px(context, 1), XYTheme.mainColor, XYTheme.mainColor, 5));
        // The identity card block uses the system dialog size, unlike the wizard pages below,
        // which use the UI size minus the title height.
        identityCardLayout.setBackground(ViewStyleUtils.createCornerBackground(this, identityCardLayout,
                XYTheme.systemWidth, XYTheme.systemHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));// 实名制
        // The four wizard pages share one size and bottom-rounded shape, so switching between them
        // does not resize the dialog.
        validationPhoneLayout.setBackground(ViewStyleUtils.createCornerBackground(this, validationPhoneLayout,
                XYTheme.UIWidth, XYTheme.UIHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));// 账号修改验证手机
        inputCodeLayout.setBackground(ViewStyleUtils.createCornerBackground(this, inputCodeLayout,
                XYTheme.UIWidth, XYTheme.UIHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));// 输入验证码页面
        setLoginAccountLayout.setBackground(ViewStyleUtils.createCornerBackground(this, setLoginAccountLayout,
                XYTheme.UIWidth, XYTheme.UIHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));// 设置登录账号
        newLoginAccountLayout.setBackground(ViewStyleUtils.createCornerBackground(this, newLoginAccountLayout,
                XYTheme.UIWidth, XYTheme.UIHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0, 0, XYTheme.UIRadius, XYTheme.UIRadius));// 已修改新登录账号
        titleBgLayout.setBackground(ViewStyleUtils.createCornerBackground(this, titleBgLayout,
                XYTheme.UIWidth, XYTheme.titleHeight, XYTheme.titleColor, XYTheme.UIRadius, XYTheme.UIRadius, 0, 0));// title区bg
        // 字体设置
        ViewStyleUtils.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);// title
        ViewStyleUtils.setTextStyle(nameText, XYTheme.buttonSize, XYTheme.primaryColor);// name
        ViewStyleUtils.setTextStyle(usernameText, XYTheme.buttonSize, XYTheme.secondaryColor);// username
        ViewStyleUtils.setTextStyle(iphoneAccountText, XYTheme.buttonSize, XYTheme.primaryColor);// iphone account
        ViewStyleUtils.setTextStyle(iphoneAccountNameText, XYTheme.buttonSize, XYTheme.secondaryColor);// iphone account name
        ViewStyleUtils.setTextStyle(uidText, XYTheme.buttonSize, XYTheme.secondaryColor);// uid
        ViewStyleUtils.setTextStyle(inbindPhoneText, XYTheme.buttonSize, XYTheme.secondaryColor);// 绑定手机
        ViewStyleUtils.setTextStyle(modifyPasswordText, XYTheme.buttonSize, XYTheme.secondaryColor);// 设置密码
        ViewStyleUtils.setTextStyle(switchAccountText, XYTheme.buttonSize, XYTheme.secondaryColor);// 切换账号
        ViewStyleUtils.setImageBackground(this, newLoginAccountRelativeLayout, "xyyou2_inputbox_bg.png");
        // Button设置
        switchAccountButton.setBackground(ViewStyleUtils.createRoundBackground(this, switchAccountButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));// 切换账号
        ViewStyleUtils.setTextStyle(switchAccountButton, XYTheme.buttonSize, XYTheme.buttonColor);// 切换账号text
        inbindPhoneButton.setBackground(ViewStyleUtils.createRoundBackground(this, inbindPhoneButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));// 获取验证码
        ViewStyleUtils.setTextStyle(inbindPhoneButton, XYTheme.buttonSize, XYTheme.buttonColor);// 获取验证码text
        completeButton.setBackground(ViewStyleUtils.createRoundBackground(this, completeButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));// 验证完成
        ViewStyleUtils.setTextStyle(completeButton, XYTheme.buttonSize, XYTheme.buttonColor);// 验证完成text
        newAccountLoginButton.setBackground(ViewStyleUtils.createRoundBackground(this, newAccountLoginButton,
                XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));// new account login btn
        ViewStyleUtils.setTextStyle(newAccountLoginButton, XYTheme.buttonSize, XYTheme.buttonColor);// new account login text
        ViewStyleUtils.setTextStyle(triangleText, 12, XYTheme.buttonColor);// 下拉箭头按钮
        ViewStyleUtils.setTextStyle(triangleOneText, 12, XYTheme.buttonColor);// 下拉箭头按钮
        ViewStyleUtils.setTextStyle(sendCodeButton, XYTheme.buttonSize, XYTheme.mainColor);// 重发验证码btn
        ViewStyleUtils.setTextStyle(wordAccountText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(setLoginAccountExplainText, XYTheme.buttonSize, XYTheme.mainColor);// 设置登录说明text
        ViewStyleUtils.setTextStyle(originalUsernameText, XYTheme.accountSize, XYTheme.primaryColor);// 原登录名
        ViewStyleUtils.setTextStyle(newLoginAccountText, XYTheme.accountSize, XYTheme.primaryColor);// 新登录名
        ViewStyleUtils.setTextStyle(loginAccountText, XYTheme.buttonSize, XYTheme.secondaryColor);// 原登录账号
        ViewStyleUtils.setTextStyle(newLoginAccountEditText, XYTheme.buttonSize, XYTheme.primaryColor);// 输入新登录账号
        newLoginAccountEditText.setHintTextColor(Color.parseColor(XYTheme.secondaryColor));// 输入新登录账号hint
        // The input box background uses a fixed 260 by 30 size instead of theme dimensions.
        inputShapeBgLayout.setBackground(ViewStyleUtils.createRoundBackground(context, inputShapeBgLayout,
                260, 30, XYTheme.selectorbackgroundColor, 5));// 输入框bg
        ViewStyleUtils.setTextStyle(modifyAccountExplainText, XYTheme.buttonSize, XYTheme.secondaryColor);// 修改登录账号说明
        ViewStyleUtils.setTextStyle(newLoginNameText, XYTheme.buttonSize, XYTheme.primaryColor);// 新登录名text
        ViewStyleUtils.setTextStyle(newLoginAccountValueText, XYTheme.buttonSize, XYTheme.mainColor);// 新登录账号value
        ViewStyleUtils.setTextStyle(automationText, XYTheme.loginTipSize, XYTheme.mainColor);
        ViewStyleUtils.setTextStyle(accountSafetyExplainText, XYTheme.buttonSize, XYTheme.supportColor);// 账号安全说明
        ViewStyleUtils.setTextStyle(inbindPhoneAccountText, XYTheme.buttonSize, XYTheme.primaryColor);// 绑定手机text
        ViewStyleUtils.setTextStyle(verificationSentText, XYTheme.buttonSize, XYTheme.primaryColor);// 已发短信验证码至
        ViewStyleUtils.setTextStyle(codePhoneText, XYTheme.buttonSize, XYTheme.primaryColor);// phone

        // Start state: only the account card is visible. The wizard pages stay as the layout
        // defines them until showPage hides them.
        accountLayout.setVisibility(View.VISIBLE);
        identityCardLayout.setVisibility(View.GONE);
       /* 返回按钮监听*/
        backImage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Pops one page. For a stack [20, 3, 4], previousPage is 3, the 4 is removed to
                // leave [20, 3], and showPage(3, true) redraws page 3 without pushing. With only
                // [20] left, the activity finishes.
                if (pageHistory != null && pageHistory.size() > 1) {
                    int previousPage = pageHistory.get(pageHistory.size() - 2);//-1为当前页面
                    LogUtils.debug("way : " + previousPage);
                    pageHistory.remove(pageHistory.size() - 1);
                    KeyboardUtils.hideKeyboard(XYAccountManagementActivity.this);
                    showPage(previousPage, true);
                    return;
                }
                finish();
            }
        });
        /*取消按钮监听*/
        closeImage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // isLoginEditing is true on pages 3 and 5, where the close icon is visible, and
                // after the identity dialog was opened. The card is then restored by hand.
                // pageHistory is left as it is until the modify-name icon resets it.
                if (isLoginEditing) {
                    applyDialogBackground(0);
                    codeView.clearCode();
                    ViewStyleUtils.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
                    accountLayout.setVisibility(View.VISIBLE);
                    identityCardLayout.setVisibility(View.GONE);
                    setLoginAccountLayout.setVisibility(View.GONE);
                    titleText.setText("账号管理");
                    newLoginAccountEditText.setText("");
                    validationPhoneLayout.setVisibility(View.GONE);
                    isLoginEditing = false;
                } else {
                    finish();
                }
                // The keyboard is hidden on both paths, including when the activity finishes.
                KeyboardUtils.hideSoftInput(newLoginAccountEditText, context);
            }
        });
        /*重发验证码监听*/
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears the old digits, puts focus on the first cell and restarts the countdown
                // before the request is made. The countdown therefore runs even if the request
                // fails. On success, sendVerifyCode calls navigateTo(4) again. The stack does not
                // grow, because 4 is already on top, but case 4 restarts the countdown once more.
                codeView.clearCode();
                codeView.setFocus(0);
                countDownTimer.cancel();
                countDownTimer.start();
                sendVerifyCode(codeType);
            }
        });
        /*切换账号1监听*/
        switchAccountLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSwitchAccountDialog();
            }
        });
        /*切换账号2监听*/
        switchAccountButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSwitchAccountDialog();
            }
        });
        serverIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, XYServiceActivity.class));
            }
        });
        /*绑定手机号监听*/
        bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hands the current static bound-phone value to the bind-phone screen. onResume
                // picks up any change stored in StringUtils when the user returns.
                startActivity(new Intent(context, XYIsBindPhoneActivity.class).putExtra("bindPhone", StringUtils.bindPhone));
            }
        });
        /*设置密码监听*/
        modifyPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For user type "3", a phone must be bound before a password can be set. Other
                // types go straight to the password screen with the current isetpass flag.
                if (TextUtils.equals(XYSdk.userInfo.type, "3")) {
                    if (StringUtils.bindPhone.isEmpty()) { //未绑定 手机号
                        DialogHelper.showTip(context, "请先绑定手机");
                    } else {
                        startActivity(new Intent(context, XYSetthePasswordActivity.class).putExtra("isetpass", StringUtils.isetpass));
                    }
                } else {
                    startActivity(new Intent(context, XYSetthePasswordActivity.class).putExtra("isetpass", StringUtils.isetpass));
                }
            }
        });
        /*用户名监听*/
        usernameIconImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the arrow popup next to the username. onTouchEvent also hides it when
                // the user touches elsewhere.
                if (triangleShown) {
                    triangleText.setVisibility(View.GONE);
                    triangleImage.setVisibility(View.GONE);
                    triangleShown = false;
                } else {
                    triangleText.setVisibility(View.VISIBLE);
                    triangleImage.setVisibility(View.VISIBLE);
                    triangleShown = true;
                }
            }
        });
        /*手机账户监听*/
        iphoneAccountNameIconImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (triangleOneShown) {
                    triangleOneText.setVisibility(View.GONE);
                    triangleOneImage.setVisibility(View.GONE);
                    triangleOneShown = false;
                } else {
                    triangleOneText.setVisibility(View.VISIBLE);
                    triangleOneImage.setVisibility(View.VISIBLE);
                    triangleOneShown = true;
                }
            }
        });
        /*实名认证监听*/
        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when ischild is "0". If isbang is "1", the masked identity details are
                // shown. Otherwise the agreement dialog is opened and isFromManger is set, so
                // later code knows the flow started here.
                if (TextUtils.equals(XYSdk.userInfo.ischild, "0")) {
                    if (TextUtils.equals(StringUtils.isbang, "1")) {
                        showIdentityCardDialog();
                    } else {
                        XYLoginCenter.instance().agreementDialog(XYAccountManagementActivity.this);
                        StringUtils.isFromManger = true;
                    }
                }
            }
        });
        realNameImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rules as the head image. This path also sets antiAddictionType to 4 before
                // the agreement flow starts.
                if (TextUtils.equals(XYSdk.userInfo.ischild, "0")) {
                    if (TextUtils.equals(StringUtils.isbang, "1")) {
                        showIdentityCardDialog();
                    } else {
                        XYLoginCenter.instance().agreementDialog(XYAccountManagementActivity.this);
                        StringUtils.isFromManger = true;
                        StringUtils.antiAddictionType = 4;
                    }
                }
            }
        });
        /*修改登录账号监听*/
        modifyUsernameImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the wizard from a clean stack: [20] followed by 3 gives [20, 3].
                pageHistory.clear();
                pageHistory.add(20);
                navigateTo(3);
            }
        });
        /*获取验证码监听*/
        inbindPhoneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend button's text doubles as the rate limit. Unless it reads exactly what
                // onFinish writes, a send counts as too soon and only a toast appears. On success,
                // sendVerifyCode with type 3 moves to page 4.
                if (!TextUtils.equals("重发验证码", sendCodeButton.getText().toString())) {
                    DialogHelper.showToast(context, "操作频繁，请一分钟后再试", 1);
                    return;
                }
                sendVerifyCode(3);
            }
        });
        /*验证完成监听*/
        completeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when exactly six digits have been entered. Any other
                // length shows the wrong-code toast.
                if (codeView.getCodeText().length() == 6) {
                    checkVerifyCode(3);
                } else {
                    DialogHelper.showToast(context, "短信验证码错误", 2);
                }
            }
        });
        /*保存新登录账号监听*/
        newAccountLoginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the trimmed text. Empty input shows the fill-in toast, and fewer
                // than 6 characters shows the format toast. For example, "abc12" is rejected,
                // while "abc123" goes to upgradeAccount with type 6.
                newAccountName = newLoginAccountEditText.getText().toString().trim();
                if (("".equals(newAccountName)) || (newAccountName == null)) {
                    DialogHelper.showToast(context, "请填写账号", 1);
                } else {
                    if (TextUtils.isEmpty(newAccountName)
                            || newAccountName.length() < 6) {
                        DialogHelper.showToast(context, "账号格式错误\n6~20位字母数字组合", 2);
                    } else {
                        upgradeAccount(6);
                    }
                }
            }
        });
        // Applies the account card background, then starts the asynchronous status load. The card
        // shows whatever onResume sets until the response arrives.
        applyDialogBackground(0);
        loadAccountStatus();
        // INVISIBLE keeps the row's space in the layout for type "3" users, unlike GONE.
        if (TextUtils.equals(XYSdk.userInfo.type, "3")) {
            modifyPasswordLayout.setVisibility(View.INVISIBLE);
        } else {
            modifyPasswordLayout.setVisibility(View.VISIBLE);
        }
    }

    // 返回键监听
    @Override
    public void onBackPressed() {
        // Same pop logic as the back arrow. When only [20] remains, the default behavior finishes
        // the activity. On page 6, onKeyDown consumes the back key first, so this method is not
        // reached.
        if (pageHistory != null && pageHistory.size() > 1) {
            int previousPage = pageHistory.get(pageHistory.size() - 2);//-1为当前页面
            LogUtils.debug("way : " + previousPage);
            pageHistory.remove(pageHistory.size() - 1);
            KeyboardUtils.hideKeyboard(XYAccountManagementActivity.this);
            showPage(previousPage, true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick or finish callback updates sendCodeButton after the
        // activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    // 前进
    protected void navigateTo(int type) {
        // Forward navigation: showPage pushes the id unless it is already on top.
        showPage(type, false);
    }

    // 显示页面
    protected void showPage(int type, boolean isBack) {
        if (!isBack) {
            // Pushes only when the id differs from the top, so a repeated navigateTo(4) from
            // resend leaves [20, 3, 4] unchanged. On back, the caller has already removed the top
            // entry.
            int currentPage = pageHistory.get(pageHistory.size() - 1);
            LogUtils.debug("config : " + type + "    i : " + currentPage);
            if (currentPage != type) {
                LogUtils.debug("add : " + type);
                pageHistory.add(type);
            }
        } else {
            LogUtils.debug("isBack : " + type);
        }
        // Hides all five main pages first, and each case then shows its own. The identity card
        // block is not in this list; case 20 and the close handler hide it.
        accountLayout.setVisibility(View.GONE);
        validationPhoneLayout.setVisibility(View.GONE);
        inputCodeLayout.setVisibility(View.GONE);
        setLoginAccountLayout.setVisibility(View.GONE);
        newLoginAccountLayout.setVisibility(View.GONE);
        switch (type) {
            // Cases 0 to 2 open the switch dialog or another activity instead of a page, and
            // return with the five pages already hidden. In this class, navigateTo is only called
            // with 3 to 6, and the stack only ever holds 20 and those ids.
            case 0:
                showSwitchAccountDialog();
                return;
            case 1:
                startActivity(new Intent(this, XYIsBindPhoneActivity.class));
                return;
            case 2:
                startActivity(new Intent(this, XYSetthePasswordActivity.class));
                return;
            // Full reset to the account card: clears the new-name field and the code, hides the
            // keyboard, stops the countdown and leaves editing mode, so a later wizard run starts
            // fresh.
            case 20:
                // 账号管理页面
                applyDialogBackground(0);
                newLoginAccountEditText.setText("");
                codeView.clearCode();
                codeView.hideKeyboard();
                countDownTimer.cancel();
                backImage.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
                closeImage.setVisibility(View.VISIBLE);
                titleText.setText("账号管理");
                validationPhoneLayout.setVisibility(View.GONE);
                isLoginEditing = false;
                identityCardLayout.setVisibility(View.GONE);
                return;
            case 3:
                titleText.setText("修改用户名");
                // 验证手机
                if (!isBack) {
                    applyDialogBackground(2);
                    isLoginEditing = true;
                    inbindPhoneAccountText.setText(StringUtils.getPhone(StringUtils.bindPhone));
                    validationPhoneLayout.setVisibility(View.VISIBLE);
                    accountLayout.setVisibility(View.GONE);
                } else {
                    validationPhoneLayout.setVisibility(View.VISIBLE);
                    inputCodeLayout.setVisibility(View.GONE);
                    closeImage.setVisibility(View.VISIBLE);
                    backImage.setVisibility(View.GONE);
                }
                return;
            case 4:
                titleText.setText("输入短信验证码");
                // 输验证码界面
                if (!isBack) {
                    codePhoneText.setText(StringUtils.getPhone(StringUtils.bindPhone));
                    countDownTimer.cancel();
                    countDownTimer.start();
                    codeView.setFocus(0);
                    // 进入验证码界面
                    validationPhoneLayout.setVisibility(View.GONE);
                    inputCodeLayout.setVisibility(View.VISIBLE);
                    closeImage.setVisibility(View.GONE);
                    backImage.setVisibility(View.VISIBLE);
                } else {
                    codeView.hideKeyboard();
                    inputCodeLayout.setVisibility(View.VISIBLE);
                    setLoginAccountLayout.setVisibility(View.GONE);
                    closeImage.setVisibility(View.GONE);
                    backImage.setVisibility(View.VISIBLE);
                }
                return;
            case 5:
                titleText.setText("设置登录账号");
                // 设置登录账号
                if (TextUtils.equals(XYSdk.userInfo.type, "0")) { //账号登录方式
                    loginAccountText.setText(XYSdk.userInfo.account);
                } else {
                    if (!TextUtils.isEmpty(XYSdk.userInfo.uname)) {
                        loginAccountText.setText(XYSdk.userInfo.uname);
                    } else {
                        loginAccountText.setText(StringUtils.getPhone(XYSdk.userInfo.account));
                    }
                }
                if (!isBack) {
                    codeView.hideKeyboard();
                    inputCodeLayout.setVisibility(View.GONE);
                    setLoginAccountLayout.setVisibility(View.VISIBLE);
                    closeImage.setVisibility(View.VISIBLE);
                    backImage.setVisibility(View.GONE);
                } else {
                    setLoginAccountLayout.setVisibility(View.VISIBLE);
                    newLoginAccountLayout.setVisibility(View.GONE);
                    closeImage.setVisibility(View.VISIBLE);
                    backImage.setVisibility(View.GONE);
                }
                return;
            case 6:
                // 登录账号更新成功
                if (!isBack) {
                    titleText.setText("登录用户名更新成功");
                    setLoginAccountLayout.setVisibility(View.GONE);// 设置登录账号界面
                    newLoginAccountValueText.setText(newAccountName);// 更改为+账号
                    newLoginAccountLayout.setVisibility(View.VISIBLE);// 已修改登录账号界面
                    closeImage.setVisibility(View.GONE);
                }
                return;
        }
    }

    //监听用户的点击按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Page 6 is detected by its title text. Back presses there are consumed so the user stays
        // on the success page until the delayed finish. Other keys pass through.
        if (titleText.getText().toString().equals("登录用户名更新成功")) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;// 不执行父类点击事件
            } else {
                return super.onKeyDown(keyCode, event);// 继续执行父类其他点击事件
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //获取账号状态
    private void loadAccountStatus() {
        // Without a signed-in user there is nothing to load, and the card keeps its layout
        // defaults.
        if (XYSdk.userInfo == null) return;
        showLoading();
        // Plain query parameters, not URL-encoded here. AESencryption takes them together with the
        // endpoint and returns the URL that is requested.
        StringBuilder sb = new StringBuilder();
        sb.append("bd_vid=" + StringUtils.bdVid)
                .append("&design_id=" + StringUtils.desginId)
                .append("&token=" + XYSdk.userInfo.token)
                .append("&uid=" + XYSdk.userInfo.id);
        String requestUrl = StringUtils.AESencryption(context, sb, "https://www.gamesdk.example/sdkv2/profile/getUserStatus");
        Soul.loopGet(requestUrl)
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, context) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        // Everything, including dismissLoading, sits inside the try, so a decrypt
                        // or parse failure only prints a stack trace and leaves the card as it
                        // was. A non-success body dismisses the loader and changes nothing.
                        try {
                            dismissLoading();
                            XYCommonResp<EncryptedPayload> commonResp = response.body();
                            if (response.body().isSuccess()) {
                                // The payload is decrypted with the key sent in the same response,
                                // and the plain text is JSON that Gson maps onto
                                // XY2AccountManagement.
                                String plainText = StringUtils.AESdecrypt(commonResp.result.data, commonResp.result.key);
                                XY2AccountManagement accountManagement = new Gson().fromJson(plainText, XY2AccountManagement.class);
                                childFlag = accountManagement.ischild;
                                // Real name and ID number are kept statically for
                                // showIdentityCardDialog, which reads them later.
                                StringUtils.realcard = accountManagement.realcard;
                                StringUtils.realname = accountManagement.realname;
                                setPasswordFlag = accountManagement.isetpass;
                                bindPhoneNumber = accountManagement.bindPhone;
                                loginFlag = accountManagement.islogin;
                                StringUtils.pwdPhone = accountManagement.pwdPhone;
                                LogUtils.debug("=====user" + String.valueOf(response.body().result));
                                uidText.setText("UID  :   " + accountManagement.uid);
                                //绑定手机和切换账号
                                if (TextUtils.equals(accountManagement.bindPhone, "") || TextUtils.equals(accountManagement.bindPhone, null)) {
                                    StringUtils.bindPhone = bindPhoneNumber;
                                    inbindPhoneText.setText("绑定手机");
                                    iphoneAccountNameIconImage.setVisibility(View.GONE);
                                    iphoneAccountNameText.setVisibility(View.GONE);
                                    iphoneAccountText.setVisibility(View.GONE);
                                    StringUtils.islogin = accountManagement.islogin;
                                } else {
                                    StringUtils.bindPhone = bindPhoneNumber;
                                    inbindPhoneText.setText("换绑手机");
                                    StringUtils.islogin = accountManagement.islogin;
                                    if (TextUtils.equals(accountManagement.islogin, "0")) {
                                        iphoneAccountNameIconImage.setVisibility(View.GONE);
                                        iphoneAccountNameText.setVisibility(View.GONE);
                                        iphoneAccountText.setVisibility(View.GONE);
                                    } else {
                                        iphoneAccountNameIconImage.setVisibility(View.VISIBLE);
                                        iphoneAccountNameText.setVisibility(View.VISIBLE);
                                        iphoneAccountText.setVisibility(View.VISIBLE);
                                        iphoneAccountNameText.setText(StringUtils.getPhone(accountManagement.bindPhone));
                                    }
                                }
                                //设置密码
                                if (TextUtils.equals(accountManagement.isetpass, "1")) {
                                    modifyPasswordText.setText("修改密码");
                                    StringUtils.isetpass = accountManagement.isetpass;
                                } else {
                                    modifyPasswordText.setText("设置密码");
                                    StringUtils.isetpass = accountManagement.isetpass;
                                }
                                //修改用户名
                                if (TextUtils.equals(accountManagement.ismodify, "1")) {
                                    if (TextUtils.equals(XYSdk.userInfo.type, "3")) {
                                        modifyUsernameImage.setVisibility(View.GONE);
                                    } else {
                                        modifyUsernameImage.setVisibility(View.VISIBLE);
                                        StringUtils.ismodify = accountManagement.ismodify;
                                    }
                                } else {
                                    modifyUsernameImage.setVisibility(View.GONE);
                                    StringUtils.ismodify = accountManagement.ismodify;
                                }
                                //实名认证 Id
                                if (TextUtils.equals(accountManagement.isbang, "1")) {
                                    StringUtils.isbang = accountManagement.isbang;
                                    realNameImage.setImageBitmap(AssetBitmapLoader.loadBitmap(context, "xyyou2_haverealname.png"));
                                } else {
                                    StringUtils.isbang = accountManagement.isbang;
                                    realNameImage.setImageBitmap(AssetBitmapLoader.loadBitmap(context, "xyyou2_norealname.png"));
                                }
                                // The username arrow icon is offered only when a password is set
                                // and a phone is bound.
                                if (TextUtils.equals(accountManagement.isetpass, "1") && !TextUtils.isEmpty(accountManagement.bindPhone)) {
                                    usernameIconImage.setVisibility(View.VISIBLE);
                                } else {
                                    usernameIconImage.setVisibility(View.GONE);
                                }
                                // Child accounts get a reduced card: switch button, label and
                                // service icon, with phone, real-name, management, edit and arrow
                                // controls hidden. The name is shown without wrapping.
                                if (TextUtils.equals(XYSdk.userInfo.ischild, "1")) {//子账号
                                    switchAccountButton.setVisibility(View.VISIBLE);
                                    wordAccountText.setVisibility(View.VISIBLE);
                                    serverIconImage.setVisibility(View.VISIBLE);
                                    iphoneAccountText.setVisibility(View.GONE);
                                    iphoneAccountNameText.setVisibility(View.GONE);
                                    iphoneAccountNameIconImage.setVisibility(View.GONE);
                                    realNameImage.setVisibility(View.GONE);
                                    managementLayout.setVisibility(View.GONE);
                                    modifyUsernameImage.setVisibility(View.GONE);
                                    usernameIconImage.setVisibility(View.GONE);
                                    isChildAccount = true;
                                    if (TextUtils.equals(XYSdk.userInfo.type, "0")) {
                                        usernameText.setText(XYSdk.userInfo.account);
                                    } else {
                                        if (!TextUtils.isEmpty(XYSdk.userInfo.uname)) {
                                            usernameText.setText(XYSdk.userInfo.uname);
                                        } else {
                                            usernameText.setText(StringUtils.getPhone(XYSdk.userInfo.account));
                                        }
                                    }
                                } else {
                                    isChildAccount = false;
                                    if (TextUtils.equals(XYSdk.userInfo.type, "0")) {
                                        // Names longer than 16 characters are split onto two
                                        // lines. For example, a 20-character account
                                        // "abcdefghijklmnopqrst" is shown as "abcdefghijklmnop"
                                        // followed by a newline and "qrst".
                                        if (XYSdk.userInfo.account.length() > 16) {
                                            usernameText.setText(XYSdk.userInfo.account.substring(0, 16) + "\n" + XYSdk.userInfo.account.substring(16, XYSdk.userInfo.account.length()));
                                        } else {
                                            usernameText.setText(XYSdk.userInfo.account);
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(XYSdk.userInfo.uname)) {
                                            if (XYSdk.userInfo.uname.length() > 16) {
                                                usernameText.setText(XYSdk.userInfo.uname.substring(0, 16) + "\n" + XYSdk.userInfo.uname.substring(16, XYSdk.userInfo.uname.length()));
                                            } else {
                                                usernameText.setText(XYSdk.userInfo.uname);
                                            }
                                        } else {
                                            if (XYSdk.userInfo.account.length() > 16) {
                                                usernameText.setText(XYSdk.userInfo.account.substring(0, 16) + "\n" + XYSdk.userInfo.account.substring(16, XYSdk.userInfo.account.length()));
                                            } else {
                                                // For type "3" the short account is shown as stored.
                                                // Other types go through getPhone.
                                                if (TextUtils.equals(XYSdk.userInfo.type, "3")) {
                                                    usernameText.setText(XYSdk.userInfo.account);
                                                } else {
                                                    usernameText.setText(StringUtils.getPhone(XYSdk.userInfo.account));
                                                }
                                            }
                                        }
                                    }
                                }
                                //头像
                                // Without a head image URL, the default asset set in onCreate
                                // stays. With one, the image is loaded and circle-cropped into the
                                // same view.
                                if (accountManagement.headimgurl != null && !accountManagement.headimgurl.equals("")) {
                                    ImageLoader.with(context).load(accountManagement.headimgurl)
                                            .apply(ImageTransforms.bitmapTransform(new CircleCropTransform(context)))
                                            .into(headImage);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, before the status response arrives, so the first draw
        // uses whatever the static StringUtils fields hold from earlier. It runs again when the
        // bind-phone, password or service screens return.
        super.onResume();
        try {
            if (XYSdk.userInfo == null) return;
            // Refreshes the real-name icon from the static flag, which the agreement flow or
            // loadAccountStatus may have changed.
            if (TextUtils.equals(StringUtils.isbang, "1")) {
                realNameImage.setImageBitmap(AssetBitmapLoader.loadBitmap(context, "xyyou2_haverealname.png"));
            } else {
                realNameImage.setImageBitmap(AssetBitmapLoader.loadBitmap(context, "xyyou2_norealname.png"));
            }
            //绑定手机和切换账号
            boolean isInbindPhone = StringUtils.bindPhone != null && !StringUtils.bindPhone.equals("");
            if (!isInbindPhone) {
                inbindPhoneText.setText("绑定手机");
                iphoneAccountNameIconImage.setVisibility(View.GONE);
                iphoneAccountNameText.setVisibility(View.GONE);
                iphoneAccountText.setVisibility(View.GONE);
            } else {
                inbindPhoneText.setText("换绑手机");
                if (TextUtils.equals(StringUtils.islogin, "0")) {
                    iphoneAccountNameIconImage.setVisibility(View.GONE);
                    iphoneAccountNameText.setVisibility(View.GONE);
                    iphoneAccountText.setVisibility(View.GONE);
                } else {
                    iphoneAccountNameIconImage.setVisibility(View.VISIBLE);
                    iphoneAccountNameText.setVisibility(View.VISIBLE);
                    iphoneAccountText.setVisibility(View.VISIBLE);
                    // Masks the phone with getString using "****", 3 and 4, while
                    // loadAccountStatus uses getPhone for the same row.
                    iphoneAccountNameText.setText(StringUtils.getString(StringUtils.bindPhone, "****", 3, 4));
                }
                // 修改用户名
                if (TextUtils.equals(StringUtils.ismodify, "1")) {
                    if (TextUtils.equals(XYSdk.userInfo.type, "3")) {
                        modifyUsernameImage.setVisibility(View.GONE);
                    } else {
                        modifyUsernameImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    modifyUsernameImage.setVisibility(View.GONE);
                }
            }
            // Same rule as in loadAccountStatus: the arrow icon needs both a set password and a
            // bound phone.
            if (TextUtils.equals(StringUtils.isetpass, "1") && isInbindPhone) {
                usernameIconImage.setVisibility(View.VISIBLE);
            } else {
                usernameIconImage.setVisibility(View.GONE);
            }
            //设置密码
            if (TextUtils.equals(StringUtils.isetpass, "1")) {
                modifyPasswordText.setText("修改密码");
            } else {
                modifyPasswordText.setText("设置密码");
            }
            //切换账号
            boolean hasChildFlag = XYSdk.userInfo.ischild != null && !XYSdk.userInfo.ischild.equals("");
            if (!hasChildFlag) XYSdk.userInfo.ischild = "0";
            if (TextUtils.equals(XYSdk.userInfo.ischild, "1")) {
                switchAccountButton.setVisibility(View.VISIBLE);
                wordAccountText.setVisibility(View.VISIBLE);
                serverIconImage.setVisibility(View.VISIBLE);
                iphoneAccountText.setVisibility(View.GONE);
                iphoneAccountNameText.setVisibility(View.GONE);
                iphoneAccountNameIconImage.setVisibility(View.GONE);
                realNameImage.setVisibility(View.GONE);
                managementLayout.setVisibility(View.GONE);
                modifyUsernameImage.setVisibility(View.GONE);
                usernameIconImage.setVisibility(View.GONE);
                if (TextUtils.equals(XYSdk.userInfo.type, "0")) {
                    usernameText.setText(XYSdk.userInfo.account);
                } else {
                    if (!TextUtils.isEmpty(XYSdk.userInfo.uname)) {
                        usernameText.setText(XYSdk.userInfo.uname);
                    } else {
                        usernameText.setText(StringUtils.getPhone(XYSdk.userInfo.account));
                    }
                }
                isChildAccount = true;
            } else {
                isChildAccount = false;
                if (TextUtils.equals(XYSdk.userInfo.type, "0")) {
                    if (XYSdk.userInfo.account.length() > 16) {
                        usernameText.setText(XYSdk.userInfo.account.substring(0, 16) + "\n" + XYSdk.userInfo.account.substring(16, XYSdk.userInfo.account.length()));
                    } else {
                        usernameText.setText(XYSdk.userInfo.account);
                    }
                } else {
                    if (!TextUtils.isEmpty(XYSdk.userInfo.uname)) {
                        if (XYSdk.userInfo.uname.length() > 16) {
                            usernameText.setText(XYSdk.userInfo.uname.substring(0, 16) + "\n" + XYSdk.userInfo.uname.substring(16, XYSdk.userInfo.uname.length()));
                        } else {
                            usernameText.setText(XYSdk.userInfo.uname);
                        }
                    } else {
                        if (XYSdk.userInfo.account.length() > 16) {
                            usernameText.setText(XYSdk.userInfo.account.substring(0, 16) + "\n" + XYSdk.userInfo.account.substring(16, XYSdk.userInfo.account.length()));
                        } else {
                            if (TextUtils.equals(XYSdk.userInfo.type, "3")) {
                                usernameText.setText(XYSdk.userInfo.account);
                            } else {
                                usernameText.setText(StringUtils.getPhone(XYSdk.userInfo.account));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 身份证信息提示
    public void showIdentityCardDialog() {
        // setContentView comes after show() because AlertDialog installs its own layout when it is
        // first shown, which would replace content set earlier.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setContentView(ResourceUtils.getIdentifier(context, "layout", "xyyou_dialog_identitycard"));
        // These locals shadow the fields of the same names and come from the dialog's window, not
        // from the activity layout.
        ImageView closeImage = dialog.getWindow().findViewById(ResourceUtils.getIdentifier(context, "id", "xyyou_iv_close"));// 关闭
        TextView identityCardNameText = dialog.getWindow().findViewById(ResourceUtils.getIdentifier(context, "id", "xyyou_tv_identitycard_name"));// 姓名
        TextView identityCardIdText = dialog.getWindow().findViewById(ResourceUtils.getIdentifier(context, "id", "xyyou_tv_identitycard_id"));// 身份证号
        // Puts the close icon into editing mode, so after this dialog the first close tap resets
        // the card instead of finishing.
        isLoginEditing = true;
        if (!TextUtils.isEmpty(StringUtils.realname)) {
            identityCardNameText.setText(StringUtils.stringName(StringUtils.realname));
        }
        if (!TextUtils.isEmpty(StringUtils.realcard)) {
            // The asterisk count follows the ID length. An 18-character number gets 14 stars with
            // the arguments 2 and 2, and 18 - 2 - 2 = 14. Other lengths get 11 stars.
            if (StringUtils.realcard.length() == 18) {
                identityCardIdText.setText(StringUtils.getString(StringUtils.realcard, "**************", 2, 2));
            } else {
                identityCardIdText.setText(StringUtils.getString(StringUtils.realcard, "***********", 2, 2));
            }
        }
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 切换账号提示
    public void showSwitchAccountDialog() {
        // Shown before setContentView for the same reason as the identity dialog.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setContentView(ResourceUtils.getIdentifier(context, "layout", "xyyou_dialog_select"));
        LinearLayout contentDialogLayout = dialog.getWindow().findViewById(ResourceUtils.getIdentifier(context, "id", "xyyou_lly_content_dialog"));
        TextView textView = dialog.getWindow().findViewById(ResourceUtils.getIdentifier(context, "id", "xyyou_tv_content_dialog"));
        // By id, the "ok" view is labeled cancel and the "cancel" view is labeled confirm. The
        // labels and listeners below follow these names.
        TextView cancelText = dialog.getWindow().findViewById(ResourceUtils.getIdentifier(context, "id", "xyyou_tv_ok_dialog"));// 取消
        TextView switchText = dialog.getWindow().findViewById(ResourceUtils.getIdentifier(context, "id", "xyyou_tv_cancel_dialog"));// 切换账号
        cancelText.setText("取消");
        switchText.setText("确定");
        ViewStyleUtils.setTextStyle(switchText, XYTheme.buttonSize, XYTheme.buttonColor);
        // The confirm view gets zero width and height hints and only its bottom-right corner
        // rounded, so it fits the dialog's lower corner.
        switchText.setBackground(ViewStyleUtils.createCornerBackground(this, switchText,
                0, 0, XYTheme.mainColor, 0, 0, 0, XYTheme.UIRadius));
        textView.setText("确定切换其他账号？");
        switchText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // loginType is set to 1 before logout runs. The activity is finished first, and
                // then logout is called with the finishing activity as context.
                StringUtils.loginType = 1;
                dialog.dismiss();
                finish();
                XYLoginCenter.instance().logout(context);// 退出到登录界面
            }
        });
        // 取消按钮
        cancelText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 输入法隐藏
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity hides both arrow popups. If a view has focus, the
        // keyboard is hidden and that call's result is returned instead of the default handling.
        triangleText.setVisibility(View.GONE);
        triangleImage.setVisibility(View.GONE);
        triangleOneText.setVisibility(View.GONE);
        triangleOneImage.setVisibility(View.GONE);
        if (null != this.getCurrentFocus()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    // 发送短信验证码验证码
    public void sendVerifyCode(int type) {
        // Stored first so the resend button repeats this same type.
        codeType = type;  // 短信息类型
        // On success, the returned id is kept both in userInfo and in verifyId for
        // checkVerifyCode, and page 4 is shown. On failure nothing happens, so the user stays on
        // the current page.
        requestVerifyCode(XYSdk.userInfo.account, StringUtils.bindPhone, type, "", "", XYSdk.userInfo.id, XYSdk.userInfo.token, new XY2CodeCallback() {
            @Override
            public void success(String id) {
                XYSdk.userInfo.verifyId = id;
                verifyId = id;
                navigateTo(4);
            }

            @Override
            public void fail() {
            }
        });
    }

    // 校验验证码
    public void checkVerifyCode(int type) {
        // The six typed digits go as verifyToken together with the verifyId from the send step.
        showLoading();
        StringBuilder sb = new StringBuilder();
        sb.append("verifyId=" + verifyId)
                .append("&verifyToken=" + codeView.getCodeText())
                .append("&uid=" + XYSdk.userInfo.id)
                .append("&token=" + XYSdk.userInfo.token)
                .append("&type=" + type)
                .append("&mobile=" + StringUtils.bindPhone);
        String requestUrl = StringUtils.AESencryption(context, sb, "https://www.gamesdk.example/sdkv2/profile/verifyCode");
        Soul.loopGet(requestUrl)
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, context) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        dismissLoading();
                        XYCommonResp<EncryptedPayload> commonResp = response.body();
                        // On success, verifyId is replaced by the server's new value and page 5
                        // opens with the server message as a toast. On failure, the message is
                        // shown and the user stays on page 4.
                        if (response.body().isSuccess()) {
                            String plainText = StringUtils.AESdecrypt(commonResp.result.data, commonResp.result.key);
                            XY2BindPhone bindPhone = new Gson().fromJson(plainText, XY2BindPhone.class);
                            verifyId = bindPhone.verifyId;
                            navigateTo(5);
                            DialogHelper.showToast(context, response.body().msg, 3);
                        } else {
                            DialogHelper.showToast(context, response.body().msg, 2);
                        }
                    }
                });
    }

    // 升级账号（修改账号-输入新登入账号保存）
    public void upgradeAccount(int type) {
        // Only the new name is URL-encoded, since it is user text. If encoding throws, it stays as
        // the empty string and the request is still sent.
        String urlEncodeAccount = "";
        try {
            urlEncodeAccount = URLEncoder.encode(newAccountName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showLoading();
        StringBuilder sb = new StringBuilder();
        sb.append("account=" + XYSdk.userInfo.account)
                .append("&newAccount=" + urlEncodeAccount)
                .append("&uid=" + XYSdk.userInfo.id)
                .append("&token=" + XYSdk.userInfo.token)
                .append("&type=" + type)
                .append("&mobile=" + StringUtils.bindPhone);
        String requestUrl = StringUtils.AESencryption(context, sb, "https://www.gamesdk.example/sdkv2/profile/upgradeAccount");
        Soul.loopGet(requestUrl)
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, context) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        dismissLoading();
                        XYCommonResp<EncryptedPayload> commonResp = response.body();
                        if (response.body().isSuccess()) {
                            String plainText = StringUtils.AESdecrypt(commonResp.result.data, commonResp.result.key);
                            XY2BindPhone bindPhone = new Gson().fromJson(plainText, XY2BindPhone.class);
                            // For type "0", the saved account list is updated. A record under the
                            // new name with the same password and the current time is saved first.
                            // Then the old entry is removed by userInfo.account, which still holds
                            // the old name because it is overwritten only afterwards.
                            if (TextUtils.equals(XYSdk.userInfo.type, "0")) {
                                AccountStore accountStore = new AccountStore(context);
                                accountStore.saveAccount(new AccountRecord(newAccountName, XYSdk.userInfo.password,
                                        System.currentTimeMillis(), XYSdk.userInfo.id, XYSdk.userInfo.token, XYSdk.userInfo.type));
                                accountStore.removeAccount(XYSdk.userInfo.account);
                                XYSdk.userInfo.account = newAccountName;
                            }
                            // Type "3" renames the account itself, and every other type stores the
                            // new name as uname. For type "0", both account (set just above) and
                            // uname end up with the new name.
                            if (TextUtils.equals(XYSdk.userInfo.type, "3")) {
                                XYSdk.userInfo.account = newAccountName;
                            } else {
                                XYSdk.userInfo.uname = newAccountName;
                            }
                            XYSdk.userInfo.verifyId = bindPhone.verifyId;
                            // Shows the success page, then finishes two seconds later through a
                            // Handler bound to the calling thread's looper. onKeyDown keeps the
                            // back key from leaving early.
                            navigateTo(6);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2000);
                        } else {
                            DialogHelper.showToast(context, response.body().msg, 2);
                        }
                    }
                });
    }
}
