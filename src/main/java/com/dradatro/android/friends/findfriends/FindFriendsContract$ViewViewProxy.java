/*
 * Stands in for a FindFriendsContract.View by turning every view call into a small action object
 * and passing it to the inherited dispatch method. Each action keeps the call's arguments in final
 * fields and, in execute, casts the given object to FindFriendsContract.View and repeats the same
 * call with them. Every action reports id 0 and is not persistent. What dispatch does with an
 * action, and when execute runs, is decided by ViewProxy.
 */
package com.dradatro.android.friends.findfriends;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import com.dradatro.android.friends.items.FriendItem;

/**
 * All view methods are final and carry no logic of their own beyond creating the matching action.
 */
public class FindFriendsContract$ViewViewProxy extends ViewProxy implements FindFriendsContract.View {
    @Override
    public final void hideLoading() {
        dispatch(new HideLoadingAction((byte)0));
    }

    @Override
    public final void showSearchResults(List<FriendItem> friends, String query) {
        // The action keeps the caller's list reference, so changes made to that list before
        // execute runs are what the view sees.
        dispatch(new ShowSearchResultsAction(friends, query, (byte)0));
    }

    @Override
    public final void showError(int errorMessage) {
        dispatch(new FindFriendsContract$ViewViewProxy.ShowErrorAction(errorMessage, (byte)0));
    }

    @Override
    public final void showMessage(int message) {
        dispatch(new ShowMessageAction(message, (byte)0));
    }

    @Override
    public final void showEmptyState() {
        dispatch(new ShowEmptyStateAction((byte)0));
    }

    @Override
    public final void showFriendAdded(FriendItem friend) {
        dispatch(new ShowFriendAddedAction(friend, (byte)0));
    }

    /**
     * Returns the proxy itself, not a wrapped view, so callers holding this value keep going
     * through dispatch.
     */
    @Override
    public final Object getView() {
        return this;
    }

    @Override
    public final void showLoading() {
        dispatch(new ShowLoadingAction((byte)0));
    }

    /**
     * Carries no arguments; it only repeats showLoading on the view passed to execute.
     */
    static final class ShowLoadingAction implements ViewProxy.ViewAction {
        /**
         * The cast throws ClassCastException if execute is handed an object that is not a
         * FindFriendsContract.View.
         */
        @Override
        public final void execute(Object view) {
            ((FindFriendsContract.View) view).showLoading();
        }

        /**
         * Every action in this class returns 0, so the id does not tell them apart.
         */
        @Override
        public final int getActionId() {
            return 0;
        }

        /**
         * Returns false here and in every other action of this proxy.
         */
        @Override
        public final boolean isPersistent() {
            return false;
        }

        private ShowLoadingAction() {
        }

        /**
         * The byte argument is ignored; each call site passes 0 and it only reaches the private
         * constructor.
         */
        ShowLoadingAction(byte b) {
            this();
        }
    }

    /**
     * Keeps the added FriendItem reference until execute passes it to showFriendAdded.
     */
    static final class ShowFriendAddedAction implements ViewProxy.ViewAction {
        private final FriendItem friend;

        private ShowFriendAddedAction(FriendItem friend) {
            this.friend = friend;
        }

        ShowFriendAddedAction(FriendItem friend, byte b) {
            this(friend);
        }

        @Override
        public final void execute(Object view) {
            ((FindFriendsContract.View) view).showFriendAdded(this.friend);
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
     * Argument-free action that repeats showEmptyState.
     */
    static final class ShowEmptyStateAction implements ViewProxy.ViewAction {
        @Override
        public final void execute(Object view) {
            ((FindFriendsContract.View) view).showEmptyState();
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

        ShowEmptyStateAction(byte b) {
            this();
        }
    }

    /**
     * Holds the message as an int, which the View contract marks as a string resource id.
     */
    static final class ShowMessageAction implements ViewProxy.ViewAction {
        private final int message;

        private ShowMessageAction(int message) {
            this.message = message;
        }

        ShowMessageAction(int message, byte b) {
            this(message);
        }

        @Override
        public final void execute(Object view) {
            ((FindFriendsContract.View) view).showMessage(this.message);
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
     * Same shape as ShowMessageAction but calls showError with the stored resource id.
     */
    static final class ShowErrorAction implements ViewProxy.ViewAction {
        private final int errorMessage;

        private ShowErrorAction(int errorMessage) {
            this.errorMessage = errorMessage;
        }

        ShowErrorAction(int errorMessage, byte b) {
            this(errorMessage);
        }

        @Override
        public final void execute(Object view) {
            ((FindFriendsContract.View) view).showError(this.errorMessage);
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
     * Keeps both the result list and the query so execute can pass them together, in that order,
     * to showSearchResults.
     */
    static final class ShowSearchResultsAction implements ViewProxy.ViewAction {
        private final List<FriendItem> friends;
        private final String query;

        private ShowSearchResultsAction(List<FriendItem> friends, String query) {
            this.friends = friends;
            this.query = query;
        }

        ShowSearchResultsAction(List<FriendItem> friends, String query, byte b) {
            this(friends, query);
        }

        @Override
        public final void execute(Object view) {
            ((FindFriendsContract.View) view).showSearchResults(this.friends, this.query);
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
     * Argument-free counterpart of ShowLoadingAction; it repeats hideLoading on the view.
     */
    static final class HideLoadingAction implements ViewProxy.ViewAction {
        @Override
        public final void execute(Object view) {
            ((FindFriendsContract.View) view).hideLoading();
        }

        @Override
        public final int getActionId() {
            return 0;
        }

        @Override
        public final boolean isPersistent() {
            return false;
        }

        private HideLoadingAction() {
        }

        HideLoadingAction(byte b) {
            this();
        }
    }
}
