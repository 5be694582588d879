package cn.com.chinatelecom.account.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the one-click login service's auth page: the config's layout, its texts and
 * images, and the login, other-way and back views answering through CtAuth's listener.
 */
public class MiniAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CtAuth auth = CtAuth.getInstance();
        auth.authPage = this;
        AuthPageConfig page = auth.pageConfig;
        setContentView(page.authActivityLayoutId);
        getWindow().setLayout(page.width, page.height);
        getWindow().setGravity(page.gravity);
        text("navTitleView", 1);
        text("loginBtnView", 1);
        text("otherLoginView", 2);
        image("navGoBackView");
        image("loginLoadingView");
        TextView phone = findViewById(page.authActivityViewIds[1]);
        phone.setText(auth.mobile.substring(0, 3) + "****" + auth.mobile.substring(7));
        PrivacyAgreementConfig privacy = auth.viewConfig.privacyConfig;
        TextView privacyText = findViewById((Integer) auth.viewConfig.values.get("privacyTextViewConfig")[0]);
        privacyText.setText(privacy.privacyText.replace("$OAT", "《天翼账号服务与隐私协议》").replace("$CAT", privacy.customAgreementTitle));
        privacyText.setTextColor(privacy.privacyTextColor);
        findViewById(page.loginBtnViewId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth.login();
            }
        });
        findViewById(page.otherLoginViewId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth.answer(80200, "用户切换其他登录方式");
            }
        });
        findViewById(page.gobackViewId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth.answer(80201, "用户取消登录");
            }
        });
    }

    /** The text and colour that the named setter gave, the text at index textAt. */
    private void text(String setter, int textAt) {
        Object[] args = CtAuth.getInstance().viewConfig.values.get(setter);
        TextView view = findViewById((Integer) args[0]);
        view.setText((String) args[textAt]);
        view.setTextColor((Integer) args[textAt + 1]);
    }

    private void image(String setter) {
        Object[] args = CtAuth.getInstance().viewConfig.values.get(setter);
        ((ImageView) findViewById((Integer) args[0])).setImageResource((Integer) args[1]);
    }
}
