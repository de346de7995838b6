/*
 * View proxy for BaseFriendsView with no calls to forward; getView returns the proxy itself.
 */
package com.dradatro.android.friends;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class BaseFriendsViewViewProxy extends ViewProxy implements BaseFriendsView {
    @Override
    public final Object getView() {
        return this;
    }

}
