package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for Baidu's location SDK (not served by any registry), which locates the device
 * through Baidu's service: this one reads the device's position from Android's LocationManager.
 * While started it reports to its listeners on the main thread once per scan span (once only
 * for a span under 1000 ms): latitude, longitude, the accuracy as radius and the fix type (GPS
 * or network for a fix the providers told since start, cache for the last known position
 * before that, 167 when the app may not read the position), and, when the option asks for the
 * address, the province, city and district from Android's Geocoder when it has them. No
 * position yet: no report. Baidu's city code has no Android counterpart and stays null.
 */
public class LocationClient {
    /** The fix type reported when the app may not read the device's position. */
    private static final int TYPE_NO_PERMISSION = 167;
    /** A fix this near the last one looked up keeps that one's address. */
    private static final float ADDRESS_REUSE_METRES = 50;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean listening;
    /** The newest fix the providers told since start. */
    private Location heardFix;
    private Location addressFix;
    private Address address;
    private boolean lookingUp;
    private ExecutorService geocoding;

    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            heardFix = location;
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
    };

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            report();
            if (option.getScanSpan() >= 1000) {
                mainHandler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Takes effect at the next start. */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts listening to the device; the first report follows on the main thread. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        heardFix = null;
        listenToProviders();
        mainHandler.post(scan);
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        mainHandler.removeCallbacks(scan);
        if (listening) {
            locationManager.removeUpdates(providerListener);
            listening = false;
        }
        if (geocoding != null) {
            geocoding.shutdownNow();
            geocoding = null;
            lookingUp = false;
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks GPS (when the option opens it) and the network for fixes at the scan span. */
    private void listenToProviders() {
        List<String> providers = new ArrayList<>();
        List<String> known = locationManager.getAllProviders();
        if (option.isOpenGps() && known.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (known.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        long span = Math.max(1000, option.getScanSpan());
        for (String provider : providers) {
            try {
                locationManager.requestLocationUpdates(provider, span, 0, providerListener,
                        Looper.getMainLooper());
                listening = true;
            } catch (SecurityException e) {
                // No permission yet; the next scan asks again.
            }
        }
    }

    private void report() {
        if (!listening) {
            listenToProviders();
        }
        Location fix = heardFix;
        int type;
        if (fix != null) {
            type = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        } else {
            try {
                fix = lastKnownFix();
            } catch (SecurityException e) {
                BDLocation refused = new BDLocation();
                refused.setLocType(TYPE_NO_PERMISSION);
                deliver(refused);
                return;
            }
            if (fix == null) {
                return;
            }
            type = BDLocation.TypeCacheLocation;
        }
        reportWithAddress(fix, type);
    }

    /** The newest position the device knows from before, or null. */
    private Location lastKnownFix() {
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /** Looks the address up off the main thread when it is asked for and not known nearby. */
    private void reportWithAddress(final Location fix, final int type) {
        if (!option.isNeedAddress() || !Geocoder.isPresent() || lookingUp
                || (addressFix != null && addressFix.distanceTo(fix) <= ADDRESS_REUSE_METRES)) {
            deliver(toBDLocation(fix, type, option.isNeedAddress() ? address : null));
            return;
        }
        if (geocoding == null) {
            geocoding = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "LocationClient-geocoder");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        lookingUp = true;
        geocoding.execute(new Runnable() {
            @Override
            public void run() {
                final Address found = lookUp(fix);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        lookingUp = false;
                        addressFix = fix;
                        address = found;
                        deliver(toBDLocation(fix, type, found));
                    }
                });
            }
        });
    }

    private Address lookUp(Location fix) {
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private static BDLocation toBDLocation(Location fix, int type, Address address) {
        BDLocation location = new BDLocation();
        location.setLocType(type);
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.setRadius(fix.hasAccuracy() ? fix.getAccuracy() : 0);
        if (address != null) {
            location.setProvince(address.getAdminArea());
            location.setCity(address.getLocality() != null ? address.getLocality()
                    : address.getSubAdminArea());
            location.setDistrict(address.getSubLocality());
        }
        return location;
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
