/*
 * Drives the appointment form reached from a package page and from a foreman profile, and checks
 * the record stored in the server's appointments table. Each picker the form starts for a result
 * runs as its own SearchForemanActivity, or its reply is built by hand. The reply is handed back
 * with receiveResult. The third test shows that a bad phone and a missing foreman block
 * submission, and that a worker pick adds a required request box.
 */
package com.dy.hsd.credit.decorate;

import android.content.Intent;
import android.dy.util.BaiDuLocation;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.hsd.credit.R;
import com.dy.hsd.credit.login.ActivityEnter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReserveActivityTest extends DecorateTestBase {

    @Test
    public void bookingAPackageNeedsLoginThenStoresAnAppointment() {
        PackFitmentActivity pack = Robolectric.buildActivity(PackFitmentActivity.class,
                intent(PackFitmentActivity.class, "packId", "1")).setup().get();
        pack.findViewById(R.id.btn_submit).performClick();
        // Without a logged-in member, the submit button opens the login screen rather than the
        // form.
        assertEquals(ActivityEnter.class.getName(), shadowOf(pack).getNextStartedActivity().getComponent().getClassName());

        login("zhangsan");
        pack.findViewById(R.id.btn_submit).performClick();
        Intent toReserve = shadowOf(pack).getNextStartedActivity();
        // A form opened from a package carries where "1"; one opened from a foreman profile
        // carries "0".
        assertEquals("1", toReserve.getStringExtra("where"));
        ReserveActivity a = Robolectric.buildActivity(ReserveActivity.class, toReserve).setup().get();

        // the package's foremen
        a.findViewById(R.id.date_foreman_txt).performClick();
        // The foreman field starts the picker for a result, and its tab extra "packForeman" is
        // what the test expects for listing the package's foremen.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("packForeman", pick.intent.getStringExtra("tab"));
        SearchForemanActivity foremen = Robolectric.buildActivity(SearchForemanActivity.class, pick.intent).setup().get();
        waitFor("the package's foremen", () -> text(foremen, "王师傅") != null);
        clickRow(text(foremen, "王师傅"));
        // Hands the picker's recorded result code and intent to the form as if the picker had
        // finished, so the form's own result handling fills the foreman field.
        shadowOf(a).receiveResult(pick.intent, shadowOf(foremen).getResultCode(), shadowOf(foremen).getResultIntent());
        assertEquals("王师傅", ((TextView) a.findViewById(R.id.date_foreman_txt)).getText().toString());

        // the community, found through the place search
        BaiDuLocation.localCity = "北京";
        a.findViewById(R.id.about_edt_adr).performClick();
        pick = shadowOf(a).getNextStartedActivityForResult();
        SearchForemanActivity places = Robolectric.buildActivity(SearchForemanActivity.class, pick.intent).setup().get();
        ((EditText) places.findViewById(R.id.title_edt_key)).setText("王府井");
        waitFor("the places found", () -> text(places, "王府井百货大楼") != null);
        clickRow(text(places, "王府井百货大楼"));
        shadowOf(a).receiveResult(pick.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());

        ((EditText) a.findViewById(R.id.about_edt_name)).setText("王先生");
        ((EditText) a.findViewById(R.id.about_edt_tel)).setText("13800000009");
        ((EditText) a.findViewById(R.id.about_edt_size)).setText("95");
        pickToday(a);
        String day = ((TextView) a.findViewById(R.id.about_time_txt)).getText().toString();
        // Takes the digits between 月 and the closing 日 (e.g. "3月9日" gives 9) and compares them
        // with today's day of the month.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Integer.parseInt(day.replaceAll(".*月(\\d+)日$", "$1")));
        a.findViewById(R.id.about_button).performClick();

        waitFor("the booking result", () -> text(a, "恭喜您，预约成功") != null);
        // Exactly one appointment must carry this test's phone number, so a second stored record
        // would fail here.
        List<JsonObject> mine = server().where("appointments", "tel", "13800000009");
        assertEquals(1, mine.size());
        // A package booking is stored with type "taocan", the picked foreman's name and
        // order_state "10".
        assertEquals("taocan", mine.get(0).get("type").getAsString());
        assertEquals("王师傅", mine.get(0).get("g_name").getAsString());
        assertEquals("10", mine.get(0).get("order_state").getAsString());
        assertTrue(mine.get(0).get("xiaoqu").getAsString().contains("王府井"));
    }

    @Test
    public void bookingAForemanFromHisProfile() {
        login("zhangsan");
        ForemanDetailActivity detail = Robolectric.buildActivity(ForemanDetailActivity.class,
                intent(ForemanDetailActivity.class, "foremanId", "21", "type", "1")).setup().get();
        waitFor("the foreman's profile", () -> "王师傅".equals(((TextView) detail.findViewById(R.id.foreman_txt_name)).getText().toString()));
        detail.findViewById(R.id.btn_submit).performClick();
        Intent toReserve = shadowOf(detail).getNextStartedActivity();
        assertEquals("0", toReserve.getStringExtra("where"));
        ReserveActivity a = Robolectric.buildActivity(ReserveActivity.class, toReserve).setup().get();
        // The profile's foreman is already shown in about_name, so this path needs no foreman
        // pick.
        assertEquals("王师傅", ((TextView) a.findViewById(R.id.about_name)).getText().toString());

        a.findViewById(R.id.about_edt_adr).performClick();
        Intent place = new Intent().putExtra("city", "北京").putExtra("address", "阳光花园").putExtra("lat", "39.9").putExtra("lng", "116.4");
        // Builds the place picker's reply by hand and delivers it with result code 4130, skipping
        // the search screen.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 4130, place);
        ((EditText) a.findViewById(R.id.about_edt_name)).setText("刘女士");
        ((EditText) a.findViewById(R.id.about_edt_tel)).setText("13800000008");
        ((EditText) a.findViewById(R.id.about_edt_size)).setText("80");
        pickToday(a);
        a.findViewById(R.id.about_button).performClick();

        waitFor("the booking result", () -> text(a, "恭喜您，预约成功") != null);
        JsonObject booked = server().find("appointments", "tel", "13800000008");
        assertEquals("gongzhang", booked.get("type").getAsString());
        // A foreman booking stores type "gongzhang" and the profile's foremanId as g_id.
        assertEquals("21", booked.get("g_id").getAsString());
        // xiaoqu joins city and address with nothing between, e.g. "北京" + "阳光花园" gives "北京阳光花园".
        assertEquals("北京阳光花园", booked.get("xiaoqu").getAsString());
    }

    @Test
    public void bookingFormRejectsABadPhoneAndAMissingForemanAndAsksAWorkerForTheJob() {
        login("zhangsan");
        int before = server().list("appointments").size();
        ReserveActivity a = Robolectric.buildActivity(ReserveActivity.class,
                intent(ReserveActivity.class, "where", "1", "packId", "1")).setup().get();
        assertEquals("套餐预约", ((TextView) a.findViewById(R.id.title_bar_name)).getText().toString());
        a.findViewById(R.id.about_edt_adr).performClick();
        Intent place = new Intent().putExtra("city", "北京").putExtra("address", "翠湖小区");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 4130, place);
        ((EditText) a.findViewById(R.id.about_edt_name)).setText("王先生");
        ((EditText) a.findViewById(R.id.about_edt_tel)).setText("12345");
        ((EditText) a.findViewById(R.id.about_edt_size)).setText("95");
        pickToday(a);

        a.findViewById(R.id.about_button).performClick();
        // The phone is checked before the foreman: "12345" fails first, and the missing foreman is
        // reported only once the number is valid.
        assertEquals("手机号码有误请核对！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.about_edt_tel)).setText("13800000007");
        a.findViewById(R.id.about_button).performClick();
        assertEquals("请选择工长！", ShadowToast.getTextOfLatestToast());
        // Neither refused submit may add an appointment, so the count still equals the one taken
        // before.
        assertEquals(before, server().list("appointments").size());

        // a worker asks what the job is
        a.findViewById(R.id.date_foreman_txt).performClick();
        Intent worker = new Intent().putExtra("fId", "2").putExtra("fName", "赵师傅").putExtra("fType", "2");
        // A worker pick comes back under result code 4230 with fId, fName and fType extras, after
        // which the form asks for a request text.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 4230, worker);
        a.findViewById(R.id.about_button).performClick();
        assertEquals("请输入需求信息！", ShadowToast.getTextOfLatestToast());
        // After the worker pick, the request box is visible and an empty one blocks submission.
        assertTrue(a.findViewById(R.id.edt_info).isShown());
        ((EditText) a.findViewById(R.id.edt_info)).setText("卫生间防水");
        a.findViewById(R.id.about_button).performClick();
        waitFor("the booking", () -> server().find("appointments", "tel", "13800000007") != null);
        // The typed request is stored in g_help.
        assertEquals("卫生间防水", server().find("appointments", "tel", "13800000007").get("g_help").getAsString());
    }
}
