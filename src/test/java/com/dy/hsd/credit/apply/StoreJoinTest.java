/*
 * Opens a store through the multi-step join form and holds the UI helpers the other join tests
 * import: record removal, debounced taps, typing, popup list picks and album photo uploads. Each
 * helper drives real views under Robolectric and then polls with waitFor, so a step returns only
 * once its asynchronous result is visible: a new list level, a picked row or an upload toast. The
 * store test fills the three form steps, checks the record the app stored, then changes that
 * record's state to reach the success page.
 */
package com.dy.hsd.credit.apply;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.dy.hsd.credit.common.NewsVideoTest.find;
import static com.dy.hsd.credit.common.NewsVideoTest.open;
import static com.dy.hsd.credit.common.NewsVideoTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open a store from the Account tab's join row, through the audit to the success page. */
public class StoreJoinTest extends AppTestBase {

    /** Removes the member's application of that kind, so the flow starts from the protocol. */
    static void noApplication(String key, String memberId) {
        // Only the first record of the member is removed; returning straight after the removal
        // keeps the loop from going on over the list it just changed.
        for (JsonElement e : server().list(key)) {
            if (memberId.equals(e.getAsJsonObject().get("member_id").getAsString())) {
                // The removal works on the list the server holds, so later reads find the member
                // without an application.
                server().list(key).remove(e);
                return;
            }
        }
    }

    /** Taps like a user: ButterKnife's debounced listeners take one tap per main-looper turn. */
    static void tap(View v) {
        // Running all queued main-looper work first also lets the result of any earlier tap settle
        // before this one.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    /**
     * Sets the whole text at once rather than key by key; the view must be a TextView or the cast
     * fails.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Picks each named row of the latest popup's list, then confirms. */
    static void pickArea(String... names) {
        // Only the most recent dialog is used, so the popup must have been opened by the tap just
        // before.
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup list = d.findViewById(R.id.recycler_area);
        for (int i = 0; i < names.length; i++) {
            String n = names[i];
            // Rows arrive asynchronously, so each name is waited for before it is clicked.
            waitFor(n, () -> find(list, n) != null);
            // The row texts from before the click are kept, so the next level can be recognised by
            // a changed list; with three names, the rows must change after the first and the
            // second, but not after the last.
            String before = rows(list);
            ((View) find(list, n).getParent()).performClick();
            if (i < names.length - 1) waitFor("next level after " + n, () -> !rows(list).equals(before));
        }
        // OK is pressed only after every level, so the popup hands back the whole chain of picks.
        d.findViewById(R.id.join_btn_ok).performClick();
    }

    /**
     * Joins each row's item_txt text with a trailing comma, e.g. "a,b," for two rows, giving a
     * signature to compare before and after a click.
     */
    private static String rows(ViewGroup list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(R.id.item_txt)).getText()).append(',');
        }
        return sb.toString();
    }

    /** Taps the image, picks a photo from the album and waits for its upload. */
    static void pickPhoto(Activity a, View image) throws Exception {
        // Resetting the toasts first stops a success toast from an earlier photo from ending the
        // wait below at once.
        ShadowToast.reset();
        tap(image);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_pic).performClick();
        File f = new File(a.getCacheDir(), "photo.png");
        // A small file is written so the Uri handed back points at an existing file that the
        // upload can read.
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // Answers the picker intent as if the photo had been chosen, passing the file's Uri as
        // data.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitFor("photo upload", () -> "图片保存成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openStoreToSuccess() throws Exception {
        login("zhangsan");
        noApplication("join_stores", "1");
        ActivityApply a = open(ActivityApply.class, new Intent().putExtra("tab", "joinMall"));
        // The protocol text loads asynchronously, so the test waits for it before ticking the box
        // and going on.
        waitFor("protocol", () -> ((TextView) a.findViewById(R.id.tv_protocol)).getText().toString().contains("商家入驻协议"));
        tap(a.findViewById(R.id.tv_check));
        tap(a.findViewById(R.id.btn_open));

        type(a, R.id.join_edt_company, "尚都建材有限公司");
        tap(a.findViewById(R.id.join_tv_adr));
        pickArea("广东省", "广州市", "天河区");
        type(a, R.id.join_edt_adr, "天河路1号");
        type(a, R.id.join_edt_tell, "020-88888888");
        type(a, R.id.join_edt_worker, "20");
        type(a, R.id.join_edt_capital, "100");
        type(a, R.id.join_edt_name, "张三");
        type(a, R.id.join_edt_phone, "13800000001");
        type(a, R.id.join_edt_mail, "zs@example.com");
        type(a, R.id.join_edt_licenseNo, "91440101000000000X");
        tap(a.findViewById(R.id.join_tv_license));
        pickArea("广东省", "广州市", "天河区");
        tap(a.findViewById(R.id.join_tv_time));
        tap(a.findViewById(R.id.btnSubmit));
        type(a, R.id.join_edt_sale, "建材销售");
        pickPhoto(a, a.findViewById(R.id.join_img_license));
        // The licence upload already finished inside pickPhoto, so step one is sent with every
        // field set.
        tap(a.findViewById(R.id.step1_btn_open));

        type(a, R.id.join_edt_ali, "张三");
        type(a, R.id.join_edt_ali_no, "zs@alipay.example");
        type(a, R.id.join_edt_bank_user, "张三");
        type(a, R.id.join_edt_bank_no, "6222000000000001");
        tap(a.findViewById(R.id.join_tv_bank));
        pickArea("北京市", "北京市", "朝阳区");
        tap(a.findViewById(R.id.join_btn_step2));
        type(a, R.id.join_edt_store, "尚都建材店");
        tap(a.findViewById(R.id.join_btn_step3));

        // the stand-in adds the record before it fills it in: wait for the last field it sets
        waitFor("application stored", () -> server().find("join_stores", "member_id", "1").has("joinin_state"));
        JsonObject app = server().find("join_stores", "member_id", "1");
        // "10" is the state a newly sent store application holds.
        assertEquals("10", app.get("joinin_state").getAsString());
        assertEquals("尚都建材有限公司", app.get("company_name").getAsString());
        assertEquals("尚都建材店", app.get("store_name").getAsString());
        assertEquals("6222000000000001", app.get("settlement_bank_account_number").getAsString());
        assertEquals("建材销售", app.get("business_sphere").getAsString());
        // The licence field holds the uploaded path, not the local file, so it begins with
        // "uploads/".
        assertTrue(app.get("business_licence_number_electronic").getAsString().startsWith("uploads/"));

        // app is the server's own record, so moving it to "40" changes what the reopened screen
        // shows: the success page with the member name.
        app.addProperty("joinin_state", "40");
        ActivityApply again = open(ActivityApply.class, new Intent().putExtra("tab", "joinMall"));
        shown(again, "zhangsan 店铺入驻成功");
    }
}
