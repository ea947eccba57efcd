/*
 * Stand-in for the ActionBar-PullToRefresh library, which no registry serves here: a layout that
 * starts a refresh when a pullable child, already scrolled to its top, is pulled down far enough.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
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
	private View mPulledView;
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
			mPulledView = pullableChildAt((int) event.getX(), (int) event.getY());
		}
		return isPulledDown(event, mTouchSlop);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mRefreshing && mListener != null && isPulledDown(event, mPullDistance)) {
			mRefreshing = true;
			mListener.onRefreshStarted(mPulledView);
		}
		return mPulledView != null;
	}

	private boolean isPulledDown(MotionEvent event, float distance) {
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && mPulledView != null
				&& !mPulledView.canScrollVertically(-1) && event.getY() - mDownY >= distance;
	}

	private View pullableChildAt(int x, int y) {
		Rect hit = new Rect();
		for (int i = 0; mAllChildrenArePullable && i < getChildCount(); i++) {
			getChildAt(i).getHitRect(hit);
			if (hit.contains(x, y)) {
				return getChildAt(i);
			}
		}
		return null;
	}
}
