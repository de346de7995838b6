package com.dradatro.android.mvp.presenter;

import com.dradatro.android.mvp.view.MvpView;
import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * A presenter talks to its view through the view's proxy, the class named after the view
 * interface with "ViewProxy" appended, so it may call the view while none is attached.
 */
public abstract class BasePresenter<V extends MvpView> {

    private final ViewProxy viewProxy;

    protected BasePresenter(Class<V> viewClass) {
        try {
            viewProxy = (ViewProxy) Class.forName(viewClass.getName() + "ViewProxy").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no view proxy for " + viewClass.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public V getView() {
        return (V) viewProxy.getView();
    }

    public void attachView(V view) {
        viewProxy.attachView(view);
    }

    public void detachView() {
        viewProxy.detachView();
    }
}
