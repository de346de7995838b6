/*
 * Runs a ShareTask's share step: it hides the fragment's share button while keeping its space,
 * then asks FacebookAppProvider's app to open native URL sharing for the fragment's shareUrl.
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
        ShareTask shardId = this.source;
        shardId.parent.fragment.shareButton.setVisibility(View.INVISIBLE);
        FacebookAppProvider.getFacebookApp(shardId.parent.fragment.getActivity()).openNativeUrlSharing(shardId.parent.fragment.getActivity(),
                shardId.parent.fragment.shareUrl, shardId.parent.fragment);
    }
}
