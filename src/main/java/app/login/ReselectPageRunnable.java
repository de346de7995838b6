/*
 * Fires the fragment's page-change listener again for the current page, so that page's selection
 * logic runs once more.
 */
package app.login;

final class ReselectPageRunnable implements Runnable {
    final LeaderboardFragment fragment;

    ReselectPageRunnable(LeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.pageChangeListener.onPageSelected(fragment.viewPager.getCurrentItem());
    }
}
