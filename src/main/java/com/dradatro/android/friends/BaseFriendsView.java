/*
 * Marker view type for friends screens; declares nothing beyond MvpView.
 */
package com.dradatro.android.friends;

import com.dradatro.android.mvp.view.MvpView;

public interface BaseFriendsView extends MvpView {
}
