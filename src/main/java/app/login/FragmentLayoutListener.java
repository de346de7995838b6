/*
 * Global-layout listener that calls adjustLayout(0) on its ContainerViews every time the view tree
 * finishes a layout pass.
 */
package app.login;

import android.view.ViewTreeObserver;

final class FragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final ContainerViews fragment;
    
    @Override
    public final void onGlobalLayout() {
        this.fragment.adjustLayout(0);
    }
    
    FragmentLayoutListener(final ContainerViews fragment) {
        this.fragment = fragment;
    }
}
