/*
 * Runnable that hides the share button of the fragment reached through its ShareTask, then calls
 * openNativeUrlSharing with that fragment's activity, shareUrl and the fragment itself; it touches
 * a view, so it must run on the main thread.
 */
package app.login;

import android.view.View;

final class ShareRunnable implements Runnable {
    private final ShareTask source;

    ShareRunnable(ShareTask shareTask) {
        this.source = shareTask;
    }

    @Override
    public final void run() {
        ShareTask shareTask = this.source;
        shareTask.parent.fragment.shareButton.setVisibility(View.INVISIBLE);
        FacebookAppProvider.getFacebookApp(shareTask.parent.fragment.getActivity()).openNativeUrlSharing(shareTask.parent.fragment.getActivity(),
                shareTask.parent.fragment.shareUrl, shareTask.parent.fragment);
    }
}
