/*
 * Receives a leaderboard request's outcome on a background thread and posts it to the UI thread. A
 * LeaderboardResponseRunnable carries results and a LeaderboardErrorRunnable carries errors. It
 * keeps the request's range, id and the caller's own entry for them. An outcome is dropped when
 * the activity is gone or finishing, or when the user has paged to another filter.
 */
package app.login;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;

final class LeaderboardStatisticsCallback implements ResponseListener {
    final LeaderboardFragment fragment;
    final LeaderboardListener listener;
    final LeaderboardStatisticsData ownEntry;
    final int rangeEnd;
    final int rangeStart;
    final int requestId;

    LeaderboardStatisticsCallback(LeaderboardFragment fragment, LeaderboardListener listener,
            LeaderboardStatisticsData ownEntry, int rangeEnd, int rangeStart, int requestId) {
        this.fragment = fragment;
        this.listener = listener;
        this.ownEntry = ownEntry;
        this.rangeEnd = rangeEnd;
        this.rangeStart = rangeStart;
        this.requestId = requestId;
    }

    @Override
    public final void onSuccess(int status, Object result) {
        // Drop responses for a filter that is no longer the selected page
        if (listener.getFilter() != null && !EqualityUtil.areEqual(listener.getFilter().id,
                fragment.pagerAdapter.getFilter(fragment.viewPager.getCurrentItem()).id)) {
            return;
        }
        // runOnUiThread needs a live activity; a finishing one gets no update.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().runOnUiThread(new LeaderboardResponseRunnable(this, result, status));
        }
    }

    @Override
    public final void onError(int status, Exception exception, String message) {
        // Unlike onSuccess, the activity is checked before the filter comparison.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // Drop errors for a filter that is no longer the selected page
        if (listener.getFilter() != null && !EqualityUtil.areEqual(listener.getFilter().id,
                fragment.pagerAdapter.getFilter(fragment.viewPager.getCurrentItem()).id)) {
            return;
        }
        fragment.getActivity().runOnUiThread(new LeaderboardErrorRunnable(this, status, message));
    }
}
