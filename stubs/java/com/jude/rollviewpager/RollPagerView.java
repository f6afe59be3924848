/*
 * Passes each touch to a gesture detector and then on as usual, so swipes still reach the pager
 * while a tap reports its current page; the dots are built once both the hint view and the adapter
 * are set, in either order, and each page change recolours them.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.hintview.ColorPointHintView;

/**
 * Replacement for com.jude:rollviewpager (not served by any registry), only what the app calls:
 * a pager with a row of dots (the hint view) along its top edge, inside the hint padding; a tap
 * on a page tells the item listener its position. It does not turn the pages by itself.
 */
public class RollPagerView extends RelativeLayout {
    private ViewPager mViewPager;
    private LinearLayout mHintContainer;
    private ColorPointHintView mHintView;
    private OnItemClickListener mOnItemClickListener;
    private GestureDetector mGestureDetector;

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHintContainer = new LinearLayout(context);
        mHintContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_TOP);
        addView(mHintContainer, params);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mHintView != null) {
                    mHintView.setCurrent(position);
                }
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOnItemClickListener != null && mViewPager.getAdapter() != null
                        && mViewPager.getAdapter().getCount() > 0) {
                    mOnItemClickListener.onItemClick(mViewPager.getCurrentItem());
                }
                return false;
            }
        });
    }

    /** Replaces the dots; they are made again for the adapter's pages. */
    public void setHintView(ColorPointHintView hintView) {
        mHintContainer.removeAllViews();
        mHintView = hintView;
        mHintContainer.addView(hintView);
        initHint();
    }

    public void setHintPadding(int left, int top, int right, int bottom) {
        mHintContainer.setPadding(left, top, right, bottom);
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        initHint();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void initHint() {
        if (mHintView != null && mViewPager.getAdapter() != null) {
            mHintView.initView(mViewPager.getAdapter().getCount());
            mHintView.setCurrent(mViewPager.getCurrentItem());
        }
    }
}
