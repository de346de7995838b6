/*
 * Contract for the friend-request screen: a presenter that loads requests and suggestions and
 * accepts or declines a request, and the View it drives. The presenter binds to View by passing
 * View.class to BasePresenter.
 */
package com.dradatro.android.friends.friendrequest;

import java.util.List;

import com.dradatro.android.mvp.presenter.BasePresenter;
import com.dradatro.android.friends.items.FriendItem;
import com.dradatro.android.friends.items.FriendRequestItem;
import com.dradatro.android.mvp.view.MvpView;

public interface FriendRequestContract {

    /**
     * Both accept and decline take the FriendRequestItem whose request is acted on.
     */
    abstract class FriendRequestPresenter extends BasePresenter<View> {

        public FriendRequestPresenter() {
            super(View.class);
        }

        public abstract void loadRequests();

        public abstract void loadSuggestions();

        public abstract void acceptRequest(FriendRequestItem friendRequest);

        public abstract void declineRequest(FriendRequestItem friendRequest);
    }

    /**
     * Extends MvpView directly, not BaseFriendsView as the find-friends View does.
     */
    interface View extends MvpView {

        void showRequests(List<? extends FriendItem> friends);

        void showSuggestions(List<? extends FriendItem> friends);

        /**
         * Takes a single request item, unlike showRequests, which takes a whole list.
         */
        void showRequest(FriendRequestItem friend);

        void showEmptyState();

        void showLoading();
    }
}
