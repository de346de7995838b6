/*
 * Groups the three roles of the friends overview screen: an abstract presenter bound to the View
 * type, a repository whose operations return RxJava Observables, and the View that the presenter
 * drives.
 */
package com.dradatro.android.friends.overview;

import android.support.annotation.StringRes;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.List;

import com.dradatro.android.mvp.presenter.BasePresenter;
import com.dradatro.android.mvp.view.MvpView;
import com.dradatro.android.friends.items.FriendItem;
import com.dradatro.android.friends.items.FriendsOverviewData;
import com.dradatro.android.friends.items.OverviewItem;
import rx.Observable;

public interface FriendsOverviewContract {

    abstract class FriendsOverviewPresenter extends BasePresenter<FriendsOverviewContract.View> {

        /**
         * Supplies View.class so that BasePresenter receives the View interface type as a Class
         * object.
         */
        public FriendsOverviewPresenter() {
            super(View.class);
        }

        public abstract void loadFriends();

        public abstract List<OverviewItem> buildItems(FriendsOverviewData filter);

        public abstract void onRefresh();

        public abstract void onFilterChanged(int position);

        public abstract void onRemoveFriend(FriendItem itemAt);

        public abstract void onFriendClicked(FriendItem recyclerItem);

        public abstract void onFriendLongClicked(FriendItem recyclerItem);

        public abstract void onFriendshipLoaded(FriendsOverviewData friendship);
    }

    interface FriendsRepository {

        /**
         * The three friendship changes each emit the resulting FriendshipStructure, while the two
         * reads emit lists of Friend.
         */
        Observable<FriendshipStructure> removeFriend(Friend friend);

        Observable<FriendshipStructure> acceptFriend(Friend friend);

        Observable<FriendshipStructure> declineFriend(Friend friend);

        Observable<List<Friend>> getFriends();

        Observable<List<Friend>> getFriendRequests();
    }

    interface View extends MvpView {

        void showEmptyState();

        /**
         * Accepts a list of any OverviewItem subtype, matching the wildcard list that the proxy
         * captures.
         */
        void showFriends(List<? extends OverviewItem> recyclerItems);

        void setRefreshing(boolean b);

        void showLoading();

        void hideLoading();

        /**
         * Both message methods take a string resource id, not text.
         */
        void showErrorMessage(@StringRes int errorMsgResId);

        void showFriend(OverviewItem recyclerItem);

        void showFriendship(FriendsOverviewData filter);

        void showMessage(@StringRes int messageId);

    }
}
