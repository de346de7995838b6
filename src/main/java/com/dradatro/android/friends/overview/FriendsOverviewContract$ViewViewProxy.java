/*
 * Stands in for the friends overview View. Each View method wraps its call and arguments in a
 * small ViewAction object and hands it to the inherited dispatch instead of touching a real view.
 * An action later replays the call: it casts the object passed to execute to
 * FriendsOverviewContract.View and invokes the same method with the captured values. All nine
 * action classes return type 0 and are not sticky, so they differ only in which View method they
 * replay and what they capture.
 */
package com.dradatro.android.friends.overview;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import com.dradatro.android.friends.items.FriendsOverviewData;
import com.dradatro.android.friends.items.OverviewItem;

public class FriendsOverviewContract$ViewViewProxy extends ViewProxy implements FriendsOverviewContract.View {

    @Override
    public final Object getView() {
        // Returns the proxy itself, so code asking for the view gets this object rather than an
        // underlying view.
        return this;
    }

    @Override
    public final void showFriends(List<? extends OverviewItem> friends) {
        // The action is built at call time, so it holds this call's arguments even if execute runs
        // later.
        dispatch(new ShowFriends(friends));
    }

    @Override
    public final void hideLoading() {
        dispatch(new HideLoading());
    }

    @Override
    public final void showLoading() {
        dispatch(new ShowLoading());
    }

    @Override
    public final void setRefreshing(boolean b) {
        dispatch(new SetRefreshing(b));
    }

    @Override
    public final void showFriendship(FriendsOverviewData data) {
        dispatch(new ShowFriendship(data));
    }

    @Override
    public final void showFriend(OverviewItem overviewItem) {
        dispatch(new ShowFriend(overviewItem));
    }

    @Override
    public final void showErrorMessage(int i) {
        dispatch(new ShowErrorMessage(i));
    }

    @Override
    public final void showMessage(int i) {
        dispatch(new ShowMessage(i));
    }

    @Override
    public final void showEmptyState() {
        dispatch(new ShowEmptyState());
    }

    static final class ShowFriends implements ViewProxy.ViewAction {
        /**
         * Keeps the caller's list reference without copying it, so changes made to that list
         * before the action executes are seen when it runs.
         */
        private final List<? extends OverviewItem> friends;

        /**
         * Private, so instances are created only within the enclosing proxy class.
         */
        private ShowFriends(List<? extends OverviewItem> list) {
            this.friends = list;
        }

        /**
         * The object must implement FriendsOverviewContract.View; any other type makes the cast
         * throw ClassCastException.
         */
        @Override
        public final void execute(Object obj) {
            ((FriendsOverviewContract.View) obj).showFriends(friends);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isSticky() {
            return false;
        }
    }

    /**
     * Holds no state, but each hideLoading call still creates a new instance.
     */
    static final class HideLoading implements ViewProxy.ViewAction {
        private HideLoading() {
        }

        @Override
        public final void execute(Object obj) {
            ((FriendsOverviewContract.View) obj).hideLoading();
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isSticky() {
            return false;
        }
    }

    static final class ShowLoading implements ViewProxy.ViewAction {
        private ShowLoading() {
        }

        @Override
        public final void execute(Object obj) {
            ((FriendsOverviewContract.View) obj).showLoading();
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isSticky() {
            return false;
        }
    }

    static final class SetRefreshing implements ViewProxy.ViewAction {
        /**
         * The flag passed to setRefreshing, replayed unchanged.
         */
        private final boolean refreshing;

        private SetRefreshing(boolean z) {
            this.refreshing = z;
        }

        @Override
        public final void execute(Object obj) {
            ((FriendsOverviewContract.View) obj).setRefreshing(refreshing);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isSticky() {
            return false;
        }
    }

    static final class ShowFriendship implements ViewProxy.ViewAction {
        /**
         * Stored by reference, like the list in ShowFriends.
         */
        private final FriendsOverviewData friendship;

        private ShowFriendship(FriendsOverviewData data) {
            this.friendship = data;
        }

        @Override
        public final void execute(Object obj) {
            ((FriendsOverviewContract.View) obj).showFriendship(friendship);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isSticky() {
            return false;
        }
    }

    static final class ShowFriend implements ViewProxy.ViewAction {
        private final OverviewItem item;

        private ShowFriend(OverviewItem overviewItem) {
            this.item = overviewItem;
        }

        @Override
        public final void execute(Object obj) {
            ((FriendsOverviewContract.View) obj).showFriend(item);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isSticky() {
            return false;
        }
    }

    static final class ShowErrorMessage implements ViewProxy.ViewAction {
        /**
         * A string resource id under the View contract; it is forwarded as a raw int and not
         * resolved here.
         */
        private final int value;

        private ShowErrorMessage(int i) {
            this.value = i;
        }

        @Override
        public final void execute(Object obj) {
            ((FriendsOverviewContract.View) obj).showErrorMessage(value);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isSticky() {
            return false;
        }
    }

    static final class ShowMessage implements ViewProxy.ViewAction {
        /**
         * Also a raw resource id, passed through without lookup.
         */
        private final int value;

        private ShowMessage(int i) {
            this.value = i;
        }

        @Override
        public final void execute(Object obj) {
            ((FriendsOverviewContract.View) obj).showMessage(value);
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isSticky() {
            return false;
        }
    }

    static final class ShowEmptyState implements ViewProxy.ViewAction {
        /**
         * Like HideLoading and ShowLoading, it captures nothing.
         */
        private ShowEmptyState() {
        }

        @Override
        public final void execute(Object obj) {
            ((FriendsOverviewContract.View) obj).showEmptyState();
        }

        @Override
        public final int getType() {
            return 0;
        }

        @Override
        public final boolean isSticky() {
            return false;
        }
    }
}
