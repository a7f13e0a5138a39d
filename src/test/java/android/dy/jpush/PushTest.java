/*
 * Checks the app's push handling under Robolectric. Each test either broadcasts an intent shaped
 * like a push and inspects the shadowed notification manager or the started activities, or builds
 * the message screen and reads its views. push supplies the shared title, message and JSON extra.
 * A broadcast reaches receivers only once the main looper is idled, so every send is followed by
 * an idle. AppTestBase clears the preference singleton and resets the server before each test, so
 * a saved alias never carries into the next test.
 */
package android.dy.jpush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.dy.AppConfig;
import android.dy.util.SharePreferenceUtil;
import android.widget.TextView;

import com.dy.hsd.credit.AppTestBase;
import com.dy.hsd.credit.MainActivity;
import com.dy.hsd.credit.R;
import com.dy.hsd.credit.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages reach the app as the broadcasts its receiver handles (the manifest registers MyReceiver). */
public class PushTest extends AppTestBase {

    /**
     * The assertions below compare against this title and message. The extra is a JSON string
     * whose sound key decides which sound the notification gets.
     */
    private Intent push(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("cn.jpush.android.TITLE", "订单消息");
        intent.putExtra("cn.jpush.android.MESSAGE", "您有新的订单");
        intent.putExtra("cn.jpush.android.EXTRA", "{\"sound\":\"abc1.wav\"}");
        return intent;
    }

    @Test
    public void receivedPushIsNotifiedWithTheSoundItsExtrasPick() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push("cn.jpush.android.intent.MESSAGE_RECEIVED"));
        // Broadcast delivery is posted to the main looper. Without idling it the receiver has not
        // run, and the manager is still empty.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        // The lookup uses id 2, so the receiver has to post under that id; any other id makes
        // getNotification return null here.
        Notification n = shadowOf(nm).getNotification(2);
        assertNotNull(n);
        ShadowNotification sn = shadowOf(n);
        assertEquals("您有新的订单", sn.getContentText().toString());
        // The expected URI joins the package name with whatever AppConfig.jid returns for resRaw1.
        // The check holds only if the receiver maps the extra's sound to that same value.
        assertEquals("android.resource://" + app.getPackageName() + "/" + AppConfig.jid("resRaw1"), n.sound.toString());
        // a tap opens the push message screen
        assertEquals(PushMsgActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void openedNotificationOpensOneScreen() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so the later call sees only
        // further starts.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PushMsgActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("您有新的订单", opened.getStringExtra("cn.jpush.android.MESSAGE"));
        // A null here proves that the opened broadcast started exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pushMessageScreenShowsItsEmptyList() {
        // Saved before the activity is built, because the screen reads the alias while starting
        // and shows it in its title bar.
        SharePreferenceUtil.getInstance().saveToSP(AppConfig.pAlias, "member_1");
        PushMsgActivity a = Robolectric.buildActivity(PushMsgActivity.class).setup().get();
        // The empty row appears only after the list's asynchronous load, so the test polls instead
        // of reading it right after setup.
        waitFor("the empty row", () -> a.findViewById(R.id.push_item_empty) != null);
        assertEquals("暂无信息~~", ((TextView) a.findViewById(R.id.push_item_empty)).getText().toString());
        assertEquals("member_1", ((TextView) a.findViewById(R.id.title_bar_back)).getText().toString());
        // The title bar's back view also carries the alias text, and clicking it must finish the
        // screen.
        a.findViewById(R.id.title_bar_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void messageCentreListsTheMembersPushMessagesUnderTheAliasTheMainScreenSets() {
        // login writes only the preferences a successful login leaves behind; starting
        // MainActivity then sets the push alias from them.
        login("zhangsan");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Expects the login name with 1 appended, stored under AppConfig.pAlias once the looper
        // has run.
        assertEquals("zhangsan1", SharePreferenceUtil.getInstance().getString(AppConfig.pAlias));
        PushMsgActivity a = Robolectric.buildActivity(PushMsgActivity.class).setup().get();
        // Until the first row is bound, findViewById returns null and getText throws. waitFor
        // swallows that NullPointerException and keeps polling.
        waitFor("the newest message", () -> "订单消息".equals(((TextView) a.findViewById(R.id.push_item_title)).getText().toString()));
        assertEquals("未读", ((TextView) a.findViewById(R.id.push_item_state)).getText().toString());
    }

    @Test
    public void weChatEntryScreenStarts() {
        // Only checks that the activity gets through the full create-to-resume setup without
        // throwing.
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertNotNull(a);
    }
}
