package com.jude.rollviewpager;

/**
 * Replacement for com.jude:rollviewpager (not served by any registry), only what the app calls:
 * told the position of a page that was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
