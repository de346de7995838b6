/*
 * Stands in for the dialog's View. Each View method wraps its arguments in a small command object
 * and hands it to the dispatch method inherited from ViewProxy, instead of calling a screen
 * directly. Each command keeps the arguments it was built with. In execute, a command casts the
 * object it is given to the contract's View and replays the one matching call on it. All four
 * commands report type 0 and are not sticky, so they differ only in the call they replay.
 */
package com.dradatro.android.friends.suggestions.dialog;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import com.dradatro.android.friends.items.SuggestionItem;

public class FriendSuggestionsDialogContract$ViewViewProxy extends ViewProxy implements FriendSuggestionsDialogContract.View {
	/**
	 * The view this proxy reports is the proxy itself.
	 */
	final public Object getView() {
		return this;
	}

	/**
	 * The command keeps only the list reference, so changes made to that list before the command
	 * runs are what the dialog receives.
	 */
	final public void showSuggestions(List<? extends SuggestionItem> suggestions) {
		dispatch(new ShowSuggestionsCommand(suggestions));
	}

	final public void showSuggestion(SuggestionItem suggestion) {
		dispatch(new ShowSuggestionCommand(suggestion));
	}

	/**
	 * The int goes into the command unchanged; the contract marks it as a string resource id, but
	 * nothing checks that here.
	 */
	final public void showMessage(int messageResId) {
		dispatch(new ShowMessageCommand(messageResId));
	}

	final public void showEmpty() {
		dispatch(new ShowEmptyCommand());
	}


	static final class ShowSuggestionsCommand implements ViewAction {
		final public int getType() {
			return 0;
		}

		final public boolean isSticky() {
			return false;
		}

		/**
		 * If the object passed in does not implement the dialog View, this cast throws
		 * ClassCastException.
		 */
		final public void execute(Object view) {
			((FriendSuggestionsDialogContract.View)view).showSuggestions(this.suggestions);
		}

		private final List<? extends SuggestionItem> suggestions;

		private ShowSuggestionsCommand(List<? extends SuggestionItem> suggestions) {
			this.suggestions = suggestions;
		}

	}

	static final class ShowSuggestionCommand implements ViewAction {
		public final int getType() {
			return 0;
		}

		final public boolean isSticky() {
			return false;
		}

		final public void execute(Object view) {
			((FriendSuggestionsDialogContract.View)view).showSuggestion(this.suggestion);
		}

		private final SuggestionItem suggestion;

		private ShowSuggestionCommand(SuggestionItem suggestion) {
			this.suggestion = suggestion;
		}

	}

	static final class ShowMessageCommand implements ViewAction {
		final public int getType() {
			return 0;
		}

		public final boolean isSticky() {
			return false;
		}

		final public void execute(Object view) {
			((FriendSuggestionsDialogContract.View)view).showMessage(this.messageResId);
		}

		private final int messageResId;

		private ShowMessageCommand(int messageResId) {
			this.messageResId = messageResId;
		}

	}

	static final class ShowEmptyCommand implements ViewAction {
		final public int getType() {
			return 0;
		}

		final public boolean isSticky() {
			return false;
		}

		public final void execute(Object view) {
			((FriendSuggestionsDialogContract.View)view).showEmpty();
		}

		private ShowEmptyCommand() {
		}

	}

}
