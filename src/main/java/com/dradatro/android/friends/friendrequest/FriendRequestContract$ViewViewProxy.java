/*
 * Stands in for a FriendRequestContract.View: each view call becomes an action that stores its
 * arguments and goes to the inherited dispatch method. When execute is called with a view, the
 * action casts it to FriendRequestContract.View and repeats the call. All five actions return id 0
 * and are not persistent.
 */
package com.dradatro.android.friends.friendrequest;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import com.dradatro.android.friends.items.FriendItem;
import com.dradatro.android.friends.items.FriendRequestItem;

/**
 * Every view method here is final and only builds and dispatches its action.
 */
public class FriendRequestContract$ViewViewProxy extends ViewProxy implements FriendRequestContract.View {
    @Override
    public final void showEmptyState() {
        dispatch(new ShowEmptyStateAction((byte)0));
    }

    @Override
    public final void showLoading() {
        dispatch(new ShowLoadingAction((byte)0));
    }

    @Override
    public final void showRequests(List<? extends FriendItem> friends) {
        // The wildcard list is stored by reference in the action, not copied.
        dispatch(new ShowRequestsAction(friends, (byte)0));
    }

    @Override
    public final void showSuggestions(List<? extends FriendItem> friends) {
        // Same pattern as showRequests, but the action later calls showSuggestions.
        dispatch(new ShowSuggestionsAction(friends, (byte)0));
    }

    @Override
    public final void showRequest(FriendRequestItem friend) {
        dispatch(new ShowRequestAction(friend, (byte)0));
    }

    /**
     * Returns the proxy itself, so users of getView still go through dispatch.
     */
    @Override
    public final Object getView() {
        return this;
    }

    /**
     * Holds a single FriendRequestItem, unlike the list-based actions, and replays showRequest
     * with it.
     */
    static final class ShowRequestAction implements ViewProxy.ViewAction {
        private final FriendRequestItem friend;

        private ShowRequestAction(FriendRequestItem friend) {
            this.friend = friend;
        }

        ShowRequestAction(FriendRequestItem friend, byte b) {
            this(friend);
        }

        /**
         * A ClassCastException follows if execute gets an object that is not a
         * FriendRequestContract.View.
         */
        @Override
        public final void execute(Object view) {
            ((FriendRequestContract.View) view).showRequest(this.friend);
        }

        @Override
        public final int getActionId() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    /**
     * Keeps the suggestions list until execute passes it to showSuggestions.
     */
    static final class ShowSuggestionsAction implements ViewProxy.ViewAction {
        private final List<? extends FriendItem> friends;

        private ShowSuggestionsAction(List<? extends FriendItem> friends) {
            this.friends = friends;
        }

        ShowSuggestionsAction(List<? extends FriendItem> friends, byte b) {
            this(friends);
        }

        @Override
        public final void execute(Object view) {
            ((FriendRequestContract.View) view).showSuggestions(this.friends);
        }

        @Override
        public final int getActionId() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    /**
     * Stores the requests list; execute passes the same reference to showRequests.
     */
    static final class ShowRequestsAction implements ViewProxy.ViewAction {
        private final List<? extends FriendItem> friends;

        private ShowRequestsAction(List<? extends FriendItem> friends) {
            this.friends = friends;
        }

        ShowRequestsAction(List<? extends FriendItem> friends, byte b) {
            this(friends);
        }

        @Override
        public final void execute(Object view) {
            ((FriendRequestContract.View) view).showRequests(this.friends);
        }

        @Override
        public final int getActionId() {
            // Every action in this proxy reports 0.
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }
    }

    /**
     * No stored state; execute only calls showLoading.
     */
    static final class ShowLoadingAction implements ViewProxy.ViewAction {
        @Override
        public final void execute(Object view) {
            ((FriendRequestContract.View) view).showLoading();
        }

        @Override
        public final int getActionId() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        private ShowLoadingAction() {
        }

        ShowLoadingAction(byte b) {
            this();
        }
    }

    /**
     * Argument-free action that repeats showEmptyState on the given view.
     */
    static final class ShowEmptyStateAction implements ViewProxy.ViewAction {
        @Override
        public final void execute(Object view) {
            ((FriendRequestContract.View) view).showEmptyState();
        }

        @Override
        public final int getActionId() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        private ShowEmptyStateAction() {
        }

        /**
         * The byte is unused and only leads to the private constructor; call sites pass 0.
         */
        ShowEmptyStateAction(byte b) {
            this();
        }
    }
}
