/*
 * Covers a logged-in member's profile edits, settings, logout and delivery addresses, and provides
 * the static helpers the other account tests import. Each test opens a screen with open(host,
 * tab), types into EditTexts with type, clicks, and waits on toasts or on the screen finishing.
 * Results are then checked in mUser, the member JsonObject from login, whose fields change as the
 * app's requests are handled. findRecycler, rowWith and hasText search view trees depth-first for
 * a RecyclerView with an adapter and for a row holding an exact text.
 */
package com.dy.hsd.credit.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.dy.base.widget.wheel.WheelView;
import android.dy.util.SharePreferenceUtil;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.R;
import com.dy.hsd.credit.account.bean.UserAdrAdrBean;
import com.dy.hsd.credit.login.ActivityEnter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, settings and delivery addresses, from the Account tab of a logged-in member. */
public class ProfileTest extends AppTestBase {

    /**
     * The member record from login, read after each action to see what the handled requests
     * changed.
     */
    private JsonObject mUser;

    @Before
    public void logIn() {
        mUser = login("zhaoliu");
    }

    /**
     * Builds and fully sets up host with only a tab extra, the extra these screens switch their
     * content on.
     */
    static Activity open(Class<? extends Activity> host, String tab) {
        return Robolectric.buildActivity(host, new Intent().putExtra("tab", tab)).setup().get();
    }

    /**
     * Sets the text directly without key events; text change listeners still fire on setText.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Polls until the latest toast has exactly this text. An older toast with the same text still
     * matches if no newer one came, which is why sms resets toasts first.
     */
    static void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the stand-in sent, as the app got it in the reply. */
    private String sms(View root, String phone) {
        // The reset means the wait below can only be met by the toast from this click.
        ShadowToast.reset();
        root.findViewById(R.id.txt_code_phone).performClick();
        waitToast("短信验证码已发送，请注意查收");
        // Reads the code server() recorded for that phone. If no sms record exists, find returns
        // null and this line throws.
        return server().find("sms", "phone", phone).get("code").getAsString();
    }

    /**
     * Returns a field of mUser as a string; it throws if the field is absent.
     */
    private String user(String field) {
        return mUser.get(field).getAsString();
    }

    @Test
    public void changeAvatarFromAlbum() throws Exception {
        Activity a = open(UserCenterActivity.class, "userInfo");
        a.findViewById(R.id.head_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.camera_pic).performClick();
        // The album choice starts a pick for result, and the intent is kept so the test can answer
        // it.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File img = new File(a.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning RESULT_OK with a file Uri hands the image to the app, which saves it and
        // reports success with a toast.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        waitToast("图片保存成功！");
        // The avatar field now points to an uploaded file.
        assertTrue(user("member_avatar").startsWith("uploads/"));
    }

    @Test
    public void changeUserName() {
        Activity a = open(UserCenterActivity.class, "userInfo");
        a.findViewById(R.id.txt_view0).performClick();
        type(a.getWindow().getDecorView(), R.id.et_name, "zhaoliu2");
        a.findViewById(R.id.text_bc).performClick();
        waitToast("修改成功");
        assertEquals("zhaoliu2", user("member_name"));
        // The old name goes back into mUser after the check, as changeBoundPhone does for the
        // mobile number.
        mUser.addProperty("member_name", "zhaoliu");
    }

    @Test
    public void changeBoundPhone() {
        // The change has two steps: first the current number is confirmed with a code, then a new
        // number is bound with its own code.
        String old = user("member_mobile");
        Activity a = open(UserCenterActivity.class, "userInfo");
        a.findViewById(R.id.txt_view3).performClick();
        View root = a.getWindow().getDecorView();
        type(root, R.id.edt_phone, old);
        type(root, R.id.edt_code, sms(root, old));
        a.findViewById(R.id.button).performClick();
        // After the first step the button shows the confirm-change label, meaning the screen has
        // moved on to entering the new number.
        assertEquals("确认修改", ((TextView) a.findViewById(R.id.button)).getText().toString());

        type(root, R.id.edt_phone, "13756000002");
        type(root, R.id.edt_code, sms(root, "13756000002"));
        a.findViewById(R.id.button).performClick();
        waitToast("手机号修改成功");
        assertEquals("13756000002", user("member_mobile"));
        mUser.addProperty("member_mobile", old);
    }

    @Test
    public void changeLoginPassword() {
        String old = user("password");
        Activity a = open(UserCenterActivity.class, "userInfo");
        a.findViewById(R.id.txt_view4).performClick();
        View root = a.getWindow().getDecorView();
        // A wrong old password must be refused with an error toast and leave the stored password
        // unchanged, even though both new-password fields match.
        type(root, R.id.edt_pw, "not" + old);
        type(root, R.id.edt_pw1, "new56");
        type(root, R.id.edt_pw2, "new56");
        a.findViewById(R.id.text_view).performClick();
        waitToast("原密码错误");
        assertEquals(old, user("password"));

        // Only the old password is corrected; the new fields keep new56, and success finishes the
        // screen.
        type(root, R.id.edt_pw, old);
        a.findViewById(R.id.text_view).performClick();
        waitFor("password changed", a::isFinishing);
        assertEquals("new56", user("password"));
    }

    @Test
    public void setPaymentPassword() {
        Activity a = open(UserCenterActivity.class, "userInfo");
        a.findViewById(R.id.txt_view5).performClick();
        View root = a.getWindow().getDecorView();
        // Setting a pay password needs an SMS code sent to the bound mobile. The stored value is
        // what MD5Util.Md5 gives for the digits, not the digits themselves.
        type(root, R.id.edt_code, sms(root, user("member_mobile")));
        type(root, R.id.edt_pw, "246810");
        type(root, R.id.edt_pw1, "246810");
        a.findViewById(R.id.text_view).performClick();
        waitFor("pay password set", a::isFinishing);
        assertEquals(android.dy.util.MD5Util.Md5("246810"), user("member_paypass"));
    }

    @Test
    public void bindEmail() {
        Activity a = open(UserCenterActivity.class, "userInfo");
        a.findViewById(R.id.txt_view2).performClick();
        // Binding saves the email on the member and reports in a toast that a verification mail
        // was sent to it.
        type(a.getWindow().getDecorView(), R.id.et_name, "zhaoliu@mail.example");
        a.findViewById(R.id.text_bc).performClick();
        waitToast("验证邮件已发送至zhaoliu@mail.example");
        assertEquals("zhaoliu@mail.example", user("member_email"));
    }

    @Test
    public void logOut() {
        Activity a = open(UserCenterActivity.class, "userInfo");
        // Logout clears uId in preferences to an empty string, finishes the screen and opens
        // ActivityEnter.
        a.findViewById(R.id.btn_off).performClick();
        assertTrue(a.isFinishing());
        assertEquals("", SharePreferenceUtil.getInstance(a).getString("uId"));
        assertEquals(ActivityEnter.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsHotlineAboutAndUpdate() {
        // Write-storage permission is granted before the screen opens, so the update check below
        // is not stopped by a missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = open(UserCenterActivity.class, "sysSet");
        a.findViewById(R.id.txt_view0).performClick();
        // The hotline row uses ACTION_DIAL, which opens the dialer with the number and needs no
        // call permission.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-0000-000", call.getDataString());

        a.findViewById(R.id.txt_view1).performClick();
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(UserCenter2Activity.class.getName(), about.getComponent().getClassName());
        assertEquals("aboutUs", about.getStringExtra("tab"));

        a.findViewById(R.id.txt_view2).performClick();
        // The update dialog appears after an asynchronous check. Requiring text_xinxi also skips
        // any earlier dialog that lacks that view.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_xinxi) != null);
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_xinxi)).getText().toString();
        // The text is passed as the failure message, so a failed run shows what the dialog
        // actually said.
        assertTrue(text, text.contains("V1.1"));
    }

    @Test
    public void addressListDeleteDefaultAndPick() {
        // Two addresses for member 56001, neither one default, are added straight to the list.
        // Their ids are therefore the given 901 and 902 rather than assigned by add.
        for (String id : new String[]{"901", "902"}) {
            JsonObject adr = new JsonObject();
            adr.addProperty("id", id);
            adr.addProperty("member_id", "56001");
            adr.addProperty("realname", "收件人" + id);
            adr.addProperty("phone", "13800000901");
            adr.addProperty("city_info", "广东省广州市天河区石牌街道");
            adr.addProperty("address", "天河路" + id + "号");
            adr.addProperty("is_default", "0");
            server().list("addresses").add(adr);
        }
        Activity a = open(UserCenterActivity.class, "userInfo");
        a.findViewById(R.id.txt_view1).performClick();
        Intent toList = shadowOf(a).getNextStartedActivity();
        assertEquals("address", toList.getStringExtra("tab"));

        Activity list = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(toList).putExtra("selectAdr", "1")).setup().get();
        RecyclerView rv = findRecycler(list.getWindow().getDecorView());
        waitFor("addresses", () -> rowWith(rv, "收件人902") != null);
        // Address 902 is made default and 901 is then deleted; each step waits until server()
        // shows the change.
        rowWith(rv, "收件人902").findViewById(R.id.item_txt_def).performClick();
        waitFor("default set", () -> "1".equals(server().find("addresses", "id", "902").get("is_default").getAsString()));
        rowWith(rv, "收件人901").findViewById(R.id.item_adr_del).performClick();
        waitFor("deleted", () -> server().find("addresses", "id", "901") == null);

        // Idling the main looper lets the list rebind after the delete before the row is looked up
        // and clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rowWith(rv, "收件人902").performClick();
        // The picked address comes back with result code 123 and the bean serialized under
        // adrBean.
        assertEquals(123, shadowOf(list).getResultCode());
        UserAdrAdrBean picked = (UserAdrAdrBean) shadowOf(list).getResultIntent().getSerializableExtra("adrBean");
        assertEquals("902", picked.getId());
    }

    @Test
    public void addAddressWithAreaAndPlace() {
        Activity a = open(UserCenter2Activity.class, "addressNew");
        View root = a.getWindow().getDecorView();
        type(root, R.id.edt_name, "赵六");
        type(root, R.id.edt_phone, "13856000001");
        a.findViewById(R.id.txt_city).performClick();
        // The area picker is a PopupWindow, and Robolectric tracks the latest one shown.
        PopupWindow win = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(win);
        View pop = win.getContentView();
        WheelView town = pop.findViewById(R.id.wheel_view_c3);
        // The fourth wheel fills last, so waiting on it means all four levels are loaded before OK
        // takes the current selections.
        waitFor("four area levels", () -> town.getViewAdapter() != null && town.getViewAdapter().getItemsCount() > 0);
        pop.findViewById(R.id.txt_true).performClick();
        // The field shows the four chosen levels joined with no separator.
        assertEquals("北京市北京市东城区东华门街道", ((TextView) a.findViewById(R.id.txt_city)).getText().toString());

        type(root, R.id.edt_address, "王府井百货大楼");
        RecyclerView sug = a.findViewById(R.id.adr_new_recycler);
        // Typing the address triggers place suggestions, and the wait checks that at least one
        // arrived.
        waitFor("place suggestions", () -> sug.getAdapter() != null && sug.getAdapter().getItemCount() > 0);
        View ok = a.findViewById(R.id.btn_ok);
        // getGlobalVisibleRect returns false if the button is fully clipped, for example pushed
        // off screen by the suggestion list.
        assertTrue("保存 on screen", ok.isShown() && ok.getGlobalVisibleRect(new Rect()));
        ok.performClick();
        waitFor("saved", a::isFinishing);

        JsonObject saved = null;
        for (JsonObject o : server().where("addresses", "member_id", "56001")) {
            if ("王府井百货大楼".equals(o.get("address").getAsString())) saved = o;
        }
        assertNotNull(saved);
        // zhen_id is the fourth-level area 1111, the one the next test removes, and a latitude is
        // stored along with the address.
        assertEquals("1111", saved.get("zhen_id").getAsString());
        assertEquals("39.91477", saved.get("areabaidu_lat").getAsString());
    }

    @Test
    public void anAreaWithoutStreetsIsNotTakenSilently() {
        // Removing area 1111 leaves its district with no fourth level, so the town wheel ends up
        // with zero items.
        server().list("areas").remove(server().find("areas", "area_id", "1111"));
        Activity a = open(UserCenter2Activity.class, "addressNew");
        a.findViewById(R.id.txt_city).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView district = pop.findViewById(R.id.wheel_view_c2);
        WheelView town = pop.findViewById(R.id.wheel_view_c3);
        waitFor("three area levels, the fourth empty", () -> district.getViewAdapter() != null && town.getViewAdapter() != null && town.getViewAdapter().getItemsCount() == 0);
        pop.findViewById(R.id.txt_true).performClick();
        // OK with an empty fourth level shows an error toast instead of taking only three levels.
        assertEquals("选择所在地区有误,请重试！", ShadowToast.getTextOfLatestToast());
    }

    static RecyclerView findRecycler(View v) {
        // A RecyclerView without an adapter does not match here, but as a ViewGroup its children
        // are still searched. The method returns null if nothing matches.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The shown row holding a text view with that text. */
    static View rowWith(RecyclerView rv, String text) {
        // The list is laid out first so rows bound since the last pass exist as children. Only
        // attached children are searched, so a row scrolled out of view gives null.
        lay(rv, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (hasText(row, text)) return row;
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        // The whole text must be equal; a TextView whose text merely contains it does not match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
