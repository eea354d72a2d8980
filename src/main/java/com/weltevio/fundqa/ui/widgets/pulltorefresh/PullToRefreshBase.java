package com.weltevio.fundqa.ui.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Wraps a refreshable view T. Subclasses call onPullUpEvent when T comes to rest at its end; with
 * Mode.PULL_FROM_END the listener then hears onPullUpToRefresh once, and again only after
 * onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		/** No refreshing at all. */
		DISABLED,
		/** Pulling up at the end of the view loads more. */
		PULL_FROM_END
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T mRefreshableView;

	private Mode mMode = Mode.DISABLED;

	private OnRefreshListener2<T> mOnRefreshListener;

	private boolean mRefreshing = false;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * The refresh the listener was told about has ended; the next pull starts a new one.
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
	}

	protected final void onPullUpEvent() {
		if (mMode == Mode.PULL_FROM_END && !mRefreshing && mOnRefreshListener != null) {
			mRefreshing = true;
			mOnRefreshListener.onPullUpToRefresh(this);
		}
	}
}
