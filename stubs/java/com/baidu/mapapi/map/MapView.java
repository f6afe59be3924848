/*
 * Imitates Baidu's MapView with a plain FrameLayout. Changes made through BaiduMap reach refresh,
 * which rebuilds the child views on the main thread. onLayout places each child by projecting its
 * position, and onDraw paints the lines and the accuracy circle.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for Baidu's map SDK (not served by any registry), whose MapView renders map tiles:
 * this FrameLayout draws no tiles, only a plain background, the lines, the location dot with its
 * accuracy circle, each marker's icon view at its position (a tap on it reaches the map's
 * OnMarkerClickListener) and the info window. Positions are placed by the Web Mercator
 * projection around the map status's target at the centre. A drag moves the map; a tap away from
 * the markers reaches the OnMapClickListener. It shows no zoom controls and no scale.
 */
public class MapView extends FrameLayout {
    private static final int TILE_SIZE = 256;
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private final BaiduMap map;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean refreshPosted = new AtomicBoolean();
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshPosted.set(false);
            syncViews();
        }
    };
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint accuracyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    /** The views placed at positions, and where; main thread only. */
    private final Map<View, Anchor> anchors = new HashMap<>();
    private final Map<Marker, View> markerViews = new HashMap<>();
    private InfoWindow shownInfoWindow;
    private View locationView;
    private BitmapDescriptor locationIcon;
    private volatile boolean destroyed;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2EFE9);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        accuracyPaint.setColor(0x302E7DF6);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in has no zoom controls to show or hide. */
    public void showZoomControls(boolean show) {
    }

    /** The stand-in has no scale to show or hide. */
    public void showScaleControl(boolean show) {
    }

    /** Nothing to resume: the stand-in loads no tiles. */
    public void onResume() {
    }

    /** Nothing to pause: the stand-in loads no tiles. */
    public void onPause() {
    }

    /** Takes every view off the map; later map calls show nothing. */
    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        for (View view : new ArrayList<>(anchors.keySet())) {
            removeView(view);
        }
        anchors.clear();
        markerViews.clear();
    }

    boolean isDestroyed() {
        return destroyed;
    }

    void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Shows the map's overlays, info window and location dot, now on the main thread, else soon. */
    void refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            syncViews();
        } else if (refreshPosted.compareAndSet(false, true)) {
            mainHandler.post(refreshRunnable);
        }
    }

    private void syncViews() {
        if (destroyed) {
            return;
        }
        List<Overlay> overlays = map.getOverlays();
        Iterator<Map.Entry<Marker, View>> shown = markerViews.entrySet().iterator();
        while (shown.hasNext()) {
            Map.Entry<Marker, View> entry = shown.next();
            if (!overlays.contains(entry.getKey())) {
                removeAnchored(entry.getValue());
                shown.remove();
            }
        }
        List<View> order = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                final Marker marker = (Marker) overlay;
                View view = markerViews.get(marker);
                if (view == null) {
                    view = marker.icon.createView(getContext());
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            map.dispatchMarkerClick(marker);
                        }
                    });
                    addAnchored(view, new Anchor(marker.position, 1f, 0));
                    markerViews.put(marker, view);
                }
                order.add(view);
            }
        }
        syncLocation();
        if (locationView != null) {
            order.add(locationView);
        }
        InfoWindow infoWindow = map.getInfoWindow();
        if (infoWindow != shownInfoWindow) {
            if (shownInfoWindow != null) {
                removeAnchored(shownInfoWindow.view);
            }
            shownInfoWindow = infoWindow;
            if (infoWindow != null) {
                addAnchored(infoWindow.view,
                        new Anchor(infoWindow.position, 1f, infoWindow.yOffset));
            }
        }
        if (shownInfoWindow != null) {
            order.add(shownInfoWindow.view);
        }
        sortChildren(order);
        requestLayout();
        invalidate();
    }

    private void syncLocation() {
        MyLocationData data = map.getMyLocationData();
        MyLocationConfiguration configuration = map.getMyLocationConfiguration();
        boolean show = map.isMyLocationEnabled() && data != null && configuration != null
                && configuration.customMarker != null;
        if (locationView != null && (!show || locationIcon != configuration.customMarker)) {
            removeAnchored(locationView);
            locationView = null;
            locationIcon = null;
        }
        if (!show) {
            return;
        }
        LatLng position = new LatLng(data.latitude, data.longitude);
        if (locationView == null) {
            locationIcon = configuration.customMarker;
            locationView = locationIcon.createView(getContext());
            addAnchored(locationView, new Anchor(position, 0.5f, 0));
        } else {
            anchors.put(locationView, new Anchor(position, 0.5f, 0));
        }
        locationView.setRotation(configuration.enableDirection ? data.direction : 0);
    }

    private void addAnchored(View view, Anchor anchor) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        anchors.put(view, anchor);
    }

    private void removeAnchored(View view) {
        removeView(view);
        anchors.remove(view);
    }

    /** Puts the placed views in the given order, later ones on top (drawn and tapped first). */
    private void sortChildren(List<View> order) {
        List<View> current = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (anchors.containsKey(getChildAt(i))) {
                current.add(getChildAt(i));
            }
        }
        if (!current.equals(order)) {
            for (View view : order) {
                view.bringToFront();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<View, Anchor> entry : anchors.entrySet()) {
            View view = entry.getKey();
            Anchor anchor = entry.getValue();
            float[] point = toScreen(anchor.position);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            int x = Math.round(point[0] - width / 2f);
            int y = Math.round(point[1] - height * anchor.anchorY) + anchor.yOffset;
            view.layout(x, y, x + width, y + height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                Path path = new Path();
                for (int i = 0; i < line.points.size(); i++) {
                    float[] point = toScreen(line.points.get(i));
                    if (i == 0) {
                        path.moveTo(point[0], point[1]);
                    } else {
                        path.lineTo(point[0], point[1]);
                    }
                }
                linePaint.setColor(line.color);
                linePaint.setStrokeWidth(line.width);
                canvas.drawPath(path, linePaint);
            }
        }
        MyLocationData data = map.getMyLocationData();
        if (locationView != null && data != null && data.accuracy > 0) {
            LatLng position = new LatLng(data.latitude, data.longitude);
            float[] point = toScreen(position);
            double metresPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(data.latitude))
                    / scale(map.getMapStatus().zoom);
            canvas.drawCircle(point[0], point[1], (float) (data.accuracy / metresPerPixel),
                    accuracyPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isBeyondSlop(event)) {
                    startDrag();
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isBeyondSlop(event)) {
                    startDrag();
                }
                if (dragging) {
                    panBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.dispatchStatusChangeFinish();
                } else {
                    map.dispatchMapClick(fromScreen(event.getX(), event.getY()));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.dispatchStatusChangeFinish();
                }
                return true;
            default:
                return true;
        }
    }

    private void touchDown(MotionEvent event) {
        downX = lastX = event.getX();
        downY = lastY = event.getY();
        dragging = false;
    }

    private boolean isBeyondSlop(MotionEvent event) {
        return Math.abs(event.getX() - downX) > touchSlop
                || Math.abs(event.getY() - downY) > touchSlop;
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        map.dispatchStatusChangeStart();
    }

    /** Moves the map with the finger: the centre goes the other way by the pixels dragged. */
    private void panBy(float dx, float dy) {
        MapStatus status = map.getMapStatus();
        LatLng target = fromScreen(getWidth() / 2f - dx, getHeight() / 2f - dy);
        map.setStatus(new MapStatus(target, status.zoom));
    }

    /** The status that shows the whole box, with a tenth of the view spare on each side. */
    MapStatus fit(LatLngBounds bounds, MapStatus now) {
        double north = worldY(bounds.northeast.latitude);
        double south = worldY(bounds.southwest.latitude);
        double east = worldX(bounds.northeast.longitude);
        double west = worldX(bounds.southwest.longitude);
        LatLng centre = new LatLng(latitude((north + south) / 2), longitude((east + west) / 2));
        float zoom = now.zoom;
        double spanX = (east - west) * scale(0);
        double spanY = (south - north) * scale(0);
        if (getWidth() > 0 && getHeight() > 0 && (spanX > 0 || spanY > 0)) {
            double fitX = spanX > 0 ? getWidth() * 0.8 / spanX : Double.MAX_VALUE;
            double fitY = spanY > 0 ? getHeight() * 0.8 / spanY : Double.MAX_VALUE;
            zoom = (float) (Math.log(Math.min(fitX, fitY)) / Math.log(2));
        }
        return new MapStatus(centre, zoom);
    }

    /** The pixel of a position on this view. */
    private float[] toScreen(LatLng position) {
        MapStatus status = map.getMapStatus();
        double scale = scale(status.zoom);
        double x = getWidth() / 2.0
                + (worldX(position.longitude) - worldX(status.target.longitude)) * scale;
        double y = getHeight() / 2.0
                + (worldY(position.latitude) - worldY(status.target.latitude)) * scale;
        return new float[]{(float) x, (float) y};
    }

    /** The position under a pixel of this view. */
    private LatLng fromScreen(float x, float y) {
        MapStatus status = map.getMapStatus();
        double scale = scale(status.zoom);
        double worldX = worldX(status.target.longitude) + (x - getWidth() / 2.0) / scale;
        double worldY = worldY(status.target.latitude) + (y - getHeight() / 2.0) / scale;
        return new LatLng(latitude(worldY), longitude(worldX));
    }

    /** The width of the whole world in pixels at a zoom level. */
    private double scale(float zoom) {
        return TILE_SIZE * getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double longitude(double worldX) {
        return worldX * 360 - 180;
    }

    private static double latitude(double worldY) {
        double n = Math.PI * (1 - 2 * worldY);
        return Math.toDegrees(Math.atan(0.5 * (Math.exp(n) - Math.exp(-n))));
    }

    /**
     * Where a placed view goes: the point of the view on its centre line, anchorY (a fraction of
     * its height) down, on the position, then yOffset pixels down.
     */
    private static final class Anchor {
        final LatLng position;
        final float anchorY;
        final int yOffset;

        Anchor(LatLng position, float anchorY, int yOffset) {
            this.position = position;
            this.anchorY = anchorY;
            this.yOffset = yOffset;
        }
    }
}
