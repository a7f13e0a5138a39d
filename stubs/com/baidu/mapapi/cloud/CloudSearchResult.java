// Stand-in for the Baidu map SDK's com.baidu.mapapi.cloud.CloudSearchResult: total, size and the places of a cloud search reply.
package com.baidu.mapapi.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CloudSearchResult extends BaseCloudSearchResult {
    public int total;
    public int size;
    public List<CloudPoiInfo> poiList = new ArrayList<>();

    @Override
    public void parseFromJSON(JSONObject json) throws JSONException {
        super.parseFromJSON(json);
        total = json.optInt("total");
        size = json.optInt("size");
        JSONArray contents = json.optJSONArray("contents");
        for (int i = 0; contents != null && i < contents.length(); i++) {
            CloudPoiInfo info = new CloudPoiInfo();
            info.parseFromJSON(contents.getJSONObject(i));
            poiList.add(info);
        }
    }
}
