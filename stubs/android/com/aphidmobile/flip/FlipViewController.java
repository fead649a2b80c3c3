// Replacement for FlipViewController of the android-flip library, in the forked form the app
// calls (the (Context, int, int) constructor, FlipNext, FlipPrevious, manualyFlip). Without OpenGL
// or animation: it shows one adapter page at a time, and a flip swaps the page at once and tells
// the ViewFlipListener.
package com.aphidmobile.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

public class FlipViewController extends AdapterView<Adapter> {

	/** Pages flip sideways, like a book's. */
	public static final int HORIZONTAL = 1;

	/** Told which page a flip landed on. */
	public interface ViewFlipListener {
		void onViewFlipped(View view, int position);
	}

	private Adapter adapter;
	private ViewFlipListener listener;
	private boolean flipByTouchEnabled = true;
	private int selected;
	private View page;
	private int pageType;
	/** One page per view type that is not shown, handed back to the adapter for reuse. */
	private View[] scrap;
	private final int touchSlop;
	private float downX, downY;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showPage();
		}
	};

	/**
	 * The orientation and the mode are taken for the callers' sake: pages always flip by
	 * horizontal swipes, and nothing here depends on the mode.
	 */
	public FlipViewController(Context context, int orientation, int mode) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnViewFlipListener(ViewFlipListener listener) {
		this.listener = listener;
	}

	/** Whether a sideways swipe flips the page. */
	public void setFlipByTouchEnabled(boolean enabled) {
		flipByTouchEnabled = enabled;
	}

	/** Shows the adapter's first page and follows its data changes. */
	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		scrap = new View[adapter.getViewTypeCount()];
		if (page != null)
			removeViewInLayout(page);
		page = null;
		selected = 0;
		showPage();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	/** Shows the page at position without telling the listener. */
	@Override
	public void setSelection(int position) {
		selected = position;
		showPage();
	}

	@Override
	public int getSelectedItemPosition() {
		return selected;
	}

	@Override
	public View getSelectedView() {
		return page;
	}

	/** Flips to the next page, when there is one. */
	public void FlipNext() {
		if (selected < adapter.getCount() - 1) {
			setSelection(selected + 1);
			manualyFlip();
		}
	}

	/** Flips to the previous page, when there is one. */
	public void FlipPrevious() {
		if (selected > 0) {
			setSelection(selected - 1);
			manualyFlip();
		}
	}

	/** Tells the listener that the shown page was flipped to. */
	public void manualyFlip() {
		if (listener != null)
			listener.onViewFlipped(page, selected);
	}

	/** Nothing to resume: the pages are plain views, with no GL surface. */
	public void onResume() {
	}

	/** Nothing to pause: the pages are plain views, with no GL surface. */
	public void onPause() {
	}

	/** Binds the selected page, reusing the shown page or a kept one of the same view type. */
	private void showPage() {
		if (page != null) {
			removeViewInLayout(page);
			scrap[pageType] = page;
		}
		pageType = adapter.getItemViewType(selected);
		page = adapter.getView(selected, scrap[pageType], this);
		scrap[pageType] = null;
		addViewInLayout(page, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (page != null)
			page.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (page != null)
			page.layout(0, 0, right - left, bottom - top);
	}

	/** Takes the touch from the page once it is a swipe. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return onSwipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		onSwipe(ev);
		return flipByTouchEnabled;
	}

	/**
	 * Records where a touch goes down. While flipping by touch is on, tells whether the touch has
	 * moved sideways past the touch slop and more than up or down; when such a touch lifts, flips
	 * to the next page (it moved left) or the previous one (it moved right). After a flip the
	 * touch counts as not moved, because the same lift may come here twice: a flip made while
	 * intercepting removes the page that held the touch, so the lift then reaches onTouchEvent.
	 */
	private boolean onSwipe(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		float dx = ev.getX() - downX;
		boolean swipe = flipByTouchEnabled && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - downY);
		if (swipe && ev.getActionMasked() == MotionEvent.ACTION_UP) {
			downX = ev.getX();
			downY = ev.getY();
			if (dx < 0)
				FlipNext();
			else
				FlipPrevious();
		}
		return swipe;
	}
}
