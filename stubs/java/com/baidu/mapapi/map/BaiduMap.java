package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Baidu's map SDK (not served by any registry): the map of a MapView. It keeps the
 * overlays, the info window, the location dot and the map status, and tells its listeners about
 * taps and moves. Overlays may be added, removed and cleared from any thread; the MapView shows
 * the change on the main thread.
 */
public class BaiduMap {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 21;

    private final MapView mapView;
    /** Guarded by itself. */
    private final List<Overlay> overlays = new ArrayList<>();
    /** Where a new map looks: the centre of Beijing, as Baidu's map starts. */
    private volatile MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12);
    private volatile InfoWindow infoWindow;
    private volatile boolean myLocationEnabled;
    private volatile MyLocationConfiguration myLocationConfiguration;
    private volatile MyLocationData myLocationData;
    /** Each marker click listener set, in the order set. */
    private final List<OnMarkerClickListener> onMarkerClickListeners = new CopyOnWriteArrayList<>();
    private volatile OnMapClickListener onMapClickListener;
    private volatile OnMapStatusChangeListener onMapStatusChangeListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /** Adds a marker or line and returns it (a Marker for MarkerOptions). */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        synchronized (overlays) {
            overlays.add(overlay);
        }
        refresh();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        synchronized (overlays) {
            overlays.remove(overlay);
        }
        overlay.map = null;
        refresh();
    }

    /** Removes every overlay and the info window; the location dot stays. */
    public void clear() {
        synchronized (overlays) {
            for (Overlay overlay : overlays) {
                overlay.map = null;
            }
            overlays.clear();
        }
        infoWindow = null;
        refresh();
    }

    /** The overlays, lowest z-index first, in the order added within one z-index. */
    List<Overlay> getOverlays() {
        List<Overlay> copy;
        synchronized (overlays) {
            copy = new ArrayList<>(overlays);
        }
        Collections.sort(copy, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
            }
        });
        return copy;
    }

    void refresh() {
        mapView.refresh();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        refresh();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        refresh();
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        refresh();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        refresh();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        refresh();
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    MyLocationConfiguration getMyLocationConfiguration() {
        return myLocationConfiguration;
    }

    MyLocationData getMyLocationData() {
        return myLocationData;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * Moves the map on the main thread, after this call returns: the status change listener hears
     * the start, the change and the finish with the new status. A move to the status the map
     * already shows changes nothing and tells no listener.
     */
    public void animateMapStatus(final MapStatusUpdate update) {
        mapView.postToMain(new Runnable() {
            @Override
            public void run() {
                if (mapView.isDestroyed()) {
                    return;
                }
                MapStatus to = update.bounds != null ? mapView.fit(update.bounds, status)
                        : merge(update.status);
                MapStatus now = status;
                if (to.target.latitude == now.target.latitude
                        && to.target.longitude == now.target.longitude
                        && clampZoom(to.zoom) == now.zoom) {
                    return;
                }
                dispatchStatusChangeStart();
                setStatus(to);
                dispatchStatusChangeFinish();
            }
        });
    }

    /** The status with what the given one leaves unset taken from the current one. */
    private MapStatus merge(MapStatus next) {
        MapStatus now = status;
        return new MapStatus(next.target != null ? next.target : now.target,
                Float.isNaN(next.zoom) ? now.zoom : next.zoom);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Sets the status, zoom kept within 3 to 21, and tells the listener of the change. */
    void setStatus(MapStatus next) {
        status = new MapStatus(next.target, clampZoom(next.zoom));
        refresh();
        OnMapStatusChangeListener listener = onMapStatusChangeListener;
        if (listener != null) {
            listener.onMapStatusChange(status);
        }
    }

    void dispatchStatusChangeStart() {
        OnMapStatusChangeListener listener = onMapStatusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
        }
    }

    void dispatchStatusChangeFinish() {
        OnMapStatusChangeListener listener = onMapStatusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeFinish(status);
        }
    }

    /** Tells the marker click listeners of the tap in turn, until one returns true. */
    void dispatchMarkerClick(Marker marker) {
        for (OnMarkerClickListener listener : onMarkerClickListeners) {
            if (listener.onMarkerClick(marker)) {
                return;
            }
        }
    }

    void dispatchMapClick(LatLng position) {
        OnMapClickListener listener = onMapClickListener;
        if (listener != null) {
            listener.onMapClick(position);
        }
    }

    /** Adds a marker click listener; those set before it stay. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !onMarkerClickListeners.contains(listener)) {
            onMarkerClickListeners.add(listener);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    /** Told when a marker's icon is tapped. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Told when the map is tapped away from the markers, with the position tapped. */
    public interface OnMapClickListener {
        void onMapClick(LatLng position);

        boolean onMapPoiClick(MapPoi poi);
    }

    /** Told when the map starts moving, moves and stops, by a drag or animateMapStatus. */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
