// Part of the stand-in for the shop's PHP backend, which can't be had (see ShopServer).
package com.dy.hsd.credit.server;

import com.google.gson.JsonObject;

import static com.dy.hsd.credit.server.ShopServer.ok;

/** Member account endpoints of the backend stand-in (c=User). */
class UserApi {

    static void register() {
        ShopServer.on("User/edition", UserApi::edition);
        ShopServer.on("User/memMessagecoun", UserApi::messageCount);
    }

    /** The newest release: versioncode, versionname, remark and the download address. */
    static JsonObject edition(Req r, ShopState s) {
        JsonObject v = s.obj("version").deepCopy();
        v.addProperty("downdress", r.url(v.get("downdress").getAsString()));
        return ok(v);
    }

    /** newmsg: the member's unread notices. */
    static JsonObject messageCount(Req r, ShopState s) {
        int unread = 0;
        for (JsonObject n : s.where("notices", "member_id", r.param("member_id"))) {
            if (n.get("is_read").getAsInt() == 0) unread++;
        }
        JsonObject c = new JsonObject();
        c.addProperty("newmsg", unread);
        return ok(c);
    }
}
