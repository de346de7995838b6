/*
 * Contract for the find-friends screen: a presenter with search, add and open-profile operations,
 * the View it drives, and a model giving the current user id and Rx searches and friend requests.
 * The presenter is bound to View by passing View.class to BasePresenter.
 */
package com.dradatro.android.friends.findfriends;

import android.support.annotation.StringRes;

import com.dradatro.android.friends.BaseFriendsView;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.List;

import com.dradatro.android.mvp.presenter.BasePresenter;
import com.dradatro.android.friends.items.FriendItem;
import rx.Observable;

public interface FindFriendsContract {

    /**
     * Passes View.class to BasePresenter, which ties this presenter to the View interface below.
     */
    abstract class FindFriendsPresenter extends BasePresenter<View> {

        public FindFriendsPresenter() {
            super(View.class);
        }

        public abstract void searchFriends(String query);

        public abstract void addFriend(Friend friend);

        public abstract void openProfile(String userId);
    }

    /**
     * Extends BaseFriendsView, so it is also an MvpView.
     */
    interface View extends BaseFriendsView {

        void showLoading();

        void hideLoading();

        void showSearchResults(List<FriendItem> friends, String query);

        /**
         * errorMessage and message are Android string resource ids, not literal text.
         */
        void showError(@StringRes int errorMessage);

        void showMessage(@StringRes int message);

        void showEmptyState();

        void showFriendAdded(FriendItem friend);
    }

    /**
     * Both network calls return Observables; the structure types carry the server responses.
     */
    interface FindFriendsModel {
        String getUserId();
        Observable<UserSearchStructure> searchUsers(String query);

        Observable<FriendshipStructure> sendFriendRequest(Friend friend);
    }
}
