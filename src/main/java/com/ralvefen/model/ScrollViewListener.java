/*
 * Callback pair: onScrollChanged gets an ObservableScrollView with new and old x/y offsets;
 * onEndScroll takes nothing.
 */
package com.ralvefen.model;

import com.ralvefen.customview.ObservableScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    void onEndScroll();
}
