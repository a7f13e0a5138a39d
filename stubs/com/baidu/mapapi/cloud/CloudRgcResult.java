// Stand-in for the Baidu map SDK's com.baidu.mapapi.cloud.CloudRgcResult: the address of a reverse-geocode reply.
package com.baidu.mapapi.cloud;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudRgcResult extends BaseCloudSearchResult {
    public String formattedAddress;
    public LatLng location;

    @Override
    public void parseFromJSON(JSONObject json) throws JSONException {
        super.parseFromJSON(json);
        formattedAddress = json.optString("formatted_address");
        JSONObject loc = json.optJSONObject("location");
        if (loc != null) {
            location = new LatLng(loc.getDouble("lat"), loc.getDouble("lng"));
        }
    }
}
