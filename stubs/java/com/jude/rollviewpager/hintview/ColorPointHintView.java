package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Replacement for com.jude:rollviewpager (not served by any registry), only what the app calls:
 * a row of dots, one a page: the current page's in the focus colour, the others in the normal
 * one.
 */
public class ColorPointHintView extends LinearLayout {
    private int focusColor;
    private int normalColor;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        setOrientation(HORIZONTAL);
    }

    /** Makes one dot for each of the pages. */
    public void initView(int length) {
        removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            addView(dot, params);
        }
        setCurrent(0);
    }

    /** Colours the current page's dot with the focus colour. */
    public void setCurrent(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == current ? focusColor : normalColor);
        }
    }
}
