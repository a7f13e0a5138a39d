/*
 * Maps short string keys to Android resource identifiers and small integer codes, and holds
 * app-wide constants: storage names, preference-style keys and server URLs built from one
 * configurable host. Callers pass a fixed key to id, jid, ids or idPick and get back an int or an
 * int array. Each lookup compares the key against literals in order with TextUtils.equals, and the
 * first match wins. The URL fields are computed once, when the class is initialized, from HOST.
 */
package android.dy;

import android.text.TextUtils;

import com.dy.hsd.credit.R;

public class AppConfig {
    public static final String Folder = "dySdh";
    public static final String apkName = "sdhShangJia.apk";
    /**
     * Holds the same text as U_ID, so the two constants can be used interchangeably as keys.
     */
    public static final String uid = "uId";
    /**
     * Not final, so any code can reassign this alias at run time, and later readers see the new
     * value.
     */
    public static String pAlias = "push_alias";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String U_ID="uId";
    public static final String U_HEAD = "userHead";
    public static final String U_TELL="userPhone";
    public static final String U_NAME="name";

    public static final String FILE_PROVIDER="com.dy.hsd.credit.fileProvider";
    public static String imgPath3 = "http://show.huitu.com/pic/20180330/r36713.jpg";
    /**
     * Read once at class initialization from the system property dy.host, falling back to the
     * built-in default when the property is unset; reassigning HOST later does not rebuild url1,
     * url2 or url_download.
     */
    public static String HOST = System.getProperty("dy.host", "http://www.shop-app.example/");
    /**
     * The regex strips every trailing slash before the fixed path is appended, so exactly one
     * slash joins host and path; a host ending in "//" still yields a single "/index.php?".
     */
    public static String url1 = HOST.replaceAll("/+$", "") + "/index.php?";
    /**
     * Fixed text, not derived from HOST, so overriding dy.host leaves this download location
     * unchanged.
     */
    public static String downBus = "http://www.shop-app.example/apk/sdhShangJia.apk";
    public static String url2 = HOST.replaceAll("/+$", "") + "/index.php/MemberApi/";
    /**
     * Built the same way as url1 and url2, so it follows the same single-slash rule.
     */
    public static String url_download = HOST.replaceAll("/+$", "") + "/share/share.html";

    /**
     * Resolves layout, view, color, mipmap, anim, drawable and string resource ids for the base UI
     * pieces (pager activities, refresh headers, load footers, dialogs, wheels). Several keys
     * return plain small integers (0 to 4) instead of R constants, so a caller must know which
     * kind of value its key yields. An unknown key, or null (TextUtils.equals against a non-null
     * literal is false), falls through to the final else and returns 0.
     */
    public static int id(String key){
        // This starting value is never returned, because the chain ends in an else that assigns 0,
        // so every path overwrites it.
        int idc=2;
        if (TextUtils.equals("baseActivity",key)){idc = R.layout.zbase_activity_pager;}
        else if (TextUtils.equals("baseActivityVp",key)){idc = R.id.dy_base_vp;}
        else if (TextUtils.equals("systemColor",key)){idc = R.color.system_color;}
        else if (TextUtils.equals("system_ripple",key)){idc = R.color.system_ripple;}
        else if (TextUtils.equals("ic_launcher",key)){idc = R.mipmap.ic_launcher;}
        else if (TextUtils.equals("animSlideRight",key)){idc = R.anim.zbase_theme_slide_out_right;}


        else if (TextUtils.equals("activity3Lay",key)){idc = R.layout.zbase_activity_pager_t;}
        else if (TextUtils.equals("activity3Title",key)){idc = R.id.base_frame_title;}
        else if (TextUtils.equals("activity3vp",key)){idc = R.id.base_view_pager;}

        else if (TextUtils.equals("fmPageLay",key)){idc = R.layout.zbase_pager_frame;}
        else if (TextUtils.equals("fmPageLayTit",key)){idc = R.id.base_frame_title;}
        else if (TextUtils.equals("fmPageError",key)){idc = R.id.base_error;}
        else if (TextUtils.equals("fmPageErrorTv",key)){idc = R.id.base_error_txt;}
        else if (TextUtils.equals("fmPageErrorBtn",key)){idc = R.id.base_error_again;}
        else if (TextUtils.equals("fmPageLoading",key)){idc = R.id.base_load;}
        else if (TextUtils.equals("fmPageContent",key)){idc = R.id.base_content;}
        else if (TextUtils.equals("fmPageLoadingRes",key)){idc = R.drawable.lib_load;}

        else if (TextUtils.equals("fmPageRecycler",key)){idc = R.layout.zbase_pager_recycler;}
        else if (TextUtils.equals("fmPageRecyclerI",key)){idc = R.id.base_recycler;}
        else if (TextUtils.equals("resClose",key)){idc = R.mipmap.zbase_ic_no;}

        else if (TextUtils.equals("ir_refresh_head",key)){idc = R.layout.zbase_ir_bat_vs_supper_refresh_header_view;}
        else if (TextUtils.equals("ir_refresh_head_img1",key)){idc = R.id.ivBatMan;}
        else if (TextUtils.equals("ir_refresh_head_img2",key)){idc = R.id.ivSuperMan;}
        else if (TextUtils.equals("ir_refresh_head_img3",key)){idc = R.id.imageView;}


        else if (TextUtils.equals("irHeadClassicLay",key)){idc = R.layout.zbase_ir_classic_refresh_header_view;}
        else if (TextUtils.equals("irHeadClassicTv",key)){idc = R.id.tvRefresh;}
        else if (TextUtils.equals("irHeadClassicImgArrow",key)){idc = R.id.ivArrow;}
        else if (TextUtils.equals("irHeadClassicImgOk",key)){idc = R.id.ivSuccess;}
        else if (TextUtils.equals("irHeadClassicPro",key)){idc = R.id.progressbar;}
        else if (TextUtils.equals("irHeadClassicAnimUp",key)){idc = R.anim.zbase_rotate_up;}
        else if (TextUtils.equals("irHeadClassicAnimDown",key)){idc = R.anim.zbase_rotate_down;}

        else if (TextUtils.equals("irLoadFooterLay",key)){idc = R.layout.zbase_ir_load_more_footer_view;}
        else if (TextUtils.equals("irLoadFooterIng",key)){idc = R.id.loadingView;}
        else if (TextUtils.equals("irLoadFooterError",key)){idc = R.id.errorView;}
        else if (TextUtils.equals("irLoadFooterEnd",key)){idc = R.id.theEndView;}


        else if (TextUtils.equals("下拉刷新",key)){idc = R.string.txt_before_refresh;}
        else if (TextUtils.equals("松开刷新",key)){idc = R.string.txt_loose_refresh;}
        else if (TextUtils.equals("refreshIng",key)){idc = R.string.txt_refreshing;}
        else if (TextUtils.equals("refreshEnd",key)){idc = R.string.txt_refreshed;}
        else if (TextUtils.equals("irRefreshEnable",key)){idc = 2;}
        else if (TextUtils.equals("irLoadEnable",key)){idc = 3;}
        else if (TextUtils.equals("iRefreshHeadLayout",key)){idc = 0;}
        else if (TextUtils.equals("irLoadFooterLayout",key)){idc = 1;}
        else if (TextUtils.equals("irRefreshFinalMoveOffset",key)){idc = 4;}
        else if (TextUtils.equals("sweetDialogFromDeg",key)){idc = 1;}
        else if (TextUtils.equals("sweetDialogTDeg",key)){idc = 2;}
        else if (TextUtils.equals("sweetDialogRollType",key)){idc = 0;}
        else if (TextUtils.equals("sweetDialogPivotX",key)){idc = 3;}
        else if (TextUtils.equals("sweetDialogPivotY",key)){idc = 4;}
        else if (TextUtils.equals("sweetColorSuccess",key)){idc = R.color.success_stroke_color;}
        else if (TextUtils.equals("zbase_wheel_lib_val",key)){idc = R.drawable.zbase_wheel_lib_val;}
        else if (TextUtils.equals("zbase_wheel_lib_bg",key)){idc = R.drawable.zbase_wheel_lib_bg;}
        else {idc = 0;}
        // Zero here means no key matched, except for the keys that deliberately map to 0.
        return idc;
    }



    /**
     * Same lookup style as id, but for the push screens: the main push layout and its text views
     * and buttons, the notification icon, a raw resource, and the message list and item layouts.
     * Unknown or null keys return 0.
     */
    public static int jid(String key){
        // Overwritten on every path by the closing else, so R.raw.msg0 is returned only for the
        // two keys that name it explicitly.
        int idc=R.raw.msg0;
        // Both "resRaw1" and "resRawMsg" further down resolve to the same raw resource.
        if (TextUtils.equals("jpush_main",key)){idc = R.layout.yun_jp_main;}
        else if (TextUtils.equals("tv_mei",key)){idc = R.id.tv_imei;}
        else if (TextUtils.equals("tv_key",key)){idc = R.id.tv_appkey;}
        else if (TextUtils.equals("tv_reg",key)){idc = R.id.tv_regId;}
        else if (TextUtils.equals("tv_package",key)){idc = R.id.tv_package;}
        else if (TextUtils.equals("tv_device_id",key)){idc = R.id.tv_device_id;}
        else if (TextUtils.equals("tv_version",key)){idc = R.id.tv_version;}

        else if (TextUtils.equals("init",key)){idc = R.id.init;}
        else if (TextUtils.equals("setting",key)){idc = R.id.setting;}
        else if (TextUtils.equals("stopPush",key)){idc = R.id.stopPush;}
        else if (TextUtils.equals("resumePush",key)){idc = R.id.resumePush;}
        else if (TextUtils.equals("getRegistrationId",key)){idc = R.id.getRegistrationId;}
        else if (TextUtils.equals("msg_rec",key)){idc = R.id.msg_rec;}
        else if (TextUtils.equals("jpush_notification_icon",key)){idc = R.drawable.jpush_notification_icon;}
        else if (TextUtils.equals("resRaw1",key)||TextUtils.equals("resRawMsg",key)){idc = R.raw.msg0;}

        else if (TextUtils.equals("push_list_lay",key)){idc = R.layout.yun_jp_activity_list;}
        else if (TextUtils.equals("push_list_lay_tit",key)){idc = R.id.title_bar;}
        else if (TextUtils.equals("push_list_lay_titBack",key)){idc = R.id.title_bar_back;}
        else if (TextUtils.equals("msg_list_ir",key)){idc = R.id.msg_list_ir;}
        else if (TextUtils.equals("push_item_lay",key)){idc = R.layout.yun_jp_item;}
        else if (TextUtils.equals("push_item_empty",key)){idc = R.id.push_item_empty;}
        else if (TextUtils.equals("push_item_title",key)){idc = R.id.push_item_title;}
        else if (TextUtils.equals("push_item_state",key)){idc = R.id.push_item_state;}
        else if (TextUtils.equals("push_item_time",key)){idc = R.id.push_item_time;}
        else if (TextUtils.equals("push_item_desc",key)){idc = R.id.push_item_desc;}
        else {idc = 0;}
        return idc;
    }



    /**
     * Returns the generated styleable attribute arrays for three custom views. Unlike the other
     * lookups it has no closing else, so an unknown or null key returns null, and callers must
     * check before indexing.
     */
    public static int[] ids(String key){
        int idc[]=null;
        if (TextUtils.equals("IRecyclerView",key)){idc = R.styleable.IRecyclerView;}
        else if (TextUtils.equals("sweetDialog",key)){idc = R.styleable.SweetDialogRotate3dAnimation;}
        else if (TextUtils.equals("pickerview",key)){idc = R.styleable.pickerview;}
        // The array returned is the R constant itself, so a caller that writes into it changes the
        // shared array.
        return idc;
    }



    /**
     * Lookup for the picker dialogs: a dimension, animations, layouts, view ids and strings, plus
     * small integers 0 to 5 for some attribute keys. Keys are tested top to bottom, so for a key
     * listed twice (such as "rv_topbar") only the first branch can ever match. A key with no
     * match, including null, keeps the initial 0.
     */
    public static int idPick(String key){
        // No closing else here, so this 0 is the result for any key not listed.
        int idc=0;
        if (TextUtils.equals("textSize",key)){idc= R.dimen.pickerview_textsize; }
        else if (TextUtils.equals("gravity",key)){idc= 0; }
        else if (TextUtils.equals("textColorOut",key)){idc= 2; }
        else if (TextUtils.equals("textColorCenter",key)){idc= 3; }
        else if (TextUtils.equals("dividerColor",key)){idc= 4;}
        else if (TextUtils.equals("pickTextSize",key)){idc= 1; }
        else if (TextUtils.equals("lineSpacingMultiplier",key)){idc= 5; }
        else if (TextUtils.equals("slide_in_bottom",key)){idc= R.anim.zbase_pickerview_slide_in_bottom; }
        else if (TextUtils.equals("slide_out_bottom",key)){idc= R.anim.zbase_pickerview_slide_out_bottom; }
        else if (TextUtils.equals("layout_options",key)){idc= R.layout.zbase_pickerview_options; }
        else if (TextUtils.equals("layTitle",key)){idc= R.id.tvTitle; }
        else if (TextUtils.equals("rv_topbar",key)){idc= R.id.rv_topbar; }
        else if (TextUtils.equals("btnSubmit",key)){idc= R.id.btnSubmit; }
        else if (TextUtils.equals("btnCancel",key)){idc= R.id.btnCancel; }
        else if (TextUtils.equals("strSubmit",key)){idc= R.string.pickerview_submit; }
        else if (TextUtils.equals("strCancel",key)){idc= R.string.pickerview_cancel; }
        else if (TextUtils.equals("optionPicker",key)){idc= R.id.optionspicker; }
        else if (TextUtils.equals("push_list_lay_tit",key)){idc= R.id.title_bar; }
        else if (TextUtils.equals("push_list_lay_titBack",key)){idc= R.id.title_bar_back; }
        else if (TextUtils.equals("msg_list_ir",key)){idc= R.id.msg_list_ir; }
        else if (TextUtils.equals("layout_time",key)){idc= R.layout.zbase_pickerview_time; }
        else if (TextUtils.equals("tvTitle",key)){idc= R.id.tvTitle; }
        else if (TextUtils.equals("rv_topbar",key)){idc= R.id.rv_topbar; }
        else if (TextUtils.equals("timepicker",key)){idc= R.id.timepicker; }
        else if (TextUtils.equals("",key)){idc= R.id.tvTitle; }


        // Callers cannot tell a missing key from one that maps to 0 ("gravity") by the return
        // value alone.
        return idc;
    }
}
