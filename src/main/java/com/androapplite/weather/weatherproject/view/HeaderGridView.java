/*
 * Wraps any adapter set after a header exists in an inner adapter that puts getNumColumns() extra
 * positions in front of it. Position 0 gives the header cell, the other leading positions give
 * blank spacers, and every later position is shifted back by the column count into the wrapped
 * adapter. The header cell is measured to the grid's full inner width, so it overflows its column
 * and covers the first row. addHeaderView must be called before setAdapter, because setAdapter
 * only wraps when a header is present.
 */
package com.androapplite.weather.weatherproject.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView with a header that spans its whole first row. The rest of that row stays empty, so
 * the adapter's item i sits at position i + getNumColumns(). The header row's cells are not items.
 */
public class HeaderGridView extends GridView {
    /**
     * Only one header is kept; a second addHeaderView call builds a new cell that takes the place
     * of the first.
     */
    private FrameLayout headerCell;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headerCell = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The width is the grid's measured width less its horizontal padding, for example
                // 1080 - 16 - 16 = 1048. It is clamped at 0 because the grid may not have been
                // measured yet. EXACTLY makes the cell ignore its column's width, while the height
                // spec is passed through unchanged.
                int rowWidth = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(rowWidth, 0), MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        };
        headerCell.addView(view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no header the adapter is passed through unwrapped, so positions equal item indices.
        super.setAdapter(headerCell == null ? adapter : new HeaderAdapter(adapter));
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwards onChanged so the grid asks for counts and views again after the wrapped
            // data changes.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            // For example, 2 columns and 6 items give 8 positions, and item 4 sits at position 6.
            return getNumColumns() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < getNumColumns() ? null : adapter.getItem(position - getNumColumns());
        }

        @Override
        public long getItemId(int position) {
            return position < getNumColumns() ? -1 : adapter.getItemId(position - getNumColumns());
        }

        @Override
        public boolean isEnabled(int position) {
            // The header row positions are disabled, so taps on them never reach the item click
            // listener.
            return position >= getNumColumns() && adapter.isEnabled(position - getNumColumns());
        }

        @Override
        public int getItemViewType(int position) {
            // ITEM_VIEW_TYPE_IGNORE keeps the header and spacer views out of view recycling, so
            // they are never passed back as convertView to the wrapped adapter.
            return position < getNumColumns() ? ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - getNumColumns());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The same header cell object is returned every time the grid asks for position 0.
            if (position == 0) {
                return headerCell;
            }
            if (position < getNumColumns()) {
                // An empty cell as high as the header, so that the next row starts below it.
                return new View(getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // Copies the header's measured height; this works because position 0 is
                        // laid out ahead of the rest of its row.
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), headerCell.getMeasuredHeight());
                    }
                };
            }
            // convertView is passed straight through; only the wrapped adapter's own views come
            // back here.
            return adapter.getView(position - getNumColumns(), convertView, parent);
        }
    }
}
