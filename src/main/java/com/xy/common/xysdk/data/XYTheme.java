package com.xy.common.xysdk.data;

/** The skin's colours ("#RRGGBB"), sizes (dp) and text sizes (sp). */
public class XYTheme {
    public static String mainColor = "#FF7A00";
    public static String primaryColor = "#333333";
    public static String secondaryColor = "#888888";
    public static String supportColor = "#2D8CF0";
    public static String backgroundColor = "#FFFFFF";
    public static String titleColor = "#F2F2F2";
    public static String buttonColor = "#FFFFFF";
    public static String highLevelColor = "#E64340";
    public static String selectorbackgroundColor = "#EEEEEE";
    public static String transparent = "#00000000";

    public static int UIWidth = 340;
    public static int UIHeight = 300;
    public static int UIRadius = 8;
    public static int dialogWidth = 300;
    public static int dialogHeight = 260;
    public static int titleHeight = 40;
    public static int systemWidth = 280;
    public static int systemHeight = 200;
    public static int buttonWidth = 240;
    public static int buttonHeight = 40;
    public static int buttonRadius = 20;
    public static int payWidth = 260;
    public static int payHeight = 40;
    /** 0 means no image background for the small dialogs. */
    public static int littledialogbackgroundColorWidth = 0;
    public static int littledialogbackgroundColorHeight = 0;
    public static int bigdialogbackgroundColorWidth = 0;
    public static int bigdialogbackgroundColorHeight = 0;

    public static int buttonSize = 14;
    public static int loginTipSize = 16;
    public static int accountSize = 14;
    public static int giftSize = 12;
}
