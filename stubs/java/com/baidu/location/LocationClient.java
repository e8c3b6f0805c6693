// Stand-in for the Baidu location SDK's LocationClient. The device's fix is the system property
// "baidu.location" = "lat,lng"; without it the fix fails (TypeCriteriaException). start() hands one
// fix to the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        String fix = System.getProperty("baidu.location");
        final BDLocation location;
        if (fix == null) {
            location = new BDLocation(BDLocation.TypeCriteriaException, 0, 0);
        } else {
            String[] latLng = fix.split(",");
            location = new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        }
        // Each start gives one fix, posted once, whatever the options say. The real client keeps
        // reporting while a scan span of 1000 ms or more is set.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
