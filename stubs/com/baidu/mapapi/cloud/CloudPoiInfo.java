// Stand-in for the Baidu map SDK's com.baidu.mapapi.cloud.CloudPoiInfo: one place of a cloud reply.
package com.baidu.mapapi.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudPoiInfo {
    public int uid;
    public String title;
    public String address;
    public String city;
    public double latitude;
    public double longitude;

    /** "location" is [longitude, latitude]. */
    void parseFromJSON(JSONObject json) throws JSONException {
        uid = json.optInt("uid");
        title = json.optString("title");
        address = json.optString("address");
        city = json.optString("city");
        JSONArray location = json.getJSONArray("location");
        longitude = location.getDouble(0);
        latitude = location.getDouble(1);
    }
}
