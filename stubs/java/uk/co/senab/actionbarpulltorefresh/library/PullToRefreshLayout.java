/*
 * Stand-in for the ActionBar-PullToRefresh library, which no registry serves here: a layout that
 * starts a refresh when its content, already scrolled to its top, is pulled down far enough.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {
	private static final int PULL_DISTANCE_DP = 64;

	private final float mTouchSlop;
	private final float mPullDistance;
	private boolean mAllChildrenArePullable;
	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private float mDownY;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
	}

	void setup(boolean allChildrenArePullable, OnRefreshListener listener) {
		mAllChildrenArePullable = allChildrenArePullable;
		mListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	public void setRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
		}
		return isPulledDown(event, mTouchSlop);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mRefreshing && mListener != null && isPulledDown(event, mPullDistance)) {
			mRefreshing = true;
			mListener.onRefreshStarted(this);
		}
		return mAllChildrenArePullable;
	}

	private boolean isPulledDown(MotionEvent event, float distance) {
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && mAllChildrenArePullable && isAtTop()
				&& event.getY() - mDownY >= distance;
	}

	/** True while none of the children can scroll further up. */
	private boolean isAtTop() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).canScrollVertically(-1)) {
				return false;
			}
		}
		return true;
	}
}
