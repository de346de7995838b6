package com.dradatro.android.mvp.view;

/**
 * A view that a presenter drives; each screen's contract names its own methods.
 */
public interface MvpView {
}
