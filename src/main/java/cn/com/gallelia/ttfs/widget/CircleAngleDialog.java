package cn.com.gallelia.ttfs.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog that shows the given layout in the given style; the rounded corners come from the
 * layout's own background on the style's transparent window.
 */
public class CircleAngleDialog extends Dialog {

    public CircleAngleDialog(Context context, View layout, int style) {
        super(context, style);
        setContentView(layout);
    }
}
