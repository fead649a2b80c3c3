package com.ralvefen.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Image pager of an article page. It sits inside a flip page (and a scroll view), so it keeps a
 * touch from its parents while the touch swipes sideways toward a page it can show. A vertical
 * drag, or a swipe past the first or last image, is handed back to the parents, so the scroll
 * view scrolls and the flip view turns the page.
 */
public class CustomViewPager extends ViewPager {

	private final int touchSlop;
	private float downX, downY;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// Decided once the touch has moved as far as the parents need to take it; a left
			// swipe (dx < 0) asks for the next page.
			if (Math.max(Math.abs(dx), Math.abs(dy)) > touchSlop
					&& (Math.abs(dy) > Math.abs(dx) || !canScrollHorizontally(dx < 0 ? 1 : -1))) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
