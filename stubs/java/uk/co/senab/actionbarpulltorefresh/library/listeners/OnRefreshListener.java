/*
 * Stand-in for the ActionBar-PullToRefresh library, which no registry serves here.
 */
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {

	/** Called when the user has pulled the given view down far enough to refresh it. */
	void onRefreshStarted(View view);
}
