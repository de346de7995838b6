/*
 * Defines the main suggestions screen's contract: a View with calls for loading, the list, a
 * single item, clearing, the empty state and errors, plus an abstract presenter bound to that
 * View. Subclasses implement loading suggestions and reacting to a chosen friend or a clicked
 * position.
 */
package com.dradatro.android.friends.suggestions.main;

import android.support.annotation.StringRes;

import com.dradatro.android.friends.BaseFriendsView;
import com.dradatro.android.friends.model.data.Friend;

import java.util.List;

import com.dradatro.android.mvp.presenter.BasePresenter;
import com.dradatro.android.friends.items.SuggestionItem;

public interface FriendSuggestionsContract {

    interface View extends BaseFriendsView {
        void showLoading();

        void hideLoading();

        void showSuggestions(List<? extends SuggestionItem> suggestions);

        void showSuggestion(SuggestionItem suggestion);

        void clearSuggestions();

        void showEmptyState();

        void showError(@StringRes int errorResId);
    }

    abstract class FriendSuggestionsPresenter extends BasePresenter<View> {

        public FriendSuggestionsPresenter() {
            super(View.class);
        }

        public abstract void loadSuggestions();

        public abstract void onFriendSelected(Friend friend);

        /**
         * Only a bare int position arrives here, so the subclass must map it to an item itself.
         */
        public abstract void onPositionClicked(int position);
    }
}
