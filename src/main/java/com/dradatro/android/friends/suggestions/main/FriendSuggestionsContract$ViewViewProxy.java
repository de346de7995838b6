/*
 * Proxy for the main suggestions screen's View. Each of its seven View methods builds a command
 * object that holds the call's arguments and passes it to the dispatch method inherited from
 * ViewProxy, rather than calling a screen directly. A command's execute casts the object it
 * receives to the contract's View and makes the one matching call with the stored arguments. All
 * seven commands return type 0 from getType and false from isSticky, so only the replayed call
 * tells them apart.
 */
package com.dradatro.android.friends.suggestions.main;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import com.dradatro.android.friends.items.SuggestionItem;

public class FriendSuggestionsContract$ViewViewProxy extends ViewProxy implements FriendSuggestionsContract.View {
	/**
	 * The view this proxy reports is itself.
	 */
	final public Object getView() {
		return this;
	}

	/**
	 * Only the list reference is kept, so if the caller changes the list before the command runs,
	 * the screen sees the changed contents.
	 */
	final public void showSuggestions(List<? extends SuggestionItem> suggestions) {
		dispatch(new ShowSuggestionsCommand(suggestions));
	}

	final public void showSuggestion(SuggestionItem suggestion) {
		dispatch(new ShowSuggestionCommand(suggestion));
	}

	final public void showEmptyState() {
		dispatch(new ShowEmptyStateCommand());
	}

	/**
	 * Clearing the list and showing the empty state are separate commands, so a caller that wants
	 * both must dispatch each one.
	 */
	final public void clearSuggestions() {
		dispatch(new ClearSuggestionsCommand());
	}

	/**
	 * The resource id is copied into the command as a plain int; no check is made that it names a
	 * string.
	 */
	final public void showError(int errorResId) {
		dispatch(new ShowErrorCommand(errorResId));
	}

	/**
	 * Loading has no state of its own here: showLoading and hideLoading each just dispatch a
	 * command, and nothing pairs them.
	 */
	final public void hideLoading() {
		dispatch(new HideLoadingCommand());
	}

	final public void showLoading() {
		dispatch(new ShowLoadingCommand());
	}


	static final class ShowSuggestionsCommand implements ViewAction {
		final public int getType() {
			return 0;
		}

		final public boolean isSticky() {
			return false;
		}

		/**
		 * A view object that does not implement the contract's View makes this cast throw
		 * ClassCastException.
		 */
		final public void execute(Object view) {
			((FriendSuggestionsContract.View)view).showSuggestions(this.suggestions);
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
			((FriendSuggestionsContract.View)view).showSuggestion(this.suggestion);
		}

		private final SuggestionItem suggestion;

		private ShowSuggestionCommand(SuggestionItem suggestion) {
			this.suggestion = suggestion;
		}

	}

	static final class ShowEmptyStateCommand implements ViewAction {
		final public int getType() {
			return 0;
		}

		final public boolean isSticky() {
			return false;
		}

		public final void execute(Object view) {
			((FriendSuggestionsContract.View)view).showEmptyState();
		}

		/**
		 * Commands that carry no arguments still get a new instance on every call.
		 */
		private ShowEmptyStateCommand() {
		}

	}

	static final class ClearSuggestionsCommand implements ViewAction {
		final public int getType() {
			return 0;
		}

		final public boolean isSticky() {
			return false;
		}

		final public void execute(Object view) {
			((FriendSuggestionsContract.View)view).clearSuggestions();
		}

		private ClearSuggestionsCommand() {
		}

	}

	static final class ShowErrorCommand implements ViewAction {
		final public int getType() {
			return 0;
		}

		public final boolean isSticky() {
			return false;
		}

		final public void execute(Object view) {
			((FriendSuggestionsContract.View)view).showError(this.errorResId);
		}

		private final int errorResId;

		private ShowErrorCommand(int errorResId) {
			this.errorResId = errorResId;
		}

	}

	static final class HideLoadingCommand implements ViewAction {
		final public int getType() {
			return 0;
		}

		final public boolean isSticky() {
			return false;
		}

		final public void execute(Object view) {
			((FriendSuggestionsContract.View)view).hideLoading();
		}

		private HideLoadingCommand() {
		}

	}

	static final class ShowLoadingCommand implements ViewAction {
		final public int getType() {
			return 0;
		}

		public final boolean isSticky() {
			return false;
		}

		final public void execute(Object view) {
			((FriendSuggestionsContract.View)view).showLoading();
		}

		private ShowLoadingCommand() {
		}

	}

}
