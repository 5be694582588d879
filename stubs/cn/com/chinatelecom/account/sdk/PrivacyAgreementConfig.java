package cn.com.chinatelecom.account.sdk;

/** Stand-in for the one-click login service's privacy text settings: it holds what it is given. */
public class PrivacyAgreementConfig {
    public String privacyText;
    public int privacyTextColor;
    public int privacyTextSize;
    public int operatorAgreementTitleColor;
    public String customAgreementTitle;
    public String customAgreementLink;
    public int customAgreementTitleColor;
    public String chinaMobileTitle;
    public String chinaMobileUrl;
    public String chinaUnicomTitle;
    public String chinaUnicomUrl;
}
