/*
 * Click handler that stores one URL and, on every tap, asks its ContainerViews to open that same
 * URL through openUrl.
 */
package app.login;

import android.view.View;

final class ContainerViews$4 implements View.OnClickListener
{
    final String url;
    final ContainerViews containerViews;
    
    ContainerViews$4(final ContainerViews containerViews, final String url) {
        this.containerViews = containerViews;
        this.url = url;
    }
    
    @Override
    public final void onClick(final View view) {
        this.containerViews.openUrl(this.url);
    }
}
