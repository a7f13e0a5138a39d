// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.geocode.GeoCoder: its caller only creates and destroys one.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void destroy() {
    }
}
