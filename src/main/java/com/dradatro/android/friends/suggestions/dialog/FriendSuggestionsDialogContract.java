/*
 * Defines the friend-suggestion dialog's contract: the View calls a dialog screen must handle, and
 * an abstract presenter bound to that View. Subclasses supply what selecting a Friend does.
 */
package com.dradatro.android.friends.suggestions.dialog;

import android.support.annotation.StringRes;

import com.dradatro.android.friends.BaseFriendsView;
import com.dradatro.android.friends.model.data.Friend;

import java.util.List;

import com.dradatro.android.mvp.presenter.BasePresenter;
import com.dradatro.android.friends.items.SuggestionItem;

public interface FriendSuggestionsDialogContract {

    interface View extends BaseFriendsView {
        void showEmpty();

        void showSuggestions(List<? extends SuggestionItem> suggestions);

        void showSuggestion(SuggestionItem suggestion);

        void showMessage(@StringRes int messageRes);
    }

    abstract class DialogPresenter extends BasePresenter<View> {

        public DialogPresenter() {
            // The View interface's Class object is passed up explicitly because generic type
            // arguments are erased at run time.
            super(View.class);
        }

        public abstract void selectFriend(Friend friend);
    }
}
