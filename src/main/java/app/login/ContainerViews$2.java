/*
 * Click handler that keeps a URL given at construction and passes it to the owning ContainerViews'
 * openUrl each time the view is tapped.
 */
package app.login;

import android.view.View;

final class ContainerViews$2 implements View.OnClickListener
{
    final ContainerViews containerViews;
    final String url;
    
    ContainerViews$2(final ContainerViews containerViews, final String url) {
        this.containerViews = containerViews;
        this.url = url;
    }
    
    @Override
    public final void onClick(final View view) {
        this.containerViews.openUrl(this.url);
    }
}
