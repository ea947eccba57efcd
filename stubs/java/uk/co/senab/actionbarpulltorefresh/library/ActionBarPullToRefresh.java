/*
 * Stand-in for the ActionBar-PullToRefresh library, which no registry serves here: joins a
 * PullToRefreshLayout to the listener that refreshes its content.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

	public static SetupWizard from(Activity activity) {
		return new SetupWizard();
	}

	public static class SetupWizard {
		private boolean mAllChildrenArePullable;
		private OnRefreshListener mListener;

		public SetupWizard allChildrenArePullable() {
			mAllChildrenArePullable = true;
			return this;
		}

		public SetupWizard listener(OnRefreshListener listener) {
			mListener = listener;
			return this;
		}

		public void setup(PullToRefreshLayout layout) {
			layout.setup(mAllChildrenArePullable, mListener);
		}
	}
}
