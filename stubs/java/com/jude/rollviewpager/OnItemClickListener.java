/*
 * Small working replacement for com.jude:rollviewpager (not served here): only what the app
 * calls.
 */
package com.jude.rollviewpager;

/** Told the position of a page that was tapped. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
