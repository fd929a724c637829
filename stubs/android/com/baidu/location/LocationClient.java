// Stand-in for Baidu location's LocationClient: takes the fix from Android's LocationManager and the address from Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            locate();
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /** Looks the fix up off the main thread, then hands it to the listeners on the main thread. */
    private void locate() {
        final LocationClientOption current = option;
        new Thread(() -> {
            final BDLocation location = lookUp(current);
            main.post(() -> {
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
                if (current.scanSpan >= 1000) {
                    main.postDelayed(this::locate, current.scanSpan);
                }
            });
        }, "LocationClient").start();
    }

    private BDLocation lookUp(LocationClientOption current) {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                if (!current.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                // Only cached fixes are read and no new fix is requested, unlike Baidu's SDK,
                // which actively locates by satellite, cell and Wi-Fi.
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            // No location permission: no fix, as the real SDK reports it.
        }
        if (best == null) {
            // Listeners still receive this location, with coordinates left at Double.MIN_VALUE;
            // Baidu's SDK marks a failed fix with an error code from getLocType, which this stub
            // lacks.
            return result;
        }
        result.latitude = best.getLatitude();
        result.longitude = best.getLongitude();
        if (current.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address address = found.get(0);
                    result.province = address.getAdminArea();
                    result.city = address.getLocality();
                    result.district = address.getSubLocality();
                    result.street = address.getThoroughfare();
                    result.streetNumber = address.getSubThoroughfare();
                }
            } catch (IOException e) {
                // Geocoder unreachable: the fix is delivered without an address.
            }
        }
        return result;
    }
}
