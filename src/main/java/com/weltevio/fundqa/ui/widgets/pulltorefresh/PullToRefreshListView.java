/*
 * Wraps a ListView made in createRefreshableView and turns a scroll that comes to rest with the
 * last row shown into onPullUpEvent, where the base class decides whether the listener hears
 * onPullUpToRefresh. setAdapter and setOnItemClickListener pass straight through to the inner
 * list.
 */
package com.weltevio.fundqa.ui.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that loads more when it comes to rest with its last row shown. Usable in layouts
 * under its full class name.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// super has already created and added mRefreshableView, so the field is set by the time
		// the scroll listener is installed here.
		mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int count = view.getCount();
				// count > 0 keeps an empty list from matching, since its last visible position and
				// count - 1 can both be -1. Example: 20 rows at rest with row 19 shown fires
				// onPullUpEvent, and the same rest with row 18 last does not.
				if (scrollState == SCROLL_STATE_IDLE && count > 0 && view.getLastVisiblePosition() == count - 1) {
					onPullUpEvent();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		// With this id, callers can find the inner list through the outer view with
		// findViewById(android.R.id.list).
		listView.setId(android.R.id.list);
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}
