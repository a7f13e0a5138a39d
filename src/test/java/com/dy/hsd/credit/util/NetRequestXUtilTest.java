/*
 * Sends the update-check GET through NetRequestXUtil to the host named by the dy.host system
 * property. It waits until the listener's onSuccess has run, then checks that the success flag is
 * "1". It also checks that msg parses as JSON holding versioncode 2 and a downdress that starts
 * with the same host.
 */
package com.dy.hsd.credit.util;

import com.dy.hsd.credit.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NetRequestXUtilTest extends AppTestBase {

    @Test
    public void updateCheckReplyReachesTheListenerAsData() throws Exception {
        // onSuccess fills got with the flag first and then the message, so an empty list means no
        // reply yet.
        final List<String> got = new ArrayList<>();
        // AppConfig.url1 form; AppConfig itself is still out of the build.
        RequestParams params = new RequestParams(System.getProperty("dy.host") + "/index.php?m=MemberApi&c=User&a=edition");
        new NetRequestXUtil(RuntimeEnvironment.getApplication()).requestGet(params, new NetRequestXUtilListener() {
            @Override
            public void onLoadState(int state, String msg) {
            }

            @Override
            public void onSuccess(String msg, String successFlag) {
                got.add(successFlag);
                got.add(msg);
            }
        });
        waitFor("the edition reply", () -> !got.isEmpty());

        assertEquals("1", got.get(0));
        JSONObject info = new JSONObject(got.get(1));
        assertEquals(2, info.optInt("versioncode"));
        assertTrue(info.getString("downdress").startsWith(System.getProperty("dy.host")));
    }
}
