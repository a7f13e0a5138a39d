package android.dy.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.dy.hsd.credit.util.OnLocalAddressListener;

import java.util.List;
import java.util.Locale;

/**
 * 定位: the device position from the platform LocationManager, its city and address from the
 * Geocoder. Type 1 (the app's own position) also stores the result in the static fields that the
 * screens read; type 2 only reports it to the listener.
 */
public class BaiDuLocation implements LocationListener {
    public static String localLat = "";
    public static String localLnt = "";
    public static String localCity = "";
    public static String localAdr = "";
    public static String city = "";

    private Context mContext;
    private int mType;
    private OnLocalAddressListener mListener;

    public BaiDuLocation(Context context, int type) {
        mContext = context.getApplicationContext();
        mType = type;
    }

    public void setOnResultListener(OnLocalAddressListener listener) {
        mListener = listener;
    }

    /**
     * Asks each enabled provider for one fresh update; like the location service, the answer comes later, once
     * the caller's screens exist (a last known position reported at once reached the tabs before their views).
     */
    public void initLocation() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) manager.removeUpdates(this);
        String lat = String.valueOf(location.getLatitude());
        String lng = String.valueOf(location.getLongitude());
        String address = "", cityName = "";
        try {
            List<Address> list = new Geocoder(mContext, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address adr = list.get(0);
                cityName = adr.getLocality() != null ? adr.getLocality() : adr.getAdminArea();
                address = adr.getMaxAddressLineIndex() >= 0 ? adr.getAddressLine(0) : cityName;
                if (cityName == null) cityName = "";
                if (address == null) address = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mType == 1) {
            localLat = lat;
            localLnt = lng;
            localCity = cityName;
            city = cityName;
            localAdr = address;
        }
        if (mListener != null) mListener.onResult(address, cityName, lat, lng);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
