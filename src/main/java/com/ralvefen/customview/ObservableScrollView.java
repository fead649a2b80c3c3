/*
 * Debounces scrolling: each scroll change goes to the listener and pushes a single pending
 * end-of-scroll call further out, so onEndScroll comes only once movement stops, and only while a
 * listener is set.
 */
package com.ralvefen.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ralvefen.model.ScrollViewListener;

/**
 * ScrollView that reports every scroll change to its ScrollViewListener, and onEndScroll once the
 * position has stayed still for END_SCROLL_DELAY ms.
 */
public class ObservableScrollView extends ScrollView {

	private static final int END_SCROLL_DELAY = 100;
	private ScrollViewListener scrollViewListener;

	private final Runnable endScroll = new Runnable() {
		@Override
		public void run() {
			if (scrollViewListener != null) {
				scrollViewListener.onEndScroll();
			}
		}
	};

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
			// Cancelling before reposting keeps just one pending call, so changes at 0, 40 and 80
			// ms give one onEndScroll at 180 ms.
			removeCallbacks(endScroll);
			postDelayed(endScroll, END_SCROLL_DELAY);
		}
	}
}
