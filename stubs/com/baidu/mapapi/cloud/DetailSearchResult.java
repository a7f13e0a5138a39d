// Stand-in for the Baidu map SDK's com.baidu.mapapi.cloud.DetailSearchResult: the place of a detail search reply.
package com.baidu.mapapi.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailSearchResult extends BaseCloudSearchResult {
    public CloudPoiInfo poiInfo;

    @Override
    public void parseFromJSON(JSONObject json) throws JSONException {
        super.parseFromJSON(json);
        JSONArray contents = json.optJSONArray("contents");
        if (contents != null && contents.length() > 0) {
            poiInfo = new CloudPoiInfo();
            poiInfo.parseFromJSON(contents.getJSONObject(0));
        }
    }
}
