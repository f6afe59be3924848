package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for Baidu's map SDK (not served by any registry): a marker's icon, either an app's
 * view or a drawable resource; made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {
    private final View view;
    private final int resourceId;

    BitmapDescriptor(View view, int resourceId) {
        this.view = view;
        this.resourceId = resourceId;
    }

    /**
     * The view to place on the MapView: the app's own view, or a picture of it when that view is
     * already on the map for another marker; an ImageView for a resource.
     */
    View createView(Context context) {
        if (view == null) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(resourceId);
            return imageView;
        }
        if (view.getParent() == null) {
            return view;
        }
        // The view is laid out on the map already; its picture is taken at that size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
                Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }
}
