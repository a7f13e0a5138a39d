/*
 * Exercises a logged-in member's message screens against records held in server(): house and car
 * listings with a dial confirmation, notices with read marking and paging, and diaries that are
 * listed, opened and published with a photo. Each test seeds or reads server() lists as
 * JsonObjects and drives views by clicks and text. It then polls with waitFor until asynchronous
 * loads land in a RecyclerView found with findRecycler and matched with rowWith, helpers imported
 * from ProfileTest. The @Before login runs before every test, and records seeded for that member
 * carry member id 56001.
 */
package com.dy.hsd.credit.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.R;
import com.dy.hsd.credit.common.NewsVideoActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.dy.hsd.credit.account.ProfileTest.findRecycler;
import static com.dy.hsd.credit.account.ProfileTest.open;
import static com.dy.hsd.credit.account.ProfileTest.rowWith;
import static com.dy.hsd.credit.account.ProfileTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** House/car messages, notices, diaries and publishing one. */
public class MessageTest extends AppTestBase {

    @Before
    public void logIn() {
        login("zhaoliu");
    }

    /**
     * Reads the current text of a TextView by id. It throws ClassCastException if the view is not
     * a TextView, and NullPointerException if the id is absent.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void houseCarListingAndOwnerCall() {
        Activity msg = Robolectric.setupActivity(MessageActivity.class);
        // The tab is clicked before the list is searched, because findRecycler returns only the
        // first RecyclerView that already has an adapter.
        msg.findViewById(R.id.ershou).performClick();
        RecyclerView rv = findRecycler(msg.getWindow().getDecorView());
        // waitFor polls the condition, and rowWith runs again on each poll because rows only
        // appear after the asynchronous load binds them.
        waitFor("listings", () -> rowWith(rv, "2015年白色轿车转让") != null);
        rowWith(rv, "2015年白色轿车转让").performClick();
        Intent toDetail = shadowOf(msg).getNextStartedActivity();
        // The clicked listing is a car, so the detail intent carries tab "car" and the detail
        // screen fills its car_* views.
        assertEquals("car", toDetail.getStringExtra("tab"));

        // The detail screen is built from the captured intent so it gets the same extras the list
        // set.
        Activity d = Robolectric.buildActivity(MessageDetailActivity.class, toDetail).setup().get();
        waitFor("detail", () -> "电话:13900000003".equals(text(d, R.id.car_txt_tell)));
        assertEquals("6.5万", text(d, R.id.car_txt_money));
        d.findViewById(R.id.car_img_call).performClick();
        // The call button first opens a confirm dialog; only its OK starts the dial intent, whose
        // data is tel: followed by the owner's number.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("tel:13900000003", shadowOf(d).getNextStartedActivity().getDataString());
    }

    @Test
    public void noticeListAndDetail() {
        // The notice is seeded unread, with is_read 0, before the screen opens so its first load
        // lists it. server().add fills in the key field article_id.
        JsonObject n = new JsonObject();
        n.addProperty("member_id", "56001");
        n.addProperty("article_title", "提现已到账");
        n.addProperty("article_time", "2018-06-02 09:00");
        n.addProperty("article_content", "您的提现已到账。");
        n.addProperty("is_read", 0);
        server().add("notices", "article_id", n);

        Activity msg = Robolectric.setupActivity(MessageActivity.class);
        msg.findViewById(R.id.tongzhi).performClick();
        RecyclerView rv = findRecycler(msg.getWindow().getDecorView());
        waitFor("notices", () -> rowWith(rv, "提现已到账") != null);
        rowWith(rv, "提现已到账").performClick();
        Intent toDetail = shadowOf(msg).getNextStartedActivity();
        assertEquals("notice", toDetail.getStringExtra("tab"));

        Activity d = Robolectric.buildActivity(MessageDetailActivity.class, toDetail).setup().get();
        waitFor("notice detail", () -> "您的提现已到账。".equals(text(d, R.id.text_context)));
        // n is the object server() holds, so opening the detail marks it read in place and is_read
        // becomes 1.
        assertEquals(1, n.get("is_read").getAsInt());
    }

    @Test
    public void noticesLoadEveryPage() {
        // Seeds thirty notices so the list needs more than its first page to show them all.
        for (int i = 1; i <= 30; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("member_id", "56001");
            n.addProperty("article_title", "通知" + i);
            n.addProperty("article_content", "第" + i + "条");
            server().add("notices", "article_id", n);
        }
        Activity msg = Robolectric.setupActivity(MessageActivity.class);
        msg.findViewById(R.id.tongzhi).performClick();
        RecyclerView rv = findRecycler(msg.getWindow().getDecorView());
        waitFor("first page", () -> rowWith(rv, "通知1") != null);
        // Each poll calls lay(rv, 400) and then scrolls 100000 px, far past the end, so the list
        // reaches its bottom and asks for another page. The wait ends once the adapter holds more
        // than 30 items.
        waitFor("the last page", () -> {
            lay(rv, 400);
            rv.scrollBy(0, 100000);
            return rv.getAdapter().getItemCount() > 30;
        });
    }

    /**
     * Seeds one diary for member 56001 with an empty picture path, and returns the object so
     * callers can read the article_id that add filled in.
     */
    private static JsonObject addDiary() {
        JsonObject diary = new JsonObject();
        diary.addProperty("mid", "56001");
        diary.addProperty("article_title", "旧房翻新第一天");
        diary.addProperty("desc", "拆除完成");
        diary.addProperty("article_limit_pic", "");
        diary.addProperty("article_time", "1527991200");
        diary.addProperty("article_content", "<p>拆除完成</p>");
        server().add("diaries", "article_id", diary);
        return diary;
    }

    @Test
    public void myDiariesAndReadingOne() {
        JsonObject diary = addDiary();
        // The diary tab makes UserCenterActivity show the member's diary list.
        Activity a = open(UserCenterActivity.class, "diary");
        RecyclerView rv = findRecycler(a.getWindow().getDecorView());
        waitFor("diaries", () -> rowWith(rv, "旧房翻新第一天") != null);
        rowWith(rv, "旧房翻新第一天").performClick();
        Intent read = shadowOf(a).getNextStartedActivity();
        // Opening a diary goes to NewsVideoActivity in its detail tab, with dId set to the id that
        // server().add assigned.
        assertEquals(NewsVideoActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("detail", read.getStringExtra("tab"));
        assertEquals(diary.get("article_id").getAsString(), read.getStringExtra("dId"));
    }

    @Test
    public void publishDiaryWithPhoto() throws Exception {
        addDiary();
        // Kept as a controller rather than just the activity, so the list can be paused, stopped
        // and later restarted the way it is when leaving it and coming back.
        ActivityController<UserCenterActivity> list = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent().putExtra("tab", "diary")).setup();
        RecyclerView rv = findRecycler(list.get().getWindow().getDecorView());
        waitFor("diaries", () -> rowWith(rv, "旧房翻新第一天") != null);
        list.get().findViewById(R.id.title_bar_edt).performClick();
        // title_bar_edt on the list starts the editor, and that intent is used to build
        // UserCenter2Activity.
        Activity a = Robolectric.buildActivity(UserCenter2Activity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // The list is paused and stopped as it would be under the editor, so the restart at the
        // end runs its return path.
        list.pause().stop();
        type(a.getWindow().getDecorView(), R.id.diary_edt_title, "贴砖完工");
        type(a.getWindow().getDecorView(), R.id.diary_edt_desc, "客厅贴砖完成");
        a.findViewById(R.id.item_img1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // camera_pic starts a pick for result. The PNG written next is returned as that result's
        // data, as the chosen photo.
        dialog.findViewById(R.id.camera_pic).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File img = new File(a.getCacheDir(), "tile.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            // A 4×4 PNG is enough to give the upload a real image file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        type(a.getWindow().getDecorView(), R.id.item_edt1, "客厅");
        View publish = a.findViewById(R.id.title_bar_edt);
        // The publish button must be shown, have width and sit right of the back button, so it is
        // on screen and not covered by the back button.
        assertTrue(publish.isShown() && publish.getWidth() > 0 && publish.getLeft() >= a.findViewById(R.id.title_bar_back).getRight());
        publish.performClick();
        // The editor finishes only once publishing is done, so waiting on isFinishing waits for
        // the save.
        waitFor("published", a::isFinishing);

        JsonObject saved = null;
        // The last diary of this member with the new title is kept; saved stays null if publishing
        // stored nothing.
        for (JsonObject d : server().where("diaries", "mid", "56001")) {
            if ("贴砖完工".equals(d.get("article_title").getAsString())) saved = d;
        }
        assertNotNull(saved);
        // The photo was uploaded, giving a path under uploads/, and was embedded as an img tag in
        // the content.
        assertTrue(saved.get("article_limit_pic").getAsString().startsWith("uploads/"));
        assertTrue(saved.get("article_content").getAsString().contains("<img"));

        // Restarts and resumes the same list without rebuilding it, so the new diary shows only if
        // the list reloads when it comes back to the front.
        list.restart().resume();
        waitFor("new diary listed on return", () -> rowWith(rv, "贴砖完工") != null);
    }
}
