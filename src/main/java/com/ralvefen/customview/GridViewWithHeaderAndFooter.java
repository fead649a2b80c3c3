package com.ralvefen.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header rows above its items. Each header takes a whole row: with 2 columns the
 * first header is grid position 0 (the header, drawn across the full width) and position 1 (an
 * empty cell), so the adapter's item i is grid position i + 2. Item clicks report these grid
 * positions. Headers must be added before setAdapter.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final ArrayList<HeaderRow> headers = new ArrayList<HeaderRow>();
	/**
	 * The column count asked for. GridView's constructor sets it from XML before this class's
	 * fields are initialised, so it has no initialiser.
	 */
	private int numColumns;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		headers.add(new HeaderRow(view));
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		this.numColumns = numColumns;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new HeaderAdapter(adapter));
	}

	/** The asked column count, or the measured one for AUTO_FIT. */
	private int columns() {
		return numColumns > 0 ? numColumns : Math.max(getNumColumns(), 1);
	}

	/** Holds a header and measures it as wide as the grid's content. */
	private class HeaderRow extends FrameLayout {

		HeaderRow(View header) {
			super(header.getContext());
			addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** Puts the header rows ahead of the wrapped adapter's items. */
	private class HeaderAdapter extends BaseAdapter {

		private final ListAdapter adapter;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int headerCells() {
			return headers.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : adapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/** A header is clickable like a list header; its empty cells are not. */
		@Override
		public boolean isEnabled(int position) {
			return position < headerCells() ? position % columns() == 0
					: adapter.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		/** Header cells are never recycled. */
		@Override
		public int getItemViewType(int position) {
			return position < headerCells() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
					: adapter.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return adapter.getView(position - headerCells(), convertView, parent);
			}
			final HeaderRow row = headers.get(position / columns());
			if (position % columns() == 0) {
				return row;
			}
			// An empty cell as tall as its header, so the row below starts under the header. It is
			// invisible, so a touch there reaches the header drawn across it.
			View filler = new View(getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row.getMeasuredHeight());
				}
			};
			filler.setVisibility(INVISIBLE);
			return filler;
		}
	}
}
